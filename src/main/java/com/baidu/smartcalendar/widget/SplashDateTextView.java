/*
 * Draws a single string centered in the view, in a color looked up by name, and reports a fixed
 * width derived from the screen.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.color.ColorResolver;

public class SplashDateTextView extends View{
  
  private String text;

  private Paint textPaint = new Paint();
  
  private int viewWidth;

  private int viewHeight;
  
  private int padding;
  
  public SplashDateTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    textPaint.setColor(ColorResolver.getColorByName(getContext(), "splash_date_text_color"));
    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    // Width is the display width times the ratio dimension times 0.90, truncated. A 1000 px
    // display with a ratio resolving to 0.5 gives 450.
    viewWidth = (int)(display.getWidth() * getResources().getDimension(R.dimen.splash_date_height_ratio)* 0.90f);
    padding = (int)(getResources().getDimension(R.dimen.splash_date_padding));
  }
  

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (!TextUtils.isEmpty(text)) {
      FontMetrics fm = textPaint.getFontMetrics();
      int textWidth = (int)textPaint.measureText(text);
      int textHeight = (int)(fm.bottom - fm.top);
      int targetX = (getWidth() - textWidth) / 2;
      // Centers the font's full top-to-bottom box. With a height of 100, top -30 and bottom 10,
      // the box is 40 tall and the baseline lands at 30 + 30 = 60.
      float targetY = (getHeight() - textHeight) / 2 - fm.top;
      canvas.drawText(text, targetX, targetY, textPaint);

    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(viewWidth, viewHeight);
  }
  
}
