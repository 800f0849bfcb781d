/*
 * Runs a paged document search limited to one field, whose id and display name arrive as intent
 * extras, and shows the results in a RecyclerView. getSearch sends the shared docFilter to
 * DocService; its callback fills lDocs and rowCountResult, and bindDataFilter pushes them into
 * DocAdapter. Scrolling near the end asks for the next page while pageIndex says one remains, with
 * isLoading keeping a single request in flight. The filter button hands docFilter to
 * FilterDocActivity as JSON, and the edited filter that comes back replaces it and restarts from
 * the first page.
 */
package com.torberel.luatvietnam.activities.homes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.adapters.homes.DocAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.DocSearchResult;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the filter and reload buttons, and as the adapter's handler
 * for taps on a document row.
 */
public class SearchByFieldActivity extends AppCompatActivity implements View.OnClickListener, DocAdapter.OnClickHandler {

    Toolbar toolbar;

    LinearLayout viewResultFilter;
    RecyclerView rvResults;

    TextView tvResultCounter;
    MaterialButton btnSettingFilter;
    RelativeLayout viewResultFilterContainer;

    private ProgressBar pbLoading;

    //recycle vew
    DocAdapter docAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Results loaded so far. Null until the first answer, then replaced on a first-page load and
     * appended to for later pages.
     */
    List<Docs> lDocs;

    DocService docService;

    DocFilter docFilter;

    int lastVisibleItem;
    int totalItemCount;
    /**
     * A new page is requested once the last visible row is within this many rows of the list's
     * end.
     */
    int visibleThreshold = 3;
    /**
     * Total match count, taken only from the first-page response and used both in the counter text
     * and to decide whether more pages exist.
     */
    int rowCountResult = 0;
    Boolean isLoading = false;
    /**
     * pageIndex holds the last loaded page when another page can follow, and -1 when none can or a
     * first-page load is running; the scroll listener only loads when it is at least startPage.
     */
    int startPage = 0, pageSize = 20, pageIndex = 0;

    private TextView btnReload;
    private ImageView ivBoxError;
    private TextView tvMsgError;
    private LinearLayout viewErrorNoInternet;

