/*
 * Lists the detail activity's birthday and anniversary events. Each row shows an icon by calendar
 * type, a countdown, the formatted date, the name and a suffix text from CalendarUtils.
 * getDaysUntilText compares today's month and day with the event's stored 1-12 month. It returns
 * either a today label or the whole number of days to the next occurrence, and moves Feb 29 to the
 * next leap year.
 */
package com.baidu.smartcalendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

class AnniversaryAdapter extends BaseAdapter {

    final AnniversaryDetailActivity activity;

    AnniversaryAdapter(AnniversaryDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the countdown text. getView hides the labels around it on the same today test.
     */
    private String getDaysUntilText(SCEvent event) {
        String daysUntil = "";
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        boolean isToday = false;
        if (today.get(Calendar.MONTH) + 1 == event.getBirthdayMonth()
                && today.get(Calendar.DAY_OF_MONTH) == event.getBirthdayDay()) {
            //上面取的月是从0-11,数据库中是1-12，所以要+1；
            isToday = true;
        }
        if (isToday) {
            daysUntil = activity.getString(R.string.today_tian);
        } else {
            // Midnight today is the base, so the count does not depend on the current time of day.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long todayInMillis = today.getTimeInMillis();
            today.set(Calendar.MONTH, event.getBirthdayMonth() - 1);
            today.set(Calendar.DAY_OF_MONTH, event.getBirthdayDay());
            // The target is set to noon so a daylight-saving hour gained or lost in the span
            // cannot drop the truncated result by a day. Example: base Jan 10 00:00 and target Jan
            // 15 12:00 give 5.5 days, truncated to 5.
            today.set(Calendar.HOUR_OF_DAY, 12);
            // Feb 29 needs its own path because setting it in a non-leap year rolls leniently to
            // Mar 1.
            if (event.getBirthdayMonth() == 2 && event.getBirthdayDay() == 29) {
                int year = today.get(Calendar.YEAR);
                long tmp = today.getTimeInMillis();
                // Example: on Jun 1 2023 the target rolls to Mar 1 2023, which is already past, so
                // the search starts at 2024.
                if (tmp < todayInMillis) {
                    year += 1;
                }
                // advance to the next leap year
                while (true) {
                    // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. So 2100
                    // is skipped and 2000 is kept.
                    if (year % 4 == 0 && year % 100 != 0) {
                        break;
                    }
                    if (year % 400 == 0) {
                        break;
                    }
                    year++;
                }
                // This call changes only year, month and day, so the noon hour set above stays.
                today.set(year, Calendar.FEBRUARY, 29);
            } else if (today.getTimeInMillis() < todayInMillis) {
                today.add(Calendar.YEAR, 1);
            }
            // The millisecond difference is divided by one day and truncated by the int cast.
            daysUntil = "" + (int) ((today.getTimeInMillis() - todayInMillis) / (1000 * 60 * 60 * 24));
        }
        return daysUntil;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return activity.events == null ? 0 : activity.events.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.events == null ? null : activity.events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; only new rows are inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.anniversary_tab_list_item_new, null);
        }
        SCEvent event = activity.events.get(position);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());

        ImageView icon = (ImageView) convertView.findViewById(R.id.img_annversary_tab_icon);
        TextView tv_left = (TextView) convertView.findViewById(R.id.tv_annversary_tab_left);
        TextView tv_day = (TextView) convertView.findViewById(R.id.tv_annversary_tab_day);
        boolean isToday = false;
        if (today.get(Calendar.MONTH) + 1 == event.getBirthdayMonth()
                && today.get(Calendar.DAY_OF_MONTH) == event.getBirthdayDay()) {
            isToday = true;
        }
        // Both branches set visibility, so a recycled row from a today item does not keep its
        // labels hidden.
        if (isToday) {
            tv_left.setVisibility(View.GONE);
            tv_day.setVisibility(View.GONE);
        } else {
            tv_left.setVisibility(View.VISIBLE);
            tv_day.setVisibility(View.VISIBLE);
        }
        // Calendar type 1 gets the birthday icon, and every other type gets the anniversary icon.
        if (event.getCalendarType() == 1) {
            icon.setImageResource(R.drawable.anniversary_tab_icon_birth);
        } else {
            icon.setImageResource(R.drawable.anniversary_tab_icon_anni);
        }

        TextView tv_count_down = (TextView) convertView.findViewById(R.id.tv_annversary_tab_count_down);
        tv_count_down.setText(getDaysUntilText(event));

        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_annversary_tab_date);
        tv_date.setText(CalendarUtils.formatEventDate(event));

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_annversary_tab_name);
        tv_name.setText(event.getName());

        TextView tv_surffix = (TextView) convertView.findViewById(R.id.tv_annversary_tab_surffix);
        tv_surffix.setText(CalendarUtils.getBirthdayText(activity, event, System.currentTimeMillis()));

        return convertView;
    }
}
