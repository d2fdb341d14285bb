/*
 * Share button handler. It hides the button only while the fragment captures its bitmap, then
 * shows it again. It then passes the image, the cover share title and text, and the story's share
 * URL to the activity's share popup.
 */
package com.baidu.smartcalendar.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.smartcalendar.CoverStoryActivity;
import com.baidu.smartcalendar.R;

class CoverShareClickListener implements View.OnClickListener {
    final CoverFragment fragment;

    CoverShareClickListener(CoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        Bitmap img = fragment.captureBitmap();
        v.setVisibility(View.VISIBLE);
        String url = fragment.story.getShareUrl();
        ((CoverStoryActivity) fragment.getActivity()).showSharePopup(img,
                fragment.getString(R.string.share_title_cover),
                fragment.getString(R.string.share_content_cover), url);
    }
}
