/*
 * Toggles a calendar's visibility when its row is tapped. It flips selected between 0 and 1 in the
 * shared static list, writes the value to the system calendar provider row with that id, then
 * refreshes the selection screen's adapter.
 */
package com.baidu.smartcalendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

class CalendarSelectItemClickListener implements AdapterView.OnItemClickListener {
  final CalendarSelectActivity activity;

  CalendarSelectItemClickListener(CalendarSelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The lock is this listener instance, so it only serializes taps handled by this one object.
    synchronized (this) {
      // Any value other than 1 counts as unselected and becomes 1.
      if (1 == ((CalendarInfo) CalendarListAdapter.calendars.get(position)).selected) {
        ((CalendarInfo) CalendarListAdapter.calendars.get(position)).selected = 0;
      } else {
        ((CalendarInfo) CalendarListAdapter.calendars.get(position)).selected = 1;
      }

      ContentResolver resolver = activity.getContentResolver();
      ContentValues values = new ContentValues();
      if (Build.VERSION.SDK_INT < 14) { // Android 4.0
        values.put("selected", ((CalendarInfo) CalendarListAdapter.calendars.get(position)).selected);
      } else {
        values.put("visible", ((CalendarInfo) CalendarListAdapter.calendars.get(position)).selected);
      }

      // The row is addressed by appending the calendar id to the calendars URI, with no extra
      // selection.
      resolver.update(ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/calendars"),
              ((CalendarInfo) CalendarListAdapter.calendars.get(position)).id), values, null, null);
      CalendarSelectActivity.adapter.notifyDataSetChanged();
    }
  }
}// CalendarSelectItemClickListener
