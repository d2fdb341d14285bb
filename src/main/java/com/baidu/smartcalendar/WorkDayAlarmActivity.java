/*
 * Lists the work day alarms stored in the database, sorted with EventTimeComparator, in either a
 * normal mode or a multi-select delete mode. In normal mode the title's left button closes the
 * screen and the right button opens WorkAlertEditActivity. While editMode is true, the left button
 * shows a check icon and leaves edit mode, and the right button shows a delete icon and asks to
 * confirm deleting the selected alarms. selectedAlarms and editMode are package visible, so the
 * adapter and listeners built with this activity can reach them. updateDeleteState keeps the title
 * count and the delete button in line with the selection. onResume reloads and re-sorts the list.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.alert.WorkAlertEditActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;

public class WorkDayAlarmActivity extends FragmentActivity implements View.OnClickListener {
    private TextView backView;
    private TextView rightView;
    private TextView titleView;
    private TextView deleteTextView;
    private ListView alarmList;
    CalendarDatabase dbHelper;
    /**
     * Untyped list of alarms from the database, reloaded and re-sorted in every onResume.
     */
    ArrayList alarms;
    private Button emptyButton;
    /**
     * Display width in pixels, read once in onCreate.
     */
    int screenWidth = 0;
    WorkDayAlarmAdapter adapter = new WorkDayAlarmAdapter(this);
    /**
     * Alarms picked in edit mode; cleared whenever edit mode is entered or left.
     */
    ArrayList selectedAlarms = new ArrayList();
    boolean editMode = false;

    /**
     * Replaces the title with the selection text and swaps the icons for check and delete. The
     * text is formatted with a count of 1, and characters 3 to 4 are coloured red, the position
     * where the count is expected in the formatted string.
     */
    final void enterSelectMode() {
        titleView.setVisibility(View.GONE);
        deleteTextView.setVisibility(View.VISIBLE);
        String text = getString(R.string.work_alert_select_text, 1);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Color.RED), 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        deleteTextView.setText(style);
        Drawable drawable = getResources().getDrawable(R.drawable.title_icon_check);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        backView.setCompoundDrawables(drawable, null, null, null);
        drawable = getResources().getDrawable(R.drawable.title_icon_del);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        rightView.setCompoundDrawables(drawable, null, null, null);
        selectedAlarms.clear();
    }

    /**
     * Sorts in place, so the list passed in is itself reordered.
     */
    final void sortAlarms(ArrayList list) {
        Collections.sort(list, new EventTimeComparator(this));
    }

    /**
     * Restores the title, back icon and add icon, and re-enables the right button, which
     * updateDeleteState may have disabled. It does not change editMode, so callers must reset it
     * themselves.
     */
    final void exitSelectMode() {
        rightView.setEnabled(true);
        deleteTextView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_title_back);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        backView.setCompoundDrawables(drawable, null, null, null);
        drawable = getResources().getDrawable(R.drawable.workalarm_icon_add);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        rightView.setCompoundDrawables(drawable, null, null, null);
        selectedAlarms.clear();
        adapter.notifyDataSetChanged();
        if (alarms.size() == 0) {
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            emptyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing outside edit mode. The red span covers as many characters as the count has
     * digits, so 12 selected alarms colour characters 3 to 5. With nothing selected the delete
     * button is disabled and its icon is drawn at alpha 128 out of 255.
     */
    final void updateDeleteState() {
        if (editMode) {
            String text = getString(R.string.work_alert_select_text, selectedAlarms.size());
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            String count = "" + selectedAlarms.size();
            style.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + count.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            deleteTextView.setText(style);
            Drawable drawable = getResources().getDrawable(R.drawable.title_icon_del);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            if (selectedAlarms.size() == 0) {
                rightView.setEnabled(false);
                drawable.setAlpha(128);
            } else {
                rightView.setEnabled(true);
                drawable.setAlpha(255);
            }
            rightView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode; otherwise the screen closes with the
        // slide-out-to-the-right animation.
        if (true == editMode) {
            editMode = false;
            exitSelectMode();
            adapter.notifyDataSetChanged();
        } else {
            finish();
            overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.channel_back:
                if (editMode) {
                    exitSelectMode();
                    editMode = false;
                } else {
                    finish();
                    overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
                }
                break;
            case R.id.textview_right:
                // In edit mode the right button deletes, through a confirm dialog that shows the
                // selected count. Both dialog listeners receive the dialog.
                if (editMode) {
                    CustomDialog dialog = new CustomDialog(this, 1);
                    dialog.setContentText(getString(R.string.work_alert_delete_dialog_content,
                            selectedAlarms.size()));
                    dialog.setRightButton(getString(R.string.ok), new ConfirmSelectionClickListener(
                            WorkDayAlarmActivity.this, dialog));
                    dialog.setLeftButton(getString(R.string.cancel), new WorkDayDeleteCancelListener(
                            WorkDayAlarmActivity.this, dialog));
                    dialog.show();
                } else {
                    Intent intent = new Intent(this, WorkAlertEditActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_alarm_main_layout);
        dbHelper = CalendarDatabase.getInstance(this);
        // Loaded here for the first time; onResume, which runs after onCreate, loads the list
        // again.
        alarms = dbHelper.getWorkAlarmList();
        sortAlarms(alarms);
        emptyButton = (Button) findViewById(R.id.empty_and_add);
        emptyButton.setOnClickListener(new AddAlarmClickListener(WorkDayAlarmActivity.this));
        backView = (TextView) findViewById(R.id.channel_back);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_title_back);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        backView.setCompoundDrawables(drawable, null, null, null);
        titleView = (TextView) findViewById(R.id.channel_title_textview);
        deleteTextView = (TextView) findViewById(R.id.channel_delete_textview);
        rightView = (TextView) findViewById(R.id.textview_right);
        drawable = getResources().getDrawable(R.drawable.workalarm_icon_add);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.setAlpha(255);
        rightView.setCompoundDrawables(drawable, null, null, null);
        titleView.setText(getString(R.string.edit_title));
        backView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        alarmList = (ListView) findViewById(R.id.alarm_list);
        // Enables long clicks for the long-click listener set below.
        alarmList.setLongClickable(true);
        alarmList.setAdapter(adapter);
        alarmList.setOnItemClickListener(new WorkDayItemClickListener(this));
        alarmList.setOnItemLongClickListener(new WorkDayItemLongClickListener(this));
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // update
        alarms = dbHelper.getWorkAlarmList();
        sortAlarms(alarms);
        adapter.notifyDataSetChanged();
        // With no alarms, the empty button is shown in place of the list.
        if (alarms.size() == 0) {
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            emptyButton.setVisibility(View.GONE);
        }
    }
}
