package com.baidu.smartcalendar.widget.cal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.color.ColorResolver;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.EventBrief;
import com.baidu.smartcalendar.db.Holiday;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.util.Calendar;
import java.util.List;

/**
 * Lays out and paints a month as a fixed 6x7 grid of DayCell onto a canvas supplied by the caller;
 * it is not a View itself. Cells start at gridStart, each one day after the previous, row by row,
 * so index = row * 7 + column.
 */
public class CalendarView
{

    public CalendarView(Context context)
    {
        // The array is always 6x7 (42 days); rowCount only says how many rows are shown and never
        // shrinks the array.
        cells = new DayCell[6][7];
        rowCount = 6;
        solarPaint = new Paint();
        lunarPaint = new Paint();
        todayPaint = new Paint();
        markPaint = new Paint();
        cellRect = new RectF();
        bounds = new Rect();
        markEnabled = false;
        showOutsideDays = false;
        onDutyBgPaint = new Paint();
        onDutyTextPaint = new Paint();
        offDutyBgPaint = new Paint();
        offDutyTextPaint = new Paint();
        todayBgPaint = new Paint();
        offDutyHintPaint = new Paint();
        headerPaint = new Paint();
        weekStart = 0;
        layoutMode = 0;
        monthOffset = 0;
        lastDataVersion = 0;
        this.context = context;
        // This ratio turns the computed cell width into the cell height in updateCellSize.
        cellRatio = this.context.getResources().getDimension(R.dimen.homepage_calendar_cell_widthheight_ratio);
        paddingTop = (int)context.getResources().getDimension(R.dimen.homepage_calendar_content_padding_top);
        paddingBottom = (int)context.getResources().getDimension(R.dimen.homepage_calendar_content_padding_bottom);
        paddingLeft = (int)context.getResources().getDimension(R.dimen.homepage_calendar_padding_left);
        paddingRight = (int)context.getResources().getDimension(R.dimen.homepage_calendar_padding_right);
        for(int i = 0; i < 6; i++)
        {
            for(int j = 0; j < 7; j++)
                cells[i][j] = new DayCell();

        }

        markRadius = this.context.getResources().getDimension(R.dimen.homepage_calendar_mark_radius);
        solarPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf"));
        solarPaint.setAntiAlias(true);
        solarPaint.setTextSize(this.context.getResources().getDimension(R.dimen.homepage_calendar_solar_textsize));
        solarPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        lunarPaint.setTypeface(null);
        lunarPaint.setAntiAlias(true);
        lunarPaint.setTextSize(this.context.getResources().getDimension(R.dimen.homepage_calendar_lunar_textsize));
        lunarPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        todayPaint.setTypeface(null);
        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        todayPaint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        todayPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        todayPaint.setStrokeWidth(1.0F);
        todayPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_today_color"));
        markPaint.setAntiAlias(true);
        markPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_mark_color"));
        selectedBackground = this.context.getResources().getDrawable(R.drawable.calendar_selected_bg);
        onDutyBgPaint.setAntiAlias(true);
        onDutyBgPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_onduty_bg_color"));
        offDutyBgPaint.setAntiAlias(true);
        offDutyBgPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_offduty_bg_color"));
        todayBgPaint.setAntiAlias(true);
        todayBgPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_today_bg_color"));
        headerPaint.setTypeface(null);
        headerPaint.setAntiAlias(true);
        headerPaint.setTextSize(this.context.getResources().getDimension(R.dimen.homepage_calendar_cover_textsize));
        headerPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_solar_color"));
        onDutyTextPaint.setTypeface(null);
        onDutyTextPaint.setAntiAlias(true);
        onDutyTextPaint.setTextSize(this.context.getResources().getDimension(R.dimen.homepage_calendar_onduty_hint_textsize));
        onDutyTextPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
        onDutyTextPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_onduty_text_color"));
        offDutyTextPaint.setTypeface(null);
        offDutyTextPaint.setAntiAlias(true);
        offDutyTextPaint.setTextSize(this.context.getResources().getDimension(R.dimen.homepage_calendar_offduty_hint_textsize));
        offDutyTextPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
        offDutyTextPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_offduty_text_color"));
        offDutyHintPaint.setTypeface(null);
        offDutyHintPaint.setAntiAlias(true);
        offDutyHintPaint.setTextSize(this.context.getResources().getDimension(R.dimen.homepage_calendar_offduty_hint_textsize));
        offDutyHintPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
        offDutyHintPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_today_color"));
    }

