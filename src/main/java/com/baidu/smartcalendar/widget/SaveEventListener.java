/*
 * Saves the alarms chosen in the alarm dialog. The dialog's mode selects which alarm events the
 * fragment adds for the SCEvent: 0 adds both, 1 the start alarm and 2 the end alarm. The returned
 * ids are collected and, if none is -1, stored on the event with updateRelateList. A toast reports
 * the outcome, and the dialog is dismissed on both paths.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;

class SaveEventListener implements View.OnClickListener {
    final CountFragment countFragment;

    final CustomDialog dialog;

    final SCEvent event;

    SaveEventListener(CountFragment fragment, CustomDialog dialog, SCEvent event) {
        this.countFragment = fragment;
        this.dialog = dialog;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        int mode = dialog.getMode();
        ArrayList<Long> list = new ArrayList<Long>();
        switch (mode) {
            // both
            case 0: {
                list.add(countFragment.addStartAlarmEvent(event));
                list.add(countFragment.addEndAlarmEvent(event));
                break;
            }
            // start
            case 1: {
                list.add(countFragment.addStartAlarmEvent(event));
                break;
            }
            // end
            case 2: {
                list.add(countFragment.addEndAlarmEvent(event));
                break;
            }
            // Any other mode adds nothing, so an empty list is passed on to updateRelateList.
            default:
                break;
        }
        // A -1 from any add call counts as failure, and nothing is then written to the relate
        // list.
        if (list.contains(-1L)) {
            LogUtil.logInfo("CountFragment", "contains(-1)");
            Toast.makeText(countFragment.getActivity(), R.string.alert_edit_exit_save_failed,
                    Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else {
            int ret = CalendarDatabase.getInstance(countFragment.getActivity()).updateRelateList(
                    event, list);
            // A positive row count from updateRelateList means success; 0 or less shows the
            // failure toast.
            if (ret > 0) {
                Toast.makeText(countFragment.getActivity(), R.string.alert_edit_exit_save_success,
                        Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(countFragment.getActivity(), R.string.alert_edit_exit_save_failed,
                        Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        }
    }
}
