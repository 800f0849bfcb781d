/*
 * Shows a guidance or amendment passage of a legal document next to the content it guides, plus an
 * optional summary tab, all fetched through DocService. Startup reads ids from the intent's link
 * and then chains asynchronous calls. loadChangeIndex fetches and orders the relation list,
 * loadContent fills mDocs, and loadRelateContent fills rDocs. When boXung is 0,
 * loadTongHopHuongDan also fills tDocs; bindContent then renders everything. A failure at any step
 * calls showError, whose reload button restarts the chain, and picking a relation from the index
 * resets the three Docs and reruns the chain from loadContent.
 */
package com.torberel.luatvietnam.activities.docdetail;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.docdetail.DocItemGroupAdapter;
import com.torberel.luatvietnam.adapters.docdetail.HuongDanAdapter;
import com.torberel.luatvietnam.adapters.docdetail.HuongDanTheoChuongAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.fragments.docdetail.HuongDanIndexFragment;
import com.torberel.luatvietnam.objects.DocItem;
import com.torberel.luatvietnam.objects.DocItemRelate;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.docdetail.exts.DocItemGroup;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;
import com.torberel.luatvietnam.utils.WebAppInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for every button wired in initComponents and its own
 * OnHuongDanClickHandler. onHuongDanClick dismisses huongDanIndexFragment, so it relies on
 * showIndex having created that fragment first.
 */
public class ChiTietHuongDanActivity extends AppCompatActivity implements View.OnClickListener, HuongDanAdapter.OnHuongDanClickHandler {

    SessionHelper sessionHelper;

    TextView title;
    ImageView btnBack;
    TextView btn_suadoi, btn_tonghop;
    TextView tv_doctitle;
    TextView btnXemNDDuocHD;
    RelativeLayout layout_duochd;
    LinearLayout btnHideNDDuocHD;
    /**
     * These web views are used only when a Docs has no item list but does have HTML content;
     * otherwise the matching RecyclerView is used.
     */
    WebView wvNoiDungDuocHuongDan, wvNoiDungHuongDan;
    FloatingActionButton btn_fab;

    /**
     * The RecyclerViews show grouped headings through HuongDanTheoChuongAdapter and are filled
     * only when a Docs carries a non-empty item list.
     */
    RecyclerView rvNoiDungDuocHuongDan, rvNoiDungHuongDan;
    LinearLayout layout_ndhuongdan;

    LinearLayout layout_tab;
    LinearLayout layout_content_tonghop;
    WebView wvTongHop;
    RecyclerView rvTongHop;

    HuongDanIndexFragment huongDanIndexFragment;

    LinearLayout layout_content;
    TextView tvLoadingMessage;
    RelativeLayout layout_loading;
    ProgressBar pgLoading;
    TextView btn_reload;

    private DocService docService;
    /**
     * docId, docGroupId, docTypeId and docLanguageId come from the intent and are passed on
     * unchanged to the adapters, the WebAppInterface bridges and DocDetailActivity launches.
     */
    private int docId, docGroupId = 0, docTypeId = 0;
    /**
     * docItemId selects the relation list that loadChangeIndex requests, and docItemRelateId marks
     * which relation becomes current; onHuongDanClick replaces both. A boXung above 0 switches
     * labels and the section title, and skips the summary request.
     */
    int docItemId, docItemRelateId, boXung = 0;
    /**
     * viewType and itemType are sent only with the first content request; the other two requests
     * pass their own fixed values.
     */
    int viewType = 1;
    int itemType = 1;
    private int docLanguageId;
    /**
     * Raw link data from the intent. data_href falls back to href when it is empty and is then
     * parsed for the item ids.
     */
    String data_title = "", data_href = "", href = "";
    /**
     * The id of this relation is sent with every content request. It is replaced only when
     * orderDocItemRelates finds the linked id or the user picks an entry from the index; otherwise
     * it stays this empty instance.
     */
    DocItemRelate currDocItemRelate = new DocItemRelate();
    /**
     * l_DocItemRelates holds the server list and is emptied as orderDocItemRelates consumes it;
     * l_DocItemRelatesOrdered is the tree-ordered result handed to the index fragment.
     */
    List<DocItemRelate> l_DocItemRelates = new ArrayList<>(), l_DocItemRelatesOrdered = new ArrayList<>();

    List<DocItem> l_DocItems_HuongDan = new ArrayList<>();

    private DocItemGroupAdapter mDocItemGroupAdapter_HuongDan;
    private List<DocItemGroup> l_DocItemGroups_HuongDan = new ArrayList<>();

    private DocItemGroupAdapter mDocItemGroupAdapter_DuocHuongDan;
    List<DocItem> l_DocItems_DuocHuongDan = new ArrayList<>();
    private List<DocItemGroup> l_DocItemGroups_DuocHuongDan = new ArrayList<>();

    /**
     * Grouped summary items, rebuilt by bindContent only when tDocs has a positive doc id and an
     * item list.
     */
    List<DocItem> l_DocItems_TongHop = new ArrayList<>();

    /**
     * One adapter per section; bindContent creates each one anew over a freshly grouped list.
     */
    HuongDanTheoChuongAdapter mHuongDanTheoChuongAdapter_DuocHuongDan, mHuongDanTheoChuongAdapter_HuongDan, mHuongDanTheoChuongAdapter_TongHop;
    private LinearLayoutManager layoutManagerDuocHD, layoutManagerHD, layoutManagerTH;

