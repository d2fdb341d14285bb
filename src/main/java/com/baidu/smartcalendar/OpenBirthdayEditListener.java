/*
 * Opens the birthday edit screen on click, passing the name extra with the fixed value
 * birthday_mum. The new screen slides in from the right while the current one stays in place.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

class OpenBirthdayEditListener implements View.OnClickListener{
    final AnniversaryDetailActivity activity;

    OpenBirthdayEditListener(AnniversaryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, BirthdayEditActivity.class);
        intent.putExtra("name", "birthday_mum");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
    }
}
