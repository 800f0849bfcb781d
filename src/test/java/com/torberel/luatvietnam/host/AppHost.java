package com.torberel.luatvietnam.host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Not a test: the body of the launcher (RunApp). Starts the activity named by -Dapp.activity
 * (SplashActivity, the app's start, by default) as Android would, runs the looper for
 * -Dapp.seconds, prints the visible texts and writes the screen to app-host.png. It talks to the
 * replacement server started in this JVM, or to the one at -Dapp.api.url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void run() throws Exception {
        String name = System.getProperty("app.activity", "SplashActivity");
        long seconds = Long.parseLong(System.getProperty("app.seconds", "4"));
        AppRunner.server();
        String apiUrl = System.getProperty("app.api.url", "");
        if (!apiUrl.isEmpty()) {
            System.setProperty("luatvietnam.api.url", apiUrl);
        }
        Activity activity;
        if (name.equals("SplashActivity")) {
            activity = AppRunner.startApp(new Intent());
        } else {
            AppRunner.server();
            Class<? extends Activity> cls = Class.forName("com.torberel.luatvietnam.activities." + name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls).setup().get();
        }
        AppRunner.idle(seconds * 1000);
        System.out.println("[app] screen: " + activity.getClass().getSimpleName());
        for (String line : AppRunner.texts(activity.getWindow().getDecorView()).split("\n")) {
            System.out.println("[app] " + line);
        }
        File png = new File(System.getProperty("app.out", "target"), "app-host.png");
        AppRunner.screenshot(activity, png);
        System.out.println("[app] screenshot: " + png.getAbsolutePath());
    }
}
