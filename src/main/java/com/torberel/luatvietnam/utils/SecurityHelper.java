package com.torberel.luatvietnam.utils;

import com.google.gson.Gson;
import com.torberel.luatvietnam.apiimps.APIAuthorization;

public class SecurityHelper {

    /**
     * The API_Authorization header value: a new APIAuthorization as JSON.
     */
    public static String MakeAuthorization() {
        return new Gson().toJson(new APIAuthorization());
    }
}
