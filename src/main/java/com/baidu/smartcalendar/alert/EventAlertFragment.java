/*
 * Shows an alarm alert card. onCreate takes the event from the arguments or creates an empty one,
 * fixes its happen time and fills a missing title, so the views can always be bound. bindViews
 * picks the icon and background by display mode and fills in time, title and location. Subclasses
 * can supply another layout through getLayoutId, but it must hold the ids bindViews looks up.
 */
package com.baidu.smartcalendar.alert;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.LunarCalendar;

/**
 * 闹钟预警基类，负责填充标题栏UI信息，当前为标题栏样式
 *
 */
public class EventAlertFragment extends Fragment {
	protected SCEvent event;

	protected int getLayoutId() {
		return R.layout.alarm_alert_message;
	}

	protected void bindViews(View rootView) {
		TextView title = (TextView) rootView
				.findViewById(R.id.alertcard_title_time);

		TextView content = (TextView) rootView
				.findViewById(R.id.alertcard_content);
		TextView location = (TextView) rootView
				.findViewById(R.id.alertcard_title_location);
		TextView text_online = (TextView) rootView
				.findViewById(R.id.alertcard_online_title);
		ImageView titleIcon = (ImageView) rootView
				.findViewById(R.id.alertcard_title_icon);

		// Display mode 8 uses the birthday card background; calendar type 1 picks the birthday
		// icon and any other type the memorial-day icon.
		if (event.getDisplayMode() == 8) {
			if (event.getCalendarType() == 1) {
				titleIcon
						.setImageResource(R.drawable.icon_alertcard_title_birthday);
			} else {
				titleIcon
						.setImageResource(R.drawable.icon_alertcard_title_memorialday);
			}
			rootView.setBackgroundResource(R.drawable.alert_card_birthday_bg);
		} else {
			titleIcon.setImageResource(R.drawable.icon_alertcard_title_alarm);
			rootView.setBackgroundResource(R.drawable.alert_card_standard_bg);
		}

		CalendarDatabase helper = CalendarDatabase.getInstance(getActivity());
		// The online label is never made visible here: INVISIBLE keeps its space when a media
		// record exists for the sync status, and GONE removes it otherwise.
		if (helper.getMediaInfo(event.getSyncStatus()) != null) {
			text_online.setVisibility(View.INVISIBLE);
		} else {
			text_online.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(event.getStartDateText())) {
			location.setVisibility(View.VISIBLE);
			location.setText(event.getStartDateText());
		} else {
			location.setVisibility(View.INVISIBLE);
		}
		title.setText(LunarCalendar.formatDate(event.getHappenTime()));
		content.setText(event.getTitle());
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			event = arguments.getParcelable("event");
		}
		if (event == null) {
			event = new SCEvent();
		}
		// Type 0 keeps a positive happen time and otherwise uses now. Type -2 uses now when its
		// reminder is active, or else its begin time if that is positive. Every other type uses
		// now. Example: type -2, not active, with begin time 0 gets the current time.
		if (event.getType() == 0) {

			event.setHappenTime(event.getHappenTime() <= 0 ? System
					.currentTimeMillis() : event.getHappenTime());
		} else if (event.getType() == -2) {
			if (event.isReminderActive()) {
				event.setHappenTime(System.currentTimeMillis());
			} else {
				event.setHappenTime(event.getBeginTime() <= 0 ? System
						.currentTimeMillis() : event.getBeginTime());
			}

		} else {
			event.setHappenTime(System.currentTimeMillis());
		}
		event.setTitle(TextUtils.isEmpty(event.getTitle()) ? getActivity()
				.getString(R.string.alarm_alert_unknown_alarm) : event
				.getTitle());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayoutId(), container, false);
		bindViews(rootView);
		return rootView;
	}

}
