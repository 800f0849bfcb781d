/*
 * Loads a document's content with GetDocContentEn and shows it in a WebView, behind a login check
 * and a role check. newInstance packs the document, its file list and four ids into arguments, and
 * onCreate unpacks them. onCreateView finds the views, starts loadDocContent and registers on
 * EventBus. loadDocContent either shows the login panel or fetches content. A success, an error
 * status, a network failure and a zero docId each end in bindDocContent, which wraps the HTML,
 * wires a JavaScript bridge and link handling, and picks which of six views is visible. Bus events
 * later rebind or reload.
 */
package com.torberel.luatvietnam.fragments.docdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.DocService;
import com.torberel.luatvietnam.objects.DocFile;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.docdetail.exts.EBMessageEvent;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;
import com.torberel.luatvietnam.utils.WebAppInterface;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocEnglishFragment extends Fragment implements View.OnClickListener {

    /**
     * Only these three keys are constants; the group, type and language keys are string literals
     * repeated in newInstance and onCreate, and both sides must spell them the same.
     */
    private static final String ARG_DOC = "DOC";
    private static final String ARG_DOC_FILES = "DOC_FILES";
    private static final String ARG_DOC_ID = "DOCID";

    String TAG = "DocEnglishFragment";
    String fileName = "";
    String filePath = "";
    int CustomerId = 0;
    String Roles = "";
    private LinearLayout layoutContainer;
    private RelativeLayout layoutNotFound;

    private WebView webviewContent;
    private RelativeLayout layoutLoading;
    private RelativeLayout layoutError;
    RelativeLayout layoutLoginRequire;
    private ProgressBar pgLoading;
    private ImageView imgError;
    private TextView tvLoadingMessage, tvErrorMessage;
    private Button btnReload;
    Button btnLogin, btnLoginRequireReload;
    PDFView pdfView;
    TextView tvLoginRequire;
    SessionHelper sessionHelper;

    //Outside
    private Docs mDoc;
    private List<DocFile> l_DocFiles;
    private Context mContext;
    private int docId, docGroupId, docTypeId, docLanguageId;
    private WebSettings settings;
    private DocService docService;


    /**
     * The ids, doc and l go into the arguments as JSON; the content itself still comes from the
     * server call.
     */
    public static DocEnglishFragment newInstance(Docs doc, List<DocFile> l, int docId, int docGroupId, int docTypeId, int docLanguageId) {
        DocEnglishFragment fragment = new DocEnglishFragment();
        Bundle args = new Bundle();

        args.putString(ARG_DOC, new Gson().toJson(doc));
        args.putString(ARG_DOC_FILES, new Gson().toJson(l));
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

        // These defaults mean that missing arguments or empty JSON strings leave mDoc as an empty
        // Docs and the list empty, never null.
        mDoc = new Docs();
        l_DocFiles = new ArrayList<>();

        if (getArguments() != null) {
            String json = getArguments().getString(ARG_DOC, "");
            if (json.length() > 0) {
                Gson g = new Gson();
                Type type = new TypeToken<Docs>() {
                }.getType();
                mDoc = g.fromJson(json, type);
            }

            json = getArguments().getString(ARG_DOC_FILES, "");
            if (json.length() > 0) {
                Gson g = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds DocFile objects
                // instead of untyped maps.
                Type type = new TypeToken<List<DocFile>>() {
                }.getType();
                l_DocFiles = g.fromJson(json, type);
            }

            // Missing ints read as 0. A docId of 0 makes loadDocContent skip both checks and the
            // server, and bind mDoc exactly as it was passed in.
            docId = getArguments().getInt(ARG_DOC_ID, 0);
            docGroupId = getArguments().getInt("DOCGROUPID", 0);
            docTypeId = getArguments().getInt("DOCTYPEID", 0);
            docLanguageId = getArguments().getInt("DOCLANGUAGEID", 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.docdetail_fragment_english, container, false);
        String screenName = mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_tienganh);
        UIViewHelper.startScreenUserExperior(screenName);

        // sessionHelper and the views must exist before loadDocContent runs, since it calls the
        // session checks and sets visibilities straight away.
        sessionHelper = new SessionHelper(mContext);
        initComponets(v);
        loadDocContent();

        // Unregistering first avoids the exception EventBus throws when an already registered
        // subscriber registers again, as happens when the view is rebuilt while the fragment stays
        // attached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // The path is the app's external files directory plus a "LuatVietNam" subfolder and
        // fileName. The result of delete is ignored, so a missing file is not an error.
        if (fileName.length() > 0){
            File f = new File(mContext.getExternalFilesDir("LuatVietNam") + File.separator + fileName);
            f.delete();
        }
        super.onDestroy();
    }

    private void initComponets(View v) {
        try {
            layoutContainer = v.findViewById(R.id.layoutContainer);
            layoutNotFound = v.findViewById(R.id.layoutNotFound);

            webviewContent = v.findViewById(R.id.webviewContent);
            layoutLoading = v.findViewById(R.id.layoutLoading);
            layoutError = v.findViewById(R.id.layoutError);
            pgLoading = v.findViewById(R.id.pgLoading);
            imgError = v.findViewById(R.id.imgError);
            tvLoadingMessage = v.findViewById(R.id.tvLoadingMessage);
            tvErrorMessage = v.findViewById(R.id.tvErrorMessage);
            btnReload = v.findViewById(R.id.btnReload);
            pdfView = v.findViewById(R.id.pdfView);

            layoutLoginRequire = v.findViewById(R.id.layoutLoginRequire);
            tvLoginRequire = v.findViewById(R.id.tvLoginRequire);
            btnLogin = v.findViewById(R.id.btnLogin);
            btnLoginRequireReload = v.findViewById(R.id.btnLoginRequireReload);
            btnLogin.setOnClickListener(this);
            btnLoginRequireReload.setOnClickListener(this);


            // View.setOnScrollChangeListener exists only from API 23, so on older devices no
            // scroll events are posted.
            if(android.os.Build.VERSION.SDK_INT >= 23){
                webviewContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Every scroll change posts a new event with MessageTypeId 6, so a single
                        // fling can post many.
                        EBMessageEvent e = new EBMessageEvent();
                        e.MessageTypeId = 6;
                        EventBus.getDefault().post(e);
                    }
                });
            }

        } catch (Exception exception) {
            // Any lookup failure is logged and swallowed, leaving later view fields null for the
            // methods that follow.
            exception.printStackTrace();
            Log.e("initComponets", String.valueOf(exception.getMessage()));
        }
    }

    private void bindDocContent() {
        // The preference is read on every bind, so a rebind picks up a changed size. For the
        // default of 16, the line height becomes 16 + 8 = 24. For 15, integer division gives 15 +
        // 7 = 22.
        int fontSize = PreferenceUtility.readInteger(mContext, PreferenceUtility.KEY_FONT_SIZE, 16); //default: 16
        String style = "<style type='text/css'>body{background-color:#F5F5F6; margin:0px; padding:10px; font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}*{word-wrap: break-word; font-family:arial !important;}a{color:#90622A !important; text-decoration:none;}h1,h2,h3{font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}table{width: 100% !important;}img{max-width: 100% !important;}p{padding: 8px 0; color: #333 !important; text-indent: 0!important; margin: 0;}.docitem-binhluan {background-color: #afddf5;padding: 15px 20px !important;border-radius: 5px;line-height: 22px !important;}.popupRelate{cursor:pointer}.docitem-1,.docitem-2,.docitem-3{text-align:center!important}.docitem-46,.docitem-47,.docitem-53{background:#fff88f;color:#222!important}.docitem-51{background:#b2a1c7;color:#222!important}.docitemadd .docitem-53{color:#fff!important}.docitemadd .popupRelate{margin-right:10px}.mucluc-46,.mucluc-47,.mucluc-53{background:#fff88f}.docitem-49{background:#fff88f;color:#222!important}.docitem-57{background:#fff88f;color:#222!important}.docitem-61{background:#fff88f;color:#222!important}.bandem .docitem-46,.bandem .docitem-47,.bandem .docitem-49,.bandem .docitem-53,.bandem .docitem-57,.bandem .docitem-61{background:#c0b640!important;color:#eee!important}.docitem-45{display:inline;font-size:11px!important;background:#049f7f;border-radius:3px;color:#fff;padding:3px;font-weight:700;cursor:pointer;max-width:68px;margin:5px;line-height:normal;z-index:999}.docitem-45:before{content:\"Hướng dẫn\"}.docitem-52{background:#ffc}.docitem-55,.docitem-56{background:#cacaca;text-decoration:none;padding:3px 0}.bandem .docitem-55,.bandem .docitem-56{color:#fff!important;background:#888a90!important}.docitemadd{margin:5px 0}.docitem-5{margin-top:8px}.docitem-52{color:#8100dd!important;text-decoration:line-through}.docitem-58{background:#f96606;color:#fff!important;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitem-58::after{background:#f96606;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}.docitemadd .docitem-55{background:#9f9f9f;color:#fff;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitemadd .docitem-55::after{background:#9f9f9f;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}</style>";
        // replace substitutes every occurrence, so both the body rule and the h1,h2,h3 rule get
        // the same size and line height.
        style = style.replace("[FONT_SIZE]", fontSize + "").replace("[LINE_HEIGHT]", (fontSize + fontSize / 2) + "");
        // The script defines scrollTo and click handlers on .popupRelate2 and .popupRelate
        // elements. Each handler collects data-title (falling back to title), data-href and href
        // and calls the object exposed as "Android". .popupRelate2 calls showHuongDanDialog, while
        // .popupRelate calls showNoiDungThamChieuDialog when its class contains text-link and
        // showSuaDoiDialog otherwise. Returning false cancels the element's own navigation.
        String script = "<script src='https://code.jquery.com/jquery-1.9.1.min.js'></script><script type='text/javascript'>function scrollTo(elementId){" + "document.getElementById(elementId).scrollIntoView({ behavior: 'smooth' });}</script><script type='text/javascript'>$( document ).ready(function() {" + "$('.popupRelate2').click(function(){if(typeof Android !== 'undefined' && Android !== null) {var data_title='', data_href='', href='';if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title = $(this).attr('data-title');if(data_title.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title = $(this).attr('title');if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href = $(this).attr('data-href');if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href = $(this).attr('href');Android.showHuongDanDialog(data_title, data_href, href);} else {alert('Not viewing in webview');}return false;});" + "$('.popupRelate').click(function(){if(typeof Android !== 'undefined' && Android !== null) {var data_title_2=''; var data_href_2=''; var href_2='';if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title_2 = $(this).attr('data-title');if(data_title_2.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title_2 = $(this).attr('title');if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href_2 = $(this).attr('data-href');if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href_2 = $(this).attr('href');if($(this).attr('class').indexOf('text-link') >= 0){Android.showNoiDungThamChieuDialog(data_title_2, data_href_2, href_2);} else {Android.showSuaDoiDialog(data_title_2, data_href_2, href_2);}} else {alert('Not viewing in webview');}return false;});});</script>";

        String html = "<!DOCTYPE html><html><head>";
        String beginbody = "</head><body>";
        String enddoc = "</body></html>";
        String textContent = "";

        try {

            // The event is posted before mDoc is checked, so subscribers receive it even when mDoc
            // is null or empty. Every rebind, including a font change, posts it again.
            EBMessageEvent e = new EBMessageEvent();
            e.MessageTypeId = 16; //share the current doc
            e.mDocs = mDoc;
            EventBus.getDefault().post(e);


            // This check uses the id inside mDoc, not the docId argument, so a server reply with
            // id 0 or no data ends in the not-found view.
            if (mDoc != null && mDoc.getDocId() > 0) {


                if (mDoc != null && mDoc.getDocContent() != null) {
                    // Content that is already a full HTML page gets no wrapper, style or script;
                    // it is shown as it is.
                    if (!mDoc.getDocContent().startsWith("<!DOCTYPE html>")) {

                        // Fragment content goes through StringHelper.reformatDocContent and is
                        // then wrapped with the head, style, script and body strings.
                        textContent = StringHelper.reformatDocContent(mDoc.getDocContent());

                    } else {//self html file
                        textContent = mDoc.getDocContent();
                        style = "";
                        script = "";
                        html = "";
                        beginbody = "";
                        enddoc = "";
                    }
                }

                // textContent stays empty when mDoc has no content or the reformat returns an
                // empty string, and that case falls to the not-found branch.
                if (textContent.length() > 0) {

                    // Content is pinned to the top, while loadDocContent centres the container for
                    // its panels; each path sets its own gravity.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.TOP;
                    layoutContainer.setLayoutParams(params);

                    webviewContent.getSettings().setJavaScriptEnabled(true);
                    // The bridge object gets the four ids from the arguments, and the page script
                    // reaches it through the name "Android" used here.
                    webviewContent.addJavascriptInterface(new WebAppInterface(mContext, docId, docGroupId, docTypeId, docLanguageId), "Android");
                    webviewContent.setVerticalScrollBarEnabled(false);
                    webviewContent.setHorizontalScrollBarEnabled(false);
                    webviewContent.setBackgroundColor(getResources().getColor(R.color.doc_property_bg));
                    // The whole page is one string loaded with empty base and history URLs, so
                    // links inside it are resolved by the WebView client below.
                    webviewContent.loadDataWithBaseURL("", html + style + script + beginbody + textContent + enddoc, "text/html", "UTF-8", "");

                    webviewContent.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            try {
                                // Returning false lets the WebView load the URL itself after
                                // stopLoading; true, for "d1.html" links, empty, null or
                                // "javascript" URLs or after an exception, blocks the load.
                                if (url != null && url.length() > 0 && !url.contains("javascript")) {
                                    webviewContent.stopLoading();

                                    if (url.endsWith("d1.html")) {
                                        // For a URL ending "-abc-12345-d1.html", splitting on "-"
                                        // gives [..., "abc", "12345", "d1.html"], and the
                                        // second-to-last part, 12345, becomes the new id. A
                                        // non-numeric part throws, is caught below, and the load
                                        // is blocked.
                                        String[] tmp = url.split("-");
                                        int newDocId = Integer.parseInt(tmp[tmp.length - 2]);
                                        // The linked document opens in a new DocDetailActivity
                                        // that keeps this screen's group, type and language ids;
                                        // only the document id changes.
                                        Intent intent = new Intent(mContext, DocDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("DOCID", newDocId);
                                        bundle.putInt("DOCGROUPID", docGroupId);
                                        bundle.putInt("DOCTYPEID", docTypeId);
                                        bundle.putInt("DOCLANGUAGEID", docLanguageId);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        return true;
                                    }
                                    return false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return true;
                        }
                    });

                    // In each branch exactly one of the six views is visible; here it is the
                    // WebView.
                    layoutLoading.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    layoutNotFound.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                    webviewContent.setVisibility(View.VISIBLE);
                    layoutLoginRequire.setVisibility(View.GONE);
                } else {
                    layoutLoading.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    layoutNotFound.setVisibility(View.VISIBLE);
                    pdfView.setVisibility(View.GONE);
                    webviewContent.setVisibility(View.GONE);
                    layoutLoginRequire.setVisibility(View.GONE);
                }
            } else {
                // This branch covers a null mDoc and a document id of zero or below.
                layoutLoading.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                layoutNotFound.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                webviewContent.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.GONE);
            }



        } catch (Exception e) {
            // After an exception the visibilities are left as they were, so the loading panel can
            // stay on screen.
            e.printStackTrace();
            Log.e("bindDocContent", String.valueOf(e.getMessage()));
        }
    }

    private void loadDocContent() {
        try {
            // docId comes from the arguments, not from mDoc, and decides whether the server is
            // called at all.
            if (docId > 0) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                layoutContainer.setLayoutParams(params);

                // Login is checked before role. Both failures reuse the login panel with different
                // texts, and onClick sends btnLogin to LoginActivity in both cases.
                if (!sessionHelper.checkLogedIn("TIENGANH")) {
                    layoutLoading.setVisibility(View.GONE);
                    webviewContent.setVisibility(View.GONE);
                    layoutNotFound.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    layoutLoginRequire.setVisibility(View.VISIBLE);
                    tvLoginRequire.setText(getString(R.string.docdetail_login_require));
                    btnLogin.setText(getString(R.string.docdetail_login));
                    pdfView.setVisibility(View.GONE);
                } else if (!sessionHelper.checkRoleForScreen("TIENGANH")) {
                    layoutLoading.setVisibility(View.GONE);
                    webviewContent.setVisibility(View.GONE);
                    layoutNotFound.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    layoutLoginRequire.setVisibility(View.VISIBLE);
                    pdfView.setVisibility(View.GONE);
                    tvLoginRequire.setText(getString(R.string.tienganh_require_role_login));
                    btnLogin.setText(getString(R.string.regist_role));
                } else {
                    // The loading panel stays visible until a callback below calls bindDocContent.
                    layoutLoading.setVisibility(View.VISIBLE);
                    layoutError.setVisibility(View.GONE);
                    layoutNotFound.setVisibility(View.GONE);
                    webviewContent.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                    layoutLoginRequire.setVisibility(View.GONE);

                    docService = APIService.getDocService(mContext);
                    docService.GetDocContentEn(docId).enqueue(new Callback<ResponseObj<Docs>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<Docs>> call, Response<ResponseObj<Docs>> response) {
                            if (response.isSuccessful()) {
                                ResponseObj<Docs> obj = response.body();
                                // mDoc is replaced by the server data, which can be null, in which
                                // case bindDocContent shows the not-found view.
                                mDoc = obj.getData();
                                Log.d("GetDocContent", mDoc != null && mDoc.getDocContent() != null ? mDoc.getDocContent() : "null");
                                bindDocContent();
                            } else {
                                // On an error status, mDoc keeps whatever it held before, either
                                // the document from the arguments or an earlier reply, and that is
                                // what gets bound.
                                bindDocContent();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<Docs>> call, Throwable t) {
                            Log.e("GetDocContent", t.toString());
                            // On a network failure, the current mDoc is also bound, so earlier
                            // content can reappear instead of an error view.
                            bindDocContent();
                        }
                    });

                }
            } else {
                // With no docId, the document from the arguments is shown directly, without the
                // login or role checks.
                bindDocContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("loadDocContent", String.valueOf(e.getMessage()));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.btnLoginRequireReload:
                // Reload runs the full sequence again: the login check, the role check and, if
                // both pass, a new server call.
                loadDocContent();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent ev) {
        // Type 10 only rebinds the current mDoc and reads the font size afresh; type 8 repeats the
        // checks and the server call. Other types are ignored.
        if (ev.MessageTypeId == 10) {
            ChangeFontSize();
        } else if (ev.MessageTypeId == 8) {
            loadDocContent();
        }
    }

    /**
     * Rebuilding the page from the held mDoc applies a new font size without a server call.
     * Exceptions are already caught inside bindDocContent, so this outer catch rarely fires.
     */
    public void ChangeFontSize() {
        try {
            bindDocContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
