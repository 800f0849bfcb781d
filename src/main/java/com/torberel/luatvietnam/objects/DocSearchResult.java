/*
 * Receives search results from JSON as a row count under RowCount and a list of documents under
 * DocList.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocSearchResult {
    @Expose
    @SerializedName("RowCount")
    private int rowCount;
    /**
     * Null when the key is absent; rowCount is not checked against its size.
     */
    @Expose
    @SerializedName("DocList")
    private List<Docs> docList = null;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<Docs> getDocList() {
        return docList;
    }

    public void setDocList(List<Docs> docList) {
        this.docList = docList;
    }

}
