/*
 * Records one search history entry: its id, a creation time kept as a String, a search type id, a
 * customer id, and an Object payload with a typeDataId beside it. The constructor stores all six
 * values unchanged, and the setters overwrite single fields with no checks.
 */
package com.torberel.luatvietnam.objects.locals;

public class SearchKeyHistory {
    private int searchKeyHistoryId;
    /**
     * Kept as text, so sorting or comparing entries by time depends on the string format the
     * caller chose; nothing here parses it.
     */
    private String crTime;
    private int typeSearchId;
    private int customerId;

    private int typeDataId;
    /**
     * Untyped, so readers must cast it. Nothing here checks that typeDataId matches the actual
     * payload, and a wrong cast fails only at run time.
     */
    private Object data;

    public SearchKeyHistory(int searchKeyHistoryId, String crTime, int typeSearchId, int customerId, int typeDataId, Object data) {
        this.searchKeyHistoryId = searchKeyHistoryId;
        this.crTime = crTime;
        this.typeSearchId = typeSearchId;
        this.customerId = customerId;
        this.typeDataId = typeDataId;
        this.data = data;
    }

    public int getSearchKeyHistoryId() {
        return searchKeyHistoryId;
    }

    public void setSearchKeyHistoryId(int searchKeyHistoryId) {
        this.searchKeyHistoryId = searchKeyHistoryId;
    }

    public String getCrTime() {
        return crTime;
    }

    public void setCrTime(String crTime) {
        this.crTime = crTime;
    }

    public int getTypeSearchId() {
        return typeSearchId;
    }

    public void setTypeSearchId(int typeSearchId) {
        this.typeSearchId = typeSearchId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getTypeDataId() {
        return typeDataId;
    }

    public void setTypeDataId(int typeDataId) {
        this.typeDataId = typeDataId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
