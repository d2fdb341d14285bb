/*
 * Draws a month grid home-screen widget and moves it between months in response to its own button
 * broadcasts. Every refresh path does the same three steps in order. createRemoteViews builds a
 * fresh layout tree and stores its header and cell child views in the instance arrays.
 * updateRemoteViews then fills those children with text, colours and click intents.
 * AppWidgetManager pushes the result to every instance of this provider. The static month offset
 * is shared by the grid model, the title and the navigation handlers, so all three always show the
 * same month.
 */
package com.baidu.smartcalendar.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.smartcalendar.MainActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.LunarCalendar;
import com.baidu.smartcalendar.widget.cal.CalendarView;

import java.util.Calendar;

/**
 * 月历页面小插件
 */
public class CalendarAppWidgetProvider extends AppWidgetProvider {
    /**
     * Created once in prepareCalendar and reused on later refreshes. Both the row loop in
     * createRemoteViews and the painting loop in updateRemoteViews read its cells, so it must be
     * prepared before either loop runs.
     */
    private CalendarView calendarModel;
    private static final String[] weekdayNames = { "日", "一", "二", "三", "四", "五", "六" };
    private RemoteViews currentViews;
    /**
     * Handles to the seven weekday header children and the day cells added in createRemoteViews.
     * updateRemoteViews writes into these same objects, so they are only meaningful for the tree
     * most recently built.
     */
    private RemoteViews[] headerViews = new RemoteViews[7];
    /**
     * Indexed [row][column]. When the month needs only 4 or 5 rows, the unused rows keep whatever
     * objects an earlier build left there and are never painted.
     */
    private RemoteViews[][] contentViews = new RemoteViews[6][7];
    /**
     * Static and increased for every PendingIntent created, so each click target gets its own
     * request code within the process.
     */
    private static int requestCode = 1;
    /**
     * Months away from the current month: 0 is this month, +1 next, -1 last. It is static so the
     * value is shared across provider instances in the same process.
     */
    private static int monthOffset = 0;
    /**
     * Copied from preferences on each build. A value of 1 makes both the grid model and the header
     * start on Monday.
     */
    private int firstDayOfWeek;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        LogUtil.logInfo("CalendarAppWidgetProvider", "onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        LogUtil.logInfo("CalendarAppWidgetProvider", "onDisabled");
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        LogUtil.logInfo("CalendarAppWidgetProvider", "onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logInfo("CalendarAppWidgetProvider", "onReceive -- " + intent.getAction());
        // The base class dispatches the standard widget broadcasts (update, enable, delete), so
        // onUpdate and the other callbacks still run before the custom actions below are checked.
        super.onReceive(context, intent);

        // The time and timezone changes, plus the three custom refresh actions, rebuild the grid
        // at the current offset without moving it.
        if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
            || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)
            || intent.getAction().equals("com.baidu.smartcalendar.receiver.daytimeup")
            || intent.getAction().equals("com.baidu.smartcalendar.appwidget.preferencechanged")
            || intent.getAction().equals("com.baidu.smartcalendar.appwidget.databasechanged")) {
            currentViews = createRemoteViews(context);
            updateRemoteViews(context, currentViews);
            // Passing the provider's ComponentName replaces the views of every placed instance of
            // this widget, not just one id.
            AppWidgetManager.getInstance(context).updateAppWidget(
                new ComponentName(context, CalendarAppWidgetProvider.class), currentViews);
        } else if (intent.getAction().equals("com.baidu.smartcalendar.appwidget.nextmonth")) {
            // The offset must change before the rebuild, because prepareCalendar and the title
            // both read it while building.
            monthOffset++;
            currentViews = createRemoteViews(context);
            updateRemoteViews(context, currentViews);
            AppWidgetManager.getInstance(context).updateAppWidget(
                new ComponentName(context, CalendarAppWidgetProvider.class), currentViews);
        } else if (intent.getAction().equals("com.baidu.smartcalendar.appwidget.lastmonth")) {
            monthOffset--;
            currentViews = createRemoteViews(context);
            updateRemoteViews(context, currentViews);
            AppWidgetManager.getInstance(context).updateAppWidget(
                new ComponentName(context, CalendarAppWidgetProvider.class), currentViews);
        } else if (intent.getAction().equals("com.baidu.smartcalendar.appwidget.today")) {
            // Resetting to 0 brings both the grid and the title back to the month containing the
            // current date.
            monthOffset = 0;
            currentViews = createRemoteViews(context);
            updateRemoteViews(context, currentViews);
            AppWidgetManager.getInstance(context).updateAppWidget(
                new ComponentName(context, CalendarAppWidgetProvider.class), currentViews);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtil.logInfo("CalendarAppWidgetProvider", "onUpdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Building must come before updating: updateRemoteViews only writes into the header and
        // cell children that createRemoteViews has just stored.
        currentViews = createRemoteViews(context);
        updateRemoteViews(context, currentViews);
        appWidgetManager.updateAppWidget(appWidgetIds, currentViews);
    }

    /**
     * Builds the empty widget tree: the root layout, seven header items and up to six rows of
     * seven cell items. It records each child in the instance arrays and prepares the grid model
     * on the way. It sets no text or colours; that is left to updateRemoteViews.
     */
    private RemoteViews createRemoteViews(Context context) {
        LogUtil.logInfo("CalendarAppWidgetProvider", "createRemoteViews");

        if (null != currentViews) {
            currentViews.removeAllViews(R.id.appwidget_root);
        }
        // Read before prepareCalendar, which passes it to the grid model, and before
        // updateRemoteViews orders the header labels by it.
        firstDayOfWeek = AppPreferences.getInstance(context).getFirstDayOfWeek();

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_layout);

        // Clearing the container first keeps the header at exactly seven items instead of adding
        // seven more on top of the layout's own children.
        remoteViews.removeAllViews(R.id.appwidget_calendarheader_container);
        for (int headerIndex = 0; headerIndex < 7; headerIndex++) {
            RemoteViews headerRemoteView = new RemoteViews(context.getPackageName(),
                R.layout.appwidget_calendarheader_item);
            remoteViews.addView(R.id.appwidget_calendarheader_container, headerRemoteView);
            headerViews[headerIndex] = headerRemoteView;
        }

        // Must run before the row loop, because the loop asks the model whether a row's first cell
        // lies in the displayed month.
        prepareCalendar(context);
        remoteViews.removeAllViews(R.id.appwidget_calendarcontent_container);

        for (int rowIndex = 0; rowIndex < 6; rowIndex++) {
            // Rows 0 to 3 are always built, since their first cell may belong to the previous
            // month. For example, a 28-day February that begins on the first weekday fills rows 0
            // to 3 exactly. Row 4 then starts in March, so only 4 rows are built; a month that
            // spills into row 5 gets all 6.
            if (rowIndex >= 4 && !calendarModel.getCell(rowIndex, 0).inMonth) {
                // 第5行第一天不属于本月,说明已经超出这个月范围了,退出
                break;
            } else {
                RemoteViews rowRemoteView = new RemoteViews(context.getPackageName(),
                    R.layout.appwidget_calendarcontent_row);
                remoteViews.addView(R.id.appwidget_calendarcontent_container, rowRemoteView);
                for (int columnIndex = 0; columnIndex < 7; columnIndex++) {
                    RemoteViews contentRemoteView = new RemoteViews(context.getPackageName(),
                        R.layout.appwidget_calendarcontent_item);
                    rowRemoteView.addView(R.id.appwidget_content_row, contentRemoteView);
                    contentViews[rowIndex][columnIndex] = contentRemoteView;
                }
            }
        }

        return remoteViews;
    }

