package com.baidu.smartcalendar.widget;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

public class LotoNewLoadTask extends AsyncTask<String, Object, String> {
	final LotoNewFragment fragment;
	private ArrayList loaded;
	
	public LotoNewLoadTask(LotoNewFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected String doInBackground(String... values) {
		// Runs off the UI thread and loads the list. The fragment's list is replaced and the adapter
		// notified only in onPostExecute.
		loaded = fragment.database.getLotoDisplayList();

		return null;
	}

	@Override
	protected void onPostExecute(final String result) {
		// An empty result finishes the hosting activity, yet the adapter is still notified after
		// that.
		fragment.items = loaded;
		if(fragment.items.size() == 0){
			fragment.getActivity().finish();
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.loadingBar.setVisibility(View.GONE);

		super.onPostExecute(result);
	}

}
