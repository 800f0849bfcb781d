/*
 * Robolectric tests of the account flows, run against a test API server that lives for the whole
 * run through AppRunner.server(). They cover password log-in and log-out, registration, Google and
 * Twitter sign-in with registration through RegistSocialActivity, log-in from LoginActivity,
 * avatar upload, password change and profile editing. Each test drives the real screens by setting
 * text and clicking views, waits with AppRunner.idle or idleUntil, and then checks both the screen
 * and the server's Store. The seeded customer "nguyenvana" (id 10, password "matkhau123") is reset
 * after each test, and the default EventBus is cleared before and after each one.
 */
package com.torberel.luatvietnam.account;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.activities.account.RegistSocialActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.host.AppRunner;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.SessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import apiserver.Models;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Assertions read the server's data from this Store directly, for example by byName or
     * byOpenId, to check what the server kept.
     */
    private final Store store = AppRunner.server().store();

    /** Screens of other tests stay registered on the default EventBus: each test gets a new one. */
    @Before
    @After
    public void newEventBus() throws Exception {
        // Setting the private static defaultInstance to null makes the next EventBus.getDefault()
        // build a new bus with no subscribers left over from earlier screens.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The server lives for the whole run: the seeded customer is put back as it was. */
    @After
    public void restoreSeededCustomer() {
        // The reset covers every field these tests change: password (changedPasswordLogsIn), full
        // name, province and occupation (profileChangeIsKeptByServer), and avatar
        // (avatarFromGalleryIsUploaded).
        synchronized (store) {
            Models.Customer c = store.byName("nguyenvana");
            c.password = "matkhau123";
            c.CustomerFullName = "Nguyễn Văn A";
            c.ProvinceId = 1;
            c.OccupationId = 2;
            c.Avatar = "";
        }
    }

    private static void openAccountTab(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_main_account);
        // The tab switch gets 300 ms of idle time before its views are read.
        AppRunner.idle(300);
    }

    private static String screen(Activity activity) {
        // All texts under the decor view; the tests look for expected words in it.
        return AppRunner.texts(activity.getWindow().getDecorView());
    }

    /** Fills the visible log-in form and sends it. */
    private static void logIn(Activity activity, String user, String pass) {
        // Looking the fields up inside the button's parent picks the visible form's fields, since
        // other pages of the same activity can reuse these ids, as username_layout is reused in
        // the registration form.
        View form = (View) activity.findViewById(R.id.login_btn).getParent();
        ((TextView) form.findViewById(R.id.edt_user)).setText(user);
        ((TextView) form.findViewById(R.id.edt_Password)).setText(pass);
        form.findViewById(R.id.login_btn).performClick();
    }

    private static AlertDialog dialog() {
        // Waits up to 5 seconds for a showing AlertDialog; if none appears, the assertion fails
        // the test.
        assertTrue(AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Dialog buttons answer through the main looper. */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(200);
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the AlertDialog's own message TextView.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static int drawerEntries(Activity main) {
        // The entry count tells the log-in state apart: 17 for a guest and 19 once logged in.
        return ((ListView) main.findViewById(R.id.lvMenuDrawer)).getAdapter().getCount();
    }

    @Test
    public void logInShowsProfileAndLogOutFromTabAndDrawerReturnsToLogIn() {
        Activity main = AppRunner.startApp(new Intent());
        // The news tab's pager has the same view id as the log-in tabs' pager.
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_main_categories);
        AppRunner.idle(500);
        openAccountTab(main);
        assertTrue(screen(main).contains("ĐĂNG NHẬP"));

        // An empty user name is reported on the field's layout, not in a dialog.
        logIn(main, "", "x");
        assertEquals("Chưa nhập tài khoản", ((TextInputLayout) main.findViewById(R.id.username_layout)).getError().toString());

        // A wrong password gets the server's refusal, shown in a dialog.
        logIn(main, "nguyenvana", "sai-mat-khau");
        AlertDialog refused = dialog();
        assertEquals("Tên đăng nhập hoặc mật khẩu không đúng", message(refused));
        // The dialog is dismissed, not confirmed, so the same form is used for the next try.
        refused.dismiss();

        logIn(main, "nguyenvana", "matkhau123");
        assertTrue(AppRunner.idleUntil(() -> screen(main).contains("Nguyễn Văn A"), 5000));
        assertEquals("Tài khoản", ((androidx.appcompat.app.AppCompatActivity) main).getSupportActionBar().getTitle());
        // The session holds the seeded customer's id as text.
        assertEquals("10", new SessionHelper(main).getStringData("UserId"));
        // Two more entries than the guest's 17.
        assertEquals(19, drawerEntries(main));

        // Signing out asks for confirmation first; OK clears UserId, which the session then reads
        // back as "".
        main.findViewById(R.id.sign_out_layout).performClick();
        ok(dialog());
        assertEquals("", new SessionHelper(main).getStringData("UserId"));
        assertEquals(17, drawerEntries(main));

        // The log-in tab made anew works: log in again, then log out from the drawer.
        logIn(main, "nguyenvana", "matkhau123");
        assertTrue(AppRunner.idleUntil(() -> drawerEntries(main) == 19, 5000));
        ListView drawer = main.findViewById(R.id.lvMenuDrawer);
        // Position 18 is the last of the 19 entries, the log-out entry that the guest list lacks.
        drawer.performItemClick(null, 18, 18);
        AppRunner.idle(300);
        assertEquals("", new SessionHelper(main).getStringData("UserId"));
        assertEquals(17, drawerEntries(main));
        // The log-in form is shown again in the account tab.
        assertNotNull(main.findViewById(R.id.login_btn));
        assertFalse(screen(main).contains("Nguyễn Văn A"));

        // Only the form on screen answers a sign-in: the forms replaced at log-in and log-out are off the bus.
        int shown = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.googleLoginBtn).performClick();
        // The result is delivered for the request the Google button started; the id 555000222 has
        // no account on the server.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                GoogleSignIn.resultIntent("555000222", "levand@example.com", "Lê Văn D"));
        assertEquals("Tài khoản Google chưa được đăng ký", message(dialog()));
        // This extra wait gives any other form still listening time to show its own dialog before
        // the count is checked.
        AppRunner.idle(300);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void registerRefusesTakenNameAndNewNameLogsIn() {
        Activity main = AppRunner.startApp(new Intent());
        openAccountTab(main);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        AppRunner.idle(200);
        View form = (View) main.findViewById(R.id.regist_btn).getParent();
        TextView user = form.findViewById(R.id.edt_userName);
        // Focusing the user field and then moving focus to the email field runs the name check;
        // the next line waits for its error.
        user.requestFocus();
        user.setText("nguyenvana");
        form.findViewById(R.id.edt_email).requestFocus();
        TextInputLayout userLayout = form.findViewById(R.id.username_layout);
        assertTrue(AppRunner.idleUntil(() -> "Tài khoản: nguyenvana đã được sử dụng.".equals(String.valueOf(userLayout.getError())), 5000));

        ((TextView) form.findViewById(R.id.edt_email)).setText("nguoimoi@example.com");
        ((TextView) form.findViewById(R.id.edt_fullName)).setText("Người Mới");
        ((TextView) form.findViewById(R.id.edt_Password)).setText("matkhau456");
        ((TextView) form.findViewById(R.id.edt_ReNewPassword)).setText("matkhau456");
        // The count is taken before a registration that must be refused, because the name is still
        // taken.
        int customers = store.customers.size();
        form.findViewById(R.id.regist_btn).performClick();
        ok(dialog());
        assertEquals(customers, store.customers.size());

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Only the name changes; the other fields keep the values set above.
        user.setText("nguoimoi");
        form.findViewById(R.id.regist_btn).performClick();
        ok(dialog());
        assertNotNull(store.byName("nguoimoi"));
        AppRunner.idle(200);
        // After a successful registration the log-in tab (position 0) is selected, and the new
        // account logs in from it below.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());

        logIn(main, "nguoimoi", "matkhau456");
        assertTrue(AppRunner.idleUntil(() -> screen(main).contains("Người Mới"), 5000));
    }

    @Test
    public void unknownGoogleAccountRegistersThroughRegistSocial() {
        Activity main = AppRunner.startApp(new Intent());
        openAccountTab(main);
        main.findViewById(R.id.googleLoginBtn).performClick();
        // This takes the sign-in request that the result below answers.
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        // The same sign-in intent is also in the plain started-activity queue; removing it leaves
        // the registration screen as the next started activity.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK,
                GoogleSignIn.resultIntent("555000111", "levanc@example.com", "Lê Văn C"));
        AlertDialog unknown = dialog();
        assertEquals("Tài khoản Google chưa được đăng ký", message(unknown));
        // Confirming the "not registered" dialog opens RegistSocialActivity, filled with the
        // Google account's mail.
        ok(unknown);

        RegistSocialActivity regist = AppRunner.follow(main);
        assertTrue(screen(regist).contains("levanc@example.com"));
        TextView user = regist.findViewById(R.id.edt_user);
        user.requestFocus();
        user.setText("levanc");
        regist.findViewById(R.id.edt_Password).requestFocus();
        // After focus leaves the name field, 300 ms go to its name check before the passwords are
        // filled in.
        AppRunner.idle(300);
        ((TextView) regist.findViewById(R.id.edt_Password)).setText("matkhau789");
        ((TextView) regist.findViewById(R.id.edt_RePassword)).setText("matkhau789");
        regist.findViewById(R.id.create_account_btn).performClick();
        ok(dialog());
        // A successful registration closes RegistSocialActivity.
        assertTrue(regist.isFinishing());
        assertEquals("levanc", store.byOpenId("555000111", 2).CustomerName);

        // The account is known now: the same Google button logs in.
        main.findViewById(R.id.googleLoginBtn).performClick();
        assertTrue(AppRunner.idleUntil(() -> screen(main).contains("Lê Văn C"), 5000));
    }

    @Test
    public void twitterAccountKeepsItsMailAndTypeFromTheStoredSignIn() {
        // The log-in screen of a screen that requires a login: the first sign-in is declined.
        Activity login = startLoginActivity(-1);
        login.findViewById(R.id.twitterLoginBtn).performClick();
        // The Twitter result is passed straight to onActivityResult with request code 140.
        shadowOf(login).callOnActivityResult(140, Activity.RESULT_OK, TwitterAuthClient.resultIntent(4242L, "twuser", "tw@example.com"));
        AlertDialog unknown = dialog();
        assertEquals("Tài khoản Twitter chưa được đăng ký", message(unknown));
        // The negative button declines the offer to register.
        unknown.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRunner.idle(200);

        // The stored account's mail goes on to the registration.
        login.findViewById(R.id.twitterLoginBtn).performClick();
        ok(dialog());
        assertTrue(screen(AppRunner.follow(login)).contains("tw@example.com"));

        // The account tab's register button registers the stored account as a Twitter account.
        Activity main = AppRunner.startApp(new Intent());
        openAccountTab(main);
        main.findViewById(R.id.twitterRegistBtn).performClick();
        RegistSocialActivity regist = AppRunner.follow(main);
        TextView user = regist.findViewById(R.id.edt_user);
        user.requestFocus();
        user.setText("twuser");
        regist.findViewById(R.id.edt_Password).requestFocus();
        AppRunner.idle(300);
        ((TextView) regist.findViewById(R.id.edt_Password)).setText("matkhau321");
        ((TextView) regist.findViewById(R.id.edt_RePassword)).setText("matkhau321");
        regist.findViewById(R.id.create_account_btn).performClick();
        ok(dialog());
        // The new customer's name is found under the Twitter id 4242.
        assertEquals("twuser", store.byOpenId("4242", 3).CustomerName);
    }

    private static LoginActivity startLoginActivity(int position) {
        // The shared server is brought up here because LoginActivity is built directly, without
        // startApp.
        AppRunner.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, position);
        // setup() takes the activity through create, start and resume, so it is ready for input.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void loginActivityHandsBackThePositionAndLogsInTheMainScreen() {
        Activity main = AppRunner.startApp(new Intent());
        openAccountTab(main);
        // LoginActivity covers the main screen, which stops.
        Instrumentation instrumentation = new Instrumentation();
        // Robolectric does not pause or stop main when another activity is built this way, so the
        // calls are made by hand.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        LoginActivity login = startLoginActivity(3);
        logIn(login, "nguyenvana", "matkhau123");
        // After a successful log-in, LoginActivity finishes itself with RESULT_OK.
        assertTrue(AppRunner.idleUntil(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(3, shadowOf(login).getResultIntent().getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_POSITION, -1));

        // Coming back through restart, start and resume, main must show the logged-in state: 19
        // drawer entries and the customer's name.
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        assertEquals(19, drawerEntries(main));
        assertTrue(AppRunner.idleUntil(() -> screen(main).contains("Nguyễn Văn A"), 5000));
    }

    @Test
    public void avatarFromGalleryIsUploaded() throws Exception {
        // The app starts with the seeded customer already logged in.
        Activity main = AppRunner.startAppLoggedIn("nguyenvana", "matkhau123");
        openAccountTab(main);
        assertTrue(AppRunner.idleUntil(() -> screen(main).contains("Nguyễn Văn A"), 5000));
        main.findViewById(R.id.profile_image).performClick();
        AppRunner.idle(200);
        // The photo button in the chooser dialog starts the gallery pick read on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChoosePhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The gallery's content: a small picture.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        // The picked content URI has no file behind it; reading it yields the 8x8 PNG.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The server stores the avatar under the customer's id, 10.
        assertTrue(AppRunner.idleUntil(() -> store.byName("nguyenvana").Avatar.startsWith("files/avatars/10/profile_"), 5000));
        // The dialog must close once the upload is done.
        assertTrue(AppRunner.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    private static Activity openProfile() {
        Activity main = AppRunner.startAppLoggedIn("nguyenvana", "matkhau123");
        openAccountTab(main);
        assertTrue(AppRunner.idleUntil(() -> screen(main).contains("Nguyễn Văn A"), 5000));
        // The account row opens the profile screen, which is ready once the customer's mail
        // appears.
        main.findViewById(R.id.account_layout).performClick();
        Activity profile = AppRunner.follow(main);
        assertTrue(AppRunner.idleUntil(() -> screen(profile).contains("nguyenvana@example.com"), 5000));
        return profile;
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.change_pass_btn).performClick();
        Activity change = AppRunner.follow(profile);
        ((TextView) change.findViewById(R.id.edt_Old_Password)).setText("matkhau123");
        ((TextView) change.findViewById(R.id.edt_Password)).setText("matkhaumoi1");
        ((TextView) change.findViewById(R.id.edt_ReNewPassword)).setText("matkhaumoi1");
        change.findViewById(R.id.change_pass_btn).performClick();
        assertEquals("Đổi mật khẩu thành công", message(dialog()));
        // Asking for tokens checks the change on the server itself: the new password works and the
        // old one is refused.
        assertTrue(APIService.getCustomerService(change).getToken("password", "nguyenvana", "matkhaumoi1").execute().isSuccessful());
        assertFalse(APIService.getCustomerService(change).getToken("password", "nguyenvana", "matkhau123").execute().isSuccessful());
    }

    @Test
    public void profileChangeIsKeptByServer() {
        Activity profile = openProfile();
        profile.findViewById(R.id.edit_btn).performClick();
        Activity edit = AppRunner.follow(profile);
        Spinner jobs = edit.findViewById(R.id.spnJobs);
        // The occupation list comes from the server with 6 entries. Position 1 is selected for the
        // seed's OccupationId 2, so a position is the id minus one.
        assertTrue(AppRunner.idleUntil(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() == 6, 5000));
        assertEquals(1, jobs.getSelectedItemPosition());
        ((TextView) edit.findViewById(R.id.edt_fullname)).setText("Nguyễn Văn Á");
        ((Spinner) edit.findViewById(R.id.spnProvince)).setSelection(2);
        jobs.setSelection(4);
        // The selection listeners run before the screen is saved.
        AppRunner.idle(200);
        edit.findViewById(R.id.save_btn).performClick();
        // The edit screen finishes once the save succeeds.
        assertTrue(AppRunner.idleUntil(edit::isFinishing, 5000));
        Models.Customer c = store.byName("nguyenvana");
        assertEquals("Nguyễn Văn Á", c.CustomerFullName);
        assertEquals(3, c.ProvinceId);
        assertEquals(5, c.OccupationId);
    }
}
