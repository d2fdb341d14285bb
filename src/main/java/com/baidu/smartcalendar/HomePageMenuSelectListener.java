/*
 * Maps the main home menu's positions 0 through 8 to screens and starts each with a
 * slide-in-from-right transition. Several positions also log analytics events or mark a
 * preference. Positions outside that range do nothing, and the numbering has to stay in step with
 * the menu that reports these positions.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.alert.WorkAlertEditActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.MenuItemClickListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class HomePageMenuSelectListener implements MenuItemClickListener {

    final HomePageFragment homePageFragment;

    HomePageMenuSelectListener(HomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void onMenuItemSelected(Context context, int pos) {
        switch (pos) {
            // Position 0 opens ChannelProtalActivity and logs no analytics event.
            case 0:
                Intent intent = new Intent(
                        this.homePageFragment.getActivity(),
                        ChannelProtalActivity.class);
                this.homePageFragment.startActivity(intent);
                this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                break;
            case 1:
                AnalyticsEvents.logEvent040202(this.homePageFragment
                        .getActivity());
                // Marks the holiday plan entry as clicked before the screen starts, so the mark is
                // stored even if the user backs out at once.
                AppPreferences.getInstance(
                        this.homePageFragment
                                .getActivity())
                        .markHolidayPlanClicked();

                Intent holidayIntend = new Intent(
                        this.homePageFragment.getActivity(),
                        HolidayPlanActivity.class);
                this.homePageFragment.startActivity(holidayIntend);
                this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                break;
            case 2:
                // Position 2 logs this event and marks the cover story as clicked before
                // CoverStoryActivity starts.
                AnalyticsEvents.logEvent040203(this.homePageFragment
                        .getActivity());
                AppPreferences.getInstance(
                        this.homePageFragment
                                .getActivity())
                        .markCoverStoryClicked();
                Intent coverIntent = new Intent(
                        this.homePageFragment.getActivity(),
                        CoverStoryActivity.class);
                this.homePageFragment.startActivity(coverIntent);
                this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);

                // Logged after the start; position 5 makes the same call.
                AnalyticsEvents.logEvent040101(this.homePageFragment
                        .getActivity());
                break;
            case 3:
                // Read from CalendarDatabase on the calling thread at click time to decide which
                // screen to open.
                ArrayList listWA = CalendarDatabase
                        .getInstance(this.homePageFragment.getActivity())
                        .getWorkAlarmList();
                // An empty work alarm list opens WorkAlertEditActivity and a non-empty one opens
                // WorkDayAlarmActivity; a null list also takes the else branch.
                if (listWA != null && listWA.size() == 0) {
                    Intent adIntent = new Intent(
                            this.homePageFragment.getActivity(),
                            WorkAlertEditActivity.class);
                    this.homePageFragment.startActivity(adIntent);
                    this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.stay_out);
                } else {
                    Intent adIntent = new Intent(
                            this.homePageFragment.getActivity(),
                            WorkDayAlarmActivity.class);
                    this.homePageFragment.startActivity(adIntent);
                    this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.stay_out);
                }

                AnalyticsEvents.logEvent040105(this.homePageFragment
                        .getActivity());
                break;
            // Position 4 opens DreamExplanationActivity and logs its event after the start.
            case 4:
                Intent dreamIntent = new Intent(
                        this.homePageFragment.getActivity(),
                        DreamExplanationActivity.class);
                this.homePageFragment.startActivity(dreamIntent);
                this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                AnalyticsEvents.logEvent040107(this.homePageFragment
                        .getActivity());
                break;
            case 5:
                // Position 5 opens Solar2LunarActivity and then logs the event that position 2
                // also logs.
                Intent solar2lunarIntent = new Intent(
                        this.homePageFragment.getActivity(),
                        Solar2LunarActivity.class);
                this.homePageFragment.startActivity(solar2lunarIntent);
                this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);

                AnalyticsEvents.logEvent040101(this.homePageFragment
                        .getActivity());
                break;
            // Position 6 opens CalculateDateAcitivty and logs logEvent040102 after the start.
            case 6:
                Intent calcDateIntent = new Intent(
                        this.homePageFragment.getActivity(),
                        CalculateDateAcitivty.class);
                this.homePageFragment.startActivity(calcDateIntent);
                this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                AnalyticsEvents.logEvent040102(this.homePageFragment
                        .getActivity());
                break;
            // Position 7 builds a search query from today's date with the pattern M月d日, for
            // example 3月5日 on March 5. SimpleDateFormat uses the default time zone and locale, and
            // the single-argument URLEncoder.encode uses the platform's default charset.
            case 7:
                Intent todayInHistoryIntent = new Intent(
                        this.homePageFragment.getActivity(),
                        SimpleBrowserActivity.class);
                // The page is passed under the same url extra that CoverStoryItemClickListener
                // gives SimpleBrowserActivity.
                todayInHistoryIntent
                        .putExtra(
                                "url",
                                "http://wapbaike.baidu.com/search?st=3&ldr=2&ext=baiducalendar&word="
                                        + URLEncoder
                                                .encode(new SimpleDateFormat("M月d日")
                                                        .format(new Date(System
                                                                .currentTimeMillis()))));
                this.homePageFragment.startActivity(todayInHistoryIntent);
                this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                AnalyticsEvents.logEvent040103(this.homePageFragment
                        .getActivity());
                break;
            // Position 8 opens SettingActivity without logging; it is the same screen as position
            // 1 of HomePageShortMenuSelectListener.
            case 8:
                Intent settingIntent = new Intent(
                        this.homePageFragment.getActivity(),
                        SettingActivity.class);
                this.homePageFragment.startActivity(settingIntent);
                this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                break;
            // Positions outside 0 through 8 are ignored rather than reported.
            default:
                break;
        }
    }
}
