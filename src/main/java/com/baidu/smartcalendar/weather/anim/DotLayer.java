/*
 * Draws six translucent white circles that drift diagonally, each built from the next row of the
 * static dotParams table; instances built after the table runs out get alpha 0. reset rewinds the
 * shared index, and getDotCount asks for the full set only while no dot has been built, so the
 * repeated spawn calls add the dots once.
 */
package com.baidu.smartcalendar.weather.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Layer representing star dots that drift across the background.
 */
public class DotLayer extends WeatherLayer {
	private int radius;
	public static int dotIndex = 0;
	/**
	 * Columns are start x, start y, radius, alpha, and x and y speed per millisecond, all except
	 * alpha multiplied by the view scale.
	 */
	public static final double[][] dotParams = {
		{ 20, 20, 17, 74, 0.007, 0.007},
		{ 45, 45, 25, 28, 0.007, 0.007},
		{ 64, 64, 8, 160, 0.007, 0.007},
		{ 140, 140, 14, 69,  -0.007,  -0.007},
        { 158, 158, 23, 28,  -0.007,  -0.007},
        { 175, 175, 6, 160,  -0.007,  -0.007}
	};
	
	public DotLayer(WeatherView view, int seed) {
	
		super(view, seed);
		if (dotIndex < dotParams.length) {
			startX = (int) (dotParams[dotIndex][0] * view.getScale());
			startY = (int) (dotParams[dotIndex][1] * view.getScale());
			radius = (int) (dotParams[dotIndex][2] * view.getScale());
			alpha = (int) dotParams[dotIndex][3];
			velocityX = dotParams[dotIndex][4] * view.getScale();
			velocityY = dotParams[dotIndex][5] * view.getScale();
			x = startX;
			y = startY;
			dotIndex++;
		} else {
			alpha = 0;
		}
		this.birthTime = System.currentTimeMillis();
	}
	
	public static int getDotCount(WeatherView view) {
		return dotIndex == 0 ? dotParams.length : 0;
	}
	
	/**
	 * Resets the layer's properties
	 * @param context Android context
	 * @param view current view
	 */
	public static void reset(Context context, WeatherView view) {
		dotIndex = 0;
	}
	
	@Override
	public int updateX(double timeElapsed) {
		// The first three dots move down and right and eventually fail UpdateThread's off-screen
		// check; the last three move up and left, which that check never catches.
		x = (int) (startX + velocityX * timeElapsed);
		return x;
	}

	@Override
	public int updateY(double timeElapsed) {
		y = (int) (startY + velocityY * timeElapsed);
		return y;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		canvas.drawCircle(x, y, radius, paint);
	}
}
