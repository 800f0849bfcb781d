// Stand-in for Google Sign-In's GoogleSignInClient: hands out the Intent that starts a sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    /**
     * No sign-in service is here: nothing answers this Intent. The account comes back only in a result
     * Intent built with GoogleSignIn.resultIntent and delivered to onActivityResult.
     */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, mOptions.mRequestEmail);
    }
}
