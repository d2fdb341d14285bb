package com.rentarex.taskmanager;

import java.util.HashMap;

/**
 * Stand-in for the download library's request for one file: where from, where to, how far it got
 * (mId < 0 with mNeedWriteDb: no database row yet).
 */
public class FileMsg {
    public String mUrl;
    public String mSavePath;
    public String mFileName;
    public String mMimetype;
    public String mETag;
    public boolean mNeedWriteDb;
    public long mCurFilePos;
    public long mTotalSize;
    public long mId = -1;
    public HashMap<String, String> mHeaders = new HashMap<String, String>();
}
