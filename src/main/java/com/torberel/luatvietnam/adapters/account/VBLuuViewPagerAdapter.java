package com.torberel.luatvietnam.adapters.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torberel.luatvietnam.fragments.account.SavedDocFragment;
import com.torberel.luatvietnam.objects.Customer;

/**
 * Five tabs of saved documents. Each page is a SavedDocFragment built from a group id.
 */
public class VBLuuViewPagerAdapter extends FragmentStatePagerAdapter {

    private Customer customer;

    public VBLuuViewPagerAdapter(@NonNull FragmentManager fm, Customer c) {
        super(fm);
        this.customer = c;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the first tab receives the customer. Any position outside 0 to 4 gets null.
        if (position == 0)
            return SavedDocFragment.newInstance(0, customer);
        else if (position == 1)
            return SavedDocFragment.newInstance(1);
        else if (position == 2)
            return SavedDocFragment.newInstance(3);
        else if (position == 3)
            return SavedDocFragment.newInstance(5);
        else if (position == 4)
            return SavedDocFragment.newInstance(10);


        return null;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 to 4 are requested, because getCount is 5. Any other position gets an
        // empty title.
        if (position == 0)
            return "TẤT CẢ";
        else if (position == 1)
            return "VĂN BẢN PHÁP LUẬT";
        else if (position == 2)
            return "TIÊU CHUẨN VIỆT NAM";
        else if (position == 3)
            return "VĂN BẢN HỢP NHẤT";
        else if (position == 4)
            return "DỰ THẢO";

        return "";
    }
}
