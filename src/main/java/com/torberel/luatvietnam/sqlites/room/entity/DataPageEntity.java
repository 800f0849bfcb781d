package com.torberel.luatvietnam.sqlites.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "dataPages"; one row holds the stored content of a page, keyed by its url, with the
 * creation date kept as a string.
 */
@Entity(tableName = "dataPages")
public class DataPageEntity {
    /**
     * Room assigns the id on insert when it is 0, so new rows can leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private int id;

    @ColumnInfo(name = "pageUrl")
    @NonNull
    private String pageUrl;

    /**
     * Kept as text, so no date format is checked here.
     */
    @ColumnInfo(name = "crDate")
    private String crDate;

    @ColumnInfo(name = "dataPage")
    private String dataPage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getCrDate() {
        return crDate;
    }

    public void setCrDate(String crDate) {
        this.crDate = crDate;
    }

    public String getDataPage() {
        return dataPage;
    }

    public void setDataPage(String dataPage) {
        this.dataPage = dataPage;
    }

    public DataPageEntity() {
    }

    public DataPageEntity(int id, String pageUrl, String crDate, String dataPage) {
        this.id = id;
        this.pageUrl = pageUrl;
        this.crDate = crDate;
        this.dataPage = dataPage;
    }
}
