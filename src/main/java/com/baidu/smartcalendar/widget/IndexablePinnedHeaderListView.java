/*
 * Adds an optional section index bar to a PinnedHeaderListView. The bar is created on the first
 * setFastScrollEnabled(true). While enabled, it is drawn over the list and told the first visible
 * position on scroll, the new size on resize and the adapter on setAdapter. It also gets first
 * claim on touch events.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;

public class IndexablePinnedHeaderListView extends PinnedHeaderListView {

    private GestureDetector gestureDetector = null;
    private boolean fastScrollEnabled = false;
    SectionIndexBar fastScroller = null;
    
    
    public IndexablePinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // The index is drawn after the list so it sits on top.
        super.draw(canvas);
        if (fastScroller != null && isFastScrollEnabled()) {
            fastScroller.drawIndex(canvas);
        }
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the list never takes over a touch stream from its child rows.
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fastScroller != null && isFastScrollEnabled()) {
            fastScroller.updateSection(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fastScroller != null && isFastScrollEnabled()) {
            fastScroller.setSize(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // An event the bar consumes goes no further. Otherwise the gesture detector, built lazily
        // with a FlingListener, sees it, and the list's own handling decides the result.
        if (isFastScrollEnabled() && fastScroller != null && fastScroller.onTouch(e)) {
            return true;
        }

        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new FlingListener(this));
        }
        gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The bar receives the adapter here only when fast scroll is already enabled.
        super.setAdapter(adapter);
        if (fastScroller != null && isFastScrollEnabled()) {
            fastScroller.setAdapter(adapter);
        }
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;
        
        if (fastScrollEnabled) {
            if (fastScroller == null) {
                fastScroller = new SectionIndexBar(getContext(), this);
            }
            // Disabling keeps the bar and calls resumeFade on it rather than dropping it.
            fastScroller.startFade();
        } else {
            if (fastScroller != null) {
                fastScroller.resumeFade();
            }
        }
    }

}
