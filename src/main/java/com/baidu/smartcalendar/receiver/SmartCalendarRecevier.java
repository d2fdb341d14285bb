/*
 * Turns incoming broadcasts into work, mostly by starting SmartCalendarService with an action
 * string matching the broadcast. The three alarm broadcasts also acquire a wake lock, close system
 * dialogs and forward their extras to the service. Notification and detail clicks open activities
 * directly instead. A null action is ignored, and an unmatched action does nothing.
 */
package com.baidu.smartcalendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.baidu.smartcalendar.GeneralInterestActivity;
import com.baidu.smartcalendar.MainActivity;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.alert.AlarmWakeLock;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.LogUtil;

public class SmartCalendarRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			LogUtil.logInfo("SmartCalendarRecevier",
					"Receiver received an action:" + action);
			if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				context.startService(new Intent(context,
						SmartCalendarService.class)
						.setAction("action_start_up"));
			} else if (action
					.equals("com.baidu.smartcalendar.receiver.sceventalarm")) {
				// Acquired before the service is started, and before the alarm's extras are
				// forwarded below.
				AlarmWakeLock.acquireWakeLock(context);
				// ACTION_CLOSE_SYSTEM_DIALOGS asks the system to dismiss open system windows such
				// as the notification shade.
				context.sendBroadcast(new Intent(
						Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
				Bundle bundle = intent.getExtras();
				// The alarm's extras are copied onto the service intent unchanged.
				context.startService(new Intent(context,
						SmartCalendarService.class)
						.setAction("action_scevent_alarm")
						.putExtras(bundle));
			} else if (action
					.equals("com.baidu.smartcalendar.receiver.anniversaryalarm")) {
				AlarmWakeLock.acquireWakeLock(context);
				context.sendBroadcast(new Intent(
						Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
				Bundle bundle = intent.getExtras();
				context.startService(new Intent(context,
						SmartCalendarService.class)
						.setAction("action_annversary_alarm")
						.putExtras(bundle));
			} else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
				context.startService(new Intent(context,
						SmartCalendarService.class)
						.setAction("action_system_time_change"));
			} else if (action
					.equals("com.baidu.smartcalendar.receiver.backgroundtask")) {
				context.startService(new Intent(context,
						SmartCalendarService.class)
						.setAction("action_background_polling_alarm"));
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when there is no active network. A connecting
				// network counts as available, so the service may start before the link is fully
				// up.
				boolean isConnected = activeNetwork != null
						&& activeNetwork.isConnectedOrConnecting();

				// A disconnect produces no service call at all.
				if (isConnected) {
					context.startService(new Intent(context,
							SmartCalendarService.class)
							.setAction("action_connection_available"));
				}
			} else if (action
					.equals("com.baidu.smartcalendar.receiver.daytimeup")) {
				context.startService(new Intent(context,
						SmartCalendarService.class)
						.setAction("action_day_time_up"));
			} else if (action
					.equals("com.baidu.smartcalendar.receiver.exchangeeventalarm")) {
				// Same handling as the other alarm branches, except that dialogs are closed before
				// the wake lock is taken here.
				context.sendBroadcast(new Intent(
						Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
				AlarmWakeLock.acquireWakeLock(context);
				Bundle bundle = intent.getExtras();
				context.startService(new Intent(context,
						SmartCalendarService.class)
						.setAction("action_exchange_event_alarm")
						.putExtras(bundle));

			} else if (action
					.equals("com.baidu.smartcalendar.receiver.startfromnotification")) {
				String url = intent.getStringExtra("url");
				String id = intent.getStringExtra("subid");
				// A missing tag defaults to -1, which falls through to the browser branch below.
				int tag = intent.getIntExtra("tag", -1);
				String mName = intent.getStringExtra("name");
				// mark as checked when the notification has been clicked
				CalendarDatabase.getInstance(context).markEventChecked(id);
				// Tag 2 opens the interest screen for channel 2. Any other value, for example -1,
				// opens the built-in browser on the notification's url.
				if (2 == tag) {
					Intent goCal = new Intent(context,
							GeneralInterestActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
					// receiver context rather than from an activity.
					goCal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putSerializable("channel", new Channel(2));
					goCal.putExtras(bundle);
					goCal.putExtra("tag", tag);
					context.startActivity(goCal);
				} else {
					Intent browser = new Intent(context,
							SimpleBrowserActivity.class);
					browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					browser.putExtra("url", url);
					browser.putExtra("tag", tag);
					browser.putExtra("name", mName);
					context.startActivity(browser);

				}
			} else if (action
					.equals("com.baidu.smartcalendar.receiver.startfromdetail")) {
				// Opens the main screen through its select-day action, with the current time as
				// the date and tab_change set to 1.
				Intent reminder = new Intent(context, MainActivity.class);
				reminder.setAction("com.baidu.smartcalendar.cal.selectday");
				reminder.putExtra("calendar_date", System.currentTimeMillis());
				reminder.putExtra("tab_change", 1);
				reminder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(reminder);
			}

		}
	}

}
