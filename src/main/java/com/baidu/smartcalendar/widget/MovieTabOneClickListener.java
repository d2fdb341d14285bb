/*
 * Switches the movie screen to its first tab, keeping the tab content, the pager page and the
 * radio selection in step.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.baidu.smartcalendar.R;

class MovieTabOneClickListener implements View.OnClickListener
{
	final MovieFragment fragment;

	MovieTabOneClickListener(MovieFragment fragment)
	{
	    this.fragment = fragment;
	}

	public void onClick(View v)
	{
		this.fragment.showTab(0);
		this.fragment.pager.setCurrentItem(0);
		this.fragment.radioGroup.check(R.id.radiobutton1);
	}
}
