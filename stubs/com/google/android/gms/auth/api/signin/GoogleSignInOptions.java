/*
 * Stand-in for Google sign-in (Google Play services cannot run here): the account chooser is the
 * host answering the sign-in intent with an account name; an id token is "gsi:" + email.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Sign-in options. The stand-in always gives an email and an id token, so they hold nothing.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
