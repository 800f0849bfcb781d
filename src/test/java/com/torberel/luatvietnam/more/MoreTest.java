/*
 * Tests the screens reached from the "more" tab and the side drawer without logging in: the
 * introduction, the contact page with its map, the feedback form and the terms. Each test starts
 * the app and taps either a row of the more tab's list or a drawer position. It then follows the
 * activity that tap starts. What the screen shows is compared with the server store's articles,
 * and submitted feedback is checked against the store's feedback list.
 */
package com.torberel.luatvietnam.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.mores.CommonTermActivity;
import com.torberel.luatvietnam.activities.mores.IntroContactActivity;
import com.torberel.luatvietnam.activities.mores.PolicyActivity;
import com.torberel.luatvietnam.fragments.MainMoreViewFragment;
import com.torberel.luatvietnam.fragments.mores.ArticleContentFragment;
import com.torberel.luatvietnam.fragments.mores.ContactFragment;
import com.torberel.luatvietnam.fragments.mores.HistoryFragment;
import com.torberel.luatvietnam.fragments.mores.MapFragment;
import com.torberel.luatvietnam.host.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Returns the first attached fragment of the class, or null when there is none, so callers
     * that chain getView on the result would fail with a NullPointerException.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** Opens the more tab and taps its row at the given position. */
    private static Activity openFromMoreTab(Activity main, int row) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_main_more);
        AppRunner.advance(100);
        RecyclerView rv = fragment((FragmentActivity) main, MainMoreViewFragment.class).getView().findViewById(R.id.rvViews);
        // The row must already be laid out, or the view holder lookup returns null.
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        return AppRunner.follow(main);
    }

    private static Activity openFromDrawer(Activity main, int position) {
        ((ListView) main.findViewById(R.id.lvMenuDrawer)).performItemClick(null, position, position);
        return AppRunner.follow(main);
    }

    private static String articleShown(FragmentActivity screen) {
        WebView wv = fragment(screen, ArticleContentFragment.class).getView().findViewById(R.id.webviewContent);
        // The wait's result is not asserted; whatever HTML was last handed to loadDataWithBaseURL
        // is returned, and the tests only check that it contains an article's content.
        AppRunner.idleUntil(() -> wv.getVisibility() == View.VISIBLE, 5000);
        return Shadows.shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Reads an article's stored content by id straight from the server store, for comparing with
     * what a WebView received.
     */
    private static String content(int articleId) {
        return AppRunner.server().store().articles.get(articleId).ArticleContent;
    }

    @Test
    public void introductionShowsArticleAndHistory() {
        Activity main = AppRunner.startApp(new Intent());
        IntroContactActivity intro = (IntroContactActivity) openFromMoreTab(main, 0);
        assertEquals("Giới thiệu", intro.getTitle().toString());
        assertTrue(articleShown(intro).contains(content(545)));

        RecyclerView rv = fragment(intro, HistoryFragment.class).getView().findViewById(R.id.rvContents);
        // The history list gets its adapter only after its data arrives, so the test waits for it
        // and then advances so the rows are laid out.
        AppRunner.idleUntil(() -> rv.getAdapter() != null, 5000);
        AppRunner.advance(100);
        // header row + the three history articles of category 672
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(AppRunner.texts(rv).contains("Năm 2000: Thành lập"));

        // the drawer's entry opens the same screen
        assertEquals(818, openFromDrawer(main, 13).getIntent().getIntExtra("KEY_INTRO_CONTACT", 0));
    }

    @Test
    public void contactShowsArticleAndMapMarker() {
        Activity main = AppRunner.startApp(new Intent());
        IntroContactActivity contact = (IntroContactActivity) openFromDrawer(main, 15);
        assertEquals("Liên hệ", contact.getTitle().toString());
        assertTrue(articleShown(contact).contains(content(527)));

        MapFragment map = fragment(contact, MapFragment.class);
        // The map lives in a child fragment of MapFragment, so it is looked up through that
        // fragment's child manager.
        SupportMapFragment support = (SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map);
        // The marker count is checked only once the info view is visible, after the wait up to
        // 5000.
        AppRunner.idleUntil(() -> map.getView().findViewById(R.id.viewInfor).getVisibility() == View.VISIBLE, 5000);
        assertEquals(1, support.getMap().getMarkers().size());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndReachesServerWhenFilled() {
        Activity main = AppRunner.startApp(new Intent());
        // the drawer's "Góp ý" opens the contact screen on its feedback page, "Liên hệ" on the first
        IntroContactActivity contact = (IntroContactActivity) openFromDrawer(main, 16);
        // Drawer position 16 opens the pager on its third page (index 2), and position 15 opens it
        // on the first (index 0).
        assertEquals(2, ((ViewPager) contact.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(0, ((ViewPager) openFromDrawer(main, 15).findViewById(R.id.view_pager)).getCurrentItem());
        AppRunner.advance(100);
        View form = fragment(contact, ContactFragment.class).getView();
        ((TextInputEditText) form.findViewById(R.id.etFullName)).setText("Trần Văn B");
        ((TextInputEditText) form.findViewById(R.id.etEmail)).setText("tranvanb@mail.example");
        ((TextInputEditText) form.findViewById(R.id.etMobile)).setText("0912345678");
        List<JsonObject> stored = AppRunner.server().store().feedbacks;
        // The current size of the feedback list is taken so that growth can be detected without
        // depending on what earlier tests left there.
        int before = stored.size();

        form.findViewById(R.id.btnSubmit).performClick();
        // With the content field empty, the submit sets an error on its layout and nothing reaches
        // the store, even after idling 300.
        AppRunner.idle(300);
        TextInputLayout tilContent = form.findViewById(R.id.tilContent);
        assertNotNull(tilContent.getError());
        assertEquals(before, stored.size());

        ((TextInputEditText) form.findViewById(R.id.etContent)).setText("Đề nghị bổ sung văn bản mới.");
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppRunner.idleUntil(() -> stored.size() > before, 5000));
        // The newest entry in the store is the one just sent, and its Comment and Email fields
        // must match the form.
        JsonObject sent = stored.get(stored.size() - 1);
        assertEquals("Đề nghị bổ sung văn bản mới.", sent.get("Comment").getAsString());
        assertEquals("tranvanb@mail.example", sent.get("Email").getAsString());
        // A valid submit clears the error left by the refused one.
        assertNull(tilContent.getError());
    }

    @Test
    public void termsOpenPolicyPage() {
        Activity main = AppRunner.startApp(new Intent());
        CommonTermActivity terms = (CommonTermActivity) openFromMoreTab(main, 1);
        RecyclerView rv = terms.findViewById(R.id.rvViews);
        AppRunner.advance(100);
        // The second row of the terms list opens the policy page.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        PolicyActivity policy = AppRunner.follow(terms);
        assertEquals("Điều khoản sử dụng", policy.getTitle().toString());
        WebView wv = policy.findViewById(R.id.content_wv);
        assertTrue(Shadows.shadowOf(wv).getLastLoadedUrl().endsWith("quy-uoc-su-dung.htm"));

        // Drawer position 14 leads to the same terms screen as the more tab's second row.
        assertTrue(openFromDrawer(main, 14) instanceof CommonTermActivity);
    }
}
