/*
 * One end-to-end Robolectric test that follows both link kinds inside a paid document against the
 * AppRunner server. It gives customer 10 the roles "TC", logs in, and opens document 1. It then
 * finds the WebView carrying the "Android" bridge and calls the bridge as the page script would.
 * The guidance mark leads through HuongDanPopupActivity to ChiTietHuongDanActivity and its index
 * sheet. The amendment mark leads to SuaDoiActivity, whose loaded HTML must hold the amended item.
 */
package com.torberel.luatvietnam.guide;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.docdetail.ChiTietHuongDanActivity;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.activities.docdetail.HuongDanPopupActivity;
import com.torberel.luatvietnam.activities.docdetail.SuaDoiActivity;
import com.torberel.luatvietnam.fragments.docdetail.HuongDanIndexFragment;
import com.torberel.luatvietnam.host.AppRunner;
import com.torberel.luatvietnam.utils.WebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {
    /**
     * Full title of the guidance entry that the popup, the detail title and the index list are
     * checked against.
     */
    private static final String GUIDE = "Được hướng dẫn bởi Điều 3 Nghị định 126/2020/NĐ-CP";

    @Test
    public void guidanceAndAmendmentLinksInPaidDocumentOpenTheirContentFromServer() {
        ApiServer server = AppRunner.server();
        synchronized (server.store()) {
            // Roles are set before login so the document content is served in full.
            server.store().customers.get(10).roles = "TC";
        }
        AppRunner.startAppLoggedIn("nguyenvana", "matkhau123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DocDetailActivity.class).putExtra("DOCID", 1);
        DocDetailActivity doc = Robolectric.buildActivity(DocDetailActivity.class, open).setup().get();
        // A one-element array lets the lambda below store the WebView it finds, since a lambda may
        // only capture effectively final locals.
        WebView[] content = new WebView[1];
        // Polls up to 10 s until the content WebView exists and has its bridge registered.
        assertTrue(AppRunner.idleUntil(() -> (content[0] = bridged(doc.getWindow().getDecorView())) != null, 10000));

        // What the page script does on a tap of the guidance mark: hand its attributes to the "Android" bridge.
        String html = Shadows.shadowOf(content[0]).getLastLoadDataWithBaseURL().data;
        // Guidance marks use class "popupRelate2", distinct from the amendment marks'
        // "popupRelate".
        Matcher link = Pattern.compile("class=\"popupRelate2\" data-title=\"([^\"]*)\" data-href=\"([^\"]*)\"").matcher(html);
        assertTrue(link.find());
        WebAppInterface bridge = (WebAppInterface) Shadows.shadowOf(content[0]).getJavascriptInterface("Android");
        bridge.showHuongDanDialog(link.group(1), link.group(2), "");

        HuongDanPopupActivity popup = AppRunner.follow(doc);
        TextView summary = popup.findViewById(R.id.tvContent);
        // The popup summary is "- " plus the title with every hyphen removed; for example,
        // "126/2020/NĐ-CP" becomes "126/2020/NĐCP".
        assertEquals("- " + GUIDE.replace("-", ""), summary.getText().toString());
        // The login block stays hidden because the customer has the paid roles.
        assertEquals(View.GONE, popup.findViewById(R.id.login_layout).getVisibility());

        summary.performClick();
        // Builds the detail screen from the intent the popup started, so the test holds its
        // controller for the recreate below.
        ActivityController<ChiTietHuongDanActivity> detailScreen = Robolectric.buildActivity(ChiTietHuongDanActivity.class,
                Shadows.shadowOf(popup).getNextStartedActivity()).setup();
        ChiTietHuongDanActivity detail = detailScreen.get();
        // Waits up to 10 s for the loading layer to hide, which signals that the content has been
        // fetched.
        assertTrue(AppRunner.idleUntil(() -> detail.findViewById(R.id.layout_loading).getVisibility() == View.GONE, 10000));
        assertEquals(GUIDE, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_tab).getVisibility());

        detail.findViewById(R.id.btn_fab).performClick();
        AppRunner.idle(300);
        HuongDanIndexFragment index = (HuongDanIndexFragment) detail.getSupportFragmentManager().findFragmentByTag("huongDanIndexFragment");
        RecyclerView list = index.getView().findViewById(R.id.rvIndexs);
        // The index sheet lists three entries: the law article and two guidance entries.
        assertEquals(3, list.getAdapter().getItemCount());
        String shown = AppRunner.texts(list);
        // Passing the shown text as the assertion message prints the list contents if a line is
        // missing.
        assertTrue(shown, shown.contains("Điều 30 Luật Quản lý thuế 2019") && shown.contains(GUIDE)
                && shown.contains("Được hướng dẫn bởi Điều 2 Thông tư 105/2020/TT-BTC"));
        // Rebuilt by the system, the screen closes the sheet that lost its list.
        detailScreen.recreate();
        AppRunner.idle(300);
        assertNull(detailScreen.get().getSupportFragmentManager().findFragmentByTag("huongDanIndexFragment"));

        // The amendment mark opens the amended text of its item.
        Matcher amend = Pattern.compile("class=\"popupRelate\" data-title=\"([^\"]*)\" data-href=\"([^\"]*)\"").matcher(html);
        assertTrue(amend.find());
        bridge.showSuaDoiDialog(amend.group(1), amend.group(2), "");
        SuaDoiActivity suaDoi = AppRunner.follow(doc);
        WebView amended = suaDoi.findViewById(R.id.wvContent);
        assertTrue(AppRunner.idleUntil(() -> amended.getVisibility() == View.VISIBLE, 10000));
        // Waits for the amendment page to show its WebView, then checks the amended text of the
        // item in the loaded HTML.
        assertTrue(Shadows.shadowOf(amended).getLastLoadDataWithBaseURL().data.contains("Sửa đổi Điều 31: hồ sơ đăng ký thuế lần đầu"));
    }

    /**
     * Depth-first search from the given view for the first WebView that has an "Android"
     * JavaScript interface; returns null if none is found, so the caller keeps polling.
     */
    private static WebView bridged(View view) {
        if (view instanceof WebView && Shadows.shadowOf((WebView) view).getJavascriptInterface("Android") != null) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = bridged(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
