/*
 * Supplies the article detail pager with its pages, each an ArticleContentFragment built from one
 * article's id and the category name given at construction.
 */
package com.torberel.luatvietnam.adapters.news;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torberel.luatvietnam.fragments.news.ArticleContentFragment;
import com.torberel.luatvietnam.objects.Article;

import java.util.List;

public class ArticleDetailPaperAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private List<Article> l_ArticleId;
    private String categoryName;

    public ArticleDetailPaperAdapter(Context context, FragmentManager fm, List<Article> l_id, String cate) {
        super(fm);
        mContext = context;
        l_ArticleId = l_id;
        categoryName = cate;
    }

    @Override
    public Fragment getItem(int position) {
        return ArticleContentFragment.newInstance(l_ArticleId.get(position).getArticleId(), categoryName);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getCount() {
        // Only one page is reported, so the pager only asks getItem for position 0 and the list
        // needs at least one article.
        return 1;
    }
}
