/*
 * Holds a customer name together with an old and a new password. Gson maps the three Strings to
 * the JSON keys CustomerName, CustomerPassOld and CustomerPass through @SerializedName and
 * @Expose.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePass {
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    /**
     * The old password is a separate field so that both values travel in one object; this class
     * never compares them or checks them against each other.
     */
    @SerializedName("CustomerPassOld")
    @Expose
    private String customerPassOld;
    @SerializedName("CustomerPass")
    @Expose
    private String customerPass;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPassOld() {
        return customerPassOld;
    }

    public void setCustomerPassOld(String customerPassOld) {
        this.customerPassOld = customerPassOld;
    }

    public String getCustomerPass() {
        return customerPass;
    }

    public void setCustomerPass(String customerPass) {
        this.customerPass = customerPass;
    }

}
