/*
 * Binds the articles of one Category into fixed-width cards for a horizontally scrolling
 * RecyclerView. The constructor converts the edge padding to pixels once and keeps the window
 * width. Each bind sizes the card and its image as fractions of that width. getItemCount and
 * onBindViewHolder both read mCategory.getArticleList(), so setmCategory changes what the next
 * bind reads, but the setter signals no change itself. Taps go to the shared
 * HomeArticleAdapter.OnClickHandler with the bound Article.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;
import com.squareup.picasso.Picasso;

public class ArticleHorizontalAdapter extends RecyclerView.Adapter {

    private HomeArticleAdapter.OnClickHandler mClickHandler;
    private Context mContext;
    private AppCompatActivity mAppCompatActivity;
    private SessionHelper mSessionHelper;
    private Category mCategory;
    /**
     * The default of 320 is replaced by the constructor argument, and every card and image size
     * below is a fraction of it.
     */
    private int widthWindow = 320;
    /**
     * Replaced in the constructor by the pixel value of 5 dp.
     */
    int padding_10dp = 5;
    /**
     * Replaced in the constructor by the pixel value of 10 dp, which is used as the horizontal gap
     * around cards.
     */
    int padding_15dp = 10;
    public ArticleHorizontalAdapter(Context mContext,
                                    AppCompatActivity mAppCompatActivity,
                                    Category _category,
                                    HomeArticleAdapter.OnClickHandler mClickHandler,
                                    int widthWindow) {
        this.mContext = mContext;
        this.mAppCompatActivity = mAppCompatActivity;
        mCategory = _category;
        this.mClickHandler = mClickHandler;
        mSessionHelper = new SessionHelper(this.mContext);
        this.widthWindow = widthWindow;
        padding_10dp =(int)UIViewHelper.pxFromDp(mContext, 5);
        padding_15dp =(int)UIViewHelper.pxFromDp(mContext, 10);
    }

    public Category getmCategory() {
        return mCategory;
    }

    public void setmCategory(Category mCategory) {
        this.mCategory = mCategory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_article_new_home, parent, false);
        return new ArticleHorizontalAdapter.ItemArticleHomeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while fetching or binding is printed, including a failed cast or an
        // out-of-range position, and the row keeps whatever it showed before.
        try {
            Article article = (Article) mCategory.getArticleList().get(position);
            ((ItemArticleHomeHolder) holder).setupContent(position, article);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null category gives zero cards; otherwise there is one card per entry in the article
        // list.
        return mCategory == null ? 0 : mCategory.getArticleList().size();
    }

    public class ItemArticleHomeHolder extends RecyclerView.ViewHolder {

        LinearLayout vRowDocHome;
        ImageView imgArticle;
        TextView tvDocTitle;
        TextView timeArticle;

        public ItemArticleHomeHolder(View view) {
            super(view);
            vRowDocHome = (LinearLayout) view.findViewById(R.id.vRowDocHome);
            imgArticle = (ImageView) view.findViewById(R.id.imgArticle);
            tvDocTitle = (TextView) view.findViewById(R.id.tvDocTitle);
            timeArticle = (TextView) view.findViewById(R.id.timeArticle);
        }

        public void setupContent(final int position, final Article article) {
            try {
                // Card width is 75% of the window, for example 320 becomes 240. The multiplication
                // runs first, so 75/100 is never truncated to zero by integer division.
                vRowDocHome.setLayoutParams(new LinearLayout.LayoutParams(widthWindow * 75/100, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Every card gets a left gap, and only the last card also gets a right gap, so the
                // row ends with the margin it starts with. A single-item list takes the position 0
                // branch and gets no right gap.
                if(position == 0) vRowDocHome.setPadding(padding_15dp,0,0,0);
                else {
                    vRowDocHome.setPadding(padding_15dp,0, position == getItemCount() - 1 ? padding_15dp : 0,0);
                }

                // The image height makes a 16:9 box for a card 3/4 of the window wide: 320 gives
                // 240 wide, and 240*9/16 = 135 high.
                imgArticle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (widthWindow * 3/4)*9/16));



                imgArticle.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A null or empty path skips loading and shows the placeholder instead of the
                // recycled view's previous image.
                if (article.getImagePath() != null && !article.getImagePath().isEmpty()) {

                    Picasso.get()
                            .load(article.getImagePath())
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .into(imgArticle);
                } else {
                    Picasso.get().cancelRequest(imgArticle);
                    imgArticle.setImageResource(R.drawable.image_placeholder);
                }

                // A null publish time shows no time. Otherwise the timestamp is parsed with the
                // first pattern and reformatted as hour:minute followed by day-month-year.
                String a = article.getPublishTime() == null ? "" : DateTimeHelper.getStringTimeArticle(article.getPublishTime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm dd-MM-yyyy");
                String cate = "";
                if(article.getCategoryName() != null){
                    cate = article.getCategoryName();
                }

                tvDocTitle.setText(article.getTitle());
                // Time and category share one line, separated by three spaces, and the separator
                // remains when either part is empty.
                timeArticle.setText(a + "   " + cate);

                // The listener is replaced on every bind, so a recycled card reports the article
                // it now shows. The handler is checked at tap time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mClickHandler != null) {
                            mClickHandler.onClickArticle(article);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure inside one card is printed and leaves that card filled only as far as
                // binding got.
                e.printStackTrace();
            }
        }

    }
}
