/*
 * Holds one group header of the expandable document item list: an HTML title, a dropdown arrow and
 * a bottom border line. The library calls expand and collapse when the group opens or closes;
 * these flip the arrow image and show the border only while the group is collapsed.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torberel.luatvietnam.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class DocItemGroupHolder extends GroupViewHolder {
    private TextView tvTitle;
    private ImageView imgDropdown;
    private View bottomBorderView;
    private LinearLayout layout_root;
    Context mContext;

    public DocItemGroupHolder(View itemView, Context context) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        imgDropdown = itemView.findViewById(R.id.imgDropdown);
        bottomBorderView = itemView.findViewById(R.id.bottomBorderView);
        layout_root = itemView.findViewById(R.id.layout_root);
        mContext = context;
    }

    public void setDocItemTitle(ExpandableGroup group) {
        int numOfIndex = group.getItems().size();
        // Android N added the flags parameter; COMPACT mode separates block elements with single
        // line breaks, while older devices use the legacy one-argument parse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvTitle.setText(Html.fromHtml(group.getTitle(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvTitle.setText(Html.fromHtml(group.getTitle()));
        }
        // A group with no items hides its arrow, since there is nothing to expand; any item count
        // of one or more shows it.
        if (numOfIndex == 0) {
            imgDropdown.setVisibility(View.GONE);
        } else {
            imgDropdown.setVisibility(View.VISIBLE);
        }
    }

    public void showHideArrow(int visibility) {
        imgDropdown.setVisibility(visibility);
    }

    @Override
    public void expand() {
        imgDropdown.setImageResource(R.drawable.ic_arror_top);
        bottomBorderView.setVisibility(View.GONE);
    }

    @Override
    public void collapse() {
        imgDropdown.setImageResource(R.drawable.ic_arror_bottom);
        bottomBorderView.setVisibility(View.VISIBLE);
    }
}
