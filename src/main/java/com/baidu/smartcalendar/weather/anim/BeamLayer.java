/*
 * Draws light beams as pie slices of a white radial gradient fanning out from the view's top-left
 * corner, each turning slowly. Each construction takes the next row of the static beamParams
 * table, so the table and beamIndex are state shared across instances. loadRadii must run first,
 * because it rewinds the index and writes the radii in pixels.
 */
package com.baidu.smartcalendar.weather.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.baidu.smartcalendar.R;

/**
 * Layer representing beam of light that spread from sun origin.
 */
public class BeamLayer extends WeatherLayer {
	private float angle;
	private float startAngle;
	private int sweep;
	private float angleSpeed;
	private Shader gradient;
	private RectF bounds; 
	/**
	 * Rows hold start angle and sweep in degrees, radius, alpha, and angular speed in degrees per
	 * millisecond.
	 */
	public static float[][] beamParams = {
		{ 0, 90, 800, 70, 0.0f },
		{ 15, 75, 700, 100, -0.00001f },
		{ 30, 40, 600, 130, -0.00001f }
	};
	public static int beamIndex = 0;
	
	public BeamLayer(WeatherView view, int seed) {
		super(view, seed);
		if (beamIndex < beamParams.length) {
			angle = beamParams[beamIndex][0];
			startAngle = angle;
			sweep =  (int) beamParams[beamIndex][1];
			int radius = (int) beamParams[beamIndex][2];
			alpha = (int) beamParams[beamIndex][3];
			angleSpeed = beamParams[beamIndex][4];
			gradient = new RadialGradient(0, 0, radius, Color.argb(alpha, 255, 255, 255), Color.TRANSPARENT, Shader.TileMode.REPEAT);
			// The oval spans from -1.1 radius to radius on both axes, so the wedge's point sits
			// just above and to the left of the corner.
			bounds = new RectF((int) (-1.1 * radius), (int) (-1.1 * radius), radius, radius);
			beamIndex++;
		} else {
			alpha = 0;
		}
		this.birthTime = System.currentTimeMillis();
	}

	public static int getBeamCount(WeatherView view) {
		// Nonzero only before any beam is built, so the repeated createLayers calls add the three
		// beams once per reset.
		return beamIndex == 0 ? beamParams.length : 0;
	}
	
	public static void loadRadii(Context context, WeatherView view) {
		beamIndex = 0;
		beamParams[0][2] = context.getResources().getDimensionPixelSize(R.dimen.splash_first_beam_radius);
		beamParams[1][2] = context.getResources().getDimensionPixelSize(R.dimen.splash_second_beam_radius);
		beamParams[2][2] = context.getResources().getDimensionPixelSize(R.dimen.splash_third_beam_radius);
	};
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setShader(gradient);
		paint.setAlpha(alpha);
	    canvas.drawArc(bounds, angle, sweep, true, paint);
	}

	@Override
	public int updateX(double timeElapsed) {
		// For row 1, after 10,000 ms the angle is 15 - 0.1 = 14.9 degrees. Returning 0 keeps the
		// beam clear of UpdateThread's off-screen removal.
		angle = (float) (startAngle + angleSpeed * timeElapsed);
		return 0;
	}

	@Override
	public int updateY(double timeElapsed) {
		return 0;
	}

}
