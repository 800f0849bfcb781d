/*
 * Holds one selectable field-of-interest row: the field id and display text set by callers, a
 * stored IsSelectByUser value with no getter, and a separate checked flag read and changed through
 * isChecked and setChecked.
 */
package com.torberel.luatvietnam.objects.local;

public class ItemVBQuanTam {
    private int fieldId;
    private String itemText;
    private int isSelectByUser;
    private boolean checked;

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public void setIsSelectByUser(int isSelectByUser) {
        this.isSelectByUser = isSelectByUser;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
