/*
 * Stores a picked start time in the Exchange edit fragment and shows it as a weekday date plus
 * clock time; for an all-day event the end is moved along with it.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnTimeChangedListener;

import java.util.Calendar;

class ExchangeStartDateListener implements OnTimeChangedListener {
	final ExchangeAlertEditFragment fragment;

	ExchangeStartDateListener(ExchangeAlertEditFragment frag) {
		fragment = frag;
	}

	@Override
	public void onTimeChanged(long time) {
		Calendar c = Calendar.getInstance();
		fragment.startTime = time;
		c.setTimeInMillis(time);
		fragment.startDateView
				.setText(CalendarUtils.formatDateWithWeekday(c,
						fragment.getActivity()));
		fragment.startTimeView.setText(CalendarUtils.formatTime(c));
		// all-day events end exactly one day after they start
		if (fragment.allDay == 1) {
			// 86400000 ms is 24 hours, so a start at 07:15 puts the end at 07:15 the next day.
			fragment.endTime = fragment.startTime
					+ 86400000L;
			c.setTimeInMillis(fragment.endTime);
			fragment.endDateView
					.setText(CalendarUtils.formatDateWithWeekday(c,
							fragment.getActivity()));
			fragment.endTimeView.setText(CalendarUtils.formatTime(c));
		}
	}

}
