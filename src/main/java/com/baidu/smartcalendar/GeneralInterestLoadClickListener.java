/*
 * Opens the activity's more menu on click, passing manageView rather than the view that was
 * clicked.
 */
package com.baidu.smartcalendar;

import android.view.View;

class GeneralInterestLoadClickListener implements View.OnClickListener {

    final GeneralInterestActivity generalInterestActivity;

    GeneralInterestLoadClickListener(GeneralInterestActivity generalInterestActivity) {
        this.generalInterestActivity = generalInterestActivity;
    }

    @Override
    public void onClick(View v) {
        this.generalInterestActivity.showMoreMenu(this.generalInterestActivity.manageView);
    }
}
