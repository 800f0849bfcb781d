/*
 * Handles incoming Firebase push messages by reading a Notify entry from the data payload, which
 * is itself a JSON string. That string is mapped to NotificationData with Gson and handed to
 * showNotify. showNotify builds a tap intent and shows the message through NotificationUtils.
 * Messages with no data, no Notify key or bad JSON are logged and show nothing.
 */
package com.torberel.luatvietnam.services;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torberel.luatvietnam.objects.NotificationData;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {

                // The data map is written out as JSON so every value is quoted and escaped.
                String jsonText = new JSONObject(remoteMessage.getData()).toString();
                if(jsonText!=null && jsonText.length()>0){
                    // An exception while parsing is only logged and no notification appears.
                    JSONObject json = new JSONObject(jsonText);
                    // getString throws when the payload has no Notify key, which sends control to
                    // the catch below. The value must be JSON text, as in a payload entry Notify
                    // mapped to a serialized NotificationData.
                    String notifyJson = json.getString("Notify");
                    // An empty Notify string is skipped without showing anything.
                    if(notifyJson!=null && notifyJson.length()>0){
                        Gson gson = new Gson();
                        // The TypeToken yields the plain NotificationData type, the same type as
                        // NotificationData.class.
                        Type itemType = new TypeToken<NotificationData>(){}.getType();
                        NotificationData data = gson.fromJson(notifyJson, itemType);
                        showNotify(data);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }
    public void showNotify(NotificationData data){
        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        // NotificationUtils builds the intent from the notification data and the application
        // context.
        Intent resultIntent = NotificationUtils.getIntent(data, getApplicationContext());

        // show notification message
        String photo = data.getNotificationPhoto();
        // The id, title, body and photo all come from the parsed data unchanged, and the photo is
        // passed on even when it is null.
        notificationUtils.showNotificationMessage(
                data.getNotificationID(),
                data.getNotificationTitle(),
                data.getNotificationBody(),
                resultIntent,
                photo
        );
    }
}
