/*
 * View that spins a bitmap continuously. Each onDraw scales the bitmap to the view's current size,
 * rotates it about the view's center, and draws it. It then advances the angle by 10 degrees and
 * asks for another frame 10 ms later, so drawing keeps going for as long as onDraw runs. The
 * measured size never goes past the bitmap's own size.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.smartcalendar.R;

public class AssholeCircle extends View {

    private Bitmap bitmap;
    private Matrix matrix;
    private int bitmapHeight;
    private int bitmapWidth;
    private float rotation;
    private final float rotationStep = 10F;
    private final int frameDelay = 10;

    public AssholeCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.asshole_circle);
        matrix = new Matrix();
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        rotation = 0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        matrix.reset();
        // The scale maps the bitmap onto the view; a view 100 wide with a bitmap 200 wide gives
        // 0.5.
        float sx = (float) getWidth() / bitmap.getWidth();
        float sy = (float) getHeight() / bitmap.getHeight();
        matrix.postScale(sx, sy);
        // The rotation is applied after the scale, about the view's center, so the scaled image
        // turns in place.
        matrix.postRotate(rotation, getWidth() / 2F, getHeight() / 2F);
        canvas.drawBitmap(bitmap, matrix, null);
        // The modulo keeps the angle in [0, 360), so it never grows without limit.
        rotation = (rotation + rotationStep) % 360F;
        postInvalidateDelayed(frameDelay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each side is capped at the bitmap's size; the parent may still make it smaller.
        setMeasuredDimension(Math.min(bitmapWidth, getMeasuredWidth()),
                Math.min(bitmapHeight, getMeasuredHeight()));
    }

}
