/*
 * Drives the home screen: a calendar grid with its header, a one-line schedule summary with a
 * count badge, a first-run guide overlay, and title-bar buttons that open popup menus. onCreate
 * registers an observer on the app database, a content observer on the system calendar events
 * provider, a broadcast receiver for day and time changes, and a preference listener; onDestroy
 * removes each of them. onCreateView inflates the layout, creates the schedule and channels
 * fragments, and fixes the selected day at local midnight. It then fills the summary through
 * refreshAgenda and notifies the date listener once. Helper listener objects get this fragment and
 * call back into its package-private fields and methods, and onResume posts a refresh task on each
 * return.
 */
package com.baidu.smartcalendar;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.AsyncHandlerUtil;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.HomepageChannelsFragment;
import com.baidu.smartcalendar.widget.MenuItemClickListener;
import com.baidu.smartcalendar.widget.MenuPopupWindow;
import com.baidu.smartcalendar.widget.cal.CalendarDataSource;
import com.baidu.smartcalendar.widget.cal.CalendarListener;
import com.baidu.smartcalendar.widget.cal.CustomCalendarContent;
import com.baidu.smartcalendar.widget.cal.CustomCalendarHeader;
import com.baidu.smartcalendar.widget.cal.DateSelectListener;
import com.baidu.smartcalendar.widget.schedule.ScheduleChangeListener;
import com.baidu.smartcalendar.widget.schedule.ScheduleFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * As the CalendarDataSource, it hands the schedule fragment the selected date and the shared
 * schedule and date listeners.
 */
public class HomePageFragment extends Fragment implements CalendarDataSource {

    private RelativeLayout rootView;

    private View titleContainer;
    RelativeLayout calendarContainer;
    RelativeLayout guideContainer;

    private CustomCalendarHeader calendarHeader;
    CustomCalendarContent calendarContent;

    private View scheduleAbstractContainer;
    private TextView scheduleAbstractTime;
    private TextView scheduleAbstractContent;
    private TextView scheduleAbstractNum;
    private TextView scheduleSwitcherView;

    ScheduleFragment scheduleFragment;

    HomepageChannelsFragment channelsFragment;

    Channel eventStore;

    View littleToolsNewBadge;

    ImageView guideDragDownIcon;
    ImageView guideDragUpIcon;

    ImageButton littleToolsButton;
    ImageButton settingButton;

    TextView titleDate;
    private ImageButton addNewButton;
    private View titleDateContainer;
    private ImageButton todayButton;

    int[] popupLocation = new int[2];

    /**
     * selected day
     */
    long selectedDayMillis;

    /**
     * used for toggle the expand state of schedule.
     */
    boolean scheduleExpanded;

    int touchStartX;
    int touchStartY;

    /**
     * Pixel distance read once in onCreate; the float dimension is truncated by the int cast.
     */
    int horizontalSwipeThreshold;

    /**
     * Passed to the schedule fragment in onCreateView as its refresh callback.
     */
    Refreshable scheduleCallback = new HomePageFragmentSwitchListener(this);
    // listen to changes in calendarContent
    DateSelectListener calendarDayListener =
            new HomePageCalendarChangeListener(this);

    /**
     * Installed on calendarContent in onCreateView to receive calendar change events.
     */
    private CalendarListener calendarChangeListener =
            new BannerCallback(this);

    /**
     * Returned through getSchedule, so every data-source caller shares this one instance.
     */
    ScheduleChangeListener scheduleChangeListener =
            new ScheduleTouchForwarder(this);

    /**
     * Registered with CalendarDatabase in onCreate and unregistered in onDestroy; its Handler is
     * bound to the thread that constructs the fragment.
     */
    private HandlerObserver eventObserver =
            new HomePageProtalObserver(this, new Handler());

    private BroadcastReceiver dayTimeReceiver =
            new DayTimeReceiver(this);
    /**
     * Watches the system calendar events URI from onCreate until onDestroy.
     */
    private ContentObserver calendarContentObserver =
            new HomePageContentObserver(this, new Handler());

