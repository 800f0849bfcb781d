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
import com.torberel.luatvietnam.objects.local.ItemVBQuanTam;
import com.torberel.luatvietnam.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkbox list of fields; the search box narrows the shown rows to names that contain the query,
 * accents aside.
 */
public class ListViewItemCheckboxBaseAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private List<ItemVBQuanTam> mAllItems;
    private List<ItemVBQuanTam> mItems;

    public ListViewItemCheckboxBaseAdapter(Context context, List<ItemVBQuanTam> items) {
        this.mContext = context;
        setData(items);
    }

    public void setData(List<ItemVBQuanTam> items) {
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
        return mItems.get(position).getFieldId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_checkbox, parent, false);
        }
        ItemVBQuanTam item = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.list_view_item_text)).setText(item.getItemText());
        ((CheckBox) convertView.findViewById(R.id.list_view_item_checkbox)).setChecked(item.isChecked());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ItemVBQuanTam> found = new ArrayList<>();
                String query = StringHelper.removeAccent(constraint == null ? "" : constraint.toString()).trim().toLowerCase();
                for (ItemVBQuanTam item : mAllItems) {
                    if (StringHelper.removeAccent(item.getItemText()).toLowerCase().contains(query)) {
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
                mItems = (List<ItemVBQuanTam>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
