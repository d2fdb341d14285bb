/*
 * Volley error callback for the cover image. It shows the cover_error drawable centered, not
 * cropped, in the fragment's cover image and logs the failure under the CoverFragment tag.
 */
package com.baidu.smartcalendar.widget;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.utils.LogUtil;

class CoverImageErrorListener implements Response.ErrorListener {
    final CoverFragment fragment;

    CoverImageErrorListener(CoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.coverImage.setScaleType(ImageView.ScaleType.CENTER);
        fragment.coverImage.setImageResource(R.drawable.cover_error);
        LogUtil.logInfo("CoverFragment", "coverstory fail");
    }
}
