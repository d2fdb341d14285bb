/*
 * Draws a six-by-seven month grid of day cells onto an Android Canvas and maps touch points back
 * to dates. updateSelection is the entry point: it stores the selected date and refreshes today.
 * When the month or today changes, fillCells aligns gridStart to the grid's first column and fills
 * every DayCell with its solar day, lunar text and today, in-month and weekend flags. refreshMarks
 * then queries the database over the 42-day span and sets event dots and holiday marks.
 * updateCellSize must run before draw or getDateAt, because cell sizes stay zero until then. draw
 * culls off-screen cells, lays out cellRect and calls drawCell, which recolors the shared paints
 * for each cell.
 */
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

public class CalendarView
{

    /**
     * Loads paddings, text sizes and colors from resources and sets up each paint once; cellWidth
     * and cellHeight stay zero until updateCellSize is called.
     */
    public CalendarView(Context context)
    {
        // The 42 DayCell objects are created once below and reused for every month; fillCells and
        // refreshMarks overwrite their fields in place.
        cells = new DayCell[6][7];
        // Starts at six rows until fillCells decides whether the sixth row belongs to the month.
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
        // Compared with dataSource.getMode() in updateSelection to decide whether refreshMarks
        // must query again even when the grid did not change.
        lastDataVersion = 0;
        this.context = context;
        // Height-to-width ratio; updateCellSize multiplies cellWidth by it to get cellHeight.
        cellRatio = this.context.getResources().getDimension(R.dimen.homepage_calendar_cell_widthheight_ratio);
        paddingTop = (int)context.getResources().getDimension(R.dimen.homepage_calendar_content_padding_top);
        paddingBottom = (int)context.getResources().getDimension(R.dimen.homepage_calendar_content_padding_bottom);
        paddingLeft = (int)context.getResources().getDimension(R.dimen.homepage_calendar_padding_left);
        paddingRight = (int)context.getResources().getDimension(R.dimen.homepage_calendar_padding_right);
        // Every slot must hold a DayCell before fillCells runs, because fillCells writes fields
        // without null checks.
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
        // Right alignment makes the x passed to drawText the right edge of the hint glyph, so
        // drawCell can place it a fixed margin from the cell's right edge.
        onDutyTextPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
        onDutyTextPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_onduty_text_color"));
        offDutyTextPaint.setTypeface(null);
        offDutyTextPaint.setAntiAlias(true);
        offDutyTextPaint.setTextSize(this.context.getResources().getDimension(R.dimen.homepage_calendar_offduty_hint_textsize));
        offDutyTextPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
        offDutyTextPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_offduty_text_color"));
        // Same size as the off-duty hint but drawn in the today color; drawCell uses it for any
        // hint that sits on top of today's background.
        offDutyHintPaint.setTypeface(null);
        offDutyHintPaint.setAntiAlias(true);
        offDutyHintPaint.setTextSize(this.context.getResources().getDimension(R.dimen.homepage_calendar_offduty_hint_textsize));
        offDutyHintPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
        offDutyHintPaint.setColor(ColorResolver.getColorByName(this.context, "homepage_calendar_today_color"));
    }

