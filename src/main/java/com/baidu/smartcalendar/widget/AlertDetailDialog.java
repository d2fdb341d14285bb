/*
 * Shows one SCEvent in a custom-styled dialog that cannot be edited in place. The constructor
 * inflates calendar_detail_layout and fills its text views from the event's title, happen time,
 * trigger time and repeat count. It then sets the window width from the display width.
 * updateRepeatText turns the stored repeat count into a string resource. onClick handles the edit
 * icon by opening AlertEditActivity with the event and closing the dialog, so the context and
 * event from the constructor are kept for that later click.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

public class AlertDetailDialog extends Dialog
    implements android.view.View.OnClickListener
{

    private Context context;
    private SCEvent event;
    private TextView tvContentText;
    private TextView tvDateText;
    private TextView tvTimeText;
    private TextView tvRemindText;
    private TextView tvRepeatText;
    private ImageView ivToEditIm;
    /**
     * Copy of the event's repeat count, the value updateRepeatText switches on.
     */
    private int repeatType;

    public AlertDetailDialog(Context context1, SCEvent sceventpp)
    {
        super(context1, R.style.custom_dialog);
        repeatType = 0;
        context = context1;
        event = sceventpp;
        // "window" is the system window service name; only the display width read from it is used,
        // for sizing the dialog below.
        WindowManager windowmanager = (WindowManager)context.getSystemService("window");
        int i = windowmanager.getDefaultDisplay().getWidth();
        windowmanager.getDefaultDisplay().getHeight();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.calendar_detail_layout, null);
        tvContentText = (TextView)dialogView.findViewById(R.id.tv_alert_detail_content);
        tvDateText = (TextView)dialogView.findViewById(R.id.tv_alert_detail_date);
        tvTimeText = (TextView)dialogView.findViewById(R.id.tv_alert_detail_time);
        tvRemindText = (TextView)dialogView.findViewById(R.id.tv_alert_detail_advance);
        tvRepeatText = (TextView)dialogView.findViewById(R.id.tv_alert_detail_repeat);
        ivToEditIm = (ImageView)dialogView.findViewById(R.id.calendar_to_edit_im);
        ivToEditIm.setOnClickListener(this);
        tvContentText.setText(event.getTitle());
        Calendar calendar = Calendar.getInstance();
        // The happen time is epoch milliseconds, and both the date and the time labels are
        // formatted from this one Calendar.
        calendar.setTimeInMillis(event.getHappenTime());
        tvDateText.setText(CalendarUtils.formatDate(calendar));
        tvTimeText.setText(CalendarUtils.formatTime(calendar));
        // The trigger time goes through minutesToReminderLabel, so it is handled as a count of
        // minutes before the event.
        tvRemindText.setText(CalendarUtils.minutesToReminderLabel(event.getTriggerTime()));
        repeatType = event.getRepeatCount();
        updateRepeatText();
        setContentView(dialogView);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width is 90% of the display, so 1080 px gives 972. A height of -2 is WRAP_CONTENT,
        // so the dialog grows with its text.
        attributes.width = (int)((double)i * 0.9D);
        attributes.height = -2;
        getWindow().setAttributes(attributes);
    }

    private void updateRepeatText()
    {
        // Codes 0, 1, 2, 3, 5 and 6 map to the none, daily, weekday, weekly, monthly and yearly
        // labels. Any other value, such as 4, leaves the text as the layout set it.
        switch (repeatType)
        {
        default:
            return;

        case 0:
            tvRepeatText.setText(context.getResources().getString(R.string.alert_frequency_none));
            return;

        case 1:
            tvRepeatText.setText(context.getResources().getString(R.string.alert_frequency_daily));
            return;

        case 2:
            tvRepeatText.setText(context.getResources().getString(R.string.alert_frequency_weekday));
            return;

        case 3:
            tvRepeatText.setText(context.getResources().getString(R.string.alert_frequency_weekly));
            return;

        case 5:
            tvRepeatText.setText(context.getResources().getString(R.string.alert_frequency_monthly));
            return;

        case 6:
            tvRepeatText.setText(context.getResources().getString(R.string.alert_frequency_yearly));
            break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.calendar_to_edit_im:
        {
            // The editor receives the whole event under the "event" extra. The dialog dismisses
            // itself after the launch so it does not remain behind the editor.
            Intent intent = new Intent(context, AlertEditActivity.class);
            intent.putExtra("event", event);
            context.startActivity(intent);
            dismiss();
            break;
        }

        default:
            break;
        }
    }
}
