/*
 * Shows one referenced or amended document item as styled HTML in a WebView inside a full-width,
 * content-height window, after checking the user's session and screen role. onCreate reads the
 * intent extras, deriving docItemId from the query string of the passed link, then binds the views
 * and calls loadData. loadData either shows a login or upgrade prompt, or asynchronously fetches
 * the item content, which goes to bindData on success and to showError otherwise. onStart also
 * calls loadData, so on first creation the gate and the request run twice, and returning from
 * another screen repeats them.
 */
package com.torberel.luatvietnam.activities.docdetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;
import com.torberel.luatvietnam.utils.WebAppInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chỉ dẫn thay đổi
 * Noi dung tham chieu
 */
public class SuaDoiActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imgClose ;
    WebView wvContent;
    TextView tvlogin, tvGioi, btnReload;
    RelativeLayout close_layout, layoutLoading;

    TextView tvLoadingMessage;
    LinearLayout login_layout;
    TextView login_message;
    ProgressBar pgLoading;

    /**
     * Sent as the second argument of getDocItemContent; it is set to 1 in the constructor and not
     * changed anywhere in this class.
     */
    int viewType; // 1

    /**
     * Link data from the parent screen; data_href falls back to href when empty, and its query
     * string is where docItemId is read from.
     */
    String data_title="", data_href="", href="";

    SessionHelper sessionHelper;

    private int docId;
    private int docLanguageId;
    private int docGroupId;
    private int docTypeId;
    /**
     * docItemId: id noi dung item
     */
    int docItemId;
    /**
     * content html of item
     */
    Docs mDocs;
    private DocService docService;

    /**
     * Sets defaults so that, without extras, the request goes out with docItemId 0 and mDocs is
     * never null before a response arrives.
     */
    public SuaDoiActivity(){
        super();
        data_title = "";
        data_href  = "";
        href       = "";
        docItemId  = 0;
        viewType   = 1; // 1
        mDocs = new Docs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sua_doi);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // initComponents must run before loadData because it creates sessionHelper and looks up
        // every view that loadData touches.
        this.getParamValue();
        this.initComponents();
        this.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not only on creation.
        UIViewHelper.startScreenUserExperior(this.getString(R.string.screenName_a_lawdocs_noidungmix_noidungthamchieu));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs after onCreate's own loadData, a first launch sends the request twice;
        // after returning from LoginActivity it re-checks the session so a fresh login shows the
        // content.
        this.loadData();
    }

    /**
     * Khởi tạo component
     */
    protected void initComponents(){
        imgClose                       = findViewById(R.id.imgClose);
        wvContent                      = findViewById(R.id.wvContent);
        close_layout                   = findViewById(R.id.close_layout);
        layoutLoading                  = findViewById(R.id.layoutLoading);
        login_layout                   = findViewById(R.id.login_layout);
        login_message                  = findViewById(R.id.login_message);
        tvlogin                        = findViewById(R.id.tvlogin);
        tvGioi                         = findViewById(R.id.tvGioi);
        btnReload                      = findViewById(R.id.btnReload);
        tvLoadingMessage               = findViewById(R.id.tvLoadingMessage);
        pgLoading               = findViewById(R.id.pgLoading);

        // All four clickable views route to onClick, which switches on the view id.
        this.close_layout.setOnClickListener(this);
        this.tvlogin.setOnClickListener(this);
        this.tvGioi.setOnClickListener(this);
        this.btnReload.setOnClickListener(this);

        // Used only by loadData for the login and role checks.
        this.sessionHelper = new SessionHelper(this);
    }

    /**
     * Lấy giá trị tham số truyền viết từ Activity Cha
     */
    protected void getParamValue(){
        // With no extras, every field keeps its constructor default and the request uses docItemId
        // 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.data_title      = bundle.getString("data_title");
            this.data_href       = bundle.getString("data_href");
            this.href            = bundle.getString("href");
            this.docId           = bundle.getInt("docId");
            this.docLanguageId   = bundle.getInt("docLanguageId");
            this.docGroupId      = bundle.getInt("docGroupId");
            this.docTypeId       = bundle.getInt("docTypeId");

            // When the data-href attribute was empty, the plain href is used as the link to parse.
            if(data_href.length() <= 0 && href.length() > 0) {
                this.data_href = href;
            }

            // Example: "/doc?DocItemId=123&x=1" splits into query "docitemid=123&x=1" after
            // lowercasing, the params become "docitemid=123" and "x=1", and the first yields 123.
            // Only the text between the first and second '?' is examined, and the key match
            // ignores case.
            if(data_href.length() > 0 && data_href.contains("?")){
                String[] hrefQuery = data_href.split("\\?");
                String query = hrefQuery[1].toLowerCase();
                String[] params = query.split("&");
                for(int i = 0; i< params.length; i++){
                    String param = params[i];
                    if(param.contains("docitemid")){
                        // Takes the text after the first '=' of the first matching param and
                        // stops; later params containing docitemid are ignored.
                        this.docItemId = Integer.parseInt(param.split("=")[1].trim());
                        break;
                    }
                }
            }
        }
    }

    /**
     * goi api lay thong tin ve ket qua hien thi
     */
    protected void loadData(){
        // Not logged in: hides content and loading, shows the login prompt with both buttons
        // visible, and returns without any network call.
        boolean logedIn = this.sessionHelper.checkLogedIn("MIX");
        if(!logedIn) {
            this.wvContent.setVisibility(View.GONE);
            this.layoutLoading.setVisibility(View.GONE);
            this.login_layout.setVisibility(View.VISIBLE);
            this.tvGioi.setVisibility(View.VISIBLE);
            this.tvlogin.setText("ĐĂNG NHẬP");


            // API 24+ uses the flagged fromHtml overload, older versions the single-argument one;
            // both render the bold tags in the prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.login_message.setText(Html.fromHtml("Quý khách vui lòng <b>đăng nhập</b> tài khoản quyền <b>Tiêu chuẩn</b> hoặc <b>Nâng cao</b> để xem chi tiết.", Html.FROM_HTML_MODE_COMPACT));
            } else {
                this.login_message.setText(Html.fromHtml("Quý khách vui lòng <b>đăng nhập</b> tài khoản quyền <b>Tiêu chuẩn</b> hoặc <b>Nâng cao</b> để xem chi tiết."));
            }

            return;
        } else {
            // Logged in but lacking the "MIX" screen role: shows an upgrade prompt, hides tvGioi,
            // and returns; the relabelled tvlogin still opens LoginActivity.
            boolean checkRoleForScreen =  this.sessionHelper.checkRoleForScreen("MIX");
            if(!checkRoleForScreen) {
                this.wvContent.setVisibility(View.GONE);
                this.layoutLoading.setVisibility(View.GONE);
                this.login_layout.setVisibility(View.VISIBLE);
                this.tvGioi.setVisibility(View.GONE);
                this.tvlogin.setText("NÂNG CẤP TÀI KHOẢN");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.login_message.setText(Html.fromHtml("Tài khoản của Quý khách chưa đủ quyền xem chỉ dẫn thay đổi. Quý khách vui lòng nâng cấp tài khoản gói <b>Tiêu chuẩn</b> hoặc <b>Nâng cao</b> để xem chi tiết.", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    this.login_message.setText(Html.fromHtml("Tài khoản của Quý khách chưa đủ quyền xem chỉ dẫn thay đổi. Quý khách vui lòng nâng cấp tài khoản gói <b>Tiêu chuẩn</b> hoặc <b>Nâng cao</b> để xem chi tiết."));
                }

                return;
            }
        }

        // Shows the loading panel with spinner and message, and hides the reload button left by an
        // earlier showError.
        this.layoutLoading.setVisibility(View.VISIBLE);
        this.pgLoading.setVisibility(View.VISIBLE);
        this.btnReload.setVisibility(View.GONE);
        this.wvContent.setVisibility(View.GONE);
        this.login_layout.setVisibility(View.GONE);
        this.tvLoadingMessage.setText(this.getString(R.string.loading_msg));

        docService = APIService.getDocService(this);
        // api
        Call<ResponseObj<Docs>> callDoc = docService.getDocItemContent(this.docItemId, this.viewType);
        // Asynchronous; Retrofit on Android delivers these callbacks on the main thread, so the
        // view updates in bindData and showError run there.
        callDoc.enqueue(new Callback<ResponseObj<Docs>>() {
            @Override
            public void onResponse(Call<ResponseObj<Docs>> call, Response<ResponseObj<Docs>> response) {
                // Four paths end in showError: a non-2xx HTTP status, a body status of zero or
                // less, empty or null content, and a transport failure in onFailure.
                if(response.isSuccessful()){
                    ResponseObj<Docs> responseObj = response.body();
                    if(responseObj.getStatus() > 0){
                        mDocs = responseObj.getData();
                        if(mDocs.getDocContent() != null && mDocs.getDocContent().length() > 0){
                            bindData();
                        } else {
                            showError();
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
     * Leaves layoutLoading visible on purpose: its message switches to the failure text, the
     * spinner is hidden and btnReload appears, and pressing it calls loadData again.
     */
    protected void showError(){
        this.wvContent.setVisibility(View.GONE);
        this.login_layout.setVisibility(View.GONE);

        this.login_layout.setVisibility(View.GONE);
        this.tvLoadingMessage.setText(this.getString(R.string.doc_save_failed));
        this.pgLoading.setVisibility(View.GONE);
        this.btnReload.setVisibility(View.VISIBLE);
    }

    /**
     * hiển thị kết quả
     */
    protected void bindData(){
        this.layoutLoading.setVisibility(View.GONE);
        this.login_layout.setVisibility(View.GONE);

        // Repeats the emptiness check so bindData also holds up when called without the guard in
        // onResponse.
        if(mDocs.getDocContent() == null || mDocs.getDocContent().length() <= 0){
            this.showError();
            return;
        }

        this.wvContent.setVisibility(View.VISIBLE);

        // Font size comes from preferences, defaulting to 16; line height is 1.5 times it with
        // integer division, so 16 gives 24 and 15 gives 7 + 15 = 22.
        int fontSize = PreferenceUtility.readInteger(this, PreferenceUtility.KEY_FONT_SIZE, 16);
        int lineHeight;
        lineHeight = fontSize +( fontSize / 2);

        String styleCSS = "<style type='text/css'>body{background-color:#F5F5F6; margin:0px; padding:10px; font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}*{word-wrap: break-word; font-family:arial !important;}a{color:#90622A !important; text-decoration:none;}h1,h2,h3{font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}table{width: 100% !important;}img{max-width: 100% !important;}p{padding: 8px 0; color: #333 !important; text-indent: 0!important; margin: 0;}.docitem-binhluan {background-color: #afddf5;padding: 15px 20px !important;border-radius: 5px;line-height: 22px !important;}.popupRelate{cursor:pointer}.docitem-1,.docitem-2,.docitem-3{text-align:center!important}.docitem-46,.docitem-47,.docitem-53{background:#fff88f;color:#222!important}.docitem-51{background:#b2a1c7;color:#222!important}.docitemadd .docitem-53{color:#fff!important}.docitemadd .popupRelate{margin-right:10px}.mucluc-46,.mucluc-47,.mucluc-53{background:#fff88f}.docitem-49{background:#fff88f;color:#222!important}.docitem-57{background:#fff88f;color:#222!important}.docitem-61{background:#fff88f;color:#222!important}.bandem .docitem-46,.bandem .docitem-47,.bandem .docitem-49,.bandem .docitem-53,.bandem .docitem-57,.bandem .docitem-61{background:#c0b640!important;color:#eee!important}.docitem-45{display:inline;font-size:11px!important;background:#049f7f;border-radius:3px;color:#fff;padding:3px;font-weight:700;cursor:pointer;max-width:68px;margin:5px;line-height:normal;z-index:999}.docitem-45:before{content:\"Hướng dẫn\"}.docitem-52{background:#ffc}.docitem-55,.docitem-56{background:#cacaca;text-decoration:none;padding:3px 0}.bandem .docitem-55,.bandem .docitem-56{color:#fff!important;background:#888a90!important}.docitemadd{margin:5px 0}.docitem-5{margin-top:8px}.docitem-52{color:#8100dd!important;text-decoration:line-through}.docitem-58{background:#f96606;color:#fff!important;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitem-58::after{background:#f96606;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}.docitemadd .docitem-55{background:#9f9f9f;color:#fff;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitemadd .docitem-55::after{background:#9f9f9f;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}</style>";
        // Swaps the body background and drops its padding; the search text must match the
        // stylesheet literally, or this replace changes nothing.
        styleCSS = styleCSS.replace("body{background-color:#F5F5F6; margin:0px; padding:10px;", "body{background-color:#FDF6E2; margin:0px; padding:0px;");
        // replace substitutes every occurrence, so both body and h1–h3 get the same size and line
        // height.
        styleCSS = styleCSS.replace("[FONT_SIZE]", fontSize + "");
        styleCSS = styleCSS.replace("[LINE_HEIGHT]", lineHeight + "");

        // click handlers forwarding popup links to the Android interface
        String jquery = "<script src='https://code.jquery.com/jquery-1.9.1.min.js'></script><script type='text/javascript'>function scrollTo(elementId){document.getElementById(elementId).scrollIntoView({ behavior: 'smooth' });}</script><script type='text/javascript'>$( document ).ready(function() {$('.popupRelate2').click(function(){if(typeof Android !== 'undefined' && Android !== null) {var data_title='', data_href='', href='';if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title = $(this).attr('data-title');if(data_title.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title = $(this).attr('title');if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href = $(this).attr('data-href');if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href = $(this).attr('href');Android.showHuongDanDialog(data_title, data_href, href);} else {alert('Not viewing in webview');}return false;});$('.popupRelate').click(function(){if(typeof Android !== 'undefined' && Android !== null) {var data_title_2=''; var data_href_2=''; var href_2='';if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title_2 = $(this).attr('data-title');if(data_title_2.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title_2 = $(this).attr('title');if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href_2 = $(this).attr('data-href');if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href_2 = $(this).attr('href');if($(this).attr('class').indexOf('text-link') >= 0){Android.showNoiDungThamChieuDialog(data_title_2, data_href_2, href_2);} else {Android.showSuaDoiDialog(data_title_2, data_href_2, href_2);}} else {alert('Not viewing in webview');}return false;});});</script>";

        // The page starts with a bolded document name line before the reformatted item content. In
        // the script above, clicks on popupRelate2 links go to showHuongDanDialog, and clicks on
        // popupRelate links go to showNoiDungThamChieuDialog when the class contains text-link, or
        // else to showSuaDoiDialog. The title falls back from data-title to title.
        String strMessage = "<p>Văn bản: <b>"+ mDocs.getDocName() +"</b></p>" + StringHelper.reformatDocContent(mDocs.getDocContent());
        // jQuery is loaded from a public CDN, so the popup click handlers only attach if that
        // script can be fetched.
        String strInput = "<!DOCTYPE html><html><head>" + styleCSS + jquery + "</head><body>" + strMessage + "</body></html>";
        // JavaScript must be enabled and the interface added before loading, so the page's ready
        // handler finds the Android object.
        this.wvContent.getSettings().setJavaScriptEnabled(true);
        // Registered under the name "Android", which is the global the page script checks before
        // forwarding a click; the document ids go to WebAppInterface so it can act on the clicked
        // link.
        this.wvContent.addJavascriptInterface(new WebAppInterface(this, this.docId, this.docGroupId, this.docTypeId, this.docLanguageId), "Android");
        this.wvContent.setVerticalScrollBarEnabled(false);
        this.wvContent.setHorizontalScrollBarEnabled(false);
        this.wvContent.setBackgroundColor(getResources().getColor(R.color.white_color));
        this.wvContent.setWebChromeClient(new WebChromeClient());
        // Loads the page with an empty base URL and UTF-8 encoding so the Vietnamese text renders
        // correctly.
        this.wvContent.loadDataWithBaseURL("", strInput, "text/html", "UTF-8", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_layout:
                finish();
                break;

            case R.id.tvlogin:
            case R.id.tvGioi:
                // Both buttons open LoginActivity in the login and upgrade states alike; on
                // return, onStart re-runs loadData to reflect the new session.
                startActivity(new Intent(this, LoginActivity.class));
                break;

            case R.id.btnReload:
                // Retries the whole flow, including the session and role checks, not just the
                // request.
                this.loadData();
                break;
        }
    }
}
