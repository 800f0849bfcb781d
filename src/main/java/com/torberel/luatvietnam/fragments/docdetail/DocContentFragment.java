/*
 * Shows one document's body in one of two ways: as HTML in a WebView, or, when there is no HTML,
 * as a PDF read from the app's external files directory once PDFHelper reports success. Panels for
 * loading, error and login-required sit beside the content. newInstance packs the ids and the
 * document into arguments, and onCreate unpacks them. onCreateView finds the views and registers
 * on EventBus, and onViewCreated runs bindDocContent. bindDocContent first calls checkRole, then
 * picks the HTML, PDF or error path. It runs again on reload clicks and on some EventBus messages.
 * Each path sets every panel's visibility, so only one panel shows at a time.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import com.torberel.luatvietnam.objects.DocFile;
import com.torberel.luatvietnam.objects.DocIndex;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.docdetail.exts.EBMessageEvent;
import com.torberel.luatvietnam.utils.PDFHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;
import com.torberel.luatvietnam.utils.WebAppInterface;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocContentFragment extends Fragment implements View.OnClickListener {
    String TAG = "DocContent";
    private Context mContext;
    private static final String ARG_DOC = "DOC";
    private static final String ARG_DOC_FILES = "DOC_FILES";
    private static final String ARG_DOC_ID = "DOCID";
    private LinearLayout layoutContainer;
    private RelativeLayout layoutLoading;
    private RelativeLayout layoutError;
    RelativeLayout layoutLoginRequire;
    PDFView pdfView;
    private ProgressBar pgLoading;
    private ImageView imgError;
    private TextView tvLoadingMessage;
    private TextView tvErrorMessage;
    TextView tvLoginRequire;
    private WebView webviewContent;
    private Button btnReload;
    Button btnLogin;
    Button btnLoginRequireReload;
    private WebSettings settings;
    /**
     * Starts as an empty Docs so it is not null when there are no arguments. onCreate may still
     * replace it with null, which bindDocContent checks.
     */
    private Docs mDoc = new Docs();
    /**
     * Stays null when there are no arguments; the PDF branch checks for null before using it.
     */
    private List<DocFile> l_DocFiles;
    SessionHelper sessionHelper;
    /**
     * These four ids default to 0 when missing from the arguments. They are passed on to
     * WebAppInterface and to detail screens opened from links.
     */
    private int docId;
    private int docGroupId;
    private int docTypeId;
    private int docLanguageId;


    public DocContentFragment() {
        // Required empty public constructor
    }

    /**
     * The ids, the document and its files go into the arguments, the last two as JSON, so a
     * fragment recreated from saved state shows the same document.
     */
    public static DocContentFragment newInstance(Docs mDoc, List<DocFile> l_DocFiles, int docId, int docGroupId, int docTypeId, int docLanguageId) {
        DocContentFragment fragment = new DocContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DOC_ID, docId);
        // These three keys are plain strings, not constants, so onCreate must read them with the
        // same spelling.
        args.putInt("DOCGROUPID", docGroupId);
        args.putInt("DOCTYPEID", docTypeId);
        args.putInt("DOCLANGUAGEID", docLanguageId);
        args.putString(ARG_DOC, new Gson().toJson(mDoc));
        args.putString(ARG_DOC_FILES, new Gson().toJson(l_DocFiles));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            docId = getArguments().getInt(ARG_DOC_ID, 0);
            docGroupId = getArguments().getInt("DOCGROUPID", 0);
            docTypeId = getArguments().getInt("DOCTYPEID", 0);
            docLanguageId = getArguments().getInt("DOCLANGUAGEID", 0);
            // The "null" default makes Gson return null when the key is missing, so mDoc and
            // l_DocFiles may be null after onCreate.
            mDoc = new Gson().fromJson(getArguments().getString(ARG_DOC, "null"), Docs.class);
            l_DocFiles = new Gson().fromJson(getArguments().getString(ARG_DOC_FILES, "null"), new TypeToken<List<DocFile>>() {
            }.getType());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.docdetail_fragment_content, container, false);

        // Only group id 10 reports the alternative screen name; every other group reports the
        // content screen.
        if (docGroupId == 10)
            UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_toanvanduthao));
        else
            UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_noidung));

        sessionHelper = new SessionHelper(mContext);

        initComponets(rootView);

        // Registration happens per view but unregistering happens only in onDetach, so the view
        // can be recreated while the fragment is still registered. Unregistering first avoids
        // EventBus's error on a second registration of the same subscriber.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindDocContent();
    }

    @Override
    public void onDetach() {
        // Paired with the register call in onCreateView; after detach this fragment no longer
        // receives messages.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // fileName is set only in the PDF branch, so HTML documents skip the delete. The path
        // built here matches the one showPDF reads.
        if (fileName.length() > 0) {
            File deletetFile = new File(mContext.getExternalFilesDir("LuatVietNam") + File.separator + fileName);
            deletetFile.delete();
        }
        super.onDestroy();
    }

    /**
     * Binds the view fields and button listeners, and must run before bindDocContent, which uses
     * every one of them. Any exception is logged instead of thrown.
     */
    private void initComponets(View rootView) {
        try {
            layoutContainer = rootView.findViewById(R.id.layoutContainer);
            webviewContent = rootView.findViewById(R.id.webviewContent);
            layoutLoading = rootView.findViewById(R.id.layoutLoading);
            layoutError = rootView.findViewById(R.id.layoutError);
            pgLoading = rootView.findViewById(R.id.pgLoading);
            imgError = rootView.findViewById(R.id.imgError);
            tvLoadingMessage = rootView.findViewById(R.id.tvLoadingMessage);
            tvErrorMessage = rootView.findViewById(R.id.tvErrorMessage);
            btnReload = rootView.findViewById(R.id.btnReload);
            pdfView = rootView.findViewById(R.id.pdfView);

            // setOnScrollChangeListener exists only from API 23, so older devices post no scroll
            // messages.
            if (Build.VERSION.SDK_INT >= 23)
                webviewContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Every scroll change posts a type 6 message for other subscribers. This
                        // fragment's own onMessageEvent ignores type 6.
                        EBMessageEvent obj = new EBMessageEvent();
                        obj.MessageTypeId = 6;
                        EventBus.getDefault().post(obj);
                    }
                });

            layoutLoginRequire = rootView.findViewById(R.id.layoutLoginRequire);
            tvLoginRequire = rootView.findViewById(R.id.tvLoginRequire);
            btnLogin = rootView.findViewById(R.id.btnLogin);
            btnLoginRequireReload = rootView.findViewById(R.id.btnLoginRequireReload);
            btnLogin.setOnClickListener(this);
            btnLoginRequireReload.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("initComponets", String.valueOf(ex.getMessage()));
        }
    }
    /**
     * Stays empty until the PDF branch picks a file, and onDestroy relies on that to decide
     * whether to delete anything.
     */
    String fileName = "";
    String filePath = "";

    /**
     * Runs as PDFHelper's success callback. It opens the file on page 0 with annotations,
     * top-aligns the container (checkRole had centred it) and then shows only pdfView. Any
     * exception, such as a missing file, falls back to showError.
     */
    public void showPDF() {
        try {
            File file = new File(mContext.getExternalFilesDir("LuatVietNam") + File.separator + fileName);
            pdfView.fromFile(file)
                    .defaultPage(0)
                    .enableAnnotationRendering(true)
                    .load();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP;
            layoutContainer.setLayoutParams(params);

            layoutLoading.setVisibility(View.GONE);
            layoutError.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            webviewContent.setVisibility(View.GONE);
            layoutLoginRequire.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError();
        }
    }

    /**
     * Shows only the error panel and hides content and login panels; used as PDFHelper's failure
     * callback and when no PDF path is found.
     */
    public void showError() {
        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.GONE);
        webviewContent.setVisibility(View.GONE);
        layoutLoginRequire.setVisibility(View.GONE);
    }

    /**
     * Shows only the loading panel while PDFHelper works.
     */
    public void showLoading() {
        layoutLoading.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        webviewContent.setVisibility(View.GONE);
        layoutLoginRequire.setVisibility(View.GONE);
    }

    int CustomerId = 0;
    String Roles = "";

    /**
     * Builds the visible content on each call, so it is also the refresh path for reloads and font
     * size changes. checkRole goes first and can stop it with the login panel shown. Then HTML
     * content wins over files, a PDF file is used only when there is no HTML, and a missing
     * document or zero id shows the error panel.
     */
    private void bindDocContent() {
        if (!checkRole()) return;
        // The font size setting defaults to 16 when none is saved.
        int textSize = PreferenceUtility.readInteger(mContext, PreferenceUtility.KEY_FONT_SIZE, 16);
        String head = "<!DOCTYPE html><html><head>";
        String bodyOpen = "</head><body>";
        String script = "<script src='https://code.jquery.com/jquery-1.9.1.min.js'></script><script type='text/javascript'>function scrollTo(elementId){document.getElementById(elementId).scrollIntoView({ behavior: 'smooth' });}</script><script type='text/javascript'>$( document ).ready(function() {$('.popupRelate2').click(function(){if(typeof Android !== 'undefined' && Android !== null) {var data_title='', data_href='', href='';if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title = $(this).attr('data-title');if(data_title.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title = $(this).attr('title');if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href = $(this).attr('data-href');if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href = $(this).attr('href');Android.showHuongDanDialog(data_title, data_href, href);} else {alert('Not viewing in webview');}return false;});$('.popupRelate').click(function(){if(typeof Android !== 'undefined' && Android !== null) {var data_title_2=''; var data_href_2=''; var href_2='';if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title_2 = $(this).attr('data-title');if(data_title_2.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title_2 = $(this).attr('title');if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href_2 = $(this).attr('data-href');if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href_2 = $(this).attr('href');if($(this).attr('class').indexOf('text-link') >= 0){Android.showNoiDungThamChieuDialog(data_title_2, data_href_2, href_2);} else {Android.showSuaDoiDialog(data_title_2, data_href_2, href_2);}} else {alert('Not viewing in webview');}return false;});});</script>";
        String style = "<style type='text/css'>body{background-color:#F5F5F6; margin:0px; padding:10px; font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}*{word-wrap: break-word; font-family:arial !important;}a{color:#90622A !important; text-decoration:none;}h1,h2,h3{font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}table{width: 100% !important;}img{max-width: 100% !important;}p{padding: 8px 0; color: #333 !important; text-indent: 0!important; margin: 0;}.docitem-binhluan {background-color: #afddf5;padding: 15px 20px !important;border-radius: 5px;line-height: 22px !important;}.popupRelate{cursor:pointer}.docitem-1,.docitem-2,.docitem-3{text-align:center!important}.docitem-46,.docitem-47,.docitem-53{background:#fff88f;color:#222!important}.docitem-51{background:#b2a1c7;color:#222!important}.docitemadd .docitem-53{color:#fff!important}.docitemadd .popupRelate{margin-right:10px}.mucluc-46,.mucluc-47,.mucluc-53{background:#fff88f}.docitem-49{background:#fff88f;color:#222!important}.docitem-57{background:#fff88f;color:#222!important}.docitem-61{background:#fff88f;color:#222!important}.bandem .docitem-46,.bandem .docitem-47,.bandem .docitem-49,.bandem .docitem-53,.bandem .docitem-57,.bandem .docitem-61{background:#c0b640!important;color:#eee!important}.docitem-45{display:inline;font-size:11px!important;background:#049f7f;border-radius:3px;color:#fff;padding:3px;font-weight:700;cursor:pointer;max-width:68px;margin:5px;line-height:normal;z-index:999}.docitem-45:before{content:\"Hướng dẫn\"}.docitem-52{background:#ffc}.docitem-55,.docitem-56{background:#cacaca;text-decoration:none;padding:3px 0}.bandem .docitem-55,.bandem .docitem-56{color:#fff!important;background:#888a90!important}.docitemadd{margin:5px 0}.docitem-5{margin-top:8px}.docitem-52{color:#8100dd!important;text-decoration:line-through}.docitem-58{background:#f96606;color:#fff!important;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitem-58::after{background:#f96606;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}.docitemadd .docitem-55{background:#9f9f9f;color:#fff;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitemadd .docitem-55::after{background:#9f9f9f;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}</style>";
        // The line height is 1.5 times the font size, using integer division. For example, 16
        // gives font 16px and line height 16 + 8 = 24px, and 15 gives 15 + 7 = 22px.
        style = style.replace("[FONT_SIZE]", textSize + "").replace("[LINE_HEIGHT]", (textSize + (textSize / 2)) + "");

        String bodyClose = "</body></html>";

        try {
            // A null document or a docId of 0 or less goes to the error panel at the end.
            if (mDoc != null && mDoc.getDocId() > 0) {
                String htmlContent = "";
                if (mDoc.getDocContent() != null) {
                    // Content that is already a full HTML page clears all wrapper parts and is
                    // used as it is.
                    if (mDoc.getDocContent().startsWith("<!DOCTYPE html>")) {
                        htmlContent = mDoc.getDocContent();
                        head = "";
                        bodyOpen = "";
                        style = "";
                        script = "";
                        bodyClose = "";
                    } else {
                        // Content that is only a fragment is reformatted and later wrapped with
                        // the head, style, script and body parts.
                        htmlContent = StringHelper.reformatDocContent(mDoc.getDocContent());
                    }
                }
                // Null document content leaves htmlContent empty, which sends control to the file
                // branch.
                if (htmlContent.length() > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.TOP;
                    layoutContainer.setLayoutParams(params);
                    // JavaScript is needed for the injected click handlers and scrollTo. The
                    // bridge is registered as "Android", the name the script checks before calling
                    // showHuongDanDialog, showNoiDungThamChieuDialog or showSuaDoiDialog.
                    webviewContent.getSettings().setJavaScriptEnabled(true);
                    webviewContent.addJavascriptInterface(new WebAppInterface(mContext, docId, docGroupId, docTypeId, docLanguageId), "Android");
                    webviewContent.setVerticalScrollBarEnabled(false);
                    webviewContent.setHorizontalScrollBarEnabled(false);
                    webviewContent.setBackgroundColor(getResources().getColor(R.color.doc_property_bg));

                    webviewContent.setWebChromeClient(new WebChromeClient());
                    // The page is joined in the order head, style, script, body open, content,
                    // body close. For a full HTML page every part but the content is empty here.
                    webviewContent.loadDataWithBaseURL("", head + style + script + bodyOpen + htmlContent + bodyClose, "text/html", "UTF-8", "");


                    // Set after the load call, but it still handles the later navigations that the
                    // user's link taps start.
                    webviewContent.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            try {
                                // Returning false lets the WebView load the URL itself, after
                                // stopLoading; "d1.html" links open a new detail screen and
                                // return true. Null, empty or "javascript" URLs, and any exception,
                                // return true and are blocked.
                                if (url != null && url.length() > 0 && !url.contains("javascript")) {
                                    webviewContent.stopLoading();
                                    String[] arr_url;
                                    Intent intent;
                                    Bundle bundle;
                                    int itemIndex = 0;

                                    if (url.endsWith("d1.html")) {
                                        // For a URL ending "-123-d1.html", splitting on "-" makes
                                        // the last part "d1.html" and the one before it "123", so
                                        // the new detail screen gets DOCID 123. A non-numeric part
                                        // makes parseInt throw, which is caught, and the method
                                        // then returns true.
                                        arr_url = url.split("-");
                                        itemIndex = Integer.parseInt(arr_url[arr_url.length - 2]);
                                        intent = new Intent(mContext, DocDetailActivity.class);
                                        bundle = new Bundle();
                                        bundle.putInt("DOCID", itemIndex);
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

                    layoutLoading.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                    webviewContent.setVisibility(View.VISIBLE);
                    layoutLoginRequire.setVisibility(View.GONE);

                } else if (l_DocFiles != null && l_DocFiles.size() > 0) {
                    // Picks the first file whose path contains ".pdf". A non-matching file resets
                    // mDocFile to an empty DocFile, so after the loop mDocFile is empty when no
                    // file matches.
                    DocFile mDocFile = new DocFile();
                    if (l_DocFiles != null) {
                        for (int i = 0; i < l_DocFiles.size(); i++) {
                            mDocFile = l_DocFiles.get(i);
                            if (mDocFile.getFilePath().contains(".pdf")) break;
                            else mDocFile = new DocFile();
                        }
                    }
                    // An empty DocFile shows the error panel.
                    if (mDocFile.getFilePath() != null && mDocFile.getFilePath().length() > 0) {
                        filePath = mDocFile.getFilePath();
                        // Keeps the text after the last slash, so "a/b/c.pdf" gives "c.pdf". A
                        // path without a slash gives lastIndexOf -1, plus 1 is 0, so the whole
                        // path is used.
                        fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                        // The loading panel stays until PDFHelper runs the first Callable, which
                        // calls showPDF, or the second, which calls showError.
                        this.showLoading();
                        new PDFHelper(mContext, fileName, filePath, new Callable<Void>() {
                            @Override
                            public Void call() {
                                showPDF();
                                return null;
                            }
                        }, new Callable<Void>() {
                            @Override
                            public Void call() {
                                showError();
                                return null;
                            }
                        });
                    } else {
                        showError();
                    }
                }
            } else {
                // Reached when the document is null or its id is not positive.
                layoutLoading.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                webviewContent.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Exceptions are only logged, so the panels keep whatever visibility they had when the
            // error occurred.
            ex.printStackTrace();
            Log.e("bindDocContent", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Centres the container first so the login panel sits in the middle; the content paths later
     * set it back to TOP. A user who is not logged in gets the login prompt. A logged-in user
     * without the role for this screen gets the register-role prompt. Both cases return false,
     * hide pdfView and stop bindDocContent.
     */
    private boolean checkRole() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        layoutContainer.setLayoutParams(params);

        if (!sessionHelper.checkLogedIn("NOIDUNG")) {
            layoutLoading.setVisibility(View.GONE);
            webviewContent.setVisibility(View.GONE);
            layoutError.setVisibility(View.GONE);
            layoutLoginRequire.setVisibility(View.VISIBLE);
            tvLoginRequire.setText(getString(R.string.docdetail_login_require));
            btnLogin.setText(getString(R.string.docdetail_login));
            pdfView.setVisibility(View.GONE);
            return false;
        } else if (!sessionHelper.checkRoleForScreen("NOIDUNG")) {
            layoutLoading.setVisibility(View.GONE);
            webviewContent.setVisibility(View.GONE);
            layoutError.setVisibility(View.GONE);
            layoutLoginRequire.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            tvLoginRequire.setText(getString(R.string.noidung_require_role_login));
            btnLogin.setText(getString(R.string.regist_role));
            return false;
        }

        return true;
    }

    /**
     * Runs on the main thread, which the view changes need. Types 8 and 10 both rebuild the
     * content, type 12 scrolls to an index entry, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent event) {
        if (event.MessageTypeId == 12) { // nhảy đến mục lục
            ScroolToElement(event.mDocIndex);
        } else if (event.MessageTypeId == 8)
        {
            bindDocContent();
        } else if (event.MessageTypeId == 10) {
            ChangeFontSize();
        }
    }

    /**
     * Calls the page's scrollTo with the bookmark as the element id, using evaluateJavascript from
     * KitKat on and loadUrl before that. The injected script defines scrollTo only for wrapped
     * content, so a full HTML page must define its own.
     */
    public void ScroolToElement(DocIndex mDocIndex) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                webviewContent.evaluateJavascript("javascript:scrollTo('" + mDocIndex.getBookmark() + "')", null);
            else webviewContent.loadUrl("javascript:scrollTo('" + mDocIndex.getBookmark() + "')");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilding the whole page re-reads KEY_FONT_SIZE, so the new size reaches the style through
     * the placeholder replacement.
     */
    public void ChangeFontSize() {
        try {
            bindDocContent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The login button opens LoginActivity. The reload button reruns bindDocContent, which repeats
     * checkRole, so content appears once the session passes.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnLogin) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.btnLoginRequireReload) {
            bindDocContent();
        }
    }
}
