/*
 * Draws a five-star rating: the first score stars use the valid drawable and the rest the invalid
 * one. The view is one fifth as tall as it is wide, and each star is centered in its own fifth of
 * the width at its intrinsic size.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.utils.NoProGuard;

public class StarScoreView extends View implements NoProGuard {
  private int mScore;
  private Drawable mValidStar, mInvalidStar;

  public StarScoreView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mValidStar = getResources().getDrawable(
        R.drawable.icon_constellation_valid_star);
    mInvalidStar = getResources().getDrawable(
        R.drawable.icon_constellation_invalid_star);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Drawable star = null;
    // A score of 0 or less draws five invalid stars, and 5 or more draws five valid ones.
    for (int i = 0; i < 5; i++) {
      if (i < mScore) {
        star = mValidStar;
      } else {
        star = mInvalidStar;
      }
      // For a width of 500 and a 40-pixel star, star 2 starts at 100*2 + (100-40)/2 = 230.
      int left = (getWidth() / 5) * i + (getWidth() / 5 - star.getIntrinsicWidth()) / 2;
      int right = left + star.getIntrinsicWidth();
      int top = (getHeight() - star.getIntrinsicHeight()) / 2;
      int bottom = top + star.getIntrinsicHeight();
      star.setBounds(left, top, right, bottom);
      star.draw(canvas);
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Height ignores its own spec and is derived from the width, e.g. 500 wide gives 100 tall.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
        MeasureSpec.getSize(widthMeasureSpec) / 5);
  }

  public void setScore(int score) {
    mScore = score;
    // invalidate schedules onDraw so the new score is drawn.
    invalidate();
  }

}
