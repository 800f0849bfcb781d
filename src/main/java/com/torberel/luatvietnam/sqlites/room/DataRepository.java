package com.torberel.luatvietnam.sqlites.room;

import androidx.lifecycle.LiveData;

import com.torberel.luatvietnam.sqlites.room.entity.DataPageEntity;
import com.torberel.luatvietnam.sqlites.room.entity.SearchKeyHistoryEntity;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The one access point to the stored pages and search history. Reads are LiveData that Room
 * refreshes on every change; writes run in order on one background thread, since Room refuses
 * them on the main thread.
 */
public class DataRepository {
    private final AppDatabase mDatabase;
    private final Executor mDiskIO = Executors.newSingleThreadExecutor();

    public DataRepository(AppDatabase database) {
        this.mDatabase = database;
    }

    public LiveData<List<DataPageEntity>> loadDataPageByUrl(String pageUrl) {
        return mDatabase.dataPageDAO().loadDataPages(pageUrl);
    }

    public void insert(DataPageEntity dataPage) {
        mDiskIO.execute(() -> mDatabase.dataPageDAO().insert(dataPage));
    }

    public LiveData<List<SearchKeyHistoryEntity>> loadSearchKeyHistoryTop(int customerId) {
        return mDatabase.searchKeyHistoryDAO().loadSearchKeyHistories(customerId);
    }

    public LiveData<List<SearchKeyHistoryEntity>> loadSearchKeyHistoryTop(int customerId, int typeSearchId) {
        return mDatabase.searchKeyHistoryDAO().loadSearchKeyHistories(customerId, typeSearchId);
    }

    /** Removes the stored key of the same customer, search type and text. */
    public void deleteByInfo(SearchKeyHistoryEntity searchKeyHistory) {
        mDiskIO.execute(() -> mDatabase.searchKeyHistoryDAO().deleteKeyByInfo(searchKeyHistory.getCustomerId(),
                searchKeyHistory.getTypeSearchId(), searchKeyHistory.getData()));
    }

    public void insert(SearchKeyHistoryEntity searchKeyHistory) {
        mDiskIO.execute(() -> mDatabase.searchKeyHistoryDAO().insert(searchKeyHistory));
    }
}
