/*
 * Shows a paged, pull-to-refresh list of documents for one document group, optionally narrowed by
 * a doc type and an effect status taken from the fragment arguments. getData builds a DocFilter
 * once and, when the network is up, asks getDataDoc for the first page; the scroll listener asks
 * for the next page as the end comes into view. getDataDoc sends the Search call through Retrofit,
 * merges the result into lDocs, records in pageIndex whether more pages exist, and
 * bindDataDocFilter hands the list to the adapter. The isLoading and reloadPending flags are
 * shared by scrolling, refresh, EventBus events and the callbacks, so only one request runs at a
 * time. EventBus messages 116 and 117 swap in a new filter and reload from the first page.
 */
package com.torberel.luatvietnam.fragments.homes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.adapters.homes.DocAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.DocSearchResult;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own document-row taps (onClickDoc) and the reload button in the error box (onClick).
 */
public class TCVNFragment extends Fragment implements DocAdapter.OnClickHandler, View.OnClickListener {

    private Context mContext;
    private AppCompatActivity mAppCompatActivity;
    private DocService docService;
    /**
     * A value of -1 means no filter on that field; getData adds a positive value as a one-entry
     * list, and for effect status 0 means an explicitly empty list.
     */
    private int mDocTypeId = -1;
    private int mEffectStatusId = -1;

    private SwipeRefreshLayout srlDocGroups;
    private RecyclerView rvDocGroups;
    LinearLayoutManager layoutManager;
    private List<Docs> lDocs;
    private DocAdapter docAdapter;
    private DocFilter docFilter;
    /**
     * True from the moment a request is enqueued until its callback runs; the scroll listener,
     * swipe refresh and getDataDoc all check it.
     */
    private boolean isLoading = false;
    /**
     * Set when a first-page request arrives while another request is running; runPendingReload
     * replays it.
     */
    private boolean reloadPending = false;

    private LinearLayout viewErrorNoInternet;
    private ImageView ivBoxError;
    private TextView tvMsgError, btnReload;

    /**
     * The default 3 is used only when no arguments are set; with arguments a missing key gives -1.
     */
    private int docGroupId = 3;
    /**
     * pageIndex holds the last page loaded that may have more after it, or -1 once the last page
     * is in; startPage is the first page index sent to the server.
     */
    int startPage = 0;
    int pageSize = 20;
    int pageIndex = 0;
    /**
     * The next page is requested once the last visible row is within this many rows of the end.
     */
    int visibleThreshold = 3;
    int totalItemCount, lastVisibleItem;

