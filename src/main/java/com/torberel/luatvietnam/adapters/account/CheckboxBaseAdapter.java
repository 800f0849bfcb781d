/*
 * Backs a ListView of checkbox rows for any item type and leaves the id, label and checked state
 * to subclasses. It keeps two lists: the full set given to setData, and the visible subset that
 * getCount, getItem and getView read. The Filter from getFilter rebuilds the subset from the full
 * set on every run and swaps it in, so successive queries never narrow an already narrowed list.
 */
package com.torberel.luatvietnam.adapters.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkbox list of named items; the search box narrows the shown rows to names that contain the
 * query, accents aside.
 */
public abstract class CheckboxBaseAdapter<T> extends BaseAdapter implements Filterable {
    private Context mContext;
    /**
     * Full list; filtering always searches this one, never the narrowed one.
     */
    private List<T> mAllItems;
    /**
     * Rows on screen; starts as the same list object as mAllItems and is replaced by each filter
     * result.
     */
    private List<T> mItems;

    public CheckboxBaseAdapter(Context context, List<T> items) {
        this.mContext = context;
        setData(items);
    }

    protected abstract int getId(T item);

    protected abstract String getText(T item);

    protected abstract boolean isChecked(T item);

    /**
     * Resets both lists to the new data and drops any active filter; it does not call
     * notifyDataSetChanged itself.
     */
    public void setData(List<T> items) {
        this.mAllItems = items;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the subclass's getId, widened from int to long.
        return getId(mItems.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so both the text and the checkbox are set on every bind to
        // keep a previous item's state from showing.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_checkbox, parent, false);
        }
        T item = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.list_view_item_text)).setText(getText(item));
        ((CheckBox) convertView.findViewById(R.id.list_view_item_checkbox)).setChecked(isChecked(item));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<T> found = new ArrayList<>();
                // A null constraint becomes an empty query, and contains("") matches every item,
                // so clearing the search restores the full list. Example: typing " Hà Nội " gives
                // a trimmed, lowercased query with accents removed by StringHelper, matched
                // against each name treated the same way.
                String query = StringHelper.removeAccent(constraint == null ? "" : constraint.toString()).trim().toLowerCase();
                for (T item : mAllItems) {
                    if (StringHelper.removeAccent(getText(item)).toLowerCase().contains(query)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result list replaces mItems and notifyDataSetChanged redraws the rows;
                // mAllItems is left untouched.
                mItems = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
