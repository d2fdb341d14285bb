/*
 * Takes the hour and minute set in the custom advance dialog, turns them into minutes with
 * CalendarUtils and writes the resulting reminder label into the fragment's advanceView.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnValuesChangedListener;

class ExchangeCustomTimeListener implements OnValuesChangedListener {
	final ExchangeAdvanceSelectListener outer;
	ExchangeCustomTimeListener(
			ExchangeAdvanceSelectListener list) {
		outer = list;
	}

	@Override
	public void onValuesChanged(int hour, int minute) {
		long time = CalendarUtils.toMinutes(hour, minute);
		outer.fragment.advanceView.setText(CalendarUtils
				.minutesToReminderLabel(time));
	}
}
