/*
 * Builds the home screen list from DataItemHome entries, each either a category of articles (type
 * 1) shown as a nested horizontal RecyclerView or a document group (type 2) shown as a vertical
 * stack of inflated document rows. Each entry's type id selects the layout and holder, and its
 * data is cast to Category or DocByGroup to match. Taps on titles, More buttons and document rows
 * go to the OnClickHandler; the same handler and the window width are also passed to
 * ArticleHorizontalAdapter for the category rows. The document row layout variant is chosen at
 * construction from the system font scale.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.objects.DocByGroup;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.locals.DataItemHome;
import com.torberel.luatvietnam.utils.SessionHelper;

import java.util.List;

public class HomeArticleAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private AppCompatActivity mAppCompatActivity;
    private List<DataItemHome> lDataItemHomes;
    private OnClickHandler mClickHandler;
    /**
     * 1 selects item_article_home and 2 selects item_article_home_2 for document rows; the
     * constructor sets it from the font scale, and setTypeItem can override it before rows are
     * bound.
     */
    private int TypeItem = 1;
    private SessionHelper mSessionHelper;
    /**
     * Width forwarded to each ArticleHorizontalAdapter; 320 stands only until the constructor
     * overwrites it with its argument.
     */
    private int widthWindow = 320;

    public int getTypeItem() {
        return TypeItem;
    }

    public void setTypeItem(int typeItem) {
        TypeItem = typeItem;
    }

    public int getWidthWindow() {
        return widthWindow;
    }

    public void setWidthWindow(int widthWindow) {
        this.widthWindow = widthWindow;
    }

    /**
     * onClickArticle is not called in this class; the handler is passed on to
     * ArticleHorizontalAdapter together with the category.
     */
    public interface OnClickHandler {
        void onClickArticle(Article article);
        void onClickDoc(Docs legal);
        void onClickCategoryMore(Category category);
        void onClickDocGroupMore(DocByGroup docByGroup);
    }

    public HomeArticleAdapter(Context mContext, AppCompatActivity mAppCompatActivity, List<DataItemHome> lDataItemHomes, OnClickHandler onClickHandler, int widthWindow) {
        this.mContext = mContext;
        this.mAppCompatActivity = mAppCompatActivity;
        this.lDataItemHomes = lDataItemHomes;
        this.mClickHandler = onClickHandler;
        float textFontScale = mContext.getResources().getConfiguration().fontScale;
        // Large system fonts switch to the second row layout: a fontScale of 1.15 gives 2, while
        // exactly 1.1 still gives 1 because the test is strictly greater.
        this.TypeItem = (textFontScale > 1.1F) ? 2 : 1;
        mSessionHelper = new SessionHelper(mContext);
        this.widthWindow = widthWindow;
    }

    @Override
    public int getItemCount() {
        try{
            return (lDataItemHomes != null)? lDataItemHomes.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type id is the view type; with a null list the base class default of 0
        // is used.
        return (lDataItemHomes != null)? lDataItemHomes.get(position).getDataItemHomeTypeId() : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view type 1: horizontal category list
        if (viewType == 1){
            View view = inflater.inflate(R.layout.item_news_category_home, parent, false);
            return new ItemHorizontalCategoryHomeHolder(view);
        } else {
            // Every type other than 1, including 0, gets the document-group holder.
            View view = inflater.inflate(R.layout.item_category_home, parent, false);
            return new ItemDocByGroupHomeHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            int viewType = getItemViewType(position);
            // The cast of getData must match the type id; a mismatch throws ClassCastException,
            // which the catch below prints, leaving the row unbound.
            if (viewType == 1){
                Category data = (Category) lDataItemHomes.get(position).getData();
                ItemHorizontalCategoryHomeHolder mHolder = (ItemHorizontalCategoryHomeHolder) holder;
                mHolder.setupContent(position, data);
            } else if (viewType == 2){
                DocByGroup data = (DocByGroup) lDataItemHomes.get(position).getData();
                ItemDocByGroupHomeHolder mHolder = (ItemDocByGroupHomeHolder) holder;
                mHolder.setupContent(position, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ItemHorizontalCategoryHomeHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout btnMore;
        RecyclerView rvHViews;
        /**
         * Replaced with a new adapter on every bind, so a recycled holder never keeps showing the
         * previous category's articles.
         */
        ArticleHorizontalAdapter articleHorizontalAdapter;

        public ItemHorizontalCategoryHomeHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            btnMore = (LinearLayout) itemView.findViewById(R.id.btnMore);
            rvHViews = (RecyclerView) itemView.findViewById(R.id.rvHViews);
        }

        public void setupContent(int position, Category category) {
            try {
                articleHorizontalAdapter = new ArticleHorizontalAdapter(mContext, mAppCompatActivity, category, mClickHandler, widthWindow);
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                rvHViews.setLayoutManager(mLinearLayoutManager);
                rvHViews.setHasFixedSize(true);
                rvHViews.setAdapter(articleHorizontalAdapter);
                tvTitle.setText(category.getCategoryName());
                // The title and the More button both open the full category.
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickHandler != null){
                            mClickHandler.onClickCategoryMore(category);
                        }
                    }
                });
                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickHandler != null){
                            mClickHandler.onClickCategoryMore(category);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ItemDocByGroupHomeHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout btnMore, viewAritles;

        public ItemDocByGroupHomeHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            btnMore = (LinearLayout) itemView.findViewById(R.id.btnMore);
            viewAritles = (LinearLayout) itemView.findViewById(R.id.viewAritles);
        }

        public void setupContent(int position, DocByGroup docByGroup) {
            try {

                tvTitle.setText(docByGroup.getDocGroupName());
                // Clears rows from the previous bind; because holders are recycled, skipping this
                // would append each new group's documents after the old ones.
                viewAritles.removeAllViews();
                List<Docs> lDocList = docByGroup.getDocList();
                if (lDocList != null && lDocList.size() > 0) {
                    for (int i = 0; i < lDocList.size(); i++) {
                        Docs legal = lDocList.get(i);
                        LayoutInflater inflater = (LayoutInflater) mAppCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Row layout follows TypeItem; the row is inflated with no parent and
                        // attached by addView below.
                        View rowView = inflater.inflate((TypeItem == 1) ? R.layout.item_article_home : R.layout.item_article_home_2, null);
                        LinearLayout viewPadding = (LinearLayout) rowView.findViewById(R.id.viewPadding);
                        TextView tvDocTitle = (TextView) rowView.findViewById(R.id.tvDocTitle);
                        TextView tvTitleBanHanh  = (TextView) rowView.findViewById(R.id.tvTitleBanHanh);
                        TextView tvTitleHieuLuc = (TextView) rowView.findViewById(R.id.tvTitleHieuLuc);
                        TextView tvDateBanHanh = (TextView) rowView.findViewById(R.id.tvDateBanHanh);
                        TextView tvHieuLuc = (TextView) rowView.findViewById(R.id.tvHieuLuc);

                        // A null document name shows as empty text rather than the word null.
                        String tvdocTitle = (legal.getDocName() != null) ? legal.getDocName() : "";

                        // doc group 10: updated docs, 5: authenticated docs
                        if(docByGroup.getDocGroupId() == 10) {
                            tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_capnhat));
                            tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_tinhtrang));
                        } else if(docByGroup.getDocGroupId() == 5) {
                            tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_xacthuc));
                            tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_hieuluc));
                        } else {
                            tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_banhanh));
                            tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_hieuluc));
                        }

                        String effect = (legal.getEffectStatusName() != null)? legal.getEffectStatusName() : "";

                        String dateBanHanh = "";
                        // doc group 3: falls back to the issue year when no issue date is set
                        if(docByGroup.getDocGroupId() == 3) {
                            // Group 3 example: with a null issue date and a positive issueYear,
                            // appending the year to the empty dateBanHanh turns it into text and
                            // shows the year alone; a set issue date shows its formatted form
                            // instead; with neither, the cell stays empty.
                            String defaultDate = (legal.getIssueDate() != null)? legal.getIssueDateFormat() : "";
                            dateBanHanh = (legal.getIssueYear()>0 && defaultDate.isEmpty())? (dateBanHanh + legal.getIssueYear()) : defaultDate;
                        } else if (docByGroup.getDocGroupId() == 10) {
                            dateBanHanh = (legal.getCrDateTime() != null)? legal.getCrDateTimeFormat() : "";
                        } else {
                            dateBanHanh = (legal.getIssueDate() != null)? legal.getIssueDateFormat() : "";
                        }


                        // Group 10 shows the effect status name as stored; every other group
                        // passes it through SessionHelper.getHieuLucInList first.
                        if(docByGroup.getDocGroupId() != 10) {
                            effect = mSessionHelper.getHieuLucInList(effect);
                        }
                        // The first row hides its padding view, so spacing appears only between
                        // rows.
                        viewPadding.setVisibility((i == 0) ? View.GONE : View.VISIBLE);
                        tvDocTitle.setText(tvdocTitle);
                        tvDateBanHanh.setText(dateBanHanh);
                        tvHieuLuc.setText(effect);

                        viewAritles.addView(rowView);
                        // legal is a fresh local in each iteration, so each row's click reports
                        // its own document.
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mClickHandler != null){
                                    mClickHandler.onClickDoc(legal);
                                }
                            }
                        });
                    }
                }
                // The title and the More button both open the whole group.
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickHandler != null){
                            mClickHandler.onClickDocGroupMore(docByGroup);
                        }
                    }
                });
                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickHandler != null){
                            mClickHandler.onClickDocGroupMore(docByGroup);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
