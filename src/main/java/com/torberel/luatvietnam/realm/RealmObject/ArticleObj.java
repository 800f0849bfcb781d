/*
 * Realm-persisted row for one article. ArticleObjId is the primary key, and ArticleId, Title,
 * ArticleUrl and the category fields are copied out as their own columns. DataJson keeps the
 * complete Article as Gson JSON, which getDataArticle turns back into an Article object. The
 * constructors differ in which fields they set, so any field a constructor skips keeps its Java
 * default (0 or null) rather than the empty strings the no-argument constructor uses.
 */
package com.torberel.luatvietnam.realm.RealmObject;

import com.google.gson.Gson;
import com.torberel.luatvietnam.objects.Article;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ArticleObj extends RealmObject {
    /**
     * Must be unique across rows, so two objects built with the same ArticleObjId cannot both be
     * inserted.
     */
    @PrimaryKey
    private int ArticleObjId;
    private int ArticleId;
    private String Title;
    private String ArticleUrl;
    private int CategoryId;
    private String CategoryName;
    /**
     * The full serialized Article, so data not mirrored in the columns above is still kept.
     */
    private String DataJson;

    /**
     * Realm creates objects through this no-argument constructor, and it sets every string to
     * empty rather than null.
     */
    public ArticleObj() {
        this.ArticleObjId = 0;
        this.ArticleId = 0;
        this.Title = "";
        this.ArticleUrl = "";
        this.CategoryId = 0;
        this.CategoryName = "";
        this.DataJson = "";
    }

    /**
     * ArticleObjId stays 0 here instead of taking id, and CategoryId and CategoryName keep their
     * defaults of 0 and null.
     */
    public ArticleObj(int id, String title, String articleUrl, String dataJson) {
        this.ArticleObjId = 0;
        this.ArticleId = id;
        this.Title = title;
        this.ArticleUrl = articleUrl;
        this.DataJson = dataJson;
    }

    /**
     * CategoryId is left at 0 and CategoryName at null, and saveArticle passes the same value for
     * both ids.
     */
    public ArticleObj(int articleObjId, int articleId, String title, String articleUrl, String dataJson) {
        this.ArticleObjId = articleObjId;
        this.ArticleId = articleId;
        this.Title = title;
        this.ArticleUrl = articleUrl;
        this.DataJson = dataJson;
    }

    public ArticleObj(int articleObjId, int articleId, String title, String articleUrl, int categoryId, String categoryName, String dataJson) {
        this.ArticleObjId = articleObjId;
        this.ArticleId = articleId;
        this.Title = title;
        this.ArticleUrl = articleUrl;
        this.CategoryId = categoryId;
        this.CategoryName = categoryName;
        this.DataJson = dataJson;
    }

    public int getArticleObjId() {
        return ArticleObjId;
    }

    public void setArticleObjId(int articleObjId) {
        ArticleObjId = articleObjId;
    }

    public int getArticleId() {
        return ArticleId;
    }

    public void setArticleId(int articleId) {
        ArticleId = articleId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getArticleUrl() {
        return ArticleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        ArticleUrl = articleUrl;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getDataJson() {
        return DataJson;
    }

    public void setDataJson(String dataJson) {
        DataJson = dataJson;
    }

    /**
     * A blank Article is built first and returned unchanged when DataJson is null or empty, or
     * when Gson throws. Otherwise the parsed result replaces it, so a DataJson of the text null
     * would give null.
     */
    public Article getDataArticle() {
        Article data = new Article();
        try{
            if(this.DataJson!=null && !this.DataJson.isEmpty()){
                Gson gs = new Gson();
                data = gs.fromJson(this.DataJson, Article.class);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return data;
    }
}
