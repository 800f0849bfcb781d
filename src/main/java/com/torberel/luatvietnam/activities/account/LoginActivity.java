package com.torberel.luatvietnam.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.login.LoginManager;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.fragments.account.LoginFragment;
import com.torberel.luatvietnam.objects.local.MessageEvent;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.utils.ConstantHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The log-in form for the screens that require a login. On the form's success message (MEO 2) it
 * posts the log-in event (ME 102) that the main screen's drawer and account tab change on, then
 * closes and hands back the caller's KEY_DOCGROUP_FILTER_ITEM_POSITION with RESULT_OK.
 */
public class LoginActivity extends AppCompatActivity {
    private EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbarLogin);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.screenName_f_account_login));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLogin, LoginFragment.newInstance(2)).commit();
        eventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventObj event) {
        if (event.getMessageEventId() == ConstantHelper.MESSAGE_EVENT_LOGIN_DIALOG_SUCCESS) {
            eventBus.post(new MessageEvent(ConstantHelper.MESSAGE_EVENT_LOGIN_SUCCESS, "", null, 0, 0));
            Intent data = new Intent();
            data.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION,
                    getIntent().getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, -1));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    // The form listens on EventBus only: Facebook and Google results go on as 100, Twitter as 108.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int eventId = requestCode == 1 || requestCode == LoginManager.REQUEST_CODE
                ? ConstantHelper.MESSAGE_EVENT_LOGIN_FB : ConstantHelper.MESSAGE_EVENT_LOGIN_TWITTER;
        eventBus.post(new MessageEvent(eventId, "", data, requestCode, resultCode));
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }
}
