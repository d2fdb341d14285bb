/*
 * Click handler for a delete-confirmation dialog. It closes the dialog, deletes the event through
 * CalendarDatabase.deleteBirthday, and shows a short toast saying whether the delete worked,
 * labelling the entry as a birthday or an anniversary.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;

class DeleteAnniversaryClickListener implements View.OnClickListener{
  private final AnniversaryTabListFragment fragment;
  private final CustomDialog dialog;
  private final SCEvent event;
  
  DeleteAnniversaryClickListener(AnniversaryTabListFragment fragment, CustomDialog dialog, SCEvent event) {
      this.fragment = fragment;
      this.dialog = dialog;
      this.event = event;
  }

  @Override
  public void onClick(View v) {
      
      dialog.dismiss();
      String type = null;
      // Calendar type 1 gets the birthday label; every other value gets the anniversary label.
      if(event.getCalendarType() == 1) {
          type = fragment.getString(R.string.anniversary_birth);
      }else {
          type = fragment.getString(R.string.anniversary_anni);
      }
      int result = CalendarDatabase.getInstance(fragment.getActivity()).deleteBirthday(event);
      // Any positive count from deleteBirthday counts as success; zero or a negative value shows
      // the failure toast.
      if(result > 0) {
          Toast.makeText(fragment.getActivity(), fragment.getString(R.string.anniversary_delete_ok, type), Toast.LENGTH_SHORT).show();
      }else {
          Toast.makeText(fragment.getActivity(), fragment.getString(R.string.anniversary_delete_failed, type), Toast.LENGTH_SHORT).show();
      }
  }
}
