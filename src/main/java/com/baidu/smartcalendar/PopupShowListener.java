/*
 * Shows the change menu popup of LifeDetailActivity below changeButton. On each click it loads the
 * popup with the activity's menu resources and its detail change listener.
 */
package com.baidu.smartcalendar;

import android.view.View;

class PopupShowListener implements View.OnClickListener {
    final LifeDetailActivity activity;

    PopupShowListener(LifeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.changeDialog.setOnMenuItemClickListener(activity.detailChangeListener);
        activity.changeDialog.setMenuData(activity.settingResIds);
        activity.changeDialog.showAsDropDown(activity.changeButton, 0, 0);
        activity.changeDialog.setFocusable(true);
        activity.changeDialog.setOutsideTouchable(true);
        // Focus and outside-touch flags are set after the popup is shown, so update() is needed to
        // apply them to the open window.
        activity.changeDialog.update();
    }
}
