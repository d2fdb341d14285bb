package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.widget.schedule.BaseFragmentListview;
import com.baidu.smartcalendar.widget.schedule.ScheduleChangeListener;

/**
 * Container of a daily list. A vertical drag past the threshold that the schedule accepts (a drag
 * down only while the list is at its top) goes to the schedule, so the calendar above can collapse
 * or expand, as ScheduleListView does for the agenda.
 */
public class DailyDetailContainer extends LinearLayout {
    private ScheduleChangeListener schedule;
    private BaseFragmentListview listView;
    private int downY;
    private boolean forwarding;

    public DailyDetailContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setSchedule(ScheduleChangeListener schedule) {
        this.schedule = schedule;
    }

    void setListView(BaseFragmentListview listView) {
        this.listView = listView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = y;
            forwarding = false;
        } else if (!forwarding && ev.getAction() == MotionEvent.ACTION_MOVE && schedule != null) {
            int threshold = (int) getResources().getDimension(R.dimen.distance_horizontal_threshold);
            boolean atTop = listView == null || listView.getScrollOffset() <= 0;
            if ((y - downY < -threshold && schedule.shouldForwardSwipeUp())
                    || (y - downY > threshold && atTop && schedule.shouldForwardSwipeDown())) {
                forwarding = true;
                // The children get a CANCEL to end their own scroll; the schedule starts its drag
                // with this event as a DOWN.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                ev.setAction(MotionEvent.ACTION_DOWN);
            }
        }
        if (forwarding) {
            schedule.forwardTouchEvent(this, ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
