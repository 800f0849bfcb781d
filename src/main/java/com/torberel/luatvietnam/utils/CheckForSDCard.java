/*
 * Reports whether external storage is mounted with read and write access, by comparing
 * Environment.getExternalStorageState() with MEDIA_MOUNTED.
 */
package com.torberel.luatvietnam.utils;

import android.os.Environment;

public class CheckForSDCard {
    public static boolean isSDCardPresent() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }
}
