/*
 * Backs a list with the fragment's events and shows one text row per event. Recycled rows are
 * reused through an EventViewHolder kept as the view's tag. The fragment's list is read again on
 * every call, so changes show up once the list view redraws.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;

class DailyRemindAdapter extends BaseAdapter {
    final DailyRemindFragment fragment;
    private LayoutInflater inflater;

    public DailyRemindAdapter(DailyRemindFragment fragment, Context context) {
        inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    public int getCount() {
        // A null events list counts as empty, so the list shows no rows instead of failing.
        return fragment.events != null ? fragment.events.size() : 0;
    }

    public Object getItem(int position) {
        return fragment.events.get(position);
    }

    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.daily_detail_item, null);
            EventViewHolder holder = new EventViewHolder();
            holder.messageView = (TextView) view.findViewById(R.id.event_msg_textview);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        EventViewHolder holder = (EventViewHolder) view.getTag();
        SCEvent event = (SCEvent) fragment.events.get(position);
        // Channel id 2 shows the event's title; any other channel shows its message.
        holder.messageView.setText(fragment.channel.getId() == 2 ? event
                .getTitle() : event.getMessage());

        return view;
    }
}
