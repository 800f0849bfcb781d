/*
 * Shows one news article: it reads an article id and category name from its arguments, takes the
 * article from the local Realm store or else fetches it from the API, saves it, and renders the
 * title, publish time, category and an HTML body into a WebView with CSS built from the user's
 * font size. It also fills a list of related articles and records a view log after a network
 * fetch. Links tapped in the body go through checkUrl, which opens another article, starts a file
 * download through DownloadManager, or opens a document. The fragment is registered on the default
 * EventBus from onCreateView until onDetach. It receives font-size and download events and posts
 * typed events when the user scrolls or taps the header.
 */
package com.torberel.luatvietnam.fragments.news;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.activities.docdetail.DocDetailActivity;
import com.torberel.luatvietnam.activities.news.ArticleDetailActivity;
import com.torberel.luatvietnam.adapters.news.ArticleOtherAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.fragments.ArticleViewLog;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.DocIndex;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.docdetail.exts.EBMessageEvent;
import com.torberel.luatvietnam.realm.Helper.LawRealmHelper;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that onClick can handle the header tap registered in
 * initComponets.
 */
public class ArticleContentFragment extends Fragment implements View.OnClickListener {
    String TAG = "DocContentFragment";
    private AppCompatActivity mAppCompatActivity;
    private Context mContext;

    private LinearLayout title_other, top_layout;
    private WebView wvContent;



