package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.SCEvent;

import java.util.Comparator;

class MovieWholeTimeComparator implements Comparator
{
	final MovieWholeFragment fragment;

	MovieWholeTimeComparator(MovieWholeFragment paramMovieWholeFragment)
	{
		 this.fragment = paramMovieWholeFragment;
	}

	/**
	 * Descending by happen time: times 100 and 200 order as 200, then 100. Equal times return 0.
	 */
	public int compareByShowTime(SCEvent paramSCEvent1, SCEvent paramSCEvent2)
	{
		if (paramSCEvent2.getHappenTime() > paramSCEvent1.getHappenTime()) return 1;
		return paramSCEvent2.getHappenTime() < paramSCEvent1.getHappenTime() ? -1 : 0;
	}

	public int compare(Object paramObject1, Object paramObject2)
	{
		return compareByShowTime((SCEvent)paramObject1, (SCEvent)paramObject2);
	}

}
