/*
 * Shows the two-digit day of the month in a bundled bold font, with the lunar date and a festival
 * line centred beneath it. loadResources does all the work once. It sizes fonts to fractions of
 * the view height, renders the day digits into a bitmap registered with the view, and stores text,
 * colours and positions in static fields that draw only reads. Only the first instance built after
 * loadResources starts opaque; later instances start at alpha 0.
 */
package com.baidu.smartcalendar.weather.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.color.ColorResolver;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.util.Calendar;

public class DateLayer extends WeatherLayer {

	private static String subtitleText, festivalText;
	private static int dateX, dateY, dateWidth, dateHeight;
	private static float dateTextSize; 
	private static int subtitleX, dateBottomY, lineHeight;
	private static float subtitleTextSize;
	private static int festivalX, festivalY, festivalHeight;
	private static float festivalTextSize;
	private static int dateBitmapId;
	private static int subtitleColor, festivalColor;
	private static int createdCount = 0;
	private WeatherView weatherView;
	
	public DateLayer(WeatherView view, int seed) {
		super(view, seed);
		weatherView = view;
		if (createdCount == 0) {
			this.alpha = 255;
			createdCount++;
		} else {
			this.alpha = 0;
		}
	}

	/**
	 * Grows the size one unit at a time from 1 and returns the last size whose top-to-bottom line
	 * height still fits. For example, if size 41 is the first to exceed the height, it returns 40.
	 * The paint is left at the overflowing size, so callers set the size again afterwards.
	 */
	static float fitTextSize(Paint paint, int height) {
		float textSize = 1;
		Paint.FontMetrics metrics;
		for (;; textSize++) {
			paint.setTextSize(textSize);
			metrics = paint.getFontMetrics();
			if (metrics.bottom - metrics.top > height) {
				return textSize - 1;
			}
		}
	}
	public static void loadResources(Context context, WeatherView view) {
		createdCount = 0;
		Paint paint = new Paint();
		int wWidth = view.getWidth(), wHeight = view.getHeight();
		Paint.FontMetrics metrics;
		int padding = (int) context.getResources().getDimension(R.dimen.splash_date_padding);
		// fill bitmap with date text
		paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Bold.ttf"));
		dateTextSize = fitTextSize(paint, (int) (wHeight * 0.38f));
		paint.setTextSize(dateTextSize);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		metrics = paint.getFontMetrics();
		String dateText;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		// The tens and units digits give a zero-padded day, so 7 becomes "07".
		dateText = String.valueOf(date / 10) + String.valueOf(date % 10);

		dateWidth = (int) paint.measureText(dateText);
		dateHeight = (int) (metrics.bottom - metrics.top + padding);
		dateX = (wWidth - dateWidth) / 2;
		Bitmap bitmap = Bitmap.createBitmap(dateWidth, dateHeight, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		bitmapCanvas.drawColor(Color.TRANSPARENT);
		// The baseline sits padding pixels above the bitmap's bottom edge.
		bitmapCanvas.drawText(dateText, 0, dateHeight - padding, paint);
		
		String digitBackUrl = CalendarDatabase.getInstance(context).getBackgroundUrl(System.currentTimeMillis());
		if (!TextUtils.isEmpty(digitBackUrl)) {
			MainApplication app = MainApplication.getInstance();
			Bitmap imageBitmap = app.getCachedBitmap(digitBackUrl, 800, 800,
					Bitmap.Config.ARGB_8888);
			int bitmapWidth = imageBitmap != null ? Math.min(dateWidth,
					imageBitmap.getWidth()) : dateWidth;
			int bitmapHeight = imageBitmap != null ? Math.min(dateHeight,
					imageBitmap.getHeight()) : dateHeight;
			int leftover = imageBitmap != null ? imageBitmap.getWidth()
					- dateWidth : 0;
			
			if (leftover > 0)
				leftover /= 2;
			else{
				leftover=0;
			}	
				
			int left = leftover;

			leftover = imageBitmap != null ? imageBitmap.getHeight()
					- dateHeight : 0;
			if (leftover > 0){
				leftover /= 2;
			}
			else{
				leftover = 0;
			}
			int top = leftover;
		}
		
		dateBitmapId = view.addBitmap(bitmap);
		paint.setTypeface(null);

		// lunar date text
		subtitleColor = ColorResolver.getColorByName(context, "splash_date_text_color");
		subtitleText = LunarCalendar.getLunarDate(calendar);
		subtitleTextSize = fitTextSize(paint, (int) (wHeight * 0.052f));
		// fitTextSize left the paint one size above the subtitle size, so the line height is
		// measured at that size, plus one pixel.
		metrics = paint.getFontMetrics();
		lineHeight = (int) (metrics.bottom - metrics.top) + 1;
		paint.setTextSize(subtitleTextSize);
		subtitleX = (wWidth - (int) paint.measureText(subtitleText)) / 2;
		
		// festival text
		festivalColor = ColorResolver.getColorByName(context, "splash_festival_text_color");
		LunarCalendar lunarCalendar = new LunarCalendar(calendar);
		festivalText = lunarCalendar.getFestival();
		festivalTextSize = subtitleTextSize;
		festivalHeight = lineHeight;
		// This is measured with the subtitle size still set, which equals the festival size.
		festivalX = (wWidth - (int) paint.measureText(festivalText)) / 2;
		

		
		// Centres the stack of the day bitmap and two text lines vertically. With a view 800 high,
		// a 320 px bitmap and 45 px lines, dateY is 195, dateBottomY is 515 and festivalY is 560.
		dateY = (wHeight - dateHeight - lineHeight - festivalHeight) / 2;
		dateBottomY = dateY + dateHeight;
		festivalY = dateBottomY + lineHeight;
	}
	
	@Override
	public int updateX(double timeElapsed) {
		return 0;
	}

	@Override
	public int updateY(double timeElapsed) {
		return 0;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		
		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		canvas.drawBitmap(weatherView.getBitmap(dateBitmapId), dateX, dateY, paint);
	
	    paint.setTextSize(subtitleTextSize);
	    // setColor replaces the paint's alpha, so the layer alpha is applied again after each
	    // colour change.
	    paint.setColor(subtitleColor);
	    paint.setAlpha(alpha);
		// The subtitle baseline is at dateBottomY + lineHeight, and the festival baseline is one
		// line lower at festivalY + festivalHeight; in the example above these are 560 and 605.
		canvas.drawText(subtitleText, subtitleX, dateBottomY + lineHeight, paint);

		paint.setTextSize(festivalTextSize);
	    paint.setColor(festivalColor);
	    paint.setAlpha(alpha);
		canvas.drawText(festivalText, festivalX, festivalY + festivalHeight, paint);
	}

}
