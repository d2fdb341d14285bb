/*
 * Shows the calendar picker screen: onCreate binds a new CalendarListAdapter to the list, wires
 * the back and item-click listeners with this activity, and starts a QueryCalendarsTask to fill
 * the data.
 */
package com.baidu.smartcalendar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

public class CalendarSelectActivity extends Activity {
	ListView listView;
	/**
	 * Static, so it holds the adapter from the latest onCreate and outlives the activity instance
	 * that made it.
	 */
	static CalendarListAdapter adapter;
	private TextView backView;
	private TextView titleView;
 	TextView noCalendarText;
 	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_select);
        adapter = new CalendarListAdapter(CalendarSelectActivity.this);
        
        titleView = (TextView)findViewById(R.id.channel_title_textview);
        titleView.setText(R.string.calendar_select_title);
        backView = (TextView) findViewById(R.id.channel_back);
		backView.setOnClickListener(new CalendarSelectCloseListener(CalendarSelectActivity.this));
		
		listView = (ListView)findViewById(R.id.calendar_list);
		listView.setLongClickable(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CalendarSelectItemClickListener(CalendarSelectActivity.this));
		noCalendarText = (TextView)findViewById(R.id.no_calendar);
		
		new QueryCalendarsTask(CalendarSelectActivity.this).execute();
		
		
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public void onBackPressed() {
		CalendarSelectActivity.this.finish();
		// Called after finish so this screen slides out to the right while the previous one stays
		// in place.
		overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}
    
}
