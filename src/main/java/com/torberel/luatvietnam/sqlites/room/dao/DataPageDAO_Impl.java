/*
 * Implements the dataPages DAO on a RoomDatabase. Writes go through one shared insertion adapter,
 * which binds an entity's four fields into an INSERT OR REPLACE inside a transaction. Each read
 * acquires a pooled query, binds its pageUrl argument, and gives the database's invalidation
 * tracker a callable that maps cursor rows to entities. The returned LiveData reruns that callable
 * whenever dataPages changes while it is observed. The pooled query is released only when the
 * callable is finalized, so it lives as long as the LiveData that uses it.
 */
package com.torberel.luatvietnam.sqlites.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torberel.luatvietnam.sqlites.room.entity.DataPageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataPageDAO_Impl implements DataPageDAO {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert and insertAll, so the SQL text and the
  // bind order live in one place.
  private final EntityInsertionAdapter<DataPageEntity> __insertionAdapterOfDataPageEntity;

  public DataPageDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataPageEntity = new EntityInsertionAdapter<DataPageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity still holding the default 0 is not
        // written under key 0. OR REPLACE deletes any row that clashes on a unique or primary key,
        // then writes this one.
        return "INSERT OR REPLACE INTO `dataPages` (`id`,`pageUrl`,`crDate`,`dataPage`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataPageEntity value) {
        // Placeholders are 1-based and follow the column list: 1 id, 2 pageUrl, 3 crDate, 4
        // dataPage.
        stmt.bindLong(1, value.getId());
        // Null string fields are bound as SQL NULL through bindNull rather than passed to
        // bindString.
        if (value.getPageUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageUrl());
        }
        if (value.getCrDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCrDate());
        }
        if (value.getDataPage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDataPage());
        }
      }
    };
  }

  @Override
  public void insert(DataPageEntity dataPageEntity) {
    // Checks that the call is not made inside a suspending transaction before a blocking one is
    // opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataPageEntity.insert(dataPageEntity);
      // Marked successful only after the insert returns; if the insert throws, endTransaction
      // rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<DataPageEntity> dataPageEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in this one transaction, so a failure on any element leaves none
      // of them stored.
      __insertionAdapterOfDataPageEntity.insert(dataPageEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<DataPageEntity>> loadDataPageAlls() {
    final String _sql = "SELECT * FROM dataPages";
    // Takes a query with zero bind arguments from Room's pool and keeps it for the life of the
    // callable, not for a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the dataPages table is watched; false means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"dataPages"}, false, new Callable<List<DataPageEntity>>() {
      // The callable is rerun on every invalidation, so the pooled query can be returned only once
      // the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DataPageEntity> call() throws Exception {
        // The cursor is read without copying and without a cancellation signal, and it is closed
        // in finally even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run; a missing column throws rather than
          // reading a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pageUrl");
          final int _cursorIndexOfCrDate = CursorUtil.getColumnIndexOrThrow(_cursor, "crDate");
          final int _cursorIndexOfDataPage = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPage");
          // The list is sized from the row count; with no rows the callable returns an empty list,
          // not null.
          final List<DataPageEntity> _result = new ArrayList<DataPageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DataPageEntity _item;
            _item = new DataPageEntity();
            // getInt reads a NULL id as 0; string columns come back as null when they are NULL.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setPageUrl(_cursor.getString(_cursorIndexOfPageUrl));
            _item.setCrDate(_cursor.getString(_cursorIndexOfCrDate));
            _item.setDataPage(_cursor.getString(_cursorIndexOfDataPage));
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
  public LiveData<List<DataPageEntity>> loadDataPages(String pageUrl) {
    final String _sql = "SELECT * FROM dataPages where pageUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pageUrl is bound as NULL. Because pageUrl = NULL is never true in SQL, the query then
    // yields an empty list.
    if (pageUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageUrl);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"dataPages"}, false, new Callable<List<DataPageEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DataPageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pageUrl");
          final int _cursorIndexOfCrDate = CursorUtil.getColumnIndexOrThrow(_cursor, "crDate");
          final int _cursorIndexOfDataPage = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPage");
          final List<DataPageEntity> _result = new ArrayList<DataPageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DataPageEntity _item;
            _item = new DataPageEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setPageUrl(_cursor.getString(_cursorIndexOfPageUrl));
            _item.setCrDate(_cursor.getString(_cursorIndexOfCrDate));
            _item.setDataPage(_cursor.getString(_cursorIndexOfDataPage));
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
  public LiveData<DataPageEntity> loadDataPageSync(String pageUrl) {
    final String _sql = "SELECT * FROM dataPages where pageUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pageUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageUrl);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"dataPages"}, false, new Callable<DataPageEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public DataPageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pageUrl");
          final int _cursorIndexOfCrDate = CursorUtil.getColumnIndexOrThrow(_cursor, "crDate");
          final int _cursorIndexOfDataPage = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPage");
          final DataPageEntity _result;
          // Only the first row is mapped. If several rows share the pageUrl, the others are
          // ignored in whatever order the scan returns them.
          if(_cursor.moveToFirst()) {
            _result = new DataPageEntity();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setPageUrl(_cursor.getString(_cursorIndexOfPageUrl));
            _result.setCrDate(_cursor.getString(_cursorIndexOfCrDate));
            _result.setDataPage(_cursor.getString(_cursorIndexOfDataPage));
          } else {
            // When nothing matches, the LiveData carries null, and observers must handle that.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