    /**
     * ascent is negative and descent positive, so their difference is the full line height; for
     * example, ascent -30 and descent 8 give 38 pixels.
     */
    private int textHeight(Paint paint)
    {
        return (int)Math.abs(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
    }

    /**
     * Draws cell (row, column) into cellRect, which draw must set first. Cells outside the supported year
     * range are skipped entirely.
     */
    private void drawCell(Canvas canvas, int row, int column)
    {
        if(!cells[row][column].valid)
            return;
        // Color priority: with marks off, both lines use the lunar color; otherwise an
        // outside-month cell in view mode 1, or while outside days are shown, gets the next-month
        // color; then today gets the today color; everything else gets the weekend or regular
        // solar color.
        if(!markEnabled)
        {
            solarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_lunar_color"));
            lunarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_lunar_color"));
        } else
        if(!cells[row][column].inMonth && (monthOffset == 1 || showOutsideDays))
        {
            solarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_next_month_color"));
            lunarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_next_month_color"));
        } else
        if(cells[row][column].today)
        {
            solarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_today_color"));
            lunarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_today_color"));
        } else
        {
            if(cells[row][column].weekend)
                solarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_weekend_color"));
            else
                solarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_color"));
            lunarPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_lunar_color"));
        }
        if(markEnabled)
        {
            // todayPainted records that today's background is already painted, so a holiday mark on
            // today draws only its hint glyph in offDutyHintPaint instead of covering the today
            // background with its own fill.
            boolean todayPainted = false;
            // Today's background is painted for an in-month today, or for an outside-month today
            // only when monthOffset is not 1 and outside days are hidden.
            if((cells[row][column].inMonth || monthOffset != 1 && !showOutsideDays) && cells[row][column].today)
            {
                canvas.drawRect((int)cellRect.left, (int)cellRect.top, (int)cellRect.right, (int)cellRect.bottom, todayBgPaint);
                todayPainted = true;
            }
            // markType 1: working day, 2: day off
            if(cells[row][column].markType == 1)
            {
                // The hint's right edge is inset 5% of the width, and its baseline sits at 5% of
                // the width below the top plus one line height minus descent. For a 100-wide cell
                // at top 0 with text height 20 and descent 4, x is 95 and y is 21.
                if(todayPainted)
                    canvas.drawText("\u73ED", (int)(cellRect.right - cellRect.width() * 0.05F), (int)((cellRect.top + cellRect.width() * 0.05F + textHeight(onDutyTextPaint)) - onDutyTextPaint.getFontMetrics().descent), offDutyHintPaint);
                else
                {
                    canvas.drawRect((int)cellRect.left, (int)cellRect.top, (int)cellRect.right, (int)cellRect.bottom, onDutyBgPaint);
                    canvas.drawText("\u73ED", (int)(cellRect.right - cellRect.width() * 0.05F), (int)((cellRect.top + cellRect.width() * 0.05F + textHeight(onDutyTextPaint)) - onDutyTextPaint.getFontMetrics().descent), onDutyTextPaint);
                }
            } else
            if(cells[row][column].markType == 2)
            {
                if(todayPainted)
                    canvas.drawText("\u5047", (int)(cellRect.right - cellRect.width() * 0.05F), (int)((cellRect.top + cellRect.width() * 0.05F + textHeight(offDutyTextPaint)) - offDutyTextPaint.getFontMetrics().descent), offDutyHintPaint);
                else
                {
                    canvas.drawRect((int)cellRect.left, (int)cellRect.top, (int)cellRect.right, (int)cellRect.bottom, offDutyBgPaint);
                    canvas.drawText("\u5047", (int)(cellRect.right - cellRect.width() * 0.05F), (int)((cellRect.top + cellRect.width() * 0.05F + textHeight(offDutyTextPaint)) - offDutyTextPaint.getFontMetrics().descent), offDutyTextPaint);
                }
            }
            // The selected background is drawn after the holiday fill so it covers it, and before
            // the text so the numbers stay visible; only an in-month cell whose flat index equals
            // selectedIndex gets it.
            if(cells[row][column].inMonth && selectedIndex == row * 7 + column && selectedBackground != null)
            {
                selectedBackground.setBounds((int)cellRect.left, (int)cellRect.top, (int)cellRect.right, (int)cellRect.bottom);
                selectedBackground.draw(canvas);
            }
        }
        int solarHeight = textHeight(solarPaint);
        // Layout mode 1 draws only the solar number, vertically centered, and returns early, so
        // the lunar line is never drawn in this mode.
        if(layoutMode == 1)
        {
            String dayText = cells[row][column].dayText;
            int centerX = (int)(cellRect.left + cellRect.width() / 2.0F);
            float cellTop = cellRect.top;
            // Centers one text line: for a cell at top 0 with height 80, solarHeight 20 and
            // descent 5, the baseline is (0 + 50) - 5 = 45.
            int baseline = (int)((cellTop + (cellRect.height() + (float)solarHeight) / 2.0F) - solarPaint.getFontMetrics().descent);
            canvas.drawText(dayText, centerX, baseline, solarPaint);
            // The dot sits halfway between the baseline and the cell bottom; with bottom 80 and
            // baseline 45 it lands at 62.
            int dotY = (int)(cellRect.bottom - (cellRect.bottom - (float)baseline) / 2.0F);
            // Today's dot uses solarPaint, which at this point holds the today color; other days
            // use markPaint.
            if((cells[row][column].inMonth || monthOffset == 0 && !showOutsideDays) && markEnabled && cells[row][column].hasEvent)
                if(cells[row][column].today)
                    canvas.drawCircle(cellRect.left + ((int)cellRect.width() >> 1), dotY, markRadius, solarPaint);
                else
                    canvas.drawCircle(cellRect.left + ((int)cellRect.width() >> 1), dotY, markRadius, markPaint);
            return;
        }
        int lunarHeight = textHeight(lunarPaint);
        // The spare height is split into 2.2 parts: 1 part above the solar line and 1.2 parts
        // below the lunar line, so the two lines touch. For a height of 80 with line heights 24
        // and 16, spare is 40 and one part is about 18.2.
        float spare = cellRect.height() - (float)solarHeight - (float)lunarHeight;
        float parts = (0.0F + 1.0F + 1.2F) - 0.0F;
        float part = spare / parts;
        String dayText = cells[row][column].dayText;
        int solarX = (int)(cellRect.left + cellRect.width() / 2.0F);
        float cellTop = cellRect.top;
        int solarY = (int)((cellTop + 1.0F * part + (float)solarHeight) - solarPaint.getFontMetrics().descent);
        canvas.drawText(dayText, solarX, solarY, solarPaint);
        int lunarX = (int)(cellRect.left + cellRect.width() / 2.0F);
        float cellBottom = cellRect.bottom;
        float lunarDescent = lunarPaint.getFontMetrics().descent;
        // The lunar baseline sits 1.2 parts plus the descent above the cell bottom.
        int lunarY = (int)((cellBottom - lunarDescent) - 1.2F * part);
        canvas.drawText(cells[row][column].lunarText, lunarX, lunarY, lunarPaint);
        // Outside-month cells get no dot unless monthOffset is 0 and outside days are hidden, and
        // no cell gets a dot when marks are disabled.
        if(!cells[row][column].inMonth && (monthOffset != 0 || showOutsideDays) || !markEnabled)
            return;
        // The dot goes into the gap below the lunar baseline, one third of that gap above the
        // bottom-minus-descent line; with a part of about 18.2 that is about 7.3 pixels above it.
        int dotY = (int)((cellRect.bottom - lunarPaint.getFontMetrics().descent) - part * 1.2F / 3F);
        if(cells[row][column].hasEvent)
            if(cells[row][column].today)
                canvas.drawCircle(cellRect.left + ((int)cellRect.width() >> 1), dotY, markRadius, solarPaint);
            else
                canvas.drawCircle(cellRect.left + ((int)cellRect.width() >> 1), dotY, markRadius, markPaint);
    }

    /**
     * Rebuilds all 42 cells from selectedDate; selectedDate and today must be set beforehand.
     */
    private void fillCells()
    {
        // gridStart must be realigned first, because the walk below starts from it and
        // refreshMarks, getDateAt and selectedIndex all count offsets from it.
        alignGridStart();
        // A separate Calendar walks the 42 days so gridStart itself is not moved.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(gridStart.getTimeInMillis());
        int selectedYear = selectedDate.get(Calendar.YEAR);
        int selectedMonth = selectedDate.get(Calendar.MONTH);
        for(int row = 0; row < 6; row++)
        {
            for(int column = 0; column < 7; column++)
            {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                cells[row][column].year = year;
                cells[row][column].month = month;
                cells[row][column].day = day;
                // only years 1901..2030 are supported
                if(year < 1901 || year > 2030)
                {
                    // An invalid cell keeps the today, text and inMonth values it had from an
                    // earlier month; drawCell and getDateAt check valid before using them.
                    cells[row][column].valid = false;
                } else
                {
                    // today must already be set, which updateSelection guarantees before it calls
                    // fillCells.
                    if(LunarCalendar.isSameDay(calendar, today))
                        cells[row][column].today = true;
                    else
                        cells[row][column].today = false;
                    cells[row][column].dayText = String.valueOf(day);
                    cells[row][column].lunarText = (new LunarCalendar(calendar)).toString();
                    if(year == selectedYear && month == selectedMonth)
                        cells[row][column].inMonth = true;
                    else
                        cells[row][column].inMonth = false;
                    cells[row][column].valid = true;
                }
                // The weekend flag is set even for invalid cells.
                if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    cells[row][column].weekend = true;
                else
                    cells[row][column].weekend = false;
                // Advancing one day per cell means cell (row, column) always equals gridStart plus
                // row * 7 + column days.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

        }

        // If the first cell of the last row is already outside the month, only five rows are
        // needed. For example, a 30-day month starting on Sunday in a Sunday-first grid fills
        // indexes 0 to 29, and index 35 falls in the next month, so rowCount becomes 5.
        if(cells[5][0].inMonth)
            rowCount = 6;
        else
            rowCount = 5;
    }

    /**
     * Moves gridStart to midnight on the 1st of the selected month, then steps back to the start
     * of that week.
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
        int daysBack = 0;
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. With Monday first, a Sunday gives -1,
        // so the fallback of 6 applies; a Wednesday (4) steps back 2 days.
        if(weekStart == 1)
        {
            daysBack = 6;
            int daysFromMonday = -2 + gridStart.get(Calendar.DAY_OF_WEEK);
            if(daysFromMonday >= 0)
                daysBack = daysFromMonday;
        } else
        if(weekStart == 0)
        {
            // With Sunday first the difference is always 0 to 6; a Wednesday steps back 3 days.
            // Any other weekStart leaves daysBack at 0, so the grid starts on the 1st itself.
            daysBack = 6;
            int daysFromSunday = -1 + gridStart.get(Calendar.DAY_OF_WEEK);
            if(daysFromSunday >= 0)
                daysBack = daysFromSunday;
        }
        // Calendar.add normalizes across month and year boundaries, so stepping back from March 1
        // lands correctly in February.
        gridStart.add(Calendar.DAY_OF_WEEK, -daysBack);
    }

    public int getGridHeight()
    {
        // Example: cellHeight 50.5, five rows and paddings of 10 and 12 give 274.5, which rounds
        // to 275.
        return Math.round(cellHeight * (float)rowCount + (float)paddingTop + (float)paddingBottom);
    }

    /**
     * Maps a touch point (x, y) to a date. With mode 1 the whole six-row grid is hit-tested; with
     * mode 0 only one row of height is accepted and the row is the selected one. Returns a new
     * Calendar, or null outside the grid or on an invalid cell. gridStart must be set.
     */
    public Calendar getDateAt(int x, int y, int mode)
    {
        // && binds tighter than ||, so the six-row height limit applies only in mode 1 and the
        // one-row limit only in mode 0.
        if(x < paddingLeft || (float)x > (float)paddingLeft + cellWidth * 7F || y < paddingTop || (float)y > (float)paddingTop + cellHeight * 6F && mode == 1 || (float)y > (float)paddingTop + cellHeight && mode == 0)
            return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(gridStart.getTimeInMillis());
        // In mode 0 the row always comes from selectedIndex; y only has to pass the one-row bounds
        // test.
        int row = getSelectedRow();
        if(mode == 1)
            row = (int)Math.floor((double)(y - paddingTop) / cellHeight);
        int column = (int)Math.floor((double)(x - paddingLeft) / cellWidth);
        // A touch exactly on the right edge passes the bounds test but gives column 7, so it is
        // rejected here.
        if(row < 0 || row > 5 || column < 0 || column > 6 || !cells[row][column].valid)
        {
            return null;
        } else
        {
            // The returned date is gridStart plus the flat index in days; row 2, column 3 adds 17
            // days.
            calendar.add(Calendar.DAY_OF_YEAR, row * 7 + column);
            return calendar;
        }
    }

    /**
     * Takes effect only when fillCells next runs; alignGridStart recognizes 0 for Sunday-first and
     * 1 for Monday-first.
     */
    public void setWeekStart(int start)
    {
        weekStart = start;
    }

    public void updateCellSize(int width, int height)
    {
        viewWidth = width;
        // Example: width 720 with paddings of 20 and 20 gives 680 / 7, about 97.1 per cell; with a
        // cellRatio of 0.8, cellHeight is about 77.7.
        cellWidth = (float)(width - paddingLeft - paddingRight) / 7F;
        cellHeight = cellRatio * cellWidth;
    }

    /**
     * offsetX and offsetY are the horizontal and vertical offsets, width and height the visible
     * size. Culling tests include the offsets, but cellRect is laid out in grid coordinates without
     * them.
     */
    public void draw(Canvas canvas, int offsetX, int offsetY, int width, int height)
    {
        canvas.save();
        // The clip keeps cell drawing out of the top and bottom paddings, both shifted by offsetY.
        canvas.clipRect(0, paddingTop - offsetY, width, height - offsetY - paddingBottom);
        for(int row = 0; row < 6; row++)
        {
            // A row is skipped when its bottom edge, after the offset, lies above 0 or its top
            // edge lies below the visible height.
            if((float)offsetY + cellHeight * (float)(row + 1) < 0.0F)
                continue;
            if((float)offsetY + cellHeight * (float)row > (float)height)
                continue;
            for(int column = 0; column < 7; column++)
            {
                // Columns are culled the same way against the left and right paddings.
                if((float)offsetX + cellWidth * (float)(column + 1) < (float)paddingLeft)
                    continue;
                if((float)offsetX + cellWidth * (float)column > (float)(width - paddingRight))
                    continue;
                cellRect.set((float)paddingLeft + cellWidth * (float)column, (float)paddingTop + cellHeight * (float)row, (float)paddingLeft + cellWidth * (float)(column + 1), (float)paddingTop + cellHeight * (float)(row + 1));
                // Insetting by one pixel at the top and bottom leaves a two-pixel gap between the
                // backgrounds of adjacent rows.
                cellRect.inset(0.0F, 1.0F);
                drawCell(canvas, row, column);
            }

        }

        canvas.restore();
        canvas.save();
        // The second clip drops only the top padding, so the heading overlay may extend into the
        // bottom padding area.
        canvas.clipRect(0, paddingTop - offsetY, width, height - offsetY);
        // The month heading overlay appears only when marks are disabled in view mode 1;
        // 0x55000000 is ARGB for a translucent black wash over the grid.
        if(!markEnabled && monthOffset == 1)
        {
            canvas.drawColor(0x55000000);
            // yearText is empty when the selected date falls in today's year, as set by
            // updateSelection.
            if(TextUtils.isEmpty(yearText))
            {
                // The width of the whole heading is measured to center it; the number and its
                // suffix are then drawn in alternating colors, each segment advanced by its
                // measured width.
                float headingWidth = headerPaint.measureText((new StringBuilder()).append(monthText).append("\u6708").toString());
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_mark_color"));
                float x = (float)((int)((float)viewWidth - headingWidth) / 2);
                // The baseline centers one solarPaint line height between the paddings, even
                // though headerPaint draws the text.
                canvas.drawText(monthText, x, (paddingTop - offsetY + (height - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent, headerPaint);
                // headerPaint is reset to the solar color after each colored segment, so the next
                // segment, and the next frame, start from a known color.
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_color"));
                canvas.drawText("\u6708", x + headerPaint.measureText(monthText), (paddingTop - offsetY + (height - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent, headerPaint);
            } else
            {
                float headingWidth = headerPaint.measureText((new StringBuilder()).append(yearText).append("\u5E74").append(monthText).append("\u6708").toString());
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_mark_color"));
                float x = (float)((int)((float)viewWidth - headingWidth) / 2);
                canvas.drawText(yearText, x, (paddingTop - offsetY + (height - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent, headerPaint);
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_color"));
                float suffixX = x + headerPaint.measureText(yearText);
                canvas.drawText("\u5E74", suffixX, (paddingTop - offsetY + (height - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent, headerPaint);
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_mark_color"));
                suffixX += headerPaint.measureText("\u5E74");
                canvas.drawText(monthText, suffixX, (paddingTop - offsetY + (height - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent, headerPaint);
                headerPaint.setColor(ColorResolver.getColorByName(context, "homepage_calendar_solar_color"));
                canvas.drawText("\u6708", suffixX + headerPaint.measureText(monthText), (paddingTop - offsetY + (height - paddingBottom - paddingTop - textHeight(solarPaint)) / 2 + textHeight(solarPaint)) - solarPaint.getFontMetrics().descent, headerPaint);
            }
        }
        canvas.restore();
    }

    /**
     * The listener's getMode() supplies both the filter for the event query and the version that
     * updateSelection compares with lastDataVersion.
     */
    public void setDataSource(CalendarListener listener)
    {
        dataSource = listener;
    }

    public void setShowOutsideDays(boolean show)
    {
        showOutsideDays = show;
    }

    /**
     * Sets the selected date and the view mode, kept as monthOffset. Returns true when the grid was
     * rebuilt or the selected day of month changed; a null date changes nothing and returns false.
     * Always turns showOutsideDays off.
     */
    public boolean updateSelection(Calendar calendar, int viewMode)
    {
    	boolean todayChanged = false;
        boolean changed = false;
        if(calendar == null)
        {
            changed = false;
        } else
        {
            // today is created on first use, and that first call always forces a grid rebuild.
            if(today == null)
            {
                today = Calendar.getInstance();
                todayChanged = true;
            }
            // Midnight of the current day; comparing it with the stored today makes a day rollover
            // rebuild the grid so the today flag moves.
            Calendar currentDay = Calendar.getInstance();
            currentDay.setTimeInMillis(System.currentTimeMillis());
            currentDay.set(Calendar.HOUR_OF_DAY, 0);
            currentDay.set(Calendar.MINUTE, 0);
            currentDay.set(Calendar.SECOND, 0);
            currentDay.set(Calendar.MILLISECOND, 0);
            if(!LunarCalendar.isSameDay(today, currentDay))
            	todayChanged = true;
            today.setTimeInMillis(currentDay.getTimeInMillis());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The -1 sentinels make the first call, or the first call after clear, count as a
            // month and day change.
            int oldYear = -1;
            int oldMonth = -1;
            int oldDay = -1;
            if(selectedDate != null)
            {
                oldYear = selectedDate.get(Calendar.YEAR);
                oldMonth = selectedDate.get(Calendar.MONTH);
                oldDay = selectedDate.get(Calendar.DAY_OF_MONTH);
            } else
            {
                selectedDate = Calendar.getInstance();
            }
            selectedDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            // monthOffset keeps the view mode; drawCell and draw compare it only with 0 and 1.
            monthOffset = viewMode;
            setShowOutsideDays(false);
            // Moving to another day within the same month does not refill the cells; only the
            // selected index changes below.
            if(year != oldYear || month != oldMonth || todayChanged)
            {
                changed = true;
                fillCells();
            }
            // Marks are requeried when the grid was rebuilt, or when the data source mode differs
            // from the one last queried.
            if(changed || dataSource != null && lastDataVersion != dataSource.getMode())
                refreshMarks();
            if(day != oldDay)
                changed = true;
            if(changed)
            {
                // Example: with March 1 on a Wednesday in a Sunday-first grid, gridStart is
                // February 26, so March 15 gives index 17, which is row 2, column 3.
                int index = LunarCalendar.daysBetween(gridStart, selectedDate);
                if(index >= 0 && index < 42)
                    selectedIndex = index;
            }
            // The year part of the heading is left empty when the selected date is in the current
            // year, so draw shows only the month.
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
        return changed;
    }

    public int getEmptyHeight()
    {
        // Zero rows, so this is just the two paddings.
        return Math.round(cellHeight * 0.0F + (float)paddingTop + (float)paddingBottom);
    }

    public DayCell getCell(int row, int column)
    {
        // Returns the live DayCell, so changes made by the caller show up in the next draw.
        if(cells == null || row >= 6 || column >= 7)
            return null;
        return cells[row][column];
    }

    public void setLayoutMode(int mode)
    {
        layoutMode = mode;
    }

    public void setMarkEnabled(boolean enabled)
    {
        markEnabled = enabled;
    }

    public int getHeightMinusRow()
    {
        // One cell height less than the paddings; this is negative when cellHeight exceeds the
        // combined padding.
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

    public int getExtraRowHeight()
    {
        // With six rows this is the rounded height of five rows, the part beyond the one-row
        // height.
        return getGridHeight() - getHeightPlusRow();
    }

    public int getSelectedRow()
    {
        // Example: selectedIndex 17 gives row 2.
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
     * After this, the next updateSelection treats everything as changed; getDateAt, refreshMarks
     * and isUnsupportedYear depend on state that only updateSelection sets again.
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

    public boolean isUnsupportedYear()
    {
        // Same 1901 to 2030 range that fillCells uses to mark cells valid.
        return selectedDate.get(Calendar.YEAR) < 1901 || selectedDate.get(Calendar.YEAR) > 2030;
    }

    public void refreshMarks()
    {
        // The mode is recorded before the gridStart check, so a mode change seen without a grid is
        // not queried again later.
        if(dataSource != null)
            lastDataVersion = dataSource.getMode();
        if(gridStart == null)
            return;
        Calendar calendar = Calendar.getInstance();
        // The query range runs from midnight at gridStart to midnight 42 days later, which covers
        // every cell.
        calendar.set(gridStart.get(Calendar.YEAR), gridStart.get(Calendar.MONTH), gridStart.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long rangeStart = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 42);
        long rangeEnd = calendar.getTimeInMillis();
        // calendar is reset to the range start because add moved it; it is the origin for the day
        // offsets below.
        calendar.set(gridStart.get(Calendar.YEAR), gridStart.get(Calendar.MONTH), gridStart.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // All marks are cleared first so that events and holidays from the previous grid do not
        // remain.
        for(int row = 0; row < 6; row++)
        {
            for(int column = 0; column < 7; column++)
            {
                cells[row][column].hasEvent = false;
                cells[row][column].markType = 0;
            }

        }
        	// Several briefs on the same day all just set hasEvent to true.
        	List briefs = CalendarDatabase.getInstance(context).querySCEventBriefsByType(rangeStart, rangeEnd, lastDataVersion);
            if(briefs != null)
            {
                Calendar day = Calendar.getInstance();
                for(int index = 0; index < briefs.size(); index++)
                {
                    day.setTimeInMillis(((EventBrief) briefs.get(index)).happenTime);
                    // The offset maps to a cell in the same way as fillCells; offset 17 gives row
                    // 2, column 3.
                    int dayOffset = LunarCalendar.daysBetween(calendar, day);
                    if(dayOffset >= 0 && dayOffset < 42)
                    {
                        int dayRow = dayOffset / 7;
                        int dayColumn = dayOffset % 7;
                        if(cells[dayRow][dayColumn] != null && briefs.get(index) != null)
                            cells[dayRow][dayColumn].hasEvent = true;
                    }
                }

            }

        // Holiday type 0 becomes markType 1 and every other type becomes 2; when two holidays fall
        // on the same day, the later one in the list wins.
        List holidays = CalendarDatabase.getInstance(context).getHolidaysInRange(rangeStart, rangeEnd);
        if(holidays != null)
        {
            Calendar day = Calendar.getInstance();
            for(int index = 0; index < holidays.size(); index++)
            {
                day.setTimeInMillis(((Holiday) holidays.get(index)).time);
                int dayOffset = LunarCalendar.daysBetween(calendar, day);
                if(dayOffset >= 0 && dayOffset < 42)
                {
                    int dayRow = dayOffset / 7;
                    int dayColumn = dayOffset % 7;
                    if(cells[dayRow][dayColumn] != null)
                        if(((Holiday) holidays.get(index)).type == 0)
                            cells[dayRow][dayColumn].markType = 1;
                        else
                            cells[dayRow][dayColumn].markType = 2;
                }
            }

        }
    }

    /**
     * Flat index from 0 to 41 of the selected cell, counted from gridStart; updateSelection sets
     * it only for in-range offsets.
     */
    protected int selectedIndex;
    private Paint solarPaint;
    private Paint lunarPaint;
    private Paint todayPaint;
    private Paint markPaint;
    /**
     * Midnight of the current day, refreshed in place by each updateSelection call.
     */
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
    /**
     * 0 for a Sunday-first grid, 1 for a Monday-first grid.
     */
    private int weekStart;
    /**
     * 1 draws only the solar number in each cell; other values draw the solar and lunar lines.
     */
    private int layoutMode;
    /**
     * View mode from updateSelection; it changes the outside-day colors, the dot rules and the
     * heading overlay.
     */
    private int monthOffset;
    protected DayCell cells[][];
    /**
     * Date of cell (0, 0); every grid offset is counted from it.
     */
    private Calendar gridStart;
    private String yearText;
    private String monthText;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private Context context;
    private int viewWidth;
    /**
     * 5 or 6 after fillCells; it drives getGridHeight.
     */
    private int rowCount;
    private float cellHeight;
    private float cellWidth;
    private float markRadius;
    private float cellRatio;
    private CalendarListener dataSource;
    private int lastDataVersion;
}
