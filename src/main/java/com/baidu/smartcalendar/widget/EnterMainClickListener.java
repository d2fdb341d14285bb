/*
 * Runs when the user enters from the intro slide. It stores the installed version code under
 * "educated_version", marks the protocol as confirmed, then starts MainActivity and finishes the
 * current activity so Back does not return to it.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.baidu.smartcalendar.MainActivity;
import com.baidu.smartcalendar.utils.AppPreferences;

class EnterMainClickListener implements View.OnClickListener {
	final SlideFragment fragment;
	
	EnterMainClickListener(SlideFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		try {
			PackageInfo info = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0);
			AppPreferences.getInstance(fragment.getActivity()).putInt("educated_version", info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		AppPreferences.getInstance(fragment.getActivity()).setConfirmProtocol(true);
		Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().finish();
	}
}
