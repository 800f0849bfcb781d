/*
 * Shows the signed-in customer's account screen inside a collapsing app bar, reloads the profile
 * each time the fragment resumes, and lets the user open related screens, sign out or replace the
 * avatar. onOffsetChanged turns the app bar's scroll offset into a fraction from 0 to 1. Two
 * handlers use that fraction to fade the person details and the toolbar title, and each keeps a
 * flag so a fade starts only when the state changes. Avatar images arrive as EventBus
 * MessageEvents, are written as JPEG files into app-private storage and uploaded through the
 * customer service. The add-photo sheet built in the constructor is dismissed once an upload
 * succeeds.
 */
package com.torberel.luatvietnam.fragments.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.AccountActivity;
import com.torberel.luatvietnam.activities.account.CaiDatVanBanQuanTamActivity;
import com.torberel.luatvietnam.activities.account.VanBanDaLuuActivity;
import com.torberel.luatvietnam.activities.account.VanBanTheoDoiHieuLucActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.local.MessageEvent;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own app-bar offset listener and as the click listener for every tappable row, so all
 * taps are routed by view id in onClick.
 */
public class AccountCollapseFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    private TextView tvTitleToolBar;
    private TextView docFavoriteCount_txt,docFollowEffectCount_txt,status_txt,userName_txt;
    private AppBarLayout appBarLayout;
    private LinearLayout linearLayoutPersonDetails;
    private RelativeLayout account_layout,vanban_luu_layout,vanban_setting_layout,vanban_hieuluc_layout,sign_out_layout;
    private ProgressBar prgLoad;
    /**
     * Both thresholds are fractions of the app bar's total scroll range: the title fades in from
     * 0.9 collapsed, and the person details fade out from 0.3.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR    = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_PERSON_DETAILS = 0.3f;
    /**
     * Fade length in milliseconds, shared by both visibility handlers.
     */
    private static final int ALPHA_ANIMATIONS_DURATION              = 200;

    /**
     * These flags record what the last fade left on screen, so repeated offset callbacks in the
     * same state start no new animation; the title starts hidden to match the zero-length fade in
     * onCreateView, and the details start shown.
     */
    private boolean mIsTheTitleVisible          = false;
    private boolean mIsThePersonDetailsContainerVisible = true;
    private CircleImageView profile_image;
    /**
     * Latest profile from getUserData; null until the first successful response, and passed as an
     * extra to the account and settings screens.
     */
    private Customer customer;
    /**
     * Set in onAttach and used for sessions, preferences, dialogs and API calls, so those paths
     * run only while the fragment is attached.
     */
    private Context mContext;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * One sheet per fragment instance, reused for every avatar tap and dismissed from the upload
     * callback.
     */
    private AddPhotoBottomDialogFragment addPhotoBottomDialogFragment;
    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static AccountCollapseFragment newInstance() {
        Bundle args = new Bundle();
        AccountCollapseFragment fragment = new AccountCollapseFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public AccountCollapseFragment() {
        // Required empty public constructor
        addPhotoBottomDialogFragment =
                AddPhotoBottomDialogFragment.newInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account_collapse, container, false);
        // initUI must run first because it assigns appBarLayout and tvTitleToolBar, which the next
        // two lines use.
        initUI(view);
        appBarLayout.addOnOffsetChangedListener(AccountCollapseFragment.this);
        // A zero-duration fade to transparent hides the title at once, and fillAfter keeps it
        // transparent until the first offset past 0.9.
        AccountCollapseFragment.startAlphaAnimation(tvTitleToolBar, 0, View.INVISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        // After this, onMessageEvent gets no photo events until the next view is created and
        // registers again.
        eventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * Binds views, click handling and the EventBus subscription; any exception is printed and the
     * rest of the method is skipped, leaving later fields null.
     */
    private void initUI(View view) {
        try {

            tvTitleToolBar = (TextView)view.findViewById(R.id.tvTitleToolBar);
            appBarLayout = (AppBarLayout)view.findViewById(R.id.appBarLayout);
            linearLayoutPersonDetails = (LinearLayout)view.findViewById(R.id.linearLayout);
            // Registers on every view creation; onDestroyView unregisters again.
            // Registering the same subscriber twice makes EventBus throw, and that exception is
            // swallowed by the catch below, which also skips the findViewById calls that follow.
            eventBus.register(this);
            account_layout = (RelativeLayout)view.findViewById(R.id.account_layout);
            prgLoad = (ProgressBar) view.findViewById(R.id.prgLoad);

            docFavoriteCount_txt = (TextView)view.findViewById(R.id.docFavoriteCount_txt);
            docFollowEffectCount_txt = (TextView)view.findViewById(R.id.docFollowEffectCount_txt);
            status_txt = (TextView)view.findViewById(R.id.status_txt);


            vanban_setting_layout = (RelativeLayout)view.findViewById(R.id.vanban_setting_layout);
            vanban_luu_layout = (RelativeLayout)view.findViewById(R.id.vanban_luu_layout);
            vanban_hieuluc_layout = (RelativeLayout)view.findViewById(R.id.vanban_hieuluc_layout);
            vanban_hieuluc_layout.setOnClickListener(this);
            sign_out_layout = (RelativeLayout)view.findViewById(R.id.sign_out_layout);
            sign_out_layout.setOnClickListener(this);
            profile_image = (CircleImageView)view.findViewById(R.id.imgAvatar);
            account_layout.setOnClickListener(this);
            profile_image.setOnClickListener(this);
            vanban_setting_layout.setOnClickListener(this);
            vanban_luu_layout.setOnClickListener(this);


            userName_txt = (TextView)view.findViewById(R.id.user_txt);

            SessionHelper sessionHelper = new SessionHelper(mContext);
            // If the stored UserId is not a number, parseInt throws and the catch absorbs it; by
            // then every view field has already been assigned.
            int userId = Integer.parseInt(sessionHelper.getStringData("UserId"));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is 0 when the bar is fully expanded and negative while it collapses, so its
        // absolute value over the range gives 0 to 1; for example, offset -150 with range 300
        // gives 0.5, which hides the details (at least 0.3) but keeps the title hidden (below
        // 0.9).
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;

        handleAlphaOnPersonDetails(percentage);
        handleToolBarTitleVisibility(percentage);
    }

    /**
     * Chooses the fade direction only by whether visibility is VISIBLE and never calls
     * setVisibility; fillAfter keeps the final alpha after the animation ends, while the view
     * keeps its real visibility.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Example: 0.35 after 0.2 starts one fade-out and clears the flag, a later 0.4 does nothing,
     * and dropping back to 0.1 starts one fade-in.
     */
    private void handleAlphaOnPersonDetails(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_PERSON_DETAILS) {
            if(mIsThePersonDetailsContainerVisible) {
                startAlphaAnimation(linearLayoutPersonDetails, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsThePersonDetailsContainerVisible = false;
            }

        } else {

            if (!mIsThePersonDetailsContainerVisible) {
                startAlphaAnimation(linearLayoutPersonDetails, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsThePersonDetailsContainerVisible = true;
            }
        }
    }

    /**
     * Mirrors the details handler with the 0.9 threshold and the opposite direction: the title
     * appears only when the bar is nearly collapsed.
     */
    private void handleToolBarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if(!mIsTheTitleVisible) {
                startAlphaAnimation(tvTitleToolBar, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(tvTitleToolBar, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so initUI and every later callback see this context.
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionHelper sessionHelper = new SessionHelper(mContext);
        // Reloads the profile on every resume, so the name and counts refresh after returning from
        // any screen opened here.
        int userId = Integer.parseInt(sessionHelper.getStringData("UserId"));
        getUserData(userId);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each case matches a view id wired in initUI; the account and settings screens receive
        // customer, which is still null before the first successful load.
        switch (view.getId()) {
            case R.id.account_layout:
                intent = new Intent(mContext, AccountActivity.class);
                intent.putExtra("Customer", customer);
                getActivity().startActivity(intent);
                break;
            case R.id.vanban_luu_layout:
                intent = new Intent(mContext, VanBanDaLuuActivity.class);
                getActivity().startActivity(intent);

                break;
            case R.id.vanban_hieuluc_layout:
                intent = new Intent(mContext, VanBanTheoDoiHieuLucActivity.class);
                getActivity().startActivity(intent);

                break;
            case R.id.vanban_setting_layout:
                intent = new Intent(mContext, CaiDatVanBanQuanTamActivity.class);
                intent.putExtra("Customer", customer);
                getActivity().startActivity(intent);

                break;
            case R.id.imgAvatar:
                // Shows the single instance built in the constructor under a fixed tag.
                addPhotoBottomDialogFragment.show(getActivity().getSupportFragmentManager(),
                        "add_photo_dialog_fragment");

                break;
            case R.id.sign_out_layout:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage("Quý khách có thực sự muốn đăng xuất?");
                // Not cancelable, so only the two buttons close the confirmation.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Đăng xuất",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // On confirmation the session keys are removed and the preferences reset:
                        // UserId becomes "0", the credentials and social ids become empty strings,
                        // and the cached user JSON becomes empty.
                        SessionHelper sessionHelper = new SessionHelper(mContext);
                        sessionHelper.remove("Token");
                        sessionHelper.remove("Username");
                        sessionHelper.remove("Password");
                        sessionHelper.remove("UserId");
                        sessionHelper.remove("Roles");

                        PreferenceUtility.writeString(mContext, "UserId", "0");
                        PreferenceUtility.writeString(mContext, "Username", "");
                        PreferenceUtility.writeString(mContext, "Password", "");
                        PreferenceUtility.writeString(mContext, "KEY_FB_ID", "");
                        PreferenceUtility.writeString(mContext, "KEY_GG_ID", "");
                        PreferenceUtility.writeString(mContext, "KEY_TW_ID", "");
                        PreferenceUtility.saveUserString(mContext, "");

                        dialog.dismiss();
                        // Both events go to other subscribers after the dialog closes; this
                        // fragment's own handler does nothing for 105 because it only handles 103
                        // and 104.
                        eventBus.post(new MessageEventObj(1, "", ""));
                        eventBus.post(new MessageEvent(105, "", null, 0, 0));

                    }
                });
                alertDialogBuilder.setNegativeButton("Quay lại    ",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                // The buttons are looked up after show because AlertDialog creates them only when
                // it is shown; both get the same text color.
                Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(mContext.getResources().getColor(R.color.brown_color));
                Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(mContext.getResources().getColor(R.color.brown_color));
                break;
            default:
                break;
        }
    }

    /**
     * Loads the profile asynchronously; the callback writes into this fragment's view fields when
     * the request finishes.
     */
    private void getUserData(int userId) {

        // The spinner is hidden on failure and on any HTTP status.
        prgLoad.setVisibility(View.VISIBLE);

        Call<ResponseObj<Customer>> call = APIService.getCustomerService(mContext).getProfileById(userId);
        call.enqueue(new Callback<ResponseObj<Customer>>() {
            @Override
            public void onResponse(Call<ResponseObj<Customer>> call, Response<ResponseObj<Customer>> response) {
                if(response.isSuccessful()){
                    ResponseObj<Customer> res = response.body();
                    // customer is replaced even when data is null, so a null payload clears the
                    // stored profile and skips every UI update below.
                    customer =  res.getData();
                    if(customer!=null) {

                        tvTitleToolBar.setText(customer.getCustomerFullName());
                        userName_txt.setText(customer.getCustomerFullName());
                        // The avatar loads only for a non-empty URL; otherwise the image currently
                        // shown stays.
                        if(customer.getAvatar()!=null && customer.getAvatar().length()>0){
                            Picasso.get().load(customer.getAvatar()).into(profile_image);
                        }

                        // Counts are shown only when positive. A badge is hidden again when a
                        // later count drops to 0.
                        if (customer.getDocFavoriteCount()>0){
                            docFavoriteCount_txt.setText("" + customer.getDocFavoriteCount());
                            docFavoriteCount_txt.setVisibility(View.VISIBLE);
                        } else {
                            docFavoriteCount_txt.setVisibility(View.GONE);
                        }
                        if (customer.getDocFollowEffectCount()>0){
                            docFollowEffectCount_txt.setText("" + customer.getDocFollowEffectCount());
                            docFollowEffectCount_txt.setVisibility(View.VISIBLE);
                        } else {
                            docFollowEffectCount_txt.setVisibility(View.GONE);
                        }
                        status_txt.setText(customer.getServiceUsingStatus());


                        // The whole profile is cached as JSON in preferences, replacing the empty
                        // string written at sign-out.
                        PreferenceUtility.saveUserString(mContext, new Gson().toJson(customer));


                    }
                }
                prgLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseObj<Customer>> call, Throwable t) {
                Log.d("BBB", t.toString());
                prgLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the main thread so the image view can be updated directly; the outer catch prints
     * any exception from either case and ends that case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        try {
            switch (event.getMessageEventId()) {

                // photo taken with the camera
                case 103: {
                    // The camera result carries a Bitmap in its "data" extra; it is shown at once,
                    // then saved and uploaded.
                    Bundle extras = event.getData().getExtras();
                    Bitmap bitmap = (Bitmap) extras.get("data");
                    profile_image.setImageBitmap(bitmap);

                    ContextWrapper cw = new ContextWrapper(mContext);
                    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                    // The file goes into app-private imageDir, named profile_ plus a
                    // ddMMyyyyhhmmss timestamp plus .jpg, so photos saved in different seconds get
                    // different files.
                    File destination = new File(directory, "profile_" + DateTimeHelper.getCurrDateStr("ddMMyyyyhhmmss") + ".jpg");

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(destination);
                        // Written as JPEG at quality 50 out of 100.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The URI stored under #URI_STRING then points at the local copy, and the
                    // upload starts only if that file exists.
                    if (destination.exists()) {

                        PreferenceUtility.writeString(mContext, "#URI_STRING", Uri.fromFile(destination).toString());
                        uploadAvatar(destination);

                    }

                    break;
                }
                // photo picked from the gallery
                case 104: {
                    Intent intent = event.getData();
                    Uri fullPhotoUri = intent.getData();
                    // The gallery URI is saved and shown first; if the local copy succeeds, the
                    // key is overwritten with that file's URI.
                    PreferenceUtility.writeString(mContext, "#URI_STRING", fullPhotoUri.toString());
                    profile_image.setImageURI(fullPhotoUri);

                    String path = StringHelper.getPathFromUri(getContext(), fullPhotoUri);

                    File file = new File(path);
                    Bitmap bm = null;
                    try {
                        // If getBitmap throws, bm stays null; bm.compress then throws inside the
                        // try below, and the destination file is removed.
                        bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), fullPhotoUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ContextWrapper cw = new ContextWrapper(mContext);
                    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                    File destination = new File(directory, "profile_" + DateTimeHelper.getCurrDateStr("ddMMyyyyhhmmss") + ".jpg");

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(destination);
                        // Same format and quality as the camera case, written to a new timestamped
                        // file in imageDir.
                        bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed compress deletes the partial file, so the exists check below
                        // skips the upload.
                        destination.delete();
                    } finally {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (destination.exists()) {
                        PreferenceUtility.writeString(mContext, "#URI_STRING", Uri.fromFile(destination).toString());
                        uploadAvatar(destination);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Multiplies by the screen density and rounds; for example, 16 dp at density 2.75 gives 44 px.
     */
    public int dpToPx(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }
    /**
     * Sends the file as a multipart part named uploaded_file, with its file name and the session's
     * user id, and shows a progress dialog until the callback runs.
     */
    private void uploadAvatar(File file) {
        if (file.exists()) {
            SessionHelper sessionHelper = new SessionHelper(mContext);
            int userId = Integer.parseInt(sessionHelper.getStringData("UserId"));
            ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(getResources().getString(R.string.loading_txt) ); // Setting Message
            progressDialog.show();
            // The part's content type is taken as multipart/form-data, as given here.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploaded_file", file.getName(), requestBody);
            Call<ResponseObj<String>> call = APIService.getCustomerService(mContext).uploadAvatar(fileToUpload, userId);
            call.enqueue(new Callback<ResponseObj<String>>() {
                @Override
                public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                    // The progress dialog is dismissed on any status or a network failure. The
                    // returned string is unused.
                    if(response.isSuccessful()){
                        ResponseObj<String> res = response.body();
                        String re =  res.getData();
                        progressDialog.dismiss();


                        // Only a successful response closes the add-photo sheet; on an error
                        // status or a failure it stays open.
                        addPhotoBottomDialogFragment.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                    Log.d("BBB", t.toString());
                    progressDialog.dismiss();
                }
            });

        }
    }

}
