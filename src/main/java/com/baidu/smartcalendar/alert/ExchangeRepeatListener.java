/*
 * Stores the picked repeat key in the fragment's repeatType, then calls updateRepeatText, which
 * must come second so the label reflects the new key.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.widget.OnValueSelectedListener;

class ExchangeRepeatListener implements OnValueSelectedListener {
	final ExchangeAlertEditFragment fragment;

	ExchangeRepeatListener(ExchangeAlertEditFragment frag) {
		fragment = frag;
	}

	@Override
	public void onValueSelected(int key) {
		fragment.repeatType = key;
		fragment.updateRepeatText();
	}
}
