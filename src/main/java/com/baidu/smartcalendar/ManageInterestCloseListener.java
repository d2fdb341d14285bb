package com.baidu.smartcalendar;

import android.view.View;

/**
 * 关闭按钮监听器
 */
class ManageInterestCloseListener implements View.OnClickListener {

    ManageInterestCloseListener(ManageInterestActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the screen sliding out to the right, as the back key does.
     */
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in,
                R.anim.slide_out_right);
    }

    final ManageInterestActivity activity;
}
