/*
 * Drives the tabs from parallel arrays: the position picks an id and the title at the same index,
 * so each id array and its title array must stay the same length. Any group id other than 3 gets
 * the effect-status tabs.
 */
package com.torberel.luatvietnam.adapters.mores;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torberel.luatvietnam.fragments.homes.TCVNFragment;

/**
 * Tabs of TCVNActivity: one TCVNFragment per doc type 61 to 64 for group 3, per effect status
 * 0 (all), 11, 12 for group 10. Pages are kept, so a tab keeps the filter it adopted.
 */
public class TCVNPagerAdapter extends FragmentPagerAdapter {
    private static final int[] TCVN_DOCTYPE_IDS = {61, 62, 63, 64};
    private static final String[] TCVN_TITLES = {"TCVN", "QCVN", "TCN", "TCXDVN"};
    private static final int[] DUTHAO_EFFECTSTATUS_IDS = {0, 11, 12};
    private static final String[] DUTHAO_TITLES = {"TẤT CẢ", "ĐÃ THÔNG QUA", "CHƯA THÔNG QUA"};
    private int mDocGroupId;

    public TCVNPagerAdapter(FragmentManager fm, int docGroupId) {
        super(fm);
        mDocGroupId = docGroupId;
    }

    @Override
    public Fragment getItem(int position) {
        if (mDocGroupId == 3) {
            // The filter that this group does not use is passed as -1.
            return TCVNFragment.newInstance(mDocGroupId, TCVN_DOCTYPE_IDS[position], -1);
        }
        return TCVNFragment.newInstance(mDocGroupId, -1, DUTHAO_EFFECTSTATUS_IDS[position]);
    }

    @Override
    public int getCount() {
        // The count is the length of the id array, which keeps getItem and getPageTitle within
        // bounds.
        return mDocGroupId == 3 ? TCVN_DOCTYPE_IDS.length : DUTHAO_EFFECTSTATUS_IDS.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mDocGroupId == 3 ? TCVN_TITLES[position] : DUTHAO_TITLES[position];
    }
}
