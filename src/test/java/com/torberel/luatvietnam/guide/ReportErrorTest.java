/*
 * Drives the error-report screen against the in-JVM replacement server. It opens
 * ReportErrorActivity with the document extras and checks that a whitespace-only report is refused
 * with a toast and stores nothing. It then sends a real report and checks the screen's success
 * state and the JSON record the server stored. Counts are compared with a baseline read at the
 * start, because the server outlives single tests and its list may already hold reports.
 */
package com.torberel.luatvietnam.guide;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.docdetail.ReportErrorActivity;
import com.torberel.luatvietnam.host.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportErrorTest {
    @Test
    public void emptyReportIsRefusedAndFilledOneReachesServer() {
        ApiServer server = AppRunner.server();
        AppRunner.startAppLoggedIn("nguyenvana", "matkhau123");
        List<JsonObject> stored = server.store().docErrorFeedbacks;
        // The baseline for both count checks: the blank report must leave it unchanged and the
        // real one must raise it by one.
        int before = stored.size();
        // The extras the document screen's "Báo lỗi" menu hands on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportErrorActivity.class)
                .putExtra("DocId", 1).putExtra("DocName", "Luật Quản lý thuế 2019");
        // setup() runs create, start and resume, so the title view is already bound from the
        // DocName extra.
        ReportErrorActivity report = Robolectric.buildActivity(ReportErrorActivity.class, intent).setup().get();
        assertEquals("Luật Quản lý thuế 2019", ((TextView) report.findViewById(R.id.tvErrorTitle)).getText().toString());
        Button send = report.findViewById(R.id.btnSend);

        ((EditText) report.findViewById(R.id.txtErrorContent)).setText("   ");
        send.performClick();
        // Half a second of looper and network time lets any request land, so the unchanged count
        // below shows "   " was rejected before sending.
        AppRunner.idle(500);
        assertEquals("Vui lòng nhập nội dung báo lỗi", ShadowToast.getTextOfLatestToast());
        assertEquals(before, stored.size());

        ((EditText) report.findViewById(R.id.txtErrorContent)).setText("Điều 30 thiếu khoản 2");
        send.performClick();
        // The button's label switching to the close label is the sign that the reply arrived;
        // waiting on it avoids racing the network with a fixed delay.
        assertTrue(AppRunner.idleUntil(() -> "Đóng".equals(send.getText().toString()), 5000));
        assertEquals("Gửi báo lỗi thành công", ((TextView) report.findViewById(R.id.tvTitle)).getText().toString());
        JsonObject sent;
        // The server thread appends to this list, so the size and the last element are read
        // together under the store's lock.
        synchronized (server.store()) {
            assertEquals(before + 1, stored.size());
            sent = stored.get(stored.size() - 1);
        }
        assertEquals("Điều 30 thiếu khoản 2", sent.get("Comment").getAsString());
        assertEquals("Luật Quản lý thuế 2019", sent.get("Title").getAsString());
        // The request must carry this fixed group id and the id of the customer whose log-in
        // filled the session.
        assertEquals(74, sent.get("FeedBackGroupId").getAsInt());
        assertEquals(10, sent.get("UserId").getAsInt());
    }
}
