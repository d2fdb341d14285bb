/*
 * A full-screen popup with buttons to share to a Weixin chat, share to the timeline, or cancel.
 * Callers set the image, title, url and text beforehand, because each share tap reads those fields
 * when calling shareWebpage. Each tap creates a new WeixinShare and shows the same "not supported"
 * toast whenever sharing cannot go ahead. Tapping the shadow area or cancel dismisses the popup,
 * and so does the menu key through SharePopupKeyListener.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.share.WeixinShare;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener{

	private Context context;

	private Bitmap image;
	private String title;
	private String url;
	private String text;

	public SharePopupWindow(Context context) {
		super(context);
		this.context = context;

		LayoutInflater li = LayoutInflater.from(context);
		View navViewGroup = li.inflate(R.layout.share_fragment_layout, null, false);

		TextView shareWeixin = (TextView) navViewGroup.findViewById(R.id.tv_share_weixin);
		shareWeixin.setOnClickListener(this);
		TextView shareTimeline = (TextView) navViewGroup.findViewById(R.id.tv_share_timeline);
		shareTimeline.setOnClickListener(this);
		View shareCancel = navViewGroup.findViewById(R.id.tv_share_cancel);
		shareCancel.setOnClickListener(this);
		View shadow = navViewGroup.findViewById(R.id.ll_share_shadow);
		shadow.setOnClickListener(this);

		// The content view needs focus in touch mode to receive key events, which the menu key
		// listener depends on.
		navViewGroup.setFocusableInTouchMode(true);
		navViewGroup.setOnKeyListener(new SharePopupKeyListener(this));


		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setClippingEnabled(true);
		setContentView(navViewGroup);
		setBackgroundDrawable(new BitmapDrawable());

	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share_shadow:
			dismiss();
			break;
		case R.id.tv_share_weixin:
			WeixinShare weixin = new WeixinShare(context);
			if(!weixin.isAvailable()) {
				Toast.makeText(context, context.getString(R.string.share_not_support_weixin), Toast.LENGTH_SHORT).show();
			} else {
				// false selects a chat share; the timeline branch passes true.
				weixin.shareWebpage(false, text, title, image, url);
			}
			break;
		case R.id.tv_share_timeline:
			WeixinShare weixinTimeline = new WeixinShare(context);
			if(!weixinTimeline.isAvailable()) {
				Toast.makeText(context, context.getString(R.string.share_not_support_weixin), Toast.LENGTH_SHORT).show();
			} else {
				// Timeline sharing requires a capability check on top of the availability check.
				if (!weixinTimeline.isTimelineSupported()) {
					Toast.makeText(context, context.getString(R.string.share_not_support_weixin), Toast.LENGTH_SHORT).show();
				} else {
					weixinTimeline.shareWebpage(true, text, title, image, url);
				}
			}
			break;

		case R.id.tv_share_cancel:
			dismiss();
			break;
		}
	}
}
