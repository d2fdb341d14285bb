/*
 * Loads the dialog's sound list off the UI thread and installs it afterwards. The background step
 * runs the internal or external MediaStore query, chosen by the dialog's mediaType. The UI-thread
 * step stores the result in the matching list, then calls refreshChecks and updateOnlineIcons. It
 * ends by sizing the ListView to fit its rows, capped at half the screen height.
 */
package com.baidu.smartcalendar.widget;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class AlarmMediaLoadTask extends AsyncTask<String, Void, ArrayList> {	
	final AlarmMediaDialog dialog;
	public AlarmMediaLoadTask(AlarmMediaDialog d) {
		dialog = d;
	}

	@Override
	protected ArrayList doInBackground(String... params) {
		return loadInBackground(params);
	}

	
	protected ArrayList loadInBackground(String... params) {
		if (dialog.mediaType == 0) {
			return dialog.queryInternalRingtones();
		} else {
			return dialog.queryExternalRingtones();
		}
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		applyResult(result);
	}

	protected void applyResult(ArrayList data) {
		super.onPostExecute(data);
		if (dialog.mediaType == 0) {
			dialog.systemItems = data;
		} else {
			dialog.externalItems = data;
		}
		
		// The list must be assigned before refreshChecks, which reads it to place the check marks.
		dialog.refreshChecks();
		dialog.updateOnlineIcons(dialog.initialItem != null ? dialog.initialItem.sortField : null);
				
		ListAdapter listAdapter = dialog.listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			// The ListView's adapter includes the header row, so the header's height is measured
			// too. measure(0, 0) uses an unspecified spec in both dimensions.
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, dialog.listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = dialog.listView.getLayoutParams();
			// For example, six rows of 100 px with a 2 px divider give 600 + 2 × 5 = 610 px. On a
			// 1920 px screen the cap is 960, and 300 px is used when screenHeight is 0.
			params.height = totalHeight
					+ (dialog.listView.getDividerHeight() * (listAdapter
							.getCount() - 1));
			int h = dialog.screenHeight == 0 ? 300 : dialog.screenHeight / 2;
			if (params.height > h) {
				params.height = h;
			}
			dialog.listView.setLayoutParams(params);
			// Shows the sized list and hides the loading spinner.
			dialog.listView.setVisibility(View.VISIBLE);
			dialog.loadingBar.setVisibility(View.GONE);
		}
	}
}
