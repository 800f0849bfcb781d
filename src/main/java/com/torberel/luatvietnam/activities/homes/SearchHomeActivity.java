/*
 * Runs a keyword search over legal documents and news articles, and shows the user's earlier
 * keywords as suggestions. Saved keywords arrive as LiveData from a Room-backed view model and are
 * filtered against the typed text. Submitting a query, picking a suggestion, speaking a query or
 * returning from the filter screen each ends in getSearchBoth or getSearch. Each response becomes
 * one flat list of typed FilterDocNewItem rows, an article section followed by a document section,
 * which prepareData, prepareDataArticle and onClickItem rebuild and hand to the adapter. The
 * fields isLoading, pageIndex and pageIndexArticle are shared by all these paths: only one request
 * runs at a time, and a page index of -1 stops further paging.
 */
package com.torberel.luatvietnam.activities.homes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.activities.news.ArticleDetailActivity;
import com.torberel.luatvietnam.adapters.homes.DocAdapter;
import com.torberel.luatvietnam.adapters.homes.FilterDocNewAdapter;
import com.torberel.luatvietnam.adapters.homes.SearchKeyHistoryAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.ArticleService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.DocNewsSearchResult;
import com.torberel.luatvietnam.objects.DocSearchResult;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.locals.FilterDocNewItem;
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

/**
 * Acts as its own click handler for the header views, document rows, history rows and typed result
 * rows, so every user action enters through one of the callbacks at the end of the class.
 */
public class SearchHomeActivity extends AppCompatActivity implements View.OnClickListener, DocAdapter.OnClickHandler, SearchKeyHistoryAdapter.EventHandler, FilterDocNewAdapter.OnClickHandler {
    RecyclerView rvResults, rvSuggestKeys;
    EditText searchEditText;
    ImageView searchIconButton, ivLogoLVN;
    ImageView closeButton;
    LinearLayout ivIconSearchBack, viewResultFilter;
    MaterialButton btnSettingFilter;
    TextView tvResultCounter;
    RelativeLayout viewResultFilterContainer;
    List<Article> lArticles;
    DocAdapter docAdapter;
    FilterDocNewAdapter filterDocNewAdapter;
    SearchView searchView;

    DocService docService;
    ArticleService articleService;

    LinearLayoutManager layoutManager, layoutManagerSearch;

    /**
     * Number of rows before the end of the list at which the scroll listener asks for the next
     * document page; with 20 items, row 17 becoming visible triggers it (20 <= 17 + 3).
     */
    int visibleThreshold = 3;
    int totalItemCount, lastVisibleItem;
    /**
     * Total shown in the counter: documents plus articles after a combined search, documents only
     * after a filtered search; set only from first-page responses.
     */
    int rowCountResult = 0;
    /**
     * Last keyword sent as a first-page search; set in saveSearchKey and reused when paging
     * documents and articles.
     */
    String currentKey = "";
    /**
     * Set when a request is enqueued and cleared in its callback; every search method does nothing
     * while it is true, so only one request runs at a time.
     */
    Boolean isLoading = false;
    /**
     * Null until the filter screen returns one; while null a submit runs the combined
     * document-and-news search, otherwise the document-only search with these criteria.
     */
    DocFilter docFilter = null;
    /**
     * Index of the first page; a request for this page resets the result sections, later pages
     * append.
     */
    int startPage = 0;
    int pageSize = 10;
    /**
     * Last document page loaded when another may follow, or -1 once no further page is expected or
     * a request failed; the scroll listener loads pageIndex + 1 only while this is at least
     * startPage.
     */
    int pageIndex = 0;
    /**
     * Same role as pageIndex for the article section; the article footer row loads
     * pageIndexArticle + 1.
     */
    int pageIndexArticle = 0;
    /**
     * News result of the last first-page combined search; expanding or collapsing rebuilds the
     * article section from its first-page article list.
     */
    Category mCategory;

    /**
     * Full list handed to the adapter: the article section followed by the document section.
     */
    List<FilterDocNewItem> lFilterDocNewItems;
    /**
     * Filter component state returned as a string by the filter screen and passed back when it is
     * reopened; it also decides whether a zero-result counter is shown.
     */
    private String jsonConponentFilters;
    /**
     * Document section: a type 6 header carrying the row count, followed by type 2 rows, grown by
     * each later page.
     */
    List<FilterDocNewItem> lDFilterDocNewItems;
    /**
     * Article section: a type 4 header, type 7 article rows and usually a trailing type 5 footer
     * whose status drives expand, collapse and paging.
     */
    List<FilterDocNewItem> lAFilterDocNewItems;

