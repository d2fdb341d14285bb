package com.baidu.smartcalendar.weather.anim;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base class for all weather portraying classes that will be rendered within
 * the weather view's surface.
 *
 * Each weather layer shall implement its own Layer subclass, responsible for
 *  managing the initialization of the related resources and portray of the
 *  universes.
 */
public abstract class WeatherLayer {
	/**
	 * The owning view; it supplies size, scale and bitmaps to subclasses.
	 */
	protected WeatherView view;
	/**
	 * Velocities are in pixels per millisecond, because timeElapsed is measured in milliseconds
	 * since birthTime.
	 */
	protected double velocityX;
	protected double velocityY;
	/**
	 * startX and startY are the position at birthTime; x and y are the current position.
	 */
	protected int startX;
	protected int startY;
	protected int x;
	protected int y;
	protected long birthTime;
	/**
	 * Range 0-255. UpdateThread scales it down during the final second.
	 */
	protected int alpha = 255;
	/**
	 * Construct a WeatherLayer
	 * @param view view of the layer
	 * @param seed seed to generate the layer
	 */
	public WeatherLayer(WeatherView view, int seed) {
		this.view = view;
	}
	
	/**
	 * Gets the birth time of the layer.
	 * @return birth time of the layer
	 */
	public double getBirthTime() {
		return birthTime;
	}
	
	/**
	 * Method invoked by rendering thread. The layer shall draw itself on provided canvas.
	 * @param canvas canvas where the layer draws itself on
	 * @param paint paint used to draw the layer
	 */
	abstract public void draw(Canvas canvas, Paint paint);
	
	/**
	 * Method invoked by UpdateThread in fixed time intervals to update this layer's x coordinate
	 * @param timeElapsed time elapsed since the layer's birth time
	 */
	abstract public int updateX(double timeElapsed);
	
	/**
	 * Method invoked by UpdateThread in fixed time intervals to update the layer y coordinate
	 * @param timeElapsed time elapsed since the layer's birth time
	 */
	abstract public int updateY(double timeElapsed);
	
	public void setAlpha(int alpha){
		this.alpha = alpha;
	}
	
	/**
	 * Returned as a double so callers can multiply it before truncating back to int.
	 */
	public double getAlpha(){
		return this.alpha;
	}
}
