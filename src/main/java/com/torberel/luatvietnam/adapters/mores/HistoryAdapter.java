/*
 * Displays Article objects in a RecyclerView with two view types chosen per position: a null entry
 * gets the static header layout and any other entry a row with title and summary. Because the type
 * comes from the list content, a header appears wherever the list holds null.
 */
package com.torberel.luatvietnam.adapters.mores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Article;

import java.util.List;

/**
 * The company history list; HistoryFragment puts a null at position 0, shown as the list's header.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ARTICLE = 2;

    private Context mContext;
    /**
     * May hold null entries; the list is kept by reference, so the owner's changes show after a
     * notify call.
     */
    private List<Article> lArticles;

    public HistoryAdapter(Context mContext, List<Article> lArticles) {
        this.mContext = mContext;
        this.lArticles = lArticles;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            // Anonymous holder: the header has nothing to bind, so a bare ViewHolder around the
            // inflated layout is enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_history_header, parent, false)) { };
        }
        return new ItemHistoryHolder(inflater.inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof test skips header rows, so the null entry is never dereferenced.
        if (holder instanceof ItemHistoryHolder) {
            ((ItemHistoryHolder) holder).setupContent(lArticles.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType and onBindViewHolder are never reached
        // with it.
        return lArticles == null ? 0 : lArticles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: the list [null, a, b] yields header, article, article at positions 0 to 2.
        return lArticles.get(position) == null ? TYPE_HEADER : TYPE_ARTICLE;
    }

    public class ItemHistoryHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSummary;

        public ItemHistoryHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSummary = (TextView) view.findViewById(R.id.tvSummary);
        }

        public void setupContent(Article article) {
            tvTitle.setText(article.getTitle());
            tvSummary.setText(article.getSummary());
        }
    }
}
