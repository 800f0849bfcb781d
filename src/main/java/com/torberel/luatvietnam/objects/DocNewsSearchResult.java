/*
 * Wraps one combined search response: a DocSearchResult under DocResult and a Category under
 * NewsResult. Either field stays null when the JSON lacks its key.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocNewsSearchResult {
    @SerializedName("DocResult")
    @Expose
    private DocSearchResult docResult;
    @SerializedName("NewsResult")
    @Expose
    private Category newsResult;

    public DocSearchResult getDocResult() {
        return docResult;
    }

    public void setDocResult(DocSearchResult docResult) {
        this.docResult = docResult;
    }

    public Category getNewsResult() {
        return newsResult;
    }

    public void setNewsResult(Category newsResult) {
        this.newsResult = newsResult;
    }

}
