/*
 * Adapts LotoFragment's items list of ListItem objects to four row layouts: title, lottery event,
 * "more" link and plain message. The adapter keeps no data of its own. It reads fragment.items on
 * every call, so the fragment changes that list and then notifies the adapter.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;

class LotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	final LotoFragment fragment;
	
	public LotoAdapter(LotoFragment fragment, Context context) {
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null items list shows as an empty list rather than failing.
		return fragment.items == null ? 0 : fragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Fields are tested in priority order. An item with an event is type 1 even if it also has
		// a moreLabel or message, and a title row (type 0) is one with none of the three.
		ListItem item = (ListItem)getItem(position);
		if (item.event != null) {
			return 1;
		}
		if (!TextUtils.isEmpty(item.moreLabel)) {
			return 2;
		}
		if (!TextUtils.isEmpty(item.message)) {
			return 3;
		}
		
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		int type = this.getItemViewType(position);
		if (type == 0) {
			if (view == null) {
				view = inflater.inflate(R.layout.daily_detail_title, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.title);
			tv.setText(((ListItem)getItem(position)).title);
			// Only the first row gets the up arrow and every later title row the down arrow, so
			// the arrow depends on position and not on the item.
			if(position==0){
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lotto_up, 0, 0, 0);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lotto_down, 0, 0, 0);
			}
		} else if (type == 1){			
			if (view == null) {
				view = inflater.inflate(R.layout.daily_detail_lotto_result, null);	
				ResultViewHolder holder = new ResultViewHolder();
				holder.text = (TextView) view.findViewById(R.id.event_msg_textview);
				holder.image = (ImageView) view.findViewById(R.id.lotto_result_imageview);
				view.setTag(holder);
			}
			
			ResultViewHolder holder = (ResultViewHolder) view.getTag();
			SCEvent event = ((ListItem)getItem(position)).event;
			// Type 7 events show their message with a result image drawn by LotteryResult from the
			// content. Other events show only their content.
			if (event.getType() == 7) {
				holder.text.setText(event.getMessage());
				Bitmap bitmap = LotteryResult.createResultBitmap(context, event.getContent(), true);
				holder.image.setImageBitmap(bitmap);
			} else {
				holder.text.setText(event.getContent());
				// Clearing the bitmap matters because a recycled row may still hold the previous
				// event's result image.
				holder.image.setImageBitmap(null);
			}
		} else if (type == 2) {
		    if (view == null) {
		        view = inflater.inflate(R.layout.daily_detail_more_layout, null);
		    }
		    // The "more" row is marked with the tag "more" instead of a holder, because it has
		    // nothing to bind.
		    view.setTag("more");
		} else if (type == 3) {
			if (view == null) {
				view = inflater.inflate(R.layout.daily_detail_lotto_result, null);
				// Message rows reuse the result layout but drop its background, set black text and
				// hide the image once at inflate time. Recycled message rows keep that setup
				// because only views of the same type are reused.
				view.setBackgroundResource(0);
				ResultViewHolder holder = new ResultViewHolder();
				holder.text = (TextView) view.findViewById(R.id.event_msg_textview);
				holder.text.setTextColor(fragment.getResources().getColor(R.color.all_text_black));
				holder.image = (ImageView) view.findViewById(R.id.lotto_result_imageview);
				holder.image.setVisibility(View.GONE);
                view.setTag(holder);
			}
			ResultViewHolder holder = (ResultViewHolder) view.getTag();
			holder.text.setText(((ListItem)getItem(position)).message);
		}
		
		return view;
	}
	
	@Override
	public int getViewTypeCount() {
		// Four matches the type values 0 to 3 returned by getItemViewType, so each layout only
		// receives views of its own kind.
		return 4;
	}

}
