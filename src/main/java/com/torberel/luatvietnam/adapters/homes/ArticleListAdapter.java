/*
 * Feeds a vertical RecyclerView of articles, which can instead show a single empty-result message.
 * getItemViewType decides each row. The empty message replaces the whole list while
 * showEmptyFilter is set, a null list entry becomes a load-more row, and the first article becomes
 * a large top card when showTop is on. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills article and empty rows but leaves load-more rows unbound. The setters
 * only store flags and the list and signal no change, so the caller refreshes the adapter after
 * using them.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.StringHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends  RecyclerView.Adapter {
    private List<Article> lArticles;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; each must stay distinct.
     */
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ARTICLE_TOP = 2;
    private static final int TYPE_ARTICLE = 3;
    private static final int TYPE_LOADMORE = 4;

    private OnClickHandler mClickHandler;
    private Context mContext;
    private AppCompatActivity mAppCompatActivity;
    private SessionHelper mSessionHelper;
    private int widthWindow = 320;
    /**
     * Compared in setupContent against each article's getArticleId() when deciding whether to fill
     * the category label.
     */
    private int mCategoryId = 0;
    private String mCategoryName = "";
    private boolean showEmptyFilter = false;
    /**
     * Substituted into the R.string.empty_article_by_key format string to build the empty-result
     * message.
     */
    private String keyEmptyFilter = "";
    private boolean showTop = true;
    private boolean showCateName = true;

    public ArticleListAdapter(Context mContext,
                              AppCompatActivity mAppCompatActivity,
                              int   cateId,
                              OnClickHandler mClickHandler,
                              int widthWindow) {
        this.mContext = mContext;
        this.mAppCompatActivity = mAppCompatActivity;
        lArticles = new ArrayList<>();
        this.mClickHandler = mClickHandler;
        mSessionHelper = new SessionHelper(this.mContext);
        this.widthWindow = widthWindow;
        mCategoryId = cateId;
    }

    public void setKeyEmptyFilter(String keyEmptyFilter) {
        this.keyEmptyFilter = keyEmptyFilter;
    }

    public void setmCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public void setShowCateName(boolean showCateName) {
        this.showCateName = showCateName;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public void setShowEmptyFilter(boolean _showEmptyFilter)
    {
        this.showEmptyFilter = _showEmptyFilter;
    }
    /**
     * Handle click
     */
    public interface OnClickHandler {
        void onClickArticle(Article article);
    }

    public List<Article> getlArticles() {
        return lArticles;
    }

    /**
     * The list is stored by reference, not copied, and null entries in it mark load-more rows.
     */
    public void setlArticles(List<Article> lArticles) {
        this.lArticles = lArticles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int   viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(viewType == TYPE_EMPTY){
            View view = inflater.inflate(R.layout.item_empty_article_filter, parent, false);
            return new ArticleListAdapter.EmptyArticleFilterHolder(view);
        }else if(viewType == TYPE_LOADMORE) {
            View view = inflater.inflate(R.layout.item_loadmore, parent, false);
            return new ItemLoadMore(view);
        }else {
            // The top row uses item_article_new and every other article row uses
            // item_article_new_vertical. ItemArticleHolder binds both, so both layouts must carry
            // the same view ids.
            View view = inflater.inflate(viewType == TYPE_ARTICLE_TOP ? R.layout.item_article_new : R.layout.item_article_new_vertical, parent, false);
            return new ArticleListAdapter.ItemArticleHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            int type = getItemViewType(position);
            // The empty row ignores the list entirely. Load-more rows match neither branch and
            // receive no binding.
            if(type ==  TYPE_EMPTY){
                ((ArticleListAdapter.EmptyArticleFilterHolder) holder).setContent(keyEmptyFilter);

            }else if(type ==  TYPE_ARTICLE_TOP || type ==  TYPE_ARTICLE ){
                Article item = lArticles.get(position);
                ((ArticleListAdapter.ItemArticleHolder) holder).setupContent(position, item, type);
            }
        } catch (Exception ex) {
            // A failing bind is printed and the row keeps its previous content.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        // While the empty message is on, exactly one row exists whatever the list holds. Otherwise
        // a null list counts as zero rows, so getItemViewType is never asked about a missing list.
        if(showEmptyFilter) return  1;
        else  return lArticles == null ? 0 : lArticles.size();
    }

    @Override
    public int getItemViewType(final int  position){
        if(showEmptyFilter) return TYPE_EMPTY;
        // A null entry is the load-more marker. For example, with showTop on, three articles plus
        // a trailing null give the types TOP, ARTICLE, ARTICLE, LOADMORE.
        if(lArticles.get(position) == null) return  TYPE_LOADMORE;
        else if(!showTop || position!=0)return  TYPE_ARTICLE;
        else if(showTop && position==0) return TYPE_ARTICLE_TOP;
        else return TYPE_ARTICLE;
    }

    /**
     * Serves both the top card and the regular article rows; tvDocDesc is written only for the top
     * card.
     */
    public class ItemArticleHolder extends RecyclerView.ViewHolder {

        LinearLayout vRowDocHome;
        ImageView imgArticle;
        TextView tvDocTitle;
        TextView  tvDocDesc;
        TextView timeArticle;

        public ItemArticleHolder(View view) {
            super(view);
            vRowDocHome = (LinearLayout) view.findViewById(R.id.vRowDocHome);
            imgArticle = (ImageView) view.findViewById(R.id.imgArticle);
            tvDocTitle = (TextView) view.findViewById(R.id.tvDocTitle);
            tvDocDesc = (TextView) view.findViewById(R.id.tvDocDesc);
            timeArticle = (TextView) view.findViewById(R.id.timeArticle);
        }

        public void setupContent(final  int position, final Article article, int type) {
            try {
                int imagePathHeight   =  widthWindow * 9/16;

                if(type ==  TYPE_ARTICLE ){
                    int screen_content_with_with_padding =  widthWindow  - (int)UIViewHelper.dpFromPx(mContext, 30);
                    imagePathHeight   =  screen_content_with_with_padding * 156/328 *  9/16 ;
                }
                else{
                    // Only the top card shows a summary. It passes through
                    // StringHelper.removeHTMLTags and then Html.fromHtml, using the flagged
                    // overload from API 24 (N) on and the single-argument one before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        tvDocDesc.setText(Html.fromHtml(StringHelper.removeHTMLTags(article.getSummary()),  Html.FROM_HTML_MODE_COMPACT) );
                    else
                        tvDocDesc.setText(Html.fromHtml(StringHelper.removeHTMLTags(article.getSummary())));
                }

                imgArticle.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // An empty path cancels any pending load into this recycled view and shows the
                // placeholder.
                if (!article.getImagePath().isEmpty()) {

                    Picasso.get()
                            .load(article.getImagePath())
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .into(imgArticle);
                } else {
                    Picasso.get().cancelRequest(imgArticle);
                    imgArticle.setImageResource(R.drawable.image_placeholder);
                }

                // The publish timestamp is parsed with the first pattern and reformatted as
                // hour:minute followed by day-month-year.
                String a = DateTimeHelper.getStringTimeArticle(article.getPublishTime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm dd-MM-yyyy");
                String cate = "";
                // The label is filled only when three things hold: the article has a category
                // name, its getArticleId() differs from mCategoryId, and setmCategoryName supplied
                // a non-empty name.
                if(article.getCategoryName() != null && article.getArticleId() != mCategoryId && !"".equals(mCategoryName) ){
                    cate = article.getCategoryName();
                }

                tvDocTitle.setText(article.getTitle());
                // With showCateName off, the line is the time alone. Otherwise three spaces and
                // the label follow, even when the label is empty.
                timeArticle.setText(a + (showCateName ? "   " + cate : ""));
                // A listener is attached only when a handler exists, and it captures the article
                // bound in this call.
                if(mClickHandler != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mClickHandler.onClickArticle(article);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class EmptyArticleFilterHolder extends RecyclerView.ViewHolder {

        public TextView tvMsgError;

        public EmptyArticleFilterHolder(View view) {
            super(view);
            tvMsgError = view.findViewById(R.id.tvMsgError);
        }

        public void setContent( String key) {
            // Substitutes keyEmptyFilter into the string resource; if no key was set, the default
            // empty string is used.
            String mgsError = String.format(mContext.getResources().getString(R.string.empty_article_by_key), key);
            tvMsgError.setText(mgsError);
        }
    }

}
