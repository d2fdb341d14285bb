/*
 * Draws the seven weekday labels of a calendar header in equal columns between the side paddings,
 * with the row starting on Sunday or Monday. onMeasure works out the column width and a height
 * from the paddings and font metrics. onDraw then centres one label in each column's cell.
 */
package com.baidu.smartcalendar.widget.cal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.color.ColorResolver;

public class CustomCalendarHeader extends View{
    /**
     * Index 0 is Sunday and index 6 is Saturday.
     */
    private static final String[] WEEK_LABELS = {"日", "一", "二", "三", "四", "五", "六"};
    private Paint textPaint = new Paint();
    private RectF cellRect = new RectF();
    // 0: week starts on Sunday, 1: week starts on Monday
    private int weekStart = 0;

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private float headerHeight;
    private float columnWidth;

    public CustomCalendarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paddingLeft = (int)context.getResources().getDimension(R.dimen.homepage_calendar_padding_left);
        paddingRight = (int)context.getResources().getDimension(R.dimen.homepage_calendar_padding_right);
        paddingTop = (int)context.getResources().getDimension(R.dimen.homepage_calendar_header_padding_top);
        paddingBottom = (int)context.getResources().getDimension(R.dimen.homepage_calendar_header_padding_bottom);

        textPaint.setTypeface(null);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.homepage_calendar_week_textsize));
        textPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_color"));
    }

    /**
     * Ascent is negative in font metrics, so it is negated to add up the full height.
     */
    private int getTextHeight(Paint paint) {
        return (int)(-paint.ascent() + paint.descent());
    }

    /**
     * Centres the text horizontally by stepping back half the text width from the cell's centre.
     * Vertically it places the text box in the middle of cellRect and lifts the baseline by the
     * font's bottom metric. The shifts halve the widths, rounding down.
     */
    private void drawCenteredText(Canvas canvas, String text, Paint paint) {
        int left = (int)cellRect.left + ((int)cellRect.width() >> 1) - ((int)paint.measureText(text) >> 1);
        int baseline = (int)(cellRect.top + cellRect.height() - (cellRect.height() - getTextHeight(paint)) / 2 - paint.getFontMetrics().bottom);
        canvas.drawText(text, left, baseline, paint);
    }

    /**
     * Redraws only when the start day actually changes.
     */
    public void setWeekStart(int dayOfWeek) {
        if (weekStart != dayOfWeek) {
            weekStart = dayOfWeek;
            invalidate();
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw header date string
        for (int i = 0; i < 7; i++) {
            // Column i spans paddingLeft + i*columnWidth to the next column edge, from paddingTop
            // down to the height minus paddingBottom, and is shrunk by one pixel on each side.
            cellRect.set(paddingLeft+columnWidth * i, paddingTop, paddingLeft+columnWidth * (i + 1), getHeight() - paddingBottom);
            cellRect.inset(1, 1);

            // A Monday start shifts the labels by one, so column 0 shows index 1 and column 6
            // wraps to index 0 (Sunday). Any value other than 0 or 1 draws no labels.
            if (weekStart == 1) {
                drawCenteredText(canvas, WEEK_LABELS[(i + 1) % 7], textPaint);
            } else if (weekStart == 0){
                drawCenteredText(canvas, WEEK_LABELS[i], textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width minus both paddings is split over seven columns; e.g. 1080 wide with 30 padding on
        // each side gives 1020 / 7 ≈ 145.71 per column.
        columnWidth = (MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight) / 7.0f;
        // Height is both paddings plus the font's full extent from top to bottom.
        headerHeight = paddingTop + paddingBottom + Math.abs(textPaint.getFontMetrics().top - textPaint.getFontMetrics().bottom);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int)headerHeight);
    }
}
