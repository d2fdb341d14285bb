/*
 * Keeps the download button in step with the cover pager. On each page selection it shows the
 * cover's local path as the button text, or an empty string when the path is null, and stores the
 * cover's cache URL in the button's tag for CoverStoryItemClickListener.
 */
package com.baidu.smartcalendar;

import android.support.v4.view.ViewPager;

import com.baidu.smartcalendar.db.BackgroundDescription;

class CoverStoryPageChangeListener implements ViewPager.OnPageChangeListener {

    final CoverStoryActivity coverStoryActivity;

    CoverStoryPageChangeListener(CoverStoryActivity coverStoryActivity) {
        this.coverStoryActivity = coverStoryActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing to do
    }

    @Override
    public void onPageSelected(int position) {
        // Ignores a null list and positions past its end, so a selection made before the covers
        // arrive changes nothing.
        if (this.coverStoryActivity.covers != null
                && this.coverStoryActivity.covers.size() > position) {
            BackgroundDescription bd = (BackgroundDescription) this.coverStoryActivity.covers
                    .get(position);
            String path = bd.getLocalPath();

            this.coverStoryActivity.downloadButton
                    .setText(path == null ? "" : path);
            this.coverStoryActivity.downloadButton.setTag(bd.getCacheUrl());
        }
    }
}
