/*
 * Shows a list of channels under a header with three checkboxes for the weather, almanac and
 * constellation switches. The switch states are read from AppPreferences when the view is created,
 * kept only in fields while the user toggles them, and written back in onPause. onResume attaches
 * the adapter and starts a ChannelLoadTask, and setUserVisibleHint starts another each time the
 * visibility hint changes. showState fills the shared error view with a message, icon and reload
 * button chosen by a state code and by whether the network is up, and onDestroy cancels requests
 * queued under channelTag.
 */
package com.baidu.smartcalendar.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.clientupdate.utility.Utility;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.AppPreferences;

import java.util.List;

public class ChannelsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
	CalendarDatabase eventDao;
	ListView channelListView;
	ChannelListAdapter channelAdapter;
	SparseIntArray positionMap = new SparseIntArray();
	private Drawable noNetDrawable;
	private Drawable serverErrorDrawable;
	private String hasFollowText;
	private String followText;
	private boolean userVisible = false;
	private Button reloadButton;
	private TextView errorDetailText;
	OnFinishedListener channelLoader;
	View errorView;
	View loadingView;
	/**
	 * Tag given to cancelAllRequests in onDestroy, so requests queued under it are dropped when
	 * the fragment is destroyed.
	 */
	String channelTag = "channelObject";
	/**
	 * Static, so one scroll position and offset are shared by every instance; onCreateView resets
	 * both to 0 and passes this fragment to the scroll listener.
	 */
	static int scrollPosition = 0;
	static int scrollOffset = 0;
	List channelList;
	/**
	 * Working copies of the three life switches: loaded in onCreateView, changed by
	 * onCheckedChanged and saved in onPause.
	 */
	private boolean weatherEnabled;
	private boolean almanacEnabled;
	private boolean constellationEnabled;

	// 1: load error, 2: interests not known yet, 4: no interest followed
	final void showState(int state) {
		// The error view is made visible for every code, including codes that match no case.
		errorView.setVisibility(View.VISIBLE);
		switch (state) {
		case 1:
			if (Utility.isNetWorkEnabled(getActivity())) {
				errorDetailText.setText(R.string.ser_err);
				// Loaded once and then reused. Bounds are set to the bitmap's size because
				// setCompoundDrawables draws nothing for a drawable without bounds. The cast
				// expects the resource to be a bitmap.
				if (serverErrorDrawable == null) {
					serverErrorDrawable = getResources().getDrawable(
							R.drawable.server_err);
					Bitmap b = ((BitmapDrawable) serverErrorDrawable)
							.getBitmap();
					serverErrorDrawable.setBounds(0, 0, b.getWidth(),
							b.getHeight());
				}
				errorDetailText.setCompoundDrawables(null,
						serverErrorDrawable, null, null);
			} else {
				errorDetailText.setText(R.string.net_err);
				if (noNetDrawable == null) {
					noNetDrawable = getResources().getDrawable(R.drawable.no_net);
					Bitmap b = ((BitmapDrawable) noNetDrawable).getBitmap();
					noNetDrawable.setBounds(0, 0, b.getWidth(), b.getHeight());
				}
				errorDetailText
						.setCompoundDrawables(null, noNetDrawable, null, null);
			}
			// In state 1, clicks on the reload button go to ChannelCheckClickListener.
			reloadButton.setOnClickListener(new ChannelCheckClickListener(this));
			break;
		case 2:
			if (Utility.isNetWorkEnabled(getActivity())) {
				// State 2 uses the same network check as state 1. When online it shows a different
				// message, and the button is hidden instead of wired.
				errorDetailText.setText(R.string.will_know_you_more);
				if (serverErrorDrawable == null) {
					serverErrorDrawable = getResources().getDrawable(
							R.drawable.server_err);
					Bitmap b = ((BitmapDrawable) serverErrorDrawable)
							.getBitmap();
					serverErrorDrawable.setBounds(0, 0, b.getWidth(),
							b.getHeight());
				}
				errorDetailText.setCompoundDrawables(null,
						serverErrorDrawable, null, null);
			} else {
				errorDetailText.setText(R.string.net_err);
				if (noNetDrawable == null) {
					noNetDrawable = getResources().getDrawable(R.drawable.no_net);
					Bitmap b = ((BitmapDrawable) noNetDrawable).getBitmap();
					noNetDrawable.setBounds(0, 0, b.getWidth(), b.getHeight());
				}
				errorDetailText
						.setCompoundDrawables(null, noNetDrawable, null, null);
			}
			reloadButton.setVisibility(View.INVISIBLE);
			break;
		case 4:
			// State 4 changes only the text and the button; the compound drawable stays as the
			// last call left it.
			errorDetailText.setText(R.string.no_interest_yet);
			reloadButton.setOnClickListener(new ChannelCloseClickListener(this));
			reloadButton.setText(R.string.add_now);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View EventPage = inflater.inflate(R.layout.add_interest_page_layout,
				container, false);

		channelListView = (ListView) EventPage
				.findViewById(R.id.channel_protal_listview);
		channelListView.setDivider(null);
		channelAdapter = new ChannelListAdapter(this, getActivity());

		hasFollowText = getResources().getString(R.string.has_follow);
		followText = getResources().getString(R.string.follow);

		loadingView = EventPage.findViewById(R.id.loading_view);
		errorView = EventPage.findViewById(R.id.error_view);
		reloadButton = (Button) EventPage.findViewById(R.id.reload_btn);
		errorDetailText = (TextView) EventPage.findViewById(R.id.err_detail);

		weatherEnabled = AppPreferences.getInstance(getActivity())
				.isLifeWeatherSwitchOn();
		almanacEnabled = AppPreferences.getInstance(getActivity())
				.isLifeAlmanacSwitchOn();
		constellationEnabled = AppPreferences.getInstance(getActivity())
				.isLifeConstellationSwitchOn();
		// Inflated against the container for layout params but not attached. It is then added as a
		// list header here, before setAdapter runs in onResume, which older ListView versions
		// require.
		View life_header = inflater.inflate(R.layout.life_setting_layout,
				container, false);
		channelListView.addHeaderView(life_header);
		CheckBox weatherSwitch = (CheckBox) life_header
				.findViewById(R.id.checkbox_life_setting_weather);
		CheckBox almanacSwitch = (CheckBox) life_header
				.findViewById(R.id.checkbox_life_setting_almanac);
		CheckBox constellationSwitch = (CheckBox) life_header
				.findViewById(R.id.checkbox_life_setting_constellation);
		weatherSwitch.setChecked(weatherEnabled);
		weatherSwitch.setOnCheckedChangeListener(this);
		almanacSwitch.setChecked(almanacEnabled);
		almanacSwitch.setOnCheckedChangeListener(this);
		constellationSwitch.setChecked(constellationEnabled);
		constellationSwitch.setOnCheckedChangeListener(this);

		scrollPosition = 0;
		scrollOffset = 0;
		channelListView.setOnScrollListener(new ChannelsScrollListener(this));
		return EventPage;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the field changes here; nothing is persisted until onPause.
		switch (buttonView.getId()) {
		case R.id.checkbox_life_setting_weather:
			weatherEnabled = isChecked;
			break;
		case R.id.checkbox_life_setting_almanac:
			almanacEnabled = isChecked;
			break;
		case R.id.checkbox_life_setting_constellation:
			constellationEnabled = isChecked;
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().cancelAllRequests(channelTag);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on every pause keeps the preferences in step with the checkboxes even if the
		// fragment is never resumed.
		AppPreferences.getInstance(getActivity()).setLifeAlmanacSwitch(
				almanacEnabled);
		AppPreferences.getInstance(getActivity()).setLifeConstellationSwitch(
				constellationEnabled);
		AppPreferences.getInstance(getActivity()).setLifeWeatherSwitch(
				weatherEnabled);
	}

	@Override
	public void onResume() {
		super.onResume();
		eventDao = CalendarDatabase.getInstance(getActivity());
		// The adapter is attached on each resume, after the header was added in onCreateView, and
		// a fresh load task runs every time.
		channelListView.setAdapter(channelAdapter);
		new ChannelLoadTask(this).execute();
		channelListView.setOnItemClickListener(new ChannelItemClickListener(this));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A load starts on every change of the hint, in either direction. Since userVisible starts
		// false, a first call with true loads, a repeated true does nothing, and a later false
		// loads again.
		if (this.userVisible != isVisibleToUser)
			new ChannelLoadTask(this).execute();
		this.userVisible = isVisibleToUser;
	}
}
