/*
 * The adapter reads the fragment's fields on every call and keeps no copy of them, so assigning
 * new lists and calling notifyDataSetChanged is enough to refresh the view. A group shows either
 * as a header with an expand arrow or, for a special channel with an attached interest, as a full
 * channel row. Follow buttons in channel, birthday and special group rows all use the fragment as
 * their click listener and carry the bound object as their tag, so the fragment tells them apart
 * by tag type.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.List;

/**
 * Groups come from fragment.interests and children from fragment.childItems keyed by the group
 * Channel. A group's children are UserInterest or SCEvent objects, and each kind gets its own row
 * layout.
 */
class InterestExpandableAdapter extends BaseExpandableListAdapter {

    final MyInterestFragment fragment;

    private LayoutInflater inflater;

    public InterestExpandableAdapter(MyInterestFragment fragment, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Null is returned when interests or childItems is null, the group index is past the end,
        // or the group has no entry in childItems; childPosition must still lie within that
        // group's list.
        if (null != fragment.interests
                && null != fragment.childItems
                && fragment.interests.size() > groupPosition
                && fragment.childItems.containsKey(fragment.interests
                .get(groupPosition))) {
            List<?> childItems = (List<?>) fragment.childItems.get(fragment.interests
                    .get(groupPosition));
            if (null != childItems) {
                return childItems.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 0 is a channel row and type 1 a birthday row. Anything that is not a UserInterest,
        // null included, counts as type 1.
        return getChild(groupPosition, childPosition) instanceof UserInterest ? 0 : 1;
    }

    @Override
    public int getChildTypeCount() {
        // This must stay 2 to match the two values getChildType returns, so the list only hands a
        // recycled view to a child of the same layout.
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getChildType(groupPosition, childPosition)) {
            case 0: {
                // The list recycles views by child type, so a non-null convertView here already
                // carries an InterestChannelViewHolder tag.
                if (view == null) {
                    view = inflater.inflate(R.layout.my_interest_item, null);
                    InterestChannelViewHolder holder = new InterestChannelViewHolder();
                    holder.nameView = (TextView) view.findViewById(R.id.interest_name_textview);
                    holder.logoView = (NetworkImageView) view.findViewById(R.id.logo_imageview);
                    // Default and error images are both set to the round placeholder, so a slow or
                    // failed logo load still shows something.
                    holder.logoView.setDefaultImageResId(R.drawable.default_round);
                    holder.logoView.setErrorImageResId(R.drawable.default_round);
                    holder.addButton = (Button) view.findViewById(R.id.channel_detail_add_btn);
                    holder.titleView = (TextView) view.findViewById(R.id.interest_title_textview);
                    view.setTag(holder);
                }
                InterestChannelViewHolder holder = (InterestChannelViewHolder) view.getTag();
                UserInterest channel = (UserInterest) getChild(groupPosition, childPosition);
                // Type 9 channels get FIT_CENTER so the whole logo stays visible; every other type
                // is cropped to fill.
                if (9 == channel.getType()) {
                    holder.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    holder.logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                holder.nameView.setText(channel.getName());
                // A logo is requested only for a valid URL. Otherwise the view shows the default
                // image.
                if (URLUtil.isValidUrl(channel.getUrlIcon())) {
                    holder.logoView.setImageUrl(channel.getUrlIcon(), MainApplication.getInstance().getImageLoader());
                } else {
                    // Passing null clears any URL left on a recycled view, so NetworkImageView
                    // falls back to its default image instead of an earlier row's logo.
                    holder.logoView.setImageUrl(null, MainApplication.getInstance().getImageLoader());
                }
                holder.addButton.setOnClickListener(fragment);
                // The tag carries the bound UserInterest, so the fragment's single onClick knows
                // which channel was tapped.
                holder.addButton.setTag(channel);
                // updateFollowButton sets the button's look from this channel after the listener
                // and tag are in place.
                fragment.updateFollowButton(holder.addButton, channel);
                holder.titleView.setText(channel.getExtra());
                break;
            }
            case 1: {
                if (view == null) {
                    view = inflater.inflate(R.layout.my_interest_birth, null);
                    BirthViewHolder holder = new BirthViewHolder();
                    holder.nameView = (TextView) view.findViewById(R.id.interest_name_textview);
                    holder.addButton = (Button) view.findViewById(R.id.channel_detail_add_btn);
                    holder.titleView = (TextView) view.findViewById(R.id.interest_title_textview);
                    holder.logoView = (ImageView) view.findViewById(R.id.logo_imageview);
                    view.setTag(holder);
                }
                BirthViewHolder holder = (BirthViewHolder) view.getTag();
                SCEvent event = (SCEvent) getChild(groupPosition, childPosition);
                holder.nameView.setText(event.getName());
                holder.addButton.setOnClickListener(fragment);
                holder.addButton.setTag(event);
                // Birthday rows always show the cancel-follow style; largeFont only selects the
                // larger string resource.
                holder.addButton.setText(fragment.largeFont ? R.string.cancel_follow_huge
                        : R.string.cancel_follow);
                holder.addButton.setTextColor(fragment.getResources().getColor(
                        R.color.follow_btn_cancel));
                holder.addButton.setBackgroundResource(R.drawable.tv_cancel);
                // An alertAdvance of 1 selects the my_birth icon; any other value selects
                // channel_birth.
                holder.logoView.setImageResource(event.getAlertAdvance() == 1 ? R.drawable.my_birth
                        : R.drawable.channel_birth);
                // The subtitle is worked out against the current time when the row is bound, so it
                // changes only when the row is rebound.
                holder.titleView.setText(CalendarUtils.getBirthdayText(view.getContext(), event, System.currentTimeMillis()));
                break;
            }
            default:
                break;
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same guards as getChild and returns 0 for a null field, a group index past the
        // end or a group with no list.
        if (null != fragment.interests
                && null != fragment.childItems
                && fragment.interests.size() > groupPosition
                && fragment.childItems.containsKey(fragment.interests
                .get(groupPosition))) {
            List<?> childItems = (List<?>) fragment.childItems.get(fragment.interests
                    .get(groupPosition));
            if (null != childItems) {
                return childItems.size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Only a null interests list gives null here; an index past the end throws, unlike the
        // guarded child methods.
        return fragment.interests != null ? fragment.interests.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return fragment.interests == null ? 0 : fragment.interests.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Type 1 requires a special channel with an attached interest, which InterestLoadTask sets
        // through setInterest. Interests must be non-null here.
        Channel channel = (Channel) fragment.interests.get(groupPosition);
        // 分类频道
        return channel.isSpecial() && channel.getInterest() != null ? 1 : 0;
    }

    @Override
    public int getGroupTypeCount() {
        // The two group layouts match the 0 and 1 from getGroupType, so header views and row views
        // are never recycled into each other.
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getGroupType(groupPosition)) {
            case 0:
                // Default Group
                if (view == null) {
                    view = inflater.inflate(R.layout.my_interest_channel_item, null);
                    ChannelGroupViewHolder holder = new ChannelGroupViewHolder();
                    holder.nameView = (TextView) view.findViewById(R.id.my_interest_channel_name_tv);
                    holder.indicatorView = (ImageView) view.findViewById(R.id.my_group_indicator);
                    view.setTag(holder);
                }
                ChannelGroupViewHolder holder = (ChannelGroupViewHolder) view.getTag();
                // Type 0 also covers a special channel with no attached interest, and that is the
                // case whose header the check below hides.
                Channel channel = (Channel) getGroup(groupPosition);
                holder.nameView.setText(channel.getName());
                holder.indicatorView
                        .setImageResource(isExpanded ? R.drawable.group_indicator
                                : R.drawable.group_indicator_right);
                if (channel.isSpecial()) {
                    // 隐藏该分组的头部，保留其子项
                    view.setVisibility(View.GONE);
                }
                break;
            case 1:
                // 分类频道
                if (view == null) {
                    view = inflater.inflate(R.layout.my_interest_item, null);
                    InterestChannelViewHolder holder2 = new InterestChannelViewHolder();
                    holder2.nameView = (TextView) view.findViewById(R.id.interest_name_textview);
                    holder2.logoView = (NetworkImageView) view.findViewById(R.id.logo_imageview);
                    holder2.logoView.setDefaultImageResId(R.drawable.default_round);
                    holder2.logoView.setErrorImageResId(R.drawable.default_round);
                    holder2.addButton = (Button) view.findViewById(R.id.channel_detail_add_btn);
                    holder2.titleView = (TextView) view.findViewById(R.id.interest_title_textview);
                    view.setTag(holder2);
                }
                InterestChannelViewHolder holder2 = (InterestChannelViewHolder) view.getTag();
                Channel channel2 = (Channel) getGroup(groupPosition);
                UserInterest channel1 = channel2.getInterest();
                holder2.nameView.setText(channel1.getName());
                // 设置分类图标
                holder2.logoView.setDefaultImageResId(channel2.getIconRes());
                holder2.logoView.setErrorImageResId(channel2.getIconRes());
                holder2.logoView.setImageResource(channel2.getIconRes());
                holder2.addButton.setOnClickListener(fragment);
                // The tag is the attached UserInterest, not the group Channel, so the fragment's
                // click handler treats this row like a channel child.
                holder2.addButton.setTag(channel1);
                // The button state comes from the attached interest, the same object set as the
                // tag above.
                fragment.updateFollowButton(holder2.addButton, channel1);
                holder2.titleView.setText(channel1.getExtra());

                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and shift whenever groups or children are added or removed, so they
        // are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
