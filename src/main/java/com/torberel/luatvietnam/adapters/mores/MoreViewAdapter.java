/*
 * Adapts a list of ItemMore entries to RecyclerView rows, each with an icon resource and a name.
 * The holder's setupContent does the binding and also attaches the click listener that passes the
 * bound item to the EventHandler given at construction.
 */
package com.torberel.luatvietnam.adapters.mores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.locals.ItemMore;

import java.util.List;

/**
 * Rows of the "more" lists (icon and name); a tapped row goes to the EventHandler.
 */
public class MoreViewAdapter extends RecyclerView.Adapter<MoreViewAdapter.ItemMoreHolder> {
    private Context mContext;
    /**
     * Held by reference; null counts as an empty list.
     */
    private List<ItemMore> lItemMores;
    private EventHandler mEventHandler;

    /**
     * Receives the ItemMore whose row was tapped, from the row view's click on the main thread.
     */
    public interface EventHandler {
        void onClick(ItemMore itemMore);
    }

    public MoreViewAdapter(Context mContext, List<ItemMore> lItemMores, EventHandler mEventHandler) {
        this.mContext = mContext;
        this.lItemMores = lItemMores;
        this.mEventHandler = mEventHandler;
    }

    @NonNull
    @Override
    public ItemMoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_view, parent, false);
        return new ItemMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemMoreHolder holder, int position) {
        // The holder binds and wires the click per position, since a recycled holder may show
        // another entry.
        holder.setupContent(lItemMores.get(position));
    }

    @Override
    public int getItemCount() {
        return lItemMores == null ? 0 : lItemMores.size();
    }

    public class ItemMoreHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tvName;

        public ItemMoreHolder(View view) {
            super(view);
            imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
            tvName = (TextView) view.findViewById(R.id.tvName);
        }

        public void setupContent(final ItemMore itemMore) {
            // Any exception during binding, such as a null itemMore, is printed and leaves the row
            // partly filled instead of stopping the list.
            try {
                imgIcon.setImageResource(itemMore.getIconId());
                tvName.setText(itemMore.getItemMoreName());
                // A new listener per bind captures this itemMore, so a tap reports the entry last
                // bound to the row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEventHandler.onClick(itemMore);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
