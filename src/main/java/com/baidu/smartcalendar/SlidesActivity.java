/*
 * Shows a full-screen, title-less slide pager. onCreate builds a SlidesPagerAdapter and a
 * page-change listener, both given this activity, and draws one indicator dot per page with the
 * first marked as current. updateDots keeps the dot row in step with a page count and index. It
 * remembers the highlighted index in the row's tag, so it redraws only the dots that changed. The
 * Back key is swallowed unless backAllowed is set.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.smartcalendar.utils.IdentityManager;
import com.baidu.smartcalendar.utils.LogUtil;

public class SlidesActivity extends FragmentActivity {
    SlidesPagerAdapter pagerAdapter;
    private ViewPager pager;
    ViewGroup dotsLayout;
    private boolean backAllowed = false;
	boolean isSpecialChannel = false;
	private boolean ready = true;
	/**
	 * Example: a first call with total 3, current 1 and no tag gives prev -1, adds three dots,
	 * marks index 1 and stores 1. A later call with total 2 and current 0 removes index 2, resets
	 * index 1 and marks index 0.
	 */
	public void updateDots(ViewGroup linear, int total, int current) {
		LogUtil.logInfo("SlidesActivity", "updateDots: total=" + total + ", current=" + current);
		// A negative total is treated as zero, which removes every dot.
		if (total < 0) {
			total = 0;
		}
		int prev = -1;
		Object o = linear.getTag();
		if (o != null) {
			prev = (Integer) o;
		}
		
		int margin = getResources().getDimensionPixelSize(R.dimen.workspace_dot_margin);
		
		int count = linear.getChildCount();
		for (int i = count; i < total; i++) {
			ImageView iv = new ImageView(linear.getContext());
			iv.setImageResource(R.drawable.dot);
			linear.addView(iv);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
			lp.leftMargin = margin;
			lp.rightMargin = margin;
		}
		
		for (int i = count-1; i >= total; i--) {
			linear.removeViewAt(i);
		}
		
		if (current != prev) {
			// prev is checked against the new total because its dot may have just been removed.
			if (prev >= 0 && prev < total) {
				ImageView iv = (ImageView) linear.getChildAt(prev);
				iv.setImageResource(R.drawable.dot);
			}
			if (current >= 0 && current < total) {
				ImageView iv = (ImageView) linear.getChildAt(current);
				iv.setImageResource(R.drawable.dot_current);
			}
			linear.setTag(current);
		}
	}
    
	@Override
	public void onBackPressed() {
		if (backAllowed) {
			super.onBackPressed();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slide);
        
        dotsLayout = (ViewGroup) findViewById(R.id.dots_layout);
        
        pager = (ViewPager) findViewById(R.id.workspace);
 
        String channelCode = IdentityManager.getInstance(this).getCfrom();
		// Compares the channel code from IdentityManager against one fixed code.
		isSpecialChannel = "1006586b".equals(channelCode);
        pagerAdapter = new SlidesPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new SlidesPageChangeListener(this));
        
        updateDots(dotsLayout, pagerAdapter.getCount(), 0);
    }

}