    int sreenWidth = 0;
    /**
     * Full width of the guided-content panel; the show and hide animations run between 0 and this
     * value.
     */
    int layout_duochd_width = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chi_tiet_huong_dan);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        sreenWidth = displayMetrics.widthPixels;
        float padding = UIViewHelper.pxFromDp(this, 25);
        // The panel takes half the screen after 25dp of padding. For example, if pxFromDp turns
        // 25dp into 75px on a 1080px screen, (1080 - 75) / 2 = 502.5, which the cast truncates to
        // 502.
        layout_duochd_width = (int) ((sreenWidth - padding) / 2f);

        // The order matters: initComponents needs boXung from the extras for its labels, and
        // loadChangeIndex needs docItemId and the views bound by initComponents.
        getParamValue();
        initComponents();
        loadChangeIndex();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the screen name is reported again after returning from
        // another activity such as DocDetailActivity.
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_lawdocs_noidungmix_chitiethuongdan));
    }

    /**
     * Reads the launch extras. Without a bundle every field keeps its declared default, so
     * docItemId and docItemRelateId remain the int default 0.
     */
    protected void getParamValue() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            data_title = bundle.getString("data_title");
            data_href = bundle.getString("data_href");
            href = bundle.getString("href");
            docId = bundle.getInt("docId");
            docLanguageId = bundle.getInt("docLanguageId");
            docGroupId = bundle.getInt("docGroupId");
            docTypeId = bundle.getInt("docTypeId");
            boXung = bundle.getInt("boXung");

            // Some links carry their target only in href, so it stands in for an empty data_href.
            if (data_href.length() <= 0 && href.length() > 0) {
                data_href = href;
            }
            // read the item ids from the link's query string
            if (data_href.length() > 0 && data_href.contains("?")) {
                // Only the text after the first '?' is read, in lower case. Example:
                // "x?DocItemId=12&DocItemRelateId=34" yields "docitemid=12" and
                // "docitemrelateid=34", so docItemId becomes 12 and docItemRelateId 34. A value
                // that is not an integer throws NumberFormatException from onCreate.
                String[] params = data_href.split("\\?")[1].toLowerCase().split("&");
                for (int i = 0; i < params.length; i++) {
                    String param = params[i];
                    // Keys match by substring, and a later pair with a matching key overwrites the
                    // value set by an earlier one.
                    if (param.contains("docitemid")) {
                        docItemId = Integer.parseInt(param.split("=")[1].trim());
                    } else if (param.contains("docitemrelateid")) {
                        docItemRelateId = Integer.parseInt(param.split("=")[1].trim());
                    } else if (param.contains("docitemrelateid_select")) {
                        docItemRelateId = Integer.parseInt(param.split("=")[1].trim());
                    }
                }
            }
        }
    }

    /**
     * Binds views and listeners, sizes the side panel and creates docService. It must run before
     * loadChangeIndex, which uses docService and the loading views.
     */
    protected void initComponents() {
        title = findViewById(R.id.title);
        btn_suadoi = findViewById(R.id.btn_suadoi);
        btn_tonghop = findViewById(R.id.btn_tonghop);
        tv_doctitle = findViewById(R.id.tv_doctitle);
        btnXemNDDuocHD = findViewById(R.id.btnXemNDDuocHD);
        layout_duochd = findViewById(R.id.layout_duochd);
        wvNoiDungDuocHuongDan = findViewById(R.id.wvNoiDungDuocHuongDan);
        wvNoiDungHuongDan = findViewById(R.id.wvNoiDungHuongDan);
        btn_fab = findViewById(R.id.btn_fab);
        btnHideNDDuocHD = findViewById(R.id.btnHideNDDuocHD);
        layout_loading = findViewById(R.id.layout_loading);
        tvLoadingMessage = findViewById(R.id.tvLoadingMessage);
        pgLoading = findViewById(R.id.pgLoading);
        btn_reload = findViewById(R.id.btn_reload);
        btnBack = findViewById(R.id.btnBack);

        layout_content = findViewById(R.id.layout_content);
        layout_ndhuongdan = findViewById(R.id.layout_content);
        rvNoiDungHuongDan = findViewById(R.id.rvNoiDungHuongDan);
        rvNoiDungDuocHuongDan = findViewById(R.id.rvNoiDungDuocHuongDan);

        layout_tab = findViewById(R.id.layout_tab);
        layout_content_tonghop = findViewById(R.id.layout_content_tonghop);
        wvTongHop = findViewById(R.id.wvTongHop);
        rvTongHop = findViewById(R.id.rvTongHop);

        btn_suadoi.setOnClickListener(this);
        btn_tonghop.setOnClickListener(this);
        btnXemNDDuocHD.setOnClickListener(this);
        btn_fab.setOnClickListener(this);
        btnHideNDDuocHD.setOnClickListener(this);
        btn_reload.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // The panel starts open at its full computed width; hideNDDuocHD later animates it down to
        // 0.
        layout_duochd.getLayoutParams().width = layout_duochd_width;
        layout_duochd.requestLayout();

        sessionHelper = new SessionHelper(this);
        docService = APIService.getDocService(this);

        // Each RecyclerView needs its own LayoutManager, because RecyclerView does not allow one
        // instance to be attached to two views.
        layoutManagerDuocHD = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManagerHD = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManagerTH = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvNoiDungHuongDan.setLayoutManager(layoutManagerHD);
        rvNoiDungDuocHuongDan.setLayoutManager(layoutManagerDuocHD);
        rvTongHop.setLayoutManager(layoutManagerTH);

        // In amendment mode the button and both tab labels switch to the amendment wording;
        // otherwise the layout's own texts stay.
        if(boXung > 0) {
            btnXemNDDuocHD.setText("XEM NỘI DUNG BỊ SỬA ĐỔI, BỔ XUNG");
            btn_suadoi.setText("Nội dung sửa đổi, bổ xung");
            btn_tonghop.setText("Tổng hợp sửa đổi, bổ xung");
        }
    }

    //-region GET DATA
    protected void loadChangeIndex() {
        showLoading();

        Call<ResponseObj<List<DocItemRelate>>> call = docService.getListDocItemReference(docItemId);
        call.enqueue(new Callback<ResponseObj<List<DocItemRelate>>>() {
            @Override
            public void onResponse(Call<ResponseObj<List<DocItemRelate>>> call, Response<ResponseObj<List<DocItemRelate>>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<List<DocItemRelate>> responseObj = response.body();
                    // A positive status means success; zero or below is handled like a failed HTTP
                    // response.
                    if (responseObj.getStatus() > 0) {
                        l_DocItemRelates = responseObj.getData();
                        // orderDocItemRelates has to run before loadContent because it picks
                        // currDocItemRelate, whose id loadContent sends.
                        orderDocItemRelates();
                        loadContent();
                    } else {
                        showError();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<List<DocItemRelate>>> call, Throwable t) {
                showError();
            }
        });
    }

    protected void loadContent() {
        // Fetches the guided content for the current relation with itemType and viewType, stores
        // it in mDocs, then chains to loadRelateContent. It does not show the spinner itself;
        // loadChangeIndex and onHuongDanClick do that before calling it.
        Call<ResponseObj<Docs>> call = docService.getDocItemContentByDocItemRelateId(currDocItemRelate.getDocItemRelateId(), itemType, viewType);
        call.enqueue(new Callback<ResponseObj<Docs>>() {
            @Override
            public void onResponse(Call<ResponseObj<Docs>> call, Response<ResponseObj<Docs>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<Docs> responseObj = response.body();
                    if (responseObj.getStatus() > 0) {
                        mDocs = responseObj.getData();
                        loadRelateContent();
                    } else {
                        showError();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<Docs>> call, Throwable t) {
                showError();
            }
        });
    }

    protected void loadRelateContent() {
        // Second request for the same relation, with item type 2, stored in rDocs.
        Call<ResponseObj<Docs>> call = docService.getDocItemContentByDocItemRelateId(currDocItemRelate.getDocItemRelateId(), 2, viewType);
        call.enqueue(new Callback<ResponseObj<Docs>>() {
            @Override
            public void onResponse(Call<ResponseObj<Docs>> call, Response<ResponseObj<Docs>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<Docs> responseObj = response.body();
                    if (responseObj.getStatus() > 0) {
                        rDocs = responseObj.getData();
                        // Amendment mode goes straight to rendering. tDocs then keeps the fresh
                        // instance it already had, so the summary tab stays hidden unless that
                        // instance has a positive id.
                        if(boXung > 0) {
                            bindContent();
                        } else {
                            loadTongHopHuongDan();
                        }
                    } else {
                        showError();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<Docs>> call, Throwable t) {
                showError();
            }
        });
    }

    /**
     * Results of the three content requests: mDocs feeds the guided side, rDocs the guiding side,
     * and tDocs the summary tab. onHuongDanClick replaces all three with new instances before
     * reloading.
     */
    Docs mDocs = new Docs(), rDocs = new Docs(), tDocs = new Docs();

    protected void loadTongHopHuongDan() {

        // Third request, with item type 2 and view type 3, stored in tDocs. It is reached only
        // when boXung is 0.
        Call<ResponseObj<Docs>> call = docService.getDocItemContentByDocItemRelateId(currDocItemRelate.getDocItemRelateId(), 2, 3);
        call.enqueue(new Callback<ResponseObj<Docs>>() {
            @Override
            public void onResponse(Call<ResponseObj<Docs>> call, Response<ResponseObj<Docs>> response) {
                if (response.isSuccessful()) {
                    ResponseObj<Docs> responseObj = response.body();
                    if (responseObj.getStatus() > 0) {
                        tDocs = responseObj.getData();
                        bindContent();
                    } else {
                        showError();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<ResponseObj<Docs>> call, Throwable t) {
                showError();
            }
        });
    }

    /**
     * Both states share one overlay. showLoading shows the spinner and hides reload, and showError
     * swaps the two and changes the message.
     */
    protected void showLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        tvLoadingMessage.setText(getString(R.string.loading_msg));
        pgLoading.setVisibility(View.VISIBLE);
        btn_reload.setVisibility(View.GONE);
    }

    /**
     * The overlay stays up with the reload button, whose click restarts the whole chain through
     * loadChangeIndex, including refetching the relations.
     */
    protected void showError() {
        layout_loading.setVisibility(View.VISIBLE);
        tvLoadingMessage.setText(getString(R.string.doc_save_failed));
        pgLoading.setVisibility(View.GONE);
        btn_reload.setVisibility(View.VISIBLE);
    }

    /**
     * Builds l_DocItemRelatesOrdered as a depth-first tree. Each relation goes right after its
     * parent (the entry whose docItemId equals its docItemRefId) or after the last sibling already
     * placed there, with levelId set to the parent's level plus one. A relation whose parent is
     * not yet in the list is appended at the end unchanged, so nesting happens only when the
     * server lists parents before their children.
     */
    protected void orderDocItemRelates() {
        l_DocItemRelatesOrdered = new ArrayList<>();
        DocItemRelate docItemRelateFirst;
        List<Integer> parentPositions, parentLevelIds;

        // The input is consumed from the front, so l_DocItemRelates is empty afterwards and a
        // reload has to fetch it again.
        while (l_DocItemRelates.size() > 0) {
            docItemRelateFirst = l_DocItemRelates.get(0);

            // The relation named by the link becomes current. If no id matches, currDocItemRelate
            // keeps whatever it held before.
            if (docItemRelateFirst.getDocItemRelateId() == docItemRelateId) {
                currDocItemRelate = docItemRelateFirst;
            }

            l_DocItemRelates.remove(0);

            parentPositions = new ArrayList<>();
            parentLevelIds = new ArrayList<>();
            int parentPosition = 0;
            boolean hasParent = false;
            // Example: ordered is [P(docItemId 5, level 0), Q(docItemId 7, refId 0)] and X has
            // refId 5. P matches as parent, giving position 0 and level 1, so X goes in at 0 + 0 +
            // 1 and the list becomes [P, X, Q]. A later Y with refId 5 matches P, then matches X
            // as a sibling, which moves the position to 1, so Y lands at 2: [P, X, Y, Q].
            for (int j = 0; j < l_DocItemRelatesOrdered.size(); j++) {
                if (docItemRelateFirst.getDocItemRefId() == l_DocItemRelatesOrdered.get(j).getDocItemId()) {
                    // keep the position found for the previous parent
                    if (hasParent) {
                        parentPositions.add(parentPosition);
                        parentLevelIds.add(docItemRelateFirst.getLevelId());
                    }
                    // search for parent position
                    parentPosition = j;
                    // levelId is one below the parent
                    docItemRelateFirst.setLevelId(l_DocItemRelatesOrdered.get(j).getLevelId() + 1);
                    hasParent = true;
                } else if (docItemRelateFirst.getDocItemRefId() == l_DocItemRelatesOrdered.get(j).getDocItemRefId()) {
                    parentPosition = j;
                }
            }

            if (hasParent) {
                // Records the last parent occurrence, which no later match in the loop would have
                // saved.
                parentPositions.add(parentPosition);
                parentLevelIds.add(docItemRelateFirst.getLevelId());

                // Inserts one clone per parent occurrence, each with that occurrence's level.
                // Adding j makes up for the entries inserted in earlier iterations, because
                // positions were collected in ascending order and each insertion shifts later ones
                // by one.
                for (int j = 0; j < parentPositions.size(); j++) {
                    docItemRelateFirst.setLevelId(parentLevelIds.get(j));
                    l_DocItemRelatesOrdered.add(parentPositions.get(j) + j + 1, docItemRelateFirst.clone());
                }
            } else {
                // Roots and orphans are appended as the original object rather than a clone, so
                // currDocItemRelate can be this same object.
                l_DocItemRelatesOrdered.add(docItemRelateFirst);
            }
        }
    }

    /**
     * Renders the three Docs and ends by selecting the modifications tab. In each Docs an item
     * list takes precedence over HTML content. A list is grouped into headings with their body
     * text and shown through HuongDanTheoChuongAdapter; otherwise the HTML is wrapped with the
     * style and scripts and loaded into that section's WebView. With neither, the section is
     * hidden.
     */
    protected void bindContent() {
        // The line height is 1.5 times the font size in int arithmetic. The default 16 gives 16px
        // and 16 + 16/2 = 24px; 15 gives 15 + 7 = 22px.
        int FONT_SIZE = PreferenceUtility.readInteger(this, PreferenceUtility.KEY_FONT_SIZE, 16);
        String cssFixStyle = "<style type='text/css'>body{background-color:#F5F5F6; margin:0px; padding:10px; font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}*{word-wrap: break-word; font-family:arial !important;}a{color:#90622A !important; text-decoration:none;}h1,h2,h3{font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}table{width: 100% !important;}img{max-width: 100% !important;}p{padding: 8px 0; color: #333 !important; text-indent: 0!important; margin: 0;}.docitem-binhluan {background-color: #afddf5;padding: 15px 20px !important;border-radius: 5px;line-height: 22px !important;}.popupRelate{cursor:pointer}.docitem-1,.docitem-2,.docitem-3{text-align:center!important}.docitem-46,.docitem-47,.docitem-53{background:#fff88f;color:#222!important}.docitem-51{background:#b2a1c7;color:#222!important}.docitemadd .docitem-53{color:#fff!important}.docitemadd .popupRelate{margin-right:10px}.mucluc-46,.mucluc-47,.mucluc-53{background:#fff88f}.docitem-49{background:#fff88f;color:#222!important}.docitem-57{background:#fff88f;color:#222!important}.docitem-61{background:#fff88f;color:#222!important}.bandem .docitem-46,.bandem .docitem-47,.bandem .docitem-49,.bandem .docitem-53,.bandem .docitem-57,.bandem .docitem-61{background:#c0b640!important;color:#eee!important}.docitem-45{display:inline;font-size:11px!important;background:#049f7f;border-radius:3px;color:#fff;padding:3px;font-weight:700;cursor:pointer;max-width:68px;margin:5px;line-height:normal;z-index:999}.docitem-45:before{content:\"Hướng dẫn\"}.docitem-52{background:#ffc}.docitem-55,.docitem-56{background:#cacaca;text-decoration:none;padding:3px 0}.bandem .docitem-55,.bandem .docitem-56{color:#fff!important;background:#888a90!important}.docitemadd{margin:5px 0}.docitem-5{margin-top:8px}.docitem-52{color:#8100dd!important;text-decoration:line-through}.docitem-58{background:#f96606;color:#fff!important;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitem-58::after{background:#f96606;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}.docitemadd .docitem-55{background:#9f9f9f;color:#fff;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitemadd .docitem-55::after{background:#9f9f9f;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}</style>"
                .replace("[FONT_SIZE]", FONT_SIZE + "")
                .replace("[LINE_HEIGHT]", (FONT_SIZE + (FONT_SIZE / 2)) + "");
        // Replaces the body rule with a different background and no top padding. The guiding and
        // summary sections change this background again later, and because cssFixStyle is
        // reassigned, that change carries over to every section rendered after it.
        cssFixStyle = cssFixStyle.replace("body{background-color:#F5F5F6; margin:0px; padding:10px;", "body{background-color:#E5E5E5; margin:0px; padding-left:10px; padding-right:10px; padding-bottom:10px;");

        try {
            String s_Title;
            // The heading depends on the mode and is used both as the first list row and as the
            // first line of the HTML version.
            if(boXung > 0) {
                s_Title = "<p><b>NỘI DUNG BỊ SỬA ĐỔI, BỔ SUNG, ĐÍNH CHÍNH</b></p>";
            } else {
                s_Title = "<p><b>NỘI DUNG ĐƯỢC HƯỚNG DẪN</b></p>";
            }

            int i2;
            DocItem docItem, docItem2;
            // Get document title
            tv_doctitle.setText(currDocItemRelate.getReferenceName());
            title.setText(currDocItemRelate.getReferenceName());
            title.setSelected(true);

            // Grouping example: [H1 (level 1), a (level 0), b (level 0), H2 (level 3), c (level
            // 0)] produces two entries. H1's detail is extended by "<p>a</p><p>b</p>" and H2's by
            // "<p>c</p>". Levels 1 to 5 start a group and anything else is body text; body text
            // that arrives while the current group has no positive id is dropped.
            if (mDocs.getDocItemList() != null && mDocs.getDocItemList().size() > 0) {
                l_DocItems_DuocHuongDan = new ArrayList();

                DocItem tempDocItem = new DocItem();
                for (i2 = 0; i2 < mDocs.getDocItemList().size(); i2++) {
                    docItem2 = mDocs.getDocItemList().get(i2);
                    if ((docItem2.getDocItemLevelId() > 0) && (docItem2.getDocItemLevelId() <= 5)) {
                        if (tempDocItem.getDocItemId() > 0) {
                            l_DocItems_DuocHuongDan.add(tempDocItem.clone());
                        }
                        // tempDocItem is the server object itself, so its detail is edited in
                        // place, and a clone is stored when the next heading arrives.
                        tempDocItem = docItem2;
                    } else {
                        if (tempDocItem.getDocItemId() > 0) {
                            tempDocItem.setDocItemDetail(tempDocItem.getDocItemDetail() + "<p>" + docItem2.getDocItemContent() + "</p>");
                        }
                    }
                }
                // Adds the last open group, since no following heading will do it.
                if (tempDocItem.getDocItemId() > 0) {
                    l_DocItems_DuocHuongDan.add(tempDocItem.clone());
                }

                if (l_DocItems_DuocHuongDan.size() > 0) {
                    for (i2 = 0; i2 < l_DocItems_DuocHuongDan.size(); i2++) {
                        // Groups that received body text start expanded; heading-only groups stay
                        // collapsed.
                        if (l_DocItems_DuocHuongDan.get(i2).getDocItemDetail() != null && l_DocItems_DuocHuongDan.get(i2).getDocItemDetail().length() > 0) {
                            l_DocItems_DuocHuongDan.get(i2).expanded = true;
                        }
                    }
                    // This check runs before the title row is added, so a single group hides its
                    // arrow even though the list will end up holding two rows.
                    if (l_DocItems_DuocHuongDan.size() == 1) {
                        l_DocItems_DuocHuongDan.get(0).showArrow = false;
                    }
                    // The title row goes in at index 0, collapsed and without an arrow. This is
                    // the only section that passes true as the third adapter argument; the other
                    // two pass false.
                    docItem = new DocItem();
                    docItem.setDocItemContent(s_Title);
                    docItem.setDocItemDetail("");
                    docItem.expanded = false;
                    docItem.showArrow = false;
                    l_DocItems_DuocHuongDan.add(0, docItem);
                    mHuongDanTheoChuongAdapter_DuocHuongDan = new HuongDanTheoChuongAdapter(this, l_DocItems_DuocHuongDan, true, docId, docGroupId, docTypeId, docLanguageId);

                    rvNoiDungDuocHuongDan.setAdapter(mHuongDanTheoChuongAdapter_DuocHuongDan);

                    rvNoiDungDuocHuongDan.setVisibility(View.VISIBLE);
                    layout_duochd.setVisibility(View.VISIBLE);
                    btnXemNDDuocHD.setVisibility(View.VISIBLE);

                } else {
                    // With an item list that yields no groups, the whole guided panel and its open
                    // button are hidden.
                    layout_duochd.setVisibility(View.GONE);
                    btnXemNDDuocHD.setVisibility(View.GONE);
                }
            } else if (mDocs.getDocContent() != null && mDocs.getDocContent().length() > 0) {
                // HTML path: JavaScript and the "Android" bridge are required by the page's click
                // handlers below, which call the bridge instead of following the links.
                wvNoiDungDuocHuongDan.getSettings().setJavaScriptEnabled(true);
                wvNoiDungDuocHuongDan.addJavascriptInterface(new WebAppInterface(this), "Android");
                wvNoiDungDuocHuongDan.setVerticalScrollBarEnabled(false);
                wvNoiDungDuocHuongDan.setHorizontalScrollBarEnabled(false);
                wvNoiDungDuocHuongDan.setBackgroundColor(getResources().getColor(R.color.doc_property_bg));
                wvNoiDungDuocHuongDan.setWebChromeClient(new WebChromeClient());
                // The page loads jQuery from its CDN and defines scrollTo for element ids. On
                // ready it binds .popupRelate2 clicks to showHuongDanDialog, and .popupRelate
                // clicks to showNoiDungThamChieuDialog when the class contains text-link,
                // otherwise to showSuaDoiDialog. Each handler passes data-title (falling back to
                // title), data-href and href, and returns false so the link is not followed. The
                // body also gets 100px of bottom padding.
                wvNoiDungDuocHuongDan.loadDataWithBaseURL("", "<!DOCTYPE html><html><head>" + cssFixStyle.replace("</style>", "body{padding-bottom:100px;}</style>")
                        + "<script src='https://code.jquery.com/jquery-1.9.1.min.js'></script>"
                        + "<script type='text/javascript'>"
                        + "function scrollTo(elementId){"
                        + "document.getElementById(elementId).scrollIntoView({ behavior: 'smooth' });"
                        + "}"
                        + "</script>"
                        + "<script type='text/javascript'>"
                        + "$( document ).ready(function() {"
                        + "$('.popupRelate2').click(function(){"
                        + "if(typeof Android !== 'undefined' && Android !== null) {"
                        + "var data_title='', data_href='', href='';"
                        + "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title = $(this).attr('data-title');"
                        + "if(data_title.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title = $(this).attr('title');"
                        + "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href = $(this).attr('data-href');"
                        + "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href = $(this).attr('href');"
                        + "Android.showHuongDanDialog(data_title, data_href, href);"
                        + "} else {"
                        + "alert('Not viewing in webview');"
                        + "}"
                        + "return false;"
                        + "});"

                        + "$('.popupRelate').click(function(){"
                        + "if(typeof Android !== 'undefined' && Android !== null) {"
                        + "var data_title_2=''; var data_href_2=''; var href_2='';"
                        + "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title_2 = $(this).attr('data-title');"
                        + "if(data_title_2.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title_2 = $(this).attr('title');"
                        + "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href_2 = $(this).attr('data-href');"
                        + "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href_2 = $(this).attr('href');"
                        + "if($(this).attr('class').indexOf('text-link') >= 0){"
                        + "Android.showNoiDungThamChieuDialog(data_title_2, data_href_2, href_2);"
                        + "} else {"
                        + "Android.showSuaDoiDialog(data_title_2, data_href_2, href_2);}"
                        + "} else {"
                        + "alert('Not viewing in webview');"
                        + "}"
                        + "return false;"
                        + "});"
                        + "});"
                        + "</script>"
                        + "</head><body>"
                        + s_Title
                        + StringHelper.reformatDocContent(mDocs.getDocContent())
                        + "</body></html>", "text/html", "UTF-8", "");
                // Link routing: empty URLs and URLs containing "javascript" keep the initial true
                // and are not loaded. A URL ending in d1.html opens DocDetailActivity for the id
                // in its second-to-last hyphen-separated part, so "...-law-12345-d1.html" gives
                // 12345, along with this screen's group, type and language ids. Any other URL
                // returns false and loads in the WebView. A parse error is printed and the URL
                // stays blocked.
                wvNoiDungDuocHuongDan.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean isOverride = true;
                        try {
                            if (url != null && url.length() > 0 && !url.contains("javascript")) {
                                wvNoiDungDuocHuongDan.stopLoading();
                                if (url.endsWith("d1.html")) {
                                    String[] s = url.split("-");
                                    // This local docId shadows the field; only the parsed id is
                                    // sent as DOCID.
                                    int docId = Integer.parseInt(s[s.length - 2]);
                                    Intent intent = new Intent(ChiTietHuongDanActivity.this, DocDetailActivity.class);
                                    Bundle b = new Bundle();
                                    b.putInt("DOCID", docId);
                                    b.putInt("DOCGROUPID", docGroupId);
                                    b.putInt("DOCTYPEID", docTypeId);
                                    b.putInt("DOCLANGUAGEID", docLanguageId);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                    isOverride = true;
                                } else {
                                    isOverride = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return isOverride;
                    }
                });
                wvNoiDungDuocHuongDan.setVisibility(View.VISIBLE);

                layout_duochd.setVisibility(View.VISIBLE);
                btnXemNDDuocHD.setVisibility(View.VISIBLE);
            } else {
                layout_duochd.setVisibility(View.GONE);
                btnXemNDDuocHD.setVisibility(View.GONE);
            }

            // Guiding side: the same grouping as above but without a title row. Both views are
            // hidden first so that only the chosen one is shown again.
            if (rDocs.getDocItemList() != null && rDocs.getDocItemList().size() > 0) {
                wvNoiDungHuongDan.setVisibility(View.GONE);
                rvNoiDungHuongDan.setVisibility(View.GONE);
                l_DocItems_HuongDan = new ArrayList();

                DocItem tempDocItem = new DocItem();
                for (i2 = 0; i2 < rDocs.getDocItemList().size(); i2++) {
                    docItem2 = rDocs.getDocItemList().get(i2);
                    if ((docItem2.getDocItemLevelId() > 0) && (docItem2.getDocItemLevelId() <= 5)) {
                        if (tempDocItem.getDocItemId() > 0) {
                            l_DocItems_HuongDan.add(tempDocItem.clone());
                        }
                        tempDocItem = docItem2;
                    } else {
                        if (tempDocItem.getDocItemId() > 0) {
                            tempDocItem.setDocItemDetail(tempDocItem.getDocItemDetail() + "<p>" + docItem2.getDocItemContent() + "</p>");
                        }
                    }
                }
                if (tempDocItem.getDocItemId() > 0) {
                    l_DocItems_HuongDan.add(tempDocItem.clone());
                }

                for (i2 = 0; i2 < l_DocItems_HuongDan.size(); i2++) {
                    if (l_DocItems_HuongDan.get(i2).getDocItemDetail() != null && l_DocItems_HuongDan.get(i2).getDocItemDetail().length() > 0) {
                        l_DocItems_HuongDan.get(i2).expanded = true;
                    }
                }
                // If the grouping produced nothing, this check is false and the branch below hides
                // the section.
                if (l_DocItems_HuongDan.size() == 1) {
                    l_DocItems_HuongDan.get(0).showArrow = false;
                }

                if (l_DocItems_HuongDan.size() > 0) {
                    mHuongDanTheoChuongAdapter_HuongDan = new HuongDanTheoChuongAdapter(this, l_DocItems_HuongDan, false, docId, docGroupId, docTypeId, docLanguageId);

                    rvNoiDungHuongDan.setAdapter(mHuongDanTheoChuongAdapter_HuongDan);
                    rvNoiDungHuongDan.setVisibility(View.VISIBLE);

                    layout_ndhuongdan.setVisibility(View.VISIBLE);
                } else {
                    layout_ndhuongdan.setVisibility(View.GONE);
                }
            } else if (rDocs.getDocContent() != null && rDocs.getDocContent().length() > 0) {
                // Lighter background for this section. The replacement stays in cssFixStyle, so
                // the summary view below inherits it.
                cssFixStyle = cssFixStyle.replace("#E5E5E5", "#FAFAFA");
                wvNoiDungHuongDan.getSettings().setJavaScriptEnabled(true);
                // Unlike the guided view, this bridge is built with the document's ids.
                wvNoiDungHuongDan.addJavascriptInterface(new WebAppInterface(this, docId, docGroupId, docTypeId, docLanguageId), "Android");
                wvNoiDungHuongDan.setVerticalScrollBarEnabled(false);
                wvNoiDungHuongDan.setHorizontalScrollBarEnabled(false);
                wvNoiDungHuongDan.setBackgroundColor(getResources().getColor(R.color.doc_property_bg));
                wvNoiDungHuongDan.setWebChromeClient(new WebChromeClient());
                // Same page scaffolding as the guided view, but the content is inserted as
                // received, without s_Title or StringHelper.reformatDocContent.
                wvNoiDungHuongDan.loadDataWithBaseURL("", "<!DOCTYPE html><html><head>" + cssFixStyle.replace("</style>", "body{padding-bottom:100px;}</style>")
                        + "<script src='https://code.jquery.com/jquery-1.9.1.min.js'></script>"
                        + "<script type='text/javascript'>"
                        + "function scrollTo(elementId){"
                        + "document.getElementById(elementId).scrollIntoView({ behavior: 'smooth' });"
                        + "}"
                        + "</script>"
                        + "<script type='text/javascript'>"
                        + "$( document ).ready(function() {"
                        + "$('.popupRelate2').click(function(){"
                        + "if(typeof Android !== 'undefined' && Android !== null) {"
                        + "var data_title='', data_href='', href='';"
                        + "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title = $(this).attr('data-title');"
                        + "if(data_title.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title = $(this).attr('title');"
                        + "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href = $(this).attr('data-href');"
                        + "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href = $(this).attr('href');"
                        + "Android.showHuongDanDialog(data_title, data_href, href);"
                        + "} else {"
                        + "alert('Not viewing in webview');"
                        + "}"
                        + "return false;"
                        + "});"

                        + "$('.popupRelate').click(function(){"
                        + "if(typeof Android !== 'undefined' && Android !== null) {"
                        + "var data_title_2=''; var data_href_2=''; var href_2='';"
                        + "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title_2 = $(this).attr('data-title');"
                        + "if(data_title_2.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title_2 = $(this).attr('title');"
                        + "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href_2 = $(this).attr('data-href');"
                        + "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href_2 = $(this).attr('href');"
                        + "if($(this).attr('class').indexOf('text-link') >= 0){"
                        + "Android.showNoiDungThamChieuDialog(data_title_2, data_href_2, href_2);"
                        + "} else {"
                        + "Android.showSuaDoiDialog(data_title_2, data_href_2, href_2);}"
                        + "} else {"
                        + "alert('Not viewing in webview');"
                        + "}"
                        + "return false;"
                        + "});"
                        + "});"
                        + "</script>"
                        + "</head><body>"
                        + rDocs.getDocContent()
                        + "</body></html>", "text/html", "UTF-8", "");
                // Same routing rules as the guided view's client: block javascript URLs, open
                // d1.html links in DocDetailActivity, and load everything else in place.
                wvNoiDungHuongDan.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean isOverride = true;
                        try {
                            if (url != null && url.length() > 0 && !url.contains("javascript")) {
                                wvNoiDungHuongDan.stopLoading();
                                if (url.endsWith("d1.html")) {
                                    String[] s = url.split("-");
                                    int docId = Integer.parseInt(s[s.length - 2]);
                                    Intent intent = new Intent(ChiTietHuongDanActivity.this, DocDetailActivity.class);
                                    Bundle b = new Bundle();
                                    b.putInt("DOCID", docId);
                                    b.putInt("DOCGROUPID", docGroupId);
                                    b.putInt("DOCTYPEID", docTypeId);
                                    b.putInt("DOCLANGUAGEID", docLanguageId);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                    isOverride = true;
                                } else {
                                    isOverride = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return isOverride;
                    }
                });
                wvNoiDungHuongDan.setVisibility(View.VISIBLE);

                layout_ndhuongdan.setVisibility(View.VISIBLE);
            } else {
                layout_ndhuongdan.setVisibility(View.GONE);
            }

            // The summary tab appears only when tDocs has a positive doc id, which requires
            // loadTongHopHuongDan to have run. The tab row is shown even when tDocs has neither
            // items nor content, which leaves the summary area empty.
            if (tDocs.getDocId() > 0) {
                if (tDocs.getDocItemList() != null && tDocs.getDocItemList().size() > 0) {
                    // Same heading grouping as the other sections, without a title row, shown in
                    // rvTongHop.
                    l_DocItems_TongHop = new ArrayList();

                    DocItem tempDocItem = new DocItem();
                    for (i2 = 0; i2 < tDocs.getDocItemList().size(); i2++) {
                        docItem2 = tDocs.getDocItemList().get(i2);
                        if ((docItem2.getDocItemLevelId() > 0) && (docItem2.getDocItemLevelId() <= 5)) {
                            if (tempDocItem.getDocItemId() > 0) {
                                l_DocItems_TongHop.add(tempDocItem.clone());
                            }
                            tempDocItem = docItem2;
                        } else {
                            if (tempDocItem.getDocItemId() > 0) {
                                tempDocItem.setDocItemDetail(tempDocItem.getDocItemDetail() + "<p>" + docItem2.getDocItemContent() + "</p>");
                            }
                        }
                    }
                    if (tempDocItem.getDocItemId() > 0) {
                        l_DocItems_TongHop.add(tempDocItem.clone());
                    }

                    for (i2 = 0; i2 < l_DocItems_TongHop.size(); i2++) {
                        if (l_DocItems_TongHop.get(i2).getDocItemDetail() != null && l_DocItems_TongHop.get(i2).getDocItemDetail().length() > 0) {
                            l_DocItems_TongHop.get(i2).expanded = true;
                        }
                    }
                    if (l_DocItems_TongHop.size() == 1) {
                        l_DocItems_TongHop.get(0).showArrow = false;
                    }

                    mHuongDanTheoChuongAdapter_TongHop = new HuongDanTheoChuongAdapter(this, l_DocItems_TongHop, false, docId, docGroupId, docTypeId, docLanguageId);

                    rvTongHop.setAdapter(mHuongDanTheoChuongAdapter_TongHop);
                    rvTongHop.setVisibility(View.VISIBLE);

                } else if (tDocs.getDocContent() != null && tDocs.getDocContent().length() > 0) {
                    // Repeating the replacement changes nothing if the guiding section already
                    // applied it.
                    cssFixStyle = cssFixStyle.replace("#E5E5E5", "#FAFAFA");
                    wvTongHop.getSettings().setJavaScriptEnabled(true);
                    wvTongHop.addJavascriptInterface(new WebAppInterface(this, docId, docGroupId, docTypeId, docLanguageId), "Android");
                    wvTongHop.setVerticalScrollBarEnabled(false);
                    wvTongHop.setHorizontalScrollBarEnabled(false);
                    wvTongHop.setBackgroundColor(getResources().getColor(R.color.doc_property_bg));
                    wvTongHop.setWebChromeClient(new WebChromeClient());
                    wvTongHop.loadDataWithBaseURL("", "<!DOCTYPE html><html><head>" + cssFixStyle.replace("</style>", "body{padding-bottom:100px;}</style>")
                            + "<script src='https://code.jquery.com/jquery-1.9.1.min.js'></script>"
                            + "<script type='text/javascript'>"
                            + "function scrollTo(elementId){"
                            + "document.getElementById(elementId).scrollIntoView({ behavior: 'smooth' });"
                            + "}"
                            + "</script>"
                            + "<script type='text/javascript'>"
                            + "$( document ).ready(function() {"
                            + "$('.popupRelate2').click(function(){"
                            + "if(typeof Android !== 'undefined' && Android !== null) {"
                            + "var data_title='', data_href='', href='';"
                            + "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title = $(this).attr('data-title');"
                            + "if(data_title.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title = $(this).attr('title');"
                            + "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href = $(this).attr('data-href');"
                            + "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href = $(this).attr('href');"
                            + "Android.showHuongDanDialog(data_title, data_href, href);"
                            + "} else {"
                            + "alert('Not viewing in webview');"
                            + "}"
                            + "return false;"
                            + "});"

                            + "$('.popupRelate').click(function(){"
                            + "if(typeof Android !== 'undefined' && Android !== null) {"
                            + "var data_title_2=''; var data_href_2=''; var href_2='';"
                            + "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title_2 = $(this).attr('data-title');"
                            + "if(data_title_2.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title_2 = $(this).attr('title');"
                            + "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href_2 = $(this).attr('data-href');"
                            + "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href_2 = $(this).attr('href');"
                            + "if($(this).attr('class').indexOf('text-link') >= 0){"
                            + "Android.showNoiDungThamChieuDialog(data_title_2, data_href_2, href_2);"
                            + "} else {"
                            + "Android.showSuaDoiDialog(data_title_2, data_href_2, href_2);}"
                            + "} else {"
                            + "alert('Not viewing in webview');"
                            + "}"
                            + "return false;"
                            + "});"
                            + "});"
                            + "</script>"
                            + "</head><body>"
                            + tDocs.getDocContent()
                            + "</body></html>", "text/html", "UTF-8", "");
                    wvTongHop.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            boolean isOverride = true;
                            try {
                                if (url != null && url.length() > 0 && !url.contains("javascript")) {
                                    wvTongHop.stopLoading();
                                    if (url.endsWith("d1.html")) {
                                        String[] s = url.split("-");
                                        int docId = Integer.parseInt(s[s.length - 2]);
                                        Intent intent = new Intent(ChiTietHuongDanActivity.this, DocDetailActivity.class);
                                        Bundle b = new Bundle();
                                        b.putInt("DOCID", docId);
                                        b.putInt("DOCGROUPID", docGroupId);
                                        b.putInt("DOCTYPEID", docTypeId);
                                        b.putInt("DOCLANGUAGEID", docLanguageId);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                        isOverride = true;
                                    } else {
                                        isOverride = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return isOverride;
                        }
                    });
                    wvTongHop.setVisibility(View.VISIBLE);
                }

                // The tab row lets the user switch between showNDSuaDoi and showNDTongHop.
                layout_tab.setVisibility(View.VISIBLE);

            } else {
                // Without a summary, both the tab row and its content are hidden, leaving only the
                // modifications view.
                layout_content_tonghop.setVisibility(View.GONE);
                layout_tab.setVisibility(View.GONE);
            }


            // Each bind that finishes without an exception ends on the modifications tab, which
            // also hides the loading overlay.
            showNDSuaDoi();
        } catch (Exception e) {
            // An exception anywhere in rendering is printed, logged under the bindDocContent tag,
            // and shown as the error overlay with its reload button.
            e.printStackTrace();
            Log.e("bindDocContent", String.valueOf(e.getMessage()));
            showError();
        }
    }

    /**
     * Toggles only when the group is collapsed, so calling it on an expanded group changes
     * nothing; collpaseGroup is the mirror image and toggles only an expanded group.
     */
    public void expandGroup(int pos) {
        if (mDocItemGroupAdapter_HuongDan.isGroupExpanded(pos)) {
            return;
        }
        mDocItemGroupAdapter_HuongDan.toggleGroup(pos);
    }

    public void collpaseGroup(int pos) {
        if (!mDocItemGroupAdapter_HuongDan.isGroupExpanded(pos)) {
            return;
        }
        mDocItemGroupAdapter_HuongDan.toggleGroup(pos);
    }
    //-endregion

    //-region HANDLER
    protected void showNDDuocHD() {
        try {
            layout_duochd.setVisibility(View.VISIBLE);

            ValueAnimator va = ValueAnimator.ofInt(0, layout_duochd_width);
            va.setDuration(100);
            va.setInterpolator(new DecelerateInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    layout_duochd.getLayoutParams().width = (Integer)animation.getAnimatedValue();
                    layout_duochd.requestLayout();
                }
            });
            va.start();

            // Both animators start in the same frame with the same duration and interpolator, so
            // the two size changes stay in step.
            ValueAnimator va2 = ValueAnimator.ofInt((int) UIViewHelper.pxFromDp(this, 40), 0);
            va2.setDuration(100);
            va2.setInterpolator(new DecelerateInterpolator());
            va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    btnXemNDDuocHD.getLayoutParams().height = (Integer)animation.getAnimatedValue();
                    btnXemNDDuocHD.requestLayout();
                }
            });
            va2.start();

            // Tells the guiding adapter its data changed so its rows rebind after the layout
            // change.
            mHuongDanTheoChuongAdapter_HuongDan.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of showNDDuocHD: it shrinks the panel to 0 and grows the open button back to 40dp
     * over the same 100ms.
     */
    protected void hideNDDuocHD() {
        try {
            ValueAnimator va = ValueAnimator.ofInt(layout_duochd_width, 0);
            va.setDuration(100);
            va.setInterpolator(new DecelerateInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    layout_duochd.getLayoutParams().width = (Integer)animation.getAnimatedValue();
                    layout_duochd.requestLayout();
                    // The last animation frame delivers the end value 0, so the panel switches to
                    // GONE only once it has fully collapsed.
                    if (layout_duochd.getLayoutParams().width == 0) {
                        layout_duochd.setVisibility(View.GONE);
                    }
                }
            });
            va.start();

            ValueAnimator va2 = ValueAnimator.ofInt(0, (int) UIViewHelper.pxFromDp(this, 40));
            va2.setDuration(100);
            va2.setInterpolator(new DecelerateInterpolator());
            va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    btnXemNDDuocHD.getLayoutParams().height = (Integer)animation.getAnimatedValue();
                    btnXemNDDuocHD.requestLayout();
                }
            });
            va2.start();

            mHuongDanTheoChuongAdapter_HuongDan.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until an ordered relation list exists. The fragment receives the ordered list
     * and the current docItemRelateId, and it is kept in huongDanIndexFragment so onHuongDanClick
     * can dismiss it.
     */
    protected void showIndex() {
        if (l_DocItemRelatesOrdered.size() > 0) {
            huongDanIndexFragment = new HuongDanIndexFragment(this, l_DocItemRelatesOrdered, docItemRelateId);
            huongDanIndexFragment.show(getSupportFragmentManager(), "huongDanIndexFragment");
        }
    }

    /**
     * Modifications tab: hides the overlay, highlights btn_suadoi, and shows the main content, the
     * title and the index button.
     */
    protected void showNDSuaDoi() {
        layout_loading.setVisibility(View.GONE);

        btn_tonghop.setBackgroundResource(R.drawable.bg_btn_gray);
        btn_tonghop.setTextColor(getResources().getColor(R.color.color666666));

        btn_suadoi.setBackgroundResource(R.drawable.bg_btn_red);
        btn_suadoi.setTextColor(getResources().getColor(R.color.white_color));

        layout_content.setVisibility(View.VISIBLE);
        btn_fab.setVisibility(View.VISIBLE);
        // The open-panel button appears only when hasNDDuocHD finds guided content to reveal.
        btnXemNDDuocHD.setVisibility(hasNDDuocHD() ? View.VISIBLE : View.GONE);
        tv_doctitle.setVisibility(View.VISIBLE);

        layout_content_tonghop.setVisibility(View.GONE);
    }

    /**
     * Mirrors the choice bindContent makes. With an item list, the answer is whether grouping
     * produced any entries; otherwise it is whether the HTML content is non-empty.
     */
    private boolean hasNDDuocHD() {
        if (mDocs == null) {
            return false;
        }
        if (mDocs.getDocItemList() != null && mDocs.getDocItemList().size() > 0) {
            return l_DocItems_DuocHuongDan.size() > 0;
        }
        return mDocs.getDocContent() != null && mDocs.getDocContent().length() > 0;
    }

    /**
     * Summary tab: reverses the highlight, hides the main content, title and open-panel button,
     * and shows the summary content. The floating index button stays visible in both tabs.
     */
    protected void showNDTongHop() {
        layout_loading.setVisibility(View.GONE);

        btn_suadoi.setBackgroundResource(R.drawable.bg_btn_gray);
        btn_suadoi.setTextColor(getResources().getColor(R.color.color666666));

        btn_tonghop.setBackgroundResource(R.drawable.bg_btn_red);
        btn_tonghop.setTextColor(getResources().getColor(R.color.white_color));

        layout_content.setVisibility(View.GONE);
        btn_fab.setVisibility(View.VISIBLE);
        btnXemNDDuocHD.setVisibility(View.GONE);
        tv_doctitle.setVisibility(View.GONE);

        layout_content_tonghop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; a click from any view not listed here is ignored.
        switch (view.getId()) {
            case R.id.btn_suadoi:
                showNDSuaDoi();
                break;
            case R.id.btn_tonghop:
                showNDTongHop();
                break;
            case R.id.btnXemNDDuocHD:
                showNDDuocHD();
                break;
            case R.id.btn_fab:
                showIndex();
                break;
            case R.id.btnHideNDDuocHD:
                hideNDDuocHD();
                break;
            case R.id.btn_reload:
                loadChangeIndex();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * Handles a pick from the index. It dismisses the fragment from showIndex, makes the picked
     * relation current, and sets amendment mode when the lower-cased reference name contains any
     * of three phrases. The relation list itself is not refetched.
     */
    @Override
    public void onHuongDanClick(DocItemRelate currDocItemRelt) {
        huongDanIndexFragment.dismiss();

        docItemRelateId = currDocItemRelt.getDocItemRelateId();
        docItemId = currDocItemRelt.getDocItemId();
        currDocItemRelate = currDocItemRelt;

        String reference_name = currDocItemRelate.getReferenceName().toLowerCase();
        if(reference_name.contains("sửa đổi") || reference_name.contains("bổ sung") || reference_name.contains("đính chính")) {
            boXung = 1;
            btnXemNDDuocHD.setText("XEM NỘI DUNG BỊ SỬA ĐỔI, BỔ XUNG");
        } else {
            boXung = 0;
            btnXemNDDuocHD.setText("XEM NỘI DUNG ĐƯỢC HƯỚNG DẪN");
        }

        // The spinner goes up before the request because loadContent does not show it itself.
        showLoading();
        // Fresh instances keep bindContent from rendering the previous relation's data. This
        // matters most for tDocs: in amendment mode the summary request is skipped, and a leftover
        // tDocs would keep the old summary tab visible.
        mDocs = new Docs();
        rDocs = new Docs();
        tDocs = new Docs();
        loadContent();
    }
    //-endregion
}
