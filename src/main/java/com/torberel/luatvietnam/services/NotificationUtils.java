/*
 * Turns push data into shown notifications and keeps the server and Firebase in step with this
 * device and the customer's choices. Log-in and log-out register or drop the Firebase token, and
 * the token and a registered flag are stored in preferences. Settings flow from the server through
 * customerNotifySettingGet into stored JSON; getCustomerNotifySetting parses that JSON and
 * isNotifyByKey reads it. customerNotifySettingUpdate sends a changed copy, and
 * updateSubscribeToTopicMain follows or leaves the hot-news topic based on the stored copy. The
 * stored token is the fallback identity when Firebase has no token ready.
 */
package com.torberel.luatvietnam.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.SplashActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.CustomerDeviceToken;
import com.torberel.luatvietnam.objects.CustomerNotifySetting;
import com.torberel.luatvietnam.objects.NotificationData;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.CustomerNotifyCallback;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;

import java.io.InputStream;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * System notifications for pushes, the device token on the server, and the customer's notify
 * settings (kept as JSON under KEY_CUSTOMER_SETTING_NOTIFY) with the topic they subscribe to.
 */
public class NotificationUtils {

    /** What a notification's OriginMessageTypeId names; OriginMessageId is that item's id. */
    public static final int NOTIFY_TYPE_DOC = ConstantHelper.TYPE_DATAID_DOC;
    public static final int NOTIFY_TYPE_ARTICLE = ConstantHelper.TYPE_DATAID_ARTICLE;
    public static final int NOTIFY_TYPE_MESSAGE = 3;

    /**
     * Each notification is posted on this channel. On Android 8 and later the channel must exist
     * before notify, so showNotificationMessage creates it on every call.
     */
    public static final String CHANNEL_ID = "luatvietnam_notify";
    public static final String TOPIC_HOT_NEWS = "HotNews";

    /**
     * Used for system services, strings and pending intents; only the instance methods use it.
     */
    private Context mContext;

    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Posts one notification. A later call with the same notificationId replaces the shown
     * notification and the extras of its pending intent. Any exception is printed and the
     * notification is dropped.
     */
    public void showNotificationMessage(int notificationId, String title, String message, Intent intent, String imageUrl) {
        try {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not reset choices the user made for it,
            // so repeating this on each call changes nothing the user set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
            // brings an existing instance of the target to the front instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the notification id, so two notifications keep separate intents;
            // with the same id, UPDATE_CURRENT swaps in the newest extras. IMMUTABLE is required
            // from Android 12 on.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_logo_header)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);

            // Downloads on the calling thread. With no URL or a failed download the notification
            // keeps the big-text style; otherwise the picture style replaces it and the message
            // moves to the summary line.
            Bitmap picture = getBitmapFromURL(imageUrl);
            if (picture != null) {
                builder.setLargeIcon(picture)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
            }
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null for a null or blank URL and for any load or decode error; decodeStream itself
     * returns null when the bytes are not an image.
     */
    private Bitmap getBitmapFromURL(String imageUrl) {
        if (imageUrl == null || imageUrl.trim().isEmpty()) return null;
        try (InputStream in = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /** Opens the app from its start; SplashActivity hands the Notify extra to MainHomeActivity. */
    public static Intent getIntent(NotificationData data, Context context) {
        // The whole NotificationData travels as one JSON string extra under KEY_NOTIFY.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(ConstantHelper.KEY_NOTIFY, new Gson().toJson(data));
        return intent;
    }

    /**
     * Reads the session's UserId text. For example, "57" gives 57, while a missing or non-numeric
     * value throws in parseInt and yields 0, which then goes to the server as the customer id.
     */
    private static int getCustomerId(Context context) {
        try {
            return Integer.parseInt(new SessionHelper(context).getStringData("UserId"));
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Builds the payload that both register and unregister send, so the server sees the same
     * fields each time; for example, maker M and model X1 give the device name "M X1".
     */
    private static CustomerDeviceToken makeDeviceToken(Context context, String token) {
        CustomerDeviceToken deviceToken = new CustomerDeviceToken();
        deviceToken.setCustomerId(getCustomerId(context));
        deviceToken.setApplication(ConstantHelper.PACKAGE_NAME);
        deviceToken.setPlatformName(ConstantHelper.PLATFORM_NAME);
        deviceToken.setDeviceToken(token);
        deviceToken.setTokenProvider("FCM");
        deviceToken.setDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
        deviceToken.setPlatformVersion(Build.VERSION.RELEASE);
        return deviceToken;
    }

    /** Registers this device's token for the logged-in customer (after a log-in). */
    public static void initFCMTocken(final Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed or empty token request ends here, with no server call and the
                // registered flag unchanged.
                if (!task.isSuccessful() || task.getResult() == null) return;
                final String token = task.getResult();
                // The token is saved before the server call, so fillSetting can fall back to it
                // even if registration fails.
                PreferenceUtility.writeString(context, ConstantHelper.FCM_DEVICE_TOKEN, token);
                APIService.getCustomerService(context).insertTockenFCM(makeDeviceToken(context, token)).enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                        // The flag is true only when the HTTP call succeeded, a body came back and
                        // its Status equals RES_STATUS_TRUE; any other outcome, including the
                        // network failure below, stores false.
                        boolean ok = response.isSuccessful() && response.body() != null && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE;
                        PreferenceUtility.writeBoolean(context, ConstantHelper.FCM_DEVICE_TOKEN_REGISTED, ok);
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                        PreferenceUtility.writeBoolean(context, ConstantHelper.FCM_DEVICE_TOKEN_REGISTED, false);
                    }
                });
            }
        });
    }

