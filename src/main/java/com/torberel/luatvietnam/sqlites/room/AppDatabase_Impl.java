/*
 * Supplies Room with the concrete database. The open helper creates both tables and the identity
 * row on first open, and sets up the invalidation tracker on each open. One DAO per table is made
 * lazily and handed out, and clearAllTables empties both tables in one transaction.
 */
package com.torberel.luatvietnam.sqlites.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.torberel.luatvietnam.sqlites.room.dao.DataPageDAO;
import com.torberel.luatvietnam.sqlites.room.dao.DataPageDAO_Impl;
import com.torberel.luatvietnam.sqlites.room.dao.SearchKeyHistoryDAO;
import com.torberel.luatvietnam.sqlites.room.dao.SearchKeyHistoryDAO_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Stored in room_master_table; a database written by another schema fails Room's check on open.
  private static final String IDENTITY_HASH = "luatvietnam-datapages-searchkeyhistory-1";

  // Volatile, so threads that take the unlocked fast path see a DAO made under the lock in full.
  private volatile DataPageDAO _dataPageDAO;

  private volatile SearchKeyHistoryDAO _searchKeyHistoryDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version given here, 1, is the one the open helper records in the file and compares on
    // later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The tables and columns are the ones the DAO implementations query.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dataPages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pageUrl` TEXT NOT NULL, `crDate` TEXT, `dataPage` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `searchKeyHistory` (`searchKeyHistoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crTime` TEXT, `typeSearchId` INTEGER NOT NULL, `customerId` INTEGER NOT NULL, `typeDataId` INTEGER NOT NULL, `data` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room keeps a single row with id 42; INSERT OR REPLACE rewrites that row rather than
        // adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the data along with the tables; Room calls this when it rebuilds the schema
        // without a migration.
        _db.execSQL("DROP TABLE IF EXISTS `dataPages`");
        _db.execSQL("DROP TABLE IF EXISTS `searchKeyHistory`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set on each open so that the base class works through this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables; the tracker tells observers when either table
    // changes.
    return new InvalidationTracker(this, "dataPages", "searchKeyHistory");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, so this must run from a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if the second fails, endTransaction runs without
      // setTransactionSuccessful and rolls back the first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `dataPages`");
      _db.execSQL("DELETE FROM `searchKeyHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public DataPageDAO dataPageDAO() {
    // Double-checked: the fast path skips the lock once the DAO exists, and the second check
    // inside the lock stops two threads from each making one.
    if (_dataPageDAO != null) {
      return _dataPageDAO;
    } else {
      synchronized(this) {
        if(_dataPageDAO == null) {
          _dataPageDAO = new DataPageDAO_Impl(this);
        }
        return _dataPageDAO;
      }
    }
  }

  @Override
  public SearchKeyHistoryDAO searchKeyHistoryDAO() {
    // Uses the same double-checked pattern as dataPageDAO, guarded by the same lock on this
    // database.
    if (_searchKeyHistoryDAO != null) {
      return _searchKeyHistoryDAO;
    } else {
      synchronized(this) {
        if(_searchKeyHistoryDAO == null) {
          _searchKeyHistoryDAO = new SearchKeyHistoryDAO_Impl(this);
        }
        return _searchKeyHistoryDAO;
      }
    }
  }
}
