/*
 * Pairs a customer id with province ids that are carried as one String under ListProvinceId. Gson
 * maps both fields, and nothing in this class splits or validates that String.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerProvince {
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("ListProvinceId")
    @Expose
    private String listProvinceId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getListProvinceId() {
        return listProvinceId;
    }

    public void setListProvinceId(String listProvinceId) {
        this.listProvinceId = listProvinceId;
    }

}
