/*
 * Carries a document, a flat relation list, a list of relation-type groups and a row count, all
 * filled by Gson from the annotated JSON keys; the class adds no logic beyond plain accessors.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Document Relate Effect Data: Hiệu lực văn bản
 */
public class DocRelateEffectData {

    @SerializedName("Doc")
    @Expose
    private Docs doc;
    /**
     * Both lists stay null rather than empty when their key is absent from the JSON.
     */
    @SerializedName("DocRelateList")
    @Expose
    private List<DocRelate> docRelateList = null;
    @SerializedName("DocRelateTypeList")
    @Expose
    private List<DocRelateType> docRelateTypeList = null;
    /**
     * Kept as sent and never checked against the size of either list; it reads 0 when the key is
     * absent.
     */
    @SerializedName("RowCount")
    @Expose
    private int rowCount;

    public Docs getDoc() {
        return doc;
    }

    public void setDoc(Docs doc) {
        this.doc = doc;
    }

    public List<DocRelate> getDocRelateList() {
        return docRelateList;
    }

    public void setDocRelateList(List<DocRelate> docRelateList) {
        this.docRelateList = docRelateList;
    }

    public List<DocRelateType> getDocRelateTypeList() {
        return docRelateTypeList;
    }

    public void setDocRelateTypeList(List<DocRelateType> docRelateTypeList) {
        this.docRelateTypeList = docRelateTypeList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
