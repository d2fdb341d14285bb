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

/**
 * Adapter over the fragment's items list. Each call reads that list live, so the count and rows
 * always match its current contents.
 */
class LotoAdapter2 extends BaseAdapter
{
	final LotoNewFragment fragment;
	private LayoutInflater inflater;
	
	public LotoAdapter2(LotoNewFragment paramLotoNewFragment, Context paramContext)
	{
		this.fragment = paramLotoNewFragment;
		this.inflater = LayoutInflater.from(paramContext);
	}
	
	public int getCount()
	{
		return this.fragment.items.size();
	}

	public Object getItem(int paramInt)
	{
		return this.fragment.items.get(paramInt);
	}

	public long getItemId(int paramInt)
	{
		return paramInt;
	}
	
	public View getView(int paramInt, View paramView, android.view.ViewGroup paramViewGroup)
	{
		View localView = paramView;
		if(localView == null)
		{
			localView = this.inflater.inflate(R.layout.loto_item_detail, null);
			EventViewHolder2 pHolder = new EventViewHolder2();
			pHolder.image = (NetworkImageView)localView.findViewById(R.id.loto_logo_imageview);
			// Default and error images are set only when a row is inflated; recycled rows keep
			// them.
			pHolder.image.setDefaultImageResId(R.drawable.default_round);
			pHolder.image.setErrorImageResId(R.drawable.default_round);
			pHolder.title = (TextView)localView.findViewById(R.id.loto_name_text);
			pHolder.subtitle = (TextView)localView.findViewById(R.id.loto_time_text);
			pHolder.detail = (TextView)localView.findViewById(R.id.loto_detail_text);
			pHolder.icon = (ImageView)localView.findViewById(R.id.lotto_result_imageview);
			localView.setTag(pHolder);
		}
		EventItem pEventItem = (EventItem)this.fragment.items.get(paramInt);
		EventViewHolder2 pHolder = (EventViewHolder2)localView.getTag();
		// Str1 starts empty, so a row whose event is null still passes a non-null string to
		// stripPrefix. Str2 stays the detail text unless a branch replaces it.
		String Str1 = "";
		if(pEventItem.event!=null) Str1 = pEventItem.event.getContent();
		String Str2 = this.fragment.stripPrefix(Str1);
		// weight 1: draw coming soon
		if(1 == pEventItem.weight)
		{
			pHolder.image.setImageUrl(pEventItem.event.getSource(), MainApplication.getInstance().getImageLoader());
			pHolder.icon.setImageBitmap(LotteryResult.createBlankBitmap(this.fragment.context, this.fragment.channelOf(pEventItem.event.getEventId())));
			pHolder.title.setText(pEventItem.event.getName());
			pHolder.subtitle.setText("即将开奖");
			pHolder.subtitle.setTextColor(Color.parseColor("#999999"));
			pHolder.subtitle.setVisibility(0);
		}
		// weight 4: still loading
		else if(4 == pEventItem.weight)
		{
			// This branch takes the lottery type from dateText, not from an event id, so it works
			// without an event.
			pHolder.image.setImageUrl(null, MainApplication.getInstance().getImageLoader());
			pHolder.icon.setImageBitmap(LotteryResult.createBlankBitmap(this.fragment.context, this.fragment.channelOf(pEventItem.dateText)));
			pHolder.title.setText(pEventItem.name);
			pHolder.subtitle.setTextColor(Color.parseColor("#999999"));
			// 8 is View.GONE and 0 below is View.VISIBLE. The colour is still reset on recycled
			// rows.
			pHolder.subtitle.setVisibility(8);
			Str2 = "正在读取";
		}
		else
		{
			// Every weight other than 1 and 4 lands here and reads the event.
			pHolder.image.setImageUrl(pEventItem.event.getSource(), MainApplication.getInstance().getImageLoader());
			Str2 = pEventItem.event.getTitle();
			Str2 = this.fragment.stripPrefix(Str2);
			// The last argument is true for any weight except 0.
			pHolder.icon.setImageBitmap(LotteryResult.createResultBitmap(this.fragment.context, pEventItem.event.getMessage(), pEventItem.weight != 0));
			pHolder.title.setText(pEventItem.event.getName());
			// Weight 0 shows the drawn label in red; other weights show the formatted begin time
			// in grey.
			if(pEventItem.weight == 0)
			{
				pHolder.subtitle.setText("已开奖");
				pHolder.subtitle.setTextColor(Color.parseColor("#ec5f57"));
			}
			else
			{
				pHolder.subtitle.setText(this.fragment.formatDrawTitle(pEventItem.event.getBeginTime()));
				pHolder.subtitle.setTextColor(Color.parseColor("#999999"));
			}
			pHolder.subtitle.setVisibility(0);
		}
		// All branches meet here, so the draw suffix is stripped from whichever text Str2 holds,
		// including the loading label.
		String Str3 = this.fragment.stripDrawSuffix(Str2);
		pHolder.detail.setText(Str3);
		return localView;
	}
}
