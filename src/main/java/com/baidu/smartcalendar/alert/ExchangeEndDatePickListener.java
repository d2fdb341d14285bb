/*
 * Stores a picked end time in the Exchange edit fragment and shows it as a weekday date plus clock
 * time; for an all-day event the start follows it.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnTimeChangedListener;

import java.util.Calendar;

class ExchangeEndDatePickListener implements OnTimeChangedListener {
	final ExchangeAlertEditFragment fragment;

	ExchangeEndDatePickListener(ExchangeAlertEditFragment frag) {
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
		// allDay 1 keeps a fixed span: the start becomes endTime minus 86400000 ms (24 hours),
		// e.g. an end at 18:30 gives a start at 18:30 one day earlier.
		if (fragment.allDay == 1) {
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
