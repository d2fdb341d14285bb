package com.rentarex.taskmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Stand-in for the download library's task table: one row per download task in table "tasks" of
 * database "rentarex_tasks.db".
 */
public class DatabaseMng extends SQLiteOpenHelper {
    private static final String TABLE = "tasks";

    DatabaseMng(Context context) {
        super(context, "rentarex_tasks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
                + " name TEXT, path TEXT, data TEXT, mimetype TEXT, etag TEXT, tasktype INTEGER,"
                + " status INTEGER DEFAULT 0, current_bytes INTEGER DEFAULT 0, total_bytes INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insertToDatabase(String uri, String name, String dir, int taskType) {
        ContentValues values = new ContentValues();
        values.put("uri", uri);
        values.put("name", name);
        values.put("path", dir);
        values.put("data", dir + File.separator + name);
        values.put("tasktype", taskType);
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        return getReadableDatabase().query(TABLE, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(TABLE, values, whereClause, whereArgs);
    }

    public int delete(String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(TABLE, whereClause, whereArgs);
    }
}
