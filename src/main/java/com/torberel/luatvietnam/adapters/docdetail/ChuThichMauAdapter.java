/*
 * Shows a list of legend rows, each a tinted circle beside a line of text. Each ChuThichMauItem
 * gives the circle's colour resource, the text, the text's colour resource and a short style code
 * that picks italic, bold or strike-through. Binding resets the style before applying the code, so
 * reused rows start plain.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.docdetail.exts.ChuThichMauItem;

import java.util.List;

public class ChuThichMauAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller's later edits show only after it notifies the
     * adapter; a null list gives zero rows rather than an error.
     */
    private List<ChuThichMauItem> l_Items;

    public ChuThichMauAdapter(Context mContext, List<ChuThichMauItem> l_Items) {
        this.mContext = mContext;
        this.l_Items = l_Items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customview_chuthichmau_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            ItemViewHolder docHolder = (ItemViewHolder) holder;

            ChuThichMauItem item = l_Items.get(position);
            // color and textColor are colour resource ids resolved through the context on each
            // bind; SRC_IN keeps the circle drawable's shape and alpha but replaces its colour
            // with that one.
            docHolder.circle.setColorFilter(mContext.getResources().getColor(item.color), PorterDuff.Mode.SRC_IN);
            docHolder.chuthich.setText(item.chuThich);
            docHolder.chuthich.setTextColor(mContext.getResources().getColor(item.textColor));
            // A null textStyle makes the string switch throw, which the catch absorbs after text
            // and colours are already set. Earlier styles are cleared first, so a recycled
            // holder does not keep italic, bold or strike-through from an earlier item.
            docHolder.chuthich.setTypeface(null, Typeface.NORMAL);
            docHolder.chuthich.setPaintFlags(docHolder.chuthich.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            switch (item.textStyle) {
                case "i":
                    //text in nghiêng
                    docHolder.chuthich.setTypeface(null, Typeface.ITALIC);
                    break;
                case "b":
                    //text in đậm
                    docHolder.chuthich.setTypeface(null, Typeface.BOLD);
                    break;
                case "ml":
                    //gạch xóa
                    docHolder.chuthich.setPaintFlags(docHolder.chuthich.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    docHolder.chuthich.setText(item.chuThich);
                    break;
                // Any other code, including an empty string, leaves the plain style applied just
                // above.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return (l_Items != null) ? l_Items.size() : 0;
    }

    /**
     * Looks up both views once per inflated row so every later bind reuses them; if the row layout
     * lacks either id the field is null and the bind ends in the catch.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView circle;
        public final TextView chuthich;

        public ItemViewHolder(View view) {
            super(view);
            circle = view.findViewById(R.id.circle);
            chuthich = view.findViewById(R.id.chuthich);
        }
    }


}
