package com.baidu.smartcalendar.widget;

import android.os.AsyncTask;
import android.view.View;

public class LotoNewLoadTask extends AsyncTask<String, Object, String> {
	final LotoNewFragment fragment;
	
	public LotoNewLoadTask(LotoNewFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected String doInBackground(String... values) {
		// Runs off the UI thread and replaces the fragment's list. The adapter is notified only in
		// onPostExecute.
		fragment.items = fragment.database.getLotoDisplayList();

		return null;
	}

	@Override
	protected void onPostExecute(final String result) {
		// An empty result finishes the hosting activity, yet the adapter is still notified after
		// that.
		if(fragment.items.size() == 0){
			fragment.getActivity().finish();
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.loadingBar.setVisibility(View.GONE);

		super.onPostExecute(result);
	}

}
