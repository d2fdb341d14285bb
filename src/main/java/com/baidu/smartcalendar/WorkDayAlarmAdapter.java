/*
 * Backs the work-day alarm list from the activity's alarms. Each row shows the begin time, the
 * title with a bracketed repeat-frequency text, an on/off switch, and a highlight when its
 * position is selected. Repeat type 0 shows as on. The switch's AlarmSwitchListener writes the
 * change, reloads the list and calls notifyDataSetChanged, which rebuilds every row here.
 */
package com.baidu.smartcalendar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

public class WorkDayAlarmAdapter extends BaseAdapter {

    final WorkDayAlarmActivity activity;

    public WorkDayAlarmAdapter(WorkDayAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // alarms must be non-null here, since there is no null guard.
        return activity.alarms.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.alarms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // A fresh row is inflated on every call, so nothing from a previous item has to be reset,
        // including the highlight background.
        final View view = inflater.inflate(R.layout.work_alarm_item, viewGroup, false);
        SCEvent event = (SCEvent) activity.alarms.get(i);

        TextView timeText = (TextView) view.findViewById(R.id.work_alarm_time);
        TextView titleText = (TextView) view.findViewById(R.id.work_alarm_title);
        // A width of 0 means unknown and leaves the layout width alone. Otherwise the title gets
        // 70% of the screen, e.g. 1080 px gives 756.
        if (activity.screenWidth != 0) {
            titleText.setWidth((int) (activity.screenWidth * 0.7));
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(event.getBeginTime());
        timeText.setText(CalendarUtils.formatTime(cal));

        String frequency = CalendarUtils.getFrequencyText(activity, event.repeatWeekdays,
                event.getLockFlag(), false).toString();
        // An empty frequency adds nothing; otherwise it is appended in brackets after the title.
        frequency = TextUtils.isEmpty(frequency) ? "" : "(" + frequency + ")";
        titleText.setText(event.getTitle() + frequency);


        final ImageView checkbox = (ImageView) view.findViewById(R.id.alarm_checkbox);
        if (event.getRepeatType() == 0) {
            checkbox.setImageResource(R.drawable.alarm_switch_background_on);
            // The tag mirrors the on/off state shown by the image.
            checkbox.setTag(true);
        } else {
            checkbox.setImageResource(R.drawable.alarm_switch_background_off);
            checkbox.setTag(false);
        }
        checkbox.setOnClickListener(new AlarmSwitchListener(this, event, checkbox));
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.work_alarm_layout);
        // selectedAlarms holds row positions as Long values, e.g. an entry of 2 highlights the
        // third row.
        for (int j = 0; j < activity.selectedAlarms.size(); j++) {
            if (i == ((Long) activity.selectedAlarms.get(j)).longValue()) {
                layout.setBackgroundColor(activity.getResources().getColor(R.color.selectcity_listview_item_hl));
            }
        }
        return view;
    }
}
