/*
 * Shows a legal document's full text inside the detail screen, either as HTML in a WebView or,
 * when there is no HTML body, as a PDF, once the user has passed the login and role checks.
 * newInstance packs the document and its file list into the arguments as Gson JSON, onCreate
 * unpacks them, and onViewCreated calls bindDocContent, which chooses between the login prompt,
 * the HTML view, the PDF view and an error panel by toggling visibility. The fragment is on the
 * default EventBus from onCreateView until onDetach, so rebind, font size and anchor scroll
 * requests from elsewhere re-enter the same paths, and it posts its own scroll events. A PDF is
 * kept in the app's external LuatVietNam folder under fileName and deleted in onDestroy.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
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

public class DocContentMixFragment extends Fragment implements View.OnClickListener {
    String TAG = "DocContentMix";
    private Context mContext;
    /**
     * Argument key for the document id; the group, type and language ids use literal keys, which
     * must stay the same in newInstance, onCreate and the extras sent to DocDetailActivity.
     */
    private static final String ARG_DOC_ID = "DOCID";
    private int docId;
    private int docGroupId;
    private int docTypeId;
    private int docLanguageId;

    private LinearLayout layoutContainer;
    private WebView webviewContent;
    private WebSettings settings;
    private RelativeLayout layoutLoading;
    private RelativeLayout layoutError;
    private ProgressBar pgLoading;
    private ImageView imgError;
    private TextView tvLoadingMessage, tvErrorMessage;
    private Button btnReload;

    /**
     * Replaced in onCreate by the parsed argument, so it can end up null; bindDocContent checks
     * for null and for an id above 0 before using it.
     */
    private Docs mDoc = new Docs();
    private List<DocFile> l_DocFiles;
    /**
     * Last path segment of the chosen PDF; empty means no PDF was picked. showPDF and onDestroy
     * both rebuild the full path from it, and onDestroy deletes a file only when it is non-empty.
     */
    String fileName = "";
    String filePath = "";

    int CustomerId = 0;
    String Roles = "";
    private static final String ARG_DOC = "DOC";
    private static final String ARG_DOC_FILES = "DOC_FILES";
    PDFView pdfView;
    RelativeLayout layoutLoginRequire;
    TextView tvLoginRequire;
    Button btnLogin, btnLoginRequireReload;
    SessionHelper sessionHelper;

    public DocContentMixFragment() {
        // Required empty public constructor
    }

    /**
     * Stores everything bindDocContent needs in the arguments so it comes back when the fragment
     * is recreated from them; the document and file list are stored as JSON strings and parsed
     * back in onCreate.
     */
    public static DocContentMixFragment newInstance(Docs doc, List<DocFile> lDocFiles, int docId, int docGroupId, int docTypeId, int docLanguageId) {
        DocContentMixFragment fragment = new DocContentMixFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DOC_ID, docId);
        args.putInt("DOCGROUPID", docGroupId);
        args.putInt("DOCTYPEID", docTypeId);
        args.putInt("DOCLANGUAGEID", docLanguageId);
        args.putString(ARG_DOC, new Gson().toJson(doc));
        args.putString(ARG_DOC_FILES, new Gson().toJson(lDocFiles));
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
            // The fallback string "null" makes Gson return null when a key is absent, so mDoc and
            // l_DocFiles can be null; the TypeToken keeps the generic List<DocFile> type for
            // parsing.
            mDoc = new Gson().fromJson(getArguments().getString(ARG_DOC, "null"), Docs.class);
            l_DocFiles = new Gson().fromJson(getArguments().getString(ARG_DOC_FILES, "null"), new TypeToken<List<DocFile>>() {
            }.getType());
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for resources, SessionHelper, preferences, file paths and starting activities, so
        // those calls assume the fragment is attached.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.docdetail_fragment_content, container, false);
        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_lawdocs_detail_noidungmix));

        // Must exist before onViewCreated, because bindDocContent starts with checkRole, which
        // reads login and role state from it.
        sessionHelper = new SessionHelper(mContext);

        initComponets(view);

        /*++ attach eventbus
         * */
        if (EventBus.getDefault().isRegistered(DocContentMixFragment.this)) {
            // Unregistering first avoids a second registration when the view is rebuilt while the
            // fragment is still attached, which EventBus rejects with an exception; the matching
            // unregister is in onDetach.
            EventBus.getDefault().unregister(DocContentMixFragment.this);
        }
        EventBus.getDefault().register(DocContentMixFragment.this);
        //--

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindDocContent();

    }

    /**
     * Unregisters here, pairing with the registration in onCreateView, so events stop reaching
     * this fragment once it leaves its host.
     */
    @Override
    public void onDetach() {
        //--detach eventbus
        EventBus.getDefault().unregister(DocContentMixFragment.this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Removes the PDF saved for this document, building the path the same way as showPDF; the
        // result of delete is ignored, so a missing file causes no error.
        if (fileName.length() > 0) {
            String fileToDelete = mContext.getExternalFilesDir("LuatVietNam") + File.separator + fileName;
            File directory = new File(fileToDelete);
            directory.delete();
        }
        super.onDestroy();
    }

    /**
     * Any exception here is logged and not rethrown, so the show methods and bindDocContent rely
     * on these lookups having succeeded.
     */
    private void initComponets(View view) {
        try {
            layoutContainer = view.findViewById(R.id.layoutContainer);
            webviewContent = view.findViewById(R.id.webviewContent);
            layoutLoading = view.findViewById(R.id.layoutLoading);
            layoutError = view.findViewById(R.id.layoutError);
            pgLoading = view.findViewById(R.id.pgLoading);
            imgError = view.findViewById(R.id.imgError);
            tvLoadingMessage = view.findViewById(R.id.tvLoadingMessage);
            tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
            btnReload = view.findViewById(R.id.btnReload);
            pdfView = view.findViewById(R.id.pdfView);

            // The scroll listener API exists only from Android M, so older devices post no scroll
            // events.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                webviewContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                        // Type 6 is posted on every scroll change, including scrolls caused by
                        // ScroolToElement; this fragment's own handler ignores type 6.
                        EBMessageEvent ebMessageEvent = new EBMessageEvent();
                        // scroll state changed
                        ebMessageEvent.MessageTypeId = 6;
                        EventBus.getDefault().post(ebMessageEvent);
                    }
                });

            layoutLoginRequire = view.findViewById(R.id.layoutLoginRequire);
            tvLoginRequire = view.findViewById(R.id.tvLoginRequire);
            btnLogin = view.findViewById(R.id.btnLogin);
            btnLoginRequireReload = view.findViewById(R.id.btnLoginRequireReload);

            btnLogin.setOnClickListener(this);
            btnLoginRequireReload.setOnClickListener(this);


        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("initComponets", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Run by the first callback passed to PDFHelper in bindDocContent. Loads page 0 of the file in
     * the external LuatVietNam folder, resets the container to fill and align to the top
     * (checkRole had centered it), then shows only pdfView.
     */
    public void showPDF() {
        String externalFilePath = mContext.getExternalFilesDir("LuatVietNam") + File.separator + fileName;
        File fileToShow = new File(externalFilePath);
        pdfView.fromFile(fileToShow).defaultPage(0).enableAnnotationRendering(true).load();

        // update layout
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        layoutContainer.setLayoutParams(params);

        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        pdfView.setVisibility(View.VISIBLE);
        webviewContent.setVisibility(View.GONE);
        layoutLoginRequire.setVisibility(View.GONE);
    }

    /**
     * Run by the second PDFHelper callback; unlike the missing-document branch it leaves the error
     * text and reload button unchanged.
     */
    public void showError() {
        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.GONE);
        webviewContent.setVisibility(View.GONE);
        layoutLoginRequire.setVisibility(View.GONE);
    }

    /**
     * Called from onViewCreated and again for event types 8 and 10, so each call re-reads the font
     * size and rebuilds the page. A failed login or role check shows the prompt and stops; a null
     * document or id not above 0 shows a fixed error; non-empty HTML content goes to the WebView;
     * otherwise the first file whose path contains .pdf is passed to PDFHelper. With no content
     * and no usable PDF, visibility is left as it was.
     */
    private void bindDocContent() {
        if (!checkRole()) return;

        // Defaults to 16 when nothing is saved; this is the only place the size is read, which is
        // why a font size change reruns the whole bind.
        int fontSize = PreferenceUtility.readInteger(mContext, PreferenceUtility.KEY_FONT_SIZE, 16);
        String content = "";
        // Font size and line height are substituted into the CSS; line height is the size plus
        // half of it using integer division, so 16 gives 24 and 15 gives 22. The docitem and
        // mucluc classes style markup expected in the document body.
        String style = "<style type='text/css'>body{background-color:#F5F5F6; margin:0px; padding:10px; font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}*{word-wrap: break-word; font-family:arial !important;}a{color:#90622A !important; text-decoration:none;}h1,h2,h3{font-size:[FONT_SIZE]px !important; line-height:[LINE_HEIGHT]px !important;}table{width: 100% !important;}img{max-width: 100% !important;}p{padding: 8px 0; color: #333 !important; text-indent: 0!important; margin: 0;}.docitem-binhluan {background-color: #afddf5;padding: 15px 20px !important;border-radius: 5px;line-height: 22px !important;}.popupRelate{cursor:pointer}.docitem-1,.docitem-2,.docitem-3{text-align:center!important}.docitem-46,.docitem-47,.docitem-53{background:#fff88f;color:#222!important}.docitem-51{background:#b2a1c7;color:#222!important}.docitemadd .docitem-53{color:#fff!important}.docitemadd .popupRelate{margin-right:10px}.mucluc-46,.mucluc-47,.mucluc-53{background:#fff88f}.docitem-49{background:#fff88f;color:#222!important}.docitem-57{background:#fff88f;color:#222!important}.docitem-61{background:#fff88f;color:#222!important}.bandem .docitem-46,.bandem .docitem-47,.bandem .docitem-49,.bandem .docitem-53,.bandem .docitem-57,.bandem .docitem-61{background:#c0b640!important;color:#eee!important}.docitem-45{display:inline;font-size:11px!important;background:#049f7f;border-radius:3px;color:#fff;padding:3px;font-weight:700;cursor:pointer;max-width:68px;margin:5px;line-height:normal;z-index:999}.docitem-45:before{content:\"Hướng dẫn\"}.docitem-52{background:#ffc}.docitem-55,.docitem-56{background:#cacaca;text-decoration:none;padding:3px 0}.bandem .docitem-55,.bandem .docitem-56{color:#fff!important;background:#888a90!important}.docitemadd{margin:5px 0}.docitem-5{margin-top:8px}.docitem-52{color:#8100dd!important;text-decoration:line-through}.docitem-58{background:#f96606;color:#fff!important;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitem-58::after{background:#f96606;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}.docitemadd .docitem-55{background:#9f9f9f;color:#fff;padding:2px 5px;border-radius:2px;font-size:11px!important;cursor:pointer;display:inline-block;position:relative;width:55px;margin:5px 0;text-align:center;font-weight:700;line-height:normal}.docitemadd .docitem-55::after{background:#9f9f9f;content:\"\";height:7px;position:absolute;-webkit-transform:rotate(45deg);transform:rotate(45deg);width:7px;bottom:-3px;left:2px}</style>".replace("[FONT_SIZE]", "" + fontSize).replace("[LINE_HEIGHT]", "" + (fontSize + (fontSize / 2)));

        try {
            if (mDoc != null && mDoc.getDocId() > 0) {

                // jQuery comes from a remote script, so the click handlers work only once it has
                // loaded. scrollTo is the function ScroolToElement calls by name. A tap on
                // .popupRelate2 calls showHuongDanDialog; a tap on .popupRelate calls
                // showNoiDungThamChieuDialog when its class contains text-link and
                // showSuaDoiDialog otherwise. Each passes data-title (falling back to title),
                // data-href and href, with empty strings as defaults, and returns false so the
                // link itself is not followed.
                String script = "<script src='https://code.jquery.com/jquery-1.9.1.min.js'></script>" +
                        "<script type='text/javascript'>" +
                        "function scrollTo(elementId){" +
                        "document.getElementById(elementId).scrollIntoView({ behavior: 'smooth' });" +
                        "}" +
                        "</script>" +
                        "<script type='text/javascript'>" +
                        "$( document ).ready(function() {" +
                        "$('.popupRelate2').click(function(){" +
                        "if(typeof Android !== 'undefined' && Android !== null) {" +
                        "var data_title='', data_href='', href='';" +
                        "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title = $(this).attr('data-title');" +
                        "if(data_title.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title = $(this).attr('title');" +
                        "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href = $(this).attr('data-href');" +
                        "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href = $(this).attr('href');" +
                        "Android.showHuongDanDialog(data_title, data_href, href);" +
                        "} else {" +
                        "alert('Not viewing in webview');" +
                        "}" +
                        "return false;" +
                        "});" +
                        "$('.popupRelate').click(function(){" +
                        "if(typeof Android !== 'undefined' && Android !== null) {" +
                        "var data_title_2=''; var data_href_2=''; var href_2='';" +
                        "if($(this).attr('data-title') != 'undefined' && $(this).attr('data-title') != null) data_title_2 = $(this).attr('data-title');" +
                        "if(data_title_2.length == 0 && $(this).attr('title') != 'undefined' && $(this).attr('title') != null) data_title_2 = $(this).attr('title');" +
                        "if($(this).attr('data-href') != 'undefined' && $(this).attr('data-href') != null) data_href_2 = $(this).attr('data-href');" +
                        "if($(this).attr('href') != 'undefined' && $(this).attr('href') != null) href_2 = $(this).attr('href');" +
                        "if($(this).attr('class').indexOf('text-link') >= 0){" +
                        "Android.showNoiDungThamChieuDialog(data_title_2, data_href_2, href_2);" +
                        "} else {" +
                        "Android.showSuaDoiDialog(data_title_2, data_href_2, href_2);" +
                        "}" +
                        "} else {" +
                        "alert('Not viewing in webview');" +
                        "}" +
                        "return false;" +
                        "});" +
                        "});" +
                        "</script>";

                String body = mDoc.getDocContent();

                String head = "<!DOCTYPE html><html><head>";
                String head2 = "</head><body>";
                String end = "</body></html>";

                if (body != null) {
                    // A body that is already a full HTML document is used as is, and every wrapper
                    // piece is cleared, so this fragment's style, font size and script handlers
                    // are not added to it; the prefix test is case sensitive.
                    if (!mDoc.getDocContent().startsWith("<!DOCTYPE html>")) {
                        // A null body skips both branches and leaves content empty, which sends it
                        // to the PDF branch.
                        content = StringHelper.reformatDocContent(mDoc.getDocContent());
                    } else {
                        content = mDoc.getDocContent();
                        style = "";
                        script = "";
                        head = "";
                        head2 = "";
                        end = "";
                    }
                }

                // Empty content, whether from a null body or an empty reformat result, falls
                // through to the PDF branch.
                if (content.length() > 0) {

                    // update layout
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.TOP;
                    // Undoes the centered gravity set by checkRole so the text starts at the top.
                    layoutContainer.setLayoutParams(params);

                    webviewContent.getSettings().setJavaScriptEnabled(true);
                    // The bridge name Android must match the name the injected script checks and
                    // calls; this document's ids are passed to WebAppInterface.
                    webviewContent.addJavascriptInterface(new WebAppInterface(mContext, docId, docGroupId, docTypeId, docLanguageId), "Android");
                    webviewContent.setVerticalScrollBarEnabled(false);
                    webviewContent.setHorizontalScrollBarEnabled(false);
                    webviewContent.setBackgroundColor(getResources().getColor(R.color.doc_property_bg));
                    webviewContent.setWebChromeClient(new WebChromeClient());
                    // The page is built from in-memory strings, with empty base and history URLs.
                    webviewContent.loadDataWithBaseURL("", head + style + script + head2 + content + end, "text/html", "UTF-8", "");

                    webviewContent.setWebViewClient(new WebViewClient() {
                        // Null or empty URLs, and URLs containing javascript, reach the final
                        // return true and are not loaded. Any other URL stops loading first; one
                        // ending in d1.html opens DocDetailActivity for the linked document with
                        // this document's group, type and language ids, and the rest return false
                        // so the WebView loads them itself. A failed id parse is caught and also
                        // ends in return true.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            try {
                                if (url != null && url.length() > 0 && !url.contains("javascript")) {
                                    webviewContent.stopLoading();
                                    if (url.endsWith("d1.html")) {
                                        // get docId
                                        String[] aURL = url.split("-");
                                        // The id is the second-to-last dash-separated part:
                                        // van-ban-12345-d1.html splits into van, ban, 12345 and
                                        // d1.html, giving 12345. This local variable shadows the
                                        // docId field, which stays unchanged.
                                        int docId = Integer.parseInt(aURL[aURL.length - 2]);

                                        Intent i = new Intent(mContext, DocDetailActivity.class);
                                        Bundle b = new Bundle();
                                        b.putInt("DOCID", docId);
                                        b.putInt("DOCGROUPID", docGroupId);
                                        b.putInt("DOCTYPEID", docTypeId);
                                        b.putInt("DOCLANGUAGEID", docLanguageId);
                                        i.putExtras(b);
                                        startActivity(i);
                                        return true;
                                    }
                                    return false;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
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
                    // Picks the first file whose path contains .pdf; if none matches, the loop
                    // ends with a fresh DocFile, and the path check below decides whether anything
                    // is loaded.
                    DocFile docFile = new DocFile();
                    if (l_DocFiles != null) {
                        for (int i = 0; i < l_DocFiles.size(); i++) {
                            docFile = l_DocFiles.get(i);
                            if (docFile.getFilePath().contains(".pdf"))
                                break;
                            else
                                docFile = new DocFile();
                        }
                    }
                    if (docFile.getFilePath() != null && docFile.getFilePath().length() > 0) {
                        filePath = docFile.getFilePath();
                        // Takes the part after the last slash, so files/docs/abc.pdf gives
                        // abc.pdf; a path without a slash is used whole, because lastIndexOf
                        // returns -1. This name also decides which file onDestroy deletes.
                        fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                        // The helper is not kept in a field; its first callback runs showPDF and
                        // its second runs showError, both of which depend on fileName already
                        // being set.
                        PDFHelper pdfHelper = new PDFHelper(mContext, fileName, filePath, new Callable<Void>() {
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
                    }
                }
            } else {
                // Null document or id not above 0: shows a fixed Vietnamese message and hides the
                // reload button.
                layoutLoading.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                webviewContent.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                layoutLoginRequire.setVisibility(View.GONE);

                tvErrorMessage.setText("Văn bản hiện chưa có nội dung Mix");
                btnReload.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Exceptions anywhere in binding are only logged, so the panels that were visible
            // before stay as they were.
            ex.printStackTrace();
            Log.e("bindDocContent", String.valueOf(ex.getMessage()));
        }

    }


    /**
     * Centers the container first so the prompt sits in the middle; the content branches later
     * reset it to the top. Checks login, then the role for the NOIDUNG screen; both failures show
     * the same prompt panel with a different message and button label. Returns true only when both
     * checks pass.
     */
    private boolean checkRole() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        layoutContainer.setLayoutParams(params);

        // check login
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
        // check user + role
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

    /*++Even bus handler
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent event) {
        // Type 14 scrolls to the index entry carried in the event, 8 rebinds the content and 10
        // applies a new font size; all other types, including the 6 posted on scroll, are ignored.
        // Runs on the main thread because each branch touches views.
        if (event.MessageTypeId == 14) {
            // scroll to anchor
            ScroolToElement(event.mDocIndex);
        } else if (event.MessageTypeId == 8) {
            bindDocContent();
        } else if (event.MessageTypeId == 10) {
            ChangeFontSize();
        }
        return;
    }
    //--

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void ScroolToElement(final DocIndex docIndex) {
        try {
            // escape the bookmark so it stays inside the JS string literal
            String bookmark = String.valueOf(docIndex.getBookmark()).replace("\\", "\\\\").replace("'", "\\'");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // For a bookmark dieu_5 this evaluates scrollTo('dieu_5'), the function defined in
                // the injected script; a null bookmark becomes the string null. The result
                // callback is null, so a JavaScript error such as a missing element is not
                // reported back.
                webviewContent.evaluateJavascript("javascript:scrollTo('" + bookmark + "')", null);
            } else {
                webviewContent.loadUrl("javascript:scrollTo('" + bookmark + "')");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The new size is applied by rebuilding the page, because bindDocContent reads the size
     * preference on each call; bindDocContent catches its own exceptions, but checkRole runs
     * before that catch, so this catch covers it.
     */
    public void ChangeFontSize() {
        try {
            bindDocContent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLogin) {
            // Opens the login screen for both the login and role prompts; nothing here rebinds the
            // content when the user returns.
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }
}
