package com.rentarex.taskmanager;

/**
 * Stand-in for the download library's chunk buffers: a new 16384-byte buffer (the download
 * handler's chunk size) per chunk, as each chunk is written before the next is read.
 */
public class ByteArrayInfoMng {
    public ByteArrayInfo getByteArray() {
        ByteArrayInfo info = new ByteArrayInfo();
        info.mByteArray = new byte[16384];
        return info;
    }
}
