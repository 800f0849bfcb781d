/*
 * Builds a fixed set of authorization fields in an instance initializer that runs on construction.
 * RequestTime is stamped with the current time as dd/MM/yyyy HH:mm:ss, and AppKey comes from
 * NDKHelper's getk.
 */
package com.torberel.luatvietnam.apiimps;

import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.NDKHelper;

public class APIAuthorization {
    public APIAuthorization(){}

    private int UserId;
    private String Platform, DeviceId, AppVersion, RequestTime, Token, AppKey;

    {
        UserId = 0;
        Platform = "android";
        DeviceId = "";
        AppVersion = "1.2.0";
        RequestTime = DateTimeHelper.getCurrDateStr("dd/MM/yyyy HH:mm:ss");
        Token = "";
        AppKey = (new NDKHelper()).getk();
    }
}
