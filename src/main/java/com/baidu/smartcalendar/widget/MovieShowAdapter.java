/*
 * Renders movie rows from the fragment's events list of SCEvent objects into the item_movie_show
 * layout. Score, director and actor come from the event content, parsed into key/value pairs by
 * CalendarUtils. Title, show date and cover come from the event's own fields. A fragment movieType
 * of 1 hides the score and the reserve button.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Map;

class MovieShowAdapter extends BaseAdapter
{
	final MovieShowFragment fragment;
	private LayoutInflater inflater;

	public MovieShowAdapter(MovieShowFragment fragment,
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
		// list by position instead.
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
			MovieShowViewHolder holder = new MovieShowViewHolder();
			view = this.inflater.inflate(R.layout.item_movie_show, null);
			holder.name = (TextView)view.findViewById(R.id.movie_name);
			holder.score = (TextView)view.findViewById(R.id.douban_score);
			holder.showDate = (TextView)view.findViewById(R.id.show_date);
			holder.director = (TextView)view.findViewById(R.id.movie_director);
			holder.actor = (TextView)view.findViewById(R.id.movie_actor);
			holder.cover = (NetworkImageView)view.findViewById(R.id.movie_cover);
			holder.reserveButton = (Button)view.findViewById(R.id.movie_reserve);
			view.setTag(holder);
		}
		MovieShowViewHolder holder = (MovieShowViewHolder)view.getTag();
		// This branch only hides the views and nothing here shows them again, so a recycled row
		// keeps its earlier visibility.
		if(1 == this.fragment.movieType)
		{
			holder.score.setVisibility(View.GONE);
		    holder.reserveButton.setVisibility(View.GONE);
		}
		SCEvent event = (SCEvent) this.fragment.events.get(position);
		// The content is parsed once per bind, and absent keys come back as null from the map.
		Map<String, String> map = CalendarUtils.parseKeyValueLines(event.getContent());
		holder.name.setText(event.getTitle());
		// A null score goes straight to setText, which TextView shows as empty text.
		holder.score.setText(map.get("score"));
		holder.showDate.setText(this.fragment.getResources().getString(R.string.movie_showtime_text) + CalendarUtils.formatDateOnly(event.getHappenTime()));
		// The fallback avoids string concatenation with null; for example, with no director key
		// the row shows the label alone instead of the label followed by "null".
		holder.director.setText(this.fragment.getResources().getString(R.string.movie_director_text) + (map.get("director") == null ? "" : map.get("director")));
		holder.actor.setText(this.fragment.getResources().getString(R.string.movie_actor_text) + (map.get("actor") == null ? "" : map.get("actor")));
		holder.cover.setImageUrl(event.getSource(), MainApplication.getInstance().getImageLoader());
		holder.cover.setDefaultImageResId(R.drawable.image_loading_black);
		holder.cover.setErrorImageResId(R.drawable.image_loading_black);
		// The event is stored as the cover's tag so that it can be recovered from the cover view.
		holder.cover.setTag(this.fragment.events.get(position));
		return view;
	}
}
