package com.torberel.luatvietnam.activities;

import android.app.Application;

import com.torberel.luatvietnam.sqlites.room.AppDatabase;
import com.torberel.luatvietnam.sqlites.room.DataRepository;

import io.realm.Realm;

/** The app's Application, named in the manifest. */
public class LuatVietNamApplication extends Application {
    private DataRepository mRepository;

    /** The Room repository of the search history and stored pages, made on first use. */
    public synchronized DataRepository getRepository() {
        if (mRepository == null) {
            mRepository = new DataRepository(AppDatabase.build(this));
        }
        return mRepository;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
