/*
 * Adapts the fragment's events list of UserInterest items to list rows. The list is read live on
 * every call, so the fragment must keep it in step with what the adapter reports. Each row is
 * inflated once and given a FootBallViewHolder stored as its tag; on reuse, the row is rebound
 * with the item's logo URL, name and extra text.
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
import com.baidu.smartcalendar.db.UserInterest;

class FootBallAdapter extends BaseAdapter {
    final FootBallFragment fragment;
    private LayoutInflater inflater;

    public FootBallAdapter(FootBallFragment fragment,Context c) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return fragment.events.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            FootBallViewHolder holder = null;
            // Only a new row is inflated and searched for its views; a recycled convertView
            // already carries its holder in the tag.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.foot_ball_main_item_layout, null);
                holder = new FootBallViewHolder();	

                holder.logoView = (NetworkImageView)convertView.findViewById(R.id.football_logo_imageview);
                // The default and error images are the same for every row, so they are set once,
                // when the row is created.
                holder.logoView.setDefaultImageResId(R.drawable.default_round);
                holder.logoView.setErrorImageResId(R.drawable.default_round);
                holder.nameText = (TextView)convertView.findViewById(R.id.football_name_text);	
                holder.detailText = (TextView)convertView.findViewById(R.id.football_detail_text);	

                convertView.setTag(holder);
            } else {
                holder = (FootBallViewHolder)convertView.getTag();
            }	

            UserInterest event = fragment.events.get(position);
            // Each bind sets the current item's URL, replacing any image request left over from
            // the row's previous item.
            holder.logoView.setImageUrl(event.getUrlIcon(), MainApplication.getInstance().getImageLoader());
            holder.nameText.setText(event.getName());
            holder.detailText.setText(event.getExtra());
            return convertView;
    }
}
