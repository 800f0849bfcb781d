package com.torberel.luatvietnam.adapters.docdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocRelate;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * Child row of the related-document tree, showing one document name.
 */
public class DocRelateItemHolder extends ChildViewHolder {
    public TextView tvDocName;
    public LinearLayout layoutRoot;
    public RelativeLayout layoutDrop;

    public DocRelateItemHolder(View itemView) {
        super(itemView);

        tvDocName = itemView.findViewById(R.id.tvDocName);
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
        layoutDrop = itemView.findViewById(R.id.layoutDrop);
    }

    /**
     * An empty name hides the whole row. A non-empty name makes it visible again, so a recycled
     * holder shows its row.
     */
    public void onBind(DocRelate mDocRelate) {
        tvDocName.setText(mDocRelate.getDocName());
        if(mDocRelate.getDocName().length() == 0) layoutRoot.setVisibility(View.GONE);
        else layoutRoot.setVisibility(View.VISIBLE);
    }

}
