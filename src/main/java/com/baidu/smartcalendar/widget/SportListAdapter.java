/*
 * Adapts the fragment's items list for a ListView with three row kinds: a section title, an event
 * row and a footer row. getItemViewType picks the kind from each SportItem, and getView inflates
 * or reuses a layout for that kind and fills it. Event rows pass their alarm view to the
 * fragment's bindEventView, with the fragment as the click listener. The adapter keeps no data of
 * its own and reads fragment.items on every call, so the fragment has to call notifyDataSetChanged
 * after changing that list.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.MatchInfo;
import com.baidu.smartcalendar.db.SCEvent;

import java.util.Calendar;

/**
 * The fragment supplies items, channelId, resources and row callbacks; the inflater comes from the
 * context passed to the constructor.
 */
class SportListAdapter extends BaseAdapter {
        final SportFragment fragment;
        private LayoutInflater inflater;

        public SportListAdapter(SportFragment fragment, Context context) {
            this.fragment = fragment;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null items list counts as zero rows instead of throwing.
            return fragment.items == null ? 0 : fragment.items.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids carry no row identity.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // This has to cover the values 0 to 2 that getItemViewType returns, because ListView
            // requires every type to be below this count.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // An event takes priority over a channel name: an item with both is an event row (1),
            // a channel name alone gives the footer row (2), and neither gives a title row (0).
            // TextUtils.isEmpty treats null and empty alike.
            SportItem si = (SportItem)getItem(position);
            if (si.event != null)
                return 1;
            else if (!TextUtils.isEmpty(si.channelName))
                return 2;
            else
                return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView comes from ListView's recycler for the same view type, so for types 0
            // and 2 it already has the right layout and only needs refilling.
            View v = convertView;
            int type = getItemViewType(position);
            if (type == 0) {
                if (v == null) {
                    // Inflating with a null parent means the layout's root layout_ attributes are
                    // not applied.
                    v = inflater.inflate(R.layout.daily_detail_title, null);
                }

                TextView titleText = (TextView)v.findViewById(R.id.title);
                titleText.setText(((SportItem)getItem(position)).title);
                // The first row's title gets the match_up icon on its left; every later title gets
                // match_down.
                if (position == 0)
                    titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.match_up, 0, 0, 0);
                else
                    titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.match_down, 0, 0, 0);
            } else if(type == 1){
                
                SCEvent event = ((SportItem)getItem(position)).event;
                MatchInfo info = event.getMatchInfo();
                // Plain events and match events share view type 1, so a recycled view may have the
                // other layout. isIncomplete decides whether it has to be inflated again.
                if(info == null) {
                	// The false argument asks isIncomplete about the plain layout; the match
                	// branch below passes true.
                	if(v == null || (v != null && fragment.isIncomplete(v, false))) {
                        // A new holder is created only when the layout is inflated; a reused view
                        // keeps the holder stored with setTag.
                        SportViewHolder holder = new SportViewHolder();
                        v = inflater.inflate(R.layout.daily_detail_sport_item, null);
                        holder.eventMsgText = (TextView)v.findViewById(R.id.event_msg_textview);
                        holder.alarmText = (TextView)v.findViewById(R.id.sport_alarm_textview);
                        // The fragment itself handles alarm clicks, so it must implement
                        // View.OnClickListener.
                        holder.alarmText.setOnClickListener(fragment);
                        v.setTag(holder);
                    }
                    SportViewHolder holder = (SportViewHolder)v.getTag();
    
                    String msg = event.getMessage();
                    // An alert advance of 5 appends the start time in 24-hour form; for example, a
                    // happen time of 9:05 in the morning adds two spaces and then 09:05.
                    if (event.getAlertAdvance() == 5) {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(event.getHappenTime());
                        msg += String.format("  %02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
                    }
                    holder.eventMsgText.setText(msg);
                    holder.eventMsgText.setTag(event);
                    fragment.bindEventView(holder.alarmText, event);
                }else {
                    if(v == null || (v != null && fragment.isIncomplete(v, true))) {
                        SportViewHolder holder = new SportViewHolder();
                        v = inflater.inflate(R.layout.daily_detail_sport_new_item, null);
                        holder.homeTeamNameText = (TextView)v.findViewById(R.id.home_team_name);
                        holder.homeTeamImage = (NetworkImageView)v.findViewById(R.id.home_team_image);
                        holder.homeTeamScoreText = (TextView)v.findViewById(R.id.home_team_score);
                        holder.awayTeamNameText = (TextView)v.findViewById(R.id.away_team_name);
                        holder.awayTeamImage = (NetworkImageView)v.findViewById(R.id.away_team_image);
                        holder.awayTeamScoreText = (TextView)v.findViewById(R.id.away_team_score);
                        // Channel 6 gets football fallback images and every other channel gets
                        // basketball ones, with image_loading shown while the URL loads. These are
                        // set only at inflation, so a reused view keeps the images chosen when it
                        // was inflated.
                        if(6 == fragment.channelId) {                            
                            holder.homeTeamImage.setDefaultImageResId(R.drawable.image_loading);                        
                            holder.homeTeamImage.setErrorImageResId(R.drawable.football_default);
                            holder.awayTeamImage.setDefaultImageResId(R.drawable.image_loading);                        
                            holder.awayTeamImage.setErrorImageResId(R.drawable.football_default);
                        }
                        else {
                            holder.homeTeamImage.setDefaultImageResId(R.drawable.image_loading);                        
                            holder.homeTeamImage.setErrorImageResId(R.drawable.basketball_default);
                            holder.awayTeamImage.setDefaultImageResId(R.drawable.image_loading);                        
                            holder.awayTeamImage.setErrorImageResId(R.drawable.basketball_default);
                        }
                        holder.alarmText = (TextView)v.findViewById(R.id.sport_alarm_textview);
                        holder.alarmText.setOnClickListener(fragment);
                        holder.footballTitleText = (TextView)v.findViewById(R.id.football_title);
                        holder.matchInfoLayout = (LinearLayout)v.findViewById(R.id.match_info);
                        v.setTag(holder);
                    }
                    SportViewHolder holder = (SportViewHolder)v.getTag();
    
                    int advance = event.getAlertAdvance();
                    holder.homeTeamNameText.setText(info.getHomeName());
                    holder.homeTeamImage.setImageUrl(info.getHomeUrl(), MainApplication.getInstance().getImageLoader());
                    holder.awayTeamNameText.setText(info.getAwayName());
                    holder.awayTeamImage.setImageUrl(info.getAwayUrl(), MainApplication.getInstance().getImageLoader());
                    // With advance 5, both scores show a dash instead of MatchInfo's numbers; the
                    // same value adds the time suffix in the plain layout.
                    if(5 == advance) {
                        holder.homeTeamScoreText.setText("-");
                        holder.awayTeamScoreText.setText("-");
                    }else {
                        holder.homeTeamScoreText.setText(String.valueOf(info.getHomeScore()));
                        holder.awayTeamScoreText.setText(String.valueOf(info.getAwayScore()));
                    }
                    // For channel 6, the title line is made visible and set to the match info's
                    // match id.
                    if(6 == fragment.channelId) {
                        holder.footballTitleText.setVisibility(View.VISIBLE);
                        if(event.getMatchInfo() != null) {
                            holder.footballTitleText.setText(event.getMatchInfo().getMatchId());
                        } else {
                            holder.footballTitleText.setText(event.getName());
                        } 
                    }
                    else {
                        holder.footballTitleText.setVisibility(View.GONE);
                        // Other channels hide the title and replace only the left padding of the
                        // match info block with a dimension resource, keeping the other three
                        // paddings. getDimension returns pixels as a float, and the cast drops the
                        // fraction.
                        int left = (int) fragment.getResources().getDimension(R.dimen.basketball_match_info_padding_left);
                        int right = holder.matchInfoLayout.getPaddingRight();
                        int bottom = holder.matchInfoLayout.getPaddingBottom();
                        int top = holder.matchInfoLayout.getPaddingTop();
                        holder.matchInfoLayout.setPadding(left, top, right, bottom);
                    }
                    fragment.bindEventView(holder.alarmText, event);
                }
            } else if (type == 2) {
                // The footer view is reused as it is; only its text and visibility are reset.
                if (v == null) {
                    v = inflater.inflate(R.layout.daily_detail_more_layout, null);
                }
                
                TextView dailyMore = (TextView)v.findViewById(R.id.daily_more);
                dailyMore.setText(fragment.getResources().getString(R.string.add_more_match));
                // The add-more text is visible only for channel 6; other channels still get the
                // footer row, with the text hidden.
                if(6 == fragment.channelId) {
                    dailyMore.setVisibility(View.VISIBLE);
                } else {
                    dailyMore.setVisibility(View.GONE);
                }
            }
            
            return v;
        }
    }
