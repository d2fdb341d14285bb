package com.rentarex.taskmanager;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the download library's file writers: each chunk is written, on the calling thread,
 * into the file its key names at its position, and the file is closed again, so no stream stays
 * open to be closed.
 */
public class WriteThreadMng {
    public void loadBalanceToWrite(ByteArrayInfo info) {
        try {
            new File(info.mkey).getParentFile().mkdirs();
            RandomAccessFile file = new RandomAccessFile(info.mkey, "rw");
            file.seek(info.mFilePos);
            file.write(info.mByteArray, 0, info.mByteArrayLength);
            file.close();
        } catch (IOException e) {
            Log.e("WriteThreadMng", "write " + info.mkey + " failed", e);
        }
    }

    public void closeDownloadFileStream(String key) {
    }
}
