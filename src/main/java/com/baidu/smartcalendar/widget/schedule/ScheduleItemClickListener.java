/*
 * Routes a tap on a schedule row to a screen or dialog, choosing by the adapter's view type at
 * that position. Event rows open one of three detail dialogs or a browser, depending on the
 * event's show flag and type. Date header and free-time rows open the event editor seeded with a
 * time. Weather, almanac and constellation rows open their own screens. Each branch confirms the
 * item's class before casting, so a mismatched row does nothing, and several branches record an
 * analytics event after launching.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.AlmanacActivity;
import com.baidu.smartcalendar.ConstellationActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SelectCityActivity;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.WeatherActivity;
import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.AlertDetailDialog;
import com.baidu.smartcalendar.widget.ExchangeDetailDialog;
import com.baidu.smartcalendar.widget.WorkAlarmDetailDialog;
import com.baidu.smartcalendar.widget.schedule.item.AlmanacItem;
import com.baidu.smartcalendar.widget.schedule.item.ConstellationItem;
import com.baidu.smartcalendar.widget.schedule.item.DateHeaderItem;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;
import com.baidu.smartcalendar.widget.schedule.item.FreeTimeItem;
import com.baidu.smartcalendar.widget.schedule.item.WeatherItem;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * This is the list whose adapter and items are read on every tap. Its context must be an
     * Activity, because each screen launch casts it to set the transition.
     */
    final ScheduleListView listView;

    ScheduleItemClickListener(ScheduleListView listView) {
        this.listView = listView;
    }

    @SuppressWarnings({
        "unchecked", "rawtypes"
    })
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // View types 0 to 5 match the adapter's row kinds; any other type reaches default and
        // nothing happens.
        switch (listView.alarmAdapter.getItemViewType(position)) {
            // Event rows are read again through getItemAtPosition and must be EventItems with a
            // non-null event; otherwise the tap is ignored.
            case 0: // alert
                if (listView.getItemAtPosition(position) != null
                        && listView.getItemAtPosition(position) instanceof EventItem) {
                    SCEvent event = ((EventItem) listView.getItemAtPosition(position)).event;
                    if (event != null) {
                        // A show flag of 1 takes precedence over the event type, so those events
                        // always get the work-alarm dialog.
                        if (event.getShowFlag() == 1) {
                            WorkAlarmDetailDialog dialog = new WorkAlarmDetailDialog(
                                    listView.getContext(), event);
                            dialog.show();
                            return;
                        }
                        // 根据事件类型判断进入什么界面
                        if (event.getType() == 0) {
                            AlertDetailDialog dialog = new AlertDetailDialog(listView.getContext(),
                                    event);
                            dialog.show();
                            return;
                        } else if (event.getType() == -2) {
                            ExchangeDetailDialog dialog = new ExchangeDetailDialog(
                                    listView.getContext(), event);
                            dialog.show();
                            return;
                        }
                        // Any other type opens in the in-app browser, with the event's owner name
                        // passed as the url extra.
                        Intent intent = new Intent(listView.getContext(),
                                SimpleBrowserActivity.class);
                        intent.putExtra("url", event.getOwnerName());
                        // overridePendingTransition follows startActivity directly, as the
                        // platform requires for the slide-in to apply to this launch.
                        listView.getContext().startActivity(intent);
                        ((Activity) listView.getContext()).overridePendingTransition(
                                R.anim.slide_in_right, R.anim.stay_out);
                    }
                }
                break;
            case 1: // day header
                // 日程提醒天头区域点击
                if (listView.getItemAtPosition(position) != null
                        && listView.getItemAtPosition(position) instanceof DateHeaderItem) {
                    // Header taps open the event editor without the need_time flag that free-time
                    // taps set.
                    Intent intent = new Intent(listView.getContext(), AlertEditActivity.class);
                    Bundle bundle = new Bundle();
                    // The header's time goes in calendar_date, the same key the free-time branch
                    // uses.
                    bundle.putLong("calendar_date",
                            ((DateHeaderItem) listView.getItemAtPosition(position)).getTime());
                    intent.putExtras(bundle);
                    listView.getContext().startActivity(intent);
                    ((Activity) listView.getContext()).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.stay_out);
                    AnalyticsEvents.logEvent010104(listView.getContext());
                }
                break;
            case 2: // weather
                if (listView.getItemAtPosition(position) != null
                        && listView.getItemAtPosition(position) instanceof WeatherItem) {
                    // TextUtils.isEmpty treats null as empty, so a missing city code opens the
                    // city picker instead of the weather screen. No analytics event is logged on
                    // that path.
                    if (TextUtils.isEmpty(AppPreferences.getInstance(listView.getContext())
                            .getCityCode())) {
                        // 未选择过城市
                        Intent intent = new Intent(listView.getContext(), SelectCityActivity.class);
                        listView.getContext().startActivity(intent);
                        ((Activity) listView.getContext()).overridePendingTransition(
                                R.anim.slide_in_right, R.anim.stay_out);

                    } else {
                        Intent intent = new Intent(listView.getContext(), WeatherActivity.class);
                        listView.getContext().startActivity(intent);
                        ((Activity) listView.getContext()).overridePendingTransition(
                                R.anim.slide_in_right, R.anim.stay_out);
                        AnalyticsEvents.logEvent010106(listView.getContext());
                    }
                }
                break;
            case 3: // almanac
                if (listView.getItemAtPosition(position) != null
                        && listView.getItemAtPosition(position) instanceof AlmanacItem) {
                    Intent intent = new Intent(listView.getContext(), AlmanacActivity.class);
                    // The almanac row's time is sent as the time extra.
                    intent.putExtra("time",
                            ((AlmanacItem) listView.getItemAtPosition(position)).getTime());
                    listView.getContext().startActivity(intent);
                    ((Activity) listView.getContext()).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.stay_out);
                    AnalyticsEvents.logEvent010108(listView.getContext());
                }
                break;
            case 4: // free
                if (listView.getItemAtPosition(position) != null
                        && listView.getItemAtPosition(position) instanceof FreeTimeItem) {
                    Intent intent = new Intent(listView.getContext(), AlertEditActivity.class);
                    Bundle bundle = new Bundle();
                    // The free slot's begin time is passed along with need_time true, and this is
                    // the only branch that sets that flag.
                    bundle.putLong("calendar_date",
                            ((FreeTimeItem) listView.getItemAtPosition(position)).event
                                    .getBeginTime());
                    bundle.putBoolean("need_time", true);
                    intent.putExtras(bundle);
                    listView.getContext().startActivity(intent);
                    ((Activity) listView.getContext()).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.stay_out);
                    AnalyticsEvents.logEvent010105(listView.getContext());
                }
                break;
            case 5: // constellation
                if (listView.getItemAtPosition(position) != null
                        && listView.getItemAtPosition(position) instanceof ConstellationItem) {
                    // The constellation screen gets no extras; the row only needs to be the right
                    // class.
                    Intent intent = new Intent(listView.getContext(), ConstellationActivity.class);
                    listView.getContext().startActivity(intent);
                    ((Activity) listView.getContext()).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.stay_out);
                    AnalyticsEvents.logEvent010107(listView.getContext());
                }
            default:
                break;
        }
    }
}
