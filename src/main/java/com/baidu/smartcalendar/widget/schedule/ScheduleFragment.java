/*
 * Fragment that hosts the schedule list as one calendar panel. The host supplies a
 * CalendarDataSource through setDataSource, and onCreateView inflates the layout, finds the
 * ScheduleListView and wires it to the source's current date, touch handler and date listener.
 * That wiring happens only when the view is created, so the data source must be set before the
 * view is built. Later date changes arrive through setSelectedDate, which reloads the list and
 * does nothing while no view exists.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.smartcalendar.CalendarPanel;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.Refreshable;
import com.baidu.smartcalendar.widget.cal.CalendarDataSource;
import com.baidu.smartcalendar.widget.MenuItemClickListener;

import java.util.Calendar;

public class ScheduleFragment extends Fragment implements CalendarPanel {

	private ScheduleListView listView;
	private CalendarDataSource dataSource;
	private Refreshable callback;

	/**
	 * Two parallel rows of seven entries: row 0 holds drawable ids and row 1 holds string ids,
	 * matched by index.
	 */
	private int[][] iconAndTitleIds = {
			{R.drawable.icon_setting_holidayplan,
					R.drawable.icon_setting_coverstory,
					R.drawable.icon_work_alarm,
					R.drawable.icon_setting_dream,
					R.drawable.icon_setting_lunar_solar,
					R.drawable.icon_setting_calculate_date,
					R.drawable.icon_setting_history_today },
					{ R.string.holiday_plan,
						R.string.cover_story,
						R.string.edit_title,
						R.string.dream_explanation,
						R.string.solar_lunar_convert,
						R.string.date_calculate,
						R.string.history_today }};
	
	private  MenuItemClickListener actionProvider = new ScheduleMenuClickListener(this);;

	private ScheduleListView getListView() {
		return listView;
	}

	/**
	 * Ignores the height and always reports the schedule title string.
	 */
	@Override
	public int getDayState(int screenHeight) {
		return R.string.title_schedule;
	}

	@Override
	public MenuItemClickListener getActionListener() {
		return actionProvider;
	}

	public void setCallback(Refreshable callback) {
		this.callback = callback;
	}

	public void setDataSource(CalendarDataSource source) {
		this.dataSource = source;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                                        android.view.ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.homepage_schedule_listview,
				container, false);

		listView = (ScheduleListView) v
				.findViewById(R.id.homepage_agenda_listview);
		// The list must be assigned first, because setSelectedDate reaches it through getListView
		// and would otherwise skip the reload.
		if (dataSource != null) {
			setSelectedDate(dataSource.getCurrentDate(), false);
			listView.setTouchHandler(dataSource.getSchedule());
			listView.setDateListener(dataSource.getDateSelectListener());
		}
		return v;
	};

	@Override
	public void setSelectedDate(Calendar cal, boolean instant) {
		ScheduleListView v = getListView();
		if (v != null)
			v.reloadSchedule(cal,instant);
		
	}

	@Override
	public int[][] getCalendarGrid() {
		return iconAndTitleIds;
	}

	@Override
	public int getSelectedPosition() {
		return  0;
	}
	
}
