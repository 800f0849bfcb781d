package com.torberel.luatvietnam.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;

/**
 * Runs the app in Robolectric the way Android would: the replacement API server in this JVM, the
 * launcher activity, the main looper run on while the network answers, and each started
 * activity created in turn. Shared by the tests and the launcher.
 */
public final class AppRunner {
    private static ApiServer sServer;

    private AppRunner() {
    }

    /** Starts the replacement server once on a free port and points the app's setting at it. */
    public static synchronized ApiServer server() {
        if (sServer == null) {
            sServer = ApiServer.start(0);
            System.setProperty("luatvietnam.api.url", sServer.baseUrl());
        }
        return sServer;
    }

    /** Runs the main looper (timers included) until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        while (true) {
            looper.idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                return false;
            }
        }
    }

    /** Lets the network answer and the main looper run for the given time. */
    public static void idle(long ms) {
        idleUntil(() -> false, ms);
    }

    /** Moves the clock on, for postDelayed work such as the splash delay. */
    public static void advance(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Creates, starts and resumes the activity that `from` started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Starts the app from its launcher, SplashActivity, and returns the main screen. */
    public static Activity startApp(Intent launchIntent) {
        server();
        // Android creates the manifest's providers when the app starts; Robolectric only on first use.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Class<? extends Activity> splash = com.torberel.luatvietnam.activities.SplashActivity.class;
        Activity activity = Robolectric.buildActivity(splash, launchIntent).setup().get();
        advance(2100);
        Activity main = follow(activity);
        idle(1500);
        return main;
    }

    /**
     * Starts the app as a returning customer: the stored account that SplashActivity logs in
     * with again, and the session a previous log-in left (user name, password and a token, so the
     * screens' first requests need no refresh while SplashActivity rewrites the session), then
     * waits until the log-in has filled the session.
     */
    public static Activity startAppLoggedIn(String userName, String password) {
        server();
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String userId = "";
        synchronized (sServer.store()) {
            for (apiserver.Models.Customer customer : sServer.store().customers.values()) {
                if (userName.equals(customer.CustomerName)) {
                    userId = String.valueOf(customer.CustomerId);
                }
            }
        }
        PreferenceUtility.writeString(context, "UserId", userId);
        PreferenceUtility.writeString(context, "Username", userName);
        PreferenceUtility.writeString(context, "Password", password);
        SessionHelper session = new SessionHelper(context);
        session.putStringData("Username", userName);
        session.putStringData("Password", password);
        try {
            session.putStringData("Token", APIService.getCustomerService(context).getToken("password", userName, password).execute().body().access_token);
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
        Activity main = startApp(new Intent());
        idleUntil(() -> session.getStringData("UserId").length() > 0, 5000);
        return main;
    }

    /** Lays the activity's window out on a 480 x 800 screen, so that list rows exist. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Swipes a list's row away, as the list's swipe-to-delete callback receives it. */
    public static void swipe(RecyclerView rv, int row) throws Exception {
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(rv.getItemDecorationAt(i)))
                        .onSwiped(rv.findViewHolderForAdapterPosition(row), ItemTouchHelper.LEFT);
                advance(500);
                return;
            }
        }
        throw new AssertionError("no swipe on the list");
    }

    /** The texts of the visible views, one a line, in layout order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                sb.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