    /** Unregisters this device's token on the server (at log-out). */
    public static void logoutFCMTocken(final Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // Without a token nothing is sent, and the registered flag keeps its value.
                if (!task.isSuccessful() || task.getResult() == null) return;
                APIService.getCustomerService(context).logoutTockenFCM(makeDeviceToken(context, task.getResult())).enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                        // Any reply, even one with an error status, clears the flag; a network
                        // failure leaves it as it was.
                        PreferenceUtility.writeBoolean(context, ConstantHelper.FCM_DEVICE_TOKEN_REGISTED, false);
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                    }
                });
            }
        });
    }

    /** Forgets the stored notify settings of the customer who logs out. */
    public static void removeNotifyStatus(Context context) {
        // An empty string makes getCustomerNotifySetting return null, so every key then reads as
        // off.
        PreferenceUtility.writeString(context, ConstantHelper.KEY_CUSTOMER_SETTING_NOTIFY, "");
    }

    public static CustomerNotifySetting getCustomerNotifySetting(Context context) {
        try {
            // Empty text and JSON that Gson cannot parse both end in null, so callers must handle
            // a null result.
            String json = PreferenceUtility.readString(context, ConstantHelper.KEY_CUSTOMER_SETTING_NOTIFY, "");
            if (json != null && !json.isEmpty()) {
                return new Gson().fromJson(json, CustomerNotifySetting.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A flag counts as on when it is above 0; a null setting, or a key other than the four known
     * ones, gives false.
     */
    public static boolean isNotifyByKey(CustomerNotifySetting setting, String key) {
        if (setting == null) return false;
        if (key.equals(ConstantHelper.KEY_SETTING_NOTIFY_ONOFF)) return setting.getNotifyOnOff() > 0;
        if (key.equals(ConstantHelper.KEY_SETTING_NOTIFY_HOTNEWS)) return setting.getNotifyHotNews() > 0;
        if (key.equals(ConstantHelper.KEY_SETTING_NOTIFY_DOCEFFECT)) return setting.getNotifyDocEffect() > 0;
        if (key.equals(ConstantHelper.KEY_SETTING_NOTIFY_SERVICE_RENEWAL)) return setting.getNotifyServiceRenewal() > 0;
        return false;
    }

    /**
     * Adds the identity fields the server needs to a given or new setting. getToken is only
     * checked, not awaited: if the task has not finished yet, isSuccessful is false and the token
     * stored at log-in is used, or an empty string if none was stored.
     */
    private static CustomerNotifySetting fillSetting(Context context, CustomerNotifySetting setting) {
        if (setting == null) setting = new CustomerNotifySetting();
        setting.setCustomerId(getCustomerId(context));
        Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
        setting.setDeviceToken(tokenTask.isSuccessful() ? tokenTask.getResult()
                : PreferenceUtility.readString(context, ConstantHelper.FCM_DEVICE_TOKEN, ""));
        setting.setApplication(ConstantHelper.PACKAGE_NAME);
        setting.setPlatformName(ConstantHelper.PLATFORM_NAME);
        return setting;
    }

    /** Loads the customer's settings from the server and keeps them; null data counts as a failure. */
    public static void customerNotifySettingGet(final Context context, final CustomerNotifyCallback callback) {
        // The request carries only the identity fields from fillSetting(null).
        APIService.getCustomerService(context).notifySettingGet(fillSetting(context, null)).enqueue(new Callback<ResponseObj<CustomerNotifySetting>>() {
            @Override
            public void onResponse(Call<ResponseObj<CustomerNotifySetting>> call, Response<ResponseObj<CustomerNotifySetting>> response) {
                ResponseObj<CustomerNotifySetting> obj = response.body();
                if (response.isSuccessful() && obj != null && obj.getStatus() == ConstantHelper.RES_STATUS_TRUE && obj.getData() != null) {
                    // Stored before Success runs, so code in the callback that reads
                    // getCustomerNotifySetting already sees the new values.
                    PreferenceUtility.writeString(context, ConstantHelper.KEY_CUSTOMER_SETTING_NOTIFY, new Gson().toJson(obj.getData()));
                    callback.Success(obj.getData());
                } else {
                    callback.Fail();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<CustomerNotifySetting>> call, Throwable t) {
                callback.Fail();
            }
        });
    }

    /** Sends the stored settings with one key set to value; Success gets the settings as sent. */
    public static void customerNotifySettingUpdate(final Context context, String key, boolean value, final CustomerNotifyCallback callback) {
        // Starts from the stored copy, or from a new object when nothing is stored. An unknown key
        // changes no flag, and the settings are then sent as they were.
        final CustomerNotifySetting setting = fillSetting(context, getCustomerNotifySetting(context));
        int flag = value ? 1 : 0;
        if (key.equals(ConstantHelper.KEY_SETTING_NOTIFY_ONOFF)) setting.setNotifyOnOff(flag);
        else if (key.equals(ConstantHelper.KEY_SETTING_NOTIFY_HOTNEWS)) setting.setNotifyHotNews(flag);
        else if (key.equals(ConstantHelper.KEY_SETTING_NOTIFY_DOCEFFECT)) setting.setNotifyDocEffect(flag);
        else if (key.equals(ConstantHelper.KEY_SETTING_NOTIFY_SERVICE_RENEWAL)) setting.setNotifyServiceRenewal(flag);
        APIService.getCustomerService(context).notifySettingUpdate(setting).enqueue(new Callback<ResponseObj<String>>() {
            @Override
            public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                // The stored JSON is not rewritten here, so getCustomerNotifySetting keeps
                // returning the old values unless the copy passed to Success is stored.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                    callback.Success(setting);
                } else {
                    callback.Fail();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                callback.Fail();
            }
        });
    }

    /** The hot-news topic is followed while both the master and the hot-news settings are on. */
    public static void updateSubscribeToTopicMain(Context context, String key) {
        CustomerNotifySetting setting = getCustomerNotifySetting(context);
        // With no stored settings both checks are false, so the device unsubscribes; master 1 with
        // hot news 0 also unsubscribes.
        if (isNotifyByKey(setting, ConstantHelper.KEY_SETTING_NOTIFY_ONOFF) && isNotifyByKey(setting, ConstantHelper.KEY_SETTING_NOTIFY_HOTNEWS)) {
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_HOT_NEWS);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_HOT_NEWS);
        }
    }
}
