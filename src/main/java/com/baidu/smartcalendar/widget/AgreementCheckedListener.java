/*
 * On every change, enables or disables the fragment's enter button to match whether the agreement
 * box is checked.
 */
package com.baidu.smartcalendar.widget;

import android.widget.CompoundButton;

class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SlideFragment fragment;
	
	AgreementCheckedListener(SlideFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.enterMainButton.setEnabled(isChecked);
	}
}
