/*
 * Shows a document's validity details and its groups of related documents, fetched from the
 * document service by docId. newInstance packs the doc as JSON and the ids into the arguments,
 * which onCreate reads back; onCreateView binds the views, starts loadDocEffects and registers on
 * EventBus. loadDocEffects shows the login panel, the loading panel or, when docId is 0 or less,
 * the error panel. When a request is sent, its callback stores the result in mDocRelateEffectData,
 * and bindDocEffects turns that into the content panel or the error panel. Reloads come from the
 * reload buttons and from EventBus messages of type 8, and onDetach cancels the pending call and
 * unregisters.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.adapters.docdetail.DocRelateTypeAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.DocRelate;
import com.torberel.luatvietnam.objects.DocRelateEffectData;
import com.torberel.luatvietnam.objects.DocRelateType;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.docdetail.exts.DocRelateTypeGroup;
import com.torberel.luatvietnam.objects.docdetail.exts.EBMessageEvent;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//region MARK -- Class DocValidityFragment --
public class DocValidityFragment extends Fragment implements View.OnClickListener,DocRelateTypeAdapter.OnClickHandler {
    //region MARK -- Biến --
    private static final String ARG_DOC = "DOC";
    /**
     * The same "DOCID" key is used for this fragment's arguments and for the extras that
     * onClickSchemaDoc sends to DocDetailActivity.
     */
    private static final String ARG_DOC_ID = "DOCID";
    String TAG = "DocValidityFragment";
    private Docs mDoc;
    /**
     * Stays 0 when the argument is missing, and loadDocEffects then skips the request and goes
     * straight to the error panel.
     */
    private int docId;
    private int docGroupId;
    private int docTypeId;
    private int docLanguageId;
    /**
     * Set in onAttach; onCreateView, initComponents and loadDocEffects all read it, so they rely
     * on the fragment being attached first.
     */
    private Context mContext;
    LinearLayout layoutContainer;
    RelativeLayout layoutLoading,layoutError,layoutLoginRequire;
    Button btnReload;
    Button btnLogin,btnLoginRequireReload;
    RecyclerView rvEffects;
    TextView tvHieuLucLienQuanTitle,tvLoginRequire;
    LinearLayoutManager layoutManager;
    int CustomerId = 0;
    String Roles = "";
    /**
     * Captured from the layout in initComponents so the not-logged-in branch can restore the texts
     * that the missing-role branch overwrites.
     */
    CharSequence defaultLoginRequireText, defaultLoginText;
    /**
     * Holds the latest request, which each load replaces, so onDetach can cancel it.
     */
    private Call<ResponseObj<DocRelateEffectData>> effectCall;
    //endregion

    //region MARK -- Get Set --
    private DocService docService;
    /**
     * The only input bindDocEffects reads; null stands for a failed or skipped load and leads to
     * the error panel.
     */
    private DocRelateEffectData mDocRelateEffectData;
    /**
     * Rebuilt from scratch on every successful bind, so groups from an earlier load never carry
     * over.
     */
    private List<DocRelateTypeGroup> lDocRelateTypeGroup;
    private DocRelateTypeAdapter mDocRelateTypeAdapter;
    LinearLayout layoutNghiDinh;
    TextView tvNghiDinh;
    TextView tvBanHanh, tvApDung, tvHieuLuc, tvCapNhat;
    SessionHelper sessionHelper;

    //endregion

    public DocValidityFragment() {
    }

    /**
     * Builds the fragment from the ids and the doc, which goes into the bundle as JSON for onCreate
     * to read back.
     */
    public static DocValidityFragment newInstance(Docs doc, int docId,int docGroupId,int docTypeId,int docLanguageId) {
        DocValidityFragment m_DocValidityFragment = new DocValidityFragment();
        Bundle args = new Bundle();
        // The doc travels as a Gson JSON string, so the bundle only needs a String entry for it.
        args.putString(ARG_DOC, new Gson().toJson(doc));
        args.putInt(ARG_DOC_ID, docId);
        // These literal keys must match the ones onCreate reads and the ones onClickSchemaDoc
        // passes to DocDetailActivity.
        args.putInt("DOCGROUPID",docGroupId);
        args.putInt("DOCTYPEID",docTypeId);
        args.putInt("DOCLANGUAGEID",docLanguageId);
        m_DocValidityFragment.setArguments(args);
        return m_DocValidityFragment;
    }

    //region MARK -- Override --
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as an empty Docs so mDoc is non-null even when there are no arguments or the JSON
        // string is empty.
        mDoc = new Docs();
        if (getArguments() != null) {
            String sDoc = getArguments().getString(ARG_DOC, "");
            // An absent key yields the "" default, so fromJson runs only when JSON was actually
            // stored.
            if(sDoc.length()>0) {
                Gson gson = new Gson();
                final Type type = new TypeToken<Docs>() {
                }.getType();
                mDoc = gson.fromJson(sDoc, type);
            }
            // Each id defaults to 0 when absent; a docId of 0 means no request is made.
            docId = getArguments().getInt(ARG_DOC_ID, 0);
            docGroupId = getArguments().getInt("DOCGROUPID", 0);
            docTypeId = getArguments().getInt("DOCTYPEID", 0);
            docLanguageId = getArguments().getInt("DOCLANGUAGEID", 0);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.docdetail_fragment_validity, container, false);
        // mContext is already set here because onAttach runs before onCreateView.
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_hieuluc));
        sessionHelper = new SessionHelper(mContext);
        // Has to run before loadDocEffects, which writes to these views and reads the saved
        // default texts.
        initComponents(rootView);
        loadDocEffects();
        //Message Event
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The check above drops an earlier registration, because onCreateView can run again for a
        // fragment that is still attached, and EventBus refuses to register the same subscriber
        // twice.
        EventBus.getDefault().register(this);
        return rootView;
    }

    public void onStop() {
        super.onStop();
    }

    public void onDetach() {
        // A cancelled call reaches onFailure with isCanceled() true, which returns without
        // touching the views of the detaching fragment.
        if (effectCall != null) {
            effectCall.cancel();
        }
        //region Unregister bus when detach
        EventBus.getDefault().unregister(this);
        //endregion
        super.onDetach();
    }
    /**
     * Delivered on the main thread because the reload changes views; only MessageTypeId 8 triggers
     * a reload and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent event) {
        switch (event.MessageTypeId) {
            case 8:
                loadDocEffects();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    /**
     * Looks up every view and wires the three buttons to onClick; the default login texts are
     * taken from the layout here before any branch changes them.
     */
    private void initComponents(View rootView) {
        tvNghiDinh = (TextView) rootView.findViewById(R.id.tvNghiDinh);
        layoutContainer = (LinearLayout)rootView.findViewById(R.id.layoutContainer);
        layoutNghiDinh = (LinearLayout) rootView.findViewById(R.id.layoutNghiDinh);
        layoutLoading = (RelativeLayout) rootView.findViewById(R.id.layoutLoading);
        layoutError = (RelativeLayout) rootView.findViewById(R.id.layoutError);
        btnReload = (Button) rootView.findViewById(R.id.btnReload);
        tvBanHanh = (TextView) rootView.findViewById(R.id.tvBanHanh);
        tvApDung = (TextView) rootView.findViewById(R.id.tvApDung);
        tvHieuLuc = (TextView) rootView.findViewById(R.id.tvHieuLuc);
        tvCapNhat = (TextView) rootView.findViewById(R.id.tvCapNhat);
        rvEffects = (RecyclerView)rootView.findViewById(R.id.rvEffects);
        tvHieuLucLienQuanTitle = (TextView) rootView.findViewById(R.id.tvHieuLucLienQuanTitle);
        btnReload.setOnClickListener(this);

        //recyclerview
        layoutManager= new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvEffects.setLayoutManager(layoutManager);

        //region
        layoutLoginRequire = (RelativeLayout) rootView.findViewById(R.id.layoutLoginRequire);
        tvLoginRequire = (TextView) rootView.findViewById(R.id.tvLoginRequire);
        btnLogin = (Button) rootView.findViewById(R.id.btnLogin);
        btnLoginRequireReload = (Button) rootView.findViewById(R.id.btnLoginRequireReload);
        btnLogin.setOnClickListener(this);
        btnLoginRequireReload.setOnClickListener(this);
        defaultLoginRequireText = tvLoginRequire.getText();
        defaultLoginText = btnLogin.getText();
        //endregion


    }

    /**
     * Shows content only when the data, its doc and a docId above 0 are all present; otherwise it
     * shows the error panel. Each date or status text falls back to the dangcapnhat string when it
     * is null or empty, and the doc name falls back to an empty string.
     */
    private void bindDocEffects(){
        if(mDocRelateEffectData!=null && mDocRelateEffectData.getDoc()!=null && mDocRelateEffectData.getDoc().getDocId()>0){
            tvNghiDinh.setText(   mDocRelateEffectData.getDoc().getDocName()!=null && mDocRelateEffectData.getDoc().getDocName()!="" ? mDocRelateEffectData.getDoc().getDocName():"");

            tvBanHanh.setText(mDocRelateEffectData.getDoc().getIssueDateFormat()!=null && !mDocRelateEffectData.getDoc().getIssueDateFormat().isEmpty() ? mDocRelateEffectData.getDoc().getIssueDateFormat():getString(R.string.dangcapnhat));
            tvApDung.setText(mDocRelateEffectData.getDoc().getEffectDateFormat()!=null && !mDocRelateEffectData.getDoc().getEffectDateFormat().isEmpty() ?  mDocRelateEffectData.getDoc().getEffectDateFormat():getString(R.string.dangcapnhat));
            tvCapNhat.setText(mDocRelateEffectData.getDoc().getUpdDateTime()!=null && !mDocRelateEffectData.getDoc().getUpdDateTime().isEmpty() ? mDocRelateEffectData.getDoc().getUpdDateTime():getString(R.string.dangcapnhat));
            // Without the HIEULUC role, the status line shows the dabiet string in place of the
            // effect status name.
            if(!sessionHelper.checkRoleForScreen("HIEULUC")){
                tvHieuLuc.setText(getString(R.string.dabiet));
            }else{
                tvHieuLuc.setText( mDocRelateEffectData.getDoc().getEffectStatusName()!=null && !mDocRelateEffectData.getDoc().getEffectStatusName().isEmpty() ? mDocRelateEffectData.getDoc().getEffectStatusName():getString(R.string.dangcapnhat));
            }

            // When there are no relation types, the list is cleared and the title is hidden.
            if(mDocRelateEffectData.getDocRelateTypeList()!=null && mDocRelateEffectData.getDocRelateTypeList().size()>0){

                tvHieuLucLienQuanTitle.setVisibility(View.VISIBLE);
                lDocRelateTypeGroup = new ArrayList<>();
                for (int i = 0; i <mDocRelateEffectData.getDocRelateTypeList().size() ; i++) {
                    DocRelateType m = mDocRelateEffectData.getDocRelateTypeList().get(i);
                    List<DocRelate> lRelateDocs = m.getDocRelateList();
                    // A type whose relate list is null or empty still becomes a group, with an
                    // empty list, so the adapter never gets a null child list.
                    if(lRelateDocs==null || lRelateDocs.size()==0){
                        lRelateDocs = new ArrayList<>();
                    }
                    lDocRelateTypeGroup.add(new DocRelateTypeGroup(m.getRelateTypeName(),lRelateDocs));
                }
                // A new adapter is built on each bind with the fresh groups and this fragment as
                // click handler, so clicks on related docs arrive in onClickSchemaDoc.
                mDocRelateTypeAdapter = new DocRelateTypeAdapter(lDocRelateTypeGroup,this,docGroupId);
                rvEffects.setAdapter(mDocRelateTypeAdapter);
                // Reached only when the list has at least one entry, so index 0 always exists
                // here.
                mDocRelateTypeAdapter.toggleGroup(0);
            }
            else{
                rvEffects.setAdapter(null);
                tvHieuLucLienQuanTitle.setVisibility(View.GONE);
            }
            // Content is pinned to the top, while loadDocEffects centres the container for its
            // loading and login panels.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            param.gravity = Gravity.TOP;
            layoutContainer.setLayoutParams(param);
            layoutLoading.setVisibility(View.GONE);
            layoutNghiDinh.setVisibility(View.VISIBLE);
            layoutError.setVisibility(View.GONE);
            layoutLoginRequire.setVisibility(View.GONE);
        }else {
            // This branch leaves the container's gravity unchanged, so after loadDocEffects the
            // error panel stays centred.
            layoutLoading.setVisibility(View.GONE);
            layoutNghiDinh.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);
            layoutLoginRequire.setVisibility(View.GONE);
        }

    }
    /**
     * The checks run in a fixed order: docId first, then login, then role, and only then the
     * network request. Any exception thrown while setting up is logged, and the panels keep
     * whatever state they had reached.
     */
    private void loadDocEffects(){
        try {
            if (docId > 0) {
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Centred so the loading, login or error panel sits in the middle of the screen
                // until bindDocEffects sets TOP for content.
                param.gravity = Gravity.CENTER;
                layoutContainer.setLayoutParams(param);

                // Login is checked before role. The texts are reset here because the role branch
                // below replaces them with the register-role wording.
                if (!sessionHelper.checkLogedIn("HIEULUC")) {
                    tvLoginRequire.setText(defaultLoginRequireText);
                    btnLogin.setText(defaultLoginText);
                    layoutLoading.setVisibility(View.GONE);
                    layoutNghiDinh.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    layoutLoginRequire.setVisibility(View.VISIBLE);
                }else if (!sessionHelper.checkRoleForScreen("HIEULUC")) {
                    layoutLoading.setVisibility(View.GONE);
                    layoutNghiDinh.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    layoutLoginRequire.setVisibility(View.VISIBLE);
                    tvLoginRequire.setText(getString(R.string.vbhieuluc_require_role_login));
                    btnLogin.setText(getString(R.string.regist_role));
                } else {
                    layoutLoading.setVisibility(View.VISIBLE);
                    layoutNghiDinh.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    layoutLoginRequire.setVisibility(View.GONE);
                    // The service is fetched again on every load, and the new call replaces
                    // effectCall.
                    this.docService = APIService.getDocService(mContext);
                    effectCall = docService.GetDocRelateEffect(docId);
                    effectCall.enqueue(new Callback<ResponseObj<DocRelateEffectData>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<DocRelateEffectData>> call, Response<ResponseObj<DocRelateEffectData>> response) {
                            // An HTTP success passes the body's data to bindDocEffects, which
                            // falls back to the error panel if that data or its doc is missing; a
                            // non-success status clears the data.
                            if (response.isSuccessful()) {
                                ResponseObj<DocRelateEffectData> res = response.body();
                                mDocRelateEffectData = res.getData();
                                bindDocEffects();
                            } else {
                                mDocRelateEffectData = null;
                                bindDocEffects();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<DocRelateEffectData>> call, Throwable t) {
                            // Cancellation comes only from onDetach, so the views are left alone
                            // once the fragment is going away.
                            if (call.isCanceled()) {
                                return;
                            }
                            mDocRelateEffectData = null;
                            bindDocEffects();
                        }
                    });
                }
            } else {
                // With no valid docId, nothing is requested and the error panel is shown at once.
                mDocRelateEffectData = null;
                bindDocEffects();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("loadDocContent", String.valueOf(ex.getMessage()));
        }
    }
    //endregion

    //region MARK -- Ham xu ly su kien --
    @Override
    public void onClick(View view) {
        // Both reload buttons rerun the whole load, including the login and role checks, so a user
        // returning from LoginActivity can retry from the login panel.
        switch (view.getId()) {
            case R.id.btnReload: {
                loadDocEffects();
                break;
            }
            case R.id.btnLogin: {
                Intent loginActivity = new Intent(mContext, LoginActivity.class);
                startActivity(loginActivity);
                break;
            }
            case R.id.btnLoginRequireReload:{
                loadDocEffects();
                break;
            }
        }
    }

    @Override
    public void onClickSchemaDoc(DocRelate docRelate) {
        // Mở màn hình chi tiết của văn bản liên quan
        Intent intent = new Intent(mContext, DocDetailActivity.class);
        // Opens the related doc with its own id and name, but reuses this fragment's type, group
        // and language ids.
        Bundle b = new Bundle();
        b.putInt(ARG_DOC_ID, docRelate.getDocId());
        b.putString("DOCNAME", docRelate.getDocName());
        b.putInt("DOCTYPEID",docTypeId);
        b.putInt("DOCGROUPID",docGroupId);
        b.putInt("DOCLANGUAGEID",docLanguageId);
        intent.putExtras(b);
        startActivity(intent);
    }
    //endregion

    //endregion
}
//endregion
