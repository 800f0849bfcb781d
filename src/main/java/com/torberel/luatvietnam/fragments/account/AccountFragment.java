/*
 * Shows the signed-in customer's profile screen. In onCreateView and again on every resume it
 * reads the stored user id from the session, fetches that customer over the API, fills in the
 * name, avatar, counters and service status, and stores the customer as JSON in preferences. Taps
 * on rows open detail activities that carry the last fetched customer. The avatar tap opens a
 * photo bottom sheet, and the sign-out row clears the session and then posts bus events. Picked or
 * captured images come back as bus events on the main thread; each is recompressed into a private
 * JPEG file and uploaded. onAttach must run before onCreateView, because both mContext and
 * mAppCompatActivity are set there.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.AccountActivity;
import com.torberel.luatvietnam.activities.account.CaiDatVanBanQuanTamActivity;
import com.torberel.luatvietnam.activities.account.SettingNotifyActivity;
import com.torberel.luatvietnam.activities.account.VanBanDaLuuActivity;
import com.torberel.luatvietnam.activities.account.VanBanTheoDoiHieuLucActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.local.MessageEvent;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.services.NotificationUtils;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;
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
 * Implements OnClickListener so that one onClick switch handles every clickable row registered in
 * onCreateView.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {
    private TextView userName_txt, docFavoriteCount_txt, docFollowEffectCount_txt
            , status_txt;
    private CircleImageView profile_image;
    /**
     * Default bus instance: this fragment registers with it in onCreateView to receive image
     * results in onMessageEvent, and posts to it on sign-out.
     */
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Built once in the constructor and reused for every avatar tap; uploadAvatar dismisses it
     * after a successful upload.
     */
    private AddPhotoBottomDialogFragment addPhotoBottomDialogFragment;
    /**
     * Last customer returned by getUserData; it stays null until the first successful response. It
     * is passed as the "Customer" extra in onClick, so a tap before the fetch completes sends
     * null.
     */
    private Customer customer;
    private Context mContext;
    private AppCompatActivity mAppCompatActivity;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ProgressBar prgLoad;
    private RelativeLayout layoutTop, account_layout, vanban_luu_layout, vanban_hieuluc_layout, sign_out_layout, setting_notification, vanban_setting_layout;
    private ScrollView scrool_view;

    public AccountFragment() {
        addPhotoBottomDialogFragment =
                AddPhotoBottomDialogFragment.newInstance();
    }

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_account, container, false);
        // Reads a string through mContext, which is only set once onAttach has run.
        UIViewHelper.startScreenUserExperior(this.mContext.getResources().getString(R.string.screenName_f_account_infor));
        // Registration must happen before the photo sheet can deliver results, since image results
        // reach this fragment only through the bus.
        eventBus.register(this);

        account_layout = (RelativeLayout) view.findViewById(R.id.account_layout);
        layoutTop = (RelativeLayout) view.findViewById(R.id.layoutTop);
        prgLoad = (ProgressBar) view.findViewById(R.id.prgLoad);
        docFavoriteCount_txt = (TextView) view.findViewById(R.id.docFavoriteCount_txt);
        docFollowEffectCount_txt = (TextView) view.findViewById(R.id.docFollowEffectCount_txt);
        status_txt = (TextView) view.findViewById(R.id.status_txt);
        vanban_setting_layout = (RelativeLayout) view.findViewById(R.id.vanban_setting_layout);
        vanban_luu_layout = (RelativeLayout) view.findViewById(R.id.vanban_luu_layout);
        setting_notification = (RelativeLayout) view.findViewById(R.id.setting_notification);
        setting_notification.setOnClickListener(this);
        vanban_hieuluc_layout = (RelativeLayout) view.findViewById(R.id.vanban_hieuluc_layout);
        vanban_hieuluc_layout.setOnClickListener(this);
        sign_out_layout = (RelativeLayout) view.findViewById(R.id.sign_out_layout);
        sign_out_layout.setOnClickListener(this);
        profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
        scrool_view = (ScrollView) view.findViewById(R.id.scrool_view);
        account_layout.setOnClickListener(this);
        profile_image.setOnClickListener(this);
        vanban_setting_layout.setOnClickListener(this);
        vanban_luu_layout.setOnClickListener(this);
        userName_txt = (TextView) view.findViewById(R.id.user_txt);
        // Parses the session's "UserId" string with Integer.parseInt, which throws
        // NumberFormatException if the stored value is not a decimal integer.
        getUserData(Integer.parseInt(new SessionHelper(mContext).getStringData("UserId")));
        scrool_view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            // Kept in the anonymous listener so that each callback compares the new vertical
            // offset with the previous one.
            int lastScroll = 0;

            @Override
            public void onScrollChanged() {
                int scrollY = scrool_view.getScrollY();
                if (scrollY > lastScroll) { // scrolling down
                    Log.e("scroll", "down scroll" + scrollY);
                } else if (scrollY < lastScroll) { // scrolling up
                    Log.e("scroll", "up scroll" + scrollY);
                }
                lastScroll = scrollY;
                // Height shrinks one pixel for each pixel scrolled from a start of 120 dp. For
                // example, at density 2.0 the start is 240 px, so scrollY 100 gives 140, and
                // scrollY 300 gives -60, which is clamped to 0.
                int layoutHeight = dpToPx(120) - scrollY;
                // min height là 0
                layoutHeight = layoutHeight < 0 ? 0 : layoutHeight;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight);
            }
        });


        toolbar = (Toolbar) view.findViewById(R.id.toolbarLogin);
        toolbar.setTitle(this.mContext.getResources().getString(R.string.screenName_f_account));

        // Installs this fragment's toolbar as the host's action bar so getSupportActionBar returns
        // it; its home button then reaches onOptionsItemSelected.
        mAppCompatActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = mAppCompatActivity.getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu_white);

        // Looked up in the activity rather than in the inflated view, because the drawer belongs
        // to the host layout.
        drawerLayout = mAppCompatActivity.findViewById(R.id.drawer_layout);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast assumes the host is an AppCompatActivity; any other host makes it throw
        // ClassCastException.
        mAppCompatActivity = (AppCompatActivity) context;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Required for onOptionsItemSelected to receive the toolbar's home tap.
        setHasOptionsMenu(true);
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so the counts and avatar reflect changes made in the
        // activities opened from onClick. On first display this follows the request already made
        // in onCreateView.
        getUserData(Integer.parseInt(new SessionHelper(mContext).getStringData("UserId")));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Dispatches by view id. Every row except notification settings forwards the cached
        // customer under the "Customer" key.
        switch (view.getId()) {
            case (R.id.account_layout):
                intent = new Intent(mContext, AccountActivity.class);
                intent.putExtra("Customer", customer);
                getActivity().startActivity(intent);
                break;
            case (R.id.vanban_luu_layout):
                intent = new Intent(mContext, VanBanDaLuuActivity.class);
                intent.putExtra("Customer", customer);
                getActivity().startActivity(intent);
                break;
            case (R.id.vanban_setting_layout):
                intent = new Intent(mContext, CaiDatVanBanQuanTamActivity.class);
                intent.putExtra("Customer", customer);
                getActivity().startActivity(intent);
                break;
            case (R.id.setting_notification):
                intent = new Intent(mContext, SettingNotifyActivity.class);
                getActivity().startActivity(intent);
                break;
            case (R.id.vanban_hieuluc_layout):
                intent = new Intent(mContext, VanBanTheoDoiHieuLucActivity.class);
                intent.putExtra("Customer", customer);
                getActivity().startActivity(intent);
                break;
            case (R.id.profile_image):
                // The tag names the sheet inside the activity's fragment manager.
                addPhotoBottomDialogFragment.show(getActivity().getSupportFragmentManager(),
                        "add_photo_dialog_fragment");
                break;
            case (R.id.sign_out_layout):
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("");
                dialog.setMessage("Quý khách có thực sự muốn đăng xuất?");
                dialog.setCancelable(false);
                dialog.setPositiveButton("Đăng xuất", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Removes the stored credentials, sets the preference user id to "0" and
                        // the cached user JSON to an empty string, then drops notification state
                        // and the FCM token before notifying subscribers.
                        SessionHelper session = new SessionHelper(mContext);
                        session.remove("Token");
                        session.remove("Username");
                        session.remove("Password");
                        session.remove("UserId");
                        session.remove("Roles");
                        PreferenceUtility.writeString(mContext, "UserId", "0");
                        PreferenceUtility.saveUserString(mContext, "");
                        NotificationUtils.removeNotifyStatus(mContext);
                        NotificationUtils.logoutFCMTocken(mContext);
                        dialog.dismiss();
                        // Posts the two events that other bus subscribers react to after sign-out,
                        // only after all stored data has been cleared.
                        eventBus.post(new MessageEvent(105, "", null, 0, 0));
                        eventBus.post(new MessageEventObj(1, "", ""));

                    }
                });

                dialog.setNegativeButton("Quay lại", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog alert = dialog.create();
                alert.show();
                // The dialog buttons exist once show() has run, so their colours are set after it.
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.brown_color));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.brown_color));
                break;
            default:
                break;
        }
    }

    private void getUserData(int id) {
        // Asynchronous fetch whose Retrofit callbacks run on the Android main thread, so views are
        // updated directly. A non-successful HTTP code skips every branch except hiding the
        // progress bar; a network failure also hides it.
        APIService.getCustomerService(mContext)
                .getProfileById(id)
                .enqueue(new Callback<ResponseObj<Customer>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<Customer>> call, Response<ResponseObj<Customer>> response) {
                        if (response.isSuccessful()) {
                            ResponseObj<Customer> objRespon = response.body();
                            // Overwrites the cached customer even when the response carries no
                            // data, so later clicks would then send null.
                            customer = objRespon.getData();

                            if (customer != null) {
                                userName_txt.setText(customer.getCustomerFullName());
                                // The avatar is loaded only for a non-empty URL; otherwise the
                                // current image is kept.
                                if (customer.getAvatar() != null && customer.getAvatar().length() > 0)
                                    Picasso.get().load(customer.getAvatar()).into(profile_image);
                                // A counter badge is set and shown only when its count is
                                // positive; a zero count hides the badge.
                                if (customer.getDocFavoriteCount() > 0) {
                                    docFavoriteCount_txt.setText(customer.getDocFavoriteCount() + "");
                                    docFavoriteCount_txt.setVisibility(View.VISIBLE);
                                } else {
                                    docFavoriteCount_txt.setVisibility(View.GONE);
                                }

                                if (customer.getDocFollowEffectCount() > 0) {
                                    docFollowEffectCount_txt.setText(customer.getDocFollowEffectCount() + "");
                                    docFollowEffectCount_txt.setVisibility(View.VISIBLE);
                                } else {
                                    docFollowEffectCount_txt.setVisibility(View.GONE);
                                }
                                status_txt.setText(customer.getServiceUsingStatus());

                                // Serialises the full customer with Gson into the stored user
                                // string, the same value that sign-out resets to empty.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        try {
            switch (event.getMessageEventId()) {
                case 103:
                    // Event 103 carries an Intent whose extras hold a Bitmap under "data". The
                    // bitmap is shown at once and then written to disk for upload.
                    Bitmap imageBitmap = (Bitmap) event.getData().getExtras().get("data");
                    profile_image.setImageBitmap(imageBitmap);

                    ContextWrapper CPWP = new ContextWrapper(mContext);
                    // getDir opens the app-private "imageDir" directory. The file name embeds the
                    // current time formatted as ddMMyyyyhhmmss, so each capture normally gets a
                    // new file.
                    File directory = CPWP.getDir("imageDir", Context.MODE_PRIVATE);
                    File fileName = new File(directory, "profile_" + DateTimeHelper.getCurrDateStr("ddMMyyyyhhmmss") + ".jpg");

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(fileName);
                        // Use the compress method on the BitMap object to write image to the OutputStream
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Upload happens only when the file exists; "#URI_STRING" is then repointed at
                    // the saved file's URI.
                    if (fileName.exists()) {
                        PreferenceUtility.writeString(mContext, "#URI_STRING", String.valueOf(Uri.fromFile(fileName)));

                        uploadAvatar(fileName);
                    }
                    break;

                case 104:

                    event.getData();
                    // Event 104 carries an Intent whose data Uri names the chosen image. That Uri
                    // is stored and displayed first, then replaced by the URI of the recompressed
                    // copy below.
                    Uri uri = event.getData().getData();
                    PreferenceUtility.writeString(mContext, "#URI_STRING", uri.toString());
                    profile_image.setImageURI(uri);
                    // CALL THIS METHOD TO GET THE ACTUAL PATH
                    String pathImg = StringHelper.getPathFromUri(getContext(), uri);
                    File fileImg = new File(pathImg);
                    Bitmap bitmap = null;
                    try {
                        // Decodes through the content resolver from the Uri itself, not from the
                        // resolved path.
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    ContextWrapper cw = new ContextWrapper(mContext);
                    File directory1 = cw.getDir("imageDir", Context.MODE_PRIVATE);
                    // Same private directory and name pattern as event 103, so both paths upload a
                    // fresh quality-50 JPEG copy rather than the original file.
                    File fileName1 = new File(directory1, "profile_" + DateTimeHelper.getCurrDateStr("ddMMyyyyhhmmss") + ".jpg");

                    FileOutputStream fos1 = null;
                    try {
                        fos1 = new FileOutputStream(fileName1);
                        // Use the compress method on the BitMap object to write image to the OutputStream
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fos1.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileName1.exists()) {
                        PreferenceUtility.writeString(mContext, "#URI_STRING", String.valueOf(Uri.fromFile(fileName1)));
                        uploadAvatar(fileName1);
                    }

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button opens the host's drawer from the start edge, matching the menu
                // icon set in onCreateView.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel; for
     * example, 120 dp at density 2.75 gives 330.
     */
    public int dpToPx(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    private void uploadAvatar(File file) {
        final ProgressDialog pd;
        if (file.exists()) {
            // The user id is read again from the session, so the upload goes to whoever is signed
            // in at call time.
            int userId = Integer.parseInt(new SessionHelper(mContext).getStringData("UserId"));
            pd = new ProgressDialog(mContext);
            pd.setMessage(this.getResources().getString(R.string.loading_txt));
            pd.show();
            // Sends the whole file as the body of a single part named "uploaded_file", carrying
            // the file's own name such as profile_<timestamp>.jpg.
            RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("uploaded_file", file.getName(), fileReqBody);
            APIService.getCustomerService(mContext)
                    .uploadAvatar(part, userId)
                    .enqueue(new Callback<ResponseObj<String>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                            if (response.isSuccessful()) {
                                ResponseObj<String> objRespon = response.body();
                                String pathImg = objRespon.getData();
                                pd.dismiss();
                                // Closes the photo bottom sheet only after a successful upload; on
                                // failure only the progress dialog is dismissed and the sheet
                                // stays open.
                                addPhotoBottomDialogFragment.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                            Log.d("BBB", t.toString());
                            pd.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        super.onDestroyView();
    }
}
