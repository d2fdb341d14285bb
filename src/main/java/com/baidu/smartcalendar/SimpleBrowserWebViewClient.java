package com.baidu.smartcalendar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.widget.BaseWebView;

/**
 * Drives the fragment's progress bar and page title, and can route links into new screens.
 */
class SimpleBrowserWebViewClient extends BaseWebView.BaseWebViewClient {

    final SimpleBrowserFragment fragment;

    SimpleBrowserWebViewClient(final SimpleBrowserFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        fragment.progressBar.setVisibility(View.GONE);
        // The back and forward buttons follow the history once the page has finished loading.
        fragment.updateNavButtons(view);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        LogUtil.logInfo("SimpleBrowserActivity", "should url:   " + url);
        // With showInNewPage set, every navigation opens a new browser screen. Returning true stops
        // this WebView from loading the URL. Returning false loads it in place.
        if (fragment.showInNewPage) {
            Intent intent = new Intent(fragment.getActivity(), SimpleBrowserActivity.class);
            intent.putExtra("url", url);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
            return true;
        }
        return false;
    }

}
