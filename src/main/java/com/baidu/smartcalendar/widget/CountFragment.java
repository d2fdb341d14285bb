/*
 * Lists rule-based events in an expandable list and serves as a CalendarPanel tab whose single add
 * item is handled by ChannelDetailLauncher. A LoadEventsTask refreshes the list on every resume
 * and on every setSelectedDate call. For each event, the alarm button's look and the choice of
 * start and end alarms come from comparing the current time with the getPreviousDayNoonMillis
 * cutoffs of the begin and end times. Confirming adds separate user events at those cutoffs with
 * display mode 9, which onResume marks checked by type. Setting and cancelling both go through a
 * CustomDialog whose buttons carry listeners holding this fragment.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.smartcalendar.CalendarPanel;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.RuleParts;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CountFragment extends Fragment implements View.OnClickListener,
		CalendarPanel {
	ExpandableListView expandableListView;
	ArrayList<RuleParts> events;
	com.baidu.smartcalendar.db.CalendarDatabase eventDao;
	ProgressBar loadingBar;
	Context context;

	CountExpandableAdapter eventAdapter;
	/**
	 * The first row holds the menu item's icon and the second its label; getCalendarGrid hands
	 * this array out as is.
	 */
	private int[][] tabResources = {
			{
				R.drawable.tab_normal_add
			},
			{
				R.string.count_tab_menu_add
			}
	};

	private MenuItemClickListener tabMenuListener = new ChannelDetailLauncher(
			this);

	private com.baidu.smartcalendar.db.Channel channel;

	void showAlarmSettingDialog(int mode, SCEvent event) {
		CustomDialog dialog = new CustomDialog(getActivity(),
				1, (int) getResources()
						.getDimension(R.dimen.add_alarm_dialog));
		dialog.setMode(mode);
		// The mode follows getAlarmMode's codes; any other value leaves the content text unset.
		switch (mode) {

		case 0:
			dialog.setContentText(getResources().getString(
					R.string.count_set_alarm_start_end));
			break;

		case 1:
			dialog.setContentText(getResources().getString(
					R.string.count_set_alarm_start));
			break;

		case 2:
			dialog.setContentText(getResources().getString(
					R.string.count_set_alarm_end));
			break;

		}

		dialog.setRightButton(getActivity().getString(R.string.ok),
				new SaveEventListener(this, dialog, event));
		dialog.setLeftButton(getActivity().getString(R.string.cancel),
				new DismissClickListener(this, dialog));
		dialog.show();
	}

	public void openUrl(String targetUrl, String title) {
		// Invalid URLs are ignored without feedback; the title is used only for the analytics
		// event.
		if (URLUtil.isValidUrl(targetUrl)) {
			Intent i = new Intent(getActivity(), SimpleBrowserActivity.class);
			i.putExtra("url", targetUrl);
			AnalyticsEvents.logEvent030803(getActivity(), title);
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
		}

	}

	void updateAlarmButton(TextView button, SCEvent event) {

		ArrayList<Integer> extraList = CalendarUtils.parseIntList(event
				.getExtraInfo());
		// An event whose extra info parses to at least one integer counts as having an alarm and
		// shows the grey set state. Otherwise the blue set-alarm prompt appears only if an alarm
		// time is still ahead, and the button is hidden if not.
		if (extraList.size() > 0) {
			button.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.count_alarm_set_icon, 0, 0, 0);
			button.setText(getResources().getString(R.string.already_set_alarm));
			button.setTextColor(Color.parseColor("#858585"));
			button.setVisibility(View.VISIBLE);
		} else {
			if (isAlarmAvailable(event)) {
				button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_not_set_icon,
						0, 0, 0);
				button.setText(getResources().getString(R.string.set_alarm));
				button.setTextColor(Color.parseColor("#327BCC"));
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}

		}
		// The event is stored as the tag so one shared AlarmToggleListener can tell which row was
		// clicked.
		button.setTag(event);
		button.setOnClickListener(new AlarmToggleListener(this));

	}

	private boolean isAlarmAvailable(SCEvent event) {
		long now = System.currentTimeMillis();
		long bt = event.getBeginTime();
		long et = event.getEndTime();
		// True while the start-alarm time is still ahead, or after the begin while the end-alarm
		// time is still ahead; the alarm times are the same cutoffs the add methods use.
		if (now < CalendarUtils.getPreviousDayNoonMillis(bt)
				|| (now > bt && now < CalendarUtils.getPreviousDayNoonMillis(et))) {
			return true;
		} else {
			return false;
		}
	}

	// 0: start and end alarms, 1: start alarm only, 2: end alarm only, -1: none
	final int getAlarmMode(SCEvent event) {
		long now = System.currentTimeMillis();
		long bt = event.getBeginTime();
		long et = event.getEndTime();
		// Before the begin: both alarms when the start-alarm time is ahead and the end-alarm time
		// falls after the begin, start only when the end-alarm time does not, and end only when
		// the start-alarm time has passed. After the begin: end only if the end-alarm time follows
		// the begin. Every other case gives -1.
		if (now < bt) {
			if (now < CalendarUtils.getPreviousDayNoonMillis(bt)
					&& bt < CalendarUtils.getPreviousDayNoonMillis(et)) {
				return 0;
			}
			if (now < CalendarUtils.getPreviousDayNoonMillis(bt)
					&& bt >= CalendarUtils.getPreviousDayNoonMillis(et)) {
				return 1;
			}
			if (now >= CalendarUtils.getPreviousDayNoonMillis(bt)
					&& bt < CalendarUtils.getPreviousDayNoonMillis(et)) {
				return 2;
			}
		} else if (bt < CalendarUtils.getPreviousDayNoonMillis(et)) {
			return 2;
		}
		return -1;
	}

	final void cancelAlarm(SCEvent event) {
		CustomDialog dialog = new CustomDialog(getActivity(),
				1, (int) getResources()
						.getDimension(R.dimen.add_alarm_dialog));
		dialog.setContentText(getResources()
				.getString(R.string.count_cancel_alarm));
		dialog.setRightButton(getActivity().getString(R.string.ok),
				new DeleteEventClickListener(this, event, dialog));
		dialog.setLeftButton(getActivity().getString(R.string.cancel),
				new CancelClickListener(this, dialog));
		dialog.show();
	}

	final long addStartAlarmEvent(SCEvent source) {
		String appendix = getResources().getString(
				R.string.count_alarm_text_start);
		// Content and title are both the source content plus the start suffix, timed at the start
		// cutoff.
		SCEvent event = new SCEvent(source.getContent() + " " + appendix,
				source.getContent() + " " + appendix,
				CalendarUtils.getPreviousDayNoonMillis(source.getBeginTime()));
		// Display mode 9 is the type onResume passes to markCheckedByType. The source pid goes
		// into sync status, cast to int, so only its low 32 bits survive.
		event.setDisplayMode(9);
		event.setSyncStatus((int) source.getPid());
		return CalendarDatabase.getInstance(getActivity())
				.insertUserEvent(event);
	}

	final long addEndAlarmEvent(SCEvent source) {
		String appendix = getResources().getString(
				R.string.count_alarm_text_end);
		// Same as addStartAlarmEvent, but with the end suffix and timed at the end cutoff.
		SCEvent event = new SCEvent(source.getContent() + " " + appendix,
				source.getContent() + " " + appendix,
				CalendarUtils.getPreviousDayNoonMillis(source.getEndTime()));
		event.setDisplayMode(9);
		event.setSyncStatus((int) source.getPid());
		return CalendarDatabase.getInstance(getActivity())
				.insertUserEvent(event);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public int getDayState(int dayIndex) {
		// Ignores the day index; the tab always shows the same title.
		return R.string.count_tab_title;
	}

	@Override
	public int[][] getCalendarGrid() {
		return tabResources;
	}

	@Override
	public void setSelectedDate(Calendar date, boolean sync) {
		// The date and sync flag are ignored; any date change just reloads the list.
		new LoadEventsTask(this).execute();
	}

	@Override
	public int getSelectedPosition() {
		return 0;
	}

	@Override
	public MenuItemClickListener getActionListener() {
		return tabMenuListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventDao = CalendarDatabase.getInstance(getActivity());
		// Requires an arguments bundle holding a serializable under "channel"; if getArguments()
		// returned null this would throw.
		channel = (Channel) getArguments().getSerializable("channel");
		context = getActivity();
		AnalyticsEvents.logEvent030801(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View EventPage = inflater.inflate(R.layout.count_fragment_layout,
				container, false);
		loadingBar = (ProgressBar) EventPage.findViewById(R.id.loading);
		events = new ArrayList<RuleParts>();
		expandableListView = (ExpandableListView) EventPage
				.findViewById(R.id.count_listview);
		expandableListView.setGroupIndicator(null);
		expandableListView.setVerticalScrollBarEnabled(false);
		eventAdapter = new CountExpandableAdapter(this, getActivity());
		expandableListView.setAdapter(eventAdapter);
		expandableListView.setOnGroupClickListener(new CountGroupClickListener(this));
		expandableListView.setOnChildClickListener(new CountChildClickListener(this));
		return EventPage;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list, then marks display-mode-9 events as checked each time the fragment
		// resumes.
		new LoadEventsTask(this).execute();
		CalendarDatabase.getInstance(getActivity()).markCheckedByType(9);
	}

}
