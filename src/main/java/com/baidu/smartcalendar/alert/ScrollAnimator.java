/*
 * Moves the full-screen card's drag offset toward a target while slowing down at a constant rate,
 * running on this handler's thread. Start sets direction and duration; run then re-posts itself
 * every 10 ms, writing the new offset and repositioning the card. The frame after time runs out
 * calls updateDragState once, and cancel stops the animation from any non-idle state.
 */
package com.baidu.smartcalendar.alert;

import android.os.Handler;

class ScrollAnimator extends Handler implements Runnable {

    final AlarmAlertFullScreen screen;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FINISHED = 2;

    private double acceleration;
    private long startTime;
    private long duration;
    private int targetY;
    private int state = STATE_IDLE;

    ScrollAnimator(AlarmAlertFullScreen screen) {
        this.screen = screen;
    }

    private void stepScroll() {
        long timeRemaining = duration - (System.currentTimeMillis() - startTime);
        // Past the end, the remaining time is clamped to zero so the last frame lands exactly on
        // targetY, and FINISHED makes the next run call updateDragState.
        if (timeRemaining < 0) {
            state = STATE_FINISHED;
            timeRemaining = 0;
        }
        // The offset is targetY minus half the acceleration times the remaining time squared.
        // Moving from 0 to 200 with acceleration 0.01 and duration 200, remaining 200 gives 0,
        // remaining 100 gives 150, and remaining 0 gives 200.
        screen.dragOffset = (int) (targetY - timeRemaining * (0.5 * acceleration * timeRemaining));
        screen.updateCardPosition();
    }

    private void onScrollFinished() {
        screen.updateDragState();
    }

    public void setSpeed(int speed) {
        // Keeps the current direction sign, though start resets it from the target anyway; speed
        // 800 gives a magnitude of 2*800/160000 = 0.01.
        int sign = acceleration < 0.0 ? -1 : 1;
        acceleration = (double) sign * (double) (2 * speed) / 160000.0;
    }

    /**
     * Returns true when the animation was running or finished but not yet reset, and removes any
     * pending frame.
     */
    public boolean cancel() {
        boolean wasRunning = false;
        if (state != STATE_IDLE) {
            wasRunning = true;
            state = STATE_IDLE;
            removeCallbacks(this);
        }
        return wasRunning;
    }

    public void start(int targetY) {
        this.targetY = targetY;
        if (targetY < screen.dragOffset) {
            acceleration = -Math.abs(acceleration);
        } else {
            acceleration = Math.abs(acceleration);
        }
        // The duration is sqrt(2 * distance / |acceleration|) ms, the time the formula needs to
        // cover the distance; distance 200 at 0.01 gives 200 ms. Acceleration must be nonzero, so
        // setSpeed has to run before start.
        duration = (long) (Math.sqrt(2.0 * Math.abs((double) (targetY - screen.dragOffset) / acceleration)));
        startTime = System.currentTimeMillis();
        state = STATE_RUNNING;
        post(this);
    }

    @Override
    public void run() {
        switch (state) {
        case STATE_IDLE:
            break;
        case STATE_RUNNING:
            stepScroll();
            postDelayed(this, 10);
            break;
        // Finishing does not re-post, which ends the loop; IDLE also drops any stale post left in
        // the queue.
        case STATE_FINISHED:
            onScrollFinished();
            break;
        }
    }

}
