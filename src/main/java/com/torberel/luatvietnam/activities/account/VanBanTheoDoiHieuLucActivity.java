/*
 * Shows the signed-in customer's documents followed for changes in legal effect, loading them page
 * by page from CustomerService.getDocEffect and appending each page to listDocs as the user
 * scrolls to the bottom. A filter returned by FilterDocActivity replaces the list with one
 * searchDocEffect result, and from then on scroll paging stays off. Documents leave the list in
 * one of two ways: a swipe removes one document and puts it back if the server delete fails, or a
 * checkbox delete mode sends one docDelete request per selected document. The shared fields
 * isLoading, isLoadMore, isFirst and pageIndex coordinate the asynchronous callbacks with the
 * scroll listener. The count header starts from the Customer extra and is reduced locally.
 */
package com.torberel.luatvietnam.activities.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.activities.homes.FilterDocActivity;
import com.torberel.luatvietnam.adapters.account.SavedDocAdapter;
import com.torberel.luatvietnam.adapters.mailbox.SwipeToDeleteCallback;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.CustomerService;
import com.torberel.luatvietnam.objects.Customer;
import com.torberel.luatvietnam.objects.CustomerDoc;
import com.torberel.luatvietnam.objects.DocFilter;
import com.torberel.luatvietnam.objects.DocSearchResult;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as both adapter callbacks: onClickDoc opens a document's detail screen and
 * onClickDeleteDoc tracks checkbox selection in delete mode.
 */
public class VanBanTheoDoiHieuLucActivity extends AppCompatActivity implements SavedDocAdapter.OnClickHandler, SavedDocAdapter.OnClickDeleteHandler {

    private Toolbar toolbar;
    private RecyclerView vb_list;
    private SavedDocAdapter docAdapter;
    private ProgressBar prgLoadmore;
    private LinearLayout viewNodata, viewError;
    private TextView tvMsgError,tvNote;
    private TextView btnReload;
    private LinearLayoutManager layoutManager;
    private Customer customer;
    private int customerId;
    /**
     * isLoading stops overlapping page requests. isLoadMore turns scroll paging on. isFirst
     * chooses between the blocking ProgressDialog and the footer bar, and decides whether a
     * failure shows the full error view.
     */
    private boolean isLoading = false, isLoadMore = false, isFirst = true;
    /**
     * pageIndex is the zero-based page last requested, and each request asks for pageSize
     * documents of that page.
     */
    private int pageIndex = 0, pageSize = 10;
    /**
     * The list handed to the adapter: paging appends to it, while getFilterListDocs replaces it
     * with a new list object.
     */
    private List<Docs> listDocs = new ArrayList<>();
    /**
     * Stays null until a filter result arrives; once set, the scroll listener no longer requests
     * pages.
     */
    private DocFilter docFilter;

