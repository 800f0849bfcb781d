// Stand-in for Twitter Kit's TwitterAuthClient: no Twitter service is here; the email request is answered from the session's sign-in result.
package com.twitter.sdk.android.core.identity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterAuthClient {
    private static final String EXTRA_USER_ID = "twitter.userId";
    private static final String EXTRA_USER_NAME = "twitter.userName";
    private static final String EXTRA_EMAIL = "twitter.email";
    private static final String EXTRA_TOKEN = "twitter.token";
    private static final String EXTRA_SECRET = "twitter.secret";

    public TwitterAuthClient() {
    }

    /** Answers on the main looper: the email, or a failure when the user gave none. */
    public void requestEmail(final TwitterSession session, final Callback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (session.getEmail() != null && session.getEmail().length() > 0) {
                    callback.success(new Result<>(session.getEmail()));
                } else {
                    callback.failure(new TwitterException("The user has no email address to share"));
                }
            }
        });
    }

    /** The result Intent of a completed Twitter sign-in of this user (for tests). */
    public static Intent resultIntent(long userId, String userName, String email) {
        return new Intent()
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_USER_NAME, userName)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString())
                .putExtra(EXTRA_SECRET, UUID.randomUUID().toString());
    }

    /** The session a sign-in result carries, or null if it carries none. */
    static TwitterSession sessionFrom(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_USER_ID)) {
            return null;
        }
        return new TwitterSession(
                new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET)),
                data.getLongExtra(EXTRA_USER_ID, 0), data.getStringExtra(EXTRA_USER_NAME),
                data.getStringExtra(EXTRA_EMAIL));
    }
}
