/*
 * Animates the content view's offsets toward a target by posting itself to this handler repeatedly
 * until the computed duration ends. Each start method sets a target, a signed acceleration and a
 * duration, then enters a stepping state. run steps and re-posts; once time is up the state flips
 * to a settle state, whose next run applies the page or mode change. It writes
 * CustomCalendarContent's offsets, currentIndex, touchMode and viewMode fields directly.
 */
package com.baidu.smartcalendar.widget.cal;

import android.os.Handler;

import com.baidu.smartcalendar.utils.AnalyticsEvents;

class FlingScroller extends Handler implements Runnable {
    /**
     * States 1, 3 and 5 step an animation, and states 2, 4 and 6 settle the matching one.
     * STATE_NONE makes run do nothing.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_HSCROLL1 = 1;
    private static final int STATE_HSCROLL2 = 2;
    private static final int STATE_VSCROLL1 = 3;
    private static final int STATE_VSCROLL2 = 4;
    private static final int STATE_WEEK_OFFSET_SCROLL = 5;
    private static final int STATE_WEEK_OFFSET_SCROLL2 = 6;

    private int targetX;
    private int targetY;
    private long startTime;
    private long duration;

    private int state = STATE_NONE;
    /**
     * Acceleration in pixels per millisecond squared; each start method sets its sign to point
     * toward the target.
     */
    private double speed;
    /**
     * Passed as the normalize flag when a horizontal or week-offset animation settles and reports
     * its date.
     */
    private boolean snapAfter;

    final CustomCalendarContent content;

    FlingScroller(CustomCalendarContent app) {
        this.content = app;
    }

    /**
     * The offset follows a decelerating curve with remaining distance 0.5*speed*timeLeft², so
     * motion is fastest at first and stops exactly on the target. E.g. with speed 0.0135 and 200
     * ms left, 0.5*0.0135*40000 = 270 px remain.
     */
    private void stepHorizontal() {
        long timeUsed = System.currentTimeMillis() - startTime;
        long timeLeft = duration - timeUsed;
        // When time runs out the offset lands on the target, and the state switch makes the next
        // run settle.
        if (timeLeft < 0) {
            state = STATE_HSCROLL2;
            timeLeft = 0;
        }

        double distanceLeft = timeLeft * (0.5 * speed * timeLeft);
        content.horizontalOffset = (int)(targetX - distanceLeft);
        content.invalidate();
    }

    private void stepVertical() {
        long timeUsed = System.currentTimeMillis() - startTime;
        long timeLeft = duration - timeUsed;
        if (timeLeft < 0) {
            state = STATE_VSCROLL2;
            timeLeft = 0;
        }

        double distanceLeft = timeLeft * (0.5 * speed * timeLeft);
        content.verticalOffset = (int)(targetY - distanceLeft);
        content.requestLayout();
    }

    private void stepWeekOffset() {
        long timeUsed = System.currentTimeMillis() - startTime;
        long timeLeft = duration - timeUsed;
        if (timeLeft < 0) {
            state = STATE_WEEK_OFFSET_SCROLL2;
            timeLeft = 0;
        }

        double distanceLeft = timeLeft * (0.5 * speed * timeLeft);
        content.weekOffset = (int)(targetY - distanceLeft);
        content.requestLayout();
    }

    /**
     * Clears the offset and, after a committed change, rotates currentIndex toward the target
     * side; a positive target means the previous page. Month mode then starts a week-offset
     * animation to fit the new month's rows, while week mode reports the new page's date at once.
     * A zero target only resets the touch mode.
     */
    private void settleHorizontal() {
        content.horizontalOffset = 0;

        if (targetX != 0) {
            if (targetX > 0) {
                //previous page
                content.currentIndex = (content.currentIndex - 1 + content.pages.length) % content.pages.length;
            } else if (targetX < 0) {
                content.currentIndex = (content.currentIndex + 1 + content.pages.length) % content.pages.length;
            }

            if (content.viewMode == 1) {
                startWeekOffset();
                // touchMode 3 makes onMeasure use weekOffset for the height until settleWeekOffset
                // clears it.
                content.touchMode = 3;
            } else {
                content.notifyDateSelected(content.pages[content.currentIndex].getSelectedDate(), content.viewMode, false, snapAfter);
                content.invalidate();
                content.touchMode = 0;
            }
        } else {
            content.touchMode = 0;
        }
    }

