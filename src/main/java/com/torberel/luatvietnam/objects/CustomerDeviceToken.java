/*
 * Holds one device registration for a customer: the customer id, application, platform name,
 * device token, token provider, device name and platform version, with plain getters and setters.
 * No field carries @SerializedName, so a serializer that works from field names, such as Gson,
 * uses the capitalized names exactly as written.
 */
package com.torberel.luatvietnam.objects;

public class CustomerDeviceToken {
    private int CustomerId;
    private String Application;
    private String PlatformName;
    private String DeviceToken;

    /**
     * These three fields start as empty strings here and the constructor sets them to empty
     * strings again, so a new object holds null in them only if a setter passes null.
     */
    private String TokenProvider = "";
    private String DeviceName = "";
    private String PlatformVersion = "";

    /**
     * Sets all six String fields to the empty string so that none starts as null; CustomerId keeps
     * the int default of 0.
     */
    public CustomerDeviceToken() {
        this.PlatformVersion = "";
        this.DeviceName = "";
        this.TokenProvider = "";
        this.DeviceToken = "";
        this.PlatformName = "";
        this.Application = "";
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        this.CustomerId = customerId;
    }

    public String getApplication() {
        return Application;
    }

    public void setApplication(String application) {
        this.Application = application;
    }

    public String getPlatformName() {
        return PlatformName;
    }

    public void setPlatformName(String platformName) {
        this.PlatformName = platformName;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.DeviceToken = deviceToken;
    }

    public String getTokenProvider() {
        return TokenProvider;
    }

    public void setTokenProvider(String tokenProvider) {
        this.TokenProvider = tokenProvider;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.DeviceName = deviceName;
    }

    public String getPlatformVersion() {
        return PlatformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.PlatformVersion = platformVersion;
    }
}
