/*
 * Wraps a server reply: a Status code and Message, the typed Data payload, and fields about the
 * app version. Callers compare Status with a success constant and only then read Data, which may
 * still be null.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseObj<T> {
    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Data")
    @Expose
    private T data;

    @SerializedName("VersionName")
    @Expose
    private String versionName;

    @SerializedName("UpgradeRequired")
    @Expose
    private byte upgradeRequired;

    @SerializedName("VersionMessage")
    @Expose
    private String versionMessage;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getVersionName() {
        return versionName;
    }

    public byte getUpgradeRequired() {
        return upgradeRequired;
    }

    public String getVersionMessage() {
        return versionMessage;
    }
}
