/*
 * Shows the properties of one document inside a fragment. The arguments carry the document id,
 * group, type and language ids plus a JSON copy of the doc, and onCreateView starts a fresh load
 * through DocService. loadDocProperty first checks login and the THUOCTINH role through
 * SessionHelper and shows a login panel when either check fails; otherwise it shows the loading
 * panel and enqueues GetDocProperty, whose callback stores the result in mDoc and calls
 * bindDocProperty. bindDocProperty chooses between the error panel, bindDuThao for group 10 and
 * bindNghiDinh for every other group. Registration on the default EventBus, an event of type 8 and
 * both reload buttons all lead back to loadDocProperty.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.docdetail.exts.EBMessageEvent;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocPropertiesFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_DOC = "DOC";
    private static final String ARG_DOC_ID = "DOCID";

    Button btnLoginRequireReload, btnLogin, btnReload;
    RelativeLayout layoutError, layoutLoading, layoutLoginRequire;
    TextView tvCoQuanBanHanh, tvSoHieu, tvLoaiVanBan, tvNgayBanHanh, tvApDung, tvLinhVuc, tvSoCongBao, tvNgayDangCongBao, tvNguoiKy;
    LinearLayout layoutNghiDinh, layoutDuThao, layoutContainer, layoutTomTat;
    TextView tvNgayHetHieuLuc, tvTinhTrangHieuLuc, tvNDCoQuanSoanThao, tvNDLoaiDuThao, tvNDTrangThai,tvCoQuanBanHanhName, tvLoginRequire;
    WebView wvTomTatVB, wvNDPhamViDieuChinh;
    TextView tvNghiDinh, tvTenDuThao, tvNDLinhVuc,tvNgayBanHanhName;

    SessionHelper sessionHelper;
    /**
     * docId decides whether a request is made: a value of 0 or less skips the API and binds
     * whatever mDoc came from the arguments, while docGroupId picks the screen name, the layout
     * and the captions.
     */
    private int docId, docTypeId, docGroupId, docLanguageId;
    private String TAG = "DocPropertiesFragment";
    /**
     * Replaced by the API result on each successful response, so it may become null if the body
     * carries no data; bindDocProperty treats null and non-positive ids alike.
     */
    private Docs mDoc = new Docs();
    private DocService docService;
    /**
     * Kept so onDetach can cancel the request; each reload overwrites it, so only the latest call
     * is cancelled.
     */
    private Call<ResponseObj<Docs>> propertyCall;
    /**
     * Set in onAttach and read by onCreateView, SessionHelper, APIService and the login intent, so
     * it relies on onAttach running before the view is built, as the fragment lifecycle orders it.
     */
    private Context mContext;
    int CustomerId = 0;
    String Roles = "";

    /**
     * The ids and the doc as JSON are written to the arguments. onCreate rebuilds mDoc from them and
     * defaults any missing id to 0.
     */
    public static DocPropertiesFragment newInstance(Docs doc, int docId, int docGroupId, int docTypeId, int docLanguageId) {
        DocPropertiesFragment fragment = new DocPropertiesFragment();
        Bundle args = new Bundle();
        // Gson turns the doc into a string so the whole object fits in the Bundle; onCreate
        // reverses it with the same library.
        args.putString(ARG_DOC, new Gson().toJson(doc));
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
        // Reset first so a missing or empty ARG_DOC leaves an empty Docs rather than a stale one;
        // bindDocProperty then shows the error panel unless the API supplies data.
        mDoc = new Docs();
        if (getArguments() != null) {
            String strDoc = getArguments().getString(ARG_DOC, "");
            if (strDoc.length() > 0) {
                // The TypeToken subclass yields the Type that Gson needs to build a Docs from the
                // string.
                Type typeDoc = new TypeToken<Docs>() {
                }.getType();
                mDoc = new Gson().fromJson(strDoc, typeDoc);
            }
            // A missing id reads as 0, which later makes loadDocProperty bind the argument doc
            // without calling the API.
            this.docId = getArguments().getInt(ARG_DOC_ID, 0);
            this.docGroupId = getArguments().getInt("DOCGROUPID", 0);
            this.docTypeId = getArguments().getInt("DOCTYPEID", 0);
            this.docLanguageId = getArguments().getInt("DOCLANGUAGEID", 0);


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.docdetail_fragment_properties, container, false);

        // Group 1 reports one screen name to UIViewHelper and every other group reports the other.
        if (docGroupId == 1) {
            UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_tomtat));
        } else {
            UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_thuoctinh));
        }

        // Must exist before loadDocProperty, whose login and role checks, and the HIEULUC checks
        // in both bind methods, all call it.
        sessionHelper = new SessionHelper(mContext);
        // Has to run before loadDocProperty because the load and bind methods use the view fields
        // without null checks.
        initComponents(rootView);

        loadDocProperty();

        //Register EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // EventBus refuses to register the same subscriber twice, so a registration left from
            // an earlier view of this fragment is dropped before registering again.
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
        // The pending request and the subscriber are released when the fragment leaves its host,
        // so answers and events no longer reach a fragment whose views may be gone.
        if (propertyCall != null) {
            propertyCall.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    // Reload the properties when the follow status changes
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent event) {
        // Every other message type is ignored; the MAIN thread mode lets loadDocProperty change
        // views directly.
        if (event.MessageTypeId == 8) {
            loadDocProperty();
        }
    }


    /**
     * Looks up every view that the load and bind methods touch; all three buttons share this
     * fragment as listener and are told apart by id in onClick.
     */
    private void initComponents(View view) {
        layoutContainer = view.findViewById(R.id.layoutContainer);
        layoutLoading = view.findViewById(R.id.layoutLoading);
        layoutError = view.findViewById(R.id.layoutError);
        //Bind fields Nghị định
        layoutNghiDinh = view.findViewById(R.id.layoutNghiDinh);
        tvCoQuanBanHanh = view.findViewById(R.id.tvCoQuanBanHanh);
        tvSoHieu = view.findViewById(R.id.tvSoHieu);
        tvLoaiVanBan = view.findViewById(R.id.tvLoaiVanBan);
        tvNgayBanHanh = view.findViewById(R.id.tvNgayBanHanh);
        tvApDung = view.findViewById(R.id.tvApDung);
        tvLinhVuc = view.findViewById(R.id.tvLinhVuc);
        tvSoCongBao = view.findViewById(R.id.tvSoCongBao);
        tvNgayDangCongBao = view.findViewById(R.id.tvNgayDangCongBao);
        tvNguoiKy = view.findViewById(R.id.tvNguoiKy);
        tvNgayHetHieuLuc = view.findViewById(R.id.tvNgayHetHieuLuc);
        tvTinhTrangHieuLuc = view.findViewById(R.id.tvTinhTrangHieuLuc);
        layoutTomTat = view.findViewById(R.id.layoutTomTat);
        wvTomTatVB = view.findViewById(R.id.wvTomTatVB);
        tvNgayBanHanhName = view.findViewById(R.id.tvNgayBanHanhName);
        tvCoQuanBanHanhName = view.findViewById(R.id.tvCoQuanBanHanhName);
        //End nghị định


        //Bind fields dự thảo
        tvNghiDinh = view.findViewById(R.id.tvNghiDinh);
        layoutDuThao = view.findViewById(R.id.layoutDuThao);
        tvTenDuThao = view.findViewById(R.id.tvTenDuThao);
        tvNDLinhVuc = view.findViewById(R.id.tvNDLinhVuc);
        tvNDCoQuanSoanThao = view.findViewById(R.id.tvNDCoQuanSoanThao);
        tvNDLoaiDuThao = view.findViewById(R.id.tvNDLoaiDuThao);
        tvNDTrangThai = view.findViewById(R.id.tvNDTrangThai);
        wvNDPhamViDieuChinh = view.findViewById(R.id.wvNDPhamViDieuChinh);
        //end dự thảo

        btnReload = view.findViewById(R.id.btnReload);
        btnReload.setOnClickListener(this);

        //UI Đăng nhập khi chưa đủ quyền
        layoutLoginRequire = view.findViewById(R.id.layoutLoginRequire);
        tvLoginRequire = view.findViewById(R.id.tvLoginRequire);
        btnLogin = view.findViewById(R.id.btnLogin);
        btnLoginRequireReload = view.findViewById(R.id.btnLoginRequireReload);
        btnLogin.setOnClickListener(this);
        btnLoginRequireReload.setOnClickListener(this);
    }

    //Bind data of Doc Property
    private void bindDocProperty() {
        //Nếu có dữ liệu
        if (mDoc != null && mDoc.getDocId() > 0) {
            // A doc with a positive id counts as loaded: loading is hidden and the container is
            // pinned to the top so the property list starts there, and the chosen bind method then
            // reveals its own panel.
            layoutLoading.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.TOP;
            layoutContainer.setLayoutParams(lp);
        } else {
            //Nếu network error or maintain => Hiển thị message
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Reached for a null doc or an id of 0 or less, for example a successful response
            // whose data is null; the container is centered and only the error panel, with its
            // reload button, stays visible.
            lp.gravity = Gravity.CENTER;
            layoutContainer.setLayoutParams(lp);
            layoutLoading.setVisibility(View.GONE);
            layoutNghiDinh.setVisibility(View.GONE);
            layoutDuThao.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);
            layoutLoginRequire.setVisibility(View.GONE);
            return;
        }

        // Group 10 gets the bindDuThao layout; groups 1, 5 and any other value get bindNghiDinh.
        if (docGroupId == 10) {
            bindDuThao();
        } else {
            bindNghiDinh();
        }
    }

    private void bindNghiDinh() {
        // Group 5 keeps the same fields but relabels the date and organ captions with two other
        // strings.
        if (docGroupId == 5) {
            tvNgayBanHanhName.setText(getString(R.string.property_ngaykyxacthuc));
            tvCoQuanBanHanhName.setText(getString(R.string.property_coquanhopnhat));
        }
        // The name falls back to blank, while the fields below fall back to R.string.dangcapnhat
        // when empty.
        tvNghiDinh.setText((mDoc.getDocName() != null && mDoc.getDocName() != "") ? mDoc.getDocName() : "");
        layoutNghiDinh.setVisibility(View.VISIBLE);
        tvCoQuanBanHanh.setText((mDoc.getOrganName() != null && mDoc.getOrganName() != "") ? mDoc.getOrganName() : getString(R.string.dangcapnhat));
        tvSoHieu.setText((mDoc.getDocIdentity() != null && mDoc.getDocIdentity() != "") ? mDoc.getDocIdentity() : getString(R.string.dangcapnhat));
        tvLoaiVanBan.setText((mDoc.getDocTypeName() != null && mDoc.getDocTypeName() != "") ? mDoc.getDocTypeName() : getString(R.string.dangcapnhat));
        tvNgayBanHanh.setText(((mDoc.getIssueDateFormat() != null && mDoc.getIssueDateFormat() != "")) ? mDoc.getIssueDateFormat() : getString(R.string.dangcapnhat));
        tvApDung.setText(((mDoc.getEffectDateFormat() != null && mDoc.getEffectDateFormat() != "")) ? mDoc.getEffectDateFormat() : getString(R.string.dangcapnhat));
        tvLinhVuc.setText((mDoc.getFieldName() != null && mDoc.getFieldName() != "") ? mDoc.getFieldName() : getString(R.string.dangcapnhat));
        tvSoCongBao.setText((mDoc.getGazetteNumber() != null && mDoc.getGazetteNumber() != "") ? mDoc.getGazetteNumber() : getString(R.string.dangcapnhat));
        tvNgayDangCongBao.setText((mDoc.getGazetteDateFormat() != null && mDoc.getGazetteDateFormat() != "") ? mDoc.getGazetteDateFormat() : getString(R.string.dangcapnhat));
        tvNguoiKy.setText((mDoc.getSignerName() != null && mDoc.getSignerName() != "") ? mDoc.getSignerName() : getString(R.string.dangcapnhat));

        // Without the HIEULUC role both the expiry date and the status show R.string.dabiet
        // instead of the document's values.
        if (!sessionHelper.checkRoleForScreen("HIEULUC")) {
            tvNgayHetHieuLuc.setText(getString(R.string.dabiet));
            tvTinhTrangHieuLuc.setText(getString(R.string.dabiet));
        } else {
            // A missing expiry date is left blank rather than showing R.string.dangcapnhat.
            tvNgayHetHieuLuc.setText((mDoc.getExpireDateFormat() != null && mDoc.getExpireDateFormat() != "") ? mDoc.getExpireDateFormat() : "");
            tvTinhTrangHieuLuc.setText((mDoc.getEffectStatusName() != null && mDoc.getEffectStatusName() != "") ? mDoc.getEffectStatusName() : getString(R.string.dangcapnhat));
        }

        // The summary panel is shown only for group 1 with a non-empty summary; in every other
        // case layoutTomTat keeps the visibility set in the layout.
        if (docGroupId == 1 && mDoc.getDocSummary() != null && mDoc.getDocSummary().length() > 0) {
            layoutTomTat.setVisibility(View.VISIBLE);
            wvTomTatVB.getSettings().setJavaScriptEnabled(true);
            wvTomTatVB.setVerticalScrollBarEnabled(false);
            wvTomTatVB.setHorizontalScrollBarEnabled(false);



            // The stylesheet fixes the body font, line height and colors, stretches tables to full
            // width and gives paragraphs uniform padding with no indent.
            String css = "<!DOCTYPE html><html><head> <style type='text/css'>" +
                    "body{margin:0px; padding:0px; font-size:16px !important; background-color:#F5F5F6; line-height:26px; color:#222222;}" +
                    "table{" +
                    "width: 100% !important;" +
                    "}" +
                    "p{" +
                    "padding: 8px 0; " +
                    "color: #333!important; " +
                    "text-indent: 0!important; " +
                    "margin: 0;" +
                    "}" +
                    "</style></head><body>";
            // Renaming inline declarations makes the WebView ignore them as unknown properties, so
            // the stylesheet wins: style="font-size:10px;color:red" becomes
            // style="fontSize:10px;colorIgnorered", and background-color is neutralised the same
            // way, leaving 16px text in #333.
            css = css + mDoc.getDocSummary().replace("font-size", "fontSize").replace("color:", "colorIgnore") + "</body></html>";
            // The HTML is passed as a string with UTF-8 encoding and an empty base URL.
            wvTomTatVB.loadDataWithBaseURL("", css, "text/html", "UTF-8", "");

        }
    }

    /**
     * Shows only the layoutDuThao panel; layoutNghiDinh stays hidden as loadDocProperty left it.
     */
    private void bindDuThao() {
        layoutDuThao.setVisibility(View.VISIBLE);
        tvTenDuThao.setText((mDoc.getDocName() != null && mDoc.getDocName() != "") ? mDoc.getDocName() : "");
        tvNDLinhVuc.setText((mDoc.getFieldName() != null && mDoc.getFieldName() != "") ? mDoc.getFieldName() : getString(R.string.dangcapnhat));
        tvNDCoQuanSoanThao.setText((mDoc.getOrganName() != null && mDoc.getOrganName() != "") ? mDoc.getOrganName() : getString(R.string.dangcapnhat));
        tvNDLoaiDuThao.setText((mDoc.getDocTypeName() != null && mDoc.getDocTypeName() != "") ? mDoc.getDocTypeName() : getString(R.string.dangcapnhat));
        // The status, like its counterpart in bindNghiDinh, is replaced by R.string.dabiet when
        // the HIEULUC role is missing.
        if (!sessionHelper.checkRoleForScreen("HIEULUC"))
            tvNDTrangThai.setText(getString(R.string.dabiet));
        else
            tvNDTrangThai.setText((mDoc.getEffectStatusName() != null && mDoc.getEffectStatusName() != "") ? mDoc.getEffectStatusName() : getString(R.string.dangcapnhat));

        // Unlike bindNghiDinh, there is no group test here and no container to reveal; the WebView
        // is filled whenever a summary is present.
        if (mDoc.getDocSummary() != null && mDoc.getDocSummary() != "") {

            wvNDPhamViDieuChinh.getSettings().setJavaScriptEnabled(true);
            wvNDPhamViDieuChinh.setVerticalScrollBarEnabled(false);
            wvNDPhamViDieuChinh.setHorizontalScrollBarEnabled(false);

            String css = "<!DOCTYPE html><html><head> <style type='text/css'>" +
                    "body{margin:0px; padding:0px; font-size:16px !important; background-color:#F5F5F6; line-height:26px; color:#222222;}" +
                    "table{" +
                    "width: 100% !important;" +
                    "}" +
                    "p{" +
                    "padding: 8px 0; " +
                    "color: #333!important; " +
                    "text-indent: 0!important; " +
                    "margin: 0;" +

                    "}" +
                    "</style></head><body>";
            // Applies the same renaming of inline font-size and color declarations as
            // bindNghiDinh, so the stylesheet above controls the look.
            css = css + mDoc.getDocSummary().replace("font-size", "fontSize").replace("color:", "colorIgnore") + "</body></html>";
            wvNDPhamViDieuChinh.loadDataWithBaseURL("", css, "text/html", "UTF-8", "");

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for resource lookups, SessionHelper, APIService and the login intent.
        mContext = context;
    }

    //Load doc property from API
    private void loadDocProperty() {
        try {
            // Only a positive id triggers the request path; otherwise the doc from the arguments
            // is bound as is.
            if (this.docId > 0) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                // The container is centered while the loading, login or error panel is shown, and
                // bindDocProperty pins it to the top once data arrives.
                layoutContainer.setLayoutParams(lp);

                // When the user is not logged in for THUOCTINH, only the login panel is shown with
                // the login prompt and no request is sent.
                if (!sessionHelper.checkLogedIn("THUOCTINH")) {
                    layoutLoading.setVisibility(View.GONE);
                    layoutNghiDinh.setVisibility(View.GONE);
                    layoutDuThao.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    layoutLoginRequire.setVisibility(View.VISIBLE);
                    tvLoginRequire.setText(getString(R.string.docdetail_login_require));
                    btnLogin.setText(getString(R.string.docdetail_login));
                    return;
                }
                //Nếu chưa đủ quyền thì hiển thị nội dung yêu cầu Đăng nhập tài khoản được cấp quyền
                if (!sessionHelper.checkRoleForScreen("THUOCTINH")) {
                    layoutLoading.setVisibility(View.GONE);
                    layoutNghiDinh.setVisibility(View.GONE);
                    layoutDuThao.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    layoutLoginRequire.setVisibility(View.VISIBLE);
                    // Same panel as the not-logged-in case, with different text; btnLogin still
                    // opens LoginActivity.
                    tvLoginRequire.setText(getString(R.string.thuoctinh_require_role_login));
                    btnLogin.setText(getString(R.string.regist_role));
                    return;
                }


                // Before the request only the loading panel is visible, so a previous error or
                // login panel does not linger.
                layoutLoading.setVisibility(View.VISIBLE);
                layoutNghiDinh.setVisibility(View.GONE);
                layoutDuThao.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.GONE);

                // The service is fetched again on every load, including reloads from buttons and
                // events.
                this.docService = APIService.getDocService(mContext);
                propertyCall = docService.GetDocProperty(this.docId);
                propertyCall.enqueue(new Callback<ResponseObj<Docs>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<Docs>> call, Response<ResponseObj<Docs>> response) {
                        // On a 2xx status mDoc is replaced by the body's data; if that data is
                        // null or has no positive id, bindDocProperty falls to the error panel.
                        if (response.isSuccessful()) {
                            ResponseObj<Docs> rs = response.body();
                            mDoc = rs.getData();
                            bindDocProperty();
                        } else {
                            // A non-2xx status leaves mDoc unchanged: if the argument doc has a
                            // positive id it is shown again, otherwise the error panel appears.
                            bindDocProperty();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<Docs>> call, Throwable t) {
                        // A call cancelled in onDetach ends here and binds nothing, since the
                        // views may already be gone.
                        if (call.isCanceled()) {
                            return;
                        }
                        // A network failure leaves mDoc unchanged and binds it, which shows either
                        // the earlier doc or the error panel.
                        bindDocProperty();
                    }
                });
            } else {
                bindDocProperty();
            }

        } catch (Exception ex) {

            // Any exception is logged and swallowed, leaving the panels as they were set before
            // the throw.
            ex.printStackTrace();
            Log.e("loadDocContent", String.valueOf(ex.getMessage()));
        }
    }

    @Override
    public void onClick(View view) {
        // Both reload buttons rerun the full load, including the login and role checks, while
        // btnLogin opens LoginActivity for either login message.
        switch (view.getId()) {
            case R.id.btnReload:
            case R.id.btnLoginRequireReload:
                loadDocProperty();
                break;
            case R.id.btnLogin:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
        }
    }


}
