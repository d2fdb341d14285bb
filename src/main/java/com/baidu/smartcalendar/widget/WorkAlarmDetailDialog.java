/*
 * Read-only detail dialog for a work-day alarm. It reloads the alarm from CalendarDatabase by the
 * given event's pid, then shows its title, start time, repeat frequency and alarm sound. The edit
 * icon opens WorkDayAlarmActivity and dismisses the dialog. The window is set to 90% of the
 * display width.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.WorkDayAlarmActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

public class WorkAlarmDetailDialog extends Dialog implements View.OnClickListener {

    private TextView contentView;

    private TextView timeView;

    private TextView alarmView;

    private TextView repeatView;

    private ImageView editButton;

    private Context context;

    private SCEvent event;

    /**
     * Copied from the event's lock flag and passed to CalendarUtils.getFrequencyText as the repeat
     * type.
     */
    private int repeatType = 0;

    /**
     * Copied from the event's media type; -1 selects the fixed default label instead of the media
     * name.
     */
    private int alarmIndex = -1;

    /**
     * Monday-to-Friday defaults, overwritten index by index from repeatWeekdays, which must hold
     * at most seven entries; any entries it lacks keep these defaults.
     */
    private int[] days = {1, 1, 1, 1, 1, 0, 0};

    private String alarmText = "";

    public WorkAlarmDetailDialog(final Context context, final SCEvent event) {
        super(context, R.style.custom_dialog);
        this.context = context;
        // The passed event supplies only its pid; every shown value comes from the copy loaded
        // from the database.
        this.event = CalendarDatabase.getInstance(this.context).getWorkAlarm(event.getPid());
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final int screenWidth = wm.getDefaultDisplay().getWidth();
        final int screenHeight = wm.getDefaultDisplay().getHeight();
        final View view = LayoutInflater.from(context).inflate(R.layout.work_alarm_detail_layout,
                                                               null);

        contentView = (TextView) view.findViewById(R.id.tv_alert_detail_content);
        alarmView = (TextView) view.findViewById(R.id.tv_alert_detail_alarm);
        timeView = (TextView) view.findViewById(R.id.tv_alert_detail_time);
        repeatView = (TextView) view.findViewById(R.id.tv_alert_detail_repeat);
        editButton = (ImageView) view.findViewById(R.id.calendar_to_edit_im);
        editButton.setOnClickListener(this);

        alarmText = this.event.getMediaName();
        repeatType = this.event.getLockFlag();
        alarmIndex = this.event.getMediaType();
        for (int i = 0; i < this.event.repeatWeekdays.length; i++) {
            days[i] = this.event.repeatWeekdays[i];
        }

        contentView.setText(this.event.getTitle());

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.event.getBeginTime());
        timeView.setText(CalendarUtils.formatTime(calendar));

        repeatView.setText(CalendarUtils.getFrequencyText(this.context, days, repeatType, true));
        // -1 shows the fixed default label; any other index shows the stored media name.
        if (-1 == alarmIndex) {
            alarmView.setText("默认");
        } else {
            alarmView.setText(alarmText);
        }

        setContentView(view);
        final Window window = getWindow();
        final android.view.WindowManager.LayoutParams par = window.getAttributes();
        // Example: a 1080-pixel-wide display gives a 972-pixel dialog.
        par.width = (int) (screenWidth * 0.9);
        par.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(par);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.calendar_to_edit_im:
            // The intent carries no extras, so the activity is not told which alarm was open.
            final Intent intent = new Intent(context, WorkDayAlarmActivity.class);
            context.startActivity(intent);
            dismiss();
            break;

        default:
            break;
        }
    }

}
