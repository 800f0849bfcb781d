/*
 * Pairs a customer id with field ids that are carried as one String under ListFieldId rather than
 * as a JSON array. This class does not split, parse or validate that String.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerField {
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("ListFieldId")
    @Expose
    private String listFieldId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getListFieldId() {
        return listFieldId;
    }

    public void setListFieldId(String listFieldId) {
        this.listFieldId = listFieldId;
    }
}
