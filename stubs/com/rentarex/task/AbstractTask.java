package com.rentarex.task;

import android.content.Context;

import com.rentarex.taskmanager.TaskMsg;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for the download library's task base: the state of one download. A task's key is its
 * file path; mCurrentLength is advanced by the download handler as bytes arrive.
 */
public abstract class AbstractTask {
    protected Context mContext;
    protected Context myContext;
    protected String mUri;
    protected String mFileDir;
    protected String mFilename;
    protected String mFilePath;
    protected String mMimetype;
    protected String mETag;
    protected boolean needWriteDb;
    protected boolean mBNotifyStart;
    public long mCurrentLength;
    protected long mTotalLength;
    protected long mStartTime;
    protected long mDownloadId;
    protected int mStatus;
    protected int mTaskType;
    protected HashMap<String, String> mHeaders;
    protected File mFile;
    protected TaskMsg mTaskmsg;

    public AbstractTask(int taskType) {
        mTaskType = taskType;
    }

    public abstract void start();

    public abstract void pause();

    public abstract void stop(boolean bDeleteFile);

    public String getTaskKey() {
        return mFilePath;
    }
}
