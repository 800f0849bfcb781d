/*
 * Describes one relation type between documents with an id, two display names, a count and the
 * related documents of that type, each bound by Gson to its annotated JSON key.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocRelateType {

    @SerializedName("RelateTypeId")
    @Expose
    private int relateTypeId;
    @SerializedName("RelateTypeName")
    @Expose
    private String relateTypeName;
    @SerializedName("RevertRelateTypeName")
    @Expose
    private String revertRelateTypeName;
    /**
     * Kept as sent and not derived from docRelateList, so the two can differ; it is 0 when the key
     * is absent.
     */
    @SerializedName("Count")
    @Expose
    private int count;
    /**
     * Null, not empty, when the DocRelateList key is missing.
     */
    @SerializedName("DocRelateList")
    @Expose
    private List<DocRelate> docRelateList = null;

    public int getRelateTypeId() {
        return relateTypeId;
    }

    public void setRelateTypeId(int relateTypeId) {
        this.relateTypeId = relateTypeId;
    }

    public String getRelateTypeName() {
        return relateTypeName;
    }

    public void setRelateTypeName(String relateTypeName) {
        this.relateTypeName = relateTypeName;
    }

    public String getRevertRelateTypeName() {
        return revertRelateTypeName;
    }

    public void setRevertRelateTypeName(String revertRelateTypeName) {
        this.revertRelateTypeName = revertRelateTypeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DocRelate> getDocRelateList() {
        return docRelateList;
    }

    public void setDocRelateList(List<DocRelate> docRelateList) {
        this.docRelateList = docRelateList;
    }

}
