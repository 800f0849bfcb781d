// Stand-in for the Facebook SDK's GraphRequest: a "me" request answered locally from the profile the login result carried, no network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken mToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        mToken = token;
        mCallback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /** Answers the fields asked for ("fields" parameter; id and name if none) on the main looper. */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        String fields = mParameters.getString("fields", "id,name");
        try {
            for (String field : fields.split(",")) {
                String value = field.trim().equals("id") ? mToken.getUserId()
                        : mToken.mProfile.getString(LoginManager.EXTRA_PROFILE_PREFIX + field.trim());
                if (value != null) {
                    me.put(field.trim(), value);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
