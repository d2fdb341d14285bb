/*
 * Applies a start time from a picker to the Exchange edit fragment, updating startTime and its
 * date and time views, and for allDay 1 also the end.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnTimeChangedListener;

import java.util.Calendar;

class ExchangeStartDatePickListener implements OnTimeChangedListener {
	final ExchangeAlertEditFragment fragment;

	ExchangeStartDatePickListener(ExchangeAlertEditFragment frag) {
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
		// The end is set to startTime plus 86400000 ms, 24 hours; a start at 20:00 gives an end at
		// 20:00 the following day.
		if (fragment.allDay == 1) {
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
