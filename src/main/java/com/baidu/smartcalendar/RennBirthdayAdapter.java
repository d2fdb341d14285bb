/*
 * Reads the activity's birthdays list directly on every call, so a change to that list shows only
 * after notifyDataSetChanged.
 */
package com.baidu.smartcalendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.smartcalendar.renn.model.BirthdayFriend;

/**
 * Rows of the activity's birthdays list: name, birthday and a check box showing whether the friend
 * will be imported.
 */
class RennBirthdayAdapter extends BaseAdapter {

    final RennBirthdayListActivity activity;

    RennBirthdayAdapter(RennBirthdayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.birthdays.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.birthdays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id names a different friend once the list is
        // re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, and every field is set below so no stale value
            // survives. Inflating with a null parent drops the root's layout params.
            convertView = LayoutInflater.from(activity).inflate(R.layout.renn_birthday_list_item, null);
        }
        // List elements are untyped and cast here, so an entry that is not a BirthdayFriend throws
        // ClassCastException.
        BirthdayFriend friend = (BirthdayFriend) activity.birthdays.get(position);
        ((TextView) convertView.findViewById(R.id.tv_renn_birthday_item_name)).setText(friend.getName());
        // The year is -1 when the friend did not give one.
        String date = friend.getMonth() + "月" + friend.getDay() + "日";
        // Month 3, day 5 and year 1990 give 1990年3月5日, while year -1 gives 3月5日.
        if (friend.getYear() > 0) {
            date = friend.getYear() + "年" + date;
        }
        ((TextView) convertView.findViewById(R.id.tv_renn_birthday_item_date)).setText(date);
        ((CheckBox) convertView.findViewById(R.id.checkbox_renn_birthday_item)).setChecked(friend.isChecked());
        return convertView;
    }
}
