/*
 * Drifts cloud bitmaps from left to right and wraps each one back to the left after it passes the
 * right edge. Placement comes from static state shared between constructions. Each new cloud
 * starts a quarter of the view width to the right of the previous one, and clouds alternate
 * between a smaller one and a full-size one set lower. loadResources must run first to load the
 * bitmap, sizes and offsets and to reset these counters.
 */
package com.baidu.smartcalendar.weather.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.baidu.smartcalendar.R;

import java.util.Random;

public class CloudLayer extends WeatherLayer {

	private static int bitmapId;
	private static Random random = new Random();
	private static int spawnCount = 0;
	private static int nextX = 0;
	private static int pairedY = 0;
	private static int cloudWidth = 0, cloudHeight = 0;
	private static int offsetY1 = 0, offsetY2 = 0;
	private int width = 0, height = 0;
	
	public CloudLayer(WeatherView view, int seed) {
		super(view, seed);
		int quarterWidth = view.getWidth() >> 2;
		// With start offset S and view width W, cloud k (counting from 0) starts at -S +
		// (k+1)·W/4.
		startX = nextX + quarterWidth;
		{
			// Spawns after the fourth keep the base alpha of 255.
			switch (spawnCount) {
			case 0:
				alpha = 70;
				break;
			case 1:
				alpha = 140;
				break;
			case 2:
				alpha = 100;
				break;
			case 3:
				alpha = 180;
				break;
			}
		}
		nextX = startX;
		
		// every second cloud is placed below the previous one at full size
		if (pairedY == 0) {
			// nextInt needs a positive bound, so cloudHeight must be at least 2.
			startY = offsetY1 + random.nextInt(cloudHeight >> 1);
			pairedY = startY;
			width = (int) (.7 * cloudWidth);
			height = (int) (.7 * cloudHeight);
		} else {
			startY = pairedY + offsetY2 + random.nextInt(cloudHeight >> 1);
			pairedY = 0;
			width = cloudWidth;
			height = cloudHeight;
		}
		x = startX;
		y = startY;
		// The speed is in pixels per millisecond, which is 10 px per second at scale 1.
		velocityX = 0.01 * view.getScale();
		velocityY = 0;

		this.birthTime = System.currentTimeMillis();
		spawnCount++;
	}
	
	public static int getSpawnCount(WeatherView view) {
		// Returns four only while the view has no layers, so the repeated createLayers calls add
		// no more clouds while clouds exist.
		return view.getLayers().size() == 0 ? 4 : 0;
	}
	
	public static void loadResources(Context context, WeatherView view) {
		Bitmap cloud = BitmapFactory.decodeResource(context.getResources(), R.drawable.particle_cloud);
		bitmapId = view.addBitmap(cloud);
		cloudWidth = (int) (cloud.getWidth() * view.getScale());
		cloudHeight = (int) (cloud.getHeight() * view.getScale());
		nextX = -context.getResources().getDimensionPixelSize(R.dimen.splash_cloud_start_x);
		pairedY = 0;
		spawnCount = 0;
		offsetY1 = context.getResources().getDimensionPixelSize(R.dimen.splash_cloud_offset_y_1);
		offsetY2 = context.getResources().getDimensionPixelSize(R.dimen.splash_cloud_offset_y_2);
	};
	
	@Override
	public int updateX(double timeElapsed) {
		if (x > view.getWidth()) {
			// Restarting at -cloudWidth with a fresh birth time makes the next step resume the
			// drift from just off the left edge.
			startX = -cloudWidth;
			x = startX;
			birthTime = System.currentTimeMillis();
		} else {
			x = (int) (startX + velocityX * timeElapsed);
		}
		return x;
	}

	@Override
	public int updateY(double timeElapsed) {
		return y;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setAlpha(alpha);
		Rect bounds = new Rect(x, y, x + width, y + height);
		canvas.drawBitmap(view.getBitmap(bitmapId), null, bounds , paint);
	}
}