    private LinearLayout viewErrorNoInternet;
    private ProgressBar pbLoading;
    private ImageView ivBoxError;
    private TextView tvMsgError, btnReload;
    /**
     * Raw rows from the LiveData; lSearchKeyHistories holds them converted, and
     * lSearchKeyHistoryViews holds the subset that matches keyText.
     */
    private List<SearchKeyHistoryEntity> lKeyHistoryEntityLists;
    private List<SearchKeyHistory> lSearchKeyHistories,lSearchKeyHistoryViews;
    private SearchKeyHistoryAdapter searchKeyHistoryAdapter;
    private SearchKeyHistoryListViewModel viewModel;
    /**
     * 1 while the close button shows the microphone and starts voice input, 2 while it shows the
     * clear icon.
     */
    private int styleCloseButton = 1;
    /**
     * Stays 0 when no user is stored, so history is then read and written under customer 0.
     */
    private int mCustomerId = 0;
    private int mTypeSearchId = 1;
    private Customer mCustomer;
    /**
     * Current query text used to filter the saved keywords; onQueryTextChange keeps it in sync.
     */
    private String keyText = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home);

        docService = APIService.getDocService(this);
        articleService = APIService.getArticleService(this);
        mCustomer = PreferenceUtility.getUser(this);
        if(mCustomer!=null){
            mCustomerId = mCustomer.getCustomerId();
        }
        // initBoxError must run before initUI, which hides viewErrorNoInternet. initRoom runs last
        // so the history adapter already exists when genDataSearchKeyByText pushes the first
        // LiveData value.
        initBoxError();
        initUI();
        UIViewHelper.setupUI(findViewById(android.R.id.content), this);
        initRoom();
    }

    private void initRoom(){
        try {
            // The factory passes the customer and search type, so the view model serves this
            // user's keyword history; a failure is only logged and no history is observed.
            viewModel = ViewModelProviders.of(this, new SearchKeyHistoryListViewModel.Factory(getApplication(), mCustomerId, mTypeSearchId)).get(SearchKeyHistoryListViewModel.class);
            subscribeUi(viewModel.searchSearchKeyHistorys(mCustomerId, mTypeSearchId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void subscribeUi(LiveData<List<SearchKeyHistoryEntity>> searchKeyHistories) {
        try {
            // Each change in the stored history replaces the raw list and reruns the conversion
            // and the text filter.
            searchKeyHistories.observe(this, new Observer<List<SearchKeyHistoryEntity>>() {
                @Override
                public void onChanged(List<SearchKeyHistoryEntity> searchKeyHistoryEntityLists) {
                    try{
                        lKeyHistoryEntityLists = searchKeyHistoryEntityLists;
                        genDataSearchKey();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void genDataSearchKey(){
        try{
            // Builds a fresh list on every call; entries carry their data only when typeDataId is
            // 3, the string keyword type written by saveSearchKey, so entries of other types get
            // null data.
            lSearchKeyHistories = new ArrayList<>();
            if(lKeyHistoryEntityLists!=null && lKeyHistoryEntityLists.size()>0){
                for(int i=0;i<lKeyHistoryEntityLists.size();i++){
                    SearchKeyHistoryEntity item = lKeyHistoryEntityLists.get(i);
                    SearchKeyHistory searchHis = new SearchKeyHistory(item.getSearchKeyHistoryId(),item.getCrTime(),item.getTypeSearchId(),item.getCustomerId(),item.getTypeDataId(),null);
                    if(item.getTypeDataId()==3){
                        searchHis.setData(item.getData());
                    }
                    lSearchKeyHistories.add(searchHis);
                }
            }
            // Reapplies the current typed text so the suggestions stay filtered after the stored
            // history changes.
            genDataSearchKeyByText();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void genDataSearchKeyByText(){
        try{
            // Shows only type 3 entries. An empty keyText shows all of them; otherwise
            // String.contains keeps the entries holding the text, case-sensitively, so "tax"
            // matches "income tax" but "Tax" does not.
            lSearchKeyHistoryViews = new ArrayList<>();
            if(lSearchKeyHistories!=null && lSearchKeyHistories.size()>0){
                String key = keyText;
                for(int i=0;i<lSearchKeyHistories.size();i++){
                    if(lSearchKeyHistories.get(i).getTypeDataId() == 3){
                        if(!key.isEmpty()){
                            String textkey = (String) lSearchKeyHistories.get(i).getData();
                            if(textkey.contains(key)){
                                lSearchKeyHistoryViews.add(lSearchKeyHistories.get(i));
                            }
                        }else{
                            lSearchKeyHistoryViews.add(lSearchKeyHistories.get(i));
                        }
                    }
                }
            }
            // The adapter exists once initUI has run; before that the filtered list is built but
            // not shown.
            if(searchKeyHistoryAdapter !=null){
                searchKeyHistoryAdapter.setlSearchKeyHistories(lSearchKeyHistoryViews);
                searchKeyHistoryAdapter.notifyDataSetChanged();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void saveSearchKey(Object key, int typeDataId){
        try{
            // Only typeDataId 3 yields a string key, and that path also updates currentKey; any
            // other type leaves stringKey empty, so nothing is saved.
            String stringKey = "";
            if(typeDataId == 3){
                stringKey = (String) key;
                currentKey = stringKey;
            }
            // An empty keyword is never stored; an entry records today's date as dd/MM/yyyy with
            // the current customer and search type.
            if(stringKey.length()>0){
                SearchKeyHistoryEntity item = new SearchKeyHistoryEntity(DateTimeHelper.getCurrDateStr("dd/MM/yyyy"), mTypeSearchId,mCustomerId,typeDataId,stringKey);
                viewModel.insert(item);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When results already exist on return to the screen, query focus is dropped; through the
        // focus listener this hides the suggestions and shows the results.
        if (lFilterDocNewItems != null && lFilterDocNewItems.size() > 0) {
            searchView.clearFocus();
        }
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_lawdocs_search));
    }

    private void startVoiceInput() {
        // Voice input runs in SpeechToTextActivity and reports back to onActivityResult under
        // request code 110; if the activity cannot be found, nothing happens.
        Intent intent = new Intent(SearchHomeActivity.this, SpeechToTextActivity.class);
        try {
            startActivityForResult(intent, 110);
        } catch (ActivityNotFoundException a) {}
    }
    private void initUI() {
        try {
            rvSuggestKeys = findViewById(R.id.rvSuggestKeys);
            layoutManagerSearch = new LinearLayoutManager(this);
            layoutManagerSearch.setOrientation(RecyclerView.VERTICAL);
            rvSuggestKeys.setFocusable(false);
            rvSuggestKeys.setLayoutManager(layoutManagerSearch);
            // lSearchKeyHistories is still null here because initRoom runs later; the adapter gets
            // real data from genDataSearchKeyByText.
            searchKeyHistoryAdapter = new SearchKeyHistoryAdapter(this,this, lSearchKeyHistories,this);
            rvSuggestKeys.setAdapter(searchKeyHistoryAdapter);

            Intent intent = getIntent();
            ivLogoLVN = findViewById(R.id.ivLogoLVN);
            searchView = findViewById(R.id.searchView);

            // Iconified by default but opened at once, so the field arrives expanded and editable.
            searchView.setIconifiedByDefault(true);
            searchView.setIconified(false);
            // When the caller asks for speech, voice input starts right away instead of focusing
            // the text field.
            boolean isSpeech = intent.hasExtra(ConstantHelper.KEY_SPEECH_TO_TEXT) && intent.getBooleanExtra(ConstantHelper.KEY_SPEECH_TO_TEXT, false);
            if (isSpeech) {
                startVoiceInput();
            } else {
                searchView.requestFocusFromTouch();
            }

            pbLoading = findViewById(R.id.pbLoading);

            viewResultFilterContainer = findViewById(R.id.viewResultFilterContainer);
            viewResultFilter = findViewById(R.id.viewResultFilter);
            rvResults = findViewById(R.id.rvResults);
            tvResultCounter = findViewById(R.id.tvResultCounter);
            btnSettingFilter = findViewById(R.id.btnSettingFilter);
            ivIconSearchBack = findViewById(R.id.ivIconSearchBack);

            // These ids name parts inside the SearchView layout; the search icon is hidden and the
            // close button becomes the microphone and clear button.
            searchEditText = (EditText) findViewById(R.id.search_src_text);
            closeButton = findViewById(R.id.search_close_btn);
            searchIconButton = findViewById(R.id.search_mag_icon);
            searchIconButton.setVisibility(View.GONE);
            btnSettingFilter.setOnClickListener(this);
            ivIconSearchBack.setOnClickListener(this);
            ivLogoLVN.setOnClickListener(this);

            // Starts as the microphone, matching styleCloseButton 1 for an empty query.
            closeButton.setImageDrawable(getDrawable(R.drawable.ic_mic));
            initEventSearchView();
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus swaps the two panels: suggestions while the field has focus, the
                    // result list otherwise.
                    if(hasFocus){
                        rvSuggestKeys.setVisibility(View.VISIBLE);
                        viewResultFilterContainer.setVisibility(View.GONE);
                    }else{
                        rvSuggestKeys.setVisibility(View.GONE);
                        viewResultFilterContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            searchView.setFocusable(true);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Maps the text length to the close button style: empty gives 1 (microphone),
                    // anything else gives 2 (clear).
                    int styleClose = 1;
                    if (s.length() == 0) {
                        styleClose = 1;
                    } else {
                        styleClose = 2;
                    }
                    refreshButtonClose(styleClose);
                }
            });

            // The close button doubles as a microphone button while the query is empty
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Style 2 clears the text in both the edit field and the SearchView and drops
                    // focus, which brings the results back; the style is also reset to 1
                    // explicitly.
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

            viewResultFilterContainer.setVisibility(View.VISIBLE);
            viewErrorNoInternet.setVisibility(View.GONE);

            // The result list starts with an empty adapter whose empty-filter flag stays off until
            // a search completes with nothing to show.
            rvResults.setFocusable(false);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvResults.setLayoutManager(layoutManager);
            filterDocNewAdapter = new FilterDocNewAdapter(this, this);
            filterDocNewAdapter.setShowEmptyFilter(false);
            rvResults.setAdapter(filterDocNewAdapter);
            rvResults.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    Log.e("XXXXXXX", totalItemCount + " --- " + lastVisibleItem + " --- " +isLoading);
                    // Loads the next document page when the last visible row is within
                    // visibleThreshold of the end, no request is running, the network is up and
                    // pageIndex is not -1. Paging always goes through getSearch, even after a
                    // combined first page.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (UIViewHelper.checkNetwork(SearchHomeActivity.this)) {
                            if (pageIndex >= startPage) {
                                getSearch(pageIndex + 1, currentKey);
                            }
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
                    getDataByFilter(query);
                    searchView.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each keystroke refilters the saved keywords against the new text; returning
                    // false leaves the default SearchView handling in place.
                    keyText = newText;
                    genDataSearchKeyByText();
                    // The close button stays visible while the query is empty, where style 1
                    // makes it a microphone.
                    closeButton.setVisibility(View.VISIBLE);
                    return false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshButtonClose(int styleClose) {
        // Swaps the drawable only when the style actually changes.
        if (styleCloseButton != styleClose) {
            styleCloseButton = styleClose;
            closeButton.setImageDrawable(getDrawable(styleCloseButton == 1 ? R.drawable.ic_mic : R.drawable.ic_close));

        }
    }

    private void initBoxError() {
        try {
            viewErrorNoInternet = findViewById(R.id.viewErrorNoInternet);
            ivBoxError = findViewById(R.id.ivBoxError);
            tvMsgError = findViewById(R.id.tvMsgError);
            btnReload = findViewById(R.id.btnReload);
            btnReload.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown in place of the results when there is no network at request time.
     */
    private void showViewError() {
        ivBoxError.setImageDrawable(getDrawable(R.drawable.ic_no_internet));
        tvMsgError.setText(getString(R.string.msg_no_internet));
        viewResultFilterContainer.setVisibility(View.GONE);
        viewErrorNoInternet.setVisibility(View.VISIBLE);
    }

    private void getDataByFilter(String text) {
        try {
            // Searches only when the text differs from the last saved key, or when nothing is
            // shown yet. Resubmitting the same query therefore reloads only while nothing is
            // shown.
            if (!text.equals(currentKey) || (this.lFilterDocNewItems == null || this.lFilterDocNewItems.size() == 0)) {
                // While a request is running, a submit does nothing. pageIndex is reset before the
                // first page, and the search kind depends on whether the filter screen has
                // returned a filter.
                if (UIViewHelper.checkNetwork(this)) {
                    if (!isLoading) {
                        pageIndex = 0;
                        if (docFilter == null) {
                            getSearchBoth(startPage, text);
                        } else {
                            getSearch(startPage, text);
                        }
                    }
                } else {
                    showViewError();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getSearchBoth(int page, String text) {
        try {
            if (UIViewHelper.checkNetwork(this)) {
                if (!isLoading) {
                    isLoading = true;
                    viewErrorNoInternet.setVisibility(View.GONE);
                    viewResultFilterContainer.setVisibility(View.VISIBLE);
                    // The first page shows the full-screen progress bar and stores the keyword,
                    // which also sets currentKey; later pages append a type 3 row at the end
                    // instead.
                    if (page == startPage) {
                        pbLoading.setVisibility(View.VISIBLE);
                        saveSearchKey(text,3);
                    } else {
                        showHideLoadMore(true);
                    }
                    // Fetches one page of documents and one page of news for the keyword in a
                    // single call.
                    docService.SearchDocAndNewsByKeyword(page, pageSize, text).enqueue(new Callback<ResponseObj<DocNewsSearchResult>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<DocNewsSearchResult>> call, Response<ResponseObj<DocNewsSearchResult>> response) {
                            isLoading = false;
                            DocSearchResult docSearchResult = null;
                            Category newsSearchResult = null;
                            // pageIndex starts at -1, and on the first page pageIndexArticle does
                            // too, so any failure below leaves both sections with no further
                            // pages.
                            pageIndex = -1;
                            if (page == startPage) {
                                pageIndexArticle = -1;
                            }
                            boolean isRemoveLoad = false;
                            try {
                                if (response.isSuccessful()) {
                                    ResponseObj<DocNewsSearchResult> responseObj = response.body();
                                    if (responseObj != null && responseObj.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                        docSearchResult = responseObj.getData().getDocResult();
                                        newsSearchResult = responseObj.getData().getNewsResult();
                                        // Paging is decided from totals only: with 30 matching
                                        // articles and pageSize 10, pageIndexArticle becomes this
                                        // page so the article footer can later load page 1; with 8
                                        // it stays -1.
                                        if (newsSearchResult.getArticleRowCount() > pageSize) {
                                            pageIndexArticle = page;
                                        }
                                        if (page == startPage) {
                                            // The counter total adds both kinds, so 42 documents
                                            // and 5 articles give 47.
                                            rowCountResult = docSearchResult.getRowCount() + newsSearchResult.getArticleRowCount();
                                        } else {
                                            showHideLoadMore(false);
                                            isRemoveLoad = true;
                                        }
                                        // A document total above one page keeps paging open; the
                                        // scroll listener then asks getSearch for the next page.
                                        if (docSearchResult.getRowCount() > pageSize) {
                                            pageIndex = page;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                // Runs only after the removal above, so the trailing type 3 row is
                                // already gone; prepareData then rebuilds the list in every
                                // outcome, with nulls when the response was unusable.
                                if (isRemoveLoad && page > startPage) {
                                    showHideLoadMore(false);
                                }
                                prepareData(page, docSearchResult, newsSearchResult);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<DocNewsSearchResult>> call, Throwable t) {
                            // A failed request clears the loading flag and closes paging;
                            // prepareData with nulls empties both sections on the first page and
                            // keeps what is shown on a later page.
                            isLoading = false;
                            pageIndex = -1;
                            if (page == startPage) {
                                pageIndexArticle = -1;
                            }
                            prepareData(page, null, null);
                            showHideLoadMore(false);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getSearch(int page, String text) {
        try {
            if (UIViewHelper.checkNetwork(this)) {
                if (!isLoading) {
                    isLoading = true;
                    // Without a filter, a new empty DocFilter carries the paging and the keyword;
                    // with one, the stored filter object itself is updated with this page and
                    // keyword.
                    DocFilter mDocFilter = docFilter == null ? new DocFilter() : docFilter;
                    viewErrorNoInternet.setVisibility(View.GONE);
                    viewResultFilterContainer.setVisibility(View.VISIBLE);
                    mDocFilter.setRowAmount(pageSize);
                    mDocFilter.setPageIndex(page);
                    mDocFilter.setSearchKeyword(text);
                    if (page == startPage) {
                        pbLoading.setVisibility(View.VISIBLE);
                        saveSearchKey(text,3);
                    } else {
                        showHideLoadMore(true);
                    }
                    // Document-only search using the filter criteria.
                    docService.Search(mDocFilter).enqueue(new Callback<ResponseObj<DocSearchResult>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<DocSearchResult>> call, Response<ResponseObj<DocSearchResult>> response) {
                            isLoading = false;
                            DocSearchResult docSearchResult = null;
                            pageIndex = -1;
                            boolean isRemoveLoad = false;
                            try {
                                if (response.isSuccessful()) {
                                    ResponseObj<DocSearchResult> responseObj = response.body();
                                    if (responseObj != null && responseObj.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                        docSearchResult = responseObj.getData();
                                        if (page == startPage) {
                                            // A filtered search counts documents only.
                                            rowCountResult = docSearchResult.getRowCount();
                                        } else {
                                            showHideLoadMore(false);
                                            isRemoveLoad = true;
                                        }
                                        // Paging continues only when a full page came back and
                                        // more rows remain. With 25 rows, pages 0 and 1 each
                                        // return 10 and keep paging (0 < 25, 10 < 25); page 2
                                        // returns 5 and leaves -1.
                                        if (docSearchResult.getDocList().size() == pageSize) {
                                            if (page * pageSize < rowCountResult) {
                                                pageIndex = page;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                if (isRemoveLoad && page > startPage) {
                                    showHideLoadMore(false);
                                }
                                // No news result is passed, so on the first page the article
                                // section is emptied and only documents are shown.
                                prepareData(page, docSearchResult, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<DocSearchResult>> call, Throwable t) {
                            isLoading = false;
                            pageIndex = -1;
                            prepareData(page, null, null);
                            showHideLoadMore(false);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getSearchArticle(int page, String text) {
        try {
            if (UIViewHelper.checkNetwork(this)) {
                if (!isLoading) {
                    isLoading = true;
                    // Loads one page of news for the keyword; unlike the other searches it shows
                    // the network error view when offline.
                    articleService.SearchByKeyword(page, pageSize, text).enqueue(new Callback<ResponseObj<Category>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<Category>> call, Response<ResponseObj<Category>> response) {
                            isLoading = false;
                            Category category = null;
                            pageIndexArticle = -1;
                            try {
                                if (response.isSuccessful()) {
                                    ResponseObj<Category> responseObj = response.body();
                                    if (responseObj != null && responseObj.getStatus() == ConstantHelper.RES_STATUS_TRUE && responseObj.getData() != null) {
                                        category = responseObj.getData();
                                        // A full page of pageSize articles keeps article paging
                                        // open at this page; a shorter page or a failure leaves
                                        // -1.
                                        if (category.getArticleList().size() == pageSize) {
                                            pageIndexArticle = page;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                // Always rebuilds the list, passing null after a failure so the
                                // footer is adjusted.
                                prepareDataArticle(page, category);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<Category>> call, Throwable t) {
                            isLoading = false;
                            pageIndexArticle = -1;
                            prepareDataArticle(page, null);
                        }
                    });
                }
            } else {
                showViewError();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Type view 3 is the "load more" row at the end of the list
    private void showHideLoadMore(boolean isShow) {
        List<FilterDocNewItem> lTmp = filterDocNewAdapter.getlFilterDocNewItems();
        if (isShow) {
            // Appends directly to the adapter's current list and notifies only the inserted
            // position, so the row appears without a full rebind.
            lTmp.add(new FilterDocNewItem(3, null));
            filterDocNewAdapter.setlFilterDocNewItems(lTmp);
            filterDocNewAdapter.notifyItemInserted(lTmp.size() - 1);
        } else if (!lTmp.isEmpty() && lTmp.get(lTmp.size() - 1).getTypeView() == 3) {
            lTmp.remove(lTmp.size() - 1);
            int sizeTmp=lTmp.size();
            filterDocNewAdapter.setlFilterDocNewItems(lTmp);
            filterDocNewAdapter.notifyItemRemoved(sizeTmp);
        }
    }

    private void prepareData(int page, DocSearchResult docSearch, Category newsSearch) {
        try {
            lFilterDocNewItems = new ArrayList<>();
            // A first page discards both sections and the article list, stores the news result and
            // builds a collapsed article section of at most two rows through
            // getDataCategoryItem(2).
            if (page == startPage) {
                lArticles = new ArrayList<>();
                lDFilterDocNewItems = new ArrayList<>();
                mCategory = newsSearch;
                getDataCategoryItem(2);
                if (newsSearch != null) {
                    lArticles = newsSearch.getArticleList();
                }
            }
            // Articles always come first; on later pages the article section built on the first
            // page is reused unchanged.
            lFilterDocNewItems.addAll(lAFilterDocNewItems);
            // The document header, type 6 with the document count and the overall total, is added
            // only on the first page; each page then appends its documents as type 2 rows.
            if (docSearch != null && docSearch.getRowCount() > 0 && docSearch.getDocList().size() > 0) {
                if (page == startPage) {
                    lDFilterDocNewItems.add(new FilterDocNewItem(6, "" + docSearch.getRowCount(), rowCountResult));
                }
                for (Docs doc : docSearch.getDocList()) {
                    lDFilterDocNewItems.add(new FilterDocNewItem(2, doc));
                }
            }
            lFilterDocNewItems.addAll(lDFilterDocNewItems);
            bindDataFilter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getDataCategoryItem(int sizeTmp) {
        try {
            lAFilterDocNewItems = new ArrayList<>();
            // There is no article section at all when there is no news result or its article count
            // is 0.
            if (mCategory != null && mCategory.getArticleRowCount() > 0) {
                lAFilterDocNewItems.add(new FilterDocNewItem(4, "" + mCategory.getArticleRowCount(), rowCountResult));
                // Only the first sizeTmp articles of mCategory's list become type 7 rows.
                for (int i = 0; i < mCategory.getArticleList().size(); i++) {
                    if (i < sizeTmp) {
                        lAFilterDocNewItems.add(new FilterDocNewItem(7, mCategory.getArticleList().get(i)));
                    }
                }
                // The footer status tells the click handler what to do next: 1 after a full
                // expansion when all articles fit on one page, -1 when more articles exist than
                // are shown. Count 5 with sizeTmp 2 gives two rows and -1; with sizeTmp 10, five
                // rows and 1; count 2 with sizeTmp 2 gives no footer.
                if (sizeTmp == pageSize && mCategory.getArticleRowCount() <= pageSize) {
                    lAFilterDocNewItems.add(new FilterDocNewItem(5, "", 1, null));
                } else if (mCategory.getArticleRowCount() > sizeTmp) {
                    lAFilterDocNewItems.add(new FilterDocNewItem(5, "", -1, null));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void prepareDataArticle(int page, Category category) {
        try {
            lFilterDocNewItems = new ArrayList<>();
            if (category != null) {
                // When a later page arrives, the old footer is removed so the new rows follow the
                // earlier ones directly; lAFilterDocNewItems must already hold the section built
                // on the first page.
                if (page > startPage && lAFilterDocNewItems.get(lAFilterDocNewItems.size() - 1).getTypeView() == 5) {
                    lAFilterDocNewItems.remove(lAFilterDocNewItems.size() - 1);
                }
                for (int i = 0; i < category.getArticleList().size(); i++) {
                    lAFilterDocNewItems.add(new FilterDocNewItem(7, category.getArticleList().get(i)));
                }
                // Once article paging has ended (-1) and the section is larger than one page, the
                // footer gets status 1; otherwise it gets -1, so a further click can load another
                // page.
                if (pageIndexArticle == -1 && lAFilterDocNewItems.size() > pageSize) {
                    lAFilterDocNewItems.add(new FilterDocNewItem(5, "", 1, null));
                } else {
                    lAFilterDocNewItems.add(new FilterDocNewItem(5, "", -1, null));
                }
            } else {
                // After a failure, the footer row becomes type 1 and so no longer matches case 5
                // in onClickItem.
                if (lAFilterDocNewItems.get(lAFilterDocNewItems.size() - 1).getTypeView() == 5) {
                    lAFilterDocNewItems.get(lAFilterDocNewItems.size() - 1).setTypeView(1);
                }
            }
            // Rebuilds the full list from the article section and the unchanged document section.
            lFilterDocNewItems.addAll(lAFilterDocNewItems);
            lFilterDocNewItems.addAll(lDFilterDocNewItems);
            bindDataFilter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindDataFilter() {
        try {
            pbLoading.setVisibility(View.GONE);
            // An empty result sets viewResultFilter to GONE, then back to VISIBLE with a zero
            // count when filter components exist; the adapter switches to its empty state with a
            // fresh empty list.
            if (lFilterDocNewItems == null || lFilterDocNewItems.size() == 0) {
                viewResultFilter.setVisibility(View.GONE);
                if (jsonConponentFilters != null && !jsonConponentFilters.isEmpty()) {
                    viewResultFilter.setVisibility(View.VISIBLE);
                    tvResultCounter.setText("Có 0 kết quả phù hợp");
                }
                filterDocNewAdapter.setShowEmptyFilter(true);
                filterDocNewAdapter.setlFilterDocNewItems(new ArrayList<>());
            } else {
                viewResultFilter.setVisibility(View.GONE);
                // With results, the counter text is set to rowCountResult as formatted by
                // StringHelper, while viewResultFilter is set to GONE.
                tvResultCounter.setText("Có " + StringHelper.formatNumber("" + rowCountResult) + " kết quả phù hợp");
                filterDocNewAdapter.setlFilterDocNewItems(lFilterDocNewItems);
                filterDocNewAdapter.setShowEmptyFilter(false);
            }
            filterDocNewAdapter.notifyDataSetChanged();
            // Always ends with the results panel visible and the error panel hidden.
            viewErrorNoInternet.setVisibility(View.GONE);
            viewResultFilterContainer.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the stay animation to both the entering and the exiting screen when leaving.
        overridePendingTransition(R.anim.stay, R.anim.stay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                // Request code 1 is the filter screen, opened from the filter button or from the
                // document header.
                case 1:
                    if (resultCode == RESULT_OK) {
                        if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER)) {
                            String myFilterObject = data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER);
                            try {
                                Gson gson = new Gson();
                                // The returned filter replaces docFilter, so later first-page
                                // submits go through getSearch, and a first-page search runs at
                                // once with the filter's own keyword; a parse failure is only
                                // logged.
                                docFilter = gson.fromJson(myFilterObject, DocFilter.class);
                                getSearch(startPage, docFilter.getSearchKeyword());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS)) {
                            // Kept so the next filter screen starts with the same component
                            // choices.
                            jsonConponentFilters = data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS);
                        }
                    }
                    break;
                case 110:
                    if (resultCode == RESULT_OK && data != null) {
                        List<String> result = data.getStringArrayListExtra(
                                RecognizerIntent.EXTRA_RESULTS);
                        // The first recognised phrase fills the field and, if it is non-empty, is
                        // searched and the suggestions are closed.
                        String key = result.get(0);
                        searchEditText.setText(key);
                        if (key.length() > 0) {
                            getDataByFilter(key);
                            searchView.clearFocus();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ivIconSearchBack:
                case R.id.ivLogoLVN:
                    // Both the back arrow and the logo leave the screen.
                    onBackPressed();
                    break;
                case R.id.btnReload:
                    // Retries with the query now in the SearchView.
                    getDataByFilter(searchView.getQuery().toString());
                    break;
                case R.id.btnSettingFilter:
                    // Makes the SearchView non-focusable, then opens the filter screen with the
                    // current filter and any component state; the result comes back under request
                    // code 1.
                    searchView.setFocusable(false);
                    Intent intent = new Intent(SearchHomeActivity.this, FilterDocActivity.class);
                    intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER, new Gson().toJson(docFilter));
                    if (jsonConponentFilters != null && !jsonConponentFilters.isEmpty()) {
                        intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS, jsonConponentFilters);
                    }
                    startActivityForResult(intent, 1);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickDoc(Docs doc) {
        // Opens the document detail screen with id, name, type, group, URL and language as extras;
        // a null type name or URL is sent as an empty string.
        Intent intent = new Intent(SearchHomeActivity.this, DocDetailActivity.class);
        Bundle b = new Bundle();
        b.putInt("DOCID", doc.getDocId());
        b.putString("DOCNAME", doc.getDocName());
        b.putInt("DOCTYPEID", doc.getDocTypeId());
        b.putString("DOCTYPENAME", doc.getDocTypeName() == null ? "" : doc.getDocTypeName());
        b.putInt("DOCGROUPID", doc.getDocGroupId());
        b.putString("DOCURL", doc.getDocUrl() != null ? doc.getDocUrl() : "");
        b.putInt("DOCLANGUAGEID", doc.getLanguageId());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onClickSearchHistory(SearchKeyHistory item, int search) {
        try{
            // Only string keywords are replayed; setQuery with submit true fires
            // onQueryTextSubmit, which runs the search.
            if(item.getTypeDataId() == 3){
                String key = (String) item.getData();
                searchView.setQuery(key,true);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickItem(int pos, FilterDocNewItem item) {
        switch (item.getTypeView()) {
            case 2:
                // Type 2 document rows open the detail screen with the same extras as onClickDoc.
                Docs doc = (Docs) item.getData();
                Intent intent = new Intent(SearchHomeActivity.this, DocDetailActivity.class);
                Bundle b = new Bundle();
                b.putInt("DOCID", doc.getDocId());
                b.putString("DOCNAME", doc.getDocName());
                b.putInt("DOCTYPEID", doc.getDocTypeId());
                b.putString("DOCTYPENAME", doc.getDocTypeName() == null ? "" : doc.getDocTypeName());
                b.putInt("DOCGROUPID", doc.getDocGroupId());
                b.putString("DOCURL", doc.getDocUrl() != null ? doc.getDocUrl() : "");
                b.putInt("DOCLANGUAGEID", doc.getLanguageId());
                intent.putExtras(b);
                startActivity(intent);
                break;
            case 7:
                // Type 7 rows pass the Article object itself plus an empty category name.
                Article article = (Article) item.getData();
                Intent intentArticle = new Intent(this, ArticleDetailActivity.class);
                intentArticle.putExtra("Article", article);
                intentArticle.putExtra(ConstantHelper.KEY_CATEGORY_NAME, "");
                startActivity(intentArticle);
                break;
            case 5:
                // Footer of the article section: load the next page or expand/collapse the list
                int sizetmp = 2;
                // A -1 footer loads the next article page only when the section already holds more
                // than pageSize items, the article total exceeds one page and article paging is
                // open. With 30 articles the collapsed section has 4 items, so the first click
                // expands it to 12 items, and the next click loads page pageIndexArticle + 1.
                if (item.getStatus() == -1 && lAFilterDocNewItems.size() > pageSize && mCategory.getArticleRowCount() > pageSize && pageIndexArticle >= startPage) {
                    // The footer is marked status 2 only if this call actually started a request,
                    // seen as isLoading turning from false to true; a blocked or offline call
                    // leaves the row unchanged.
                    boolean wasLoading = isLoading;
                    getSearchArticle(pageIndexArticle + 1, currentKey);
                    if (!wasLoading && isLoading) {
                        lFilterDocNewItems.get(pos).setStatus(2);
                        filterDocNewAdapter.setlFilterDocNewItems(lFilterDocNewItems);
                        filterDocNewAdapter.notifyItemChanged(pos);
                    }
                } else {
                    // Status 1 collapses the section back to two rows; any other status expands it
                    // to pageSize rows. Both rebuild the article section from mCategory's
                    // first-page articles and keep the document section.
                    if (item.getStatus() != 1) {
                        sizetmp = pageSize;
                    }
                    lFilterDocNewItems = new ArrayList<>();
                    getDataCategoryItem(sizetmp);
                    lFilterDocNewItems.addAll(lAFilterDocNewItems);
                    lFilterDocNewItems.addAll(lDFilterDocNewItems);
                    filterDocNewAdapter.setlFilterDocNewItems(lFilterDocNewItems);
                    filterDocNewAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCateActionRight(int pos, FilterDocNewItem filterDocNewItem) {
        try {
            // Only the type 6 document header has a right-hand action, which opens the filter
            // screen.
            switch (filterDocNewItem.getTypeView()) {
                case 6:
                    searchView.setFocusable(false);
                    Intent intent = new Intent(SearchHomeActivity.this, FilterDocActivity.class);
                    if (docFilter != null) {
                        intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER, new Gson().toJson(docFilter));
                    } else {
                        // Without a stored filter, a new one is seeded with the first page, the
                        // page size and the text now in the field.
                        DocFilter obj = new DocFilter();
                        obj.setPageIndex(startPage);
                        obj.setRowAmount(pageSize);
                        obj.setSearchKeyword(searchEditText.getText().toString());
                        intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER, new Gson().toJson(obj));
                    }
                    if (jsonConponentFilters != null && !jsonConponentFilters.isEmpty()) {
                        intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS, jsonConponentFilters);
                    }
                    startActivityForResult(intent, 1);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
