/*
 * Feeds the ChannelsFragment list with three row kinds chosen by channel id. Id -1 gives a group
 * title row, ids 2 and 8 give a checkbox row, and any other id gives a row showing how many items
 * were added. Rows reuse convertView through a tag-held holder per kind. Counts come from the
 * fragment's positionMap, which ChannelLoadTask fills before calling setChannels and
 * notifyDataSetChanged. Checkbox state is read fresh from eventDao or AppPreferences on each bind.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AppPreferences;

import java.util.List;

class ChannelListAdapter extends BaseAdapter {

    final ChannelsFragment fragment;

    public ChannelListAdapter(ChannelsFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * List of Channel objects; it stays null until setChannels, and getCount reports 0 meanwhile,
     * so no row is built.
     */
    private List channels;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference; callers must call notifyDataSetChanged after setting it.
     */
    public void setChannels(List channels) {
        this.channels = channels;
    }

    public int getCount() {
        return channels != null ? channels.size() : 0;
    }

    public Object getItem(int position) {
        return channels != null ? channels.get(position) : null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Must match the values getItemViewType returns (0, 1, 2) so a row is only recycled into a
     * view of the same kind; getView casts convertView's tag to that kind's holder and relies on
     * this.
     */
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: id -1 returns 2 (title), id 8 returns 1 (checkbox), id 5 returns 0 (count row).
        if (((Channel) channels.get(position)).getId() == -1)
            return 2;
        else if (((Channel) channels.get(position)).getId() == 2 || ((Channel) channels.get(position)).getId() == 8)
            return 1;
        else
            return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        int viewtype = getItemViewType(position);

        switch (viewtype) {
            case 0:
                ItemViewHolder holder;
                Channel channel;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.channel_protal_item, null);
                    holder = new ItemViewHolder();
                    holder.labelView = (TextView) convertView.findViewById(R.id.channel_name_textview);
                    holder.valueView = (TextView) convertView.findViewById(R.id.right_arrow_tv);
                    convertView.setTag(holder);
                }
                holder = (ItemViewHolder) convertView.getTag();
                channel = (Channel) channels.get(position);

                holder.labelView.setText(channel.getName());

                holder.labelView.setCompoundDrawablesWithIntrinsicBounds(channel.getIconRes(), 0, 0, 0);

                //设置每个元素右边文案显示
                int iCount = fragment.positionMap.get(channel.getId());
                // ChannelLoadTask stores positionMap as a SparseIntArray, whose get returns 0 for
                // an absent key, so an id with no entry shows the not-added text; a count of 3
                // shows the has-added string, then 3, then the ge string.
                if (iCount == 0) {
                    holder.valueView.setText(R.string.has_not_added);
                    holder.valueView.setTextColor(fragment.getResources().getColor(R.color.follow_btn_cancel));
                } else {
                    holder.valueView.setText(fragment.getResources().getString(R.string.has_added) +
                            iCount + fragment.getResources().getString(R.string.ge));
                    holder.valueView.setTextColor(fragment.getResources().getColor(R.color.text_blue));
                }

                break;

            case 1:
                MovieChannelHolder movieHolder;
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.movie_channel_item, null);
                    movieHolder = new MovieChannelHolder();
                    movieHolder.container = (RelativeLayout) convertView.findViewById(R.id.channel_movie_item);
                    movieHolder.nameView = (TextView) convertView.findViewById(R.id.interest_name_textview);
                    movieHolder.checkBox = (CheckBox) convertView.findViewById(R.id.channel_checkbox);
                    convertView.setTag(movieHolder);
                }

                movieHolder = (MovieChannelHolder) convertView.getTag();
                final Channel mChannel = (Channel) channels.get(position);
                final UserInterest interest = mChannel.getInterest();
                movieHolder.nameView.setText(mChannel.getName());
                movieHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(mChannel.getIconRes(), 0, 0, 0);
                // Only id 2 rows hide the checkbox, and only while the channel has no interest
                // attached.
                if (mChannel.getId() == 2) {

                    if (interest == null) {
                        movieHolder.checkBox.setVisibility(View.GONE);
                    } else {
                        movieHolder.checkBox.setVisibility(View.VISIBLE);
                    }
                }

                // The previous bind's listener is removed before setChecked, otherwise restoring
                // stored state would fire it and add or delete data for the channel the recycled
                // row last showed.
                movieHolder.checkBox.setOnCheckedChangeListener(null);

                if (mChannel.getId() == 2) {
                    // The box shows whether any focused interest of type 2 exists, not whether
                    // this row's own interest is stored.
                    if (fragment.eventDao.queryFocusedUserInterestByType(2, false).size() > 0) {
                        movieHolder.checkBox.setChecked(true);
                    } else {
                        movieHolder.checkBox.setChecked(false);
                    }
                }

                if (mChannel.getId() == 8) {
                    if (AppPreferences.getInstance(fragment.getActivity()).isBirthdayFollowed()) {
                        movieHolder.checkBox.setChecked(true);
                    } else {
                        movieHolder.checkBox.setChecked(false);
                    }
                }
                // A new listener per bind captures this row's channel, interest and holder; it is
                // attached after the state is set, so only later changes reach it.
                movieHolder.checkBox.setOnCheckedChangeListener(new ChannelCheckListener(this, mChannel, interest, movieHolder));

                break;

            case 2:
                ChannelTitleHolder titleHolder;
                Channel typeChannel;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.channel_title_item, null);
                    titleHolder = new ChannelTitleHolder();
                    titleHolder.titleView = (TextView) convertView.findViewById(R.id.interest_gruop_title);
                    convertView.setTag(titleHolder);
                }
                titleHolder = (ChannelTitleHolder) convertView.getTag();
                typeChannel = (Channel) channels.get(position);
                titleHolder.titleView.setText(typeChannel.getName());
                break;

            default:
                break;
        }

        return convertView;
    }

}
