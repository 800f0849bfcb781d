/*
 * Hosts tabbed pages built by VBLuuViewPagerAdapter from the Customer intent extra, plus a toolbar
 * label that turns a delete-selection mode on and off. The mode is shared with the pages through
 * the default EventBus. Entering it posts event 112, leaving it or changing tab posts 113, and a
 * received 114 resets the local state without posting. The activity registers on the bus in
 * onCreate and unregisters in onDestroy.
 */
package com.torberel.luatvietnam.activities.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.account.VBLuuViewPagerAdapter;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VanBanDaLuuActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private Customer customer;
    private int userId;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VBLuuViewPagerAdapter viewPagerAdapter;
    private EventBus eventBus = EventBus.getDefault();
    private TextView delete_txt;
    /**
     * The only state that decides which event id the next label tap posts and which text the label
     * shows.
     */
    private boolean isDelete = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vanban_luu);

        toolbar = findViewById(R.id.toolbarLogin);
        TextView title=toolbar.findViewById(R.id.toolbar_title);
        delete_txt = findViewById(R.id.delete_txt);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.account_txt));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This is null when the extra is absent; it goes to the adapter unchanged.
        customer=(Customer) getIntent().getSerializableExtra("Customer");

        SessionHelper sessionHelper = new SessionHelper(VanBanDaLuuActivity.this);
        // parseInt throws on an empty or non-numeric id, and nothing in onCreate catches it.
        userId = Integer.parseInt(sessionHelper.getStringData("UserId"));

        tabLayout=findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        viewPagerAdapter=new VBLuuViewPagerAdapter(getSupportFragmentManager(),customer);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Registration happens after delete_txt is found, so onMessageEvent can safely update it.
        eventBus.register(this);
        delete_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap trace: off posts 112 and switches to cancel text; the next tap posts 113 and
                // restores the select text.
                if(!isDelete){
                    eventBus.post(new MessageEventObj(112, "", ""));
                    isDelete = true;
                    delete_txt.setText("HUỶ");
                }else {
                    eventBus.post(new MessageEventObj(113, "", ""));
                    isDelete = false;
                    delete_txt.setText("CHỌN XOÁ");
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab change always posts 113, even when the mode was already off, so pages
                // never stay in selection mode.
                eventBus.post(new MessageEventObj(113, "", ""));
                isDelete = false;
                delete_txt.setText("CHỌN XOÁ");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_account_vanbandaluu));
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode lets setText run on the UI thread. Ids other than 114 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventObj event) {
        try {
            if(event.getMessageEventId() == 114){
                isDelete = false;
                delete_txt.setText("CHỌN XOÁ");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
    }
}
