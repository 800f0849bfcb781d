package com.torberel.luatvietnam.sqlites.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "searchKeyHistory"; one row per saved search key of a customer, tagged with a
 * search type and a data type.
 */
@Entity(tableName = "searchKeyHistory")
public class SearchKeyHistoryEntity {
    /**
     * Room generates this key on insert when the value is 0, which is what the constructor without
     * an id leaves.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private int searchKeyHistoryId;

    @ColumnInfo(name = "crTime")
    private String crTime;

    /**
     * The history view model treats a requested type of 0 as every type, so a request for type 0
     * calls the repository with the customer id alone.
     */
    @ColumnInfo(name = "typeSearchId")
    private int typeSearchId;

    @ColumnInfo(name = "customerId")
    private int customerId;

    @ColumnInfo(name = "typeDataId")
    private int typeDataId;

    @ColumnInfo(name = "data")
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public SearchKeyHistoryEntity() {
    }

    public SearchKeyHistoryEntity(int searchKeyHistoryId, String crTime, int typeSearchId, int customerId, int typeDataId, String data) {
        this.searchKeyHistoryId = searchKeyHistoryId;
        this.crTime = crTime;
        this.typeSearchId = typeSearchId;
        this.customerId = customerId;
        this.typeDataId = typeDataId;
        this.data = data;
    }

    /**
     * Used for new rows: searchKeyHistoryId stays 0 so Room assigns it when the row is inserted.
     */
    public SearchKeyHistoryEntity(String crTime, int typeSearchId, int customerId, int typeDataId, String data) {
        this.crTime = crTime;
        this.typeSearchId = typeSearchId;
        this.customerId = customerId;
        this.typeDataId = typeDataId;
        this.data = data;
    }
}
