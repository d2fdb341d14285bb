/*
 * Volley success callback for the cover list. It replaces the activity's covers with the parsed
 * response. If covers came back, it reveals the pager on the last page; otherwise it shows the
 * error state. In both cases it re-enables the download button.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.android.volley.Response;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

import org.json.JSONObject;

class CoverStoryResponseListener implements Response.Listener<JSONObject> {

    final CoverStoryActivity coverStoryActivity;

    CoverStoryResponseListener(CoverStoryActivity coverStoryActivity) {
        this.coverStoryActivity = coverStoryActivity;
    }

    @Override
    public void onResponse(JSONObject jb) {
        LogUtil.logInfo("CoverStoryActivity", "" + jb);
        // Overwrites any earlier list; a null or empty result falls through to the error branch
        // below.
        this.coverStoryActivity.covers = NetProtocol.parseCoverConfig(
                jb, this.coverStoryActivity, false);
        if (this.coverStoryActivity.covers != null
                && this.coverStoryActivity.covers.size() > 0) {

            this.coverStoryActivity.loadingImage.setVisibility(View.GONE);
            this.coverStoryActivity.adapter.notifyDataSetChanged();
            // Jumps to the last cover without animation, for example to index 2 when three covers
            // arrive.
            this.coverStoryActivity.pager.setCurrentItem(
                    this.coverStoryActivity.covers.size() - 1,
                    false);
            // A single cover is already the current page, so no page change fills the button.
            new CoverStoryPageChangeListener(this.coverStoryActivity).onPageSelected(
                    this.coverStoryActivity.pager.getCurrentItem());
            this.coverStoryActivity.pager.setVisibility(View.VISIBLE);
        } else {
            this.coverStoryActivity.loadingImage
                    .setImageResource(R.drawable.cover_error);

            this.coverStoryActivity.downloadButton
                    .setText(R.string.refresh);
        }
        // Runs on both branches, undoing the disable that CoverStoryItemClickListener applies
        // during a retry.
        this.coverStoryActivity.downloadButton.setEnabled(true);
    }
}