    /**
     * Full line height: ascent is negative, so descent - ascent adds both extents; the fraction is
     * truncated.
     */
    private int textHeight(Paint paint)
    {
        return (int)Math.abs(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
    }

    /**
     * Draws cell (i, j) into cellRect, which draw must set first. Cells outside the supported year
     * range are skipped entirely.
     */
    private void drawCell(Canvas canvas, int i, int j)
    {
        if(!cells[i][j].valid)
            return;
        // Colour priority: marks off greys everything to the lunar colour; then out-of-month days
        // when shown dimmed, then today, then weekend versus weekday.
        if(!markEnabled)
        {
            solarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_lunar_color"));
            lunarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_lunar_color"));
        } else
        if(!cells[i][j].inMonth && (monthOffset == 1 || showOutsideDays))
        {
            solarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_next_month_color"));
            lunarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_next_month_color"));
        } else
        if(cells[i][j].today)
        {
            solarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_today_color"));
            lunarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_today_color"));
        } else
        {
            if(cells[i][j].weekend)
                solarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_weekend_color"));
            else
                solarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_color"));
            lunarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_lunar_color"));
        }
        if(markEnabled)
        {
            // flag records that today's background is already painted, so a holiday mark on today
            // draws only its hint glyph in offDutyHintPaint instead of covering the today
            // background with its own fill.
            boolean flag = false;
            if((cells[i][j].inMonth || monthOffset != 1 && !showOutsideDays) && cells[i][j].today)
            {
                canvas.drawRect((int)cellRect.left, (int)cellRect.top, (int)cellRect.right, (int)cellRect.bottom, todayBgPaint);
                flag = true;
            }
            // markType 1: working day, 2: day off
            if(cells[i][j].markType == 1)
            {
                // The glyph is right-aligned 5% of the cell width in from the right edge, with its
                // top 5% of the width below the cell top.
                if(flag)
                    canvas.drawText("\u73ED", (int)(cellRect.right - cellRect.width() * 0.05F), (int)((cellRect.top + cellRect.width() * 0.05F + textHeight(onDutyTextPaint)) - onDutyTextPaint.getFontMetrics().descent), offDutyHintPaint);
                else
                {
                    canvas.drawRect((int)cellRect.left, (int)cellRect.top, (int)cellRect.right, (int)cellRect.bottom, onDutyBgPaint);
                    canvas.drawText("\u73ED", (int)(cellRect.right - cellRect.width() * 0.05F), (int)((cellRect.top + cellRect.width() * 0.05F + textHeight(onDutyTextPaint)) - onDutyTextPaint.getFontMetrics().descent), onDutyTextPaint);
                }
            } else
            if(cells[i][j].markType == 2)
            {
                if(flag)
                    canvas.drawText("\u5047", (int)(cellRect.right - cellRect.width() * 0.05F), (int)((cellRect.top + cellRect.width() * 0.05F + textHeight(offDutyTextPaint)) - offDutyTextPaint.getFontMetrics().descent), offDutyHintPaint);
                else
                {
                    canvas.drawRect((int)cellRect.left, (int)cellRect.top, (int)cellRect.right, (int)cellRect.bottom, offDutyBgPaint);
                    canvas.drawText("\u5047", (int)(cellRect.right - cellRect.width() * 0.05F), (int)((cellRect.top + cellRect.width() * 0.05F + textHeight(offDutyTextPaint)) - offDutyTextPaint.getFontMetrics().descent), offDutyTextPaint);
                }
            }
            // Drawn after the marks so the selection drawable sits on top; only in-month days can
            // show it.
            if(cells[i][j].inMonth && selectedIndex == i * 7 + j && selectedBackground != null)
            {
                selectedBackground.setBounds((int)cellRect.left, (int)cellRect.top, (int)cellRect.right, (int)cellRect.bottom);
                selectedBackground.draw(canvas);
            }
        }
        int k = textHeight(solarPaint);
        // Layout 1 shows only the day number, centred vertically; the event dot sits halfway
        // between the text baseline and the cell bottom.
        if(layoutMode == 1)
        {
            String s1 = cells[i][j].dayText;
            int k2 = (int)(cellRect.left + cellRect.width() / 2.0F);
            float f4 = cellRect.top;
            // Baseline for vertical centring: e.g. height 100, text height 30 and descent 6 give
            // top + 65 - 6 = top + 59.
            int i3 = (int)((f4 + (cellRect.height() + (float)k) / 2.0F) - solarPaint.getFontMetrics().descent);
            canvas.drawText(s1, k2, i3, solarPaint);
            int j3 = (int)(cellRect.bottom - (cellRect.bottom - (float)i3) / 2.0F);
            // Today's dot reuses solarPaint, which at this point holds the today colour.
            if((cells[i][j].inMonth || monthOffset == 0 && !showOutsideDays) && markEnabled && cells[i][j].hasEvent)
                if(cells[i][j].today)
                    canvas.drawCircle(cellRect.left + ((int)cellRect.width() >> 1), j3, markRadius, solarPaint);
                else
                    canvas.drawCircle(cellRect.left + ((int)cellRect.width() >> 1), j3, markRadius, markPaint);
            return;
        }
        int l = textHeight(lunarPaint);
        // Default layout: the space left after both text lines is split into 2.2 parts, 1 part
        // above the day number and 1.2 parts below the lunar text. E.g. height 100 with text
        // heights 30 and 20 leaves 50, so one part is about 22.7.
        float f = cellRect.height() - (float)k - (float)l;
        float f1 = (float)((0.0F + 1.0F + 1.2F) - 0.0F);
        float f2 = f / f1;
        String s = cells[i][j].dayText;
        int i1 = (int)(cellRect.left + cellRect.width() / 2.0F);
        float f3 = cellRect.top;
        int j1 = (int)((f3 + 1.0F * f2 + (float)k) - solarPaint.getFontMetrics().descent);
        canvas.drawText(s, i1, j1, solarPaint);
        int k1 = (int)(cellRect.left + cellRect.width() / 2.0F);
        float f5 = cellRect.bottom;
        float f6 = lunarPaint.getFontMetrics().descent;
        int l1 = (int)((f5 - f6) - 1.2F * f2);
        canvas.drawText(cells[i][j].lunarText, k1, l1, lunarPaint);
        // Out-of-month days get a dot only while monthOffset is 0 and showOutsideDays is off, and
        // no day gets one while marks are off; this is the layout 1 test inverted.
        if(!cells[i][j].inMonth && (monthOffset != 0 || showOutsideDays) || !markEnabled)
            return;
        // The dot lies two thirds of the way down the 1.2-part gap between the lunar baseline and
        // the bottom minus descent.
        int i2 = (int)((cellRect.bottom - lunarPaint.getFontMetrics().descent) - f2 * 1.2F / 3F);
        if(cells[i][j].hasEvent)
            if(cells[i][j].today)
                canvas.drawCircle(cellRect.left + ((int)cellRect.width() >> 1), i2, markRadius, solarPaint);
            else
                canvas.drawCircle(cellRect.left + ((int)cellRect.width() >> 1), i2, markRadius, markPaint);
    }

    /**
     * Rebuilds all 42 cells from selectedDate; selectedDate and today must be set beforehand.
     */
    private void fillCells()
    {
        alignGridStart();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(gridStart.getTimeInMillis());
        int i = selectedDate.get(Calendar.YEAR);
        int j = selectedDate.get(Calendar.MONTH);
        for(int k = 0; k < 6; k++)
        {
            for(int l = 0; l < 7; l++)
            {
                int i1 = calendar.get(Calendar.YEAR);
                int j1 = calendar.get(Calendar.MONTH);
                int k1 = calendar.get(Calendar.DAY_OF_MONTH);
                cells[k][l].year = i1;
                cells[k][l].month = j1;
                cells[k][l].day = k1;
                // only years 1901..2030 are supported
                if(i1 < 1901 || i1 > 2030)
                {
                    // Out-of-range cells keep their previous texts and flags; valid = false is
                    // what stops them being drawn or picked.
                    cells[k][l].valid = false;
                } else
                {
                    if(LunarCalendar.isSameDay(calendar, today))
                        cells[k][l].today = true;
                    else
                        cells[k][l].today = false;
                    cells[k][l].dayText = String.valueOf(k1);
                    cells[k][l].lunarText = (new LunarCalendar(calendar)).toString();
                    if(i1 == i && j1 == j)
                        cells[k][l].inMonth = true;
                    else
                        cells[k][l].inMonth = false;
                    cells[k][l].valid = true;
                }
                // The weekend flag is set even for invalid cells.
                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    cells[k][l].weekend = true;
                else
                    cells[k][l].weekend = false;
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

        }

        // A sixth row is shown only when its first cell still belongs to the month; otherwise that
        // row holds only days of the next month.
        if(cells[5][0].inMonth)
            rowCount = 6;
        else
            rowCount = 5;
    }

    /**
     * Moves gridStart back from the 1st of the selected month to the first day of its week.
     * weekStart 1 starts weeks on Monday, 0 on Sunday; any other value leaves the grid starting on
     * the 1st.
     */
    private void alignGridStart()
    {
        if(gridStart == null)
            gridStart = Calendar.getInstance();
        gridStart.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        gridStart.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        gridStart.set(Calendar.DAY_OF_MONTH, 1);
        gridStart.set(Calendar.HOUR_OF_DAY, 0);
        gridStart.set(Calendar.MINUTE, 0);
        gridStart.set(Calendar.SECOND, 0);
        int i = 0;
        if(weekStart == 1)
        {
            // E.g. a month beginning on Wednesday (4) steps back 2 days for a Monday start and 3
            // for a Sunday start; a Sunday 1st with a Monday start wraps -1 to 6.
            i = 6;
            int k = -2 + gridStart.get(Calendar.DAY_OF_WEEK);
            if(k >= 0)
                i = k;
        } else
        if(weekStart == 0)
        {
            i = 6;
            int j = -1 + gridStart.get(Calendar.DAY_OF_WEEK);
            if(j >= 0)
                i = j;
        }
        gridStart.add(Calendar.DAY_OF_WEEK, -i);
    }

    /**
     * E.g. cellHeight 50, 6 rows and paddings 10 + 10 give 320.
     */
    public int getGridHeight()
    {
        return Math.round(cellHeight * (float)rowCount + (float)paddingTop + (float)paddingBottom);
    }

    /**
     * Maps a touch point (i, j) to a date. With k == 1 the whole six-row grid is hit-tested; with
     * k == 0 only one row of height is accepted and the row is the selected one. Returns a new
     * Calendar, or null outside the grid or on an invalid cell. gridStart must be set.
     */
    public Calendar getDateAt(int i, int j, int k)
    {
        if(i < paddingLeft || (float)i > (float)paddingLeft + cellWidth * 7F || j < paddingTop || (float)j > (float)paddingTop + cellHeight * 6F && k == 1 || (float)j > (float)paddingTop + cellHeight && k == 0)
            return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(gridStart.getTimeInMillis());
        int l = getSelectedRow();
        if(k == 1)
            l = (int)Math.floor((double)(j - paddingTop) / cellHeight);
        int i1 = (int)Math.floor((double)(i - paddingLeft) / cellWidth);
        // A point exactly on the right or bottom edge divides to 7 or 6 and is rejected here.
        if(l < 0 || l > 5 || i1 < 0 || i1 > 6 || !cells[l][i1].valid)
        {
            return null;
        } else
        {
            calendar.add(Calendar.DAY_OF_YEAR, l * 7 + i1);
            return calendar;
        }
    }

    public void setWeekStart(int i)
    {
        weekStart = i;
    }

    /**
     * E.g. width 720 with paddings 20 + 20 gives cellWidth 680 / 7 ≈ 97.1; cellHeight follows from
     * cellRatio.
     */
    public void updateCellSize(int i, int j)
    {
        viewWidth = i;
        cellWidth = (float)(i - paddingLeft - paddingRight) / 7F;
        cellHeight = cellRatio * cellWidth;
    }

    /**
     * i and j are horizontal and vertical offsets, k and l the visible width and height. Culling
     * tests include the offsets, but cellRect is laid out in grid coordinates without them.
     */
    public void draw(Canvas canvas, int i, int j, int k, int l)
    {
        canvas.save();
        // The first clip stops above the bottom padding so cells never paint into it; the overlay
        // clip below includes it.
        canvas.clipRect(0, paddingTop - j, k, l - j - paddingBottom);
        for(int i1 = 0; i1 < 6; i1++)
        {
            if((float)j + cellHeight * (float)(i1 + 1) < 0.0F)
                continue;
            if((float)j + cellHeight * (float)i1 > (float)l)
                continue;
            for(int j1 = 0; j1 < 7; j1++)
            {
                if((float)i + cellWidth * (float)(j1 + 1) < (float)paddingLeft)
                    continue;
                if((float)i + cellWidth * (float)j1 > (float)(k - paddingRight))
                    continue;
                cellRect.set((float)paddingLeft + cellWidth * (float)j1, (float)paddingTop + cellHeight * (float)i1, (float)paddingLeft + cellWidth * (float)(j1 + 1), (float)paddingTop + cellHeight * (float)(i1 + 1));
                // The 1-pixel inset leaves a gap between rows so backgrounds of adjacent cells do
                // not touch.
                cellRect.inset(0.0F, 1.0F);
                drawCell(canvas, i1, j1);
            }

        }

        canvas.restore();
        canvas.save();
        canvas.clipRect(0, paddingTop - j, k, l - j);
        // When marks are off and monthOffset is 1, the grid is dimmed with translucent black
        // (alpha 0x55) and a centred month heading is drawn over it.
        if(!markEnabled && monthOffset == 1)
        {
            canvas.drawColor(0x55000000);
            if(TextUtils.isEmpty(yearText))
            {
                // The whole heading is measured once to centre it; parts are then drawn one after
                // another, numbers in the mark colour and suffix characters in the solar colour,
                // which is restored afterwards.
                float f1 = headerPaint.measureText((new StringBuilder()).append(monthText).append("\u6708").toString());
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_mark_color"));
                float f3 = (float)((int)((float)viewWidth - f1) / 2);
                // The vertical position centres a line of solarPaint's height between the
                // paddings, though the text itself uses headerPaint.
                canvas.drawText(monthText, f3, (float)((paddingTop - j + (l - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent), headerPaint);
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_color"));
                canvas.drawText("\u6708", f3 + headerPaint.measureText(monthText), (float)((paddingTop - j + (l - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent), headerPaint);
            } else
            {
                float f = headerPaint.measureText((new StringBuilder()).append(yearText).append("\u5E74").append(monthText).append("\u6708").toString());
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_mark_color"));
                float f2 = (float)((int)((float)viewWidth - f) / 2);
                canvas.drawText(yearText, f2, (float)((paddingTop - j + (l - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent), headerPaint);
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_color"));
                float f4 = f2 + headerPaint.measureText(yearText);
                canvas.drawText("\u5E74", f4, (float)((paddingTop - j + (l - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent), headerPaint);
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_mark_color"));
                f4 += headerPaint.measureText("\u5E74");
                canvas.drawText(monthText, f4, (float)((paddingTop - j + (l - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent), headerPaint);
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_color"));
                canvas.drawText("\u6708", f4 + headerPaint.measureText(monthText), (float)((paddingTop - j + (l - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent), headerPaint);
            }
        }
        canvas.restore();
    }

    public void setDataSource(CalendarListener calendarlistener)
    {
        dataSource = calendarlistener;
    }

    public void setShowOutsideDays(boolean flag)
    {
        showOutsideDays = flag;
    }

    /**
     * Sets the selected date and month offset i. Returns true when the grid was rebuilt or the
     * selected day of month changed; a null date changes nothing and returns false. Always turns
     * showOutsideDays off.
     */
    public boolean updateSelection(Calendar calendar, int i)
    {
    	boolean todayChanged = false;
        boolean flag = false;
        if(calendar == null)
        {
            flag = false;
        } else
        {
            if(today == null)
            {
                today = Calendar.getInstance();
                todayChanged = true;
            }
            // Today is taken fresh on every call and normalised to midnight; a change of day
            // forces a rebuild so the today flag moves.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(System.currentTimeMillis());
            calendar1.set(Calendar.HOUR_OF_DAY, 0);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);
            if(!LunarCalendar.isSameDay(today, calendar1))
            	todayChanged = true;
            today.setTimeInMillis(calendar1.getTimeInMillis());
            int j = calendar.get(Calendar.YEAR);
            int k = calendar.get(Calendar.MONTH);
            int i1 = calendar.get(Calendar.DAY_OF_MONTH);
            int j1 = -1;
            int k1 = -1;
            int l1 = -1;
            // Before the first selection the previous fields stay -1, so the first call always
            // rebuilds.
            if(selectedDate != null)
            {
                j1 = selectedDate.get(Calendar.YEAR);
                k1 = selectedDate.get(Calendar.MONTH);
                l1 = selectedDate.get(Calendar.DAY_OF_MONTH);
            } else
            {
                selectedDate = Calendar.getInstance();
            }
            // selectedDate must be updated before fillCells, which builds the grid from it.
            selectedDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            monthOffset = i;
            setShowOutsideDays(false);
            if(j != j1 || k != k1 || todayChanged)
            {
                flag = true;
                fillCells();
            }
            // Marks are reloaded after a rebuild, or when the data source reports a mode different
            // from the one last queried.
            if(flag || dataSource != null && lastDataVersion != dataSource.getMode())
                refreshMarks();
            if(i1 != l1)
                flag = true;
            if(flag)
            {
                // Days from gridStart give the cell index; a date outside the 42 days leaves
                // selectedIndex unchanged.
                int l = LunarCalendar.daysBetween(gridStart, selectedDate);
                if(l >= 0 && l < 42)
                    selectedIndex = l;
            }
            // The year is shown in the heading only when it differs from the current year; MONTH
            // is 0-based, so 1 is added.
            if(LunarCalendar.isSameYear(selectedDate, today))
            {
                yearText = "";
                monthText = String.valueOf(1 + selectedDate.get(Calendar.MONTH));
            } else
            {
                yearText = String.valueOf(selectedDate.get(Calendar.YEAR));
                monthText = String.valueOf(1 + selectedDate.get(Calendar.MONTH));
            }
        }
        return flag;
    }

    public int getEmptyHeight()
    {
        return Math.round(cellHeight * 0.0F + (float)paddingTop + (float)paddingBottom);
    }

    public DayCell getCell(int i, int j)
    {
        if(cells == null || i >= 6 || j >= 7)
            return null;
        return cells[i][j];
    }

    public void setLayoutMode(int i)
    {
        layoutMode = i;
    }

    public void setMarkEnabled(boolean flag)
    {
        markEnabled = flag;
    }

    /**
     * Can be negative when one cell is taller than both paddings together.
     */
    public int getHeightMinusRow()
    {
        return Math.round(cellHeight * -1F + (float)paddingTop + (float)paddingBottom);
    }

    public int getRowCount()
    {
        return rowCount;
    }

    public int getHeightPlusRow()
    {
        return Math.round(cellHeight * 1.0F + (float)paddingTop + (float)paddingBottom);
    }

    /**
     * Equals (rowCount - 1) rows of cell height, up to rounding: e.g. 320 - 70 = 250 for 6 rows of
     * 50.
     */
    public int getExtraRowHeight()
    {
        return getGridHeight() - getHeightPlusRow();
    }

    /**
     * E.g. index 17 gives row 2.
     */
    public int getSelectedRow()
    {
        return selectedIndex / 7;
    }

    public int getWeekStart()
    {
        return weekStart;
    }

    public int getLayoutMode()
    {
        return layoutMode;
    }

    /**
     * After this the next updateSelection always rebuilds, and refreshMarks does nothing until a
     * grid exists again.
     */
    public void clear()
    {
        selectedDate = null;
        gridStart = null;
        selectedIndex = 0;
    }

    public Calendar getSelectedDate()
    {
        return selectedDate;
    }

    public float getCellHeight()
    {
        return cellHeight;
    }

    /**
     * selectedDate must be set; the range matches the one fillCells treats as valid.
     */
    public boolean isUnsupportedYear()
    {
        return selectedDate.get(Calendar.YEAR) < 1901 || selectedDate.get(Calendar.YEAR) > 2030;
    }

    /**
     * Reloads event dots and holiday marks for the 42 days from gridStart. The current mode is
     * stored first, so updateSelection does not query again until it changes.
     */
    public void refreshMarks()
    {
        if(dataSource != null)
            lastDataVersion = dataSource.getMode();
        if(gridStart == null)
            return;
        Calendar calendar = Calendar.getInstance();
        calendar.set(gridStart.get(Calendar.YEAR), gridStart.get(Calendar.MONTH), gridStart.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long l = calendar.getTimeInMillis();
        // Query range is gridStart at midnight up to gridStart + 42 days.
        calendar.add(Calendar.DAY_OF_MONTH, 42);
        long l1 = calendar.getTimeInMillis();
        // add moved the calendar, so it is reset to gridStart; day offsets below are counted from
        // it.
        calendar.set(gridStart.get(Calendar.YEAR), gridStart.get(Calendar.MONTH), gridStart.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // All marks are cleared first so days without results lose old dots and holiday marks,
        // also when a query returns null.
        for(int i = 0; i < 6; i++)
        {
            for(int j = 0; j < 7; j++)
            {
                cells[i][j].hasEvent = false;
                cells[i][j].markType = 0;
            }

        }
        	List lst = CalendarDatabase.getInstance(context).querySCEventBriefsByType(l, l1, lastDataVersion);
            if(lst != null)
            {
                Calendar calendar2 = Calendar.getInstance();
                for(int k = 0; k < lst.size(); k++)
                {
                    calendar2.setTimeInMillis(((EventBrief) lst.get(k)).happenTime);
                    int i1 = LunarCalendar.daysBetween(calendar, calendar2);
                    // Entries outside the grid are ignored; offset d maps to row d / 7, column d %
                    // 7, e.g. 17 gives row 2, column 3.
                    if(i1 >= 0 && i1 < 42)
                    {
                        int k1 = i1 / 7;
                        int i2 = i1 % 7;
                        if(cells[k1][i2] != null && lst.get(k) != null)
                            cells[k1][i2].hasEvent = true;
                    }
                }

            }

        List lsthd = CalendarDatabase.getInstance(context).getHolidaysInRange(l, l1);
        if(lsthd != null)
        {
            Calendar calendar2 = Calendar.getInstance();
            for(int j1 = 0; j1 < lsthd.size(); j1++)
            {
                calendar2.setTimeInMillis(((Holiday) lsthd.get(j1)).time);
                int l2 = LunarCalendar.daysBetween(calendar, calendar2);
                if(l2 >= 0 && l2 < 42)
                {
                    int j2 = l2 / 7;
                    int k2 = l2 % 7;
                    // Holiday type 0 becomes markType 1 and every other type markType 2; a later
                    // entry for the same day overwrites an earlier one.
                    if(cells[j2][k2] != null)
                        if(((Holiday) lsthd.get(j1)).type == 0)
                            cells[j2][k2].markType = 1;
                        else
                            cells[j2][k2].markType = 2;
                }
            }

        }
    }

    protected int selectedIndex;
    private Paint solarPaint;
    private Paint lunarPaint;
    private Paint todayPaint;
    private Paint markPaint;
    private Calendar today;
    private Calendar selectedDate;
    private RectF cellRect;
    protected final Rect bounds;
    private Drawable selectedBackground;
    private boolean markEnabled;
    private boolean showOutsideDays;
    private Paint onDutyBgPaint;
    private Paint onDutyTextPaint;
    private Paint offDutyBgPaint;
    private Paint offDutyTextPaint;
    private Paint todayBgPaint;
    private Paint offDutyHintPaint;
    private Paint headerPaint;
    private int weekStart;
    private int layoutMode;
    private int monthOffset;
    protected DayCell cells[][];
    private Calendar gridStart;
    private String yearText;
    private String monthText;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private Context context;
    private int viewWidth;
    private int rowCount;
    private float cellHeight;
    private float cellWidth;
    private float markRadius;
    private float cellRatio;
    private CalendarListener dataSource;
    private int lastDataVersion;
}
