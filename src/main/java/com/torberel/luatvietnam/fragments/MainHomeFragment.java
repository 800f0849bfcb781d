/*
 * Drives the home screen: it shows a cached copy of the home data at once, then fetches fresh data
 * over the network, saves it back to preferences as JSON and rebuilds the list. onAttach must run
 * first, because it supplies the context and activity that onCreateView, the error box and every
 * click handler use. Both the cache path and the network path go through setDataItemHome, which
 * turns mHomeData into lDataItemHomes, and then bindData, which gives that list to a new adapter.
 * The shared isLoading flag keeps at most one home request running, and a successful response also
 * has its version fields checked to decide whether to open an upgrade screen. Taps in the list
 * come back through the adapter callbacks and open detail or group screens, or post an event.
 */
package com.torberel.luatvietnam.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.activities.homes.DocGroupActivity;
import com.torberel.luatvietnam.activities.homes.SearchHomeActivity;
import com.torberel.luatvietnam.activities.homes.TCVNActivity;
import com.torberel.luatvietnam.activities.homes.UpgradeAppActivity;
import com.torberel.luatvietnam.activities.news.ArticleDetailActivity;
import com.torberel.luatvietnam.adapters.homes.HomeArticleAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.objects.DocByGroup;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.HomeData;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.local.MessageEvent;
import com.torberel.luatvietnam.objects.locals.DataItemHome;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.torberel.luatvietnam.utils.ConstantHelper.*;

/**
 * Handles both view clicks and the adapter's item callbacks; bindData passes this fragment to the
 * adapter as its handler.
 */
public class MainHomeFragment extends Fragment implements View.OnClickListener, HomeArticleAdapter.OnClickHandler {

    private AppCompatActivity mAppCompatActivity;
    private Context mContext;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private RecyclerView rvArticleHomes;
    /**
     * Set just before a home request is enqueued and cleared in both Retrofit callbacks;
     * getDataHome returns early while it is set, and the refresh listener only stops the spinner.
     */
    private boolean isLoading = false;
    private DocService docService;
    private SwipeRefreshLayout srlArtileHomes;
    private HomeArticleAdapter homeArticleAdapter;
    private ImageButton btnSpeectToText;
    private RelativeLayout viewBoxSearch;
    /**
     * Stays null until the cache or the server supplies data. While it is null, offline and failed
     * requests replace the list with the error box; once set, the earlier content stays on screen.
     */
    private HomeData mHomeData = null;
    private LinearLayout viewErrorNoInternet;
    private TextView tvMsgError, btnReload;
    private ImageView ivBoxError;
    /**
     * Full-screen guide tooltip from checkShowGuideMenuLeft; onDestroyView dismisses it so it does
     * not outlive the view.
     */
    PopupWindow popupWindow;
    /**
     * Kept so onDestroyView can cancel the delayed popup show.
     */
    private Handler guideHandler;
    /**
     * Replaced by the display width in initUI and passed to the adapter; 320 remains only if
     * initUI throws before reading the display metrics.
     */
    private int widthScreen = 320;
    /**
     * Rebuilt as a new list on each setDataItemHome call, and bindData gives it to a new adapter
     * each time.
     */
    private List<DataItemHome> lDataItemHomes;
    private ImageView imgLogo;

