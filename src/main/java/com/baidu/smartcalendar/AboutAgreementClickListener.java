/*
 * Handles a click on the about screen by opening the agreement screen from the held AboutActivity,
 * sliding it in from the right while the current screen stays.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

class AboutAgreementClickListener implements View.OnClickListener {
    
    AboutAgreementClickListener(AboutActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.stay_out);
    }
    
    final AboutActivity activity;
}
