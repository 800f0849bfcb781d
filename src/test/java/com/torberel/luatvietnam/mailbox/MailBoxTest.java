/*
 * Runs the mailbox tab against a server store that is shared by every test in the run. Before each
 * test, the messages and their read flags are copied. After each test, those copies are put back
 * and the test's screens are taken off EventBus. Each test logs in and selects the mailbox tab. It
 * waits for the list to reach an exact row count, then drives paging, read marking, deletion from
 * the detail screen, swipe with undo, clear-all and the empty view. It checks both the widgets and
 * the store. Each read or write of store.messages holds the store's monitor.
 */
package com.torberel.luatvietnam.mailbox;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.mailbox.MailBoxDetailActivity;
import com.torberel.luatvietnam.fragments.MainMailBoxFragment;
import com.torberel.luatvietnam.host.AppRunner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.Models;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MailBoxTest {
    private Store store;
    private Activity main;
    /**
     * The linked map keeps the store's iteration order, so putting it back in the after-test step
     * restores that order.
     */
    private final Map<Integer, Models.Message> saved = new LinkedHashMap<>();
    /**
     * The saved map holds the same Message objects the store holds, so marking a message read
     * changes them in place; their HasRead values are kept here to be written back.
     */
    private final Map<Integer, Integer> savedRead = new HashMap<>();

    /** The server lives for the whole run: these tests put its messages back as they were. */
    @Before
    public void keepMessages() {
        store = AppRunner.server().store();
        synchronized (store) {
            saved.putAll(store.messages);
            store.messages.forEach((id, m) -> savedRead.put(id, m.HasRead));
        }
    }

    @After
    public void restoreMessages() {
        // EventBus outlives the test: the screens of this one must not answer the next one's events.
        if (main != null) {
            // Only fragments that registered themselves are unregistered, since asking whether
            // each one is registered avoids unregistering something that never subscribed.
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (EventBus.getDefault().isRegistered(f)) EventBus.getDefault().unregister(f);
            }
            EventBus.getDefault().unregister(main);
        }
        synchronized (store) {
            // Clearing first means messages deleted by the test come back and any added by it are
            // dropped; the loop after putAll then undoes in-place read marking.
            store.messages.clear();
            store.messages.putAll(saved);
            saved.forEach((id, m) -> m.HasRead = savedRead.get(id));
        }
    }

    /**
     * Selects the mailbox item in the bottom bar, advances 100 so the tab's fragment is attached,
     * then returns the first MainMailBoxFragment found. If no such fragment exists, it fails the
     * test.
     */
    private static MainMailBoxFragment openMailBox(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_main_mailbox);
        AppRunner.advance(100);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMailBoxFragment) return (MainMailBoxFragment) f;
        }
        throw new AssertionError("no mailbox tab");
    }

    /**
     * Waits up to 5000 for the adapter to hold exactly the given number of rows, failing
     * otherwise. It then advances 100 so the rows are laid out and their view holders can be
     * looked up.
     */
    private static RecyclerView list(MainMailBoxFragment tab, int rows) {
        RecyclerView rv = tab.getView().findViewById(R.id.rvViews);
        assertTrue(AppRunner.idleUntil(() -> rv.getAdapter().getItemCount() == rows, 5000));
        AppRunner.advance(100);
        return rv;
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that are currently laid out, so the row
     * asked for must be on screen.
     */
    private static String subject(RecyclerView rv, int row) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvMailSubject)).getText().toString();
    }

    private boolean stored(int messageId) {
        synchronized (store) {
            return store.messages.containsKey(messageId);
        }
    }

    @Test
    public void tabPagesMessagesAndOpeningUnreadMarksItReadThenDetailDeletesIt() {
        main = AppRunner.startAppLoggedIn("nguyenvana", "matkhau123");
        // The first page of the list holds 20 messages.
        RecyclerView rv = list(openMailBox(main), 20);
        // Newest first: message 1 is unread (dot shown), message 2 read.
        assertEquals(store.messages.get(1).Subject, subject(rv, 0));
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vMailUnread).getVisibility());
        assertEquals(View.INVISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vMailUnread).getVisibility());
        // Scrolling to the last of the 20 rows makes the list fetch the next page, giving 25 rows
        // in all.
        rv.scrollToPosition(19);
        list(openMailBox(main), 25);

        rv.scrollToPosition(0);
        AppRunner.advance(100);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        MailBoxDetailActivity detail = AppRunner.follow(main);
        TextView content = detail.findViewById(R.id.tvContent);
        assertTrue(AppRunner.idleUntil(() -> content.getText().length() > 0, 5000));
        assertTrue(content.getText().toString().contains("Đã có văn bản mới"));
        BottomNavigationView bar = main.findViewById(R.id.nav_view);
        // Opening the unread message lowers the tab's badge, which must settle at 8.
        assertTrue(AppRunner.idleUntil(() -> bar.getBadge(R.id.navigation_main_mailbox) != null
                && bar.getBadge(R.id.navigation_main_mailbox).getNumber() == 8, 5000));
        assertEquals(1, store.messages.get(1).HasRead);

        // Deleting from the detail hands the row back to the list, which deletes it when the Snackbar times out.
        shadowOf(detail).clickMenuItem(R.id.actionClearMailBox);
        assertTrue(detail.isFinishing());
        // The row leaves the list as soon as the detail screen closes, going from 25 to 24, while
        // message 1 is still in the store.
        assertEquals(24, rv.getAdapter().getItemCount());
        // Advancing 4000 lets the Snackbar time out, which is when the deletion reaches the
        // server.
        AppRunner.advance(4000);
        assertTrue(AppRunner.idleUntil(() -> !stored(1), 5000));
    }

    @Test
    public void swipeDeletesUnlessUndoneAndClearAllEmptiesTheList() throws Exception {
        main = AppRunner.startAppLoggedIn("nguyenvana", "matkhau123");
        MainMailBoxFragment tab = openMailBox(main);
        RecyclerView rv = list(tab, 20);

        // A swipe only removes the row from the adapter; the store keeps message 1 until the
        // Snackbar goes away without undo.
        AppRunner.swipe(rv, 0);
        assertEquals(19, rv.getAdapter().getItemCount());
        main.findViewById(R.id.snackbar_action).performClick();
        AppRunner.advance(4000);
        assertEquals(20, rv.getAdapter().getItemCount());
        assertTrue(stored(1));

        // This time there is no undo, so after the timeout the message leaves the store and the
        // list stays at 19.
        AppRunner.swipe(rv, 0);
        AppRunner.advance(4000);
        assertTrue(AppRunner.idleUntil(() -> !stored(1), 5000));
        assertEquals(19, rv.getAdapter().getItemCount());

        // Clear-all asks for confirmation first, so the dialog's positive button must be pressed
        // before anything is deleted.
        shadowOf(main).clickMenuItem(R.id.actionClearMailBox);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View empty = tab.getView().findViewById(R.id.viewEmpty);
        assertTrue(AppRunner.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        assertEquals(main.getString(R.string.title_empty_mailbox_user),
                ((TextView) tab.getView().findViewById(R.id.tvMsgEmptyMailBox)).getText().toString());
        synchronized (store) {
            assertFalse(store.messages.values().stream().anyMatch(m -> m.CustomerId == 10));
        }
    }

    @Test
    public void undoingTheOnlyMessageShowsItAgain() throws Exception {
        synchronized (store) {
            // Leaves message 1 as the only message with CustomerId 10, which the next steps expect
            // to be the single row of the list.
            store.messages.values().removeIf(m -> m.CustomerId == 10 && m.MessageId != 1);
        }
        main = AppRunner.startAppLoggedIn("nguyenvana", "matkhau123");
        MainMailBoxFragment tab = openMailBox(main);
        RecyclerView rv = list(tab, 1);
        View empty = tab.getView().findViewById(R.id.viewEmpty);
        AppRunner.swipe(rv, 0);
        // The empty view appears as soon as the last row is swiped away, before any timeout.
        assertEquals(View.VISIBLE, empty.getVisibility());
        main.findViewById(R.id.snackbar_action).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.srlMailBoxs).getVisibility());
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
