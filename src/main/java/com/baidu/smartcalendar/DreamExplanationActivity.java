/*
 * Shows the dream-explanation web page in an embedded SimpleBrowserFragment, loaded from
 * UrlConstants.dreamUrl with a toolbar and an error message. The header back entry finishes with a
 * slide-out transition, and the next entry reloads the page.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.baidu.smartcalendar.utils.UrlConstants;

/**
 * The activity class for "Dream Explanation" Feature.
 */
public class DreamExplanationActivity extends BaseActivity implements
		View.OnClickListener {

	private SimpleBrowserFragment browserFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dream_explanation_activity_layout);
		browserFragment = new SimpleBrowserFragment();
		Bundle b = new Bundle();
		b.putString("url", UrlConstants.dreamUrl);
		b.putBoolean("show_error", true);
		b.putString("error_message", getString(R.string.dream_explanation_error));
		b.putBoolean("show_tool_bar", true);
		// Links open inside this fragment rather than in a new page.
		b.putBoolean("show_in_new_page", false);
		browserFragment.setArguments(b);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.framelayout_dream_expanation,
				browserFragment, "DreamExplanationActivity");
		transaction.commit();

		findViewById(R.id.tv_dream_back).setOnClickListener(this);
		findViewById(R.id.tv_dream_next).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The transition override is applied after the default back handling and finish.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dream_back:
			finish();
			overridePendingTransition(R.anim.stay_in,
					R.anim.slide_out_right);
			break;
		case R.id.tv_dream_next:
			// Reload is skipped when the fragment is missing or detached, or when the URL constant
			// is empty.
			if (browserFragment == null || !browserFragment.isAdded() 
					|| TextUtils.isEmpty(UrlConstants.dreamUrl)) {
				return;
			}
			browserFragment.reload();
			break;
		default:
			break;
		}
	}
}
