/*
 * Edits a single anniversary or birthday record, or creates one, on one form with a name, date,
 * alert time, an advance reminder and a birthday flag. initState reads defaults or the "event" and
 * "name" intent extras into paired original and edited values. initViews then fills the widgets
 * from the original values. Checkbox callbacks and picker listeners update the edited values, and
 * hasChanges compares each pair to decide whether cancel asks for confirmation and whether save
 * writes anything. save either updates the loaded SCEvent or inserts a new one through
 * CalendarDatabase, and finishes with a slide-out transition on success.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.AnniversaryAdvanceSetDialog;
import com.baidu.smartcalendar.widget.CustomDialog;
import com.baidu.smartcalendar.widget.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class BirthdayEditActivity extends FragmentActivity implements View.OnClickListener, 
            CompoundButton.OnCheckedChangeListener {

    /**
     * Title as it was when the screen opened; hasChanges compares it with editedTitle, which is
     * refreshed from nameEdit only on save or cancel.
     */
    private String title;
    private String editedTitle;
    
    /**
     * Epoch millis for the date and alert time. Its year field is the birthday year, or 1600 when
     * the record has no year.
     */
    private long originalTime;
    long editedTime;
    
    /**
     * Reminder lead time in millis. The default 2592000000 is 30 × 86400000, which is 30 days.
     */
    private long originalAdvanceMillis;
    long editedAdvanceMillis;
    /**
     * advanceEnabled follows the advance checkbox. initialAdvanceEnabled is true only when a
     * loaded event had a nonzero lead time.
     */
    private boolean advanceEnabled;
    private boolean initialAdvanceEnabled;
    
    /**
     * 1 while the birthday checkbox is checked and 0 otherwise; it is saved as the event's
     * calendar type.
     */
    private int originalBirthType;
    private int editedBirthType;
    
    private CheckBox birthCheckBox;
    private CheckBox advanceCheckBox;
    
    private EditText nameEdit;
    TextView dateText;
    TextView timeText;
    TextView advanceText;
    private TextView suffixText;
    
    /**
     * Value of the "name" extra. One of three preset keys picks a preset title, and after a
     * successful insert it clears the matching preference flag.
     */
    private String sourceName;
    /**
     * Null when creating a record and the "event" extra when editing. save() assigns a fresh
     * SCEvent on the create path, so a second save after a failed insert takes the update path.
     */
    SCEvent event; 

    
    /**
     * Sets the original values, then copies them into the edited ones. It must run before
     * initViews, which reads them.
     */
    private void initState() {
        // The default for a new record is today at 09:00:00.000.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        originalTime = cal.getTimeInMillis();
        
        title = "";
        originalAdvanceMillis = 2592000000L;
        originalBirthType = 0;
        initialAdvanceEnabled = false;
        int year = cal.get(Calendar.YEAR);
        
        Intent intent = getIntent();
        if (intent != null) {
            sourceName = intent.getStringExtra("name");
            if (!TextUtils.isEmpty(sourceName)) {
                // The mum preset also sets birth type 1, so the birthday checkbox starts checked.
                if ("birthday_mum".equals(sourceName)) {
                    title = getString(R.string.anniversary_mother);
                    originalBirthType = 1;
                }
                
                if ("birthday_husband_marriage".equals(sourceName)) {
                    title = getString(R.string.anniversary_marriage);
                }
                
                if ("birthday_graduate".equals(sourceName)) {
                    title = getString(R.string.anniversary_graduate);
                }
            }
            
            event = intent.getParcelableExtra("event");
            if (event != null) {
                Calendar mCal = Calendar.getInstance();
                mCal.setTimeInMillis(event.getNormalAlertTime());
                int minute = mCal.get(Calendar.MINUTE);
                int hour = mCal.get(Calendar.HOUR_OF_DAY);
                // Rebuilds the time from the stored month and day with the alert's hour and
                // minute. The month is reduced by one because Calendar months start at 0. The
                // placeholder year 1988 is replaced at the year step below. Example: month 3, day
                // 8, alert 07:30 gives March 8 at 07:30.
                mCal.set(1988, event.getBirthdayMonth() - 1, event.getBirthdayDay(), hour, minute, 0);
                mCal.set(Calendar.MILLISECOND, 0);
                
                originalTime = mCal.getTimeInMillis();
                title = event.getTitle();
                originalAdvanceMillis = event.getBirthdayAdvanceTime();
                // A zero lead time means the reminder was off.
                if (originalAdvanceMillis != 0) {
                    initialAdvanceEnabled = true;
                }
                // Records without a year carry a year of 0 or less here.
                year = event.getBirthdayYear();
                originalBirthType = event.getCalendarType();
            }
        }

        //save record with no year, save -1
        if (year <= 0) {
            // 1600 marks a missing year. initViews then shows only the month and day, and save()
            // writes -1 back.
            year = 1600;
        }
        
        // Applied on both paths: a new record gets the current year, and a loaded record gets its
        // stored year or 1600.
        cal.setTimeInMillis(originalTime);
        cal.set(Calendar.YEAR, year);
        originalTime = cal.getTimeInMillis();
        
        //初始化
        editedAdvanceMillis = originalAdvanceMillis;
        // The edited values start equal to the originals, so hasChanges returns false until
        // something is edited.
        editedTitle = title;
        editedTime = originalTime;
        editedBirthType = originalBirthType;
        advanceEnabled = initialAdvanceEnabled;
    }
    
    private void initViews() {
        Calendar cal = Calendar.getInstance();

        birthCheckBox = (CheckBox)findViewById(R.id.checkbox_anniversary_edit_isbirth);
        // Each checkbox is set before its listener is attached, so this initial setChecked does
        // not trigger onCheckedChanged.
        birthCheckBox.setChecked(originalBirthType == 1);
        birthCheckBox.setOnCheckedChangeListener(this);
        advanceCheckBox = (CheckBox)findViewById(R.id.checkbox_anniversary_edit_advance);
        advanceCheckBox.setChecked(initialAdvanceEnabled);
        advanceCheckBox.setOnCheckedChangeListener(this);
        
        nameEdit = (EditText)findViewById(R.id.et_birthday_edit_name);
        nameEdit.setText(title);
        
        dateText = (TextView)findViewById(R.id.tv_birthday_edit_date);
        dateText.setOnClickListener(this);
        cal.setTimeInMillis(originalTime);
        // Example: a record saved with year -1 was loaded as 1600, so only the month and day are
        // shown.
        if (cal.get(Calendar.YEAR) == 1600) {
            dateText.setText(CalendarUtils.formatMonthDay(originalTime));
        } else {
            dateText.setText(CalendarUtils.formatDateOnly(originalTime));
        }
        
        timeText = (TextView)findViewById(R.id.tv_birthday_edit_time);
        timeText.setOnClickListener(this);
        // For a loaded event this shows the same hour and minute that initState copied into
        // originalTime.
        if (event != null) {
            timeText.setText(CalendarUtils.formatTimeOfDay(event.getNormalAlertTime()));
        } else {
            timeText.setText(CalendarUtils.formatTimeOfDay(originalTime));
        }
        
        advanceText = (TextView)findViewById(R.id.tv_birthday_edit_advance);
        advanceText.setOnClickListener(this);
        if (advanceCheckBox.isChecked()) {
            advanceText.setEnabled(true);
        } else {
            advanceText.setEnabled(false);
        }
        // A zero lead time is replaced by the 30-day default in both the original and edited
        // values, so turning the checkbox on offers 30 days while hasChanges still sees the pair
        // as equal.
        if (originalAdvanceMillis == 0) {
            editedAdvanceMillis = 2592000000L;
            originalAdvanceMillis = 2592000000L;
        }
        // The label shows whole days, for example 2592000000 / 86400000 = 30.
        advanceText.setText(originalAdvanceMillis == 0 ? "不提前" : 
            (originalAdvanceMillis / 86400000L + "天前"));
        
        suffixText = (TextView)findViewById(R.id.tv_anniversary_edit_suffix);
        if (birthCheckBox.isChecked()) {
            suffixText.setVisibility(View.VISIBLE);
        } else {
            suffixText.setVisibility(View.GONE);
        }
        
        if (event == null) {
            ((TextView)findViewById(R.id.tv_birthday_edit_title)).setText(R.string.create_anniversary);
        } else {
            ((TextView)findViewById(R.id.tv_birthday_edit_title)).setText(R.string.modify_anniversary);
        }
        
        Button deleteBtn = (Button)findViewById(R.id.btn_anniversary_edit_delete);
        if (event != null) {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(this);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }
        
        findViewById(R.id.btn_birthday_edit_save).setOnClickListener(this);
        findViewById(R.id.btn_birthday_edit_cancel).setOnClickListener(this);
        // Called last because showKeyboard needs nameEdit to be assigned.
        showKeyboard();
    }
    
    /**
     * Copies the edited values into the event and writes it. The form stays open with a failure
     * toast if nothing is written. Callers must refresh editedTitle from nameEdit first, as the
     * save click does.
     */
    final void save() {
        if (event != null) {
            // With no edits there is no database write, but the success toast still appears and
            // the screen closes.
            if (!hasChanges()) {
                Toast.makeText(this, R.string.anniversary_save_ok, Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
                return;
            }
            event.setName(editedTitle);

            event.setNormalAlertTime(editedTime);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(editedTime);
            // Converts the 1600 marker back to -1 and the 0-based month to 1-based. Example:
            // 1600-05-20 is stored as year -1, month 5, day 20.
            int year = cal.get(Calendar.YEAR);
            if (year == 1600) {
                event.setBirthdayYear(-1);
            } else {
                event.setBirthdayYear(year);
            }      
            event.setBirthdayMonth(cal.get(Calendar.MONTH) + 1);
            event.setBirthdayDay(cal.get(Calendar.DAY_OF_MONTH));
            // The lead time is stored only while the checkbox is checked. Otherwise 0 is stored,
            // which initState reads back as reminder off.
            if (advanceCheckBox.isChecked()) {
                event.setBirthdayAdvanceTime(editedAdvanceMillis);
            } else {
                event.setBirthdayAdvanceTime(0L);
            }
            event.setCalendarType(editedBirthType);
            
            // A count above zero counts as success; otherwise the user stays on the form with the
            // edits intact.
            int updateCount = CalendarDatabase.getInstance(this).updateBirthday(event);
            
            if (updateCount > 0) {
                Toast.makeText(this, R.string.anniversary_save_ok, Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
            } else {
                Toast.makeText(this, R.string.anniversary_save_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            event = new SCEvent();
            
            event.setName(editedTitle);
            event.setNormalAlertTime(editedTime);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(editedTime);
            int year = cal.get(Calendar.YEAR);
            if (year == 1600) {
                event.setBirthdayYear(-1);
            } else {
                event.setBirthdayYear(year);
            }      
            event.setBirthdayMonth(cal.get(Calendar.MONTH) + 1);
            event.setBirthdayDay(cal.get(Calendar.DAY_OF_MONTH));
            if (advanceCheckBox.isChecked()) {
                event.setBirthdayAdvanceTime(editedAdvanceMillis);
            } else {
                event.setBirthdayAdvanceTime(0L);
            }
            event.setCalendarType(editedBirthType);
            // These fixed values are set only on newly created records; an update keeps whatever
            // the loaded event already had.
            event.setAlertAdvance(1);
            event.setSource("sc_local");
            event.setDisplayMode(8);
            event.setType(8);
            
            ArrayList<SCEvent> scEvents = new ArrayList<SCEvent>();
            scEvents.add(event);
            
            // Any result of 0 or more is treated as success.
            long retCount = CalendarDatabase.getInstance(this).insertBirthdays(scEvents);
            
            if (retCount >= 0) {
                // Clearing the preset's preference hides its header row in
                // BirthdayListActivity.addHeaders, so each preset prompts only until one insert
                // from it succeeds.
                if (!TextUtils.isEmpty(sourceName)) {
                    if ("birthday_mum".equals(sourceName)) {
                        AppPreferences.getInstance(this).setBirthdayMum(false);
                    }
                    
                    if ("birthday_husband_marriage".equals(sourceName)) {
                        AppPreferences.getInstance(this).setBirthdayHusbandMarriage(false);
                    }
                    
                    if ("birthday_graduate".equals(sourceName)) {
                        AppPreferences.getInstance(this).setBirthdayGraduate(false);
                    }
                }
               
                
                Toast.makeText(this, R.string.anniversary_save_ok, Toast.LENGTH_SHORT).show();
                AnalyticsEvents.logEvent070101(this);
                finish();
                overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
            } else {
                Toast.makeText(this, R.string.anniversary_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Returns true if any of the five pairs differs: title, lead time, birth type, time, or
     * reminder on/off. editedTime and editedAdvanceMillis are not private, so code outside this
     * class can change them.
     */
    private boolean hasChanges() {
        boolean isChanged = true;
        
        if (title.equals(editedTitle) 
                && (originalAdvanceMillis == editedAdvanceMillis) 
                && originalBirthType == editedBirthType
                && (originalTime == editedTime)
                && (initialAdvanceEnabled == advanceEnabled)) {
            isChanged = false;
        }
        
        return isChanged;
    }
    
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the name field's window token, so nameEdit must already be assigned.
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    public void showKeyboard() {
        if (nameEdit != null) {
            nameEdit.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the soft keyboard attaches to the name field.
        imm.showSoftInput(nameEdit, 0);
    }
    
    @Override
    public void onBackPressed() {
        // Back goes through the cancel button so the unsaved-changes prompt also applies.
        findViewById(R.id.btn_birthday_edit_cancel).performClick();
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_anniversary_edit_advance: {
                // Only the enabled state changes and editedAdvanceMillis is kept, so the chosen
                // lead time survives toggling.
                advanceEnabled = isChecked;
                advanceText.setEnabled(advanceEnabled);
                break;
            }
            case R.id.checkbox_anniversary_edit_isbirth: {
                // The suffix label and birth type 1 go together; unchecking sets type 0.
                if (isChecked) {
                    suffixText.setVisibility(View.VISIBLE);
                    editedBirthType = 1;
                } else {
                    suffixText.setVisibility(View.GONE);
                    editedBirthType = 0;
                }
                break;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.btn_anniversary_edit_delete: {
                // The delete button is only shown and wired for an existing event.
                final CustomDialog dialog = new CustomDialog(this);
                dialog.setContentText(getString(R.string.anniversary_delete_confirm2));
                dialog.setRightButton(getString(R.string.alert_detail_delete_ok), new BirthdayEditDeleteListener(this, dialog));
                dialog.setLeftButton(getString(R.string.alert_detail_delete_cancel),new BirthdayEditCloseListener(this, dialog));   
                dialog.show();
                break;
            }
            case R.id.btn_birthday_edit_cancel : {
                // The title is refreshed from the field before comparing, because typing does not
                // update editedTitle.
                editedTitle = nameEdit.getText().toString().trim();
                if (!hasChanges()) {
                    finish();
                    overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
                    return;
                }
                
                final CustomDialog dialog = new CustomDialog(this);
                dialog.setContentText(getString(R.string.anniversary_exit_confirm));
                dialog.setRightButton(getString(R.string.alert_edit_exit_confirm_yes), new BirthdayEditDismissFinishListener(this, dialog));
                dialog.setLeftButton(getString(R.string.alert_edit_exit_confirm_no), new BirthdayEditCancelListener(this, dialog));   
                dialog.show();
                
                break;
            }
            case R.id.btn_birthday_edit_save : {
                editedTitle = nameEdit.getText().toString().trim();
                // A blank or whitespace-only name is rejected before anything else.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    Toast.makeText(this, R.string.anniversary_please_input_title, Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // A title containing the birthday word while the birthday flag is off shows a
                // prompt to continue or go back. save() is called directly only when no prompt is
                // needed.
                if (editedTitle.contains("生日") && (editedBirthType == 0)) {
                    final CustomDialog dialog = new CustomDialog(this, 1);
                    dialog.setContentText(getString(R.string.anniversary_msg_contain_birth));
                    dialog.setRightButton(getString(R.string.anniversary_msg_continue_save), 
                            new BirthdayEditClickListener(this));
                    dialog.setLeftButton(getString(R.string.anniversary_msg_roll_back), 
                            new BirthdayEditDismissListener(this, dialog));   
                    dialog.show();
                } else {
                    save();
                }
                break;
            }
            case R.id.tv_birthday_edit_date: {
                // The picker starts from editedTime, so reopening it starts from the last pick.
                DateTimePickerDialog dialog = DateTimePickerDialog.newInstance(editedTime, 5, true);
                dialog.setListener( new BirthdayDatePickListener(this));
                dialog.show(getSupportFragmentManager(), "");
                break;
            }  
            case R.id.tv_birthday_edit_time: {
                DateTimePickerDialog dialog = DateTimePickerDialog.newInstance(editedTime, 2, true);
                dialog.setListener( new BirthdayTimePickListener(this));
                dialog.show(getSupportFragmentManager(), "");
                break;
            }
            
            case R.id.tv_birthday_edit_advance: {
                // The dialog takes whole days; the 30-day default passes 30.
                AnniversaryAdvanceSetDialog dialog = AnniversaryAdvanceSetDialog.newInstance((int) (editedAdvanceMillis / 86400000L));
                dialog.setListener(new BirthdayReminderListener(this));
                dialog.show(getSupportFragmentManager(), "");
                break;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_edit_activity_layout);
        // initViews depends on both the inflated layout and the state from initState, so this
        // order is required.
        initState();
        initViews();
    }
    
}
