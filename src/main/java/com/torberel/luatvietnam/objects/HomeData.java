/*
 * Bundles a Category and a list of DocByGroup entries; with no annotations, Gson's default naming
 * binds them to the JSON keys ArticleNewest and DocData, matching the capitalized field names.
 */
package com.torberel.luatvietnam.objects;

import java.util.List;

public class HomeData {
    private Category ArticleNewest;

    private List<DocByGroup> DocData;

    public Category getArticleNewest() {
        return ArticleNewest;
    }

    public void setArticleNewest(Category articleNewest) {
        ArticleNewest = articleNewest;
    }

    public List<DocByGroup> getDocData() {
        return DocData;
    }

    public void setDocData(List<DocByGroup> docData) {
        DocData = docData;
    }
}
