/*
 * Supplies the rows of a home-screen schedule list widget from a list of schedule items kept in
 * memory. onDataSetChanged reloads that list from the owning service for the span from now to the
 * same clock time on the next day. The host then calls getCount and getViewAt, which picks a row
 * builder by item class: date headers, events or free-time gaps. Every row gets the same click
 * fill-in intent aimed at WidgetClickHandlerService, and the two layouts used match the view type
 * count of 2.
 */
package com.baidu.smartcalendar.appwidget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.widget.schedule.item.DateHeaderItem;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;
import com.baidu.smartcalendar.widget.schedule.item.FreeTimeItem;
import com.baidu.smartcalendar.widget.schedule.item.ScheduleItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleListViewWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Owning service; it supplies the resources for the disabled text colour and the item loader
     * used on each refresh.
     */
    final ScheduleListViewWidgetService service;
    /**
     * Raw list mixing DateHeaderItem, EventItem and FreeTimeItem objects. The constructor's list
     * is used until the first refresh, after which onDataSetChanged replaces it wholesale, so
     * positions always refer to the latest load.
     */
    private List schedules = new ArrayList();
    /**
     * Scratch calendar reused by every event row; nothing in it carries over between calls.
     */
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private String allDayText = "全天";
    private Context context;

    public ScheduleListViewWidgetFactory(ScheduleListViewWidgetService service, Context context, List scheduleItems) {
        super();
        this.service = service;
        schedules = scheduleItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, which is why hasStableIds reports false: after a reload the same
        // id may name a different item.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Items of any other class fall through every branch and yield a null row.
        RemoteViews views = null;
        if (schedules.get(position) instanceof DateHeaderItem) {
            views = buildTitleView(position);
        } else if (schedules.get(position) instanceof EventItem) {
            views = buildAlarmView(position);
        } else if (schedules.get(position) instanceof FreeTimeItem) {
            views = buildDisabledView(position);
        }

        return views;
    }

    @Override
    public int getViewTypeCount() {
        // Headers use one layout, while events and free-time gaps share the other.
        return 2;
    }

    private RemoteViews buildTitleView(int position) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.appwidget_schedule_addalarm_item);
        view.setTextViewText(R.id.item_schedule_addalarm, ((DateHeaderItem) schedules.get(position)).title);
        // A fill-in intent only takes effect when it is merged into the list view's pending intent
        // template; the extra marks the click as coming from a schedule row.
        Intent clickIntent = new Intent(context, WidgetClickHandlerService.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clickIntent.putExtra("key_intent_schedule_clickitem", true);
        view.setOnClickFillInIntent(R.id.item_schedule_container, clickIntent);
        return view;
    }

    /**
     * Turns a gap in milliseconds into a Chinese idle-time label with whole hours and minutes,
     * dropping seconds; a negative span gives an empty string. Example: 5,400,000 ms gives 1 hour
     * and 30 minutes, while 45,000 ms gives the less-than-one-minute label.
     */
    private String formatIdleDuration(long start, long end) {
        int hour = 0;
        int minute = 0;
        String timeString = "";
        if (end < start) {
            return "";
        }
        long ts = end - start;
        hour = (int) (ts / (60 * 60 * 1000));
        minute = (int) ((ts % (60 * 60 * 1000)) / (60 * 1000));
        if (hour == 0) {
            if (minute == 0) {
                timeString = "空闲少于1分钟";
            } else {
                timeString = "空闲" + minute + "分钟";
            }
        } else {
            if (minute == 0) {
                timeString = "空闲" + hour + "小时";
            } else {
                timeString = "空闲" + hour + "小时" + minute + "分钟";
            }
        }
        return timeString;
    }

    private RemoteViews buildAlarmView(int position) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.appwidget_schedule_alarm);
        // Events of type 0 show their content; every other type shows its title.
        if (schedules.get(position) == null || ((EventItem) schedules.get(position)).event.getType() != 0) {
            view.setTextViewText(R.id.item_schedule_content, ((EventItem) schedules.get(position)).event.getTitle());
        } else {
            view.setTextViewText(R.id.item_schedule_content, ((EventItem) schedules.get(position)).event.getContent());
        }
        calendar.setTimeInMillis(((ScheduleItem) schedules.get(position)).getTime());
        // Only type -2 events with allDay equal to 1 show the all-day text; every other event
        // shows its time as HH:mm.
        if (((EventItem) schedules.get(position)).event.getType() == -2) {
            if (((EventItem) schedules.get(position)).event.getAllDay() == 1) {
                view.setTextViewText(R.id.item_schedule_time, allDayText);
            } else {
                view.setTextViewText(R.id.item_schedule_time, timeFormat.format(new Date(calendar.getTimeInMillis())));
            }
        } else {
            view.setTextViewText(R.id.item_schedule_time, timeFormat.format(new Date(calendar.getTimeInMillis())));
        }
        Intent clickIntent = new Intent(context, WidgetClickHandlerService.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clickIntent.putExtra("key_intent_schedule_clickitem", true);
        view.setOnClickFillInIntent(R.id.item_schedule_container, clickIntent);
        return view;
    }

    private RemoteViews buildDisabledView(int position) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.appwidget_schedule_alarm);
        // Free-time rows reuse the event layout, with grey text and the time field hidden.
        view.setTextColor(R.id.item_schedule_content, service.getResources().getColor(R.color.homepage_schedule_text_color_disable));
        view.setTextViewText(R.id.item_schedule_content, formatIdleDuration(((FreeTimeItem) schedules.get(position)).event.getBeginTime(),
                ((FreeTimeItem) schedules.get(position)).event.getEndTime()));
        view.setViewVisibility(R.id.item_schedule_time, View.GONE);

        Intent clickIntent = new Intent(context, WidgetClickHandlerService.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clickIntent.putExtra("key_intent_schedule_clickitem", true);
        view.setOnClickFillInIntent(R.id.item_schedule_container, clickIntent);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        Log.d("ScheduleListViewWidgetService", "onDataSetChanged()");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // start and cal are the same object, while end is a separate calendar moved forward one
        // calendar day.
        Calendar start = cal;
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(System.currentTimeMillis());
        end.add(Calendar.DAY_OF_YEAR, 1);

        schedules = service.loadScheduleItems(start, end);
    }

    @Override
    public void onDestroy() {
        // Clears and drops the list when the host destroys the factory.
        schedules.clear();
        schedules = null;
    }

}
