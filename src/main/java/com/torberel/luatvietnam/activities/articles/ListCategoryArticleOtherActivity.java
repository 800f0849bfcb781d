/*
 * Lists news categories as a tree where only the child rows under expanded parents are shown, and
 * opens a category's articles when one is tapped. onCreate finds the views, wires the reload
 * button, then calls getData, which requests the category menu from the API. bindData falls back
 * to the list cached under KEY_CACHE_MENU_CATE_POPUP when that request yields nothing. When there
 * is still no data it shows the error box, otherwise bindListDataView turns the flat list into
 * view rows. The adapter reports taps to this activity, and onToggleCate rebuilds the row list to
 * insert or drop the child rows of one parent.
 */
package com.torberel.luatvietnam.activities.articles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.articles.CateListAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.ArticleService;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.locals.CateViewListData;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives onTouchCate and onToggleCate from CateListAdapter, which gets this activity as its
 * handler in bindData.
 */
public class ListCategoryArticleOtherActivity extends AppCompatActivity implements CateListAdapter.EventHandler {

    private RecyclerView rvListCates;
    private CateListAdapter cateListAdapter;
    Toolbar toolbar;
    /**
     * The flat category list from the API or the cache. It is kept across reloads, so a later
     * failed request still shows the last good data.
     */
    private List<Category> lCategories;

    /**
     * Rows currently shown. onToggleCate replaces this list and hands it back to the adapter.
     */
    private List<CateViewListData> lCateViewListDatas ;

    LinearLayoutManager layoutManager;

    // Progress loading data
    private ContentLoadingProgressBar loadingProgressBar;
    /**
     * Set while a request is in flight so repeated taps on reload do not start a second call. It
     * is cleared in both Retrofit callbacks.
     */
    private boolean isLoading = false;

    // View Error Network
    private LinearLayout viewErrorNoInternet;
    private ImageView ivBoxError;
    private TextView tvTitleError, tvMsgError;
    private TextView btnReload; // refresh load network

