/*
 * Drives the app under Robolectric through its news screens: the news tab of the bottom bar with
 * its category tabs and paged article lists, the other-categories screen, article detail (links,
 * downloads, the locally kept copy and font size), and news search with voice input and key
 * history. Each test starts the app through AppRunner and reaches each next screen by passing the
 * launching activity to AppRunner.follow. Views are checked against records in the server's Store.
 * The helpers share one pattern: wait until an adapter holds an exact row count, then advance time
 * so the rows are laid out before they are touched.
 */
package com.torberel.luatvietnam.news;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.articles.CategoryArticleActivity;
import com.torberel.luatvietnam.activities.articles.ListCategoryArticleOtherActivity;
import com.torberel.luatvietnam.activities.articles.SearchArticleActivity;
import com.torberel.luatvietnam.activities.homes.SpeechToTextActivity;
import com.torberel.luatvietnam.activities.news.ArticleDetailActivity;
import com.torberel.luatvietnam.adapters.homes.ArticleListAdapter;
import com.torberel.luatvietnam.adapters.homes.SearchKeyHistoryAdapter;
import com.torberel.luatvietnam.host.AppRunner;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.realm.Helper.LawRealmHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.Models;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /** The app's start, then the news item of the bottom bar. */
    private static AppCompatActivity openNewsTab() {
        // The cast assumes startApp lands on an AppCompatActivity. The method returns that same
        // main activity, because the news tab opens inside it rather than as a new screen.
        AppCompatActivity main = (AppCompatActivity) AppRunner.startApp(new Intent());
        main.findViewById(R.id.navigation_main_categories).performClick();
        return main;
    }

    /**
     * Asserts that the adapter is set and holds exactly `rows` items before the wait ends, then
     * advances 100 so new rows are laid out before a caller scrolls or taps. Because the count
     * must be exact, a page with more or fewer rows fails here rather than passing early. It
     * returns the same view so calls can nest, as in tap(loaded(cates, 9), 8).
     */
    private static RecyclerView loaded(RecyclerView rv, int rows) {
        assertTrue(AppRunner.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows, 5000));
        AppRunner.advance(100);
        return rv;
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a row that is not
     * laid out, and the click below would then throw. The 100 advance lets the scroll take effect.
     */
    private static void tap(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        AppRunner.advance(100);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static RecyclerView firstTabArticles(AppCompatActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tabs are filled after the screen opens, so the test waits for at least one before
        // touching the pager.
        assertTrue(AppRunner.idleUntil(() -> tabs.getTabCount() > 0, 5000));
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The cast assumes the pager's adapter builds Fragment pages. getView is used on page 0,
        // whose article list must then hold one page of 20 rows.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        return loaded(page.getView().findViewById(R.id.rvArticles), 20);
    }

    @Test
    public void newsTabListsTopCategoriesPagesArticlesAndOpensOtherCategories() {
        AppCompatActivity main = openNewsTab();
        RecyclerView articles = firstTabArticles(main);
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> names = new ArrayList<>();
        // Collects the tab titles in order, so the assertion below pins both the four top
        // categories and their order.
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("Tin mới nhất", "Tin văn bản mới", "Tin pháp luật", "Media luật"), names);

        // the newest-news tab holds 92 articles: scrolling to the end of a page asks for the next one
        articles.scrollToPosition(19);
        // The expected count goes from 20 to 40, so the next page is appended to the list rather
        // than replacing it.
        loaded(articles, 40);

        // The popup button on the main screen is the way into the other-categories list.
        main.findViewById(R.id.btnMenuPopup).performClick();
        ListCategoryArticleOtherActivity other = AppRunner.follow(main);
        // 512, 186, 230 (expanded) with 231-233, 627, 240 (collapsed)
        RecyclerView cates = loaded(other.findViewById(R.id.rvListCates), 8);
        // Taps row 7, the last of the eight, after which the test expects nine rows. The new row
        // at index 8 is then tapped to open its category.
        tap(cates, 7);
        tap(loaded(cates, 9), 8);
        CategoryArticleActivity category = AppRunner.follow(other);
        // The action bar title ties the tapped row to its category. The category screen must then
        // list 8 articles.
        assertEquals("Tư vấn doanh nghiệp", category.getSupportActionBar().getTitle());
        loaded(category.findViewById(R.id.rvArticles), 8);
    }

    @Test
    public void articleOpensWithItsContentAndIsKeptForLaterReading() {
        AppCompatActivity main = openNewsTab();
        RecyclerView articles = firstTabArticles(main);
        // Takes the id from the adapter's first article before tapping it, so the matching server
        // record can be read from store.articles by that id.
        int id = ((ArticleListAdapter) articles.getAdapter()).getlArticles().get(0).getArticleId();
        tap(articles, 0);
        Activity detail = AppRunner.follow(main);
        assertTrue(detail instanceof ArticleDetailActivity);
        Store store = AppRunner.server().store();
        Models.Article expected = store.articles.get(id);
        TextView title = detail.findViewById(R.id.txtArticleDetailTitle);
        // The title is filled asynchronously, so the check waits for it instead of reading it
        // once.
        assertTrue(AppRunner.idleUntil(() -> expected.Title.equals(title.getText().toString()), 5000));
        // Reads the HTML last given to the WebView through loadDataWithBaseURL. The link checks
        // below search this same string.
        String page = shadowOf((WebView) detail.findViewById(R.id.wvArticleDetailContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Bài viết tổng hợp các quy định hiện hành về " + expected.Topic));
        // Opening the article must also be reported to the server. The wait looks for a view-log
        // entry with this article's id.
        assertTrue(AppRunner.idleUntil(() -> logged(store, expected.ArticleId), 5000));

        // a link to a document in the text opens the document by the id in its address
        Matcher link = Pattern.compile("href=\"([^\"]+-(\\d+)-d1\\.html)\"").matcher(page);
        // Group 1 is the whole href and group 2 the digits before -d1.html. For example, an href
        // ending in -123-d1.html must start a screen whose DOCID extra is 123.
        assertTrue(link.find());
        WebView content = detail.findViewById(R.id.wvArticleDetailContent);
        // Calls the WebView client's shouldOverrideUrlLoading directly, as the WebView would on a
        // tap. Only the activity it starts is checked, not its return value.
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, link.group(1));
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so the article-link check below sees only what that link starts.
        assertEquals(Integer.parseInt(link.group(2)), shadowOf(detail).getNextStartedActivity().getIntExtra("DOCID", 0));
        // a link to another article opens that article
        Matcher other = Pattern.compile("href=\"([^\"]+-(\\d+)-article\\.html)\"").matcher(page);
        assertTrue(other.find());
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, other.group(1));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The article link opens another ArticleDetailActivity, and its serialized Article extra
        // must carry the id from the href.
        assertEquals(Integer.parseInt(other.group(2)), ((Article) opened.getSerializableExtra("Article")).getArticleId());
        // a file link asks for storage; once it is granted the screen (EB 111) has the fragment download it
        String file = AppRunner.server().baseUrl() + "uploaded/bieu-mau.doc";
        // The file URL is built from the test server's base URL, so the download request can be
        // matched against it exactly.
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, file);
        // No system dialog runs under Robolectric, so the test reads the permission request the
        // link raised and answers it as granted by calling onRequestPermissionsResult directly.
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first queued DownloadManager request must point at the same URL that was tapped.
        assertEquals(file, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // The article is also read back from the local Realm store by id; it must exist and carry
        // the server's title.
        Article kept = LawRealmHelper.getArticleById(detail, expected.ArticleId);
        assertNotNull(kept);
        assertEquals(expected.Title, kept.getTitle());

        // A+ stores a larger size and the fragment (EB 21) draws the title with it: 16 + 2 + 4
        detail.findViewById(R.id.btnFontSize).performClick();
        detail.findViewById(R.id.btnFontBigger).performClick();
        // The idle lets the size change reach the fragment before the title is measured.
        AppRunner.idle(100);
        // getTextSize is in pixels, and dividing by scaledDensity turns it back into sp, so the
        // result is compared with 22 within 0.01.
        assertEquals(22f, title.getTextSize() / detail.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    /**
     * Reads articleViewLogs while holding the store's monitor, the same lock the other helpers
     * take before reading Store collections. It matches any log object whose ArticleId equals the
     * id.
     */
    private static boolean logged(Store store, int articleId) {
        synchronized (store) {
            return store.articleViewLogs.stream().anyMatch(o -> o.get("ArticleId").getAsInt() == articleId);
        }
    }

    @Test
    public void newsSearchFromHomeEventListsMatchingArticlesAndTakesVoiceInput() {
        AppCompatActivity main = (AppCompatActivity) AppRunner.startApp(new Intent());
        // what the home tab posts for a category's "more"
        EventBus.getDefault().post(new MessageEventObj(1234, "Tin mới nhất", R.id.navigation_main_categories));
        // Posting the event alone, with no click, must switch the bottom bar to the news item.
        assertEquals(R.id.navigation_main_categories, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
        // Waits for the first tab's 20 articles, so the news screen is ready before its toolbar
        // menu is used.
        firstTabArticles(main);

        ((Toolbar) main.findViewById(R.id.toolbarCategories)).getMenu().performIdentifierAction(R.id.searchNews, 0);
        SearchArticleActivity search = AppRunner.follow(main);
        TextView counter = search.findViewById(R.id.tvResultCounter);
        // the mic asks SpeechToTextActivity (request 110) and searches what it heard
        search.findViewById(R.id.search_close_btn).performClick();
        // Tapping the SearchView's close button on an empty box starts a screen for a result, and
        // that intent must target SpeechToTextActivity.
        Intent voice = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(SpeechToTextActivity.class.getName(), voice.getComponent().getClassName());
        // Feeds back RESULT_OK with a one-phrase EXTRA_RESULTS list, standing in for what the
        // voice screen returns.
        shadowOf(search).receiveResult(voice, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("bảo hiểm"))));
        // Any counter text except one starting with "Có 0" passes, so the spoken query is checked
        // only for having matches.
        assertTrue(AppRunner.idleUntil(() -> counter.getText().toString().startsWith("Có ")
                && !counter.getText().toString().startsWith("Có 0"), 5000));

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("thuế", true);
        // setQuery with submit set to true runs the search, and the counter must then report
        // exactly 24 matches.
        assertTrue(AppRunner.idleUntil(() -> counter.getText().toString().equals("Có 24 kết quả phù hợp"), 5000));
        RecyclerView results = loaded(search.findViewById(R.id.rvResults), 20);
        // The first page shows 20 of the 24 results. Scrolling to row 19 asks for the rest, which
        // brings the list to 24.
        results.scrollToPosition(19);
        loaded(results, 24);

        // the key is kept in the search history, which shows when the screen is opened again
        ((Toolbar) main.findViewById(R.id.toolbarCategories)).getMenu().performIdentifierAction(R.id.searchNews, 0);
        // A fresh search screen is opened from the same toolbar action, so it has to read the
        // history that was stored.
        SearchArticleActivity again = AppRunner.follow(main);
        RecyclerView keys = again.findViewById(R.id.rvSuggestKeys);
        // The history adapter may fill after the screen opens, so the wait looks for thuế anywhere
        // in the list.
        assertTrue(AppRunner.idleUntil(() -> ((SearchKeyHistoryAdapter) keys.getAdapter()).getlSearchKeyHistories().stream()
                .anyMatch(k -> "thuế".equals(k.getData())), 5000));
        assertEquals(View.VISIBLE, keys.getVisibility());
    }
}
