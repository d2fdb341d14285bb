package com.rentarex.taskmanager;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Stand-in for the download library's manager of binary download tasks: it holds the task table,
 * the HTTP client, the file writers and the chunk buffers. No screen of the app shows tasks, so
 * reports to the UI and task ends are only logged; a change of task type is stored in the row.
 */
public class BinaryTaskMng {
    private static final String TAG = "BinaryTaskMng";

    private final DatabaseMng databaseMng;
    private final TaskHttpClient httpClient = new TaskHttpClient();
    private final WriteThreadMng writeThreadMng = new WriteThreadMng();
    private final ByteArrayInfoMng byteArrayInfoMng = new ByteArrayInfoMng();

    BinaryTaskMng(Context context) {
        databaseMng = new DatabaseMng(context);
    }

    public DatabaseMng getDatabaseMng() {
        return databaseMng;
    }

    public TaskHttpClient getHttpClient() {
        return httpClient;
    }

    public WriteThreadMng getWriteThreadMng() {
        return writeThreadMng;
    }

    public ByteArrayInfoMng getByteArrayInfoMng() {
        return byteArrayInfoMng;
    }

    public void notifyUi(TaskMsg msg) {
        Log.d(TAG, "task " + msg.uKey + " status " + msg.status + " " + msg.transferedSize + "/" + msg.fileSize);
    }

    public void notifyMngTaskStatus(String uri, long id) {
        Log.d(TAG, "task " + id + " ended: " + uri);
    }

    public void notifyMngChangeTaskType(String uri, long id, int taskType) {
        ContentValues values = new ContentValues();
        values.put("tasktype", taskType);
        databaseMng.update(values, BaseColumns._ID + "=?", new String[] {String.valueOf(id)});
    }
}
