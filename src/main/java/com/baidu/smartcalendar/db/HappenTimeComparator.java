/*
 * Orders SCEvent objects by ascending happenTime, and equal times return 0. compare casts both
 * arguments, so any non-SCEvent argument throws ClassCastException.
 */
package com.baidu.smartcalendar.db;

import java.util.Comparator;

class HappenTimeComparator implements Comparator {
    final CalendarDatabase database;

    public int compareHappenTime(SCEvent item1, SCEvent item2) {
        int result = 0;

        // Comparing rather than subtracting keeps large long gaps from overflowing an int result.
        if (item2.getHappenTime() > item1.getHappenTime()) {
            result = -1;
        } 
        else if (item2.getHappenTime() < item1.getHappenTime()) {
            result = 1;
        }

        return result;
    }

    public int compare(Object obj, Object obj1) {
        return compareHappenTime((SCEvent) obj, (SCEvent) obj1);
    }

    HappenTimeComparator(CalendarDatabase calendardatabase) {
        database = calendardatabase;
    }
}
