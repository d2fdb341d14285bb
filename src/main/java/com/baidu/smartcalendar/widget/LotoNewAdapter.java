/*
 * Supplies rows for the lottery list from the fragment's shared items list of EventItem objects.
 * Each row's look is chosen by the item's weight: 1 shows an upcoming draw with a blank bitmap, 4
 * shows a loading placeholder, and every other weight shows a result bitmap with either a drawn
 * label or a formatted draw time. Text clean-up, channel lookup and time formatting are delegated
 * to the fragment, so the adapter holds no data and reflects the fragment's list at each call.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.EventItem;

class LotoNewAdapter extends BaseAdapter
{
	final LotoNewFragment fragment;
	private LayoutInflater inflater;
	
	public LotoNewAdapter(LotoNewFragment fragment, Context context)
	{
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
	}
	
	public int getCount()
	{
		// The count follows the fragment's list, so notifyDataSetChanged must be called after that
		// list changes.
		return this.fragment.items.size();
	}

	public Object getItem(int position)
	{
		return this.fragment.items.get(position);
	}

	public long getItemId(int position)
	{
		// Ids are positions, so they are not stable when items are inserted or removed.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		// Views are inflated once and their children are cached in a tag holder. A recycled row
		// keeps whatever the previous item set, so each branch below must reset the fields it
		// relies on.
		if(view == null)
		{
			// Inflating with a null parent drops the root layout params from the XML, and the list
			// applies its defaults.
			view = this.inflater.inflate(R.layout.loto_item_detail, null);
			LotoNewViewHolder holder = new LotoNewViewHolder();
			holder.image = (NetworkImageView)view.findViewById(R.id.loto_logo_imageview);
			// The default and error images do not vary by item, so they are set once per inflated
			// view.
			holder.image.setDefaultImageResId(R.drawable.default_round);
			holder.image.setErrorImageResId(R.drawable.default_round);
			holder.title = (TextView)view.findViewById(R.id.loto_name_text);
			holder.subtitle = (TextView)view.findViewById(R.id.loto_time_text);
			holder.detail = (TextView)view.findViewById(R.id.loto_detail_text);
			holder.icon = (ImageView)view.findViewById(R.id.lotto_result_imageview);
			view.setTag(holder);
		}
		EventItem item = (EventItem)this.fragment.items.get(position);
		LotoNewViewHolder holder = (LotoNewViewHolder)view.getTag();
		// The content starts empty, so a row whose event is null still passes a non-null string to
		// stripPrefix. detailText stays the stripped content unless a branch replaces it.
		String content = "";
		if(item.event!=null) content = item.event.getContent();
		String detailText = this.fragment.stripPrefix(content);
		// weight 1: draw coming soon
		if(1 == item.weight)
		{
			holder.image.setImageUrl(item.event.getSource(), MainApplication.getInstance().getImageLoader());
			// The upcoming branch looks up the channel by the event's id, while the loading branch
			// passes dateText instead.
			holder.icon.setImageBitmap(LotteryResult.createBlankBitmap(this.fragment.context, this.fragment.channelOf(item.event.getEventId())));
			holder.title.setText(item.event.getName());
			holder.subtitle.setText("即将开奖");
			holder.subtitle.setTextColor(Color.parseColor("#999999"));
			holder.subtitle.setVisibility(View.VISIBLE);
		}
		// weight 4: still loading
		else if(4 == item.weight)
		{
			// A null URL clears any image left on a recycled row, and NetworkImageView falls back
			// to its default image.
			holder.image.setImageUrl(null, MainApplication.getInstance().getImageLoader());
			holder.icon.setImageBitmap(LotteryResult.createBlankBitmap(this.fragment.context, this.fragment.channelOf(item.dateText)));
			holder.title.setText(item.name);
			holder.subtitle.setTextColor(Color.parseColor("#999999"));
			// The colour is still reset on recycled rows.
			holder.subtitle.setVisibility(View.GONE);
			detailText = "正在读取";
		}
		else
		{
			// Every weight other than 1 and 4, including 0, lands here and dereferences
			// item.event, so it needs a non-null event.
			holder.image.setImageUrl(item.event.getSource(), MainApplication.getInstance().getImageLoader());
			// Here the event title, not the content, feeds the detail line, after the same prefix
			// stripping.
			detailText = item.event.getTitle();
			detailText = this.fragment.stripPrefix(detailText);
			// The flag is true for any weight except 0; for example, weight 2 passes true and a
			// drawn item with weight 0 passes false.
			holder.icon.setImageBitmap(LotteryResult.createResultBitmap(this.fragment.context, item.event.getMessage(), item.weight != 0));
			holder.title.setText(item.event.getName());
			// Weight 0 gets a fixed red label, and other weights here show the formatted begin
			// time in grey.
			if(item.weight == 0)
			{
				holder.subtitle.setText("已开奖");
				holder.subtitle.setTextColor(Color.parseColor("#ec5f57"));
			}
			else
			{
				holder.subtitle.setText(this.fragment.formatDrawTitle(item.event.getBeginTime()));
				holder.subtitle.setTextColor(Color.parseColor("#999999"));
			}
			// Visibility is restored because a recycled row may come from a loading item that hid
			// the subtitle.
			holder.subtitle.setVisibility(View.VISIBLE);
		}
		// All branches meet here, so the draw suffix is stripped from whichever text detailText
		// holds, including the loading label.
		holder.detail.setText(this.fragment.stripDrawSuffix(detailText));
		return view;
	}
}
