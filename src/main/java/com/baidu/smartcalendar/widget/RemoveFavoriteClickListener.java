package com.baidu.smartcalendar.widget;

import android.view.View;

import com.baidu.smartcalendar.db.CalendarDatabase;

/**
 * Passes the channel id, widened to long, to deleteEvent and then closes the dialog. The delete
 * result is not checked.
 */
class RemoveFavoriteClickListener implements View.OnClickListener{
  private final TvTabFragment fragment;
  private final int channelId;
  private final CustomDialog dialog;
  
  RemoveFavoriteClickListener(TvTabFragment fragment, int channelId, CustomDialog dialog){
      this.fragment = fragment;
      this.channelId = channelId;
      this.dialog = dialog;
  }
  
  @Override
  public void onClick(View v) {
      CalendarDatabase db = CalendarDatabase.getInstance(fragment.getActivity());
      db.deleteEvent((long) channelId);
      dialog.dismiss();
  }
}
