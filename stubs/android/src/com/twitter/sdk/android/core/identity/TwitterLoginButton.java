// Stand-in for Twitter Kit's TwitterLoginButton: a plain button (a click starts nothing, no Twitter service is here); onActivityResult makes the result's session active and hands it to the callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> mCallback;

    public TwitterLoginButton(Context context) {
        super(context);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        mCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallback == null) {
            return;
        }
        TwitterSession session = resultCode == Activity.RESULT_OK ? TwitterAuthClient.sessionFrom(data) : null;
        if (session != null) {
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            mCallback.success(new Result<>(session));
        } else {
            mCallback.failure(new TwitterException("Authorization failed"));
        }
    }
}
