/*
 * Holds a tag id and name bound by Gson to TagId and TagName; with no accessors, the fields are
 * reachable only through reflection such as Gson's.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tag {

    @SerializedName("TagId")
    @Expose
    private int tagId;
    @SerializedName("TagName")
    @Expose
    private String tagName;

}
