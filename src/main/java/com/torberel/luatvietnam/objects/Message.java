/*
 * Holds an inbox message from JSON, with its read flag, which callers can set locally, and a
 * creation time reformatted for display.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torberel.luatvietnam.utils.DateTimeHelper;

public class Message {
    @SerializedName("MessageId")
    @Expose
    private int messageId;

    @SerializedName("Subject")
    @Expose
    private String subject;

    @SerializedName("MsgContent")
    @Expose
    private String msgContent;

    @SerializedName("HasRead")
    @Expose
    private int hasRead;

    @SerializedName("CrDateTime")
    @Expose
    private String crDateTime;

    public int getMessageId() {
        return messageId;
    }

    public String getSubject() {
        return subject;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    /**
     * Reorders the server's timestamp so the time comes first and the date second; what happens on
     * bad or null input depends on DateTimeHelper.
     */
    public String getCrDateTimeFormat() {
        return DateTimeHelper.convertDateTimeFormatforString(crDateTime, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm dd/MM/yyyy");
    }
}
