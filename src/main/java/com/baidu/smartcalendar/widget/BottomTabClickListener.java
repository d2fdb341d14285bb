/*
 * Click handler that clears BottomTab's channel selection. It notifies the callback, resets the
 * tab, marks the clicked view selected, and then drops both the selected and the pending channel.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class BottomTabClickListener
    implements android.view.View.OnClickListener
{

    final BottomTab bottomTab;

    BottomTabClickListener(BottomTab bottomtab)
    {
        bottomTab = bottomtab;
    }

    @Override
    public void onClick(View view)
    {
        // When no channel is selected, a click does nothing.
        if (bottomTab.selectedChannel != null)
        {
            if (bottomTab.callback != null)
            {
                bottomTab.callback.onReset();
            }
            bottomTab.reset();
            view.setSelected(true);
            bottomTab.selectedChannel = null;
            bottomTab.pendingChannel = null;
        }
    }
}
