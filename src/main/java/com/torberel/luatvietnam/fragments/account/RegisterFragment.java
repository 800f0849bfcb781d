/*
 * Runs the account sign-up screen: it validates a username, email, password, confirmation and
 * phone form, checks whether the username is free, and submits the registration. It also offers
 * Facebook, Google and Twitter sign-up, each of which ends by opening RegistSocialActivity with
 * the provider's id, name, email and a type code (1, 2 or 3). Each provider's id, name and mail
 * are cached in preferences, so a later tap on the same button skips the SDK login. Sign-in
 * activity results do not reach this fragment directly; they arrive as EventBus MessageEvents (ids
 * 100 and 108), which is why the fragment registers with the bus while its view exists. The stored
 * KEY_IS_LOGIN flag is cleared on each social button tap, and every social result handler opens
 * RegistSocialActivity only while that flag is false.
 */
package com.torberel.luatvietnam.fragments.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.RegistSocialActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.CustomerRegisterResult;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.local.MessageEvent;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach from the attached context; passed to UIViewHelper.setupUI when the view is
     * built.
     */
    private AppCompatActivity mAppCompatActivity;
    private AppCompatButton register_btn;
    private ImageButton faceBookRegistBtn, GoogleRegistBtn, twitterRegistBtn;
    /**
     * The Facebook result callback is attached to this button in onCreateView; the visible
     * Facebook image button starts login through LoginManager instead.
     */
    private LoginButton mBtnLoginFacebook;
    /**
     * The Twitter image button triggers this button with performClick, and its callback receives
     * the session once onMessageEvent forwards the activity result.
     */
    private TwitterLoginButton twitterLoginButton;
    /**
     * Receives Facebook activity results forwarded from onMessageEvent, and passes them to the
     * callback registered on mBtnLoginFacebook.
     */
    private CallbackManager mCallbackManager;
    /**
     * Shared default bus: it delivers sign-in results to onMessageEvent and carries event 110
     * after a successful registration.
     */
    private EventBus eventBus = EventBus.getDefault();
    private TextInputEditText edt_user, edt_password, edt_repassword, edt_email, edt_fullname, edt_phone;
    private TextInputLayout email_layout, username_layout, pass_layout, repass_layout, phone_layout;
    private ProgressBar prgLoading;
    /**
     * Assigned in onAttach; onCreateView and every callback rely on it already being set.
     */
    private Context mContext;
    /**
     * Written by the Facebook Graph callback, then stored in preferences and sent to
     * RegistSocialActivity.
     */
    String id;
    /**
     * Used by fetchTwitterEmail to ask Twitter for the signed-in user's email.
     */
    private TwitterAuthClient client;
    String name;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in intent; onMessageEvent compares incoming request codes
     * against it to pick out the Google result.
     */
    private int RC_SIGN_IN = 1;
    /**
     * Snapshot of the form taken by checkValidItem and read by registerUser. The email field is
     * also written by the email focus listener and the Facebook callback.
     */
    private String fullname, email, password, repassword, phone, username;

    /**
     * Returns a fragment with no arguments bundle; everything it needs comes from the host
     * activity in onAttach.
     */
    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form, wires the three social buttons and the register button to onClick,
        // and prepares all three providers. It relies on onAttach having already set mContext and
        // mAppCompatActivity, which the fragment lifecycle guarantees.
        View v = inflater.inflate(R.layout.fragment_regist, container, false);
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_account_register));
        UIViewHelper.setupUI(v, mAppCompatActivity);
        faceBookRegistBtn = v.findViewById(R.id.facebookRegistBtn);
        GoogleRegistBtn = v.findViewById(R.id.google_regist_btn);
        twitterRegistBtn = v.findViewById(R.id.twitterRegistBtn);
        register_btn = v.findViewById(R.id.regist_btn);
        prgLoading = v.findViewById(R.id.prgLoad);
        mBtnLoginFacebook = v.findViewById(R.id.facebookButton);
        edt_user = v.findViewById(R.id.edt_userName);
        edt_email = v.findViewById(R.id.edt_email);
        edt_password = v.findViewById(R.id.edt_Password);
        edt_repassword = v.findViewById(R.id.edt_ReNewPassword);
        edt_fullname = v.findViewById(R.id.edt_fullName);
        edt_phone = v.findViewById(R.id.edt_phone);
        email_layout = v.findViewById(R.id.email_layout);
        username_layout = v.findViewById(R.id.username_layout);
        pass_layout = v.findViewById(R.id.pass_layout);
        repass_layout = v.findViewById(R.id.repass_layout);
        phone_layout = v.findViewById(R.id.phone_layout);
        /*
        Facebook Login
         */
        mCallbackManager = CallbackManager.Factory.create();
        // Paired with unregister in onDestroyView; from here on, sign-in results arrive through
        // onMessageEvent.
        eventBus.register(this);
        faceBookRegistBtn.setOnClickListener(this);
        GoogleRegistBtn.setOnClickListener(this);
        twitterRegistBtn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        // Logs out of any existing Facebook session, so a later Facebook login goes through the
        // full flow and reaches the Graph request below.
        LoginManager.getInstance().logOut();

        mBtnLoginFacebook.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After a successful Facebook login, asks the Graph API for the user's profile
                // using the new access token; the profile is handled asynchronously in
                // onCompleted.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.v("LoginActivity", response.toString());
                                // When the Graph call returns no JSON object, nothing is stored
                                // and no screen is opened.
                                if (object == null) {
                                    return;
                                }

                                // Get facebook data from login
                                try {
                                    // optString returns an empty string for a missing key, so an
                                    // absent email arrives as "" rather than null.
                                    id = object.optString("id");
                                    name = object.optString("name");
                                    email = object.optString("email");
                                    if (email == null) {
                                        email = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // This runs in finally, so the preference write and the screen
                                    // launch happen even if reading the JSON threw. Later taps of
                                    // the Facebook button find KEY_FB_ID and skip the SDK login.
                                    PreferenceUtility.writeString(mContext, "KEY_FB_ID", id);
                                    PreferenceUtility.writeString(mContext, "KEY_FB_NAME", name);
                                    PreferenceUtility.writeString(mContext, "KEY_FB_MAIL", email);
                                    Intent intent = new Intent(mContext, RegistSocialActivity.class);
                                    intent.putExtra("KEY_MAIL_SOCIAL", email);
                                    intent.putExtra("KEY_ID_SOCIAL", id);
                                    intent.putExtra("KEY_TYPE_SOCIAL", 1);
                                    intent.putExtra("KEY_NAME_SOCIAL", name);
                                    // If the stored KEY_IS_LOGIN flag is true, the profile is
                                    // still cached but RegistSocialActivity is not opened.
                                    if (!PreferenceUtility.readBoolean(mContext, "KEY_IS_LOGIN", false)) {
                                        getActivity().startActivity(intent);
                                    }
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Asks for five profile fields, although only id, name and email are read in
                // onCompleted.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        /*
        Google Login
         */
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // The Google client asks for the email in addition to the default profile; signIn uses it
        // to build the sign-in intent.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);


        /*
        Twitter Login
         */
        client = new TwitterAuthClient();
        twitterLoginButton = v.findViewById(R.id.regist_twitter_login_button);
        // Fires after onMessageEvent forwards a Twitter activity result (event 108) to this
        // button. Success reads the active session from TwitterCore's session manager and moves on
        // to the email request.
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                //Get Twitter details from Session
                TwitterSession twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
                TwitterAuthToken authToken = twitterSession.getAuthToken();
                fetchTwitterEmail(twitterSession);
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });


        /*
        Handle item input
         */
        checkItem();

        return v;
    }

    /**
     * Last username text seen when the username field lost focus; the focus listener and
     * getUserData compare against it so an unchanged name is not looked up again.
     */
    private String userName = "";

    // Validates the input fields when they lose focus
    private void checkItem() {

        edt_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An invalid name gets the format error at once, with no server call. A valid name
                // that differs from the last one checked is sent to getUserData. For example,
                // leaving "alice" twice in a row triggers a single lookup.
                if (!hasFocus) {
                    String userName = edt_user.getText().toString();
                    if (!StringHelper.isValidUserName(userName)) {
                        username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        username_layout.setError("Tên đăng nhập không bao gồm khoảng trắng và ký tự đặc biệt, chỉ bao gồm chữ cái và số.");
                        username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
                        username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    } else {
                        if (!userName.equals(RegisterFragment.this.userName)) {
                            getUserData(edt_user.getText().toString());
                        } else if (userName.length() == 0) {
                            username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                            username_layout.setError("Chưa nhập tên tài khoản");
                            username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
                            username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        }
                    }
                    // Recorded after every focus loss, valid or not, so the next comparison is
                    // against what the user last left in the field.
                    RegisterFragment.this.userName = edt_user.getText().toString();
                }
            }
        });

        edt_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    // Writes into the shared email field, which checkValidItem reads again from
                    // the text box at submit time.
                    email = edt_email.getText().toString();
                    if (email.length() == 0) {
                        email_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        email_layout.setError("Vui lòng nhập địa chỉ Email");
                        email_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    } else if (email.length() > 0 && !StringHelper.isValidEmail(email)) {
                        email_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        email_layout.setError("Email không hợp lệ");
                        email_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    } else {
                        email_layout.setErrorEnabled(false);
                    }

                }
            }
        });

        edt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The minimum length is 6 characters: "abc12" shows the error and "abc123"
                    // clears it.
                    if (edt_password.getText().toString().length() < 6) {
                        pass_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        pass_layout.setError("Mật khẩu bao gồm từ 6 ký tự trở lên.");
                        pass_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    } else {
                        pass_layout.setErrorEnabled(false);
                    }
                }
            }
        });

        edt_repassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    // The confirmation must itself be at least 6 characters before it is compared
                    // with the password field, so a short confirmation shows only the length
                    // error.
                    if (edt_repassword.getText().toString().length() < 6) {
                        repass_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        repass_layout.setError("Mật khẩu xác nhận bao gồm từ 6 ký tự trở lên.");
                        repass_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    } else {
                        if (!edt_password.getText().toString().equals(edt_repassword.getText().toString())) {
                            repass_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                            repass_layout.setError("Mật khẩu xác nhận không đúng.");
                            repass_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        } else {
                            repass_layout.setErrorEnabled(false);
                        }
                    }
                }
            }
        });

        edt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    /*
           Social registration and register button
     */
    @Override
    public void onClick(View v) {
        // The three social cases share one pattern. Each clears KEY_IS_LOGIN, then either starts
        // its provider's login when no id is cached, or opens RegistSocialActivity straight away
        // with the cached id, name and mail. Type codes are 1 for Facebook, 2 for Google and 3 for
        // Twitter.
        switch (v.getId()) {
            case R.id.facebookRegistBtn: {
                // Without a network connection, the Facebook and Google cases only show a long
                // toast; the Twitter case has no such check.
                if (UIViewHelper.checkNetwork(mContext)) {
                    PreferenceUtility.writeBoolean(mContext, "KEY_IS_LOGIN", false);
                    String fb_id = PreferenceUtility.readString(mContext, "KEY_FB_ID", "");
                    if (fb_id.length() == 0) {
                        // Login facebook
                        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(
                                "email"));
                    } else {
                        String fb_name = PreferenceUtility.readString(mContext, "KEY_FB_NAME", "");
                        String fb_mail = PreferenceUtility.readString(mContext, "KEY_FB_MAIL", "");
                        Intent intent = new Intent(mContext, RegistSocialActivity.class);
                        intent.putExtra("KEY_MAIL_SOCIAL", fb_mail);
                        intent.putExtra("KEY_ID_SOCIAL", fb_id);
                        intent.putExtra("KEY_TYPE_SOCIAL", 1);
                        intent.putExtra("KEY_NAME_SOCIAL", fb_name);
                        getActivity().startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.google_regist_btn: {
                if (UIViewHelper.checkNetwork(mContext)) {
                    // Login google
                    PreferenceUtility.writeBoolean(mContext, "KEY_IS_LOGIN", false);
                    String gg_id = PreferenceUtility.readString(mContext, "KEY_GG_ID", "");
                    if (gg_id.length() == 0) {
                        signIn();
                    } else {
                        String gg_name = PreferenceUtility.readString(mContext, "KEY_GG_NAME", "");
                        String gg_mail = PreferenceUtility.readString(mContext, "KEY_GG_MAIL", "");
                        Intent intent = new Intent(mContext, RegistSocialActivity.class);
                        intent.putExtra("KEY_MAIL_SOCIAL", gg_mail);
                        intent.putExtra("KEY_ID_SOCIAL", gg_id);
                        intent.putExtra("KEY_TYPE_SOCIAL", 2);
                        intent.putExtra("KEY_NAME_SOCIAL", gg_name);
                        getActivity().startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.twitterRegistBtn: {
                // Login Twitter
                PreferenceUtility.writeBoolean(mContext, "KEY_IS_LOGIN", false);
                String tw_id = PreferenceUtility.readString(mContext, "KEY_TW_ID", "");
                if (tw_id.length() == 0) {
                    // Clicking the Twitter SDK button starts its login flow; the outcome lands in
                    // the callback set in onCreateView.
                    twitterLoginButton.performClick();
                } else {
                    String tw_name = PreferenceUtility.readString(mContext, "KEY_TW_NAME", "");
                    String tw_mail = PreferenceUtility.readString(mContext, "KEY_TW_MAIL", "");
                    Intent intent = new Intent(mContext, RegistSocialActivity.class);
                    intent.putExtra("KEY_MAIL_SOCIAL", tw_mail);
                    intent.putExtra("KEY_ID_SOCIAL", tw_id);
                    intent.putExtra("KEY_TYPE_SOCIAL", 3);
                    intent.putExtra("KEY_NAME_SOCIAL", tw_name);
                    getActivity().startActivity(intent);
                }

                break;
            }
            case R.id.regist_btn: {
                // The last case, so no fall-through happens without a break; registerUser does
                // nothing unless the form validates.
                registerUser();
            }

        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed or was cancelled. In that case only
     * the status code is logged and nothing is cached or launched. On success, the account's id,
     * name and email are cached under the KEY_GG_ keys, which the Google button checks next time.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String id = account.getId();
            String email = account.getEmail();
            String name = account.getDisplayName();
            PreferenceUtility.writeString(mContext, "KEY_GG_ID", id);
            PreferenceUtility.writeString(mContext, "KEY_GG_NAME", name);
            PreferenceUtility.writeString(mContext, "KEY_GG_MAIL", email);
            Intent intent = new Intent(mContext, RegistSocialActivity.class);
            // KEY_MAIL_SOCIAL is put twice; the later put with the account email replaces this
            // empty value, so the email is what the activity receives.
            intent.putExtra("KEY_MAIL_SOCIAL", "");
            intent.putExtra("KEY_ID_SOCIAL", id);
            intent.putExtra("KEY_TYPE_SOCIAL", 2);
            intent.putExtra("KEY_NAME_SOCIAL", name);
            intent.putExtra("KEY_MAIL_SOCIAL", email);
            if (!PreferenceUtility.readBoolean(mContext, "KEY_IS_LOGIN", false)) {
                getActivity().startActivity(intent);
            }

        } catch (ApiException e) {
            Log.w("Login", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Started from the host activity, so the result goes to the activity rather than this
     * fragment. It comes back through onMessageEvent as event 100 with request code RC_SIGN_IN
     * (1).
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    /*
              /Social registration
      */

    public RegisterFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException during attach.
        this.mAppCompatActivity = (AppCompatActivity) context;
    }

    /**
     * Validates first, then hides the register button and shows the spinner while the request is
     * in flight, so it cannot be tapped again. Both callbacks restore the button. Only a
     * successful HTTP response shows the server's message dialog.
     */
    private void registerUser() {
        if (checkValidItem()) {
            prgLoading.setVisibility(View.VISIBLE);
            register_btn.setVisibility(View.INVISIBLE);

            Customer customer = new Customer();
            // These values come from the snapshot checkValidItem just took, so they match what
            // passed validation.
            customer.setCustomerName(username);
            customer.setCustomerFullName(fullname);
            customer.setCustomerMail(email);
            customer.setCustomerMobile(phone);
            customer.setCustomerPass(password);

            Call<ResponseObj<CustomerRegisterResult>> call = APIService.getCustomerService(mContext).register(customer);

            // Retrofit runs the request in the background and delivers these callbacks on the
            // Android main thread, so they can touch the views directly.
            call.enqueue(new retrofit2.Callback<ResponseObj<CustomerRegisterResult>>() {
                @Override
                public void onResponse(Call<ResponseObj<CustomerRegisterResult>> call, Response<ResponseObj<CustomerRegisterResult>> response) {
                    // The button is restored before the response is checked, so an unsuccessful
                    // HTTP status leaves the form usable without showing any dialog.
                    prgLoading.setVisibility(View.GONE);
                    register_btn.setVisibility(View.VISIBLE);
                    if (response.isSuccessful()) {
                        ResponseObj<CustomerRegisterResult> resp = response.body();
                        Log.d("BBB", String.valueOf(resp.getMessage()));
                        // The server's action message is rendered as HTML in a WebView inside a
                        // dialog that cannot be cancelled, so the user has to press OK.
                        WebView wv = new WebView(mContext);
                        wv.loadData(resp.getData().getActionMessage(), "text/html", "utf-8");
                        new AlertDialog.Builder(mContext)
                                .setTitle("Thông báo")
                                .setView(wv)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Pressing OK posts MessageEvent 110 on the shared bus;
                                        // this fragment's own handler has no case for 110.
                                        eventBus.post(new MessageEvent(110, "", null, 0, 0));
                                    }
                                })
                                .show();

                    }
                }

                @Override
                public void onFailure(Call<ResponseObj<CustomerRegisterResult>> call, Throwable t) {
                    Log.d("BBB", t.toString());
                    prgLoading.setVisibility(View.GONE);
                    register_btn.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Runs on the main thread. Event 100 carries a forwarded activity result and goes first to the
     * Facebook callback manager, then to Google handling when the request code equals RC_SIGN_IN.
     * Event 108 goes to the Twitter button. Other ids are ignored, and any exception while
     * forwarding is printed and swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getMessageEventId()) {
                case 100:
                    mCallbackManager.onActivityResult(messageEvent.getRequestCode(), messageEvent.getResultCode(), messageEvent.getData());
                    if (messageEvent.getRequestCode() == RC_SIGN_IN) {
                        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(messageEvent.getData());
                        handleSignInResult(task);
                    }

                    break;
                case 108:
                    twitterLoginButton.onActivityResult(messageEvent.getRequestCode(), messageEvent.getResultCode(), messageEvent.getData());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every field into the shared form fields, then checks them in a fixed order and stops
     * at the first failure, marking that field's layout: username format, username empty,
     * confirmation length, password match, email empty, email format, phone.
     */
    private boolean checkValidItem() {
        fullname = edt_fullname.getText().toString();
        email = edt_email.getText().toString();
        password = edt_password.getText().toString();
        repassword = edt_repassword.getText().toString();
        username = edt_user.getText().toString();
        phone = edt_phone.getText().toString();
        if (!StringHelper.isValidUserName(username)) {
            username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            username_layout.setError("Tên đăng nhập không bao gồm khoảng trắng và ký tự đặc biệt, chỉ bao gồm chữ cái và số.");
            username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
            username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));

            return false;
        } else {
            if (username.length() == 0) {
                username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                username_layout.setError("Chưa nhập tên tài khoản");
                username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
                username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                return false;
            }
        }
        // Only the confirmation's length is checked, but the match check below requires the
        // password to equal it. Together they force the password to at least 6 characters:
        // "abc123" in both fields passes, and "abc123" against "abc124" fails on the match.
        if (edt_repassword.getText().toString().length() < 6) {
            repass_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            repass_layout.setError("Mật khẩu xác nhận bao gồm từ 6 ký tự trở lên.");
            repass_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            return false;
        } else {
            if (!edt_password.getText().toString().equals(edt_repassword.getText().toString())) {
                repass_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                repass_layout.setError("Mật khẩu xác nhận không đúng.");
                repass_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                return false;
            } else {
                repass_layout.setErrorEnabled(false);
            }
        }


        if (email.length() == 0) {
            // Moving focus to the email field makes the field that had focus lose it, which runs
            // that field's focus-loss listener.
            edt_email.requestFocus();
            email_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            email_layout.setError("Vui lòng nhập địa chỉ Email");
            email_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
            email_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            return false;
        } else {
            email_layout.setErrorEnabled(false);
        }

        if (email.length() > 0 && !StringHelper.isValidEmail(email)) {
            email_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            email_layout.setError("Email không hợp lệ");
            email_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
            email_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            return false;
        } else {
            email_layout.setErrorEnabled(false);
        }

        // Phone is optional. An empty value passes, and only a non-empty value must satisfy
        // StringHelper.isValidPhone.
        if (phone.length() > 0 && !StringHelper.isValidPhone(phone)) {
            phone_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            phone_layout.setError("Số điện thoại không hợp lệ");
            phone_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
            return false;
        } else {
            phone_layout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Looks up the name on the server while a progress dialog is shown, and dismisses the dialog
     * on both success and failure. It returns at once when the text already equals the last
     * checked name. When called from the focus listener it goes ahead, because userName is only
     * updated after this call.
     */
    private void getUserData(String customerName) {
        if (edt_user.getText().toString().equals(userName)) {
            return;
        }
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage(getResources().getString(R.string.loading_txt));
        pd.show();
        Call<ResponseObj<Customer>> call = APIService.getCustomerService(mContext).getProfileByName(customerName);
        call.enqueue(new retrofit2.Callback<ResponseObj<Customer>>() {
            @Override
            public void onResponse(Call<ResponseObj<Customer>> call, Response<ResponseObj<Customer>> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    ResponseObj<Customer> responseObj = response.body();
                    Customer data = responseObj.getData();
                    if (data != null) {
                        // A returned customer with a positive id means the name is taken. Any
                        // other id shows the green icon and an available message in the error
                        // slot, which doubles as the success message. A null data object leaves
                        // the field unchanged.
                        if (data.getCustomerId() > 0) {
                            username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                            username_layout.setError("Tài khoản: " + customerName + " đã được sử dụng.");
                            username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
                            username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        } else {
                            username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreen)));
                            username_layout.setError("Có thể sử dụng");
                            username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_valid));
                            username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorGreen)));
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseObj<Customer>> call, Throwable t) {
                Log.d("BBB", t.toString());
                pd.dismiss();
            }
        });
    }

    /**
     * Asks Twitter for the session user's email, then caches id, name and mail under the KEY_TW_
     * keys and opens RegistSocialActivity with type 3. A failure does nothing, so nothing is
     * cached and no screen opens.
     */
    public void fetchTwitterEmail(final TwitterSession twitterSession) {
        client.requestEmail(twitterSession, new Callback<String>() {
            @Override
            public void success(Result<String> result) {
                Log.d("email", ": " + result.data);
                final long userId = twitterSession.getUserId();
                // The numeric user id becomes its decimal string, for example 12345L becomes
                // "12345", matching the string ids stored for the other providers.
                String other_id = userId + "";
                String other_name = twitterSession.getUserName();
                String other_mail = "";
                // A null email from Twitter is stored and sent as an empty string.
                if (result.data != null) {
                    other_mail = result.data;
                }
                PreferenceUtility.writeString(mContext, "KEY_TW_ID", other_id);
                PreferenceUtility.writeString(mContext, "KEY_TW_NAME", other_name);
                PreferenceUtility.writeString(mContext, "KEY_TW_MAIL", other_mail);
                Intent intent = new Intent(mContext, RegistSocialActivity.class);
                intent.putExtra("KEY_MAIL_SOCIAL", other_mail);
                intent.putExtra("KEY_ID_SOCIAL", other_id);
                intent.putExtra("KEY_TYPE_SOCIAL", 3);
                intent.putExtra("KEY_NAME_SOCIAL", other_name);
                if (!PreferenceUtility.readBoolean(mContext, "KEY_IS_LOGIN", false)) {
                    getActivity().startActivity(intent);
                }

            }

            @Override
            public void failure(TwitterException exception) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering here lets the next onCreateView register again. EventBus rejects a
        // subscriber that is already registered, and results must not reach a fragment whose views
        // are gone.
        eventBus.unregister(this);
        super.onDestroyView();
    }
}
