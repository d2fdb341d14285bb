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

/**
 * Rows for fragment.events. getItem returns null and getItemId returns 0, so callers read events
 * by position.
 */
class MovieShowAdapter extends BaseAdapter
{
	final MovieShowFragment fragment;
	private LayoutInflater inflater;

	public MovieShowAdapter(MovieShowFragment paramMovieShowFragment,
			Context paramContext)
	{
		this.fragment = paramMovieShowFragment;
		this.inflater = LayoutInflater.from(paramContext);
	}

	public int getCount()
	{
		return this.fragment.events.size();
	}

	public Object getItem(int paramInt)
	{
		return null;
	}

	public long getItemId(int paramInt)
	{
		return 0;
	}

	public View getView(int paramInt, View paramView, android.view.ViewGroup paramViewGroup)
	{
		View localView = paramView;
		if(localView == null)
		{
			MovieShowViewHolder pHolder = new MovieShowViewHolder();
			localView = this.inflater.inflate(R.layout.item_movie_show, null);
			pHolder.name = (TextView)localView.findViewById(R.id.movie_name);
			pHolder.score = (TextView)localView.findViewById(R.id.douban_score);
			pHolder.showDate = (TextView)localView.findViewById(R.id.show_date);
			pHolder.director = (TextView)localView.findViewById(R.id.movie_director);
			pHolder.actor = (TextView)localView.findViewById(R.id.movie_actor);
			pHolder.cover = (NetworkImageView)localView.findViewById(R.id.movie_cover);
			pHolder.reserveButton = (Button)localView.findViewById(R.id.movie_reserve);
			localView.setTag(pHolder);
		}
		MovieShowViewHolder pHolder = (MovieShowViewHolder)localView.getTag();
		// movieType is read from the fragment on every bind. This block only hides views and never
		// shows them.
		if(1 == this.fragment.movieType)
		{
			pHolder.score.setVisibility(View.GONE);
		    pHolder.reserveButton.setVisibility(View.GONE);
		}
		SCEvent pEvent = (SCEvent) this.fragment.events.get(paramInt);
		// Content is parsed as key/value lines; map.get returns null for a missing key.
		Map<String, String> map = CalendarUtils.parseKeyValueLines(pEvent.getContent());
		pHolder.name.setText(pEvent.getTitle());
		pHolder.score.setText(map.get("score"));
		// Localized prefix followed by the date part of the happen time.
		pHolder.showDate.setText(this.fragment.getResources().getString(R.string.movie_showtime_text) + CalendarUtils.formatDateOnly(pEvent.getHappenTime()));
		pHolder.director.setText(this.fragment.getResources().getString(R.string.movie_director_text) + (map.get("director") == null ? "" : (String)map.get("director")));
		pHolder.actor.setText(this.fragment.getResources().getString(R.string.movie_actor_text) + (map.get("actor") == null ? "" : (String)map.get("actor")));
		pHolder.cover.setImageUrl(pEvent.getSource(), MainApplication.getInstance().getImageLoader());
		pHolder.cover.setDefaultImageResId(R.drawable.image_loading_black);
		pHolder.cover.setErrorImageResId(R.drawable.image_loading_black);
		// The cover carries the row's event as its tag; the row view itself carries the holder.
		pHolder.cover.setTag(this.fragment.events.get(paramInt));
		return localView;
	}
}
