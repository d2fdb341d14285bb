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

/**
 * Like MovieShowAdapter, plus a message line and a reserve link; it uses the same item_movie_show
 * layout.
 */
class MovieWholeAdapter extends BaseAdapter
{
	final MovieWholeFragment fragment;
	private LayoutInflater inflater;

	public MovieWholeAdapter(MovieWholeFragment paramMovieWholeFragment,
			Context paramContext)
	{
		 this.fragment = paramMovieWholeFragment;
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
			MovieWholeViewHolder pHolder = new MovieWholeViewHolder();
			localView = this.inflater.inflate(R.layout.item_movie_show, null);
			pHolder.name = (TextView)localView.findViewById(R.id.movie_name);
			pHolder.score = (TextView)localView.findViewById(R.id.douban_score);
			pHolder.showDate = (TextView)localView.findViewById(R.id.show_date);
			pHolder.director = (TextView)localView.findViewById(R.id.movie_director);
			pHolder.actor = (TextView)localView.findViewById(R.id.movie_actor);
			pHolder.message = (TextView)localView.findViewById(R.id.movie_message);
			pHolder.cover = (NetworkImageView)localView.findViewById(R.id.movie_cover);
			// The same view is cast to Button in MovieShowAdapter. Button extends TextView, so
			// both casts hold.
			pHolder.reserveButton = (TextView)localView.findViewById(R.id.movie_reserve);
			localView.setTag(pHolder);
		}
		MovieWholeViewHolder pHolder = (MovieWholeViewHolder)localView.getTag();
		SCEvent pEvent = (SCEvent) this.fragment.events.get(paramInt);
		// Alert advance 10 shows no icon right of the title; any other value shows the reserve
		// icon. Both branches reset it, so recycled rows never keep a stale icon.
		if(10 == pEvent.getAlertAdvance())
		{
			pHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		else
		{
			pHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.movie_reverse_icon, 0);
		}
		// A new listener on every bind, so a recycled row's reserve link opens the current row's
		// event.
		pHolder.reserveButton.setOnClickListener(new MovieReserveClickListener(this, pEvent));
		Map<String, String> map = CalendarUtils.parseKeyValueLines(pEvent.getContent());
		pHolder.name.setText(pEvent.getTitle());
		pHolder.score.setText(map.get("score"));
		pHolder.showDate.setText(this.fragment.getResources().getString(R.string.movie_showtime_text) + CalendarUtils.formatDateOnly(pEvent.getHappenTime()));
		pHolder.director.setText(this.fragment.getResources().getString(R.string.movie_director_text) + (map.get("director") == null ? "" : (String)map.get("director")));
		pHolder.actor.setText(this.fragment.getResources().getString(R.string.movie_actor_text) + (map.get("actor") == null ? "" : (String)map.get("actor")));
		pHolder.message.setText(this.fragment.getResources().getString(R.string.movie_message_text) + (map.get("message") == null ? "" : (String)map.get("message")));
		pHolder.cover.setImageUrl(pEvent.getSource(), MainApplication.getInstance().getImageLoader());
		pHolder.cover.setDefaultImageResId(R.drawable.image_loading_black);
		pHolder.cover.setErrorImageResId(R.drawable.image_loading_black);
		// The cover carries the row's event as its tag; the row view carries the holder.
		pHolder.cover.setTag(this.fragment.events.get(paramInt));
		return localView;
	}
}
