/*
 * One snowflake particle, drawn as a white filled circle. loadDimens sets the static base radius
 * and bottom offset, so it must run before any flakes are built. updateX adds a slow sideways
 * drift, and updateY lets the flake accelerate downward from rest. The flake fades once its lower
 * edge nears the bottom.
 */
package com.baidu.smartcalendar.weather.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.smartcalendar.R;

import java.util.Random;

public class Snowflake extends WeatherLayer {

    public static int getCount(WeatherView v) {
        return 10;
    };

    private static int snowRadius;
    private static int bottomOffset;
    private int flakeRadius = 0;

    public static void loadDimens(Context c, WeatherView view) {
        bottomOffset = c.getResources().getDimensionPixelSize(
                R.dimen.splash_weather_bottom_offset);
        snowRadius = c.getResources().getDimensionPixelSize(
                R.dimen.splash_snow_radius);
    }

    public Snowflake(WeatherView view, int seed) {
        super(view, seed);
        Random r = new Random();
        // The radius is one or two times the base radius. The alpha is 150 or 100, each picked on
        // its own.
        flakeRadius = snowRadius * (r.nextInt(2) + 1);
        alpha = 150 - 50 * r.nextInt(2);
        startX = r.nextInt(2 * this.view.getWidth()) - (this.view.getWidth() >> 1);
        startY = this.view.getTop() - flakeRadius - r.nextInt(50);
        x = startX;
        y = startY;

        velocityX = 0.02 * r.nextDouble();
        velocityX *= (r.nextBoolean() ? 1 : -1);
        // With no starting vertical speed, the fall comes only from the quadratic term in updateY;
        // at time 1000 the flake is 50 below its start.
        velocityY = 0;
        birthTime = System.currentTimeMillis();
    }

    @Override
    public int updateX(double time) {
        x = (int) (startX + time * velocityX);
        return x;
    }

    @Override
    public int updateY(double time) {
        y = (int) (startY + time * velocityY + 0.00005 * time * time);
        if (y + flakeRadius > view.getBottom() - bottomOffset) {
            // Each call past the line multiplies the int alpha by 0.9 and truncates.
            alpha *= 0.9;
        }
        return y;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(alpha);
        canvas.drawCircle(x, y, flakeRadius, paint);
    }

}
