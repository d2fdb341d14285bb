/*
 * Handles the confirm button of a birthday delete dialog. It closes the dialog and deletes the
 * event from the database. On success it removes the event from the fragment's last group and
 * refreshes the list. It shows a success or failure toast either way.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;

import java.util.Iterator;
import java.util.List;

class InterestDeleteClickListener implements
        View.OnClickListener {

    final MyInterestFragment fragment;
    final CustomDialog dialog;
    final SCEvent event;

    InterestDeleteClickListener(MyInterestFragment fragment, CustomDialog dialog,
                                SCEvent event) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Only a positive return from deleteBirthday counts as success; zero or less shows the
        // failure toast and leaves the list unchanged.
        if (CalendarDatabase.getInstance(fragment.getActivity()).deleteBirthday(event) > 0) {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.anniversary_detail_delete_success),
                    Toast.LENGTH_SHORT).show();
            // The birthday list is taken from the last group in interests, the position where
            // InterestLoadTask appends its birthday group.
            List<SCEvent> events = (List<SCEvent>) fragment.childItems.get(fragment.interests
                    .get(fragment.interests.size() - 1));
            Iterator<SCEvent> iter = events.iterator();
            while (iter.hasNext()) {
                SCEvent item = iter.next();
                // Matching is by reference, so only the exact event object the row was bound to is
                // removed, not an equal copy.
                if (item == event) {
                    iter.remove();
                }
            }
            // 最后一个分类为生日，如果删除生日最后为空，则删除该分类
            if (events.size() == 0) {
                fragment.interests.remove(fragment.interests.size() - 1);
            }
            fragment.interestAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.anniversary_detail_delete_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