    /**
     * Clears the offset and, after a committed collapse or expand, flips viewMode and reports the
     * selected date. Switching into month mode also logs a page event and tells the listener the
     * mode changed. Outside days are then hidden and onSettled is called.
     */
    private void settleVertical() {
        content.verticalOffset = 0;

        if (content.viewMode == 1) {
            if (targetY != 0) {
                content.viewMode = 0;
                content.notifyDateSelected(content.pages[content.currentIndex].getSelectedDate(), content.viewMode, false, false);
            }
        } else {
            if (content.viewMode == 0) {
                if (targetY != 0) {
                    content.viewMode = 1;
                    content.notifyDateSelected(content.pages[content.currentIndex].getSelectedDate(), content.viewMode, false, false);
                    AnalyticsEvents.logPageEvent(content.getContext(), content.calendarListener.getMode());
                    if (content.calendarListener != null) {
                        content.calendarListener.onModeChanged();
                    }
                }
            }
        }
        content.pages[content.currentIndex].setShowOutsideDays(false);
        content.touchMode = 0;
        content.calendarListener.onSettled();
    }

    private void settleWeekOffset() {
        content.weekOffset = 0;
        if (content.viewMode == 1) {
            content.notifyDateSelected(content.pages[content.currentIndex].getSelectedDate(), content.viewMode, false, snapAfter);
            content.invalidate();
            content.touchMode = 0;
            content.calendarListener.onSettled();
        }
    }

    /**
     * Keeps the current sign (positive while speed is still 0) and sets the magnitude to
     * 2*width/160000. A full-width move then lasts sqrt(2*width/speed) = sqrt(160000) = 400 ms at
     * any width.
     */
    public void setSpeed(int width) {
        speed = speed < 0 ? -1 : 1;
        speed = speed * (double)(2*width) / 160000;
    }

    /**
     * Points speed toward the target and solves distance = 0.5*speed*t² for t, so duration =
     * sqrt(2*distance/speed). Half a page therefore takes about 283 ms.
     */
    public void startHorizontal(int targetX, boolean snapAfter) {
        this.targetX = targetX;
        if (this.targetX < content.horizontalOffset) {
            speed = -Math.abs(speed);
        } else {
            speed = Math.abs(speed);
        }
        // A zero distance gives a zero duration, so the first step lands on the target and settles
        // on the next run.
        duration = (long)Math.sqrt(Math.abs(2.0*((this.targetX - content.horizontalOffset) / speed)));
        startTime = System.currentTimeMillis();
        state = STATE_HSCROLL1;
        this.snapAfter = snapAfter;
        this.post(this);
    }
    /**
     * Leaves the offsets where the last step put them. It returns true unless the state is
     * STATE_NONE, and settle states are never reset, so it also returns true after a finished
     * animation.
     */
    public boolean stop() {
        if (state != STATE_NONE) {
            state = STATE_NONE;
            removeCallbacks(this);
            return true;
        }

        return false;
    }

    /**
     * Starts from the gap between the measured height and the current page's grid height, so the
     * view height eases from its old size to the new grid height. targetY doubles as the
     * week-offset target, and snapAfter keeps its earlier value.
     */
    public void startWeekOffset() {
        content.weekOffset = content.measuredHeight - content.pages[content.currentIndex].getGridHeight();
        targetY = 0;
        if (targetY < content.weekOffset) {
            speed = -Math.abs(speed);
        } else {
            speed = Math.abs(speed);
        }
        duration = (long)Math.sqrt(Math.abs(2.0*((targetY - content.weekOffset) / speed)));
        startTime = System.currentTimeMillis();
        state = STATE_WEEK_OFFSET_SCROLL;
        this.post(this);
    }

    public void startVertical(int targetY, boolean snapAfter) {
        this.targetY = targetY;
        if (this.targetY < content.verticalOffset) {
            speed = -Math.abs(speed);
        } else {
            speed = Math.abs(speed);
        }

        duration = (long)Math.sqrt(Math.abs(2.0*((this.targetY - content.verticalOffset) / speed)));
        startTime = System.currentTimeMillis();
        state = STATE_VSCROLL1;
        this.snapAfter = snapAfter;
        this.post(this);
    }
    /**
     * Stepping states post themselves again for the next frame; settle states run once and stop
     * posting.
     */
    @Override
    public void run() {
        switch (state) {
            case STATE_HSCROLL1:
                stepHorizontal();
                this.post(this);
                break;

            case STATE_VSCROLL1:
                stepVertical();
                this.post(this);
                break;

            case STATE_HSCROLL2:
                settleHorizontal();
                break;

            case STATE_VSCROLL2:
                settleVertical();
                break;

            case STATE_WEEK_OFFSET_SCROLL:
                stepWeekOffset();
                this.post(this);
                break;

            case STATE_WEEK_OFFSET_SCROLL2:
                settleWeekOffset();
                break;
        }
    }
}
