package com.baidu.smartcalendar.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

/**
 * List of birth events where null entries act as separators. Null at position 0 means nothing
 * today, and the entry after a null starts the upcoming section.
 */
class BirthListAdapter extends BaseAdapter
{

    final BirthFragment birthFragment;

    BirthListAdapter(BirthFragment birthfragment)
    {
        birthFragment = birthfragment;
    }

    @Override
    public int getCount()
    {
        // A null list shows as empty rather than failing.
        if (birthFragment.events == null)
        {
            return 0;
        } else
        {
            return birthFragment.events.size();
        }
    }

    @Override
    public Object getItem(int i)
    {
        if (birthFragment.events == null)
        {
            return null;
        } else
        {
            return birthFragment.events.get(i);
        }
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            view = LayoutInflater.from(birthFragment.getActivity()).inflate(R.layout.anniversary_tab_list_item, null);
        }
        TextView titleView = (TextView)view.findViewById(R.id.tv_annversary_tab_title);
        TextView messageView = (TextView)view.findViewById(R.id.tv_annversary_tab_msg);
        TextView textview = (TextView)view.findViewById(R.id.tv_annversary_tab_msg2);
        SCEvent event = (SCEvent)birthFragment.events.get(i);
        // The first row always carries a header: "today" if it holds an event, or "none today" if
        // it holds a null.
        if (i == 0)
        {
            if (event == null)
            {
                titleView.setText(R.string.anniversary_list_nontoday);
            } else
            {
                titleView.setText(R.string.anniversary_list_today);
            }
            titleView.setVisibility(0);
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_anniversary, 0, 0, 0);
        } else
        if (birthFragment.events.get(i - 1) == null)
        {
            titleView.setVisibility(0);
            titleView.setText(R.string.anniversary_list_future);
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_count_down, 0, 0, 0);
        } else
        {
            titleView.setVisibility(8);
        }
        // A null entry becomes the grey "add more" row with no day count.
        if (event == null)
        {
            messageView.setText(R.string.anniversary_add_more);
            messageView.setTextColor(Color.parseColor("#bdbdbd"));
            messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.football_title_icon, 0, 0, 0);
            textview.setVisibility(8);
        } else
        {
            // Calendar months are zero-based, hence the plus one. Field 5 is the day of the month.
            if (event.getBirthdayMonth() == birthFragment.calendar.get(2) + 1 && event.getBirthdayDay() == birthFragment.calendar.get(5))
            {
                textview.setVisibility(8);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The flag is true only when the fragment's date is the real current day, compared
                // by year and day of year.
                messageView.setText(CalendarUtils.getAnniversaryTitle(birthFragment.getActivity(), event, birthFragment.calendar.getTimeInMillis(), false, birthFragment.calendar.get(1) == calendar.get(1) && birthFragment.calendar.get(6) == calendar.get(6), 6));
                messageView.setTextColor(Color.parseColor("#2f80e6"));
            } else
            {
                textview.setVisibility(0);
                messageView.setText(CalendarUtils.getAnniversaryTitle(birthFragment.getActivity(), event, birthFragment.calendar.getTimeInMillis(), false, true, 6));
                messageView.setTextColor(Color.parseColor("#2f80e6"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(birthFragment.calendar.getTimeInMillis());
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                // l is midnight of the fragment's date, the base for the day count.
                long l = calendar.getTimeInMillis();
                // noon of the next occurrence, so the day division is not thrown off by DST shifts
                calendar.set(2, event.getBirthdayMonth() - 1);
                calendar.set(5, event.getBirthdayDay());
                calendar.set(11, 12);
                if (calendar.getTimeInMillis() < l)
                {
                    calendar.add(1, 1);
                }
                // Divides by milliseconds per day (86,400,000). Today Mar 10 and birthday Mar 12:
                // 2 days 12 hours truncates to 2.
                int j = (int)((calendar.getTimeInMillis() - l) / 0x5265c00L);
                textview.setText(birthFragment.getActivity().getString(R.string.anniversary_left_n_day, new Object[] {
                    Integer.valueOf(j)
                }));
            }
            // Calendar type 1 gets the birthday icon; any other type gets the anniversary icon.
            if (event.getCalendarType() == 1)
            {
                messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.anniversary_list_cata_birth, 0, 0, 0);
            } else
            {
                messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.anniversary_list_cata_anni, 0, 0, 0);
            }
        }
        return view;
    }
}
