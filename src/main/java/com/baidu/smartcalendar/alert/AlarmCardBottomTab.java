/*
 * Bottom strip of an alert card whose measured height is tied to its width.
 */
package com.baidu.smartcalendar.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.smartcalendar.R;

/**
 * 作用：提醒卡片底部的标签栏，继承自RelativeLayout
 * 特性：宽度充满父容器；高度为宽度乘以指定的比例
 * */
public class AlarmCardBottomTab extends RelativeLayout {

        private final float ratio = getResources().getDimension(R.dimen.alert_bottomtab_ratio);
        
	public AlarmCardBottomTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children get an AT_MOST limit of ratio times width, and the view then claims exactly
		// that height. For example, a ratio of 0.25 at width 720 gives 180.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(ratio*MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.AT_MOST));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int)(ratio*MeasureSpec.getSize(widthMeasureSpec)));
	}

}
