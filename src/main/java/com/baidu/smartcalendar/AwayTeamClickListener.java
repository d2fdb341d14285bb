/*
 * Opens a match selection dialog filled with the activity's team list in selection type 1. The
 * user's pick goes to AwayTeamSelectListener, which updates the team label and the list filter.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.MatchSelectDialog;

class AwayTeamClickListener
    implements android.view.View.OnClickListener
{

    final SportDetailActivity activity;

    public void onClick(View view)
    {
        // The team list is given to both the factory and setOptions, so the dialog gets its
        // options either way.
        MatchSelectDialog matchselectdialog = MatchSelectDialog.newInstance(activity.teams, 1);
        matchselectdialog.setSelectionType(1);
        matchselectdialog.setOptions(activity.teams);
        matchselectdialog.setListener(new AwayTeamSelectListener(this));
        matchselectdialog.show(activity.getSupportFragmentManager(), "");
    }

    AwayTeamClickListener(SportDetailActivity pActivity)
    {
        activity = pActivity;
    }
}
