/*
 * Holds a field of law as Gson reads it: an id, a display name and IsSelectByUser, an int flag
 * that the getter passes through unchanged.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Field {
    @SerializedName("FieldId")
    @Expose
    private int fieldId;

    @SerializedName("FieldName")
    @Expose
    private String fieldName;

    @SerializedName("IsSelectByUser")
    @Expose
    private int isSelectByUser;

    public int getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getIsSelectByUser() {
        return isSelectByUser;
    }
}
