/*
 * Runs the login screen for both username/password login and social login through Facebook, Google
 * and Twitter, and every path ends in the same token request to the customer service. A social
 * button sets KEY_IS_LOGIN, then either reuses a provider id cached in preferences or starts the
 * provider SDK. The SDK callback caches that id, name and email and calls userLoginFBGoogle with
 * provider code 1, 2 or 3. Activity results reach this fragment as EventBus MessageEvents, so the
 * bus registration made in onCreateView and dropped in onDestroyView must cover the whole login. A
 * successful response fills SessionHelper and preferences and posts events, and a rejected one
 * shows a dialog.
 */
package com.torberel.luatvietnam.fragments.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.ForgotPasswordActivity;
import com.torberel.luatvietnam.activities.account.RegistSocialActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.TokenAuth;
import com.torberel.luatvietnam.objects.TokenAuthError;
import com.torberel.luatvietnam.objects.local.MessageEvent;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.services.NotificationUtils;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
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

public class LoginFragment extends Fragment implements View.OnClickListener
{
    /**
     * Set in onAttach; onCreateView reads it for resources and the Google client, so it relies on
     * attach happening before view creation.
     */
    private Context mContext;
    /**
     * Cast from the attached context in onAttach, so the host must be an AppCompatActivity or
     * attaching throws ClassCastException.
     */
    private AppCompatActivity mAppCompatActivity;
    /**
     * The process-wide default bus; this fragment both subscribes to it in onMessageEvent and
     * posts login results to it.
     */
    private EventBus eventBus = EventBus.getDefault();
    private TextView mTvInfo;
    /**
     * Receives forwarded activity results in onMessageEvent case 100, which is what triggers the
     * Facebook callback registered in onCreateView.
     */
    private CallbackManager mCallbackManager;
    private LoginButton mBtnLoginFacebook;
    private ProgressBar prgLoading;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code passed by signIn and compared in case 100 to pick out Google sign-in results.
     */
    int RC_SIGN_IN = 1;

    /**
     * Written by the Facebook graph callback; if parsing throws partway, the finally block caches
     * whatever these held from an earlier call.
     */
    String id, name, email;

    /**
     * Image buttons that route through onClick; the Facebook and Twitter SDK buttons are driven
     * indirectly from there.
     */
    private ImageButton faceBookLoginBtn, GoogleLoginBtn, twitterLoginBtn;
    private TextView btnForgotPass;
    private TextInputLayout username_layout, pass_layout;
    private TextInputEditText edt_user, edt_pass;
    private AppCompatButton loginBtn;

    /**
     * No arguments are set, so TypeFormLogin keeps its default of 1.
     */
    public static LoginFragment newInstance()
    {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    /**
     * Chooses which event a successful login posts: 1 posts MessageEvent 102, and any other value
     * posts MessageEventObj 2 carrying the roles.
     */
    private int TypeFormLogin = 1;
    /**
     * The value travels in the arguments bundle under TYPEFORMLOGIN so onCreate can restore it
     * after the fragment is recreated.
     */
    public static LoginFragment newInstance(int typeFormLogin)
    {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();

        args.putInt("TYPEFORMLOGIN", typeFormLogin);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Falls back to 1 when the key is absent, matching the field default.
        if (getArguments() != null) {
            TypeFormLogin = getArguments().getInt("TYPEFORMLOGIN", 1);
        }
    }

    /**
     * SDK button that onClick triggers with performClick; its result arrives through
     * onMessageEvent case 108.
     */
    private TwitterLoginButton twitterLoginButton;
    /**
     * Used only by fetchTwitterEmail to ask Twitter for the account email.
     */
    private TwitterAuthClient client;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Depends on mContext already being set by onAttach.
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(
                R.string.screenName_f_account_login));

        UIViewHelper.setupUI(rootView, mAppCompatActivity);

        mBtnLoginFacebook = (LoginButton) rootView.findViewById(R.id.facebookButton);
        mTvInfo = (TextView) rootView.findViewById(R.id.text_login);
        prgLoading = (ProgressBar) rootView.findViewById(R.id.prgLoad);