    private int mFieldId = 0;
    private String mFieldName = "";
    /**
     * Opaque JSON of the filter screen's component state, only stored and passed back to
     * FilterDocActivity. When non-empty, an empty result still shows the counter row.
     */
    private String jsonConponentFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_field);
        docFilter = new DocFilter();
        // The field id from the intent is wrapped in a one-element list because the filter takes a
        // list of field ids. Without the extra, no field restriction is set.
        docFilter.setRowAmount(pageSize);
        docFilter.setSearchKeyword("");
        Intent il = getIntent();
        if (il.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA)) {
            mFieldId = il.getIntExtra(ConstantHelper.KEY_DOCGROUP_FILTER_ITEM_DATA, 0);
            List<Integer> lFieldId = new ArrayList<>();
            lFieldId.add(mFieldId);
            docFilter.setFieldId(lFieldId);
        }
        if (il.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_OBJECT)) {
            mFieldName = il.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_OBJECT);
        }
        docService = APIService.getDocService(this);
        // initBoxError has to run before initUI, because initUI hides viewErrorNoInternet and
        // would otherwise reach a null view.
        initBoxError();
        initUI();
        getSearch(startPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries the first page when nothing has loaded, for example after the network returns.
        // Right after onCreate the request is usually still in flight, so isLoading makes this
        // call do nothing.
        if (lDocs == null || lDocs.size() == 0) {
            getSearch(startPage);
        }
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_lawdocs_search_field));
    }

    private void initUI() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolBarDocGroup);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(mFieldName);
            pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
            viewResultFilterContainer = (RelativeLayout) findViewById(R.id.viewResultFilterContainer);
            viewResultFilter = (LinearLayout) findViewById(R.id.viewResultFilter);
            rvResults = (RecyclerView) findViewById(R.id.rvResults);
            tvResultCounter = (TextView) findViewById(R.id.tvResultCounter);
            btnSettingFilter = (MaterialButton) findViewById(R.id.btnSettingFilter);
            btnSettingFilter.setOnClickListener(this);
            viewResultFilterContainer.setVisibility(View.VISIBLE);
            viewErrorNoInternet.setVisibility(View.GONE);
            rvResults.setFocusable(false);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvResults.setLayoutManager(layoutManager);
            docAdapter = new DocAdapter(this, this);
            docAdapter.setShowEmptyFilter(false);
            rvResults.setAdapter(docAdapter);
            // load the next page when the list is scrolled close to its end
            rvResults.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 20 rows loaded and the last visible row at position 17, 20 <=
                    // 17 + 3, so page pageIndex + 1 is requested.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && UIViewHelper.checkNetwork(SearchByFieldActivity.this)) {
                        if (pageIndex >= startPage) {
                            getSearch(pageIndex + 1);
                        }
                    }
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initBoxError() {
        try {
            viewErrorNoInternet = (LinearLayout) findViewById(R.id.viewErrorNoInternet);
            ivBoxError = (ImageView) findViewById(R.id.ivBoxError);
            tvMsgError = (TextView) findViewById(R.id.tvMsgError);
            btnReload = (TextView) findViewById(R.id.btnReload);
            btnReload.setOnClickListener(this);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showViewError() {
        ivBoxError.setImageDrawable(getDrawable(R.drawable.ic_no_internet));
        tvMsgError.setText(getString(R.string.msg_no_internet));
        viewResultFilterContainer.setVisibility(View.GONE);
        viewErrorNoInternet.setVisibility(View.VISIBLE);
    }

    private void getSearch(final int page) {
        try {
            // Nothing happens without a network or while a request is running, so repeated scroll
            // events cannot start duplicate loads.
            if (UIViewHelper.checkNetwork(this) && !isLoading) {
                isLoading = true;
                if (docFilter == null) {
                    docFilter = new DocFilter();
                    docFilter.setRowAmount(pageSize);
                }
                viewErrorNoInternet.setVisibility(View.GONE);
                viewResultFilterContainer.setVisibility(View.VISIBLE);
                docFilter.setPageIndex(page);
                if (page == startPage) {
                    pbLoading.setVisibility(View.VISIBLE);
                    // Setting -1 blocks scroll-triggered loads until the first page answers and
                    // decides whether more pages exist.
                    pageIndex = -1;
                }
                else {
                    // Later pages show a loading row at the end of the list rather than the
                    // full-screen progress bar.
                    showHideLoadMore(true);
                }
                docService.Search(docFilter).enqueue(new Callback<ResponseObj<DocSearchResult>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<DocSearchResult>> call, Response<ResponseObj<DocSearchResult>> response) {
                        isLoading = false;
                        boolean isSuccess = false;
                        try {
                            if (response.isSuccessful()) {
                                ResponseObj<DocSearchResult> data = response.body();
                                if (data != null && data.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                    List<Docs> tmps = data.getData().getDocList();
                                    if (page == startPage) {
                                        lDocs = tmps;
                                        rowCountResult = data.getData().getRowCount();
                                    }
                                    else {
                                        // The loading row is removed before the new items are
                                        // appended, so it cannot end up between old and new
                                        // results. isSuccess records that this was done.
                                        showHideLoadMore(false);
                                        isSuccess = true;
                                        lDocs.addAll(tmps);
                                    }
                                    // Example with pageSize 20 and rowCountResult 45: page 0
                                    // returns 20 and 0 < 45, so pageIndex becomes 0; page 1
                                    // returns 20 and 20 < 45, so it becomes 1; page 2 returns 5,
                                    // so it becomes -1 and loading stops.
                                    if (tmps.size() == pageSize && page * pageSize < rowCountResult) {
                                        pageIndex = page;
                                    }
                                    else {
                                        pageIndex = -1;
                                    }
                                }
                                else {
                                    // A failed first page leaves an empty list so bindDataFilter
                                    // shows the empty state. A failed later page keeps the items
                                    // already loaded.
                                    if (page == startPage) {
                                        lDocs = new ArrayList<>();
                                    }
                                }
                            }
                            else {
                                if (page == startPage) {
                                    lDocs = new ArrayList<>();
                                }
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            if (page == startPage) {
                                lDocs = new ArrayList<>();
                            }
                        }
                        // On every path except a successful later page, the loading row is still
                        // present and is removed here.
                        if (!isSuccess && page > startPage) {
                            showHideLoadMore(false);
                        }
                        bindDataFilter();
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<DocSearchResult>> call, Throwable t) {
                        isLoading = false;
                        if (page == startPage) {
                            lDocs = new ArrayList<>();
                        }
                        else {
                            showHideLoadMore(false);
                        }
                        bindDataFilter();
                    }
                });
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // a null item at the end of the list shows the load-more row
    private void showHideLoadMore(boolean isShow) {
        // The row is added to or removed from the adapter's own list, then only the affected
        // position is notified.
        List<Docs> tmps = docAdapter.getlDocs();
        if (isShow) {
            tmps.add(null);
            docAdapter.setlDocs(tmps);
            docAdapter.notifyItemInserted(tmps.size() - 1);
        }
        else {
            // Removes the last entry only when it is the null placeholder, so a real document is
            // never dropped.
            if (tmps.get(tmps.size() - 1) == null) {
                tmps.remove(tmps.size() - 1);
                int size = tmps.size();
                docAdapter.setlDocs(tmps);
                docAdapter.notifyItemRemoved(size);
            }
        }
    }

    private void bindDataFilter() {
        try {
            pbLoading.setVisibility(View.GONE);
            if (lDocs != null && lDocs.size() != 0) {
                viewResultFilter.setVisibility(View.VISIBLE);
                // The counter uses the server's total from the first page, not the number of rows
                // loaded so far.
                tvResultCounter.setText("Có " + StringHelper.formatNumber(rowCountResult + "") + " kết quả phù hợp");
                docAdapter.setlDocs(lDocs);
                docAdapter.setShowEmptyFilter(false);
            }
            else {
                viewResultFilter.setVisibility(View.GONE);
                // With component filters applied, the counter row stays visible and reports zero
                // matches instead of being hidden.
                if (jsonConponentFilters != null && !jsonConponentFilters.isEmpty()) {
                    viewResultFilter.setVisibility(View.VISIBLE);
                    tvResultCounter.setText("Có 0 kết quả phù hợp");
                }
                // The adapter gets an empty list and its empty-filter flag, and presumably draws
                // its own empty row.
                docAdapter.setShowEmptyFilter(true);
                docAdapter.setlDocs(new ArrayList<>());
            }
            docAdapter.notifyDataSetChanged();
            viewErrorNoInternet.setVisibility(View.GONE);
            viewResultFilterContainer.setVisibility(View.VISIBLE);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.stay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used to open FilterDocActivity in onClick.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER)) {
                    String jsonFilter = data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER);
                    try {
                        Gson gson = new Gson();
                        // The returned filter fully replaces docFilter, including page size and
                        // field ids, and the search restarts from the first page.
                        docFilter = gson.fromJson(jsonFilter, DocFilter.class);
                        getSearch(startPage);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS)) {
                    // This is stored before the search response can arrive, so bindDataFilter sees
                    // the new component state when it runs.
                    jsonConponentFilters = data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btnSettingFilter) {
                Intent intent = new Intent(this, FilterDocActivity.class);
                Gson gson = new Gson();
                // The current filter goes out as JSON so the filter screen can edit it and return
                // it under the same key.
                intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER, gson.toJson(docFilter));
                intent.putExtra(ConstantHelper.KEY_DOCGROUP_ID, 600);
                if (jsonConponentFilters != null && !jsonConponentFilters.isEmpty()) {
                    intent.putExtra(ConstantHelper.KEY_DOCGROUP_FILTER_COMPONETS, jsonConponentFilters);
                }
                startActivityForResult(intent, 1);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickDoc(Docs doc) {
        Intent intent = new Intent(this, DocDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("DOCID", doc.getDocId());
        bundle.putString("DOCNAME", doc.getDocName());
        bundle.putInt("DOCTYPEID", doc.getDocTypeId());
        // Missing type names and URLs are sent as empty strings, so the detail screen always gets
        // non-null values for these keys.
        bundle.putString("DOCTYPENAME", doc.getDocTypeName() == null ? "" : doc.getDocTypeName());
        bundle.putInt("DOCGROUPID", doc.getDocGroupId());
        bundle.putString("DOCURL", doc.getDocUrl() != null ? doc.getDocUrl() : "");
        bundle.putInt("DOCLANGUAGEID", doc.getLanguageId());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
