/*
 * Presents a tabbed pager: a ViewPager fed by AccountViewPagerAdapter and linked to a TabLayout,
 * under a toolbar that becomes the activity's action bar. The toolbar's home button opens the
 * host's navigation drawer. Bus events 110 and 109 switch the pager to its first or second page,
 * so other code can change tabs without holding a reference to this fragment. onAttach must run
 * before onCreateView, since initUI reads both mContext and mAppCompatActivity.
 */
package com.torberel.luatvietnam.fragments.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.account.AccountViewPagerAdapter;
import com.torberel.luatvietnam.objects.local.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginMainFragment extends Fragment {

    private EventBus eventBus = EventBus.getDefault();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AccountViewPagerAdapter viewPagerAdapter;
    private Context mContext;
    private AppCompatActivity mAppCompatActivity;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_regist, container, false);
        initUI(view);
        // Registered after initUI so that a delivered event finds viewPager already set.
        eventBus.register(this);
        return view;
    }

    public static LoginMainFragment newInstance() {
        return new LoginMainFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onViewCreated(view, savedInstanceState);

    }

    private void initUI(View view) {
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewPager);
        // The pages are children of this fragment: the activity's fragment manager would look the
        // container up by id in the whole window and could pick another tab's viewPager.
        viewPagerAdapter = new AccountViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Builds the tabs from the adapter's pages and keeps tab taps and swipes in sync.
        tabLayout.setupWithViewPager(viewPager);


        toolbar = (Toolbar) view.findViewById(R.id.toolbarLogin);
        toolbar.setTitle(this.mContext.getResources().getString(R.string.screenName_f_account));
        toolbar.setTitleTextColor(getResources().getColor(R.color.black_color));
        mAppCompatActivity.setSupportActionBar(toolbar);
        // Zero elevation removes the action bar shadow so the toolbar sits flush against the tabs.
        mAppCompatActivity.getSupportActionBar().setElevation(0);
        ActionBar actionBar = mAppCompatActivity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
        drawerLayout = mAppCompatActivity.findViewById(R.id.drawer_layout);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mAppCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any menu items contributed by the activity or other fragments, leaving only the
        // home button set in initUI.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        try {
            switch (event.getMessageEventId()) {
                case 110:
                    viewPager.setCurrentItem(0);
                    break;
                case 109:
                    viewPager.setCurrentItem(1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        super.onDestroyView();
    }
}
