/*
 * Opens the tool screen that matches the tapped entry of the schedule page's menu, chosen by
 * position 0 to 6. Each launch uses the fragment's activity as context and the same slide-in
 * transition. Some entries also record in preferences that they were opened, and each entry logs
 * an analytics event. The work-alarm entry checks the database first, and the last entry opens the
 * in-app browser on a search for today's date.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.CalculateDateAcitivty;
import com.baidu.smartcalendar.CoverStoryActivity;
import com.baidu.smartcalendar.DreamExplanationActivity;
import com.baidu.smartcalendar.HolidayPlanActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.Solar2LunarActivity;
import com.baidu.smartcalendar.WorkDayAlarmActivity;
import com.baidu.smartcalendar.alert.WorkAlertEditActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.MenuItemClickListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class ScheduleMenuClickListener implements MenuItemClickListener {

    final ScheduleFragment fragment;

    ScheduleMenuClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemSelected(Context context, int position) {
        // Positions outside 0 to 6 match no case and do nothing.
        switch (position) {
            case 0:
                AnalyticsEvents.logEvent040202(fragment.getActivity());
                // The holiday plan entry records that it has been opened before starting its
                // screen.
                AppPreferences.getInstance(fragment.getActivity()).markHolidayPlanClicked();
                // Every launch goes through fragment.startActivity, with the activity's transition
                // set right after it.
                Intent holidayIntent = new Intent(fragment.getActivity(), HolidayPlanActivity.class);
                fragment.startActivity(holidayIntent);
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                break;
            case 1:
                AnalyticsEvents.logEvent040203(fragment.getActivity());
                AppPreferences.getInstance(fragment.getActivity()).markCoverStoryClicked();
                Intent coverIntent = new Intent(fragment.getActivity(), CoverStoryActivity.class);
                fragment.startActivity(coverIntent);
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                // This entry logs two analytics events; the second is the same one the
                // date-conversion entry logs.
                AnalyticsEvents.logEvent040101(fragment.getActivity());
                break;
            case 2:
                ArrayList alarmList = CalendarDatabase.getInstance(
                        fragment.getActivity()).getWorkAlarmList();
                // Only an empty list opens the editor for a first work alarm. A non-empty list,
                // and also a null one, opens the work alarm list screen.
                if (alarmList != null && alarmList.size() == 0) {
                    Intent alertIntent = new Intent(fragment.getActivity(),
                            WorkAlertEditActivity.class);
                    fragment.startActivity(alertIntent);
                    fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.stay_out);
                } else {
                    Intent alertEditIntent = new Intent(fragment.getActivity(),
                            WorkDayAlarmActivity.class);
                    fragment.startActivity(alertEditIntent);
                    fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.stay_out);
                }
                AnalyticsEvents.logEvent040105(fragment.getActivity());
                break;
            case 3:
                Intent dreamIntent = new Intent(fragment.getActivity(), DreamExplanationActivity.class);
                fragment.startActivity(dreamIntent);
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                AnalyticsEvents.logEvent040107(fragment.getActivity());
                break;
            case 4:
                // The date-conversion and date-calculation entries start their screens without
                // extras.
                Intent convertIntent = new Intent(fragment.getActivity(),
                        Solar2LunarActivity.class);
                fragment.startActivity(convertIntent);
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                AnalyticsEvents.logEvent040101(fragment.getActivity());
                break;
            case 5:
                Intent calculateIntent = new Intent(fragment.getActivity(),
                        CalculateDateAcitivty.class);
                fragment.startActivity(calculateIntent);
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                AnalyticsEvents.logEvent040102(fragment.getActivity());
                break;
            case 6:
                // The browser receives its address through the url extra, the same key the item
                // click listener uses for event rows.
                Intent intent = new Intent(fragment.getActivity(), SimpleBrowserActivity.class);
                // The pattern puts the month, then the day, each followed by a Chinese unit
                // character, for example 3月5日 for March 5.
                SimpleDateFormat format = new SimpleDateFormat("M月d日");
                // The formatted date is URL-encoded with the single-argument encode, which uses
                // the platform default charset, and appended as the search word.
                intent.putExtra("url",
                        "http://wapbaike.baidu.com/search?st=3&ldr=2&ext=baiducalendar&word="
                                + URLEncoder.encode(format.format(new Date(System
                                        .currentTimeMillis()))));
                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                AnalyticsEvents.logEvent040103(fragment.getActivity());
                break;
        }
    }
}
