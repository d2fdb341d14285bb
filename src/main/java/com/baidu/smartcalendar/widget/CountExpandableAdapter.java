/*
 * Feeds CountFragment's grouped events into its ExpandableListView, with one group for each entry
 * of the fragment's events list. A group's startValue picks its row layout: 1 is a title, 2 is a
 * summary event, and 3 is an event with a show-more button. items[0] is drawn in the group row and
 * items[1..] become the children, which are either a collapse row or a normal event row. Rows get
 * fresh click listeners on every bind, and these call back into the fragment to open event links
 * or to expand or collapse the group. The adapter holds no copy of the data and reads
 * fragment.events on every call.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;

/**
 * 可展开扩展列表的适配器
 * 
 */
class CountExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * 包含列表的Fragment
     */
    final CountFragment countFragment;

    /**
     * 填充 View的Inflater
     */
    private LayoutInflater inflater;

    /**
     * The inflater is taken from the given context once and reused for every row inflated.
     */
    public CountExpandableAdapter(CountFragment fragment, Context context) {
        countFragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are shifted by one because items[0] is shown in the group row, so child 0
        // returns items[1]; a group with null items yields null.
        if (countFragment.events.get(groupPosition).items != null) {
            return countFragment.events.get(groupPosition).items.get(childPosition + 1);
        } else {
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so a child's id changes when earlier items are added
        // or removed.
        return childPosition;
    }

    /**
     * Child i shows items[i + 1]; an item with no sub event id is the collapse row (0), any other
     * is a normal row (1).
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Unlike getChild, this does not check for null items, but getChildrenCount reports 0
        // children for such a group.
        SCEvent event = countFragment.events.get(groupPosition).items.get(childPosition + 1);
        if (event.getSubEventId() == null) {
            // -- collapse item
            return 0;
        } else {
            // -- normal item
            return 1;
        }
    }

    @Override
    public int getChildTypeCount() {
        // 0 : collapse item
        // 1 : normal item
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // count is the number of children, which is every item except the one drawn by the group
        // row; with 4 items count is 3 and the children sit at positions 0 to 2.
        int count = countFragment.events.get(groupPosition).items.size() - 1;

        switch (getChildType(groupPosition, childPosition)) {
            // collapse item
            case 0: {
                // A recycled view is kept only when its tag is already a HiddenItemHolder; a view
                // tagged with another holder type is replaced by a freshly inflated collapse row.
                if (convertView == null
                        || (convertView instanceof View && !((convertView.getTag()) instanceof HiddenItemHolder))) {
                    convertView = inflater.inflate(R.layout.count_item_hide_layout, null);
                    HiddenItemHolder holder = new HiddenItemHolder();
                    holder.hideText = (TextView) convertView.findViewById(R.id.item_hide_text);
                    convertView.setTag(holder);
                }
                HiddenItemHolder holder = (HiddenItemHolder) convertView.getTag();
                // The hide text is shown with an up arrow at its right end only while the group is
                // expanded; otherwise it is hidden.
                if (countFragment.expandableListView.isGroupExpanded(groupPosition)) {
                    holder.hideText.setVisibility(View.VISIBLE);
                    holder.hideText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.count_list_up_icon, 0);
                } else {
                    holder.hideText.setVisibility(View.GONE);
                }
                // The listener is rebuilt on every bind so a recycled view collapses the group it
                // now shows, not the one it was first built for.
                holder.hideText.setOnClickListener(new CollapseGroupListener(this, groupPosition));
                break;
            }
            // normal item
            case 1: {
                // Same reuse rule as the collapse row: only a view already tagged with a
                // NormalItemHolder is rebound, and any other view is replaced by a newly inflated
                // normal row.
                if (convertView == null
                        || (convertView instanceof View && !((convertView.getTag()) instanceof NormalItemHolder))) {
                    convertView = inflater.inflate(R.layout.count_item_normal_layout, null);
                    NormalItemHolder holder = new NormalItemHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                    holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
                    holder.alarmView = (TextView) convertView.findViewById(R.id.item_alarm);
                    holder.contentLayout = (RelativeLayout) convertView
                            .findViewById(R.id.item_content_main);
                    holder.dividerLine = convertView.findViewById(R.id.devide_line);
                    convertView.setTag(holder);
                }

                NormalItemHolder normalHolder = (NormalItemHolder) convertView.getTag();
                // The same one-item offset as getChild applies.
                SCEvent event = countFragment.events.get(groupPosition).items
                        .get(childPosition + 1);
                long currentTime = System.currentTimeMillis();

                normalHolder.titleView.setText(event.getContent());
                // Upcoming events count days until their begin time and the rest count days until
                // their end time. Integer division truncates and one is added, so 30 hours left
                // gives 108000000 / 86400000 = 1, plus 1, which is 2 days. A time 10 hours past
                // still shows 1.
                if (event.isUpcoming()) {
                    long days = (event.getBeginTime() - currentTime)
                            / 86400000L + 1;
                    normalHolder.timeView.setText(days
                            + countFragment.getResources().getString(R.string.count_not_started));
                } else {
                    long days = (event.getEndTime() - currentTime)
                            / 86400000L + 1;
                    normalHolder.timeView.setText(days
                            + countFragment.getResources().getString(R.string.count_started));
                }

                // The fragment decides how the alarm button looks for this event.
                countFragment.updateAlarmButton(normalHolder.alarmView, event);
                normalHolder.contentLayout.setOnClickListener(new ChildEventClickListener(this,
                        event));
                // Only the second-to-last child matches: with count 3 (4 items), child 1 satisfies
                // 1 + 2 == 3, gets the shadow background and loses its divider, while every other
                // normal child gets the plain background and a visible divider.
                if (childPosition + 2 == count) {
                    normalHolder.contentLayout.setBackgroundResource(R.drawable.count_item_listview_bg_shadow);
                    normalHolder.dividerLine.setVisibility(View.GONE);
                } else {
                    normalHolder.contentLayout.setBackgroundResource(R.drawable.count_item_listview_bg);
                    normalHolder.dividerLine.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null items list means no children, which keeps getChildType and getChildView from ever
        // being asked about such a group.
        if (countFragment.events.get(groupPosition).items == null) {
            return 0;
        } else {
            // the first item is shown as the group itself
            return countFragment.events.get(groupPosition).items.size() - 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return countFragment.events.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count follows fragment.events, so the list only changes after that field is
        // replaced and the adapter is notified.
        return countFragment.events.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Each startValue must be 0 to 3 to stay below getGroupTypeCount; only 1, 2 and 3 are bound in
     * getGroupView.
     */
    @Override
    public int getGroupType(int groupPosition) {
        // Group Types: 标题项，摘要项，展开项
        return countFragment.events.get(groupPosition).startValue;
    }

    @Override
    public int getGroupTypeCount() {
        // Group Type Count: types 1 to 3 (0 unused), so the child types 0 and 1 come after them
        return 4;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Group rows are reused after a null check only, relying on the list handing back a view
        // of the same group type it was created for.
        switch (getGroupType(groupPosition)) {
            // 标题项
            case 1: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.count_item_title_layout, null);
                    GroupTitleHolder holder = new GroupTitleHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                    holder.countView = (TextView) convertView.findViewById(R.id.item_count);
                    holder.noCountText = (TextView) convertView.findViewById(R.id.no_count_text);
                    convertView.setTag(holder);
                }
                // 设定Holder填充分组字段
                GroupTitleHolder holder = (GroupTitleHolder) convertView.getTag();
                // The title row shows the group's name and uses its endValue as the count.
                holder.titleView.setText(countFragment.events.get(groupPosition).name);
                holder.countView.setText("" + countFragment.events.get(groupPosition).endValue);
                // A count of zero shows the no-count text and narrows the title to
                // loto_title_max_width; any other count hides the text and lets the title widen to
                // loto_title_max_width_full.
                if (countFragment.events.get(groupPosition).endValue == 0) {
                    // 计数不显示
                    holder.noCountText.setVisibility(View.VISIBLE);
                    holder.titleView.setMaxWidth(countFragment.getResources().
                            getDimensionPixelSize(R.dimen.loto_title_max_width));
                } else {
                    holder.noCountText.setVisibility(View.GONE);
                    holder.titleView.setMaxWidth(countFragment.getResources().
                            getDimensionPixelSize(R.dimen.loto_title_max_width_full));
                }
                break;
            }
            // 摘要项
            case 2: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.count_item_normal_layout, null);
                    GroupEventHolder holder = new GroupEventHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                    holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
                    holder.alarmView = (TextView) convertView.findViewById(R.id.item_alarm);
                    holder.contentLayout = (RelativeLayout) convertView
                            .findViewById(R.id.item_content_main);
                    holder.dividerLine = convertView.findViewById(R.id.devide_line);

                    convertView.setTag(holder);
                }

                // 设定Holder填充分组字段
                GroupEventHolder eventHolder = (GroupEventHolder) convertView.getTag();
                // Summary and show-more rows both draw items[0], the event that the children skip.
                SCEvent event = countFragment.events.get(groupPosition).items.get(0);
                long currentTime = System.currentTimeMillis();
                // Same day count as for child rows: whole days truncated, plus one, measured to
                // the begin time when upcoming and to the end time otherwise.
                if (event.isUpcoming()) {
                    long days = (event.getBeginTime() - currentTime)
                            / 86400000L + 1;
                    eventHolder.timeView.setText(days
                            + countFragment.getResources().getString(R.string.count_not_started));
                } else {
                    long days = (event.getEndTime() - currentTime)
                            / 86400000L + 1;
                    eventHolder.timeView.setText(days
                            + countFragment.getResources().getString(R.string.count_started));
                }
                eventHolder.titleView.setText(event.getContent());
                // The listener is created for each bind so a recycled row opens the event it now
                // shows.
                countFragment.updateAlarmButton(eventHolder.alarmView, event);
                // Set Summary TO DETAILES
                eventHolder.contentLayout.setOnClickListener(new GroupEventClickListener(this,
                        event));
                // A negated group ends at this row, so it gets the shadow background and no
                // divider.
                if (countFragment.events.get(groupPosition).negated) {
                    eventHolder.contentLayout
                            .setBackgroundResource(R.drawable.count_item_listview_bg_shadow);
                    eventHolder.dividerLine.setVisibility(View.GONE);
                } else {
                    eventHolder.contentLayout.setBackgroundResource(R.drawable.count_item_listview_bg);
                    eventHolder.dividerLine.setVisibility(View.VISIBLE);
                }
                break;
            }
            // 展开项
            case 3: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.count_item_normal_layout, null);
                    GroupMoreHolder holder = new GroupMoreHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                    holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
                    holder.alarmView = (TextView) convertView.findViewById(R.id.item_alarm);
                    holder.showMoreView = (TextView) convertView.findViewById(R.id.show_more);
                    holder.contentLayout = (RelativeLayout) convertView
                            .findViewById(R.id.item_content_main);
                    holder.dividerLine = convertView.findViewById(R.id.devide_line);

                    convertView.setTag(holder);
                }

                // 设定Holder填充分组字段
                GroupMoreHolder eventHolder = (GroupMoreHolder) convertView.getTag();
                // items[0] again, with the children holding items[1] onward.
                SCEvent event = countFragment.events.get(groupPosition).items.get(0);
                long currentTime = System.currentTimeMillis();
                if (event.isUpcoming()) {
                    long days = (event.getBeginTime() - currentTime)
                            / 86400000L + 1;
                    eventHolder.timeView.setText(days
                            + countFragment.getResources().getString(R.string.count_not_started));
                } else {
                    long days = (event.getEndTime() - currentTime)
                            / 86400000L + 1;
                    eventHolder.timeView.setText(days
                            + countFragment.getResources().getString(R.string.count_started));
                }
                eventHolder.titleView.setText(event.getContent());
                countFragment.updateAlarmButton(eventHolder.alarmView, event);
                // Show-more appears with a down arrow only while the group is collapsed; once
                // expanded it is hidden and the child collapse row can fold the group back.
                if (countFragment.expandableListView.isGroupExpanded(groupPosition)) {
                    eventHolder.showMoreView.setVisibility(View.GONE);
                } else {
                    eventHolder.showMoreView.setVisibility(View.VISIBLE);
                    eventHolder.showMoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.count_list_down_icon, 0);
                }
                // Bound on every bind with the current position, for the same recycling reason as
                // the collapse row listener.
                eventHolder.showMoreView.setOnClickListener(new ExpandGroupListener(this,
                        groupPosition));
                // Set Summary TO DETAILES
                eventHolder.contentLayout
                        .setOnClickListener(new MoreEventClickListener(this, event));
                // A negated group shows the shadow only while collapsed. Once expanded, children
                // follow this row, so it gets the plain background and keeps its divider.
                if (countFragment.events.get(groupPosition).negated
                        && !countFragment.expandableListView.isGroupExpanded(groupPosition)) {
                    eventHolder.contentLayout
                            .setBackgroundResource(R.drawable.count_item_listview_bg_shadow);
                    eventHolder.dividerLine.setVisibility(View.GONE);
                } else {
                    eventHolder.contentLayout.setBackgroundResource(R.drawable.count_item_listview_bg);
                    eventHolder.dividerLine.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
