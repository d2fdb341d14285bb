/*
 * Keeps a schedule list widget up to date. Each widget instance gets a header with today's date,
 * weekday, lunar date and up to three festival names. Its list is backed by
 * ScheduleListViewWidgetService through a remote adapter, and list item clicks go to
 * WidgetClickHandlerService through a shared template. updateWidgets does all the work and runs
 * both from onUpdate and from the refresh broadcasts handled in onReceive.
 */
package com.baidu.smartcalendar.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.smartcalendar.MainActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.util.Calendar;
import java.util.List;

/**
 * 日程小插件
 */
public class ScheduleAppWidgetProvider extends AppWidgetProvider {
    /**
     * Static and increased for each PendingIntent, so every service and activity PendingIntent
     * built here gets a distinct request code within the process.
     */
    private static int requestCode = 1;
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        LogUtil.logInfo("ScheduleAppWidgetProvider", "onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        LogUtil.logInfo("ScheduleAppWidgetProvider", "onDisabled");
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        LogUtil.logInfo("ScheduleAppWidgetProvider", "onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logInfo("ScheduleAppWidgetProvider", "onReceive -- " + intent.getAction());
        // Lets the base class route standard widget broadcasts to onUpdate before the custom
        // refresh actions are checked.
        super.onReceive(context, intent);
        
        // On time, timezone or the two custom refresh actions, every placed instance of this
        // provider is rebuilt, with ids looked up from its ComponentName.
        if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
            || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)
            || intent.getAction().equals("com.baidu.smartcalendar.receiver.daytimeup")
            || intent.getAction().equals("com.baidu.smartcalendar.appwidget.schedulechanged")) {
            updateWidgets(context, AppWidgetManager.getInstance(context), 
                AppWidgetManager.getInstance(context).getAppWidgetIds(
                    new ComponentName(context, ScheduleAppWidgetProvider.class)
                )
            );
        }
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtil.logInfo("ScheduleAppWidgetProvider", "onUpdate");
        // Views are pushed first and the base implementation runs afterwards.
        updateWidgets(context, appWidgetManager, appWidgetIds);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Rebuilds each given widget id from scratch with a new RemoteViews for the layout, then asks
     * its list to reload.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // The service intent gets the widget id as an extra and its own URI as its data. Intent
        // matching ignores extras, so the data URI is what makes each widget's adapter intent
        // distinct.
        for (int i = 0; i < appWidgetIds.length; ++i) {

            Log.d("ScheduleAppWidgetProvider", "appWidgetId = " + appWidgetIds[i]);

            // Set up the intent that starts the ScheduleListViewWidgetService, which will
            // provide the views for this collection.
            Intent intent = new Intent(context, ScheduleListViewWidgetService.class);

            // Add the app widget ID to the intent extras.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            
            // Instantiate the RemoteViews object for the app widget layout.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_schedule_layout);

            // Set up the RemoteViews object to use a RemoteViews adapter.
            // This adapter connects to a RemoteViewsService through the
            // specified intent.
            // This is how you populate the data.
            views.setRemoteAdapter(R.id.appwidget_schedule_listview, intent);

            // Here we setup the template and point to the collection
            Intent clickIntentTemplate = new Intent(context, WidgetClickHandlerService.class);
            // List items launch WidgetClickHandlerService through this one template.
            // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and updates its extras.
            PendingIntent pendingIntentTemplate = PendingIntent.getService(context, requestCode++,
                clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
            // Set the PendingIntent template for the clickable items
            // in the collection
            views.setPendingIntentTemplate(R.id.appwidget_schedule_listview, pendingIntentTemplate);

            // 设置标题
            Calendar curTime = Calendar.getInstance();
            curTime.setTimeInMillis(System.currentTimeMillis());

            // All header fields are computed from the current time, so the header always shows
            // today's date.
            views.setTextViewText(R.id.pinnedheader_schedule_date, LunarCalendar.formatDate(curTime));
            views.setTextViewText(R.id.pinnedheader_schedule_weekday, LunarCalendar.formatWeekday(curTime));
            views.setTextViewText(R.id.pinnedheader_schedule_lunar, LunarCalendar.formatLunarDate(curTime));
            views.setTextViewText(R.id.pinnedheader_schedule_current, "今天");

            Intent intentAlarmAdd = new Intent(context, AlertEditActivity.class);
            intentAlarmAdd.putExtra("addalarm_from_appwidget", true);
            // Tapping add-alarm opens the alarm editor with a flag marking the widget as the
            // source.
            PendingIntent pendingIntentAddAlarm = PendingIntent.getActivity(context, requestCode++, intentAlarmAdd, PendingIntent.FLAG_CANCEL_CURRENT);
            views.setOnClickPendingIntent(R.id.appwidget_schedule_add_alarm, pendingIntentAddAlarm);

            Intent intentGotoDate = new Intent(context, MainActivity.class);
            intentGotoDate.setAction("com.baidu.smartcalendar.cal.selectday");
            intentGotoDate.putExtra("addalarm_from_appwidget", true);
            intentGotoDate.putExtra("calendar_date", System.currentTimeMillis());
            // Tapping outside the buttons and list opens the app with the current moment as the
            // selected date.
            views.setOnClickPendingIntent(R.id.appwidget_schedule_root, PendingIntent.getActivity(
                context, requestCode++, intentGotoDate, PendingIntent.FLAG_CANCEL_CURRENT));

            // Up to three festival names are shown and the rest are dropped. A list of one name
            // shows festive1 and hides the other two. When the list is null, the three views keep
            // the layout's default visibility.
            List<String> festives = new LunarCalendar(curTime).getFestivals();
            if (null != festives) {
                if (festives.size() > 0) {
                    views.setViewVisibility(R.id.pinnedheader_schedule_festive1, View.VISIBLE);
                    views.setTextViewText(R.id.pinnedheader_schedule_festive1, festives.get(0));
                } else {
                    views.setViewVisibility(R.id.pinnedheader_schedule_festive1, View.GONE);
                }
                
                if (festives.size() > 1) {
                    views.setViewVisibility(R.id.pinnedheader_schedule_festive2, View.VISIBLE);
                    views.setTextViewText(R.id.pinnedheader_schedule_festive2, festives.get(1));
                } else {
                    views.setViewVisibility(R.id.pinnedheader_schedule_festive2, View.GONE);
                }
                
                if (festives.size() > 2) {
                    views.setViewVisibility(R.id.pinnedheader_schedule_festive3, View.VISIBLE);
                    views.setTextViewText(R.id.pinnedheader_schedule_festive3, festives.get(2));
                } else {
                    views.setViewVisibility(R.id.pinnedheader_schedule_festive3, View.GONE);
                }
            }

            // The views are pushed before the refresh request, so the list reloads inside the
            // layout that was just set.
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.appwidget_schedule_listview);
        }
    }

}
