/*
 * Drives an expandable list of document items grouped under headings, using the expandable
 * RecyclerView library's adapter. Group rows and child rows come from two separate layouts; group
 * titles and arrows are set through DocItemGroupHolder, and child rows hand their DocItem to
 * DocItemHolder.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocItem;
import com.torberel.luatvietnam.objects.docdetail.exts.DocItemGroup;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class DocItemGroupAdapter extends ExpandableRecyclerViewAdapter<DocItemGroupHolder, DocItemHolder> {
    Context mContext;

    public DocItemGroupAdapter(List<? extends ExpandableGroup> groups, Context context) {
        super(groups);
        mContext = context;
    }

    @Override
    public DocItemGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customview_doc_item_group, parent, false);
        return new DocItemGroupHolder(view, mContext);
    }

    @Override
    public DocItemHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customview_doc_item, parent, false);
        return new DocItemHolder(view, mContext);
    }

    @Override
    public void onBindChildViewHolder(DocItemHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Every group must be a DocItemGroup; childIndex counts within this group's own items, not
        // the flattened list position.
        final DocItem docItem = ((DocItemGroup) group).getItems().get(childIndex);
        holder.onBind(docItem);
    }

    @Override
    public void onBindGroupViewHolder(DocItemGroupHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setDocItemTitle(group);
        // Runs after setDocItemTitle, which shows the arrow whenever the group has items; hiding
        // it afterwards means a lone group never shows an arrow, even with children.
        if (getGroups().size() <= 1) {
            holder.showHideArrow(View.GONE);
        }
    }


}
