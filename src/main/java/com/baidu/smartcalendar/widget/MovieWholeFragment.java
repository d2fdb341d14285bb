/*
 * Shows every type-2 event in one list, ordered for display. onCreate marks all type-2 events
 * checked and reads the tag argument, and onCreateView wires MovieWholeAdapter and its click
 * listener. Each onResume asks SmartCalendarService to force-refresh channel 2 and then reloads
 * the local list; setSelectedDate reloads too, whatever the date.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.smartcalendar.CalendarPanel;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.widget.schedule.BaseFragmentListview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class MovieWholeFragment extends Fragment implements CalendarPanel {

    private BaseFragmentListview listView;
    ArrayList events;
    private MovieWholeAdapter adapter;
    private CalendarDatabase database;
    /**
     * -1 when the argument is absent; returned as the selected position.
     */
    private int tag = -1;

    /**
     * 指示图标和文本
     */
    private int[][] tabResources = {
            {R.drawable.count_menu_manage, },
            {R.string.count_tab_menu_manage, }
    };
    private MenuItemClickListener tabHelper = null;

    /**
     * Collections.sort is stable, so the later time sort decides the order and the status sort
     * only breaks ties: two events at equal time keep their status order.
     */
    private void reloadEvents() {
        events.clear();

        events = database.getSCEventByType(0L, Long.MAX_VALUE, 2);
        Collections.sort(events, new MovieWholeStatusComparator(this));
        Collections.sort(events, new MovieWholeTimeComparator(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * @see com.baidu.smartcalendar.CalendarPanel#getDayState(int)
     */
    @Override
    public int getDayState(int dayID) {
        return R.string.movie_tab_title_text;
    }

    @Override
    public void setSelectedDate(Calendar date, boolean isSelectedDate) {
        // Needs the adapter from onCreateView, because reloadEvents notifies it.
        reloadEvents();
    }

    @Override
    public int getSelectedPosition() {
        return tag;
    }

    @Override
    public int[][] getCalendarGrid() {
        return tabResources;
    }

    @Override
    public MenuItemClickListener getActionListener() {
        return tabHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = CalendarDatabase.getInstance(getActivity());
        events = new ArrayList();

        // 标记所有为已读
        database.markCheckedByType(2);

        // Arguments must be non-null; a missing tag leaves -1.
        tag = getArguments().getInt("tag", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.movie_show_layout, container,
                false);
        listView = (BaseFragmentListview) rootView
                .findViewById(R.id.movie_listview);
        adapter = new MovieWholeAdapter(this, this.getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MovieWholeItemClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = new Intent(getActivity(), SmartCalendarService.class);
        intent.setAction("action_force_update");
        intent.putExtra("channel_id", 2);
        // startService returns at once, so the reload below shows current database contents, not
        // the result of this update.
        getActivity().startService(intent);

        reloadEvents();
    }

}
