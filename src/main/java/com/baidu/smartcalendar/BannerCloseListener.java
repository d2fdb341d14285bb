/*
 * Dismisses the drag-up guide shown by BannerCallback, reaching HomePageFragment through that
 * callback.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.utils.AppPreferences;

class BannerCloseListener implements View.OnClickListener {
    final BannerCallback callback;

    BannerCloseListener(BannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Once this flag is cleared, BannerCallback.onModeChanged takes its hide branch instead of
        // replaying the guide.
        AppPreferences.getInstance(callback.fragment.getActivity()).setGuideDragUpCalendar(false);
        callback.fragment.guideContainer.setVisibility(View.GONE);
        // The icon may be null and is then skipped.
        if (callback.fragment.guideDragUpIcon != null){
            callback.fragment.guideDragUpIcon.clearAnimation();
        }
    }
}
