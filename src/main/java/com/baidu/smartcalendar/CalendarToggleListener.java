/*
 * Performs the same toggle as a row click, but from a row's button. The captured position picks
 * the entry in the shared static list, selected flips between 0 and 1, the provider row is
 * updated, and the selection screen's adapter is notified.
 */
package com.baidu.smartcalendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.view.View;

class CalendarToggleListener implements View.OnClickListener {

  final CalendarListAdapter adapter;
  /**
   * The position is fixed at bind time, and getView builds a new listener on each bind, so it
   * matches the row currently shown.
   */
  final int position;

  CalendarToggleListener(CalendarListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    if (1 == ((CalendarInfo) CalendarListAdapter.calendars.get(this.position)).selected) {
      ((CalendarInfo) CalendarListAdapter.calendars.get(this.position)).selected = 0;
    } else {
      ((CalendarInfo) CalendarListAdapter.calendars.get(this.position)).selected = 1;
    }

    ContentResolver resolver = adapter.context.getContentResolver();
    ContentValues values = new ContentValues();
    // Older platforms keep visibility in a "selected" column and newer ones keep it in "visible".
    if (Build.VERSION.SDK_INT < 14) { // Android 4.0
      values.put("selected", ((CalendarInfo) CalendarListAdapter.calendars.get(this.position)).selected);
    } else {
      values.put("visible", ((CalendarInfo) CalendarListAdapter.calendars.get(this.position)).selected);
    }

    resolver.update(ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/calendars"),
            ((CalendarInfo) CalendarListAdapter.calendars.get(this.position)).id), values, null, null);
    CalendarSelectActivity.adapter.notifyDataSetChanged();
  }
}// CalendarToggleListener