        faceBookLoginBtn = (ImageButton) rootView.findViewById(R.id.facebookLoginBtn);
        GoogleLoginBtn = (ImageButton) rootView.findViewById(R.id.googleLoginBtn);
        twitterLoginBtn = (ImageButton) rootView.findViewById(R.id.twitterLoginBtn);
        username_layout = (TextInputLayout) rootView.findViewById(R.id.username_layout);
        pass_layout = (TextInputLayout) rootView.findViewById(R.id.pass_layout);
        loginBtn = (AppCompatButton) rootView.findViewById(R.id.login_btn);
        edt_user = (TextInputEditText) rootView.findViewById(R.id.edt_user);
        edt_pass = (TextInputEditText) rootView.findViewById(R.id.edt_Password);
        btnForgotPass = rootView.findViewById(R.id.btnForgotPass);

        mCallbackManager = CallbackManager.Factory.create();
        // Paired with unregister in onDestroyView, so events reach this fragment only while its
        // views exist; the handlers touch those views.
        eventBus.register(this);

        //click
        faceBookLoginBtn.setOnClickListener(this);
        GoogleLoginBtn.setOnClickListener(this);
        twitterLoginBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        btnForgotPass.setOnClickListener(this);

        // Ends any existing Facebook session every time the view is created.
        LoginManager.getInstance().logOut();

