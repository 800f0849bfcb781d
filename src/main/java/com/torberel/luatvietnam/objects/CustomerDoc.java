/*
 * Links a customer id to a document id, together with a registration type id and a language id.
 * Gson maps each field to the capitalized JSON key of the same name.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerDoc {
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("DocId")
    @Expose
    private int docId;
    /**
     * RegistTypeId and LanguageId are stored as byte, so each holds only values from -128 to 127.
     * The setters take a byte, so callers must cast any wider value themselves.
     */
    @SerializedName("RegistTypeId")
    @Expose
    private byte registTypeId;
    @SerializedName("LanguageId")
    @Expose
    private byte languageId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public byte getRegistTypeId() {
        return registTypeId;
    }

    public void setRegistTypeId(byte registTypeId) {
        this.registTypeId = registTypeId;
    }

    public byte getLanguageId() {
        return languageId;
    }

    public void setLanguageId(byte languageId) {
        this.languageId = languageId;
    }
}
