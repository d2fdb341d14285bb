/*
 * Edits a user's own reminder. It is either a new one, whose start comes from the "calendar_date"
 * and "need_time" arguments, or an existing event passed in the "event" argument. onCreate reads
 * the arguments into the starting values, then onCreateView looks up the views and calls
 * bindViews, which fills the date, time, title, reminder offset and account labels. The pickers
 * and dialogs opened from onClick get listeners built with this fragment. canSave writes through
 * CalendarDatabase, inserting a new event or relating an edited copy to the old one. canCancel
 * compares the current fields with the loaded ones and asks before discarding changes.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.CustomDialog;
import com.baidu.smartcalendar.widget.DateTimePickerDialog;
import com.baidu.smartcalendar.widget.RepeatFrequencySetDialog;

import java.util.Calendar;

public class LocalAlertEditFragment extends BaseAlertEditFragment implements
        View.OnClickListener {

    /**
     * Null means a new reminder; canSave sets it on a successful insert and clears it again on a
     * failed one.
     */
    SCEvent event;
    CalendarDatabase database;
    TextView timeView;
    TextView dateView;
    TextView advanceView;
    TextView accountView;

    /**
     * Time loaded by bindViews and not changed elsewhere in this class, so canCancel compares it
     * with originMillis to see whether the chosen time moved.
     */
    private long timeMillis;
    /**
     * Result shared by canCancel and canSave; each resets it to false before deciding.
     */
    private boolean saved;
    private EditText contentEdit;
    private TextView repeatView;
    /**
     * Title as loaded, the baseline canCancel compares the edit box against; empty for a new
     * reminder.
     */
    private String content;
    /**
     * Reminder offset in minutes as loaded, 0 for a new reminder; advanceView shows it as a label,
     * and canCancel reads the label back as minutes to compare with it.
     */
    private long alertMinutes = 0;
    private LinearLayout expandLayout;
    private LinearLayout moreLayout;
    private Button deleteButton;
    private View rootView;

    /**
     * Repeat code shown by updateRepeatText and stored with setRepeatCount on save;
     * originalRepeatType keeps the loaded value so canCancel can tell whether it changed.
     */
    int repeatType = 0;
    private int originalRepeatType = 0;
    /**
     * Time that canSave stores and that every picker is seeded with; bindViews starts it equal to
     * timeMillis.
     */
    long originMillis;

    /**
     * Sends the saved time as "calendar_date" on the select-day action, so any receiver registered
     * for that action learns the day; called only after a successful save.
     */
    private void broadcastDate(long selectDate) {
        Intent intent = new Intent();
        intent.setAction("com.baidu.smartcalendar.cal.selectday");
        intent.putExtra("calendar_date", selectDate);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Turns a minute offset into the label shown in advanceView; the save and compare paths read
     * that label back with reminderLabelToMinutes, so the label text is where the chosen offset is
     * kept.
     */
    private String formatDate(long alert_interval) {
        String interval = CalendarUtils
                .minutesToReminderLabel(alert_interval);
        return interval;
    }

    /**
     * Depends on accountView, deleteButton, expandLayout, moreLayout and advanceView already being
     * found by onCreateView; the rootView check returns early if called before inflation.
     */
    private void bindViews() {
        if (rootView == null) {
            return;
        }

        accountView.setText(editFragment.calendarName);

        timeView = (TextView) rootView.findViewById(R.id.tv_alert_edit_time);
        timeView.setOnClickListener(this);
        dateView = (TextView) rootView.findViewById(R.id.tv_alert_edit_date);
        dateView.setOnClickListener(this);
        contentEdit = (EditText) rootView
                .findViewById(R.id.et_alert_edit_content);

        Calendar calendar = Calendar.getInstance();
        // An existing event shows delete, locks the account choice in gray and opens the extra
        // options straight away.
        if (null != event) {
            deleteButton.setVisibility(View.VISIBLE);
            accountView.setEnabled(false);
            accountView.setTextColor(Color.rgb(192, 192, 192));
            expandLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            content = new String(event.getTitle());
            timeMillis = event.getHappenTime();
        } else {
            deleteButton.setVisibility(View.GONE);
            accountView.setEnabled(true);
            accountView.setTextColor(Color.rgb(0, 0, 0));
            content = new String("");
            // 0 means no day was passed, which falls through to the current time below.
            long lastTime = getArguments().getLong("calendar_date", 0);
            if (lastTime != 0) {
                // Take the passed day; its time of day only when "need_time" is set
                boolean minutes = getArguments().getBoolean("need_time", false);
                calendar.setTimeInMillis(lastTime);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);

                // Starting from now is what keeps the current hour and minute when need_time is
                // false: a passed day at 09:30 with need_time false gives that day at the present
                // hour and minute, seconds and milliseconds zeroed.
                calendar.setTimeInMillis(System.currentTimeMillis());
                if (minutes) {
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, min);
                }
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                timeMillis = calendar.getTimeInMillis();
            } else {
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                timeMillis = calendar.getTimeInMillis();
            }
        }

        // Both times start equal, so canCancel reports no time change unless originMillis is
        // replaced afterwards.
        originMillis = timeMillis;
        calendar.setTimeInMillis(timeMillis);
        dateView.setText(CalendarUtils.formatDateWithWeekday(calendar,
                getActivity()));
        timeView.setText(CalendarUtils.formatTime(calendar));

        contentEdit.setText(content);
        // Places the cursor after the loaded title.
        contentEdit.setSelection(content.length());
        advanceView.setText(formatDate(alertMinutes));
    }

    /**
     * Needs contentEdit, so it is only usable after bindViews has run.
     */
    final void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    /**
     * Codes 0, 1, 2, 3, 5 and 6 each map to a label; 4 or any other value leaves the previous text
     * in place.
     */
    final void updateRepeatText() {
        switch (repeatType) {
            case 0: {
                repeatView.setText(getResources().getString(
                        R.string.alert_frequency_none));
                break;
            }
            case 1: {
                repeatView.setText(getResources().getString(
                        R.string.alert_frequency_daily));
                break;
            }
            case 2: {
                repeatView.setText(getResources().getString(
                        R.string.alert_frequency_weekday));
                break;
            }
            case 3: {
                repeatView.setText(getResources().getString(
                        R.string.alert_frequency_weekly));
                break;
            }
            case 5: {
                repeatView.setText(getResources().getString(
                        R.string.alert_frequency_monthly));
                break;
            }
            case 6: {
                repeatView.setText(getResources().getString(
                        R.string.alert_frequency_yearly));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean canCancel() {
        saved = false;
        // Not trimmed here, unlike in canSave, so added trailing spaces count as a change.
        String tmpContent = contentEdit.getText().toString();
        if (TextUtils.isEmpty(tmpContent)) {
            tmpContent = "";
        }

        String alertTime = advanceView.getText().toString().trim();
        // Reads the offset back from the shown label so it can be compared with alertMinutes in
        // minutes.
        int intervals = CalendarUtils.reminderLabelToMinutes(alertTime);
        if (tmpContent.equals(content) && originMillis == timeMillis
                && alertMinutes == intervals && originalRepeatType == repeatType) {
            hideKeyboard();
            saved = true;
        } else {
            final CustomDialog cDialog = new CustomDialog(getActivity());
            cDialog.setContentText(getString(R.string.alert_edit_exit_confirm));
            cDialog.setRightButton(
                    getString(R.string.alert_edit_exit_confirm_yes),
                    new LocalEditConfirmListener(this, cDialog));
            cDialog.setLeftButton(
                    getString(R.string.alert_edit_exit_confirm_no),
                    new LocalEditCancelListener(this, cDialog));
            cDialog.show();
        }
        return saved;
    }

    @Override
    public boolean canSave(int canClose) {
        saved = false;

        String tmpContent = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tmpContent)) {
            Toast.makeText(getActivity(),
                    R.string.alert_edit_exit_save_error_no_title,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (null == event) {
                // Title and content both take the trimmed text; type 0 and the repeat code are set
                // on the new event before the insert.
                event = new SCEvent(tmpContent, tmpContent, originMillis);
                String alertTime = advanceView.getText().toString().trim();
                event.setTriggerTime((long) CalendarUtils
                        .reminderLabelToMinutes(alertTime));
                event.setType(0);
                event.setRepeatCount(repeatType);
                event.setBeginTime(originMillis);

                // A negative row id counts as failure.
                if (CalendarDatabase.getInstance(getActivity())
                        .insertUserEvent(event) < 0) {
                    // Cleared so the next save inserts again rather than taking the edit path with
                    // an event that has no row.
                    event = null;
                    Toast.makeText(getActivity(),
                            R.string.alert_edit_exit_save_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(),
                            R.string.alert_edit_exit_save_success,
                            Toast.LENGTH_SHORT).show();
                    broadcastDate(originMillis);
                    hideKeyboard();
                    saved = true;
                }
            } else {
                // Works on a copy so the loaded event stays intact as the second argument to
                // relateEvents.
                SCEvent scevent = new SCEvent(event);
                scevent.setTitle(tmpContent);
                scevent.setContent(tmpContent);
                scevent.setHappenTime(originMillis);
                scevent.setBeginTime(originMillis);
                // Repeat type is reset to 0 while the chosen repeat code goes into the repeat
                // count, the same field the insert path uses.
                scevent.setRepeatType(0);

                String alertTime = advanceView.getText().toString().trim();
                scevent.setTriggerTime((long) CalendarUtils
                        .reminderLabelToMinutes(alertTime));
                scevent.setRepeatCount(repeatType);
                scevent.setDisplayOrder(event.getDisplayOrder());

                // Here zero also counts as failure, unlike the insert path, which fails only below
                // zero.
                if (CalendarDatabase.getInstance(getActivity()).relateEvents(
                        scevent, event) <= 0) {
                    Toast.makeText(getActivity(),
                            R.string.alert_edit_exit_save_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(),
                            R.string.alert_edit_exit_save_success,
                            Toast.LENGTH_SHORT).show();
                    broadcastDate(originMillis);
                    hideKeyboard();
                    saved = true;
                }
            }
        }
        return saved;
    }

    @Override
    public void onBackPressed() {
        if (contentEdit != null) {
            contentEdit.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentEdit, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_alert_edit_date: {
                // The date and time pickers are both seeded with originMillis and the same
                // arguments; only the mode differs, 3 here and 4 for the time row.
                DateTimePickerDialog dtpd = DateTimePickerDialog
                        .newInstance(originMillis, 3, true);
                dtpd.setMode(3);
                dtpd.setListener(new LocalAlertTimeChangeListener(this));
                dtpd.show(getFragmentManager(), "");
                break;
            }
            case R.id.tv_alert_edit_time: {
                DateTimePickerDialog dtpd = DateTimePickerDialog
                        .newInstance(originMillis, 3, true);
                dtpd.setMode(4);
                dtpd.setListener(new LocalAlertDateChangeListener(this));
                dtpd.show(getFragmentManager(), "");
                break;
            }
            case R.id.ll_alert_edit_expand: {
                expandLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                // Stored on the parent so a later onCreateView opens already expanded.
                editFragment.isShowing = true;
                break;
            }
            case R.id.tv_alert_edit_advance: {
                AlertTimeDialog atd = new AlertTimeDialog(getActivity());
                atd.setOnTimeSelectedListener(new LocalAlertAdvanceChoiceListener(
                        this));
                atd.show();
                break;
            }
            case R.id.tv_alert_edit_repeat: {
                RepeatFrequencySetDialog rfsd = RepeatFrequencySetDialog
                        .newInstance(originMillis, repeatType);
                rfsd.setFrequencySetListener(new LocalAlertRepeatSelectListener(
                        this));
                rfsd.show(getFragmentManager(), "");
                break;
            }
            case R.id.tv_alert_edit_account: {
                AccountSelectDialog asd = new AccountSelectDialog(getActivity(),
                        editFragment.calendars);
                asd.setAccountSelectListener(new LocalAlertAccountSelectListener(
                        this));
                asd.show();
                break;
            }
            case R.id.ll_alert_edit_delete: {
                // Delete is only visible for an existing event, so event is set here.
                // isReminderActive picks one of two dialogs: a plain delete confirm, or the
                // three-argument dialog with the period-event text.
                if (!event.isReminderActive()) {
                    final CustomDialog cDialog = new CustomDialog(getActivity());
                    cDialog.setContentText(getString(R.string.alert_detail_delete_confirm));
                    cDialog.setRightButton(
                            getString(R.string.alert_detail_delete_ok),
                            new LocalAlertDeleteConfirmListener(this, cDialog));
                    cDialog.setLeftButton(
                            getString(R.string.alert_detail_delete_cancel),
                            new LocalAlertDialogCancelListener(this, cDialog));
                    cDialog.show();
                } else {
                    final CustomDialog cDialog = new CustomDialog(getActivity(), 3);
                    cDialog.setContentText(getString(R.string.delete_period_event));
                    cDialog.setRightButton(
                            getString(R.string.alert_detail_delete_ok),
                            new LocalAlertDeleteOptionListener(this, cDialog));
                    cDialog.setLeftButton(
                            getString(R.string.alert_detail_delete_cancel),
                            new LocalEditDismissListener(this, cDialog));
                    cDialog.show();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            event = args.getParcelable("event");
            if (null != event) {
                alertMinutes = event.getTriggerTime();
                repeatType = event.getRepeatCount();
                originalRepeatType = event.getRepeatCount();
            }
        }
        database = CalendarDatabase.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.local_alert_edit_layout, container, false);
        rootView.setOnTouchListener(new LocalTouchListener(this));
        accountView = (TextView) rootView
                .findViewById(R.id.tv_alert_edit_account);
        accountView.setOnClickListener(this);
        expandLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_alert_edit_expand);
        expandLayout.setOnClickListener(this);
        expandLayout.setVisibility(View.VISIBLE);
        moreLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_alert_edit_more);
        moreLayout.setVisibility(View.GONE);
        advanceView = (TextView) rootView
                .findViewById(R.id.tv_alert_edit_advance);
        advanceView.setOnClickListener(this);
        repeatView = (TextView) rootView
                .findViewById(R.id.tv_alert_edit_repeat);
        repeatView.setOnClickListener(this);
        deleteButton = (Button) rootView
                .findViewById(R.id.ll_alert_edit_delete);
        deleteButton.setOnClickListener(this);

        if (true == editFragment.isShowing) {
            expandLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
        }
        updateRepeatText();
        bindViews();
        return rootView;
    }

}
