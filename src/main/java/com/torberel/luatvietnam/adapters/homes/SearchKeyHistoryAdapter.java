/*
 * Shows a list of earlier search keys in a RecyclerView, one row per SearchKeyHistory, with each
 * row's type taken from that entry's getTypeDataId. getItemViewType feeds that id into
 * onCreateViewHolder, which builds a holder only for type 3. onBindViewHolder then writes the
 * entry's data as text and wires a tap on the whole row back to the EventHandler with the entry
 * and its bound position.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.locals.SearchKeyHistory;

import java.util.List;

public class SearchKeyHistoryAdapter extends RecyclerView.Adapter {

    public interface EventHandler {
        void onClickSearchHistory(SearchKeyHistory searchKeyHistory, int position);
    }

    private Context mContext;
    private AppCompatActivity mAppCompatActivity;
    /**
     * Backing list read at bind time; setlSearchKeyHistories only swaps the reference and does not
     * notify the RecyclerView, so callers refresh the adapter afterwards.
     */
    private List<SearchKeyHistory> lSearchKeyHistories;
    private EventHandler mEventHandler;

    public SearchKeyHistoryAdapter (Context mContext, AppCompatActivity mAppCompatActivity, List<SearchKeyHistory> lSearchKeyHistories, EventHandler mEventHandler) {
        this.mContext = mContext;
        this.mAppCompatActivity = mAppCompatActivity;
        this.lSearchKeyHistories = lSearchKeyHistories;
        this.mEventHandler = mEventHandler;
    }

    public List<SearchKeyHistory> getlSearchKeyHistories() {
        return lSearchKeyHistories;
    }

    public void setlSearchKeyHistories(List<SearchKeyHistory> lSearchKeyHistories) {
        this.lSearchKeyHistories = lSearchKeyHistories;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            // search key stored as plain text
            case 3:
                view = layoutInflater.inflate(R.layout.item_searchkey_string, parent, false);
                viewHolder = new ItemSearchDataStringViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        try {
            int viewType = getItemViewType(position);
            // Fetched once and captured as final so the click listener below reports the same
            // object this row was bound with.
            final SearchKeyHistory mSearchKeyHistory = lSearchKeyHistories.get(position);
            switch (viewType) {
                case 3:
                    ItemSearchDataStringViewHolder itemSearchDataStringViewHolder = (ItemSearchDataStringViewHolder) holder;
                    // For type 3, getData must hold a String; any other object makes this cast
                    // throw, and the catch below only prints it.
                    itemSearchDataStringViewHolder.tvKey.setText((String) mSearchKeyHistory.getData());
                    itemSearchDataStringViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEventHandler.onClickSearchHistory(mSearchKeyHistory, position);
                        }
                    });

                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows show before data is set.
        return lSearchKeyHistories == null ? 0 : lSearchKeyHistories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's type comes from its own entry, so one list can mix types, and each id must
        // match a case handled in onCreateViewHolder.
        return lSearchKeyHistories.get(position).getTypeDataId();
    }
}
