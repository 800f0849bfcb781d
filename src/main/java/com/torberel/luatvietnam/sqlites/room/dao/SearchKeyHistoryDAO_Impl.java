/*
 * Implements the searchKeyHistory DAO on a RoomDatabase. Inserts share one insertion adapter that
 * binds all six columns into an INSERT OR REPLACE inside a transaction. The delete reuses one
 * compiled statement, which is acquired, bound, run in a transaction and then released. Each read
 * binds its arguments into a pooled query and gives the invalidation tracker a callable that maps
 * every cursor row to an entity, and the LiveData reruns it whenever searchKeyHistory changes
 * while it is observed. The two filtered reads include rows whose customerId is 0 for any customer
 * and list the newest ids first.
 */
package com.torberel.luatvietnam.sqlites.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torberel.luatvietnam.sqlites.room.entity.SearchKeyHistoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchKeyHistoryDAO_Impl implements SearchKeyHistoryDAO {
  private final RoomDatabase __db;

  // Created once in the constructor and used by insert and insertAll, so both write the same
  // column list and bind order.
  private final EntityInsertionAdapter<SearchKeyHistoryEntity> __insertionAdapterOfSearchKeyHistoryEntity;

  // A compiled delete shared across calls. acquire hands back this statement when no other call
  // holds it, so every use must release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteKeyByInfo;

  public SearchKeyHistoryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchKeyHistoryEntity = new EntityInsertionAdapter<SearchKeyHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif maps a searchKeyHistoryId of 0 to NULL, so an entity still holding the default 0
        // is not written under key 0. OR REPLACE removes any row it clashes with on a unique or
        // primary key before inserting.
        return "INSERT OR REPLACE INTO `searchKeyHistory` (`searchKeyHistoryId`,`crTime`,`typeSearchId`,`customerId`,`typeDataId`,`data`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchKeyHistoryEntity value) {
        // Bind indexes follow the column list: 1 id, 2 crTime, 3 typeSearchId, 4 customerId, 5
        // typeDataId, 6 data. Only crTime and data can be null.
        stmt.bindLong(1, value.getSearchKeyHistoryId());
        if (value.getCrTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCrTime());
        }
        // Int fields are bound directly, so a customerId of 0 is stored as 0, and the filtered
        // reads then show that row to every customer.
        stmt.bindLong(3, value.getTypeSearchId());
        stmt.bindLong(4, value.getCustomerId());
        stmt.bindLong(5, value.getTypeDataId());
        if (value.getData() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData());
        }
      }
    };
    // The SQL text is fixed, so one compiled statement can serve every deleteKeyByInfo call with
    // only its bound values changing.
    this.__preparedStmtOfDeleteKeyByInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM searchKeyHistory WHERE customerId = ? and typeSearchId = ? and data = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(SearchKeyHistoryEntity searchKeyHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchKeyHistoryEntity.insert(searchKeyHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<SearchKeyHistoryEntity> searchKeyHistoryEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchKeyHistoryEntity.insert(searchKeyHistoryEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteKeyByInfo(int customerId, int typeSearchId, String key) {
    __db.assertNotSuspendingTransaction();
    // The arguments are bound before the transaction opens; the three values fill the placeholders
    // in the order customerId, typeSearchId, data.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKeyByInfo.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, typeSearchId);
    _argIndex = 3;
    // A null key binds NULL. Since data = NULL is never true in SQL, the delete then removes
    // nothing.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      // Deletes every row that matches all three values, which can be several rows if the same key
      // was saved more than once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement is freed even
      // when the delete throws.
      __preparedStmtOfDeleteKeyByInfo.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SearchKeyHistoryEntity>> loadSearchKeyHistoryAlls() {
    final String _sql = "SELECT * FROM searchKeyHistory";
    // A pooled query with no bind arguments, held until the callable below is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only searchKeyHistory is tracked, so inserts and deletes through this DAO rerun the query
    // for active observers. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"searchKeyHistory"}, false, new Callable<List<SearchKeyHistoryEntity>>() {
      // The query runs again on every invalidation, so it goes back to the pool only when the
      // callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SearchKeyHistoryEntity> call() throws Exception {
        // The cursor is read without copying or cancellation and is closed in finally, even if a
        // column lookup or the mapping fails.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSearchKeyHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKeyHistoryId");
          final int _cursorIndexOfCrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crTime");
          final int _cursorIndexOfTypeSearchId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeSearchId");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
          final int _cursorIndexOfTypeDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDataId");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<SearchKeyHistoryEntity> _result = new ArrayList<SearchKeyHistoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchKeyHistoryEntity _item;
            _item = new SearchKeyHistoryEntity();
            // getInt reads a NULL integer column as 0; crTime and data stay null when they are
            // NULL.
            _item.setSearchKeyHistoryId(_cursor.getInt(_cursorIndexOfSearchKeyHistoryId));
            _item.setCrTime(_cursor.getString(_cursorIndexOfCrTime));
            _item.setTypeSearchId(_cursor.getInt(_cursorIndexOfTypeSearchId));
            _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
            _item.setTypeDataId(_cursor.getInt(_cursorIndexOfTypeDataId));
            _item.setData(_cursor.getString(_cursorIndexOfData));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public LiveData<List<SearchKeyHistoryEntity>> loadSearchKeyHistories(int customerId) {
    // For example, customerId 7 returns the rows stored for 7 and for 0, sorted by
    // searchKeyHistoryId from highest to lowest.
    final String _sql = "SELECT * FROM searchKeyHistory where customerId = ? or customerId = 0 order by searchKeyHistoryId desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // customerId fills the only placeholder; the literal 0 in the SQL is not a bound argument.
    _statement.bindLong(_argIndex, customerId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"searchKeyHistory"}, false, new Callable<List<SearchKeyHistoryEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SearchKeyHistoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSearchKeyHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKeyHistoryId");
          final int _cursorIndexOfCrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crTime");
          final int _cursorIndexOfTypeSearchId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeSearchId");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
          final int _cursorIndexOfTypeDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDataId");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final List<SearchKeyHistoryEntity> _result = new ArrayList<SearchKeyHistoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchKeyHistoryEntity _item;
            _item = new SearchKeyHistoryEntity();
            _item.setSearchKeyHistoryId(_cursor.getInt(_cursorIndexOfSearchKeyHistoryId));
            _item.setCrTime(_cursor.getString(_cursorIndexOfCrTime));
            _item.setTypeSearchId(_cursor.getInt(_cursorIndexOfTypeSearchId));
            _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
            _item.setTypeDataId(_cursor.getInt(_cursorIndexOfTypeDataId));
            _item.setData(_cursor.getString(_cursorIndexOfData));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public LiveData<List<SearchKeyHistoryEntity>> loadSearchKeyHistories(int customerId,
      int typeSearchId) {
    // The parentheses make the typeSearchId test apply to both customer branches. Without them,
    // rows for customer 0 would come back for any typeSearchId.
    final String _sql = "SELECT * FROM searchKeyHistory where (customerId = ? or customerId = 0) and typeSearchId = ? order by searchKeyHistoryId desc";
    // Two arguments, bound in placeholder order: customerId, then typeSearchId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, typeSearchId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"searchKeyHistory"}, false, new Callable<List<SearchKeyHistoryEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SearchKeyHistoryEntity> call() throws Exception {
        // Uses the same mapping as the unfiltered read. Rows arrive already ordered by the SQL, so
        // no sorting happens here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSearchKeyHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "searchKeyHistoryId");
          final int _cursorIndexOfCrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crTime");
          final int _cursorIndexOfTypeSearchId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeSearchId");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
          final int _cursorIndexOfTypeDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDataId");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final List<SearchKeyHistoryEntity> _result = new ArrayList<SearchKeyHistoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchKeyHistoryEntity _item;
            _item = new SearchKeyHistoryEntity();
            _item.setSearchKeyHistoryId(_cursor.getInt(_cursorIndexOfSearchKeyHistoryId));
            _item.setCrTime(_cursor.getString(_cursorIndexOfCrTime));
            _item.setTypeSearchId(_cursor.getInt(_cursorIndexOfTypeSearchId));
            _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
            _item.setTypeDataId(_cursor.getInt(_cursorIndexOfTypeDataId));
            _item.setData(_cursor.getString(_cursorIndexOfData));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
