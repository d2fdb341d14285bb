/*
 * Time-change listener that does nothing with any hour and minute it receives.
 */
package com.baidu.smartcalendar.widget;

final class NoOpTimeChangedListener implements
			OnPickerTimeChangedListener {
		/**
		 * {@inheritDoc}
		 */
                @Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			// no op
		}
	}
