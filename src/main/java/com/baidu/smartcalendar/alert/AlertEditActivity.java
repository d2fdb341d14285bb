/*
 * Hosts the alarm editor. onCreate copies the caller's extras into the arguments of a new
 * AlertEditFragment: the event, a target date that defaults to now, the need_time flag and the
 * related id. It then attaches an EditResultListener callback and places the fragment in the
 * container. Back presses are passed to the editor's cancel path instead of the default behaviour.
 */
package com.baidu.smartcalendar.alert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

/**
 * 闹钟编辑管理器，用以管理本地闹钟与Exchange闹钟
 */
public class AlertEditActivity extends FragmentActivity {
	// 内容编辑区
	private AlertEditFragment editFragment;
	/** 是否从appwidget打开 **/
	boolean fromAppWidget = false;

	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes the activity directly; with no attached
		// editor it does nothing.
		if (editFragment != null && editFragment.isAdded()) {
			editFragment.triggerCancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_edit_activity_layout);
		
		Intent intent = getIntent();
		SCEvent event = null;
		boolean needTime = false;
		long date = 0;
		long RelatedID = 0;
		if (intent != null) {
			event = intent.getParcelableExtra("event");
			date = intent.getLongExtra("calendar_date",
					System.currentTimeMillis());
			needTime = intent.getBooleanExtra("need_time", false);
			RelatedID = intent.getLongExtra("RelatedID", 0);
			fromAppWidget = intent.getBooleanExtra("addalarm_from_appwidget",
					false);
		}
		
		// Only launches flagged as coming from the app widget are logged to analytics.
		if (fromAppWidget) {
			AnalyticsEvents.logEvent080102(this);
		}

		editFragment = new AlertEditFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("event", event);
		arguments.putBoolean("need_time", needTime);
		arguments.putLong("calendar_date", date);
		arguments.putLong("RelatedID", RelatedID);
		editFragment.setArguments(arguments);
		editFragment.setCallback(new EditResultListener(this));
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.stay_in, 0, R.anim.stay_in, 0);
		ft.replace(R.id.activity_alert_edit_fragment, editFragment,
				"AlertEditFragment");
		ft.commit();
	}

}
