/*
 * Shows one event read-only and lets the user leave, open it for editing, or start deleting it.
 * onCreate reads the "event" and "backtype" extras and binds the views. onResume then reloads the
 * event from CalendarDatabase when its isReminderActive flag is false, and redraws through
 * updateContent, so each return to this screen shows stored data. Both exit paths call
 * exitToCalendar before finish. The change button hands the same event to AlertEditActivity. The
 * delete branch picks a CustomDialog type and message from isReminderActive and whether the event
 * has a sync id.
 */
package com.baidu.smartcalendar.alert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.RecurrenceRule;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.CustomDialog;

import java.util.Calendar;

public class ExchangeAlertDetailActivity extends FragmentActivity implements View.OnClickListener {

    private Button backButton;
    private TextView timeView;
    private TextView addrView;
    private TextView remarkView;
    private TextView advanceView;
    private TextView contentView;
    private TextView accountView;
    private TextView repeatView;
    private RelativeLayout errorLayout;
    private RelativeLayout contentLayout;
    private ImageView changeButton;

    /**
     * Event being shown. A null value makes updateContent show only the error layout. onResume may
     * replace it with a fresh copy from the database.
     */
    SCEvent event;
    /**
     * Taken from the "backtype" extra, default 0. Only values above 0 make exitToCalendar
     * broadcast and animate.
     */
    private int backType = 0;
    /**
     * Display code read by updateRepeatText. Only 0, 1, 2, 3, 5 and 6 set a label; 0 is also used
     * when the event has no recurrence rule.
     */
    private int repeatType = 0;

    /**
     * Minutes become a reminder label with the alarm suffix. The special value -1 replaces the
     * whole text with the no-time string, even though the label was built first.
     */
    private String formatAlertTime(final long time) {
        String alertStr = "";
        alertStr = CalendarUtils.minutesToReminderLabel(time) + this.getString(R.string.alert_detail_alarm);
        if (time == -1L) {
            alertStr = this.getString(R.string.alert_edit_no_time);
        }
        return alertStr;
    }

    private void initViews() {
        this.backButton = (Button) this.findViewById(R.id.btn_alert_exchange_detail_back);
        this.backButton.setOnClickListener(this);
        this.changeButton = (ImageView) this.findViewById(R.id.tv_alert_exchange_detail_change);
        this.changeButton.setOnClickListener(this);
        this.errorLayout = (RelativeLayout) this.findViewById(R.id.rl_alert_exchange_detail_error);
        this.contentLayout = (RelativeLayout) this.findViewById(R.id.rl_alert_exchange_detail_content);
        this.advanceView = (TextView) this.findViewById(R.id.tv_alert_exchange_detail_advance);
        this.repeatView = (TextView) this.findViewById(R.id.tv_alert_exchange_detail_repeat);
        this.remarkView = (TextView) this.findViewById(R.id.tv_alert_exchange_detail_remark);
        this.addrView = (TextView) this.findViewById(R.id.tv_alert_exchange_detail_addr);
        this.contentView = (TextView) this.findViewById(R.id.tv_alert_exchange_detail_content);
        this.timeView = (TextView) this.findViewById(R.id.tv_alert_exchange_detail_time);
        this.accountView = (TextView) findViewById(R.id.tv_alert_account);
        // The account row is disabled, so the account shown here cannot be acted on.
        findViewById(R.id.rl_exchange_detail_account_layout).setEnabled(false);
    }

    private void setLocationVisible(final int visible) {
        this.findViewById(R.id.rl_alert_exchange_detail_location).setVisibility(visible);
    }

    /**
     * A null event hides every optional row and the edit button, and shows only the error layout.
     */
    private void updateContent() {
        if (this.event == null) {
            this.contentLayout.setVisibility(View.GONE);
            this.errorLayout.setVisibility(View.VISIBLE);
            this.changeButton.setVisibility(View.GONE);
            this.setAdvanceVisible(View.GONE);
            this.setRemarkVisible(View.GONE);
            this.setLocationVisible(View.GONE);
            this.setRepeatVisible(View.GONE);
            return;
        }

        // Every row is made visible first, and the steps below hide the ones whose data is
        // missing.
        this.contentLayout.setVisibility(View.VISIBLE);
        this.setAdvanceVisible(View.VISIBLE);
        this.setRemarkVisible(View.VISIBLE);
        this.setLocationVisible(View.VISIBLE);
        this.setRepeatVisible(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);

        // 修改、删除按钮
        if (CalendarDatabase.getInstance(this).isExchangeEventCanEdit(event)) {
            this.changeButton.setVisibility(View.VISIBLE);
        } else {
            this.changeButton.setVisibility(View.GONE);
        }

        this.contentView.setText(this.event.getTitle());
        // The event status field carries the account key here. A null or empty display name falls
        // back to the unknown-account string.
        String calendarName = CalendarDatabase.getInstance(this.getApplication()).getCalendarDisplayName(event.getEventStatus());
		calendarName = TextUtils.isEmpty(calendarName) ? getString(R.string.alert_edit_unknown_account) : calendarName;
		this.accountView.setText(calendarName);
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(event.getBeginTime());
        String fromDate = "" + CalendarUtils.formatDateAndTime(cal);

        // When isReminderActive is false, all-day events (allDay == 1) get an all-day line. Other
        // events get " to" and the end date and time on a second line. When it is true, only the
        // start is shown.
        if (!event.isReminderActive()) {
            if (event.getAllDay() == 1) {
                fromDate = fromDate + "\n" + this.getString(R.string.alert_edit_all_day);
            } else {
                fromDate = fromDate + " " + this.getString(R.string.alert_detail_to);
                cal.setTimeInMillis(event.getEndTime());
                fromDate = fromDate + "\n" + CalendarUtils.formatDateAndTime(cal);
            }
        }
        this.timeView.setText(fromDate);

        // The snooze time value serves as the event's key for reminder lookup. It is also the key
        // onResume uses to reload the event.
        int alert = CalendarDatabase.getInstance(this).getSyncEventRemindersMinutes(event.getSnoozeTime());

        // Any negative value except -1 hides the reminder row. For example, -2 hides it, -1 shows
        // the no-time text, and 15 shows the formatted 15-minute label.
        if (alert < 0 && alert != -1) {
            this.setAdvanceVisible(View.GONE);
        } else {
            this.advanceView.setText(this.formatAlertTime(alert));
            this.setAdvanceVisible(View.VISIBLE);
        }
        // The start-date text field is what this screen shows in the location row, and the
        // end-date text field fills the remark row. An empty value hides its row.
        if (!TextUtils.isEmpty(event.getStartDateText())) {
            this.addrView.setText(event.getStartDateText());
            this.setLocationVisible(View.VISIBLE);
        } else {
            this.setLocationVisible(View.GONE);
        }
        if (!TextUtils.isEmpty(event.getEndDateText())) {
            this.remarkView.setText(event.getEndDateText());
            this.setRemarkVisible(View.VISIBLE);
        } else {
            this.setRemarkVisible(View.GONE);
        }

        //周期设置
        if (event.getBirthdayName() != null && !event.getBirthdayName().equals("")) {
            RecurrenceRule rule = new RecurrenceRule();
            rule.parse(event.getBirthdayName());
            this.repeatType = convertRepeatType(rule.frequency);
        } else {
            this.repeatType = 0;
        }
        this.updateRepeatText();
    }

