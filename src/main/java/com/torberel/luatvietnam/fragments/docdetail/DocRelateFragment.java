/*
 * Shows a paged list of documents related to one document, fetched from the document service and
 * filtered by a relate type. Creating the view installs a scroll listener and loads page 0.
 * loadRelateDocs checks login and role, then sends an asynchronous request; its callback stores
 * the result in mDocRelateData and calls bindDocs, which picks the loading, error, not-found,
 * login-required or list panel. pageIndex, firstLoad and isLoading are shared by the scroll
 * listener, the EventBus handler, the reload buttons and the callback, and decide which page is
 * asked for and whether a request may start.
 */
package com.torberel.luatvietnam.fragments.docdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.adapters.docdetail.DocRelateAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.DocRelate;
import com.torberel.luatvietnam.objects.DocRelateData;
import com.torberel.luatvietnam.objects.DocRelateType;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.docdetail.exts.EBMessageEvent;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as click listener for its own buttons and as the adapter's handler for taps on a related
 * document.
 */
public class DocRelateFragment extends Fragment implements View.OnClickListener, DocRelateAdapter.OnClickHandler {
    String TAG = "DocContentFragment";

    private static final String ARG_DOC = "DOC";
    private static final String ARG_DOC_ID = "DOCID";

    private Context mContext;

    /**
     * One instance reused across responses; each non-empty answer for relate type 0 refills it and
     * puts it first in the type list.
     */
    DocRelateType all_DocRelateType = new DocRelateType();

    RecyclerView rvRelateDocs;

    LinearLayout layoutContainer;
    RelativeLayout layoutLoading, layoutError, layoutNotFound, layoutLoginRequire;

    LinearLayoutManager layoutManager;
    Button btnLogin, btnReload, btnFotFoundReload, btnLoginRequireReload;
    private Docs mDoc;
    private int docId, docGroupId, docTypeId, docLanguageId;
    private DocService docService;
    private Call<ResponseObj<DocRelateData>> relateCall;
    private DocRelateData mDocRelateData;

    private DocRelateAdapter docAdapter;
    private List<Docs> lDocs;


    /**
     * Relate type sent with each request; 0 asks for all types, and a message 7 event replaces it.
     */
    int relateTypeId = 0;

    /**
     * startPage is the lowest page; failed loads roll pageIndex back only while it is above this
     * value, so it never drops below it.
     */
    int startPage = 0;
    int pageSize = 20;
    int pageIndex = 0;
    /**
     * Number of rows left below the last visible one at which the next page is asked for.
     */
    int visibleThreshold = 3;
    int lastVisibleItem, totalItemCount;
    /**
     * isLoading blocks a second request while one is pending; firstLoad makes bindDocs use
     * full-screen panels instead of a toast or a silent stop.
     */
    boolean isLoading = false;
    boolean firstLoad = true;

    TextView tvLoginRequire;

    RecyclerView.OnScrollListener mOnScrollListener;
    SessionHelper sessionHelper;
    int CustomerId = 0;
    String Roles = "";

