/*
 * Stores packed crashes in a local SQLite database through SQLiteOpenHelper, with one shared
 * instance built on AppState's context. Every database method is synchronized on that instance, so
 * inserts, deletes and queries from different threads do not interleave. Reads hand back plain ids
 * or CrashRecord objects, not cursors, and try-with-resources closes each cursor.
 */
package com.dormeria;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Packed crashes waiting for upload: table t_cr (_id, _inst time, _up uploaded, _data bytes).
 */
public final class CrashStorage extends SQLiteOpenHelper {
    public static CrashStorage instance;
    public boolean callbackHandled = false;

    public CrashStorage(Context context) {
        super(context, "jjcrashlytics.db", null, 1);
    }

    public static synchronized CrashStorage getInstance() {
        if (instance == null) {
            // Needs AppState.init to have run first, since it reads AppState's context.
            instance = new CrashStorage(AppState.getInstance().context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_cr (_id INTEGER PRIMARY KEY, _inst INTEGER, _up INTEGER, _data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final synchronized long getMaxCrashId() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT MAX(_id) FROM t_cr", null)) {
            // MAX over an empty table returns one row holding NULL, which SQLite cursors read as
            // 0, so an empty table gives 0.
            return c.moveToFirst() ? c.getLong(0) : 0L;
        }
    }

    public final synchronized long insertCrash(ContentValues values) {
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        return getWritableDatabase().insert("t_cr", null, values);
    }

    /**
     * A null where deletes every row. The number of deleted rows is returned.
     */
    public final synchronized int delete(String table, String where) {
        return getWritableDatabase().delete(table, where, null);
    }

    /**
     * Ids of the crashes stored before the given time, oldest first.
     */
    public final synchronized List<Long> queryCrashIds(long before) {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("t_cr", new String[]{"_id"}, "_inst < ?",
                new String[]{String.valueOf(before)}, null, null, "_id")) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    /**
     * Returns null when no row has that id.
     */
    public final synchronized CrashRecord queryCrash(long id) {
        try (Cursor c = getReadableDatabase().query("t_cr", new String[]{"_id", "_data"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            CrashRecord record = new CrashRecord();
            record.id = c.getLong(0);
            record.data = c.getBlob(1);
            return record;
        }
    }

    public final void setCallbackHandled(boolean handled) {
        callbackHandled = handled;
    }
}
