/*
 * Builds the pages and tab titles of a ViewPager in two modes chosen by the type passed in.
 * getItem, getPageTitle and getCount all branch on the same test, TypeView == 818, so each mode's
 * pages, titles and count line up; any type other than 818 gets the three-page layout.
 */
package com.torberel.luatvietnam.adapters.mores;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.fragments.mores.ArticleContentFragment;
import com.torberel.luatvietnam.fragments.mores.ContactFragment;
import com.torberel.luatvietnam.fragments.mores.HistoryFragment;
import com.torberel.luatvietnam.fragments.mores.MapFragment;
import com.torberel.luatvietnam.utils.ConstantHelper;

/**
 * Pages of IntroContactActivity. 818: the introduction article and the company history; otherwise
 * the contact article, the map and the feedback form.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    /**
     * The initial 818 is overwritten in the constructor, so the stored type is always the
     * caller's.
     */
    private int TypeView = 818;

    public PagerAdapter(Context context, FragmentManager fm, int typeView) {
        super(fm);
        mContext = context;
        TypeView = typeView;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The screen's types (818/886) stand for the fixed articles the fragment asks for.
            return ArticleContentFragment.newInstance(TypeView == 818 ? ConstantHelper.ARTICLE_INTRO : ConstantHelper.ARTICLE_CONTACT);
        } else if (TypeView == 818) {
            return HistoryFragment.newInstance();
        } else if (position == 1) {
            return MapFragment.newInstance();
        }
        return ContactFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are resource ids indexed by position, and each array's length matches getCount
        // for its mode; for example, position 2 in the non-818 mode reads R.string.menu_gop_y.
        int[] titles = TypeView == 818 ? new int[]{R.string.title_more_gt, R.string.title_more_history}
                : new int[]{R.string.title_more_lh, R.string.title_more_map, R.string.menu_gop_y};
        return mContext.getResources().getString(titles[position]);
    }

    @Override
    public int getCount() {
        return TypeView == 818 ? 2 : 3;
    }
}
