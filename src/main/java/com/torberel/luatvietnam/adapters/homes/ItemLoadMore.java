/*
 * Holds a load-more row view; it binds no fields, so the row shows its layout as inflated.
 */
package com.torberel.luatvietnam.adapters.homes;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemLoadMore extends RecyclerView.ViewHolder {
    public ItemLoadMore(@NonNull View itemView) {
        super(itemView);
    }
}
