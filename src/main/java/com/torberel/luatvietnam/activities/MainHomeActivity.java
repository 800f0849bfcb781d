package com.torberel.luatvietnam.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.login.LoginManager;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.activities.homes.DocGroupActivity;
import com.torberel.luatvietnam.activities.homes.SelectFieldFilterActivity;
import com.torberel.luatvietnam.activities.homes.TCVNActivity;
import com.torberel.luatvietnam.activities.mailbox.MailBoxDetailActivity;
import com.torberel.luatvietnam.activities.mores.CommonTermActivity;
import com.torberel.luatvietnam.activities.mores.IntroContactActivity;
import com.torberel.luatvietnam.activities.news.ArticleDetailActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.commons.Constants;
import com.torberel.luatvietnam.fragments.MainAccountFragment;
import com.torberel.luatvietnam.fragments.MainCategoryFragment;
import com.torberel.luatvietnam.fragments.MainHomeFragment;
import com.torberel.luatvietnam.fragments.MainMailBoxFragment;
import com.torberel.luatvietnam.fragments.MainMoreViewFragment;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.NotificationData;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.local.MessageEvent;
import com.torberel.luatvietnam.objects.locals.MenuItem;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.services.NotificationUtils;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: a bottom bar with five tabs (home, news, mailbox, account, more) whose
 * fragments live in nav_host_fragment, and the drawer built from MenuItem's lists.
 */
