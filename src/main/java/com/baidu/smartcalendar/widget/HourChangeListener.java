/*
 * Minute-spinner callback for TimePicker. When the minutes wrap past the end or the start of their
 * range, it moves the hour one step forward or back. In a 12-hour view it flips AM/PM at the 11/12
 * boundary, and it then notifies listeners.
 */
package com.baidu.smartcalendar.widget;

class HourChangeListener implements
			OnPickerValueRangeListener {

		final TimePicker timePicker;
		
		HourChangeListener(TimePicker timePicker) {
			this.timePicker = timePicker;
		}

		/**
		 * {@inheritDoc}
		 */
                @Override
		public void onRangeValueChanged(NumberPicker picker, int oldVal, int newVal) {
			timePicker.updateInputState();

			int minValue = timePicker.minuteSpinner.getMinValue();
			int maxValue = timePicker.minuteSpinner.getMaxValue();

			// Example with range 0..59: going from 59 to 0 at hour 11 gives 12 and flips isAm;
			// going from 0 to 59 at hour 12 gives 11 and flips it back.
			if (oldVal == maxValue && newVal == minValue) {
				int newHour = timePicker.hourSpinner.getValue() + 1;
				if (!timePicker.is24HourView() && newHour == 12) {
					timePicker.isAm = !timePicker.isAm;
					timePicker.updateAmPmControl();
				}
				timePicker.hourSpinner.setValue(newHour);
			} else if (oldVal == minValue && newVal == maxValue) {
				int newHour = timePicker.hourSpinner.getValue() - 1;
				if (!timePicker.is24HourView() && newHour == 11) {
					timePicker.isAm = !timePicker.isAm;
					timePicker.updateAmPmControl();
				}
				timePicker.hourSpinner.setValue(newHour);
			}

			timePicker.notifyTimeChanged();
		}
	}
