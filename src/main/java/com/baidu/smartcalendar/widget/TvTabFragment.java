/*
 * Shows a TV channel's subscribed shows from the database and, for channels whose action is
 * "remind", up to three suggested interests. refreshSubscribed reloads subscribedItems and the
 * background icon. loadRecommendations takes suggestedItems from interests, or requests more over
 * the network when interests is empty. onClick follows or unfollows a tagged UserInterest, or sets
 * and cancels alarms on an SCEvent, where alert-advance 2 marks alarm-capable events.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.smartcalendar.CalendarPanel;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.InterestEventPair;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.IdentityManager;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TvTabFragment extends Fragment implements View.OnClickListener,
    CalendarPanel {
  /**
   * Holds InterestEventPair rows from the database, replaced on each refreshSubscribed.
   */
  List subscribedItems = new ArrayList();
  List suggestedItems = new ArrayList();
  /**
   * While this list is empty, loadRecommendations requests remote interests instead of suggesting.
   */
  List interests = new ArrayList();
  TvTabAdapter adapter;
  Channel channel;
  /**
   * Set before the remote request is queued; while it is true, later calls skip the request.
   */
  private boolean extraInterestRequested = false;
  /**
   * Single add entry, drawable row over string row; getCalendarGrid uses it for channel 4 and
   * seriesMenu for channel 3.
   */
  private int[][] manageMenu = {{R.drawable.tab_normal_add},
      {R.string.add_tvshow}};
  
  private int[][] seriesMenu = {{R.drawable.tab_normal_add},
      {R.string.add_tvseries}};

  private NetworkImageView backgroundImage;

  private ListView listView;

  @Override
  public void onClick(View v) {
    Object tag = v.getTag();
    if (null != tag) {
      // Tapping a follow button toggles the interest. Unfollowing deletes it and restores the
      // follow look; following saves it, drops it from the suggestions and logs the event.
      if (tag instanceof UserInterest) {
        UserInterest ui = (UserInterest) tag;
        if (ui.isEnabled()) {
          ui.setEnabled(false);
          CalendarDatabase.getInstance(getActivity()).deleteUserInterest(
              ui.getType(), ui.getId());
          ((Button) v).setText(R.string.follow);
          ((Button) v).setTextColor(getResources().getColor(
              R.color.pure_white));
          v.setBackgroundResource(R.drawable.tv_follow);
        } else {
          ui.setEnabled(true);
          CalendarDatabase.getInstance(getActivity()).addUserInterest(ui,
              true);
          ((Button) v).setText(R.string.has_follow);
          ((Button) v).setTextColor(getResources().getColor(
              R.color.follow_btn_cancel));
          v.setBackgroundResource(R.drawable.tv_cancel);
          suggestedItems.remove(ui);
          adapter.notifyDataSetChanged();
          AnalyticsEvents.logEvent030203(getActivity(), ui.getName());
        }
      } else if (tag instanceof SCEvent) {
        SCEvent evt = (SCEvent) tag;
        // Code 2 marks an alarm-capable event. A nonzero display order means the alarm is set, and
        // that value is passed to the removal listener.
        if (2 == evt.getAlertAdvance()) {
          int flag = evt.getDisplayOrder();
          if (flag != 0) {
            CustomDialog dialog = new CustomDialog(getActivity(), 1,
                (int) getResources().getDimension(R.dimen.add_alarm_dialog));
            dialog.setContentText(getResources().getString(
                R.string.cancel_tv_alarm));
            dialog.setRightButton(getActivity().getString(R.string.ok),
                new RemoveFavoriteClickListener(this, flag, dialog));
            dialog.setLeftButton(getActivity().getString(R.string.cancel),
                new TvDeleteAlarmCancelListener(this, dialog));
            dialog.show();
          } else {
            final CustomDialog dialog = new CustomDialog(getActivity(), 5,
                (int) getResources().getDimension(R.dimen.add_alarm_dialog));
            dialog.setContentText(getResources().getString(
                R.string.add_a_tv_alarm));
            dialog.setRightButton(getActivity().getString(R.string.ok),
                new TvSaveEventClickListener(this, evt, dialog));
            dialog.setLeftButton(getActivity().getString(R.string.cancel),
                new TvAddAlarmCancelListener(this, dialog));
            dialog
                .setHintButton(getActivity().getString(R.string.change_advance_time),
                    new TvAddAlertClickListener(this, dialog, evt));
            dialog.show();
          }

        } else {
          // Other events open their owner-name address in the in-app browser.
          Intent intent = new Intent(getActivity(), SimpleBrowserActivity.class);
          intent.putExtra("url", evt.getOwnerName());
          startActivity(intent);
          getActivity().overridePendingTransition(R.anim.slide_in_right,
              R.anim.stay_out);
        }
      }
    }
  }

  /**
   * Tags the view with the event so onClick can read it back. The alarm state uses the same
   * nonzero display-order rule as onClick.
   */
  void bindEventView(TextView view, SCEvent evt) {
    view.setTag(evt);
    if (evt.getDisplayOrder() != 0) {
      view.setCompoundDrawablesWithIntrinsicBounds(0,
          R.drawable.tab_alram_setted, 0, 0);
      view.setText(R.string.added_sport_alarm);
    } else {
      view.setCompoundDrawablesWithIntrinsicBounds(0,
          R.drawable.tab_alram_normal, 0, 0);
      view.setText(R.string.add_sport_alarm);
    }
  }

  /**
   * start is the page number sent as pn, with a fixed page size of 12. Only channels whose action
   * is "remind" get suggestions.
   */
  private void loadRecommendations(int start) {
    if (null != channel) {
      if (!"remind".equals(channel.getAction())) {
        return;
      }
      if (null != interests && interests.size() > 0) {
        // Ten or more subscriptions means no suggestions are shown.
        if (subscribedItems.size() >= 10) {
          suggestedItems = new ArrayList();
        } else {
          // Suggest up to three interests that are not subscribed yet
          Set existing = new HashSet();
          for (InterestEventPair value : (List<InterestEventPair>) subscribedItems) {
            if (null != value.interest) {
              existing.add(value.interest.getId());
            }
          }
          // Filtering a copy leaves interests unchanged.
          List tmp = new ArrayList(interests);
          for (Iterator i = tmp.iterator(); i.hasNext();) {
            UserInterest interest = (UserInterest) i.next();
            if (existing.contains(interest.getId())) {
              i.remove();
            }
          }
          int count = 3;
          if (tmp.size() > count) {
            // subList is a view of tmp; for example, five remaining interests give the first
            // three.
            suggestedItems = tmp.subList(0, count);
          } else {
            suggestedItems = tmp;
          }
          adapter.notifyDataSetChanged();
        }
      } else {
        if (extraInterestRequested) {
          return;
        }
        extraInterestRequested = true;
        LogUtil.logDebug("TvTabFragment", "read extra interest");
        // The parameters are appended with "&", so the remind URL is expected to carry a query
        // already; the first page ends in "&size=12&pn=0".
        String urlformat = channel.getRemindUrl()
            + "&size=12&pn="
            + start;
        urlformat = IdentityManager.getInstance(getActivity())
            .addIdentityParams(urlformat);
        LogUtil.logInfo("TvTabFragment", "url  " + urlformat);
        if (URLUtil.isValidUrl(urlformat)) {
          MainApplication.getInstance().addToRequestQueue(
              new JsonObjectRequest(urlformat, null, new TvResponseListener(
                  this), new TvErrorListener(this)));
        }
      }

    }
  }

  final boolean isTvShowChannel() {
    // Channel id 4 is the one getDayState labels as TV show.
    return channel.getId() == 4;
  }

  private void refreshSubscribed() {
    // Guards calls made while detached, when getActivity returns null.
    if(getActivity()==null ){
      return;
    }
    if (!CalendarDatabase.getInstance(getActivity()).isTypeAllChecked(
        channel.getId())) {
      CalendarDatabase.getInstance(getActivity()).markCheckedByType(
          channel.getId());
    }
    subscribedItems = CalendarDatabase.getInstance(getActivity()).getTabContent(
        channel.getId());
    // The first subscription's icon becomes the list background, drawn faintly through the alpha
    // set in onCreateView.
    if (null != subscribedItems && subscribedItems.size() > 0) {
      backgroundImage.setImageUrl(
          ((InterestEventPair) subscribedItems.get(0)).interest.getUrlIcon(),
          MainApplication.getInstance().getImageLoader());
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public int getDayState(int i) {
    // 3 maps to TV series, 4 to TV show, and anything else to 0.
    switch (i) {
      case 3:
        return R.string.tvseries;
      case 4:
        return R.string.tvshow;
    }
    return 0;
  }

  @Override
  public MenuItemClickListener getActionListener() {

    // A new ChannelActionListener is built on each call.
    return new ChannelActionListener(this);
  }

  @Override
  public void setSelectedDate(Calendar date, boolean loadlunar) {
    // The date is ignored; the tab always shows the full subscribed list.
    refreshSubscribed();
  }

  @Override
  public int getSelectedPosition() {
    return 0;
  }

  @Override
  public int[][] getCalendarGrid() {
    switch (channel.getId()) {
      case 3:
        return seriesMenu;
      case 4:
        return manageMenu;
    }
    // Other channel ids get a null menu grid.
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    channel = (Channel) getArguments().getSerializable("channel");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.tab_detail, container, false);
    backgroundImage = (NetworkImageView) root
        .findViewById(R.id.listview_bg_image);
    // View.setAlpha takes a float only from API 11; older devices use ImageView.setAlpha with 0 to
    // 255, where 13 is about 0.05 of 255.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      backgroundImage.setAlpha(0.05f);
    } else {
      backgroundImage.setAlpha(13);
    }
    listView = (ListView) root.findViewById(R.id.tab_detail_listview);
    adapter = new TvTabAdapter(this, getActivity());
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new TvItemClickListener(this));
    // Subscriptions load before recommendations so the filter sees the current subscribedItems.
    refreshSubscribed();
    loadRecommendations(0);
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resuming reloads both lists, so database changes since the last load are shown.
    refreshSubscribed();
    loadRecommendations(0);
  }
}
