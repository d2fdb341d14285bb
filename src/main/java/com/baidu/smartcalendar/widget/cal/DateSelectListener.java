package com.baidu.smartcalendar.widget.cal;

import java.util.Calendar;

/**
 * This listener is called when the date selected changes.
 */
public interface DateSelectListener {
    /**
     * After a horizontal settle, normalize carries the scroller's snapAfter flag.
     */
    public void onDateSelected(Calendar dateSelected, int mode, boolean notifyUi, boolean normalize);
}
