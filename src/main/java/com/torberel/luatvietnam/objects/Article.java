/*
 * Holds one article as Gson maps it from the JSON keys named in each SerializedName. Expose marks
 * every field for a Gson that excludes fields without it, and a default Gson maps them anyway.
 * Only articleId has a setter; every other field is filled only by deserialisation, and
 * Serializable lets an Article travel in a Bundle or Intent extra.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {
    /**
     * A missing key leaves an int at 0 and a String at null.
     */
    @SerializedName("ArticleId")
    @Expose
    private int articleId;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Summary")
    @Expose
    private String summary;

    @SerializedName("ArticleContent")
    @Expose
    private String articleContent;

    @SerializedName("ImagePath")
    @Expose
    private String imagePath;

    @SerializedName("PublishTime")
    @Expose
    private String publishTime;

    @SerializedName("CategoryId")
    @Expose
    private int categoryId;

    @SerializedName("CategoryName")
    @Expose
    private String categoryName;

    @SerializedName("ArticleUrl")
    @Expose
    private String articleUrl;

    /**
     * A nested list of the same type, so an article can carry further articles; it stays null when
     * the JSON lacks the key.
     */
    @SerializedName("ArticleListOther")
    @Expose
    private List<Article> articleListOther;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public List<Article> getArticleListOther() {
        return articleListOther;
    }
}
