/*
 * Holds one result of related documents: a row count, the list of DocRelate entries and the list
 * of DocRelateType entries, all mapped by Gson. Both lists start as null.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DocRelateData {
    /**
     * rowCount is taken from the JSON as given and is never recomputed from the size of
     * docRelateList.
     */
    @SerializedName("RowCount")
    @Expose
    private int rowCount;
    @SerializedName("DocRelateList")
    @Expose
    private List<DocRelate> docRelateList = null;
    @SerializedName("DocRelateTypeList")
    @Expose
    private List<DocRelateType> docRelateTypeList = null;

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

    /**
     * Creates the type list if it is still null, then inserts the entry at index 0 so that it
     * comes before any types from the JSON. Calling it twice puts the later entry first, and
     * duplicates are not checked.
     */
    public void addFirstDocRelateType(DocRelateType topDocRelateType) {
        if (docRelateTypeList == null) {
            docRelateTypeList = new ArrayList<>();
        }
        docRelateTypeList.add(0, topDocRelateType);
    }

}
