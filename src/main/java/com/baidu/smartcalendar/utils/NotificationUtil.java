/*
 * Builds the app's notifications on custom RemoteViews. showWeatherNotification posts one ongoing
 * notification under fixed id 10001 with today's date and lunar text, plus city weather and a PM
 * badge only when today's WeatherInfo exists for the saved city; cancelNotification removes it.
 * notifyEvent posts auto-cancel SCEvent notifications, a lottery layout for type 7 and a text
 * layout otherwise, each taking its id and PendingIntent request code from the static notifyId
 * counter.
 */
package com.baidu.smartcalendar.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.smartcalendar.MainActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.WeatherInfo;
import com.baidu.smartcalendar.widget.LotteryResult;

import java.util.Calendar;

public class NotificationUtil {

  /**
   * Current value is the next event's request code, and value + 10001 its notification id, so the
   * first event posts 10002, clear of the weather id.
   */
  private static int notifyId = 1;

  // pm icon
  private static int pmIconResource(int pm) {

    // Picks the icon by upper bound: up to 50 green, 100 yellow, 150 orange, 200 purple, 300 red,
    // above that dark red; e.g. 120 gives orange.
    return (pm <= 50) ? R.drawable.pm_green
        : (pm <= 100) ? R.drawable.pm_yellow : (pm <= 150) ? R.drawable.pm_orange : (pm <= 200)
            ? R.drawable.pm_purple : (pm <= 300) ? R.drawable.pm_red : R.drawable.pm_darkred;

  }

  public static void showWeatherNotification(Context context) {

    AppPreferences prefs = AppPreferences.getInstance(context);
    Calendar today = Calendar.getInstance();
    String curdate = today.get(Calendar.DAY_OF_MONTH) + "";
    String luncalendar = new LunarCalendar(today).toString();
    String month = LunarCalendar.getMonthTitle(today);

    RemoteViews views = null;
    int pm = prefs.getPm25();

    int city = -1;
    // A null or non-numeric city code makes parseInt throw, leaving city at -1 for the lookup.
    try {
      city = Integer.parseInt(prefs.getCityCode());
    } catch (NumberFormatException e1) {
      LogUtil.logInfo("NotificationUtil", "city code is null");
    }
    CalendarDatabase db = CalendarDatabase.getInstance(context);
    WeatherInfo weather =
        db.getWeather(CalendarUtils.getTodayStartMillis(), city);
    // No stored weather for today and this city selects the layout without weather fields; only
    // the date text is then filled.
    if (weather == null) {
      views =
          new RemoteViews(context.getPackageName(), R.layout.stay_notification_noweather);
    } else {
      views = new RemoteViews(context.getPackageName(), R.layout.stay_notification);

      if (pm > 0) {
        views.setViewVisibility(R.id.pm, View.VISIBLE);
        String air = CalendarUtils.getAirQualityLevel(pm) + pm;
        views.setTextViewText(R.id.weather_pm, air);

        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(),
            pmIconResource(pm));
        int expectedWidth = 70;

        if (iconBitmap != null) {
          expectedWidth = iconBitmap.getWidth();
        }

        Resources r = context.getResources();

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // 12sp converted to pixels for the current display, so the measured text width is in the
        // same pixel units as the bitmap.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, r.getDisplayMetrics());
        paint.density = r.getDisplayMetrics().density;
        paint.setTextSize(px);

        // stretch the icon horizontally to the width of the pm text
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(air, paint));
        // Horizontal scale factor: e.g. text 140px wide over a 70px icon gives 2.0, stretching the
        // icon to the text width while its height stays unchanged.
        float iconScale = (float) textWidth / expectedWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(iconScale, 1f);

        Bitmap resizedBitmap = Bitmap.createBitmap(iconBitmap, 0, 0,
            expectedWidth, iconBitmap.getHeight(), matrix, true);
        views.setImageViewBitmap(R.id.pm_icon, resizedBitmap);
      } else {
        views.setViewVisibility(R.id.pm, View.GONE);
      }

