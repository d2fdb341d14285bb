/*
 * Switches the movie screen to its second tab, keeping the tab content, the pager page and the
 * radio selection in step.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.baidu.smartcalendar.R;

class MovieTabTwoClickListener implements View.OnClickListener
{
	final MovieFragment fragment;

	MovieTabTwoClickListener(MovieFragment fragment)
	{
	    this.fragment = fragment;
	}

	public void onClick(View v)
	{
		this.fragment.showTab(1);
		this.fragment.pager.setCurrentItem(1);
		this.fragment.radioGroup.check(R.id.radiobutton2);
	}
}
