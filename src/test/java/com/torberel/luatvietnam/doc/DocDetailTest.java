/*
 * End-to-end Robolectric tests of the document detail screen against the AppRunner server, for a
 * guest, a paid customer and a free customer. openDoc and withTabs produce a screen whose tabs are
 * built. page, tapSheetRow, text and children read its fragments, bottom sheets and lists, and
 * relations recounts the expected relation rows straight from the server store. Paid tests give
 * customer 10 the roles "TC" through setRoles and set them back to "" in a finally block whatever
 * the outcome. Reads and writes of the store are done while synchronized on the store object.
 */
package com.torberel.luatvietnam.doc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.activities.docdetail.SuaDoiActivity;
import com.torberel.luatvietnam.fragments.docdetail.DocContentFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocRelateFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocSchemaFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocValidityFragment;
import com.torberel.luatvietnam.host.AppRunner;
import com.torberel.luatvietnam.objects.docdetail.exts.EBMessageEvent;
import com.torberel.luatvietnam.utils.WebAppInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.Models;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocDetailTest {
    /**
     * The free-customer test checks saved documents under customer 10 after logging in with this
     * account.
     */
    private static final String USER = "nguyenvana", PASSWORD = "matkhau123";

    /** Opens a document with the extras the home lists put (MainHomeFragment.onClickDoc). */
    private static DocDetailActivity openDoc(Activity main, int docId) {
        Models.Doc d;
        synchronized (AppRunner.server().store()) {
            // Reads the document from the store so the extras below match what the server serves.
            d = AppRunner.server().store().doc(docId);
        }
        Intent intent = new Intent(main, DocDetailActivity.class);
        intent.putExtra("DOCID", d.DocId);
        intent.putExtra("DOCNAME", d.DocName);
        intent.putExtra("DOCTYPEID", d.DocTypeId);
        intent.putExtra("DOCTYPENAME", d.DocTypeName);
        intent.putExtra("DOCGROUPID", d.DocGroupId);
        intent.putExtra("DOCURL", d.DocUrl);
        intent.putExtra("DOCLANGUAGEID", d.LanguageId);
        main.startActivity(intent);
        // Gives the DocDetailActivity that main's startActivity launched.
        DocDetailActivity doc = AppRunner.follow(main);
        TabLayout tabs = doc.findViewById(R.id.tabs);
        // Tabs appear only after the screen's own loading finishes; this waits up to 8 s and fails
        // the test if they never come.
        assertTrue(AppRunner.idleUntil(() -> tabs.getTabCount() > 0, 8000));
        return doc;
    }

    /** The controller's current screen, once its tabs are built. */
    private static DocDetailActivity withTabs(ActivityController<DocDetailActivity> screen) {
        // Reads screen.get() on each call, so after a recreate it returns the new activity
        // instance rather than the destroyed one.
        DocDetailActivity doc = screen.get();
        assertTrue(AppRunner.idleUntil(() -> ((TabLayout) doc.findViewById(R.id.tabs)).getTabCount() > 0, 8000));
        return doc;
    }

    private static Activity startLoggedIn() {
        return AppRunner.startAppLoggedIn(USER, PASSWORD);
    }

    /**
     * Returns the root view of the first attached fragment of the given class, or fails with
     * AssertionError if none is attached.
     */
    private static View page(DocDetailActivity doc, Class<? extends Fragment> cls) {
        for (Fragment f : doc.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /** Opens a toolbar action's bottom sheet and taps its row that shows the text; gives the row's text. */
    private static String tapSheetRow(DocDetailActivity doc, int menuId, String tag, int listId, String text) {
        // A menuId of 0 skips the menu click, for a sheet that an earlier row tap has already
        // opened.
        if (menuId != 0) shadowOf(doc).clickMenuItem(menuId);
        // Gives the sheet time to be added and shown before it is looked up by tag.
        AppRunner.idle(300);
        DialogFragment sheet = (DialogFragment) doc.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = sheet.getDialog().findViewById(listId);
        // Only laid-out child rows are scanned, so a matching row that is not attached to the list
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = AppRunner.texts(list.getChildAt(i));
            if (row.contains(text)) {
                list.getChildAt(i).performClick();
                AppRunner.idle(300);
                // The full row text is returned so callers can read values from it, such as a
                // count in parentheses.
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int children(RecyclerView list) {
        int n = 0;
        // Sums the child items of every expandable group, so group headers are not counted.
        for (ExpandableGroup<?> g : ((ExpandableRecyclerViewAdapter<?, ?>) list.getAdapter()).getGroups()) n += g.getItemCount();
        return n;
    }

    /** Relations of a document whose relate type has a kind the filter accepts. */
    private static int relations(int docId, java.util.function.Predicate<String> kind) {
        Store store = AppRunner.server().store();
        synchronized (store) {
            // A relation counts if the document is either end. Its type is matched by
            // RelateTypeId, and findFirst().get() throws if no type has that id.
            return (int) store.relations.stream().filter(r -> (r.From == docId || r.To == docId) && kind.test(store.relateTypes.stream()
                    .filter(t -> t.RelateTypeId == r.TypeId).findFirst().get().Kind)).count();
        }
    }

    private static void setRoles(String roles) {
        synchronized (AppRunner.server().store()) {
            AppRunner.server().store().customers.get(10).roles = roles;
        }
    }

    @Test
    public void guestSeesNameTabsAndLoginPrompt() {
        // Document 1 opened from a fresh app start with no login.
        DocDetailActivity doc = openDoc(AppRunner.startApp(new Intent()), 1);
        assertEquals("Luật Quản lý thuế 2019", ((Toolbar) doc.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = doc.findViewById(R.id.tabs);
        assertEquals(8, tabs.getTabCount());
        assertEquals("NỘI DUNG", tabs.getTabAt(0).getText().toString());
        assertEquals("TIẾNG ANH", tabs.getTabAt(7).getText().toString());
        View content = page(doc, DocContentFragment.class);
        // Without an account the content page shows the login notice instead of the text.
        assertEquals(View.VISIBLE, content.findViewById(R.id.layoutLoginRequire).getVisibility());
        assertEquals(doc.getString(R.string.docdetail_login_require), text(content, R.id.tvLoginRequire));
        // Saving needs an account.
        tapSheetRow(doc, R.id.action_doc_more, "DocDetailMenu", R.id.rvMenus, "Lưu Văn bản");
        // The next started activity must be the login screen, not a save.
        assertEquals(LoginActivity.class.getName(), shadowOf(doc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidCustomerReadsContentIndexAndRelations() throws Exception {
        // Gives customer 10 the paid roles; the finally block below resets them.
        setRoles("TC");
        try {
            DocDetailActivity doc = openDoc(startLoggedIn(), 1);
            WebView web = page(doc, DocContentFragment.class).findViewById(R.id.webviewContent);
            assertEquals(View.VISIBLE, web.getVisibility());
            // The HTML handed to the WebView through loadDataWithBaseURL is where the marks and
            // headings are searched.
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains("Điều 1. Phạm vi điều chỉnh") && html.contains("class=\"popupRelate"));
            // The page script's bridge: an amendment mark opens the amendment popup for this document.
            Matcher amend = Pattern.compile("class=\"popupRelate\" data-title=\"([^\"]*)\" data-href=\"([^\"]*)\"").matcher(html);
            assertTrue(amend.find());
            ((WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).showSuaDoiDialog(amend.group(1), amend.group(2), "");
            Intent popup = shadowOf(doc).getNextStartedActivity();
            assertEquals(SuaDoiActivity.class.getName(), popup.getComponent().getClassName());
            assertEquals(amend.group(2), popup.getStringExtra("data_href"));
            // The popup carries the href from the mark and the id of the open document, 1.
            assertEquals(1, popup.getIntExtra("docId", 0));
            // A larger font is stored and the page is laid out again with it.
            shadowOf(doc).clickMenuItem(R.id.action_doc_font_size);
            doc.findViewById(R.id.btnFontUp).performClick();
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("font-size:18px"));

            tapSheetRow(doc, R.id.action_doc_index, "DocIndex", R.id.rvIndexs, "Điều 1. Phạm vi điều chỉnh");
            // The index tap evaluates scrollTo('id'); the id must be an element in the HTML that
            // wraps the "Điều 1." heading.
            Matcher m = Pattern.compile("scrollTo\\('(.+)'\\)").matcher(shadowOf(web).getLastEvaluatedJavascript());
            assertTrue(m.find() && html.contains("id=\"" + m.group(1) + "\"><b>Điều 1."));

            ((ViewPager) doc.findViewById(R.id.view_pager)).setCurrentItem(5);
            RecyclerView relates = page(doc, DocRelateFragment.class).findViewById(R.id.rvRelateDocs);
            assertTrue(AppRunner.idleUntil(() -> relates.getAdapter().getItemCount() == 20, 8000));
            RecyclerView effects = page(doc, DocValidityFragment.class).findViewById(R.id.rvEffects);
            RecyclerView schema = page(doc, DocSchemaFragment.class).findViewById(R.id.rvSchema);
            assertTrue(AppRunner.idleUntil(() -> effects.getAdapter() != null && schema.getAdapter() != null, 8000));
            // The validity list holds only relations whose type kind is "effect".
            assertEquals(relations(1, k -> k.equals("effect")), children(effects));
            // The schema list holds every relation except those of kind "vbhn" or "tcvn".
            assertEquals(relations(1, k -> !k.equals("vbhn") && !k.equals("tcvn")), children(schema));

            // One relation type: as many rows as the type menu counts for it.
            String row = tapSheetRow(doc, R.id.action_doc_relate_type, "DocRelateType", R.id.rvRelateTypes, "Văn bản hướng dẫn (");
            // Takes the digits in parentheses from the row: for example, "Văn bản hướng dẫn (3)"
            // gives 3.
            int count = Integer.parseInt(row.replaceAll("(?s).*\\((\\d+)\\).*", "$1"));
            assertTrue(AppRunner.idleUntil(() -> relates.getAdapter().getItemCount() == count, 8000));
            // A count between 1 and 19 shows the type filter both matched something and narrowed
            // the unfiltered list of 20.
            assertTrue(count > 0 && count < 20);
        } finally {
            setRoles("");
        }
    }

    @Test
    public void recreatedScreenKeepsItsDocumentAndLeftScreenDropsLateAnswers() {
        setRoles("TC");
        try {
            Activity main = startLoggedIn();
            // Only DOCID is passed; the other extras the home lists add are absent here.
            ActivityController<DocDetailActivity> screen = Robolectric.buildActivity(DocDetailActivity.class,
                    new Intent(main, DocDetailActivity.class).putExtra("DOCID", 1)).setup();
            // Each pass opens one sheet on the current instance, checks that it shows, then
            // recreates the activity before the next pass.
            for (String sheet : new String[]{"DocIndex", "DocDetailMenu", "SelectFileDownload"}) {
                DocDetailActivity doc = withTabs(screen);
                if (sheet.equals("SelectFileDownload")) {
                    // The download sheet is opened from the "Tải về" row of the more menu rather
                    // than from a toolbar action.
                    tapSheetRow(doc, R.id.action_doc_more, "DocDetailMenu", R.id.rvMenus, "Tải về");
                } else {
                    shadowOf(doc).clickMenuItem(sheet.equals("DocIndex") ? R.id.action_doc_index : R.id.action_doc_more);
                    AppRunner.idle(300);
                }
                assertTrue(((DialogFragment) doc.getSupportFragmentManager().findFragmentByTag(sheet)).getDialog().isShowing());
                screen.recreate();
            }
            DocDetailActivity doc = withTabs(screen);
            assertEquals(View.VISIBLE, page(doc, DocContentFragment.class).findViewById(R.id.webviewContent).getVisibility());
            // After the last recreate the content is visible again and no dialog fragment is left
            // attached.
            assertTrue(doc.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));

            // Screens left while their tabs still load (related documents; a decree's properties,
            // reloaded): the late answers are dropped.
            ActivityController<DocDetailActivity> decree = Robolectric.buildActivity(DocDetailActivity.class,
                    new Intent(main, DocDetailActivity.class).putExtra("DOCID", 5)).setup();
            withTabs(decree);
            // Holding the store's monitor while the loads are triggered and both screens destroyed
            // keeps any server code that locks the store waiting until the screens are gone.
            synchronized (AppRunner.server().store()) {
                ((ViewPager) doc.findViewById(R.id.view_pager)).setCurrentItem(5);
                // Lays out the screen so the pager builds the page just selected and starts its
                // loading.
                AppRunner.layout(doc);
                EBMessageEvent reload = new EBMessageEvent();
                reload.MessageTypeId = 8;
                EventBus.getDefault().post(reload);
                screen.pause().stop().destroy();
                decree.pause().stop().destroy();
            }
            // Releasing the lock and idling lets the held-back answers arrive after both screens
            // are destroyed.
            AppRunner.idle(1500);
        } finally {
            setRoles("");
        }
    }

    @Test
    public void freeCustomerGetsUpgradePromptSavesAndDownloads() throws Exception {
        // Customer 10 has no roles here, so document 4 is shown to a free account.
        DocDetailActivity doc = openDoc(startLoggedIn(), 4);
        View content = page(doc, DocContentFragment.class);
        // A logged-in customer without the role sees the upgrade notice, and the button is
        // relabelled to register a role.
        assertEquals(doc.getString(R.string.noidung_require_role_login), text(content, R.id.tvLoginRequire));
        assertEquals(doc.getString(R.string.regist_role), text(content, R.id.btnLogin));

        Store store = AppRunner.server().store();
        // True once the store records document 4 as saved for customer 10 with RegistTypeId 1.
        java.util.function.BooleanSupplier saved = () -> {
            synchronized (store) {
                return store.customerDocs.stream().anyMatch(c -> c.CustomerId == 10 && c.DocId == 4 && c.RegistTypeId == 1);
            }
        };
        // Checked first so the later wait proves the save came from the tap.
        assertFalse(saved.getAsBoolean());
        tapSheetRow(doc, R.id.action_doc_more, "DocDetailMenu", R.id.rvMenus, "Lưu Văn bản");
        assertTrue(AppRunner.idleUntil(saved, 8000));

        tapSheetRow(doc, R.id.action_doc_more, "DocDetailMenu", R.id.rvMenus, "Tải về");
        // menuId 0 because the previous tap already opened the file sheet; the row is chosen by
        // its file name.
        tapSheetRow(doc, 0, "SelectFileDownload", R.id.rvRelateTypes, "vanban-4.pdf");
        File file = new File(doc.getExternalFilesDir("LuatVietNam"), "vanban-4.pdf");
        // The download is asynchronous; the test waits up to 8 s for a non-empty file in the app's
        // external "LuatVietNam" folder.
        assertTrue(AppRunner.idleUntil(() -> file.length() > 0, 8000));
    }
}
