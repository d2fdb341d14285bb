/*
 * Closes LittleToolsActivity. The page then slides out to the right while the previous one stays
 * in place.
 */
package com.baidu.smartcalendar;

import android.view.View;

class LittleToolsBackListener implements View.OnClickListener {
    final LittleToolsActivity activity;

    LittleToolsBackListener(LittleToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }
}
