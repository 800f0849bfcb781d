/*
 * Robolectric tests that drive the app's own API client and one test screen against the in-process
 * ApiServer given by AppRunner, then check what the server's store holds afterwards. Each test
 * gets the client services from APIService with the application context, so tokens land in the
 * same SessionHelper storage the test reads. Reads of the server store are wrapped in synchronized
 * blocks on the store object.
 */
package com.torberel.luatvietnam.api;

import android.content.Context;
import android.widget.Button;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.TestActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.CustomerService;
import com.torberel.luatvietnam.commons.Constants;
import com.torberel.luatvietnam.host.AppRunner;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.DocSearchResult;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.Language;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.TokenAuth;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apiserver.ApiServer;
import apiserver.Models;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's own API client (APIService, APIRetrofitClient, TokenAuthenticator) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final ApiServer server = AppRunner.server();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void guestCallWithoutTokenIsRetriedWithGuestToken() throws Exception {
        SessionHelper session = new SessionHelper(context);
        // Precondition: the session starts with an empty token, so the first call goes out without
        // one and draws a 401.
        assertEquals("", session.getStringData(Constants.KEY_TOKEN));
        Response<ResponseObj<List<Language>>> res = APIService.getDictionaryService(context).GetLanguages().execute();
        assertTrue(res.isSuccessful());
        assertFalse(res.body().getData().isEmpty());
        // the 401 made TokenAuthenticator fetch a guest token (customer 0) and keep it in the session
        String token = session.getStringData(Constants.KEY_TOKEN);
        // The token the session now holds must be in the server's token table under customer 0.
        assertEquals(0, server.store().tokens.get(token).customerId);
        // A prior response on the raw response proves the client retried: the first attempt got
        // 401 and the second succeeded.
        assertEquals(401, res.raw().priorResponse().code());
    }

    @Test
    public void logInByGetToken() throws Exception {
        CustomerService service = APIService.getCustomerService(context);
        // Password grant with a known account; the server answers with user id "10", and the token
        // maps to customer 10.
        TokenAuth auth = service.getToken("password", "nguyenvana", "matkhau123").execute().body();
        assertEquals("10", auth.userId);
        assertEquals(10, server.store().tokens.get(auth.access_token).customerId);
        // The same account with a wrong password must give an unsuccessful response, not a body.
        assertFalse(service.getToken("password", "nguyenvana", "sai").execute().isSuccessful());
    }

    @Test
    public void pagedSearchHonoursDocFilter() throws Exception {
        DocFilter filter = new DocFilter();
        filter.setDocGroupId(Arrays.asList(1));
        filter.setDateFrom(DateTimeHelper.stringToDate("1/1/2019", "dd/MM/yyyy"));
        filter.setRowAmount(5);
        // The expected total is counted straight from the store with the same rules: group 1 and
        // issue date on or after 2019-01-01. The comparison is on strings, which orders correctly
        // only for yyyy-MM-dd text.
        long expected;
        synchronized (server.store()) {
            expected = server.store().docs.values().stream()
                    .filter(d -> d.DocGroupId == 1 && d.IssueDate.compareTo("2019-01-01") >= 0).count();
        }
        Set<Integer> seen = new HashSet<>();
        for (int page = 0; page < 2; page++) {
            filter.setPageIndex(page);
            DocSearchResult result = APIService.getDocService(context).Search(filter).execute().body().getData();
            assertEquals(expected, result.getRowCount());
            // Page size is 5, so with 7 matches page 0 holds min(5, 7) = 5 rows and page 1 holds
            // min(5, 7 - 5) = 2.
            assertEquals(Math.min(5, expected - page * 5), result.getDocList().size());
            for (Docs doc : result.getDocList()) {
                assertEquals(1, doc.getDocGroupId());
                assertTrue(doc.getIssueDate().compareTo("2019-01-01") >= 0);
                // Set.add returns false for a repeat, so no document may appear on both pages.
                assertTrue(seen.add(doc.getDocId()));
            }
        }
    }

    @Test
    public void testScreenRegistersThenGetsToken() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        ((Button) screen.findViewById(R.id.btnRegister)).performClick();
        // The register call is asynchronous; this waits up to 5000 ms for any toast before
        // checking its text.
        assertTrue(AppRunner.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("thành công"));
        Models.Customer customer;
        synchronized (server.store()) {
            customer = server.store().byName("testuser01");
        }
        assertNotNull(customer);
        assertEquals("test.user@mail.example", customer.CustomerMail);

        ((Button) screen.findViewById(R.id.btnToken)).performClick();
        // The token button's toast shows the user name once the token call for the new account
        // finishes.
        assertTrue(AppRunner.idleUntil(() -> "testuser01".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // the screen's own account follows four documents
        ((Button) screen.findViewById(R.id.btnVBQT)).performClick();
        assertTrue(AppRunner.idleUntil(() -> "4".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
