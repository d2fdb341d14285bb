/*
 * Builds a modal detail view of one SCEvent. The constructor inflates the layout, fills each row
 * from the event's getters, hides rows that have no data and then sizes the window. Recurrence is
 * found by parsing the event's getBirthdayName string as a RecurrenceRule. convertFrequency maps
 * that rule to an index, which is kept in the shared frequency field and rendered by
 * updateFrequencyText. The edit icon is the only view given a click listener here: it passes the
 * same event to AlertEditActivity and closes the dialog.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.RecurrenceRule;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

public class ExchangeDetailDialog extends Dialog implements View.OnClickListener{

	private Context context;
	private ImageView editIm;
	private TextView advanceText;
	private TextView repeatText;
	private TextView remarkText;
	private TextView addrText;
	private TextView contentText;
	private TextView timeText;
	private ScrollView scrollView;
	/**
	 * Display index read by updateFrequencyText, not the rule's own frequency code; 0 means no
	 * repeat.
	 */
	private int frequency = 0;
	private SCEvent event;
	
	/**
	 * Everything is filled in here, once, and the class has no method that redraws the rows, so
	 * the dialog shows the event as it was at construction.
	 */
	public ExchangeDetailDialog(Context context, SCEvent event) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.event = event;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);    
		int displayWidth = wm.getDefaultDisplay().getWidth(); 
		int displayHeight = wm.getDefaultDisplay().getHeight();
		
		LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.exchange_calendar_detail_layout, null); 
        advanceText = (TextView) layout.findViewById(R.id.tv_alert_exchange_detail_advance); 
        repeatText = (TextView) layout.findViewById(R.id.tv_alert_exchange_detail_repeat); 
        remarkText = (TextView) layout.findViewById(R.id.tv_alert_exchange_detail_remark); 
        addrText = (TextView) layout.findViewById(R.id.tv_alert_exchange_detail_addr); 
        contentText = (TextView) layout.findViewById(R.id.tv_alert_exchange_detail_content); 
        timeText = (TextView) layout.findViewById(R.id.tv_alert_exchange_detail_time); 
        editIm = (ImageView) layout.findViewById(R.id.calendar_to_edit_im);
        editIm.setOnClickListener(this);
        scrollView  = (ScrollView) layout.findViewById(R.id.sv_content);
        
        contentText.setText(event.getTitle());
        
       
        // Set time text
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(event.getBeginTime());
        // The begin time is always shown; the end part is added only when isReminderActive() is
        // false.
        String timeTextStr = "" + CalendarUtils.formatDateAndTime(temp);
        if(!event.isReminderActive()) { 
        	// All-day events get the all-day label on a new line instead of an end time; other
        	// events get the "to" label after the begin time, then the end time on a new line.
        	if(event.getAllDay()== 1){
        		timeTextStr += "\n" + context.getString(R.string.alert_edit_all_day);
        	}  
        	else{
        		timeTextStr += " " + context.getString(R.string.alert_detail_to);
        		// temp is reused, so the begin time must already be formatted into the string
        		// before it is overwritten with the end time.
        		temp.setTimeInMillis(event.getEndTime());
        		timeTextStr += "\n" + CalendarUtils.formatDateAndTime(temp);
        	}
        }
        timeText.setText(timeTextStr);
        
        // Set Advance Text 
        int minutes = CalendarDatabase.getInstance(this.context).getSyncEventRemindersMinutes(event.getSnoozeTime());
        // Negative minutes hide the advance row, except -1: that row stays visible and formatAlarm
        // renders it as the no-time label. Zero or more is shown as a reminder label.
        if(minutes < 0 && minutes != -1){
        	setAdvanceVisibility(View.GONE, layout);	
        } 
        else{
        	
        	advanceText.setText(formatAlarm(minutes));
        	setAdvanceVisibility(View.VISIBLE, layout);
        	
        }        
        // Set Location 

		if (!TextUtils.isEmpty(event.getStartDateText())) {
			// The location row shows getStartDateText and is hidden when that text is null or
			// empty, since TextUtils.isEmpty covers both cases.
			addrText.setText(event.getStartDateText());
			setLocationVisibility(View.VISIBLE,layout);
		} else {
			setLocationVisibility(View.GONE,layout);
		}
		
		// Set Remark 
		if (!TextUtils.isEmpty(event.getEndDateText())) {
			remarkText.setText(event.getEndDateText());
			setRemarkVisibility(View.VISIBLE,layout);
		} else {
			setRemarkVisibility(View.GONE,layout);
			// With no remark row, the scroll view gets full width and wrap-content height, so it
			// shrinks to its content instead of keeping its inflated size.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(param);
		}

	 // Set repeat frequency 
		if (event.getBirthdayName() != null && !event.getBirthdayName().equals("")){
			RecurrenceRule rule = new RecurrenceRule();
			// Only rule.frequency is read after parsing; the rest of the rule is not used by this
			// dialog.
			rule.parse(event.getBirthdayName());
			// For example, rule code 5 converts to 3, which shows the weekly label.
			frequency = convertFrequency(rule.frequency);
		} else {
			// A null or empty rule string leads to index 0 and the no-repeat label.
			frequency = 0;
		}
		
		updateFrequencyText();
        
        setContentView(layout);
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 90% of the display width, truncated: 1080 px gives 972. The height follows
        // the content.
        lp.width = (int) (displayWidth * 0.9); //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
	}

	// Maps the rule's frequency code to the index used by updateFrequencyText
	private int convertFrequency(int frequency){
    	// Any code not listed, including unknown ones, falls back to 0. For example 6 gives 5, the
    	// monthly label.
    	switch(frequency) {
	    	case 4:
	    		return 1;
	    	case 5:
	    		return 3;
	    	case 6:
	    		return 5;
	    	case 7:
				return 6;
			default:
				return 0;
    	}
    }
	
	/**
	 * value is the reminder minutes from the constructor. The label with the alarm suffix is built
	 * first and is replaced entirely when value is -1.
	 */
	private String formatAlarm(long value) {
        String labelString = CalendarUtils.minutesToReminderLabel(value)
                + context.getString(R.string.alert_detail_alarm);
         
        if (value == -1) {
            labelString = (context.getString(R.string.alert_edit_no_time));
        }
        
        return labelString;
    }
	
	private void updateFrequencyText(){
		// An index with no case here, such as 4, leaves repeatText with the text it already had.
		switch (frequency) {
        case 0:
        	repeatText.setText(context.getResources().getString(R.string.alert_frequency_none));
            break;
        case 1:
        	repeatText.setText(context.getResources().getString(R.string.alert_frequency_daily));
            break;
        case 2:
        	repeatText.setText(context.getResources().getString(R.string.alert_frequency_weekday));
            break;
        case 3:
			repeatText.setText(context.getResources().getString(R.string.alert_frequency_weekly));
            break;
        case 5:
			repeatText.setText(context.getResources().getString(R.string.alert_frequency_monthly));
            break;
        case 6:
            repeatText.setText(context.getResources().getString(R.string.alert_frequency_yearly));
            break;
        default:
            break;
    }
	}
	
	/**
	 * Each visibility helper finds its row in the layout passed in, because the constructor calls
	 * them before setContentView, when the dialog's own findViewById cannot yet see the layout.
	 */
	private void setLocationVisibility(int visibility , View v) {
		// if a location is set.
		v.findViewById(R.id.rl_alert_exchange_detail_location).setVisibility(visibility);

	}
	
	
	private void setRemarkVisibility(int visibility ,View v) {
		// if a RemarkText is set.
		View advanceRL = v.findViewById(R.id.rl_alert_exchange_detail_remark);
		advanceRL.setVisibility(visibility);
	}
	
	private void setAdvanceVisibility(int visibility ,View v) {
		// if an advance reminder is set.
		View advanceRL = v.findViewById(R.id.rl_alert_exchange_detail_advance);
		advanceRL.setVisibility(visibility);
	}
	
	@Override
	public void onClick(View v) {
		// Only the edit icon is wired to this listener; any other id falls through the switch and
		// nothing happens.
		switch (v.getId()) {
        case R.id.calendar_to_edit_im:
        	Intent intent = new Intent(context, AlertEditActivity.class);
			intent.putExtra("event", event);
			context.startActivity(intent);
			// The dialog is dismissed after starting the editor, so it does not stay open behind
			// it.
			dismiss();
			break;
		}
	}
	
	
}
