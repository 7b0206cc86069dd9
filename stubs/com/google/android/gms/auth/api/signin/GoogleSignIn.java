/*
 * Stand-in for Google sign-in (Google Play services cannot run here): the account chooser is the
 * host answering the sign-in intent with an account name; an id token is "gsi:" + email.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Makes clients, reads the chooser's answer and keeps the last signed-in account.
 */
public final class GoogleSignIn {

    /** The user cancelled the chooser. */
    static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount sLastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastAccount;
    }

    /**
     * The account the chooser answered with (extra AccountManager.KEY_ACCOUNT_NAME), which becomes
     * the last signed-in one; none → a failed task with ApiException 12501.
     */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null || email.isEmpty()) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        sLastAccount = new GoogleSignInAccount(email);
        return new Task<>(sLastAccount, null);
    }
}
