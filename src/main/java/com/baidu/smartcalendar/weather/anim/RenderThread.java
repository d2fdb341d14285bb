/*
 * Repaints the WeatherView surface about every 15 ms plus draw time: the background first, then
 * each layer in list order, then the date layer on top. It waits until the view has a width, and
 * it clears every frame to transparent. It stops drawing content 20 ms before the view's end time,
 * so the final frames come out empty. requestStop only clears a volatile flag, so the loop ends
 * after its current frame.
 */
package com.baidu.smartcalendar.weather.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class RenderThread extends Thread{
	private static final int RENDER_INTERVAL = 15;
	private SurfaceHolder holder;
	private WeatherView view;
	private volatile boolean running;
	
	public RenderThread(WeatherView view) {
		this.view = view;
		holder = this.view.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
	}
	
	public void requestStop() {
		running = false;
	}
	
	@Override
	public void run() {
		Canvas canvas = null;
		
		running = true;
		while (view.getWidth() == 0) {
			try {
				Thread.sleep(RENDER_INTERVAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		while (running) {
			long timestamp = System.currentTimeMillis();
			try {
				canvas = holder.lockCanvas(null);
				if (canvas != null) {
					synchronized (holder) {
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						if (timestamp <= view.getEndTime() - 20) {
							Paint paint = new Paint();
							BackgroundLayer backLayer = view.getBackgroundLayer();
							if (backLayer != null) {
								backLayer.draw(canvas, paint);
							}
							paint.reset();
							
							ArrayList layers = view.getLayers();
							// This is the same lock UpdateThread takes while removing layers, so
							// no layer is dropped in the middle of this loop.
							synchronized (layers) {
								for(int i = 0; i < layers.size(); i++){
									WeatherLayer layer = (WeatherLayer) layers.get(i);
									layer.draw(canvas, paint);
								}
							}
							// Resetting between groups keeps one group's shader, colour or alpha
							// from leaking into the next.
							paint.reset();
							
							DateLayer dateLayer = view.getDateLayer();
							if (dateLayer != null) {
								dateLayer.draw(canvas, paint);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			
			try {
				Thread.sleep(RENDER_INTERVAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
