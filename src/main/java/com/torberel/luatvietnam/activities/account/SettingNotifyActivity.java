/*
 * Shows the signed-in customer's notification preferences and lets the user toggle them. A master
 * switch and three detail switches each sit inside a clickable row. If the session has no usable
 * user id, a toast is shown and the screen closes; otherwise the rows and switches get this
 * activity as listener. Each check first asks the OS whether this app may post notifications; only
 * then is the stored setting fetched and shown by bindData. Every toggle goes through
 * updateStatusNotify, which sends the flipped value for one key and rebinds from the reply.
 * bindData and other code that changes switches from code detach all listeners first, so a
 * programmatic setChecked does not fire onCheckedChanged and send another update.
 */
package com.torberel.luatvietnam.activities.account;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.CustomerNotifySetting;
import com.torberel.luatvietnam.services.NotificationUtils;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.CustomerNotifyCallback;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.List;

public class SettingNotifyActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    Toolbar toolbar;
    /**
     * Last setting bound to the screen. updateStatusNotify reads it to decide the new value for a
     * key, so it has to match what the switches show.
     */
    CustomerNotifySetting customerNotifySetting = null;
    /**
     * Stays 0 when the session has no user id, or when the id parses to 0; initUI treats both as
     * not signed in.
     */
    int CustomerId = 0;
    RelativeLayout btnNotifyAll, btnNotifyDocHotNew, btnNotifyHieuLucVanBan, btnNotifyGiaHanDichVu;
    Switch switchNotifyAll, switchNotifyDocHotNew, switchNotifyHieuLucVanBan, switchNotifyGiaHanDichVu;
    CardView cartNotifyDetail;
    RelativeLayout viewWaitting;
    ProgressBar pbWaitting;
    /**
     * Result of the last OS-level permission check, refreshed by every
     * checkNotificationSettingsForApp call. Only the master row and switch read it.
     */
    boolean statusNotifyApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notify);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again here picks up changes made in the system settings screen that
        // openSettingsForApp opens, once the user comes back.
        checkNotificationSettingsForApp();
    }

    private void initUI() {
        try {
            toolbar = findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R.string.setting_notify_title));

            SessionHelper sessionHelper = new SessionHelper(SettingNotifyActivity.this);
            // A non-numeric id makes parseInt throw; the catch below prints it, no toast is shown
            // and the views are left unwired.
            if(sessionHelper.getStringData("UserId").length() > 0) {
                CustomerId = Integer.parseInt(sessionHelper.getStringData("UserId"));
            }

            if(CustomerId == 0) {
                Toast makeText = Toast.makeText(this, getString(R.string.setting_notify_not_customer), Toast.LENGTH_LONG);
                makeText.show();
                onBackPressed();
            } else {
                viewWaitting = findViewById(R.id.viewWaitting);
                pbWaitting = findViewById(R.id.pbWaitting);

                btnNotifyAll = findViewById(R.id.btnNotifyAll);
                switchNotifyAll = findViewById(R.id.switchNotifyAll);
                btnNotifyAll.setOnClickListener(this);
                switchNotifyAll.setOnCheckedChangeListener(this);

                cartNotifyDetail = findViewById(R.id.cartNotifyDetail);

                btnNotifyDocHotNew = findViewById(R.id.btnNotifyDocHotNew);
                btnNotifyDocHotNew.setOnClickListener(this);
                switchNotifyDocHotNew = findViewById(R.id.switchNotifyDocHotNew);
                switchNotifyDocHotNew.setOnCheckedChangeListener(this);

                btnNotifyHieuLucVanBan = findViewById(R.id.btnNotifyHieuLucVanBan);
                btnNotifyHieuLucVanBan.setOnClickListener(this);
                switchNotifyHieuLucVanBan = findViewById(R.id.switchNotifyHieuLucVanBan);
                switchNotifyHieuLucVanBan.setOnCheckedChangeListener(this);

                btnNotifyGiaHanDichVu = findViewById(R.id.btnNotifyGiaHanDichVu);
                btnNotifyGiaHanDichVu.setOnClickListener(this);
                switchNotifyGiaHanDichVu = findViewById(R.id.switchNotifyGiaHanDichVu);
                switchNotifyGiaHanDichVu.setOnCheckedChangeListener(this);

                // onResume also runs this check after onCreate, so on first display the check, and
                // the fetch when allowed, run twice.
                checkNotificationSettingsForApp();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void checkNotificationSettingsForApp() {
        try {
            statusNotifyApp = areNotificationsEnabled();
            if(statusNotifyApp) {
                getSetting();
            } else {
                // Listeners come off before setChecked(false). Otherwise the switch callback would
                // run while statusNotifyApp is false and open the system settings screen without a
                // tap.
                setEventButton(false);
                switchNotifyAll.setChecked(false);
                cartNotifyDetail.setVisibility(View.GONE);
                setEventButton(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openSettingsForApp() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * On Android O and later, returns false when app notifications are off or when any single
     * channel has importance NONE. For example, with three channels and one of them blocked, the
     * result is false. With no channels, the app-level flag decides. Older versions use only
     * NotificationManagerCompat.
     */
    public boolean areNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (!mNotificationManager.areNotificationsEnabled()) {
                return false;
            }

            List<NotificationChannel> channels = mNotificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }

            return true;
        } else {
            return NotificationManagerCompat.from(this).areNotificationsEnabled();
        }
    }

    /**
     * A null argument means use the setting NotificationUtils.getCustomerNotifySetting returns.
     * Any value above 0 counts as on. The detail switches are set only when the master flag is on;
     * otherwise they keep their old state and just the card is hidden.
     */
    public void bindData(CustomerNotifySetting setting) {
        try {
            setEventButton(false);
            if(setting == null) {
                customerNotifySetting = NotificationUtils.getCustomerNotifySetting(this);
            } else {
                customerNotifySetting = setting;
            }
            if(customerNotifySetting != null) {
                // Example: on/off 1, hot news 0, doc effect 2, renewal 0 gives master on, card
                // visible, only the second detail switch checked.
                if(customerNotifySetting.getNotifyOnOff() > 0) {
                    switchNotifyAll.setChecked(true);
                    cartNotifyDetail.setVisibility(View.VISIBLE);
                    switchNotifyDocHotNew.setChecked(customerNotifySetting.getNotifyHotNews() > 0 ? true : false);
                    switchNotifyHieuLucVanBan.setChecked(customerNotifySetting.getNotifyDocEffect() > 0 ? true : false);
                    switchNotifyGiaHanDichVu.setChecked(customerNotifySetting.getNotifyServiceRenewal() > 0 ? true : false);
                } else {
                    switchNotifyAll.setChecked(false);
                    cartNotifyDetail.setVisibility(View.GONE);
                }
            } else {
                switchNotifyAll.setChecked(false);
                cartNotifyDetail.setVisibility(View.GONE);
            }
            setEventButton(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getSetting() {
        try {
            if( UIViewHelper.checkNetwork(this) ) {
                // The waiting overlay stays up until one of the callbacks binds the result and
                // hides it.
                startProcess();
                NotificationUtils.customerNotifySettingGet(this, new CustomerNotifyCallback() {
                    @Override
                    public void Fail() {
                        bindData(null);
                        endProcess();
                    }

                    @Override
                    public void Success(CustomerNotifySetting customerNotifySetting) {
                        bindData(customerNotifySetting);
                        endProcess();
                    }
                });
            } else {
                // Offline: fall back to the locally stored setting
                bindData(null);
            }
        } catch (Exception ex) {
            // startProcess may already have shown the overlay before the failure, so it is hidden
            // here as well.
            ex.printStackTrace();
            bindData(null);
            endProcess();
        }
    }

    private void startProcess() {
        viewWaitting.setVisibility(View.VISIBLE);
    }

    private void endProcess() {
        viewWaitting.setVisibility(View.GONE);
    }

    /**
     * true attaches this activity to all four rows and switches; false detaches all eight
     * listeners. Callers pair false and true around any setChecked made from code.
     */
    public void setEventButton(boolean status) {
        try {
            if(status) {
                btnNotifyAll.setOnClickListener(this);
                switchNotifyAll.setOnCheckedChangeListener(this);
                btnNotifyDocHotNew.setOnClickListener(this);
                switchNotifyDocHotNew.setOnCheckedChangeListener(this);
                btnNotifyHieuLucVanBan.setOnClickListener(this);
                switchNotifyHieuLucVanBan.setOnCheckedChangeListener(this);
                btnNotifyGiaHanDichVu.setOnClickListener(this);
                switchNotifyGiaHanDichVu.setOnCheckedChangeListener(this);
            } else {
                btnNotifyAll.setOnClickListener(null);
                switchNotifyAll.setOnCheckedChangeListener(null);
                btnNotifyDocHotNew.setOnClickListener(null);
                switchNotifyDocHotNew.setOnCheckedChangeListener(null);
                btnNotifyHieuLucVanBan.setOnClickListener(null);
                switchNotifyHieuLucVanBan.setOnCheckedChangeListener(null);
                btnNotifyGiaHanDichVu.setOnClickListener(null);
                switchNotifyGiaHanDichVu.setOnCheckedChangeListener(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnNotifyAll:
                    // While the OS blocks notifications, tapping the master row sends nothing. It
                    // forces the switch off and opens the app's system settings page.
                    if(statusNotifyApp) {
                        updateStatusNotify(ConstantHelper.KEY_SETTING_NOTIFY_ONOFF);
                    } else {
                        setEventButton(false);
                        switchNotifyAll.setChecked(false);
                        cartNotifyDetail.setVisibility(View.GONE);
                        setEventButton(true);

                        openSettingsForApp();
                    }
                    break;
                case R.id.btnNotifyDocHotNew:
                    updateStatusNotify(ConstantHelper.KEY_SETTING_NOTIFY_HOTNEWS);
                    break;
                case R.id.btnNotifyHieuLucVanBan:
                    updateStatusNotify(ConstantHelper.KEY_SETTING_NOTIFY_DOCEFFECT);
                    break;
                case R.id.btnNotifyGiaHanDichVu:
                    updateStatusNotify(ConstantHelper.KEY_SETTING_NOTIFY_SERVICE_RENEWAL);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Routes switch changes exactly like row clicks in onClick, including the OS-permission
        // branch for the master switch.
        switch (buttonView.getId()) {
            case R.id.switchNotifyAll:
                if(statusNotifyApp) {
                    updateStatusNotify(ConstantHelper.KEY_SETTING_NOTIFY_ONOFF);
                } else {
                    setEventButton(false);
                    switchNotifyAll.setChecked(false);
                    cartNotifyDetail.setVisibility(View.GONE);
                    setEventButton(true);

                    openSettingsForApp();
                }
                break;
            case R.id.switchNotifyDocHotNew:
                updateStatusNotify(ConstantHelper.KEY_SETTING_NOTIFY_HOTNEWS);
                break;
            case R.id.switchNotifyHieuLucVanBan:
                updateStatusNotify(ConstantHelper.KEY_SETTING_NOTIFY_DOCEFFECT);
                break;
            case R.id.switchNotifyGiaHanDichVu:
                updateStatusNotify(ConstantHelper.KEY_SETTING_NOTIFY_SERVICE_RENEWAL);
                break;
        }
    }

    /**
     * The value sent is the opposite of what customerNotifySetting holds for the key, not the
     * switch's isChecked. For example, hot news stored as on sends false.
     */
    public void updateStatusNotify(final String key) {
        try {
            if( UIViewHelper.checkNetwork(this) ) {
                NotificationUtils.customerNotifySettingUpdate(this, key, NotificationUtils.isNotifyByKey(customerNotifySetting, key) ? false : true, new CustomerNotifyCallback() {
                    @Override
                    public void Fail() {
                        Toast makeText = Toast.makeText(SettingNotifyActivity.this, getString(R.string.setting_notify_update_error), Toast.LENGTH_LONG);
                        makeText.show();

                        // Rebinding from the stored setting puts the toggled switch back to its
                        // last saved state.
                        bindData(null);
                    }

                    @Override
                    public void Success(CustomerNotifySetting value) {
                        // The server's reply is saved as JSON under the customer-setting key
                        // before the screen is rebound from it.
                        PreferenceUtility.writeString(SettingNotifyActivity.this, ConstantHelper.KEY_CUSTOMER_SETTING_NOTIFY, new Gson().toJson(value));
                        bindData(value);

                        // Only the hot-news and master keys refresh the topic subscription;
                        // doc-effect and renewal changes do not.
                        if (key.equals(ConstantHelper.KEY_SETTING_NOTIFY_HOTNEWS) || key.equals(ConstantHelper.KEY_SETTING_NOTIFY_ONOFF)) {
                            NotificationUtils.updateSubscribeToTopicMain(SettingNotifyActivity.this, key);
                        }
                    }
                });
            } else {
                Toast makeText = Toast.makeText(this, getString(R.string.msg_no_internet), Toast.LENGTH_LONG);
                makeText.show();

                // Without network nothing is sent, and rebinding undoes the user's toggle on
                // screen.
                bindData(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
