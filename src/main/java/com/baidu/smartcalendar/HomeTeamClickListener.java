/*
 * Opens a match selection dialog filled with the activity's round list in selection type 0. The
 * user's pick goes to HomeTeamSelectListener, which updates the round label and the list filter.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.MatchSelectDialog;

class HomeTeamClickListener
    implements android.view.View.OnClickListener
{

    final SportDetailActivity activity;

    public void onClick(View view)
    {
        // The round list is given to both the factory and setOptions, matching the team dialog's
        // setup with type 1.
        MatchSelectDialog matchselectdialog = MatchSelectDialog.newInstance(activity.rounds, 0);
        matchselectdialog.setSelectionType(0);
        matchselectdialog.setOptions(activity.rounds);
        matchselectdialog.setListener(new HomeTeamSelectListener(this));
        matchselectdialog.show(activity.getSupportFragmentManager(), "");
    }

    HomeTeamClickListener(SportDetailActivity pActivity)
    {
        activity = pActivity;
    }
}
