/*
 * Stand-in for Google sign-in (Google Play services cannot run here): the account chooser is the
 * host answering the sign-in intent with an account name; an id token is "gsi:" + email.
 */
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in account; it never expires.
 */
public class GoogleSignInAccount {

    /** What every id token starts with; the rest is the account's email. */
    public static final String ID_TOKEN_PREFIX = "gsi:";

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getIdToken() {
        return ID_TOKEN_PREFIX + email;
    }

    public boolean isExpired() {
        return false;
    }
}
