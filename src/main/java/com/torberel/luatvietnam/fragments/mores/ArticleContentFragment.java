/*
 * Shows one article's HTML body in a WebView, with a loading panel and an error panel sharing the
 * same screen space. The article type given to newInstance is stored in the arguments and read
 * back in onCreate. In getData it decides which of two service calls runs. A good response is kept
 * in mArticle, and bindDataArticle wraps its content in a styled HTML page. Every failure path
 * ends in showError, which hides both the loading panel and the WebView. The context and activity
 * are captured in onAttach, which the Fragment lifecycle runs before onCreateView uses them.
 */
package com.torberel.luatvietnam.fragments.mores;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.ArticleService;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleContentFragment extends Fragment {

    private Context mContext;
    private AppCompatActivity mAppCompatActivity;

    private ArticleService articleService;

    /**
     * Selects the request in getData. It is 0 when no argument is given, which matches neither
     * handled type, so no request is made.
     */
    private int ArticleType = 0;

    private LinearLayout layoutContainer;
    /**
     * Set only from a response whose status is RES_STATUS_TRUE, and then read by bindDataArticle.
     */
    private Article mArticle;

    // Loading / error views
    private RelativeLayout layoutLoading, layoutError;
    private WebView webviewContent;
    private WebSettings settings;
    private ProgressBar pgLoading;
    private ImageView imgError;
    private TextView tvLoadingMessage;
    private TextView tvErrorMessage;
    private Button btnReload;


    public ArticleContentFragment() {
        // Required empty public constructor
    }

    /**
     * The type goes into the arguments bundle rather than a field so that onCreate can read it
     * back when the system recreates the fragment.
     */
    public static ArticleContentFragment newInstance(int articleType) {
        ArticleContentFragment fragment = new ArticleContentFragment();
        Bundle args = new Bundle();
        args.putInt(ConstantHelper.KEY_ARTICLE_TYPE, articleType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArticleType = getArguments().getInt(ConstantHelper.KEY_ARTICLE_TYPE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_content, container, false);
        initUI(rootView);
        // Runs after initUI so that the service and views exist before the request and its
        // callbacks touch them.
        getData();
        return rootView;
    }

    private void initUI(View rootView) {
        try {
            articleService = APIService.getArticleService(mContext);
            layoutContainer = (LinearLayout) rootView.findViewById(R.id.layoutContainer);

            // Loading / error views
            webviewContent = (WebView) rootView.findViewById(R.id.webviewContent);
            layoutLoading = (RelativeLayout) rootView.findViewById(R.id.layoutLoading);
            layoutError = (RelativeLayout) rootView.findViewById(R.id.layoutError);
            pgLoading = (ProgressBar) rootView.findViewById(R.id.pgLoading);
            imgError = (ImageView) rootView.findViewById(R.id.imgError);
            tvLoadingMessage = (TextView) rootView.findViewById(R.id.tvLoadingMessage);
            tvErrorMessage = (TextView) rootView.findViewById(R.id.tvErrorMessage);
            btnReload = (Button) rootView.findViewById(R.id.btnReload);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any type other than 1 ends with the empty-data message, so 2 and unknown values behave the
     * same. The error panel replaces both the loading panel and the WebView.
     */
    public void showError(int type) {
        String message = mContext.getResources().getString(R.string.msg_empty_get_data);
        if (type == 1) {
            message = mContext.getResources().getString(R.string.msg_no_internet);
        } else if (type == 2) {
            message = mContext.getResources().getString(R.string.msg_empty_get_data);
        }

        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        tvErrorMessage.setText(message);
        webviewContent.setVisibility(View.GONE);
    }

    /**
     * Hides the WebView and the error panel, so only the loading area shows while a request is
     * pending.
     */
    public void showLoading() {
        layoutLoading.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        webviewContent.setVisibility(View.GONE);
    }

    /**
     * Without network, the no-internet error shows at once. With network, type 527 or 545 shows
     * the loading panel and starts its own request. Any other type starts nothing and leaves the
     * views as inflated. The outer catch turns a failure while starting a call into the empty-data
     * error.
     */
    private void getData() {
        try {
            if (UIViewHelper.checkNetwork(mContext)) {
                Call<ResponseObj<Article>> call = null;
                if (ArticleType == 527) {
                    showLoading();
                    call = articleService.GetLienHe();
                    call.enqueue(new Callback<ResponseObj<Article>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<Article>> call, Response<ResponseObj<Article>> response) {
                            // Starts true, so an unsuccessful HTTP code, a null body or a status
                            // other than RES_STATUS_TRUE all end in the error panel. Only the
                            // status-true path clears it.
                            boolean showError = true;
                            try {
                                if (response.isSuccessful()) {
                                    ResponseObj<Article> result = response.body();
                                    if (result != null) {
                                        if (result.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                            showError = false;
                                            // Retrofit delivers this callback on the Android main
                                            // thread, so the views can be changed directly.
                                            mArticle = result.getData();
                                            bindDataArticle();
                                        } else {
                                            showError = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (showError) {
                                showError(2);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<Article>> call, Throwable t) {
                            // A transport failure, such as a timeout or a dropped connection,
                            // shows the same empty-data message as a bad response.
                            showError(2);
                        }
                    });
                } else if (ArticleType == 545) {
                    showLoading();
                    call = articleService.GetGioiThieu();
                    call.enqueue(new Callback<ResponseObj<Article>>() {
                        @Override
                        public void onResponse(Call<ResponseObj<Article>> call, Response<ResponseObj<Article>> response) {
                            // Same handling as the 527 branch; the explicit else below only
                            // restates the starting value.
                            boolean showError = true;
                            try {
                                if (response.isSuccessful()) {
                                    ResponseObj<Article> result = response.body();
                                    if (result != null) {
                                        if (result.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                            showError = false;
                                            mArticle = result.getData();
                                            bindDataArticle();
                                        } else {
                                            showError = true;
                                        }
                                    }
                                } else {
                                    showError = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (showError) {
                                showError(2);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseObj<Article>> call, Throwable t) {
                            showError(2);
                        }
                    });
                }
            } else {
                showError(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError(2);
        }
    }


    /**
     * Content shows only when the article is non-null, its id is above 0 and its content is
     * non-empty. Each other case shows the empty-data error panel.
     */
    private void bindDataArticle() {
        try {
            if (mArticle != null && mArticle.getArticleId() > 0) {
                String content = mArticle.getArticleContent();

                // Empty content shows the error panel. A null content throws here and the catch
                // below shows the error panel.
                if (content.length() > 0) {
                    // Makes the container fill its parent and keeps its content pinned to the top.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.TOP;

                    layoutContainer.setLayoutParams(layoutParams);

                    // JavaScript is turned on so that page scripts can call the bridge registered
                    // on the next line under the name AndroidErrorReporter.
                    webviewContent.getSettings().setJavaScriptEnabled(true);

                    webviewContent.addJavascriptInterface(new WebViewInterface(), "AndroidErrorReporter");
                    webviewContent.setVerticalScrollBarEnabled(false);
                    webviewContent.setHorizontalScrollBarEnabled(false);

                    // The style block pads the body by 10px and caps tables and every element at
                    // the WebView width. It also wraps long words and resets paragraph spacing,
                    // indent and color, so the server HTML fits the screen without horizontal
                    // scrolling.
                    String html = "<!DOCTYPE html>"
                            + "<html><head> <style type='text/css'>body{margin:0px; padding:10px;}*{word-wrap: break-word;}" +
                            "table{width: 100% !important;}" +
                            "*{max-width: 100% !important;}" +
                            ".content-about-entry{padding:0px !important;}" +
                            "p{padding: 8px 0; color: #333!important; text-indent: 0!important; margin: 0;}" +
                            "</style></head><body>" + content + "</body></html>";
                    // An empty base URL with UTF-8 encoding loads the string itself as the page,
                    // so any non-ASCII text in the content is decoded as UTF-8.
                    webviewContent.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

                    // The panels are hidden only after loading has started. Then the WebView gets
                    // its background color and is made visible.
                    layoutLoading.setVisibility(View.GONE);
                    layoutError.setVisibility(View.GONE);
                    webviewContent.setBackgroundColor(mContext.getResources().getColor(R.color.colorBGSelectMultiple));
                    webviewContent.setVisibility(View.VISIBLE);
                } else {
                    showError(2);
                }
            } else {
                showError(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError(2);
        }
    }


    /**
     * Bridge object exposed to page JavaScript. Its single method turns a reported message into an
     * Error thrown on the Java side.
     */
    private class WebViewInterface {

        @JavascriptInterface
        public void onError(String error) {
            throw new Error(error);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        super.onAttach(context);
        mContext = context;
        mAppCompatActivity = (AppCompatActivity) context;
    }
}