    /**
     * Only factory that fills the argument keys that onCreate reads back.
     */
    public static TCVNFragment newInstance(int keyDocGroup, int mDocTypeId, int mEffectStatusId) {
        Bundle args = new Bundle();
        args.putInt(ConstantHelper.KEY_DOCGROUP_ID, keyDocGroup);
        args.putInt(ConstantHelper.KEY_DOCTYPE, mDocTypeId);
        args.putInt(ConstantHelper.KEY_EFFECTSTATUS, mEffectStatusId);
        TCVNFragment fragment = new TCVNFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            docGroupId = getArguments().getInt(ConstantHelper.KEY_DOCGROUP_ID, -1);
            mDocTypeId = getArguments().getInt(ConstantHelper.KEY_DOCTYPE, -1);
            mEffectStatusId = getArguments().getInt(ConstantHelper.KEY_EFFECTSTATUS, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tcvn, container, false);
        initUI(view);
        initBoxError(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views that getDataDoc and showViewError touch are
        // already bound.
        getData();
    }

    private void getData() {
        // The filter is built only once; later calls, such as the reload button, reuse it,
        // including a filter swapped in by an EventBus event.
        if (docFilter == null) {
            docFilter = new DocFilter();
            if (mDocTypeId > 0) {
                List<Integer> lDocTypeId = new ArrayList<>();
                lDocTypeId.add(mDocTypeId);
                docFilter.setDocTypeId(lDocTypeId);
            }

            if (mEffectStatusId == 0) {//status 0: empty status filter
                List<Integer> lEffectStatusId = new ArrayList<>();
                docFilter.setEffectStatusId(lEffectStatusId);
            } else if (mEffectStatusId > 0) {
                List<Integer> lEffectStatusId = new ArrayList<>();
                lEffectStatusId.add(mEffectStatusId);
                docFilter.setEffectStatusId(lEffectStatusId);
            }
            // Row amount must equal pageSize, because the has-more check in the response compares
            // the returned count with pageSize.
            docFilter.setRowAmount(pageSize);
            List<Integer> lDocGroupId = new ArrayList<>();
            lDocGroupId.add(docGroupId);
            docFilter.setDocGroupId(lDocGroupId);
        }

        // When offline, no request is made and the error box replaces the list.
        if (UIViewHelper.checkNetwork(mContext)) {
            getDataDoc(startPage);
        } else {
            showViewError();
        }
    }

    private void initUI(View view) {
        try {
            // initUI runs on each view creation, so any earlier registration is removed first to
            // avoid registering the same subscriber twice.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
            // mContext is already set here, since onAttach runs before onCreateView.
            docService = APIService.getDocService(mContext);
            srlDocGroups = view.findViewById(R.id.srlDocGroups);
            rvDocGroups = view.findViewById(R.id.rvDocGroups);
            rvDocGroups.setFocusable(false);
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvDocGroups.setLayoutManager(layoutManager);
            docAdapter = new DocAdapter(mContext, docGroupId, this);
            // The empty state stays hidden until the first response has been bound.
            docAdapter.setShowEmptyFilter(false);
            rvDocGroups.setAdapter(docAdapter);

            rvDocGroups.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    Log.e("OnScroll", totalItemCount + " - " + lastVisibleItem);
                    // Example: with 20 rows loaded and row 17 the last visible, 20 <= 17 + 3, so
                    // page pageIndex + 1 is requested if no request is running.
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        if (UIViewHelper.checkNetwork(mContext)) {
                            // pageIndex becomes -1 after the last page, which is below startPage
                            // 0, so scrolling stops requesting.
                            if (pageIndex >= startPage) {
                                getDataDoc(pageIndex + 1);
                            }
                        }
                    }
                }
            });

            srlDocGroups.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is cleared when the refresh is skipped; otherwise it stays on
                    // until the request's callback clears it.
                    if (isLoading || !UIViewHelper.checkNetwork(mContext)) {
                        srlDocGroups.setRefreshing(false);
                        return;
                    }
                    getDataDoc(startPage);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initBoxError(View v) {
        try {
            viewErrorNoInternet = v.findViewById(R.id.viewErrorNoInternet);
            ivBoxError = v.findViewById(R.id.ivBoxError);
            tvMsgError = v.findViewById(R.id.tvMsgError);
            btnReload = v.findViewById(R.id.btnReload);
            btnReload.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showViewError() {
        ivBoxError.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_no_internet));
        tvMsgError.setText(getString(R.string.msg_no_internet));
        srlDocGroups.setVisibility(View.GONE);
        viewErrorNoInternet.setVisibility(View.VISIBLE);
    }

    //get danh sách văn bản
    private void getDataDoc(int pageIdx) {
        try {
            // Only one request may be in flight at a time. The flag is cleared in both onResponse
            // and onFailure. A rejected load-more call is dropped; a rejected first-page call is
            // run again once the current request ends.
            if (isLoading) {
                if (pageIdx == startPage)
                    reloadPending = true;
                return;
            }
            // Set before enqueueing so scroll events fired while the request is out cannot start a
            // second one.
            isLoading = true;

            //set load more
            if (pageIdx == startPage)
                srlDocGroups.setRefreshing(true);
            else {
                showHideLoadMore(true);
            }

            // The shared filter object carries the page index, so each request overwrites the
            // previous value.
            docFilter.setPageIndex(pageIdx);
            docService.Search(docFilter).enqueue(new Callback<ResponseObj<DocSearchResult>>() {
                @Override
                public void onResponse(Call<ResponseObj<DocSearchResult>> call, Response<ResponseObj<DocSearchResult>> response) {
                    // Retrofit on Android delivers these callbacks on the main thread, so views
                    // can be touched directly.
                    isLoading = false;
                    srlDocGroups.setRefreshing(false);
                    boolean isShowLoading = false;
                    try {
                        // A failed first page becomes an empty list, which shows the empty state;
                        // a failed later page leaves the loaded rows in place.
                        if (!response.isSuccessful()) {
                            if (pageIdx == startPage) {
                                lDocs = new ArrayList<>();
                            }
                            return;
                        }

                        ResponseObj<DocSearchResult> resObj = response.body();
                        if (resObj == null || resObj.getStatus() != ConstantHelper.RES_STATUS_TRUE) {
                            if (pageIdx == startPage) {
                                lDocs = new ArrayList<>();
                            }
                            return;
                        }
                        List<Docs> lTemps = resObj.getData().getDocList();
                        // The first page replaces the list, while a later page is appended after
                        // the load-more row is removed.
                        if (pageIdx == startPage) {
                            lDocs = lTemps;
                        } else {
                            showHideLoadMore(false);
                            isShowLoading = true;
                            lDocs.addAll(lTemps);
                        }
                        // Example with pageSize 20 and rowCount 45: page 0 returns 20 rows and 0 <
                        // 45, so pageIndex is 0; page 1 returns 20 rows and 20 < 45, so pageIndex
                        // is 1; page 2 returns 5 rows, so pageIndex becomes -1.
                        if (lTemps.size() == pageSize && (pageIdx * pageSize < resObj.getData().getRowCount())) {
                            pageIndex = pageIdx;
                        } else {
                            pageIndex = -1;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (pageIdx == startPage)
                            lDocs = new ArrayList<>();

                    } finally {
                        // The load-more row was already removed above in the success path, so this
                        // call only runs when that did not happen.
                        if (!isShowLoading && pageIdx > startPage)
                            showHideLoadMore(false);
                        // Binding runs on every outcome, so the list or empty state is shown and
                        // the error box is hidden even after an error.
                        bindDataDocFilter();
                        // Called after isLoading is cleared, so the queued first-page request is
                        // not rejected again.
                        runPendingReload();
                    }
                }

                @Override
                public void onFailure(Call<ResponseObj<DocSearchResult>> call, Throwable t) {
                    // A network failure on the first page binds an empty list; on a later page it
                    // only removes the load-more row.
                    isLoading = false;
                    srlDocGroups.setRefreshing(false);
                    if (pageIdx == startPage)
                        lDocs = new ArrayList<>();
                    else
                        showHideLoadMore(false);
                    bindDataDocFilter();
                    runPendingReload();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replays at most one queued first-page request and clears the flag before the call, so a new
     * rejection can queue it again.
     */
    private void runPendingReload() {
        if (reloadPending) {
            reloadPending = false;
            getDataDoc(startPage);
        }
    }

    /**
     * A null or empty list gives the adapter a fresh empty list with the empty state on; otherwise
     * the list itself is passed.
     */
    private void bindDataDocFilter() {
        try {
            if (lDocs == null || lDocs.size() == 0) {
                docAdapter.setShowEmptyFilter(true);
                docAdapter.setlDocs(new ArrayList<>());
            } else {
                docAdapter.setlDocs(lDocs);
                docAdapter.setShowEmptyFilter(false);
            }
            docAdapter.notifyDataSetChanged();
            viewErrorNoInternet.setVisibility(View.GONE);
            srlDocGroups.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Edits the adapter's own list in place and sends item-level notifications rather than a full
     * refresh.
     */
    private void showHideLoadMore(boolean isShow) {
        List<Docs> lDocTemp = docAdapter.getlDocs();
        if (isShow) {
            //a null entry stands for the load-more row
            lDocTemp.add(null);
            docAdapter.setlDocs(lDocTemp);
            docAdapter.notifyItemInserted(lDocTemp.size() - 1);
        } else {//remove null
            // Removes only a trailing null, so a second hide call does nothing. Example: 21
            // entries with the null at index 20 leave size 20, which is the position reported as
            // removed.
            if (lDocTemp.get(lDocTemp.size() - 1) == null) {
                lDocTemp.remove(lDocTemp.size() - 1);
                int recyclerViewItemSize = lDocTemp.size();
                docAdapter.setlDocs(lDocTemp);
                docAdapter.notifyItemRemoved(recyclerViewItemSize);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast fails unless the host activity is an AppCompatActivity.
        mAppCompatActivity = ((AppCompatActivity) context);
    }

    @Override
    public void onClickDoc(Docs objDoc) {
        try {
            Intent intent = new Intent(mContext, DocDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("DOCID", objDoc.getDocId());
            // Group 5 sends the fragment's own group id; any other group sends the document's
            // group id.
            if (docGroupId == 5)
                extras.putInt("DOCGROUPID", docGroupId);
            else
                extras.putInt("DOCGROUPID", objDoc.getDocGroupId());
            extras.putString("DOCNAME", objDoc.getDocName());
            extras.putInt("DOCTYPEID", objDoc.getDocTypeId());
            // Null type names and URLs are passed as empty strings.
            String mDocTypeName = objDoc.getDocTypeName() == null ? "" : objDoc.getDocTypeName();
            extras.putString("DOCTYPENAME", mDocTypeName);
            String mDocUrl = objDoc.getDocUrl() == null ? "" : objDoc.getDocUrl();
            extras.putString("DOCURL", mDocUrl);
            extras.putInt("DOCTYPEID", objDoc.getDocTypeId());
            extras.putInt("DOCLANGUAGEID", objDoc.getLanguageId());

            intent.putExtras(extras);
            mAppCompatActivity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Goes back through getData, so the network is checked again and the error box stays
            // if still offline.
            if (v.getId() == R.id.btnReload) {
                getData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in initUI, so a detached fragment gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    //event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventObj event) {
        try {
            switch (event.getMessageEventId()) {
                case 116: //reload when the filter's doc type matches
                    if (event.getData() != null) {
                        DocFilter objFilter = (DocFilter) event.getData();
                        // Only the first doc type in the incoming filter is compared. On a match,
                        // the incoming object becomes docFilter, with its row amount reset to
                        // pageSize, and the list reloads from the first page.
                        if (objFilter.getDocTypeId().get(0) == mDocTypeId) {
                            docFilter = objFilter;
                            docFilter.setRowAmount(pageSize);
                            getDataDoc(startPage);
                        }
                    }
                    break;
                case 117: //reload when the filter's effect status matches
                    if (event.getData() != null) {
                        DocFilter objFilter = (DocFilter) event.getData();
                        // Matches only a single-status filter equal to this tab's status. A tab
                        // with status 0 instead accepts a filter with no status or an empty status
                        // list, and a list with neither doc type nor status accepts any filter.
                        if (objFilter.getEffectStatusId() != null && objFilter.getEffectStatusId().size() == 1 && objFilter.getEffectStatusId().get(0) == mEffectStatusId) {
                            docFilter = objFilter;
                            docFilter.setRowAmount(pageSize);
                            getDataDoc(startPage);
                        } else if (mDocTypeId == -1 && mEffectStatusId == -1 || mEffectStatusId == 0 && (objFilter.getEffectStatusId() == null || objFilter.getEffectStatusId().size() == 0)) {
                            docFilter = objFilter;
                            docFilter.setRowAmount(pageSize);
                            getDataDoc(startPage);
                        }
                    }
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
