package com.torberel.luatvietnam.objects.locals;

/**
 * A row of the combined doc/news search list. Data is the row's Docs or Article, or the total
 * result count (an Integer) on a header row; Status drives the "more" row (1 expanded, -1
 * collapsed, 2 loading).
 */
public class FilterDocNewItem {
    private int typeView;
    private String title;
    private int status;
    private Object data;

    public FilterDocNewItem(int typeView, Object data) {
        this.typeView = typeView;
        this.data = data;
    }

    public FilterDocNewItem(int typeView, String title, int data) {
        this.typeView = typeView;
        this.title = title;
        this.data = data;
    }

    public FilterDocNewItem(int typeView, String title, int status, Object data) {
        this.typeView = typeView;
        this.title = title;
        this.status = status;
        this.data = data;
    }

    public int getTypeView() {
        return typeView;
    }

    public void setTypeView(int typeView) {
        this.typeView = typeView;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getData() {
        return data;
    }
}
