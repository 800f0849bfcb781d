/*
 * Represents one item with an int id, a name, a code string and an int icon id, with Gson key
 * names matching the field names. All four values come through the constructor, and each has a
 * plain getter and setter with no checks.
 */
package com.torberel.luatvietnam.objects.locals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemMore {

    @SerializedName("ItemMoreId")
    @Expose
    private int ItemMoreId;

    @SerializedName("ItemMoreName")
    @Expose
    private String ItemMoreName;

    @SerializedName("ItemMoreCode")
    @Expose
    private String ItemMoreCode;

    /**
     * Stored as an int, so in JSON it must be a number. A key missing from parsed JSON leaves it
     * 0.
     */
    @SerializedName("IconId")
    @Expose
    private int IconId;

    /**
     * As the only constructor takes arguments, Gson bypasses it when parsing, and fields missing
     * from the JSON stay 0 or null.
     */
    public ItemMore(int itemMoreId, String itemMoreName, String itemMoreCode,int iconId) {
        this.ItemMoreId = itemMoreId;
        this.ItemMoreName = itemMoreName;
        this.ItemMoreCode = itemMoreCode;
        this.IconId = iconId;
    }

    public int getItemMoreId() {
        return ItemMoreId;
    }

    public void setItemMoreId(int itemMoreId) {
        ItemMoreId = itemMoreId;
    }

    public String getItemMoreName() {
        return ItemMoreName;
    }

    public void setItemMoreName(String itemMoreName) {
        ItemMoreName = itemMoreName;
    }

    public String getItemMoreCode() {
        return ItemMoreCode;
    }

    public void setItemMoreCode(String itemMoreCode) {
        ItemMoreCode = itemMoreCode;
    }

    public int getIconId() {
        return IconId;
    }

    public void setIconId(int iconId) {
        IconId = iconId;
    }
}
