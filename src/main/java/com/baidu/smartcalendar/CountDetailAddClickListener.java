/*
 * Confirm handler for a dialog on CountDetailActivity. It deletes the user interest identified by
 * the activity's contentType and id from CalendarDatabase, restyles the button that opened the
 * dialog with the add label, white text and the big button background, then dismisses the dialog.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.Button;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.widget.CustomDialog;

class CountDetailAddClickListener implements View.OnClickListener {

    final CountDetailActivity countDetailActivity;
    /**
     * The button that opened the dialog; onClick casts it to Button, so passing any other view
     * type fails with ClassCastException.
     */
    final View view;
    final CustomDialog dialog;

    CountDetailAddClickListener(CountDetailActivity countDetailActivity, View view, CustomDialog dialog) {
        this.countDetailActivity = countDetailActivity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CalendarDatabase.getInstance(this.countDetailActivity).deleteUserInterest(
                this.countDetailActivity.contentType, this.countDetailActivity.id);

        ((Button) this.view).setText(this.countDetailActivity.getResources().getString(
                R.string.count_detail_btn_add));
        ((Button) this.view).setTextColor(this.countDetailActivity.getResources().getColor(R.color.pure_white));
        this.view.setBackgroundResource(R.drawable.big_button_bg);

        this.dialog.dismiss();
    }
}
