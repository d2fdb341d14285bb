/*
 * Handles a tap on a list row by getting the adapter's item there and opening
 * SimpleBrowserActivity with a URL taken from that item. A pair with a second event opens that
 * event's owner name as the URL. Otherwise a pair falls back to its interest, and an interest
 * opens its web URL. A null item, or any other type, is ignored.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.InterestEventPair;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.UserInterest;

class TvItemClickListener implements AdapterView.OnItemClickListener {

    private final TvTabFragment fragment;
    
    TvItemClickListener(TvTabFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
         Object page = parent.getAdapter().getItem(position);
         if (page != null) {
             if (page instanceof InterestEventPair) {
                 InterestEventPair pair = (InterestEventPair)page;
                 if (pair.secondEvent != null) {
                     SCEvent subscribe = pair.secondEvent;
                     Intent webIntent = new Intent(fragment.getActivity(), SimpleBrowserActivity.class);
                     // The owner name is passed as the url extra, so the browser receives whatever
                     // string that field holds.
                     webIntent.putExtra("url", subscribe.getOwnerName());                        
                     fragment.startActivity(webIntent);
                     fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                     return;
                 } else if (pair.interest != null) {
                     // Replacing the pair with its interest lets the UserInterest branch below
                     // handle it; a pair with neither field set stays a pair and opens nothing.
                     page = pair.interest;
                 }
             } 
             if (page instanceof UserInterest){
                 UserInterest interest = (UserInterest)page;
                 Intent webIntent = new Intent(fragment.getActivity(), SimpleBrowserActivity.class);
                 webIntent.putExtra("url", interest.getUrlWeb());                    
                 fragment.startActivity(webIntent);
                 fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
             }
        }
        
    }
}
