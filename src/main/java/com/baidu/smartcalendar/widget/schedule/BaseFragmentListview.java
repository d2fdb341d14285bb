/*
 * A ListView that makes its protected vertical scroll offset public, so other code can read how
 * far the list is scrolled.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BaseFragmentListview extends ListView{

	public BaseFragmentListview(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public int getScrollOffset(){
		return  computeVerticalScrollOffset();
	}
}
