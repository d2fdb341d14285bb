/*
 * Shows one sport channel's events for a chosen day and lets the user set or cancel alarms on
 * them. The host drives it through CalendarPanel: setSelectedDate reloads the list, while
 * getCalendarGrid and getActionListener supply the menu. loadEvents builds a flat list of
 * SportItem rows in items for SportListAdapter. bindEventView and onClick share the SCEvent stored
 * as a view's tag, and alert-advance code 5 marks an event that can carry an alarm.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.smartcalendar.CalendarPanel;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.widget.cal.CalendarDataSource;
import com.baidu.smartcalendar.widget.schedule.BaseFragmentListview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportFragment extends Fragment implements View.OnClickListener,
    CalendarPanel {
  int channelId;
  /**
   * Rows for SportListAdapter, replaced as a whole by loadEvents rather than edited in place.
   */
  List items;
  SportListAdapter adapter;
  Channel channel;
  private String dateLabel;

  private CalendarDataSource calendarDataSource;

  private BaseFragmentListview listView;

  /**
   * Created once per fragment, so getActionListener always returns the same handler.
   */
  private MenuItemClickListener eventHandler = new SportMenuClickListener(this);

  /**
   * Menu spec as two parallel rows, drawables first and string labels second, so column i of both
   * describes item i.
   */
  private int[][] manageMenu = {{R.drawable.count_menu_manage},
      {R.string.count_tab_menu_manage}};

  /**
   * Two-item variant with an add entry before manage; getCalendarGrid picks it for every channel
   * except id 5.
   */
  private int[][] addMenu = {{R.drawable.tab_normal_add,
      R.drawable.count_menu_manage},
      {R.string.add_football, R.string.count_tab_menu_manage}};

  @Override
  public void onClick(View view) {
    // Only views tagged by bindEventView carry an SCEvent; other taps do nothing.
    Object tag = view.getTag();
    if (null != tag && tag instanceof SCEvent) {
      SCEvent evt = (SCEvent) tag;
      // Code 5 rows toggle an alarm. Other tagged rows, codes 6 and 7 from bindEventView, open the
      // event's page instead.
      if (5 == evt.getAlertAdvance()) {
        // A nonzero display order means an alarm is already set, and that value is handed to the
        // delete listener.
        int flag = evt.getDisplayOrder();
        if (flag != 0) {
          CustomDialog dialog = new CustomDialog(getActivity(), 1,
              (int) getResources().getDimension(R.dimen.add_alarm_dialog));
          dialog.setContentText(getResources().getString(
              R.string.cancel_sport_alarm));
          dialog.setRightButton(getActivity().getString(R.string.ok),
              new SportDeleteAlarmClickListener(this, flag, dialog));
          dialog.setLeftButton(getActivity().getString(R.string.cancel),
              new SportDeleteAlarmCancelListener(this, dialog));
          dialog.show();
        } else {
          // The add dialog is built with 5 instead of 1 and gets a third hint button that opens
          // advance-time selection for this event.
          final CustomDialog dialog = new CustomDialog(getActivity(), 5,
              (int) getResources().getDimension(R.dimen.add_alarm_dialog));
          dialog.setContentText(getResources().getString(
              R.string.add_a_sport_alarm));
          dialog.setRightButton(getActivity().getString(R.string.ok),
              new SaveEventClickListener(this, evt, dialog));
          dialog.setLeftButton(getActivity().getString(R.string.cancel),
              new SportAddAlarmCancelListener(this, dialog));
          dialog
              .setHintButton(getActivity().getString(R.string.change_advance_time),
                  new AddAlertClickListener(this, dialog, evt));
          dialog.show();
        }

      } else {
        Intent intent = new Intent(getActivity(), SimpleBrowserActivity.class);
        // The owner name is passed as the page address for the browser.
        intent.putExtra("url", evt.getOwnerName());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
            R.anim.stay_out);
        AnalyticsEvents.logScheduleEvent(getActivity(), evt);
      }
    }
  }

  /**
   * Renders one event's status cell by alert-advance code. Code 5 shows the start time with an
   * alarm-set or alarm-not-set icon on the right. Codes 6 and 7 show a live or finished label with
   * a left icon. Any other code leaves no text, no icon and no tag, so onClick ignores the view.
   */
  void bindEventView(TextView view, SCEvent evt) {
    String label = "";
    int type = evt.getAlertAdvance();
    // Icons and tag are reset first because the view may be a reused row that held another event.
    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    view.setTag(null);
    switch (type) {
      case 5:
        long begin = evt.getHappenTime();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(begin);
        view.setTag(evt);
        long flag = evt.getDisplayOrder();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(evt.getHappenTime());
        // For example, 9:05 in the device time zone becomes "  09:05", with two leading spaces.
        label = String.format("  %02d:%02d", c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE));
        if (flag != 0) {
          view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
              R.drawable.alarm_set_icon, 0);
        } else {
          view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
              R.drawable.alarm_not_set_icon, 0);
        }
        view.setTextColor(getResources().getColor(R.color.text_blue));
        break;
      case 6:
        label = getResources().getString(R.string.live);
        view.setTag(evt);
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sport_ongoing, 0, 0, 0);
        view.setTextColor(getResources().getColor(R.color.homepage_calendar_offduty_text_color));
        break;
      case 7:
        label = getResources().getString(R.string.finished);
        view.setTag(evt);
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sport_finish, 0, 0, 0);
        view.setTextColor(getResources().getColor(R.color.sport_finish_alarm));
        break;
    }
    view.setText(label);
  }

  /**
   * Rebuilds items: a header, the day's events, an add row, then an optional second header with
   * early next-day events. The day is the 24 hours from current's instant, so current is expected
   * to be the start of a day. Does nothing if the fragment is not added.
   */
  private void loadEvents(Calendar current) {
    if (!isAdded()) {
      return;
    }
    boolean istoday = updateDateLabel(current);
    // Viewing today marks all of this channel's events as checked, and only when some are not yet.
    if (istoday) {
      if (!CalendarDatabase.getInstance(getActivity()).isTypeAllChecked(
          channel.getId())) {
        CalendarDatabase.getInstance(getActivity()).markCheckedByType(
            channel.getId());
      }
    }
    // The range is inclusive, from current to current + 86,399,999 ms, e.g. midnight through
    // 23:59:59.999.
    List today = CalendarDatabase.getInstance(getActivity())
        .getSCEventByType(current.getTimeInMillis(),
            current.getTimeInMillis() + 86400000L - 1,
            channel.getId());
    List all = new ArrayList();
    // The header joins the date word with an extra "none" string when the day has no events.
    all.add(new SportItem(dateLabel
        + (today.size() > 0 ? "" : getString(R.string.fragment_none))
        + getString(R.string.sport_up_title), null, null));
    for (int i = 0; i < today.size(); i++) {
      all.add(new SportItem(null, (SCEvent) today.get(i), null));
    }
    // The add row always follows the day's events, even when there are none.
    all.add(new SportItem(null, null, "add"));
    // Events of the following day up to five hours after midnight
    List rest = CalendarDatabase.getInstance(getActivity())
        .getSCEventByType(current.getTimeInMillis() + 86400000L,
            current.getTimeInMillis() + 86400000L - 1
                + 18000000L,
            channel.getId());
    // The second window runs from current + 24 h to current + 29 h minus 1 ms; its header appears
    // only when that window has events.
    if (rest.size() > 0) {
      all.add(new SportItem(getResources().getString(R.string.sport_down_title), null, null));
      for (int i = 0; i < rest.size(); i++) {
        all.add(new SportItem(null, (SCEvent) rest.get(i), null));
      }
    }
    // Swapping in the new list and then notifying lets the adapter pick up all rows at once.
    items = all;
    adapter.notifyDataSetChanged();
  }

  /**
   * Tells whether a row's SportViewHolder lacks any view its layout needs: the full match layout
   * when isNumber is true, otherwise only the message and alarm text. The view's tag must be a
   * SportViewHolder.
   */
  boolean isIncomplete(View view, boolean isNumber) {
    SportViewHolder vh = (SportViewHolder) view.getTag();
    if (isNumber) {
      if (null == vh.alarmText || null == vh.homeTeamNameText || null == vh.homeTeamImage
          || null == vh.homeTeamScoreText || null == vh.awayTeamNameText
          || null == vh.awayTeamImage || null == vh.awayTeamScoreText
          || null == vh.footballTitleText || null == vh.matchInfoLayout) {
        return true;
      }
    } else {
      if (null == vh.eventMsgText || null == vh.alarmText) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets dateLabel to the today or that-day string and returns whether c falls on today. Any time
   * within today counts, because only year and day of year are compared with the current time.
   */
  private boolean updateDateLabel(Calendar c) {
    boolean isToday = false;
    Calendar today = Calendar.getInstance();
    today.setTimeInMillis(System.currentTimeMillis());
    if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        && c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
      isToday = true;
    }
    dateLabel = isToday ? getResources().getString(R.string.today)
        : (getResources().getString(R.string.that_day));
    return isToday;
  }

  @Override
  public int getDayState(int i) {
    // Value 5 maps to basketball, every other value to football.
    return (i == 5) ? R.string.basketball : R.string.football;
  }

  @Override
  public MenuItemClickListener getActionListener() {
    return eventHandler;
  }

  @Override
  public void setSelectedDate(Calendar date, boolean loadlunar) {

    loadEvents(date);

  }

  @Override
  public int[][] getCalendarGrid() {
    // Channel 5 gets the manage-only menu, and all others get the add-plus-manage menu.
    return channel.getId() == 5 ? manageMenu : addMenu;
  }

  @Override
  public int getSelectedPosition() {
    return 0;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The channel must arrive as a Serializable argument under "channel", because every later
    // method dereferences it.
    channel = (Channel) getArguments().getSerializable("channel");
    channelId = channel.getId();
  }

  /**
   * Must be called before onCreateView, which reads the schedule and current date from the source.
   */
  public void setDataSource(CalendarDataSource source) {
    this.calendarDataSource = source;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.daily_remind_layout, container, false);
    DailyDetailContainer top = (DailyDetailContainer) root.findViewById(R.id.daily_detail_container);
    top.setSchedule(calendarDataSource.getSchedule());
    listView = (BaseFragmentListview) root
        .findViewById(R.id.daily_detail_listview);
    top.setListView(listView);
    adapter = new SportListAdapter(this, getActivity());
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new SportItemClickListener(this));
    Calendar date = calendarDataSource.getCurrentDate();
    // The list is filled at once from the source's current date rather than waiting for
    // setSelectedDate.
    loadEvents(date);
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume asks SmartCalendarService to force an update of this channel. The list itself is
    // reloaded only through loadEvents.
    Intent service = new Intent(getActivity(), SmartCalendarService.class);
    service.setAction("action_force_update");
    service.putExtra("channel_id", channel.getId());
    getActivity().startService(service);
  }
}
