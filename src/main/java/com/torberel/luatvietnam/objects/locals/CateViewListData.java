/*
 * Describes one list row as an int view type id, a title and a Category.
 */
package com.torberel.luatvietnam.objects.locals;

import com.torberel.luatvietnam.objects.Category;

public class CateViewListData {

    private int ViewTypeId;
    private String Title;
    private Category CategoryData;

    /**
     * All three values are stored unchecked, so a row that needs only a title can carry a null
     * Category. A reader must check it before calling into it.
     */
    public CateViewListData(int viewTypeId,String mTitle, Category categoryData) {
        this.ViewTypeId = viewTypeId;
        this.Title = mTitle;
        this.CategoryData = categoryData;
    }

    public int getViewTypeId() {
        return ViewTypeId;
    }

    public void setViewTypeId(int viewTypeId) {
        ViewTypeId = viewTypeId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public Category getCategoryData() {
        return CategoryData;
    }

    public void setCategoryData(Category categoryData) {
        CategoryData = categoryData;
    }
}
