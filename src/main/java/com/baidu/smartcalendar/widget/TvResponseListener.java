/*
 * Volley success callback that parses a channel's item list from the JSON reply and stores it on
 * the fragment. From that list it keeps at most three suggestions, after dropping every interest
 * whose id is already subscribed. It then tells the fragment's adapter to redraw.
 */
package com.baidu.smartcalendar.widget;

import com.android.volley.Response;
import com.baidu.smartcalendar.db.InterestEventPair;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.EventListState;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class TvResponseListener implements Response.Listener<JSONObject>{
  private final TvTabFragment fragment;
  
  TvResponseListener(TvTabFragment fragment) {
      this.fragment = fragment;
  }  
  
  public void handleResponse(JSONObject analyResult) {
      if ((fragment.getActivity() == null)) {
          // Currently not in the Activity we want to deliver response.
          return;
      }
      
      LogUtil.logDebug("TvTabFragment", analyResult.toString());
      // The reply is parsed for the fragment's current channel id. A null state, a null list or an
      // empty list returns early and keeps the old interests and suggestions.
      EventListState state = NetProtocol.parseItemList(analyResult, fragment.channel.getId());
      if(state == null || state.items == null || state.items.size() <= 0){
          return;
      }
      fragment.interests = state.items;
      
      // suggestions is a separate list, so removing subscribed entries below leaves
      // fragment.interests intact.
      List<UserInterest> suggestions = new ArrayList<UserInterest>(fragment.interests);
      // remove subscribed item
      Set<String> subscribedIndices = new HashSet<String>();
      // Subscribed interest ids go into a set for quick lookup; pairs without an interest are
      // skipped.
      for (InterestEventPair subscribe : (List<InterestEventPair>) fragment.subscribedItems) {
          if (subscribe.interest != null) {
              subscribedIndices.add(subscribe.interest.getId());
          }
      }
      Iterator<UserInterest> iter = suggestions.iterator();
      while (iter.hasNext()) {
          UserInterest interest = iter.next();
          if (subscribedIndices.contains(interest.getId())) {
              iter.remove();
          }
      }
      
      // Example: 5 remaining suggestions keep the first 3. subList is a view backed by the
      // suggestions list, not a new list.
      if(suggestions.size() > 3){
          fragment.suggestedItems = suggestions.subList(0, 3);
      }else{
          fragment.suggestedItems = suggestions;
      }
      
      fragment.adapter.notifyDataSetChanged();
  }
  
  @Override
  public void onResponse(JSONObject analyResult) {
      handleResponse(analyResult);
  }
}
