/*
 * Builds the little tools menu, giving each tool row a click listener that takes this activity.
 * The holiday plan and cover story rows each have a "new" marker, made visible only while
 * AppPreferences reports that entry as not yet clicked.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.AppPreferences;

public class LittleToolsActivity extends FragmentActivity {

	View holidayPlanNewView;
	View coverStoryNewView;

	private TextView titleView;
	private TextView backView;

	/**
	 * Closes with no enter animation and a slide-out to the right.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(0, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.littletools_layout);

		titleView = (TextView)findViewById(R.id.channel_title_textview);
		titleView.setText(R.string.little_tool);

		backView = (TextView)findViewById(R.id.channel_back);
		backView.setOnClickListener(new LittleToolsBackListener(this));

		View holiday_plan_view = findViewById(R.id.holiday_plan_view);
		holiday_plan_view.setOnClickListener(new HolidayPlanClickListener(this));
		holidayPlanNewView = findViewById(R.id.holiday_plan_new_view);
		// The marker is only ever made visible here; when the entry has been clicked, it keeps
		// whatever visibility the layout gives it.
		boolean isClick = AppPreferences.getInstance(LittleToolsActivity.this).isHolidayPlanClicked();
		if(!isClick) {
			holidayPlanNewView.setVisibility(View.VISIBLE);
		}
		
		View cover_story_view = findViewById(R.id.cover_story_view);
		cover_story_view.setOnClickListener(new CoverStoryClickListener(this));
		coverStoryNewView = findViewById(R.id.cover_story_new_view);
		boolean isCoverClick = AppPreferences.getInstance(LittleToolsActivity.this).isCoverStoryClicked();
		if (!isCoverClick) {
			coverStoryNewView.setVisibility(View.VISIBLE);
		}

		// The remaining rows have no "new" marker and just get click listeners.
		View date_calculate_view = findViewById(R.id.date_calculate_view);
		date_calculate_view.setOnClickListener(new CalculateDateClickListener(this));
		
		View solar_lunar_convert_view = findViewById(R.id.solar_lunar_convert_view);
		solar_lunar_convert_view.setOnClickListener(new SolarToLunarClickListener(this));
		
		View dream_explanation_view = findViewById(R.id.dream_explanation_view);
		dream_explanation_view.setOnClickListener(new DreamExplanationClickListener(this));
		
		View history_today_view = findViewById(R.id.history_today_view);
		history_today_view.setOnClickListener(new BaikeTodayClickListener(this));

		View work_view = findViewById(R.id.work_alarm_view);
		work_view.setOnClickListener(new WorkAlarmClickListener(this));

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
