/*
 * Lists a document's index entries in a bottom sheet, styling each row by the shape of its title.
 * Titles that look like top-level headings are bold, use a highlight colour and hide the row icon.
 * Titles starting with the section word are bold in the normal colour with no icon. Everything
 * else is plain text with the icon shown. A tap hands the DocIndex at the row's current position
 * to the OnClickHandler.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocIndex;

import java.util.List;

public class DocDetailIndexAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<DocIndex> l_DocIndex;
    private final DocDetailIndexAdapter.OnClickHandler mClickHandler;

    public interface OnClickHandler {
        void onIndexClick(DocIndex index);
    }

    public DocDetailIndexAdapter(Context mContext, DocDetailIndexAdapter.OnClickHandler handler, List<DocIndex> l_DocIndex) {
        this.mContext = mContext;
        this.l_DocIndex = l_DocIndex;
        this.mClickHandler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.docdetail_bottomsheet_docindex, parent, false);
        return new DocDetailIndexAdapter.DocIndexHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            DocIndexHolder docHolder = (DocIndexHolder) holder;
            String name = l_DocIndex.get(position).getTitle();
            docHolder.tvIndexName.setText(name);

            // Compared in lower case except for the last test, which is true when the title has no
            // lower-case letters, so "CHƯƠNG II" and also a digits-only title such as "12" both
            // get the heading style.
            if (name.toLowerCase().startsWith("chương") || name.toLowerCase().equals("quy chế") || name.toLowerCase().equals("phụ lục") || name.toLowerCase().equals("quyết định") || name.toUpperCase().equals(name)) {
                //tiêu đề lớn: in đậm, màu nổi bật, ẩn icon
                docHolder.tvIndexName.setTypeface(Typeface.DEFAULT_BOLD);
                docHolder.tvIndexName.setTextColor(mContext.getResources().getColor(R.color.colorDocIndexTitleTextHightligh));
                docHolder.ivIndexIcon.setVisibility(View.GONE);
            } else if (name.toLowerCase().startsWith("mục")) {
                docHolder.tvIndexName.setTypeface(Typeface.DEFAULT_BOLD);
                docHolder.tvIndexName.setTextColor(mContext.getResources().getColor(R.color.colorText));
                docHolder.ivIndexIcon.setVisibility(View.GONE);
            } else {
                docHolder.tvIndexName.setTypeface(Typeface.DEFAULT);
                docHolder.tvIndexName.setTextColor(mContext.getResources().getColor(R.color.colorText));
                docHolder.ivIndexIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return (l_DocIndex != null) ? l_DocIndex.size() : 0;
    }

    public class DocIndexHolder extends RecyclerView.ViewHolder {

        public final ImageView ivIndexIcon;
        public final TextView tvIndexName;

        public DocIndexHolder(View view) {
            super(view);
            ivIndexIcon = view.findViewById(R.id.ivIndexIcon);
            tvIndexName = view.findViewById(R.id.tvIndexName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index entry is looked up at tap time by the holder's current position,
                    // not captured at bind time.
                    mClickHandler.onIndexClick(l_DocIndex.get(getAdapterPosition()));
                }
            });

        }
    }


}
