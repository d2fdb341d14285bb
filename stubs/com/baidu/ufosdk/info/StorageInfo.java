package com.baidu.ufosdk.info;

import android.os.Environment;

/**
 * Stand-in for the feedback SDK's storage fact: free bytes of the data partition.
 */
public class StorageInfo {
    public static long getFreeSpace() {
        return Environment.getDataDirectory().getUsableSpace();
    }
}
