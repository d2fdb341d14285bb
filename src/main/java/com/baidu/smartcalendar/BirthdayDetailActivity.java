/*
 * Shows one birthday or anniversary passed in the intent as a parcelable "event": its name, date,
 * time of day and advance notice. A "backtype" extra above zero makes the back paths send a
 * broadcast. The edit icon opens BirthdayEditActivity with the same event. onResume may re-read
 * the event from CalendarDatabase by its pid before binding again.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.widget.CustomDialog;

public class BirthdayDetailActivity extends FragmentActivity implements View.OnClickListener {

	private final String tag = "BirthdayDetailActivity";
	private TextView nameView;
	private TextView dateView;
	private TextView timeView;
	private TextView advanceView;
	private Button deleteButton;
	SCEvent event;
	/**
	 * Read from the "backtype" extra; zero, the default, means no broadcast when leaving.
	 */
	private int backType = 0;

	private void initViews() {
		nameView = (TextView) findViewById(R.id.tv_birthday_detail_name);
		dateView = (TextView) findViewById(R.id.tv_birthday_detail_date);
		timeView = (TextView) findViewById(R.id.tv_birthday_detail_time);
		advanceView = (TextView) findViewById(R.id.tv_birthday_detail_advance);
		deleteButton = (Button) findViewById(R.id.btn_anniversary_edit_delete);

		findViewById(R.id.btn_anniversary_detail_back).setOnClickListener(this);
		findViewById(R.id.img_anniversary_detail_change)
				.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.tv_anniversary_detail_title);
		titleView.setText(R.string.anniversary_detail);
		deleteButton.setOnClickListener(this);
		deleteButton.setVisibility(View.GONE);
	}

	/**
	 * With no event, the error text is shown and the content and edit icon are hidden; otherwise
	 * every field is filled from the event.
	 */
	private void bindData() {
		if (event == null) {
			findViewById(R.id.tv_birthday_detail_err).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_birthday_detail_content).setVisibility(View.GONE);
			findViewById(R.id.img_anniversary_detail_change).setVisibility(View.GONE);
		} else {
			dateView.setText(CalendarUtils.formatEventDate(event));
			long timeOfDay = event.getNormalAlertTime();
			timeView.setText(CalendarUtils.formatTimeOfDay(timeOfDay));
			long advanceTime = event.getBirthdayAdvanceTime();
			// A zero advance hides both the value and its title.
			if (advanceTime == 0) {
				advanceView.setVisibility(View.GONE);
				findViewById(R.id.tv_anniversary_detail_title_advance)
						.setVisibility(View.GONE);
			} else {
				// For example, 172800000 ms shows 2 days; integer division drops any part of a
				// day.
				advanceView.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_anniversary_detail_title_advance)
						.setVisibility(View.VISIBLE);
				// 提前的毫秒数换算成天数
				advanceView.setText(advanceTime / 86400000L + "天");
			}
			// A calendarType of 1 appends the birthday suffix and shows the birthday icon; other
			// types clear the icon so a rebind leaves no stale one.
			if (event.getCalendarType() == 1) {
				nameView.setText(event.getName() + "的生日");
				nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.anniversary_is_birthday, 0);
			} else {
				nameView.setText(event.getName());
				nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Sends the startfromdetail broadcast only when backType is positive; callers still call
	 * finish themselves.
	 */
	private void finishWithBroadcast() {
		if (backType > 0) {
			Intent intent = new Intent("com.baidu.smartcalendar.receiver.startfromdetail");
			sendBroadcast(intent);
			overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
		} 
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithBroadcast();

		finish();
		overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_anniversary_detail_back:
			finishWithBroadcast();
			finish();
			overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
			break;
		case R.id.img_anniversary_detail_change:
			Intent intent = new Intent(this, BirthdayEditActivity.class);
			intent.putExtra("event", event);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);

			break;
		case R.id.btn_anniversary_edit_delete:
			final CustomDialog dialog = new CustomDialog(BirthdayDetailActivity.this);
			dialog.setContentText(getString(R.string.anniversary_delete_confirm2));
			dialog.setRightButton(getString(R.string.alert_detail_delete_ok), new DeleteBirthdayListener(this,dialog));
			dialog.setLeftButton(getString(R.string.alert_detail_delete_cancel), new DismissBirthdayDialogListener(this,dialog));
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_detail_activity_layout);
		Intent pIntent = getIntent();
		if (pIntent != null) {
			// Either extra may be absent: event then stays null and bindData shows the error view,
			// and backType stays 0.
			event = pIntent.getParcelableExtra("event");
			backType = pIntent.getIntExtra("backtype", 0);
			LogUtil.logInfo(tag, String.valueOf(event));
		}
		if (event != null) {
			// The event's pid goes to markIdExcluded before the views are bound.
			CalendarDatabase.getInstance(this).markIdExcluded(event.getPid());
		}

		initViews();
		bindData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only an event whose reminder is inactive is re-read by pid; an active one keeps the copy
		// from the intent.
		if (event != null && !event.isReminderActive()) {
			event = CalendarDatabase.getInstance(this)
					.getBirthday(event.getPid());
		}

		// Runs again after the bind in onCreate, so returning from the editor redraws the fields.
		bindData();

	}
}
