/*
 * Shows the original text of one document inside a detail screen, either as HTML in a WebView or,
 * when there is no HTML body, as a downloaded PDF. newInstance packs the ids, the document and its
 * file list into arguments, and onCreate unpacks them. onCreateView finds the views and registers
 * with EventBus, and onViewCreated calls bindDocContent. bindDocContent first runs checkRole,
 * which may show a login panel instead, then picks the WebView, the PDF or the error panel, each
 * of which hides the other views. Later EventBus messages scroll to an index bookmark, reload, or
 * rebind after a font size change, and the fragment posts its own message when the WebView
 * scrolls.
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

public class DocOriginContentFragment extends Fragment implements View.OnClickListener{
    String TAG = "DocContentOrigin";
    private static final String ARG_DOC_ID = "DOCID";
    private static final String ARG_DOC = "DOC";
    private static final String ARG_DOC_FILES = "DOC_FILES";

    private LinearLayout layoutContainer;
    private WebView webviewContent;
    private WebSettings settings;

    private RelativeLayout layoutLoading;
    private ProgressBar pgLoading;
    private RelativeLayout layoutError;
    private ImageView imgError;
    private TextView tvLoadingMessage;
    private TextView tvErrorMessage;
    private Button btnReload;

    //PDF
    PDFView pdfView;

    /**
     * Ids read from the arguments. All four go to the WebAppInterface, and group, type and
     * language are also copied into the bundle for any linked document opened from the page.
     */
    private int docId;
    private int docGroupId;
    private int docTypeId;
    private int docLanguageId;

    private Context mContext;
    /**
     * Replaced in onCreate by the document from the arguments, which becomes null when the DOC
     * string there is missing.
     */
    private Docs mDoc = new Docs();
    private List<DocFile> l_DocFiles;

    /**
     * Name of the downloaded PDF inside the app's external files folder. It stays empty until a
     * PDF path is chosen, and onDestroy deletes the file only when it is non-empty.
     */
    String fileName = "";
    String filePath = "";

    /**
     * Created in onCreateView before onViewCreated calls bindDocContent, since checkRole needs it.
     */
    SessionHelper sessionHelper;
    RelativeLayout layoutLoginRequire;
    TextView tvLoginRequire;
    Button btnLogin;
    Button btnLoginRequireReload;
    int CustomerId = 0;
    String Roles = "";


    public DocOriginContentFragment() {
    }

    /**
     * The four ids, the document and its files go into the arguments, the last two as JSON, so
     * a re-created fragment shows the same document.
     */
    public static DocOriginContentFragment newInstance(Docs mainDoc, List<DocFile> l_docFile, int docId, int docGroupId, int docTypeId, int docLanguageId) {

        DocOriginContentFragment fragment = new DocOriginContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DOC_ID, docId);
        // These literal keys must match the ones read back in onCreate.
        args.putInt("DOCGROUPID", docGroupId);
        args.putInt("DOCTYPEID", docTypeId);
        args.putInt("DOCLANGUAGEID", docLanguageId);
        args.putString(ARG_DOC, new Gson().toJson(mainDoc));
        args.putString(ARG_DOC_FILES, new Gson().toJson(l_docFile));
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
            // A missing string defaults to "null", which Gson parses to null, so mDoc or
            // l_DocFiles ends up null rather than throwing.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.docdetail_fragment_content, container, false);
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_vanbangoc));

        sessionHelper = new SessionHelper(mContext);

        initComponets(mView);
        // EventBus throws when the same subscriber registers twice. onCreateView can run again
        // while the fragment stays attached, and the old registration only ends in onDetach, so
        // any existing one is dropped first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindDocContent();
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onCreateView, so no message arrives after the fragment
        // loses its context.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // The PDF is deleted from the same path showPDF reads, so it lasts only as long as this
        // fragment; an empty name means no PDF was chosen.
        if (fileName.length() > 0) {
            File fileToDelete = new File(mContext.getExternalFilesDir("LuatVietNam") + File.separator + fileName);
            fileToDelete.delete();
        }
        super.onDestroy();
    }

    //Init compoments in Fragment
    private void initComponets(View view) {
        try {
            layoutContainer = (LinearLayout)view.findViewById(R.id.layoutContainer);
            webviewContent = (WebView)view.findViewById(R.id.webviewContent);
            layoutLoading = (RelativeLayout)view.findViewById(R.id.layoutLoading);
            layoutError = (RelativeLayout)view.findViewById(R.id.layoutError);
            pgLoading = (ProgressBar)view.findViewById(R.id.pgLoading);
            imgError = (ImageView)view.findViewById(R.id.imgError);
            tvLoadingMessage = (TextView)view.findViewById(R.id.tvLoadingMessage);
            tvErrorMessage = (TextView)view.findViewById(R.id.tvErrorMessage);
            btnReload = (Button)view.findViewById(R.id.btnReload);
            pdfView = (PDFView)view.findViewById(R.id.pdfView);
            // OnScrollChangeListener exists only from API 23, so older devices post no scroll
            // messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webviewContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                        // Notify that the web view was scrolled
                        EBMessageEvent msg = new EBMessageEvent();
                        // This fragment posts type 6 but handles only types 13, 8 and 10 itself.
                        msg.MessageTypeId = 6;
                        EventBus.getDefault().post(msg);
                    }
                });
            }

            layoutLoginRequire = (RelativeLayout)view.findViewById(R.id.layoutLoginRequire);
            tvLoginRequire = (TextView)view.findViewById(R.id.tvLoginRequire);
            btnLogin = (Button)view.findViewById(R.id.btnLogin);
            btnLoginRequireReload = (Button)view.findViewById(R.id.btnLoginRequireReload);

            // Both buttons route to this fragment's onClick, which acts on the btnLogin id.
            btnLogin.setOnClickListener(this);
            btnLoginRequireReload.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("initComponets", String.valueOf(e.getMessage()));
        }
    }

    public void showPDF() {
        File file = new File(mContext.getExternalFilesDir("LuatVietNam") + File.separator + fileName);
        // Reads the file from the app-specific external folder named LuatVietNam, opens at the
        // first page and draws annotations.
        pdfView.fromFile(file)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .load();
        // Top gravity replaces the centred layout that checkRole set for the login panel.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        layoutContainer.setLayoutParams(params);

        // Leaves the PDF view as the only visible panel, the same pattern that showError and the
        // WebView branch follow.
        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        pdfView.setVisibility(View.VISIBLE);
        webviewContent.setVisibility(View.GONE);
        layoutLoginRequire.setVisibility(View.GONE);
    }

    public void showError() {
        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.GONE);
        webviewContent.setVisibility(View.GONE);
        layoutLoginRequire.setVisibility(View.GONE);
    }

    // Bind content to webview
    private void bindDocContent() {
        // When login or role is missing, checkRole has already shown the login panel, so nothing
        // is loaded.
        if (checkRole() == false) {
            return;
        }
        // The font size comes from preferences, with 16 as the default, and fills both
        // placeholders in the style below.
        int fontSize = PreferenceUtility.readInteger(mContext, PreferenceUtility.KEY_FONT_SIZE, 16);
        String docBody = "";

        // A style block injected into the page head; [FONT_SIZE] and [LINE_HEIGHT] are
        // placeholders replaced on the next two lines.
        String strJavaScript = "<style type='text/css'>body{background-color:#F5F5F6; margin:0px; padding:10px; font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}*{word-wrap: break-word; font-family:arial !important;}a{color:#90622A !important; text-decoration:none;}h1,h2,h3{font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}table{width: 100% !important;}img{max-width: 100% !important;}p{padding: 8px 0; color: #333 !important; text-indent: 0!important; margin: 0;}.docitem-binhluan {background-color: #afddf5;padding: 15px 20px !important;border-radius: 5px;line-height: 22px !important;}.popupRelate{cursor:pointer}.docitem-1,.docitem-2,.docitem-3{text-align:center!important}.docitem-46,.docitem-47,.docitem-53{background:#fff88f;color:#222!important}.docitem-51{background:#b2a1c7;color:#222!important}.docitemadd .docitem-53{color:#fff!important}.docitemadd .popupRelate{margin-right:10px}.mucluc-46,.mucluc-47,.mucluc-53{background:#fff88f}.docitem-49{background:#fff88f;color:#222!important}.docitem-57{background:#fff88f;color:#222!important}.docitem-61{background:#fff88f;color:#222!important}.bandem .docitem-46,.bandem .docitem-47,.bandem .docitem-49,.bandem .docitem-53,.bandem .docitem-57,.bandem .docitem-61{background:#c0b640!important;color:#eee!important}.docitem-45{display:inline;font-size:11px!important;background:#049f7f;border-radius:3px;color:#fff;padding:3px;font-weight:700;cursor:pointer;max-width:68px;margin:5px;line-height:normal;z-index:999}.docitem-45:before{content:\"Hướng dẫn\"}.docitem-52{background:#ffc}.docitem-55,.docitem-56{background:#cacaca;text-decoration:none;padding:3px 0}.bandem .docitem-55,.bandem .docitem-56{color:#fff!important;background:#888a90!important}.docitemadd{margin:5px 0}.docitem-5{margin-top:8px}.docitem-52{color:#8100dd!important;text-decoration:line-through}.docitem-58{background:#f96606;color:#fff!important;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitem-58::after{background:#f96606;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}.docitemadd .docitem-55{background:#9f9f9f;color:#fff;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitemadd .docitem-55::after{background:#9f9f9f;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}</style>";
        strJavaScript = strJavaScript.replace("[FONT_SIZE]", fontSize + "");
        // Line height is 1.5 times the font size using integer division: 16 gives 16 + 8 = 24, and
        // 15 gives 15 + 7 = 22.
        strJavaScript = strJavaScript.replace("[LINE_HEIGHT]", (fontSize + (fontSize/2)) + "");

        try {
            // A null document, as when the DOC argument is missing, or a non-positive id goes
            // straight to the error panel in the else branch.
            if (mDoc != null && mDoc.getDocId() > 0) {
                // Loads jQuery and defines the scrollTo function that ScroolToElement calls. On
                // document ready it makes clicks on .popupRelate2 and .popupRelate call methods of
                // the object registered as "Android" below, passing the title, data-href and href
                // attributes. A .popupRelate whose class contains text-link calls a different
                // method from the rest.
                String strScript = "<script src='https://code.jquery.com/jquery-1.9.1.min.js'></script><script type='text/javascript'>function scrollTo(elementId){document.getElementById(elementId).scrollIntoView({ behavior: 'smooth' });}</script><script type='text/javascript'>$( document ).ready(function() {$('.popupRelate2').click(function(){if(typeof Android !== 'undefined' && Android !== null) {var data_title='', data_href='', href='';if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title = $(this).attr('data-title');if(data_title.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title = $(this).attr('title');if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href = $(this).attr('data-href');if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href = $(this).attr('href');Android.showHuongDanDialog(data_title, data_href, href);} else {alert('Not viewing in webview');}return false;});$('.popupRelate').click(function(){if(typeof Android !== 'undefined' && Android !== null) {var data_title_2=''; var data_href_2=''; var href_2='';if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title_2 = $(this).attr('data-title');if(data_title_2.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title_2 = $(this).attr('title');if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href_2 = $(this).attr('data-href');if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href_2 = $(this).attr('href');if($(this).attr('class').indexOf('text-link') >= 0){Android.showNoiDungThamChieuDialog(data_title_2, data_href_2, href_2);} else {Android.showSuaDoiDialog(data_title_2, data_href_2, href_2);}} else {alert('Not viewing in webview');}return false;});});</script>";

                String leftScript = "<!DOCTYPE html><html><head>";
                String rightScript = "</head><body>";
                String strRightAnchor = "</body></html>";
                // A null body leaves docBody empty, which sends control to the PDF branch below.
                if (mDoc.getDocContent() != null) {
                    // A body that begins with a full DOCTYPE brings its own page, so every wrapper
                    // and the injected style and script are cleared and the page is used as is.
                    if (mDoc.getDocContent().startsWith("<!DOCTYPE html>") == false) {
                        // Other bodies are reformatted, then wrapped between the head (with style
                        // and scripts) and the closing tags.
                        docBody = StringHelper.reformatDocContent(mDoc.getDocContent());
                    } else {
                        //Has own script libo
                        strScript = "";
                        leftScript = "";
                        rightScript = "";
                        strRightAnchor = "";
                        strJavaScript = "";
                        docBody = mDoc.getDocContent();
                    }
                }

                // Only non-empty HTML takes the WebView path; an empty result falls through to the
                // PDF check.
                if (docBody.length() > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.TOP;
                    layoutContainer.setLayoutParams(params);
                    WebSettings settings = webviewContent.getSettings();
                    // JavaScript must be on for the injected jQuery handlers and for scrollTo to
                    // run.
                    settings.setJavaScriptEnabled(true);
                    // The name "Android" must match the object that the injected script checks for
                    // and calls; the interface receives this document's four ids.
                    webviewContent.addJavascriptInterface(new WebAppInterface(mContext, docId, docGroupId, docTypeId, docLanguageId), "Android");
                    webviewContent.setVerticalScrollBarEnabled(false);
                    webviewContent.setHorizontalScrollBarEnabled(false);
                    webviewContent.setBackgroundColor(getResources().getColor(R.color.doc_property_bg));
                    webviewContent.setWebChromeClient(new WebChromeClient());
                    // Loads the joined page in order: head opening, style, scripts, head closing,
                    // body and closing tags. In the full-page case only docBody is left.
                    webviewContent.loadDataWithBaseURL("", leftScript + strJavaScript + strScript + rightScript + docBody + strRightAnchor, "text/html", "UTF-8", "");

                    webviewContent.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url)
                        {
                            try {
                                // Non-javascript links stop this load and only open a new screen
                                // when they are document links; returning true then keeps the
                                // WebView from also navigating to the URL, while returning false
                                // still lets it handle other links.
                                if (url != null && url.length() > 0 && url.contains("javascript") == false) {
                                    webviewContent.stopLoading();
                                    //Links ending with "-<docId>-d1.html" ==> Get docId from url
                                    if (url.endsWith("d1.html")) {
                                        // For a URL ending in "law-name-12345-d1.html", the last
                                        // piece is "d1.html" and the one before it, "12345",
                                        // becomes the linked document id.
                                        String[] arrSpit = url.split("-");
                                        int linkId = Integer.parseInt(arrSpit[arrSpit.length - 2]);
                                        // The linked document opens in a new DocDetailActivity
                                        // with the same group, type and language ids as this one.
                                        Intent intent = new Intent(mContext, DocDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("DOCID", linkId);
                                        bundle.putInt("DOCGROUPID", docGroupId);
                                        bundle.putInt("DOCTYPEID", docTypeId);
                                        bundle.putInt("DOCLANGUAGEID", docLanguageId);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        return true;
                                    }
                                    // Other links return false, so the WebView loads them itself.
                                    return false;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Reached for null, empty or javascript URLs and when anything in the
                            // try throws, such as a non-numeric id; returning true means the
                            // WebView does not load them.
                            return true;
                        }
                    });

                    //Hide layout loading
                    layoutLoading.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                    webviewContent.setVisibility(View.VISIBLE);
                    layoutLoginRequire.setVisibility(View.GONE);
                } else {
                    //Check pdf
                    if (l_DocFiles != null && l_DocFiles.size() > 0) {
                        DocFile mDocFile = new DocFile();
                        if (l_DocFiles != null) {
                            // Stops at the first file whose path contains ".pdf". Each file that
                            // doesn't match is replaced by a fresh DocFile, so with no match
                            // mDocFile ends as a fresh DocFile.
                            for (int i = 0; i < l_DocFiles.size(); i++) {
                                mDocFile = l_DocFiles.get(i);
                                if (mDocFile.getFilePath().contains(".pdf")) {
                                    break;
                                }
                                mDocFile = new DocFile();
                            }
                        }

                        // Only a non-empty path goes on to the download; otherwise the error panel
                        // shows.
                        if (mDocFile.getFilePath()!=null && mDocFile.getFilePath().length() > 0){
                            //Download File Pdf
                            filePath = mDocFile.getFilePath();
                            // The file name is the text after the last slash: "a/b/doc.pdf" gives
                            // "doc.pdf". A path with no slash is used whole, since lastIndexOf
                            // returns -1 and the substring starts at 0.
                            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                            // The helper gets the target name, the source path and two callbacks,
                            // the first showing the PDF and the second the error panel. The helper
                            // object itself is not kept in a field.
                            PDFHelper mPDFHelper = new PDFHelper(mContext, fileName, filePath, new Callable<Void>() {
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
                    } else {
                        showError();
                    }
                }
            } else {
                //Hide layout loading
                layoutLoading.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                webviewContent.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any exception here is only logged, so the panels stay as they were when it was
            // thrown.
            ex.printStackTrace();
            Log.e("bindDocContent", String.valueOf(ex.getMessage()));
        }
    }

    private boolean checkRole() {
        // Centre gravity is set before the checks so that the login panel is centred; the content
        // paths set top gravity again.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER; // display in centre
        layoutContainer.setLayoutParams(params);

        // First check: a user not logged in for "NOIDUNG" sees the login prompt text and the login
        // button label.
        if (!sessionHelper.checkLogedIn("NOIDUNG")) {
            layoutLoading.setVisibility(View.GONE);
            webviewContent.setVisibility(View.GONE);
            layoutError.setVisibility(View.GONE);
            layoutLoginRequire.setVisibility(View.VISIBLE);
            tvLoginRequire.setText(getString(R.string.docdetail_login_require));
            btnLogin.setText(getString(R.string.docdetail_login));
            pdfView.setVisibility(View.GONE);
            return false;
        }

        // The second check is reached only when logged in. Without the role for "NOIDUNG", the
        // same panel shows the role text and the button takes the registration label.
        if (!sessionHelper.checkRoleForScreen("NOIDUNG")) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent messageEvent) {
        // Runs on the main thread, as the subscription asks, so it may touch views; message types
        // other than 13, 8 and 10 are ignored.
        if (messageEvent.MessageTypeId == 13) {
            // Scroll to the selected index entry
            ScroolToElement(messageEvent.mDocIndex);
        } else if (messageEvent.MessageTypeId == 8) {
            // Reload the content
            bindDocContent();
        } else if (messageEvent.MessageTypeId == 10) {
            // Font size changed
            ChangeFontSize();
        }
    }

    public void ScroolToElement(DocIndex mDocIndex) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // evaluateJavascript exists only from API 19; earlier versions run the same call
                // through a javascript: URL. Either way the bookmark is passed as a quoted string
                // to scrollTo, which looks up the element with that id.
                webviewContent.evaluateJavascript("javascript:scrollTo(" + toJsStringLiteral(mDocIndex.getBookmark()) + ")",null);
            } else {
                webviewContent.loadUrl("javascript:scrollTo(" + toJsStringLiteral(mDocIndex.getBookmark()) + ")");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append("'").toString();
    }

    /**
     * Rebinding re-reads the font size from preferences and rebuilds the whole page, so a size
     * change reloads the content.
     */
    public void ChangeFontSize() {
        try {
            bindDocContent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the login button has an action here, opening LoginActivity as a new screen.
        if (view.getId() == R.id.btnLogin) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }
}
