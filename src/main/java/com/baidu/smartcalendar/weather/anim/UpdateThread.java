/*
 * Drives the animation clock on its own thread. Once the view has a width, it runs the startup
 * task, then every ~15 ms it spawns layers, moves them by the time elapsed since their birth,
 * removes off-screen ones and fades everything near the end. The first spawn notifies the listener
 * and resets the view's start time, so the end time counts from that spawn. Reaching the end time
 * notifies finish and stops the view, which also ends this loop.
 */
package com.baidu.smartcalendar.weather.anim;

import java.util.ArrayList;

public class UpdateThread extends Thread {
	private static final int UPDATE_INTERVAL = 15;
	private static final int LAYER_CHURN_INTERVAL = 150;	// milliseconds between layer spawns
	private volatile boolean running;
	private boolean started;
	private WeatherView view;
	private Runnable startupTask;
	
	public UpdateThread(WeatherView view, Runnable startupTask) {
		this.view = view;
		this.startupTask = startupTask;
	}
	
	public void requestStop() {
		running = false;
	}
	
	@Override
	public void run() {
	    
		running = true;
		started = false;
		long timestamp;
		int updateSpan = LAYER_CHURN_INTERVAL;
		ArrayList layers;
		WeatherLayer layer;
		
		while (view.getWidth() == 0) {
			try {
				Thread.sleep(UPDATE_INTERVAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (startupTask != null) {
			startupTask.run();
		}

		while (running) {
			timestamp = System.currentTimeMillis();
			// updateSpan grows by 15 for each completed sleep, so createLayers runs about every
			// 150 ms.
			if (updateSpan >= LAYER_CHURN_INTERVAL) {
				updateSpan = 0;
				view.createLayers();
				if (!started) {
					view.notifyStart();
					view.setStartTime(timestamp);
					started = true;
				}
			}
			if (started && timestamp >= view.getEndTime()) {
				view.notifyFinish();
				view.stop();
			}
			layers = view.getLayers();
			int count = layers.size();
			
			for (int i = 0; i < count; i++) {
				layer = (WeatherLayer) layers.get(i);
				double timeElapsed = timestamp - layer.getBirthTime();			
				int x= layer.updateX(timeElapsed);
				int y = layer.updateY(timeElapsed);
				// remove extinct layer
				if (x > view.getRight() + 100 || y > view.getBottom() + 100) {
					synchronized (layers) {
						layers.remove(layer);
					}
					count = layers.size();
					// Stepping back keeps the element that shifted into slot i from being skipped.
					i--;
					continue;
				}
				
				if (timestamp>=view.getEndTime() - 1000){
					// Scaling by 0.9 each tick, with truncation to int, takes an alpha of 255 to 0
					// in 37 ticks, about 555 ms.
					layer.setAlpha((int) (0.90f*layer.getAlpha()));
			    }
				
				
			}
			if (timestamp>=view.getEndTime() - 1000){
				BackgroundLayer backLayer = view.getBackgroundLayer();
				backLayer.setAlpha((int) (0.90f*backLayer.getAlpha()));
				
				DateLayer datelyr = view.getDateLayer();
				if (datelyr != null){
					datelyr.setAlpha((int) (0.90f*datelyr.getAlpha()));
				}
			}

			try {
				Thread.sleep(UPDATE_INTERVAL);
				updateSpan += UPDATE_INTERVAL;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
