/*
 * Pages through cover stories in a ViewPager. onCreate attaches an adapter and a page-change
 * listener, then requests the cover list as JSON through the application's Volley queue. Separate
 * response and error listener objects hold this activity and use its package-visible pager, list,
 * adapter, button and loading image. showSharePopup lazily creates one share popup and shows it at
 * the bottom of the container.
 */
package com.baidu.smartcalendar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.UrlConstants;
import com.baidu.smartcalendar.widget.SharePopupWindow;

import java.util.List;

public class CoverStoryActivity extends FragmentActivity {
	ViewPager pager;
	List covers;
	CoverStoryPagerAdapter adapter;
	Button downloadButton;
	ImageView loadingImage;
	private SharePopupWindow sharePopup;

	final void requestCoverList() {
		String url = UrlConstants.getCoverListUrl(this);
		LogUtil.logDebug("CoverStoryActivity", "check cover url: " + url);
		// The body is null, so this Volley request is sent as a GET. The response and error
		// listener objects hold this activity.
		JsonObjectRequest listRequest = new JsonObjectRequest(url, null,
				new CoverStoryResponseListener(this), new CoverStoryErrorListener(this));

		// The request is sent asynchronously, so onCreate continues before any covers arrive.
		MainApplication.getInstance().addToRequestQueue(listRequest);
	}

	public void showSharePopup(Bitmap image, String text, String title, String url) {
		if (sharePopup == null) {
			sharePopup = new SharePopupWindow(this);
		}
		sharePopup.setImage(image);
		sharePopup.setTitle(title);
		sharePopup.setText(text);
		sharePopup.setUrl(url);
		sharePopup.showAtLocation((View) findViewById(R.id.rl_cover_story_container), Gravity.BOTTOM, 0, 0);
		sharePopup.setFocusable(true);
		sharePopup.setOutsideTouchable(true);
		sharePopup.update();
	}

	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.little_tool_cover);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new CoverStoryPagerAdapter(this, getSupportFragmentManager());
		/* Set loading image. */
		loadingImage = (ImageView) findViewById(R.id.cover_loading_image);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new CoverStoryPageChangeListener(this));
		requestCoverList();

		downloadButton = (Button) findViewById(R.id.download_cover_btn);
		// The download button starts disabled. Nothing in this class enables it.
		downloadButton.setEnabled(false);
		downloadButton.setOnClickListener(new CoverStoryItemClickListener(this));
	}

}
