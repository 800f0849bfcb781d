/*
 * Holds one group of documents: a byte group id, a group name and the list of Docs entries that
 * belong to the group, all mapped by Gson.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocByGroup {
    @SerializedName("DocGroupId")
    @Expose
    private byte docGroupId;

    @SerializedName("DocGroupName")
    @Expose
    private String docGroupName;

    /**
     * Starts as null and stays null when the JSON has no DocList key, so callers must check for
     * null before they iterate.
     */
    @SerializedName("DocList")
    @Expose
    private List<Docs> docList = null;

    public byte getDocGroupId() {
        return docGroupId;
    }

    public void setDocGroupId(byte docGroupId) {
        this.docGroupId = docGroupId;
    }

    public String getDocGroupName() {
        return docGroupName;
    }

    public void setDocGroupName(String docGroupName) {
        this.docGroupName = docGroupName;
    }

    public List<Docs> getDocList() {
        return docList;
    }

    public void setDocList(List<Docs> docList) {
        this.docList = docList;
    }

}
