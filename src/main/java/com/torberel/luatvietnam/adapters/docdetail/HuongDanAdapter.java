/*
 * Shows a list of related-document entries as RecyclerView rows, each with its reference name and
 * effective date. The row whose relate id equals the id given at construction gets the active
 * background and a colored side bar. Title color depends on whether the name contains "hướng dẫn",
 * and left indent grows with the entry's level. Tapping a row passes its DocItemRelate to the
 * click handler given to the constructor.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocItemRelate;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.List;

public class HuongDanAdapter extends RecyclerView.Adapter {

    private List<DocItemRelate> l_Items;
    private Context mContext;
    private final OnHuongDanClickHandler mClickHandler;
    /**
     * Compared with each item's getDocItemRelateId() during binding, so at most the rows carrying
     * this id are drawn as active.
     */
    private int activeId = 0;

    public HuongDanAdapter(Context context, OnHuongDanClickHandler clickHandler, List<DocItemRelate> l_Items, int activeId) {
        mContext = context;
        this.l_Items = l_Items;
        this.mClickHandler = clickHandler;
        this.activeId = activeId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customview_huongdan_item, parent, false);
        return new HuongDanHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a null reference name reaching toLowerCase(), is
        // printed and the row keeps whatever the recycled holder last showed.
        try {
            // The cast holds because onCreateViewHolder only ever creates HuongDanHolder.
            HuongDanHolder mHolder = (HuongDanHolder) holder;
            DocItemRelate item = l_Items.get(position);
            mHolder.tvTitle.setText(item.getReferenceName());
            mHolder.tvStatus.setText("(Hiệu lực: " + item.getEffectDateRef() + ")");

            // Both branches set the root, bar and title colors, so a recycled holder never carries
            // over the previous row's highlight.
            if (item.getDocItemRelateId() == activeId) {
                mHolder.layoutRoot.setBackgroundColor(mContext.getResources().getColor(R.color.huongDanIndexActive));
                // Lower-casing first lets a name with "Hướng dẫn" in any case match as well.
                if (item.getReferenceName().toLowerCase().contains("hướng dẫn")) {
                    mHolder.viewActive.setBackgroundColor(mContext.getResources().getColor(R.color.huongDanColor));
                    mHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.huongDanColor));
                } else {
                    mHolder.viewActive.setBackgroundColor(mContext.getResources().getColor(R.color.boXungColor));
                    mHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.boXungColor));
                }
            } else {
                mHolder.layoutRoot.setBackgroundColor(mContext.getResources().getColor(R.color.huongDanIndexDeActive));
                mHolder.viewActive.setBackgroundColor(mContext.getResources().getColor(R.color.huongDanIndexDeActive));
                if (item.getReferenceName().toLowerCase().contains("hướng dẫn")) {
                    mHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.huongDanColor));
                } else {
                    mHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.boXungColor));
                }
            }

            // left padding grows with the item's level
            int px10 = (int) UIViewHelper.pxFromDp(mContext, 10);
            int px20 = (int) UIViewHelper.pxFromDp(mContext, 20);
            // With a density of 2, px10 is 20 and px20 is 40, so an item at level 2 gets 40*2+20 =
            // 100 px of left padding and level 0 gets 20 px.
            mHolder.layoutContent.setPadding((px20 * item.getLevelId()) + px10, px10, px10, 0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives zero rows.
        return l_Items != null ? l_Items.size() : 0;
    }

    public class HuongDanHolder extends RecyclerView.ViewHolder {
        public final LinearLayout layoutRoot;
        public final LinearLayout layoutContent;
        public final TextView tvTitle;
        public final TextView tvStatus;
        public final View viewActive;
        public final View borderBottom;

        public HuongDanHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.layoutRoot);
            layoutContent = view.findViewById(R.id.layoutContent);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvStatus = view.findViewById(R.id.tvStatus);
            viewActive = view.findViewById(R.id.viewActive);
            borderBottom = view.findViewById(R.id.borderBottom);

            // The listener is set once per holder and looks up the position at click time, so a
            // recycled holder reports the item it currently shows.
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickHandler.onHuongDanClick(l_Items.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Callback the adapter's owner implements to react when a row is tapped.
     */
    public interface OnHuongDanClickHandler {
        void onHuongDanClick(DocItemRelate relateItem);
    }
}
