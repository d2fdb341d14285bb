/*
 * Opens a DateTimePickerDialog seeded with the calendar's selected date. When there is no calendar
 * or no selection, it falls back to the current time. The picked time is routed to
 * HomePageDateSelectListener.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.DateTimePickerDialog;

class HomePageDatePickClickListener implements View.OnClickListener {

    final HomePageFragment homePageFragment;

    HomePageDatePickClickListener(HomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void onClick(View v) {

        long timeMills = System.currentTimeMillis();
        if (this.homePageFragment.calendarContent != null
                && this.homePageFragment.calendarContent.getSelectedDate() != null) {
            timeMills = this.homePageFragment.calendarContent.getSelectedDate()
                    .getTimeInMillis();
        }
        
        DateTimePickerDialog mDateTimePicker = DateTimePickerDialog.newInstance(
                timeMills,
                1,
                true);
        // The new listener receives this click listener and reaches the fragment through it when a
        // time is picked.
        mDateTimePicker.setListener(new HomePageDateSelectListener(
                HomePageDatePickClickListener.this));

        mDateTimePicker.show(this.homePageFragment.getFragmentManager()
                , "");
    }
}
