/*
 * Adapter that shows the birthday list activity's events, reading the list from the activity on
 * every call, so the activity must call notifyDataSetChanged after replacing it. A null list reads
 * as empty with zero rows.
 */
package com.baidu.smartcalendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

class BirthdayListAdapter extends BaseAdapter {
  final BirthdayListActivity activity;

  BirthdayListAdapter(BirthdayListActivity activity) {
    this.activity = activity;
  }

  @Override
  public int getCount() {
    return activity.events == null ? 0 : activity.events.size();
  }

  @Override
  public Object getItem(int position) {
    return activity.events == null ? null : activity.events.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The item id is simply the row position.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      // A row is inflated only when no recycled view is passed in. Recycled rows are rebound
      // below, so each field must be set on both branches.
      view = LayoutInflater.from(activity).inflate(R.layout.birthday_list_item_layout, null);
    }

    SCEvent event = (SCEvent) activity.events.get(position);
    if (event != null) {
      TextView tvName = (TextView) view.findViewById(R.id.tv_birthday_list_item_name);
      // Calendar type 1 marks a birthday: the name gets a birthday suffix and the date gets the
      // birthday icon. Other types show the plain name and clear the icon, which also resets
      // recycled rows.
      if (event.getCalendarType() == 1) {
        tvName.setText(event.getName() + "的生日");
      } else {
        tvName.setText(event.getName());
      }

      TextView tvDate = (TextView) view.findViewById(R.id.tv_birthday_list_item_date);
      if (event.getCalendarType() == 1) {
        tvDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.anniversary_is_birthday, 0, 0, 0);
      } else {
        tvDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }
      tvDate.setText(CalendarUtils.formatEventDate(event));
    }

    return view;
  }
}// BirthdayListAdapter
