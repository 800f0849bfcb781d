/*
 * Fills a bottom sheet menu from a list of MenuBottom entries, one row per entry showing a title
 * and an optional drawable icon. Taps go to the OnClickHandler given at construction, which
 * receives the MenuBottom at the tapped row's current position. Bind errors are printed and
 * swallowed.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.docdetail.exts.MenuBottom;

import java.util.List;

public class DocDetailBottomMenuAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<MenuBottom> lMenuBottoms;
    /**
     * Set once at construction and called from every row's click listener; the adapter does
     * nothing with a tap beyond passing the entry on.
     */
    private final DocDetailBottomMenuAdapter.OnClickHandler mClickHandler;

    public interface OnClickHandler {
        void onClick(MenuBottom menuBottom);
    }

    public DocDetailBottomMenuAdapter(Context mContext, DocDetailBottomMenuAdapter.OnClickHandler handler, List<MenuBottom> lMenuBottoms) {
        this.mContext = mContext;
        this.lMenuBottoms = lMenuBottoms;
        this.mClickHandler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.docdetail_bottomsheet_bottom_menu, parent, false);
        return new DocDetailBottomMenuAdapter.MenuItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MenuItemHolder docHolder = (MenuItemHolder) holder;
            MenuBottom menuBottom = lMenuBottoms.get(position);
            docHolder.tvTitle.setText(menuBottom.getTitle());
            // An icon id of zero or less clears the icon view, so a recycled row does not
            // keep the previous entry's icon.
            if (menuBottom.getIconId() > 0) {
                // Lollipop added the overload that takes a theme; passing null resolves the
                // drawable without one, while older devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    docHolder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(menuBottom.getIconId(), null));
                } else {
                    docHolder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(menuBottom.getIconId()));
                }
            } else {
                docHolder.ivIcon.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty menu instead of throwing.
        return (lMenuBottoms != null) ? lMenuBottoms.size() : 0;
    }

    public class MenuItemHolder extends RecyclerView.ViewHolder {

        public final ImageView ivIcon;
        public final TextView tvTitle;

        public MenuItemHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvTitle = view.findViewById(R.id.tvTitle);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the entry passed is the one
                    // currently at that row, even if rows moved after the holder was bound.
                    mClickHandler.onClick(lMenuBottoms.get(getAdapterPosition()));
                }
            });

        }
    }


}
