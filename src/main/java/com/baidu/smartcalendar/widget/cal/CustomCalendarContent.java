/*
 * Hosts a swipeable calendar built from three CalendarView pages kept in a ring. The page at
 * currentIndex is the one shown, and its two neighbours hold the previous and next week or month.
 * handleTouch picks a gesture mode and adds up horizontal, vertical or week offsets; onDraw turns
 * these into page translation and onMeasure into view height. On release the remaining motion goes
 * to a FlingScroller, which writes the same package-visible fields (offsets, currentIndex,
 * touchMode, viewMode) and reports settled dates through notifyDateSelected. A date jump either
 * slides one page over or reloads all three pages in a CalendarLoadTask.
 */
package com.baidu.smartcalendar.widget.cal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.util.Calendar;

public class CustomCalendarContent extends RelativeLayout{
    /**
     * Pixel distances and speeds read from dimension resources. A drag must pass a distance
     * threshold before a direction is chosen, and a release faster than a velocity threshold
     * commits a page or mode change even when the drag is under half the range.
     */
    private final int distanceHorizontalThreshold;
    private final int distanceVerticalThreshold;
    private final int velocityHorizontalThreshold;
    private final int velocityVerticalThreshold;

    /**
     * Ring of three pages indexed modulo 3: currentIndex is visible, currentIndex+1 is the next
     * period and currentIndex-1 the previous one. Adding pages.length before the modulo keeps the
     * index non-negative, e.g. (0 - 1 + 3) % 3 = 2.
     */
    CalendarView[] pages;
    int currentIndex;
    private FlingScroller scroller = null;
    /**
     * Last touch position, moved forward after each handled move so that offsets grow by per-event
     * deltas.
     */
    private int downX;
    private int downY;
    /**
     * Width seen by the previous onMeasure, so cell sizes are recomputed only when the width
     * changes.
     */
    private int measuredWidth;

    /**
     * Height set by the last onMeasure; FlingScroller reads it to find the starting week offset.
     */
    int measuredHeight;
    /**
     * Drag or animation offsets in pixels. horizontalOffset slides pages sideways, verticalOffset
     * collapses or expands between month and week layout, and weekOffset eases the month grid
     * height after a page change.
     */
    int horizontalOffset;
    int verticalOffset;
    int weekOffset;

    //viewMode=1:Month mode, viewMode=0: week mode
    int viewMode = 0;
    //touchMode=0: normal mode, touchMode=1: horizontal mode, touchMode=2: Vertical mode, touchMode=3: VerticalMonth model
    int touchMode;
    /**
     * Obtained on touch down, released on up or cancel.
     */
    private VelocityTracker velocityTracker = null;

    /**
     * Newest reload task, cancelled before a replacement starts.
     */
    private CalendarLoadTask loadTask;
    CalendarListener calendarListener;
    private DateSelectListener dateSelectListener;

    /**
     * Reads the thresholds and builds the three pages with the stored week start and layout style.
     * It then fills them around the current time in week mode (viewMode 0) and only then creates
     * the scroller.
     */
    public CustomCalendarContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        distanceHorizontalThreshold = (int)context.getResources().getDimension(R.dimen.distance_horizontal_threshold);
        distanceVerticalThreshold = (int)context.getResources().getDimension(R.dimen.distance_vertical_threshold);
        velocityHorizontalThreshold = (int)context.getResources().getDimension(R.dimen.velocity_horizontal_threshold);
        velocityVerticalThreshold =(int)context.getResources().getDimension(R.dimen.velocity_vertical_threshold);

