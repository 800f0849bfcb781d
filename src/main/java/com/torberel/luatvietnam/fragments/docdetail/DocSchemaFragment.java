/*
 * Shows the relation diagram of one document as an expandable list of related documents, grouped
 * by relation type. newInstance stores the document and its ids in the arguments, and onCreate
 * reads them back. onCreateView then picks one of three loaders by docGroupId. Each loader checks
 * docId, login and role, then makes an asynchronous request whose result lands in
 * mDocRelateDiagramData and is drawn by bindDocSchema. Every state change shows one of four panels
 * (loading, content, error, login-required) and hides the other three. The reload buttons and an
 * EventBus message rerun the same loader, and tapping a related document opens it in
 * DocDetailActivity.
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
import com.torberel.luatvietnam.objects.DocRelateDiagramData;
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

/**
 * Acts as the click listener for its own buttons and as the adapter's handler for taps on
 * related-document rows.
 */
public class DocSchemaFragment extends Fragment implements View.OnClickListener, DocRelateTypeAdapter.OnClickHandler{

    // the fragment initialization parameters
    private static final String ARG_DOC = "DOC";
    /**
     * Only the document and its id use these constants. The group, type and language ids are
     * stored under literal keys, which onCreate must repeat exactly.
     */
    private static final String ARG_DOC_ID = "DOCID";
    /**
     * All four ids default to 0 when missing from the arguments. docGroupId chooses the loader and
     * is also passed to the adapter and to the next DocDetailActivity.
     */
    private int docId;
    private int docLanguageId;
    private int docGroupId;
    private int docTypeId;

    private DocService docService;
    private Context mContext;

    private Docs mDoc;
    /**
     * The last diagram received. It is set to null when docId is not positive, on a non-2xx
     * response or on a network failure, and bindDocSchema then shows the error panel.
     */
    private DocRelateDiagramData mDocRelateDiagramData;
    /**
     * Rebuilt from mDocRelateDiagramData on each bind that has relation types, so old groups are
     * never merged with new ones.
     */
    private List<DocRelateTypeGroup> lDocRelateTypeGroup;

    private DocRelateTypeAdapter mDocRelateTypeAdapter;

    LinearLayoutManager layoutManager;

    /**
     * The four state panels that the loaders and bindDocSchema switch between.
     */
    RelativeLayout layoutLoading, layoutError, layoutLoginRequire;
    LinearLayout layoutContainer, layoutNghiDinh, layoutVanBanDangXem;
    RecyclerView rvSchema;
    Button btnReload, btnLogin, btnLoginRequireReload;

    TextView tvVanBanDangXem,tvLoginRequire;

    String TAG = "DocValidityFragment";

    int  CustomerId = 0;
    String Roles = "";
    SessionHelper sessionHelper;

    /**
     * The doc is stored in the arguments as JSON beside the four ids, so both survive fragment
     * recreation.
     */
    public static DocSchemaFragment newInstance(Docs doc, int docId, int docGroupId, int docTypeId, int docLanguageId) {
        DocSchemaFragment fragment = new DocSchemaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DOC, new Gson().toJson(doc));
        args.putInt(ARG_DOC_ID, docId);
        // These keys must match the getInt calls in onCreate, or the ids silently read back as 0.
        args.putInt("DOCGROUPID", docGroupId);
        args.putInt("DOCTYPEID", docTypeId);
        args.putInt("DOCLANGUAGEID", docLanguageId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DocSchemaFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts as an empty Docs so the field is non-null when there are no arguments or the
        // stored JSON string is empty.
        mDoc = new Docs();
        if (getArguments() != null) {
            String docJson = getArguments().getString(ARG_DOC, "");
            if(docJson.length() > 0){
                // TypeToken supplies the Docs type that Gson needs to rebuild the object from the
                // JSON written by newInstance.
                Type type = new TypeToken<Docs>() {}.getType();
                mDoc = new Gson().fromJson(docJson, type);
            }
            // A missing id becomes 0. With docId 0, every loader goes straight to the error panel
            // without making a request.
            docId = getArguments().getInt(ARG_DOC_ID, 0);
            docGroupId = getArguments().getInt("DOCGROUPID", 0);
            docTypeId =  getArguments().getInt("DOCTYPEID", 0);
            docLanguageId =  getArguments().getInt("DOCLANGUAGEID", 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for resources, SessionHelper, the API service and the intents used throughout the
        // fragment.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.docdetail_fragment_schema, container, false);
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_luocdo));

        // The session helper and the views must exist before a loader runs, because each loader
        // reads the session and sets panel visibility right away.
        sessionHelper = new SessionHelper(mContext);
        initComponents(rootView);

        // The same three-way choice appears in onMessageEvent and onClick: group 5 uses the VBHN
        // endpoint, group 3 uses TCVN, and any other value uses the default endpoint.
        if (docGroupId == 5){
            loadDocEffectsVBHN();
        }else if (docGroupId == 3){
            loadDocEffectsTCVN();
        }else{
            loadDocEffects();
        }

        // EventBus throws if an already registered subscriber registers again, so a leftover
        // registration from an earlier view is removed first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Undoes the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent event) {
        // Only events with MessageTypeId 8 trigger a reload; all others are ignored.
        // ThreadMode.MAIN delivers the event on the main thread, so the loaders can touch views.
        if(event.MessageTypeId == 8)
            if (docGroupId == 5){
                loadDocEffectsVBHN();
            }else if (docGroupId == 3){
                loadDocEffectsTCVN();
            }else{
                loadDocEffects();
            }
    }

