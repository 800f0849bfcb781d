/*
 * Shows a pull-to-refresh, endlessly scrolling list of articles for one category, fetched page by
 * page through the Retrofit ArticleService. newInstance stores the category id and name as
 * arguments, and onCreate reads them back. onAttach supplies the context, onCreateView builds the
 * list and error views, and onViewCreated requests the first page. getData keeps a single request
 * in flight with isLoading, replaces or extends lArticles in the callback, and records in
 * pageIndex whether more pages exist. bindData then hands the list to the adapter or shows the
 * error panel, while a trailing null row acts as the loading footer during load-more.
 */
package com.torberel.luatvietnam.fragments.articles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.news.ArticleDetailActivity;
import com.torberel.luatvietnam.adapters.homes.ArticleListAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.ArticleService;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleListFragment extends Fragment implements ArticleListAdapter.OnClickHandler {
    private Context mContext;
    private AppCompatActivity mAppCompatActivity;

    private ArticleService articleService;

    private LinearLayout viewErrorNoInternet;

    private ImageView ivBoxError;
    private TextView tvMsgError;
    private TextView tvTitleError;
    private TextView btnReload;

    private SwipeRefreshLayout srlArticleCategories;

    private RecyclerView rvArticles;
    LinearLayoutManager layoutManager;
    private ArticleListAdapter articleListAdapter;
    private List<Article> lArticles;

    /**
     * Set true just before a request is enqueued and cleared at the top of both callbacks, so
     * scroll, refresh and reload cannot start overlapping requests.
     */
    private boolean isLoading = false;
    /**
     * startPage 0 marks the first page, and pageIndex holds the last full page loaded, or -1 once
     * no more pages exist. For example, page 0 returning 20 items sets pageIndex to 0, so
     * scrolling requests page 1; if page 1 returns 7 items, pageIndex becomes -1 and paging stops.
     */
    int startPage = 0, pageSize = 20, pageIndex = 0;
    /**
     * With totalItemCount 20 and lastVisibleItem 17, the check 20 <= 17 + 3 passes, so the next
     * page is requested while three rows are still unseen.
     */
    int visibleThreshold = 3, totalItemCount = 0, lastVisibleItem= 0;

    //region : Constructor

    private int mCategoryId = 0;
    private String mCategoryName = "";

    /**
     * Putting the values in the arguments Bundle, rather than in fields, lets them survive when
     * the system recreates the fragment; onCreate reads them back.
     */
    public static ArticleListFragment newInstance(int categoryId, String categoryName) {
        Bundle args = new Bundle();
        args.putString(ConstantHelper.KEY_CATEGORY_NAME, categoryName);
        args.putInt(ConstantHelper.KEY_CATEGORY_ID, categoryId);

        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ArticleListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(ConstantHelper.KEY_CATEGORY_ID, 0);
            mCategoryName = getArguments().getString(ConstantHelper.KEY_CATEGORY_NAME);
            Log.d("mCategoryName", mCategoryName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        initUI(view);
        initBoxError(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested here, not in onCreate, because getData touches
        // srlArticleCategories, which exists only after initUI has run.
        getData(startPage);
    }

    private void initUI(View view){
        try {
            // mContext is set in onAttach, which runs before onCreateView, so it is available
            // here.
            articleService = APIService.getArticleService(mContext);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int screenWidth = displaymetrics.widthPixels;

            srlArticleCategories = (SwipeRefreshLayout) view.findViewById(R.id.srlArticleCategories);

            rvArticles = (RecyclerView) view.findViewById(R.id.rvArticles);
            rvArticles.setFocusable(false);
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvArticles.setLayoutManager(layoutManager);
            // Passing this fragment as the click handler routes row taps to onClickArticle.
            articleListAdapter = new ArticleListAdapter(mContext, mAppCompatActivity,mCategoryId , ArticleListFragment.this ,screenWidth);
            articleListAdapter.setmCategoryName(mCategoryName);
            rvArticles.setAdapter(articleListAdapter);
            rvArticles.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    Log.e("OnScroll", "" + totalItemCount + " - " + lastVisibleItem);
                    // The isLoading check stops repeated scroll events from firing duplicate
                    // requests while a page is still loading.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if(UIViewHelper.checkNetwork(mContext)){
                            // A pageIndex of -1 fails this test, so no request is made once the
                            // last page has been reached.
                            if(pageIndex >= startPage){
                                getData(pageIndex + 1);
                            }
                        }
                    }
                }
            });

            srlArticleCategories.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // When a load is already running or there is no network, the spinner is
                    // switched off at once so it does not stay on with no request behind it.
                    if(!isLoading && UIViewHelper.checkNetwork(mContext)){
                        getData(startPage);
                    }else{
                        srlArticleCategories.setRefreshing(false);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initBoxError(View view){
        try {
            viewErrorNoInternet = (LinearLayout) view.findViewById(R.id.viewErrorNoInternet);
            ivBoxError = (ImageView) view.findViewById(R.id.ivBoxError);
            tvMsgError = (TextView) view.findViewById(R.id.tvMsgError);
            tvTitleError = (TextView) view.findViewById(R.id.tvTitleError);
            btnReload = (TextView) view.findViewById(R.id.btnReload);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reload always starts again from the first page, which replaces the list
                    // rather than appending to it.
                    getData(startPage);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the list and shows the error panel; an empty message falls back to the built-in
     * no-internet text.
     */
    private void showViewError(String msg){
        srlArticleCategories.setVisibility(View.GONE);

        viewErrorNoInternet.setVisibility(View.VISIBLE);
        if(msg.isEmpty()){
            tvMsgError.setText(mContext.getResources().getString(R.string.desc_new_msg_no_internet));
        }else{
            tvMsgError.setText(msg);
        }
    }

    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        mAppCompatActivity = (AppCompatActivity) context;
    }

    /**
     * The parameter shadows the startPage field, so comparisons with this.startPage tell a
     * first-page load from a load-more.
     */
    private void getData(final int startPage) {
        try {
            if(UIViewHelper.checkNetwork(mContext)){
                if(isLoading){
                    return;
                }
                isLoading = true;
                // A first-page load shows the swipe spinner, while later pages append a null
                // footer row to the adapter instead.
                if(startPage == this.startPage){
                    srlArticleCategories.setRefreshing(true);
                }else{
                    showHideLoadMore(true);
                }
                articleService.GetPagingByCateId(mCategoryId, startPage, pageSize).enqueue(new Callback<ResponseObj<Category>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<Category>> call, Response<ResponseObj<Category>> response) {
                        boolean isLoadMore = false;
                        try {
                            isLoading = false;
                            srlArticleCategories.setRefreshing(false);
                            if (response.isSuccessful()) {
                                ResponseObj<Category> objResponse = response.body();
                                // On a false status or empty body, a first-page request clears the
                                // list, while a failed later page keeps the rows already shown.
                                if (objResponse == null || objResponse.getStatus() != ConstantHelper.RES_STATUS_TRUE) {
                                    if (startPage == ArticleListFragment.this.startPage) {
                                        lArticles = new ArrayList<>();
                                    }
                                } else {
                                    // Null data ends paging; the return still runs the finally
                                    // block, so bindData and footer removal happen anyway.
                                    if (objResponse.getData() == null) {
                                        pageIndex = -1;
                                        return;
                                    }
                                    List<Article> articles = objResponse.getData().getArticleList();
                                    if (startPage == ArticleListFragment.this.startPage) {
                                        // A first-page result replaces the whole list, which
                                        // discards rows from earlier pages on refresh.
                                        lArticles = articles;
                                    } else {
                                        // The null footer is removed before appending, so the
                                        // placeholder does not end up in the middle of the list.
                                        showHideLoadMore(false);
                                        isLoadMore = true;
                                        lArticles.addAll(articles);
                                    }
                                    // Only a full page of pageSize items suggests more may follow;
                                    // a short page marks the end with -1.
                                    if (articles.size() == pageSize) {
                                        pageIndex = startPage;
                                    } else {
                                        pageIndex = -1;
                                    }
                                }
                            } else {
                                if (startPage == ArticleListFragment.this.startPage) {
                                    lArticles = new ArrayList<>();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (startPage == ArticleListFragment.this.startPage) {
                                lArticles = new ArrayList<>();
                            }
                        } finally {
                            // This block runs on every path, including the early return and the
                            // catch. Calling showHideLoadMore(false) a second time changes
                            // nothing, because it removes only a trailing null.
                            if(startPage > ArticleListFragment.this.startPage){
                                showHideLoadMore(false);
                                bindData();
                            }else{
                                bindData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<Category>> call, Throwable t) {
                        isLoading = false;
                        srlArticleCategories.setRefreshing(false);
                        // A network failure clears the list on the first page but only drops the
                        // footer on later pages, so existing rows stay visible.
                        if (startPage == ArticleListFragment.this.startPage) {
                            lArticles = new ArrayList<>();
                        }else{
                            showHideLoadMore(false);
                        }
                        bindData();
                    }
                });
            }
            else{
                // Without a network no request is made; bindData shows the current rows, or the
                // error panel if there are none.
                bindData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindData(){
        try {
            if (lArticles == null) {
                lArticles = new ArrayList<>();
            }
            if (lArticles.size() == 0) {
                showViewError("");
            } else {
                // Category labels on rows are turned on only for these three category ids.
                articleListAdapter.setShowCateName(mCategoryId == 0 || mCategoryId == 512 || mCategoryId == 230);
                articleListAdapter.setlArticles(lArticles);
                articleListAdapter.notifyDataSetChanged();

                viewErrorNoInternet.setVisibility(View.GONE);
                srlArticleCategories.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showHideLoadMore(boolean isShow) {
        List<Article> lArticles = articleListAdapter.getlArticles();
        if (isShow) {
            // A null entry serves as the loading-footer row, and notifyItemInserted animates just
            // that last position.
            lArticles.add(null);
            articleListAdapter.setlArticles(lArticles);
            articleListAdapter.notifyItemInserted(lArticles.size() - 1);
        } else {
            // The last row is removed only if it is the null footer, so real articles are never
            // dropped here.
            Article article = lArticles.get(lArticles.size() - 1);
            if (article == null) {
                lArticles.remove(lArticles.size() - 1);
                // After the removal, the list size equals the index the footer occupied, which is
                // the position reported as removed.
                int scrollPosition = lArticles.size();
                articleListAdapter.setlArticles(lArticles);
                articleListAdapter.notifyItemRemoved(scrollPosition);
            }
        }
    }

    @Override
    public void onClickArticle(Article article) {
        // The detail screen receives the tapped article and this fragment's category name as
        // intent extras.
        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
        intent.putExtra("Article", article);
        intent.putExtra(ConstantHelper.KEY_CATEGORY_NAME,mCategoryName);
        mAppCompatActivity.startActivity(intent);
    }
}
