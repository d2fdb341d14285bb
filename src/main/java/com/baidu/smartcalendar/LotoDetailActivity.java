/*
 * Shows a web page inside a SimpleBrowserFragment, with a title bar above it. The URL and title
 * come from the launching intent's "url" and "title" extras. The fragment is set up to show errors
 * but no tool bar, and it gets first chance at key presses before the activity does.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class LotoDetailActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public void onBackPressed() {
		finish();
		this.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}
	private String title;
	private SimpleBrowserFragment browserFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loto_detail_activity_layout);
		// Either extra may be absent; the values are passed on unchecked.
		String url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		
		browserFragment = new SimpleBrowserFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putBoolean("show_error", true);
		bundle.putBoolean("show_tool_bar", false);
		bundle.putString("error_message", getString(R.string.error_url));
		browserFragment.setArguments(bundle);
		
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		// replace puts a single fragment into the container under the tag "LotoActivityFragment".
		tx.replace(R.id.framelayout_loto_activity, browserFragment, "LotoActivityFragment");
		tx.commit();
		
		View view = findViewById(R.id.tv_loto_back);
		view.setOnClickListener(this);
		
		TextView tv = (TextView)findViewById(R.id.tv_loto_select);
		tv.setText(title);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A true result from the fragment consumes the key, for example for back navigation inside
		// the page; only unhandled keys reach the default behaviour.
		if (browserFragment != null && browserFragment.handleBackKey(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The on-screen back button finishes with the same animation as the hardware back key.
		case R.id.tv_loto_back:
			finish();
			this.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
			break;

		default:
			break;
		}
	}
	
}
