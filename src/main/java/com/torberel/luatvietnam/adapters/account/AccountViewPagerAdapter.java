/*
 * Supplies a ViewPager with two fragment pages and picks both the fragment and its tab label from
 * the position alone.
 */
package com.torberel.luatvietnam.adapters.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torberel.luatvietnam.fragments.account.LoginFragment;
import com.torberel.luatvietnam.fragments.account.RegisterFragment;

/**
 * The two tabs of the logged-out account screen: log in (0) and register (1).
 */
public class AccountViewPagerAdapter extends FragmentStatePagerAdapter {

    public AccountViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 1, not only 0, falls through to the login page; getCount keeps
        // positions at 0 and 1.
        if (position == 1)
            return RegisterFragment.newInstance();
        return LoginFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position test as getItem, so each page and its label stay paired.
        return position == 1 ? "ĐĂNG KÝ" : "ĐĂNG NHẬP";
    }
}
