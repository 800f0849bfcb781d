package com.torberel.luatvietnam.activities.news;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.news.ArticleDetailPaperAdapter;
import com.torberel.luatvietnam.fragments.news.ArticleContentFragment;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.docdetail.exts.EBMessageEvent;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.StringHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one news article ("Article" extra and the category name) through ArticleDetailPaperAdapter and
 * answers the EventBus messages of news.ArticleContentFragment.
 */
public class ArticleDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int FONT_SIZE_MIN = 12;
    private static final int FONT_SIZE_MAX = 28;

    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private LinearLayout mViewFontSize;
    private String mCategoryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        try {
            Article article = (Article) getIntent().getSerializableExtra(ConstantHelper.KEY_ARTICLE);
            if (getIntent().hasExtra(ConstantHelper.KEY_CATEGORY_NAME))
                mCategoryName = getIntent().getStringExtra(ConstantHelper.KEY_CATEGORY_NAME);

            mToolbar = findViewById(R.id.toolbarArticleDetail);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");

            mViewFontSize = findViewById(R.id.viewFontSize);
            findViewById(R.id.btnFontSize).setOnClickListener(this);
            findViewById(R.id.btnFontSmaller).setOnClickListener(this);
            findViewById(R.id.btnFontBigger).setOnClickListener(this);

            List<Article> lArticles = new ArrayList<>();
            lArticles.add(article);
            mViewPager = findViewById(R.id.viewPagerArticle);
            mViewPager.setAdapter(new ArticleDetailPaperAdapter(this, getSupportFragmentManager(), lArticles, mCategoryName));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFontSize:
                mViewFontSize.setVisibility(mViewFontSize.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btnFontSmaller:
                changeFontSize(-2);
                break;
            case R.id.btnFontBigger:
                changeFontSize(2);
                break;
            default:
                break;
        }
    }

    private void changeFontSize(int step) {
        int size = Math.max(FONT_SIZE_MIN, Math.min(FONT_SIZE_MAX, StringHelper.getFontSize(this) + step));
        PreferenceUtility.writeInteger(this, PreferenceUtility.KEY_FONT_SIZE, size);
        EBMessageEvent e = new EBMessageEvent();
        e.MessageTypeId = ConstantHelper.EVENBUS_MESSAGETYPE_ID_CHANGE_FONTSIZE_ARTICLE;
        EventBus.getDefault().post(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent event) {
        switch (event.MessageTypeId) {
            case ConstantHelper.EVENBUS_MESSAGETYPE_ID_WEBVIEW_SCROLL:
                mViewFontSize.setVisibility(View.GONE);
                break;
            case ConstantHelper.EVENBUS_MESSAGETYPE_ID_SHOW_TITLE:
                getSupportActionBar().setTitle(event.Title);
                break;
            case ConstantHelper.EVENBUS_MESSAGETYPE_ID_HIDE_TITLE:
                getSupportActionBar().setTitle("");
                break;
            case ConstantHelper.EVENBUS_MESSAGETYPE_FINISH:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment's own request code comes back in the low 16 bits.
        if ((requestCode & 0xffff) == ArticleContentFragment.PERMISSION_STORE_CODE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EBMessageEvent e = new EBMessageEvent();
            e.MessageTypeId = ConstantHelper.MESSAGE_EVENT_WRITE_STORE;
            EventBus.getDefault().post(e);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
