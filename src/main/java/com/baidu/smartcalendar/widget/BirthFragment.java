/*
 * Shows the birthdays for the date the calendar panel selects. onCreate registers a database
 * observer and onDestroy removes it. onCreateView builds the list and the empty view and then
 * loads data. setSelectedDate stores the chosen time and reloads. reloadData reads every birthday,
 * splits them into those that fall on the shown month and day and all the rest, sorts each group,
 * and joins the two groups around one null entry.
 */
package com.baidu.smartcalendar.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.smartcalendar.CalendarPanel;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.db.SCEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Older birthday list: the birthdays on the shown day, then a null entry (the "add more" row)
 * and the other birthdays by their next date. Without any birthday the empty view offers adding
 * one or importing them from Renren.
 */
public class BirthFragment extends Fragment implements CalendarPanel {

    /**
     * Holds SCEvent entries plus one null separator. A new list replaces it on each reload that
     * gets past the isAdded check, so it stays null until the first such reload.
     */
    ArrayList events;
    /**
     * The shown day, read by the adapter and the comparators.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * The last selected time in milliseconds. It starts at now and is kept so that onCreateView
     * can reload for a date chosen before the view existed.
     */
    long currentData = System.currentTimeMillis();
    Handler handler = new BirthHandler(this);

    private HandlerObserver observer = new BirthDBObserver(this, new Handler());
    private ListView listView;
    private LinearLayout emptyView;
    private BirthListAdapter adapter;
    private MenuItemClickListener menuListener = new BirthMenuActionHandler(this);
    /**
     * Two parallel rows: drawables in the first and string ids in the second, so column i pairs an
     * icon with its label. getCalendarGrid returns it.
     */
    private int[][] menuItems = {
            {R.drawable.tab_normal_add, R.drawable.tab_renren_add, R.drawable.count_menu_manage },
            {R.string.add_anniversary, R.string.add_renren, R.string.manage }};

    final void reloadData(long time) {
        // The calendar is updated before the isAdded check, so a date set while the fragment is
        // detached is still remembered.
        calendar.setTimeInMillis(time);
        if (!isAdded()) {
            return;
        }
        ArrayList all = CalendarDatabase.getInstance(getActivity()).getAllBirthdays();
        ArrayList today = new ArrayList();
        ArrayList upcoming = new ArrayList();
        for (Object item : all) {
            SCEvent event = (SCEvent) item;
            // Calendar.MONTH counts from zero while the birthday month is compared after adding 1.
            // For example, March gives MONTH 2, which matches a birthday month of 3.
            if (event.getBirthdayMonth() == calendar.get(Calendar.MONTH) + 1
                    && event.getBirthdayDay() == calendar.get(Calendar.DAY_OF_MONTH)) {
                today.add(event);
            } else {
                upcoming.add(event);
            }
        }
        Collections.sort(today, new BirthdayMonthDayComparator(this));
        Collections.sort(upcoming, new NextBirthdayComparator(this));
        events = new ArrayList();
        // If there are no birthdays at all, events stays empty and the empty view is shown. If
        // there are birthdays but none today, the list starts with the null row.
        if (all.size() > 0) {
            events.addAll(today);
            events.add(null);
            events.addAll(upcoming);
        }
        // This relies on adapter, emptyView and listView having been set in onCreateView.
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(events.size() > 0 ? View.GONE : View.VISIBLE);
        listView.setVisibility(events.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getSelectedPosition() {
        // The selection is always reported as position 0.
        return 0;
    }

    @Override
    public void setSelectedDate(Calendar date, boolean keepOldValues) {
        // The time is kept in currentData so that a later onCreateView reloads the same date.
        currentData = date.getTimeInMillis();
        reloadData(currentData);
    }

    @Override
    public int[][] getCalendarGrid() {
        return menuItems;
    }

    @Override
    public int getDayState(int absoluteDay) {
        // Every day gets the same birthday title, whatever absoluteDay is.
        return R.string.title_birthday;
    }

    @Override
    public MenuItemClickListener getActionListener() {
        return menuListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the observer spans the fragment's
        // life rather than its view's.
        CalendarDatabase.getInstance(getActivity()).addObserver(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anniversary_tab_fragment_new, container, false);
        listView = (ListView) view.findViewById(R.id.listview_anniversary_tab_fragment_new);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_anniversary_tab_fragment_none);
        view.findViewById(R.id.btn_anniversary_tab_fragment_add_anni)
                .setOnClickListener(new BirthEditClickListener(this));
        view.findViewById(R.id.btn_anniversary_tab_fragment_add_renn)
                .setOnClickListener(new BirthFragmentRennListOpener(this));
        adapter = new BirthListAdapter(this);
        listView.setAdapter(adapter);
        // Loads data for the stored date, so the list matches a selection made before the view was
        // created.
        reloadData(currentData);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CalendarDatabase.getInstance(getActivity()).unregisterObserver(observer);
    }
}
