/*
 * Exercises push handling and device-token registration under Robolectric. The first test feeds
 * RemoteMessage data straight into MyFirebaseMessagingService and reads the posted notifications
 * through the shadow NotificationManager. It then replays the notification's saved tap intent
 * through AppRunner to reach the document screen. The second test drives log-in and log-out from
 * the account tab and checks, under the Store's lock, that the token row appears for customer 10
 * and is later removed, while the mailbox badge follows the session.
 */
package com.torberel.luatvietnam.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.SplashActivity;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.host.AppRunner;
import com.torberel.luatvietnam.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void notifyMessagePostsNotificationThatOpensTheDocument() {
        AppRunner.server();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

        // Data without a Notify key must post nothing, so the count stays at 0.
        service.onMessageReceived(new RemoteMessage("server", Collections.singletonMap("title", "Tin mới")));
        assertEquals(0, notifications.size());

        String notify = "{\"NotificationId\":7,\"OriginMessageTypeId\":1,\"OriginMessageId\":101,"
                + "\"NotificationTitle\":\"Văn bản mới\",\"NotificationBody\":\"Đã có văn bản mới về thuế\"}";
        service.onMessageReceived(new RemoteMessage("server", Collections.singletonMap("Notify", notify)));
        // The notification id comes from NotificationId in the JSON, which is 7 here, so
        // getNotification(7) finds it.
        Notification notification = notifications.getNotification(7);
        assertEquals("Văn bản mới", shadowOf(notification).getContentTitle().toString());
        assertEquals("Đã có văn bản mới về thuế", shadowOf(notification).getContentText().toString());

        // Another key beside Notify, with spaces and commas in its value, does not drop the push.
        Map<String, String> data = new HashMap<>();
        // Changing the id to 8 keeps the second notification apart from the first, so both can be
        // looked up by id.
        data.put("Notify", notify.replace("\"NotificationId\":7", "\"NotificationId\":8"));
        data.put("title", "Tin mới, hôm nay");
        service.onMessageReceived(new RemoteMessage("server", data));
        assertEquals("Văn bản mới", shadowOf(notifications.getNotification(8)).getContentTitle().toString());

        // The tap intent is the one saved in the notification's PendingIntent, and it must target
        // SplashActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Starting the app with that intent must lead on to DocDetailActivity. Its DOCID of 101
        // matches the OriginMessageId in the push.
        Activity main = AppRunner.startApp(tap);
        Activity doc = AppRunner.follow(main);
        assertTrue(doc instanceof DocDetailActivity);
        assertEquals(101, doc.getIntent().getIntExtra("DOCID", 0));
        String name = AppRunner.server().store().doc(101).DocName;
        // Waits until the texts of the document window include the Store's DocName for document
        // 101.
        assertTrue(AppRunner.idleUntil(() -> AppRunner.texts(doc.getWindow().getDecorView()).contains(name), 5000));
    }

    /**
     * Reads the token's row under the Store's lock. A token counts as registered only if the row
     * exists and its CustomerId is 10.
     */
    private static boolean deviceRegistered(Store store, String token) {
        synchronized (store) {
            JsonObject row = store.deviceTokens.get(token);
            return row != null && row.get("CustomerId").getAsInt() == 10;
        }
    }

    @Test
    public void logInRegistersTheDeviceTokenAndLogOutRemovesIt() {
        Store store = AppRunner.server().store();
        // Reads the token the app is expected to register. getResult on an unfinished Task throws,
        // so the token must already be available here.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Activity main = AppRunner.startApp(new Intent());
        BottomNavigationView bar = main.findViewById(R.id.nav_view);
        // A guest's mailbox asks to log in, and the bar shows no counter.
        bar.setSelectedItemId(R.id.navigation_main_mailbox);
        AppRunner.idle(300);
        assertTrue(AppRunner.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.title_empty_mailbox)));
        // A guest has no badge on the mailbox item, so getBadge returns null.
        assertNull(bar.getBadge(R.id.navigation_main_mailbox));

        bar.setSelectedItemId(R.id.navigation_main_account);
        AppRunner.idle(300);
        // The form is taken as the parent of the log-in button, so both text fields are looked up
        // inside that same form.
        View form = (View) main.findViewById(R.id.login_btn).getParent();
        ((TextView) form.findViewById(R.id.edt_user)).setText("nguyenvana");
        ((TextView) form.findViewById(R.id.edt_Password)).setText("matkhau123");
        form.findViewById(R.id.login_btn).performClick();
        // Log-in must register this device's token on the server for customer 10.
        assertTrue(AppRunner.idleUntil(() -> deviceRegistered(store, token), 5000));
        // The log-in refreshes the counter (9 unread) and the mailbox, made anew for the customer.
        assertTrue(AppRunner.idleUntil(() -> bar.getBadge(R.id.navigation_main_mailbox) != null
                && bar.getBadge(R.id.navigation_main_mailbox).getNumber() == 9, 5000));
        bar.setSelectedItemId(R.id.navigation_main_mailbox);
        RecyclerView mails = main.findViewById(R.id.rvViews);
        // For the logged-in customer, the mailbox list must show a first page of 20 mails.
        assertTrue(AppRunner.idleUntil(() -> mails.getAdapter().getItemCount() == 20, 5000));

        bar.setSelectedItemId(R.id.navigation_main_account);
        AppRunner.idle(300);
        main.findViewById(R.id.sign_out_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the sign-out dialog must remove the token row from the Store and take the
        // badge away.
        assertTrue(AppRunner.idleUntil(() -> !store.deviceTokens.containsKey(token), 5000));
        assertNull(bar.getBadge(R.id.navigation_main_mailbox));
    }
}