    private ImageView filter_btn;
    private TextView doc_count,delete_all;
    private ImageView delete_btn;
    private RelativeLayout deleteMenu;
    private TextView delete_txt;
    /**
     * Documents chosen for bulk deletion, filled by onClickDeleteDoc or by select-all and emptied
     * when delete mode is cancelled.
     */
    private List<Docs> listDeleteDocs = new ArrayList<>();
    private boolean selectedAll = false;
    private boolean isDelete = false;
    /**
     * Count shown in doc_count. It is seeded from the Customer, lowered by one after a confirmed
     * swipe delete, and lowered by the selection size as soon as a bulk delete is confirmed.
     */
    private int total;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vanban_theodoi_hieuluc);
        toolbar = findViewById(R.id.toolbarLogin);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.account_txt));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The Customer extra is dereferenced on the next line, so the activity needs it; the null
        // check further down runs too late to cover a missing extra.
        customer = (Customer) getIntent().getSerializableExtra("Customer");
        total = customer.getDocFollowEffectCount();
        // The session "UserId" string is parsed to int; a missing or non-numeric value makes
        // Integer.parseInt throw here.
        customerId = Integer.parseInt(new SessionHelper(this).getStringData("UserId"));
        vb_list = findViewById(R.id.vb_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vb_list.setLayoutManager(layoutManager);
        docAdapter = new SavedDocAdapter(this, 999, this, this);
        docAdapter.setShowEmptyFilter(false);
        vb_list.setAdapter(docAdapter);
        // The swipe handler is attached before any data arrives and acts on whatever rows the
        // adapter holds at swipe time.
        enableSwipeToDeleteAndUndo();
        prgLoadmore = findViewById(R.id.prgLoadmore);
        viewNodata = findViewById(R.id.viewErrorNoData);
        viewError = findViewById(R.id.viewErrorNoInternet);
        tvMsgError = (TextView) findViewById(R.id.tvMsgError);
        btnReload = (TextView) findViewById(R.id.btnReload);
        tvNote = (TextView) findViewById(R.id.note_txt);
        filter_btn = findViewById(R.id.filter_btn);
        doc_count = findViewById(R.id.doc_count);
        delete_all = findViewById(R.id.delete_all);
        delete_btn = findViewById(R.id.delete_btn);
        deleteMenu = findViewById(R.id.delete_menu);
        delete_txt = findViewById(R.id.delete_txt);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UIViewHelper.checkNetwork(VanBanTheoDoiHieuLucActivity.this)) {
                    getListDocs(pageIndex);
                } else {
                    showViewNoInternet(true, null);
                }
            }
        });
        // The first load asks for page 0 only if the network check passes; otherwise the error
        // view shows the default message and the reload button retries the current pageIndex.
        if (UIViewHelper.checkNetwork(this)) {
            getListDocs(pageIndex);
        } else {
            showViewNoInternet(true, null);
        }

        vb_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set above.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading && isLoadMore && docFilter == null) {
                    // Paging fires when the last loaded row is fully visible: with 10 documents
                    // loaded, position 9 becomes visible and page 1 is requested.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == listDocs.size() - 1) {
                        isLoading = true;
                        // pageIndex is advanced before the request; a page request that fails
                        // in transit rolls it back, so the next scroll asks for it again.
                        pageIndex = pageIndex + 1;
                        getListDocs(pageIndex);
                    }
                }
            }
        });

        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(VanBanTheoDoiHieuLucActivity.this, FilterDocActivity.class);
                i.putExtra(ConstantHelper.KEY_DOCGROUP_ID, 12);
                // Request code 1 is the code that onActivityResult checks for before reading the
                // filter.
                startActivityForResult(i, 1);
            }
        });

        if(customer != null){
            // Uses the Customer's count directly; at this point it equals total.
            doc_count.setText("Đã đăng ký "+customer.getDocFollowEffectCount()+" văn bản");
        }

        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and icon are set from the old value of selectedAll, so they describe
                // the state after the flip below.
                if(!selectedAll){
                    delete_all.setText("BỎ CHỌN TẤT CẢ");
                    delete_btn.setImageResource(R.mipmap.icon_delete_active);
                }
                else {
                    delete_all.setText("CHỌN TẤT CẢ");
                    delete_btn.setImageResource(R.mipmap.icon_delete_black);
                }
                selectedAll = !selectedAll;
                if(selectedAll) {
                    // Only the documents loaded so far are marked, so select-all covers the loaded
                    // pages, not the full total.
                    for (Docs docs : listDocs) {
                        docs.setSelected(true);
                    }
                    // Copy so later removals from the selection don't touch the displayed list
                    listDeleteDocs = new ArrayList<>(listDocs);
                }
                else {
                    for (Docs docs : listDocs) {
                        docs.setSelected(false);
                    }
                    listDeleteDocs = new ArrayList<>();
                }
                docAdapter.notifyDataSetChanged();
            }
        });


        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty selection the button does nothing and no dialog opens.
                if(listDeleteDocs.size() > 0){
                    deleteDocList(listDeleteDocs);
                }
            }
        });

        delete_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete mode toggle shows checkboxes and the bulk menu. Cancelling clears
                // every selection flag, resets selectedAll and empties listDeleteDocs.
                if(!isDelete){
                    // Entering delete mode only changes the UI; no request is sent until the
                    // delete button is confirmed.
                    deleteMenu.setVisibility(View.VISIBLE);
                    docAdapter.setlIsCheckBox(true);
                    docAdapter.notifyDataSetChanged();
                    isDelete = true;
                    delete_txt.setText("HUỶ");
                }
                else{
                    for (Docs docs : listDocs) {
                        docs.setSelected(false);
                    }
                    deleteMenu.setVisibility(View.GONE);
                    docAdapter.setlIsCheckBox(false);
                    docAdapter.notifyDataSetChanged();
                    selectedAll = false;
                    listDeleteDocs.clear();
                    delete_btn.setImageResource(R.mipmap.icon_delete_black);
                    isDelete = false;
                    delete_txt.setText("CHỌN XOÁ");
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_account_vanbantheodoihieuluc));
    }

    /**
     * The parameter shadows the field, so the callbacks see the page number this call requested
     * even if the field moves on later.
     */
    private void getListDocs(int pageIndex) {
        // A new dialog is created for every call but is shown only on the first load; each
        // callback path dismisses it, along with the footer bar.
        final ProgressDialog prgLoading = new ProgressDialog(this);
        prgLoading.setMessage(getResources().getString(R.string.loading_txt));
        if (isFirst) {
            prgLoading.show();
        } else {
            prgLoadmore.setVisibility(View.VISIBLE);
        }
        tvNote.setVisibility(View.GONE);
        isLoading = true;
        // isLoadMore is cleared here and set again only by a non-empty page or a failed later
        // page. An empty page therefore ends infinite scrolling for good.
        isLoadMore = false;
        CustomerService customerService = APIService.getCustomerService(this);
        Call<ResponseObj<List<Docs>>> call = customerService.getDocEffect(customerId, pageIndex, pageSize);
        call.enqueue(new Callback<ResponseObj<List<Docs>>>() {
            @Override
            public void onResponse(Call<ResponseObj<List<Docs>>> call, Response<ResponseObj<List<Docs>>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<List<Docs>> result = response.body();
                    // A successful HTTP response is assumed to carry a body; the status flag then
                    // decides between showing data and showing the server message.
                    if (result.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                        viewError.setVisibility(View.GONE);
                        if (result.getData() != null && result.getData().size() > 0) {
                            // New documents are appended and the adapter is given the same list
                            // again, so earlier pages stay on screen.
                            listDocs.addAll(result.getData());
                            docAdapter.setlDocs(listDocs);
                            docAdapter.setShowEmptyFilter(false);
                            docAdapter.notifyDataSetChanged();
                            isLoadMore = true;
                        } else {
                            isLoadMore = false;
                            // The no-data view appears only when page 0 is empty; a later empty
                            // page quietly ends paging with the loaded rows kept.
                            if(pageIndex == 0) {
                                viewNodata.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // When the server rejects the request, its message is shown and isLoadMore
                        // stays false, so scrolling asks for nothing more.
                        Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    viewError.setVisibility(View.GONE);
                    vb_list.setVisibility(View.VISIBLE);
                    isLoading = false;
                    // isFirst is cleared only on an HTTP success, so after an HTTP error response
                    // the next load still uses the blocking dialog.
                    isFirst = false;
                    prgLoading.dismiss();
                    prgLoadmore.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    prgLoading.dismiss();
                    prgLoadmore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<List<Docs>>> call, Throwable t) {
                Log.d("BBB", t.toString());
                // The first load shows the error view, a later page is requested again on the
                // next scroll.
                isLoading = false;
                prgLoading.dismiss();
                prgLoadmore.setVisibility(View.GONE);
                if (isFirst) {
                    showViewNoInternet(true, null);
                } else {
                    // Example: page 3 fails, so the field becomes 2, and the next scroll to the
                    // bottom raises it back to 3 and asks again.
                    VanBanTheoDoiHieuLucActivity.this.pageIndex = pageIndex - 1;
                    isLoadMore = true;
                }
            }
        });
    }

    /**
     * Passes the document's identity to the detail screen through a Bundle.
     */
    @Override
    public void onClickDoc(Docs docs) {
        Intent i = new Intent(this, DocDetailActivity.class);
        Bundle b = new Bundle();
        b.putInt("DOCID", docs.getDocId());
        b.putString("DOCNAME", docs.getDocName());
        b.putInt("DOCTYPEID", docs.getDocTypeId());
        // A null type name or URL is sent as an empty string so the detail screen always receives
        // a String for these keys.
        b.putString("DOCTYPENAME", docs.getDocTypeName() != null ? docs.getDocTypeName() : "");
        b.putInt("DOCGROUPID", docs.getDocGroupId());
        b.putString("DOCURL", docs.getDocUrl() != null ? docs.getDocUrl() : "");
        b.putInt("DOCLANGUAGEID", docs.getLanguageId());
        i.putExtras(b);
        startActivity(i);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent appData) {
        super.onActivityResult(requestCode, resultCode, appData);
        // Only the filter screen's request code with RESULT_OK is handled; any other result leaves
        // the current list and filter untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                if (appData.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER)) {
                    if (resultCode == RESULT_OK) {
                        if (appData.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER)) {
                            String msg = appData.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER);
                            try {
                                // If the JSON does not parse, the assignment never happens and
                                // docFilter keeps its previous value, so no search is sent.
                                docFilter = new Gson().fromJson(msg, DocFilter.class);
                                getFilterListDocs();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The error view and the list are shown in opposite states; a null or empty message falls back
     * to the generic no-internet text.
     */
    private void showViewNoInternet(Boolean isShow, String msgError) {
        try {
            viewError.setVisibility(isShow ? View.VISIBLE : View.GONE);
            vb_list.setVisibility(!isShow ? View.VISIBLE : View.GONE);
            if (msgError != null && !msgError.isEmpty()) {
                tvMsgError.setText(msgError);
            } else {
                tvMsgError.setText(getResources().getString(R.string.msg_no_internet));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // The position is captured at swipe time and used later when the dialog is
                // confirmed.
                final int position = viewHolder.getAdapterPosition();
                if (UIViewHelper.checkNetwork(VanBanTheoDoiHieuLucActivity.this)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(VanBanTheoDoiHieuLucActivity.this);
                    alertDialog.setTitle("");
                    alertDialog.setMessage("Bạn muốn xoá văn bản này?");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Xoá", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The document is read from the adapter's list before removal so that
                            // deleteDoc can restore it if the request fails.
                            Docs doc = docAdapter.getlDocs().get(position);
                            listDocs.remove(position);
                            // Once the last row is gone the options menu is rebuilt.
                            if (listDocs.size() == 0) {
                                invalidateOptionsMenu();
                            }
                            // The position is passed along so a failed delete can reinsert the
                            // document at the same index.
                            deleteDoc(doc, position);
                            docAdapter.setlDocs(listDocs);
                            docAdapter.notifyItemRemoved(position);

                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton("Huỷ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Cancelling rebinds every row, which brings the swiped row back into
                            // view.
                            docAdapter.notifyDataSetChanged();
                            dialogInterface.dismiss();
                        }
                    });

                    final AlertDialog alert = alertDialog.create();
                    alert.show();
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.brown_color));
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.brown_color));
                } else {
                    Toast.makeText(VanBanTheoDoiHieuLucActivity.this, VanBanTheoDoiHieuLucActivity.this.getResources().getString(R.string.msg_no_connect_internet_remove_mail), Toast.LENGTH_SHORT).show();
                    // Offline, nothing is removed and only the swiped row is rebound.
                    docAdapter.notifyItemChanged(position);
                }

            }
        };
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(vb_list);
    }

    /**
     * Deletes one swiped document on the server; on any failure restoreDeteleFail puts it back,
     * and on success the count drops by one.
     */
    private void deleteDoc(Docs doc, int position) {
        try {
            if (UIViewHelper.checkNetwork(this)) {
                CustomerService customerService = APIService.getCustomerService(this);
                CustomerDoc customerDoc = new CustomerDoc();
                customerDoc.setCustomerId(customerId);
                customerDoc.setDocId(doc.getDocId());
                // A language id of 0 is sent as 1; every other id is sent unchanged.
                customerDoc.setLanguageId(doc.getLanguageId() == 0 ? 1 : doc.getLanguageId());
                customerDoc.setRegistTypeId((byte) 2);
                Call<ResponseObj<String>> call = customerService.docDelete(customerDoc);
                call.enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                        try {
                            boolean status = false;
                            // Success needs both an HTTP success and a true status; a null body
                            // throws inside the try, so the document is restored.
                            if(response.isSuccessful() && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE){
                                status = true;
                            }
                            if (status) {
                                // The count changes only after the server confirms, unlike the
                                // bulk path, which lowers it when the dialog is confirmed.
                                total = total - 1;
                                doc_count.setText("Đã đăng ký "+total+" văn bản");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Deletion failed: put the document back into the list
                        restoreDeteleFail(doc, position);
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                        restoreDeteleFail(doc, position);
                    }
                });
            } else {
                // If the network has dropped since the swipe, the document is restored at once and
                // no request is made.
                restoreDeteleFail(doc, position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Sends the same delete request for one document of a bulk deletion; the caller has already
     * removed it from the list and lowered the count.
     */
    private void deleteDoc(Docs doc) {
        try {
            if (UIViewHelper.checkNetwork(this)) {
                CustomerService customerService = APIService.getCustomerService(this);
                CustomerDoc customerDoc = new CustomerDoc();
                customerDoc.setCustomerId(customerId);
                customerDoc.setDocId(doc.getDocId());
                customerDoc.setLanguageId(doc.getLanguageId() == 0 ? 1 : doc.getLanguageId());
                customerDoc.setRegistTypeId((byte) 2);
                Call<ResponseObj<String>> call = customerService.docDelete(customerDoc);
                call.enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                        try {
                            if(response.isSuccessful() && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE){
                                boolean status = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) { }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a single search request with docFilter and shows the result in place of the paged
     * list.
     */
    private void getFilterListDocs() {
        final ProgressDialog prgLoading = new ProgressDialog(this);
        prgLoading.setMessage(getResources().getString(R.string.loading_txt));
        if (isFirst) {
            prgLoading.show();
        } else {
            prgLoadmore.setVisibility(View.VISIBLE);
        }
        tvNote.setVisibility(View.GONE);
        isLoading = true;
        isLoadMore = false;
        CustomerService customerService = APIService.getCustomerService(this);
        // The whole filter object goes in one request; no page index is sent, and scroll paging
        // stays off while docFilter is set.
        Call<ResponseObj<DocSearchResult>> call = customerService.searchDocEffect(customerId, docFilter);
        call.enqueue(new Callback<ResponseObj<DocSearchResult>>() {
            @Override
            public void onResponse(Call<ResponseObj<DocSearchResult>> call, Response<ResponseObj<DocSearchResult>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<DocSearchResult> result = response.body();
                    if (result.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                        viewError.setVisibility(View.GONE);
                        if (result.getData() != null) {
                            // The result list replaces listDocs, so pages loaded earlier are
                            // dropped and swipe positions now refer to this list.
                            listDocs = result.getData().getDocList();
                            docAdapter.setlDocs(listDocs);
                            docAdapter.setShowEmptyFilter(false);
                            docAdapter.notifyDataSetChanged();
                            // isLoadMore is set here, but the scroll listener still makes no
                            // request because docFilter is non-null.
                            isLoadMore = true;
                        } else {
                            isLoadMore = false;
                            // With no data, the empty view appears only if nothing had loaded
                            // before, so an empty filter result after paging leaves the old rows
                            // visible.
                            if (isFirst) {
                                viewNodata.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(VanBanTheoDoiHieuLucActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    viewError.setVisibility(View.GONE);
                    vb_list.setVisibility(View.VISIBLE);
                    isLoading = false;
                    isFirst = false;
                    prgLoading.dismiss();
                    prgLoadmore.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    prgLoading.dismiss();
                    prgLoadmore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<DocSearchResult>> call, Throwable t) {
                Log.d("BBB", t.toString());
                isLoading = false;
                prgLoading.dismiss();
                prgLoadmore.setVisibility(View.GONE);
                // A failed search shows a toast instead of the error view, so the current list
                // stays visible.
                Toast.makeText(VanBanTheoDoiHieuLucActivity.this, getResources().getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Puts a document back at its old index after a failed swipe delete and tells the user.
     */
    private void restoreDeteleFail(Docs doc, int position){
        try{
            Toast.makeText(this, getResources().getString(R.string.msg_no_connect_internet_remove_mail), Toast.LENGTH_SHORT).show();
            listDocs.add(position, doc);
            docAdapter.notifyItemInserted(position);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads the document's selected flag to add it to or remove it from the bulk selection, then
     * updates the delete icon.
     */
    @Override
    public void onClickDeleteDoc(Docs docs) {
        if(docs.isSelected()){
            listDeleteDocs.add(docs);
        } else{
            listDeleteDocs.remove(docs);
        }
        if(listDeleteDocs.size() > 0){
            delete_btn.setImageResource(R.mipmap.icon_delete_active);
        } else{
            delete_btn.setImageResource(R.mipmap.icon_delete_black);
        }
        // Any single change after select-all clears selectedAll and resets its label, while the
        // other selections stay.
        if(selectedAll) {
            delete_all.setText("CHỌN TẤT CẢ");
            selectedAll = false;
        }
    }

    /**
     * Confirms and performs a bulk delete of the given selection; when offline only a toast is
     * shown.
     */
    private void deleteDocList(List<Docs> listDeleteDocs){
        if (UIViewHelper.checkNetwork(VanBanTheoDoiHieuLucActivity.this)) {
            // The selection is copied because the confirm handler removes items from
            // listDeleteDocs during the loop, and iterating it directly while removing would throw
            // ConcurrentModificationException.
            final List<Docs> listDeleteDocsTmp = new ArrayList<>();
            for (Docs docs : listDeleteDocs) {
                listDeleteDocsTmp.add(docs);
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VanBanTheoDoiHieuLucActivity.this);
            alertDialog.setTitle("");
            alertDialog.setMessage("Bạn muốn xoá văn bản này?");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Xoá", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Example: total 25 with 3 selected shows 22 right away, before any server
                    // reply.
                    total = total - listDeleteDocsTmp.size();
                    doc_count.setText("Đã đăng ký "+total+" văn bản");
                    // Each selected document leaves the displayed list and the selection, then
                    // gets its own delete request.
                    for (Docs remove : listDeleteDocsTmp) {
                        listDocs.remove(remove);
                        listDeleteDocs.remove(remove);
                        deleteDoc(remove);
                    }
                    docAdapter.setlDocs(listDocs);
                    docAdapter.notifyDataSetChanged();
                    // The selection is now empty, so the icon returns to its inactive state;
                    // delete mode itself stays on.
                    delete_btn.setImageResource(R.mipmap.icon_delete_black);
                    dialogInterface.dismiss();
                }
            });
            alertDialog.setNegativeButton("Huỷ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });

            final AlertDialog alert = alertDialog.create();
            alert.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.brown_color));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.brown_color));
        } else {
            // Offline, neither the list nor the selection changes.
            Toast.makeText(VanBanTheoDoiHieuLucActivity.this, VanBanTheoDoiHieuLucActivity.this.getResources().getString(R.string.msg_no_connect_internet_remove_mail), Toast.LENGTH_SHORT).show();
        }
    }
}
