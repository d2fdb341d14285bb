/*
 * Scrolls the detail list to a precomputed row. LoadEventsTask posts it, so it runs after the
 * adapter refresh.
 */
package com.baidu.smartcalendar;

class ScrollToPositionRunnable
    implements Runnable
{

    private final LoadEventsTask task;
    private final int pos;

    public void run()
    {
        task.activity.listView.setSelection(pos);
    }

    ScrollToPositionRunnable(LoadEventsTask pTask, int i)
    {
        task = pTask;
        pos = i;
    }
}
