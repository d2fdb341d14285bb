/*
 * Alert card layout that decides from the first movement past a slop distance whether a gesture is
 * a vertical card drag or a horizontal page swipe. Vertical gestures go to the TouchListener set
 * through setDragListener. Horizontal ones go to the child views, such as the pager. Height is
 * measured as containerRatio times width.
 */
package com.baidu.smartcalendar.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.baidu.smartcalendar.R;

/**
 * 作用：提醒卡片的基类布局，继承自RelativeLayout
 * 特性：宽度充满父容器；高度为宽度乘以指定的比例；覆写dispatchTouchEvent方法拦截事件以支持上下滑动及左右滑动
 * */
public class AlertContainer extends RelativeLayout {

    private int downX;
    private int downY;

    /** 0：动作未知；1：动作为滑动卡片；2：动作为左右滑动viewpager */
    private int gestureState;
    /**
     * One threshold, read from a dimension resource, is used for both axes.
     */
    private int touchSlop = (int) getResources().getDimension(R.dimen.distance_horizontal_threshold);

    private TouchListener dragListener;

    private final float containerRatio = getResources().getDimension(R.dimen.alert_container_ratio);
    
    public AlertContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
	 * 设置滑动卡片时的触摸事件投递接口
	 * 
	 * @param dragListener
	 *            触摸事件投递接口
	 */
    public void setDragListener(TouchListener dragListener) {
        this.dragListener = dragListener;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gestureState = 0;

                downX = x;
                downY = y;

                // The down is consumed and held back from children until the direction is known.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (gestureState == 0) {
                    // Horizontal is checked first, so a move past the slop on both axes becomes a
                    // swipe.
                    if (Math.abs(x - downX) > touchSlop) {
                        gestureState = 2;

                        // 进入scroll状态时，补发一个down事件
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        return super.dispatchTouchEvent(down);

                    } else if (Math.abs(y - downY) > touchSlop) {
                        gestureState = 1;

                        // 进入drag状态时，补发一个down事件
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);

                        if (dragListener != null) {
                            dragListener.handleTouch(this, down);
                        }

                        return true;
                    }

                    // Moves still within the slop are swallowed.
                    return true;

                } else if (gestureState == 1) {
                    if (dragListener != null) {
                        dragListener.handleTouch(this, ev);
                    }

                    return true;
                }
            // A state-2 move falls through to here without a break, skips this block and reaches
            // super. A state-0 up or cancel also goes to super.
            default:
                if (gestureState == 1) {
                    if (dragListener != null) {
                        dragListener.handleTouch(this, ev);
                    }

                    return true;
                }
        }
        return super.dispatchTouchEvent(ev);

    }
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(containerRatio*MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.AT_MOST));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int)(containerRatio*MeasureSpec.getSize(widthMeasureSpec)));
	}
}
