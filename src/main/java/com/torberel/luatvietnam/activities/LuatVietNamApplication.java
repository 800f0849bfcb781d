package com.torberel.luatvietnam.activities;

import android.app.Application;

/** The app's Application, named in the manifest. */
public class LuatVietNamApplication extends Application {
}
