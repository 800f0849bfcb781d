/*
 * Holds a province as a mutable list row: an id and name copied in by setters, a stored
 * IsSelectByUser value with no getter, and a checked flag held apart from that value.
 */
package com.torberel.luatvietnam.objects.local;

public class ItemProvince {
    private int provinceId;
    private String provinceName;
    private int isSelectByUser;
    private boolean checked;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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