public class MainHomeActivity extends AppCompatActivity {
    private DrawerLayout mDrawerLayout;
    private ListView mLvMenuDrawer;
    private BottomNavigationView mNavView;
    private List<MenuItem> mMenuItems = new ArrayList<>();
    // Each tab keeps one fragment instance: the tab fragments register on EventBus in
    // onCreateView, so a second view on the same instance must not be made.
    private final Map<Integer, Fragment> mTabs = new HashMap<>();
    private int mCurrentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mLvMenuDrawer = findViewById(R.id.lvMenuDrawer);
        mNavView = findViewById(R.id.nav_view);
        mNavView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull android.view.MenuItem item) {
                showTab(item.getItemId());
                return true;
            }
        });
        mLvMenuDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onClickMenuDrawer(position);
            }
        });
        bindMenuDrawer();
        mNavView.setSelectedItemId(R.id.navigation_main_home);
        // One registration for every @Subscribe method of this screen.
        EventBus.getDefault().register(this);
        refreshMailCounter();
        openNotify(getIntent().getStringExtra(ConstantHelper.KEY_NOTIFY));
    }

    /** MEO 1 (log-in, log-out, mailbox changes): the unread count on the mailbox item. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMailCounterEvent(MessageEventObj event) {
        if (event.getMessageEventId() == ConstantHelper.MESSAGE_EVENT_REFRESH_MAIL_COUNTER) {
            refreshMailCounter();
            // The mailbox reads the customer when its view is made: after a log-in or log-out on
            // another tab it is made anew when next shown.
            Fragment mailBox = mTabs.get(R.id.navigation_main_mailbox);
            if (mailBox != null && mCurrentTab != R.id.navigation_main_mailbox) {
                mTabs.remove(R.id.navigation_main_mailbox);
                getSupportFragmentManager().beginTransaction().remove(mailBox).commitNowAllowingStateLoss();
            }
        }
    }

    /** MEO 1234 from the home tab (a category's "more"): the news tab, whose menu item id is the event's Data. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsTabEvent(MessageEventObj event) {
        if (event.getMessageEventId() == ConstantHelper.MESSAGE_EVENT_FOCUS_TAB) {
            mNavView.setSelectedItemId((Integer) event.getData());
        }
    }

    /** A guest has no mailbox count. */
    private void refreshMailCounter() {
        int customerId = 0;
        try {
            customerId = Integer.parseInt(new SessionHelper(this).getStringData("UserId"));
        } catch (Exception ex) {
            customerId = 0;
        }
        if (customerId <= 0) {
            showMailCounter(0);
            return;
        }
        APIService.getMessageService(this).CountUnRead(customerId).enqueue(new Callback<ResponseObj<String>>() {
            @Override
            public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                try {
                    if (response.isSuccessful() && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                        showMailCounter(Integer.parseInt(response.body().getData().trim()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
            }
        });
    }

    private void showMailCounter(int count) {
        if (count > 0) {
            BadgeDrawable badge = mNavView.getOrCreateBadge(R.id.navigation_main_mailbox);
            badge.setNumber(count);
            badge.setVisible(true);
        } else {
            mNavView.removeBadge(R.id.navigation_main_mailbox);
        }
    }

    /**
     * Opens what a tapped notification names (the Notify extra, JSON of NotificationData, handed on
     * by SplashActivity) over the main screen.
     */
    private void openNotify(String json) {
        if (json == null || json.isEmpty()) return;
        try {
            NotificationData data = new Gson().fromJson(json, NotificationData.class);
            Intent intent = null;
            switch (data.getOriginMessageTypeID()) {
                case NotificationUtils.NOTIFY_TYPE_DOC:
                    intent = new Intent(this, DocDetailActivity.class);
                    intent.putExtra("DOCID", data.getOriginMessageID());
                    break;
                case NotificationUtils.NOTIFY_TYPE_ARTICLE:
                    Article article = new Article();
                    article.setArticleId(data.getOriginMessageID());
                    intent = new Intent(this, ArticleDetailActivity.class);
                    intent.putExtra(ConstantHelper.KEY_ARTICLE, article);
                    break;
                case NotificationUtils.NOTIFY_TYPE_MESSAGE:
                    JsonObject message = new JsonObject();
                    message.addProperty("MessageId", data.getOriginMessageID());
                    intent = new Intent(this, MailBoxDetailActivity.class);
                    intent.putExtra(ConstantHelper.KEY_MESSAGE_DETAIL, message.toString());
                    intent.putExtra(ConstantHelper.KEY_MESSAGE_UPDATEHASREAD, true);
                    break;
                default:
                    break;
            }
            if (intent != null && data.getOriginMessageID() > 0) {
                startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Log-in (102) and log-out (105) change the drawer's entries. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessageEventId() == ConstantHelper.MESSAGE_EVENT_LOGIN_SUCCESS
                || event.getMessageEventId() == ConstantHelper.MESSAGE_EVENT_SIGN_OUT) {
            bindMenuDrawer();
        }
    }

    /**
     * The account screens listen on EventBus only: camera (103) and gallery (104) results go on
     * under their own ids, Facebook and Google (request 1) results as 100, any other as Twitter's 108.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantHelper.MESSAGE_EVENT_CAPTURE_IMAGE || requestCode == ConstantHelper.MESSAGE_EVENT_GALERY) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new MessageEvent(requestCode, "", data, requestCode, resultCode));
            }
        } else if (requestCode == ConstantHelper.REQUEST_CODE_FINISH_UPGRADE) {
            // A forced upgrade (KEY_DATA_UPGRADE 100), refused or sent to the store, closes the app.
            if (resultCode == RESULT_OK && data != null && data.getIntExtra(ConstantHelper.KEY_DATA_UPGRADE, 0) == 100) {
                finish();
            }
        } else {
            int eventId = requestCode == 1 || requestCode == LoginManager.REQUEST_CODE
                    ? ConstantHelper.MESSAGE_EVENT_LOGIN_FB : ConstantHelper.MESSAGE_EVENT_LOGIN_TWITTER;
            EventBus.getDefault().post(new MessageEvent(eventId, "", data, requestCode, resultCode));
        }
    }

    /** The drawer's log-out: the same steps as the account screen's; ME 105 rebinds the drawer. */
    private void logOut() {
        SessionHelper session = new SessionHelper(this);
        session.remove("Token");
        session.remove("Username");
        session.remove("Password");
        session.remove("UserId");
        session.remove("Roles");
        PreferenceUtility.writeString(this, "UserId", "0");
        PreferenceUtility.saveUserString(this, "");
        NotificationUtils.removeNotifyStatus(this);
        NotificationUtils.logoutFCMTocken(this);
        EventBus.getDefault().post(new MessageEvent(ConstantHelper.MESSAGE_EVENT_SIGN_OUT, "", null, 0, 0));
        EventBus.getDefault().post(new MessageEventObj(ConstantHelper.MESSAGE_EVENT_REFRESH_MAIL_COUNTER, "", ""));
    }

    public boolean isLogedIn() {
        try {
            return Integer.parseInt(new SessionHelper(this).getStringData(Constants.KEY_USERID)) > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /** The drawer shows the log-out entry only to a logged-in customer. */
    public void bindMenuDrawer() {
        mMenuItems = isLogedIn() ? MenuItem.getListMenu(this) : MenuItem.getListMenuLogout(this);
        mLvMenuDrawer.setAdapter(new MenuDrawerAdapter(this, mMenuItems));
    }

    private void showTab(int itemId) {
        if (mCurrentTab == itemId) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment current = mTabs.get(mCurrentTab);
        if (current != null) {
            transaction.hide(current);
        }
        Fragment fragment = mTabs.get(itemId);
        boolean shownAgain = fragment != null;
        if (fragment == null) {
            fragment = newTabFragment(itemId);
            mTabs.put(itemId, fragment);
            transaction.add(R.id.nav_host_fragment, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitNow();
        mCurrentTab = itemId;
        // Each tab makes its toolbar the action bar when its view is made; a tab shown again
        // takes it back, so that its menu and drawer button work.
        Toolbar toolbar = shownAgain ? findToolbar(fragment.getView()) : null;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar toolbar = findToolbar(((ViewGroup) view).getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    private Fragment newTabFragment(int itemId) {
        switch (itemId) {
            case R.id.navigation_main_home:
                return MainHomeFragment.newInstance();
            case R.id.navigation_main_categories:
                return MainCategoryFragment.newInstance();
            case R.id.navigation_main_account:
                return MainAccountFragment.newInstance();
            case R.id.navigation_main_more:
                return MainMoreViewFragment.newInstance();
            case R.id.navigation_main_mailbox:
                return MainMailBoxFragment.newInstance();
            default:
                return new Fragment();
        }
    }

    private void onClickMenuDrawer(int position) {
        switch (position) {
            case 1:
                mNavView.setSelectedItemId(R.id.navigation_main_home);
                break;
            case 3:
                mNavView.setSelectedItemId(R.id.navigation_main_categories);
                break;
            case 5:
                startActivity(new Intent(this, SelectFieldFilterActivity.class));
                break;
            case 6:
            case 7:
            case 8:
            case 9: {
                int[] docGroupIds = {ConstantHelper.DOCGROUPID_VANBAN, ConstantHelper.DOCGROUPID_CONGVAN,
                        ConstantHelper.DOCGROUPID_UBNDTINH, ConstantHelper.DOCGROUPID_VANBANHOPNHAT};
                Intent intentDocGroup = new Intent(this, DocGroupActivity.class);
                intentDocGroup.putExtra(ConstantHelper.KEY_DOCGROUP_ID, (byte) docGroupIds[position - 6]);
                intentDocGroup.putExtra(ConstantHelper.KEY_DOCGROUP_NAME, mMenuItems.get(position).getName());
                startActivity(intentDocGroup);
                break;
            }
            case 10:
            case 11: {
                Intent intentTCVN = new Intent(this, TCVNActivity.class);
                intentTCVN.putExtra(ConstantHelper.KEY_DOCGROUP_ID, (byte) (position == 10 ? ConstantHelper.DOCGROUPID_TCVN : ConstantHelper.DOCGROUPID_DUTHAO));
                startActivity(intentTCVN);
                break;
            }
            case 13:
            case 15:
            case 16: {
                // The feedback form is a page of the contact screen.
                Intent intentIntroContact = new Intent(this, IntroContactActivity.class);
                intentIntroContact.putExtra(ConstantHelper.KEY_INTRO_CONTACT, position == 13 ? 818 : 886);
                intentIntroContact.putExtra(ConstantHelper.KEY_INTRO_CONTACT_PAGE, position == 16 ? 2 : 0);
                startActivity(intentIntroContact);
                break;
            }
            case 14:
                startActivity(new Intent(this, CommonTermActivity.class));
                break;
            case 18:
                logOut();
                break;
            default:
                break;
        }
    }

    private static class MenuDrawerAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<MenuItem> mItems;

        MenuDrawerAdapter(Context context, List<MenuItem> items) {
            this.mContext = context;
            this.mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return mItems.get(position).getIcon() != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_drawer, parent, false);
            }
            MenuItem item = mItems.get(position);
            ImageView imgIcon = convertView.findViewById(R.id.imgMenuIcon);
            TextView txtName = convertView.findViewById(R.id.txtMenuName);
            txtName.setText(item.getName());
            if (item.getIcon() != 0) {
                imgIcon.setImageResource(item.getIcon());
                imgIcon.setVisibility(View.VISIBLE);
            } else {
                imgIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }
}