    /**
     * Looks up every view the loaders and bindDocSchema use, and routes the three buttons to
     * onClick. The list scrolls vertically.
     */
    private void initComponents(View rootView) {

        layoutVanBanDangXem = rootView.findViewById(R.id.layoutVanBanDangXem);
        layoutContainer = rootView.findViewById(R.id.layoutContainer);
        layoutNghiDinh = rootView.findViewById(R.id.layoutNghiDinh);
        layoutLoading = rootView.findViewById(R.id.layoutLoading);
        layoutError = rootView.findViewById(R.id.layoutError);
        btnReload = rootView.findViewById(R.id.btnReload);
        tvVanBanDangXem = rootView.findViewById(R.id.tvVanBanDangXem);
        rvSchema = rootView.findViewById(R.id.rvSchema);

        btnReload.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSchema.setLayoutManager(layoutManager);

        layoutLoginRequire = rootView.findViewById(R.id.layoutLoginRequire);
        tvLoginRequire = rootView.findViewById(R.id.tvLoginRequire);
        btnLogin = rootView.findViewById(R.id.btnLogin);
        btnLoginRequireReload = rootView.findViewById(R.id.btnLoginRequireReload);


        btnLogin.setOnClickListener(this);
        btnLoginRequireReload.setOnClickListener(this);
    }

    /**
     * Fills the list from mDocRelateDiagramData. A null diagram, a null document or a document id
     * of 0 or less shows only the error panel.
     */
    private void bindDocSchema(){
        if (mDocRelateDiagramData == null || mDocRelateDiagramData.getDoc() == null || mDocRelateDiagramData.getDoc().getDocId() <= 0 ){
            layoutLoading.setVisibility(View.GONE);
            layoutNghiDinh.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);
            layoutLoginRequire.setVisibility(View.GONE);
            return;
        }

        // Sets the header to the name of the document the diagram belongs to.
        tvVanBanDangXem.setText(mDocRelateDiagramData.getDoc().getDocName());

