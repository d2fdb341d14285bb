package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.SCEvent;

import java.util.Comparator;

class MovieWholeStatusComparator implements Comparator
{
	final MovieWholeFragment fragment;

	MovieWholeStatusComparator(MovieWholeFragment paramMovieWholeFragment)
	{
		this.fragment = paramMovieWholeFragment;
	}

	/**
	 * Ascending by alert advance: the smaller value sorts first. Equal values return 0, so a
	 * stable sort keeps their order.
	 */
	public int compareByStatus(SCEvent paramSCEvent1, SCEvent paramSCEvent2)
	{
		if (paramSCEvent2.getAlertAdvance() > paramSCEvent1.getAlertAdvance()) return -1;
		return paramSCEvent2.getAlertAdvance() < paramSCEvent1.getAlertAdvance() ? 1 : 0;
	}

	public int compare(Object paramObject1, Object paramObject2)
	{
		return compareByStatus((SCEvent)paramObject1, (SCEvent)paramObject2);
	}
}
