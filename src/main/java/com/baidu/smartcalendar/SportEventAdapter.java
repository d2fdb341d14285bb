/*
 * Feeds the sport detail list from the activity's filteredEvents. Each row is either a round
 * header, when its pid is -1, or a match row. Each kind has its own layout and holder, which are
 * reused by view type. Match rows show the time, team names, logos and scores, and hand the alarm
 * view to the activity for click handling and display.
 */
package com.baidu.smartcalendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.smartcalendar.db.MatchInfo;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

class SportEventAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    final SportDetailActivity activity;

    public SportEventAdapter(SportDetailActivity pActivity)
    {
        activity = pActivity;
        inflater = LayoutInflater.from(pActivity);
    }

    public int getCount()
    {
        // The count comes from filteredEvents, so replacing that list must be followed by
        // notifyDataSetChanged to keep the count and the rows in step.
        return activity.filteredEvents.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        // The row id is just the position.
        return position;
    }

    public int getItemViewType(int position)
    {
        // Rows with a pid of -1 are round headers
        if (activity.filteredEvents.get(position).getPid() == -1L) {
            // Type 0 is a header and type 1 is a match. These are the only two values, which
            // matches getViewTypeCount.
            return 0;
        }
        return 1;
    }

    public View getView(int position, View view, ViewGroup viewgroup)
    {
        MatchViewHolder holder;
        TitleViewHolder titleViewHolder;
        MatchInfo matchinfo;
        SCEvent scevent;
        // The view type picks the layout. The list reuses views only within the same type, so the
        // holder cast below matches the reused view.
        switch(getItemViewType(position))
        {
        default:
            break;

        case 0: // '\0'
            // A new view is inflated with a null parent and its holder is cached in the tag. A
            // reused view skips this step and uses its existing holder.
            if(view == null)
            {
                view = inflater.inflate(R.layout.football_detail_title_item, null);
                titleViewHolder = new TitleViewHolder();
                titleViewHolder.roundInfo = (TextView)view.findViewById(R.id.round_info);
                view.setTag(titleViewHolder);
            }
            scevent = activity.filteredEvents.get(position);
            ((TitleViewHolder)view.getTag()).roundInfo.setText(scevent.getName());
            break;

        case 1: // '\001'
            if(view == null)
            {
                view = inflater.inflate(R.layout.football_detail_item, null);
                holder = new MatchViewHolder();
                holder.time = (TextView)view.findViewById(R.id.match_time);
                holder.homeName = (TextView)view.findViewById(R.id.home_team_name);
                holder.homeScore = (TextView)view.findViewById(R.id.home_team_score);
                holder.awayName = (TextView)view.findViewById(R.id.away_team_name);
                holder.awayScore = (TextView)view.findViewById(R.id.away_team_score);
                holder.alarm = (TextView)view.findViewById(R.id.sport_alarm_textview);
                holder.homeImage = (NetworkImageView)view.findViewById(R.id.home_team_image);
                holder.awayImage = (NetworkImageView)view.findViewById(R.id.away_team_image);
                // Each logo shows the loading image while its URL is fetched and the default
                // football image if the fetch fails.
                holder.homeImage.setDefaultImageResId(R.drawable.image_loading);
                holder.homeImage.setErrorImageResId(R.drawable.football_default);
                holder.awayImage.setDefaultImageResId(R.drawable.image_loading);
                holder.awayImage.setErrorImageResId(R.drawable.football_default);
                view.setTag(holder);
            }
            scevent = activity.filteredEvents.get(position);
            matchinfo = scevent.getMatchInfo();
            holder = (MatchViewHolder)view.getTag();
            // The time is always set. The fields below are filled only when match info exists.
            holder.time.setText(CalendarUtils.formatDateWithWeek(scevent.getHappenTime()));
            if(matchinfo != null)
            {
                holder.homeName.setText(matchinfo.getHomeName());
                holder.awayName.setText(matchinfo.getAwayName());
                // Logos load through the shared image loader held by the application.
                holder.homeImage.setImageUrl(matchinfo.getHomeUrl(), MainApplication.getInstance().getImageLoader());
                holder.awayImage.setImageUrl(matchinfo.getAwayUrl(), MainApplication.getInstance().getImageLoader());
                // Alarm taps go to the activity itself, which is the click listener.
                holder.alarm.setOnClickListener(activity);
                // An alert advance of 5 shows "--" for both scores. Any other value shows the
                // numbers from the match info.
                if(scevent.getAlertAdvance() == 5)
                {
                    holder.homeScore.setText("--");
                    holder.awayScore.setText("--");
                } else
                {
                    // Each score is added to an empty string, so it is set as text.
                    holder.homeScore.setText((new StringBuilder()).append("").append(matchinfo.getHomeScore()).toString());
                    holder.awayScore.setText((new StringBuilder()).append("").append(matchinfo.getAwayScore()).toString());
                }
                // The activity sets the alarm view's state for this event.
                activity.bindEventView(holder.alarm, scevent);
            }
            break;
        }
        return view;
    }

    public int getViewTypeCount()
    {
        // Must match the two types getItemViewType returns, or recycling would hand back the wrong
        // layout.
        return 2;
    }
}
