/*
 * ViewPager for alert cards whose height follows its width.
 */
package com.baidu.smartcalendar.alert;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.baidu.smartcalendar.R;

public class AlertCardViewPager extends ViewPager {

        private final float ratio = getResources().getDimension(R.dimen.alert_viewpager_ratio);

        public AlertCardViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        	// Pages are measured with at most ratio times width as height, and the pager then
        	// reports exactly width by that height.
        	super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(ratio*MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.AT_MOST));
        	setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int)(ratio*MeasureSpec.getSize(widthMeasureSpec)));
        }

}
