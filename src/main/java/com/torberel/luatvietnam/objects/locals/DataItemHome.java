/*
 * Holds one item as an int id, an int type id, a title and an untyped payload. Each value has a
 * plain getter and setter with no validation.
 */
package com.torberel.luatvietnam.objects.locals;

public class DataItemHome {

    private int DataItemHomeId;
    private int DataItemHomeTypeId;
    private String Title;
    /**
     * Typed Object, so readers must cast it. Nothing here ties the cast to DataItemHomeTypeId, so
     * a wrong cast fails only at run time with ClassCastException.
     */
    private Object Data;

    public DataItemHome(int dataItemHomeId,int dataItemHomeTypeId,String title, Object data) {
        this.DataItemHomeId = dataItemHomeId;
        this.DataItemHomeTypeId = dataItemHomeTypeId;
        this.Title = title;
        this.Data = data;
    }

    public int getDataItemHomeTypeId() {
        return DataItemHomeTypeId;
    }

    public void setDataItemHomeTypeId(int dataItemHomeTypeId) {
        DataItemHomeTypeId = dataItemHomeTypeId;
    }

    public int getDataItemHomeId() {
        return DataItemHomeId;
    }

    public void setDataItemHomeId(int dataItemHomeId) {
        DataItemHomeId = dataItemHomeId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }
}