    private TextView txtTitle, txtPublishTime, txtCategoryName;
    private ListView lvArticleOther;
    private NestedScrollView scrollView;
    private Toolbar toolbar;
    private LinearLayout viewError;
    private WebView webviewContent;
    private RelativeLayout layoutLoading, layoutError;
    private ImageView imgError;
    private TextView tvLoadingMessage, tvErrorMessage;
    private ProgressBar pgLoading,prgBar;
    private Button btnReload;
    private TextView tvMessageError;
    /**
     * Related articles shown under the body, replaced on each render by the article's own list.
     */
    private ArrayList<Article> listSameCate = new ArrayList<>();
    private Article article;
    private static final String ARG_ARTICLE_ID = "ARTICLE_ID";
    private static final String ARG_CATEGORY_NAME = "CATEGORY_NAME";
    /**
     * Stays 0 when no arguments are set. It is also the id that logAricleView reports, not the id
     * on the loaded article.
     */
    private int articleId = 0;
    private String categoryName = "";
    /**
     * Updated from StringHelper on each render and used to fill the placeholders in the article
     * HTML.
     */
    private int fontSize = 16;
    /**
     * Request code passed with the storage permission request in downloadFile.
     */
    public static final int PERMISSION_STORE_CODE = 1000;
    /**
     * Holds the last "uploaded" link so that a later type-111 event can start its download, for
     * example after permission is granted.
     */
    private String my_url = "";
    /**
     * The values are kept in the argument Bundle, so they come back in onCreate when the system
     * recreates the fragment.
     */
    public static ArticleContentFragment newInstance(int articleId, String categoryName) {
        ArticleContentFragment fragment = new ArticleContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ARTICLE_ID, articleId);
        args.putString(ARG_CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            articleId = getArguments().getInt(ARG_ARTICLE_ID, 0);
            categoryName = getArguments().getString(ARG_CATEGORY_NAME);

        }

    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host must be an AppCompatActivity or this cast throws. The activity is later used
        // for permission checks and for the DownloadManager service.
        this.mAppCompatActivity = (AppCompatActivity) context;
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.articledetail_fragment_content, container, false);
        // Views must be bound before getData, because getData changes their visibility straight
        // away and may render from the cache at once.
        initComponets(v);
        getData(articleId);


        // Unregistering first avoids registering twice when the view is recreated while the
        // fragment is still attached, which EventBus would reject.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        lvArticleOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                // Positions match the adapter because the adapter is built from this same list in
                // refreshContentArticleDetail.
                Article obj = article.getArticleListOther().get(position);
                intent.putExtra("Article", obj);
                intent.putExtra(ConstantHelper.KEY_CATEGORY_NAME, categoryName);
                startActivity(intent);
            }
        });

        // Stays hidden until the WebView finishes loading, so the list does not show above an
        // empty body.
        lvArticleOther.setVisibility(View.INVISIBLE);


        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Fires on every scroll change past 200 px, so type 6 is posted many times while
                // the user scrolls.
                if (scrollView.getScrollY() > 200) {
                    EBMessageEvent e = new EBMessageEvent();
                    e.MessageTypeId = 6;
                    EventBus.getDefault().post(e);
                }


                // Past 250 px a type-22 event carries the title. Between 1 and 249 px a type-23
                // event is posted. At exactly 0 or 250 px neither is posted. For example, scrollY
                // 300 posts both type 6 and type 22.
                if(scrollView.getScrollY()>250)
                {
                    if (article != null && article.getTitle() != null) {
                        EBMessageEvent e = new EBMessageEvent();
                        e.MessageTypeId = 22;
                        e.Title = article.getTitle();
                        EventBus.getDefault().post(e);
                    }

                }
                else if(scrollView.getScrollY()<250){
                    if(scrollView.getScrollY()!=0){
                        EBMessageEvent e= new EBMessageEvent();
                        e.MessageTypeId=23;
                        EventBus.getDefault().post(e);
                    }

                }
            }

        });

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
        super.onDestroy();

    }

    /**
     * Any exception is logged and swallowed, so views after the failing lookup stay null.
     */
    private void initComponets(View v) {
        try {
            top_layout = v.findViewById(R.id.top_layout);
            webviewContent = v.findViewById(R.id.webviewContent);
            layoutLoading = v.findViewById(R.id.layoutLoading);
            layoutError = v.findViewById(R.id.layoutError);
            pgLoading = v.findViewById(R.id.pgLoading);
            imgError = v.findViewById(R.id.imgError);
            tvLoadingMessage = v.findViewById(R.id.tvLoadingMessage);
            tvErrorMessage = v.findViewById(R.id.tvErrorMessage);
            btnReload = v.findViewById(R.id.btnReload);
            scrollView = v.findViewById(R.id.scrollView);
            txtTitle = v.findViewById(R.id.txtArticleDetailTitle);
            txtPublishTime = v.findViewById(R.id.txtArticleDetailPublishTime);
            wvContent = v.findViewById(R.id.wvArticleDetailContent);
            lvArticleOther = v.findViewById(R.id.lvArticleDetailOther);
            title_other = v.findViewById(R.id.title_other);
            txtCategoryName = v.findViewById(R.id.txtCategoryName);
            top_layout.setOnClickListener(this);

            // View.setOnScrollChangeListener exists only from API 23, so older devices get no
            // type-6 events from this WebView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webviewContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY,
                                               int oldScrollX, int oldScrollY) {
                        EBMessageEvent e = new EBMessageEvent();
                        e.MessageTypeId = 6;
                        EventBus.getDefault().post(e);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("initComponets", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Tải dữ liệu cho 1 Article
     */
    public void getData(int id) {
        // The local copy wins: a cached article is rendered without a network call and without a
        // view log.
        Article article = LawRealmHelper.getArticleById(mContext,id);
        // With no cache and no network, no request is made and the views are left as they are.
        if (article == null) {
            if (UIViewHelper.checkNetwork(mContext)) {
                pgLoading.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
                pgLoading.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);

                // Asks the article service for the detail of this id, passing 5 as the second
                // argument.
                APIService.getArticleService(mContext).getDetailById(id,5)
                        .enqueue(new Callback<ResponseObj<Article>>() {
                            @Override
                            public void onResponse(Call<ResponseObj<Article>> call, Response<ResponseObj<Article>> response) {
                                if (response.isSuccessful()) {
                                    // Stores the result in the field, not in the local variable
                                    // above, because the render and log methods read the field.
                                    ArticleContentFragment.this.article = response.body().getData();
                                    // Saving it means the next getData for this id takes the
                                    // cached branch.
                                    LawRealmHelper.saveArticle(mContext,ArticleContentFragment.this.article);
                                    LawRealmHelper.getArticleById(mContext,id);

                                    // Rendering comes before logging; both read the article that
                                    // was just stored in the field.
                                    refreshContentArticleDetail();
                                    logAricleView();
                                } else {
                                    Log.d("BBB", response.message());
                                }
                                pgLoading.setVisibility(View.INVISIBLE);
                                layoutLoading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(Call<ResponseObj<Article>> call, Throwable t) {
                                Log.d("BBB", t.toString());
                                pgLoading.setVisibility(View.INVISIBLE);
                                // Only transport failures reach showError. An unsuccessful HTTP
                                // response is just logged and the loading views are hidden.
                                showError();
                            }
                        });
            }
        } else {
            this.article = article;
            refreshContentArticleDetail();
            pgLoading.setVisibility(View.INVISIBLE);
            layoutLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the loading layout for the error layout and hides the outer content WebView.
     */
    public void showError() {
        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        webviewContent.setVisibility(View.GONE);
    }

    /**
     * Hiển thị nội dung của Article.
     */
    public void refreshContentArticleDetail() {
        // Every size below comes from this base value. Re-running the method is how a font change
        // takes effect.
        int f = StringHelper.getFontSize(mContext);
        fontSize = f;

        int fontSizeTitle = f + 4;
        txtTitle.setTextSize(fontSizeTitle);

        // The time size is the title size minus 6, capped at 14. With f=16, the title is 20 and
        // the time is 14. With f=18, the title is 22, the time is 16 and it is capped to 14. With
        // f=10, the time is 8 and is left unchanged.
        int fontSizeTime = fontSizeTitle - 6;
        if (fontSizeTime > 12) {
            if (fontSizeTime > 14) {
                fontSizeTime = 14;
            }
        }
        txtPublishTime.setTextSize(fontSizeTime);


        String Content_font = "";
        // The passed name is shown in sentence case, so "LEGAL NEWS" becomes "Legal news". An
        // empty name falls back to the article's own category name.
        if (categoryName.length() > 0) {
            int length = categoryName.length();
            Content_font =
                    categoryName.substring(0, 1).toUpperCase() +
                            categoryName.substring(1, length).toLowerCase();

        } else {
            Content_font = article.getCategoryName();
        }

        txtCategoryName.setText(Content_font);

        int fontSizeBody = f;
        // Uses integer division: f=16 gives 24, and f=15 gives 22.
        int fontSizeParaMin = f + f / 2;
        int fontSizeP = f;
        int fontSizeHeader = f + f / 2;


        // Rules are marked !important so they win over inline styles inside the article HTML.
        // Images and tables are held to the screen width.
        String css = " <style type='text/css'>" +
                "body{background-color:#F5F5F6; margin:0px; padding-left:10px; padding-right:10px; padding-top:0px; padding-bottom:0px; " +
                "font-size:" + fontSizeBody + "px !important; line-height:" + fontSizeParaMin + "px !important;}" +
                "*{word-wrap: break-word;}" +
                "a{color:#90622A !important;}" +
                "h1,h2,h3{font-size:" + fontSizeP + "px !important; line-height:" + fontSizeHeader + "px !important;}" +
                "table{" +
                "width: 100% !important;" +
                "}" +
                "img{max-width: 100% !important; height:auto !important;}" +
                "p{" +
                "padding: 8px 0; " +
                "color: #333 !important; " +
                "text-indent: 0!important; " +
                "margin: 0;" +
                "}" +
                "</style>";

        if (this.article != null) {
            String content = this.article.getArticleContent();
            // The content HTML may carry [FONT-SIZE] and [LINE_HEIGHT] tokens. With fontSize 16
            // they become 16 and ceil(20.8) = 21.
            content = content.replace("[FONT-SIZE]", fontSize + "");
            content = content.replace("[LINE_HEIGHT]", (int) Math.ceil(fontSize * 1.3) + "");
            // Strips this exact fixed 13px inline style, leaving a bare attribute, so the CSS body
            // size applies.
            content = content.replace("style=\"font-size: 13px;\"", "style");

            txtTitle.setText(this.article.getTitle());

            txtPublishTime.setText(DateTimeHelper.getStringTimeArticle(this.article.getPublishTime(),
                    "yyyy-MM-dd'T'HH:mm:ss", "HH:mm dd-MM-yyyy"));
            wvContent.getSettings().setJavaScriptEnabled(true);
            // Exposes WebViewInterface to page scripts under the name AndroidErrorReporter.
            wvContent.addJavascriptInterface(new WebViewInterface(), "AndroidErrorReporter");

            wvContent.setVerticalScrollBarEnabled(false);
            wvContent.setHorizontalScrollBarEnabled(false);

            // The summary is prepended in bold ahead of the body. The empty base URL means
            // relative links in the content have no base to resolve against.
            wvContent.loadDataWithBaseURL("", "<!DOCTYPE html><html><head>" + css + "</head><body>" +
                    "<strong>" + this.article.getSummary() + "</strong>" + "" + content + "</body></html>", "text/html", "UTF-8", "");

            listSameCate = (ArrayList<Article>) article.getArticleListOther();
            if (listSameCate != null && listSameCate.size() > 0) {

                ArticleOtherAdapter adapter = new ArticleOtherAdapter(mContext, android.R.layout.simple_list_item_1, listSameCate);
                lvArticleOther.setAdapter(adapter);
                // Called only when the list is non-empty; otherwise the "other" title keeps its
                // layout state.
                UIViewHelper.setListViewHeightBasedOnChildren(lvArticleOther);
                title_other.setVisibility(View.VISIBLE);
            }
            // Scrolls to the top before the page loads, and again in onPageFinished once the
            // rendered height is known.
            scrollView.smoothScrollTo(0, 0);
            wvContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    System.out.println("your current url when webpage loading.." + url);

                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    System.out.println("your current url when webpage loading.. finish" + url);
                    super.onPageFinished(view, url);
                    scrollView.smoothScrollTo(0, 0);
                    lvArticleOther.setVisibility(View.VISIBLE);

                }
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }


                @SuppressWarnings("deprecation")

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                    checkUrl(url);
                    return true;
                }
            });


        }
    }

    /**
     * Log lượt xem bài viết.
     */
    public void logAricleView() {
        if (UIViewHelper.checkNetwork(mContext)) {
            // The session supplies the user id; the existing comment explains the fallback to 0
            // when it is missing.
            SessionHelper sh = new SessionHelper(mContext);

            // A guest has no UserId in the session and is logged as customer 0.
            int userId = 0;
            try {
                userId = Integer.parseInt(sh.getStringData("UserId"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ArticleViewLog obj = new ArticleViewLog();

            obj.setArticleId(articleId);
            // Reads the field set in getData, so this must run only after an article is loaded.
            obj.setCategoryId(article.getCategoryId());
            // Sends language id 1 and "Android" as the referrer on every log.
            obj.setLanguageId(1);
            obj.setRefererFrom("Android");
            obj.setCustomerId(userId);

            APIService.getArticleService(mContext).insertLogView(obj)
                    .enqueue(new Callback<ResponseObj<String>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                            // The response body is read but not used; the log is fire-and-forget.
                            if (response.isSuccessful()) {
                                ResponseObj<String> result = response.body();
                            }
                        }
                        @Override
                        public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                            Log.d("BBB", t.toString());

                        }
                    });

        }
    }


    /**
     * The id is the second-to-last dash-separated piece of the URL: "a-b-5678-c.html" splits into
     * [a, b, 5678, c.html], giving 5678. A parse error or too few pieces is swallowed and nothing
     * opens.
     */
    private void checkUrl(String url) {
        // "article" is tested first, so a URL that contains both "article" and "uploaded" opens as
        // an article.
        if (url.contains("article")) {
            try {
                String[] parts = url.split("-");
                String part1 = parts[parts.length - 2];
                int articleId = Integer.parseInt(part1);

                // Only the id is set; the opened screen gets a bare Article to load from.
                Article article = new Article();
                article.setArticleId(articleId);
                Intent in = new Intent(mContext, ArticleDetailActivity.class);
                in.putExtra(ConstantHelper.KEY_CATEGORY_NAME, categoryName);
                in.putExtra("Article", article);
                startActivity(in);
            } catch (Exception ex) {
            }
        } else if (url.contains("uploaded"))
        {
            // Kept so that onMessageEvent can start the same download later.
            my_url=url;
            downloadFile(url);
        }


        else {

            // Any other link is treated as a document, with the id taken by the same dash rule and
            // passed as DOCID.
            try {
                String[] parts = url.split("-");
                String part1 = parts[parts.length - 2];
                int docId = Integer.parseInt(part1);
                Intent intent = new Intent(mContext, DocDetailActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("DOCID", docId);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Methods here are callable from page JavaScript only because of the annotation and the
     * addJavascriptInterface call in refreshContentArticleDetail.
     */
    public class WebViewInterface {
        @JavascriptInterface //must add this annotation
        public void onError(String errorMessage) {
            throw new Error(errorMessage);
        }
    }

    /**
     * Delivered on the main thread, since both handlers touch views or system services. Event
     * types other than 21 and 111 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent event) {
        if(event.MessageTypeId == 21) {
            ChangeFontSize();
        }
        else if(event.MessageTypeId == 111) {
            // Uses the link stored by checkUrl, not a URL from the event.
            startDownloading(my_url);
        }

    }

    /**
     * Calls a page-side scrollTo function with the bookmark quoted as a string. evaluateJavascript
     * needs API 19, and older versions run it as a javascript: URL.
     */
    public void ScroolToElement(DocIndex docIndex){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                wvContent.evaluateJavascript("javascript:scrollTo('" + docIndex.getBookmark() + "')", null);

            } else {
                wvContent.loadUrl("javascript:scrollTo('" + docIndex.getBookmark() + "')");

            }
        } catch(Exception e){e.printStackTrace();}
    }
    /**
     * Re-renders the whole article so the new stored font size reaches the CSS and placeholders.
     * Errors are printed and ignored.
     */
    public void ChangeFontSize() {

        try {

            refreshContentArticleDetail();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * From API 23, if write permission is denied it only requests permission and does not download
     * here. Otherwise the download starts at once.
     */
    private void downloadFile(String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mAppCompatActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permission, PERMISSION_STORE_CODE);
            } else {
                startDownloading(url);
            }
        } else {
            startDownloading(url);
        }
    }

    @Override
    public void onClick(View view) {
        // Only top_layout is given this listener in initComponets; its tap posts a type-24 event.
        switch (view.getId()) {

            case R.id.btnLogin:
                Intent i = new Intent(mContext, LoginActivity.class);
                startActivity(i);
                break;
            case R.id.top_layout:
                EBMessageEvent e = new EBMessageEvent();
                e.MessageTypeId = 24;
                EventBus.getDefault().post(e);
                break;
            default:
                break;
        }
    }
    private void startDownloading(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Allows both Wi-Fi and mobile data for the download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle("Tải xuống");
        request.setDescription("Đang tải...");
        request.allowScanningByMediaScanner();
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the public Downloads folder under the current millisecond time,
        // with no extension, so repeated downloads do not share a name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "" + System.currentTimeMillis());
        // Uses the activity captured in onAttach, so this requires the fragment to have been
        // attached.
        DownloadManager manager = (DownloadManager)mAppCompatActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

}
