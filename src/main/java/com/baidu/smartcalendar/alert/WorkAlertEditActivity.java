/*
 * Screen that creates or edits a workday alarm made of a title, an hour and minute from a
 * TimePicker, a repeat pattern and a ringtone. onCreate reads an optional SCEvent extra, fills the
 * fields and snapshots the loaded values. The dialogs opened from onClick pass their results to
 * listeners built with this activity. Saving applies the picker to startTime first, writes a new
 * SCEvent through CalendarDatabase and finishes only on success. Back and cancel both ask for
 * confirmation whenever hasUnsavedChanges is true.
 */
package com.baidu.smartcalendar.alert;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.EventFilter;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.widget.AlarmFrequencyDialog;
import com.baidu.smartcalendar.widget.AlarmMediaDialog;
import com.baidu.smartcalendar.widget.CustomDialog;
import com.baidu.smartcalendar.widget.TimePicker;

import java.util.Calendar;

public class WorkAlertEditActivity extends FragmentActivity implements
		View.OnClickListener {
	private SCEvent event = null;
	private EditText contentEdit;
	private TimePicker timePicker;
	TextView repeatText;
	TextView alarmText;
	private long startTime;
	private Button saveButton;
	private Button cancelButton;
	/**
	 * Stored in the event's lock flag and, with weekDays, turned into the repeat label by
	 * CalendarUtils.getFrequencyText.
	 */
	int repeatType = 0;
	/**
	 * Seven weekday flags; a new alert starts with the first five set, and an edited event
	 * overwrites them from index 0.
	 */
	int[] weekDays = { 1, 1, 1, 1, 1, 0, 0 };
	String ringtoneId = "";
	String ringtoneTitle = "";
	/**
	 * -1 marks the default ringtone and needs no media lookup, 0 looks in internal audio, other
	 * local values in external audio, and 2 skips the local check and routes saving through the
	 * online-resource dialogs.
	 */
	int ringtoneType = -1;
	/**
	 * Current ringtone choice handed to AlarmMediaDialog; sortField, keyword and groupId carry the
	 * id, title and type.
	 */
	EventFilter ringtoneResource = null;
	/**
	 * editing and the original fields snapshot the loaded event so hasUnsavedChanges can compare
	 * against them.
	 */
	private boolean editing = false;
	private String originalTitle = "";
	private long originalTime = 0;
	private int originalRepeat = 0;
	private String originalRingtone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.work_alert_edit_layout);
		// Three starts: an event extra means editing, an intent without one means a new alert with
		// the type-2 default, and no intent means a new alert with type -1.
		if (getIntent() != null) {
			event = (SCEvent) getIntent().getParcelableExtra("event");
			if (event != null) {
				editing = true;
				repeatType = event.getLockFlag();
				// Copies as many flags as the event has, which must not exceed the seven slots of
				// weekDays.
				for (int i = 0; i < event.repeatWeekdays.length; i++) {
					weekDays[i] = event.repeatWeekdays[i];
				}
				ringtoneId = event.getMediaPath();
				ringtoneTitle = event.getMediaName();
				ringtoneType = event.getMediaType();
				ringtoneResource = new EventFilter();
				ringtoneResource.sortField = ringtoneId;
				ringtoneResource.keyword = ringtoneTitle;
				ringtoneResource.groupId = ringtoneType;

				originalTitle = event.getTitle();
				originalTime = event.getBeginTime();
				originalRepeat = event.getLockFlag();
				originalRingtone = event.getMediaName();
			} else {
				ringtoneResource = new EventFilter();
				ringtoneResource.groupId = 2;
				ringtoneResource.sortField = "online_joke";
				ringtoneResource.keyword = getString(R.string.res_joke);
				ringtoneId = ringtoneResource.sortField;
				ringtoneTitle = ringtoneResource.keyword;
				ringtoneType = ringtoneResource.groupId;
			}
		} else {
			ringtoneResource = new EventFilter();
			ringtoneResource.groupId = -1;
			ringtoneResource.sortField = "online_joke";
			ringtoneResource.keyword = getString(R.string.res_joke);
			ringtoneId = ringtoneResource.sortField;
			ringtoneTitle = ringtoneResource.keyword;
			ringtoneType = ringtoneResource.groupId;
		}
		contentEdit = (EditText) this
				.findViewById(R.id.et_work_alert_edit_content);
		repeatText = (TextView) this
				.findViewById(R.id.tv_work_alert_edit_repeat);
		alarmText = (TextView) this.findViewById(R.id.tv_work_alert_edit_alarm);
		timePicker = (TimePicker) this
				.findViewById(R.id.time_picker_work_alert);
		timePicker.setIs24HourView(true);
		// Type -1 shows the fixed default label in place of a title.
		if (-1 == ringtoneType) {
			alarmText.setText("默认");
		} else {
			alarmText.setText(ringtoneTitle);
		}

		// 闹铃有效性校验，如果从数据库中获取不到了则置为系统默认
		if (ringtoneType != 2 && !hasLocalRingtone()) {
			ringtoneType = -1;
			ringtoneId = "";
			ringtoneTitle = "默认";
			alarmText.setText(ringtoneTitle);
			// event is non-null here: a new alert has type 2 or -1, and -1 always passes
			// hasLocalRingtone, so only an edited event reaches clearMedia.
			CalendarDatabase.getInstance(WorkAlertEditActivity.this)
					.clearMedia((int) event.getPid());
		}

		findViewById(R.id.ll_work_alert_edit_repeat).setOnClickListener(this);
		findViewById(R.id.ll_work_alert_edit_alarm).setOnClickListener(this);
		// A new alert defaults to 08:00 today; seconds and milliseconds still come from the
		// current time until saveEvent clears them, e.g. opened at 14:37:22.500 it holds
		// 08:00:22.500.
		if (event == null) {
			contentEdit.setText(getString(R.string.work_alert_edit_hint));
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(System.currentTimeMillis());
			start.set(Calendar.HOUR_OF_DAY, 8);
			start.set(Calendar.MINUTE, 0);
			startTime = start.getTimeInMillis();
		} else {
			contentEdit.setText(event.getTitle());
			startTime = event.getBeginTime();
		}
		// The picker shows only hour and minute; the date part of startTime is kept for
		// applyTimePicker.
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(startTime);
		timePicker.setHour(current.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(current.get(Calendar.MINUTE));
		saveButton = (Button) this.findViewById(R.id.btn_alert_edit_save);
		cancelButton = (Button) this.findViewById(R.id.btn_alert_edit_cancel);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		repeatText.setText(CalendarUtils.getFrequencyText(this, weekDays,
				repeatType, true));

		// Hides the keyboard at once and also marks the window's soft-input state as hidden.
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Builds a fresh SCEvent from the fields; applyTimePicker runs first so the picked hour and
	 * minute reach startTime.
	 */
	final void saveEvent(String title) {
		applyTimePicker();
		// A new alert is stored with addWorkdayAlarm; an edit reuses the loaded pid and is stored
		// with addEvent.
		if (null == event) {
			// 监听时间，去除秒和毫秒部分
			Calendar c_temp = Calendar.getInstance();
			c_temp.setTimeInMillis(startTime);
			c_temp.set(Calendar.SECOND, 0);
			c_temp.set(Calendar.MILLISECOND, 0);
			startTime = c_temp.getTime().getTime();

			SCEvent e = new SCEvent();
			e.setTitle(title);
			e.setContent(title);

			e.setBeginTime(startTime);
			// End time and repeat type are fixed at 0; the repeat choice travels in the lock flag
			// and repeatWeekdays.
			e.setEndTime(0L);
			e.setRepeatType(0);
			e.setShowFlag(1);
			e.setLockFlag(repeatType);

			e.setMediaPath(ringtoneId);
			e.setMediaType(ringtoneType);
			e.setMediaName(ringtoneTitle);

			for (int i = 0; i < weekDays.length; i++) {
				e.repeatWeekdays[i] = weekDays[i];
			}

			LogUtil.logInfo("WorkAlertEditActivity", "saving workday alarm event = " + e);
			// Success shows a toast and finishes; failure keeps the screen open with its entries
			// intact.
			if (CalendarDatabase.getInstance(WorkAlertEditActivity.this)
					.addWorkdayAlarm(e)) {
				Toast.makeText(WorkAlertEditActivity.this,
						R.string.work_alert_save_success, Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				Toast.makeText(WorkAlertEditActivity.this,
						R.string.work_alert_save_failed, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// An edited alarm moves to today's date but keeps its hour and minute: one stored for
			// day D at 07:30 and saved on day E becomes 07:30:00.000 on day E.
			Calendar c_year = Calendar.getInstance();
			final int year = c_year.get(Calendar.YEAR);
			final int month = c_year.get(Calendar.MONTH);
			final int day = c_year.get(Calendar.DAY_OF_MONTH);

			// 监听时间，去除秒和毫秒部分
			Calendar c_temp = Calendar.getInstance();
			c_temp.setTimeInMillis(startTime);
			c_temp.set(Calendar.SECOND, 0);
			c_temp.set(Calendar.MILLISECOND, 0);
			c_temp.set(Calendar.YEAR, year);
			c_temp.set(Calendar.MONTH, month);
			c_temp.set(Calendar.DAY_OF_MONTH, day);

			startTime = c_temp.getTime().getTime();

			SCEvent e = new SCEvent();
			e.setTitle(title);
			e.setContent(title);

			e.setBeginTime(startTime);
			e.setEndTime(0L);
			e.setRepeatType(0);
			e.setShowFlag(1);
			e.setLockFlag(repeatType);

			e.setMediaPath(ringtoneId);
			e.setMediaType(ringtoneType);
			e.setMediaName(ringtoneTitle);
			e.setPid(event.getPid());

			for (int i = 0; i < weekDays.length; i++) {
				e.repeatWeekdays[i] = weekDays[i];
			}
			LogUtil.logInfo("WorkAlertEditActivity", "saving workday alarm event = " + e);
			if (CalendarDatabase.getInstance(WorkAlertEditActivity.this)
					.addEvent(e)) {
				Toast.makeText(WorkAlertEditActivity.this,
						R.string.work_alert_save_success, Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				Toast.makeText(WorkAlertEditActivity.this,
						R.string.work_alert_save_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Reports whether the ringtone still exists: type -1 needs no lookup, type 0 queries internal
	 * audio and other types external audio, matching TITLE against the loaded event's media name.
	 * A null cursor or zero rows gives false, and the cursor is closed on both paths.
	 */
	private boolean hasLocalRingtone() {
		if (-1 == ringtoneType) {
			return true;
		} else {
			Uri contentUri;
			if (ringtoneType == 0) {
				contentUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
			} else {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			Cursor cursor = getContentResolver().query(
					contentUri,
					new String[] { MediaStore.Audio.Media._ID,
							MediaStore.Audio.Media.DATA,
							MediaStore.Audio.Media.TITLE },
					MediaStore.Audio.Media.TITLE + " = ?",
					new String[] { event.getMediaName() }, null);
			if (null != cursor && cursor.getCount() > 0) {
				cursor.close();
				return true;
			} else {
				if (null != cursor) {
					cursor.close();
				}
				return false;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * A new alert always asks before leaving; an edit compares the trimmed title, start time,
	 * repeat key and ringtone title with the snapshot. Calling applyTimePicker changes startTime
	 * as a side effect.
	 */
	private boolean hasUnsavedChanges() {
		// a new alert always asks before leaving
		if (!editing) {
			return true;
		}

		applyTimePicker();
		if (originalTitle.equals(contentEdit.getText().toString().trim())
				&& originalTime == startTime
				&& originalRepeat == repeatType
				&& originalRingtone.equals(ringtoneTitle)) {
			return false;
		}
		return true;
	}

	/**
	 * Writes the picker's hour and minute into startTime, keeping its date, seconds and
	 * milliseconds.
	 */
	private void applyTimePicker() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(startTime);
		c.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
		c.set(Calendar.MINUTE, timePicker.getMinute());
		startTime = c.getTimeInMillis();
	}

	@Override
	public void onBackPressed() {
		exitOrConfirm();
	}

	/**
	 * Shared by back and cancel: with changes a dialog asks whether to leave; without, the screen
	 * finishes with a slide-out animation.
	 */
	private void exitOrConfirm() {
		if (hasUnsavedChanges()) {
			CustomDialog dlg = new CustomDialog(this);
			dlg.setContentText(getString(R.string.alert_edit_exit_confirm));
			dlg.setRightButton(
					getString(R.string.alert_edit_exit_confirm_yes),
					new WorkAlertExitConfirmListener(this, dlg));
			dlg.setLeftButton(getString(R.string.alert_edit_exit_confirm_no),
					new WorkAlertDismissListener(this, dlg));
			dlg.show();
		} else {
			finish();
			overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_work_alert_edit_repeat:
			AlarmFrequencyDialog freq = new AlarmFrequencyDialog(this);
			freq.setListener(new WorkAlertFrequencyListener(this));
			freq.show();
			break;
		case R.id.ll_work_alert_edit_alarm:
			AlarmMediaDialog mediaDialog = new AlarmMediaDialog(this,
					0, ringtoneResource);
			mediaDialog.setSelectionListener(new WorkAlertSchemaSelectListener(this));
			mediaDialog.show();
			break;
		case R.id.btn_alert_edit_save:
			String title = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(this, R.string.work_alert_no_title,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Type 2 passes through extra dialogs before saving: with the no-Wi-Fi online play
			// preference on it goes straight to showOnlineResourceConfirm, otherwise a dialog
			// first asks to allow it.
			if (ringtoneType == 2) {
				if (AppPreferences.getInstance(this).isNoWifiOnlinePlay()
						|| ringtoneType != 2) {
					showOnlineResourceConfirm(title);
				} else {
					CustomDialog dlg = new CustomDialog(this, 1);
					dlg.setContentText(getString(R.string.allow_no_wifi_online_resource));
					dlg.setRightButton(
							getString(R.string.allow_no_wifi_online_resource_yes),
							new WorkAlertSyncListener(this, dlg));
					dlg.setLeftButton(
							getString(R.string.allow_no_wifi_online_resource_no),
							new WorkAlertDialogCancelListener(this, dlg));
					// The title goes to the dismiss listener, since the two button listeners here
					// are built without it.
					dlg.setOnDismissListener(new WorkAlertDismissCallbackListener(this, title));
					dlg.show();
				}
			} else {
				saveEvent(title);
			}
			break;
		case R.id.btn_alert_edit_cancel:
			exitOrConfirm();
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the prompt by the same preference: on, a confirmation with ok and cancel; off, the
	 * no-Wi-Fi prompt. In both cases the title travels with the right-hand button's listener.
	 */
	final void showOnlineResourceConfirm(String title) {
		if (AppPreferences.getInstance(this).isNoWifiOnlinePlay()) {
			CustomDialog dlg = new CustomDialog(this, 1);
			dlg.setContentText(getString(R.string.choose_online_confirm));
			dlg.setRightButton(getString(R.string.ok),
					new WorkAlertDeleteConfirmListener(this, dlg, title));
			dlg.setLeftButton(getString(R.string.cancel),
					new WorkAlertCloseListener(this, dlg));
			dlg.show();
		} else {
			CustomDialog dlg = new CustomDialog(this, 1);
			dlg.setContentText(getString(R.string.no_wifi_no_online_resource));
			dlg.setRightButton(
					getString(R.string.no_wifi_no_online_resource_yes),
					new WorkAlertSaveConfirmListener(this, dlg, title));
			dlg.setLeftButton(
					getString(R.string.no_wifi_no_online_resource_no),
					new WorkAlertPromptCancelListener(this, dlg));
			dlg.show();
		}
	}

}
