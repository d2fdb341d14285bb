/*
 * Draws a number in white, centred on a filled red-orange circle, in a view always measured at 15
 * dp square; the text size shrinks as the digit count grows.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.smartcalendar.utils.LogUtil;

public class CircleNumber extends View{

	private Paint paint = new Paint();
	private int number = 0;
	private Rect textBounds = new Rect();
	public CircleNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public static int dpToPx(Context context, float dp) {
	    // Adds 0.5 so the cast rounds to nearest: 15 dp at density 1.5 gives 22.5 + 0.5, cast to
	    // 23.
	    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#e93b0c"));
		// Radius is half the width; onMeasure makes the view square, so the circle fills it.
		int radius = getWidth()/2;
		canvas.drawCircle(getWidth()/2, getHeight()/2, radius, paint);
		
		int copy = number;
		int digit = 1;
		int textSize = 12;
		String numberString = number + "";
		// Counts decimal digits: 123 becomes 12, then 1, giving 3 digits and the 6 dp size. Zero
		// and negative numbers count as one digit.
		while(copy / 10 > 0){
			copy /= 10;
			digit++;
		}
		switch(digit){
		case 1:
			textSize = dpToPx(getContext(), 12);
			break;
		case 2:
			textSize = dpToPx(getContext(), 9);
			break;
		default:
			textSize = dpToPx(getContext(), 6);
		}
		LogUtil.logInfo("CircleNumber", textSize + " " + numberString);
		paint.setTextSize(textSize);
		paint.getTextBounds(numberString, 0, numberString.length(), textBounds);
		paint.setColor(Color.parseColor("#ffffff"));
		float x = (getWidth() - paint.measureText(numberString))/2;
		// The baseline sits half the spare height above the bottom: a height of 23 with text 9
		// high gives 23 - 7 = 16.
		int y = getHeight() - (getHeight() - textBounds.height())/2;
		
		canvas.drawText(numberString, x, y, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Fixed size regardless of the parent's measure specs.
		int size = dpToPx(getContext(), 15);
		setMeasuredDimension(size, size);		
	}

}
