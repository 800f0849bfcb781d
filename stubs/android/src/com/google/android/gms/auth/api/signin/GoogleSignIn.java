// Stand-in for Google Sign-In: reads the signed-in account from the sign-in's result Intent; no network, no fixed account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final int STATUS_SIGN_IN_CANCELLED = 12501;
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    static final String EXTRA_REQUEST_EMAIL = "googleSignIn.requestEmail";
    private static final String EXTRA_ID = "googleSignIn.id";
    private static final String EXTRA_EMAIL = "googleSignIn.email";
    private static final String EXTRA_NAME = "googleSignIn.displayName";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** A result without an account (cancelled, or no data) fails with STATUS_SIGN_IN_CANCELLED. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Task.forException(new ApiException(STATUS_SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME)));
    }

    /** The result Intent a completed sign-in of this account delivers (for tests). */
    public static Intent resultIntent(String id, String email, String displayName) {
        return new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_NAME, displayName);
    }
}
