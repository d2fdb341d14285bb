package com.baidu.smartcalendar;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.renn.model.BirthdayFriend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Saves the checked friends as birthdays (type 2 marks a Renren row, its tid is the friend id).
 * Friends imported before are skipped. New birthdays get 09:00 and no advance, as in the editor.
 */
class RennBirthdaySyncTask implements Runnable {

    final RennBirthdayListActivity activity;

    RennBirthdaySyncTask(RennBirthdayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CalendarDatabase db = CalendarDatabase.getInstance(activity);
        HashMap imported = db.getRennBirthdayIds();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        ArrayList<SCEvent> events = new ArrayList<SCEvent>();
        for (int i = 0; i < activity.birthdays.size(); i++) {
            BirthdayFriend friend = (BirthdayFriend) activity.birthdays.get(i);
            if (friend.isChecked() && !imported.containsKey(friend.getId())) {
                events.add(new SCEvent(friend.getName(), cal.getTimeInMillis(), 0L, friend.getYear(),
                        friend.getMonth(), friend.getDay(), 2, String.valueOf(friend.getId()), 0L, 1));
            }
        }
        db.insertBirthdays(events);
    }
}
