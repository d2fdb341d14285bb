/*
 * SurfaceView that hosts the weather animation and owns the state its two worker threads share.
 * configure picks one layer family by mask, along with the seed, listener and duration. When the
 * surface is created, the view loads that family's static resources and builds the background. It
 * then starts an UpdateThread that spawns and moves layers and a RenderThread that draws them. The
 * threads share three things: the layers list, locked for removal and drawing; the bitmaps list,
 * addressed by the ids addBitmap returns; and the end time, which is startTime plus duration.
 */
package com.baidu.smartcalendar.weather.anim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.smartcalendar.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WeatherView extends SurfaceView implements SurfaceHolder.Callback {
	
	private int layerMask;
	int seed;
	private float scale = 1;
	private ArrayList layers;
	private ArrayList bitmaps;
	private UpdateThread updateThread = null;
	private RenderThread renderThread = null;
	DateLayer dateLayer;
	private BackgroundLayer backgroundLayer;
	private WeatherListener listener = null;
	private long startTime = 0;
	/**
	 * Milliseconds; until configure runs, the end time lies far in the future.
	 */
	private long duration = Integer.MAX_VALUE;
	private WeakReference<Context> contextRef;
	
	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contextRef = new WeakReference<Context>(context);
		layers = new ArrayList();
		bitmaps = new ArrayList();
		
		setZOrderOnTop(true);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Relative to a 480x800 base: a 1080x1920 screen gives max(2.25, 2.4) = 2.4. Contexts
			// other than an Activity keep a scale of 1.
			scale = Math.max((float)metrics.widthPixels / 480, (float)metrics.heightPixels / 800);
		}
		getHolder().addCallback(this);
	}
	
    private void initBackground(Context context){
    	BackgroundLayer.reset(context, this);
    	this.backgroundLayer =  new BackgroundLayer(this, seed);
	}
	
	public int addBitmap(Bitmap bitmap) {
		synchronized (bitmaps) {
			bitmaps.add(bitmap);
			// The id is the list index; after stop clears the list, getBitmap returns null for
			// every id.
			return bitmaps.size() - 1;
		}
	}
	
	public Bitmap getBitmap(int id) {
		synchronized (bitmaps) {
			return bitmaps.size() > id ? (Bitmap)bitmaps.get(id) : null;
		}
	}
	
	public void createLayers() {
		int i, count;
		// Only an exact single-family mask matches; any other value adds nothing. This runs about
		// every 150 ms, so each family's count method decides whether anything new is added.
		switch (layerMask) {
		case 1: 
			count = DotLayer.getDotCount(this);
			for (i = 0; i < count; i++) {
				layers.add(new DotLayer(this, seed));
			}
			count = BeamLayer.getBeamCount(this);
			for (i = 0; i < count; i++) {
				layers.add(new BeamLayer(this, seed));
			}
			break;
		case 4:
			count = RainStreak.getCount(this);
			for (i = 0; i < count; i++) {
				layers.add(new RainStreak(this, seed));
			}
			break;
		case 8:
			count = Snowflake.getCount(this);
			for (i = 0; i < count; i++) {
				layers.add(new Snowflake(this, seed));
			}
			break;
		case 64:
			count = RainDrop.getCount(this);
			for (i = 0; i < count; i++) {
				layers.add(new RainDrop(this, seed));
			}
			break;
		case 2:
			count = CloudLayer.getSpawnCount(this);
			for (i = 0; i < count; i++) {
				layers.add(new CloudLayer(this, seed));
			}
			break;
		}
	}
	
	public void configure(int layerMask, int backgroundId, int seed, WeatherListener listener, int duration) {
		this.layerMask = layerMask;
		this.seed = seed;
		this.listener = listener;
		// This value is provisional; UpdateThread overwrites it at the first spawn.
		this.startTime = System.currentTimeMillis();
		this.duration = duration;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public ArrayList getLayers() {
		return layers;
	}
	
	public void updateDuration(long newEndTime) {
		// Keeps one extra second past the new end; for example, start 10,000 and new end 15,000
		// give a duration of 6,000. A non-positive result is ignored.
		long duration = newEndTime + 1000 - startTime;
		if (duration > 0) {
			this.duration = duration;
		}
	}
	
	public DateLayer getDateLayer() {
		return dateLayer;
	}
	
	public BackgroundLayer getBackgroundLayer() {
		return backgroundLayer;
	}
	
	/**
	 * UpdateThread also calls this when the end time passes; both threads exit after their current
	 * pass.
	 */
	public void stop() {
		if (renderThread != null) {
			renderThread.requestStop();
		}
		if (updateThread != null) {
			updateThread.requestStop();
		}
		if (bitmaps != null) {
			synchronized (bitmaps) {
				bitmaps.clear();
			}
		}
		if (listener != null) {
			listener.onStop(this);
		}
	}
	
	public void notifyStart() {
		if (listener != null) {
			listener.onStart(this);
		}
	}
	
	public void finalize() {
		renderThread.requestStop();
		updateThread.requestStop();
	}
	
	public void notifyFinish() {
		if (listener != null) {
			listener.onFinish(this);
		}
	}
	
	public long getEndTime() {
		return startTime + duration;
	}
	
	public float getScale() {
		return scale;
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int pixelFormat, int width, int height) {
		
	}

	public void surfaceCreated(SurfaceHolder surfaceholder) {
		LogUtil.logDebug("startup", "surfaceCreated");
		Context context = contextRef.get();
		if (context != null) {
			// The static resets must come before the threads start, since layer constructors read
			// the counters and sizes these calls set.
			InitTask initTask = new InitTask(this, context);
			switch (layerMask) {
			case 1:
				DotLayer.reset(context, this);
				BeamLayer.loadRadii(context, this);
				break;
			case 2:
				CloudLayer.loadResources(context, this);
				break;
			case 4:
				RainStreak.loadDimens(context, this);
				break;
			case 8:
				Snowflake.loadDimens(context, this);
				break;
			case 64:
				RainDrop.loadDimens(context, this);
				break;
			}
			initBackground(context);
			updateThread = new UpdateThread(this, initTask);
			updateThread.start();
			renderThread = new RenderThread(this);
			renderThread.start();
		}
	}

	/**
	 * Only asks the threads to stop; the bitmaps stay, and no listener is told.
	 */
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		if (renderThread != null) {
			renderThread.requestStop();
		}
		if (updateThread != null) {
			updateThread.requestStop();
		}
	}

}
