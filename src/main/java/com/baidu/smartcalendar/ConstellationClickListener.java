/*
 * Opens the constellation screen from LifeDetailActivity with the same slide-in-from-the-right
 * transition as the page's other entries. No extras are passed.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

class ConstellationClickListener implements View.OnClickListener {
    final LifeDetailActivity activity;

    ConstellationClickListener(LifeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, ConstellationActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
    }
}
