/*
 * Shows the user's history as a list of articles loaded from the server, switching one screen
 * between a loading panel, an error panel and a RecyclerView. onAttach stores the context before
 * onCreateView runs. onCreateView then calls initUI to look up the views and the ArticleService,
 * and calls getData to start the first request. getData checks the network, shows the loading
 * panel and enqueues GetHistory. A reply whose status matches ConstantHelper.RES_STATUS_TRUE goes
 * to bindDataArticle, and every other outcome goes to showError. The reload button runs getData
 * again, and each run replaces the list and adapter.
 */
package com.torberel.luatvietnam.fragments.mores;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.mores.HistoryAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.ArticleService;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragment extends Fragment {
    private Context mContext;
    private AppCompatActivity mAppCompatActivity;

    /* / define some constants here / */
    private int ArticleType = 0;

    /* / define some object here / */
    private ArticleService articleService;
    /**
     * Holds the list from the latest successful GetHistory reply; once bound it also holds the
     * extra null entry at index 0.
     */
    private List<Article> lArticles;
    private HistoryAdapter historyAdapter;

    /* / define UI here / */
    private LinearLayout layoutContainer;
    /**
     * Only one of these two panels, or rvContents, is made visible at a time by showLoading,
     * showError and bindDataArticle.
     */
    private RelativeLayout layoutLoading, layoutError;
    private ProgressBar pgLoading;
    private ImageView imgError;
    private TextView tvErrorMessage, tvLoadingMessage;
    private Button btnReload;
    private RecyclerView rvContents;

    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // constructer
    public HistoryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View currentView = inflater.inflate(R.layout.fragment_history, container, false);

        // init current view here
        initUI(currentView);
        // initUI must run first, since getData and its callbacks use articleService and the panels
        // it assigns.
        getData();

        return currentView;
    }

    // init UI look
    private void initUI(View view) {
        try {
            // init api accessory
            articleService = APIService.getArticleService(mContext);

            // get current view id
            layoutContainer     = (LinearLayout) view.findViewById(R.id.layoutContainer);
            layoutLoading       = (RelativeLayout) view.findViewById(R.id.layoutLoading);
            layoutError         = (RelativeLayout) view.findViewById(R.id.layoutError);
            pgLoading           = (ProgressBar) view.findViewById(R.id.pgLoading);
            imgError            = (ImageView) view.findViewById(R.id.imgError);
            tvLoadingMessage    = (TextView) view.findViewById(R.id.tvLoadingMessage);
            tvErrorMessage      = (TextView) view.findViewById(R.id.tvErrorMessage);
            btnReload           = (Button) view.findViewById(R.id.btnReload);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reload repeats the whole request, so the panels go back through loading to
                    // either the list or the error view.
                    getData();
                }
            });
            // recycle view
            rvContents          = view.findViewById(R.id.rvContents);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Option 1 selects the no-internet message and any other value keeps the empty-data message;
     * for example showError(2) shows msg_empty_get_data. The list is hidden in both cases.
     */
    public void showError(int errorOption) {
        String errorMessage = mContext.getResources().getString(R.string.msg_empty_get_data);
        if (errorOption == 1) {
            errorMessage    = mContext.getResources().getString(R.string.msg_no_internet);
        }

        layoutLoading.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        tvErrorMessage.setText(errorMessage);

        // hide recycle view content
        rvContents.setVisibility(View.GONE);
    }

    /**
     * Shows only the loading panel, hiding the error panel and any list from an earlier request.
     */
    public void showLoading() {
        layoutLoading.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        rvContents.setVisibility(View.GONE);
    }

    private void getData() {
        try {
            // With no network the request is never sent and the no-internet error is shown at
            // once.
            if (UIViewHelper.checkNetwork(mContext)) {
                // show loading data
                showLoading();
                // start get data
                articleService.GetHistory().enqueue(new Callback<ResponseObj<List<Article>>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<List<Article>>> call, Response<ResponseObj<List<Article>>> response) {
                        // Stays false for an unsuccessful HTTP code, a null body, a status other
                        // than RES_STATUS_TRUE or an exception while reading, and any of these
                        // ends in the generic error.
                        boolean isSuccess = false;
                        try {
                            if (response.isSuccessful()) {
                                ResponseObj<List<Article>> resObj = response.body();

                                // The body can be null even for a successful HTTP code, so it is
                                // checked before its status is read.
                                if (resObj != null && resObj.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                    lArticles = resObj.getData();
                                    isSuccess = true;

                                    // bind data
                                    bindDataArticle();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Retrofit on Android delivers this callback on the main thread, so the
                        // views can be changed here directly.
                        if (!isSuccess) {
                            showError(2);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<List<Article>>> call, Throwable t) {
                        // show error message
                        showError(2);
                    }
                });
            } else {
                showError(1);
            }
        } catch (Exception ex) {
            // An exception while checking or sending also ends on the generic error panel instead
            // of leaving the loading panel up.
            ex.printStackTrace();

            // show error message
            showError(2);
        }
    }

    // bind data
    private void bindDataArticle() {
        try {
            // A null or empty list shows the generic error. Otherwise a null is inserted at
            // position 0 as the header slot, so the adapter gets one more item than the server
            // sent; 3 articles become 4 entries with the articles at 1 to 3.
            if (lArticles != null && lArticles.size() > 0) {
                // add header item to articles
                lArticles.add(0, null);

                // init recycle view content
                rvContents.setFocusable(false);

                // pass data into recycle view
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                rvContents.setLayoutManager(linearLayoutManager);
                // A new adapter is built on every successful load, so a reload shows the fresh
                // list rather than adding to the old one.
                historyAdapter = new HistoryAdapter(mContext, lArticles);
                rvContents.setAdapter(historyAdapter);

                // show content
                layoutLoading.setVisibility(View.GONE);
                layoutError.setVisibility(View.GONE);
                // The list is shown only after the adapter is set, so it never appears empty while
                // loading.
                rvContents.setVisibility(View.VISIBLE);
            } else {
                // show error message
                showError(2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast requires the host activity to be an AppCompatActivity; any other host throws a
        // ClassCastException here.
        this.mAppCompatActivity = (AppCompatActivity) context;
    }
}
