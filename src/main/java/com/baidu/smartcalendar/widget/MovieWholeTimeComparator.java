/*
 * Orders movie events by happen time, latest first.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.SCEvent;

import java.util.Comparator;

class MovieWholeTimeComparator implements Comparator
{
	final MovieWholeFragment fragment;

	MovieWholeTimeComparator(MovieWholeFragment fragment)
	{
		 this.fragment = fragment;
	}

	public int compareByShowTime(SCEvent event, SCEvent otherEvent)
	{
		// For example, comparing time 100 with time 200 returns 1, so the 200 event sorts ahead;
		// equal times return 0.
		if (otherEvent.getHappenTime() > event.getHappenTime()) return 1;
		return otherEvent.getHappenTime() < event.getHappenTime() ? -1 : 0;
	}

	public int compare(Object obj, Object otherObj)
	{
		return compareByShowTime((SCEvent)obj, (SCEvent)otherObj);
	}

}
