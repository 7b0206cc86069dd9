/*
 * Stand-in for Google sign-in (Google Play services cannot run here): the account chooser is the
 * host answering the sign-in intent with an account name; an id token is "gsi:" + email.
 */
package com.google.android.gms.common.api;

/**
 * A failed sign-in call and its status code.
 */
public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": sign-in failed");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
