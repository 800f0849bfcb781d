/*
 * Gathers one search's keyword and filter ids, plus a customer id, into an object Gson can write
 * out under the annotated keys; it holds only fields and accessors.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocSearchLog {
    /**
     * When this is null, Gson's default settings leave the SearchKeyword key out of the output
     * instead of writing null.
     */
    @Expose
    @SerializedName("SearchKeyword")
    private String searchKeyword;
    /**
     * The int ids start at 0 and, being primitives, are always written by Gson, so a filter that
     * was never set goes out as 0 rather than being left out.
     */
    @Expose
    @SerializedName("DocTypeId")
    private int docTypeId;
    @Expose
    @SerializedName("OrganId")
    private int organId;
    @Expose
    @SerializedName("SignerId")
    private int signerId;
    @Expose
    @SerializedName("FieldId")
    private int fieldId;
    @Expose
    @SerializedName("LanguageId")
    private int languageId;
    @Expose
    @SerializedName("CustomerId")
    private int customerId;

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public int getDocTypeId() {
        return docTypeId;
    }

    public void setDocTypeId(int docTypeId) {
        this.docTypeId = docTypeId;
    }

    public int getOrganId() {
        return organId;
    }

    public void setOrganId(int organId) {
        this.organId = organId;
    }

    public int getSignerId() {
        return signerId;
    }

    public void setSignerId(int signerId) {
        this.signerId = signerId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
