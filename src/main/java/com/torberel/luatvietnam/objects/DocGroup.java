/*
 * Holds one document group, a boxed Integer id and a name, and Gson maps both from the JSON.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocGroup {
    @SerializedName("DocGroupId")
    @Expose
    private Integer docGroupId;

    @SerializedName("DocGroupName")
    @Expose
    private String docGroupName;

    /**
     * Unboxes the Integer field, so it throws NullPointerException when DocGroupId was never set
     * and was missing from the JSON.
     */
    public int getDocGroupId() {
        return docGroupId;
    }

    public void setDocGroupId(int docGroupId) {
        this.docGroupId = docGroupId;
    }

    public String getDocGroupName() {
        return docGroupName;
    }

    public void setDocGroupName(String docGroupName) {
        this.docGroupName = docGroupName;
    }

}
