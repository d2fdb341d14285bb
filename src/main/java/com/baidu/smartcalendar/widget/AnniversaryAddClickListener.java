/*
 * Opens the birthday editor from the anniversary tab's add button. It passes a fixed "name" extra
 * and plays a slide-in-from-right transition.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.BirthdayEditActivity;
import com.baidu.smartcalendar.R;

class AnniversaryAddClickListener implements View.OnClickListener
{
	final AnniversaryTabListFragment fragment;

	AnniversaryAddClickListener(AnniversaryTabListFragment fragment)
	{
	    this.fragment = fragment;
	}

	public void onClick(View v)
	{
			Intent intent = new Intent(this.fragment.getActivity(), BirthdayEditActivity.class);
			intent.putExtra("name", "birthday_mum");
		    this.fragment.startActivity(intent);
		    // The transition override is called right after startActivity so that it applies to
		    // this launch.
		    this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
	}
}
