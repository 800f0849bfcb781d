/*
 * Re-authenticates OkHttp requests that the server rejected. When OkHttp calls authenticate with a
 * failed response, it posts the stored username and password as a password grant to the "token"
 * endpoint over a blocking HttpURLConnection. It saves the returned access token and roles in the
 * session and rebuilds the original request with a bearer header. The refreshed token passes from
 * refreshToken to authenticate through the accessToken field, and a response chain is retried at
 * most once.
 */
package com.torberel.luatvietnam.apiimps;

import android.content.Context;

import com.google.gson.Gson;
import com.torberel.luatvietnam.commons.Constants;
import com.torberel.luatvietnam.objects.TokenAuth;
import com.torberel.luatvietnam.utils.SecurityHelper;
import com.torberel.luatvietnam.utils.SessionHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {
    Context context;
    String accessToken = "";
    String baseUrl = "";
    public TokenAuthenticator(Context mContext, String baseUrl) {
        this.context = mContext;
        this.baseUrl = baseUrl;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // A non-null prior response means this response already came from an earlier retry or
        // redirect. Returning null makes OkHttp give up rather than loop on rejected credentials.
        if (response.priorResponse() != null) {
            return null;
        }
        if (refreshToken(this.baseUrl)) {
            // accessToken was just set by refreshToken, and header() replaces any Authorization
            // value already on the request.
            return response.request().newBuilder().header("Authorization", "bearer " + this.accessToken).build();
        } else {
            return null;
        }
    }

    public boolean refreshToken(String _ApiBaseUrl) throws IOException {
        SessionHelper sessionhelper = new SessionHelper(context);
        URL urlLoginServer = new URL(_ApiBaseUrl + "token");
        HttpURLConnection httpConnectLoginServer = (HttpURLConnection) urlLoginServer.openConnection();
        try {
        httpConnectLoginServer.setDoInput(true);
        httpConnectLoginServer.setRequestMethod("POST");
        httpConnectLoginServer.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        // create authorization
        String authen = SecurityHelper.MakeAuthorization();

        httpConnectLoginServer.setRequestProperty(Constants.KEY_HEADER_API_KEY_DATA, authen);
        httpConnectLoginServer.setUseCaches(false);

        String tmpUsername = sessionhelper.getStringData(Constants.KEY_USERNAME);
        String tmpPassword = sessionhelper.getStringData(Constants.KEY_PASSWORD);

        // An empty stored username or password is sent as "nologin" instead.
        tmpUsername = tmpUsername.equals("") ? "nologin" : tmpUsername;
        tmpPassword = tmpPassword.equals("") ? "nologin" : tmpPassword;

        // Both values are URL-encoded so that characters such as & or = in a password cannot split
        // the form body.
        String postDataLoginServer = "grant_type=password&username=" + URLEncoder.encode(tmpUsername, "UTF-8")
                + "&password=" + URLEncoder.encode(tmpPassword, "UTF-8");
        httpConnectLoginServer.setDoOutput(true);
        DataOutputStream wrDataLoginServer = new DataOutputStream(httpConnectLoginServer.getOutputStream());
        wrDataLoginServer.writeBytes(postDataLoginServer);
        wrDataLoginServer.flush();
        wrDataLoginServer.close();
        int responeCode = httpConnectLoginServer.getResponseCode();

        if (responeCode == HttpURLConnection.HTTP_OK) {
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(httpConnectLoginServer.getInputStream()));
            StringBuffer responeText = new StringBuffer();
            String inputStr;
            while ((inputStr = streamReader.readLine()) != null) responeText.append(inputStr);
            streamReader.close();
            Gson gson = new Gson();
            TokenAuth _Token = gson.fromJson(responeText.toString(), TokenAuth.class);
            // Token and roles go into the session under the shared keys, where other code can read
            // them.
            sessionhelper.putStringData(Constants.KEY_TOKEN, _Token.access_token);
            sessionhelper.putStringData(Constants.KEY_ROLES, _Token.roles);
            this.accessToken = _Token.access_token;
            return true;
        } else {
            return false;
        }
        } finally {
            // Runs after success, a non-200 status or an exception alike.
            httpConnectLoginServer.disconnect();
        }
    }
}
