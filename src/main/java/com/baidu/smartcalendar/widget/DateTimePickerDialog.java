/*
 * Shows a dialog for picking a date, a time or both, with the layout chosen by mode and the
 * starting value taken from timeMillis. newInstance puts the time, mode and yearOption into the
 * arguments, onCreate reads them back, and onCreateDialog builds the content through createView.
 * The date and time buttons act as tabs that swap which picker is visible. The OK button merges
 * both pickers into timeMillis, reports it to the listener and dismisses. timeMillis is also
 * written to the saved state and read back in onActivityCreated, so a picked value survives
 * recreation.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.smartcalendar.R;

import java.util.Calendar;

public class DateTimePickerDialog extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	private int mode = 3;		// date and time, starting on the date tab
	
	/**
	 * Initial time in milliseconds; on OK the picked fields are written over it, so its seconds
	 * and milliseconds are kept.
	 */
	private long timeMillis;
	private Button dateButton;
	private Button timeButton;
	private Button okButton;
	private OnTimeChangedListener listener;
	
    private DatePicker datePicker;
    private TimePicker timePicker;
    
    /**
     * Passed to the date picker's setLunarMode when the view is built.
     */
    private boolean yearOption;
    
    /**
     * Inflates the layout, seeds both pickers from timeMillis and bounds the date picker. It then
     * shows or hides the tab bar, title, pickers and year checkbox by mode; an unknown mode leaves
     * the layout as inflated.
     */
    private View createView() {
    	LayoutInflater inflater = LayoutInflater.from(getActivity());
    	View contentView = inflater.inflate(R.layout.widget_date_time_picker, null);
    	dateButton = (Button) contentView.findViewById(R.id.btn_date_time_picker_date);
    	dateButton.setOnClickListener(this);
    	timeButton = (Button) contentView.findViewById(R.id.btn_date_time_picker_time);
    	timeButton.setOnClickListener(this);
    	okButton = (Button) contentView.findViewById(R.id.btn_date_time_picker_ok);
    	okButton.setOnClickListener(this);
    	
        Calendar c = Calendar.getInstance(); 
        c.setTimeInMillis(timeMillis);
    	datePicker = (DatePicker) contentView.findViewById(R.id.picker_date);
    	datePicker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
    	
    	timePicker = (TimePicker) contentView.findViewById(R.id.picker_time);
    	timePicker.setIs24HourView(true);
    	timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
    	timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
    	
    	// The same Calendar is reused for the bounds, so the hour, minute and second of timeMillis
    	// stay in them. Months are zero based, so these give 1 January 1901 and 31 December 2030.
    	c.set(Calendar.YEAR, 1901);
    	c.set(Calendar.MONTH, 0);
    	c.set(Calendar.DAY_OF_MONTH, 1);
    	datePicker.setMinDate(c.getTimeInMillis());
    	c.set(Calendar.YEAR, 2030);
    	c.set(Calendar.MONTH, 11);
    	c.set(Calendar.DAY_OF_MONTH, 31);
    	datePicker.setMaxDate(c.getTimeInMillis());
    	datePicker.setLunarMode(yearOption);
    	switch (mode) {
    	case 1:{	// date only
    		contentView.findViewById(R.id.ll_date_time_picker_tab).setVisibility(View.GONE);
    		contentView.findViewById(R.id.ll_date_time_picker_title).setVisibility(View.VISIBLE);
    		((TextView)contentView.findViewById(R.id.tv_date_time_picker_title)).setText(getActivity().getString(R.string.date_time_picker_title_date));
    		contentView.findViewById(R.id.picker_time).setVisibility(View.GONE);
    		break;
    	}
    	case 2:{	// time only
    		contentView.findViewById(R.id.ll_date_time_picker_tab).setVisibility(View.GONE);
    		contentView.findViewById(R.id.ll_date_time_picker_title).setVisibility(View.VISIBLE);
    		((TextView)contentView.findViewById(R.id.tv_date_time_picker_title)).setText(getActivity().getString(R.string.date_time_picker_title_time));
    		contentView.findViewById(R.id.picker_date).setVisibility(View.GONE);
    		break;
    	}
    	case 3:{	// date and time, date tab shown first
    		contentView.findViewById(R.id.ll_date_time_picker_tab).setVisibility(View.VISIBLE);
    		contentView.findViewById(R.id.ll_date_time_picker_title).setVisibility(View.GONE);
    		contentView.findViewById(R.id.picker_time).setVisibility(View.GONE);
    		// The disabled button marks the active tab; onClick flips the two buttons the same
    		// way.
    		timeButton.setEnabled(true);
    		dateButton.setEnabled(false);
    		break;
    	}
    	case 4:{	// date and time, time tab shown first
    		contentView.findViewById(R.id.ll_date_time_picker_tab).setVisibility(View.VISIBLE);
    		contentView.findViewById(R.id.ll_date_time_picker_title).setVisibility(View.GONE);
    		contentView.findViewById(R.id.picker_date).setVisibility(View.GONE);
    		timeButton.setEnabled(false);
    		dateButton.setEnabled(true);
    		break;
    	}
    	case 5:	// date only, with a checkbox to leave out the year
    		contentView.findViewById(R.id.ll_date_time_picker_tab).setVisibility(View.GONE);
    		contentView.findViewById(R.id.ll_date_time_picker_title).setVisibility(View.VISIBLE);
    		((TextView)contentView.findViewById(R.id.tv_date_time_picker_title)).setText(getActivity().getString(R.string.date_time_picker_title_date));
    		contentView.findViewById(R.id.picker_time).setVisibility(View.GONE);
    		contentView.findViewById(R.id.layout_date_time_picker_year_option).setVisibility(View.VISIBLE);
    		CheckBox check = (CheckBox)contentView.findViewById(R.id.checkbox_date_time_picker_year);
    		check.setVisibility(View.VISIBLE);
    		// The listener is attached before setChecked, so checking the box below also runs
    		// onCheckedChanged, which calls updateDateRange with true.
    		check.setOnCheckedChangeListener(this);
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTimeInMillis(timeMillis);
    		
    		// year 1600 marks a date without a year
    		if(calendar.get(Calendar.YEAR) == 1600){
    			check.setChecked(true);
    			datePicker.init(1600,calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
    		}else
    			check.setChecked(false);
    		break;
    	default:
    		break;
    	}
    	return contentView;
    }
    
    /**
     * The time, mode and yearOption go into the arguments, so a fragment the system recreates
     * keeps them. The listener is not kept and must be set again by the caller.
     */
    public static DateTimePickerDialog newInstance(long timeMillis, int mode,boolean yearOption) {
    	// setMode runs after setArguments, so it also rewrites the mode already in the bundle.
    	DateTimePickerDialog dialog = new DateTimePickerDialog();
    	Bundle bundle = new Bundle();
    	bundle.putLong("time", timeMillis);
    	bundle.putInt("mode", mode);
    	bundle.putBoolean("yearOption", yearOption);
    	dialog.setArguments(bundle);
    	dialog.setMode(mode);
    	dialog.setYearOption(yearOption);
    	return dialog;
    }
    
    private void setYearOption(boolean option) {
    	this.yearOption = option;
    }
    
    /**
     * With option true, resets the picker to year 1600 on the given month and day. Otherwise it
     * moves the picker to the current year with a range of 1901 to 2030 at midnight. For example,
     * unchecking while the picker shows 20 May 1600 leaves it on 20 May of this year.
     */
    private void updateDateRange(boolean option,int month,int day){
    	if(option)
    		datePicker.init(1600,month,day);
    	else{
    		Calendar c = Calendar.getInstance();
    		
            c.set(1901, 0, 1, 0, 0, 0);
            c.set(Calendar.MILLISECOND, 0);
            long minDate = c.getTimeInMillis();
            
            // The millisecond field is still 0 from the earlier set, so the maximum is exactly
            // midnight.
            c.set(2030, 11, 31, 0, 0, 0);
            long maxDate = c.getTimeInMillis();
            
            c.setTimeInMillis(System.currentTimeMillis());
    		datePicker.initWithRange(c.get(Calendar.YEAR), month, day, minDate, maxDate);
    	}
    }
    
    /**
     * Keeps the arguments in step, since onCreate reads mode back from them and would otherwise
     * undo a change made between newInstance and onCreate.
     */
    public void setMode(int mode) {
    	this.mode = mode;
    	if (getArguments() != null) {
    		getArguments().putInt("mode", mode);
    	}
    }
    
    public void setListener(OnTimeChangedListener listener) {
    	this.listener = listener;
    }
    
	@Override
	public void onCheckedChanged(CompoundButton str, boolean b) {
		// Passes the picker's current month and day so the chosen day survives toggling the year
		// checkbox.
		updateDateRange(b, datePicker.getMonth(),datePicker.getDayOfMonth());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_date_time_picker_date:
			dateButton.setEnabled(false);
			timeButton.setEnabled(true);
	    	datePicker.setVisibility(View.VISIBLE);
	    	timePicker.setVisibility(View.GONE);
			break;
		case R.id.btn_date_time_picker_time:
			dateButton.setEnabled(true);
			timeButton.setEnabled(false);
	    	datePicker.setVisibility(View.GONE);
	    	timePicker.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_date_time_picker_ok:
	        // Starting from timeMillis keeps the fields no picker sets. In a single-picker mode
	        // the hidden picker still holds its seeded value, so that half of the time comes back
	        // unchanged.
	        Calendar c = Calendar.getInstance(); 
	        c.setTimeInMillis(timeMillis);
	        c.set(Calendar.YEAR, datePicker.getYear());
	        c.set(Calendar.MONTH, datePicker.getMonth());
	        c.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
	        c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
	        c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
	        timeMillis = c.getTimeInMillis();
	        if (listener != null) {
	        	listener.onTimeChanged(timeMillis);
	        }
	        // Dismisses even when no listener is set, in which case the result stays only in
	        // timeMillis.
	        dismiss();
			break;
		default:
			break;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// getArguments must be non-null here, as newInstance ensures. A missing time defaults to
    	// 0, while mode and yearOption fall back to their field values.
    	timeMillis = getArguments().getLong("time");
    	mode = getArguments().getInt("mode", mode);
    	yearOption = getArguments().getBoolean("yearOption", yearOption);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	Dialog dialog = new Dialog(getActivity(), R.style.custom_dialog);
    	dialog.setContentView(createView());

    	WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);  
    	int width = wm.getDefaultDisplay().getWidth();
    	WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    	// The dialog takes the screen width less 20 pixels and only the height its content needs.
    	params.width = width - 20;
    	params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    	dialog.getWindow().setAttributes(params);
    	
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putLong("time", timeMillis);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// A saved time of 0 is treated as absent, leaving the value read from the arguments in
    	// onCreate.
    	if (savedInstanceState == null) return;
    	if (savedInstanceState.getLong("time") != 0) {
    		timeMillis = savedInstanceState.getLong("time");
    	}
    }
}
