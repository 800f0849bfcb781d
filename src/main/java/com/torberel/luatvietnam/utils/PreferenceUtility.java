/*
 * Typed read and write wrappers over one private SharedPreferences file named by PREFS_NAME. Every
 * write uses apply(), which changes the in-memory values at once and saves to disk in the
 * background. The logged-in customer and the category lists are stored as Gson JSON strings.
 * saveUserString and setCategorySave write them, and getUser and getCategorySave read them back.
 */
package com.torberel.luatvietnam.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torberel.luatvietnam.commons.Constants;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.objects.Customer;

import java.util.List;

public class PreferenceUtility {
    private static final String PREFS_NAME = "LuatVietNamPrefs";
    /**
     * This is the same key StringHelper.getFontSize reads through readInteger.
     */
    public static final String KEY_FONT_SIZE = ConstantHelper.FONTSIZE;
    /**
     * The key under which the customer is kept as JSON.
     */
    private static final String KEY_USER = "UserInfo";

    private static SharedPreferences getPrefs(Context context) {
        // Within one process, getSharedPreferences returns the same instance for a given name, so
        // calling it on each access does not reload the file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        // apply() returns before the disk write, but a read in the same process right after it
        // already sees the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int readInteger(Context context, String key, int defValue) {
        // getInt throws ClassCastException if the key holds a value of another type.
        return getPrefs(context).getInt(key, defValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long readLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void writeLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static String getUserId(Context context) {
        return readString(context, Constants.KEY_USERID, "0");
    }

    public static void saveUserString(Context context, String userJson) {
        writeString(context, KEY_USER, userJson);
    }

    /**
     * The customer saved by saveUserString, or null when none is saved.
     */
    public static Customer getUser(Context context) {
        String json = readString(context, KEY_USER, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Gson maps the JSON field names onto Customer fields; malformed JSON throws
        // JsonSyntaxException to the caller.
        return new Gson().fromJson(json, Customer.class);
    }

    public static void setCategorySave(Context context, String key, List<Category> categories) {
        // The whole list is replaced by its JSON under the caller's key.
        writeString(context, key, new Gson().toJson(categories));
    }

    public static List<Category> getCategorySave(Context context, String key) {
        String json = readString(context, key, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic List<Category> type, so Gson builds
        // Category elements instead of maps.
        return new Gson().fromJson(json, new TypeToken<List<Category>>() {}.getType());
    }
}
