package com.loopj.android.http;

import com.rentarex.task.AbstractTask;

import java.io.IOException;
import java.io.InputStream;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpResponseException;

/**
 * Stand-in for the download library's fork of android-async-http's BinaryHttpResponseHandler,
 * which com.rentarex.task.WapBinaryReqTask subclasses; it takes the place of the library class of
 * this name (nothing else in the app uses it). The body is streamed in chunks of setBufSize bytes:
 * onFileLengthRec (the whole file's length, from Content-Range, else the start position plus the
 * body length), then onDownload per chunk with its file position, both on the request thread, while
 * the current task's mCurrentLength follows; then onSuccess (no bytes: they went to onDownload) or
 * onFailure on the handler's thread, or onPaused when the request is cancelled.
 */
public abstract class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {
    private int bufSize = 4096;
    private long curFilePos;
    private AbstractTask curTask;
    private long fileLength;

    public void setBufSize(int bufSize) {
        this.bufSize = bufSize;
    }

    public void setCurFilePos(long curFilePos) {
        this.curFilePos = curFilePos;
    }

    public void setCurTask(AbstractTask curTask) {
        this.curTask = curTask;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void onFileLengthRec(long fileLength) {
    }

    public void onDownload(byte[] binaryData, int length, long posPointer) {
    }

    public void onPaused(int statusCode) {
    }

    public void onSuccess(byte[] binaryData) {
    }

    public void onFailure(Throwable error) {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        onSuccess(binaryData);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        onFailure(error);
    }

    @Override
    public void onCancel() {
        onPaused(0);
    }

    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        if (status.getStatusCode() >= 300) {
            sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), null,
                    new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
            return;
        }
        HttpEntity entity = response.getEntity();
        // A 206 answer without Content-Range starts where the task left off.
        long pos = status.getStatusCode() == 206 ? curFilePos : 0;
        fileLength = pos + entity.getContentLength();
        Header range = response.getFirstHeader("Content-Range");
        if (range != null) {
            // "bytes start-end/total"
            String value = range.getValue();
            pos = Long.parseLong(value.substring(value.indexOf(' ') + 1, value.indexOf('-')));
            fileLength = Long.parseLong(value.substring(value.indexOf('/') + 1));
        }
        onFileLengthRec(fileLength);
        InputStream in = entity.getContent();
        byte[] buffer = new byte[bufSize];
        int count;
        while (!Thread.currentThread().isInterrupted() && (count = in.read(buffer)) > 0) {
            onDownload(buffer, count, pos);
            pos += count;
            if (curTask != null) {
                curTask.mCurrentLength = pos;
            }
        }
        in.close();
        if (!Thread.currentThread().isInterrupted()) {
            sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), null);
        }
    }
}
