/*
 * Calendar listener for HomePageFragment that reports the mode from the fragment's event store.
 * When the calendar mode changes, it plays the drag-up guide if the preference still asks for it.
 * Tapping the guide hands off to BannerCloseListener, which clears that preference so the guide is
 * not replayed.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.cal.CalendarListener;

class BannerCallback implements CalendarListener {
    final HomePageFragment fragment;

    BannerCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSettled() {
    }

    @Override
    public int getMode() {
        // Falls back to mode 0 while the fragment's event store is null.
        return fragment.eventStore != null ? fragment.eventStore.getId() : 0;
    }

    @Override
    public void onModeChanged() {
        // 需要引导时，显示上拉引导动画
        if (AppPreferences.getInstance(fragment.getActivity()).isGuideDragUpCalendar()) {
            fragment.guideContainer.setVisibility(View.VISIBLE);
            fragment.guideDragDownIcon.setVisibility(View.GONE);
            fragment.guideDragUpIcon.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragment.guideDragUpIcon
                    .getLayoutParams();
            // Aligns the guide icon with the top edge of the calendar content.
            lp.topMargin = fragment.calendarContent.getTop();
            // Moves the icon up by half its own height over one second; a repeat count of 1 plays
            // the motion twice in all.
            Animation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -0.5f);
            ani.setDuration(1000);
            ani.setRepeatCount(1);
            fragment.guideDragUpIcon.startAnimation(ani);
            fragment.guideContainer.setOnClickListener(new BannerCloseListener(this));
        } else {
            // Runs whenever the guide flag is off, so a guide left visible from an earlier mode
            // change is dismissed.
            fragment.guideContainer.setVisibility(View.GONE);
        }
    }

}
