/*
 * Lists the signed-in customer's saved documents in a RecyclerView fragment, loaded ten at a time
 * as the user scrolls, and lets the user delete them by swiping a row or by multi-selecting rows.
 * onCreate reads the group id and optional customer from the arguments. onCreateView reads the
 * user id from the session, wires the views and listeners, and requests page 0. A result from the
 * filter screen swaps the list for a search result and stops scroll paging. Deletes remove rows
 * locally before the server answers, and a failed request puts the row back. Shared state is
 * listDocs (handed to the adapter), the listDeleteDocs selection, the total count shown in the
 * header, and the isLoading, isLoadMore and isFirst flags that gate requests.
 */
package com.torberel.luatvietnam.fragments.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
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
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedDocFragment extends Fragment implements SavedDocAdapter.OnClickHandler, SavedDocAdapter.OnClickDeleteHandler {
    private AppCompatActivity mAppCompatActivity;
    private Context mContext;
    private RecyclerView vb_list;
    private SavedDocAdapter docAdapter;
    private LinearLayoutManager layoutManager;
    private TextView tvMsgError, tvNote, btnReload, doc_count, delete_all;
    private ImageView filter_btn, delete_btn;
    private ProgressBar prgLoading, prgLoadmore;
    private LinearLayout viewError, viewNodata;
    /**
     * Backing list passed to the adapter through setlDocs. Paged loads append to it, a filter
     * result replaces it, and deletes remove from it before the server confirms.
     */
    private List<Docs> listDocs = new ArrayList<>();
    /**
     * docGroupId stays 1 only when the fragment has no arguments at all. With an arguments bundle
     * that lacks KEY_GROUP_ID, getInt returns 0, which shows the header layout.
     */
    private int customerId, docGroupId = 1;
    /**
     * isLoading blocks overlapping page requests. isLoadMore is true only after a page returned
     * rows. isFirst picks the full-screen spinner and error view over the footer spinner and
     * silent retry.
     */
    private boolean isLoading = false, isLoadMore = false, isFirst = true;
    /**
     * pageIndex is zero-based and is sent with pageSize to the server, so page 2 asks for rows
     * 20–29.
     */
    private int pageIndex = 0, pageSize = 10;
    /**
     * Null until the filter screen returns a result. Once set, scroll paging stops for good,
     * because the scroll listener requires it to be null.
     */
    private DocFilter docFilter;
    private EventBus eventBus = EventBus.getDefault();
    private Customer customer;
    private RelativeLayout header_layout, deleteMenu;
    /**
     * Documents chosen for batch deletion, filled by select-all or by per-row checkbox clicks.
     */
    private List<Docs> listDeleteDocs = new ArrayList<>();
    private boolean selectedAll = false;
    /**
     * Saved-document count shown in doc_count. It is seeded from the customer, lowered on delete
     * and raised again when a delete fails.
     */
    private int total = 0;

    /**
     * The empty bundle still counts as arguments, so onCreate sets docGroupId to 0 and customer to
     * null. The header is shown, but total stays 0 and the count text is never set.
     */
    public static SavedDocFragment newInstance() {
        Bundle args = new Bundle();
        SavedDocFragment savedDocFragment = new SavedDocFragment();
        savedDocFragment.setArguments(args);
        return savedDocFragment;
    }

    public static SavedDocFragment newInstance(int docGroupId) {
        SavedDocFragment savedDocFragment = new SavedDocFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_GROUP_ID", docGroupId);
        savedDocFragment.setArguments(bundle);
        return savedDocFragment;
    }

    /**
     * Passing the customer seeds total and the header text with its favourite-document count.
     */
    public static SavedDocFragment newInstance(int docGroupId, Customer customer) {
        SavedDocFragment savedDocFragment = new SavedDocFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_GROUP_ID", docGroupId);
        bundle.putSerializable("Customer", customer);
        savedDocFragment.setArguments(bundle);
        return savedDocFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            docGroupId = getArguments().getInt("KEY_GROUP_ID");
            customer = (Customer) getArguments().getSerializable("Customer");
            if (customer != null) {
                total = customer.getDocFavoriteCount();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.fragment_saved_doc, container, false);
        vb_list = vw.findViewById(R.id.vb_list);
        new SessionHelper(mContext);
        // Integer.parseInt throws NumberFormatException if the stored UserId is null or is not a
        // decimal integer.
        customerId = Integer.parseInt(new SessionHelper(mContext).getStringData("UserId"));
        layoutManager = new LinearLayoutManager(mContext);
        // The fragment is passed twice, once as the row-click handler (onClickDoc) and once as the
        // checkbox handler (onClickDeleteDoc).
        docAdapter = new SavedDocAdapter(mContext , docGroupId, this, this);
        prgLoadmore = vw.findViewById(R.id.prgLoadmore);
        prgLoading = vw.findViewById(R.id.prgLoading);
        tvNote = vw.findViewById(R.id.note_txt);
        filter_btn = vw.findViewById(R.id.filter_btn);
        viewError = vw.findViewById(R.id.viewErrorNoInternet);
        viewNodata = vw.findViewById(R.id.viewErrorNoData);
        tvMsgError = vw.findViewById(R.id.tvMsgError);
        btnReload = vw.findViewById(R.id.btnReload);
        header_layout = vw.findViewById(R.id.header_layout);
        doc_count = vw.findViewById(R.id.doc_count);
        delete_all = vw.findViewById(R.id.delete_all);
        deleteMenu = vw.findViewById(R.id.delete_menu);
        delete_btn = vw.findViewById(R.id.delete_btn);

        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        vb_list.setLayoutManager(layoutManager);
        docAdapter.setShowEmptyFilter(false);
        vb_list.setAdapter(docAdapter);
        enableSwipeToDeleteAndUndo();

        // Reload asks again for the current pageIndex, not for page 0. After a first-load failure
        // that is still 0.
        btnReload.setOnClickListener(v -> {
            if (UIViewHelper.checkNetwork(mContext)) {
                getListDocs(pageIndex);
            } else {
                showViewNoInternet(true, null);
            }
        });

        // First load. When offline it shows the no-internet view and never calls the server.
        if (UIViewHelper.checkNetwork(mContext)) {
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
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Paging needs no request in flight, a last page that returned rows, and no active
                // filter. With rows 0–9 loaded, row 9 becoming fully visible moves pageIndex from
                // 0 to 1 and fetches page 1. isLoading is set here at once so that further scroll
                // events fire no second request.
                if (!isLoading && isLoadMore && docFilter == null) {
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == listDocs.size() - 1) {
                        // Bottom of the list
                        isLoading = true;
                        pageIndex++;
                        getListDocs(pageIndex);
                    }
                }
            }
        });
        // The header with the count and the filter button shows only for group id 0.
        if (docGroupId == 0) {
            header_layout.setVisibility(View.VISIBLE);
        } else {
            header_layout.setVisibility(View.GONE);
        }
        filter_btn.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, FilterDocActivity.class);
            intent.putExtra(ConstantHelper.KEY_DOCGROUP_ID, 11);
            // Request code 1 is the one onActivityResult checks before it reads the filter.
            startActivityForResult(intent, 1);
        });

        if (customer != null) {
            doc_count.setText("Đã lưu " + customer.getDocFavoriteCount() + " văn bản");
        }

        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so each view creation needs a matching destroy.
        eventBus.register(this);

        delete_all.setOnClickListener(v -> {
            // The label and icon follow the state before the toggle. Going from not-all to all
            // shows the deselect label and the active delete icon.
            if(!selectedAll){
                delete_all.setText("BỎ CHỌN TẤT CẢ");
                delete_btn.setImageResource(R.mipmap.icon_delete_active);
            } else {
                delete_all.setText("CHỌN TẤT CẢ");
                delete_btn.setImageResource(R.mipmap.icon_delete_black);
            }
            selectedAll = !selectedAll;
            if (selectedAll) {
                for (Docs docs : listDocs) {
                    docs.setSelected(true);
                }
                // Copy so later removals from the selection don't touch the displayed list
                this.listDeleteDocs = new ArrayList<>(listDocs);
            } else {
                for (Docs docs : listDocs) {
                    docs.setSelected(false);
                }
                this.listDeleteDocs = new ArrayList<>();
            }
            docAdapter.notifyDataSetChanged();
        });

        delete_btn.setOnClickListener(v -> {
            // An empty selection opens no dialog and sends nothing.
            if(listDeleteDocs.size() > 0) {
                deleteDocList(listDeleteDocs);
            }
        });

        return vw;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops events 112 and 113 from touching views that are gone.
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast throws ClassCastException unless the host activity is an AppCompatActivity.
        this.mAppCompatActivity = (AppCompatActivity) context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventObj event) {
        try {
            switch (event.getMessageEventId()) {
                case 112: {
                    deleteMenu.setVisibility(View.VISIBLE);
                    docAdapter.setlIsCheckBox(true);
                    docAdapter.notifyDataSetChanged();
                    break;
                }
                case 113: {
                    for (Docs docs : listDocs) {
                        docs.setSelected(false);
                    }
                    deleteMenu.setVisibility(View.GONE);
                    docAdapter.setlIsCheckBox(false);
                    docAdapter.notifyDataSetChanged();
                    selectedAll = false;
                    listDeleteDocs.clear();
                    delete_all.setText("CHỌN TẤT CẢ");
                    delete_btn.setImageResource(R.mipmap.icon_delete_black);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void enableSwipeToDeleteAndUndo() {
        // Each swipe asks for confirmation first. When offline, the row is redrawn in place and
        // nothing is deleted.
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(mContext) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // The position is taken when the swipe happens and used later inside the dialog
                // callbacks.
                final int position = viewHolder.getAdapterPosition();
                if(UIViewHelper.checkNetwork(mContext)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setTitle("");
                    alertDialog.setMessage("Bạn muốn xoá văn bản này?");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Xoá", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item is read before removal so that deleteDoc still has it and
                            // can reinsert it at the same position if the server rejects the
                            // delete.
                            Docs item = docAdapter.getlDocs().get(position);
                            listDocs.remove(position);
                            if (listDocs.size() == 0) {
                                // Once the last row is gone, the activity rebuilds its options
                                // menu.
                                mAppCompatActivity.invalidateOptionsMenu();
                            }
                            deleteDoc(item, position);
                            docAdapter.setlDocs(listDocs);
                            docAdapter.notifyItemRemoved(position);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton("Huỷ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel rebinds all rows, which draws the swiped row back in place.
                            docAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog alert = alertDialog.create();
                    alert.show();
                    // getButton is called after show, when the dialog's buttons exist.
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.brown_color));
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.brown_color));
                }
                else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_connect_internet_remove_mail), Toast.LENGTH_SHORT).show();
                    // Rebinding the swiped row cancels the swipe visually, and the data is
                    // untouched.
                    docAdapter.notifyItemChanged(position);
                }
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(vb_list);
    }

    /**
     * The parameter shadows the pageIndex field. Results are appended, never replaced, so pages
     * build up in listDocs in request order.
     */
    private void getListDocs(int pageIndex) {
        if (isFirst) {
            prgLoading.setVisibility(View.VISIBLE);
        } else {
            prgLoadmore.setVisibility(View.VISIBLE);
        }

        tvNote.setVisibility(View.GONE);

        // isLoadMore is cleared for the duration of the request. Only a page with rows sets it
        // back to true, so an empty page, a status error or an HTTP error all stop scroll paging.
        isLoading = true;
        isLoadMore = false;
        CustomerService apiService = APIService.getCustomerService(mContext);
        Call<ResponseObj<List<Docs>>> call = apiService.getDocFavorite(customerId, docGroupId, pageIndex, pageSize);
        call.enqueue(new Callback<ResponseObj<List<Docs>>>() {
            @Override
            public void onResponse(Call<ResponseObj<List<Docs>>> call, Response<ResponseObj<List<Docs>>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<List<Docs>> res = response.body();
                    // A successful HTTP response still carries its own status. A false status only
                    // shows the server's message.
                    if (res.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                        viewError.setVisibility(View.GONE);
                        if (res.getData() != null && res.getData().size() > 0) {
                            // Ten rows on page 1 grow the list from 10 to 20, and the adapter is
                            // told the whole data set changed.
                            listDocs.addAll(res.getData());
                            docAdapter.setlDocs(listDocs);
                            docAdapter.setShowEmptyFilter(false);
                            docAdapter.notifyDataSetChanged();
                            isLoadMore = true;
                        } else {
                            isLoadMore = false;
                            // An empty later page just ends paging. The no-data view appears only
                            // if the very first page is empty.
                            if (isFirst) {
                                viewNodata.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    viewError.setVisibility(View.GONE);
                    vb_list.setVisibility(View.VISIBLE);
                    isLoading = false;
                    // After the first answer, later failures take the retry branch in onFailure
                    // instead of showing the error view.
                    isFirst = false;
                    prgLoading.setVisibility(View.GONE);
                    prgLoadmore.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    prgLoading.setVisibility(View.GONE);
                    prgLoadmore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<List<Docs>>> call, Throwable t) {
                Log.d("BBB", t.toString());
                // On failure both spinners are hidden. The first load shows the error view, a
                // later page is requested again on the next scroll.
                isLoading = false;
                prgLoading.setVisibility(View.GONE);
                prgLoadmore.setVisibility(View.GONE);
                if (isFirst) {
                    showViewNoInternet(true, null);
                } else {
                    // The field is rolled back from the parameter. A failed page 2 sets it to 1,
                    // so the next scroll increments it to 2 and asks for the same page again.
                    SavedDocFragment.this.pageIndex = pageIndex - 1;
                    isLoadMore = true;
                }
            }
        });
    }

    /**
     * Sends the current docFilter in one request and replaces listDocs with the returned document
     * list, with no paging.
     */
    private void getFilterListDocs() {
        if (isFirst) {
            prgLoading.setVisibility(View.VISIBLE);
        } else {
            prgLoadmore.setVisibility(View.VISIBLE);
        }

        tvNote.setVisibility(View.GONE);

        isLoading = true;
        isLoadMore = false;
        CustomerService apiService = APIService.getCustomerService(mContext);
        Call<ResponseObj<DocSearchResult>> call = apiService.searchDocFavorite(customerId, docFilter);
        call.enqueue(new Callback<ResponseObj<DocSearchResult>>() {
            @Override
            public void onResponse(Call<ResponseObj<DocSearchResult>> call, Response<ResponseObj<DocSearchResult>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<DocSearchResult> res = response.body();
                    if (res.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                        viewError.setVisibility(View.GONE);
                        if (res.getData() != null) {
                            // The list is reassigned, not appended, so any earlier pages are
                            // dropped from view.
                            listDocs = res.getData().getDocList();
                            docAdapter.setlDocs(listDocs);
                            docAdapter.setShowEmptyFilter(false);
                            docAdapter.notifyDataSetChanged();
                            // The no-data view follows the result itself here, shown for a null or
                            // empty list and hidden otherwise.
                            viewNodata.setVisibility(listDocs == null || listDocs.isEmpty() ? View.VISIBLE : View.GONE);
                            // Although set to true, scroll paging stays off because docFilter is
                            // no longer null.
                            isLoadMore = true;
                        } else {
                            isLoadMore = false;
                            if (isFirst) {
                                viewNodata.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    viewError.setVisibility(View.GONE);
                    vb_list.setVisibility(View.VISIBLE);
                    isLoading = false;
                    isFirst = false;
                    prgLoading.setVisibility(View.GONE);
                    prgLoadmore.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    prgLoading.setVisibility(View.GONE);
                    prgLoadmore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<DocSearchResult>> call, Throwable t) {
                Log.d("BBB", t.toString());
                isLoading = false;
                prgLoading.setVisibility(View.GONE);
                prgLoadmore.setVisibility(View.GONE);
                // Unlike the paged load, a failure only shows a toast. The list and isFirst are
                // left as they were.
                Toast.makeText(mContext, mContext.getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickDoc(Docs doc) {
        Intent dIntent = new Intent(mContext, DocDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("DOCID", doc.getDocId());
        bundle.putString("DOCNAME", doc.getDocName());
        bundle.putInt("DOCTYPEID", doc.getDocTypeId());
        bundle.putString("DOCTYPENAME", doc.getDocTypeName() == null ? "" : doc.getDocTypeName());
        bundle.putInt("DOCGROUPID", doc.getDocGroupId());
        bundle.putString("DOCURL", doc.getDocUrl() != null ? doc.getDocUrl() : "");
        bundle.putInt("DOCLANGUAGEID", doc.getLanguageId());
        dIntent.putExtras(bundle);
        getActivity().startActivity(dIntent);
    }

    /**
     * All callers here pass null for msg, so the text falls back to msg_no_internet. Exceptions,
     * such as reading resources after the fragment has detached, are caught and printed.
     */
    private void showViewNoInternet(Boolean isShow, String msg) {
        try {
            viewError.setVisibility(isShow ? View.VISIBLE : View.GONE);
            vb_list.setVisibility(isShow ? View.GONE : View.VISIBLE);
            if(msg == null || msg.isEmpty()) {
                tvMsgError.setText(getResources().getString(R.string.msg_no_internet));
            } else {
                tvMsgError.setText(msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Server side of a swipe delete. The row was already removed at pos, so each failure path
     * reinserts it there. Only a confirmed success lowers total.
     */
    private void deleteDoc(Docs doc, int pos) {
        try {
            if (UIViewHelper.checkNetwork(mContext)) {
                CustomerService apiService = APIService.getCustomerService(mContext);
                CustomerDoc req = new CustomerDoc();
                req.setCustomerId(customerId);
                req.setDocId(doc.getDocId());
                // A language id of 0 is sent as 1, and the registration type is always 1.
                req.setLanguageId(doc.getLanguageId() == 0 ? (byte)1 : doc.getLanguageId());
                req.setRegistTypeId((byte)1);
                apiService.docDelete(req).enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                        // isSucc starts false and the restore runs in finally, so a null body or
                        // any exception also puts the row back.
                        boolean isSucc = false;
                        try {
                            if (response.isSuccessful()) {
                                ResponseObj<String> res = response.body();
                                isSucc = res.getStatus() == ConstantHelper.RES_STATUS_TRUE;
                                if (isSucc) {
                                    total = total - 1;
                                    doc_count.setText("Đã lưu " + total + " văn bản");
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            if (!isSucc) {
                                restoreDeteleFail(doc, pos);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                        restoreDeteleFail(doc, pos);
                    }
                });
            } else {
                // Going offline between the dialog and this call restores the row at once, with no
                // request.
                restoreDeteleFail(doc, pos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes one document from a multi-selection. The row has already been removed from listDocs
     * by the caller. On success the document leaves the selection and the select-all state is
     * cleared. A failure puts the document back at the end of the list and raises the count again.
     */
    private void deleteDoc(Docs doc) {
        try {
            if (UIViewHelper.checkNetwork(mContext)) {
                CustomerService apiService = APIService.getCustomerService(mContext);
                CustomerDoc req = new CustomerDoc();
                req.setCustomerId(customerId);
                req.setDocId(doc.getDocId());
                // Same request fields as the single delete, with language 0 sent as 1.
                req.setLanguageId(doc.getLanguageId() == 0 ? (byte)1 : doc.getLanguageId());
                req.setRegistTypeId((byte)1);
                apiService.docDelete(req).enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                        boolean isSucc = false;
                        try {
                            if (response.isSuccessful()) {
                                ResponseObj<String> res = response.body();
                                if(res.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                    isSucc = true;
                                    // A confirmed delete ends select-all mode, resets the delete
                                    // icon and drops the document from the pending selection.
                                    selectedAll = false;
                                    delete_btn.setImageResource(R.mipmap.icon_delete_black);
                                    listDeleteDocs.remove(doc);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            if (!isSucc) {
                                restoreDeleteListFail(doc);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                        restoreDeleteListFail(doc);
                    }
                });
            } else {
                restoreDeleteListFail(doc);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void restoreDeteleFail(Docs doc, int pos) {
        // Both restore paths show the same toast. pos must be between 0 and listDocs.size(), and
        // an IndexOutOfBoundsException outside that range is caught here.
        try {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_connect_internet_remove_mail), Toast.LENGTH_SHORT).show();
            // A swiped row from position 3 goes back at 3, so the list order is kept.
            listDocs.add(pos, doc);
            docAdapter.notifyItemInserted(pos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void restoreDeleteListFail(Docs doc) {
        // Gives back this document's share of the batch decrement made in deleteDocList. It is
        // then appended at the end of the list, not at its former place.
        total = total + 1;
        doc_count.setText("Đã lưu " + total + " văn bản");
        restoreDeteleFail(doc, listDocs.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 1 with RESULT_OK and a filter extra. The JSON becomes
        // docFilter and the filtered list is fetched. A parse error is caught before
        // getFilterListDocs runs, which leaves the earlier docFilter in place.
        try {
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK && data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER)) {
                    if (resultCode == Activity.RESULT_OK && data.hasExtra(ConstantHelper.KEY_DOCGROUP_FILTER)) {
                        String docFilterGson = data.getStringExtra(ConstantHelper.KEY_DOCGROUP_FILTER);
                        try {
                            docFilter = new Gson().fromJson(docFilterGson, DocFilter.class);
                            getFilterListDocs();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickDeleteDoc(Docs doc) {
        if(doc.isSelected()) {
            listDeleteDocs.add(doc);
        } else {
            listDeleteDocs.remove(doc);
        }
        if (listDeleteDocs.size() > 0) {
            delete_btn.setImageResource(R.mipmap.icon_delete_active);
        } else {
            delete_btn.setImageResource(R.mipmap.icon_delete_black);
        }
        if(selectedAll) {
            delete_all.setText("CHỌN TẤT CẢ");
            selectedAll = false;
        }
    }

    /**
     * Confirms, then deletes every selected document. When offline it only shows a toast, and the
     * selection and list stay as they are.
     */
    private void deleteDocList(List<Docs> listDeleteDocs) {
        if (UIViewHelper.checkNetwork(mContext)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle("");
            alertDialog.setMessage("Bạn muốn xoá văn bản này?");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Xoá", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The count drops for the whole batch at once. For example, 12 saved and 3
                    // selected shows 9, and each failed delete later adds one back.
                    total = total - listDeleteDocs.size();
                    doc_count.setText("Đã lưu " + total + " văn bản");
                    // One request is sent per document. Retrofit delivers callbacks on the main
                    // thread, so none of them runs until this loop ends and can change
                    // listDeleteDocs while it is iterated.
                    for(Docs doc : listDeleteDocs){
                        listDocs.remove(doc);
                        deleteDoc(doc);
                    }
                    docAdapter.setlDocs(listDocs);
                    // The adapter is refreshed right away, before any server reply. Failed
                    // documents reappear later through restoreDeleteListFail.
                    docAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
            alertDialog.setNegativeButton("Huỷ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog alert = alertDialog.create();
            alert.show();
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.brown_color));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.brown_color));
        }
        else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_connect_internet_remove_mail), Toast.LENGTH_SHORT).show();
        }

    }
}