    private void setRemarkVisible(final int visible) {
        this.findViewById(R.id.rl_alert_exchange_detail_remark).setVisibility(visible);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.exitToCalendar();
        this.finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.exchange_alert_detail_layout);
        final Intent intent = this.getIntent();
        if (intent != null) {
            // Both extras are optional. Without an intent, event stays null and updateContent will
            // show the error layout.
            event = intent.getParcelableExtra("event");
            backType = intent.getIntExtra("backtype", 0);
        }
        // Only binds views. Content is filled in onResume, which the activity lifecycle runs after
        // onCreate.
        this.initViews();
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.btn_alert_exchange_detail_back) {
            this.exitToCalendar();
            this.finish();
            return;
        }
        if (id == R.id.tv_alert_exchange_detail_change) {
            // The event goes to the edit screen and this activity finishes, so returning from
            // editing does not come back here.
            final Intent intent = new Intent(this, AlertEditActivity.class);
            intent.putExtra("event", (Parcelable)event);
            this.startActivity(intent);
            this.finish();
            return;
        }

        // A non-empty sync id sets isNeedExit. Dialog type: reminder active with a sync id gives
        // 3, reminder active without one gives 4, and otherwise 1. The initial 3 is replaced on
        // every path. The message follows isReminderActive alone.
        if (id == R.id.ll_alert_exchange_edit_delete) {
            final String syncId = CalendarDatabase.getInstance(this).getSyncId(event.getSnoozeTime());
            final int messageId;
            boolean isNeedExit = (syncId !=null && !syncId.equals(""));
            int type = 3;
            messageId = (event.isReminderActive() ? R.string.delete_period_event : R.string.schedulelist_alert_deleteone_msg);

            if (event.isReminderActive() == true) {
                type = isNeedExit == true ? 3 : 4;
            } else {
                type = 1;
            }

            final CustomDialog dialog = new CustomDialog(this, type);
            dialog.setContentText(this.getString(messageId));
            dialog.setRightButton(this.getString(R.string.alert_detail_delete_ok), new ExchangeDetailDeleteListener(this, dialog));
            dialog.setLeftButton(this.getString(R.string.alert_detail_delete_cancel), new ExchangeDetailDismissListener(this, dialog));
            dialog.show();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only events whose isReminderActive is false are reloaded, keyed by snooze time cast to
        // int. A null result sends updateContent to its error layout.
        if (event != null && !event.isReminderActive()) {
            event = CalendarDatabase.getInstance(this).getExchangeEventById((int)event.getSnoozeTime());
        }
        this.updateContent();
    }

    /**
     * Maps a RecurrenceRule frequency to a display code: 4→1, 5→3, 6→5, 7→6, and anything else→0.
     * For example, frequency 5 yields 3, which updateRepeatText shows as the weekly label.
     */
    private int convertRepeatType(int localRepeat) {
        int serverRepeat = 0;
        switch (localRepeat) {
            case 4:
                serverRepeat = 1;
                break;
            case 5:
                serverRepeat = 3;
                break;
            case 6:
                serverRepeat = 5;
                break;
            case 7:
                serverRepeat = 6;
                break;
            default:
        }
        return serverRepeat;
    }

    private void setAdvanceVisible(final int visible) {
        this.findViewById(R.id.rl_alert_exchange_detail_advance).setVisibility(visible);
    }

    private void updateRepeatText() {
        // Codes 4 and any unlisted value leave the previous text unchanged.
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

    private void setRepeatVisible(final int visible) {
        this.findViewById(R.id.rl_alert_exchange_detail_repeat).setVisibility(visible);
    }

    /**
     * Exits without a broadcast or animation when backType is 0 or less. Otherwise it sends the
     * start-from-detail broadcast and slides this screen out to the right.
     */
    private void exitToCalendar() {
        if (this.backType > 0) {
            this.sendBroadcast(new Intent("com.baidu.smartcalendar.receiver.startfromdetail"));
            this.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
        }
    }
}