      String city_weather = prefs.getCityName() + "," + weather.getWeather();
      String temp = weather.getTemp();
      views.setTextViewText(R.id.weather_city, city_weather);
      views.setTextViewText(R.id.weather_temp, temp);
      views.setImageViewResource(R.id.weather_icon,
          CalendarUtils.getStatWeatherBigIconResId(context, weather.getWeather()));
    }

    // Reads the theme's primary and secondary text colours so the date text follows the current
    // theme; each TypedArray is recycled right after use.
    TypedArray primaryArray =
        context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
    int primaryColor =
        primaryArray.getColorStateList(primaryArray.getIndex(0)).getDefaultColor();
    primaryArray.recycle();
    TypedArray secondaryArray =
        context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.textColorSecondary});
    int secondaryColor =
        secondaryArray.getColorStateList(secondaryArray.getIndex(0)).getDefaultColor();
    secondaryArray.recycle();


    // Three lines: month title, day of month, LunarCalendar text.
    String temp = month + "\n" + curdate + "\n" + luncalendar;

    SpannableStringBuilder sp = new SpannableStringBuilder(temp);
    // Ranges skip each newline: with a 3-char month and day "15", month is 0-3, day 4-6, lunar
    // text 7 to end; the outer parts get the secondary colour at 12dp, the day the primary colour
    // at 24dp.
    sp.setSpan(new ForegroundColorSpan(secondaryColor), 0, month.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    sp.setSpan(new ForegroundColorSpan(primaryColor), month.length() + 1, month.length() + 1
        + curdate.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    sp.setSpan(new ForegroundColorSpan(secondaryColor), month.length() + 2 + curdate.length(),
        temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    sp.setSpan(new AbsoluteSizeSpan(12, true), 0, month.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    sp.setSpan(new AbsoluteSizeSpan(24, true), month.length() + 1, month.length() + 1
        + curdate.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    sp.setSpan(new AbsoluteSizeSpan(12, true), month.length() + 2 + curdate.length(),
        temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    views.setTextViewText(R.id.time_month, sp);

    // -1 stands for no icon; if there is no weather, or the lookup also yields -1, icon_stat is
    // used as the small icon.
    int temp_icon = -1;
    if (weather != null) {
      temp_icon = CalendarUtils.getStatWeatherIconResId(context, weather.getWeather());
    }
    if (-1 == temp_icon)
      temp_icon = R.drawable.icon_stat;

    NotificationManager noti =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Legacy Notification constructor with an empty ticker; the custom view and intent are set on
    // its public fields below.
    Notification builder =
        new Notification(temp_icon, "", System.currentTimeMillis());

    Intent intent = new Intent();
    intent.setAction("com.baidu.smartcalendar.cal.selectday");
    intent.putExtra("calendar_date", today.getTime().getTime());
    intent.setClass(context, MainActivity.class);
    intent.putExtra("startfromnotify", true);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
    // with today's values on each call.
    PendingIntent pi =
        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    builder.contentView = views;
    builder.contentIntent = pi;
    builder.flags = Notification.FLAG_ONGOING_EVENT;

    // Fixed id 10001, so each call replaces the previous weather notification; cancelNotification
    // removes the same id.
    noti.notify(10001, builder);
  }
  
  /**
   * Push notification
   * 
   * @param context
   * @param event
   */
  public static void notifyEvent(Context context, SCEvent event) {
    // Type 7 uses the lottery layout; every other type uses the text layout.
    if (7 == event.getType()) {
      showLotteryNotification(context, event);
    } else {
      showEventNotification(context, event);
    }
  }
  
  /**
   * Cancel weather notification
   * 
   * @param context
   */
  public static void cancelNotification(Context context) {
    NotificationManager noti =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    noti.cancel(10001);
  }
  
  /**
   * Construct event push notification
   * 
   * @param context
   * @param event
   */
  private static void showEventNotification(Context context, SCEvent event) {
    // The message is split on newlines: the first part fills the main line and the second, if
    // present, the sub line; further parts are dropped.
    String message = event.getMessage();
    NotificationManager noti =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification builder =
        new Notification(R.drawable.icon_small, message, System.currentTimeMillis());
    // Broadcast carries url from getOwnerName, subid, and the event type under both "type" and
    // "tag".
    Intent intent = new Intent("com.baidu.smartcalendar.receiver.startfromnotification");
    intent.putExtra("type", event.getType());
    intent.putExtra("url", event.getOwnerName());
    intent.putExtra("subid", event.getSubEventId());
    intent.putExtra("tag", event.getType());

    RemoteViews views =
        new RemoteViews(context.getPackageName(), R.layout.event_notification);
    if (message != null) {
      String[] mainToSub = message.split("\n");
      if (mainToSub != null && 1 == mainToSub.length) {
        views.setTextViewText(R.id.event_content_main, mainToSub[0]);
      } else if (mainToSub != null) {
        views.setTextViewText(R.id.event_content_main, mainToSub[0]);
        views.setTextViewText(R.id.event_content_sub, mainToSub[1]);
      }
    }

    if (2 == event.getType()) {
      intent.putExtra("name", event.getTitle());
    } else {
      intent.putExtra("name", event.getName());
    }

    // Request code is the current notifyId, so each event gets its own PendingIntent rather than
    // updating the previous one's extras.
    PendingIntent pi =
        PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    builder.contentView = views;
    builder.contentIntent = pi;
    builder.flags = Notification.FLAG_AUTO_CANCEL;

    // Post-increment: the id uses the old counter, e.g. notifyId 3 posts id 10004 and leaves the
    // counter at 4, matching the request code above.
    noti.notify(notifyId++ + 10001, builder);
  }
  
  /**
   * Construct lottery push notification
   * 
   * @param context
   * @param event
   */
  private static void showLotteryNotification(Context context, SCEvent event) {
    String message = event.getMessage();
    NotificationManager noti =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification builder =
        new Notification(R.drawable.icon_small, event.getTitle(), System.currentTimeMillis());

    // Same broadcast as event notifications but without the "type" extra; the type travels only as
    // "tag".
    Intent intent = new Intent("com.baidu.smartcalendar.receiver.startfromnotification");
    intent.putExtra("url", event.getOwnerName());
    intent.putExtra("subid", event.getSubEventId());
    intent.putExtra("tag", event.getType());

    RemoteViews views =
        new RemoteViews(context.getPackageName(), R.layout.lottery_notification);
    views.setTextViewText(R.id.event_content_sub, event.getTitle());
    views.setImageViewBitmap(R.id.event_content_main,
        LotteryResult.createResultBitmap(context, message, true));
    if (2 == event.getType()) {
      intent.putExtra("name", event.getTitle());
    } else {
      intent.putExtra("name", event.getName());
    }
    PendingIntent pi =
        PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    builder.contentView = views;
    builder.contentIntent = pi;
    builder.flags = Notification.FLAG_AUTO_CANCEL;

    // Draws from the same counter as event notifications.
    noti.notify(notifyId++ + 10001, builder);
  }
}
