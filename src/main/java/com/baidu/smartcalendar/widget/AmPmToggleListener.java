/*
 * Value-change callback for a TimePicker spinner: it refreshes input state, flips isAm when a
 * 12-hour view steps between 11 and 12 in either direction, and then notifies time listeners on
 * every change.
 */
package com.baidu.smartcalendar.widget;

class AmPmToggleListener implements
			OnPickerValueRangeListener {

		final TimePicker timePicker;
		
		AmPmToggleListener(TimePicker timePicker) {
			this.timePicker = timePicker;
		}

		/**
		 * {@inheritDoc}
		 */
                @Override
		public void onRangeValueChanged(NumberPicker picker, int oldVal, int newVal) {
			timePicker.updateInputState();

			// crossing between 11 and 12 switches AM/PM in 12-hour mode
			if (!timePicker.is24HourView()
					&& (oldVal == 11 && newVal == 12 || oldVal == 12 && newVal == 11)) {
				timePicker.isAm = !timePicker.isAm;
				timePicker.updateAmPmControl();
			}

			timePicker.notifyTimeChanged();
		}
	}
