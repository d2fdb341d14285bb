/*
 * On click, opens the agreement screen sliding in from the right, without finishing the current
 * activity.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.AgreementActivity;
import com.baidu.smartcalendar.R;

class ReadAgreementClickListener implements View.OnClickListener {
	final SlideFragment fragment;
	
	ReadAgreementClickListener(SlideFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// 显示用户协议页面
		Intent intent = new Intent(fragment.getActivity(), AgreementActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
	}
}
