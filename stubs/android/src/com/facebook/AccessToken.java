// Stand-in for the Facebook SDK's AccessToken: the token of a login, with the profile the login result carried.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {
    private final String mToken;
    private final String mUserId;
    final Bundle mProfile;

    AccessToken(String token, String userId, Bundle profile) {
        mToken = token;
        mUserId = userId;
        mProfile = profile;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
