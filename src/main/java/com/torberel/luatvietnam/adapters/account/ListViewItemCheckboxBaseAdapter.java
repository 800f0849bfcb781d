/*
 * Binds ItemVBQuanTam entries into the generic checkbox list: the field id becomes the row id, the
 * item text the label, and the item's own flag the box state.
 */
package com.torberel.luatvietnam.adapters.account;

import android.content.Context;

import com.torberel.luatvietnam.objects.local.ItemVBQuanTam;

import java.util.List;

/** Checkbox list of fields. */
public class ListViewItemCheckboxBaseAdapter extends CheckboxBaseAdapter<ItemVBQuanTam> {
    public ListViewItemCheckboxBaseAdapter(Context context, List<ItemVBQuanTam> items) {
        super(context, items);
    }

    @Override
    protected int getId(ItemVBQuanTam item) {
        return item.getFieldId();
    }

    @Override
    protected String getText(ItemVBQuanTam item) {
        // This text is also what the search filter matches.
        return item.getItemText();
    }

    @Override
    protected boolean isChecked(ItemVBQuanTam item) {
        return item.isChecked();
    }
}
