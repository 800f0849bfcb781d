/*
 * Declares the Room database with the dataPages and searchKeyHistory entities at schema version 1,
 * converts date fields through DateConverter, and exposes one DAO for each table.
 */
package com.torberel.luatvietnam.sqlites.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.torberel.luatvietnam.sqlites.room.converter.DateConverter;
import com.torberel.luatvietnam.sqlites.room.dao.DataPageDAO;
import com.torberel.luatvietnam.sqlites.room.dao.SearchKeyHistoryDAO;
import com.torberel.luatvietnam.sqlites.room.entity.DataPageEntity;
import com.torberel.luatvietnam.sqlites.room.entity.SearchKeyHistoryEntity;

/**
 * The app's Room database: stored pages and search history. Its implementation, AppDatabase_Impl,
 * is written by hand like the DAO implementations.
 */
@Database(entities = {DataPageEntity.class, SearchKeyHistoryEntity.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    // The file name on disk; changing it opens a new empty database and leaves the old file
    // behind.
    public static final String DATABASE_NAME = "luatvietnam-db";

    public abstract DataPageDAO dataPageDAO();

    public abstract SearchKeyHistoryDAO searchKeyHistoryDAO();

    // Each call builds a new instance; using the application context keeps the database from
    // holding an activity alive.
    public static AppDatabase build(Context context) {
        return Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
    }
}
