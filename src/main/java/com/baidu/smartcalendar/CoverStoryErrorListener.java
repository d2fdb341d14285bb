/*
 * Volley error callback for the cover list request: it logs the failure, puts the error drawable
 * in the loading image and relabels the download button as refresh.
 */
package com.baidu.smartcalendar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.LogUtil;

class CoverStoryErrorListener implements Response.ErrorListener {

    final CoverStoryActivity coverStoryActivity;

    CoverStoryErrorListener(CoverStoryActivity coverStoryActivity) {
        this.coverStoryActivity = coverStoryActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logInfo("CoverStoryActivity", "load covers error");
        this.coverStoryActivity.loadingImage
                .setImageResource(R.drawable.cover_error);

        this.coverStoryActivity.downloadButton
                .setText(R.string.refresh);

        // Re-enables the button that CoverStoryItemClickListener disables while loading, so the
        // user can retry.
        this.coverStoryActivity.downloadButton.setEnabled(true);
    }
}
