/*
 * Shows the user interests whose type matches the channel taken from the fragment arguments,
 * sorted and fed to a list adapter. Each resume asks SmartCalendarService for a forced update of
 * that channel, marks its interests as checked in the database and reloads the list. The host
 * activity is finished when no interests remain. As a CalendarPanel it offers a single add item in
 * its menu and a fixed title.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.smartcalendar.CalendarPanel;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.widget.schedule.BaseFragmentListview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Lists the user's interests whose type is the id of the channel passed in the arguments. It
 * also supplies the host's menu through CalendarPanel.
 */
public class FootBallFragment extends Fragment implements View.OnClickListener,CalendarPanel {
    private BaseFragmentListview listView;
    private FootBallAdapter adapter;
    private Channel channel;
    private CalendarDatabase database;
    ArrayList<UserInterest> events = new ArrayList<UserInterest>();
    Context context;
    /**
     * Row 0 holds the icons and row 1 the labels, read by column, so each column is one menu
     * entry.
     */
    private int[][] menuItems = {
            {R.drawable.tab_normal_add},
            {R.string.football_menu_add}
    };
    private MenuItemClickListener helper = new FootBallChannelClickListener(this);
    @Override
    public void onClick(View view) {
    }
    
    /**
     * Needs channel and database from onCreate and adapter from onCreateView. finish only
     * schedules the activity's close, so sorting and the adapter update still run on the empty
     * list.
     */
    private void refreshEvents() {
    	events = database.queryUserInterestByType(channel.getId());
    	if(events.size()==0)
    		getActivity().finish();
    	Collections.sort(events, new FootBallComparator(this));
    	adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = (Channel) getArguments().getSerializable("channel");
        database = CalendarDatabase.getInstance(getActivity());
        context = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.foot_ball_main_layout, container, false);
        listView = (BaseFragmentListview) layout.findViewById(R.id.football_listview);
        listView.setVerticalScrollBarEnabled(false);
        adapter = new FootBallAdapter(this, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FootBallItemClickListener(this));
        return layout;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The service is addressed by action and channel id, and the database is marked before
        // refreshEvents reads it.
        Intent intent = new Intent(getActivity(), SmartCalendarService.class);
        intent.setAction("action_force_update");
        intent.putExtra("channel_id", channel.getId());
        getActivity().startService(intent);
        CalendarDatabase.getInstance(getActivity()).markCheckedByType(channel.getId());
        refreshEvents();
    }

    @Override
    public int getSelectedPosition() {
        return 0;
    }

    @Override
    public int[][] getCalendarGrid() {
        return menuItems;
    }

    @Override
    public MenuItemClickListener getActionListener() {
        return helper;
    }

    /**
     * Returns the same title string for every day.
     */
    @Override
    public int getDayState(int day) {
    	return R.string.football_main_title;
    }
    
	@Override
	public void setSelectedDate(Calendar c, boolean update) {
	}

}
