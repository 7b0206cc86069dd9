/*
 * Stand-in for Google sign-in (Google Play services cannot run here): the account chooser is the
 * host answering the sign-in intent with an account name; an id token is "gsi:" + email.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Sign-in client. Its tasks are complete when returned.
 */
public class GoogleSignInClient {

    /** No account is signed in. */
    private static final int SIGN_IN_REQUIRED = 4;

    GoogleSignInClient() {
    }

    /**
     * The intent the host answers as the account chooser would.
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        synchronized (GoogleSignIn.class) {
            GoogleSignInAccount account = GoogleSignIn.sLastAccount;
            return account != null ? new Task<>(account, null) : new Task<>(null, new ApiException(SIGN_IN_REQUIRED));
        }
    }

    /**
     * Forgets the last account.
     */
    public Task<Void> signOut() {
        synchronized (GoogleSignIn.class) {
            GoogleSignIn.sLastAccount = null;
        }
        return new Task<>(null, null);
    }
}
