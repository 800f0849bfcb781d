/*
 * Drives a two-level expandable list of related documents grouped by relation type. The library
 * turns the groups into flat rows and calls the group and child bind methods. Group rows get a
 * DocRelateTypeHolder with title and count, and child rows get a DocRelateItemHolder with the
 * document name. Tapping a child row passes its DocRelate to OnClickHandler.onClickSchemaDoc. The
 * groupId passed in only decides whether separators are drawn between groups.
 */
package com.torberel.luatvietnam.adapters.docdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.objects.DocRelate;
import com.torberel.luatvietnam.objects.docdetail.exts.DocRelateTypeGroup;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class DocRelateTypeAdapter extends ExpandableRecyclerViewAdapter<DocRelateTypeHolder, DocRelateItemHolder> {
    private OnClickHandler mClickHandler;
    /**
     * Only compared with 5 in onBindChildViewHolder, where it switches the between-group separator
     * on.
     */
    private int docGroupId = 0;

    public DocRelateTypeAdapter(List<? extends ExpandableGroup> groups, OnClickHandler handler, int groupId){
        super(groups);
        mClickHandler = handler;
        docGroupId = groupId;
    }

    @Override
    public DocRelateTypeHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customview_docrelatetype_row, parent, false);
        return new DocRelateTypeHolder(view);
    }

    @Override
    public DocRelateItemHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customview_docrelateitem_row, parent, false);
        return new DocRelateItemHolder(view);
    }

    @Override
    public void onBindChildViewHolder(DocRelateItemHolder holder, final int flatPosition, ExpandableGroup group, int childIndex) {
        // The casts require every group to be a DocRelateTypeGroup whose items are DocRelate, even
        // though the constructor accepts any ExpandableGroup list.
        final DocRelateTypeGroup relateGroup = (DocRelateTypeGroup)group;
        final DocRelate mDocRelate = (DocRelate)relateGroup.getItems().get(childIndex);
        holder.onBind(mDocRelate);
        // A fresh listener is set on each bind, so a recycled row always reports the document it
        // currently shows.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickHandler.onClickSchemaDoc(mDocRelate);
            }
        });
        // Show the divider after the last child of every group except the last group
        if(docGroupId == 5) {
            // Finds the group's index by reference comparison, counting the groups before it. With
            // groups A, B and C and group B being bound, the loop counts A, stops at B, and gives
            // 1.
            int groupIndex = 0;
            for (int i = 0; i < getGroups().size(); i++) {
                ExpandableGroup rGroup = getGroups().get(i);
                if (rGroup != group) {
                    groupIndex += 1;
                } else break;
            }

            // With three groups and group 1 holding four children, only childIndex 3 of group 1
            // shows the separator; group 2, the last one, never does.
            if (childIndex == relateGroup.getItems().size() - 1 && groupIndex != (getGroups().size() - 1)) {
                holder.layoutDrop.setVisibility(View.VISIBLE);
            } else holder.layoutDrop.setVisibility(View.GONE);
        } else{
            holder.layoutDrop.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBindGroupViewHolder(DocRelateTypeHolder holder, int flatPosition, ExpandableGroup group) {
        // The header text and the arrow visibility both come from the group's own title and item
        // count.
        holder.setDocRelateTypeTitle(group);
    }

    public interface OnClickHandler{
        void onClickSchemaDoc(DocRelate mDocRelate);
    }
}
