/*
 * Base activity that keeps one WebView for the whole process. It pauses that WebView's timers in
 * onPause and resumes them in onResume, where it also builds MainApplication.tag from the user
 * agent if no tag is set yet.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.baidu.smartcalendar.utils.IdentityManager;
import com.baidu.smartcalendar.widget.BaseWebView;

public class BaseActivity extends FragmentActivity {
	
	private boolean mStateSaved = false;

	/**
	 * Static and built with the application context, so every subclass shares it and it holds no
	 * activity.
	 */
	private static WebView mWebView;

	protected WebView getWebView() {
		if (mWebView == null) {
			mWebView = new BaseWebView(getApplicationContext());
		}
		return mWebView;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pauseTimers acts on all WebViews in the process, not just this one.
		getWebView().pauseTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WebView webView = getWebView();
		webView.resumeTimers();
		if (MainApplication.tag == null)
		{
			MainApplication.tag = IdentityManager.getInstance(getApplicationContext()).buildUserAgent(webView.getSettings().getUserAgentString());
		}
		mStateSaved = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mStateSaved = true;
	}
	
	protected void onStop() {
		super.onStop();
	}

}
