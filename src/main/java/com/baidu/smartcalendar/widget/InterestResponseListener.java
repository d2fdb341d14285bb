/*
 * Turns the Volley response for the fragment's interest request into follow rows in the fragment's
 * item container. Parsed items are first marked with their subscription state, and only those not
 * enabled are kept. If at least three remain, the first three are shown, each with a follow button
 * that the fragment handles and that is tagged with its interest. With fewer than three, the
 * container is left as is and the fragment only receives the response's count.
 */
package com.baidu.smartcalendar.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.EventListState;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class InterestResponseListener implements Response.Listener {
    final DailyRemindFragment fragment;
    /**
     * Not cleared between responses, so interests kept from earlier calls stay alongside new ones.
     */
    private List items;

    InterestResponseListener(DailyRemindFragment fragment) {
        this.fragment = fragment;
        items = new ArrayList();
    }

    public void handleInterests(JSONObject response) {
        if (fragment.getActivity() == null) {
            return;
        }

        LogUtil.logInfo("DailyRemindFragment", response.toString());
        // Parsing uses the channel id. A null state, a null item list or an empty list skips
        // everything, including the count update.
        EventListState state = NetProtocol.parseItemList(response, fragment.channel.getId());
        if (state != null && state.items != null && state.items.size() > 0) {
            LogUtil.logInfo("DailyRemindFragment", "list:" + state.items);
            List list = state.items;
            int count = state.count;
            // Runs before the filter below, which reads isEnabled on these same items.
            NetProtocol.markSubscribed(fragment.getActivity(), list);

            for (UserInterest i : (List<UserInterest>) list) {
                if (i.isEnabled()) {
                    continue;
                }
                items.add(i);
            }

            if (items.size() >= 3) {
                // Example: six kept interests are cut to the first three. With only two, the else
                // branch reports the count instead.
                items = items.subList(0, 3);

                fragment.itemContainer.removeAllViews();
                for (Object obj : items) {
                    final UserInterest interest = (UserInterest) obj;
                    View v = LayoutInflater.from(fragment.getActivity()).inflate(
                            R.layout.hot_interest_item, null);
                    TextView nameView = (TextView) v.findViewById(R.id.interest_name_textview);
                    nameView.setText(interest.getName());
                    TextView titleView = (TextView) v.findViewById(R.id.interest_title_textview);
                    titleView.setText(interest.getExtra());

                    Button btn = (Button) v.findViewById(R.id.daily_detail_add_btn);
                    // The fragment handles follow clicks, and the interest is attached as the
                    // button's tag for that handler.
                    btn.setOnClickListener(fragment);
                    btn.setTag(interest);
                    btn.setText(interest.isEnabled() ? R.string.has_follow : R.string.follow);
                    btn.setBackgroundResource(interest.isEnabled() ? R.drawable.tv_cancel
                            : R.drawable.tv_follow);
                    btn.setTextColor(interest.isEnabled() ? fragment.getResources().getColor(
                            R.color.follow_btn_cancel) : fragment.getResources().getColor(
                            R.color.pure_white));

                    fragment.itemContainer.addView(v);
                    v.setOnClickListener(new InterestItemClickListener(this, interest));
                }

                fragment.itemsLoaded = true;
                if (fragment.shouldShowMore()) {
                    fragment.moreView.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.updateCount(count);
            }
        }

    }

    @Override
    public void onResponse(Object response) {
        handleInterests((JSONObject) response);
    }
}