    /**
     * Stores the document as JSON text and the ids as ints under the keys that onCreate reads
     * back.
     */
    public static DocRelateFragment newInstance(Docs mDoc, int docId, int docGroupId, int docTypeId, int docLanguageId) {
        DocRelateFragment fragment = new DocRelateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DOC, new Gson().toJson(mDoc));
        args.putInt(ARG_DOC_ID, docId);
        args.putInt("DOCGROUPID", docGroupId);
        args.putInt("DOCTYPEID", docTypeId);
        args.putInt("DOCLANGUAGEID", docLanguageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays an empty Docs when there are no arguments or the JSON text is empty.
        mDoc = new Docs();
        if (getArguments() != null) {
            // newInstance puts the document as JSON under ARG_DOC.
            String jsonDocHeadObj = getArguments().getString(ARG_DOC, "");
            if (jsonDocHeadObj.length() > 0) {
                // The TypeToken gives Gson the target type to rebuild.
                Type token1 = new TypeToken<Docs>() {
                }.getType();
                Gson gson = new Gson();
                mDoc = gson.fromJson(jsonDocHeadObj, token1);
            }

            // Missing ids read as 0; with docId 0, loadRelateDocs sends no request and bindDocs
            // shows the error panel.
            docId = getArguments().getInt(ARG_DOC_ID, 0);
            docGroupId = getArguments().getInt("DOCGROUPID", 0);
            docTypeId = getArguments().getInt("DOCTYPEID", 0);
            docLanguageId = getArguments().getInt("DOCLANGUAGEID", 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building views, helpers and the service; onCreateView depends on it being set
        // first.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.docdetail_fragment_relates, container, false);
        // Reports a screen name chosen by docGroupId: 1, 6 and 3 each have their own, and any
        // other value uses the general one.
        if (docGroupId == 1) {
            UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_vanbanlienquan));
        } else if (docGroupId == 6) {
            UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_congvanlienquan));
        } else if (docGroupId == 3) {
            UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_tieuchuanlienquan));
        } else {
            UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_lienquan));
        }
        sessionHelper = new SessionHelper(mContext);
        btnReload = view.findViewById(R.id.btnReload);
        btnFotFoundReload = view.findViewById(R.id.btnFotFoundReload);
        layoutContainer = view.findViewById(R.id.layoutContainer);
        layoutLoading = view.findViewById(R.id.layoutLoading);
        layoutError = view.findViewById(R.id.layoutError);
        rvRelateDocs = view.findViewById(R.id.rvRelateDocs);
        layoutNotFound = view.findViewById(R.id.layoutNotFound);
        layoutLoginRequire = view.findViewById(R.id.layoutLoginRequire);
        tvLoginRequire = view.findViewById(R.id.tvLoginRequire);
        btnLogin = view.findViewById(R.id.btnLogin);
        btnLoginRequireReload = view.findViewById(R.id.btnLoginRequireReload);
        btnLogin.setOnClickListener(this);
        btnLoginRequireReload.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvRelateDocs.setLayoutManager(layoutManager);


        docAdapter = new DocRelateAdapter(mContext, this);
        rvRelateDocs.setAdapter(docAdapter);

        // Loads the next page when the list is scrolled near its end
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 20 rows loaded and row 17 the last visible gives 20 <= 17 + 3, so page
                // 1 is requested.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                Log.e("OnScroll", totalItemCount + " - " + lastVisibleItem);
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && pageIndex >= startPage) {
                    // The page is advanced before the request; the callback steps it back if the
                    // request fails.
                    pageIndex++;
                    firstLoad = false;
                    loadRelateDocs();
                }
            }
        };
        rvRelateDocs.addOnScrollListener(mOnScrollListener);
        btnFotFoundReload.setOnClickListener(this);
        btnReload.setOnClickListener(this);
        // The first load of a new view always starts at page 0 with full-screen panels.
        pageIndex = 0;
        firstLoad = true;
        loadRelateDocs();
        // EventBus throws when the same subscriber registers twice, and the view can be built
        // again while the fragment stays attached, so any old registration is removed first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDetach() {
        // Cancelling stops a late callback from touching views after detach; onFailure ignores
        // cancelled calls.
        if (relateCall != null) {
            relateCall.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent msgEvent) {
        // Message 8 reloads with the current page and type. Message 7 switches to a new relate
        // type and restarts from page 0, cancelling a request still pending for the old type and
        // clearing isLoading so the new type is not blocked by it.
        if (msgEvent.MessageTypeId == 8) {
            loadRelateDocs();
        } else if (msgEvent.MessageTypeId == 7) {
            if (relateCall != null) {
                relateCall.cancel();
            }
            relateTypeId = msgEvent.mDocRelateType.getRelateTypeId();
            pageIndex = 0;
            firstLoad = true;
            isLoading = false;
            loadRelateDocs();
        }
    }

    /**
     * Null data means the request failed or was skipped: the first load shows the error panel,
     * later pages only show a toast. An empty list on the first load shows the not-found panel; on
     * a later page it marks the end of the list. Otherwise page 0 replaces the adapter's rows and
     * later pages are appended.
     */
    private void bindDocs() {

        if (mDocRelateData == null) {
            if (firstLoad) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                layoutContainer.setLayoutParams(params);
                layoutLoading.setVisibility(View.GONE);
                rvRelateDocs.setVisibility(View.GONE);
                layoutNotFound.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                layoutLoginRequire.setVisibility(View.GONE);
            } else {
                Toast.makeText(mContext, getString(R.string.doc_follow_failed), Toast.LENGTH_LONG).show();
            }
        } else if (mDocRelateData.getDocRelateList().size() == 0) {
            if (firstLoad) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                layoutContainer.setLayoutParams(params);
                layoutLoading.setVisibility(View.GONE);
                rvRelateDocs.setVisibility(View.GONE);
                layoutNotFound.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.GONE);
            } else {
                // Removing the listener stops paging past the end; a later non-empty bind adds it
                // back.
                rvRelateDocs.removeOnScrollListener(mOnScrollListener);
            }
        } else {
            if (pageIndex == 0) {
                docAdapter.setlDocs(mDocRelateData.getDocRelateList());
            } else {
                docAdapter.addDocs(mDocRelateData.getDocRelateList());
            }
            docAdapter.notifyDataSetChanged();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP;
            layoutContainer.setLayoutParams(params);
            layoutLoading.setVisibility(View.GONE);
            rvRelateDocs.setVisibility(View.VISIBLE);
            layoutNotFound.setVisibility(View.GONE);
            layoutError.setVisibility(View.GONE);
            layoutLoginRequire.setVisibility(View.GONE);
            // Removing before adding keeps the listener registered once even if it was still
            // attached.
            rvRelateDocs.removeOnScrollListener(mOnScrollListener);
            rvRelateDocs.addOnScrollListener(mOnScrollListener);
        }
    }

    /**
     * Order matters: login, then role, then the isLoading guard, then docId, so the login panel
     * appears even while a request is pending. Exceptions are caught and logged, leaving the
     * panels as they were.
     */
    private void loadRelateDocs() {
        try {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            layoutContainer.setLayoutParams(params);
            // Not logged in: shows the login panel with the login prompt and stops before any
            // request.
            if (!sessionHelper.checkLogedIn("VBLIENQUAN")) {
                layoutLoading.setVisibility(View.GONE);
                rvRelateDocs.setVisibility(View.GONE);
                layoutNotFound.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.VISIBLE);
                tvLoginRequire.setText(getString(R.string.docdetail_login_require));
                btnLogin.setText(getString(R.string.docdetail_login));
                return;
            }
            // Logged in but without the role: reuses the same panel with role text on the button.
            if (!sessionHelper.checkRoleForScreen("VBLIENQUAN")) {
                layoutLoading.setVisibility(View.GONE);
                rvRelateDocs.setVisibility(View.GONE);
                layoutNotFound.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.VISIBLE);
                tvLoginRequire.setText(getString(R.string.vblienquan_require_role_login));
                btnLogin.setText(getString(R.string.regist_role));
                return;
            }
            // Scroll events and message 8 arriving during a request end here.
            if (isLoading) return;
            // Cleared so that the docId branch and failure paths bind as an error rather than
            // showing an old result.
            mDocRelateData = null;
            if (docId > 0) {
                // Only the first load of page 0 hides the list behind the loading panel; later
                // pages keep the list on screen.
                if (firstLoad && pageIndex == 0) {
                    layoutLoading.setVisibility(View.VISIBLE);
                    rvRelateDocs.setVisibility(View.GONE);
                    layoutNotFound.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    layoutLoginRequire.setVisibility(View.GONE);
                }
                // Set before sending; onResponse and onFailure clear it, but a cancelled call does
                // not, which is why message 7 and the reload buttons clear it themselves.
                isLoading = true;
                docService = APIService.getDocService(mContext);
                Log.e("Loading...", "pageIndex - " + pageIndex + "(docId: " + docId + ", relateTypeId: " + relateTypeId + ", pageIndex: " + pageIndex + ", pageSize: " + pageSize + ")");
                relateCall = docService.GetDocRelate(docId, relateTypeId, pageIndex, pageSize);
                relateCall.enqueue(new Callback<ResponseObj<DocRelateData>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<DocRelateData>> call, Response<ResponseObj<DocRelateData>> response) {
                        if (response.isSuccessful()) {
                            ResponseObj<DocRelateData> responseObj = response.body();
                            mDocRelateData = responseObj.getData();
                            Log.e("Loading...", "pageIndex - " + pageIndex + "(" + mDocRelateData.getDocRelateList().size() + " items)");
                            // The all-types entry is built only for relate type 0, where the row
                            // count covers every type.
                            if (mDocRelateData.getDocRelateList().size() > 0 && relateTypeId == 0) {
                                all_DocRelateType.setCount(mDocRelateData.getRowCount());
                                all_DocRelateType.setRelateTypeId(0);
                                all_DocRelateType.setDocRelateList(mDocRelateData.getDocRelateList());
                                all_DocRelateType.setRelateTypeName(getResources().getString(R.string.all));
                                all_DocRelateType.setRevertRelateTypeName(getResources().getString(R.string.all));
                                // The type list with the all entry first is posted as message 2
                                // for other subscribers.
                                mDocRelateData.addFirstDocRelateType(all_DocRelateType);

                                EBMessageEvent msgSend = new EBMessageEvent();
                                msgSend.MessageTypeId = 2;
                                msgSend.lDocRelateTypes = mDocRelateData.getDocRelateTypeList();
                                EventBus.getDefault().post(msgSend);
                            }
                            bindDocs();
                        } else {
                            Log.e("Loading...", "pageIndex - " + pageIndex + "(failed)");
                            mDocRelateData = null;
                            // Steps back so the next scroll asks for the same page again: a failed
                            // page 2 sets pageIndex to 1, and the next trigger raises it to 2
                            // again.
                            if (pageIndex > startPage) pageIndex--;
                            bindDocs();
                        }
                        // Cleared after binding, so a scroll fired during bindDocs cannot start a
                        // new request.
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<DocRelateData>> call, Throwable t) {
                        // Calls cancelled on detach or on a type change end here, leaving the
                        // newer state untouched.
                        if (call.isCanceled()) {
                            return;
                        }
                        Log.e("Loading...", "pageIndex - " + pageIndex + "(failed)");
                        mDocRelateData = null;
                        isLoading = false;
                        // Same rollback as a failed HTTP status.
                        if (pageIndex > startPage) pageIndex--;
                        bindDocs();
                    }
                });
            } else {
                mDocRelateData = null;
                bindDocs();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("loadDocContent", String.valueOf(ex.getMessage()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFotFoundReload:
            case R.id.btnLoginRequireReload:
            case R.id.btnReload:
                // All three reload buttons restart as a first load of page 0, clearing isLoading
                // in case a request was cancelled.
                pageIndex = 0;
                firstLoad = true;
                isLoading = false;
                loadRelateDocs();
                break;
            case R.id.btnLogin:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickDoc(DocRelate docRelate) {
        Intent intent = new Intent(mContext, DocDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("DOCID", docRelate.getDocId());
        bundle.putString("DOCNAME", docRelate.getDocName());
        bundle.putInt("DOCTYPEID", docTypeId);
        bundle.putInt("DOCGROUPID", docGroupId);
        bundle.putInt("DOCLANGUAGEID", docLanguageId);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
