package com.baidu.smartcalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists device calendars with a follow or cancel button per row. The list is static, so the toggle
 * listeners, the item click listener and QueryCalendarsTask all read and write the same
 * CalendarInfo objects. setCalendars replaces the list and refreshes.
 */
public class CalendarListAdapter extends BaseAdapter {
  public Context context;
  /**
   * Shared by every instance, so replacing it through one adapter changes what all of them show.
   */
  public static ArrayList calendars = new ArrayList();

  public CalendarListAdapter(Context context) {
    this.context = context;
  }

  public void setCalendars(ArrayList list) {
    CalendarListAdapter.calendars = list;
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return calendars.size();
  }

  @Override
  public Object getItem(int i) {
    return calendars != null && i < calendars.size() ? calendars.get(i) : null;
  }

  @Override
  public long getItemId(int i) {
    // Out-of-range positions give id 0 instead of throwing.
    return calendars != null && i < calendars.size() ? ((CalendarInfo) calendars.get(i)).id : 0;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
      view = inflater.inflate(R.layout.calendar_item, viewGroup, false);
    }

    if (i < calendars.size()) {
      CalendarInfo item = (CalendarInfo) calendars.get(i);
      TextView tv = (TextView) view.findViewById(R.id.calendar_name);
      Button btn = (Button) view.findViewById(R.id.check);
      // selected equal to 1 shows the follow background, and any other value shows the cancel one.
      if (1 == item.selected) {
        btn.setBackgroundResource(R.drawable.calendar_follow);
      } else {
        btn.setBackgroundResource(R.drawable.calendar_cancel);
      }

      // A new listener is attached on each bind so that a recycled button toggles the row it now
      // shows.
      btn.setOnClickListener(new CalendarToggleListener(this, i));

      tv.setText(item.displayName);
    }
    return view;
  }
}// CalendarListAdapter
