/*
 * Form for creating a sync event or changing an existing one; the host drives it through canCancel
 * and canSave from BaseAlertEditFragment. onCreate reads the "event" argument and its repeat code,
 * and onCreateView binds views and calls updateViews. updateViews snapshots the starting values
 * into the original* fields and fills the form. Clicks open pickers and dialogs whose listener
 * objects receive this fragment. canCancel compares the form with the snapshot. canSave validates
 * input, then adds or edits the event through CalendarDatabase and broadcasts the start day.
 */
package com.baidu.smartcalendar.alert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.RecurrenceRule;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.CustomDialog;
import com.baidu.smartcalendar.widget.DateTimePickerDialog;
import com.baidu.smartcalendar.widget.RepeatFrequencySetDialog;

import java.util.Calendar;

public class ExchangeAlertEditFragment extends BaseAlertEditFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private EditText contentEdit;
	private CheckBox allDayCheck;
	TextView advanceView;
	TextView startTimeView;
	TextView endTimeView;
	TextView startDateView;
	TextView endDateView;
	TextView accountView;
	private LinearLayout moreLayout;
	private CalendarDatabase dao;
	private EditText addrEdit;
	private EditText remarkEdit;
	private Button deleteButton;
	private View rootView;
	
	/**
	 * Current start and end in milliseconds. Set from the snapshot in updateViews, moved by
	 * onCheckedChanged, and compared with originalStart and originalEnd in canCancel.
	 */
	long startTime;
	long endTime;
	SCEvent event;

	/**
	 * 1 for all-day and 0 otherwise, kept in step with the checkbox by onCheckedChanged.
	 */
	int allDay;
	private TextView repeatView;
	
	/**
	 * Snapshot of the form as first shown, taken in updateViews (repeat code in onCreate).
	 * canCancel compares against it.
	 */
	private String originalContent;
	private long originalStart;
	private long originalEnd;
	private String originalAddr;
	private String originalRemark;
	private long originalAlert;
	private int originalRepeatType = 0;
	private int originalAllDay;
	int repeatType = 0;
	/**
	 * Result flag for canCancel and canSave, reset to false at the start of each call.
	 */
	private boolean changed;

	
	
	/**
	 * Turns the reminder label back into minutes. Empty text gives 0, so it must accept the labels
	 * formatTime produces for the comparison in canCancel to hold.
	 */
	private long parseTime(String timeStr) {
		long time = 0;
		if (!TextUtils.isEmpty(timeStr)) {
			time = CalendarUtils.reminderLabelToMinutes(timeStr);
		}
		return time;
	}
	/**
	 * Broadcasts the select-day action with the start time under "calendar_date".
	 */
	private void sendSelectDayBroadcast(long time) {
    	Intent i = new Intent();
    	i.setAction("com.baidu.smartcalendar.cal.selectday");
    	i.putExtra("calendar_date", time);
    	getActivity().sendBroadcast(i);
    }
	
	/**
	 * Same frequency-to-code mapping as the detail screen: 4→1, 5→3, 6→5, 7→6, and anything
	 * else→0.
	 */
	private int convertRepeatType(int type) {
        int newType = 0;
        switch (type) {
              case 4:
                  newType = 1;
                  break;
              case 5:
                  newType = 3;
                  break;
              case 6:
                  newType = 5;
                  break;
              case 7:
                  newType = 6;
                  break;
              default:
        }
        return newType;
    }
	
	private String formatTime(long time) {
		return CalendarUtils.minutesToReminderLabel(time);
	}
	private void updateViews() {
		// Does nothing before onCreateView has built the views.
		if (rootView== null)
			return;
		
		accountView.setText(editFragment.calendarName);
		Calendar cal = Calendar.getInstance();
		// New event: no delete button, the account can be chosen, and the text snapshots start as
		// empty strings to match the empty-text normalisation in canCancel.
		if (event == null) {
			deleteButton.setVisibility(View.GONE);
			accountView.setEnabled(true);
			accountView.setTextColor(Color.rgb(0, 0, 0));
			this.originalContent  = new String("");
			this.originalAddr = new String("");
			this.originalRemark = new String("");
			long time = 0;
			if (getArguments() != null) {
				time = getArguments().getLong("calendar_date", 0);
			}
			// A calendar_date argument fixes the day. Its hour and minute are kept only when
			// need_time is true; otherwise the current time of day is used. Example: a day at
			// 09:30 with need_time false gives that day at the current hour and minute, with
			// seconds and milliseconds zeroed.
			if (time != 0) {
				boolean needTime = getArguments().getBoolean("need_time", false);
				cal.setTimeInMillis(time);
				int year = cal.get(Calendar.YEAR);
	            int month = cal.get(Calendar.MONTH);
	            int day = cal.get(Calendar.DAY_OF_MONTH);
	            int hour = cal.get(Calendar.HOUR_OF_DAY);
	            int minute = cal.get(Calendar.MINUTE);
	            cal.setTimeInMillis(System.currentTimeMillis());
	            if (needTime) {
	            	cal.set(Calendar.HOUR_OF_DAY, hour);
	            	cal.set(Calendar.MINUTE, minute);
	            }
	            cal.set(Calendar.YEAR, year);
	            cal.set(Calendar.MONTH, month);
	            cal.set(Calendar.DAY_OF_MONTH, day);
	            cal.set(Calendar.SECOND, 0);
	            cal.set(Calendar.MILLISECOND, 0);
	            // Start and end both begin at the same instant.
	            originalStart = originalEnd = cal.getTimeInMillis();
	            
			} else {
			cal.setTimeInMillis(System.currentTimeMillis());
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			originalStart = originalEnd = cal.getTimeInMillis();
			}
			allDay = 0;
			originalAlert = 0;
		} else {
			// Existing event: delete appears only if the database allows it, and the account view
			// is disabled and greyed.
			if (dao.isExchangeEventDeletable(event)) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
			//exchange账户不可更改
			accountView.setEnabled(false);
			accountView.setTextColor(Color.rgb(192, 192, 192));
			moreLayout.setVisibility(View.VISIBLE);
			originalContent = new String(event.getTitle());
			originalStart = event.getBeginTime();
			originalEnd = event.getEndTime();
			// Address and remark are stored in the event's start-date and end-date text fields.
			originalAddr = event.getStartDateText();
			originalRemark = event.getEndDateText();
			allDay = event.getAllDay();
			// Reminder minutes are looked up by the event's snooze time value.
			originalAlert = CalendarDatabase.getInstance(getActivity())
					.getSyncEventRemindersMinutes(event.getSnoozeTime());
		}
		// All-day forms disable the time pickers. Any other allDay value leaves them as they are.
		if (allDay == 0) {
			startTimeView.setEnabled(true);
			endTimeView.setEnabled(true);
		} else if (allDay == 1) {
			startTimeView.setEnabled(false);
			endTimeView.setEnabled(false);
		}
		originalAllDay = allDay;
		// The working values start equal to the snapshot, so an untouched form passes canCancel's
		// comparison.
		startTime = originalStart;
		endTime = originalEnd;
		cal.setTimeInMillis(originalStart);
		startDateView.setText(CalendarUtils.formatDateWithWeekday(cal, getActivity()));
		startTimeView.setText(CalendarUtils.formatTime(cal));
		cal.setTimeInMillis(originalEnd);
		endDateView.setText(CalendarUtils.formatDateWithWeekday(cal, getActivity()));
		endTimeView.setText(CalendarUtils.formatTime(cal));
		
		contentEdit.setText(originalContent);
		// Any exception from setSelection is swallowed.
		try {
            contentEdit.setSelection(originalContent.length());
        } catch (final Exception localException) {
        }
		// The listener is detached while setting the box. Otherwise onCheckedChanged would move
		// start to 08:00 and end to a day later, breaking the snapshot comparison.
		allDayCheck.setOnCheckedChangeListener(null);
		allDayCheck.setChecked(allDay == 0 ? false : true);
		allDayCheck.setOnCheckedChangeListener(this);
		// canCancel parses this label back with parseTime and compares the result to
		// originalAlert.
		advanceView.setText(formatTime(originalAlert));
		addrEdit.setText(originalAddr);
		remarkEdit.setText(originalRemark);
	}
	
	/**
	 * Codes 4 and any unlisted value leave the previous text unchanged.
	 */
	final void updateRepeatText() {
		switch (this.repeatType) {
        case 0:
            this.repeatView.setText((CharSequence)this.getResources().getString(R.string.alert_frequency_none));
            return;
        case 1:
            this.repeatView.setText((CharSequence)this.getResources().getString(R.string.alert_frequency_daily));
            return;
        case 2:
            this.repeatView.setText((CharSequence)this.getResources().getString(R.string.alert_frequency_weekday));
            return;
        case 3:
            this.repeatView.setText((CharSequence)this.getResources().getString(R.string.alert_frequency_weekly));
            return;
        case 5:
            this.repeatView.setText((CharSequence)this.getResources().getString(R.string.alert_frequency_monthly));
            return;
        case 6:
            this.repeatView.setText((CharSequence)this.getResources().getString(R.string.alert_frequency_yearly));
            return;
        default:
            return;
		}
	}
	
	@Override
	public boolean canCancel() {
		changed = false;
		String content = contentEdit.getText().toString();
		content = TextUtils.isEmpty(content) ? "" : content;
		String addr = addrEdit.getText().toString();
		addr = TextUtils.isEmpty(addr) ? "" : addr;
		String remark = remarkEdit.getText().toString();
		remark = TextUtils.isEmpty(remark) ? "" : remark;
		int allDay = this.allDayCheck.isChecked() ? 1 : 0;
		long advance = parseTime(advanceView.getText().toString());

		if (content.equals(originalContent)
				&& endTime == originalEnd
				&& startTime == originalStart
				&& addr.equals(originalAddr)
				&& remark.equals(originalRemark)
				&& allDay == originalAllDay
				&& advance == originalAlert
				&& originalRepeatType == repeatType) {
			hideKeyboard();
			changed = true;
		} else {
			final CustomDialog dialog = new CustomDialog(getActivity());
			dialog.setContentText(getString(R.string.alert_edit_exit_confirm));
			dialog.setRightButton(getString(R.string.alert_edit_exit_confirm_yes), 
					new ExchangeEditConfirmListener(this, dialog));
			dialog.setLeftButton(getString(R.string.alert_edit_exit_confirm_no), 
					new ExchangeEditCancelListener(this, dialog));
			dialog.show();
		}
		return changed;
	}
	@Override
	public boolean canSave(int settingAccount) {
		changed = false;
		String content = contentEdit.getText().toString().trim();
		String addr = addrEdit.getText().toString().trim();
		addr = TextUtils.isEmpty(addr) ? "" : addr;
		String remark = remarkEdit.getText().toString().trim();
		remark = TextUtils.isEmpty(remark) ? "" : remark;
		int allDay = this.allDayCheck.isChecked() ? 1 : 0;
		long advance = parseTime(advanceView.getText().toString());

		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getActivity(), R.string.alert_edit_exit_save_error_no_title,
                    0).show();
		} else if (endTime < startTime) {
			Toast.makeText(getActivity(),
					R.string.alert_edit_exit_save_start_bigger_end,
					Toast.LENGTH_SHORT).show();
		} else {
			long ok = -1;
			if (event == null) {
				// New events get type -2. If the add returns a negative result, event is reset to
				// null so a retry adds again instead of editing.
				event = new SCEvent();
				event.setType(-2);
				event.setTitle(content);
				event.setStartDateText(addr);
				event.setEndDateText(remark);
				event.setBeginTime(startTime);
				event.setEndTime(endTime);
				event.setAllDay(allDay);
				event.setTriggerTime(advance);
				event.setEventStatus(settingAccount);
				event.setRepeatCount(this.repeatType);
				ok = CalendarDatabase.getInstance(getActivity()).addSyncEvent(event);
				if (ok < 0) {
					event = null;
					// Alert add Fail
					Toast.makeText(getActivity(),
							R.string.alert_edit_exit_save_failed,
							Toast.LENGTH_SHORT).show();
				} else {
					// Alert add Success
					Toast.makeText(getActivity(),
							R.string.alert_edit_exit_save_success,
							Toast.LENGTH_SHORT).show();
					this.sendSelectDayBroadcast(startTime);
					hideKeyboard();
					changed = true;
				}
			} else {
				// Edits go to a copy built from the current event. editSyncEvent gets both the new
				// and the old version, and a result of 0 or below counts as failure.
				SCEvent temp = new SCEvent(event);
				temp.setType(-2);
				temp.setTitle(content);
				temp.setStartDateText(addr);
				temp.setEndDateText(remark);
				temp.setBeginTime(startTime);
				temp.setEndTime(endTime);
				temp.setAllDay(allDay);
				temp.setTriggerTime(advance);
				// The repeat type field is set to 0 while the form's repeat code goes into the
				// repeat count, matching the add path.
				temp.setRepeatType(0);
				temp.setRepeatCount(this.repeatType);
				ok = CalendarDatabase.getInstance(getActivity()).editSyncEvent(temp, event);
                if (ok <= 0) {
					// Alert edit Fail
					Toast.makeText(getActivity(),
							R.string.alert_edit_exit_save_failed,
							Toast.LENGTH_SHORT).show();
				} else {
					// Alert edit Success
					Toast.makeText(getActivity(),
							R.string.alert_edit_exit_save_success,
							Toast.LENGTH_SHORT).show();
					this.sendSelectDayBroadcast(startTime);
					hideKeyboard();
					changed = true;
				}
			}
		}
		return changed;
	}
	@Override
	public void onBackPressed() {
		if (contentEdit != null) {
			contentEdit.requestFocus();
		}
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentEdit, 0);
	}
	
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		this.allDay = checked ? 1 : 0;
		if (checked) {
			this.startTimeView.setEnabled(false);
			this.endTimeView.setEnabled(false);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(this.startTime);
			calendar.set(Calendar.HOUR_OF_DAY, 8);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			this.startTime = calendar.getTimeInMillis();
			this.startDateView.setText(CalendarUtils
					.formatDateWithWeekday(calendar, getActivity()));
			this.startTimeView.setText(CalendarUtils.formatTime(calendar));
			this.endTime = this.startTime + 86400000;
			calendar.setTimeInMillis(this.endTime);
			this.endDateView.setText(CalendarUtils
					.formatDateWithWeekday(calendar, getActivity()));
			this.endTimeView.setText(CalendarUtils.formatTime(calendar));
		} else {
			this.startTimeView.setEnabled(true);
			this.endTimeView.setEnabled(true);
		}		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Date and time pickers open at the current start or end. Their listener objects receive
		// this fragment.
		case R.id.tv_alert_exchange_edit_start_date:
			final DateTimePickerDialog dateDialog = DateTimePickerDialog
			.newInstance(this.startTime, 3, true);
	        dateDialog.setListener(new ExchangeStartDatePickListener(this));
	        dateDialog.show(getFragmentManager(), "");
	        break;
		case R.id.tv_alert_exchange_edit_start_time:
            final DateTimePickerDialog startTimeDialog = DateTimePickerDialog
                    .newInstance(this.startTime, 4, true);
            startTimeDialog.setListener(new ExchangeStartDateListener(this));
            startTimeDialog.show(getFragmentManager(), "");
            break;
		case R.id.tv_alert_exchange_edit_end_date:
			final DateTimePickerDialog endDateDialog = DateTimePickerDialog
	        		.newInstance(this.endTime, 3, true);
	        endDateDialog.setListener(new ExchangeEndDatePickListener(this));
	        endDateDialog.show(getFragmentManager(), "");
			break;
		case R.id.tv_alert_exchange_edit_end_time:
            final DateTimePickerDialog endTimeDialog = DateTimePickerDialog
                    .newInstance(this.endTime, 4, true);
            endTimeDialog.setListener(new ExchangeEndDateListener(this));
            endTimeDialog.show(getFragmentManager(), "");
            break;
		case R.id.tv_alert_exchange_edit_all_day:
			// A click on the label toggles the checkbox, which runs onCheckedChanged.
			this.allDayCheck.performClick();
            break;
		case R.id.tv_alert_exchange_edit_advance:
	        final AlertTimeDialog alertDialog = new AlertTimeDialog(this.getActivity());
            alertDialog.setOnTimeSelectedListener(new ExchangeAdvanceSelectListener(this));
            alertDialog.show();
            break;
		case R.id.tv_alert_exchange_edit_repeat:
			final RepeatFrequencySetDialog newInstance = RepeatFrequencySetDialog.newInstance(this.startTime, this.repeatType);
            newInstance.setFrequencySetListener(new ExchangeRepeatListener(this));
            newInstance.show(getFragmentManager(), "");
			break;
		case R.id.tv_alert_exchange_edit_account:
			// The account dialog lists editFragment.calendars from the base fragment.
			final AccountSelectDialog accountDialog = new AccountSelectDialog(getActivity(),editFragment.calendars);
			accountDialog.setAccountSelectListener(new ExchangeRingtoneResultListener(this));
			accountDialog.show();
			break;
		
		case R.id.ll_alert_exchange_edit_delete:
			// Reached only through deleteButton, which updateViews shows only for an existing,
			// deletable event, so event is non-null here. Dialog type: reminder active with a sync
			// id gives 3, reminder active without one gives 4, and otherwise 1.
			final String syncId = dao.getSyncId(event.getSnoozeTime());
			final int messageId;
			boolean isNeedExit = (syncId !=null && !syncId.equals(""));
			int type = 3;
			messageId = (event.isReminderActive() ? R.string.delete_period_event : R.string.schedulelist_alert_deleteone_msg);
			
			if (event.isReminderActive() == true) {
				type = isNeedExit == true ? 3 : 4;
			} else {
				type = 1;
			}
			
			final CustomDialog dialog = new CustomDialog(getActivity(), type);
			dialog.setContentText(getString(messageId));
			dialog.setRightButton(this.getString(R.string.alert_detail_delete_ok), new ExchangeDeleteListener(this, dialog));
			dialog.setLeftButton(this.getString(R.string.alert_detail_delete_cancel), new ExchangeEditDismissListener(this, dialog));
			dialog.show();
			break;
		default:
			break;
		}
		
	}
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
        	event = this.getArguments().getParcelable("event");
		}
        
        if (event != null && event.getBirthdayName() != null && !event.getBirthdayName().equals("")) {
            RecurrenceRule rule = new RecurrenceRule();
            rule.parse(event.getBirthdayName());
            this.repeatType = convertRepeatType(rule.frequency);
            this.originalRepeatType = convertRepeatType(rule.frequency);
        } else {
            this.repeatType = 0;
            this.originalRepeatType = 0;
        }
		dao = CalendarDatabase.getInstance(getActivity());
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The touch listener receives this fragment. The "more" section is always shown.
		rootView = inflater.inflate(R.layout.exchange_alert_edit_layout, container, false);
		rootView.setOnTouchListener(new ExchangeEditTouchListener(this));
		startTimeView = (TextView) rootView.findViewById(R.id.tv_alert_exchange_edit_start_time);
		startTimeView.setOnClickListener(this);
		endTimeView = (TextView) rootView.findViewById(R.id.tv_alert_exchange_edit_end_time);
		endTimeView.setOnClickListener(this);
		startDateView = (TextView) rootView.findViewById(R.id.tv_alert_exchange_edit_start_date);
		startDateView.setOnClickListener(this);
		endDateView = (TextView) rootView.findViewById(R.id.tv_alert_exchange_edit_end_date);
		endDateView.setOnClickListener(this);
		contentEdit = (EditText) rootView.findViewById(R.id.et_alert_exchange_edit_content);
		allDayCheck = (CheckBox) rootView.findViewById(R.id.cb_alert_exchange_edit_all_day);
		allDayCheck.setOnCheckedChangeListener(this);
		advanceView = (TextView) rootView.findViewById(R.id.tv_alert_exchange_edit_advance);
		advanceView.setOnClickListener(this);
		
		moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_alert_exchange_edit_more);
		moreLayout.setVisibility(View.VISIBLE);
		addrEdit = (EditText) rootView.findViewById(R.id.et_alert_exchange_edit_addr);
		remarkEdit = (EditText) rootView.findViewById(R.id.et_alert_exchange_edit_remark);
		rootView.findViewById(R.id.tv_alert_exchange_edit_all_day).setOnClickListener(this);
		accountView = (TextView) rootView.findViewById(R.id.tv_alert_exchange_edit_account);
		accountView.setOnClickListener(this);
		repeatView = (TextView) rootView.findViewById(R.id.tv_alert_exchange_edit_repeat);
		repeatView.setOnClickListener(this);
		deleteButton = (Button) rootView.findViewById(R.id.ll_alert_exchange_edit_delete);
		deleteButton.setOnClickListener(this);
		
		// The account name must be set before updateViews, which copies editFragment.calendarName
		// into the account view.
		if (event != null)
			editFragment.calendarName = CalendarDatabase.getInstance(getActivity()).getCalendarDisplayName(event.getEventStatus());
		// Sets the repeat label from the code read in onCreate before updateViews fills the other
		// fields.
		updateRepeatText();
		updateViews();
		return rootView;
	}
}
