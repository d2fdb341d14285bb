/*
 * Builds the personal-calendar channel portal screen. onCreate inflates the layout, sets the
 * header title, and shows the right-hand manage entry. It gives the back and manage entries
 * separate listener objects that each hold this activity. A back press finishes the activity and
 * replaces the default exit transition with a slide out to the right.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

public class ChannelProtalActivity extends FragmentActivity {

	private TextView backView;
	private TextView titleView;
	private TextView manageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_protal_layout);
		backView = (TextView) findViewById(R.id.channel_back);
		ChannelPortalCloseClickListener ccl = new ChannelPortalCloseClickListener(this);
		backView.setOnClickListener(ccl);
		
		titleView = (TextView) findViewById(R.id.channel_title_textview);
		titleView.setText(R.string.personal_calendar);
		
		manageView = (TextView) findViewById(R.id.textview_right);
		// The manage entry shows with its text and listener; it opens interest management.
		manageView.setVisibility(View.VISIBLE);
		manageView.setText(R.string.manage);
		ChannelPortalManageClickListener mcl = new ChannelPortalManageClickListener(this);
		manageView.setOnClickListener(mcl);
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		// Called right after finish so that this exit uses stay_in and slide_out_right instead of
		// the system default animation.
		overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}


}
