/*
 * Lists two of TvTabFragment's lists in one ListView. Subscribed InterestEventPair rows come
 * first. If there are suggestions, a header row follows, then the suggested UserInterest rows.
 * getCount, getItem and getItemViewType share this index layout, and getView switches on the type
 * to inflate and bind three layouts, caching views in holders. Alarm text and follow buttons send
 * clicks to the fragment, which is their OnClickListener; each follow button carries its
 * UserInterest as its tag.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.InterestEventPair;
import com.baidu.smartcalendar.db.UserInterest;

class TvTabAdapter extends BaseAdapter {
    final TvTabFragment fragment;
    private LayoutInflater inflater;

    public TvTabAdapter(final TvTabFragment fragment, final Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // Example: 3 subscribed and 2 suggested give 3 + 2 + 1 header = 6 rows. With no
        // suggestions there is no header, and the count is 3.
        int r = fragment.subscribedItems == null ? 0 : fragment.subscribedItems.size();

        if (fragment.suggestedItems != null && fragment.suggestedItems.size() > 0) {
            r += fragment.suggestedItems.size() + 1;
        }

        return r;
    }

    @Override
    public Object getItem(final int position) {
        // Example with 3 subscribed: position 3 is the header and returns null; position 4 maps to
        // suggestedItems[0]. Positions past the subscribed rows exist only when getCount counted
        // suggestions, so suggestedItems is non-null there.
        int subscribedCount = fragment.subscribedItems == null ? 0 : fragment.subscribedItems.size();
        if (position < subscribedCount) {
            return fragment.subscribedItems.get(position);
        }

        return position == subscribedCount ? null : fragment.suggestedItems.get(
                        position - subscribedCount - 1);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: 0 subscribed, 1 header, 2 suggested.
        return 3;
    }

    @Override
    public int getItemViewType(final int position) {
        int subscribedCount = fragment.subscribedItems == null ? 0 : fragment.subscribedItems.size();
        if (position < subscribedCount) {
            return 0;
        }

        return position == subscribedCount ? 1 : 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // ListView hands back only a convertView of the same type, so the holder casts below match
        // the layout.
        int type = getItemViewType(position);

        switch (type) {
        case 0: {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_my_interest_item, null);

                final MatchViewHolder holder = new MatchViewHolder();

                holder.homeNameText = (TextView) convertView
                               .findViewById(R.id.interest_name_textview);
                holder.logoImage = (NetworkImageView) convertView
                                        .findViewById(R.id.logo_imageview);
                holder.logoImage.setDefaultImageResId(R.drawable.image_loading_black);
                holder.logoImage.setErrorImageResId(R.drawable.image_loading_black);

                holder.awayNameText = (TextView) convertView.
                              findViewById(R.id.interest_forcast_textview);
                holder.homeScoreText = (TextView) convertView.
                              findViewById(R.id.interest_title_textview);
                holder.awayScoreText = (TextView) convertView.
                              findViewById(R.id.tab_alarm_textview);
                holder.awayScoreText.setOnClickListener(fragment);

                holder.rootView = convertView.findViewById(R.id.vertical_divider);

                // Second-event views are hidden only when a row is first inflated for a channel
                // that is not a TV show; the binding below changes them only on TV-show channels.
                if (!fragment.isTvShowChannel()) {
                    holder.awayScoreText.setVisibility(View.GONE);
                    holder.awayNameText.setVisibility(View.GONE);
                    holder.rootView.setVisibility(View.GONE);
                }

                convertView.setTag(holder);

            }

            MatchViewHolder holder = (MatchViewHolder) convertView.getTag();
            // Type-0 positions always hold an InterestEventPair.
            final InterestEventPair matchPair = (InterestEventPair) getItem(position);

            final UserInterest match = matchPair.interest;

            holder.homeNameText.setText(match.getName());

            // An invalid URL passes null so a reused row shows the default image instead of the
            // previous row's icon.
            if (URLUtil.isValidUrl(match.getUrlIcon())) {
                holder.logoImage.setImageUrl(match.getUrlIcon(), MainApplication.getInstance()
                                                     .getImageLoader());
            } else {
                holder.logoImage.setImageUrl(null, MainApplication.getInstance().getImageLoader());
            }
            // Shows the first event's title. If only a second event exists, the text is blank. If
            // neither exists yet, it shows the loading string.
            if (matchPair.firstEvent != null) {
                holder.homeScoreText.setText(matchPair.firstEvent.getTitle());
            }
            else if (matchPair.secondEvent != null) {
                holder.homeScoreText.setText("");
            }
            else {
                holder.homeScoreText.setText(R.string.in_loading);
            }

            if (fragment.isTvShowChannel()) {
                // With a second event, its title, its alarm text bound by the fragment and the
                // divider are shown. Without one, the title is GONE while alarm text and divider
                // go INVISIBLE and keep their space.
                if (matchPair.secondEvent != null) {
                    holder.awayNameText.setVisibility(View.VISIBLE);

                    holder.awayNameText.setText(matchPair.secondEvent.getTitle());

                    holder.awayScoreText.setVisibility(View.VISIBLE);

                    fragment.bindEventView(holder.awayScoreText,  matchPair.secondEvent);
                    holder.rootView.setVisibility(View.VISIBLE);
                }
                else {
                    holder.awayNameText.setVisibility(View.GONE);
                    holder.awayScoreText.setVisibility(View.INVISIBLE);
                    holder.rootView.setVisibility(View.INVISIBLE);
                }
            }

            break;
        }
        // The header row is static, so it needs no holder or binding.
        case 1:
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tv_tab_add_title, null);
            }
            break;
        case 2: {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_add_item, null);

                final TvViewHolder holder = new TvViewHolder();

                holder.titleText = (TextView) convertView
                               .findViewById(R.id.interest_name_textview);
                holder.subtitleText = (TextView) convertView.findViewById(R.id.interest_title_textview);
                holder.logoImage = (NetworkImageView) convertView
                                        .findViewById(R.id.logo_imageview);
                holder.logoImage.setDefaultImageResId(R.drawable.image_loading_black);
                holder.logoImage.setErrorImageResId(R.drawable.image_loading_black);
                holder.actionButton = (Button) convertView.findViewById(R.id.tab_add_btn);
                holder.actionButton.setOnClickListener(fragment);
                convertView.setTag(holder);
            }

            final TvViewHolder tvHolder = (TvViewHolder) convertView.getTag();
            final UserInterest interest = (UserInterest) getItem(position);
            if (URLUtil.isValidUrl(interest.getUrlIcon())) {
                tvHolder.logoImage.setImageUrl(interest.getUrlIcon(), MainApplication.getInstance()
                                                     .getImageLoader());
            } else {
                tvHolder.logoImage.setImageUrl(null, MainApplication.getInstance().getImageLoader());
            }

            tvHolder.titleText.setText(interest.getName());
            tvHolder.subtitleText.setText(interest.getExtra());

            // The tag lets the fragment's click handler know which interest's button was pressed;
            // it is reset on every bind because rows are reused.
            tvHolder.actionButton.setTag(interest);
            // Followed interests get the "followed" label, cancel background and cancel color;
            // others get the "follow" label, follow background and white text.
            tvHolder.actionButton.setText(interest.isEnabled() ? R.string.has_follow : R.string.follow);
            tvHolder.actionButton.setBackgroundResource(interest.isEnabled() ? R.drawable.tv_cancel : R.drawable.tv_follow);
            tvHolder.actionButton.setTextColor(interest.isEnabled() ?  fragment.getResources().getColor(R.color.follow_btn_cancel) : fragment.getResources().getColor(R.color.pure_white));

            break;
        }
        }

        return convertView;
    }

}
