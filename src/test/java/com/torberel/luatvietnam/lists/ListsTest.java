/*
 * Tests the account tab's lists against the replacement server: saved documents by group tab with
 * swipe and select delete, the saved list's doc-type filter, followed documents, chosen fields and
 * notification switches. Each test logs in once through openFromAccount, builds the tapped entry's
 * screen from its recorded intent, then checks both the views and the server store. The store is
 * read under its own lock because the server thread writes it. @Before copies the customer-doc
 * links and notify settings, and @After writes them back and resets the customer's fields, so a
 * deletion in one test does not reach the next. Both hooks also replace EventBus's default
 * instance.
 */
package com.torberel.luatvietnam.lists;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.CaiDatVanBanQuanTamActivity;
import com.torberel.luatvietnam.activities.account.ListVanBanQuanTamActivity;
import com.torberel.luatvietnam.activities.homes.BoxMultipleSelectActivity;
import com.torberel.luatvietnam.activities.homes.FilterDocActivity;
import com.torberel.luatvietnam.adapters.homes.SelectMultipleAdapter;
import com.torberel.luatvietnam.fragments.account.SavedDocFragment;
import com.torberel.luatvietnam.host.AppRunner;
import com.torberel.luatvietnam.objects.CustomerNotifySetting;
import com.torberel.luatvietnam.objects.DocType;
import com.torberel.luatvietnam.objects.local.ItemVBQuanTam;
import com.torberel.luatvietnam.services.NotificationUtils;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.StringHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import apiserver.Models;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * One store for the whole run, shared with the server thread; every read and write here locks
     * it.
     */
    private final Store store = AppRunner.server().store();
    /**
     * The customer-doc links as they stood before the test, written back by restore.
     */
    private List<Models.CustomerDoc> savedDocs;
    /**
     * The notify settings as they stood before the test, keyed as in the store.
     */
    private Map<String, Models.NotifySetting> notifySettings;
    /**
     * Made once per test instance by openFromAccount and reused by later calls in the same test.
     */
    private Activity main;

    @Before
    public void snapshot() throws Exception {
        newEventBus();
        synchronized (store) {
            // Copies, not references: the tests delete from store.customerDocs, so a reference
            // would change along with it.
            savedDocs = new ArrayList<>(store.customerDocs);
            notifySettings = new HashMap<>(store.notifySettings);
        }
    }

    /** The server lives for the whole run: customer 10's lists are put back as they were. */
    @After
    public void restore() throws Exception {
        newEventBus();
        synchronized (store) {
            store.customerDocs.clear();
            store.customerDocs.addAll(savedDocs);
            store.notifySettings.clear();
            store.notifySettings.putAll(notifySettings);
            // Fields 1 and 3 are the set the field test expects to find checked when it starts.
            store.customers.get(10).fieldIds = new LinkedHashSet<>(List.of(1, 3));
        }
    }

    /** Screens of other tests stay registered on the default EventBus: each test gets a new one. */
    private static void newEventBus() throws Exception {
        // Clearing the private static field by reflection makes EventBus.getDefault() build a new
        // bus on its next call, so earlier screens' subscribers are dropped.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Logs in again as the seeded customer, opens the account tab and taps one of its entries. */
    private <T extends Activity> T openFromAccount(int entry) {
        // JUnit creates a new instance for each test, so each test logs in once and further taps
        // reuse the same main screen.
        if (main == null) {
            main = AppRunner.startAppLoggedIn("nguyenvana", "matkhau123");
            ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_main_account);
            // Entries are tapped only after the account tab has bound the user's name from the
            // log-in.
            assertTrue(AppRunner.idleUntil(() -> main.findViewById(R.id.user_txt) != null
                    && ((TextView) main.findViewById(R.id.user_txt)).getText().length() > 0, 5000));
        }
        // The tap only records the entry's intent; follow creates, starts and resumes that
        // activity.
        main.findViewById(entry).performClick();
        return AppRunner.follow(main);
    }

    /** The page of the saved-documents pager that lists one group. */
    private static View page(FragmentActivity activity, int group) {
        // Laying out first lets the pager create its fragments' views; group 0 selects the first
        // page, which lists every saved document.
        AppRunner.layout(activity);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, because only created pages can be read.
            if (f instanceof SavedDocFragment && f.getArguments().getInt("KEY_GROUP_ID") == group && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page for group " + group);
    }

    private static List<String> shown(Activity activity, RecyclerView rv) {
        // Only laid-out children are read, so the names are the visible rows in order, not the
        // whole adapter.
        AppRunner.layout(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvDocTitle)).getText().toString());
        }
        return names;
    }

    private static void confirm() {
        // The dialog shows after a callback, so the wait covers its appearing; the message check
        // makes sure it is the delete confirmation before the positive button is pressed.
        assertTrue(AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bạn muốn xoá văn bản này?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short idle lets the delete request go out before callers poll the store.
        AppRunner.idle(200);
    }

    private static void returnResult(Activity parent, int requestCode, Activity child) {
        // A result is passed only from a child that has finished itself, as on a device.
        assertTrue(child.isFinishing());
        shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * In these tests type 1 is used for the saved list and type 2 for the followed list.
     */
    private boolean listed(int docId, int type) {
        synchronized (store) {
            return store.customerDocs.stream().anyMatch(c -> c.CustomerId == 10 && c.DocId == docId && c.RegistTypeId == type);
        }
    }

    /**
     * Maps customer 10's links of one type to their documents in the store's list order, the order
     * the screens are expected to show.
     */
    private List<Models.Doc> customerDocs(int type) {
        synchronized (store) {
            return store.customerDocs.stream().filter(c -> c.CustomerId == 10 && c.RegistTypeId == type)
                    .map(c -> store.docs.get(c.DocId)).collect(Collectors.toList());
        }
    }

    @Test
    public void savedDocShowsInItsGroupTabAndSwipeAndSelectDeleteRemoveItOnServer() throws Exception {
        List<Models.Doc> tcvnDocs;
        synchronized (store) {
            // Two standards documents are linked as saved for customer 10 so the standards tab has
            // rows to delete.
            tcvnDocs = store.docs.values().stream().filter(d -> d.DocGroupId == ConstantHelper.DOCGROUPID_TCVN).limit(2).collect(Collectors.toList());
            for (Models.Doc doc : tcvnDocs) {
                Models.CustomerDoc cd = new Models.CustomerDoc();
                cd.CustomerId = 10;
                cd.DocId = doc.DocId;
                cd.RegistTypeId = 1;
                cd.LanguageId = 1;
                // add(0) puts each link at the front, so the order becomes tcvnDocs.get(1),
                // tcvnDocs.get(0), then the earlier saved documents.
                store.customerDocs.add(0, cd);
            }
        }
        // Counted after the two additions, so the header must show them too.
        int savedCount = customerDocs(1).size();
        Models.Doc swiped = tcvnDocs.get(1), tcvn = tcvnDocs.get(0);
        FragmentActivity saved = openFromAccount(R.id.vanban_luu_layout);
        TabLayout tabs = saved.findViewById(R.id.tabs);
        // Five group tabs, with the standards group on tab 2 and the drafts on tab 4.
        assertEquals(5, tabs.getTabCount());
        assertEquals("TIÊU CHUẨN VIỆT NAM", tabs.getTabAt(2).getText().toString());
        assertEquals("DỰ THẢO", tabs.getTabAt(4).getText().toString());

        // the newest saved is swiped away on the first page, whose header counts all saved documents
        View allPage = page(saved, 0);
        RecyclerView all = allPage.findViewById(R.id.vb_list);
        TextView header = allPage.findViewById(R.id.doc_count);
        // The first page shows 10 rows while its header counts every saved link, so the two
        // numbers differ.
        assertTrue(AppRunner.idleUntil(() -> all.getAdapter().getItemCount() == 10, 5000));
        assertEquals(swiped.DocName, shown(saved, all).get(0));
        assertEquals("Đã lưu " + savedCount + " văn bản", header.getText().toString());
        // swipe calls the ItemTouchHelper callback directly, and the screen asks for confirmation
        // before deleting.
        AppRunner.swipe(all, 0);
        confirm();
        // The removal is checked on the server first; the header must then drop by one.
        assertTrue(AppRunner.idleUntil(() -> !listed(swiped.DocId, 1), 5000));
        assertTrue(AppRunner.idleUntil(() -> ("Đã lưu " + (savedCount - 1) + " văn bản").equals(header.getText().toString()), 5000));

        tabs.getTabAt(2).select();
        View tcvnPage = page(saved, ConstantHelper.DOCGROUPID_TCVN);
        RecyclerView list = tcvnPage.findViewById(R.id.vb_list);
        // Only the older of the two added standards remains on this tab, since the newer was
        // swiped away.
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals(List.of(tcvn.DocName), shown(saved, list));

        // delete_txt puts the page into selection mode, showing its delete menu and the row
        // checkboxes.
        saved.findViewById(R.id.delete_txt).performClick();
        AppRunner.idle(100);
        assertEquals(View.VISIBLE, tcvnPage.findViewById(R.id.delete_menu).getVisibility());
        AppRunner.layout(saved);
        // Ticks the only row; the page's delete button then asks for the same confirmation.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk_selected).performClick();
        tcvnPage.findViewById(R.id.delete_btn).performClick();
        confirm();
        assertTrue(AppRunner.idleUntil(() -> !listed(tcvn.DocId, 1), 5000));
        // The row leaves the adapter as well as the server.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void filterByDocTypeNarrowsTheSavedList() {
        List<Models.Doc> all = customerDocs(1);
        Map<Integer, Long> byType = all.stream().collect(Collectors.groupingBy(d -> d.DocTypeId, Collectors.counting()));
        // Picks a doc type with the fewest saved documents, any of them when tied, so the filtered
        // list is visibly shorter than the full one.
        int typeId = byType.entrySet().stream().min(Map.Entry.comparingByValue()).get().getKey();
        // Names are compared as a set, because the filtered order is not checked.
        Set<String> expected = all.stream().filter(d -> d.DocTypeId == typeId).map(d -> d.DocName).collect(Collectors.toSet());

        FragmentActivity saved = openFromAccount(R.id.vanban_luu_layout);
        View allPage = page(saved, 0);
        RecyclerView list = allPage.findViewById(R.id.vb_list);
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == 10, 5000));
        assertEquals("Đã lưu " + all.size() + " văn bản", ((TextView) allPage.findViewById(R.id.doc_count)).getText().toString());

        allPage.findViewById(R.id.filter_btn).performClick();
        ShadowActivity.IntentForResult filterIntent = shadowOf(saved).getNextStartedActivityForResult();
        // The saved list opens the same filter form as the group screens, with the saved-documents
        // group id in place of a real group.
        assertEquals(ConstantHelper.DOCGROUPID_VANBANDALUU, filterIntent.intent.getIntExtra(ConstantHelper.KEY_DOCGROUP_ID, 0));
        FilterDocActivity filter = Robolectric.buildActivity(FilterDocActivity.class, filterIntent.intent).setup().get();
        RecyclerView form = filter.findViewById(R.id.rvDocFilters);
        AppRunner.layout(filter);
        form.findViewHolderForAdapterPosition(1).itemView.performClick(); // Loại văn bản
        // A short idle lets the row's click start the type picker before its intent is read.
        AppRunner.idle(50);
        ShadowActivity.IntentForResult typeIntent = shadowOf(filter).getNextStartedActivityForResult();
        BoxMultipleSelectActivity types = Robolectric.buildActivity(BoxMultipleSelectActivity.class, typeIntent.intent).setup().get();
        RecyclerView typeRows = types.findViewById(R.id.rvContents);
        assertTrue(AppRunner.idleUntil(() -> typeRows.getAdapter() != null && typeRows.getAdapter().getItemCount() > 0, 5000));
        List<DocType> typeList = ((SelectMultipleAdapter<DocType>) typeRows.getAdapter()).getlObjects();
        // Boxing as Integer lets indexOf match typeId; a boxed value of any other type never
        // equals an Integer.
        int typeRow = typeList.stream().map(t -> (int) t.getDocTypeId()).collect(Collectors.toList()).indexOf(typeId);
        AppRunner.layout(types);
        typeRows.scrollToPosition(typeRow);
        // Laying out before and after the scroll binds the row at that index.
        AppRunner.layout(types);
        typeRows.findViewHolderForAdapterPosition(typeRow).itemView.performClick();
        assertTrue(shadowOf(types).clickMenuItem(R.id.actionDone));
        // The picker's result reaches the form under the request code the form used.
        returnResult(filter, typeIntent.requestCode, types);

        // The submit button sits in the form's last row.
        int submit = form.getAdapter().getItemCount() - 1;
        AppRunner.layout(filter);
        form.findViewHolderForAdapterPosition(submit).itemView.findViewById(R.id.btnSubmit).performClick();
        returnResult(saved, filterIntent.requestCode, filter);
        // Waits until the list has shrunk to exactly the expected count, then compares the shown
        // names.
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == expected.size(), 5000));
        assertEquals(expected, new LinkedHashSet<>(shown(saved, list)));
    }

    @Test
    public void followedDocsListAndSwipeDeleteRemovesOnServer() throws Exception {
        // Followed documents in store order; the first must be at the top of the screen.
        List<Models.Doc> followed = customerDocs(2);
        Activity screen = openFromAccount(R.id.vanban_hieuluc_layout);
        RecyclerView list = screen.findViewById(R.id.vb_list);
        // Again 10 rows are shown while the header counts every followed link.
        assertTrue(AppRunner.idleUntil(() -> list.getAdapter().getItemCount() == 10, 5000));
        assertEquals("Đã đăng ký " + followed.size() + " văn bản", ((TextView) screen.findViewById(R.id.doc_count)).getText().toString());
        assertEquals(followed.get(0).DocName, shown(screen, list).get(0));

        AppRunner.swipe(list, 0);
        confirm();
        assertTrue(AppRunner.idleUntil(() -> !listed(followed.get(0).DocId, 2), 5000));
        // Nine of the ten shown rows remain after the swipe.
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(AppRunner.idleUntil(() -> ("Đã đăng ký " + (followed.size() - 1) + " văn bản")
                .equals(((TextView) screen.findViewById(R.id.doc_count)).getText().toString()), 5000));
        // The next followed document moves to the top.
        assertEquals(followed.get(1).DocName, shown(screen, list).get(0));

        // All selected, one row unticked: it stays listed; a cancelled selection deletes nothing.
        screen.findViewById(R.id.delete_txt).performClick();
        screen.findViewById(R.id.delete_all).performClick();
        AppRunner.layout(screen);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk_selected).performClick();
        assertEquals(9, list.getAdapter().getItemCount());
        // Two more taps on the delete text come before the delete button, and the check after it
        // finds no dialog showing.
        screen.findViewById(R.id.delete_txt).performClick();
        screen.findViewById(R.id.delete_txt).performClick();
        screen.findViewById(R.id.delete_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chosenFieldsAreSavedAndComeBackChecked() {
        // The settings screen loads the customer's chosen fields and shows their names in
        // txt_linhvuc.
        CaiDatVanBanQuanTamActivity settings = openFromAccount(R.id.vanban_setting_layout);
        TextView fields = settings.findViewById(R.id.txt_linhvuc);
        assertTrue(AppRunner.idleUntil(() -> fields.getText().length() > 0, 5000));

        settings.findViewById(R.id.linhvuc_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        ListVanBanQuanTamActivity list = Robolectric.buildActivity(ListVanBanQuanTamActivity.class, pick.intent).setup().get();
        ListView rows = list.findViewById(R.id.list_view_with_checkbox);
        // More than three options shows the full list has arrived, not just the checked ones.
        assertTrue(AppRunner.idleUntil(() -> rows.getAdapter().getCount() > 3, 5000));
        List<ItemVBQuanTam> items = items(rows);
        // Fields 1 and 3 start checked, the set restore puts back after each test.
        assertEquals(Set.of(1, 3), checked(items));
        ItemVBQuanTam first = field(items, 1), third = field(items, 3);
        // On first load each checked name is followed by a comma, the last one included.
        assertEquals(first.getItemText() + "," + third.getItemText() + ",", fields.getText().toString());
        // reduce keeps the last element, so the added field is the last unchecked one in the list.
        ItemVBQuanTam added = items.stream().filter(i -> !i.isChecked()).reduce((a, b) -> b).get();

        // typed without accents, the search narrows the list to the field
        ((SearchView) list.findViewById(R.id.seachDataView)).setQuery(StringHelper.removeAccent(added.getItemText()), false);
        // A shorter list shows the search applied; the field is then tapped at its index among the
        // filtered rows.
        assertTrue(AppRunner.idleUntil(() -> rows.getAdapter().getCount() < items.size(), 5000));
        tap(list, rows, items(rows).indexOf(added));
        ((SearchView) list.findViewById(R.id.seachDataView)).setQuery("", false);
        // Clearing the query brings back the full list before field 1 is tapped.
        assertTrue(AppRunner.idleUntil(() -> rows.getAdapter().getCount() == items.size(), 5000));
        // Tapping field 1 unchecks it, leaving field 3 and the added field.
        tap(list, rows, items.indexOf(first));
        list.findViewById(R.id.save_btn).performClick();
        // The screen finishing is the sign to read the store, and the stored set must be exactly
        // field 3 and the added field.
        assertTrue(AppRunner.idleUntil(list::isFinishing, 5000));
        synchronized (store) {
            assertEquals(Set.of(3, added.getFieldId()), store.customers.get(10).fieldIds);
        }
        returnResult(settings, pick.requestCode, list);
        // After the result the summary joins the two names with one comma and no trailing comma,
        // unlike the first load.
        assertEquals(third.getItemText() + "," + added.getItemText(), fields.getText().toString());

        settings.findViewById(R.id.linhvuc_layout).performClick();
        ListVanBanQuanTamActivity again = Robolectric.buildActivity(ListVanBanQuanTamActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        ListView rows2 = again.findViewById(R.id.list_view_with_checkbox);
        assertTrue(AppRunner.idleUntil(() -> rows2.getAdapter().getCount() > 3, 5000));
        // A new picker must show the saved choice checked, so the selection survived on the
        // server.
        assertEquals(Set.of(3, added.getFieldId()), checked(items(rows2)));
    }

    private static List<ItemVBQuanTam> items(ListView rows) {
        List<ItemVBQuanTam> l = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) l.add((ItemVBQuanTam) rows.getAdapter().getItem(i));
        return l;
    }

    private static ItemVBQuanTam field(List<ItemVBQuanTam> items, int id) {
        return items.stream().filter(i -> i.getFieldId() == id).findFirst().get();
    }

    private static Set<Integer> checked(List<ItemVBQuanTam> items) {
        return items.stream().filter(ItemVBQuanTam::isChecked).map(ItemVBQuanTam::getFieldId).collect(Collectors.toSet());
    }

    private static void tap(Activity activity, ListView rows, int position) {
        AppRunner.layout(activity);
        rows.setSelection(position);
        AppRunner.layout(activity);
        View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
        rows.performItemClick(row, position, rows.getAdapter().getItemId(position));
    }

    @Test
    public void notifySwitchesAreSavedOnServerAndReadBack() {
        // Notify settings are keyed by customer id and the device's messaging token joined by "|",
        // e.g. "10|" followed by the token.
        String key = "10|" + FirebaseMessaging.getInstance().getToken().getResult();
        Activity settings = openFromAccount(R.id.setting_notification);
        Switch hotNews = settings.findViewById(R.id.switchNotifyDocHotNew);
        assertTrue(AppRunner.idleUntil(() -> ((Switch) settings.findViewById(R.id.switchNotifyAll)).isChecked() && hotNews.isChecked(), 5000));
        AppRunner.idle(300); // onCreate and onResume each load the settings
        // Switching hot news off must reach both the server record and the device copy, and drop
        // the HotNews topic.
        hotNews.performClick();
        assertTrue(AppRunner.idleUntil(() -> setting(key) != null && setting(key).NotifyHotNews == 0 && stored(settings).getNotifyHotNews() == 0, 5000));
        assertFalse(subscribed());

        // read back from the server, not from the copy kept on the device
        NotificationUtils.removeNotifyStatus(settings);
        // Opened again after the device copy was removed, so the switches can only be filled from
        // the server.
        Activity again = openFromAccount(R.id.setting_notification);
        Switch all = again.findViewById(R.id.switchNotifyAll), hotNews2 = again.findViewById(R.id.switchNotifyDocHotNew);
        assertTrue(AppRunner.idleUntil(() -> all.isChecked() && ((Switch) again.findViewById(R.id.switchNotifyHieuLucVanBan)).isChecked(), 5000));
        AppRunner.idle(300);
        // Hot news must still be off, as saved on the server.
        assertFalse(hotNews2.isChecked());
        // Switching it on again sets 1 on both sides and subscribes the topic again.
        hotNews2.performClick();
        assertTrue(AppRunner.idleUntil(() -> setting(key).NotifyHotNews == 1 && stored(again).getNotifyHotNews() == 1, 5000));
        assertTrue(subscribed());

        // The master switch off sets NotifyOnOff to 0 on both sides, hides the detail card and
        // drops the topic.
        all.performClick();
        assertTrue(AppRunner.idleUntil(() -> setting(key).NotifyOnOff == 0 && stored(again).getNotifyOnOff() == 0, 5000));
        assertEquals(View.GONE, again.findViewById(R.id.cartNotifyDetail).getVisibility());
        assertFalse(subscribed());
    }

    private static CustomerNotifySetting stored(Activity activity) {
        // The settings the device keeps, read to check each change is mirrored locally.
        return NotificationUtils.getCustomerNotifySetting(activity);
    }

    private static boolean subscribed() {
        // HotNews is the messaging topic the hot-news switch subscribes and drops.
        return FirebaseMessaging.getInstance().getSubscribedTopics().contains("HotNews");
    }

    /**
     * Returns null when no setting is stored under the key, which the first wait allows for.
     */
    private Models.NotifySetting setting(String key) {
        synchronized (store) {
            return store.notifySettings.get(key);
        }
    }
}
