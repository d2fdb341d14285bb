/*
 * Drives the anniversary list from the events list that the AnniversaryTabListFragment owns.
 * getCount and getItem read fragment.events directly, so the fragment must refresh the list before
 * the adapter is notified. getView reuses or inflates a row and picks a birthday or anniversary
 * icon. It hides the two side labels when the event falls on today's month and day, then fills in
 * the countdown from getCountdownText, the formatted date and the name with its birthday text.
 */
package com.baidu.smartcalendar.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

class AnniversaryAdapter extends BaseAdapter {

    final AnniversaryTabListFragment fragment;

    AnniversaryAdapter(AnniversaryTabListFragment anniversaryTabListFragment) {
        fragment = anniversaryTabListFragment;
    }

    /**
     * Gives the days until the event's next month/day. If that month/day is today it returns the
     * fragment's "today" string. Otherwise it truncates today to midnight as now and puts this
     * year's occurrence at noon. It moves one year on if that falls before now, then divides the
     * gap by whole days. Example: now is Mar 1 00:00 and the event is Mar 3 12:00, so the gap is
     * 2.5 days, truncated to 2.
     */
    private String getCountdownText(final SCEvent evt) {
        final Calendar fake = Calendar.getInstance();
        fake.setTimeInMillis(System.currentTimeMillis());

        // 优先处理今天事件
        if (fake.get(Calendar.MONTH) + 1 == evt.getBirthdayMonth()
                && fake.get(Calendar.DAY_OF_MONTH) == evt.getBirthdayDay()) {
            return fragment.getString(R.string.today_tian);
        }

        fake.set(Calendar.HOUR_OF_DAY, 0);
        fake.set(Calendar.MINUTE, 0);
        fake.set(Calendar.SECOND, 0);
        fake.set(Calendar.MILLISECOND, 0);
        final long now = fake.getTimeInMillis();
        // Calendar.MONTH is zero-based while getBirthdayMonth is one-based, as the today check
        // above shows, hence the minus one.
        fake.set(Calendar.MONTH, evt.getBirthdayMonth() - 1);
        fake.set(Calendar.DAY_OF_MONTH, evt.getBirthdayDay());

        // Noon keeps the gap a whole number of days plus about half a day, so an hour gained or
        // lost to daylight saving still truncates to the right day count.
        fake.set(Calendar.HOUR_OF_DAY, 12);

        // Feb 29 dates move on to the next leap year
        if (evt.getBirthdayMonth() == 2 && evt.getBirthdayDay() == 29) {
            int y = fake.get(Calendar.YEAR);
            if (fake.getTimeInMillis() < now) {
                y++;
            }

            while (!(y % 4 == 0 && y % 100 != 0) && !(y % 400 == 0)) {
                y++;
            }
            // set(year, month, day) leaves the hour fields alone, so the noon set above still
            // applies.
            fake.set(y, Calendar.FEBRUARY, 29);
        } else if (fake.getTimeInMillis() < now) {
            fake.add(Calendar.YEAR, 1);
        }

        // Whole-day count as an int, truncated toward zero by the integer division.
        final int diff = (int) ((fake.getTimeInMillis() - now) / 86400000);

        return "" + diff;
    }

    @Override
    public int getCount() {
        // A null list shows an empty list rather than failing.
        return fragment.events == null ? 0 : fragment.events.size();
    }

    @Override
    public Object getItem(final int position) {

        return fragment.events == null ? null : fragment.events.get(position);
    }

    @Override
    public long getItemId(final int position) {

        // The row position doubles as its id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                                  R.layout.anniversary_tab_list_item_new, null);
        }

        // The events list must hold SCEvent objects; getCount's null guard is not repeated here,
        // which is fine because with a null list getCount reports zero rows.
        final SCEvent evt = (SCEvent) fragment.events.get(position);

        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        ImageView today_icon = (ImageView) convertView.findViewById(R.id.img_annversary_tab_icon);
        TextView des_today_line1 = (TextView) convertView.findViewById(R.id.tv_annversary_tab_left);
        TextView des_today_line2 = (TextView) convertView.findViewById(R.id.tv_annversary_tab_day);

        // Same today test as getCountdownText; on that day only the countdown view remains, and it
        // shows the "today" string.
        if (cal.get(Calendar.MONTH) + 1 == evt.getBirthdayMonth()
                && cal.get(Calendar.DAY_OF_MONTH) == evt.getBirthdayDay()) {

            des_today_line1.setVisibility(View.GONE);
            des_today_line2.setVisibility(View.GONE);
        } else {

            des_today_line1.setVisibility(View.VISIBLE);
            des_today_line2.setVisibility(View.VISIBLE);
        }

        // Calendar type 1 gets the birthday icon; every other type gets the anniversary icon.
        if (evt.getCalendarType() == 1) {
            today_icon.setImageResource(R.drawable.anniversary_tab_icon_birth);
        } else {
            today_icon.setImageResource(R.drawable.anniversary_tab_icon_anni);
        }

        ((TextView) convertView.findViewById(R.id.tv_annversary_tab_count_down))
                .setText(getCountdownText(evt));
        ((TextView) convertView.findViewById(R.id.tv_annversary_tab_date))
                .setText(CalendarUtils
                                 .formatEventDate(evt));
        ((TextView) convertView.findViewById(R.id.tv_annversary_tab_name))
                .setText(evt.getName()
                                 + CalendarUtils.getBirthdayText(
                                         fragment.getActivity(),
                                         evt,
                                         System.currentTimeMillis()));
        return convertView;
    }

}
