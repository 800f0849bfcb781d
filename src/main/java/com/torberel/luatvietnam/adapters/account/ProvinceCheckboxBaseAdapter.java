/*
 * Binds ItemProvince entries into the generic checkbox list: the province id becomes the row id,
 * the name the label, and the item's own flag the box state.
 */
package com.torberel.luatvietnam.adapters.account;

import android.content.Context;

import com.torberel.luatvietnam.objects.local.ItemProvince;

import java.util.List;

/** Checkbox list of provinces. */
public class ProvinceCheckboxBaseAdapter extends CheckboxBaseAdapter<ItemProvince> {
    public ProvinceCheckboxBaseAdapter(Context context, List<ItemProvince> items) {
        super(context, items);
    }

    @Override
    protected int getId(ItemProvince item) {
        return item.getProvinceId();
    }

    @Override
    protected String getText(ItemProvince item) {
        // The name is also what the search filter matches, so input without accents finds accented
        // names.
        return item.getProvinceName();
    }

    @Override
    protected boolean isChecked(ItemProvince item) {
        return item.isChecked();
    }
}