    /**
     * Posted through AsyncHandlerUtil on every onResume.
     */
    private Runnable refreshTask = new HomePageLoadRunnable(this);

    private MenuPopupWindow dayMenu;
    private MenuPopupWindow settingMenu;

    /**
     * Row 0 holds icons and row 1 holds labels, paired by column index, so both rows must keep the
     * same length and order.
     */
    private int[][] fullMenuItems = {
            {
                    R.drawable.icon_setting_interest,
                    R.drawable.icon_setting_holidayplan,
                    R.drawable.icon_setting_coverstory,
                    R.drawable.icon_work_alarm,
                    R.drawable.icon_setting_dream,
                    R.drawable.icon_setting_lunar_solar,
                    R.drawable.icon_setting_calculate_date,
                    R.drawable.icon_setting_history_today,
                    R.drawable.icon_setting_setting
            },
            {
                    R.string.main_title_setting_interset,
                    R.string.holiday_plan,
                    R.string.cover_story,
                    R.string.edit_title,
                    R.string.dream_explanation,
                    R.string.solar_lunar_convert,
                    R.string.date_calculate,
                    R.string.history_today,
                    R.string.main_title_setting_system
            }
    };

    /**
     * Same icon/label layout as fullMenuItems, reduced to the two settings entries shown by
     * showSettingMenu.
     */
    private int[][] simpleMenuItems = {
            {
                    R.drawable.icon_setting_interest,
                    R.drawable.icon_setting_setting
            },
            {
                    R.string.main_title_setting_interset,
                    R.string.main_title_setting_system
            }
    };

    private MenuItemClickListener dayMenuListener =
            new HomePageMenuSelectListener(this);

    private MenuItemClickListener settingMenuListener =
            new HomePageShortMenuSelectListener(this);

