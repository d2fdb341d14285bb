/*
 * On click, starts the fragment's slide controller first and then hides the story.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class CoverStoryClickListener implements View.OnClickListener {
    final CoverStoryFragment fragment;

    CoverStoryClickListener(CoverStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.slideController.startSlide();
        fragment.hideStory();
    }
}
