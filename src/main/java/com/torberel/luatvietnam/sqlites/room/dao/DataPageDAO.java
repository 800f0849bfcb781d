/*
 * Room data access contract for the dataPages table, with replacing inserts of one or many pages
 * and observable reads of every page or of the pages that match one pageUrl.
 */
package com.torberel.luatvietnam.sqlites.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torberel.luatvietnam.sqlites.room.entity.DataPageEntity;

import java.util.List;

@Dao
public interface DataPageDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DataPageEntity dataPageEntity);

    @Query("SELECT * FROM dataPages")
    LiveData<List<DataPageEntity>> loadDataPageAlls();

    @Query("SELECT * FROM dataPages where pageUrl = :pageUrl")
    LiveData<List<DataPageEntity>> loadDataPages(String pageUrl);

    /**
     * Runs the same query as loadDataPages, but the LiveData carries a single entity rather than a
     * list.
     */
    @Query("SELECT * FROM dataPages where pageUrl = :pageUrl")
    LiveData<DataPageEntity> loadDataPageSync(String pageUrl);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DataPageEntity> dataPageEntities);
}
