/*
 * Runs an article search screen: a query from the search box, a voice result or a tapped history
 * entry is sent page by page to the article service, and the results are shown in a list that
 * loads more as it scrolls. Past query strings come from a Room-backed view model as LiveData and
 * are shown as suggestions, filtered by the text being typed. Every search goes through getSearch,
 * which is gated by isLoading; its callback fills lArticles and pageIndex, then bindData pushes
 * them to the adapter. The scroll listener asks for page pageIndex + 1 until a short or failed
 * page sets pageIndex to -1.
 */
package com.torberel.luatvietnam.activities.articles;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.homes.SpeechToTextActivity;
import com.torberel.luatvietnam.activities.news.ArticleDetailActivity;
import com.torberel.luatvietnam.adapters.homes.ArticleListAdapter;
import com.torberel.luatvietnam.adapters.homes.SearchKeyHistoryAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.ArticleService;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.locals.SearchKeyHistory;
import com.torberel.luatvietnam.sqlites.room.entity.SearchKeyHistoryEntity;
import com.torberel.luatvietnam.sqlites.room.viewmodel.SearchKeyHistoryListViewModel;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchArticleActivity extends AppCompatActivity implements SearchKeyHistoryAdapter.EventHandler, View.OnClickListener, ArticleListAdapter.OnClickHandler {
    //start view
    SearchView searchView;
    /**
     * Past-query list; the focus listener shows it only while the query field has focus and shows
     * the results container otherwise.
     */
    RecyclerView rvSuggestKeys;
    RecyclerView rvResults;
    LinearLayoutManager layoutManagerSearch;
    LinearLayoutManager layoutManager;
    ArticleListAdapter articleListAdapter;
    /**
     * Items left before the end that trigger the next page: with 20 items and last visible
     * position 17, 20 <= 17 + 3, so a load starts.
     */
    int visibleThreshold = 3;
    int lastVisibleItem, totalItemCount;
    private TextView btnReload;
    private ImageView ivBoxError;
    private TextView tvMsgError;
    private LinearLayout viewErrorNoInternet;

    LinearLayout viewResultFilter;
    RelativeLayout viewResultFilterContainer;
    TextView tvResultCounter;
    ImageView searchIconButton, closeButton;
    LinearLayout ivIconSearchBack;

    EditText searchEditText;
    private ProgressBar pbLoading;
    //end view
    //start key
    int rowCountResult = 0;
    /**
     * Query of the latest request, kept so load-more pages and the empty-result message use the
     * same text.
     */
    String currentKey = "";
    /**
     * Set before a request is enqueued and cleared in both callbacks, so scrolling and submitting
     * can't run two requests at once.
     */
    Boolean isLoading = false;
    //end key
    //menu search key
    private List<SearchKeyHistory> lSearchKeyHistories;
    /**
     * The suggestions actually shown: lSearchKeyHistories narrowed to entries containing keyText.
     */
    private List<SearchKeyHistory> lSearchKeyHistoryViews;
    private List<SearchKeyHistoryEntity> lKeyHistoryEntityLists;

    private SearchKeyHistoryAdapter searchKeyHistoryAdapter;
    private SearchKeyHistoryListViewModel viewModel;

    /**
     * 1 means the close button shows a microphone and starts voice input; 2 means it shows a cross
     * and clears the query. Changed only through refreshButtonClose.
     */
    private int styleCloseButton = 1;
    /**
     * Latest text from onQueryTextChange, used to filter suggestions.
     */
    private String keyText = "";
    //end menu search key

    private Customer mCustomer;
    /**
     * Stays 0 when no user is stored; used as the key when reading and writing history.
     */
    private int mCustomerId = 0;
    /**
     * Passed both when reading and when inserting history, so this screen only sees keys it saved
     * under this type.
     */
    private int mTypeSearchId = 2;

    //start service
    ArticleService articleService;
    /**
     * Replaced by the first page of a search and appended to by later pages.
     */
    List<Article> lArticles;
    /**
     * Page number of a fresh search; getSearch compares the requested page with it to choose
     * between resetting and appending.
     */
    int startPage = 0;
    int pageSize = 20;
    /**
     * Last page that came back full, or -1 when no further page should be requested.
     */
    int pageIndex = 0;

    //end service

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article);
        // The service must exist before any path can reach getSearch.
        articleService = APIService.getArticleService(SearchArticleActivity.this);

        mCustomer = PreferenceUtility.getUser(this);
        if (mCustomer != null) {
            mCustomerId = mCustomer.getCustomerId();
        }
        // Must run before initUI, which calls viewErrorNoInternet.setVisibility; otherwise that
        // call would throw inside initUI's try and skip the rest of its setup.
        initBoxError();
        initUI();
        UIViewHelper.setupUI(findViewById(android.R.id.content), SearchArticleActivity.this);

        // Runs after initUI so the suggestion adapter already exists when the history list
        // arrives.
        initRoom();
    }

    /////////Start Menu Search Key
    private void initRoom() {
        try {
            // The factory passes customer and search type to the view model; ViewModelProviders
            // keeps the instance across configuration changes.
            viewModel = ViewModelProviders.of(this, new SearchKeyHistoryListViewModel
                    .Factory(getApplication(), mCustomerId, mTypeSearchId))
                    .get(SearchKeyHistoryListViewModel.class);
            subscribeUi(viewModel.searchSearchKeyHistorys(mCustomerId, mTypeSearchId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subscribeUi(LiveData<List<SearchKeyHistoryEntity>> liveData) {
        try {
            // Observed with the activity as lifecycle owner, so updates arrive only while it is
            // active; each emission rebuilds the suggestions.
            liveData.observe(this, new Observer<List<SearchKeyHistoryEntity>>() {
                @Override
                public void onChanged(List<SearchKeyHistoryEntity> searchKeysEntity) {
                    try {
                        lKeyHistoryEntityLists = searchKeysEntity;
                        genDataSearchKey();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds lSearchKeyHistories from the entities on every emission, then reapplies the current
     * text filter.
     */
    private void genDataSearchKey() {
        try {
            lSearchKeyHistories = new ArrayList<>();
            if (lKeyHistoryEntityLists != null && lKeyHistoryEntityLists.size() > 0) {
                SearchKeyHistoryEntity searchKeyHistoryEntity;
                SearchKeyHistory searchKeyHistory;
                for (int i = 0; i < lKeyHistoryEntityLists.size(); i++) {
                    searchKeyHistoryEntity = lKeyHistoryEntityLists.get(i);
                    searchKeyHistory = new SearchKeyHistory(searchKeyHistoryEntity.getSearchKeyHistoryId(),
                            searchKeyHistoryEntity.getCrTime(), searchKeyHistoryEntity.getTypeSearchId(),
                            searchKeyHistoryEntity.getCustomerId(), searchKeyHistoryEntity.getTypeDataId(),
                            null);
                    // Only type 3 entries are plain strings, so only they get their data copied;
                    // others keep null data.
                    if (searchKeyHistoryEntity.getTypeDataId() == 3)
                        searchKeyHistory.setData(searchKeyHistoryEntity.getData());

                    lSearchKeyHistories.add(searchKeyHistory);
                }
            }

            genDataSearchKeyByText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only type 3 entries. An empty keyText keeps all of them; otherwise the match is a
     * case-sensitive substring test, so "ab" keeps "xaby" but not "xAby".
     */
    private void genDataSearchKeyByText() {
        try {
            lSearchKeyHistoryViews = new ArrayList<>();
            if (lSearchKeyHistories != null && lSearchKeyHistories.size() > 0) {
                String keyTextLowCase = keyText;

                for (int i = 0; i < lSearchKeyHistories.size(); i++) {
                    if (lSearchKeyHistories.get(i).getTypeDataId() == 3) {
                        if (!keyTextLowCase.isEmpty()) {
                            String stringData = (String) lSearchKeyHistories.get(i).getData();
                            if (stringData.contains(keyTextLowCase))
                                lSearchKeyHistoryViews.add(lSearchKeyHistories.get(i));
                        } else
                            lSearchKeyHistoryViews.add(lSearchKeyHistories.get(i));
                    }
                }
            }
            // Null before initUI has built the adapter; the filtered list is then only kept in the
            // field.
            if (searchKeyHistoryAdapter != null) {
                searchKeyHistoryAdapter.setlSearchKeyHistories(lSearchKeyHistoryViews);
                searchKeyHistoryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the text only for type 3; any other type is saved with an empty string. The insert
     * makes the LiveData emit again, which refreshes the suggestions.
     */
    private void saveSearchKey(Object objData, int typeDataId) {
        try {
            String data = "";
            if (typeDataId == 3) // string
                data = (String) objData;

            SearchKeyHistoryEntity searchKeyHistoryEntity = new SearchKeyHistoryEntity(
                    DateTimeHelper.getCurrDateStr("dd/MM/yyyy"),
                    mTypeSearchId, mCustomerId, typeDataId, data);

            viewModel.insert(searchKeyHistoryEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////End Menu Search Key
    @Override
    protected void onResume() {
        super.onResume();
        // With results on screen, dropping focus makes the focus listener hide suggestions and
        // show the results.
        if (lArticles != null && lArticles.size() > 0)
            searchView.clearFocus();

        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_news_search));

    }

    /**
     * Request code 110 is the one onActivityResult checks. A missing activity is ignored, leaving
     * the screen as it was.
     */
    private void startVoiceInput() {
        Intent intent = new Intent(SearchArticleActivity.this, SpeechToTextActivity.class);
        try {
            startActivityForResult(intent, 110);
        } catch (ActivityNotFoundException a) {

        }
    }

    private void initUI() {
        try {
            //Start Menu Search By History Key
            rvSuggestKeys = findViewById(R.id.rvSuggestKeys);
            layoutManagerSearch = new LinearLayoutManager(this);
            layoutManagerSearch.setOrientation(RecyclerView.VERTICAL);
            rvSuggestKeys.setFocusable(false);
            rvSuggestKeys.setLayoutManager(layoutManagerSearch);

            // lSearchKeyHistories may still be null here; genDataSearchKeyByText supplies the list
            // later.
            searchKeyHistoryAdapter = new SearchKeyHistoryAdapter(SearchArticleActivity.this, this, lSearchKeyHistories, this);
            rvSuggestKeys.setAdapter(searchKeyHistoryAdapter);
            //End Menu Search By History Key

            Intent mIntent = getIntent();

            searchView = (SearchView) findViewById(R.id.searchView);
            searchView.setIconifiedByDefault(true);
            // Iconified by default, but expanded at once so the text field is visible on entry.
            searchView.setIconified(false);

            boolean isVoiceSearch = false;
            // The caller can ask for voice search through this boolean extra; without it the field
            // takes focus instead.
            if (mIntent.hasExtra(ConstantHelper.KEY_SPEECH_TO_TEXT)) {
                isVoiceSearch = mIntent.getBooleanExtra(ConstantHelper.KEY_SPEECH_TO_TEXT, false);
            }
            if (isVoiceSearch) {
                startVoiceInput();
            } else
                searchView.requestFocusFromTouch();

            pbLoading = findViewById(R.id.pbLoading);
            viewResultFilterContainer = findViewById(R.id.viewResultFilterContainer);
            viewResultFilter = findViewById(R.id.viewResultFilter);
            rvResults = findViewById(R.id.rvResults);
            tvResultCounter = findViewById(R.id.tvResultCounter);
            ivIconSearchBack = findViewById(R.id.ivIconSearchBack);

            // These ids belong to the inner widgets of the appcompat SearchView; its close button
            // is reused as a microphone and clear button.
            searchEditText = (EditText) findViewById(R.id.search_src_text);
            closeButton = (ImageView) findViewById(R.id.search_close_btn);
            searchIconButton = (ImageView) findViewById(R.id.search_mag_icon);
            searchIconButton.setVisibility(View.GONE);
            ivIconSearchBack.setOnClickListener(SearchArticleActivity.this);
            closeButton.setImageDrawable(getDrawable(R.drawable.ic_mic));

            initEventSearchView();

            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        rvSuggestKeys.setVisibility(View.VISIBLE);
                        viewResultFilterContainer.setVisibility(View.GONE);
                    } else {
                        rvSuggestKeys.setVisibility(View.GONE);
                        viewResultFilterContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            searchView.setFocusable(true);

            // Empty text gives style 1 (microphone) and any text style 2 (cross);
            // refreshButtonClose redraws only when the style changes.
            searchEditText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    int newStyle = 1;
                    if (s.length() == 0)
                        newStyle = 1;
                    else newStyle = 2;
                    refreshButtonClose(newStyle);
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Clearing the focus also fires the focus listener, which swaps the
                    // suggestions for the results.
                    if (styleCloseButton == 2) {
                        searchEditText.setText("");
                        searchView.setQuery("", false);
                        searchView.clearFocus();
                        refreshButtonClose(1);
                    } else {
                        startVoiceInput();
                    }
                }
            });

            // Initial state: results container shown, error box hidden.
            viewResultFilterContainer.setVisibility(View.VISIBLE);
            viewErrorNoInternet.setVisibility(View.GONE);
            rvResults.setFocusable(false);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvResults.setLayoutManager(layoutManager);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Width in pixels, handed to the list adapter.
            int screenWidth = displayMetrics.widthPixels;

            articleListAdapter = new ArticleListAdapter(this, this, 0, this, screenWidth);
            articleListAdapter.setShowTop(false);
            rvResults.setAdapter(articleListAdapter);

            // Paging: after page 0 returns 20 items pageIndex is 0, so reaching the end asks for
            // page 1. A short page sets pageIndex to -1, which fails the pageIndex >= startPage
            // test and stops paging.
            rvResults.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        // Offline here skips the load quietly; only getSearch shows the error box.
                        if (UIViewHelper.checkNetwork(SearchArticleActivity.this)) {
                            if (pageIndex >= startPage)
                                getSearch(pageIndex + 1, currentKey);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initEventSearchView() {
        try {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting always starts over at startPage; clearing focus then shows the
                    // results.
                    getSearch(startPage, query);
                    searchView.clearFocus();
                    // Returning true marks the submit as handled, so the SearchView takes no
                    // default action.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    keyText = newText;
                    // Refilters the suggestions on each keystroke and toggles the visibility of
                    // the same button whose icon the TextWatcher switches.
                    genDataSearchKeyByText();
                    if (newText.length() > 0)
                        closeButton.setVisibility(View.VISIBLE);
                    else
                        closeButton.setVisibility(View.GONE);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the drawable reload when the style is unchanged.
     */
    private void refreshButtonClose(int newStyle) {
        if (styleCloseButton != newStyle) {
            styleCloseButton = newStyle;
            closeButton.setImageDrawable(getDrawable(newStyle == 1 ? R.drawable.ic_mic : R.drawable.ic_close));
        }
    }

    /////////////Start View Error
    private void initBoxError() {
        try {
            viewErrorNoInternet = (LinearLayout) findViewById(R.id.viewErrorNoInternet);
            ivBoxError = (ImageView) findViewById(R.id.ivBoxError);
            tvMsgError = (TextView) findViewById(R.id.tvMsgError);
            btnReload = (TextView) findViewById(R.id.btnReload);
            // The reload button is handled in onClick, which reruns the current query.
            btnReload.setOnClickListener(SearchArticleActivity.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from getSearch when there is no network; hides both lists and shows the no-internet
     * box.
     */
    private void showViewError() {
        ivBoxError.setImageDrawable(getDrawable(R.drawable.ic_no_internet));
        tvMsgError.setText(getString(R.string.msg_no_internet));
        viewResultFilterContainer.setVisibility(View.GONE);
        rvSuggestKeys.setVisibility(View.GONE);
        viewErrorNoInternet.setVisibility(View.VISIBLE);
    }
    ////////////////////End View Error

    ////////////////Start Search Data
    private void getSearch(int page, String currentKey) {
        try {
            if (UIViewHelper.checkNetwork(SearchArticleActivity.this)) {
                if (!isLoading) {
                    isLoading = true;
                    SearchArticleActivity.this.currentKey = currentKey;
                    viewErrorNoInternet.setVisibility(View.GONE);
                    viewResultFilterContainer.setVisibility(View.VISIBLE);
                    // A fresh search shows the spinner, saves the query to history and sets
                    // pageIndex to -1 so scrolling asks for no page until the response arrives; a
                    // later page adds a footer row instead.
                    if (page == startPage) {
                        pbLoading.setVisibility(View.VISIBLE);
                        saveSearchKey(currentKey, 3);
                        pageIndex = -1;
                    } else {
                        showHideLoadMore(true);
                    }
                    //Call service
                    Call<ResponseObj<Category>> call = articleService.SearchByKeyword(page, pageSize, currentKey);
                    call.enqueue(new Callback<ResponseObj<Category>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<Category>> call, Response<ResponseObj<Category>> response) {
                            try {
                                // Cleared first, so a later exception in this block still allows
                                // new requests.
                                isLoading = false;
                                if (response.isSuccessful()) {
                                    ResponseObj<Category> responseObj = response.body();
                                    // Only a body whose status equals RES_STATUS_TRUE counts as
                                    // data; a null data object also ends paging.
                                    if (responseObj != null && responseObj.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                        if (responseObj.getData() != null) {
                                            List<Article> articleList = responseObj.getData().getArticleList();
                                            // A missing article list counts as an empty page.
                                            if (articleList == null) {
                                                articleList = new ArrayList<>();
                                            }

                                            // The first page replaces the list and takes the
                                            // server's total for the counter; a later page removes
                                            // its footer before appending, so the null row doesn't
                                            // end up mid-list.
                                            if (page == startPage) {
                                                lArticles = articleList;
                                                rowCountResult = responseObj.getData().getArticleRowCount();
                                            } else {
                                                showHideLoadMore(false);
                                                lArticles.addAll(articleList);
                                            }
                                            // A full page means more may exist: if page 2 returns
                                            // 20 items pageIndex becomes 2 and the next scroll
                                            // asks for 3; if it returns 7, pageIndex becomes -1.
                                            if (articleList.size() == pageSize) {
                                                pageIndex = page;
                                            } else
                                                pageIndex = -1;

                                        } else
                                            pageIndex = -1;
                                    } else {
                                        // Status failure on the first page shows the empty state.
                                        // On a later page pageIndex keeps its old value, so the
                                        // next scroll requests the same page again.
                                        if (page == startPage) {
                                            lArticles = new ArrayList<>();
                                        }
                                    }
                                } else {
                                    if (page == startPage) {
                                        lArticles = new ArrayList<>();
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                if (page == startPage) {
                                    lArticles = new ArrayList<>();
                                }
                            } finally {
                                // Both branches end in bindData; a load-more page always hides its
                                // footer here. When it was appended, the footer was already removed
                                // above, so the extra showHideLoadMore(false) finds no trailing null
                                // and does nothing.
                                if (page > startPage) {
                                    showHideLoadMore(false);
                                    bindData();
                                } else
                                    bindData();
                            }
                        }

                        // Network or conversion failure: the first page ends with an empty list, a
                        // later page only drops its footer and keeps the loaded rows.
                        @Override
                        public void onFailure(Call<ResponseObj<Category>> call, Throwable t) {
                            isLoading = false;
                            if (page == startPage) {
                                lArticles = new ArrayList<>();
                            } else {
                                showHideLoadMore(false);
                            }
                            bindData();
                        }
                    });
                }
            } else {
                showViewError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the spinner and pushes lArticles to the adapter: non-empty shows the counter with the
     * server total, empty shows the adapter's empty-filter view with the query.
     */
    private void bindData() {
        try {
            pbLoading.setVisibility(View.GONE);
            if (lArticles != null && lArticles.size() != 0) {
                viewResultFilter.setVisibility(View.VISIBLE);
                // The count comes from rowCountResult, the first page's server total, not from the
                // number of rows loaded.
                tvResultCounter.setText("Có " + StringHelper.formatNumber(rowCountResult + "") + " kết quả phù hợp");
                articleListAdapter.setlArticles(lArticles);
                articleListAdapter.setKeyEmptyFilter("");
                articleListAdapter.setShowEmptyFilter(false);
            } else {
                viewResultFilter.setVisibility(View.GONE);
                tvResultCounter.setText("Có 0 kết quả phù hợp");
                articleListAdapter.setKeyEmptyFilter(currentKey);
                articleListAdapter.setShowEmptyFilter(true);
                articleListAdapter.setlArticles(new ArrayList<Article>());
            }

            articleListAdapter.notifyDataSetChanged();

            viewErrorNoInternet.setVisibility(View.GONE);
            viewResultFilterContainer.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null entry in the adapter's list is the loading footer row. The adapter holds the same
     * list as lArticles, so the footer is added to and removed from lArticles in place.
     */
    private void showHideLoadMore(boolean isAdded) {
        List<Article> articleList = articleListAdapter.getlArticles();
        if (isAdded) {
            articleList.add(null);
            articleListAdapter.setlArticles(articleList);
            articleListAdapter.notifyItemInserted(articleList.size() - 1);
        } else {
            // Removes only a trailing null, so a second hide call changes nothing. With 21 rows
            // the footer at index 20 is removed and position 20 is reported.
            if (articleList.get(articleList.size() - 1) == null) {
                articleList.remove(articleList.size() - 1);
                int scrollPosition = articleList.size();
                articleListAdapter.setlArticles(articleList);
                articleListAdapter.notifyItemRemoved(scrollPosition);
            }
        }
    }

    //////////////////End Search Input Data

    //Menu Search Key Interface
    @Override
    public void onClickSearchHistory(SearchKeyHistory searchKeyHistory, int position) {
        try {
            if (searchKeyHistory.getTypeDataId() == 3) {
                searchView.setQuery((String) searchKeyHistory.getData(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnReload:
                    getSearch(startPage, searchView.getQuery().toString());
                    break;
                case R.id.ivIconSearchBack:
                    onBackPressed();
                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.stay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            if (resultCode == RESULT_OK && null != data) {
                try {
                    ArrayList<String> result = data.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS);
                    String searchKey = result.get(0);
                    searchEditText.setText(searchKey);
                    if (searchKey.length() > 0) {
                        getSearch(startPage, searchKey);
                        searchView.clearFocus();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    ////////////////End Search Data

    @Override
    public void onClickArticle(Article article) {
        Intent intentArticleDetail = new Intent(this, ArticleDetailActivity.class);
        intentArticleDetail.putExtra("Article", article);
        intentArticleDetail.putExtra(ConstantHelper.KEY_CATEGORY_NAME, "");
        startActivity(intentArticleDetail);
    }
}
