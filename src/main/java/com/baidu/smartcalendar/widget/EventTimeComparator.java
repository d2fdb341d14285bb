/*
 * Sorts Channels for BottomTab by refresh time, newest first.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.Channel;

import java.util.Comparator;

class EventTimeComparator
    implements Comparator
{

    final BottomTab bottomTab;

    EventTimeComparator(BottomTab bottomtab)
    {
        bottomTab = bottomtab;
    }

    public int compareByTime(Channel b1, Channel b2)
    {
        // The difference is cut to whole seconds, so refresh times less than one second apart
        // compare as equal.
        return (int)((b2.getRefreshTime() - b1.getRefreshTime()) / 1000L);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByTime((Channel)obj, (Channel)obj1);
    }
}
