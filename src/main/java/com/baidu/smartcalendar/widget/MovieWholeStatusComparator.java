/*
 * Orders movie events by ascending alert advance, for sorting MovieWholeFragment's list.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.SCEvent;

import java.util.Comparator;

class MovieWholeStatusComparator implements Comparator
{
	final MovieWholeFragment fragment;

	MovieWholeStatusComparator(MovieWholeFragment fragment)
	{
		this.fragment = fragment;
	}

	public int compareByStatus(SCEvent event, SCEvent otherEvent)
	{
		// For example, comparing an event with value 10 against one with value 0 returns 1, so the
		// 0 event sorts first; equal values return 0.
		if (otherEvent.getAlertAdvance() > event.getAlertAdvance()) return -1;
		return otherEvent.getAlertAdvance() < event.getAlertAdvance() ? 1 : 0;
	}

	public int compare(Object obj, Object otherObj)
	{
		return compareByStatus((SCEvent)obj, (SCEvent)otherObj);
	}
}
