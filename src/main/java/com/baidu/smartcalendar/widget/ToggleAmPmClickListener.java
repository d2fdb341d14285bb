/*
 * On a click, it focuses the clicked view, flips TimePicker's isAm flag and redraws the AM/PM
 * control. It does not call notifyTimeChanged.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class ToggleAmPmClickListener implements View.OnClickListener {

        private final TimePicker timePicker;
        
        ToggleAmPmClickListener(TimePicker timePicker) {
            this.timePicker = timePicker;
        }

		/**
		 * {@inheritDoc}
		 */
                @Override
		public void onClick(View v) {
			v.requestFocus();
			timePicker.isAm = !timePicker.isAm;
			timePicker.updateAmPmControl();
		}
	}
