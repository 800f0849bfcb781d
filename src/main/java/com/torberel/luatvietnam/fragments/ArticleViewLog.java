/*
 * Plain data holder for one article view record, serialized by Gson under the JSON names in each
 * @SerializedName, such as ArticleId. @Expose marks every field for Gson instances built to skip
 * fields that lack it. The getters and setters only read and write the fields, without checks.
 */
package com.torberel.luatvietnam.fragments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleViewLog {
    /**
     * The int fields default to 0 and the strings to null until set. Gson by default leaves null
     * fields out of its output, so an unset string is omitted while an unset id is sent as 0.
     */
    @SerializedName("ArticleId")
    @Expose
    private int articleId;
    @SerializedName("LanguageId")
    @Expose
    private int languageId;
    @SerializedName("CategoryId")
    @Expose
    private int categoryId;
    @SerializedName("RefererFrom")
    @Expose
    private String refererFrom;
    @SerializedName("UserAgent")
    @Expose
    private String userAgent;
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("FromIP")
    @Expose
    private String fromIP;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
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
