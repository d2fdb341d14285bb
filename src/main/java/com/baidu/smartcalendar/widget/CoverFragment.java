/*
 * Shows one cover story taken from the fragment arguments: an image, its start date, and optional
 * location, title and description lines. The image comes from MainApplication's bitmap cache when
 * present. Otherwise a loading placeholder is shown and a Volley ImageRequest tagged with the URL
 * is queued, with load and error listeners that hold this fragment. With no story or no URL, an
 * error image is shown instead. captureBitmap renders the inflated view into a bitmap, and the
 * share button's listener also receives this fragment.
 */
package com.baidu.smartcalendar.widget;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CoverBanner;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.Calendar;

public class CoverFragment extends Fragment {

	CoverBanner story;
	ImageView coverImage;
	View shareButton;
	private View contentView;

	final Bitmap captureBitmap() {
		// Needs onCreateView to have set contentView and the view to be laid out, since
		// Bitmap.createBitmap throws on a zero width or height. ARGB_8888 costs 4 bytes per pixel,
		// so 1080 by 1920 takes about 8.3 MB.
		Bitmap captureBitmap = Bitmap.createBitmap(contentView.getWidth(),
				contentView.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(captureBitmap);
		contentView.draw(canvas);
		return captureBitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null; onCreateView then shows the error image and hides the story text.
		story = (CoverBanner) getArguments().getSerializable("bd");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View coverView = inflater.inflate(R.layout.tool_cover_fragment_layout,
				container, false);
		shareButton = coverView.findViewById(R.id.to_share_btn);
		shareButton.setOnClickListener(new CoverShareClickListener(this));
		coverImage = (ImageView) coverView.findViewById(R.id.cover_img);
		if (story == null) {
			View s = coverView.findViewById(R.id.story_content_view);
			if (s != null) {
				s.setVisibility(View.GONE);
			}
			coverImage.setScaleType(ScaleType.CENTER);
			coverImage.setImageResource(R.drawable.cover_error);
		} else {
			// The same 800 by 800 ARGB_8888 size is used for the cache lookup and for the network
			// request.
			int imageWidth = 800;
			int imageHeight = 800;
			String url = story.getUrl();
			if (!TextUtils.isEmpty(url)) {
				Bitmap cached = MainApplication.getInstance().getCachedBitmap(
						url, imageWidth, imageHeight, Config.ARGB_8888);
				if (cached != null) {
					coverImage.setScaleType(ScaleType.CENTER_CROP);
					coverImage.setImageBitmap(cached);
					// Sharing is offered only when the image is shown and the story has a share
					// URL, as on the network path.
					if (!TextUtils.isEmpty(story.getShareUrl())) {
						shareButton.setVisibility(View.VISIBLE);
					}
					LogUtil.logInfo("CoverFragment", "image cached：" + url);
				} else {
					// Until the request finishes a centred placeholder is shown; the share button
					// is not made visible on this path.
					coverImage.setScaleType(ScaleType.CENTER);
					coverImage.setImageResource(R.drawable.cover_loading);
					LogUtil.logInfo("CoverFragment",
							"check again image not cached：" + url);
					ImageRequest valueRequest = new ImageRequest(url,
							new CoverImageLoadListener(this), imageWidth,
							imageHeight, Config.ARGB_8888,
							new CoverImageErrorListener(this));
					MainApplication.getInstance().addToRequestQueueWithTag(
							valueRequest, story.getUrl());
				}
			} else {
				coverImage.setScaleType(ScaleType.CENTER);
				coverImage.setImageResource(R.drawable.cover_error);
			}
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(story.getStartTime());
			TextView yearMonth = (TextView) coverView
					.findViewById(R.id.year_month_textview);
			// Calendar.MONTH counts from 0, so 1 is added: a start time in March gives MONTH 2 and
			// shows as the year, a dot and 3.
			yearMonth.setText(cal.get(Calendar.YEAR) + "."
					+ (cal.get(Calendar.MONTH) + 1));
			TextView day = (TextView) coverView.findViewById(R.id.day_textview);
			day.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
			TextView location = (TextView) coverView
					.findViewById(R.id.cover_story_location);
			// The location line shows getThumbnailUrl's value and the title shows
			// getThumbnailPath's; each view is hidden when its string is empty.
			String locationStr = story.getThumbnailUrl();
			if (TextUtils.isEmpty(locationStr)) {
				location.setVisibility(View.GONE);
			} else {
				location.setText(locationStr);
				// Adds a soft shadow of radius 5 in translucent black behind the location text.
				location.setShadowLayer(5, 0, 0, Color.parseColor("#55000000"));
			}
			TextView storyTitle = (TextView) coverView
					.findViewById(R.id.cover_story_title);
			String titleStr = story.getThumbnailPath();
			if (TextUtils.isEmpty(titleStr)) {
				storyTitle.setVisibility(View.GONE);
			} else {
				storyTitle.setText(titleStr);
			}
			TextView storyDescription = (TextView) coverView
					.findViewById(R.id.cover_story_description);
			String desc = story.getDescription();
			if (TextUtils.isEmpty(desc)) {
				storyDescription.setVisibility(View.GONE);
			} else {
				storyDescription.setText(desc);
			}
			// The content block is hidden only when both title and description are empty; a
			// location alone does not keep it shown.
			if (TextUtils.isEmpty(titleStr) && TextUtils.isEmpty(desc)) {
				View s = coverView.findViewById(R.id.story_content_view);
				if (s != null) {
					s.setVisibility(View.GONE);
				}
			}
		}
		// Kept for captureBitmap, which draws this whole view.
		contentView = coverView;
		return coverView;
	}
}
