/*
 * Turns each Article in its list into a row showing title, image and publish time. Rows are
 * inflated once and then reused, with their child views cached in a ViewHolder stored as the row's
 * tag. Picasso loads each row's image into the holder's ImageView.
 */
package com.torberel.luatvietnam.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Article;
import com.torberel.luatvietnam.utils.DateTimeHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArticleOtherAdapter extends ArrayAdapter<Article> {
    Animation animation;

    public ArticleOtherAdapter(Context context, int resource, List<Article> objects) {
        super(context, resource, objects);
    }

    class ViewHolder {
        TextView txtTitle, txtArticleDetailPublishTime;
        ImageView imgArticle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row to reuse, a new row is inflated and its three child views are
        // looked up once and cached on the tag; a recycled row just reads that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_article_has_title_image, null);
            holder = new ViewHolder();
            holder.txtTitle = convertView.findViewById(R.id.txtArticleOtherTitle);
            holder.imgArticle = convertView.findViewById(R.id.imgArticleOtherImage);
            holder.txtArticleDetailPublishTime = convertView.findViewById(R.id.txtArticleDetailPublishTime);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final Article item = getItem(position);
        final ViewHolder finalHolder = holder;

        finalHolder.txtTitle.setText(item.getTitle());
        // An empty image path skips the load and clears the row's image; a null path would throw
        // here.
        if(!item.getImagePath().equals("")){
            Picasso.get().load(item.getImagePath())
                    .into(finalHolder.imgArticle);
        } else {
            // A recycled row may still have a Picasso load pending from its previous item, so that
            // request is cancelled before the image is cleared; otherwise a late image could
            // appear on the wrong article.
            Picasso.get().cancelRequest(finalHolder.imgArticle);
            finalHolder.imgArticle.setImageDrawable(null);
        }
        // The raw publish time goes to DateTimeHelper with the input pattern yyyy-MM-dd'T'HH:mm:ss
        // and the display pattern HH:mm dd-MM-yyyy, so the row shows hour and minute first, then
        // the date.
        finalHolder.txtArticleDetailPublishTime.setText(DateTimeHelper.getStringTimeArticle(item.getPublishTime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm dd-MM-yyyy"));

        return convertView;
    }
}
