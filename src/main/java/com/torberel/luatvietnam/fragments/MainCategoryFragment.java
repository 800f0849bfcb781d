/*
 * Shows news categories as swipeable tabs, loaded from the article service and backed by a cached
 * copy in preferences. onAttach stores the host context and activity. onCreateView builds the
 * toolbar, tabs and error box, and onViewCreated then starts getData. Each server response or
 * failure goes to bindData, which saves a fresh list, falls back to the cache when none arrived,
 * and then shows either the tabs or the error box. After binding, a one-time guide tooltip may
 * appear. The isLoading flag keeps reload taps from starting a second request while one is still
 * running.
 */
package com.torberel.luatvietnam.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.articles.ListCategoryArticleOtherActivity;
import com.torberel.luatvietnam.activities.articles.SearchArticleActivity;
import com.torberel.luatvietnam.adapters.articles.CategoryPagerAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.ArticleService;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainCategoryFragment extends Fragment {
    /**
     * Set in onAttach, which runs before onCreateView, so mContext is ready when the view code
     * reads resources from it.
     */
    private Context mContext;
    /**
     * The same object as mContext, cast so the fragment can install its toolbar as the support
     * action bar and start activities.
     */
    private AppCompatActivity mAppCompatActivity;
    private LinearLayout btnMenuPopup;
    private Toolbar toolbar;
    /**
     * Looked up in the host activity rather than in this fragment's layout, because the drawer
     * belongs to the activity.
     */
    private DrawerLayout drawerLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CategoryPagerAdapter categoryPagerAdapter;
    private ContentLoadingProgressBar loadingProgressBar;

    // Error
    private LinearLayout viewErrorNoInternet;
    private ImageView ivBoxError;
    private TextView tvMsgError;
    private TextView tvTitleError;
    private TextView btnReload;

    /**
     * Null until the first bind, then never null again: bindData replaces a null or empty list
     * with the cached one or an empty list. The pager adapter is given this same list.
     */
    private List<Category> lCategories = null;
    /**
     * True from the moment a request is enqueued until onResponse or onFailure runs, so taps on
     * btnReload in between do nothing.
     */
    private boolean isLoading = false;
    private ArticleService articleService;
    /**
     * Kept as a field so onPause can dismiss the tooltip if it is still on screen.
     */
    PopupWindow popupWindow;

    public MainCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static MainCategoryFragment newInstance() {
        Bundle args = new Bundle();
        MainCategoryFragment fragment = new MainCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_category, container, false);
        // Reads a string through mContext, which relies on onAttach having run first.
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_news));
        initUI(view);
        initBoxError(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without this call the framework never calls onCreateOptionsMenu for this fragment, so
        // the search item would not appear.
        setHasOptionsMenu(true);
        super.onViewCreated(view, savedInstanceState);

        // Called only after initUI and initBoxError have found the views, because getData and
        // bindData change their visibility.
        getData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host must be an AppCompatActivity, or this cast throws a ClassCastException.
        this.mAppCompatActivity = (AppCompatActivity) context;
    }

    private void initUI(View view){
        // Any exception during setup is only logged, which leaves the later fields unassigned;
        // bindData and getData catch what that causes.
        try{
            articleService = APIService.getArticleService(mContext);
            btnMenuPopup = view.findViewById(R.id.btnMenuPopup);
            toolbar = view.findViewById(R.id.toolbarCategories);
            toolbar.setTitle(mContext.getResources().getString(R.string.tab_new_title));
            // Makes this toolbar the activity's action bar. The home button shows the menu icon,
            // and tapping it reaches onOptionsItemSelected as android.R.id.home, which opens the
            // drawer.
            mAppCompatActivity.setSupportActionBar(toolbar);
            ActionBar actionBar = mAppCompatActivity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);

            drawerLayout = mAppCompatActivity.findViewById(R.id.drawer_layout);

            tabLayout = view.findViewById(R.id.tabs);
            viewPager = view.findViewById(R.id.viewPager);

            loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
            // The spinner stays visible until bindData shows the tabs or showError hides it.
            loadingProgressBar.show();

            btnMenuPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In spite of its name, showMenuPopup launches
                    // ListCategoryArticleOtherActivity rather than a popup.
                    showMenuPopup();
                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void initBoxError(View view){
        try{
            viewErrorNoInternet = view.findViewById(R.id.viewErrorNoInternet);
            ivBoxError = view.findViewById(R.id.ivBoxError);
            tvMsgError = view.findViewById(R.id.tvMsgError);
            tvTitleError = view.findViewById(R.id.tvTitleError);
            btnReload = view.findViewById(R.id.btnReload);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the whole load again. The isLoading check in getData ignores taps made
                    // while a request is still running.
                    getData();
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void showMenuPopup(){
        try{
            Intent intent = new Intent(mContext, ListCategoryArticleOtherActivity.class);
            mAppCompatActivity.startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Hides the tabs, the pager and the menu button, then shows the error box. Type 1, or an empty
     * message, shows the fixed no-internet text; otherwise msgErr is shown. For example,
     * showError(2, "") still shows the no-internet text.
     */
    private void showError(int errType, String msgErr){
        loadingProgressBar.hide();
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        btnMenuPopup.setVisibility(View.GONE);
        viewErrorNoInternet.setVisibility(View.VISIBLE);
        if(errType == 1 || msgErr.isEmpty()){
            tvMsgError.setText(mContext.getResources().getString(R.string.desc_new_msg_no_internet));
        }else{
            tvMsgError.setText(msgErr);
        }
    }

    // Get data
    private void getData(){
        try{
            boolean isAvailable = UIViewHelper.checkNetwork(mContext);
            // When offline, no request is made: bindData(false) goes straight to the cached menu
            // or the error box.
            if(isAvailable){
                if(!isLoading){
                    isLoading = true;
                    viewErrorNoInternet.setVisibility(View.GONE);
                    loadingProgressBar.show();
                    Call<ResponseObj<List<Category>>> call = articleService.GetMenuCateTop();
                    call.enqueue(new Callback<ResponseObj<List<Category>>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<List<Category>>> call, Response<ResponseObj<List<Category>>> response) {
                            try{
                                if(response.isSuccessful()){
                                    // A null body throws at the status check; the catch below
                                    // falls back to bindData(false), which uses the cached
                                    // categories.
                                    ResponseObj<List<Category>> resObj = response.body();
                                    // When the response is successful but the status is not
                                    // RES_STATUS_TRUE, bindData(false) falls back to the cached
                                    // menu or the error box.
                                    if(resObj.getStatus() == ConstantHelper.RES_STATUS_TRUE){
                                        // Replaces the current list. If the server sends null or
                                        // an empty list, bindData then loads the cache in its
                                        // place.
                                        lCategories = resObj.getData();
                                        bindData(true);
                                    }else{
                                        bindData(false);
                                    }
                                }else{
                                    bindData(false);
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                                bindData(false);
                            }finally {
                                // Clears the flag on every response path, including the one where
                                // an exception was thrown, so reload keeps working.
                                isLoading = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<List<Category>>> call, Throwable throwable) {
                            // Covers transport errors such as no connection or a timeout. The
                            // cache or the error box is shown instead.
                            isLoading = false;
                            bindData(false);
                        }
                    });
                }
            }else{
                bindData(false);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void bindData(boolean isNetwork){
        try{
            // Saves only a fresh, non-empty list from the server, so an empty or failed response
            // never overwrites a good cache.
            if(isNetwork && lCategories != null && lCategories.size() > 0){
                PreferenceUtility.setCategorySave(mContext, ConstantHelper.KEY_CACHE_MENU_CATE_TOP, lCategories);
            }

            // A null or empty list is replaced by the cached copy. If nothing is cached, an empty
            // list is used so the size checks below cannot meet null.
            if(lCategories == null || lCategories.size() == 0){
                lCategories = PreferenceUtility.getCategorySave(mContext, ConstantHelper.KEY_CACHE_MENU_CATE_TOP);
                if(lCategories == null){
                    lCategories = new ArrayList<>();
                }
            }

            // The network is checked again here, not taken from getData. With an empty list, being
            // online gives error type 2 (the server gave nothing), and being offline gives type 1.
            // Example: the request fails while the device is online and no cache exists, so the
            // result is type 2 with the generic error message.
            if(lCategories.size() == 0 && UIViewHelper.checkNetwork(mContext)){
                showError(2, mContext.getResources().getString(R.string.msg_error_get_data));
            }else if(lCategories.size() == 0 && !UIViewHelper.checkNetwork(mContext)){
                showError(1, "");
            }else{
                // A new adapter is built on each successful bind, so a reload replaces the old
                // pages. It uses the child fragment manager because the pages are fragments nested
                // inside this one.
                categoryPagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), lCategories);
                viewErrorNoInternet.setVisibility(View.GONE);
                btnMenuPopup.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setAdapter(categoryPagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                loadingProgressBar.hide();
            }

            // Runs after every bind, including the error cases, so the guide can appear even over
            // the error box.
            checkShowGuideCateNews();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void checkShowGuideCateNews(){
        try{
            // Defaults to false, so the guide appears on each bind until the user touches the
            // circle or Skip. Both write true.
            boolean isGuide = PreferenceUtility.readBoolean(mContext, ConstantHelper.KEY_CACHE_SHOWCASE_CATENEWS, false);
            if(!isGuide){
                TypedValue tv = new TypedValue();
                // Starts at 56dp converted to pixels, and is replaced by the theme's actionBarSize
                // whenever that attribute resolves.
                float actionBarHeight = UIViewHelper.pxFromDp(mContext, 56);
                if (mAppCompatActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                }
                final View viewShowcase = getLayoutInflater().inflate(R.layout.showcase_tooltip, null, false);
                LinearLayout viewCircleContainer = viewShowcase.findViewById(R.id.viewCircleContainer);
                LinearLayout viewCircle = viewShowcase.findViewById(R.id.viewCircle);
                ImageView ivIcon = viewShowcase.findViewById(R.id.ivIcon);
                LinearLayout viewContent = viewShowcase.findViewById(R.id.viewContent);
                TextView tvTitle = viewShowcase.findViewById(R.id.tvTitle);
                TextView tvDesc = viewShowcase.findViewById(R.id.tvDesc);
                TextView btnSkip = viewShowcase.findViewById(R.id.btnSkip);
                ivIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_menu_news));
                tvTitle.setText(mContext.getString(R.string.showcase_catenews_title));
                tvDesc.setText(mContext.getString(R.string.showcase_catenews_desc));

                RelativeLayout.LayoutParams layoutParamsViewCircleContainer = (RelativeLayout.LayoutParams) viewCircleContainer.getLayoutParams();
                // The top margin equals the action bar height, and the circle is aligned to the
                // right, so it sits just below the right end of the toolbar.
                layoutParamsViewCircleContainer.setMargins(0, (int)actionBarHeight, 0, 0);
                layoutParamsViewCircleContainer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                viewCircleContainer.setLayoutParams(layoutParamsViewCircleContainer);

                RelativeLayout.LayoutParams layoutParamsViewContent = (RelativeLayout.LayoutParams) viewContent.getLayoutParams();
                layoutParamsViewContent.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                viewContent.setLayoutParams(layoutParamsViewContent);

                // A full-screen popup, so the dimmed showcase layout covers the whole screen.
                popupWindow = new PopupWindow(viewShowcase, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The Handler posts to the calling thread's looper, and the popup is shown 500 ms
                // later rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.showAtLocation(viewShowcase, Gravity.CENTER,0,0);
                    }
                },500);

                // Any touch event, even the first press, dismisses the guide and records it as
                // seen. Returning true consumes the event.
                viewCircle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        PreferenceUtility.writeBoolean(mContext, ConstantHelper.KEY_CACHE_SHOWCASE_CATENEWS, true);
                        return true;
                    }
                });

                // Skip acts exactly like touching the circle: the guide is closed and will not be
                // shown again.
                btnSkip.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        PreferenceUtility.writeBoolean(mContext, ConstantHelper.KEY_CACHE_SHOWCASE_CATENEWS, true);
                        return true;
                    }
                });
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the host or other fragments before this fragment's search menu is
        // inflated, so only these items show.
        menu.clear();
        inflater.inflate(R.menu.nav_categories_news_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // This is the toolbar's home button set up in initUI, and it opens the activity's
            // navigation drawer.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;

            // The search item opens SearchArticleActivity. Any other item is passed to the
            // superclass.
            case R.id.searchNews:
                Intent intent = new Intent(mContext, SearchArticleActivity.class);
                mAppCompatActivity.startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the tooltip when the fragment pauses, so it does not stay above other screens.
        // The seen flag is not written, so the guide appears again on a later bind.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
}
