/*
 * Edits a sport-related reminder where only the reminder offset can change. bindViews fills title,
 * date, time and account from the passed event and grays them out, and onCreateView disables the
 * repeat row. canCancel asks before leaving only when the shown offset differs from the event's
 * trigger time. canSave writes the offset into the event itself. Then, by whether the event's pid
 * is nonzero, it either relates the event with itself or calls updateRelateId with the related id
 * from the arguments, storing the returned id in the parent's mode.
 */
package com.baidu.smartcalendar.alert;

import android.content.Context;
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

import java.util.Calendar;

public class SportRelatedAlertEditFragment extends BaseAlertEditFragment
        implements
            View.OnClickListener {

    SCEvent event;
    CalendarDatabase database;
    private TextView timeView;
    private TextView dateView;
    TextView advanceView;
    private TextView accountView;
    private LinearLayout moreLayout;
    private EditText contentEdit;
    private View rootView;
    private Button deleteButton;
    /**
     * Read from the "RelatedID" argument; Bundle.getLong gives 0 when it is absent. Used only when
     * saving an event whose pid is 0.
     */
    private long relatedId;

    private String formatDate(long alert_interval) {
        String interval = CalendarUtils
                .minutesToReminderLabel(alert_interval);
        return interval;
    }

    /**
     * Reads event without a null check, so the arguments must carry an event before onCreateView
     * runs.
     */
    private void bindViews() {
        if (rootView == null) {
            return;
        }

        accountView.setText(editFragment.calendarName);
        accountView.setTextColor(Color.rgb(192, 192, 192));

        timeView = (TextView) rootView.findViewById(R.id.tv_alert_edit_time);
        timeView.setOnClickListener(this);
        dateView = (TextView) rootView.findViewById(R.id.tv_alert_edit_date);
        dateView.setOnClickListener(this);
        contentEdit = (EditText) rootView
                .findViewById(R.id.et_alert_edit_content);
        contentEdit.setText(event.getTitle());
        // Disabled and unfocusable so the title cannot be edited here.
        contentEdit.setEnabled(false);
        contentEdit.setTextColor(Color.rgb(192, 192, 192));
        contentEdit.setFocusable(false);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(event.getHappenTime());
        dateView.setText(CalendarUtils.formatDateWithWeekday(calendar,
                getActivity()));
        dateView.setTextColor(Color.rgb(192, 192, 192));
        timeView.setTextColor(Color.rgb(192, 192, 192));
        timeView.setText(CalendarUtils.formatTime(calendar));
        advanceView.setText(formatDate(event.getTriggerTime()));
        // Delete is offered only when pid is nonzero, the same test canSave uses to choose
        // relateEvents.
        if (event.getPid() != 0) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    final void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    @Override
    public boolean canCancel() {
        boolean saved = false;
        String alertTime = advanceView.getText().toString().trim();
        int intervals = CalendarUtils.reminderLabelToMinutes(alertTime);
        if (event.getTriggerTime() != intervals) {
            final CustomDialog cDialog = new CustomDialog(getActivity());
            cDialog.setContentText(getString(R.string.alert_edit_exit_confirm));
            cDialog.setRightButton(
                    getString(R.string.alert_edit_exit_confirm_yes),
                    new SportAlertFinishListener(this, cDialog));
            cDialog.setLeftButton(
                    getString(R.string.alert_edit_exit_confirm_no),
                    new SportAlertCancelListener(this, cDialog));
            cDialog.show();
        } else {
            hideKeyboard();
            saved = true;
        }
        return saved;
    }

    @Override
    public boolean canSave(int canClose) {
        boolean saved = false;

        // The title comes from the event and cannot be edited, so this check fails only when the
        // event's own title is empty or blank.
        String tmpContent = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tmpContent)) {
            Toast.makeText(getActivity(),
                    R.string.alert_edit_exit_save_error_no_title,
                    Toast.LENGTH_SHORT).show();
        } else {
            String alertTime = advanceView.getText().toString().trim();
            // Changes the passed event in place, unlike the local editor, which edits a copy.
            event.setTriggerTime((long) CalendarUtils
                    .reminderLabelToMinutes(alertTime));

            if (event.getPid() != 0) {
                // The same event is passed as both arguments; zero or less counts as failure.
                if (CalendarDatabase.getInstance(getActivity()).relateEvents(
                        event, event) <= 0) {
                    Toast.makeText(getActivity(),
                            R.string.alert_edit_exit_save_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(),
                            R.string.alert_edit_exit_save_success,
                            Toast.LENGTH_SHORT).show();
                    hideKeyboard();
                    saved = true;
                }
            } else {

                // A negative result means failure; any other value becomes the parent's mode.
                int eventId = CalendarDatabase.getInstance(getActivity())
                        .updateRelateId(relatedId, event);
                if (eventId < 0) {
                    Toast.makeText(getActivity(),
                            R.string.alert_edit_exit_save_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    editFragment.mode = eventId;
                    Toast.makeText(getActivity(),
                            R.string.alert_edit_exit_save_success,
                            Toast.LENGTH_SHORT).show();
                    hideKeyboard();
                    saved = true;
                }
            }

        }
        return saved;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_alert_edit_advance: {
                // Unlike the local editor, the dialog is built with a second argument of true.
                AlertTimeDialog atd = new AlertTimeDialog(getActivity(), true);
                atd.setOnTimeSelectedListener(new SportAlertAdvanceChoiceListener(
                        this));
                atd.show();
                break;
            }

            case R.id.ll_alert_edit_delete: {
                // A single plain confirm dialog, with no choice between delete variants as in the
                // local editor.
                final CustomDialog cDialog = new CustomDialog(getActivity());
                cDialog.setContentText(getString(R.string.alert_detail_delete_confirm));
                cDialog.setRightButton(
                        getString(R.string.alert_detail_delete_ok),
                        new SportAlertDeleteConfirmListener(this, cDialog));
                cDialog.setLeftButton(
                        getString(R.string.alert_detail_delete_cancel),
                        new SportAlertDialogCancelListener(this, cDialog));
                cDialog.show();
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
            relatedId = args.getLong("RelatedID");
        }
        database = CalendarDatabase.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.local_alert_edit_layout, container, false);
        rootView.setOnTouchListener(new SportAlertTouchBlocker(this));
        accountView = (TextView) rootView
                .findViewById(R.id.tv_alert_edit_account);
        accountView.setOnClickListener(this);
        rootView.findViewById(R.id.ll_alert_edit_expand).setVisibility(
                View.GONE);
        moreLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_alert_edit_more);
        moreLayout.setVisibility(View.VISIBLE);
        advanceView = (TextView) rootView
                .findViewById(R.id.tv_alert_edit_advance);
        advanceView.setOnClickListener(this);
        deleteButton = (Button) rootView
                .findViewById(R.id.ll_alert_edit_delete);
        deleteButton.setOnClickListener(this);

        // Related sport alerts never repeat
        TextView repeatView = (TextView) rootView
                .findViewById(R.id.tv_alert_edit_repeat);
        repeatView.setEnabled(false);
        repeatView.setTextColor(Color.rgb(192, 192, 192));
        repeatView.setText(getResources().getString(
                R.string.alert_frequency_none));

        bindViews();
        return rootView;
    }

}