    // API interface
    private ArticleService articleService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_category_article_other);

        // initUI must run before getData, because getData uses articleService, the progress bar
        // and the error view that initUI and initBoxError look up.
        initUI();

        initBoxError();

        getData();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Track the current screen
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_news_category_list_other));
    }

    private void initUI(){
        try {

            articleService = APIService.getArticleService(this);

            toolbar = (Toolbar) findViewById(R.id.toolBarListCate);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Chuyên mục tin");
            // Replaces the default up arrow with a close icon. Tapping it still goes through
            // onSupportNavigateUp.
            toolbar.setNavigationIcon(getDrawable(R.drawable.ic_close));

            rvListCates =  findViewById(R.id.rvListCates);

            rvListCates.setFocusable(false);

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvListCates.setLayoutManager(layoutManager);



            loadingProgressBar = (ContentLoadingProgressBar) findViewById(R.id.loadingProgressBar);
        } catch (Exception ex) {ex.printStackTrace();}
    }

    private void initBoxError(){
        try {
            viewErrorNoInternet = (LinearLayout) findViewById(R.id.viewErrorNoInternet);
            ivBoxError = (ImageView) findViewById(R.id.ivBoxError);
            tvMsgError = (TextView) findViewById(R.id.tvMsgError);
            tvTitleError = (TextView) findViewById(R.id.tvTitleError);
            btnReload = (TextView) findViewById(R.id.btnReload);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();
                }
            });
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Type 1, or any empty message, shows the fixed no-internet text. Any other type shows msg, as
     * bindData does with type 2 and the generic fetch error.
     */
    private void showError(int errorType, String msg) {
        loadingProgressBar.hide();
        rvListCates.setVisibility(View.GONE);
        viewErrorNoInternet.setVisibility(View.VISIBLE);

        if (errorType == 1 || msg.isEmpty()) {
            tvMsgError.setText(getString(R.string.desc_new_msg_no_internet));
        } else {
            tvMsgError.setText(msg);
        }
    }

    /**
     * Without a network connection no request is made, and bindData(false) decides between cached
     * data and the error box.
     */
    private void getData(){
        try {
            // check network
            if (UIViewHelper.checkNetwork(this)) {
                if (!isLoading) {
                    isLoading = true;
                    viewErrorNoInternet.setVisibility(View.GONE);
                    loadingProgressBar.show();
                    articleService.GetMenuCatePopup()
                            .enqueue(new Callback<ResponseObj<List<Category>>>() {
                                @Override
                                public void onResponse(Call<ResponseObj<List<Category>>> call, Response<ResponseObj<List<Category>>> response) {
                                    try {
                                        if (response.isSuccessful()) {
                                            ResponseObj<List<Category>> responseObj = response.body();
                                            // A body whose status differs from RES_STATUS_TRUE
                                            // counts as a failed load, so lCategories keeps its
                                            // previous value.
                                            if (responseObj.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                                lCategories = responseObj.getData();

                                                bindData(true);

                                            } else {
                                                bindData(false);
                                            }
                                        } else {
                                            bindData(false);
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        bindData(false);
                                    } finally {
                                        // Runs after bindData, so isLoading is reset even when
                                        // parsing or binding throws.
                                        isLoading = false;
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseObj<List<Category>>> call, Throwable t) {
                                    // A network failure is handled like an unsuccessful response,
                                    // falling back to earlier or cached data.
                                    isLoading = false;
                                    bindData(false);
                                }
                            });
                }


            } else {
                bindData(false);
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Only a successful, non-empty result overwrites the cache. For example, a failed load with an
     * empty cache and a live connection ends in showError(2); the same case offline ends in
     * showError(1).
     */
    private void bindData(boolean isSuccessLoad){
        try {
            //neu load thanh cong thi luu vao share preference
            if (isSuccessLoad && lCategories != null && lCategories.size() > 0) {
                // luu vao share preference
                PreferenceUtility.setCategorySave(this, ConstantHelper.KEY_CACHE_MENU_CATE_POPUP, lCategories);
            }

            // The cache is read only when nothing was loaded, and null from it becomes an empty
            // list so the size checks below cannot fail.
            if ((lCategories == null || lCategories.size() == 0)) {
                lCategories = PreferenceUtility.getCategorySave(this, ConstantHelper.KEY_CACHE_MENU_CATE_POPUP);
                //neu khong thay du lieu trong sharepreference khoi tao 1 mang rong
                if (lCategories == null) {
                    lCategories =  new ArrayList<>();
                }
            }

            if (lCategories.size() == 0 && UIViewHelper.checkNetwork(this)) {
                showError(2, getString(R.string.msg_error_get_data));
            } else if (lCategories.size() == 0 && !UIViewHelper.checkNetwork(this)) {
                showError(1, "");
            } else {
                // bind lai data
                bindListDataView();
                // A new adapter is built on every successful bind, so earlier expand or collapse
                // changes are discarded.
                cateListAdapter = new CateListAdapter(this, this, this, lCateViewListDatas);
                viewErrorNoInternet.setVisibility(View.GONE);
                rvListCates.setVisibility(View.VISIBLE);
                rvListCates.setAdapter(cateListAdapter);
                loadingProgressBar.hide();

            }


        } catch (Exception ex) {ex.printStackTrace();}
    }

    // bind data for view trang thai o nap dat
    private void bindListDataView(){
        // Example with A(id 5, parent 0), B(parent 5), C(parent 5), D(id 8, parent 0), E(parent
        // 8). The rows built are A type 4, B type 1, C type 1 and D type 3, and E is left out
        // because only A's children are shown.
        try {
            lCateViewListDatas = new ArrayList<>();
            if (lCategories != null && lCategories.size() > 0) {
                // Tracks the latest entry handled as a parent. Because it starts at 0, the first
                // entry is always treated as a parent, whatever its own parent id.
                int currentCategoryParentId = 0;
                // chuyen muc cha dang mo (chi co chuyen muc cha dau tien co con)
                int expandedCategoryParentId = 0;
                int currentViewTypeId = 2;

                // Children are detected only when they directly follow their parent in the list,
                // since the check looks at entry i + 1 alone.
                for (int i = 0; i < lCategories.size(); i++) {

                    // phan loai dang view
                    if (currentCategoryParentId == 0 || lCategories.get(i).getParentCategoryId() <= 0) {
                        currentViewTypeId = 2;
                        //set cate parent id
                        currentCategoryParentId = lCategories.get(i).getCategoryId();

                        // kiem tra xem co ton tai cac chuyen muc con khong
                        if (i + 1 < lCategories.size() && currentCategoryParentId == lCategories.get(i + 1).getParentCategoryId()) {
                            // Only the first parent that has children gets type 4 with its
                            // children added. Later parents with children get type 3 and their
                            // children are skipped until toggled.
                            if (expandedCategoryParentId == 0) {
                                currentViewTypeId = 4;
                                expandedCategoryParentId = currentCategoryParentId;
                            } else {
                                currentViewTypeId = 3;
                            }

                        }

                        // Parents without a following child keep type 2, which onToggleCate
                        // ignores.
                        lCateViewListDatas.add(new CateViewListData(currentViewTypeId, lCategories.get(i).getCategoryName(), lCategories.get(i)));

                    } else {

                        // chi hien thi chuyen muc con cua chuyen muc cha dang mo
                        if (expandedCategoryParentId > 0 && lCategories.get(i).getParentCategoryId() == expandedCategoryParentId) {
                            // Child rows use type 1. A child whose parent is not the expanded one
                            // produces no row.
                            lCateViewListDatas.add(new CateViewListData(1, lCategories.get(i).getCategoryName(), lCategories.get(i)));
                        }

                    }


                }
            }
        } catch (Exception ex) { ex.printStackTrace();}
    }


    // ham tim chuyen muc con
    private List<Category> getCategoriesChilds(int categoryId){
        // Scans the whole flat list, not just the rows, and keeps API order. It returns an empty
        // list when nothing matches, or whatever was collected before an exception.
        List<Category> lCategoryCates = new ArrayList<>();
        try {
            for (int j =0; j<lCategories.size();j++){
                if (lCategories.get(j).getParentCategoryId() == categoryId) {
                    lCategoryCates.add(lCategories.get(j));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lCategoryCates;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onTouchCate(Category cateyAt) {

        // Opens CategoryArticleActivity with the tapped category's id and name, the two extras
        // that screen reads.
        Intent intent = new Intent(this, CategoryArticleActivity.class);
        intent.putExtra(ConstantHelper.KEY_CATEGORY_ID,cateyAt.getCategoryId());
        intent.putExtra(ConstantHelper.KEY_CATEGORY_NAME,cateyAt.getCategoryName());
        startActivity(intent);
    }

    @Override
    public void onToggleCate(int pos) {
        try {
            // Starts from the adapter's current rows so that earlier toggles are kept.
            lCateViewListDatas = cateListAdapter.getlCateViewListDatas();
            if (lCateViewListDatas != null && lCateViewListDatas.size() > 0) {

                // Type 3 expands, type 4 collapses, and any other type leaves the rows as they
                // are, though the adapter is still refreshed.
                if (lCateViewListDatas.get(pos).getViewTypeId() == 3) {
                    // lay ra cac chuyen muc con
                    List<Category> lcates = getCategoriesChilds(lCateViewListDatas.get(pos).getCategoryData().getCategoryId());

                    List<CateViewListData> lCateViewListData = new ArrayList<>();
                    // Rows up to and including pos are copied, and the tapped row is switched to
                    // type 4 in place.
                    for (int i = 0; i<=pos; i++) {
                        CateViewListData item = lCateViewListDatas.get(i);
                        // set lai doi tuong cha thanh trang thai danh dong
                        if (i == pos) {
                            //thay doi trang thai cate parent
                            item.setViewTypeId(4);
                        }
                        lCateViewListData.add(item);
                    }
                    // cac phan tu moi
                    for (int j = 0; j < lcates.size(); j++) {
                        // Child rows go right after the parent, for example D at pos 3 followed by
                        // E at pos 4, and every later row shifts down by the number of children.
                        lCateViewListData.add(new CateViewListData(1, lcates.get(j).getCategoryName(), lcates.get(j)));
                    }
                    // phan hien tai khong thay doi
                    for (int k = pos + 1; k < lCateViewListDatas.size(); k++) {
                        // The rest of the rows keep their order, including children of other
                        // parents that are still expanded, so several parents can be open at once.
                        CateViewListData item = lCateViewListDatas.get(k);

                        lCateViewListData.add(item);
                    }

                    // The new list replaces the field before the shared adapter update below.
                    lCateViewListDatas = lCateViewListData;

                } else if (lCateViewListDatas.get(pos).getViewTypeId() == 4) {
                    // an cac chuyen muc con
                    lCateViewListDatas.get(pos).setViewTypeId(3);
                    Category cateCurrent  = lCateViewListDatas.get(pos).getCategoryData();
                    List<CateViewListData> lCateViewListData = new ArrayList<>();
                    // Rows before pos are kept, the parent is re-added as a new type 3 row, and
                    // later rows stay only if their parent id differs from the collapsed
                    // category's id.
                    for (int j=0; j<lCateViewListDatas.size();j++) {
                        if (j<pos) {
                            lCateViewListData.add(lCateViewListDatas.get(j));
                        } else if (j==pos) {
                            // A new row object is added here, although the original row was
                            // already switched to type 3 above.
                            lCateViewListData.add(new CateViewListData(3, cateCurrent.getCategoryName(), cateCurrent));
                        } else if (j>pos && lCateViewListDatas.get(j).getCategoryData().getParentCategoryId() != cateCurrent.getCategoryId()) {
                            // Rows whose parent is another category pass through, so other
                            // expanded groups keep their children.
                            lCateViewListData.add(lCateViewListDatas.get(j));
                        }
                    }
                    lCateViewListDatas = lCateViewListData;
                }
                // notifyDataSetChanged redraws every row, because the insert or removal may shift
                // all positions after pos.
                cateListAdapter.setlCateViewListDatas(lCateViewListDatas);
                cateListAdapter.notifyDataSetChanged();
            }





        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
