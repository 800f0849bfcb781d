/*
 * Backs a bottom menu that lists relation types, each shown as its name followed by its count in
 * parentheses. The type whose id matches the one given at construction is drawn bold in a
 * highlight color, and the rest are drawn in black. A tap hands the tapped DocRelateType to
 * OnClickRelateTypeHandler. The class has no method that changes the list or the selected id after
 * construction.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocRelateType;

import java.util.List;

public class DocRelateTypeBottomMenuAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<DocRelateType> lDocRelateType;
    private final OnClickRelateTypeHandler mClickHandler;
    /**
     * Fixed at construction; marking another type as selected needs a new adapter.
     */
    private int selectedTypeId = 0;

    public DocRelateTypeBottomMenuAdapter(Context context, OnClickRelateTypeHandler handler, List<DocRelateType> list, int selectedType){
        mContext = context;
        lDocRelateType = list;
        mClickHandler = handler;
        selectedTypeId = selectedType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customview_docrelatetype_bottommenu_item, parent, false);
        return new RelateTypeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try{
            RelateTypeItemHolder mHolder = (RelateTypeItemHolder) holder;
            DocRelateType mRelateType = lDocRelateType.get(position);
            // A type named Luat with a count of 3 renders as "Luat (3)", in bold and the highlight
            // color when selected. The name is placed into the markup as is, so any tags inside it
            // are parsed as HTML.
            if(selectedTypeId == mRelateType.getRelateTypeId()) {
                mHolder.tvDocRelateTypeName.setText(Html.fromHtml("<b><font color='#90622A'>" + mRelateType.getRelateTypeName() + " (" + mRelateType.getCount() + ")</font></b>"));
            } else {
                mHolder.tvDocRelateTypeName.setText(Html.fromHtml("<font color='#000000'>" + mRelateType.getRelateTypeName() + " (" + mRelateType.getCount() + ")</font>"));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty menu rather than failing.
        return lDocRelateType != null ? lDocRelateType.size() : 0;
    }

    public class RelateTypeItemHolder extends RecyclerView.ViewHolder{
        public final TextView tvDocRelateTypeName;

        public RelateTypeItemHolder(View view){
            super(view);

            tvDocRelateTypeName = view.findViewById(R.id.tvDocRelateTypeName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is looked up by the row's current adapter position at the moment of
                    // the tap, not the position it was bound at.
                    mClickHandler.onClickRelateType(lDocRelateType.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnClickRelateTypeHandler{
        void onClickRelateType(DocRelateType relateType);
    }
}
