/*
 * Shows the articles of one category chosen elsewhere. The category id and name come from the
 * launching Intent, or stay 0 and "" when absent. They set the toolbar title, extend the tracked
 * screen name in onResume, and are passed to an ArticleListFragment that fills the content area.
 */
package com.torberel.luatvietnam.activities.articles;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.fragments.articles.ArticleListFragment;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

public class CategoryArticleActivity extends AppCompatActivity {

    private int mCategoryId = 0;
    private String mCategoryName = "";

    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_article);

        Intent intent = getIntent();
        // Each extra is read only when present, so a missing key keeps the field default.
        if (intent.hasExtra(ConstantHelper.KEY_CATEGORY_ID))
            mCategoryId = intent.getIntExtra(ConstantHelper.KEY_CATEGORY_ID, 0);
        if (intent.hasExtra(ConstantHelper.KEY_CATEGORY_NAME))
            mCategoryName = intent.getStringExtra(ConstantHelper.KEY_CATEGORY_NAME);

        initUI();
    }

    @Override
    protected void onResume() {
        // The tracked name is a fixed resource prefix joined directly to the category name, for
        // example the prefix followed by an empty string when no name was passed.
        super.onResume();

        // Track the current screen
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_news_category_list) + mCategoryName);
    }

    private void initUI(){
        // Any failure while setting up the toolbar or fragment is only printed, which can leave
        // the screen without its list.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbarCategories);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mCategoryName);

            ArticleListFragment articleListFragment = ArticleListFragment.newInstance(mCategoryId, mCategoryName );
            // replace removes whatever fragment already sits in the container, so each onCreate
            // installs one fresh list.
            getSupportFragmentManager().beginTransaction().replace(R.id.viewArticleCate, articleListFragment).commit();

        } catch (Exception ex) {ex.printStackTrace(); }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts exactly like the back button, closing this screen.
        onBackPressed();
        return true;
    }
}
