/*
 * Applies an end time from a picker to the Exchange edit fragment: it stores endTime and shows its
 * weekday date and clock time, moving the start too for all-day events.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnTimeChangedListener;

import java.util.Calendar;

class ExchangeEndDateListener implements OnTimeChangedListener {
	final ExchangeAlertEditFragment fragment;

	ExchangeEndDateListener(ExchangeAlertEditFragment frag) {
		fragment = frag;
	}

	@Override
	public void onTimeChanged(long time) {
		Calendar c = Calendar.getInstance();
		fragment.endTime = time;
		c.setTimeInMillis(time);
		fragment.endDateView
				.setText(CalendarUtils.formatDateWithWeekday(c,
						fragment.getActivity()));
		fragment.endTimeView.setText(CalendarUtils.formatTime(c));

		// all-day events start exactly one day before they end
		if (fragment.allDay == 1) {
			// 86400000 ms is 24 × 60 × 60 × 1000, so an end at 09:00 puts the start at 09:00 the
			// previous day.
			fragment.startTime = fragment.endTime
					- 86400000L;
			c.setTimeInMillis(fragment.startTime);
			fragment.startDateView
					.setText(CalendarUtils.formatDateWithWeekday(c,
							fragment.getActivity()));
			fragment.startTimeView.setText(CalendarUtils.formatTime(c));

		}
	}

}