    /**
     * Created lazily in onCreate and set back to null after it is unregistered in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Refreshes the schedule summary for the given day.
     */
    void refreshAgenda(long dateInMillis) {

        // When the summary is collapsed, no database query runs and the time, content and badge
        // views are all hidden.
        if (scheduleExpanded) {
            // Builds the half-open window from local midnight to the next midnight; add(DATE, 1)
            // keeps the window one calendar day long even on days with a daylight-saving shift.
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(dateInMillis);
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            long startOfDay = date.getTimeInMillis();
            date.add(Calendar.DATE, 1);
            long endOfDay = date.getTimeInMillis();

            // Only the first day group is read, because the query window covers exactly one day.
            ArrayList<ArrayList<SCEvent>> events = CalendarDatabase
                    .getInstance(getActivity()).getSCEventsGroupedByDay(
                            startOfDay, endOfDay, true);

            // A null result, an empty list or an empty first group all fall through to the "no
            // schedule" message.
            if (events != null && events.size() > 0
                    && events.get(0) != null && events.get(0).size() > 0) {
                scheduleAbstractTime.setVisibility(View.VISIBLE);
                scheduleAbstractContent.setVisibility(View.VISIBLE);
                scheduleAbstractNum.setVisibility(View.VISIBLE);

                // restNum becomes the badge number, and event becomes the entry shown in the
                // summary line.
                int restNum = 0;
                SCEvent event = null;

                // Today's midnight decides which of the three branches applies, comparing whole
                // days rather than clock times.
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                now.set(Calendar.HOUR_OF_DAY, 0);
                now.set(Calendar.MINUTE, 0);
                now.set(Calendar.SECOND, 0);
                now.set(Calendar.MILLISECOND, 0);

                // For a past day the first event is shown and restNum stays 0, so the badge is
                // hidden.
                if (startOfDay < now.getTimeInMillis()) {
                    // past day
                    event = events.get(0).get(0);
                } else if (startOfDay > now.getTimeInMillis()) {
                    // future day
                    event = events.get(0).get(0);
                    // For a future day the badge shows the total, e.g. three events show the first
                    // title with badge 3.
                    restNum = events.get(0).size();
                } else {
                    // today
                    boolean t = false;
                    // The flag t makes the first qualifying entry the one displayed, while every
                    // qualifying entry is counted.
                    for (int i = 0; i < events.get(0).size(); i++) {
                        // Type -2 entries with allDay 1 always count as remaining today and are
                        // never compared by time.
                        if (events.get(0).get(i).getType() == -2
                                && events.get(0).get(i).getAllDay() == 1) {
                            if (!t) {
                                event = events.get(0).get(i);
                                t = true;
                            }
                            restNum++;
                            continue;
                        }
                        long nowTime = System.currentTimeMillis();
                        // Type -2 entries are timed by getBeginTime, all others by getHappenTime.
                        long happenTime = events.get(0).get(i).getType() == -2 ?
                                events.get(0).get(i).getBeginTime() :
                                events.get(0).get(i).getHappenTime();

                        // Moves the stored clock time onto today's date so only time of day is
                        // compared. Example: an entry stored for 14:00 on an earlier date becomes
                        // 14:00 today; at 10:00 it is counted, and at 15:00 it is not.
                        Calendar happen = Calendar.getInstance();
                        happen.setTimeInMillis(happenTime);
                        int hourOfDay = happen.get(Calendar.HOUR_OF_DAY);
                        int minute = happen.get(Calendar.MINUTE);
                        int seconds = happen.get(Calendar.SECOND);
                        int milliSeconds = happen.get(Calendar.MILLISECOND);
                        happen.setTimeInMillis(nowTime);
                        happen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        happen.set(Calendar.MINUTE, minute);
                        happen.set(Calendar.SECOND, seconds);
                        happen.set(Calendar.MILLISECOND, milliSeconds);
                        happenTime = happen.getTimeInMillis();

                        LogUtil.logInfo(HomePageFragment.class.getSimpleName(), "nowTime="
                                + nowTime);
                        LogUtil.logInfo(HomePageFragment.class.getSimpleName(), "happenTime="
                                + happenTime);
                        // Entries at or after the current moment count as remaining; the first
                        // such entry becomes the one displayed.
                        if (happenTime >= nowTime) {
                            restNum++;

                            if (!t) {
                                event = events.get(0).get(i);
                                t = true;
                            }
                        }
                    }
                    // When every timed entry today has already passed, the last entry is shown and
                    // restNum stays 0, which hides the badge.
                    if (event == null) {
                        event = events.get(0).get(events.get(0).size() - 1);
                    }
                }

                String title = event.getTitle();
                String time;
                // All-day type -2 entries show the fixed all-day label instead of a clock time.
                if (event.getType() == -2) {
                    if (event.getAllDay() == 1) {
                        time = "全天";
                    } else {
                        Calendar beginTime = Calendar.getInstance();
                        beginTime.setTimeInMillis(event.getBeginTime());
                        time = CalendarUtils.formatTime(beginTime).toString();
                    }
                } else {
                    Calendar beginTime = Calendar.getInstance();
                    beginTime.setTimeInMillis(event.getHappenTime());
                    time = CalendarUtils.formatTime(beginTime).toString();
                }

                scheduleAbstractTime.setText(time);
                scheduleAbstractContent.setText(title);

                // A zero count hides the badge rather than showing 0.
                if (restNum > 0) {
                    scheduleAbstractNum.setVisibility(View.VISIBLE);
                    scheduleAbstractNum.setText(restNum + "");
                } else {
                    scheduleAbstractNum.setVisibility(View.GONE);
                }
            } else {
                // no record
                scheduleAbstractTime.setVisibility(View.GONE);
                // With no events, only the content view stays visible, showing the no-schedule
                // text.
                scheduleAbstractContent.setVisibility(View.VISIBLE);
                scheduleAbstractContent.setText("还没有日程安排");
                scheduleAbstractNum.setVisibility(View.GONE);
            }
        } else {
            scheduleAbstractNum.setVisibility(View.GONE);
            scheduleAbstractTime.setVisibility(View.GONE);
            scheduleAbstractContent.setVisibility(View.GONE);
        }

        // The arrow points down while the summary is expanded and up while it is collapsed.
        if (scheduleExpanded) {
            scheduleSwitcherView
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.icon_agenda_arrow_down, 0, 0, 0);
        } else {
            scheduleSwitcherView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_agenda_arrow_up, 0, 0, 0);
        }
    }

    /**
     * Shows the tools menu below the anchor.
     */
    void showDayMenu(View anchor) {
        // dayMenu is created in onCreateView, so this must not be called before the view exists.
        if (dayMenuListener != null) {
            dayMenu.setOnMenuItemClickListener(dayMenuListener);
        }

        dayMenu.setMenuData(fullMenuItems);

        // Focus and outside-touch flags are set after the popup is shown, so update() is needed to
        // apply them to the visible window.
        dayMenu.showAsDropDown(anchor, 0, 0);
        dayMenu.setFocusable(true);
        dayMenu.setOutsideTouchable(true);
        dayMenu.update();
    }

    final void showSettingMenu(View anchor) {
        if (settingMenuListener != null) {
            settingMenu.setOnMenuItemClickListener(settingMenuListener);
        }

        settingMenu.setMenuData(simpleMenuItems);

        // The negative x offset shifts the two-item menu left of its anchor by the configured
        // distance.
        settingMenu.showAsDropDown(anchor, 0 - getResources()
                .getDimensionPixelSize(R.dimen.setting_icon_pop_distance), 0);
        settingMenu.setFocusable(true);
        settingMenu.setOutsideTouchable(true);
        settingMenu.update();
    }

    private void fadeInViews() {
        // One animation instance drives all three views, so they fade in together over 800 ms.
        Animation anim = new AlphaAnimation(0, 1);
        anim.setDuration(800);
        calendarContainer.startAnimation(anim);
        titleContainer.startAnimation(anim);
        scheduleAbstractContainer.startAnimation(anim);
    }

    final void refreshHeader() {
        // Header and grid receive the same first weekday so the column labels line up with the
        // days; the null checks allow calls before the views exist.
        if (calendarHeader != null) {
            // Set the first day of week in the CalendarHeader
            AppPreferences appPref = AppPreferences
                    .getInstance(getActivity());

            calendarHeader.setWeekStart(appPref
                    .getFirstDayOfWeek());
        }

        if (calendarContent != null) {
            AppPreferences appPref = AppPreferences
                    .getInstance(getActivity());

            calendarContent.setFirstDayOfWeek(appPref
                    .getFirstDayOfWeek());
        }
    }

    final void refreshCalendarContent() {
        if (calendarContent != null) {
            AppPreferences appPref = AppPreferences
                    .getInstance(getActivity());

            // Page mode comes from the saved calendar style preference.
            calendarContent.setPageMode(appPref
                    .getCalendarStyle());
        }
    }

    /**
     * play interesting animation on guide page.
     */
    public void playGuideAnimation() {
        // The animation runs only while the drag-down guide preference is still set.
        if (AppPreferences.getInstance(getActivity())
                .isGuideDragDownCalendar()) {

            if (guideDragDownIcon != null) {
                // Clearing first restarts the animation cleanly if it is triggered again.
                guideDragDownIcon.clearAnimation();
                // Slides the icon down by half its own height; with a repeat count of 1 the motion
                // plays twice, 1.5 s each.
                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1500);
                animation.setRepeatCount(1);
                guideDragDownIcon.startAnimation(animation);
            }
        }

    }

    /* Implement CalendarDataSource */
    @Override
    public Calendar getCurrentDate() {
        // Returns null until onCreateView has found the calendar view.
        if (calendarContent != null) {
            return calendarContent.getSelectedDate();
        }

        return null;
    }

    @Override
    public ScheduleChangeListener getSchedule() {
        return scheduleChangeListener;
    }

    @Override
    public DateSelectListener getDateSelectListener() {
        return calendarDayListener;
    }

    public boolean handleBackPress() {
        // A visible guide consumes the back press; performClick runs the guide's close listener
        // installed in onCreateView.
        if (guideContainer != null && guideContainer.getVisibility() == View.VISIBLE) {
            guideContainer.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        horizontalSwipeThreshold = (int) getActivity()
                .getResources()
                .getDimension(R.dimen.distance_horizontal_threshold);

        CalendarDatabase.getInstance(getActivity()).addObserver(
                eventObserver);
        // notifyForDescendants is true, so changes to individual event rows under this URI also
        // trigger the observer.
        getActivity().getContentResolver().registerContentObserver(
                Uri.parse("content://com.android.calendar/events"), true,
                calendarContentObserver);

        // Listens for the app's day-time action, system time and timezone changes, and the app's
        // select-day action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.smartcalendar.receiver.daytimeup");
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction("com.baidu.smartcalendar.cal.selectday");
        getActivity().registerReceiver(dayTimeReceiver, filter);
        // The listener is created only once, even if onCreate runs again before onDestroy clears
        // it.
        if (preferenceListener == null) {
            preferenceListener = new PreferenceChangeListener(this);
        }

        AppPreferences.getInstance(getActivity()).registerListener(preferenceListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(
                R.layout.homepage_layout, container, false);

        // The popup windows are kept across view recreation instead of being rebuilt.
        if (dayMenu == null) {
            dayMenu = new MenuPopupWindow(getActivity());
        }
        if (settingMenu == null) {
            settingMenu = new MenuPopupWindow(getActivity());
        }

        /* fragment of schedule */
        scheduleFragment = new ScheduleFragment();
        // refreshable callback
        scheduleFragment.setDataSource(this);
        // The schedule fragment is given this fragment as its data source and the shared callback;
        // the transaction below adds only the channels fragment.
        scheduleFragment.setCallback(scheduleCallback);

        /* fragment of channels */
        channelsFragment = new HomepageChannelsFragment();

        // support-v4 r7 has no child fragment manager, so the activity's one holds the two panes.
        FragmentTransaction ft = getFragmentManager()
                .beginTransaction();

        ft.setCustomAnimations(R.anim.slide_in_up, R.anim.stay_out);
        ft.add(R.id.homepage_fragment_channel, channelsFragment);
        // commitAllowingStateLoss avoids an exception if the activity state was already saved, at
        // the cost of possibly losing this transaction on restore.
        ft.commitAllowingStateLoss();

        // Set before refreshAgenda runs, so the first render shows the full summary.
        scheduleExpanded = true;

        scheduleAbstractContainer = rootView
                .findViewById(R.id.homepage_schedule_abstract_container);
        scheduleAbstractTime = (TextView) rootView.findViewById(R.id.schedule_abstract_time);
        scheduleAbstractContent = (TextView) rootView.findViewById(R.id.schedule_abstract_content);
        scheduleAbstractNum = (TextView) rootView.findViewById(R.id.cm_schedule_abstract_num);
        scheduleSwitcherView = (TextView) rootView.findViewById(R.id.schedule_abstract_switcher);

        scheduleAbstractContainer.setOnClickListener(new ExpandToggleListener(this));

        scheduleAbstractContainer.setOnTouchListener(new ScrollTouchListener(this));

        /**
         * The container of the guide.
         */
        guideContainer = (RelativeLayout) rootView.findViewById(R.id.guide_container);
        guideDragDownIcon = (ImageView) rootView.findViewById(R.id.guide_dragdown_icon);
        guideDragUpIcon = (ImageView) rootView.findViewById(R.id.guide_dragup_icon);

        // The "calendar_date" argument picks the initial day; it falls back to the current time
        // when there are no arguments or the key is missing.
        Bundle args = getArguments();
        long dateInMillis = System.currentTimeMillis();
        if (args != null) {
            dateInMillis = args.getLong("calendar_date",
                    System.currentTimeMillis());
        }

        if (AppPreferences.getInstance(getActivity()).isGuideDragDownCalendar()) {
            LogUtil.logInfo(HomePageFragment.class.getSimpleName(),
                    "PreferencesController needGuildDragDownCalendar");
            guideContainer.setVisibility(View.VISIBLE);
            guideDragDownIcon.setVisibility(View.VISIBLE);
            guideDragUpIcon.setVisibility(View.GONE);
            // "guide_autoanimation" starts the guide animation immediately; otherwise the guide is
            // shown without motion.
            if (args != null && args.getBoolean("guide_autoanimation",
                    false)) {
                playGuideAnimation();
            }
            guideContainer.setOnClickListener(new BannerCloseAnimationListener(this));
        } else {
            guideContainer.setVisibility(View.GONE);
        }

        // title
        titleContainer = rootView.findViewById(R.id.homepage_title_container);

        calendarContainer = (RelativeLayout) rootView
                .findViewById(R.id.homepage_calendar_container);

        // littletools button
        littleToolsButton = (ImageButton) rootView.findViewById(R.id.btn_littletools);
        littleToolsButton.setOnClickListener(new RefreshClickListener(this));

        settingButton = (ImageButton) rootView.findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(new HomePageLocateClickListener(this));

        littleToolsNewBadge = rootView
                .findViewById(R.id.btn_littletools_new);

        titleDateContainer = rootView.findViewById(R.id.tv_title_date_container);
        titleDate = (TextView) rootView.findViewById(R.id.tv_title_date);

        // selectedDayMillis is normalized to local midnight before the summary is computed from
        // it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        selectedDayMillis = calendar.getTimeInMillis();

        refreshAgenda(selectedDayMillis);

        // Calendar.MONTH is zero-based, hence the +1: month index 11 shows as ".12".
        titleDate.setText(calendar.get(Calendar.YEAR) + "." +
                (calendar.get(Calendar.MONTH) + 1));

        titleDateContainer.setClickable(true);
        titleDateContainer.setOnClickListener(new HomePageDatePickClickListener(this));

        /**
         * "Add" button.
         */
        addNewButton = (ImageButton) rootView.findViewById(R.id.btn_add_new);
        addNewButton.setOnClickListener(new HomePageAlertClickListener(this));

        /**
         * "Today" button.
         */
        todayButton = (ImageButton) rootView.findViewById(R.id.btn_today);
        todayButton.setVisibility(View.VISIBLE);
        todayButton.setOnClickListener(new TodayClickListener(this));

        // header
        calendarHeader = (CustomCalendarHeader) rootView.findViewById(R.id.homepage_calendar_header);

        // content
        calendarContent = (CustomCalendarContent) rootView.findViewById(R.id.homepage_calendar_view);
        // The grid receives the raw argument time, while selectedDayMillis holds the
        // midnight-normalized value.
        calendarContent.setDateMillis(dateInMillis);
        calendarContent.setDateSelectListener(calendarDayListener);
        calendarContent.setCalendarListener(calendarChangeListener);
        // One initial notification syncs the dependent views with the starting date, using the
        // midnight calendar built above.
        if (calendarDayListener != null) {
            calendarDayListener.onDateSelected(calendar, calendarContent.getViewMode(), false,
                    true);
        }

        // Runs after both the header and the grid are found, so both get the first-weekday
        // setting.
        refreshHeader();

        fadeInViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Reverses each registration made in onCreate: database observer, broadcast receiver,
        // content observer and preference listener.
        CalendarDatabase.getInstance(getActivity()).unregisterObserver(
                eventObserver);
        getActivity().unregisterReceiver(dayTimeReceiver);
        super.onDestroy();

        getActivity().getContentResolver().unregisterContentObserver(calendarContentObserver);

        if (preferenceListener != null) {
            AppPreferences.getInstance(getActivity()).unregisterListener(preferenceListener);
            preferenceListener = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting on every resume reloads the home data whenever the user comes back to this
        // screen.
        AsyncHandlerUtil.post(refreshTask);
    }
}
