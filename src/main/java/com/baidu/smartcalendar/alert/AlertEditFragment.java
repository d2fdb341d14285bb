/*
 * Outer alarm editor: it owns the title, save and cancel buttons and swaps in one child editor per
 * alarm kind. onCreate reads the event and related id, registers a finish receiver and builds the
 * calendar list. onCreateView then binds the buttons and calls updateEditor, which picks the child
 * from the event or, for a new alarm, from accountType. Save and cancel first ask the current
 * child and, if it agrees, post message 0 or 1 to the handler after 200 ms. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.baidu.smartcalendar.alert;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.ItemInfo;
import com.baidu.smartcalendar.db.SCEvent;

import java.util.ArrayList;

/**
 * 闹钟编辑界面
 *
 */
public class AlertEditFragment extends Fragment implements View.OnClickListener {
	private View rootView;

	private Button saveButton;
	private Button cancelButton;
	private TextView titleView;

	// 内容编辑区
	BaseAlertEditFragment currentFragment;
	// 普通闹钟type=0, exhange闹钟type=1，运动类型闹钟type=2
	public int accountType = 0;
	public String defaultCalendarName;
	public String calendarName;
	public ArrayList calendars;
	/**
	 * Index passed to the child's canSave; onCreate resets it to -1.
	 */
	public int calendarIndex = 1;
	public boolean isShowing = false;
	public SCEvent event;
	public long relatedId;
	private boolean isNewEvent;

	public int mode = 0;
	
	ResultCallback callback;
	/**
	 * Receives the delayed save (0) and cancel (1) messages posted from onClick.
	 */
	Handler handler = new AlertEditHandler(this);

