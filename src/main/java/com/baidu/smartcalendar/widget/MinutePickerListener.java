/*
 * On any value change of the attached picker, it refreshes input state, focuses that picker, flips
 * TimePicker's isAm flag and redraws the AM/PM control. It does not call notifyTimeChanged.
 */
package com.baidu.smartcalendar.widget;

class MinutePickerListener implements
			OnPickerValueRangeListener {

	        private final TimePicker timePicker;
		
		MinutePickerListener(TimePicker timePicker) {
			this.timePicker = timePicker;
		}
		/**
		 * {@inheritDoc}
		 */
                @Override
		public void onRangeValueChanged(NumberPicker picker, int oldVal, int newVal) {
			timePicker.updateInputState();
			picker.requestFocus();
			timePicker.isAm = !timePicker.isAm;
			timePicker.updateAmPmControl();
		}
	}
