package com.baidu.smartcalendar.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.IdentityManager;

import java.util.List;

/**
 * Card of one channel (argument "channel"): its title, up to three rows from the channel's remind
 * URL (events for action "event", not yet followed interests with a follow button for "remind")
 * and a "more" link.
 */
public class DailyRemindFragment extends Fragment implements View.OnClickListener {
    Channel channel;
    List events;
    ViewGroup itemContainer;
    boolean itemsLoaded = false;
    View moreView;
    private InterestResponseListener interestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = (Channel) getArguments().getSerializable("channel");
        interestListener = new InterestResponseListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setOnClickListener(new DailyRemindRowClickListener(this));
        TextView title = new TextView(getActivity());
        title.setText(channel.getName());
        title.setOnClickListener(new DailyRemindChannelClickListener(this));
        root.addView(title);
        itemContainer = new LinearLayout(getActivity());
        ((LinearLayout) itemContainer).setOrientation(LinearLayout.VERTICAL);
        root.addView(itemContainer);
        TextView more = new TextView(getActivity());
        more.setText(channel.getMoreLabel());
        more.setVisibility(View.GONE);
        more.setOnClickListener(new DailyRemindHotClickListener(this));
        moreView = more;
        root.addView(more);
        if ("event".equals(channel.getAction())) {
            MainApplication.getInstance().addToRequestQueue(new JsonObjectRequest(
                    IdentityManager.getInstance(getActivity()).addIdentityParams(channel.getRemindUrl()),
                    null, new EventResponseListener(this), new DailyRemindEventErrorListener(this)));
        } else if ("remind".equals(channel.getAction())) {
            updateCount(0);
        }
        return root;
    }

    /**
     * The "more" link shows once rows are in, for a channel that has a more URL.
     */
    boolean shouldShowMore() {
        return itemsLoaded && !TextUtils.isEmpty(channel.getMoreUrl());
    }

    /**
     * Fewer than three interests to suggest so far: asks for the page from offset start; the same
     * listener keeps collecting them.
     */
    void updateCount(int start) {
        String url = IdentityManager.getInstance(getActivity()).addIdentityParams(
                channel.getRemindUrl() + "&size=10&pn=" + start);
        MainApplication.getInstance().addToRequestQueue(new JsonObjectRequest(url, null,
                interestListener, new DailyRemindInterestErrorListener(this)));
    }

    /**
     * The follow button of a suggested interest: follows or unfollows it.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof UserInterest) {
            UserInterest ui = (UserInterest) v.getTag();
            ui.setEnabled(!ui.isEnabled());
            if (ui.isEnabled()) {
                CalendarDatabase.getInstance(getActivity()).addUserInterest(ui, true);
            } else {
                CalendarDatabase.getInstance(getActivity()).deleteUserInterest(ui.getType(), ui.getId());
            }
            ((Button) v).setText(ui.isEnabled() ? R.string.has_follow : R.string.follow);
            ((Button) v).setTextColor(getResources().getColor(
                    ui.isEnabled() ? R.color.follow_btn_cancel : R.color.pure_white));
            v.setBackgroundResource(ui.isEnabled() ? R.drawable.tv_cancel : R.drawable.tv_follow);
        }
    }
}
