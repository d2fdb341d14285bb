/*
 * Hosts an in-app web page inside a fragment. onCreateView reads the URL, title, error text and
 * flags from the fragment arguments, builds a BaiduWebView in code, and wires it to the web view,
 * chrome and download clients, each constructed with this fragment. It then either loads the URL
 * or shows the error text. The toolbar and the options menu drive back, forward, refresh,
 * open-externally and close. Close returns to MainActivity on today's date when a positive tab
 * index was supplied. handleBackKey and onPause both read customView to decide whether to ask
 * chromeClient to hide full-screen custom content. Every view field is set in onCreateView, so it
 * must run before any other method.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.widget.BaiduWebView;

public class SimpleBrowserFragment extends Fragment implements
		View.OnClickListener {

	private ImageView closeButton;
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView refreshButton;

	WebView webView;
	View toolbar;
	ProgressBar progressBar;
	private FrameLayout webContainer;
	private SimpleBrowserChromeClient chromeClient;

	private TextView errorText;
	/**
	 * -1 means no originating tab; onCreateView overwrites it from the "tag" argument.
	 */
	private int tabIndex = -1;

	private boolean showError;
	boolean showInNewPage;
	public SimpleBrowserFragment() {
		super();
	}

	/**
	 * 更新前进、后退按钮状态
	 */
	void updateNavButtons(WebView view) {
		if (view != null) {
			backButton.setEnabled(view.canGoBack());
			forwardButton.setEnabled(view.canGoForward());

		}
	}
	
	private void openCalendarDay() {
		// Only a positive index triggers the return. With the default -1 or with 0, the close path
		// just finishes the activity without starting MainActivity.
		if (tabIndex > 0) {
			// Return to the calendar on today's date and switch to the originating tab.
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.setAction("com.baidu.smartcalendar.cal.selectday");
			// The current time is sent, so the calendar opens on today rather than on any date
			// tied to the page.
			long millis = System.currentTimeMillis();
			intent.putExtra("calendar_date", millis);
			 intent.putExtra("tab_change", tabIndex);
			startActivity(intent);
		}
	}
	
	public void reload() {
		if (webView != null) {
			webView.reload();
		}
	}
	
	public void hideKeyboard(View parent) {  
	    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
	    if (imm != null) {  
	        imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);  
	    }  
	}  
	
	public void loadUrl(String url) {
		// Follows the same rule as the initial load in onCreateView: the error text replaces the
		// page only when the URL is empty and showError is set. With showError false, an empty URL
		// is still handed to the web view.
		if (TextUtils.isEmpty(url) && showError) {
			errorText.setVisibility(View.VISIBLE);
		} else {
			errorText.setVisibility(View.GONE);
			webView.loadUrl(url);
		}
	}
	
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// A visible custom view takes priority over history navigation. Back first leaves the
		// full-screen content, and only a later press steps back a page.
		if (keyCode == KeyEvent.KEYCODE_BACK && customView != null) {
			chromeClient.onHideCustomView();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			updateNavButtons(webView);
		} else {
			// False leaves the key unhandled when it is not Back, or when there is neither a
			// custom view to hide nor history to go back through.
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.browser_back_button:
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.browser_forward_button:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.browser_refresh_button:
			webView.reload();
			break;
		case R.id.browser_close_button:
			// Hides the soft keyboard using this view's window token before the activity is
			// finished.
			hideKeyboard(v);
			openCalendarDay();
			getActivity().finish();
			// Replaces the default exit animation with a slide to the right.
			getActivity().overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
			break;
		}
	}

	final private String wtaiCallPrefix = "wtai://wp/mc;";
	final private String telPrefix = "tel:";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Item ids 0 and 1 are the ids matched in onOptionsItemSelected and onPrepareOptionsMenu.
		menu.add(0, 0, 0, R.string.go_to_browser).setIcon(
				R.drawable.menu_go_to_browser);
		menu.add(0, 1, 0, R.string.return_val).setIcon(
				R.drawable.menu_web_back);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.simple_browser_layout, container, false);
		
		closeButton = (ImageView) view.findViewById(R.id.browser_close_button);
		closeButton.setOnClickListener(this);

		backButton = (ImageView) view.findViewById(R.id.browser_back_button);
		backButton.setOnClickListener(this);

		forwardButton = (ImageView) view.findViewById(R.id.browser_forward_button);
		forwardButton.setOnClickListener(this);

		refreshButton = (ImageView) view.findViewById(R.id.browser_refresh_button);
		refreshButton.setOnClickListener(this);

		forwardButton.setEnabled(false);
		backButton.setEnabled(false);

		toolbar = view.findViewById(R.id.browser_toolbar);
		progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
		webContainer = (FrameLayout) view.findViewById(R.id.simple_browser_webview_container);
		// The web view is created in code and inserted at index 0, so inside the FrameLayout it
		// draws beneath any siblings declared in the layout.
		webView = new BaiduWebView(getActivity());
		// The whole user agent string is replaced by MainApplication.tag.
		webView.getSettings().setUserAgentString(
				MainApplication.tag);
		webContainer.addView(webView, 0);

		// getArguments() must be non-null here. When keys are absent, "show_error" defaults to
		// true, "show_in_new_page" to false, "tag" to -1 and "show_tool_bar" to true.
		String url = getArguments().getString("url");
		String title = getArguments().getString("name");
		String errorMessage = getArguments().getString("error_message");
		
		showError = getArguments().getBoolean("show_error", true);
		showInNewPage = getArguments().getBoolean("show_in_new_page", false);
		
		tabIndex = getArguments().getInt("tag", -1);
		
		AnalyticsEvents.logPageEventWithLabel(getActivity(), tabIndex, title);
		
		boolean showToolBar = getArguments().getBoolean("show_tool_bar", true);

		// 隐藏工具条
		if (!showToolBar) {
			toolbar.setVisibility(View.GONE);
		}
		LogUtil.logInfo("SimpleBrowserActivity", "url from intent:  "
				+ url);
		webView.setWebViewClient(new SimpleBrowserWebViewClient(this));
		chromeClient = new SimpleBrowserChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(new BrowserDownloadListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		errorText = (TextView) view.findViewById(R.id.err_textview);
		// An empty error message keeps whatever text the layout already gives the error view.
		if (!TextUtils.isEmpty(errorMessage)) {
			errorText.setText(errorMessage);
		}

		if (TextUtils.isEmpty(url) && showError) {
			errorText.setVisibility(View.VISIBLE);
		} else {
			errorText.setVisibility(View.GONE);
			webView.loadUrl(url);
		}
		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the web view from its container before destroying it. webView is then set to
		// null, which reload and the options menu handler check for.
		webContainer.removeAllViews();
		webView.destroyDrawingCache();
		webView.clearView();
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Hands the current page URL to whatever app handles ACTION_VIEW. Nothing happens when
			// there is no web view or no URL yet.
			if (webView != null) {
				String url = webView.getUrl();
				if (!TextUtils.isEmpty(url)) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					CalendarUtils.startActivitySafely(getActivity(), intent);
				}
			}
			break;
		case 1:
			// 返回id返回日程表该天
			hideKeyboard(closeButton);
			openCalendarDay();
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
			break;
		default:
			break;
		}
		// Both handled items still return the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// WebView.onPause and onResume became public API only in Honeycomb (API 11), so older
		// devices skip these calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
		// Leaves any full-screen custom content when the fragment is paused.
		if(customView != null) {
			chromeClient.onHideCustomView();
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Both items are made visible every time the menu is prepared.
		menu.findItem(0).setVisible(true);
		menu.findItem(1).setVisible(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onResume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Non-null while a custom view counts as shown. handleBackKey and onPause read it to decide
	 * whether to call chromeClient.onHideCustomView.
	 */
	View customView = null;
	WebChromeClient.CustomViewCallback customViewCallback = null;
	
}
