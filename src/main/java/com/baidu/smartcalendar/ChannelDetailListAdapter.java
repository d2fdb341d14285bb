/*
 * Binds channel items to rows of channel_list_item, one row per UserInterest. Rows are inflated
 * once and recycled with a ChannelDetailListItemHolder stored in the view tag. Each bind loads the
 * icon through the application's image loader and styles the follow button from the item's enabled
 * flag. Button clicks are handled by the activity.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import com.baidu.smartcalendar.db.UserInterest;

/**
 * 适配器
 */
class ChannelDetailListAdapter extends BaseAdapter {
    
    public ChannelDetailListAdapter(ChannelDetailListAcitivity activity,
            Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }
    
    public void setItems(List items) {
        this.items = items;
    }
    @Override
    public int getCount() {
        // The row count comes from the list set by setItems; a null list gives no rows.
        return items != null ? items.size() : 0;
    }
    
    @Override
    public Object getItem(int pos) {
        // getItem and getItemId carry no data, so item lookup goes through the activity's list by
        // position, as the item click listener does.
        return null;
    }
    
    @Override
    public long getItemId(int pos) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.channel_list_item, null);
            ChannelDetailListItemHolder holder = new ChannelDetailListItemHolder();
            holder.button = (Button) view
                    .findViewById(R.id.channel_detail_add_btn);
            holder.time = (TextView) view
                    .findViewById(R.id.channel_detail_time_tv);
            holder.title = (TextView) view
                    .findViewById(R.id.channel_detail_title_tv);
			holder.logo = (NetworkImageView) view.findViewById(R.id.logo_imageview);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        ChannelDetailListItemHolder holder = (ChannelDetailListItemHolder) view
                .getTag();
        // The cast requires every entry to be a UserInterest.
        UserInterest item = (UserInterest) items.get(position);
        
        
        // Visibility and placeholders are set again on every bind because a recycled row may carry
        // state from an earlier item.
        holder.logo.setVisibility(View.VISIBLE);
        
        holder.logo.setDefaultImageResId(
                R.drawable.default_round);
        holder.logo.setErrorImageResId(
        		R.drawable.default_round);
		holder.logo.setImageUrl(item.getUrlIcon(),
				MainApplication.getInstance().getImageLoader());
        holder.title.setText(item.getName());
        holder.time.setText(item.getExtra());
        // An enabled item is followed: its button shows hasFollowText on news_cancel in the cancel
        // colour. Otherwise it shows followText on news_follow in white.
        holder.button.setText(item.isEnabled() ? activity.hasFollowText
                : activity.followText);
        
        
        holder.button.setBackgroundResource(item.isEnabled() ? R.drawable.news_cancel
                : R.drawable.news_follow);
        holder.button
        .setTextColor(item.isEnabled() ? activity.getResources().getColor(R.color.follow_btn_cancel)
                : activity.getResources().getColor(R.color.pure_white));
        // The item is stored on the button so the shared click listener can reach it from the
        // clicked view.
        holder.button.setTag(item);
        holder.button.setOnClickListener(activity);
        return view;
    }
    
    private LayoutInflater inflater;
    
    private List           items;
    
    final ChannelDetailListAcitivity activity;
    
}
