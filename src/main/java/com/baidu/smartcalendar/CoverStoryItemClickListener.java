/*
 * Click handler for the cover download button, which either opens the current cover's link in
 * SimpleBrowserActivity or retries loading the cover list.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;

class CoverStoryItemClickListener implements View.OnClickListener {

    final CoverStoryActivity coverStoryActivity;

    CoverStoryItemClickListener(CoverStoryActivity coverStoryActivity) {
        this.coverStoryActivity = coverStoryActivity;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the selected cover's cache URL, which CoverStoryPageChangeListener sets
        // when a page is selected.
        String url = (String) view.getTag();
        if (!TextUtils.isEmpty(url)) {
            AnalyticsEvents.logEvent040204(this.coverStoryActivity);
            Intent intent = new Intent(this.coverStoryActivity,
                    SimpleBrowserActivity.class);
            intent.putExtra("url",
                    url);
            this.coverStoryActivity.startActivity(intent);
            this.coverStoryActivity.overridePendingTransition(
                    R.anim.slide_in_right, R.anim.stay_out);
        } else {
            // An empty tag triggers a retry only when no covers are loaded; if covers exist but
            // the tag is empty, the click does nothing.
            if (this.coverStoryActivity.covers == null
                    || this.coverStoryActivity.covers.size() == 0) {

                this.coverStoryActivity.requestCoverList();

                this.coverStoryActivity.downloadButton
                        .setText(R.string.loading);
                // Stays disabled until the response or error listener re-enables it, which blocks
                // duplicate requests from repeated taps.
                this.coverStoryActivity.downloadButton.setEnabled(false);
            }
        }
    }
}
