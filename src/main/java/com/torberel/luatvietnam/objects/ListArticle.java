/*
 * Wraps a list of Article for Java serialization, which succeeds only if the list's runtime class
 * and each Article are serializable.
 */
package com.torberel.luatvietnam.objects;

import java.io.Serializable;
import java.util.List;

public class ListArticle implements Serializable {
    private List<Article> listData;

    public List<Article> getListData() {
        return listData;
    }

    public void setListData(List<Article> listData) {
        this.listData = listData;
    }
}
