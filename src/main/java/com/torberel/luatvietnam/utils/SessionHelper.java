package com.torberel.luatvietnam.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.commons.Constants;

public class SessionHelper {
    private static final String SESSION_NAME = "LuatVietNamSession";
    private static final String[] PAID_ROLES = {"MP", "TC", "TA", "NC"};

    private Context mContext;
    private SharedPreferences mPrefs;

    public SessionHelper(Context context) {
        this.mContext = context;
        this.mPrefs = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
    }

    public String getStringData(String key) {
        return mPrefs.getString(key, "");
    }

    public void putStringData(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }

    public boolean checkLogedIn(String screen) {
        try {
            return Integer.parseInt(getStringData(Constants.KEY_USERID)) > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * True only when the stored roles hold a paid package code, matched as FilterDocActivity does.
     */
    public boolean checkRoleForScreen(String screen) {
        String roles = getStringData(Constants.KEY_ROLES).trim().toUpperCase();
        for (String role : PAID_ROLES) {
            if (roles.contains(role)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The effect status as a list row shows it: hidden behind the same text as the properties tab
     * when the customer's package does not include the validity screen.
     */
    public String getHieuLucInList(String hieuLuc) {
        return checkRoleForScreen("HIEULUC") ? hieuLuc : mContext.getString(R.string.dabiet);
    }
}
