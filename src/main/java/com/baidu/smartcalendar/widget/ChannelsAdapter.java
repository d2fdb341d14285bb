/*
 * Builds the rows of the HomepageChannelsFragment channel list from a list of Channel objects
 * given through setItems. A channel with id -1 becomes a fixed "add" row. Every other channel
 * becomes a content row whose title, subtitle, icon and star score depend on its template id.
 * Ordinary channels also query CalendarDatabase for their read state and summary text. Rows are
 * recycled through a holder stored as the view tag, so each branch sets every widget it shares
 * with the others.
 */
package com.baidu.smartcalendar.widget;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.List;

public class ChannelsAdapter extends BaseAdapter {

	/**
	 * Assigned only through setItems and not null-checked here, so setItems must run before the
	 * list asks for its count.
	 */
	public List items;

	final HomepageChannelsFragment fragment;

	public ChannelsAdapter(HomepageChannelsFragment fragment) {
		this.fragment = fragment;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	

	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		if(-1==((Channel)items.get(position)).getId()){
			viewType = 0;
		} else {
			viewType = 1;
		}
		return viewType;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		Channel channel = (Channel) items.get(position);
		// The add row is only inflated, never bound, because its content does not depend on the
		// channel.
		if(getItemViewType(position) == 0){
			if (view == null) {
				view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.homepage_channels_add, null);
			}
		} else {
		// A recycled view of type 1 already carries its holder, so the findViewById lookups run
		// only once per inflated row.
		if (view == null) {
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.homepage_channels_item, null);

			StarScoreViewHolder holder = new StarScoreViewHolder();
			holder.container = (RelativeLayout) view.findViewById(R.id.item_content);
			holder.titleText = (TextView) view.findViewById(R.id.homepage_channels_name);
			holder.iconView = (ImageView) view.findViewById(R.id.homepage_channels_logo);
			holder.subtitleText = (TextView) view.findViewById(R.id.homepage_channels_desp);
			holder.scoreView = (StarScoreView) view.findViewById(R.id.ss_homepage_channels_overall_score);
			view.setTag(holder);
		}
		StarScoreViewHolder holder = (StarScoreViewHolder) view.getTag();
		int counterId = channel.getTemplateId();
        // Negative template ids select built-in rows that take their text from the Channel itself
        // rather than the database. Each built-in branch sets the score view's visibility, the
        // title colour and the icon, so a recycled row never keeps the look of the previous
        // channel.
        if (counterId == -100) {
            holder.titleText.setText(channel.getName());
            holder.subtitleText.setText(channel.getDisplayName());
            holder.scoreView.setVisibility(View.GONE);
            holder.titleText.setTextColor(fragment.getResources().getColor(R.color.black));
            holder.iconView.setImageResource(R.drawable.home_page_index_icon);
        } else if(counterId == -200){
            holder.titleText.setText(channel.getName());
            holder.subtitleText.setText(channel.getDisplayName());
            LogUtil.logDebug("HomepageInterestFragment", "星座"+channel.getDisplayName()+position);
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreView.setScore(channel.getScore());
            holder.titleText.setTextColor(fragment.getResources().getColor(R.color.black));
            holder.iconView.setImageResource(R.drawable.home_page_index_icon);
        } else if(counterId == -300){
        	holder.titleText.setText(channel.getName());
        	// The subtitle is a fixed one-character prefix, a space and the display name. Only
        	// character 0 to 1, the prefix, is coloured green.
        	SpannableString spanText = new SpannableString("宜 " + channel.getDisplayName());
	        final int fcolor = Color.parseColor("#7dc069");
	        spanText.setSpan(new ForegroundColorSpan(fcolor), 0, 1,
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	holder.scoreView.setVisibility(View.GONE);
        	holder.subtitleText.setText(spanText);
        	holder.titleText.setTextColor(fragment.getResources().getColor(R.color.black));
        	holder.iconView.setImageResource(R.drawable.home_page_index_icon);
        } else if (counterId == -400) {
        	holder.titleText.setText(channel.getName());
        	holder.scoreView.setVisibility(View.GONE);
        	holder.subtitleText.setText(channel.getDisplayName());
        	holder.titleText.setTextColor(fragment.getResources().getColor(R.color.black));
        	holder.iconView.setImageResource(R.drawable.home_page_index_icon);
        }  else {
            // For an ordinary channel, the database decides whether all its entries are checked. A
            // channel with unchecked entries gets the red title and the "new" icon instead of
            // black and the normal icon.
            holder.scoreView.setVisibility(View.GONE);
            holder.titleText.setText(channel.getName());
            if (CalendarDatabase.getInstance(fragment.getActivity()).isTypeAllChecked(channel.getId())) {
                holder.titleText.setTextColor(fragment.getResources().getColor(R.color.black));
                holder.iconView.setImageResource(R.drawable.home_page_index_icon);
            } else {
                holder.titleText.setTextColor(0xfff97e76);
                holder.iconView.setImageResource(R.drawable.home_page_index_new_icon);
            }
            // Channel 8 shows its own description instead of the summary kept in the database.
            if (channel.getId() == 8) {
                holder.subtitleText.setText(channel.getDisplayName());
            }
            else {
                holder.subtitleText.setText(CalendarDatabase.getInstance(fragment.getActivity()).getContentByType(channel.getId()));
            }
            
        }
        // alternate row backgrounds
        if (position%2 == 0) {
           // Even positions take the light background and odd positions the dark one. For example,
           // rows 0, 2 and 4 are light, which gives striping without knowing a row's neighbours.
           holder.container.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.main_channel_list_item_bg));
        } else {
           holder.container.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.main_channel_list_item_dark_bg));
        }

	     }
	    return view;
    }
    
    

	/**
	 * Two view types keep the add row's layout from being recycled into a content row and the
	 * reverse.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
