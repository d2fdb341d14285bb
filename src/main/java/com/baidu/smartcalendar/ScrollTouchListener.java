/*
 * Touch listener for the schedule list that decides, per gesture, whether a vertical swipe stays
 * with the list or goes to the calendar through the fragment's scheduleChangeListener. The
 * fragment's touchStartX field holds the gesture state: 0 is undecided, 1 leaves the gesture to
 * the list and 2 forwards it. touchStartY holds the down position, and both are reset on every
 * ACTION_DOWN.
 */
package com.baidu.smartcalendar;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final HomePageFragment fragment;

    ScrollTouchListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent mv) {
        boolean consumed = false;
        final int forwardingList = 2;
        int cy = (int) mv.getY();
        switch (mv.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 复位锁定方向
                fragment.touchStartX = 0;
                fragment.touchStartY = cy;
                break;

            case MotionEvent.ACTION_MOVE:
                // 滑动开始
                if (fragment.touchStartX == 0) {
                    // 上滑
                    if (cy - fragment.touchStartY < -fragment.horizontalSwipeThreshold) {
                        // 查询日程的触摸状态监听器，查看是否需要把事件重定向给它
                        if (fragment.scheduleChangeListener != null
                                && fragment.scheduleChangeListener.shouldForwardSwipeUp()) {
                            // For example, down at y 300 and a move to 275 with a threshold of 20
                            // gives 275 - 300 = -25 < -20. That takes this upward branch, and the
                            // state becomes 2.
                            fragment.touchStartX = forwardingList;
                            // The list first gets a cancel copy so it drops its own gesture. The
                            // copy is recycled because obtain() took it from the event pool.
                            MotionEvent cancel = MotionEvent.obtain(mv);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            v.onTouchEvent(cancel);
                            cancel.recycle();
                            // The live event is turned into a DOWN so the calendar starts a fresh
                            // gesture here, rather than receiving a move with no start.
                            mv.setAction(MotionEvent.ACTION_DOWN);
                            fragment.scheduleChangeListener.forwardTouchEvent(v, mv);
                            consumed = true;
                        } else {
                            // Without forwarding, the state becomes 1 and this crossing move is
                            // consumed.
                            fragment.touchStartX = 1;
                            consumed = true;
                        }
                        break;
                    }
                    // 下拉
                    if (cy - fragment.touchStartY > fragment.horizontalSwipeThreshold) {
                        // 查询日程的触摸状态监听器，查看是否需要把事件重定向给它
                        if (fragment.scheduleChangeListener != null
                                && fragment.scheduleChangeListener.shouldForwardSwipeDown()) {
                            fragment.touchStartX = forwardingList;
                            MotionEvent cancel = MotionEvent.obtain(mv);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            v.onTouchEvent(cancel);
                            cancel.recycle();
                            mv.setAction(MotionEvent.ACTION_DOWN);
                            fragment.scheduleChangeListener.forwardTouchEvent(v, mv);
                            consumed = true;
                        } else {
                            fragment.touchStartX = 1;
                            consumed = true;
                        }
                        break;
                    }
                    // Moves still within the threshold either way are consumed, so the list does
                    // not scroll until a direction is chosen.
                    consumed = true;
                    break;
                } else if (fragment.touchStartX == forwardingList) {
                    // 已经在滑动中了，继续走重定向的路
                    if (fragment.scheduleChangeListener != null) {
                        fragment.scheduleChangeListener.forwardTouchEvent(v, mv);
                    }
                    consumed = true;
                    break;
                }

            // MOVE events in state 1 fall through into this case. Only state 2 is consumed here,
            // so in state 1 the list handles the rest of the gesture. UP and CANCEL are forwarded
            // in state 2, and the state stays 2 until the next DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                // 如果已经在滑动中了，继续走重定向的路
                if (fragment.touchStartX == forwardingList) {
                    if (fragment.scheduleChangeListener != null) {
                        fragment.scheduleChangeListener.forwardTouchEvent(v, mv);
                    }
                    consumed = true;
                }
                break;
        }
        // Returning true keeps the event away from the list's own onTouchEvent.
        return consumed;
    }

}
