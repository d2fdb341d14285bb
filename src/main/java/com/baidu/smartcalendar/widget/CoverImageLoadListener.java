/*
 * Volley success callback for the cover bitmap. It shows the bitmap center-cropped in the
 * fragment's cover image and reveals the share button only when the story has a share URL.
 */
package com.baidu.smartcalendar.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;

class CoverImageLoadListener implements Response.Listener<Bitmap> {
    final CoverFragment fragment;

    CoverImageLoadListener(CoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Bitmap response) {
        showBitmap(response);
    }

    public void showBitmap(Bitmap response) {
        Log.d("TAG", "load image success");
        fragment.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fragment.coverImage.setImageBitmap(response);
        // TextUtils.isEmpty treats null and empty alike, and either leaves the share button's
        // visibility unchanged.
        if (!TextUtils.isEmpty(fragment.story.getShareUrl())) {
            fragment.shareButton.setVisibility(View.VISIBLE);
        }
    }
}
