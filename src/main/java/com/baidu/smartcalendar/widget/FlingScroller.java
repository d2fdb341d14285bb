/*
 * Computes positions over time for two kinds of motion. startScroll moves over a fixed duration,
 * eased by the given interpolator or by viscousFluid. fling derives the duration and travel
 * distance from a starting velocity and eases along a precomputed spline table. Both start methods
 * reset startTime and the shared start and final coordinates. The caller then polls
 * computeScrollOffset each frame and reads getCurrY; once finished, computeScrollOffset returns
 * false. The constructor leaves it finished, so polling before a start method returns false.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
	private int mode;
	private int startX;

	private int startY;

	private int finalX;

	private int finalY;

	private int minX;

	private int maxX;

	private int minY;

	private int maxY;

	private int currX;

	private int currY;

	private long startTime;

	private int duration;

	private float durationReciprocal;

	private float deltaX;

	private float deltaY;

	private boolean finished;

	private Interpolator interpolator;

	/**
	 * Equals ln(0.75)/ln(0.9), about 2.73; fling's duration and distance formulas use it as an
	 * exponent.
	 */
	private static float decelerationExponent = (float) (Math.log(0.75) / Math
			.log(0.9));

	private float deceleration;

	private float velocity;

	/**
	 * Pixel scale in fling's formulas; it is not multiplied by screen density.
	 */
	static private float maxFlingDistance = 800;

	/**
	 * These must be set before the spline table block below, which reads them while building the
	 * table.
	 */
	private static float inflexion = 0.40f;

	private static float oneMinusInflexion = 1.0f - inflexion;

	/**
	 * Density times 160, used only to derive the deceleration.
	 */
	private final float physicalCoeff;

	/**
	 * The curve used by startScroll when there is no interpolator. x is scaled by 8 and shaped
	 * differently below and above 1. It is then multiplied by splineNormalizer, so an input of 1
	 * maps to 1.
	 */
	static float viscousFluid(float x) {
		x *= splineScale;
		if (x < 1.0f) {
			x -= (1.0f - (float) Math.exp(-x));
		} else {
			float start = 0.36787944117f; // 1/e ^ 1
			x = 1.0f - (float) Math.exp(1.0f - x);
			x = start + x * (1.0f - start);
		}
		x *= splineNormalizer;
		return x;
	}

	private static final float[] splinePositions = new float[101];

	static {
		// The lower search bound carries over from one sample to the next.
		float a = 0.0f;
		float g = 0.0f;
		// For each x = i/100, bisects for the g whose cubic ret is within 1e-5 of x, then stores
		// g³ + m as the position.
		for (int i = 0; i <= 100; i++) {
			float x = i / 100.0f;
			float b = 1.0f;
			float m;
			float ret;
			for (;;) {
				g = a + (b - a) / 2.0f;
				m = 3.0f * g * (1.0f - g);
				ret = m * ((1.0f - g) * inflexion + g * oneMinusInflexion) + g
						* g * g;
				if (Math.abs(ret - x) < 1e-5) {
					break;
				}
				if (ret <= x) {
					a = g;
				} else {
					b = g;
				}
			}
			splinePositions[i] = g * g * g + m;
		}
		// Set to exactly 1, so the last interpolation segment ends at the final point.
		splinePositions[100] = 1.0f;
	}

	/**
	 * These must stay above the next static block, because static fields initialize in textual
	 * order. viscousFluid(1) needs scale 8 and normalizer 1 to yield the correct reciprocal.
	 */
	private static float splineScale = 8.0f;
	private static float splineNormalizer = 1.0f;

	static {
		splineNormalizer = 1.0f / viscousFluid(1.0f);
	}

	private static final int SCROLL_MODE = 0;
	private static final int FLING_MODE = 1;

	private boolean flywheel = false;

	/**
	 * Create a Scroller with the specified interpolator. If the interpolator
	 * is null, the default (viscous) interpolator will be used.
	 */
	public FlingScroller(Context context, Interpolator interpolator) {
		// Flywheel is on when the app targets Honeycomb or later.
		this(context, interpolator,
				context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
	}

	public FlingScroller(Context context, Interpolator interpolator,
			boolean flywheel) {

		this.finished = true;
		this.interpolator = interpolator;
		final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
		physicalCoeff = ppi;
		// Depends on physicalCoeff, which is set on the line before. It is read only by
		// getCurrVelocity.
		deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
		this.flywheel = flywheel;
	}

	private float computeDeceleration(float friction) {
		return 386.0878f * physicalCoeff * friction;
	}

	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		mode = SCROLL_MODE;
		finished = false;
		this.duration = duration;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		finalX = startX + dx;
		finalY = startY + dy;
		deltaX = dx;
		deltaY = dy;
		// With duration 0, computeScrollOffset never reaches the interpolation and snaps to the
		// final point on the first poll.
		durationReciprocal = 1.0f / this.duration;
	}

	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		// While an earlier fling is still running, the current speed is projected along the old
		// start-to-final direction. It is added to the new velocity only when both axes keep their
		// sign, so repeated flings in the same direction build up speed.
		if (flywheel && !finished) {
			final float oldVel = getCurrVelocity();
			float dx, dy;
			dx = finalX - this.startX;
			dy = finalY - this.startY;
			final float dist = (float) Math.sqrt(dx * dx + dy * dy);

			dx /= dist;
			dx *= oldVel;
			dy /= dist;
			dy *= oldVel;

			if (Math.signum(velocityX) == Math.signum(dx)
					&& Math.signum(velocityY) == Math.signum(dy)) {
				velocityX += dx;
				velocityY += dy;
			}
		}

		mode = FLING_MODE;
		finished = false;
		velocity = (float) Math.sqrt(velocityX * velocityX + velocityY
				* velocityY);
		// Duration in ms is 1000·(0.4v/800)^(1/(e−1)), with e ≈ 2.73. For v = 2000 the base is 1,
		// so the duration is 1000 ms.
		duration = (int) (1000 * Math.exp(Math.log(inflexion * velocity
				/ maxFlingDistance)
				/ (decelerationExponent - 1D)));
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		// At zero velocity, log(0) drives both duration and distance to 0, so the fling ends at
		// the start point on the first poll.
		final float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
		final float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;
		// Distance is 800·(0.4v/800)^(e/(e−1)), an exponent of about 1.58. At v = 2000 this is 800
		// px; at v = 4000 it is about 2388 px.
		final int totalDistance = (int) (maxFlingDistance * Math.exp(decelerationExponent
				/ (decelerationExponent - 1D)
				* Math.log(inflexion * velocity / maxFlingDistance)));
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;

		finalX = startX + Math.round(totalDistance * coeffX);
		// Pin to minX <= finalX <= maxX
		finalX = Math.min(finalX, this.maxX);
		finalX = Math.max(finalX, this.minX);

		finalY = startY + Math.round(totalDistance * coeffY);
		// Pin to minY <= finalY <= maxY
		finalY = Math.min(finalY, this.maxY);
		finalY = Math.max(finalY, this.minY);
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final int getCurrY() {
		return currY;
	}

	public float getCurrVelocity() {
		// Subtracts half the deceleration times the elapsed seconds from the starting speed; the
		// flywheel logic in fling uses it.
		return velocity - deceleration * timePassed() / 2000.0f;
	}

	public int timePassed() {
		return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
	}

	public boolean computeScrollOffset() {
		if (finished) {
			return false;
		}

		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

		// Returns true even on the frame that snaps to the final point, so the caller still draws
		// that last position.
		if (timePassed < duration) {
			switch (mode) {
			case SCROLL_MODE:
				float sc = (float) timePassed * durationReciprocal;
				if (interpolator == null) {
					sc = viscousFluid(sc);
				} else {
					sc = interpolator.getInterpolation(sc);
				}
				currX = startX + Math.round(sc * deltaX);
				currY = startY + Math.round(sc * deltaY);
				break;
			case FLING_MODE:
				// Here index is in [0,1), so i is 0..99 and i+1 stays within the 101 entries. For
				// example, index 0.255 gives i = 25 and a weight of 0.5 between entries 25 and 26.
				float index = timePassed / (float) duration;
				int i = (int) (100.0f * index);
				float y0 = splinePositions[i];
				float y1 = splinePositions[i + 1];
				sc = y0 + ((index - i / 100.0f) / ((i + 1) / 100.0f - i / 100.0f))
						* (y1 - y0);

				currX = startX
						+ Math.round(sc * (finalX - startX));
				// Pin to minX <= currX <= maxX
				currX = Math.min(currX, maxX);
				currX = Math.max(currX, minX);

				currY = startY
						+ Math.round(sc * (finalY - startY));
				// Pin to minY <= currY <= maxY
				currY = Math.min(currY, this.maxY);
				currY = Math.max(currY, this.minY);

				// Clamping can hold both axes at their final values early, which ends the fling
				// before its duration runs out.
				if (currX == finalX && currY == finalY) {
					finished = true;
				}
			}
		} else {
			currX = finalX;
			currY = finalY;
			finished = true;
		}
		return true;
	}

	/**
	 * Jumps straight to the end; the next computeScrollOffset returns false.
	 */
	public void abortAnimation() {
		currX = finalX;
		currY = finalY;
		finished = true;
	}

	public final int getStartY() {
		return startY;
	}
}
