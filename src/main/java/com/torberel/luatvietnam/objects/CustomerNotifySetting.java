/*
 * Holds one customer's notification settings for a given device token, application and platform.
 * The settings are four int flags: NotifyOnOff, NotifyHotNews, NotifyDocEffect and
 * NotifyServiceRenewal. The class has no Gson annotations, so any serializer that works from field
 * names uses these capitalized names as written. The setters store any int value without a range
 * check.
 */
package com.torberel.luatvietnam.objects;

public class CustomerNotifySetting {
    private int CustomerId;
    /**
     * The three String fields start as empty strings rather than null. CustomerId and the four
     * flags start at the int default of 0 until a setter changes them.
     */
    private String DeviceToken = "";
    private String Application = "";
    private String PlatformName = "";
    private int NotifyOnOff;
    private int NotifyHotNews;
    private int NotifyDocEffect;
    private int NotifyServiceRenewal;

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

    public int getNotifyOnOff() {
        return NotifyOnOff;
    }

    public void setNotifyOnOff(int notifyOnOff) {
        this.NotifyOnOff = notifyOnOff;
    }

    public int getNotifyHotNews() {
        return NotifyHotNews;
    }

    public void setNotifyHotNews(int notifyHotNews) {
        this.NotifyHotNews = notifyHotNews;
    }

    public int getNotifyDocEffect() {
        return NotifyDocEffect;
    }

    public void setNotifyDocEffect(int notifyDocEffect) {
        this.NotifyDocEffect = notifyDocEffect;
    }

    public int getNotifyServiceRenewal() {
        return NotifyServiceRenewal;
    }

    public void setNotifyServiceRenewal(int notifyServiceRenewal) {
        this.NotifyServiceRenewal = notifyServiceRenewal;
    }

}
