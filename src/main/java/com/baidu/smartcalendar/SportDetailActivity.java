/*
 * Shows the schedule for the match series named by the intent's id extra, as a list of header rows
 * (pid -1) and match rows, with optional round and team filters and per-match alarms. onCreate
 * wires the views and starts LoadUpcomingEventsTask. Once allEvents holds data, updateFilterViews
 * builds the round and team choices and enables the two selectors. Each filter change goes through
 * changeFilter, which updates the filterMode bits and calls applyFilter; applyFilter rebuilds
 * filteredEvents, prunes headers left with no matches under them, and refreshes the adapter. A
 * row's status TextView carries its SCEvent as its tag, so onClick either opens an add or cancel
 * alarm dialog or opens the event's link in a browser.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.widget.CustomDialog;
import com.baidu.smartcalendar.widget.schedule.BaseFragmentListview;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 体育赛事详情页面Activity
 */
public class SportDetailActivity extends FragmentActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView backView;
    CalendarDatabase dbHelper;
    Context context;
    /**
     * Every loaded row, header rows included; applyFilter only reads from it and never changes it.
     */
    ArrayList<SCEvent> allEvents = new ArrayList<SCEvent>();
    /**
     * Rows the adapter shows. Mode 0 makes it a shallow clone of allEvents, so both lists share
     * the same SCEvent objects and a status change on one row reaches both lists.
     */
    ArrayList<SCEvent> filteredEvents = new ArrayList<SCEvent>();
    BaseFragmentListview listView;
    SportEventAdapter adapter;
    ProgressBar loadingBar;
    private LinearLayout emptyLayout;
    String matchId;
    SCEvent lastEvent;
    int unusedCount = 0;
    private int type;
    TextView roundSelect;
    TextView teamSelect;
    private LinearLayout roundArea;
    private LinearLayout teamArea;
    ArrayList<String> rounds = new ArrayList<String>();
    ArrayList<String> teams = new ArrayList<String>();
    /**
     * Bit 1 set means filter by selectedRound and bit 2 means filter by selectedTeam; 0 shows
     * everything and 3 applies both filters.
     */
    private int filterMode;
    String selectedRound;
    String selectedTeam;
    /**
     * Starts true and is set to false by updateFilterViews.
     */
    boolean loaded = true;
    Handler handler;
    long selectedEventId = 0;

    /**
     * Finds the header row (pid -1) whose name equals the event's name and returns its index;
     * returns -1 when event is null, when event is not a header, or when no header matches.
     */
    int indexOfEvent(ArrayList<SCEvent> list, SCEvent event) {
        for (int i = 0; i < list.size(); i++) {
            SCEvent listEvent = list.get(i);
            if (event != null) {
                if (listEvent.getPid() == -1 && event.getPid() == -1 && listEvent.getName().equals(event.getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Builds the selector options from allEvents. When there are no rows it hides both selectors
     * and shows the empty layout. In every case it then colours both selectors black with the
     * enabled arrow and makes their areas clickable.
     */
    final void updateFilterViews() {
        collectFilterOptions(allEvents);
        if (allEvents.size() == 0) {
            roundSelect.setVisibility(View.GONE);
            teamSelect.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        loaded = false;
        roundSelect.setTextColor(getResources().getColor(R.color.all_text_black));
        roundSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.match_select_enable, 0);
        roundArea.setClickable(true);
        teamSelect.setTextColor(getResources().getColor(R.color.all_text_black));
        teamSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.match_select_enable, 0);
        teamArea.setClickable(true);
    }

    /**
     * Each type sets or clears one bit of filterMode: 0 clears the round bit, 1 sets it, 2 clears
     * the team bit and 3 sets it. For example, with filterMode 2 (team only), type 1 gives 3, and
     * type 2 then gives 1. A request that leaves the bits as they were still refilters the list
     * and scrolls it to the top.
     */
    void changeFilter(int type) {
        switch (type) {
            case 0:
                switch (filterMode) {
                    case 1:
                        filterMode = 0;
                        break;
                    case 3:
                        filterMode = 2;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (filterMode) {
                    case 0:
                        filterMode = 1;
                        break;
                    case 2:
                        filterMode = 3;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (filterMode) {
                    case 2:
                        filterMode = 0;
                        break;
                    case 3:
                        filterMode = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (filterMode) {
                    case 0:
                        filterMode = 2;
                        break;
                    case 1:
                        filterMode = 3;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        applyFilter(true);
    }

    /**
     * Stores status as the display order of the first shown row whose pid equals eventId;
     * bindEventView reads a nonzero display order as an alarm that is set.
     */
    private void setEventStatus(long eventId, int status) {
        for (int i = 0; i < filteredEvents.size(); i++) {
            if (filteredEvents.get(i).getPid() == eventId) {
                filteredEvents.get(i).setDisplayOrder(status);
                break;
            }
        }
    }

    /**
     * Fills a row's status text from the event's alert advance value: 6 shows the live label, 5
     * shows the start time as HH:mm with an alarm icon above it, and 7 shows the finished label.
     * For any other value the text is empty and the tag stays null, so onClick ignores that view.
     */
    void bindEventView(TextView tv, SCEvent event) {
        int type = event.getAlertAdvance();
        String text = "";
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv.setTag(null);
        switch (type) {
            case 6:
                text = getResources().getString(R.string.live);
                tv.setTag(event);
                tv.setTextColor(getResources().getColor(R.color.homepage_calendar_offduty_text_color));
                break;
            case 5:
                Calendar c = Calendar.getInstance();
                long happenTime = event.getHappenTime();
                c.setTimeInMillis(happenTime);
                text = "";
                tv.setTag(event);
                long flag = event.getDisplayOrder();
                c = Calendar.getInstance();
                c.setTimeInMillis(event.getHappenTime());
                // Example: a happen time of 19:05 local time gives the text "  19:05  ", with two
                // spaces of padding on each side.
                text = String.format("  %02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)) + "  ";
                // A nonzero display order marks an alarm that is already set, so the set icon is
                // used.
                if (flag != 0) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_alram_setted, 0, 0);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_alram_normal, 0, 0);
                }
                tv.setTextColor(getResources().getColor(R.color.text_blue));
                break;
            case 7:
                text = getResources().getString(R.string.finished);
                tv.setTag(event);
                tv.setTextColor(getResources().getColor(R.color.sport_finish_alarm));
                break;
            default:
                break;
        }
        tv.setText(text);
    }

    /**
     * Gathers distinct round labels (match time) and team names (home and away) from match rows
     * that have match info, in first-seen order. It then puts each list's prompt string at index
     * 0, and appends to whatever the lists already hold.
     */
    private void collectFilterOptions(ArrayList<SCEvent> events) {
        for (int i = 0; i < events.size(); i++) {
            SCEvent event = events.get(i);
            if (event.getPid() != -1 && event.getMatchInfo() != null) {
                if (!rounds.contains(event.getMatchInfo().getMatchTime())) {
                    rounds.add(event.getMatchInfo().getMatchTime());
                }
                if (!teams.contains(event.getMatchInfo().getHomeName())) {
                    teams.add(event.getMatchInfo().getHomeName());
                }
                if (!teams.contains(event.getMatchInfo().getAwayName())) {
                    teams.add(event.getMatchInfo().getAwayName());
                }
            }
        }
        rounds.add(0, getResources().getString(R.string.football_select_round));
        teams.add(0, getResources().getString(R.string.football_select_team));
    }

    /**
     * Rebuilds filteredEvents from allEvents according to filterMode. Header rows are always kept
     * here and are pruned afterwards by removeRedundantHeaders once the matches under them have
     * been dropped.
     */
    void applyFilter(boolean backToTop) {
        switch (filterMode) {
            case 0:
                filteredEvents = (ArrayList<SCEvent>) allEvents.clone();
                break;
            case 1:
                // Clearing in place leaves allEvents untouched, because filteredEvents is always a
                // separate list object: either the initial one or a clone.
                filteredEvents.clear();
                for (int i = 0; i < allEvents.size(); i++) {
                    SCEvent event = allEvents.get(i);
                    // Keeps a match only if its match time equals selectedRound.
                    if (event.getPid() != -1 && event.getMatchInfo().getMatchTime().equals(selectedRound)) {
                        filteredEvents.add(event);
                    } else if (event.getPid() == -1) {
                        filteredEvents.add(event);
                    }
                }
                break;
            case 2:
                filteredEvents.clear();
                for (int i = 0; i < allEvents.size(); i++) {
                    SCEvent event = allEvents.get(i);
                    // A team matches whether it plays at home or away.
                    if (event.getPid() != -1 && (event.getMatchInfo().getHomeName().equals(selectedTeam)
                            || event.getMatchInfo().getAwayName().equals(selectedTeam))) {
                        filteredEvents.add(event);
                    } else if (event.getPid() == -1) {
                        filteredEvents.add(event);
                    }
                }
                break;
            case 3:
                filteredEvents.clear();
                for (int i = 0; i < allEvents.size(); i++) {
                    SCEvent event = allEvents.get(i);
                    if (event.getPid() != -1 && event.getMatchInfo().getMatchTime().equals(selectedRound)
                            && (event.getMatchInfo().getHomeName().equals(selectedTeam) || event.getMatchInfo().getAwayName().equals(
                                    selectedTeam))) {
                        filteredEvents.add(event);
                    } else if (event.getPid() == -1) {
                        filteredEvents.add(event);
                    }
                }
                break;
            default:
                break;
        }
        removeRedundantHeaders(filteredEvents);
        adapter.notifyDataSetChanged();
        // changeFilter passes true, so every new filter starts at the first row.
        if (backToTop) {
            listView.setSelection(0);
        }
    }

    /**
     * Drops a header that is directly followed by another header, and a header in the last
     * position, so only headers with at least one match under them remain. Example: [H1, H2, m,
     * H3] loses H1, which is followed by H2, and then H3, which is last, leaving [H2, m].
     */
    void removeRedundantHeaders(ArrayList<SCEvent> events) {
        for (int i = 0; i < events.size(); i++) {
            SCEvent event = events.get(i);
            if (event.getPid() == -1 && i < events.size() - 1 && events.get(i + 1).getPid() == -1) {
                events.remove(i);
                // Stepping back rechecks the row that has moved into index i, so a run of several
                // headers collapses to the last one.
                i--;
                continue;
            }
            if (event.getPid() == -1 && i == events.size() - 1) {
                events.remove(i);
                continue;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with a positive result code is handled, and the result code itself
        // becomes the row's new status.
        if (requestCode == 0 && resultCode > 0) {
            setEventStatus(selectedEventId, resultCode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        Object o = v.getTag();
        // Only views tagged by bindEventView carry an SCEvent. Status 5 rows manage an alarm;
        // every other tagged row opens the event's link.
        if (o != null && o instanceof SCEvent) {
            SCEvent event = (SCEvent) o;
            if (5 == event.getAlertAdvance()) {
                int flag = event.getDisplayOrder();
                // A nonzero display order means an alarm exists, so the dialog offers to cancel
                // it. Otherwise the dialog offers to add one, with an extra button to change the
                // advance time.
                if (flag != 0) {
                    CustomDialog dialog = new CustomDialog(context, 1, (int) getResources().getDimension(
                            R.dimen.add_alarm_dialog));
                    dialog.setContentText(getResources().getString(R.string.cancel_sport_alarm));
                    dialog.setRightButton(context.getString(R.string.ok), new DeleteEventClickListener(this, flag, event, dialog));
                    dialog.setLeftButton(context.getString(R.string.cancel), new DismissClickListener(this, dialog));
                    dialog.show();
                } else {
                    CustomDialog dialog = new CustomDialog(context, 5, (int) getResources().getDimension(
                            R.dimen.add_alarm_dialog));
                    dialog.setContentText(getResources().getString(R.string.add_a_sport_alarm));
                    dialog.setRightButton(context.getString(R.string.ok), new SaveEventClickListener(this, event, dialog));
                    dialog.setLeftButton(context.getString(R.string.cancel), new SportDetailAddAlarmCancelListener(this, dialog));
                    dialog.setHintButton(context.getString(R.string.change_advance_time), new AlertEventClickListener(this,
                            dialog, event));
                    dialog.show();
                }
            } else {
                Intent intent = new Intent(context, SimpleBrowserActivity.class);
                // The owner name field holds the URL passed to the browser.
                intent.putExtra("url", event.getOwnerName());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                AnalyticsEvents.logScheduleEvent(context, event);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so work posted to it runs on the UI thread.
        handler = new Handler(getMainLooper());
        this.context = this;
        dbHelper = CalendarDatabase.getInstance(this);
        matchId = getIntent().getStringExtra("id");
        // The id extra must be present, since equals is called on it. Two specific ids set type 1
        // and every other id sets type 0.
        if (matchId.equals("t6_s0_r4") || matchId.equals("t6_s0_r5")) {
            type = 1;
        } else {
            type = 0;
        }
        setContentView(R.layout.sport_detail_layout);
        listView = (BaseFragmentListview) findViewById(R.id.match_detail_list);
        adapter = new SportEventAdapter(this);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        emptyLayout = (LinearLayout) findViewById(R.id.football_empty);
        titleView = (TextView) findViewById(R.id.channel_title_textview);
        titleView.setText(dbHelper.getUserInterestById(matchId).getExtra());
        backView = (TextView) findViewById(R.id.channel_back);
        backView.setOnClickListener(new FinishClickListener(this));
        roundSelect = (TextView) findViewById(R.id.id_round_setect);
        teamSelect = (TextView) findViewById(R.id.id_team_setect);
        roundArea = (LinearLayout) findViewById(R.id.id_round_setect_area);
        teamArea = (LinearLayout) findViewById(R.id.id_team_setect_area);
        roundArea.setOnClickListener(new HomeTeamClickListener(this));
        teamArea.setOnClickListener(new AwayTeamClickListener(this));
        // Both selectors stay unclickable until updateFilterViews enables them.
        teamArea.setClickable(false);
        roundArea.setClickable(false);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
        listView.setOnScrollListener(new ScrollPositionListener(this));
        // Reset to 0 before loading starts, so nothing is filtered at first.
        filterMode = 0;
        new LoadUpcomingEventsTask(this).execute(new String[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