    public static MainHomeFragment newInstance() {
        Bundle args = new Bundle();
        MainHomeFragment fragment = new MainHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of steps matters: bindDataCache ends in bindData, which uses the error box and
        // the refresh layout, so initBoxError and initUI must run first. getData comes last so
        // that, when offline, it sees cached data already in mHomeData and leaves it visible.
        View view = inflater.inflate(R.layout.fragment_main_home, container, false);

        // mContext is set in onAttach, which runs before onCreateView.
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_mainhome));
        docService = APIService.getDocService(mContext);
        initBoxError(view);
        initUI(view);
        bindDataCache();
        getData();
        return view;
    }

    /**
     * Only runs while nothing is loaded. It reads the JSON string that getDataHome writes after a
     * successful response, and an empty string means nothing has been cached yet. A parse failure
     * is caught and printed, so the screen just waits for the network fetch.
     */
    private void bindDataCache() {
        try {
            if (mHomeData == null) {
                String _data = PreferenceUtility.readString(mContext, KEY_CACHE_DATA_HOME, "");
                if (!_data.isEmpty()) {
                    Type type = new TypeToken<HomeData>() {
                    }.getType();
                    HomeData _HomeData = new Gson().fromJson(_data, type);
                    if (_HomeData != null) {
                        mHomeData = _HomeData;

                        setDataItemHome();

                        bindData();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setDataItemHome() {

        // Starts from an empty list on every call, so data from an earlier refresh never mixes
        // with the new data.
        lDataItemHomes = new ArrayList<DataItemHome>();

        try {
            if (mHomeData != null) {
                try {
                    //add article
                    if (mHomeData.getArticleNewest() != null && mHomeData.getArticleNewest().getArticleList().size() > 0) {
                        lDataItemHomes.add(new DataItemHome(1, 1, mHomeData.getArticleNewest().getCategoryName(), mHomeData.getArticleNewest()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A separate try, so a failure in the article block does not stop the doc groups
                // from being added.
                try {
                    //add doc
                    if (mHomeData.getDocData() != null && mHomeData.getDocData().size() > 0) {
                        for (int i = 0; i < mHomeData.getDocData().size(); i++) {
                            // The first argument is the list size plus one: with the article block
                            // present, three doc groups get 2, 3 and 4; without it they get 1, 2
                            // and 3. Doc groups use 2 as the second argument.
                            lDataItemHomes.add(new DataItemHome(lDataItemHomes.size() + 1, 2,
                                    mHomeData.getDocData().get(i).getDocGroupName(),
                                    mHomeData.getDocData().get(i)));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initUI(View view) {
        try {
            toolbar = view.findViewById(R.id.toolBar);
            toolbar.setTitle("");
            // The toolbar becomes the activity's action bar, and the up indicator is replaced by
            // the menu icon, so a tap on it reaches onOptionsItemSelected as android.R.id.home.
            mAppCompatActivity.setSupportActionBar(toolbar);
            ActionBar actionBar = mAppCompatActivity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);

            // The drawer is looked up in the activity, not in this fragment's view.
            drawerLayout = mAppCompatActivity.findViewById(R.id.drawer_layout);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            widthScreen = displayMetrics.widthPixels;

            rvArticleHomes = (RecyclerView) view.findViewById(R.id.rvArticleHomes);
            srlArtileHomes = (SwipeRefreshLayout) view.findViewById(R.id.srlArtileHomes);
            viewBoxSearch = (RelativeLayout) view.findViewById(R.id.viewBoxSearch);
            viewBoxSearch.setOnClickListener(this);
            rvArticleHomes.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

            srlArtileHomes.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull while a request is running or while offline only stops the spinner,
                    // so the old content stays.
                    if (!isLoading && UIViewHelper.checkNetwork(mContext)) {
                        getData();
                    } else {
                        srlArtileHomes.setRefreshing(false);
                    }
                }
            });

            btnSpeectToText = (ImageButton) view.findViewById(R.id.btnSpeectToText);
            btnSpeectToText.setOnClickListener(this);

            imgLogo = view.findViewById(R.id.imgLogo);

            Date date = Calendar.getInstance().getTime();
            // Because && binds tighter than ||, each pair of comparisons forms one date range. The
            // alternate header logo is used only while the current time falls inside one of the
            // three fixed ranges.
            if (date.compareTo(DateTimeHelper.stringToDate("26/12/2019", "dd/MM/yyyy")) >= 0 && date.compareTo(DateTimeHelper.stringToDate("22/02/2020", "dd/MM/yyyy")) <= 0
                    || date.compareTo(DateTimeHelper.stringToDate("13/01/2021", "dd/MM/yyyy")) >= 0 && date.compareTo(DateTimeHelper.stringToDate("12/03/2021", "dd/MM/yyyy")) <= 0
                    || date.compareTo(DateTimeHelper.stringToDate("03/01/2022", "dd/MM/yyyy")) >= 0 && date.compareTo(DateTimeHelper.stringToDate("02/03/2022", "dd/MM/yyyy")) <= 0)
                imgLogo.setImageResource(R.drawable.ic_logo_header);
            // Runs last, after the toolbar whose menu icon the guide points at has been set up.
            checkShowGuideMenuLeft();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initBoxError(View view) {
        try {
            viewErrorNoInternet = (LinearLayout) view.findViewById(R.id.viewErrorNoInternet);
            ivBoxError = (ImageView) view.findViewById(R.id.ivBoxError);
            tvMsgError = (TextView) view.findViewById(R.id.tvMsgError);
            btnReload = (TextView) view.findViewById(R.id.btnReload);
            // The reload button goes through onClick into getData, which checks the network again.
            btnReload.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Status 2 shows the empty-data image, and any other value shows the no-internet image. In
     * both cases the list is hidden, the error box is shown and the spinner is stopped.
     */
    private void showViewError(int status, String MsgError)//1:network|2:empty
    {
        if (status == 2)
            ivBoxError.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_empty_data));
        else
            ivBoxError.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_no_internet));

        tvMsgError.setText(MsgError);
        srlArtileHomes.setVisibility(View.GONE);
        viewErrorNoInternet.setVisibility(View.VISIBLE);
        srlArtileHomes.setRefreshing(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so the fragment's onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true);

        // Repeats the fetch when nothing is cached. If the request started in onCreateView is
        // still running, getDataHome returns at its isLoading check.
        if (mHomeData == null) {
            getData();
        }
    }

    /**
     * Shown until the stored flag is true. The flag is written only when the user touches the
     * circle or the skip button, so a guide closed any other way comes back on the next view
     * creation.
     */
    private void checkShowGuideMenuLeft() {
        try {
            if (!PreferenceUtility.readBoolean(mContext, KEY_CACHE_SHOWCASE_MENU, false)) {
                TypedValue tv = new TypedValue();
                final View viewShowcase = getLayoutInflater().inflate(R.layout.showcase_tooltip, null, false);
                LinearLayout viewCircleContainer = (LinearLayout) viewShowcase.findViewById(R.id.viewCircleContainer);
                LinearLayout viewCircle = (LinearLayout) viewShowcase.findViewById(R.id.viewCircle);
                ImageView ivIcon = (ImageView) viewShowcase.findViewById(R.id.ivIcon);
                LinearLayout viewContent = (LinearLayout) viewShowcase.findViewById(R.id.viewContent);
                TextView tvTitle = (TextView) viewShowcase.findViewById(R.id.tvTitle);
                TextView tvDesc = (TextView) viewShowcase.findViewById(R.id.tvDesc);
                TextView btnSkip = (TextView) viewShowcase.findViewById(R.id.btnSkip);

                ivIcon.setImageDrawable(mContext.getDrawable(R.mipmap.ic_menu));
                tvTitle.setText(mContext.getString(R.string.showcase_menu_left_title));
                tvDesc.setText(mContext.getString(R.string.showcase_menu_left_desc));

                RelativeLayout.LayoutParams lpCircle = (RelativeLayout.LayoutParams) viewCircleContainer.getLayoutParams();
                // The highlight circle is pinned to the top-left corner, where the menu icon sits,
                // and the text block is aligned left as well.
                lpCircle.setMargins(0, (int) 0, 0, 0);
                lpCircle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                viewCircleContainer.setLayoutParams(lpCircle);

                RelativeLayout.LayoutParams lpContent = (RelativeLayout.LayoutParams) viewContent.getLayoutParams();
                lpContent.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                viewContent.setLayoutParams(lpContent);

                popupWindow = new PopupWindow(
                        viewShowcase,
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT
                );

                // Show the guide popup after a short delay
                guideHandler = new Handler();
                // Shown 500 ms after setup through a Handler on the thread that ran initUI.
                // onDestroyView cancels the runnable if the view goes first.
                guideHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow == null || viewShowcase == null) return;
                        popupWindow.showAtLocation(
                                viewShowcase, // Location to display popup window
                                Gravity.CENTER , // Exact position of layout to display popup
                                0, // X offset
                                0 // Y offset
                        );
                    }
                }, 500);

                // Any touch dismisses the guide and stores the flag, and returning true consumes
                // the event.
                viewCircle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        popupWindow.dismiss();
                        PreferenceUtility.writeBoolean(mContext, KEY_CACHE_SHOWCASE_MENU, true);
                        return true;
                    }
                });
                btnSkip.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        popupWindow.dismiss();
                        PreferenceUtility.writeBoolean(mContext, KEY_CACHE_SHOWCASE_MENU, true);
                        return true;
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getData() {
        // Online, it shows the list area and fetches. Offline with data loaded, nothing changes.
        // Offline with nothing loaded, it shows the error box with status 1.
        if (UIViewHelper.checkNetwork(mContext)) {
            srlArtileHomes.setVisibility(View.VISIBLE);
            viewErrorNoInternet.setVisibility(View.GONE);
            getDataHome();
        } else if (mHomeData == null) {
            showViewError(1, mContext.getResources().getString(R.string.msg_no_internet));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        mAppCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // The search box and the microphone button open the same search screen. Only the
                // microphone adds KEY_SPEECH_TO_TEXT set to true, and both use the same stay
                // animation.
                case R.id.viewBoxSearch:
                    startActivity(new Intent(mContext, SearchHomeActivity.class));
                    mAppCompatActivity.overridePendingTransition(R.anim.stay, R.anim.stay);
                    break;
                case R.id.btnSpeectToText:
                    Intent intent = new Intent(mContext, SearchHomeActivity.class);
                    intent.putExtra(KEY_SPEECH_TO_TEXT, true);
                    startActivity(intent);

                    mAppCompatActivity.overridePendingTransition(R.anim.stay, R.anim.stay);
                    break;
                case R.id.btnReload:
                    getData();
                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getDataHome() {

        try {
            if (isLoading) {
                return;
            }

            // The flag and the spinner are set before enqueueing, so a second refresh during the
            // request is ignored.
            isLoading = true;
            srlArtileHomes.setRefreshing(true);

            // Sends the version as "1_2_0" along with PLATFORM_NAME.
            String appversionName = "1.2.0".replace(".", "_");
            docService.GetDataHomeWithVersion2(PLATFORM_NAME, appversionName).enqueue(new Callback<ResponseObj<HomeData>>() {
                @Override
                public void onResponse(Call<ResponseObj<HomeData>> call, Response<ResponseObj<HomeData>> response) {
                    // Cleared first, before any step that can throw, so a failure later in this
                    // callback cannot leave further refreshes blocked.
                    isLoading = false;
                    try {
                        if (response.isSuccessful()) {
                            ResponseObj<HomeData> resBody = response.body();
                            if (resBody != null && resBody.getStatus() == RES_STATUS_TRUE) {
                                // A null payload replaces any data already loaded, and bindData
                                // then shows the empty-data box. Only non-null data is written to
                                // the cache.
                                mHomeData = resBody.getData();
                                if (mHomeData != null)
                                    PreferenceUtility.writeString(mContext, KEY_CACHE_DATA_HOME, new Gson().toJson(mHomeData));

                                setDataItemHome();

                                bindData();
                                // Runs only after a response whose status equals RES_STATUS_TRUE,
                                // after the list has been rebuilt.
                                checkUpgrade(resBody.getVersionName(), resBody.getUpgradeRequired(), resBody.getVersionMessage());
                            } else {
                                // Once data is loaded, server-side failures are not shown, so the
                                // user keeps the previous content.
                                if (mHomeData == null)
                                    showViewError(2, resBody.getMessage());
                            }
                        } else {
                            if (mHomeData == null)
                                showViewError(2, mContext.getResources().getString(R.string.msg_error_get_data));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (mHomeData == null)
                            showViewError(2, mContext.getResources().getString(R.string.msg_error_get_data));
                    }
                }

                @Override
                public void onFailure(Call<ResponseObj<HomeData>> call, Throwable t) {
                    // Network failures show the same generic status-2 message as HTTP errors, but
                    // only when nothing is loaded.
                    isLoading = false;
                    if (mHomeData == null)
                        showViewError(2, mContext.getResources().getString(R.string.msg_error_get_data));
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns at once for an empty server version. A non-numeric part makes parseInt throw, the
     * catch prints it, and no upgrade screen is shown.
     */
    private void checkUpgrade(String appVersionName, byte requireUpgrade, String strMessage) {
        try {
            if (appVersionName.isEmpty()) return;
            String serverVersionName = appVersionName;
            // Separated versions are compared part by part, others as plain integers. Dots and
            // underscores are stripped first, so "1.3.0" and "1_3_0" both become "130".
            appVersionName = appVersionName.replace(".", "");
            appVersionName = appVersionName.replace("_", "");

            // Pad on the right to at least three digits for the plain integer comparison: "13"
            // -> "130", which is compared against the current 120. Longer versions are not
            // truncated.
            while (appVersionName.length() < 3) {
                appVersionName += "0";
            }
            // Example: "1.3.0" becomes 130 and "2" becomes 200, while the current version 1.2.0
            // becomes 120.
            int serverIntCode = Integer.parseInt(appVersionName);

            String currentVersion = "1.2.0".replace(".", "");
            currentVersion = currentVersion.replace("_", "");
            while (currentVersion.length() < 3) {
                currentVersion += "0";
            }

            int currIntVC = Integer.parseInt(currentVersion);

            //show if update = 0/1, and last show = 2 hours
            boolean showReminder = true;
            // A value of 0 means the reminder is limited to one every two hours, based on the
            // stored time. Any other value means it is shown whenever the server version is newer.
            if (requireUpgrade == 0) {
                long lastReminder = PreferenceUtility.readLong(mContext, KEY_CACHE_SHOW_POPUP_UPGRADE, 0);
                Calendar calNow = Calendar.getInstance();
                long timeNow = calNow.getTimeInMillis();
                if (timeNow - lastReminder < 7200000)//2 hours-> 2x60x60x1000
                    showReminder = false;
            }
            // Names with a dot or underscore are compared part by part: "1.10.0" is newer than
            // "1.2.0" because 10 > 2. Names without either use the padded integers, so "13"
            // becomes 130, which is greater than 120.
            boolean isNewer = serverVersionName.matches(".*[._].*")
                    ? compareVersion("1.2.0", serverVersionName) < 0
                    : currIntVC < serverIntCode;
            if (isNewer && showReminder) {

                //cache lastremindertime
                if (requireUpgrade == 0) {
                    Calendar calNow = Calendar.getInstance();
                    long timeNow = calNow.getTimeInMillis();
                    PreferenceUtility.writeLong(mContext, KEY_CACHE_SHOW_POPUP_UPGRADE, timeNow);
                }

                Intent intent = new Intent(mContext, UpgradeAppActivity.class);
                // This extra receives the stripped and padded string, for example "130" for
                // "1.3.0", not the name as the server sent it.
                intent.putExtra(KEY_VERSION_NAME, appVersionName);
                intent.putExtra(KEY_REQUIRE_UPGRADE, requireUpgrade);
                intent.putExtra(KEY_VERSION_MESSAGE, strMessage);
                // Started through the activity with request code 101, so the result goes to the
                // activity's onActivityResult.
                mAppCompatActivity.startActivityForResult(intent, 101);


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns -1, 0 or 1 for a below, equal to or above b. A missing part counts as 0, so "1.2"
     * equals "1.2.0". A non-numeric part throws NumberFormatException, which checkUpgrade catches.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("[._]");
        String[] pb = b.split("[._]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (va != vb) return va < vb ? -1 : 1;
        }
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item is the menu icon set in initUI, and it opens the activity's drawer
                // from the start edge.
                drawerLayout.openDrawer(Gravity.START);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void bindData() {
        try {
            // Both the cache and the network paths end here after setDataItemHome, so
            // lDataItemHomes always matches mHomeData when the adapter is built.
            if (mHomeData == null) {
                showViewError(2, mContext.getResources().getString(R.string.msg_empty_get_data));
            } else {
                srlArtileHomes.setVisibility(View.VISIBLE);
                viewErrorNoInternet.setVisibility(View.GONE);
                // A new adapter is built on each bind instead of updating the old one, so it
                // always holds the newest list.
                homeArticleAdapter = new HomeArticleAdapter(mContext, mAppCompatActivity, lDataItemHomes, this, widthScreen);
                rvArticleHomes.setAdapter(homeArticleAdapter);

                srlArtileHomes.setRefreshing(false);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickDocGroupMore(DocByGroup docByGroup) {
        try {
            // Groups 3 and 10 open TCVNActivity and pass only the id. All other groups open
            // DocGroupActivity and also pass the group name.
            if (docByGroup.getDocGroupId() == 3 || docByGroup.getDocGroupId() == 10) {
                Intent intent = new Intent(mContext, TCVNActivity.class);
                intent.putExtra(KEY_DOCGROUP_ID, docByGroup.getDocGroupId());
                mAppCompatActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, DocGroupActivity.class);
                intent.putExtra(KEY_DOCGROUP_ID, docByGroup.getDocGroupId());
                intent.putExtra(KEY_DOCGROUP_NAME, docByGroup.getDocGroupName());
                mAppCompatActivity.startActivity(intent);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClickCategoryMore(Category category) {
        try {
            // Does not navigate itself; it posts 1234, the category name and the categories
            // navigation id on the default EventBus.
            EventBus.getDefault().post(new MessageEventObj(1234, category.getCategoryName(), R.id.navigation_main_categories));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClickDoc(Docs docs) {
        try {
            Intent intent = new Intent(mContext, DocDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("DOCID", docs.getDocId());
            bundle.putString("DOCNAME", docs.getDocName());
            bundle.putInt("DOCTYPEID", docs.getDocTypeId());
            // A null type name or URL is sent as an empty string, so the detail screen always
            // receives non-null strings for these keys.
            bundle.putString("DOCTYPENAME", docs.getDocTypeName() == null ? "" : docs.getDocTypeName());
            bundle.putInt("DOCGROUPID", docs.getDocGroupId());
            bundle.putString("DOCURL", docs.getDocUrl() == null ? "" : docs.getDocUrl());
            bundle.putInt("DOCLANGUAGEID", docs.getLanguageId());
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickArticle(Article article) {
        Intent intentArticle = new Intent(mContext, ArticleDetailActivity.class);
        // This putExtra overload requires Article to be Parcelable or Serializable. The category
        // label is a fixed string, not one taken from the article.
        intentArticle.putExtra("Article", article);
        intentArticle.putExtra(KEY_CATEGORY_NAME, "TIN TỨC PHÁP LUẬT");
        mAppCompatActivity.startActivity(intentArticle);
    }

    @Override
    public void onDestroyView() {
        // Cancels a guide show that is still pending and closes a visible guide, so neither refers
        // to a view that has been destroyed.
        if (guideHandler != null) guideHandler.removeCallbacksAndMessages(null);
        if (popupWindow != null) popupWindow.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
