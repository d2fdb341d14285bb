/*
 * Shows the user's followed interests in an expandable list, lets each tagged button follow or
 * unfollow an interest, and deletes a related event after confirmation. An InterestLoadTask
 * reloads the data on every resume and whenever the visibility hint flips. The adapter, the list
 * listeners and the dialog listeners are all built with this fragment. Follow changes are written
 * through CalendarDatabase, and then updateFollowButton restyles the tapped button. The error
 * views are looked up only in onCreateView, so showErrorState needs that to have run first.
 */
package com.baidu.smartcalendar.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.UserInterest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInterestFragment extends Fragment implements View.OnClickListener{
  
  ExpandableListView listView;

  InterestExpandableAdapter interestAdapter;

  List interests = new ArrayList();

  HashMap childItems = new HashMap();

  Map groupItems = new HashMap();

  /**
   * Set when the system font scale exceeds 1.25, so 1.3 sets it and exactly 1.25 does not. It only
   * swaps the cancel label for its large variant.
   */
  boolean largeFont = false;
  
  private View errorView;

  private Button reloadButton;

  private TextView errorDetailView;

  private static final int STATE_NO_ERROR = 0;
  
  private static final int STATE_ERROR = 1;
  
  /**
   * INVISIBLE hides the panel but keeps its layout space. The error case shows the no-interest
   * text and turns the reload button into an add-now button. Any other code changes nothing.
   */
  final void showErrorState(int state){
    switch (state) {

      case STATE_NO_ERROR:
        // reset views
        errorView.setVisibility(View.INVISIBLE);
        break;
      case STATE_ERROR:
        errorView.setVisibility(View.VISIBLE);

        errorDetailView.setText(R.string.no_interest_yet);
        reloadButton.setOnClickListener(new ActivityFinishClickListener(this));
        reloadButton.setText(R.string.add_now);
        
        break;
      default:
        break;
    }
  }
  
  /**
   * An enabled interest shows the cancel label. A disabled one with a count of exactly 1 shows the
   * end label on a disabled button. Any other disabled interest shows the follow label in white.
   * Callers must set the enabled flag first, because that flag alone picks the first branch.
   */
  final void updateFollowButton(Button followButton, UserInterest interest){
    if(interest.isEnabled()){
      followButton.setText(largeFont ? R.string.cancel_follow_huge : R.string.cancel_follow);
      followButton.setTextColor(getResources().getColor(R.color.follow_btn_cancel));
      followButton.setBackgroundResource(R.drawable.tv_cancel);
      followButton.setEnabled(true);
    } else if(interest.getCount() == 1){
      followButton.setText(R.string.tv_end);
      followButton.setTextColor(getResources().getColor(R.color.follow_btn_cancel));
      followButton.setBackgroundResource(R.drawable.tv_cancel);
      followButton.setEnabled(false);
    } else {
      followButton.setText(R.string.follow);
      followButton.setTextColor(getResources().getColor(R.color.pure_white));
      followButton.setBackgroundResource(R.drawable.tv_follow);
      followButton.setEnabled(true);
    }
  }
  
  @Override
  public void onClick(View v) {
    // The tag decides the action, and untagged views are ignored.
    Object tag = v.getTag();
    if (tag == null)
      return;

    if (tag instanceof UserInterest) {
      final UserInterest interest = (UserInterest) tag;
      if(interest.isEnabled()){

        List eventIds1=CalendarDatabase.getInstance(getActivity()).getRelateEventIds(interest.getId());
        List eventIds2=CalendarDatabase.getInstance(getActivity()).getRelateIdList(interest.getId());

        // Confirmation is asked only if either lookup of related items returns something;
        // otherwise the interest is unfollowed at once.
        if(eventIds1.size() > 0||eventIds2.size()>0){
          final CustomDialog dialog = new CustomDialog(getActivity(), 1);

          dialog.setContentText(getActivity().getString(R.string.confirm_cancel_interest));
          dialog.setRightButton(getActivity().getString(R.string.confirm_yes), new InterestUnfollowConfirmListener(this, interest, v, dialog));
          dialog.setLeftButton(getActivity().getString(R.string.confirm_no), new InterestUnfollowCancelListener(this, dialog));
          dialog.show();
        } else {
          // The flag changes before the restyle so that the button reflects it. The cast assumes
          // that interest-tagged views are Buttons.
          interest.setEnabled(false);
          CalendarDatabase.getInstance(getActivity()).deleteUserInterest(interest.getType(), interest.getId());
          updateFollowButton((Button) v, interest);
        }

      }else{
        interest.setEnabled(true);
        CalendarDatabase.getInstance(getActivity()).addUserInterest(interest, true);
        updateFollowButton((Button) v, interest);
      }
    }

    /*event相关联的条目删除*/
    else if (tag instanceof SCEvent) {
      final SCEvent event = (SCEvent) tag;
      // Deleting an event always asks first, and the right button's listener receives both the
      // event and the dialog.
      final CustomDialog dialog = new CustomDialog(getActivity());
      dialog.setContentText(getString(R.string.anniversary_delete_confirm3));
      dialog.setRightButton(getString(R.string.confirm_yes),
          new InterestDeleteClickListener(this, dialog, event));
      dialog.setLeftButton(getString(R.string.confirm_no), new CloseDialogClickListener(this,
          dialog));
      dialog.show();
    }
  }
  
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View contentView;
    contentView = inflater.inflate(R.layout.my_interest_layout, container, false);

    interestAdapter = new InterestExpandableAdapter(this, getActivity());

    listView = (ExpandableListView) contentView.findViewById(R.id.my_interest_listview);
    listView.setGroupIndicator(null);

    // An empty footer with footer dividers turned on draws a divider under the last row. It is
    // added before setAdapter, which older platform releases require.
    listView.setFooterDividersEnabled(true);
    listView.addFooterView(new View(listView.getContext()));
    listView.setAdapter(interestAdapter);
    listView.setOnChildClickListener(new InterestChildClickListener(this));
    listView.setOnGroupClickListener(new InterestGroupClickListener(this));
    listView.setOnGroupExpandListener(new InterestGroupExpandListener(this));
    listView.setOnGroupCollapseListener(new InterestGroupCollapseListener(this));
    errorView = contentView.findViewById(R.id.error_view);
    reloadButton = (Button) contentView.findViewById(R.id.reload_btn);
    errorDetailView = (TextView) contentView.findViewById(R.id.err_detail);

    if (getResources().getConfiguration().fontScale > 1.25)
      largeFont = true;

    return contentView;
  }
  
  @Override
  public void onResume() {
    super.onResume();
    new InterestLoadTask(this).execute();
  }
  
  /**
   * Holds the last visibility hint and starts false. Any change, whether to shown or hidden,
   * triggers a reload, while a repeated hint does nothing.
   */
  private boolean visible;
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (visible != isVisibleToUser) {
      new InterestLoadTask(this).execute();
    }

    visible = isVisibleToUser;
  }
  
}
