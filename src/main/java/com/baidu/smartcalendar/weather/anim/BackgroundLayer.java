/*
 * Fills the whole WeatherView with a fixed top-to-bottom colour gradient that forms the base of
 * every frame and never moves. A static counter, cleared by reset, makes only the first instance
 * built after a reset start opaque; later instances start at alpha 0.
 */
package com.baidu.smartcalendar.weather.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Layer representing a background.
 */
public class BackgroundLayer extends WeatherLayer {
	
	public BackgroundLayer(WeatherView view, int seed) {
		super(view, seed);
		this.weatherView = view;
		// WeatherView.initBackground calls reset right before this constructor, so the view's own
		// background is the opaque one.
		if (createdCount == 0) {
			this.alpha = 255;
			createdCount++;
		} else {
			this.alpha = 0;
		}
		
	}
	private WeatherView weatherView;
	private static int createdCount = 0;
	
	/**
	 * Resets the layer's properties
	 * @param context Android context
	 * @param view current view
	 */
	public static void reset(Context context, WeatherView view) {
		createdCount = 0;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setAlpha(alpha);
		LinearGradient shader = new LinearGradient(0,0,0, weatherView.getHeight(), 0xFF041E2E, 0xFF0A2D46,Shader.TileMode.REPEAT);
		paint.setShader(shader);
		canvas.drawRect(0, 0, weatherView.getWidth(), weatherView.getHeight(), paint);
	}

	@Override
	public int updateX(double timeElapsed) {
		return 0;
	}

	@Override
	public int updateY(double timeElapsed) {
		return 0;
	}

}
