/*
 * Confirm handler for deleting an anniversary list item. It closes the dialog and deletes the
 * event through the CalendarDatabase instance. It then toasts success or failure with a type word:
 * birthday for calendar type 1 and anniversary otherwise.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;

class DeleteAnniversaryListener implements View.OnClickListener {

    final com.baidu.smartcalendar.widget.CustomDialog dialog;
    final SCEvent event;
    final AnniversaryDetailActivity activity;

    DeleteAnniversaryListener(AnniversaryDetailActivity activity, com.baidu.smartcalendar.widget.CustomDialog dialog, SCEvent event) {
        this.activity = activity;
        this.dialog = dialog;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it is gone whichever toast follows.
        dialog.dismiss();
        String type = event.getCalendarType() == 1 ? activity.getString(R.string.anniversary_birth)
                : activity.getString(R.string.anniversary_anni);
        int result = CalendarDatabase.getInstance(activity).deleteBirthday(event);
        // Success is judged only by a positive return value; zero or less shows the failure toast.
        if (result > 0) {
            Toast.makeText(activity,
                    activity.getString(R.string.anniversary_delete_ok, type), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity,
                    activity.getString(R.string.anniversary_delete_failed, type), Toast.LENGTH_SHORT).show();
        }
    }
}
