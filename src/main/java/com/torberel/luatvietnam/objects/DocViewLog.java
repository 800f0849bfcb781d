/*
 * Records a single document access as the document, file, group, language and action type ids, the
 * referrer, user agent, customer id and source address, in an object Gson serializes under the
 * annotated keys. It only stores values set through its setters.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocViewLog {
    /**
     * Every int field defaults to 0 and is always written by Gson, so an id that was never set is
     * sent as 0.
     */
    @Expose
    @SerializedName("DocId")
    private int docId;
    @Expose
    @SerializedName("DocFileId")
    private int docFileId;
    @Expose
    @SerializedName("DocGroupId")
    private int docGroupId;
    @Expose
    @SerializedName("LanguageId")
    private int languageId;
    @Expose
    @SerializedName("ActionTypeId")
    private int actionTypeId;
    /**
     * The String fields are left out of Gson's output under default settings when null; the key is
     * spelled RefererFrom, and Gson matches it character for character, so the annotation must
     * keep that exact spelling.
     */
    @Expose
    @SerializedName("RefererFrom")
    private String refererFrom;
    @Expose
    @SerializedName("UserAgent")
    private String userAgent;
    @Expose
    @SerializedName("CustomerId")
    private int customerId;
    /**
     * Held as text exactly as given; no address format is checked here.
     */
    @Expose
    @SerializedName("FromIP")
    private String fromIP;

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public int getDocFileId() {
        return docFileId;
    }

    public void setDocFileId(int docFileId) {
        this.docFileId = docFileId;
    }

    public int getDocGroupId() {
        return docGroupId;
    }

    public void setDocGroupId(int docGroupId) {
        this.docGroupId = docGroupId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(int actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public String getRefererFrom() {
        return refererFrom;
    }

    public void setRefererFrom(String refererFrom) {
        this.refererFrom = refererFrom;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getFromIP() {
        return fromIP;
    }

    public void setFromIP(String fromIP) {
        this.fromIP = fromIP;
    }
}
