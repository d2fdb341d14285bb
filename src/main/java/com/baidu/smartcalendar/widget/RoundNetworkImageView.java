/*
 * Makes every bitmap handed to this Volley image view circular. setImageBitmap passes it through
 * toRoundBitmap, which crops a centered square and keeps only the pixels inside the inscribed
 * circle.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class RoundNetworkImageView extends NetworkImageView {

  public RoundNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public RoundNetworkImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private Bitmap toRoundBitmap(Bitmap bitmap) {

    if (bitmap == null)
      return null;

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    float roundPx;
    float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
    // The shorter side sets the square. A 300 x 200 image gives radius 100, clip 50, source rect
    // (50,0,250,200) and a 200 x 200 output. A tall image keeps its top part, and an odd side such
    // as 201 gives radius 100.
    if (width <= height) {
      roundPx = width / 2;
      top = 0;
      bottom = width;
      left = 0;
      right = width;
      height = width;
      dst_left = 0;
      dst_top = 0;
      dst_right = width;
      dst_bottom = width;
    } else {
      roundPx = height / 2;
      float clip = (width - height) / 2;
      left = clip;
      right = width - clip;
      top = 0;
      bottom = height;
      width = height;
      dst_left = 0;
      dst_top = 0;
      dst_right = height;
      dst_bottom = height;
    }

    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(output);

    final int color = 0xff424242;
    final Paint paint = new Paint();
    final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
    final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
    final RectF rectF = new RectF(dst);

    paint.setAntiAlias(true);

    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    // The mask's color never shows, because SRC_IN keeps the bitmap's pixels only where the
    // rounded rectangle was drawn. Everything outside stays transparent from drawARGB.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, src, dst, paint);

    return output;
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    // A null bitmap passes through unchanged.
    super.setImageBitmap(toRoundBitmap(bm));
  }

}
