/*
 * Holds one search-string row and looks up its tvKey label once, so an adapter binding the row can
 * set the text directly through the public field.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;

public class ItemSearchDataStringViewHolder extends RecyclerView.ViewHolder {
    public TextView tvKey;
    public ItemSearchDataStringViewHolder(@NonNull View itemView) {
        super(itemView);
        tvKey = (TextView) itemView.findViewById(R.id.tvKey);
    }
}
