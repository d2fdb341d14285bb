/*
 * Feeds BirthFragment's events list to a list view, reading that list and the fragment's calendar
 * on every call instead of copying them. Null entries act as markers: a null row shows an add-more
 * prompt, and the row after a null gets the future section header. Position 0 always carries the
 * first header. Non-null rows show an anniversary title, plus a days-left count unless their month
 * and day match the fragment calendar.
 */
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

class BirthListAdapter extends BaseAdapter
{

    final BirthFragment birthFragment;

    BirthListAdapter(BirthFragment birthFragment)
    {
        this.birthFragment = birthFragment;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list view requests no rows and getView can index the
        // list without a null check.
        if (birthFragment.events == null)
        {
            return 0;
        } else
        {
            return birthFragment.events.size();
        }
    }

    @Override
    public Object getItem(int position)
    {
        if (birthFragment.events == null)
        {
            return null;
        } else
        {
            return birthFragment.events.get(position);
        }
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are just positions, so an id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // Recycled rows keep their earlier state, so every branch below sets the visibility,
        // colour and icon of each view it touches.
        if (view == null)
        {
            view = LayoutInflater.from(birthFragment.getActivity()).inflate(R.layout.anniversary_tab_list_item, null);
        }
        TextView titleView = (TextView)view.findViewById(R.id.tv_annversary_tab_title);
        TextView messageView = (TextView)view.findViewById(R.id.tv_annversary_tab_msg);
        TextView daysLeftView = (TextView)view.findViewById(R.id.tv_annversary_tab_msg2);
        SCEvent event = (SCEvent)birthFragment.events.get(position);
        // The header at position 0 shows the non-today string when the first entry is null and the
        // today string otherwise.
        if (position == 0)
        {
            if (event == null)
            {
                titleView.setText(R.string.anniversary_list_nontoday);
            } else
            {
                titleView.setText(R.string.anniversary_list_today);
            }
            titleView.setVisibility(View.VISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_anniversary, 0, 0, 0);
        } else
        if (birthFragment.events.get(position - 1) == null)
        {
            // A row that follows a null entry opens the future section; every other row hides its
            // header.
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.anniversary_list_future);
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_count_down, 0, 0, 0);
        } else
        {
            titleView.setVisibility(View.GONE);
        }
        // A null entry becomes a placeholder row with grey add-more text, a fixed icon and no
        // days-left count.
        if (event == null)
        {
            messageView.setText(R.string.anniversary_add_more);
            messageView.setTextColor(Color.parseColor("#bdbdbd"));
            messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.football_title_icon, 0, 0, 0);
            daysLeftView.setVisibility(View.GONE);
        } else
        {
            // Calendar months are zero-based, hence the plus one.
            if (event.getBirthdayMonth() == birthFragment.calendar.get(Calendar.MONTH) + 1 && event.getBirthdayDay() == birthFragment.calendar.get(Calendar.DAY_OF_MONTH))
            {
                // When the event's month and day match the fragment calendar, no countdown is
                // shown. The title's fifth argument is true only if the fragment date is also the
                // current system date, compared by year and by day of year.
                daysLeftView.setVisibility(View.GONE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                messageView.setText(CalendarUtils.getAnniversaryTitle(birthFragment.getActivity(), event, birthFragment.calendar.getTimeInMillis(), false, birthFragment.calendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && birthFragment.calendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR), 6));
                messageView.setTextColor(Color.parseColor("#2f80e6"));
            } else
            {
                daysLeftView.setVisibility(View.VISIBLE);
                // Dates on other days always pass true in that argument.
                messageView.setText(CalendarUtils.getAnniversaryTitle(birthFragment.getActivity(), event, birthFragment.calendar.getTimeInMillis(), false, true, 6));
                messageView.setTextColor(Color.parseColor("#2f80e6"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(birthFragment.calendar.getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // dayStart is midnight of the fragment's date, the base for the day count.
                long dayStart = calendar.getTimeInMillis();
                // noon of the next occurrence, so the day division is not thrown off by DST shifts
                calendar.set(Calendar.MONTH, event.getBirthdayMonth() - 1);
                calendar.set(Calendar.DAY_OF_MONTH, event.getBirthdayDay());
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                // Dates earlier in the fragment's year move one year ahead, so the count cannot be
                // negative.
                if (calendar.getTimeInMillis() < dayStart)
                {
                    calendar.add(Calendar.YEAR, 1);
                }
                // Example: with the fragment on Mar 10 and a birthday on Mar 12, noon Mar 12 minus
                // midnight Mar 10 is 60 hours. 60 / 24 truncates to 2 days.
                int daysLeft = (int)((calendar.getTimeInMillis() - dayStart) / 86400000L);
                daysLeftView.setText(birthFragment.getActivity().getString(R.string.anniversary_left_n_day, new Object[] {
                    Integer.valueOf(daysLeft)
                }));
            }
            // Calendar type 1 gets the anniversary_list_cata_birth icon; every other type gets
            // anniversary_list_cata_anni.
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
