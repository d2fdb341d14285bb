/*
 * Receives the round picked in the selection dialog, shows it on the round selector and switches
 * the detail list's filter to match.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.widget.ResultCallback;

class HomeTeamSelectListener
    implements ResultCallback
{

    private final HomeTeamClickListener clickListener;

    public void onResult(int pos, String chosenOne)
    {
        SportDetailActivity activity = clickListener.activity;
        String title = activity.context.getResources().getString(R.string.football_select_round);
        // The label is updated before changeFilter runs.
        activity.selectedRound = chosenOne;
        activity.roundSelect.setText(activity.selectedRound);
        // The title string is the placeholder entry. Choosing it selects filter 0, and any real
        // round selects filter 1.
        if(chosenOne.equals(title))
            activity.changeFilter(0);
        else
            activity.changeFilter(1);
    }

    HomeTeamSelectListener(HomeTeamClickListener pClickListener)
    {
        clickListener = pClickListener;
    }
}
