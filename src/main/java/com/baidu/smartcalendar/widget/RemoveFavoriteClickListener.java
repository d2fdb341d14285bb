package com.baidu.smartcalendar.widget;

import android.view.View;

import com.baidu.smartcalendar.db.CalendarDatabase;

/**
 * Passes the alarm event id, widened to long, to deleteEvent and then closes the dialog. The delete
 * result is not checked.
 */
class RemoveFavoriteClickListener implements View.OnClickListener{
  private final TvTabFragment fragment;
  private final int eventId;
  private final CustomDialog dialog;
  
  RemoveFavoriteClickListener(TvTabFragment fragment, int eventId, CustomDialog dialog){
      this.fragment = fragment;
      this.eventId = eventId;
      this.dialog = dialog;
  }
  
  @Override
  public void onClick(View v) {
      CalendarDatabase db = CalendarDatabase.getInstance(fragment.getActivity());
      db.deleteEvent((long) eventId);
      dialog.dismiss();
  }
}