        // Fires once mCallbackManager gets the forwarded Facebook activity result in
        // onMessageEvent case 100.
        mBtnLoginFacebook.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Asks the Graph API for the profile of the token's owner; the fields set below
                // choose what comes back.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                                Log.v("LoginActivity", response.toString());
                                // A null body ends the flow here, with nothing cached and no
                                // server login.
                                if (jsonObject == null) {
                                    return;
                                }
                                try {
                                    // optString yields an empty string for a missing key, so an
                                    // account without a returned email caches and sends "".
                                    id = jsonObject.optString("id");
                                    name = jsonObject.optString("name");
                                    email = jsonObject.optString("email");
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finally {
                                    // The finally block caches the values even when the try block
                                    // threw, so a later click can skip the SDK and reuse them.
                                    PreferenceUtility.writeString(mContext, "KEY_FB_ID", id);
                                    PreferenceUtility.writeString(mContext, "KEY_FB_NAME", name);
                                    PreferenceUtility.writeString(mContext, "KEY_FB_MAIL", email);

                                    // onClick sets this flag before starting any provider login,
                                    // so only logins begun from this screen's buttons go on to the
                                    // server.
                                    boolean isLogin = PreferenceUtility.readBoolean(mContext, "KEY_IS_LOGIN", false);
                                    if (isLogin) {
                                        userLoginFBGoogle(email, id, name, 1);
                                    }
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // gender and birthday are requested, but only id, name and email are read above.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // not necessary
            }

            @Override
            public void onError(FacebookException exception) {
                // Shows the SDK error text in the info view; cancel does nothing.
                mTvInfo.setText("Login failed." + exception.getMessage());
            }
        });


        //google login
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

        //end google login

        //Initializing Twitter
        client = new TwitterAuthClient();

        //Initializing twitter login button
        twitterLoginButton = (TwitterLoginButton) rootView.findViewById(R.id.default_twitter_login_button);
        // Runs after the forwarded activity result reaches twitterLoginButton via case 108.
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                //Getting the active twitter session
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                TwitterAuthToken authToken = session.getAuthToken();

                // The server login only happens after the email request finishes; see
                // fetchTwitterEmail.
                fetchTwitterEmail(session);
            }

            // A failed Twitter login leaves the screen and cached values unchanged.
            @Override
            public void failure(TwitterException e) {

            }
        });

        // Setup the edittext listener input
        edt_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Validates on focus loss only, so an error shows once the user leaves an empty field
            // rather than while typing.
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                /* When focus is lost check that the text field
                 * has valid values.
                 */
                if (!isFocus) {
                    // Checks the raw text without trimming, so a value of only spaces passes here
                    // but fails the trimmed check in onClick.
                    if (edt_user.getText().toString().length() == 0) {
                        username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                        username_layout.setError("Chưa nhập tên tài khoản");
                        username_layout.setEndIconDrawable(getResources().getDrawable(R.mipmap.icon_error));
                        username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    } else {
                        // Turning error mode off removes the message and the space it reserved.
                        username_layout.setErrorEnabled(false);
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Keeps the activity for UIViewHelper.setupUI, which needs it when the view is built.
        mAppCompatActivity = (AppCompatActivity) mContext;
    }

    /**
     * Logs in with a social account: the provider user id goes in as the username and the provider
     * code (1 Facebook, 2 Google, 3 Twitter) as the password under grant type "password". For a
     * Google id "123" the call is getToken("password", "123", "2"). Email and name are only used
     * to prefill registration when the server rejects the account.
     */
    private void userLoginFBGoogle (final String email, final String id, final String name, final int oauthenProviderId)
    {
        // Hiding the button blocks a second tap while the request runs; every response and failure
        // branch makes it visible again.
        prgLoading.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.INVISIBLE);
        APIService.getCustomerService(mContext).getToken("password", id, oauthenProviderId+"").enqueue(new retrofit2.Callback<TokenAuth>() {
            @Override
            public void onResponse(Call<TokenAuth> call, Response<TokenAuth> response) {
                if (response.isSuccessful()) {
                    prgLoading.setVisibility(View.GONE);
                    loginBtn.setVisibility(View.VISIBLE);
                    SessionHelper sessionHelper = new SessionHelper(mContext);

                    // Old session keys are cleared first, so a successful response with a null
                    // body leaves the session empty rather than stale.
                    sessionHelper.remove("Token");
                    sessionHelper.remove("Username");
                    sessionHelper.remove("Password");
                    sessionHelper.remove("UserId");
                    sessionHelper.remove("Roles");

                    TokenAuth tokenAuth = response.body();
                    if (tokenAuth != null) {
                        sessionHelper.putStringData("Token", tokenAuth.access_token);
                        sessionHelper.putStringData("Username", tokenAuth.userName);
                        // Stores the provider code as the password, matching what was sent to
                        // getToken.
                        sessionHelper.putStringData("Password", oauthenProviderId+"");
                        sessionHelper.putStringData("UserId", tokenAuth.userId);
                        sessionHelper.putStringData("Roles", tokenAuth.roles);

                        PreferenceUtility.writeString(mContext, "UserId", tokenAuth.userId);
                        // Preferences keep the provider id, not the server's userName, so the
                        // saved pair can replay this same request.
                        PreferenceUtility.writeString(mContext, "Username", id);
                        PreferenceUtility.writeString(mContext, "Password", oauthenProviderId+"");

                        // Registers the device for push messages now that a user is logged in.
                        NotificationUtils.initFCMTocken(mContext);

                        // Which event goes out depends on how the fragment was created; see
                        // TypeFormLogin.
                        if (TypeFormLogin == 1) {
                            eventBus.post(new MessageEvent(102, "", null, 0, 0));
                        }
                        else {
                            eventBus.post(new MessageEventObj(2, "", tokenAuth.roles));
                        }

                        // Posted after either branch above, whatever the form type.
                        eventBus.post(new MessageEventObj(1, "", ""));
                    }
                }
                else
                {
                    prgLoading.setVisibility(View.GONE);
                    loginBtn.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // Gson maps the error body onto TokenAuthError; an empty body gives null, and
                    // then no dialog appears.
                    TokenAuthError message = gson.fromJson(response.errorBody().charStream(), TokenAuthError.class);
                    if (message != null) {
                        String msgNotify = message.error_description;
                        // An error description containing the checked phrase is treated as an
                        // unregistered social account. Its text is replaced with a
                        // provider-specific message and a registration button is offered; any
                        // other error is shown as sent.
                        if (msgNotify != null && msgNotify.contains("tồn tại")) {
                            if (oauthenProviderId == 1) {
                                msgNotify = "Tài khoản Facebook chưa được đăng ký";
                            } else if (oauthenProviderId == 2) {
                                msgNotify = "Tài khoản Google chưa được đăng ký";
                            } else if (oauthenProviderId == 3) {
                                msgNotify = "Tài khoản Twitter chưa được đăng ký";
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Thông báo");
                            builder.setMessage(msgNotify);
                            builder.setCancelable(false);

                            builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // Hands the social profile to the registration screen under
                                    // the KEY_*_SOCIAL extras, including the numeric provider
                                    // code.
                                    Intent intent = new Intent(mContext, RegistSocialActivity.class);
                                    intent.putExtra("KEY_MAIL_SOCIAL", email);
                                    intent.putExtra("KEY_ID_SOCIAL", id);
                                    intent.putExtra("KEY_TYPE_SOCIAL", oauthenProviderId);
                                    intent.putExtra("KEY_NAME_SOCIAL", name);
                                    (getActivity()).startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("Huỷ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();

                            // AlertDialog creates its buttons only when shown, so getButton must
                            // follow dialog.show() or it returns null.
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.brown_color));
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.brown_color));

                        } else {
                            new AlertDialog.Builder(mContext)
                                    .setTitle("Thông báo")
                                    .setMessage(msgNotify)
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenAuth> call, Throwable t) {
                // A transport failure only restores the button; no dialog is shown.
                Log.d("BBB", t.toString());
                prgLoading.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same token flow as userLoginFBGoogle but with typed credentials. onClick passes a trimmed
     * user name and the untrimmed password, and both are stored exactly as given.
     */
    private void userLogin (final String userName, final String password)
    {
        prgLoading.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.INVISIBLE);
        // Grant type "password" with the typed user name and password.
        APIService.getCustomerService(mContext).getToken("password", userName, password).enqueue(new retrofit2.Callback<TokenAuth>() {
            @Override
            public void onResponse(Call<TokenAuth> call, Response<TokenAuth> response) {
                if (response.isSuccessful()) {
                    prgLoading.setVisibility(View.GONE);
                    loginBtn.setVisibility(View.VISIBLE);
                    SessionHelper sessionHelper = new SessionHelper(mContext);

                    // Clears the previous session before writing the new one, as in
                    // userLoginFBGoogle.
                    sessionHelper.remove("Token");
                    sessionHelper.remove("Username");
                    sessionHelper.remove("Password");
                    sessionHelper.remove("UserId");
                    sessionHelper.remove("Roles");

                    TokenAuth tokenAuth = response.body();
                    if (tokenAuth != null) {
                        sessionHelper.putStringData("Token", tokenAuth.access_token);
                        sessionHelper.putStringData("Username", tokenAuth.userName);
                        sessionHelper.putStringData("Password", password);
                        sessionHelper.putStringData("UserId", tokenAuth.userId);
                        sessionHelper.putStringData("Roles", tokenAuth.roles);

                        PreferenceUtility.writeString(mContext, "UserId", tokenAuth.userId);
                        // Saves the typed user name here, where the social path saves the provider
                        // id.
                        PreferenceUtility.writeString(mContext, "Username", userName);
                        PreferenceUtility.writeString(mContext, "Password", password);

                        NotificationUtils.initFCMTocken(mContext);

                        // Same event choice as the social path, driven by TypeFormLogin.
                        if (TypeFormLogin == 1) {
                            eventBus.post(new MessageEvent(102, "", null, 0, 0));
                        }
                        else {
                            eventBus.post(new MessageEventObj(2, "", tokenAuth.roles));
                        }

                        eventBus.post(new MessageEventObj(1, "", ""));
                    }
                }
                else
                {
                    prgLoading.setVisibility(View.GONE);
                    loginBtn.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // Parses the error body; a null result means no dialog and only the restored
                    // button.
                    TokenAuthError message = gson.fromJson(response.errorBody().charStream(), TokenAuthError.class);
                    if (message != null) {
                        String msgNotify = message.error_description;
                        // Shows the server's error description unchanged.
                        new AlertDialog.Builder(mContext)
                                .setTitle("Thông báo")
                                .setMessage(msgNotify)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenAuth> call, Throwable t) {
                Log.d("BBB", t.toString());
                prgLoading.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the dialogs and view calls below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message)
    {
        try {
            // Ids other than 100, 106 and 108 are ignored.
            switch (message.getMessageEventId())
            {
                case 100:
                {
                    // Every forwarded result goes to the Facebook callback manager first, which
                    // dispatches by its own request codes, and is then checked for Google.
                    mCallbackManager.onActivityResult(
                            message.getRequestCode(), message.getResultCode(), message.getData());

                    // With RC_SIGN_IN equal to 1, a result with request code 1 is read as a Google
                    // sign-in.
                    if (message.getRequestCode() == RC_SIGN_IN) {
                        // The Task returned from this call is always completed, no need to attach
                        // a listener.
                        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(message.getData());
                        handleSignInResult(task);
                    }
                    break;
                }
                // Shows a fixed-text confirmation dialog that the user can only close.
                case 106:
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Gửi thành công");
                    builder.setMessage("Một mật khẩu mới đã được gửi tới email của Quý khách. Vui lòng kiếm tra cả hòm thư spam và quảng cáo.");

                    builder.setCancelable(false);
                    builder.setPositiveButton("ĐÓNG", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
                }
                // Passes the result to the Twitter button so its success or failure callback in
                // onCreateView runs.
                case 108:
                {
                    twitterLoginButton.onActivityResult(message.getRequestCode(), message.getResultCode(), message.getData());
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception while handling an event is printed and swallowed, so the subscriber
            // stays registered.
            e.printStackTrace();
        }
    }

    /**
     * getResult throws ApiException when sign-in did not produce an account. On success the id,
     * name and email are cached under the KEY_GG_* keys, so later Google clicks skip the SDK, and
     * the server login runs with provider code 2 when KEY_IS_LOGIN is set.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask)
    {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String id = account.getId();
            String email = account.getEmail();
            String name = account.getDisplayName();

            PreferenceUtility.writeString(mContext, "KEY_GG_ID", id);
            PreferenceUtility.writeString(mContext, "KEY_GG_NAME", name);
            PreferenceUtility.writeString(mContext, "KEY_GG_MAIL", email);

            boolean isLogin = PreferenceUtility.readBoolean(mContext, "KEY_IS_LOGIN", false);
            if (isLogin) {
                userLoginFBGoogle(email, id, name, 2);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("Login", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Launched from the host activity, so the result goes to that activity rather than to this
     * fragment; onMessageEvent case 100 handles it here once forwarded.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        (getActivity()).startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's resource id; ids not listed fall through to default.
        switch (view.getId())
        {
            case R.id.btnForgotPass:
                (getActivity()).startActivity(new Intent(mContext, ForgotPasswordActivity.class));
                break;
            case R.id.facebookLoginBtn:
                // Facebook and Google check the network first; the Twitter branch does not.
                if (UIViewHelper.checkNetwork(mContext)) {
                    // Set before any provider call so the SDK callbacks continue to the server
                    // login.
                    PreferenceUtility.writeBoolean(mContext, "KEY_IS_LOGIN", true);

                    String id = PreferenceUtility.readString(mContext, "KEY_FB_ID", "");
                    // An empty cached id means no earlier Facebook login on this device, so the
                    // SDK flow starts; otherwise the cached profile goes straight to the server.
                    if (id.length() == 0) {
                        // Starts the Facebook login from this fragment, asking only for the email
                        // permission.
                        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
                    }
                    else {
                        String name = PreferenceUtility.readString(mContext, "KEY_FB_NAME", "");
                        String mail = PreferenceUtility.readString(mContext, "KEY_FB_MAIL", "");
                        userLoginFBGoogle(mail, id, name, 1);
                    }
                }
                else {
                    Toast.makeText(mContext, getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.googleLoginBtn:
                if (UIViewHelper.checkNetwork(mContext)) {
                    PreferenceUtility.writeBoolean(mContext, "KEY_IS_LOGIN", true);

                    String id = PreferenceUtility.readString(mContext, "KEY_GG_ID", "");
                    // Same cache rule as Facebook: the Google SDK runs only when no id is cached.
                    if (id.length() == 0) {
                        signIn();
                    }
                    else {
                        String name = PreferenceUtility.readString(mContext, "KEY_GG_NAME", "");
                        String mail = PreferenceUtility.readString(mContext, "KEY_GG_MAIL", "");
                        userLoginFBGoogle(mail, id, name, 2);
                    }
                }
                else {
                    Toast.makeText(mContext, getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.twitterLoginBtn:
                // The Twitter path skips the network check and sets the flag directly.
                PreferenceUtility.writeBoolean(mContext, "KEY_IS_LOGIN", true);

                String id = PreferenceUtility.readString(mContext, "KEY_TW_ID", "");
                if (id.length() == 0) {
                    // Clicking the SDK button starts Twitter login; the result returns through
                    // case 108.
                    twitterLoginButton.performClick();
                }
                else {
                    String name = PreferenceUtility.readString(mContext, "KEY_TW_NAME", "");
                    String mail = PreferenceUtility.readString(mContext, "KEY_TW_MAIL", "");
                    userLoginFBGoogle(mail, id, name, 3);
                }
                break;
            case R.id.login_btn:
            {
                // Trimmed values are used only for the emptiness checks and the user name; the
                // password sent below is read again untrimmed.
                String uName = edt_user.getText().toString().trim();
                String pass = edt_pass.getText().toString().trim();
                if (uName.length() == 0)
                {
                    username_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    username_layout.setError("Chưa nhập tài khoản");
                    username_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    // Stops on the first missing field; the password field's error state is left
                    // as it was.
                    return;
                }

                // Clears a username error left from an earlier attempt before the password is
                // checked.
                username_layout.setErrorEnabled(false);
                if (pass.length() == 0) {
                    pass_layout.setEndIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    pass_layout.setError("Chưa nhập mật khẩu");
                    pass_layout.setErrorTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorOrange)));
                    return;
                }
                pass_layout.setErrorEnabled(false);

                // Hide the keyboard
                View v = getActivity().getWindow().getCurrentFocus();
                // There may be no focused view, and then the keyboard step is skipped.
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) (getActivity())
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                //handle login
                userLogin(uName, edt_pass.getText().toString());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Asks Twitter for the session's email, then caches id, name and email under the KEY_TW_* keys
     * so later clicks skip the SDK. When KEY_IS_LOGIN is set it logs in with provider code 3.
     */
    public void fetchTwitterEmail(final TwitterSession twitterSession)
    {
        client.requestEmail(twitterSession, new Callback<String>()
        {
            @Override
            public void success(Result<String> result)
            {
                // Concatenating with "" turns the numeric user id into the string form stored and
                // sent as the username.
                String useriD = twitterSession.getUserId() + "";
                String userName = twitterSession.getUserName();

                String mail_tw = "";
                // A null email becomes "" so the stored and sent value is never null.
                if (result.data != null)
                    mail_tw = result.data;

                PreferenceUtility.writeString(mContext, "KEY_TW_ID", useriD);
                PreferenceUtility.writeString(mContext, "KEY_TW_NAME", userName);
                PreferenceUtility.writeString(mContext, "KEY_TW_MAIL", mail_tw);

                boolean isLogin = PreferenceUtility.readBoolean(mContext, "KEY_IS_LOGIN", false);
                if (isLogin) {
                    userLoginFBGoogle(mail_tw, useriD, userName, 3);
                }
            }

            // If the email request fails, nothing is cached and no server login happens.
            @Override
            public void failure(TwitterException error)
            {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops bus events from reaching handlers whose views are being
        // torn down.
        eventBus.unregister(this);
        super.onDestroyView();
    }
}
