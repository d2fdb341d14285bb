/*
 * Web view with a transparent background. Its three invalidate overloads pass through to the
 * superclass only while the static flag is false, and that flag is shared by every instance. Touch
 * handling first takes focus, then runs the normal handling, and swallows any exception that
 * handling throws.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.smartcalendar.R;

public class BaiduWebView extends BaseWebView {

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Static, so one value gates redraw requests for every instance at once.
     */
    private static boolean invalidateBlocked = false;

    @Override
    public void invalidate() {
        if (!invalidateBlocked) {
            super.invalidate();
        }
    }

    @Override
    public void invalidate(Rect dirty) {
        if (!invalidateBlocked) {
            super.invalidate(dirty);
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        if (!invalidateBlocked) {
            super.invalidate(l, t, r, b);
        }
    }

    public BaiduWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.transparent_drawable);
    }

    public BaiduWebView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.transparent_drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts as true, so an exception in the handling reports the touch as consumed.
        boolean b = true;
        try {
            // Focus is requested before the superclass sees the touch, so the view is focused by
            // the time the touch is handled.
            if (!isFocused()) {
                requestFocus();
            }
            b = super.onTouchEvent(event);
        } catch (Exception e) {
        }
        return b;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
