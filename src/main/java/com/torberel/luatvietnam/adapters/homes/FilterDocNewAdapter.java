/*
 * A RecyclerView adapter that renders a mixed list of filter results from FilterDocNewItem
 * entries: document rows, news article rows, category headers with result counts, and expand or
 * collapse rows. Each item's own view type picks the layout to inflate and the data cast used when
 * binding, where data is a Docs, an Article or an Integer count. When the empty flag is set, the
 * adapter reports one empty-state row whatever the list holds. Clicks go back through the
 * OnClickHandler given at construction, and the document layout variant is fixed at construction
 * from the system font scale.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.locals.FilterDocNewItem;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FilterDocNewAdapter extends RecyclerView.Adapter {
    /**
     * View type ids. FilterDocNewItem.getTypeView must return one of these: an unknown value is
     * inflated as a document row but no bind case matches, so it stays blank.
     */
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_DOC = 2;
    public static final int TYPE_LOADMORE = 3;
    public static final int TYPE_CATE_NEW = 4;
    public static final int TYPE_MORE_NEW = 5;
    public static final int TYPE_CATE_DOC = 6;
    public static final int TYPE_NEW = 7;

    /**
     * Read by the holders' click listeners at click time by position, so replacing it changes what
     * a click reports; may be null until set, in which case getItemCount gives 0.
     */
    private List<FilterDocNewItem> lFilterDocNewItems;
    /**
     * When true, overrides the list completely: one row, always TYPE_EMPTY.
     */
    private boolean showEmptyFilter = false;
    private Context mContext;
    /**
     * Zero or negative means each document row uses the group id carried by its own Docs item
     * instead of one fixed group.
     */
    private int mDocGroupId;
    private SessionHelper mSessionHelper ;
    private OnClickHandler mClickHandler;
    /**
     * 1 selects item_doc, 2 selects item_doc_2; it is set only in the constructors, so a later
     * font change needs a new adapter.
     */
    private int TypeItem = 1;
    private int widthWindow = 320;

    public FilterDocNewAdapter(Context context, int docGroupId, OnClickHandler onClickHandler) {
        this.mContext = context;
        this.mDocGroupId = docGroupId;
        this.mClickHandler = onClickHandler;
        // Large font scale uses the alternate document layout
        TypeItem = context.getResources().getConfiguration().fontScale > 1.1f ? 2 : 1;
        mSessionHelper = new SessionHelper(mContext);
    }

    /**
     * Leaves mDocGroupId at 0, so every document row takes its group from its own data.
     */
    public FilterDocNewAdapter(Context context, OnClickHandler onClickHandler) {
        this.mContext = context;
        this.mClickHandler = onClickHandler;
        TypeItem = context.getResources().getConfiguration().fontScale > 1.1f ? 2 : 1;
        mSessionHelper = new SessionHelper(mContext);
    }

    public void setWidthWindow(int widthWindow){
        this.widthWindow = widthWindow;
    }

    public List<FilterDocNewItem> getlFilterDocNewItems() {
        return lFilterDocNewItems;
    }

    /**
     * Only swaps the reference and sends no change notification; the RecyclerView shows the new
     * list only after a notify call.
     */
    public void setlFilterDocNewItems(List<FilterDocNewItem> list) {
        this.lFilterDocNewItems = list;
    }

    public boolean isShowEmptyFilter() {
        return showEmptyFilter;
    }

    public void setShowEmptyFilter(boolean showEmptyFilter) {
        this.showEmptyFilter = showEmptyFilter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (itemType){
            case TYPE_DOC:
                // With font scale above 1.1 (for example 1.3), TypeItem is 2 and the alternate
                // document layout is inflated.
                view = inflater.inflate((TypeItem==1)?R.layout.item_doc:R.layout.item_doc_2, viewGroup, false);
                return new ItemDocHolder(view);
            case TYPE_LOADMORE:
                view = inflater.inflate(R.layout.item_loadmore, viewGroup, false);
                return new ItemLoadMore(view);
            case TYPE_EMPTY:
                view = inflater.inflate(R.layout.item_empty_doc_filter, viewGroup, false);
                return new EmptyDocFilterHolder(view);
            case TYPE_CATE_NEW:
                view = inflater.inflate(R.layout.item_category_new_doc, viewGroup, false);
                return new ItemCateHolder(view);
            case TYPE_MORE_NEW:
                view = inflater.inflate(R.layout.item_article_new_more, viewGroup, false);
                return new NewMoreHolder(view);
            case TYPE_CATE_DOC:
                view = inflater.inflate(R.layout.item_category_new_doc, viewGroup, false);
                return new ItemCateHolder(view);
            case TYPE_NEW:
                view = inflater.inflate(R.layout.item_article_new_vertical, viewGroup, false);
                return new ItemArticleHolder(view);

        }
        // Fallback for any type not listed above, so an unexpected type still gets a holder rather
        // than a null return.
        view = inflater.inflate((TypeItem==1)?R.layout.item_doc:R.layout.item_doc_2, viewGroup, false);
        return new ItemDocHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            int rType = getItemViewType(position);
            // In empty mode this still reads index 0 of the list; a null or empty list throws here
            // and the catch below swallows it, which is harmless because TYPE_EMPTY has no bind
            // case.
            FilterDocNewItem item = lFilterDocNewItems.get(position);
            switch (rType){

                case TYPE_DOC:
                    ItemDocHolder docHolder = (ItemDocHolder) holder;
                    docHolder.setupContent(position, (Docs) item.getData());
                    break;
                case TYPE_NEW:
                    ItemArticleHolder articleHolder = (ItemArticleHolder) holder;
                    articleHolder.setupContent(position, (Article) item.getData());
                    break;
                case TYPE_CATE_NEW: {
                    ItemCateHolder cateHolder = (ItemCateHolder) holder;

                    // The overall "results" line appears only on the header at position 0, so the
                    // total shows once at the top of the list.
                    cateHolder.tvResultCounter.setVisibility((position == 0)?View.VISIBLE:View.GONE);
                    // For header types the data holds the total count as a boxed Integer; the cast
                    // unboxes it and null becomes 0, so data 1234 yields the text "Có " +
                    // formatNumber("1234") + " kết quả phù hợp".
                    int intCount = (item.getData()!=null?(int)item.getData():0);
                    cateHolder.tvResultCounter.setText("Có " + StringHelper.formatNumber(""+intCount) + " kết quả phù hợp");
                    // The first header sits flush at the top, while later headers get 8dp of top
                    // padding to separate sections.
                    cateHolder.viewContainer.setPadding(0,
                            (position == 0) ? 0: (int) UIViewHelper.pxFromDp(mContext, 8), 0, 0);

                    cateHolder.tvTitle.setText(mContext.getString(R.string.title_result_filter_new));
                    // The title carries the section count as a string; an empty title clears the
                    // counter so a recycled view never keeps an earlier section's number. A null
                    // title throws and leaves the row partly bound.
                    if(item.getTitle().length() > 0) {
                        cateHolder.tvCounter.setText(" (" + StringHelper.formatNumber(item.getTitle()) + ")");
                    }else {
                        cateHolder.tvCounter.setText("");
                    }
                    // The news header has no right-hand action, so the button is hidden on every
                    // bind, since the same holder type is reused for document headers that show
                    // it.
                    cateHolder.btnMore.setVisibility(View.GONE);
                }
                    break;
                case TYPE_MORE_NEW:
                    NewMoreHolder moreHolder = (NewMoreHolder) holder;
                    // Status 2 means loading: the arrow is hidden and the click is removed so it
                    // cannot fire twice. Status 1 shows the collapse label with the arrow at 270
                    // degrees, and any other status shows the expand label at 90 degrees.
                    if(item.getStatus() == 2){
                        moreHolder.tvBtnMore.setText(mContext.getString(R.string.title_btn_loading));
                        moreHolder.ivBtnMore.setVisibility(View.GONE);
                        moreHolder.itemView.setOnClickListener(null);
                    }else {
                        moreHolder.ivBtnMore.setVisibility(View.VISIBLE);
                        moreHolder.tvBtnMore.setText(mContext.getString((item.getStatus() == 1)?R.string.title_btn_thugonvao:R.string.title_btn_hienthithem));
                        moreHolder.ivBtnMore.setRotation((item.getStatus() == 1)?270:90);
                        // The listener captures the position and item at bind time and passes both
                        // to the handler, which decides what expanding or collapsing means.
                        moreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(mClickHandler !=null){
                                    mClickHandler.onClickItem(position, item);
                                }
                            }
                        });
                    }
                    break;
                case TYPE_CATE_DOC: {
                    ItemCateHolder cateHolder = (ItemCateHolder) holder;

                    cateHolder.tvResultCounter.setVisibility((position == 0)?View.VISIBLE:View.GONE);
                    int intCount = (item.getData()!=null?(int)item.getData():0);
                    cateHolder.tvResultCounter.setText("Có " + StringHelper.formatNumber(""+intCount) + " kết quả phù hợp");
                    cateHolder.viewContainer.setPadding(0,
                            (position == 0) ? 0: (int) UIViewHelper.pxFromDp(mContext, 8), 0, 0);
                    cateHolder.tvTitle.setText(mContext.getString(R.string.title_result_filter_doc));
                    if(item.getTitle().length() > 0) {
                        cateHolder.tvCounter.setText(" (" + StringHelper.formatNumber(item.getTitle()) + ")");
                    }else {
                        cateHolder.tvCounter.setText("");
                    }

                    // The document header reuses the category layout but shows only a
                    // filter-settings icon; tapping it calls onCateActionRight instead of
                    // onClickItem.
                    cateHolder.ivBtnMore.setImageDrawable(mContext.getDrawable(R.drawable.ic_setting_filter));
                    cateHolder.tvBtnMore.setVisibility(View.GONE);
                    cateHolder.btnMore.setVisibility(View.VISIBLE);
                    cateHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mClickHandler !=null){
                                mClickHandler.onCateActionRight(position, item);
                            }
                        }
                    });
                }
                    break;
            }

        }catch (Exception e){
            // Any bind failure is only logged, so the row can stay partly filled with values from
            // a recycled view.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the list is touched, so empty mode works even when the list is null.
        if (showEmptyFilter) return TYPE_EMPTY;
        return lFilterDocNewItems.get(position).getTypeView();
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows unless empty mode forces a single row.
        return showEmptyFilter? 1: ((lFilterDocNewItems!=null)? lFilterDocNewItems.size():0);
    }

    public class ItemDocHolder extends RecyclerView.ViewHolder {
        TextView tvDocTitle, tvTitleHieuLuc, tvTitleBanHanh, tvDateBanHanh, tvHieuLuc;
        LinearLayout viewPadding;

        public ItemDocHolder(@NonNull View itemView) {
            super(itemView);
            viewPadding = (LinearLayout) itemView.findViewById(R.id.viewPadding);
            tvDocTitle = (TextView) itemView.findViewById(R.id.tvDocTitle);
            tvDateBanHanh = (TextView) itemView.findViewById(R.id.tvDateBanHanh);
            tvHieuLuc = (TextView) itemView.findViewById(R.id.tvHieuLuc);
            tvTitleHieuLuc = (TextView) itemView.findViewById(R.id.tvTitleHieuLuc);
            tvTitleBanHanh = (TextView) itemView.findViewById(R.id.tvTitleBanHanh);

            // A placeholder listener; setupContent replaces it with a working one whenever a click
            // handler exists.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapterPosition();
                }
            });
        }

        public void setupContent(int position, Docs item) {
            try {
                int rDocGroupId = 0;
                // A fixed group id from the constructor wins; otherwise each document supplies its
                // own, which then picks the date source and labels below.
                if (mDocGroupId <= 0) {
                    rDocGroupId = item.getDocGroupId();
                } else rDocGroupId = mDocGroupId;
                String mTitle = (item.getDocName() != null) ? item.getDocName() : "";
                String mHieuLuc = (item.getEffectStatusName() != null) ? item.getEffectStatusName() : "";
                String mNgayBanHanh = "";
                // Group 3 shows the formatted issue date. When there is no issue date but the
                // issue year is positive, the year digits are shown instead, so a document with
                // only a year still gets a value.
                if (rDocGroupId == 3) {
                    String tempNgay = (item.getIssueDate() != null) ? item.getIssueDateFormat() : "";
                    if (item.getIssueYear() > 0 && tempNgay.isEmpty()) {
                        tempNgay += item.getIssueYear();
                    }
                    mNgayBanHanh = tempNgay;
                } else if (rDocGroupId == 10) {
                    if (item.getCrDateTime() != null) {
                        mNgayBanHanh = item.getCrDateTimeFormat();
                    }
                } else {
                    mNgayBanHanh = (item.getIssueDate() != null) ? item.getIssueDateFormat() : "";
                }
                // The label pair depends on the group: 10 gets update and status labels, 5 gets
                // authentication and effect labels, and every other group gets issue and effect
                // labels.
                if (rDocGroupId == 10) {
                    tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_capnhat));
                    tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_tinhtrang));
                } else if (rDocGroupId == 5) {
                    tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_xacthuc));
                    tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_hieuluc));
                } else {
                    tvTitleBanHanh.setText(mContext.getResources().getString(R.string.title_banhanh));
                    tvTitleHieuLuc.setText(mContext.getResources().getString(R.string.title_hieuluc));
                }

                viewPadding.setVisibility(View.VISIBLE);

                tvDocTitle.setText(mTitle);
                tvDateBanHanh.setText(mNgayBanHanh);
                // For all groups except 10, the raw effect-status name is mapped through the
                // session helper before display; group 10 shows it unchanged.
                tvHieuLuc.setText((rDocGroupId != 10)? mSessionHelper.getHieuLucInList(mHieuLuc): mHieuLuc);

                if(mClickHandler !=null){
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks the item up in the live list by the position captured at bind,
                            // so the list must still hold that index when the user taps.
                            mClickHandler.onClickItem(position, lFilterDocNewItems.get(position));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class EmptyDocFilterHolder extends RecyclerView.ViewHolder {

        public EmptyDocFilterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ItemCateHolder extends RecyclerView.ViewHolder{

        LinearLayout viewContainer, btnMore;
        TextView tvTitle, tvBtnMore, tvCounter, tvResultCounter;
        ImageView ivBtnMore;

        public ItemCateHolder(@NonNull View itemView) {
            super(itemView);
            viewContainer = itemView.findViewById(R.id.viewContainer);
            tvCounter = itemView.findViewById(R.id.tvCounter);
            tvResultCounter = itemView.findViewById(R.id.tvResultCounter);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvBtnMore = itemView.findViewById(R.id.tvBtnMore);
            btnMore = itemView.findViewById(R.id.btnMore);
            ivBtnMore = itemView.findViewById(R.id.ivBtnMore);
        }
    }

    public class ItemArticleHolder extends RecyclerView.ViewHolder {

        ImageView imgArticle;
        TextView tvDocTitle, tvDocDesc, timeArticle;
        LinearLayout vRowDocHome;

        public ItemArticleHolder(@NonNull View itemView) {
            super(itemView);
            vRowDocHome = (LinearLayout) itemView.findViewById(R.id.vRowDocHome);
            imgArticle = itemView.findViewById(R.id.imgArticle);
            tvDocTitle = (TextView) itemView.findViewById(R.id.tvDocTitle);
            tvDocDesc = (TextView) itemView.findViewById(R.id.tvDocDesc);
            timeArticle = (TextView) itemView.findViewById(R.id.timeArticle);
            tvDocTitle.setMaxLines(2);

            // Fixes the thumbnail to the search-result dimensions, overriding whatever size the
            // layout declares.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) mContext.getResources().getDimension(R.dimen.size_img_new_search_w),
                    (int) mContext.getResources().getDimension(R.dimen.size_img_new_search_h)
            );
            imgArticle.setLayoutParams(params);
        }

        public void setupContent(int position, Article article) {
            try {
                imgArticle.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A null image path throws here and is caught, so the row is left partly bound.
                if (!article.getImagePath().isEmpty()) {
                    Picasso.get()
                            .load(article.getImagePath())
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .into(imgArticle);
                } else {
                    // Cancelling the pending Picasso request stops an earlier load for this
                    // recycled view from overwriting the placeholder later.
                    Picasso.get().cancelRequest(imgArticle);
                    imgArticle.setImageResource(R.drawable.image_placeholder);
                }

                // The publish time is parsed with the ISO-like input pattern and reformatted as
                // hour:minute day-month-year for display.
                String time = DateTimeHelper.getStringTimeArticle(article.getPublishTime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm dd-MM-yyyy");
                String linhvuc = (article.getCategoryName() != null) ? article.getCategoryName() : "";

                tvDocTitle.setText(article.getTitle());
                // Time and category share one line, separated by three spaces; a missing category
                // leaves only the time.
                timeArticle.setText(time + "   " + linhvuc);

                if(mClickHandler !=null){
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mClickHandler.onClickItem(position, lFilterDocNewItems.get(position));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class NewMoreHolder extends RecyclerView.ViewHolder{

        TextView tvBtnMore;
        ImageView ivBtnMore;
        View vLine;

        public NewMoreHolder(@NonNull View itemView) {
            super(itemView);
            tvBtnMore = itemView.findViewById(R.id.tvBtnMore);
            ivBtnMore = itemView.findViewById(R.id.ivBtnMore);
            vLine = itemView.findViewById(R.id.vLine);
            // The divider is hidden but still takes up space, so the row height stays the same.
            vLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * onClickItem receives taps on document, article and expand or collapse rows;
     * onCateActionRight receives the filter button on document headers.
     */
    public interface OnClickHandler {
        public void onClickItem(int pos, FilterDocNewItem item);
        public void onCateActionRight(int pos, FilterDocNewItem item);
    }

}