    /**
     * Paints the tree built by createRemoteViews. It wires the previous, next and today buttons
     * and sets the month title and the add-alarm button. It labels the header in week-start order
     * and gives each cell its colours, event dot, holiday badge and, for in-month days, a click
     * that opens the app at that date. It returns early on a null tree.
     */
    private void updateRemoteViews(Context context, RemoteViews remoteViews) {
        LogUtil.logInfo("CalendarAppWidgetProvider", "updateRemoteViews");
        if (null == remoteViews) {
            return;
        }

        Intent intentLastMonth = new Intent(context, CalendarAppWidgetProvider.class);
        intentLastMonth.setAction("com.baidu.smartcalendar.appwidget.lastmonth");
        // Each button takes a fresh request code. With FLAG_CANCEL_CURRENT, any earlier
        // PendingIntent with the same intent and code is cancelled and replaced.
        remoteViews.setOnClickPendingIntent(R.id.appwidget_last_month,
            PendingIntent.getBroadcast(context, requestCode++, intentLastMonth, PendingIntent.FLAG_CANCEL_CURRENT));

        Intent intentNextMonth = new Intent(context, CalendarAppWidgetProvider.class);
        intentNextMonth.setAction("com.baidu.smartcalendar.appwidget.nextmonth");
        remoteViews.setOnClickPendingIntent(R.id.appwidget_next_month,
            PendingIntent.getBroadcast(context, requestCode++, intentNextMonth, PendingIntent.FLAG_CANCEL_CURRENT));

        Intent intentToday = new Intent(context, CalendarAppWidgetProvider.class);
        intentToday.setAction("com.baidu.smartcalendar.appwidget.today");
        remoteViews.setOnClickPendingIntent(R.id.appwidget_today,
            PendingIntent.getBroadcast(context, requestCode++, intentToday, PendingIntent.FLAG_CANCEL_CURRENT));

        // title
        Calendar curTime = Calendar.getInstance();
        curTime.setTimeInMillis(System.currentTimeMillis());
        // Calendar.add clamps the day to the target month's length. Adding 1 month to January 31
        // gives the last day of February, so the title never skips a month.
        curTime.add(Calendar.MONTH, monthOffset);

        remoteViews.setTextViewText(R.id.appwidget_title_text, LunarCalendar.formatMonthTitle(curTime.getTimeInMillis()));

        // alarm
        Intent intentAlarmAdd = new Intent(context, AlertEditActivity.class);
        intentAlarmAdd.putExtra("addalarm_from_appwidget", true);
        // This one always uses request code 0, so each refresh cancels and replaces the previous
        // add-alarm PendingIntent instead of creating a new one.
        PendingIntent pendingIntentAddAlarm = PendingIntent.getActivity(context, 0, intentAlarmAdd, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.appwidget_add_alarm, pendingIntentAddAlarm);

        // draw
        // 1 means the week starts on Monday
        int weekdayIndex = (firstDayOfWeek == 1) ? 1 : 0;
        for (int headerIndex = 0; headerIndex < 7; headerIndex++) {
            headerViews[headerIndex].setTextViewText(R.id.appwidget_headeritem, weekdayNames[weekdayIndex]);
            weekdayIndex++;
            weekdayIndex %= weekdayNames.length;
        }

        // Uses the same stop rule as createRemoteViews, so it only touches rows that were actually
        // added to the tree.
        for (int rowIndex = 0; rowIndex < 6; rowIndex++) {
            if (rowIndex >= 4 && !calendarModel.getCell(rowIndex, 0).inMonth) {
                // 第5行第一天不属于本月,说明已经超出这个月范围了,退出
                break;
            } else {
                for (int columnIndex = 0; columnIndex < 7; columnIndex++) {
                    if (calendarModel.getCell(rowIndex, columnIndex).inMonth) {
                        // Today's cell gets the today text colours and a visible background in the
                        // today colour. Its event dot also uses a today-specific colour.
                        if (calendarModel.getCell(rowIndex, columnIndex).today) {
                            contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_solar_text, context
                                .getResources().getColor(R.color.homepage_calendar_today_color));
                            contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_lunar_text, context
                                .getResources().getColor(R.color.appwidget_calendar_today_color));
                            contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_content_item_bg,
                                View.VISIBLE);
                            contentViews[rowIndex][columnIndex].setImageViewResource(R.id.appwidget_content_item_bg,
                                R.color.homepage_calendar_today_bg_color);

                            if (calendarModel.getCell(rowIndex, columnIndex).hasEvent) {
                                contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_scevent_indicator,
                                    View.VISIBLE);
                                contentViews[rowIndex][columnIndex].setImageViewResource(R.id.appwidget_scevent_indicator,
                                    R.color.appwidget_calendar_today_color);
                            } else {
                                contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_scevent_indicator,
                                    View.INVISIBLE);
                            }
                        } else {
                            // Other in-month days get a weekend or weekday number colour. Their
                            // background is hidden, though the holiday switch below may show it
                            // again.
                            if (calendarModel.getCell(rowIndex, columnIndex).weekend) {
                                contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_solar_text, context
                                    .getResources().getColor(R.color.appwidget_calendar_solar_weekend_color));
                            } else {
                                contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_solar_text, context
                                    .getResources().getColor(R.color.appwidget_calendar_today_color));
                            }
                            contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_lunar_text, context
                                .getResources().getColor(R.color.appwidget_calendar_lunar_color));
                            contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_content_item_bg,
                                View.GONE);

                            if (calendarModel.getCell(rowIndex, columnIndex).hasEvent) {
                                contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_scevent_indicator,
                                    View.VISIBLE);
                                contentViews[rowIndex][columnIndex].setImageViewResource(R.id.appwidget_scevent_indicator,
                                    R.color.homepage_calendar_mark_color);
                            } else {
                                contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_scevent_indicator,
                                    View.INVISIBLE);
                            }
                        }

                        // Calendar.set(year, month, day) leaves the other fields as they were. The
                        // sent millisecond value is therefore that date at the current time of
                        // day.
                        Intent intentGotoDate = new Intent(context, MainActivity.class);
                        Calendar date = Calendar.getInstance();
                        date.set(calendarModel.getCell(rowIndex, columnIndex).year, calendarModel
                            .getCell(rowIndex, columnIndex).month, calendarModel.getCell(rowIndex, columnIndex).day);
                        intentGotoDate.setAction("com.baidu.smartcalendar.cal.selectday");
                        intentGotoDate.putExtra("addalarm_from_appwidget", true);
                        intentGotoDate.putExtra("calendar_date", date.getTimeInMillis());
                        // Intent matching ignores extras, and these cell intents differ only in
                        // their date extra. The distinct request code is what keeps each cell's
                        // PendingIntent, and so its date, separate.
                        contentViews[rowIndex][columnIndex].setOnClickPendingIntent(R.id.appwidget_content_item,
                            PendingIntent.getActivity(context, requestCode++, intentGotoDate,
                                PendingIntent.FLAG_CANCEL_CURRENT));
                    } else {
                        // Days from the neighbouring months are greyed out, show no background or
                        // event dot and get no click intent.
                        contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_solar_text, context
                            .getResources().getColor(R.color.appwidget_calendar_notcurrent_color));
                        contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_lunar_text, context
                            .getResources().getColor(R.color.appwidget_calendar_lunar_color));
                        contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_content_item_bg,
                            View.GONE);
                        contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_scevent_indicator,
                            View.INVISIBLE);
                    }

                    // Day and lunar text are set for every painted cell, in or out of the month.
                    contentViews[rowIndex][columnIndex].setTextViewText(R.id.appwidget_solar_text, calendarModel
                        .getCell(rowIndex, columnIndex).dayText);
                    contentViews[rowIndex][columnIndex].setTextViewText(R.id.appwidget_lunar_text, calendarModel
                        .getCell(rowIndex, columnIndex).lunarText);

                    // festive type: 0 none, 1 on duty, 2 off duty
                    switch (calendarModel.getCell(rowIndex, columnIndex).markType) {
                        case 0:
                            contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_holiday_text,
                                View.GONE);
                            break;
                        case 1:
                            contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_content_item_bg,
                                View.VISIBLE);
                            // On today's cell the background image is not replaced, so today's
                            // highlight stays. Only the badge text colour switches to the today
                            // colour.
                            if (!calendarModel.getCell(rowIndex, columnIndex).today) {
                                contentViews[rowIndex][columnIndex].setImageViewResource(R.id.appwidget_content_item_bg,
                                    R.color.appwidget_calendar_onduty_bg_color);
                                contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_holiday_text,
                                    View.VISIBLE);
                                contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_holiday_text, context
                                    .getResources().getColor(R.color.homepage_calendar_onduty_text_color));
                            } else {
                                contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_holiday_text, context
                                    .getResources().getColor(R.color.homepage_calendar_today_color));
                            }
                            contentViews[rowIndex][columnIndex].setTextViewText(R.id.appwidget_holiday_text, "班");
                            break;
                        case 2:
                            contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_content_item_bg,
                                View.VISIBLE);
                            if (!calendarModel.getCell(rowIndex, columnIndex).today) {
                                contentViews[rowIndex][columnIndex].setImageViewResource(R.id.appwidget_content_item_bg,
                                    R.color.appwidget_calendar_offduty_bg_color);
                                contentViews[rowIndex][columnIndex].setViewVisibility(R.id.appwidget_holiday_text,
                                    View.VISIBLE);
                                contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_holiday_text, context
                                    .getResources().getColor(R.color.homepage_calendar_offduty_text_color));
                            } else {
                                contentViews[rowIndex][columnIndex].setTextColor(R.id.appwidget_holiday_text, context
                                    .getResources().getColor(R.color.homepage_calendar_today_color));
                            }
                            contentViews[rowIndex][columnIndex].setTextViewText(R.id.appwidget_holiday_text, "假");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Creates the grid model on first use. It then points the model at the month given by the
     * current date plus monthOffset, with the current week-start setting.
     */
    private void prepareCalendar(Context context) {
        if (null == calendarModel) {
            calendarModel = new CalendarView(context);
        }
        calendarModel.setWeekStart(firstDayOfWeek);
        calendarModel.setLayoutMode(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Uses the same offset arithmetic as the title in updateRemoteViews, so the grid and its
        // heading name the same month.
        calendar.add(Calendar.MONTH, monthOffset);
        calendarModel.updateSelection(calendar, 1);
    }
}
