// Stand-in for the Facebook SDK's LoginManager: no Facebook service is here, so a login starts nothing; its result arrives as an activity result.
package com.facebook.login;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    /** Request code of a Facebook login's activity result; CallbackManager reads only these. */
    public static final int REQUEST_CODE = 0xFB;
    public static final String EXTRA_ID = "facebook.userId";
    public static final String EXTRA_TOKEN = "facebook.token";
    public static final String EXTRA_PROFILE_PREFIX = "facebook.profile.";

    private static final LoginManager sInstance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    /** No session is kept by this stand-in, so there is nothing to end. */
    public void logOut() {
    }

    /**
     * A real login opens Facebook's login screen; here nothing opens. A test delivers
     * resultIntent(...) with REQUEST_CODE to the activity's onActivityResult.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
    }

    /** The result Intent of a completed login of this user (for tests). */
    public static Intent resultIntent(String id, String name, String email) {
        return new Intent()
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString())
                .putExtra(EXTRA_PROFILE_PREFIX + "name", name)
                .putExtra(EXTRA_PROFILE_PREFIX + "email", email);
    }
}
