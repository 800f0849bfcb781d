// Stand-in for thoughtbot expandablerecyclerview: groups and their children in one RecyclerView; a group click expands or collapses it.
package com.thoughtbot.expandablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.BitSet;
import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CHILD = 1;
    private static final int TYPE_GROUP = 2;

    private final List<? extends ExpandableGroup> mGroups;
    private final BitSet mExpanded = new BitSet();

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        mGroups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public List<? extends ExpandableGroup> getGroups() {
        return mGroups;
    }

    /**
     * Takes a group index here, while the library's isGroupExpanded(int) takes a flat position.
     */
    public boolean isGroupExpanded(int groupIndex) {
        return mExpanded.get(groupIndex);
    }

    /** Expands a collapsed group or collapses an expanded one; groupIndex indexes getGroups(). */
    public void toggleGroup(int groupIndex) {
        // Unlike the library's toggleGroup(int), which takes a flat position and returns a
        // boolean, this takes a group index and returns nothing.
        int flatPosition = flatPositionOf(groupIndex);
        int children = mGroups.get(groupIndex).getItemCount();
        boolean expand = !mExpanded.get(groupIndex);
        mExpanded.set(groupIndex, expand);
        notifyItemChanged(flatPosition);
        if (children > 0) {
            if (expand) {
                notifyItemRangeInserted(flatPosition + 1, children);
            } else {
                notifyItemRangeRemoved(flatPosition + 1, children);
            }
        }
    }

    private int visibleChildren(int groupIndex) {
        return mExpanded.get(groupIndex) ? mGroups.get(groupIndex).getItemCount() : 0;
    }

    private int flatPositionOf(int groupIndex) {
        int position = 0;
        for (int g = 0; g < groupIndex; g++) {
            position += 1 + visibleChildren(g);
        }
        return position;
    }

    /** {group index, child index}, the child index being -1 for the group's own row. */
    private int[] unflatten(int flatPosition) {
        int rest = flatPosition;
        for (int g = 0; g < mGroups.size(); g++) {
            if (rest == 0) {
                return new int[]{g, -1};
            }
            int children = visibleChildren(g);
            if (rest <= children) {
                return new int[]{g, rest - 1};
            }
            rest -= children + 1;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < mGroups.size(); g++) {
            count += 1 + visibleChildren(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(parent, viewType);
        }
        final GVH holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    toggleGroup(unflatten(position)[0]);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = unflatten(position);
        ExpandableGroup group = mGroups.get(at[0]);
        if (at[1] < 0) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            if (isGroupExpanded(at[0])) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }
}
