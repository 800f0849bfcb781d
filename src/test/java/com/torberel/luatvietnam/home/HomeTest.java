/*
 * Exercises the home screen and the screens it opens: the home list's news block and
 * document-group blocks, the group screen's paged list and filter form, the drawer's group and
 * standards entries, and the upgrade prompt driven by the server's version flags. Each test starts
 * the app through AppRunner, reads the expected data straight from the replacement server's store,
 * and compares it with what the views bind or the intents carry. Robolectric only records started
 * activities, so tests build each one from its recorded intent and hand results back themselves.
 * One server serves the whole run, so the @After hook puts back every server field the tests
 * change.
 */
package com.torberel.luatvietnam.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.activities.homes.BoxMultipleSelectActivity;
import com.torberel.luatvietnam.activities.homes.DocGroupActivity;
import com.torberel.luatvietnam.activities.homes.FilterDocActivity;
import com.torberel.luatvietnam.activities.homes.SearchHomeActivity;
import com.torberel.luatvietnam.activities.homes.TCVNActivity;
import com.torberel.luatvietnam.activities.homes.UpgradeAppActivity;
import com.torberel.luatvietnam.activities.news.ArticleDetailActivity;
import com.torberel.luatvietnam.adapters.homes.DocAdapter;
import com.torberel.luatvietnam.adapters.homes.SelectMultipleAdapter;
import com.torberel.luatvietnam.host.AppRunner;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.EffectStatus;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.SessionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import apiserver.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Without this reset a later test would see the newer version's prompt, a forced upgrade or
     * the service-package role set by an earlier test.
     */
    @After
    public void resetServer() {
        AppRunner.server().version = "1.2.0";
        AppRunner.server().upgradeRequired = false;
        nguyenvana().roles = "";
    }

    /**
     * Finds the seeded customer by name under the store's lock; get() throws if the seed has no
     * such customer, failing the test at once.
     */
    private static Models.Customer nguyenvana() {
        synchronized (AppRunner.server().store()) {
            return AppRunner.server().store().customers.values().stream().filter(c -> "nguyenvana".equals(c.CustomerName)).findFirst().get();
        }
    }

    /** The home list once the server's blocks are bound: the news block and one block per group. */
    private static RecyclerView homeList(Activity main) {
        RecyclerView rv = main.findViewById(R.id.rvArticleHomes);
        // Seven items means one news block plus one block per group, six groups in the seeded
        // data; the wait also covers the adapter being set only after the network replies.
        assertTrue(AppRunner.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7, 5000));
        return rv;
    }

    private static ViewGroup row(RecyclerView rv, int position) {
        // Scrolling and moving the clock 100 ms make the RecyclerView bind the row, since
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        rv.scrollToPosition(position);
        AppRunner.advance(100);
        return (ViewGroup) rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The documents a TCVNFragment list shows once its first page is in. */
    private static List<Docs> listed(RecyclerView rv, int count) {
        // Waits for exactly count documents, so a caller passing 40 waits for the second page to
        // be appended rather than reading the first page again.
        assertTrue(AppRunner.idleUntil(() -> rv.getAdapter().getItemCount() == count, 5000));
        return ((DocAdapter) rv.getAdapter()).getlDocs();
    }

    /**
     * Newest by issue date, falling back to the creation time when IssueDate is null, with DocId
     * breaking ties so the pick is the same on every run.
     */
    private static Models.Doc newestDoc(int docGroupId) {
        return AppRunner.server().store().docs.values().stream().filter(d -> d.DocGroupId == docGroupId)
                .max(Comparator.comparing((Models.Doc d) -> d.IssueDate != null ? d.IssueDate : d.CrDateTime)
                        .thenComparing(d -> d.DocId)).get();
    }

    @Test
    public void homeShowsNewestNewsAndDocumentsAndOpensTheirScreens() {
        // Started with no extras, as from the launcher; startApp returns the screen SplashActivity
        // opened.
        Activity main = AppRunner.startApp(new Intent());
        ShadowActivity shadow = shadowOf(main);
        RecyclerView rv = homeList(main);
        // the app's own version: no upgrade prompt
        assertNull(shadow.getNextStartedActivity());

        // Articles in a category marked Hidden must not appear; the newest remaining one by
        // PublishTime, ties broken by ArticleId, is the one the news block must show first.
        List<Models.Category> hidden = AppRunner.server().store().categories;
        Models.Article article = AppRunner.server().store().articles.values().stream()
                .filter(a -> hidden.stream().noneMatch(c -> c.Hidden && c.CategoryId == a.CategoryId))
                .max(Comparator.comparing((Models.Article a) -> a.PublishTime).thenComparing(a -> a.ArticleId)).get();
        ViewGroup news = row(rv, 0);
        assertTrue(AppRunner.texts(news).contains(article.Title));
        ((RecyclerView) news.findViewById(R.id.rvHViews)).getChildAt(0).performClick();
        // The click only records an intent, so the test reads it back and checks the article it
        // carries.
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(article.ArticleId, ((Article) intent.getSerializableExtra("Article")).getArticleId());

        // The block at position 1 pairs with docGroups entry 0 and group id 1, and its first row
        // must be that group's newest document.
        Models.Doc doc = newestDoc(1);
        ViewGroup group = row(rv, 1);
        assertEquals(AppRunner.server().store().docGroups.get(0).DocGroupName, ((TextView) group.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(AppRunner.texts(group).contains(doc.DocName));
        ((ViewGroup) group.findViewById(R.id.viewAritles)).getChildAt(0).performClick();
        intent = shadow.getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(doc.DocId, intent.getIntExtra("DOCID", 0));

        main.findViewById(R.id.btnSpeectToText).performClick();
        intent = shadow.getNextStartedActivity();
        // The microphone button opens the search screen with the speech flag set instead of
        // listening on the home screen.
        assertEquals(SearchHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(ConstantHelper.KEY_SPEECH_TO_TEXT, false));

        // a category's "more" switches the bottom bar to the news tab
        row(rv, 0).findViewById(R.id.btnMore).performClick();
        // The news block's "more" is handled by the main screen's bottom bar, not by starting
        // another activity.
        assertEquals(R.id.navigation_main_categories, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void groupMoreListsThatGroupsDocumentsAndPagesOnScroll() {
        // a service package: the filter's "Tình trạng hiệu lực" opens its picker
        nguyenvana().roles = "TC";
        // The role is set on the server before logging in, so the log-in reply carries it into the
        // session.
        Activity main = AppRunner.startAppLoggedIn("nguyenvana", "matkhau123");
        SessionHelper session = new SessionHelper(main);
        // The log-in reply arrives asynchronously; until it writes Roles into the session the
        // screen would act as for a customer without a package.
        assertTrue(AppRunner.idleUntil(() -> "TC".equals(session.getStringData("Roles")), 5000));
        row(homeList(main), 1).findViewById(R.id.btnMore).performClick();
        // follow builds the DocGroupActivity the "more" button asked for, and its title must be
        // the first group's name.
        DocGroupActivity screen = AppRunner.follow(main);
        assertEquals(AppRunner.server().store().docGroups.get(0).DocGroupName, screen.getTitle().toString());

        RecyclerView rv = screen.findViewById(R.id.rvDocGroups);
        // Paging traced by counts: the first page brings 20, scrolling to row 19 loads 20 more,
        // and scrolling to row 39 brings the last 10, for the 50 documents of group 1.
        assertEquals(newestDoc(1).DocId, listed(rv, 20).get(0).getDocId());
        rv.scrollToPosition(19);
        listed(rv, 40);
        rv.scrollToPosition(39);
        List<Docs> docs = listed(rv, 50);
        // the last, short page ends the paging
        rv.scrollToPosition(49);
        // Half a second lets any further request return; the count staying at 50 shows nothing was
        // appended after the short page.
        AppRunner.idle(500);
        assertEquals(50, rv.getAdapter().getItemCount());
        // A set of ids catches a page fetched twice, which would keep the list at 50 rows but give
        // fewer distinct ids.
        HashSet<Integer> ids = new HashSet<>();
        for (Docs d : docs) {
            assertEquals(1, d.getDocGroupId());
            ids.add(d.getDocId());
        }
        assertEquals(50, ids.size());

        // the effect status picked in the filter reaches the list
        long kept = AppRunner.server().store().docs.values().stream().filter(d -> d.DocGroupId == 1 && d.EffectStatusId == 1).count();
        // kept between 1 and 49 makes the filter check meaningful: it must leave some rows and
        // drop others.
        assertTrue(kept > 0 && kept < 50);
        filterBy(screen, 1, EffectStatus::getEffectStatusId, 1); // Tình trạng hiệu lực: Còn hiệu lực
        // At most one page is shown after filtering, so the wait is for the smaller of 20 and the
        // matching count; 12 matches wait for 12 rows and 35 for 20.
        for (Docs d : listed(rv, (int) Math.min(20, kept))) {
            assertEquals(1, d.getEffectStatusId());
        }

        // offline the picker's list never comes: typing in its search box and Done still work
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the filter and picker are still built by hand from the recorded
        // intents; form row 1 is the effect-status row.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.filterDocGroup));
        FilterDocActivity filter = Robolectric.buildActivity(FilterDocActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        // The window is laid out so the form's rows have view holders that can be clicked.
        AppRunner.layout(filter);
        ((RecyclerView) filter.findViewById(R.id.rvDocFilters)).findViewHolderForAdapterPosition(1).itemView.performClick();
        BoxMultipleSelectActivity picker = Robolectric.buildActivity(BoxMultipleSelectActivity.class, shadowOf(filter).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) picker.findViewById(R.id.etSearch)).setText("Còn");
        assertTrue(shadowOf(picker).clickMenuItem(R.id.actionDone));
        // Done must still return RESULT_OK when only search text was typed and no options ever
        // loaded.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void drawerOpensGroupScreensAndTcvnTabsShowOnlyTheirDocType() {
        Activity main = AppRunner.startApp(new Intent());
        ListView drawer = main.findViewById(R.id.lvMenuDrawer);
        // Drawer rows 6 to 9 open group screens for group ids 1, 6, 2 and 5 in that order; the id
        // travels as a byte extra, so it is read back with getByteExtra.
        int[] groups = {1, 6, 2, 5};
        for (int i = 0; i < groups.length; i++) {
            // A null view still reaches the list's item-click listener with the given position and
            // id.
            drawer.performItemClick(null, 6 + i, 6 + i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(DocGroupActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(groups[i], intent.getByteExtra(ConstantHelper.KEY_DOCGROUP_ID, (byte) 0));
        }

        // Row 10 opens TCVNActivity with four tabs, and every document listed on tab 1 must have
        // doc type 62.
        drawer.performItemClick(null, 10, 10);
        TCVNActivity tcvn = AppRunner.follow(main);
        ViewPager pager = tcvn.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        for (Docs d : listed(page(tcvn, 1), 20)) {
            assertEquals(62, d.getDocTypeId());
        }

        // Row 11 also opens a TCVNActivity; every document on its tab 2 must have group 10 and
        // effect status 12.
        drawer.performItemClick(null, 11, 11);
        TCVNActivity drafts = AppRunner.follow(main);
        ((ViewPager) drafts.findViewById(R.id.view_pager)).setCurrentItem(2);
        for (Docs d : listed(page(drafts, 2), 20)) {
            assertEquals(10, d.getDocGroupId());
            assertEquals(12, d.getEffectStatusId());
        }
    }

    /** The filter's field picker lists the fields that standards carry; one keeps that field's standards of the tab's type. */
    @Test
    public void tcvnFilterByFieldListsThatFieldsStandards() {
        Activity main = AppRunner.startApp(new Intent());
        ((ListView) main.findViewById(R.id.lvMenuDrawer)).performItemClick(null, 10, 10);
        TCVNActivity tcvn = AppRunner.follow(main);
        ((ViewPager) tcvn.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The first page must be in before the filter opens, so the later wait sees the filtered
        // list and not the first load.
        listed(page(tcvn, 1), 20);
        // The field is taken from an existing group-3, type-62 document, so at least one standard
        // matches, and the expected set is every such document in that field.
        int fieldId = AppRunner.server().store().docs.values().stream().filter(d -> d.DocGroupId == 3 && d.DocTypeId == 62)
                .findFirst().get().FieldId;
        Set<Integer> expected = AppRunner.server().store().docs.values().stream()
                .filter(d -> d.DocGroupId == 3 && d.DocTypeId == 62 && d.FieldId == fieldId).map(d -> d.DocId).collect(Collectors.toSet());

        filterBy(tcvn, 0, Field::getFieldId, fieldId); // Lĩnh vực hoạt động
        // Compared as id sets: order is ignored, but every expected document must be listed and
        // nothing else.
        assertEquals(expected, listed(page(tcvn, 1), expected.size()).stream().map(Docs::getDocId).collect(Collectors.toSet()));
    }

    /** Opens the screen's filter form, picks the item of that id in the picker of the form's row, and applies the form. */
    @SuppressWarnings("unchecked")
    private static <T> void filterBy(Activity screen, int formRow, Function<T, Integer> idOf, int id) {
        // The filter menu item starts FilterDocActivity for a result; the recorded intent is used
        // both to build the form and to deliver its result back.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.filterDocGroup));
        ShadowActivity.IntentForResult filterIntent = shadowOf(screen).getNextStartedActivityForResult();
        FilterDocActivity filter = Robolectric.buildActivity(FilterDocActivity.class, filterIntent.intent).setup().get();
        RecyclerView form = filter.findViewById(R.id.rvDocFilters);
        AppRunner.layout(filter);
        // Clicking a form row starts that row's picker, which is again only recorded.
        form.findViewHolderForAdapterPosition(formRow).itemView.performClick();
        ShadowActivity.IntentForResult pickerIntent = shadowOf(filter).getNextStartedActivityForResult();
        BoxMultipleSelectActivity picker = Robolectric.buildActivity(BoxMultipleSelectActivity.class, pickerIntent.intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.rvContents);
        // The picker's options come from the network, so the wait is for a non-empty adapter.
        assertTrue(AppRunner.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0, 5000));
        // Maps every option through idOf and finds the wanted id's index; -1 means the picker does
        // not offer it, which the next assert catches.
        int row = ((SelectMultipleAdapter<T>) rows.getAdapter()).getlObjects().stream().map(idOf).collect(Collectors.toList()).indexOf(id);
        assertTrue(row >= 0);
        // Scrolling and laying out again bind the row at that index before it is clicked.
        rows.scrollToPosition(row);
        AppRunner.layout(picker);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(shadowOf(picker).clickMenuItem(R.id.actionDone));
        // Hands the picker's result to the form as onActivityResult would, so the form holds the
        // pick.
        shadowOf(filter).receiveResult(pickerIntent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRunner.layout(filter);
        // The submit button sits in the form's last row; its result then goes to the screen under
        // the filter's own intent.
        form.findViewHolderForAdapterPosition(form.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.btnSubmit).performClick();
        shadowOf(screen).receiveResult(filterIntent.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    private static RecyclerView page(FragmentActivity screen, int position) {
        // The clock step lets the pager create the page's fragment; ViewPager's fragment adapter
        // tags each one "android:switcher:<pager id>:<position>", which is how it is found.
        AppRunner.advance(100);
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.rvDocGroups);
    }

    @Test
    public void newerServerVersionOpensUpgradePromptAndRefusedForcedUpgradeClosesApp() {
        // A server version above the app's makes the main screen start the prompt once the home
        // list has loaded.
        AppRunner.server().version = "1.3.0";
        Activity main = AppRunner.startApp(new Intent());
        homeList(main);
        Intent prompt = shadowOf(main).getNextStartedActivity();
        // The prompt's message must name the server's version.
        UpgradeAppActivity upgrade = Robolectric.buildActivity(UpgradeAppActivity.class, prompt).setup().get();
        assertTrue(((TextView) upgrade.findViewById(R.id.tvMessage)).getText().toString().contains("1.3.0"));
        upgrade.findViewById(R.id.btnCancel).performClick();
        // Cancelling an optional upgrade only closes the prompt.
        assertTrue(upgrade.isFinishing());

        // an optional upgrade is offered again only after two hours
        main = AppRunner.startApp(new Intent());
        homeList(main);
        // Far less than two hours have passed since the first prompt, so no activity is started
        // this time.
        assertNull(shadowOf(main).getNextStartedActivity());

        // a forced one every time; refusing it closes the app
        AppRunner.server().upgradeRequired = true;
        main = AppRunner.startApp(new Intent());
        homeList(main);
        prompt = shadowOf(main).getNextStartedActivity();
        upgrade = Robolectric.buildActivity(UpgradeAppActivity.class, prompt).setup().get();
        upgrade.findViewById(R.id.btnCancel).performClick();
        ShadowActivity shadowUpgrade = shadowOf(upgrade);
        // The main screen receives the prompt's cancel result by hand and must finish on it.
        shadowOf(main).receiveResult(prompt, shadowUpgrade.getResultCode(), shadowUpgrade.getResultIntent());
        assertTrue(main.isFinishing());
    }
}
