/*
 * One slanted rain streak, drawn as a white line from (x, y) to (x + dx, y + dy). The constructor
 * picks a random speed level that fixes the streak length and opacity. The streak moves in a
 * straight line at the same 60 degree slope as its drawn line. loadDimens sets the static bottom
 * offset that updateY reads, so it must run before any streak moves.
 */
package com.baidu.smartcalendar.weather.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.smartcalendar.R;

import java.util.Random;

public class RainStreak extends WeatherLayer {

    public static int getCount(WeatherView view) {
        return 5;
    }

    private static final double SIN_60 = Math.sin(Math.PI / 3);
    private static final double COS_60 = Math.cos(Math.PI / 3);
    private static final double TAN_60 = Math.tan(Math.PI / 3);
    private int dx = 0, dy = 0;
    private int speedLevel = 0;

    private static int bottomOffset;

    public static void loadDimens(Context c, WeatherView view) {
        bottomOffset = c.getResources().getDimensionPixelSize(
                R.dimen.splash_weather_bottom_offset);
    }

    public RainStreak(WeatherView view, int seed) {
        super(view, seed);
        Random r = new Random();
        // A speed level of 1..3 gives lengths of 45, 90 or 135 and alpha values of 135, 95 or 55,
        // so longer streaks are fainter.
        speedLevel = r.nextInt(3) + 1;
        int len = 45 * speedLevel;
        dx = (int) (len * COS_60);
        dy = (int) (len * SIN_60);
        alpha = 175 - speedLevel * 40;
        // Start x lies in [-width, width), so many streaks begin off the left side and slide in.
        startX = r.nextInt(2 * this.view.getWidth()) - this.view.getWidth();
        startY = this.view.getTop() - dy - r.nextInt(100);
        x = startX;
        y = startY;
        velocityX = 0.5;
        // This is about 0.866 per unit against 0.5 sideways, the same ratio as dy to dx, so the
        // motion follows the line's slant.
        velocityY = velocityX * TAN_60;
        birthTime = System.currentTimeMillis();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(0xffffffff);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(1);
        canvas.drawLine(x, y, x + dx, y + dy, paint);
    }

    @Override
    public int updateX(double elapsed) {
         x = (int) (startX + elapsed * velocityX);
        return x;
    }

    @Override
    public int updateY(double elapsed) {
        y = (int) (startY + elapsed * velocityY);

        if (y + dy > view.getBottom() - bottomOffset) {
            // The fade starts once the streak's lower end crosses the line, and it is faster than
            // the raindrop fade.
            alpha *= 0.7;
        }
        return y;
    }

}
