/*
 * Child-row click handler for the count list. It returns false, so every child click goes on to
 * the list's default handling.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.ExpandableListView;

class CountChildClickListener implements ExpandableListView.OnChildClickListener {
	final CountFragment fragment;
	
	CountChildClickListener(CountFragment f) {
		fragment = f;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}
}
