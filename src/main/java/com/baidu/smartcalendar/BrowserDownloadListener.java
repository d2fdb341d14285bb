package com.baidu.smartcalendar;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.baidu.smartcalendar.utils.CalendarUtils;

/**
 * Hands a download link of the page to the system, which opens it in an app that can fetch it.
 */
class BrowserDownloadListener implements DownloadListener {
    final SimpleBrowserFragment fragment;

    BrowserDownloadListener(SimpleBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        CalendarUtils.startActivitySafely(fragment.getActivity(), intent);
    }
}
