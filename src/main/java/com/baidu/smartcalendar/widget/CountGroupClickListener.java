/*
 * Group click handler for the count list. When the group's RuleParts has startValue 1 and a
 * non-null extra, it opens CountDetailActivity with the extra's web URL, id, name and icon, plus a
 * fixed title and a share flag. It also logs an analytics event and returns false, so the list
 * still toggles the group. Every other group returns true, which consumes the click so the group
 * does not expand or collapse.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.smartcalendar.CountDetailActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.RuleParts;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class CountGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final CountFragment fragment;

	CountGroupClickListener(CountFragment f) {
		fragment = f;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		RuleParts parts = fragment.events.get(groupPosition);
		if (1 == parts.startValue && parts.extra != null) {
			// 类型为1且带有关注项时，直接打开详情页
			Intent intent = new Intent(fragment.context, CountDetailActivity.class);
			intent.putExtra("url", parts.extra.getUrlWeb());
			intent.putExtra("type", 9);
			intent.putExtra("id", parts.extra.getId());
			intent.putExtra("name", parts.extra.getName());
			intent.putExtra("icon", parts.extra.getUrlIcon());
			intent.putExtra("web", parts.extra.getUrlWeb());
			intent.putExtra("title",
					fragment.getString(R.string.count_detail_title));
			intent.putExtra("share", true);
			AnalyticsEvents.logEvent030802(fragment.context, parts.extra.getName());
			fragment.context.startActivity(intent);
			fragment.getActivity().overridePendingTransition(
					R.anim.slide_in_right, R.anim.stay_out);
			return false;
		}

		return true;
	}
}
