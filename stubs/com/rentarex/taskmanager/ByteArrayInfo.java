package com.rentarex.taskmanager;

/**
 * Stand-in for the download library's chunk to write: the task key (its file path), the bytes and
 * their position in the file.
 */
public class ByteArrayInfo {
    public String mkey;
    public byte[] mByteArray;
    public int mByteArrayLength;
    public long mFilePos;
}
