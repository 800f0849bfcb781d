/*
 * Holds a province as Gson reads it: an id, a name, a separate description text and
 * IsSelectByUser, an int flag. Every field has only a getter, so the values come straight from the
 * JSON.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Province {
    @SerializedName("ProvinceId")
    @Expose
    private int provinceId;

    @SerializedName("ProvinceName")
    @Expose
    private String provinceName;

    @SerializedName("ProvinceDesc")
    @Expose
    private String provinceDesc;

    @SerializedName("IsSelectByUser")
    @Expose
    private int isSelectByUser;

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceDesc() {
        return provinceDesc;
    }

    public int getIsSelectByUser() {
        return isSelectByUser;
    }
}
