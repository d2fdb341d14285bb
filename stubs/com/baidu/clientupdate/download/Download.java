package com.baidu.clientupdate.download;

import java.io.Serializable;

/**
 * Stand-in for the update SDK's download record, sent as extra "download" of the PROGRESS_CHANGE
 * and STATUS_CHANGE broadcasts. mSourceKey is the package name and version code of the download.
 */
public class Download implements Serializable {
    public enum DownloadState {
        DOWNLOADING,
        FINISH,
        FAILED
    }

    public String mSourceKey;
    public String mFileName;
    private DownloadState state;

    public Download(String sourceKey, String fileName, DownloadState state) {
        mSourceKey = sourceKey;
        mFileName = fileName;
        this.state = state;
    }

    public DownloadState getState() {
        return state;
    }
}
