/*
 * Read-only Gson mapping of a category with its article list and a row count; it has no setters,
 * so values come only from deserialisation, and unlike Article it is not Serializable.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {
    @SerializedName("CategoryId")
    @Expose
    private int categoryId;

    @SerializedName("CategoryName")
    @Expose
    private String categoryName;

    @SerializedName("ParentCategoryId")
    @Expose
    private int parentCategoryId;

    @SerializedName("ArticleList")
    @Expose
    private List<Article> articleList;

    /**
     * Taken from its own JSON key, so it need not equal the size of articleList.
     */
    @SerializedName("ArticleRowCount")
    @Expose
    private int articleRowCount;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public List<Article> getArticleList() {
        return articleList;
    }

    public int getArticleRowCount() {
        return articleRowCount;
    }
}
