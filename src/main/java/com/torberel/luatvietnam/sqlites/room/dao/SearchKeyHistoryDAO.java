/*
 * Room data access contract for the searchKeyHistory table: replacing inserts, observable reads
 * filtered by customer and search type, and a delete of one stored key.
 */
package com.torberel.luatvietnam.sqlites.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torberel.luatvietnam.sqlites.room.entity.SearchKeyHistoryEntity;

import java.util.List;

@Dao
public interface SearchKeyHistoryDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchKeyHistoryEntity searchKeyHistoryEntity);

    @Query("SELECT * FROM searchKeyHistory")
    LiveData<List<SearchKeyHistoryEntity>> loadSearchKeyHistoryAlls();

    /**
     * Rows with customerId 0 are returned to every customer along with the caller's own rows,
     * newest id first. For customerId 7, rows stored under 7 and under 0 both appear.
     */
    @Query("SELECT * FROM searchKeyHistory where customerId = :customerId or customerId = 0 order by searchKeyHistoryId desc")
    LiveData<List<SearchKeyHistoryEntity>> loadSearchKeyHistories(int customerId);

    @Query("SELECT * FROM searchKeyHistory where (customerId = :customerId or customerId = 0) and typeSearchId = :typeSearchId order by searchKeyHistoryId desc")
    LiveData<List<SearchKeyHistoryEntity>> loadSearchKeyHistories(int customerId, int typeSearchId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SearchKeyHistoryEntity> searchKeyHistoryEntities);

    /**
     * Matches customerId exactly, so this call never removes rows stored under customerId 0.
     */
    @Query("DELETE FROM searchKeyHistory WHERE customerId = :customerId and typeSearchId = :typeSearchId and data = :key")
    void deleteKeyByInfo(int customerId, int typeSearchId, String key);
}
