/*
 * Shows one alarm passed in through the "event" intent extra, and lets the user go back or open
 * the editor. onCreate reads the extras and then binds the views. onResume reloads the event from
 * the database by pid unless its reminder is active, then fills the screen, so the text is
 * refreshed each time the activity returns to the foreground. A null event, whether missing from
 * the intent or lost on reload, switches the screen to the error layout. Leaving through the
 * hardware back key or the back button sends a broadcast when the caller passed a positive
 * "backtype".
 */
package com.baidu.smartcalendar.alert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.CustomDialog;

import java.util.Calendar;

/**
 * 闹钟详情，展示闹钟信息，并进行编辑跳转
 */
public class AlertDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	CalendarDatabase dbHelper;
	private RelativeLayout contentLayout, errorLayout, accountLayout;
	private ImageView changeIcon;
	private TextView contentText, dateText, timeText, advanceText, repeatText;
	private Button backButton;
	SCEvent event;
	/**
	 * Copied from the "backtype" extra; any value above zero makes leaving this screen send the
	 * startfromdetail broadcast.
	 */
	private int backType = 0;
	/**
	 * Repeat code of the event read from the intent in loadEvent; updateRepeatText turns it into a
	 * label.
	 */
	private int frequency = 0;
	
	private void initViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.rl_alert_detail_content);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_alert_detail_error);
		backButton = (Button) findViewById(R.id.btn_alert_detail_back);
		backButton.setOnClickListener(this);
		changeIcon = (ImageView) findViewById(R.id.tv_alert_detail_change);
		changeIcon.setOnClickListener(this);
		contentText = (TextView) findViewById(R.id.tv_alert_detail_content);
		dateText = (TextView) findViewById(R.id.tv_alert_detail_date);
		timeText = (TextView) findViewById(R.id.tv_alert_detail_time);
		accountLayout = (RelativeLayout) findViewById(R.id.rl_detail_account_layout);
		// The account row is shown but disabled; it only displays the default calendar name set in
		// updateContent.
		accountLayout.setEnabled(false);
		advanceText = (TextView) findViewById(R.id.tv_alert_detail_advance);
		repeatText = (TextView) findViewById(R.id.tv_alert_detail_repeat);
	}

	private void loadEvent(Intent intent) {
		if (intent != null) {
			event = intent.getParcelableExtra("event");
			backType = intent.getIntExtra("backtype", 0);
			// The intent may carry no event; frequency then stays 0, which updateRepeatText shows
			// as no repeat.
			if (event != null) {
				frequency = event.getRepeatCount();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		sendBackBroadcast();
		finish();
		overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_alert_detail_back:
			sendBackBroadcast();
			finish();
			overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
			break;
		case R.id.tv_alert_detail_change:
			// Opens the editor with the same event and finishes this screen, so it is not left
			// beneath the editor in the back stack.
			Intent intent = new Intent(AlertDetailActivity.this,
					AlertEditActivity.class);
			intent.putExtra("event", event);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
			finish();
			break;
		case R.id.ll_alert_edit_delete:
			// Events whose reminder is not active get a plain delete confirmation. Active ones get
			// a dialog built with the extra argument 3 and the period-event prompt, and the
			// dialog's confirm button gets an options listener instead of a direct confirm.
			if (!event.isReminderActive()) {
				CustomDialog dialog1 = new CustomDialog(this);
				dialog1.setContentText(getString(R.string.alert_detail_delete_confirm));
				dialog1.setRightButton(getString(R.string.alert_detail_delete_ok),new DeleteConfirmListener(this, dialog1));
				dialog1.setLeftButton(	getString(R.string.alert_detail_delete_cancel),new CancelClickListener(this, dialog1));
				dialog1.show();
			} else {
				CustomDialog dialog = new CustomDialog(this, 3);
				dialog.setContentText(getString(R.string.delete_period_event));
				dialog.setRightButton(getString(R.string.alert_detail_delete_ok),new DeleteOptionsListener(this, dialog));
				dialog.setLeftButton(getString(R.string.alert_detail_delete_cancel),new DismissClickListener(this, dialog));
				dialog.show();
			}
			break;
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_detail_layout);
		dbHelper = CalendarDatabase.getInstance(this);
		loadEvent(getIntent());
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only events whose reminder is not active are re-read by pid. If the query returns null,
		// event becomes null and updateContent shows the error layout.
		if (event != null && !event.isReminderActive()) {
			event = dbHelper.queryUserSCEvent(event.getPid());
		}
		updateContent();
	}

	private void updateContent() {

		// A null event hides the content, account, edit icon, advance and repeat rows and shows
		// only the error layout, so the edit action cannot be reached.
		if (event == null) {
			contentLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			changeIcon.setVisibility(View.GONE);
			advanceText.setVisibility(View.GONE);
			repeatText.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			TextView accountText = (TextView) findViewById(R.id.tv_alert_account);
			accountText
					.setText(getString(R.string.alert_edit_default_calender_name));
			changeIcon.setVisibility(View.VISIBLE);
			contentText.setText(event.getTitle());
			// One Calendar set from the happen time in milliseconds feeds both the date and time
			// labels; the trigger time is separately turned into a reminder label.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(event.getHappenTime());
			dateText.setText(CalendarUtils.formatDate(calendar));
			timeText.setText(CalendarUtils.formatTime(calendar));
			advanceText.setText(CalendarUtils.minutesToReminderLabel(event
					.getTriggerTime()));
			// 根据重复类型刷新UI
			updateRepeatText();
		}
	}

	private void sendBackBroadcast() {
		// A backType of 0, the default when the extra is absent, sends nothing.
		if (backType > 0) {
			Intent intent = new Intent("com.baidu.smartcalendar.receiver.startfromdetail");
			sendBroadcast(intent);
			overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
		}
	}

	private void updateRepeatText() {
		// Codes map as 0 none, 1 daily, 2 weekdays, 3 weekly, 5 monthly and 6 yearly. Any other
		// value, such as 4, leaves the repeat text as it was.
		switch (frequency) {
		case 0:
			repeatText.setText(getResources().getString(
					R.string.alert_frequency_none));
			break;
		case 1:
			repeatText.setText(getResources().getString(
					R.string.alert_frequency_daily));
			break;
		case 5:
			repeatText.setText(getResources().getString(
					R.string.alert_frequency_monthly));
			break;
		case 2:
			repeatText.setText(getResources().getString(
					R.string.alert_frequency_weekday));
			break;
		case 3:
			repeatText.setText(getResources().getString(
					R.string.alert_frequency_weekly));
			break;
		case 6:
			repeatText.setText(getResources().getString(
					R.string.alert_frequency_yearly));
			break;
		}
	}

}