        pages = new CalendarView[3];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new CalendarView(getContext().getApplicationContext());
            pages[i].setWeekStart(AppPreferences.getInstance(context).getFirstDayOfWeek());
            pages[i].setLayoutMode(AppPreferences.getInstance(context)
                    .getCalendarStyle());
        }
        currentIndex = 0;
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());
        loadPages(date, viewMode);

        scroller = new FlingScroller(this);
    }

    /**
     * Fills the ring around center synchronously. The current page gets center, the next page gets
     * center plus one week or month, and the previous page gets center minus one. In week mode the
     * neighbours are held within the years 1901 to 2030 when the shifted week still touches that
     * range.
     */
    void loadPages(Calendar center, int viewMode) {
        //Selected date
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(center.getTimeInMillis());
        pages[currentIndex].updateSelection(date, viewMode);
        //Date of next page
        Calendar nextDate = Calendar.getInstance();
        nextDate.setTimeInMillis(center.getTimeInMillis());
        if (viewMode == 0) {
            nextDate.add(Calendar.WEEK_OF_MONTH, 1);
            // If the shifted date lands after 2030 but shares a week with 31 Dec 2030, it is
            // pinned to that day so the page stays inside 2030.
            if (nextDate.get(Calendar.YEAR) > 2030) {
                Calendar lastDay = Calendar.getInstance();
                // Midnight 1 Jan 2031 minus one day gives midnight 31 Dec 2030. The millisecond
                // field is zeroed because Calendar.getInstance keeps the current time's
                // milliseconds.
                lastDay.set(2031, 0, 1, 0, 0, 0);
                lastDay.set(Calendar.MILLISECOND, 0);
                lastDay.add(Calendar.DAY_OF_YEAR, -1);

                if (LunarCalendar.isSameWeek(nextDate, lastDay,
                        pages[currentIndex].getWeekStart() == 0 ? 1 : 2)) {
                    nextDate.setTimeInMillis(lastDay.getTimeInMillis());
                }
            }
        } else {
            nextDate.add(Calendar.MONTH, 1);
        }
        pages[(currentIndex + 1 + pages.length) % pages.length].updateSelection(nextDate, viewMode);
        //Date of previous page
        Calendar preDate = Calendar.getInstance();
        preDate.setTimeInMillis(center.getTimeInMillis());
        if (viewMode == 0) {
            preDate.add(Calendar.WEEK_OF_MONTH, -1);
            // Mirror case for the lower end: a week before 1901 that still shares a week with 1
            // Jan 1901 is pinned to that day.
            if (preDate.get(Calendar.YEAR) < 1901) {
                Calendar firstDay = Calendar.getInstance();
                firstDay.set(1901, 0, 1, 0, 0, 0);
                firstDay.set(Calendar.MILLISECOND, 0);
                if (LunarCalendar.isSameWeek(preDate, firstDay, pages[currentIndex].getWeekStart() == 0 ? 1 : 2)) {
                    preDate.setTimeInMillis(firstDay.getTimeInMillis());
                }
            }
        } else {
            preDate.add(Calendar.MONTH, -1);
        }
        pages[(currentIndex - 1 + pages.length) % pages.length].updateSelection(preDate, viewMode);

        // Only the current page draws marks; both neighbours are drawn without them.
        pages[currentIndex].setMarkEnabled(true);
        pages[(currentIndex + 1 + pages.length) % pages.length].setMarkEnabled(false);
        pages[(currentIndex - 1 + pages.length) % pages.length].setMarkEnabled(false);
    }

    /**
     * When animateTransition is set and date falls in a different month (month mode) or week (week
     * mode) from the selection, date is loaded into the neighbour on that side and the content
     * slides one width toward it. A later date slides left with a negative target, an earlier one
     * right. In any other case, including a date in the same period, all three pages are reloaded
     * around date in a background task. A null date does nothing.
     */
    private void animateToDate(Calendar date, int viewMode, boolean animateTransition, boolean animatePosition) {
        if (date != null) {
            if (animateTransition) {
                if (viewMode == 1) {
                    if (!LunarCalendar.isSameMonth(date, getSelectedDate())) {
                        int daysDelta = LunarCalendar.daysBetween(getSelectedDate(), date);
                        if (daysDelta < 0) {
                            // touchMode 1 marks a horizontal slide in progress. A touch down in
                            // the meantime keeps dragging horizontally, and settleHorizontal
                            // resets the mode.
                            touchMode = 1;
                            scroller.startHorizontal(getWidth(), animatePosition);
                            // Updating the neighbour after starting the scroller still comes
                            // before the first frame, because the scroller only posts itself to
                            // the handler.
                            pages[(currentIndex - 1 + pages.length) % pages.length].updateSelection(date, viewMode);
                            return;
                        } else if (daysDelta > 0) {
                            touchMode = 1;
                            scroller.startHorizontal(-getWidth(), animatePosition);
                            pages[(currentIndex + 1 + pages.length) % pages.length].updateSelection(date, viewMode);
                            return;
                        }
                    }
                } else {
                    if (viewMode == 0) {
                        // Maps 1 to 2 and anything else to 1; for week starts 0 and 1 this gives
                        // the same value as loadPages.
                        int weekStart = pages[currentIndex].getWeekStart() == 1 ? 2 : 1;
                        if (!LunarCalendar.isSameWeek(date, getSelectedDate(), weekStart)) {
                            int daysDelta = LunarCalendar.daysBetween(getSelectedDate(), date);
                            if (daysDelta < 0) {
                                touchMode = 1;
                                scroller.startHorizontal(getWidth(), animatePosition);
                                pages[(currentIndex - 1 + pages.length) % pages.length].updateSelection(date, viewMode);
                                return;
                            } else if (daysDelta > 0) {
                                touchMode = 1;
                                scroller.startHorizontal(-getWidth(), animatePosition);
                                pages[(currentIndex + 1 + pages.length) % pages.length].updateSelection(date, viewMode);
                                return;
                            }
                        }
                    }
                }
            }
            // A cancelled AsyncTask never reaches onPostExecute, so only the newest reload
            // triggers the redraw.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new CalendarLoadTask(this);
            loadTask.setParams(date, viewMode);
            loadTask.execute();
        }
    }

    /**
     * Does nothing when no DateSelectListener has been set.
     */
    final void notifyDateSelected(Calendar date, int mode, boolean notifyUi, boolean normalize) {
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(date, mode, notifyUi, normalize);
        }
    }

    /**
     * Uses a literal 3 for the ring size, so it relies on pages always holding three entries.
     */
    private void clearPageSelections() {
        pages[currentIndex].clear();
        pages[(currentIndex + 1 + 3) % 3].clear();
        pages[(currentIndex - 1 + 3) % 3].clear();
    }

    /**
     * A neighbour counts as present unless its page reports an unsupported year; drags and flings
     * toward a missing side stop at offset 0.
     */
    private boolean hasPreviousPage() {
        CalendarView page = pages[(currentIndex - 1 + pages.length) % pages.length];
        return !page.isUnsupportedYear();
    }

    private boolean hasNextPage() {
        CalendarView page = pages[(currentIndex + 1 + pages.length) % pages.length];
        return !page.isUnsupportedYear();
    }

    /**
     * Dropping the reference makes the next touch down obtain a fresh tracker.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Has each page refresh its marks, then requests one redraw for the whole view.
     */
    public void invalidatePages() {
        if (pages != null) {
            for (int i=0; i<pages.length; i++) {
                if (pages[i] != null) {
                    pages[i].refreshMarks();
                }
            }

            invalidate();
        }
    }

    /**
     * Sets the new week start on every page whose value differs. If any page changed, selections
     * are cleared and all three pages are reloaded around the previous selection without
     * animation.
     */
    public void setFirstDayOfWeek(int dayOfWeek) {
        boolean changed = false;
        if (pages != null) {
            for (int i=0; i<pages.length; i++) {
                if (pages[i] != null && pages[i].getWeekStart() != dayOfWeek) {
                    pages[i].setWeekStart(dayOfWeek);
                    changed = true;
                }
            }
        }

        if (changed) {
            Calendar date = Calendar.getInstance();
            // The date is copied before the pages are cleared so the reload still has it.
            date.setTimeInMillis(pages[currentIndex].getSelectedDate().getTimeInMillis());
            clearPageSelections();
            animateToDate(date, viewMode, false, true);
        }
    }
    /**
     * Reloads the pages synchronously around the given epoch milliseconds in the current view
     * mode; no redraw is requested here.
     */
    public void setDateMillis(long date) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(date);
        loadPages(today, viewMode);
    }

    /**
     * Stores the listener and hands it to every page as its data source.
     */
    public void setCalendarListener(CalendarListener listener) {
        this.calendarListener = listener;
        if (pages != null) {
            for (int i=0; i<pages.length; i++) {
                if (pages[i] != null) {
                    pages[i].setDataSource(listener);
                }
            }
        }
    }

    public void setDateSelectListener(DateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    /**
     * notifyUi becomes animateTransition and normalize becomes animatePosition in animateToDate.
     */
    public void goToDate(Calendar date, int viewMode, boolean notifyUi, boolean normalize) {
        animateToDate(date, viewMode, notifyUi, normalize);
    }

    /**
     * Shared touch handler. mode is the gesture mode adopted on a down event when nothing is in
     * motion, and onTouchEvent passes 0 so the mode is decided from movement. Down records the
     * position and picks a mode, and move adds clamped offsets. Up or cancel either selects a
     * tapped date or flings to the nearest rest position. Always returns true so the gesture keeps
     * arriving.
     */
    public boolean handleTouch(MotionEvent ev, int mode) {
        int x = (int)ev.getX();
        int y = (int)ev.getY();

        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the scroller freezes a running animation at its current offset, so the
                // new drag continues from there.
                scroller.stop();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }

                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }

                downX = x;
                downY = y;

                // After an interrupted animation, the gesture whose offset is still non-zero
                // resumes. Otherwise the caller's mode is used, and a vertical start shows outside
                // days at once.
                if (touchMode == 0) {
                    if (horizontalOffset != 0) {
                        touchMode = 1;
                    } else if (verticalOffset != 0) {
                        touchMode = 2;
                    } else if (weekOffset != 0) {
                        touchMode = 3;
                    } else {
                        touchMode = mode;
                        if (touchMode == 2) {
                            pages[currentIndex].setShowOutsideDays(true);
                            invalidate();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Horizontal wins once x travel passes its threshold; otherwise vertical is chosen
                // once y travel passes its own threshold.
                if (touchMode == 0) {
                    if (Math.abs(x - downX) > distanceHorizontalThreshold) {
                        touchMode = 1;
                    } else {
                        // Keep the down position until a threshold is passed
                        if (Math.abs(y - downY) <= distanceVerticalThreshold) {
                            break;
                        }
                        touchMode = 2;

                        pages[currentIndex].setShowOutsideDays(true);
                        invalidate();
                    }
                }

                // On the event that picks the mode, the delta is the whole travel since the down
                // event, because downX and downY were held until then.
                if (touchMode == 1) {
                    horizontalOffset += x - downX;
                    // Clamped to one page width each way, then to 0 toward a side with no page.
                    if (horizontalOffset > getWidth()) {
                        horizontalOffset = getWidth();
                    } else if (horizontalOffset < -getWidth()) {
                        horizontalOffset = -getWidth();
                    }

                    if (!hasPreviousPage() && horizontalOffset > 0) {
                        horizontalOffset = 0;
                    } else if (!hasNextPage() && horizontalOffset < 0) {
                        horizontalOffset = 0;
                    }

                    invalidate();
                } else if (touchMode == 2) {
                    verticalOffset += y - downY;

                    // Month mode may only collapse, from 0 down to minus the extra row height;
                    // week mode may only expand, from 0 up to that height. E.g. with an extra row
                    // height of 300, a month-mode drag to -400 stops at -300.
                    if (viewMode == 1) {
                        if (verticalOffset > 0) {
                            verticalOffset = 0;
                        } else if (verticalOffset < -pages[currentIndex].getExtraRowHeight()) {
                            verticalOffset = -pages[currentIndex].getExtraRowHeight();
                        }
                    } else {
                        if (verticalOffset < 0) {
                            verticalOffset = 0;
                        } else if (verticalOffset > pages[currentIndex].getExtraRowHeight()) {
                            verticalOffset = pages[currentIndex].getExtraRowHeight();
                        }
                    }

                    // A vertical offset changes the view height, so a layout pass is requested
                    // rather than only a redraw.
                    requestLayout();
                } else if (touchMode == 3 && viewMode == 1) {
                    weekOffset += y - downY;

                    // Six-row months allow weekOffset between getHeightMinusRow - getEmptyHeight
                    // and 0; other months allow 0 up to getEmptyHeight - getHeightMinusRow.
                    if (pages[currentIndex].getRowCount() == 6) {
                        if (weekOffset > 0) {
                            weekOffset = 0;
                        } else if (weekOffset < pages[currentIndex].getHeightMinusRow() - pages[currentIndex].getEmptyHeight()) {
                            weekOffset = pages[currentIndex].getHeightMinusRow() - pages[currentIndex].getEmptyHeight();
                        }
                    } else {
                        if (weekOffset < 0) {
                            weekOffset = 0;
                        } else if (weekOffset > pages[currentIndex].getEmptyHeight() - pages[currentIndex].getHeightMinusRow()) {
                            weekOffset = pages[currentIndex].getEmptyHeight() - pages[currentIndex].getHeightMinusRow();
                        }
                    }
                    requestLayout();
                }

                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }

                // The position is moved forward so the next move adds only its own delta.
                downX = x;
                downY = y;
                break;

            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }

                // A tap with no gesture chosen selects the date under the finger. A date in
                // another month while in month mode notifies with notifyUi true, any other
                // different day notifies with notifyUi false, and tapping the selected day does
                // nothing.
                if (touchMode == 0) {
                    Calendar selectedDate = pages[currentIndex].getDateAt(x, y, viewMode);
                    if (selectedDate != null &&
                            !LunarCalendar.isSameMonth(pages[currentIndex].getSelectedDate(), selectedDate) &&
                            viewMode == 1) {
                        notifyDateSelected(selectedDate, viewMode, true, true);
                    } else if (selectedDate != null &&
                            !LunarCalendar.isSameDay(pages[currentIndex].getSelectedDate(), selectedDate)) {
                        notifyDateSelected(selectedDate, viewMode, false, true);
                    }
                } else if (touchMode == 1) {
                    float velocity = 0;
                    if (velocityTracker != null) {
                        // Units of 1000 give velocity in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                    }

                    // A page change is committed when the drag passed half the width or the fling
                    // beat the velocity threshold in the same direction, and only if a page exists
                    // there; otherwise the offset snaps back to 0. E.g. at width 1080 an offset of
                    // -600 is below -540, so it moves to the next page even with zero velocity.
                    if (horizontalOffset <= 0) {
                        if (horizontalOffset < -getWidth() / 2 ||
                                velocity < -velocityHorizontalThreshold) {
                            if (hasNextPage()) {
                                scroller.startHorizontal(-getWidth(), true);
                            } else {
                                scroller.startHorizontal(0, true);
                            }
                        } else {
                            scroller.startHorizontal(0, true);
                        }
                    } else {
                        if (horizontalOffset > getWidth() / 2 ||
                                velocity > velocityHorizontalThreshold) {
                            if (hasPreviousPage()) {
                                scroller.startHorizontal(getWidth(), true);
                            } else {
                                scroller.startHorizontal(0, true);
                            }
                        } else {
                            scroller.startHorizontal(0, true);
                        }
                    }
                } else if (touchMode == 2) {
                    float velocity = 0;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getYVelocity();
                    }

                    // Month mode commits to minus the extra row height (collapse) past half or on
                    // a fast upward fling. Week mode commits to plus that height (expand) past
                    // half or on a fast downward fling. In all other cases the offset returns to
                    // 0, and settleVertical flips viewMode after a commit.
                    if (viewMode == 1) {
                        if (verticalOffset < -pages[currentIndex].getExtraRowHeight() / 2 ||
                                velocity < -velocityVerticalThreshold) {
                            scroller.startVertical(-pages[currentIndex].getExtraRowHeight(), true);
                        } else {
                            scroller.startVertical(0, true);
                        }
                    } else {
                        if (verticalOffset > pages[currentIndex].getExtraRowHeight() / 2 ||
                                velocity > velocityVerticalThreshold) {
                            scroller.startVertical(pages[currentIndex].getExtraRowHeight(), true);
                        } else {
                            scroller.startVertical(0, true);
                        }
                    }
                } else if (touchMode == 3) {
                    // Eases weekOffset back to 0 from the current height difference.
                    scroller.startWeekOffset();
                }

                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel settles like a release, except that an undecided gesture selects no date.
                if (touchMode == 1) {
                    float velocity = 0;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                    }

                    if (horizontalOffset <= 0) {
                        if (horizontalOffset < -getWidth() / 2 ||
                                velocity < -velocityHorizontalThreshold) {
                            if (hasNextPage()) {
                                scroller.startHorizontal(-getWidth(), true);
                            } else {
                                scroller.startHorizontal(0, true);
                            }
                        } else {
                            scroller.startHorizontal(0, true);
                        }
                    } else {
                        if (horizontalOffset > getWidth() / 2 ||
                                velocity > velocityHorizontalThreshold) {
                            if (hasPreviousPage()) {
                                scroller.startHorizontal(getWidth(), true);
                            } else {
                                scroller.startHorizontal(0, true);
                            }
                        } else {
                            scroller.startHorizontal(0, true);
                        }
                    }
                } else if (touchMode == 2) {
                    float velocity = 0;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getYVelocity();
                    }

                    if (viewMode == 1) {
                        if (verticalOffset < -pages[currentIndex].getExtraRowHeight() / 2 ||
                                velocity < -velocityVerticalThreshold) {
                            scroller.startVertical(-pages[currentIndex].getExtraRowHeight(), true);
                        } else {
                            scroller.startVertical(0, true);
                        }
                    } else {
                        if (verticalOffset > pages[currentIndex].getExtraRowHeight() / 2 ||
                                velocity > velocityVerticalThreshold) {
                            scroller.startVertical(pages[currentIndex].getExtraRowHeight(), true);
                        } else {
                            scroller.startVertical(0, true);
                        }
                    }
                } else if (touchMode == 3) {
                    scroller.startWeekOffset();
                }

                releaseVelocityTracker();
                break;
        }
        return true;
    }

    public int getViewMode() {
        return viewMode;
    }
    /**
     * Sets the layout style on every page whose style differs and, if any changed, reloads around
     * the selection without animation. Unlike setFirstDayOfWeek, it does not clear selections
     * first.
     */
    public void setPageMode(int mode) {
        boolean changed = false;
        if (pages != null) {
            for (int i=0; i<pages.length; i++) {
                if (pages[i] != null && pages[i].getLayoutMode() != mode) {
                    pages[i].setLayoutMode(mode);
                    changed = true;
                }
            }
        }
        if (changed) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(pages[currentIndex].getSelectedDate().getTimeInMillis());
            animateToDate(date, viewMode, false, true);
        }
    }

    /**
     * Returns null if the pages or the current page are missing.
     */
    public Calendar getSelectedDate() {
        if (pages == null || pages[currentIndex] == null) {
            return null;
        }

        return pages[currentIndex].getSelectedDate();
    }

    /**
     * Draws the current page shifted by horizontalOffset, plus the neighbour being revealed: the
     * next page to the right for a negative offset, the previous page to the left for a positive
     * one. Each page is also lifted by inset = selectedRow * cellHeight * verticalOffsetTemp /
     * extraRowHeight. In week mode verticalOffsetTemp starts at minus the extra row height, so
     * with selected row 3 and cell height 100 the inset is -300, putting the selected row at the
     * top; a full expansion brings it to 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int verticalOffsetTemp = verticalOffset;
        if (viewMode == 0) {
            verticalOffsetTemp -= pages[currentIndex].getExtraRowHeight();
        }
        // Each page gets its own save and restore, so one page's translation does not carry over
        // to the next.
        canvas.save();
        if (horizontalOffset < 0) {
            CalendarView page = pages[(currentIndex +1 + pages.length) % pages.length];
            int inset = (int)((double)page.getSelectedRow() * page.getCellHeight() * verticalOffsetTemp / page.getExtraRowHeight());
            canvas.translate(getWidth()+horizontalOffset, inset);
            pages[(currentIndex+1+pages.length) % pages.length].draw(canvas, horizontalOffset+getWidth(), inset, getWidth(), getHeight());
        } else if (horizontalOffset > 0) {
            CalendarView page = pages[(currentIndex - 1 + pages.length) % pages.length];
            int inset = (int)((double)page.getSelectedRow() * page.getCellHeight() * verticalOffsetTemp / page.getExtraRowHeight());
            canvas.translate(horizontalOffset-getWidth(), inset);
            pages[(currentIndex - 1 + pages.length) % pages.length].draw(canvas, horizontalOffset-getWidth(), inset, getWidth(), getHeight());

        }
        canvas.restore();
        canvas.save();
        CalendarView page = pages[currentIndex];
        int inset = (int)((double)page.getSelectedRow() * page.getCellHeight() * verticalOffsetTemp / page.getExtraRowHeight());
        canvas.translate(horizontalOffset, inset);
        pages[currentIndex].draw(canvas, horizontalOffset, inset, getWidth(), getHeight());
        canvas.restore();
    }

    /**
     * Keeps the parent's width but sets the height from the current page. Month mode uses the grid
     * height plus verticalOffset, or plus weekOffset while a week-offset gesture runs; week mode
     * uses getHeightPlusRow plus verticalOffset.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int atMostWidth = MeasureSpec.getSize(widthMeasureSpec);
        int atMostHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (measuredWidth != atMostWidth) {
            for (int i = 0; i < pages.length; i++) {
                pages[i].updateCellSize(atMostWidth, atMostHeight);
            }
        }
        measuredWidth = atMostWidth;

        if (viewMode == 1) {
            if (touchMode != 3) {
                measuredHeight = pages[currentIndex].getGridHeight() + verticalOffset;
            } else {
                measuredHeight = pages[currentIndex].getGridHeight() + weekOffset;
            }
        } else {
            measuredHeight = pages[currentIndex].getHeightPlusRow() + verticalOffset;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroller's acceleration scales with the width, so a full-page slide lasts the same
        // time at any size.
        scroller.setSpeed(w);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Plain touch events start undecided, in mode 0.
        return handleTouch(ev, 0);
    }
}
