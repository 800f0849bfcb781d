// Stand-in for Twitter Kit: a signed-in user's session; it also keeps the email the sign-in result carried (null if none).
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken mAuthToken;
    private final long mUserId;
    private final String mUserName;
    private final String mEmail;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName, String email) {
        mAuthToken = authToken;
        mUserId = userId;
        mUserName = userName;
        mEmail = email;
    }

    public TwitterAuthToken getAuthToken() {
        return mAuthToken;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getEmail() {
        return mEmail;
    }
}
