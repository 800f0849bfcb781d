/*
 * Shows a popup with one guidance note for a legal document, and how much of it a user sees
 * depends on their session. onCreate reads the intent extras and then wires up the views and the
 * session helper. onStart then calls bindData, which needs both of those to exist already. A guest
 * or an under-privileged user sees only the first item of the note, plus a prompt that leads to
 * the login screen. A fully entitled user sees the whole note and can tap it to open the detail
 * screen, which receives the same document extras.
 */
package com.torberel.luatvietnam.activities.docdetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.adapters.docdetail.HuongDanAdapter;
import com.torberel.luatvietnam.objects.docdetail.exts.HuongDanItem;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

public class HuongDanPopupActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Declared but not assigned or read anywhere in this activity.
     */
    HuongDanAdapter mHuongDanAdapter;
    List<HuongDanItem> l_HuongDanItems = new ArrayList<>();

    ImageView imgClose;
    TextView tvContent, tvChuThich, login_message, tvlogin, tvGioi;
    RelativeLayout close_layout;
    String data_title = "", data_href = "", href = "";
    private int boXung, docId, docLanguageId, docGroupId, docTypeId;
    SessionHelper sessionHelper;
    LinearLayout login_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huong_dan_popup);

        // Resizes the window to full width and content height, so the layout shows as a panel
        // rather than a full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        // Extras must be read before bindData runs in onStart. If the intent has no extras, the
        // strings stay "" and the ints stay 0.
        getParamValue();
        initComponents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_lawdocs_noidungmix_huongdan_popup));
    }

    protected void initComponents(){
        imgClose    = findViewById(R.id.imgClose);
        tvContent   = findViewById(R.id.tvContent);
        close_layout = findViewById(R.id.close_layout);
        tvChuThich  = findViewById(R.id.tvChuThich);
        login_message  = findViewById(R.id.login_message);
        tvlogin  = findViewById(R.id.tvlogin);
        tvGioi  = findViewById(R.id.tvGioi);
        login_layout = findViewById(R.id.login_layout);

        close_layout.setOnClickListener(this);
        tvlogin.setOnClickListener(this);
        tvGioi.setOnClickListener(this);
        // bindData relies on this helper being created here, because onStart always runs after
        // onCreate.
        sessionHelper = new SessionHelper(this);
    }

    protected void getParamValue(){
        Bundle data = getIntent().getExtras();
        if (data != null) {
            data_title = data.getString("data_title");
            data_href = data.getString("data_href");
            href = data.getString("href");

            // Bundle.getInt returns 0 for a missing key, so boXung defaults to "not supplemental"
            // and the IDs default to 0.
            boXung = data.getInt("boXung");
            docId = data.getInt("docId");
            docLanguageId = data.getInt("docLanguageId");
            docGroupId = data.getInt("docGroupId");
            docTypeId = data.getInt("docTypeId");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindData();
    }

    /**
     * Reruns on every onStart, including when the activity returns to the foreground.
     */
    protected void bindData(){
        String content;
        // Existing hyphens are stripped first so that the only "-" left afterwards are the bullet
        // markers added for each line break. For example, "A-B<br/>C" becomes "AB", then "AB\n\n-
        // C".
        data_title = data_title.replace("-", "");
        data_title = data_title.replace("<br/>", "\n\n- ");
        data_title = data_title.replace("<br>","\n\n- ");
        data_title = data_title.replace("<br />", "\n\n- ");
        data_title = data_title.replace("<br >", "\n\n- ");
        // The tag strip runs after the <br> variants have become newlines, so the line structure
        // survives it.
        data_title = StringHelper.removeHTMLTags(data_title);

        // Not logged in: only the text before the first bullet is kept. For example, "AB\n\n- C"
        // gives "AB". tvGioi is offered as a second way to reach login.
        if(!sessionHelper.checkLogedIn("HUONGDAN")) {
            content = data_title.split("-")[0].trim();
            login_layout.setVisibility(View.VISIBLE);
            tvGioi.setVisibility(View.VISIBLE);
            tvlogin.setText("ĐĂNG NHẬP");
            tvChuThich.setVisibility(View.GONE);
            if(Build.VERSION.SDK_INT >= 24){
                // FROM_HTML_MODE_COMPACT needs API 24. Older devices use the deprecated
                // single-argument fromHtml.
                login_message.setText(Html.fromHtml("Quý khách vui lòng <b>đăng nhập</b> tài khoản quyền <b>Tiêu chuẩn</b> hoặc <b>Nâng cao</b> để xem chi tiết.", Html.FROM_HTML_MODE_COMPACT));
            } else{
                login_message.setText(Html.fromHtml("Quý khách vui lòng <b>đăng nhập</b> tài khoản quyền <b>Tiêu chuẩn</b> hoặc <b>Nâng cao</b> để xem chi tiết."));
            }
        } else {
            // Logged in but without the role for this screen: same truncation as a guest, with an
            // upgrade prompt instead. The button still opens LoginActivity.
            if (!sessionHelper.checkRoleForScreen("HUONGDAN")){
                content = data_title.split("-")[0].trim();
                login_layout.setVisibility(View.VISIBLE);
                tvChuThich.setVisibility(View.GONE);
                tvGioi.setVisibility(View.GONE);
                tvlogin.setText("NÂNG CẤP TÀI KHOẢN");
                if(Build.VERSION.SDK_INT >= 24){
                    login_message.setText(Html.fromHtml("Tài khoản của Quý khách chưa đủ quyền xem chỉ dẫn thay đổi. Quý khách vui lòng nâng cấp tài khoản gói <b>Tiêu chuẩn</b> hoặc <b>Nâng cao</b> để xem chi tiết.", Html.FROM_HTML_MODE_COMPACT));
                } else{
                    login_message.setText(Html.fromHtml("Tài khoản của Quý khách chưa đủ quyền xem chỉ dẫn thay đổi. Quý khách vui lòng nâng cấp tài khoản gói <b>Tiêu chuẩn</b> hoặc <b>Nâng cao</b> để xem chi tiết."));
                }
            }else {
                content = data_title;
                // The content only becomes tappable in this branch, so only entitled users can
                // reach ChiTietHuongDanActivity.
                tvContent.setOnClickListener(this);
                tvChuThich.setVisibility(View.VISIBLE);
                login_layout.setVisibility(View.GONE);
            }
        }
        // A bullet is added in every branch, so even the truncated text reads as a list item. For
        // example, "AB" becomes "- AB".
        content = "- " + content;
        tvContent.setText(content);
        // A positive boXung marks the note as supplemental and switches it to the boXungColor
        // colour.
        if(boXung > 0)
            tvContent.setTextColor(getResources().getColor(R.color.boXungColor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_layout:
                finish();
                break;
            case R.id.tvContent:
                Intent chiTietHuongDan = new Intent(HuongDanPopupActivity.this, ChiTietHuongDanActivity.class);

                Bundle b = new Bundle();
                // Forwards data_title as already cleaned by bindData, not the raw extra this
                // activity received.
                b.putString("data_title", data_title);
                b.putString("data_href", data_href);
                b.putString("href", href);

                b.putInt("docId", docId);
                b.putInt("docGroupId", docGroupId);
                b.putInt("docTypeId", docTypeId);
                b.putInt("docLanguageId", docLanguageId);
                b.putInt("boXung", boXung);

                chiTietHuongDan.putExtras(b);

                startActivity(chiTietHuongDan);
                // Closes the popup so Back from the detail screen does not return to it.
                finish();
                break;
            case R.id.tvlogin:
            // Both the login button and tvGioi lead to the login screen.
            case R.id.tvGioi:
                Intent login = new Intent(HuongDanPopupActivity.this, LoginActivity.class);
                startActivity(login);
                break;
            default:
                break;
        }
    }

}
