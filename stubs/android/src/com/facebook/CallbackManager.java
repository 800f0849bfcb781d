// Stand-in for the Facebook SDK's CallbackManager: reads a Facebook login's activity result and hands it to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> mLoginCallback;

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        mLoginCallback = callback;
    }

    /** Returns false for results that are not a Facebook login's (another request code). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) {
            return false;
        }
        if (mLoginCallback == null) {
            return true;
        }
        Bundle extras = data == null ? null : data.getExtras();
        String userId = extras == null ? null : extras.getString(LoginManager.EXTRA_ID);
        if (resultCode == Activity.RESULT_OK && userId != null) {
            mLoginCallback.onSuccess(new LoginResult(
                    new AccessToken(extras.getString(LoginManager.EXTRA_TOKEN), userId, extras)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mLoginCallback.onCancel();
        } else {
            mLoginCallback.onError(new FacebookException("Login failed"));
        }
        return true;
    }
}
