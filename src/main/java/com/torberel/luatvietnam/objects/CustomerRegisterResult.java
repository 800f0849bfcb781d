/*
 * Receives the result of a customer registration. It holds a customer id, a register code, an
 * action status and an action message, and Gson reads each one from the capitalized JSON key of
 * the same name.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerRegisterResult {
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("RegisterCode")
    @Expose
    private String registerCode;
    /**
     * Both the status and the message are plain Strings. Nothing here interprets the status, so
     * callers must compare its text themselves, and either field stays null if the JSON leaves it
     * out.
     */
    @SerializedName("ActionStatus")
    @Expose
    private String actionStatus;
    @SerializedName("ActionMessage")
    @Expose
    private String actionMessage;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public String getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(String actionStatus) {
        this.actionStatus = actionStatus;
    }

    public String getActionMessage() {
        return actionMessage;
    }

    public void setActionMessage(String actionMessage) {
        this.actionMessage = actionMessage;
    }

}
