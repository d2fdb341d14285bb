/*
 * Ends the edit activity with the given result and a slide-out-right transition. When the editor
 * was opened from the app widget, it also starts the main activity on the current date, with a
 * flag marking that the alarm was added from the widget.
 */
package com.baidu.smartcalendar.alert;

import android.content.Intent;

import com.baidu.smartcalendar.MainActivity;
import com.baidu.smartcalendar.R;

class EditResultListener implements ResultCallback {

    final AlertEditActivity activity;

    EditResultListener(AlertEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        activity.setResult(result);
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
        
        if ( activity.fromAppWidget) {
            Intent first = new Intent();
            first.setAction("com.baidu.smartcalendar.cal.selectday");
            // The current time in milliseconds is sent as the date to select.
            first.putExtra("calendar_date", System.currentTimeMillis());
            first.setClass(activity, MainActivity.class);
            first.putExtra("addalarm_from_appwidget", true);
            activity.startActivity(first);
        }
        
    }

}
