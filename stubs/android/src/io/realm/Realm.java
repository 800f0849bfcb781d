// Stand-in for Realm (io.realm): an in-memory object store with write transactions and primary keys; it lives as long as the process, from Realm.init on.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps every row in process memory only, unlike Realm, which persists rows to a file that
 * outlives the process.
 */
public class Realm {
    private static final Map<Class<?>, List<RealmObject>> sTables = new HashMap<>();
    private static boolean sInitialized;

    private List<RealmObject> mPending;

    private Realm() {
    }

    /** Must be called once (in Application.onCreate) before getDefaultInstance; starts an empty store. */
    public static void init(Context context) {
        // Clears every stored row on each call, unlike Realm, whose init leaves data already
        // written untouched.
        synchronized (sTables) {
            sTables.clear();
            sInitialized = true;
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (sTables) {
            if (!sInitialized) {
                throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
            }
        }
        return new Realm();
    }

    public void beginTransaction() {
        if (mPending != null) {
            throw new IllegalStateException("A write transaction is already open");
        }
        mPending = new ArrayList<>();
    }

    /** Stages the object for commitTransaction; a primary key that is already stored or staged is rejected. */
    public void insert(RealmObject object) {
        if (mPending == null) {
            throw new IllegalStateException("insert needs an open write transaction");
        }
        Field key = primaryKeyOf(object.getClass());
        if (key != null) {
            Object value = valueOf(object, key);
            List<RealmObject> rows = new ArrayList<>(mPending);
            synchronized (sTables) {
                List<RealmObject> table = sTables.get(object.getClass());
                if (table != null) {
                    rows.addAll(table);
                }
            }
            for (RealmObject row : rows) {
                if (row.getClass() == object.getClass() && Objects.equals(valueOf(row, key), value)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + value);
                }
            }
        }
        // Staged rows are not visible to where until commitTransaction, unlike Realm, where
        // queries inside an open write transaction already see inserted objects.
        mPending.add(object);
    }

    public void commitTransaction() {
        if (mPending == null) {
            throw new IllegalStateException("No write transaction is open");
        }
        synchronized (sTables) {
            for (RealmObject row : mPending) {
                List<RealmObject> table = sTables.get(row.getClass());
                if (table == null) {
                    table = new ArrayList<>();
                    sTables.put(row.getClass(), table);
                }
                table.add(row);
            }
        }
        mPending = null;
    }

    public boolean isInTransaction() {
        return mPending != null;
    }

    /** Drops what the open write transaction staged. */
    public void cancelTransaction() {
        if (mPending == null) {
            throw new IllegalStateException("No write transaction is open");
        }
        mPending = null;
    }

    /** The rows live in the process-wide store, so closing an instance only drops what it left staged. */
    public void close() {
        mPending = null;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        // Copies the committed rows once, so the results never change later, unlike Realm's live
        // results.
        List<E> rows = new ArrayList<>();
        synchronized (sTables) {
            List<RealmObject> table = sTables.get(clazz);
            if (table != null) {
                for (RealmObject row : table) {
                    rows.add(clazz.cast(row));
                }
            }
        }
        return new RealmQuery<>(rows);
    }

    static Field fieldOf(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getName());
    }

    static Object valueOf(Object row, Field field) {
        try {
            return field.get(row);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static Field primaryKeyOf(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
