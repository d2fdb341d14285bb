/*
 * Loads the device's calendars from the system calendar provider off the main thread and hands
 * them to the selection screen. doInBackground builds the list, then onPostExecute on the UI
 * thread shows either the no-calendar text or the list and passes the list to the shared adapter.
 */
package com.baidu.smartcalendar;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;

import com.baidu.smartcalendar.utils.LogUtil;

public class QueryCalendarsTask extends AsyncTask {
    final CalendarSelectActivity activity;

    public QueryCalendarsTask(CalendarSelectActivity activity) {
      this.activity = activity;
    }

    /**
     * Reads each calendar row into a CalendarInfo object. A null or empty cursor gives an empty
     * list, and an exception is logged and returns whatever rows were read before it.
     */
    protected ArrayList queryCalendars(String... params) {
      Cursor cursor = null;
      ContentResolver resolver = activity.getContentResolver();
      ArrayList<CalendarInfo> calendars = new ArrayList<CalendarInfo>();
      try {
        cursor = resolver.query(Uri.parse("content://com.android.calendar/calendars"), null, null, null, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
          if (cursor.moveToFirst()) {
            do {
              int id = cursor.getInt(cursor.getColumnIndex("_id"));
              String name;
              int color;
              int selected;
              // Column names depend on the platform level: displayName, color and selected on
              // older releases, and calendar_displayName, calendar_color and visible from API 14
              // on.
              if (Build.VERSION.SDK_INT < 14) { // Android 4.0
                name = cursor.getString(cursor.getColumnIndex("displayName"));
                color = cursor.getInt(cursor.getColumnIndex("color"));
                selected = cursor.getInt(cursor.getColumnIndex("selected"));
              } else {
                name = cursor.getString(cursor.getColumnIndex("calendar_displayName"));
                color = cursor.getInt(cursor.getColumnIndex("calendar_color"));
                selected = cursor.getInt(cursor.getColumnIndex("visible"));
              }

              calendars.add(new CalendarInfo(id, name, color, selected));
            } while (cursor.moveToNext());
          }
        }
      } catch (Exception e) {
        LogUtil.logErrorFormat("CalendarSelectActivity", "queryMaxIdByChannel fail", e);
      } finally {
        // Closed in finally, so the cursor is released on both success and exception.
        if (cursor != null) {
          cursor.close();
        }
      }

      return calendars;
    }// queryCalendars

    protected void updateCalendarList(ArrayList calendars) {
      // An empty list shows the no-calendar text in place of the list.
      if (calendars.size() == 0) {
        this.activity.noCalendarText.setVisibility(View.VISIBLE);
        this.activity.listView.setVisibility(View.GONE);
      } else {
        this.activity.noCalendarText.setVisibility(View.GONE);
        this.activity.listView.setVisibility(View.VISIBLE);
      }

      this.activity.adapter.setCalendars(calendars);
    }// updateCalendarList

    @Override
    protected Object doInBackground(Object[] params) {
      // The params are ignored because the query needs no input.
      return queryCalendars();
    }// doInBackground

    @Override
    protected void onPostExecute(Object o) {
      updateCalendarList((ArrayList) o);
    }// onPostExecute
  }// QueryCalendarsTask