	/**
	 * 替换当前编辑界面
	 */
	private void replaceFragment(BaseAlertEditFragment newfragment,
			Fragment oldfragment) {
		// The old child is removed in its own transaction before the new one replaces the
		// container. Both transactions use the parent fragment manager, and the new child is
		// tagged with its toString value. currentFragment then points to the new child, which
		// onClick consults.
		if (oldfragment != null && oldfragment.isAdded()) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(oldfragment);
			ft.commit();
		}

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.multi_alert_edit_fragment, newfragment,
				newfragment.toString());
		ft.commit();
		currentFragment = newfragment;
	}

	public void updateEditor() {
		// Does nothing before onCreateView has inflated rootView, since titleView is bound there.
		if (rootView != null) {
			if (event == null) {
				titleView.setText(R.string.alert_edit_add);
				// A new alarm passes on the caller's date (default now) and need_time. accountType
				// 0 gets the local editor and 1 the Exchange editor; any other value leaves the
				// current child unchanged.
				Bundle arguments = new Bundle();
				long date = System.currentTimeMillis();
				boolean needTime = false;
				if (getArguments() != null) {
					date = getArguments().getLong("calendar_date",
							System.currentTimeMillis());
					needTime = getArguments().getBoolean("need_time", false);
				}
				arguments.putLong("calendar_date", date);
				arguments.putBoolean("need_time", needTime);
				// 普通闹钟
				if (accountType == 0) {
					LocalAlertEditFragment localfragment = new LocalAlertEditFragment();
					localfragment.setArguments(arguments);
					localfragment.editFragment = this;
					replaceFragment(localfragment, currentFragment);
				}
				// exchange闹钟
				if (accountType == 1) {
					ExchangeAlertEditFragment exchange = new ExchangeAlertEditFragment();
					exchange.editFragment = this;
					exchange.setArguments(arguments);
					replaceFragment(exchange, currentFragment);
				}

			} else {
				// 编辑状态时的处理
				if (event.getType() == -2)
					accountType = 1;
				// Together with the type -2 check above, edit mode derives accountType from the
				// event: type -2 gives 1, type 0 gives 0, and a non-zero display mode overrides
				// both with 2. Example: type 0 with display mode 3 ends as 2 and opens the sport
				// editor, while another type with display mode 0 keeps the previous accountType.
				if (event.getType() == 0)
					accountType = 0;
				if (event.getDisplayMode() != 0)
					accountType = 2;

				titleView.setText(R.string.alert_edit_change);

				Bundle arguments = new Bundle();
				arguments.putParcelable("event", event);
				// 普通闹钟
				if (accountType == 0) {
					LocalAlertEditFragment localfragment = new LocalAlertEditFragment();
					localfragment.editFragment = this;
					localfragment.setArguments(arguments);
					replaceFragment(localfragment, currentFragment);
				}
				// exchange闹钟
				if (accountType == 1) {
					ExchangeAlertEditFragment exchange = new ExchangeAlertEditFragment();
					exchange.editFragment = this;
					exchange.setArguments(arguments);
					replaceFragment(exchange, currentFragment);
				}
				// 当前的闹钟是运动闹钟
				if (accountType == 2) {
					SportRelatedAlertEditFragment sportRelated = new SportRelatedAlertEditFragment();
					sportRelated.editFragment = this;
					// The related id read in onCreate is added only when arguments exist;
					// otherwise relatedId stays 0 and is not passed.
					if (getArguments() != null) {
						arguments.putLong("RelatedID", relatedId);
					}
					sportRelated.setArguments(arguments);
					replaceFragment(sportRelated, currentFragment);
				}

			}
		}
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * cancelButton is bound in onCreateView, so this relies on the view having been created; it
	 * runs the same checks as a tap.
	 */
	public void triggerCancel() {
		cancelButton.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_alert_edit_cancel:
			if (currentFragment == null || !currentFragment.isAdded()) {
				return;
			}
			// Cancel or save goes ahead only when the child allows it, and the child's canSave
			// receives calendarIndex.
			if (currentFragment.canCancel()) {
				handler.sendEmptyMessageDelayed(1, 200);
			}
			break;
		case R.id.btn_alert_edit_save:
			if (currentFragment == null || !currentFragment.isAdded()) {
				return;
			}
			if (currentFragment.canSave(calendarIndex)) {
				handler.sendEmptyMessageDelayed(0, 200);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			event = getArguments().getParcelable("event");
			relatedId = getArguments().getLong("RelatedID", 0);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.baidu.smartcalendar.action_internal_fragment_finish");
		// Registered against the activity, so it is balanced by the unregister in onDestroy.
		getActivity().registerReceiver(finishReceiver, filter);
		defaultCalendarName = getActivity().getString(
				R.string.alert_edit_default_calender_name);
		calendarName = defaultCalendarName;
		calendarIndex = -1;

		// A null list from the database becomes an empty one so the default entry can still be
		// inserted. That entry, numbered -1 and labelled with the default calendar name, always
		// sits at index 0.
		calendars = CalendarDatabase.getInstance(getActivity())
				.getCalendarInfoList();
		if (calendars == null) {
			calendars = new ArrayList();
		}

		ItemInfo firstInfo = new ItemInfo(CalendarDatabase
				.getInstance(getActivity()));
		firstInfo.number = -1;
		firstInfo.label = defaultCalendarName;
		calendars.add(0, firstInfo);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		// Transitions with an animation load nextAnim. The listener receives whether the fragment is entering.
		if (nextAnim == 0) {
			return super.onCreateAnimation(transit, enter, nextAnim);
		}
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				nextAnim);
		animation.setAnimationListener(new AnimationCallbackListener(this,
				enter));
		return animation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.alert_edit_layout, container,
				false);
		rootView.setOnTouchListener(new TouchConsumer(this));
		cancelButton = (Button) rootView.findViewById(R.id.btn_alert_edit_cancel);
		cancelButton.setOnClickListener(this);
		saveButton = (Button) rootView.findViewById(R.id.btn_alert_edit_save);
		saveButton.setOnClickListener(this);
		titleView = (TextView) rootView.findViewById(R.id.tv_alert_edit_title);
		// isNewEvent records whether the screen opened without an event.
		if (event == null) {
			isNewEvent = true;
		} else {
			isNewEvent = false;
		}
		updateEditor();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (finishReceiver != null) {
			this.getActivity().unregisterReceiver(finishReceiver);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		this.isShowing = false;
	}

	private BroadcastReceiver finishReceiver = new FragmentFinishReceiver(this);

}
