/*
 * One raindrop particle, drawn as a circle of radius 1 in a fixed colour. loadDimens must run
 * before any drop moves, because updateY compares against the static bottom offset it sets.
 * updateX and updateY recompute the position from elapsed time and the start point, and the drop
 * fades once it nears the bottom edge.
 */
package com.baidu.smartcalendar.weather.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.smartcalendar.R;

import java.util.Random;

public class RainDrop extends WeatherLayer {

    public static int getCount(WeatherView v) {
        return 20;
    };

    private static int bottomOffset;

    public static void loadDimens(Context c, WeatherView view) {
        bottomOffset = c.getResources().getDimensionPixelSize(
                R.dimen.splash_weather_bottom_offset);
    }

    public RainDrop(WeatherView view, int seed) {
        super(view, seed);
        Random r = new Random();
        alpha = 220;
        // Start x lies in [-width/2, 3*width/2); a width of 400 gives -200..599, so drops can
        // begin off either side.
        startX = r.nextInt(2 * this.view.getWidth()) - (this.view.getWidth() >> 1);
        startY = this.view.getTop() - r.nextInt(50);
        x = startX;
        y = startY;

        velocityX = 0.01 * r.nextDouble();
        velocityX *= (r.nextBoolean() ? 1 : -1);
        velocityY = 0.2;
        birthTime = System.currentTimeMillis();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(0xffb09422);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(alpha);
        canvas.drawCircle(x, y, 1, paint);
    }

    @Override
    public int updateX(double time) {
        x = (int) (startX + time * velocityX);
        return x;
    }

    @Override
    public int updateY(double time) {
        // A small quadratic term is added to a steady 0.2 per unit; at time 1000 that is 10 + 200
        // = 210 below the start.
        y = (int) (startY + 0.00001 * time * time + time * velocityY);
        if (y + 1 > view.getBottom() - bottomOffset) {
            // Alpha is an int, so each call past the line scales it by 0.95 and truncates; it only
            // shrinks.
            alpha *= 0.95;
        }
        return y;
    }

}
