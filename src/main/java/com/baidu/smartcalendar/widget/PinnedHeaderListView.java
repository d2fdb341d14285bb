/*
 * Draws a separate header view over the top of the list and pushes it upward as an enabled item
 * scrolls into its area. The list listens to its own scrolling and forwards each event to any
 * outside listener. It then recomputes headerOffset and asks the adapter, which must implement
 * ItemSwipeCallback, whether to relayout the header and how to mark each item. draw paints the
 * header shifted by that offset.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView implements OnScrollListener {

	private ItemSwipeCallback adapter;
	private OnScrollListener scrollListener;
	
	private View headerView;
	private float headerOffset;
	private int measuredWidth;
	private int measuredHeight;
	private boolean pinnedEnabled = true;
	private boolean needsLayout=false;

	public PinnedHeaderListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Registers with the base class directly, because the overridden setOnScrollListener only
		// stores the outside listener and never replaces this one.
		super.setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		headerView = view;
		headerView.setVisibility(View.GONE);
	}

	public void setPinnedEnabled(boolean enable) {
		pinnedEnabled = enable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Keeps the measure specs, not measured sizes, so that layoutHeader can measure the header
		// under the same constraints.
		measuredWidth = widthMeasureSpec;
		measuredHeight = heightMeasureSpec;
	}

	private void layoutHeader() {
		measureChild(headerView, measuredWidth, measuredHeight);

		final int h = headerView.getMeasuredHeight();
		headerView.layout(0, 0, headerView.getMeasuredWidth(), h);
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		if (!(adapter instanceof ItemSwipeCallback)) {
			throw new IllegalArgumentException("adapter is not a subclass of PinnedHeaderAdapter");
		}

		this.adapter = (ItemSwipeCallback) adapter;

		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(final OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// When there is no adapter, no items or no pinning, the header offset is cleared and every
		// visible row is shown again.
		if (adapter == null || getAdapter().getCount() == 0 || !pinnedEnabled) {
			headerOffset = 0;

			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				final View child = getChildAt(i - firstVisibleItem);
				if (child != null) {
					child.setVisibility(View.VISIBLE);
				}
			}

			return;
		}

		// Subtracts the list's own header rows. A negative result means such a row is at the top,
		// so the pinned header is hidden.
		final int realFirstVisibleItem = firstVisibleItem - getHeaderViewsCount();

		if (headerView != null) {
			if (realFirstVisibleItem < 0) {
				headerView.setVisibility(View.GONE);
			} else {
				headerView.setVisibility(View.VISIBLE);

				final View firstView = getChildAt(0);
				if (adapter.canDrop(headerView, firstView)) {
					layoutHeader();
				}
			}
		}

		headerOffset = 0;

		for (int i = realFirstVisibleItem; i < realFirstVisibleItem + visibleItemCount; i++) {

			final View child = getChildAt(i - realFirstVisibleItem);

			if (adapter.isItemEnabled(child)) {
				final float childTop = child.getTop();
				float headerHeight = 0;
				if (headerView != null) {
					headerHeight = headerView.getMeasuredHeight();
				}
				// An item whose top lies between 0 and the header height pushes the header up.
				// With a 60 px header and a top of 20, headerOffset is -40, so the header's bottom
				// edge meets the item. If several items qualify, the last one sets the offset.
				if (headerHeight >= childTop && childTop >= 0) {
					headerOffset = childTop - headerHeight;
					adapter.onItemStateChanged(child, true);
				} else if (childTop < 0) {
					adapter.onItemStateChanged(child, false);
				} else {
					adapter.onItemStateChanged(child, true);
				}
			}
		}

		if(needsLayout){
			headerView.requestLayout();
		}
		
		invalidate();
	}


	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (adapter == null || !pinnedEnabled || headerView == null || needsLayout) {
			return;
		}

		if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
			// The header is painted after the list so it overlays the rows. The clip is applied
			// after the translation, so it covers just the header's height at its shifted
			// position, and the saved state is restored afterward.
			final int saveCount = canvas.save();
			canvas.translate(0, headerOffset);
			canvas.clipRect(0, 0, getWidth(), headerView.getMeasuredHeight());
			headerView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

}
