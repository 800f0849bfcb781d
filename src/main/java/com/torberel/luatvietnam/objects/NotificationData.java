/*
 * Carries one notification as Gson reads it: ids for the notification, its originating message and
 * message type, and the customer, plus title, sender name, body, photo reference and creation time
 * as text. It stores values only, with plain accessors.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationData {

    @SerializedName("NotificationId")
    @Expose
    private int notificationID;
    @SerializedName("OriginMessageTypeId")
    @Expose
    private int originMessageTypeID;
    @SerializedName("OriginMessageId")
    @Expose
    private int originMessageID;
    /**
     * Primitive ints read 0 when their key is absent, so 0 cannot be told apart from a missing
     * value.
     */
    @SerializedName("CustomerId")
    @Expose
    private int customerID;
    @SerializedName("NotificationTitle")
    @Expose
    private String notificationTitle;
    @SerializedName("NotificationSenderName")
    @Expose
    private String notificationSenderName;
    @SerializedName("NotificationBody")
    @Expose
    private String notificationBody;
    /**
     * Kept as the raw string from the JSON; nothing here loads or checks it.
     */
    @SerializedName("NotificationPhoto")
    @Expose
    private String notificationPhoto;
    /**
     * Raw timestamp text, not parsed here; unlike Docs, this class offers no formatted variant.
     */
    @SerializedName("CrDateTime")
    @Expose
    private String crDateTime;

    public int getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(int notificationID) {
        this.notificationID = notificationID;
    }

    public int getOriginMessageTypeID() {
        return originMessageTypeID;
    }

    public void setOriginMessageTypeID(int originMessageTypeID) {
        this.originMessageTypeID = originMessageTypeID;
    }

    public int getOriginMessageID() {
        return originMessageID;
    }

    public void setOriginMessageID(int originMessageID) {
        this.originMessageID = originMessageID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationSenderName() {
        return notificationSenderName;
    }

    public void setNotificationSenderName(String notificationSenderName) {
        this.notificationSenderName = notificationSenderName;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public void setNotificationBody(String notificationBody) {
        this.notificationBody = notificationBody;
    }

    public String getNotificationPhoto() {
        return notificationPhoto;
    }

    public void setNotificationPhoto(String notificationPhoto) {
        this.notificationPhoto = notificationPhoto;
    }

    /**
     * Accessor names use CR rather than the field's Cr; Gson binds through the field and its
     * annotation, not through these methods, so renaming them does not affect parsing.
     */
    public String getCRDateTime() {
        return crDateTime;
    }

    public void setCRDateTime(String crDateTime) {
        this.crDateTime = crDateTime;
    }

}
