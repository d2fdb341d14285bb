/*
 * Receives the team picked in the selection dialog, shows it on the team selector and switches the
 * detail list's filter to match.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.widget.ResultCallback;

class AwayTeamSelectListener
    implements ResultCallback
{

    private final AwayTeamClickListener clickListener;

    public void onResult(int pos, String chosenOne)
    {
        SportDetailActivity activity = clickListener.activity;
        String title = activity.context.getResources().getString(R.string.football_select_team);
        // The label is set before changeFilter runs, so the text is already updated when the
        // filter is applied.
        activity.selectedTeam = chosenOne;
        activity.teamSelect.setText(activity.selectedTeam);
        // The title string is the placeholder entry. Choosing it selects filter 2, and any real
        // team name selects filter 3.
        if(chosenOne.equals(title))
            activity.changeFilter(2);
        else
            activity.changeFilter(3);
    }

    AwayTeamSelectListener(AwayTeamClickListener pClickListener)
    {
        clickListener = pClickListener;
    }
}
