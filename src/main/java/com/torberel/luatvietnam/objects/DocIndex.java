/*
 * Holds one table-of-contents entry read from JSON by Gson: a Title and its Bookmark, both
 * read-only after parsing.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocIndex {
    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Bookmark")
    @Expose
    private String bookmark;

    public String getTitle() {
        return title;
    }

    public String getBookmark() {
        return bookmark;
    }
}
