/*
 * Renders the full movie list from the fragment's events, using the same item_movie_show layout as
 * MovieShowAdapter plus a message line. Each bind attaches a fresh MovieReserveClickListener to
 * the reserve view, so a tap opens that row's event. A reserve icon sits beside the title unless
 * the event's alert advance equals 10. Detail text comes from key/value pairs parsed out of the
 * event content.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Map;

class MovieWholeAdapter extends BaseAdapter
{
	final MovieWholeFragment fragment;
	private LayoutInflater inflater;

	public MovieWholeAdapter(MovieWholeFragment fragment,
			Context context)
	{
		 this.fragment = fragment;
		 this.inflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		return this.fragment.events.size();
	}

	public Object getItem(int position)
	{
		// Rows expose no item object and every id is 0; click handling reads the fragment's events
		// list by position.
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if(view == null)
		{
			MovieWholeViewHolder holder = new MovieWholeViewHolder();
			view = this.inflater.inflate(R.layout.item_movie_show, null);
			holder.name = (TextView)view.findViewById(R.id.movie_name);
			holder.score = (TextView)view.findViewById(R.id.douban_score);
			holder.showDate = (TextView)view.findViewById(R.id.show_date);
			holder.director = (TextView)view.findViewById(R.id.movie_director);
			holder.actor = (TextView)view.findViewById(R.id.movie_actor);
			holder.message = (TextView)view.findViewById(R.id.movie_message);
			holder.cover = (NetworkImageView)view.findViewById(R.id.movie_cover);
			// Button is a TextView subclass, so this cast holds whether the layout view is a
			// Button or a plain TextView.
			holder.reserveButton = (TextView)view.findViewById(R.id.movie_reserve);
			view.setTag(holder);
		}
		MovieWholeViewHolder holder = (MovieWholeViewHolder)view.getTag();
		SCEvent event = (SCEvent) this.fragment.events.get(position);
		// The compound drawable is set in both branches so a recycled row never keeps an earlier
		// icon. For example, alert advance 10 shows no icon, and any other value shows
		// movie_reverse_icon on the right.
		if(10 == event.getAlertAdvance())
		{
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		else
		{
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.movie_reverse_icon, 0);
		}
		// The new listener replaces the old one, so a recycled row's reserve view opens the
		// current event.
		holder.reserveButton.setOnClickListener(new MovieReserveClickListener(this, event));
		Map<String, String> map = CalendarUtils.parseKeyValueLines(event.getContent());
		holder.name.setText(event.getTitle());
		holder.score.setText(map.get("score"));
		holder.showDate.setText(this.fragment.getResources().getString(R.string.movie_showtime_text) + CalendarUtils.formatDateOnly(event.getHappenTime()));
		holder.director.setText(this.fragment.getResources().getString(R.string.movie_director_text) + (map.get("director") == null ? "" : map.get("director")));
		holder.actor.setText(this.fragment.getResources().getString(R.string.movie_actor_text) + (map.get("actor") == null ? "" : map.get("actor")));
		// The message falls back to empty like the other fields, so a missing key shows only the
		// label.
		holder.message.setText(this.fragment.getResources().getString(R.string.movie_message_text) + (map.get("message") == null ? "" : map.get("message")));
		holder.cover.setImageUrl(event.getSource(), MainApplication.getInstance().getImageLoader());
		holder.cover.setDefaultImageResId(R.drawable.image_loading_black);
		holder.cover.setErrorImageResId(R.drawable.image_loading_black);
		holder.cover.setTag(this.fragment.events.get(position));
		return view;
	}
}
