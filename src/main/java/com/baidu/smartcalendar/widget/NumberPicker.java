package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.smartcalendar.R;

/**
 * Wheel of values from minValue to maxValue: the middle row (the input field) shows the value, the
 * rows above and below its neighbours. Dragging, flinging or tapping a neighbour row scrolls the
 * wheel; when it comes to rest the value moves by the rows passed, and the listener hears of every
 * single step (old value, new value).
 */
public class NumberPicker extends LinearLayout {

    public static final NumberFormatter TWO_DIGIT_FORMATTER = new TwoDigitFormatter();

    private final EditText input;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float defaultTextSize;
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private String[] displayedValues;
    private NumberFormatter formatter;
    private boolean wrapSelectorWheel = true;
    private long longPressInterval = 300;
    private OnPickerValueRangeListener listener;

    /** Last y read from the scroller; 0 when a scroll starts. */
    int scrollFlag;
    /** Offset of the wheel in pixels, positive when the rows moved down. */
    int currentScroll;
    /** Offset the wheel comes to rest at, a whole number of rows. */
    int targetScroll;
    /** Height of one row. */
    int itemSize = 1;
    /** When set, the steps of a scroll move the value without telling the listener. */
    boolean ignoreValueChange;
    final FlingScroller scroller;

    private final PickerSnapRunnable snapRunnable = new PickerSnapRunnable(this);
    private final PickerLongPressRunnable longPressRunnable = new PickerLongPressRunnable(this);
    private VelocityTracker velocityTracker;
    private int lastTouchY;
    private int downY;
    private boolean dragging;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
        input = (EditText) findViewById(R.id.numberpicker_input);
        defaultTextSize = input.getTextSize();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(defaultTextSize);
        textPaint.setColor(input.getCurrentTextColor());
        scroller = new FlingScroller(context, null);
        updateInput();
    }

    public void setFormatter(NumberFormatter formatter) {
        this.formatter = formatter;
        updateInput();
    }

    public void setOnLongPressUpdateInterval(long interval) {
        longPressInterval = interval;
    }

    public void setOnChangeListener(OnPickerValueRangeListener listener) {
        this.listener = listener;
    }

    public void setOnValueChangedListener(OnPickerValueRangeListener listener) {
        this.listener = listener;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue)
            value = minValue;
        updateInput();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue)
            value = maxValue;
        updateInput();
    }

    public int getValue() {
        return value;
    }

    /**
     * Sets the value without telling the listener; a value out of range wraps round, or without
     * wrapping is pinned to the range.
     */
    public void setValue(int value) {
        this.value = wrapSelectorWheel && maxValue >= minValue ? valueAt(minValue, value - minValue)
                : Math.max(minValue, Math.min(maxValue, value));
        updateInput();
    }

    /**
     * Labels for minValue..maxValue in order; null shows the numbers.
     */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateInput();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    /**
     * Text size in fifths of the default size: 5 keeps it, 2.5 halves it for long labels.
     */
    public void setTextScale(double scale) {
        float size = (float) (defaultTextSize * scale / 5.0);
        textPaint.setTextSize(size);
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    private String format(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length
                && displayedValues[index] != null)
            return displayedValues[index];
        return formatter != null ? formatter.formatTwoDigits(v) : String.valueOf(v);
    }

    /**
     * The value steps rows away from v, wrapped round or, without wrapping, outside the range.
     */
    private int valueAt(int v, int steps) {
        int count = maxValue - minValue + 1;
        if (!wrapSelectorWheel || count <= 0)
            return v + steps;
        return minValue + ((v - minValue + steps) % count + count) % count;
    }

    private void updateInput() {
        input.setText(format(value));
    }

    /**
     * Moves the wheel by dy pixels; without wrapping it stops at the first and last value.
     */
    final void scrollBy(int dy) {
        currentScroll += dy;
        if (!wrapSelectorWheel) {
            currentScroll = Math.min(currentScroll, (value - minValue) * itemSize);
            currentScroll = Math.max(currentScroll, -(maxValue - value) * itemSize);
        }
        input.setVisibility(View.INVISIBLE);
        invalidate();
    }

    /**
     * Scrolls one row with an animation, as a tap on a neighbour row does.
     */
    final void scrollOneRow(boolean increment) {
        scroller.startScroll(0, 0, 0, increment ? itemSize : -itemSize, 300);
        scrollFlag = 0;
        invalidate();
    }

    final void finishScroll() {
        scroller.setFinished(true);
        scrollFlag = 0;
        input.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the value the resting wheel shows in its middle row, one step at a time, and tells the
     * listener of each step unless ignore is set.
     */
    final void changeCurrent(boolean ignore) {
        int steps = -targetScroll / itemSize;
        currentScroll = 0;
        targetScroll = 0;
        for (int i = 0; i < Math.abs(steps); i++) {
            int old = value;
            value = valueAt(value, steps > 0 ? 1 : -1);
            updateInput();
            if (!ignore && listener != null)
                listener.onRangeValueChanged(this, old, value);
        }
        updateInput();
        invalidate();
    }

    /**
     * Picks the row the wheel comes to rest at and snaps to it.
     */
    private void snap() {
        targetScroll = Math.round(currentScroll / (float) itemSize) * itemSize;
        removeCallbacks(snapRunnable);
        post(snapRunnable);
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished())
            return;
        scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        scrollBy(scrollFlag - y);
        scrollFlag = y;
        if (scroller.isFinished())
            snap();
        else
            invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // three rows: the input field and one neighbour above and below
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
            setMeasuredDimension(getMeasuredWidth(),
                    resolveSize(getMeasuredHeight() * 3, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        itemSize = Math.max(1, input.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
        int from = (int) Math.floor((-centerY - currentScroll) / itemSize) - 1;
        int to = (int) Math.ceil((centerY - currentScroll) / itemSize) + 1;
        for (int k = from; k <= to; k++) {
            // the middle row at rest is the input field itself
            if (k == 0 && input.getVisibility() == View.VISIBLE)
                continue;
            int v = valueAt(value, k);
            if (v < minValue || v > maxValue)
                continue;
            canvas.drawText(format(v), getWidth() / 2f,
                    centerY + k * itemSize + currentScroll + baseline, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(snapRunnable);
                scroller.setFinished(true);
                lastTouchY = y;
                downY = y;
                dragging = false;
                // holding a neighbour row keeps stepping
                if (y < getHeight() / 2 - itemSize / 2 || y > getHeight() / 2 + itemSize / 2) {
                    longPressRunnable.increment = y > getHeight() / 2;
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > ViewConfiguration.get(getContext())
                        .getScaledTouchSlop()) {
                    dragging = true;
                    removeCallbacks(longPressRunnable);
                }
                if (dragging)
                    scrollBy(y - lastTouchY);
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean longPressed = longPressRunnable.started;
                removeCallbacks(longPressRunnable);
                longPressRunnable.started = false;
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging && Math.abs(velocity) > ViewConfiguration.get(getContext())
                        .getScaledMinimumFlingVelocity()) {
                    scroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2,
                            Integer.MAX_VALUE / 2);
                    scrollFlag = 0;
                    invalidate();
                } else if (!dragging && !longPressed && event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(y - getHeight() / 2) > itemSize / 2) {
                    // a tap on the row below shows the next value, above the previous one
                    scrollOneRow(y > getHeight() / 2);
                } else if (scroller.isFinished()) {
                    snap();
                }
                break;
        }
        return true;
    }

    /**
     * The interval between the steps while a neighbour row is held.
     */
    final long getLongPressInterval() {
        return longPressInterval;
    }
}
