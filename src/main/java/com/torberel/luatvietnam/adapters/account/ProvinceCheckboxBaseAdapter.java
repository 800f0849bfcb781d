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
import com.torberel.luatvietnam.objects.local.ItemProvince;
import com.torberel.luatvietnam.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkbox list of provinces; the search box narrows the shown rows to names that contain the query,
 * accents aside.
 */
public class ProvinceCheckboxBaseAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private List<ItemProvince> mAllItems;
    private List<ItemProvince> mItems;

    public ProvinceCheckboxBaseAdapter(Context context, List<ItemProvince> items) {
        this.mContext = context;
        setData(items);
    }

    public void setData(List<ItemProvince> items) {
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
        return mItems.get(position).getProvinceId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_checkbox, parent, false);
        }
        ItemProvince item = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.list_view_item_text)).setText(item.getProvinceName());
        ((CheckBox) convertView.findViewById(R.id.list_view_item_checkbox)).setChecked(item.isChecked());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ItemProvince> found = new ArrayList<>();
                String query = StringHelper.removeAccent(constraint == null ? "" : constraint.toString()).trim().toLowerCase();
                for (ItemProvince item : mAllItems) {
                    if (StringHelper.removeAccent(item.getProvinceName()).toLowerCase().contains(query)) {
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
                mItems = (List<ItemProvince>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
