package com.torberel.luatvietnam.activities;

import android.content.Context;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.commons.Constants;
import com.torberel.luatvietnam.objects.locals.MenuItem;
import com.torberel.luatvietnam.utils.SessionHelper;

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
        if (fragment == null) {
            fragment = newTabFragment(itemId);
            mTabs.put(itemId, fragment);
            transaction.add(R.id.nav_host_fragment, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitNow();
        mCurrentTab = itemId;
    }

    private Fragment newTabFragment(int itemId) {
        return new Fragment();
    }

    private void onClickMenuDrawer(int position) {
        switch (position) {
            case 1:
                mNavView.setSelectedItemId(R.id.navigation_main_home);
                break;
            case 3:
                mNavView.setSelectedItemId(R.id.navigation_main_categories);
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
