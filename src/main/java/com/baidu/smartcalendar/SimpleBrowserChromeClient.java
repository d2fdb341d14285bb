/*
 * Handles full-screen custom views and load progress for the fragment's web view. onShowCustomView
 * swaps the web view in its parent for the supplied view and hides the toolbar. onHideCustomView
 * reverses that swap and shows the toolbar again. The fragment's customView and customViewCallback
 * fields carry the state between the two calls, and each progress change is copied to the
 * fragment's progress bar.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.smartcalendar.utils.LogUtil;

final class SimpleBrowserChromeClient extends WebChromeClient {

    final SimpleBrowserFragment fragment;

    SimpleBrowserChromeClient(final SimpleBrowserFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        LogUtil.logDebug("WidgetChromeClient", "kato debug in hideCustom Ex: " + Thread.currentThread().getId());

        if (fragment.customView != null) {
            if (fragment.customViewCallback != null) {
                // Tells the web content the custom view has been hidden before the view is
                // removed.
                fragment.customViewCallback.onCustomViewHidden();
                fragment.customViewCallback = null;
            }
            // If customView has been cleared by this point, the method returns early and the
            // toolbar stays hidden.
            if (fragment.customView == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) fragment.customView.getParent();
            parent.removeView(fragment.customView);
            // Index 0 puts the web view back as the parent's first child, while the custom view
            // was added at the end.
            parent.addView(fragment.webView, 0);
            fragment.customView = null;
        }
        fragment.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.progressBar.setProgress(newProgress);
    }

    /**
     * If a callback is already held, the new request's callback is closed and the new view is not shown.
     */
    @Override
    public void onShowCustomView(final View view, final CustomViewCallback cb) {
        super.onShowCustomView(view, cb);

        if (fragment.customViewCallback != null) {
            cb.onCustomViewHidden();
        } else {
            LogUtil.logError("WidgetChromeClient", "kato debug in showCustomView Ex: " + Thread.currentThread().getId());
            ViewGroup parent = (ViewGroup) fragment.webView.getParent();
            LogUtil.logDebug("WidgetChromeClient", "kato debug Ex: " + parent.getClass().getName());
            parent.removeView(fragment.webView);
            parent.addView(view);
            fragment.customView = view;
            fragment.customViewCallback = cb;
            fragment.toolbar.setVisibility(View.INVISIBLE);
        }
    }

}
