/*
 * Group header row for the expandable related-document list. It shows the group title with its
 * item count and an arrow icon. The arrow is hidden for an empty group, and the expand and
 * collapse hooks from GroupViewHolder swap the arrow between its up and down drawables.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torberel.luatvietnam.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class DocRelateTypeHolder extends GroupViewHolder {
    private TextView tvDocRelateTypeName, tvDocRelateTypeCounter;
    private ImageView imgIcon;

    public DocRelateTypeHolder(View itemView) {
        super(itemView);

        tvDocRelateTypeName = itemView.findViewById(R.id.tvDocRelateTypeName);
        tvDocRelateTypeCounter = itemView.findViewById(R.id.tvDocRelateTypeCounter);
        imgIcon = itemView.findViewById(R.id.imgIcon);
    }

    /**
     * The count is the group's item count, placed both after the bold title and in the separate
     * counter view. Android N and later use the two-argument fromHtml with compact mode, and older
     * versions fall back to the one-argument form.
     */
    public void setDocRelateTypeTitle(ExpandableGroup docRelateTypeGroup){
        int counter = docRelateTypeGroup.getItems().size();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvDocRelateTypeName.setText(Html.fromHtml("<b>" + docRelateTypeGroup.getTitle() + "</b> (" + counter + ")", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvDocRelateTypeName.setText(Html.fromHtml("<b>" + docRelateTypeGroup.getTitle() + "</b> (" + counter + ")"));
        }

        tvDocRelateTypeCounter.setText("(" + counter + ")");

        // An empty group hides the arrow, and a non-empty one shows it again so a recycled header
        // is restored.
        if(counter == 0){
            imgIcon.setVisibility(View.GONE);
        } else{
            imgIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The expandable-list library calls this when the group opens, and the arrow is switched to
     * point up.
     */
    @Override
    public void expand() {
        imgIcon.setImageResource(R.drawable.ic_arror_top);
    }

    /**
     * The counterpart of expand: when the group closes, the arrow is switched back to point down.
     */
    @Override
    public void collapse() {
        imgIcon.setImageResource(R.drawable.ic_arror_bottom);
    }
}
