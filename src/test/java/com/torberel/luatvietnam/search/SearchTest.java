/*
 * Drives the document and news search screens under Robolectric: keyword search with paging and
 * key history, voice input followed by the filter form, the paid effect-status filter, and the
 * drawer's look-up by field. Screens are chained by reading the intent an activity started for a
 * result and building that activity from it with build. Each result is fed back to the parent with
 * returnResult, so every hop is explicit. Result rows are grouped by the adapter's view type
 * through rows. Several expected counts are derived from the Store's docs rather than written
 * down.
 */
package com.torberel.luatvietnam.search;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.activities.homes.BoxMultipleSelectActivity;
import com.torberel.luatvietnam.activities.homes.FilterDocActivity;
import com.torberel.luatvietnam.activities.homes.SearchByFieldActivity;
import com.torberel.luatvietnam.activities.homes.SearchHomeActivity;
import com.torberel.luatvietnam.activities.homes.SelectFieldFilterActivity;
import com.torberel.luatvietnam.activities.homes.SpeechToTextActivity;
import com.torberel.luatvietnam.adapters.homes.DocAdapter;
import com.torberel.luatvietnam.adapters.homes.FilterDocNewAdapter;
import com.torberel.luatvietnam.adapters.homes.SearchKeyHistoryAdapter;
import com.torberel.luatvietnam.adapters.homes.SelectMultipleAdapter;
import com.torberel.luatvietnam.host.AppRunner;
import com.torberel.luatvietnam.objects.DocType;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.objects.locals.FilterDocNewItem;
import com.torberel.luatvietnam.objects.locals.SearchKeyHistory;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import apiserver.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Typed keyword: docs and news together, more docs on scroll, more news from the footer; the key is kept and searched again from the history. */
    @Test
    public void keywordFindsDocsAndNewsPagesOnAndIsSearchedAgainFromHistory() {
        SearchHomeActivity search = openSearch(new Intent());
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("thuế", true);
        RecyclerView rv = search.findViewById(R.id.rvResults);
        FilterDocNewAdapter results = (FilterDocNewAdapter) rv.getAdapter();
        // View-type 2 rows reach 10 on the first page. Types 4, 6 and 7 are other row kinds in the
        // same list, checked by their first row's title or data or by their count.
        assertTrue(AppRunner.idleUntil(() -> rows(results, 2).size() == 10, 5000));
        assertEquals("24", rows(results, 4).get(0).getTitle());
        assertEquals(64, rows(results, 4).get(0).getData());
        assertEquals("40", rows(results, 6).get(0).getTitle());
        assertEquals(2, rows(results, 7).size());

        // Scrolling to the last row asks for the next page, after which type 2 rows double to 20.
        scrollToEnd(search, rv);
        assertTrue(AppRunner.idleUntil(() -> rows(results, 2).size() == 20, 5000));
        // The first type 5 row is tapped by its index in the full list, since click needs an
        // adapter position. After one tap, type 7 rows number 10; after a second tap, 20.
        click(search, rv, results.getlFilterDocNewItems().indexOf(rows(results, 5).get(0)));
        assertEquals(10, rows(results, 7).size());
        click(search, rv, results.getlFilterDocNewItems().indexOf(rows(results, 5).get(0)));
        assertTrue(AppRunner.idleUntil(() -> rows(results, 7).size() == 20, 5000));

        // A fresh SearchHomeActivity reads the stored key history, which should hold only the one
        // key typed above.
        SearchHomeActivity again = openSearch(new Intent());
        RecyclerView keys = again.findViewById(R.id.rvSuggestKeys);
        SearchKeyHistoryAdapter history = (SearchKeyHistoryAdapter) keys.getAdapter();
        assertTrue(AppRunner.idleUntil(() -> keys(history).equals(List.of("thuế")), 5000));
        // Keeps the row id so the wait below can tell a newly stored key from the old one.
        int firstId = history.getlSearchKeyHistories().get(0).getSearchKeyHistoryId();
        assertEquals(View.VISIBLE, keys.getVisibility());
        click(again, keys, 0);
        // results2 is read from the new screen's list, not the first screen's.
        FilterDocNewAdapter results2 = (FilterDocNewAdapter) ((RecyclerView) again.findViewById(R.id.rvResults)).getAdapter();
        assertTrue(AppRunner.idleUntil(() -> rows(results2, 2).size() == 10, 5000));
        // searched again: the key is stored anew once, the old row removed
        assertTrue(AppRunner.idleUntil(() -> !keys(history).isEmpty() && history.getlSearchKeyHistories().get(0).getSearchKeyHistoryId() != firstId, 5000));
        // There is still exactly one entry, so searching an existing key replaces its row rather
        // than adding a duplicate.
        assertEquals(List.of("thuế"), keys(history));
    }

    /** Spoken keyword, then the filter form (doc type + one year) on a cleared box: only that type and year; the empty key is not kept; effect status asks a guest to log in. */
    @Test
    public void voiceThenFilterWithDocTypeAndYearNarrowsResults() {
        // Picks the type and year pair shared by the most docs, so the filtered list is as large
        // as the data allows. The entry's value is the total the filter should report.
        Map.Entry<List<Integer>, Long> typeYear = mostCommonTypeAndYear();
        int typeId = typeYear.getKey().get(0), year = typeYear.getKey().get(1);

        // With this extra set, the search screen starts SpeechToTextActivity for a result as soon
        // as it opens.
        SearchHomeActivity search = openSearch(new Intent().putExtra(ConstantHelper.KEY_SPEECH_TO_TEXT, true));
        ShadowActivity.IntentForResult voiceIntent = lastStarted(search);
        SpeechToTextActivity voice = build(SpeechToTextActivity.class, voiceIntent);
        // the system's answer to the microphone permission request
        int permissionRequest = lastStarted(voice).requestCode;
        // Grants RECORD_AUDIO with the request code the voice screen used, answering as the system
        // would.
        voice.onRequestPermissionsResult(permissionRequest, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        Bundle spoken = new Bundle();
        spoken.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("thuế")));
        // Hands the shadow recognizer a result bundle holding one phrase, as the speech service
        // would after listening.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(spoken);
        // Advances 600 so the voice screen can act on the result and finish before its result is
        // handed back.
        AppRunner.advance(600);
        returnResult(search, voiceIntent.requestCode, voice);
        RecyclerView rv = search.findViewById(R.id.rvResults);
        FilterDocNewAdapter results = (FilterDocNewAdapter) rv.getAdapter();
        assertTrue(AppRunner.idleUntil(() -> rows(results, 2).size() == 10, 5000));

        // Clears the box before opening the filter, so the filter runs with an empty key. That is
        // why the history at the end still holds only thuế.
        search.findViewById(R.id.search_close_btn).performClick();
        // The first type 6 row has a More button that opens the filter form for a result.
        int header = results.getlFilterDocNewItems().indexOf(rows(results, 6).get(0));
        scrollTo(search, rv, header);
        rv.findViewHolderForAdapterPosition(header).itemView.findViewById(R.id.btnMore).performClick();
        ShadowActivity.IntentForResult filterIntent = lastStarted(search);
        FilterDocActivity filter = build(FilterDocActivity.class, filterIntent);
        RecyclerView form = filter.findViewById(R.id.rvDocFilters);

        click(filter, form, 4); // Loại văn bản
        ShadowActivity.IntentForResult typeIntent = lastStarted(filter);
        BoxMultipleSelectActivity types = build(BoxMultipleSelectActivity.class, typeIntent);
        RecyclerView typeRows = types.findViewById(R.id.rvContents);
        assertTrue(AppRunner.idleUntil(() -> typeRows.getAdapter() != null && typeRows.getAdapter().getItemCount() > 0, 5000));
        // The unchecked cast assumes the picker lists DocType rows. The row to tap is found by
        // matching typeId in that list; if it is missing, indexOf gives -1 and click fails.
        List<DocType> typeList = ((SelectMultipleAdapter<DocType>) typeRows.getAdapter()).getlObjects();
        int typeRow = typeList.stream().map(DocType::getDocTypeId).collect(Collectors.toList()).indexOf(typeId);
        click(types, typeRows, typeRow);
        // clickMenuItem must report the Done item as handled, and the picker must finish so its
        // result can be returned.
        assertTrue(shadowOf(types).clickMenuItem(R.id.actionDone));
        returnResult(filter, typeIntent.requestCode, types);

        // DatePickerDialog months are zero-based, so 0/1 here is 1 January and 11/31 below is 31
        // December, covering the whole year.
        pickDate(filter, form, 1, year, 0, 1);   // Từ ngày
        pickDate(filter, form, 2, year, 11, 31); // Đến ngày

        // the effect-status row is paid: a guest is asked to log in
        click(filter, form, 5);
        // A guest tapping row 5 gets a dialog. Confirming it starts LoginActivity for a result
        // with request code 10, which is never answered, so the filter still runs as a guest.
        AlertDialog role = (AlertDialog) ShadowDialog.getLatestDialog();
        role.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(50);
        ShadowActivity.IntentForResult login = lastStarted(filter);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10, login.requestCode);

        // The submit button sits in the last row of the form.
        int submit = form.getAdapter().getItemCount() - 1;
        scrollTo(filter, form, submit);
        form.findViewHolderForAdapterPosition(submit).itemView.findViewById(R.id.btnSubmit).performClick();
        // Submitting finishes the filter screen, and its result goes back to the search screen
        // under the original request code.
        returnResult(search, filterIntent.requestCode, filter);
        long expected = typeYear.getValue();
        // Exactly one type 6 row is expected, titled with the Store's count. For example, if 7
        // docs share the pair, the title is "7".
        assertTrue(AppRunner.idleUntil(() -> rows(results, 6).size() == 1 && rows(results, 6).get(0).getTitle().equals("" + expected), 5000));
        // Every doc row must have the chosen type and an issue date that starts with the chosen
        // year.
        for (FilterDocNewItem row : rows(results, 2)) {
            Docs doc = (Docs) row.getData();
            assertEquals(typeId, doc.getDocTypeId());
            assertTrue(doc.getIssueDate().startsWith("" + year));
        }
        // Type 4 rows are empty after this filter.
        assertTrue(rows(results, 4).isEmpty());
        AppRunner.idle(300);
        // The empty key from the cleared box is not stored, so the history still holds only thuế.
        assertEquals(List.of("thuế"), keys((SearchKeyHistoryAdapter) ((RecyclerView) search.findViewById(R.id.rvSuggestKeys)).getAdapter()));
    }

    /** A customer with a paid role opens the effect-status picker straight away. */
    @Test
    public void paidRoleOpensEffectStatusPicker() {
        // Changes the Store's customer object itself to give it a paid role. The finally block
        // sets roles back to an empty string.
        Models.Customer customer = customer("nguyenvana");
        customer.roles = "MP";
        try {
            AppRunner.startAppLoggedIn("nguyenvana", "matkhau123");
            SessionHelper session = new SessionHelper(RuntimeEnvironment.getApplication());
            // Waits until the session holds the roles that the log-in brought back.
            assertTrue(AppRunner.idleUntil(() -> "MP".equals(session.getStringData("Roles")), 5000));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterDocActivity.class);
            intent.putExtra(ConstantHelper.KEY_DOCGROUP_ID, 1);
            // The filter form is built directly from an intent with doc group 1, skipping the
            // search screen.
            FilterDocActivity filter = Robolectric.buildActivity(FilterDocActivity.class, intent).setup().get();
            click(filter, filter.findViewById(R.id.rvDocFilters), 1); // Tình trạng hiệu lực
            ShadowActivity.IntentForResult picker = lastStarted(filter);
            assertEquals(BoxMultipleSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
            // The picker must be BoxMultipleSelectActivity, started with filter item type 2.
            assertEquals(2, picker.intent.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_TYPE, 0));
        } finally {
            customer.roles = "";
        }
    }

    /** Drawer "Tra cứu": a field from GetFields_VBPQ lists only that field's documents, paged. */
    @Test
    public void drawerLookUpByFieldListsOnlyThatFieldsDocuments() {
        Activity main = AppRunner.startApp(new Intent());
        ListView menu = main.findViewById(R.id.lvMenuDrawer);
        // Clicks drawer item 5 by building its view from the adapter and passing 5 as both
        // position and id.
        menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 5);
        SelectFieldFilterActivity select = build(SelectFieldFilterActivity.class, lastStarted(main));
        RecyclerView fieldRows = select.findViewById(R.id.rvContents);
        assertTrue(AppRunner.idleUntil(() -> fieldRows.getAdapter() != null, 5000));
        List<Field> fields = ((SelectMultipleAdapter<Field>) fieldRows.getAdapter()).getlObjects();
        // The field picker must list 12 fields.
        assertEquals(12, fields.size());
        Map<Integer, Long> perField = docs().stream().collect(Collectors.groupingBy(d -> d.FieldId, Collectors.counting()));
        // Picks the listed field with the most docs in the Store. A tie keeps the earlier row,
        // since only a strictly greater count replaces it.
        int row = 0;
        for (int i = 0; i < fields.size(); i++) {
            if (perField.getOrDefault(fields.get(i).getFieldId(), 0L) > perField.getOrDefault(fields.get(row).getFieldId(), 0L)) row = i;
        }
        Field field = fields.get(row);
        long expected = perField.get(field.getFieldId());
        // More than 20 docs means a second page exists to scroll into.
        assertTrue(expected > 20);
        click(select, fieldRows, row);

        SearchByFieldActivity byField = build(SearchByFieldActivity.class, lastStarted(select));
        RecyclerView rv = byField.findViewById(R.id.rvResults);
        DocAdapter docs = (DocAdapter) rv.getAdapter();
        assertTrue(AppRunner.idleUntil(() -> docs.getlDocs() != null && docs.getlDocs().size() == 20, 5000));
        assertEquals(field.getFieldName(), ((Toolbar) byField.findViewById(R.id.toolBarDocGroup)).getTitle().toString());
        // The result header must show the full total for that field, not just the 20 rows loaded.
        assertTrue(AppRunner.texts(byField.findViewById(R.id.viewResultFilter)).contains("Có " + expected + " kết quả phù hợp"));
        scrollToEnd(byField, rv);
        // The second page brings the list to 40, or to the total if that is smaller.
        assertTrue(AppRunner.idleUntil(() -> docs.getlDocs().size() == Math.min(40, expected), 5000));
        // Maps each doc id to its field so every listed doc can be checked against the chosen
        // field. toMap throws if two docs share a DocId.
        Map<Integer, Integer> fieldOf = docs().stream().collect(Collectors.toMap(d -> d.DocId, d -> d.FieldId));
        for (Docs doc : docs.getlDocs()) {
            assertEquals(field.getFieldId(), (int) fieldOf.get(doc.getDocId()));
        }
    }

    /**
     * Calls AppRunner.server() before building the screen. The screen is built straight from an
     * intent rather than through the main activity, and setup runs it up to resumed.
     */
    private static SearchHomeActivity openSearch(Intent extras) {
        AppRunner.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHomeActivity.class).putExtras(extras);
        return Robolectric.buildActivity(SearchHomeActivity.class, intent).setup().get();
    }

    /**
     * Filters rows by view type. A null list gives an empty list, so the waits can check before
     * the first load without a NullPointerException.
     */
    private static List<FilterDocNewItem> rows(FilterDocNewAdapter adapter, int type) {
        List<FilterDocNewItem> items = adapter.getlFilterDocNewItems();
        return items == null ? new ArrayList<>() : items.stream().filter(i -> i.getTypeView() == type).collect(Collectors.toList());
    }

    private static List<String> keys(SearchKeyHistoryAdapter adapter) {
        List<SearchKeyHistory> items = adapter.getlSearchKeyHistories();
        // The cast assumes each history entry's data is a String.
        return items == null ? new ArrayList<>() : items.stream().map(k -> (String) k.getData()).collect(Collectors.toList());
    }

    /**
     * Lays out before and after scrolling: the first pass gives the RecyclerView a size to scroll
     * in, and the second lays out the rows at the new position so findViewHolderForAdapterPosition
     * can find them.
     */
    private static void scrollTo(Activity activity, RecyclerView rv, int position) {
        AppRunner.layout(activity);
        rv.scrollToPosition(position);
        AppRunner.layout(activity);
    }

    private static void scrollToEnd(Activity activity, RecyclerView rv) {
        // Targets the last row, which is how the paging tests ask for the next page.
        scrollTo(activity, rv, rv.getAdapter().getItemCount() - 1);
    }

    /** Taps the row at the position, as a user would after scrolling to it. */
    private static void click(Activity activity, RecyclerView rv, int position) {
        scrollTo(activity, rv, position);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The idle lets work started by the click run before the caller checks results.
        AppRunner.idle(50);
    }

    /**
     * Opens the date row, sets the DatePickerDialog to the given date and confirms it. The month
     * is zero-based, as updateDate expects.
     */
    private static void pickDate(Activity activity, RecyclerView form, int row, int year, int month, int day) {
        click(activity, form, row);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(50);
    }

    /** The activity `from` started last. */
    private static ShadowActivity.IntentForResult lastStarted(Activity from) {
        // Each call takes an entry off the activity's queue of intents started for a result, so
        // the same start is not read twice.
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /**
     * Checks that the intent targets the expected class, then builds that class from the same
     * intent, extras included, and runs it up to resumed.
     */
    private static <T extends Activity> T build(Class<T> screen, ShadowActivity.IntentForResult started) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static void returnResult(Activity parent, int requestCode, Activity child) {
        // The child must already be finishing. Its recorded result code and intent are then handed
        // to the parent's onActivityResult under the given request code.
        assertTrue(child.isFinishing());
        shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static List<Models.Doc> docs() {
        // Copies the values while holding the Store's lock, so callers stream over a snapshot.
        synchronized (AppRunner.server().store()) {
            return new ArrayList<>(AppRunner.server().store().docs.values());
        }
    }

    private static Models.Customer customer(String name) {
        synchronized (AppRunner.server().store()) {
            // Returns the Store's own object, so a caller's changes reach the server's data. get
            // throws if no customer has the name.
            return AppRunner.server().store().customers.values().stream().filter(c -> name.equals(c.CustomerName)).findFirst().get();
        }
    }

    /** The (doc type, issue year) pair most documents share. */
    private static Map.Entry<List<Integer>, Long> mostCommonTypeAndYear() {
        // Keys are two-element lists of DocTypeId and year. For example, a type 3 doc issued
        // 2019-05-01 counts toward [3, 2019].
        Map<List<Integer>, Long> counts = new HashMap<>();
        for (Models.Doc d : docs()) {
            // Docs with no IssueDate are skipped, and the year is the first four characters of the
            // date.
            if (d.IssueDate != null) counts.merge(List.of(d.DocTypeId, Integer.parseInt(d.IssueDate.substring(0, 4))), 1L, Long::sum);
        }
        // When counts tie, max may return any of them, since HashMap order is unspecified. get
        // throws if no doc has a date.
        return counts.entrySet().stream().max(Map.Entry.comparingByValue()).get();
    }
}
