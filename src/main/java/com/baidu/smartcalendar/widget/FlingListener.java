/*
 * Gesture listener that asks the list view's section index bar to show or refresh its fade
 * whenever the list is flung. It leaves the fling itself to the default handling.
 */
package com.baidu.smartcalendar.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
		final IndexablePinnedHeaderListView view;
		FlingListener( IndexablePinnedHeaderListView parent ) {
			view = parent;
		}
		
		@Override 
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The fastScroller field may be null, in which case the fling is passed on unchanged.
			if( view.fastScroller != null ) {
				view.fastScroller.startFade();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
