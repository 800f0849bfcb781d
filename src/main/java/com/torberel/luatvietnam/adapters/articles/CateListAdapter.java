/*
 * Renders category rows whose look and click behaviour depend on each entry's view type id. The
 * list comes from the constructor or setlCateViewListDatas, and the caller must refresh the
 * RecyclerView after replacing it. Types 1 and 2 report their Category through onTouchCate. Types
 * 3 and 4 show a down or up arrow and report their bind position through onToggleCate, leaving it
 * to the caller to change the list and redraw.
 */
package com.torberel.luatvietnam.adapters.articles;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.Category;
import com.torberel.luatvietnam.objects.locals.CateViewListData;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.List;

public class CateListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private AppCompatActivity mAppCompatActivity;
    private List<CateViewListData> lCateViewListDatas;
    private EventHandler mEventHandler;

    public List<CateViewListData> getlCateViewListDatas() {
        return lCateViewListDatas;
    }

    public void setlCateViewListDatas(List<CateViewListData> lCateViewListDatas) {
        this.lCateViewListDatas = lCateViewListDatas;
    }

    /**
     * The event handler is called from row clicks without a null check, so it must be non-null.
     */
    public CateListAdapter(Context mContext, AppCompatActivity appCompatActivity, EventHandler eventHandler, List<CateViewListData> lCateViewListDatas) {
        this.mContext = mContext;
        this.mAppCompatActivity = appCompatActivity;
        this.mEventHandler = eventHandler;
        this.lCateViewListDatas = lCateViewListDatas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cate_list, parent, false);
        return new CateItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception while binding is printed, and the row keeps its previous content.
            CateViewListData cateViewListData = lCateViewListDatas.get(position);
            ((CateItemViewHolder) holder).setupContent(cateViewListData, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        return lCateViewListDatas != null && lCateViewListDatas.size() > 0 ? lCateViewListDatas.size() : 0;
    }

    public class CateItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RelativeLayout viewIcon;
        ImageView ivIconCate;
        RelativeLayout viewArrow;
        ImageView ivArrow;

        public CateItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            viewIcon = itemView.findViewById(R.id.viewIcon);
            ivIconCate = itemView.findViewById(R.id.ivIconCate);
            viewArrow = itemView.findViewById(R.id.viewArrow);
            ivArrow = itemView.findViewById(R.id.ivArrow);
        }

        public void setupContent(final CateViewListData cateViewListData, final int pos) {

            // Title and icon both come from the entry's Category; UIViewHelper.getIconCateById
            // maps the category id to a drawable resource.
            tvTitle.setText(cateViewListData.getCategoryData().getCategoryName());
            ivIconCate.setImageDrawable(mContext.getResources().getDrawable(UIViewHelper.getIconCateById(mContext, cateViewListData.getCategoryData().getCategoryId())));
            // Bold is set first and only type 1 switches back to normal, so every other type,
            // unknown ones included, shows bold. The reset is needed because holders are recycled.
            tvTitle.setTypeface(null, Typeface.BOLD);
            switch (cateViewListData.getViewTypeId()) {
                case 1:
                    tvTitle.setTypeface(null, Typeface.NORMAL);
                    // INVISIBLE keeps the icon area's space in the layout, while GONE on the arrow
                    // removes its space.
                    viewIcon.setVisibility(View.INVISIBLE);
                    viewArrow.setVisibility(View.GONE);
                    break;
                case 2:
                    viewIcon.setVisibility(View.VISIBLE);
                    viewArrow.setVisibility(View.GONE);
                    break;
                case 3:
                    viewIcon.setVisibility(View.VISIBLE);
                    viewArrow.setVisibility(View.VISIBLE);
                    ivArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arror_bottom));
                    break;
                case 4:
                    viewIcon.setVisibility(View.VISIBLE);
                    viewArrow.setVisibility(View.VISIBLE);
                    ivArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arror_top));
                    break;
                // Unknown types change no visibility or arrow image, so they keep what the
                // recycled view last had.
                default:

                    break;
            }
            // The listener is replaced on every bind and captures this entry and its bind
            // position. For example, tapping a type 3 row bound at position 4 calls
            // onToggleCate(4).
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any type other than 1 or 2, unknown ones included, goes to onToggleCate.
                    if (cateViewListData.getViewTypeId() == 1 || cateViewListData.getViewTypeId() == 2) {
                        mEventHandler.onTouchCate(cateViewListData.getCategoryData());
                    } else {
                        mEventHandler.onToggleCate(pos);
                    }
                }
            });

        }
    }

    public interface EventHandler {
        void onToggleCate(int posToggle);

        void onTouchCate(Category cate);
    }
}
