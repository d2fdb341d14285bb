package com.rentarex.taskmanager;

/**
 * Stand-in for the download library's task report: id, key, file, status, sizes, speed (bytes/s).
 */
public class TaskMsg {
    public long _id;
    public String uKey;
    public String filePath;
    public String errorStr;
    public int status;
    public long fileSize;
    public long transferedSize;
    public long transferedSpeed;
}
