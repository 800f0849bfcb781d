/*
 * Models one document type as Gson binds it: id, name, description and a document count, with
 * plain accessors.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocType {

    /**
     * Boxed, so it stays null when the JSON has no DocTypeId and the getter returns that null; the
     * setter takes an int and autoboxes it, so it cannot reset the field to null.
     */
    @SerializedName("DocTypeId")
    @Expose
    private Integer docTypeId;
    @SerializedName("DocTypeName")
    @Expose
    private String docTypeName;
    @SerializedName("DocTypeDesc")
    @Expose
    private String docTypeDesc;
    /**
     * Primitive, so it reads 0 when the key is absent.
     */
    @SerializedName("DocCount")
    @Expose
    private int docCount;

    public Integer getDocTypeId() {
        return docTypeId;
    }

    public void setDocTypeId(int docTypeId) {
        this.docTypeId = docTypeId;
    }

    public String getDocTypeName() {
        return docTypeName;
    }

    public void setDocTypeName(String docTypeName) {
        this.docTypeName = docTypeName;
    }

    public String getDocTypeDesc() {
        return docTypeDesc;
    }

    public void setDocTypeDesc(String docTypeDesc) {
        this.docTypeDesc = docTypeDesc;
    }

    public int getDocCount() {
        return docCount;
    }

    public void setDocCount(int docCount) {
        this.docCount = docCount;
    }

}