        // When the diagram has no relation types, no new adapter is set. The recycler keeps any
        // adapter it already had, and the content panel is still shown.
        if (mDocRelateDiagramData.getDocRelateTypeList() != null && mDocRelateDiagramData.getDocRelateTypeList().size() > 0){
            lDocRelateTypeGroup = new ArrayList<>();
            for (int i = 0; i < mDocRelateDiagramData.getDocRelateTypeList().size(); i++){
                DocRelateType docRelateType = mDocRelateDiagramData.getDocRelateTypeList().get(i);

                List<DocRelate> lDocRelate = docRelateType.getDocRelateList();
                // A null or empty relation list becomes a new empty list, so every group handed to
                // the adapter has a non-null list.
                if (lDocRelate == null || lDocRelate.size() == 0){
                    lDocRelate = new ArrayList<>();
                }
                DocRelateTypeGroup rs = new DocRelateTypeGroup(docRelateType.getRelateTypeName(), lDocRelate);
                lDocRelateTypeGroup.add(rs);
            }
            mDocRelateTypeAdapter = new DocRelateTypeAdapter(lDocRelateTypeGroup, this, this.docGroupId);
            rvSchema.setAdapter(mDocRelateTypeAdapter);

            // For groups other than 5, only the first group that has items is expanded. For
            // example, item counts [0, 2, 5] expand index 1 only.
            if (docGroupId != 5){
                mDocRelateTypeAdapter = new DocRelateTypeAdapter(lDocRelateTypeGroup, this, this.docGroupId);
                rvSchema.setAdapter(mDocRelateTypeAdapter);

                //expand the first group that has items
                for (int i = 0; i < mDocRelateTypeAdapter.getGroups().size(); i++) {

                    // Groups come from the adapter, so the index matches the adapter's own group
                    // order.
                    if (mDocRelateTypeAdapter.getGroups().get(i).getItemCount() > 0){
                        expandGroup(i);
                        break;
                    }
                }
            }else{//van ban hop nhat: current document as its own group
                // Hides the header and adds a group that holds only the current document, with its
                // id and name, under a fixed title. The new group becomes the last one.
                layoutVanBanDangXem.setVisibility(View.GONE);
                List<DocRelate> lDocrelate1 = new ArrayList<>();
                DocRelate docRelate1 = new DocRelate();
                docRelate1.setDocId(mDocRelateDiagramData.getDoc().getDocId());
                docRelate1.setDocName(mDocRelateDiagramData.getDoc().getDocName());

                lDocrelate1.add(docRelate1);

                DocRelateTypeGroup rs = new DocRelateTypeGroup("V\u0103n b\u1ea3n h\u1ee3p nh\u1ea5t", lDocrelate1);
                lDocRelateTypeGroup.add(rs);

                mDocRelateTypeAdapter = new DocRelateTypeAdapter(lDocRelateTypeGroup, this, this.docGroupId);
                rvSchema.setAdapter(mDocRelateTypeAdapter);

                //expand all groups, starting from the last one
                int i = mDocRelateTypeAdapter.getGroups().size() - 1;
                // Expands every group, from last to first. With 3 relation types there are 4
                // groups, so indices 3, 2, 1 and 0 are expanded.
                while (i >= 0){
                    expandGroup(i);
                    i--;
                }
            }

            // Refreshes the recycler after the groups were expanded.
            mDocRelateTypeAdapter.notifyDataSetChanged();
        }

        // Content is aligned to the top, whereas each loader centres the container while it shows
        // loading or login panels.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.gravity =  Gravity.TOP  ;
        layoutContainer.setLayoutParams(param);

