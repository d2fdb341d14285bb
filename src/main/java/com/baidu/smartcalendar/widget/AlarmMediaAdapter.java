/*
 * Feeds the alarm dialog's ListView from whichever list the dialog's mediaType picks: systemItems
 * when it is 0, externalItems otherwise. Rows are rebuilt from the dialog's shared lists on each
 * call, so the dialog only has to change the lists or their flags and then call
 * notifyDataSetChanged.
 */
package com.baidu.smartcalendar.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.EventFilter;

/**
 * 铃声列表的适配器
 * 
 */
class AlarmMediaAdapter extends BaseAdapter {
	/**
	 * The adapter holds no data of its own; every call reads the current lists and mode from this
	 * dialog.
	 */
	final AlarmMediaDialog dialog;

	AlarmMediaAdapter(AlarmMediaDialog d) {
		dialog = d;
	}

	@Override
	public int getCount() {
		int total = 0;
		if (dialog.mediaType == 0) {
			if (dialog.systemItems != null) {
				total = dialog.systemItems.size();
			}
		} else {
			if (dialog.externalItems != null) {
				total = dialog.externalItems.size();
			}
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		// Relies on the lists being non-null, which the dialog's constructor and the load task's
		// non-null result keep.
		if (dialog.mediaType == 0) {
			return dialog.systemItems.get(position);
		} else {
			return dialog.externalItems.get(position);
		}
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.alarm_item, parent, false);
		}

		TextView textName = (TextView) view
				.findViewById(R.id.tv_alarm_name);
		ImageView imgCheck = (ImageView) view
				.findViewById(R.id.img_alarm_check);
		
		
		if (dialog.mediaType == 0) {
			textName.setText(((EventFilter) dialog.systemItems.get(position)).keyword);
			// The check mark follows includeFinished, the flag the dialog uses to mark the checked
			// row.
			if(true == ((EventFilter)dialog.systemItems.get(position)).includeFinished)
				imgCheck.setVisibility(View.VISIBLE);
			else
				imgCheck.setVisibility(View.GONE);
		} else {
			textName.setText(((EventFilter) dialog.externalItems.get(position)).keyword);
			if(true == ((EventFilter)dialog.externalItems.get(position)).includeFinished)
				imgCheck.setVisibility(View.VISIBLE);
			else
				imgCheck.setVisibility(View.GONE);
		}

		return view;
	}
}
