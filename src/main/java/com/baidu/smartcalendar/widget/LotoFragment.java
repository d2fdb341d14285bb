/*
 * Builds the lottery list for one calendar day and keeps it current. refreshList queries type-7
 * events in a one-day window that starts at the selected time. It turns them into a header row,
 * one row per event and an "add" row. When the date is today, it also appends a deduplicated
 * 31-day countdown section, then swaps in the new items list and notifies the adapter. Rendering
 * is driven by onCreateView, which shows the data source's current date, and by setSelectedDate
 * from the calendar host; onResume asks SmartCalendarService to force-refresh channel 7, the same
 * number used as the event type in every query here.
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
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.widget.cal.CalendarDataSource;
import com.baidu.smartcalendar.widget.schedule.BaseFragmentListview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LotoFragment extends Fragment implements CalendarPanel {
    /**
     * Supplied through setDataSource; onCreateView reads its schedule and current date, so it must
     * be set before the view is created.
     */
    private CalendarDataSource calendarSource;
    private BaseFragmentListview listView;

    private String title;

    /**
     * 体彩指示图标和文本
     */
    private int[][] tabResources = {
            {R.drawable.tab_normal_add, R.drawable.count_menu_manage,},
            {R.string.add_lotto, R.string.count_tab_menu_manage,}
    };
    private MenuItemClickListener tabHelper = new LotoActionListener(this);

    // 体彩的listview
    LotoAdapter adapter;
    /**
     * Replaced wholesale at the end of each refreshList, just before the adapter is notified,
     * rather than edited in place.
     */
    List<ListItem> items;

    private void refreshList(Calendar selectedDate) {
        // getResources, getString and getActivity need an attached fragment, so a date change that
        // arrives while detached is dropped instead of rebuilding the list.
        if (!isAdded()) {
            return;
        }
        boolean isToday = isToday(selectedDate);
        title = isToday ? getResources().getString(R.string.today) : getResources().getString(R.string.that_day);
        // The window runs from the selected instant to 86,399,999 ms later, one day minus a
        // millisecond, so an event exactly one day later falls into the next day instead.
        List<SCEvent> list = CalendarDatabase.getInstance(getActivity()).getSCEventByType(selectedDate.getTimeInMillis(),
                selectedDate.getTimeInMillis() + 86400000L - 1L, 7);
        List<ListItem> listItems = new ArrayList<ListItem>();
        // Header row: when the day has no events, the "none" string goes between the day label and
        // the section title.
        listItems.add(new ListItem(title + (list.size() > 0 ? "" : getString(R.string.fragment_none))
                                + getString(R.string.lotto_up_title), null, null, null));
        for (SCEvent event : list) {
            // Events whose alert-advance value is 5 get the draw suffix appended; the day label is
            // inserted only for today, so other days read message plus suffix alone.
            if (event.getAlertAdvance() == 5) {
                event.setMessage(event.getMessage()
                        + (isToday ? title : "")
                        + getResources().getString(R.string.lotto_draw));
            }
            listItems.add(new ListItem(null, event, null, null));
        }

        // Trailing row carrying the "add" marker in its third slot, added whether or not the day
        // has any events.
        listItems.add(new ListItem(null, null, "add", null));

        if (isToday(selectedDate)) {
            // 体彩计数栏变更
            if (!CalendarDatabase.getInstance(getActivity()).isTypeAllChecked(7)) {
                // Viewing today marks every type-7 event as checked, clearing this channel's
                // pending state.
                CalendarDatabase.getInstance(getActivity()).markCheckedByType(7);
            }
            // The upcoming window starts one day after the selected instant and spans
            // 2,678,400,000 ms, which is 31 × 86,400,000, so it covers the next 31 days.
            List<SCEvent> totalList = CalendarDatabase.getInstance(getActivity()).getSCEventByType(
                    selectedDate.getTimeInMillis() + 86400000L,
                    selectedDate.getTimeInMillis() + 2678400000L - 1L,
                    7);

            // 去重
            Set<String> set = new HashSet<String>();
            Iterator<SCEvent> iterator = totalList.iterator();
            // Keeps the first event seen for each event id and removes later duplicates from
            // totalList; countdown text is built only for the kept ones.
            while (iterator.hasNext()) {
                SCEvent event = iterator.next();
                if (set.contains(event.getEventId())) {
                    iterator.remove();
                } else {
                    set.add(event.getEventId());
                    // Whole days until the event, truncated by integer division: an event 2.5 days
                    // after the selected time shows 2.
                    String sub = String
                            .format(getString(R.string.lotto_count_down),
                                    (event.getHappenTime() - selectedDate
                                            .getTimeInMillis()) / 86400000L);
                    event.setMessage(event.getName() + sub);
                }
            }
            // The countdown header is added only if at least one upcoming event remains after
            // deduplication.
            if (totalList.size() > 0) {
                listItems.add(new ListItem(getResources().getString(
                        R.string.lotto_down_title), null, null, null));
                for (SCEvent event : totalList) {
                    listItems.add(new ListItem(null, null, null, event.getMessage()));
                }
            }
        }
        items = listItems;
        adapter.notifyDataSetChanged();
    }

    /**
     * True when selectedDate has the same year and day-of-year as the current clock, read in the
     * default time zone.
     */
    private boolean isToday(Calendar selectedDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        return (selectedDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && selectedDate.get(Calendar.DAY_OF_YEAR) == calendar
                .get(Calendar.DAY_OF_YEAR));
    }

    /**
     * @see com.baidu.smartcalendar.CalendarPanel#getDayState(int)
     */
    @Override
    public int getDayState(int dayID) {
        // Same label for every day; dayID is not consulted.
        return R.string.lotto;
    }

    @Override
    public void setSelectedDate(Calendar date, boolean isSelectedDate) {
        // isSelectedDate is ignored; every call rebuilds the list for date.
        refreshList(date);
    }

    @Override
    public int getSelectedPosition() {
        return 0;
    }

    @Override
    public int[][] getCalendarGrid() {
        // Row 0 holds the tab icons and row 1 the matching label strings, paired by column: add,
        // then manage.
        return tabResources;
    }

    @Override
    public MenuItemClickListener getActionListener() {
        return tabHelper;
    }

    public void setDataSource(CalendarDataSource source) {
        this.calendarSource = source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.daily_remind_layout,
                container, false);

        DailyDetailContainer txtTitle = (DailyDetailContainer) rootView
                .findViewById(R.id.daily_detail_container);
        txtTitle.setSchedule(calendarSource.getSchedule());
        listView = (BaseFragmentListview) rootView.findViewById(R.id.daily_detail_listview);
        txtTitle.setListView(listView);
        // The adapter must exist before refreshList runs, because refreshList ends by notifying
        // it.
        adapter = new LotoAdapter(this,this.getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LotoItemClickListener(this));

        refreshList(calendarSource.getCurrentDate());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 强制推送体彩最新信息
        Intent intent = new Intent(getActivity(), SmartCalendarService.class);
        // channel_id 7 matches the event type this fragment queries; the service is started on
        // every resume, not only the first.
        intent.setAction("action_force_update");
        intent.putExtra("channel_id", 7);
        getActivity().startService(intent);
    }
}
