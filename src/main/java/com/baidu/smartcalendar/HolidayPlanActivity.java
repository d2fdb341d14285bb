/*
 * Shows a holiday-plan web page for the city saved in preferences, inside an embedded browser
 * fragment, with a back button and a reload button. onCreate builds the URL from the city code and
 * passes it, along with display flags, in the fragment's argument bundle. It then swaps the
 * fragment into the layout's frame. Key presses go to the fragment first, so it can consume back
 * navigation inside the page. Leaving through the back button or a back press finishes the
 * activity with a slide-out-to-the-right animation.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.UrlConstants;

public class HolidayPlanActivity extends BaseActivity implements View.OnClickListener {
	
	private SimpleBrowserFragment browserFragment;
	
	private String url;
	
	
	@Override
	public void onBackPressed() {
		finish();
		// The transition override is called right after finish so it replaces the default exit
		// animation.
		overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);		
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_holiday_back:
			finish();
			overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
			break;
		case R.id.tv_holiday_next:
			// commit() in onCreate only schedules the transaction, so the fragment may not be
			// attached yet; isAdded prevents calling reload on a detached fragment.
			if(browserFragment!=null&&browserFragment.isAdded()){
				// The same URL that was handed to the fragment is checked here, so a failed URL
				// lookup turns the reload button into a no-op.
				if(!TextUtils.isEmpty(url)){
					browserFragment.reload();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.holiday_plan_activity_layout);
		
		String city = AppPreferences.getInstance(this).getCityCode();
		url = UrlConstants.getHolidayUrl(city, this);
		
		browserFragment = new SimpleBrowserFragment();
		
		
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putBoolean("show_error", true);
		args.putString("error_message",
				getString(R.string.dream_explanation_error));
		args.putBoolean("show_tool_bar", false);
		args.putBoolean("show_in_new_page", false);
		browserFragment.setArguments(args);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.framelayout_dream_expanation, browserFragment, HolidayPlanActivity.class.getSimpleName());
		transaction.commit();
		this.findViewById(R.id.tv_holiday_back).setOnClickListener(this);
		this.findViewById(R.id.tv_holiday_next).setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (browserFragment != null && browserFragment.handleBackKey(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