        layoutLoading.setVisibility(View.GONE);
        layoutNghiDinh.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        layoutLoginRequire.setVisibility(View.GONE);
    }



    /**
     * Toggles only a collapsed group, so repeated calls are harmless. It needs
     * mDocRelateTypeAdapter, which bindDocSchema creates.
     */
    public void expandGroup(int groupIndex) {
        if (mDocRelateTypeAdapter.isGroupExpanded(groupIndex)) {
            return;
        }
        mDocRelateTypeAdapter.toggleGroup(groupIndex);
    }

    /**
     * The mirror of expandGroup: it toggles only a group that is currently expanded.
     */
    public void collpaseGroup(int groupIndex) {
        if (!mDocRelateTypeAdapter.isGroupExpanded(groupIndex)) {
            return;
        }
        mDocRelateTypeAdapter.toggleGroup(groupIndex);
    }

    /**
     * Uses the default endpoint. Steps: reject a docId that is not positive, centre the container,
     * check login, check role, show loading, then request. The result always ends in
     * bindDocSchema.
     */
    private void loadDocEffects(){
        try{
            // No request is made. bindDocSchema sees null and shows the error panel.
            if (docId <= 0){
                mDocRelateDiagramData = null;
                bindDocSchema();
                return;
            }

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.gravity =  Gravity.CENTER  ;
            layoutContainer.setLayoutParams(param);


            //check login
            if (!sessionHelper.checkLogedIn("LUOCDO") ) {
                //show login layout
                layoutLoading.setVisibility(View.GONE);
                // Not logged in for the "LUOCDO" key: the login-required panel is shown with the
                // login prompt, and no request is made.
                layoutNghiDinh.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.VISIBLE);
                tvLoginRequire.setText(getString(R.string.docdetail_login_require));
                btnLogin.setText(getString(R.string.docdetail_login));
                return;
            }

            //check role required
            if (!sessionHelper.checkRoleForScreen("LUOCDO") ) {
                //show require role layout
                layoutLoading.setVisibility(View.GONE);
                // Logged in but without the role for this screen: the same panel is reused with
                // the role texts. btnLogin still opens LoginActivity through onClick.
                layoutNghiDinh.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.VISIBLE);
                tvLoginRequire.setText(getString(R.string.luocdo_require_role_login));
                btnLogin.setText(getString(R.string.regist_role));
                return;
            }


            // Shows the loading panel until a callback calls bindDocSchema.
            layoutLoading.setVisibility(View.VISIBLE);
            layoutNghiDinh.setVisibility(View.GONE);
            layoutError.setVisibility(View.GONE);
            layoutLoginRequire.setVisibility(View.GONE);

            layoutLoginRequire.setVisibility(View.GONE);

            //load data from WS
            docService = APIService.getDocService(mContext);
            // The call runs asynchronously. On Android, Retrofit delivers the callbacks on the
            // main thread, so bindDocSchema can update views directly.
            Call<ResponseObj<DocRelateDiagramData>> call = docService.GetDocRelateDiagram(docId);
            call.enqueue(new Callback<ResponseObj<DocRelateDiagramData>>() {
                @Override
                public void onResponse(Call<ResponseObj<DocRelateDiagramData>> call, Response<ResponseObj<DocRelateDiagramData>> response) {
                    // Only a 2xx response uses the body's data. A null data value still reaches
                    // bindDocSchema and shows the error panel.
                    if (response.isSuccessful()) {
                        ResponseObj<DocRelateDiagramData> responseObj = response.body();
                        mDocRelateDiagramData = responseObj.getData();
                        bindDocSchema();
                    } else {
                        // A non-2xx response is treated like no data, so the error panel with its
                        // reload button is shown.
                        mDocRelateDiagramData = null;
                        bindDocSchema();
                    }
                }

                @Override
                public void onFailure(Call<ResponseObj<DocRelateDiagramData>> call, Throwable ex) {
                    // A network or conversion failure also ends on the error panel.
                    mDocRelateDiagramData = null;
                    bindDocSchema();
                }
            });
        }
        catch (Exception ex){
            // Catches only exceptions raised while setting up the request, and logs them.
            // Exceptions in the callbacks run later and are not caught here.
            ex.printStackTrace();
            Log.e("loadDocContent", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Same steps as loadDocEffects, but requests the diagram from GetDocRelateDiagramVBHN.
     * onCreateView, onMessageEvent and onClick pick it when docGroupId is 5.
     */
    private void loadDocEffectsVBHN(){
        try{
            if (docId <= 0){
                mDocRelateDiagramData = null;
                bindDocSchema();
                return;
            }

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.gravity =  Gravity.CENTER  ;
            layoutContainer.setLayoutParams(param);

            //check login
            if (!sessionHelper.checkLogedIn("LUOCDO") ) {
                //show login layout
                layoutLoading.setVisibility(View.GONE);
                layoutNghiDinh.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.VISIBLE);
                tvLoginRequire.setText(getString(R.string.docdetail_login_require));
                btnLogin.setText(getString(R.string.docdetail_login));
                return;
            }

            //check role required
            if (!sessionHelper.checkRoleForScreen("LUOCDO") ) {
                //show require role layout
                layoutLoading.setVisibility(View.GONE);
                layoutNghiDinh.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.VISIBLE);
                tvLoginRequire.setText(getString(R.string.luocdo_require_role_login));
                btnLogin.setText(getString(R.string.regist_role));
                return;
            }

            layoutLoading.setVisibility(View.VISIBLE);
            layoutNghiDinh.setVisibility(View.GONE);
            layoutError.setVisibility(View.GONE);
            layoutLoginRequire.setVisibility(View.GONE);

            //load data from WS
            docService = APIService.getDocService(mContext);
            // Only this endpoint differs from loadDocEffects. The response is handled the same
            // way.
            Call<ResponseObj<DocRelateDiagramData>> call = docService.GetDocRelateDiagramVBHN(docId);
            call.enqueue(new Callback<ResponseObj<DocRelateDiagramData>>() {
                @Override
                public void onResponse(Call<ResponseObj<DocRelateDiagramData>> call, Response<ResponseObj<DocRelateDiagramData>> response) {
                    if (response.isSuccessful()) {
                        ResponseObj<DocRelateDiagramData> responseObj = response.body();
                        mDocRelateDiagramData = responseObj.getData();
                        bindDocSchema();
                    } else {
                        mDocRelateDiagramData = null;
                        bindDocSchema();
                    }
                }

                @Override
                public void onFailure(Call<ResponseObj<DocRelateDiagramData>> call, Throwable ex) {
                    mDocRelateDiagramData = null;
                    bindDocSchema();
                }
            });
        }
        catch (Exception ex){
            ex.printStackTrace();
            Log.e("loadDocContent", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Same steps as loadDocEffects, but requests the diagram from GetDocRelateDiagramTCVN. It is
     * picked when docGroupId is 3.
     */
    private void loadDocEffectsTCVN(){
        try{
            if (docId <= 0){
                mDocRelateDiagramData = null;
                bindDocSchema();
                return;
            }

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.gravity =  Gravity.CENTER  ;
            layoutContainer.setLayoutParams(param);

            //check login
            if (!sessionHelper.checkLogedIn("LUOCDO") ) {
                //show login layout
                layoutLoading.setVisibility(View.GONE);
                layoutNghiDinh.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.VISIBLE);
                tvLoginRequire.setText(getString(R.string.docdetail_login_require));
                btnLogin.setText(getString(R.string.docdetail_login));
                return;
            }

            //check role required
            if (!sessionHelper.checkRoleForScreen("LUOCDO") ) {
                //show require role layout
                layoutLoading.setVisibility(View.GONE);
                layoutNghiDinh.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.VISIBLE);
                tvLoginRequire.setText(getString(R.string.luocdo_require_role_login));
                btnLogin.setText(getString(R.string.regist_role));
                return;
            }

            layoutLoading.setVisibility(View.VISIBLE);
            layoutNghiDinh.setVisibility(View.GONE);
            layoutError.setVisibility(View.GONE);
            layoutLoginRequire.setVisibility(View.GONE);

            //load data from WS
            docService = APIService.getDocService(mContext);
            // Only this endpoint differs from loadDocEffects. The response is handled the same
            // way.
            Call<ResponseObj<DocRelateDiagramData>> call = docService.GetDocRelateDiagramTCVN(docId);
            call.enqueue(new Callback<ResponseObj<DocRelateDiagramData>>() {
                @Override
                public void onResponse(Call<ResponseObj<DocRelateDiagramData>> call, Response<ResponseObj<DocRelateDiagramData>> response) {
                    if (response.isSuccessful()) {
                        ResponseObj<DocRelateDiagramData> responseObj = response.body();
                        mDocRelateDiagramData = responseObj.getData();
                        bindDocSchema();
                    } else {
                        mDocRelateDiagramData = null;
                        bindDocSchema();
                    }
                }

                @Override
                public void onFailure(Call<ResponseObj<DocRelateDiagramData>> call, Throwable ex) {
                    mDocRelateDiagramData = null;
                    bindDocSchema();
                }
            });
        }
        catch (Exception ex){
            ex.printStackTrace();
            Log.e("loadDocContent", String.valueOf(ex.getMessage()));
        }
    }

    @Override
    public void onClick(View view) {
        // btnLogin opens LoginActivity for both the login case and the role case. Both reload
        // buttons rerun the loader chosen by docGroupId.
        switch (view.getId()){
            case R.id.btnLogin:
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;

            // The reload buttons on the login-required panel and on the error panel share one
            // path, so either can retry after the user logs in.
            case R.id.btnLoginRequireReload:
            case R.id.btnReload:
                if (docGroupId == 5){
                    loadDocEffectsVBHN();
                }else if (docGroupId == 3){
                    loadDocEffectsTCVN();
                }else{
                    loadDocEffects();
                }
                break;
        }
    }

    @Override
    public void onClickSchemaDoc(DocRelate docrelate) {
        Intent intent = new Intent(mContext, DocDetailActivity.class);
        Bundle args = new Bundle();
        // Only the id and name come from the tapped document. The type, group and language ids are
        // this fragment's own, not the related document's.
        args.putInt("DOCID", docrelate.getDocId());
        args.putString("DOCNAME", docrelate.getDocName());
        args.putInt("DOCTYPEID", docTypeId);
        args.putInt("DOCGROUPID", docGroupId);
        args.putInt("DOCLANGUAGEID", docLanguageId);
        intent.putExtras(args);
        startActivity(intent);
    }
}
