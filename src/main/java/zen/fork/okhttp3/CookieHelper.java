/*
 * Declares an empty public class with no fields or methods.
 */
package zen.fork.okhttp3;

/**
 * Only the implicit public no-argument constructor exists.
 */
public class CookieHelper {
}
