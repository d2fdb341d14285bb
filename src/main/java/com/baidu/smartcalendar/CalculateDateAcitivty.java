/*
 * Adds or subtracts a typed number of days from a base date, which starts as today, and shows the
 * result with its weekday on a button. The forward and backward buttons call calculate with their
 * direction. It stores the direction and disables the button just used, so the enabled button is
 * always the opposite direction. Date picking, text watching, input focus and confirmation are
 * handled by separate listener classes given this activity.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.util.Calendar;

public class CalculateDateAcitivty extends FragmentActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView backButton;
    Calendar baseDate;
    Calendar resultDate;
    
    TextView dateText; //基准日期
    EditText dayDiffEdit; //天数差
    Button calendarButton; //查看目标日期按钮
    Button backwardButton; //向前按钮
    Button forwardButton;
    boolean forward;
   
    
    /**
     * Years 1901 to 2030 inclusive are in range; for example 1900 and 2031 return true.
     */
    public boolean isOutOfRange(Calendar c) {
    	if (c.get(Calendar.YEAR) < 1901 || c.get(Calendar.YEAR) > 2030) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * The typed day count is made negative for backward. Example: "10" with backward adds -10 days
     * to baseDate. An empty field shows baseDate itself.
     */
    void calculate(boolean type) {
    	this.forward = type;
    		
    	String text = dayDiffEdit.getText().toString();
    	
    	if (!TextUtils.isEmpty(text)) {
    		int dayDiff = Integer.parseInt(text.toString()) * (forward ? 1 : -1);
        	
        	resultDate =  LunarCalendar.addDays(baseDate,  dayDiff);
        	calendarButton.setText(CalendarUtils.formatDateWithWeekday(resultDate, this));
        	
    	} else {
    		resultDate = baseDate;
    		calendarButton.setText(CalendarUtils.formatDateWithWeekday(resultDate, this));
    	}
    	
    	// The direction just applied is disabled and the other is enabled.
    	forwardButton.setEnabled(forward ? false : true);
    	backwardButton.setEnabled(forward ? true : false);
    }
	
	@Override
	public void onBackPressed() {
		finish();
    	overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.backward_btn: {
			calculate(false);
			break;
		}
		case R.id.forward_btn: {
			calculate(true);
			break;
		}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculate_date);
		
		titleText = (TextView)findViewById(R.id.channel_title_textview);
		titleText.setText(R.string.date_calculate);
		
		backButton = (TextView)findViewById(R.id.channel_back);
		backButton.setOnClickListener(new CalculateDateCloseListener(this));
		
		dateText =  (TextView)findViewById(R.id.tv_alert_edit_date);
		dateText.setOnClickListener(new CalculateDatePickListener(this));
		
		Calendar cal = Calendar.getInstance();
    	cal.setTimeInMillis(System.currentTimeMillis());
    	baseDate = cal;
    	
    	dateText.setText(CalendarUtils.formatDateWithWeekday(cal, this));
    	dayDiffEdit = (EditText)findViewById(R.id.day_diff_edittext);
    	dayDiffEdit.addTextChangedListener(new DayDiffWatcher(this));
    	
    	findViewById(R.id.days_view).setOnClickListener(new CalculateDateInputListener(this));
    	
    	calendarButton = (Button)findViewById(R.id.go_to_calendar_button);
    	calendarButton.setOnClickListener(new CalculateDateConfirmListener(this));
    	 
    	forwardButton = (Button)findViewById(R.id.forward_btn);
		forwardButton.setEnabled(true);
    	forwardButton.setOnClickListener(this);
    	
    	backwardButton = (Button)findViewById(R.id.backward_btn);
    	backwardButton.setOnClickListener(this);
    	backwardButton.setEnabled(false);
    	
    	// The start state matches a backward calculation with no days entered: backward disabled
    	// and the result equal to the base date.
    	forward = false;
    	resultDate = baseDate;
    	calendarButton.setText(CalendarUtils.formatDateWithWeekday(resultDate, this));
    	
	}
}
