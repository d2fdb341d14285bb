package com.baidu.smartcalendar.widget;

/**
 * A time-changed listener whose callback does nothing.
 */
final class NoOpTimeChangedListener implements
			OnTimeChangedListener2 {
		/**
		 * {@inheritDoc}
		 */
                @Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			// no op
		}
	}
