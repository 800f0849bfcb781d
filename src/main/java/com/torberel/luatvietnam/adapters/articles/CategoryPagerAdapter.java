/*
 * Supplies one ArticleListFragment per category in the list, built from that category's id and
 * name, and uses the name as the tab title. The page count follows the list size and is zero when
 * the list is null. setlCategories replaces the list without notifying the pager.
 */
package com.torberel.luatvietnam.adapters.articles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torberel.luatvietnam.fragments.articles.ArticleListFragment;
import com.torberel.luatvietnam.objects.Category;

import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private List<Category> lCategories;

    public List<Category> getlCategories() {
        return lCategories;
    }

    public void setlCategories(List<Category> lCategories) {
        this.lCategories = lCategories;
    }

    public CategoryPagerAdapter(@NonNull FragmentManager fm, List<Category> categories) {
        super(fm);
        this.lCategories = categories;

    }

    @Override
    public Fragment getItem(int position) {
        // Stays null if the list is null or the position is out of range, because that exception
        // is caught and printed here.
        ArticleListFragment fragment = null;
        try {
            Category cate = lCategories.get(position);
            fragment = ArticleListFragment.newInstance(cate.getCategoryId(), cate.getCategoryName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return lCategories == null ? 0: lCategories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions come from the pager and stay below getCount.
        return lCategories.get(position).getCategoryName();
    }
}
