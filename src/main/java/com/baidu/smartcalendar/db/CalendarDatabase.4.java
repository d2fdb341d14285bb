/*
 * Reads and writes the app's SQLite tables (channel, normal_calendar, period_calendar,
 * user_interest, match with teamicon) and copies events into the Android calendar provider. Every
 * method works through the shared database field, so that connection must be open before any call;
 * the provider inserts also need context for its ContentResolver. Query methods follow one
 * pattern: run rawQuery, map the rows onto Channel, SCEvent or MatchInfo objects, close the cursor
 * in finally, and return a default (-1, 0, null or an empty list) when no row matches or an
 * exception is logged. Multi-row writes run inside one transaction that is always marked
 * successful.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CalendarDatabase extends ChangeObservable {

	private static final String TAG = "SmartCalendarDB";

	  /**
	   * ALTER TABLE statements that each add one column to normal_calendar, channel, weather or
	   * constellation; like DB_VERSION, nothing in these methods reads them.
	   */
	  public static String sqlAddNormalReminderTime =
	   "ALTER TABLE normal_calendar ADD remindertime LONG";
	  int DB_VERSION = 7;
	  public static String ADD_ALARM_TYPE_SQL =
		   "ALTER TABLE normal_calendar ADD alarmtype INTEGER";
	  public static String ADD_CAN_SUB_SQL =
		   "ALTER TABLE channel ADD cansub INTEGER";
	  public static String ADD_TAB_DOWN_URL_SQL =
		   "ALTER TABLE channel ADD tabdownurl TEXT";
	  public static String ADD_NO_UPDATE_TEXT_SQL =
		   "ALTER TABLE channel ADD noupdatetext TEXT";
	  public static String sqlAddChannelNoUpdateUrl =
			   "ALTER TABLE channel ADD noupdateurl TEXT";
	  public static String ADD_TAB_NAME_SQL =
		    "ALTER TABLE channel ADD tabname TEXT";
	  public static String ADD_ICON_PRESS_SQL =
		    "ALTER TABLE channel ADD iconpress TEXT";
	  public static String ADD_WEATHER_DETAIL_URL_SQL =
		    "ALTER TABLE weather ADD detailurl TEXT";
	  public static String sqlAddConstellationLcolor =
			"ALTER TABLE constellation ADD lcolor TEXT";
	  public static String SQL_ADD_CONSTELLATION_LCOLOR_TEXT =
			  "ALTER TABLE constellation ADD lcolortext TEXT";
	  public static String SQL_ADD_CONSTELLATION_HEALTH_TEXT =
			  "ALTER TABLE constellation ADD healthtext TEXT";
	  /**
	   * Source of the ContentResolver used by addRepeatSyncEvent and addNormalSyncEvent.
	   */
	  Context context;
	  /**
	   * Shared connection behind every query, insert, update and delete in this class.
	   */
	  private SQLiteDatabase database;

	/**
	 * Query channel's auxiliary information
	 * @param channelList
	 * @return
	 */
	
	private ArrayList loadChannelDetails(ArrayList channelList) {
		// Stays 0, so the row-count check below reduces to "at least one row".
		int length = 0;
		// A null or empty list is handed back unchanged; otherwise the same list object is filled
		// in place and returned.
		if(channelList == null || channelList.size() == 0){
			return channelList;
		}
		
		Cursor cursor = null;
		for (int i = 0; i < channelList.size(); i++) {
			// Channels with no matching row are skipped and keep their current values.
			if (channelExists(((Channel) channelList.get(i)).getId())) {
				String sql = "select * from channel where id = "
						+ ((Channel) channelList.get(i)).getId();
				try {
					// The cursor variable is reused on every pass but closed in finally each time,
					// so at most one cursor is open.
					cursor = database.rawQuery(sql, null);
					if (cursor != null && cursor.getCount() > length) {
						while (cursor.moveToNext()) {
							// Column names differ from the setters: cansub feeds type, upbuttonurl
							// source, downbuttonurl moreUrl, tabdownurl remindUrl, noupdateurl
							// pageUrl, subtitle badge, ischeck displayMode and updatetime
							// refreshTime.
							int type =
									cursor.getInt(cursor.getColumnIndex("cansub"));
							String source =
									cursor.getString(cursor.getColumnIndex("upbuttonurl"));
							String moreUrl =
									cursor.getString(cursor.getColumnIndex("downbuttonurl"));
							String remindUrl =
									cursor.getString(cursor.getColumnIndex("tabdownurl"));
							String pageUrl =
						cursor.getString(cursor.getColumnIndex("noupdateurl"));
							String badge =
									cursor.getString(cursor.getColumnIndex("subtitle"));
							int displayMode =
									cursor.getInt(cursor.getColumnIndex("ischeck"));
							long refreshTime =
                                cursor.getLong(cursor.getColumnIndex("updatetime"));

							((Channel) channelList.get(i)).setType(type);
							((Channel) channelList.get(i)).setSource(source);
							((Channel) channelList.get(i)).setMoreUrl(moreUrl);
					((Channel) channelList.get(i)).setRemindUrl(remindUrl);
						((Channel) channelList.get(i)).setPageUrl(pageUrl);
							// A null or empty subtitle leaves the channel's existing badge in
							// place instead of clearing it.
							if(badge != null && !badge.equals("")){
								((Channel) channelList.get(i)).setBadge(badge);
							}
							((Channel) channelList.get(i)).setDisplayMode(displayMode);
                            ((Channel) channelList.get(i)).setRefreshTime(refreshTime);
						}
					}
				} catch (Exception exception) {
					// A failure on one channel is logged and the loop moves on to the next
					// channel.
					LogUtil.logError(TAG, "getChannel fail" + exception);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return channelList;
	}
	
	private void deleteAlarmEvent(String id) {
		// Deletes only rows with this id whose alarmtype is 2; other rows sharing the id stay.
		database.beginTransaction();
		try {
			database.delete("normal_calendar", "id = ?"
					+ " and alarmtype = 2", new String[] { id });
		} catch (Exception exception) {
			LogUtil.logInfo(TAG, "database op exception: " + exception);
		}
		// Reached even after a logged delete exception, so the transaction is always committed.
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Parses the RRULE string.
	 * @param rrule The RRULE string.
	 * @return Parsed repeating event information. <code>null</code> if parsing fails.
	 */
	private ExtraInfo parseRepeatRule(String rrule) {
		String option;
		int value;

		// ExtraInfo holds type plus the extra, secondExtra and counts details filled below; rules
		// with an unrecognised FREQ value return it with its constructor defaults.
		ExtraInfo info = new ExtraInfo(this);

		// The rule must begin with "FREQ=" and contain a ';': "FREQ=DAILY;INTERVAL=1" gives
		// "DAILY", while a rule with no ';' makes substring throw and the method returns null.
		try {
			// Gets the "FREQ=" part, which tells the frequency.
			option = rrule.substring("FREQ=".length(), rrule.indexOf(";"));
		} catch (Exception e) {
			// rrule value is invalid. Does not support it.
			return null;
		}

		// Only the FREQ extraction is guarded; a missing BYDAY= or BYMONTHDAY= part or a
		// non-numeric value in the branches below throws out of this method.
		if (option == null || option.equals("")) {
			// Invalid rrule string.
			info = null;
		} else if (option.equals("DAILY")) {
			info.type = 1;
		} else if (option.equals("WEEKLY")) {
			// Everything from "BYDAY=" to the end is compared as a whole, so
			// "FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR" gives type 2, but any trailing part such as
			// ";WKST=SU" fails every exact match.
			String subString =
				rrule.substring(rrule.indexOf("BYDAY="));
			// Check type 2 at first.
			// Then, check the type that works on a specific day in a week.
			if (subString.equals("BYDAY=MO,TU,WE,TH,FR")) {
				info.type = 2;
			}
			else {
				// Single days map Sunday to 1 through Saturday to 7; an unmatched day list keeps
				// type 3 and leaves extra at its default.
				info.type = 3;
				// Still need know which day to work.
				// Distinguish which day is specified in this rule.
				if (subString.equals("BYDAY=SU")) {
					info.extra = 1;
				} else if (subString.equals("BYDAY=MO")) {
					info.extra = 2;
				} else if (subString.equals("BYDAY=TU")) {
					info.extra = 3;
				} else if (subString.equals("BYDAY=WE")) {
					info.extra = 4;
				} else if (subString.equals("BYDAY=TH")) {
					info.extra = 5;
				} else if (subString.equals("BYDAY=FR")) {
					info.extra = 6;
				} else if (subString.equals("BYDAY=SA")) {
					info.extra = 7;
				}
			}
		} else if (option.equals("MONTHLY")) {
			// The day is read from after "BYMONTHDAY=" to the end of the string:
			// "FREQ=MONTHLY;BYMONTHDAY=15" gives extra 15.
			info.type = 5;
			// Gets the exact day of a month.
			info.extra = Integer.parseInt(rrule.substring(rrule.indexOf(
					"BYMONTHDAY=") + ("BYMONTHDAY=").length()));
		} else if (option.equals("YEARLY")) {
			// "FREQ=YEARLY;BYMONTHDAY=15;BYMONTH=8" leaves "15;BYMONTH=8", giving extra 15 (the
			// day) and secondExtra 8 (the month); BYMONTHDAY must come before BYMONTH.
			info.type = 6;
			// Gets the exact month/day in a year.
			String subString = rrule.substring(rrule.indexOf("BYMONTHDAY=")
					+ ("BYMONTHDAY=").length());
			// Gets day.
			info.extra = Integer.parseInt(subString.substring(0, subString.indexOf(";")));
			// Gets the month.
			info.secondExtra =
				Integer.parseInt(subString.substring(subString.indexOf("BYMONTH=")
						+ ("BYMONTH=").length()));
		} else if (option.equals("WEEKDAY")) {
			// "BYDAY=1,3,5" fills counts[0..2] with 1, 3 and 5; the list cannot hold more values
			// than counts has slots.
			info.type = 7;
			// Gets the chosen days.
			String subString = rrule.substring(rrule.indexOf("BYDAY=")
					+ ("BYDAY=").length());
			// Splits the string to the days.
			String[] subStringArray = subString.split(",");
			for (value = 0; value < subStringArray.length; ++value) {
				info.counts[value] = Integer.parseInt(subStringArray[value]);
			}
		} else if (option.equals("WEEKDAYS")) {
			info.type = 8;
			// Does not care what specific day to work.
		}

		return info;
	}


	/**
	 * Updates all the event has been modified content
	 * @param scEvents
	 *            SCEvent List
	 */
	 private void updateChangedEventTimes(ArrayList scEvents) {  
		  // Each event's stored row is found through its displayOrder value, which here carries
		  // the normal_calendar key.
		  for(int i = 0;i < scEvents.size(); i++){
			SCEvent event = (SCEvent)scEvents.get(i);
			SCEvent queryEvento = queryUserSCEvent(event.getDisplayOrder());
		 	  if(null == queryEvento){
		 	       // A missing stored row stops the whole loop, so events after it are not
		 	       // checked.
		 	       break;
		 	  }else{
		     	 // Only events whose begin time differs from the stored happen time are rewritten,
		     	 // and the stored trigger time is passed along unchanged.
		     	 if(queryEvento.getHappenTime() != event.getBeginTime()){
		     		LogUtil.logInfo(TAG, "event time changed : title = " + event.getTitle()
		         +" from " + CalendarUtils.formatDateTime(queryEvento.getHappenTime())
		         + " to " + CalendarUtils.formatDateTime(event.getBeginTime()));
		     		updateNormalCalendarTime(event.getDisplayOrder(),event.getBeginTime(),queryEvento.getTriggerTime());
		     	 }
		     }
	  }
}


	/**
	 * get syc match'matchid
	 * @param scid
	 * @return
	 */
	private int getNormalMatchId(String scid) {
		// Stays -1 when no row has this subid or the query fails.
		int matchId = -1;
		Cursor cursor = null;
		String sql = "select * from normal_calendar where subid = ?";
		try {
			cursor = database.rawQuery(sql, new String[] { scid });
			if (cursor != null && cursor.getCount() > 0
					&& cursor.getColumnCount() > 0) {
				// With several matching rows only the first one's matchid is returned.
				cursor.moveToFirst();
				matchId = cursor.getInt(cursor.getColumnIndex("matchid"));
			} else {
				LogUtil.logInfo(TAG, "result is empty");
			}
		} catch (Exception exception) {
			LogUtil.logError(TAG, "getNormalTableMatchId fail" + exception);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return matchId;
	}

	/**
	 * Deletes the old repeating relating events in case that the event
	 * that follows it is created or modified.
	 * @param events The relating event that will be deleted.
	 */
	private void deleteRelateEvents(ArrayList events) {
		int i;

		// All deletes share one transaction; an exception stops the remaining deletes, yet the
		// rows already deleted are still committed.
		database.beginTransaction();
		try {
			for (i = 0; i < events.size(); i++) {
				// Each list element is placed directly into the where clause through its string
				// form, so the elements must be numeric _id values.
				database.delete("normal_calendar", "_id = "
						+ events.get(i), null);
			}
		} catch (Exception exception) {
			LogUtil.logInfo(TAG, "clearRelateEvent exception: " + exception);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * get period stime
	 * @param id
	 * @return
	 */
	private long getPeriodStime(long id) {
		// Returns 0 when the period row is missing or the query fails.
		long miStime = 0;
		Cursor cursor = null;
		String sql = "select * from period_calendar where _id = " + id;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0
					&& cursor.getColumnCount() > 0) {
				miStime = cursor.getLong(cursor.getColumnIndex("stime"));
			}
		} catch (Exception exception) {
			LogUtil.logErrorFormat(TAG, "queryMaxIdByChannel fail", exception);
		}finally{
		  if (cursor != null) {
		   cursor.close();
		  }
		}
		return miStime;
	}

	/**
	 * Gets all the interest ids of the same type.
	 * Filters out the ids whose status is 2.
	 * @param type The interest type.
	 * @return The id list.
	 */
	private ArrayList getUserInterestIds(int type) {
		Cursor cursor = null;
		ArrayList ids = new ArrayList();
		// Rows with status 2 are excluded; ids are read as strings whatever their column type.
		String sql = "select type,id from user_interest where type = "
				+ type + " and status != 2";
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(cursor.getColumnIndex("id")));
				}
			}
		} catch (Exception exception) {
			LogUtil.logError(TAG, "getUIIdListByType fail" + exception);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}

	/**
	 * Groups the events by their event id.
	 * @param events Original event list.
	 * @return Grouped result. All the items in `events` will be aggregated
	 *         into different groups. Every group list is sorted, and so is
	 *         the list of groups.
	 */
	private ArrayList groupEventsByCalendar(ArrayList events) {
		int i, index;
		SCEvent event;
		// One inner list per distinct event id, each holding every SCEvent that carries that id.
		ArrayList eventGroups = new ArrayList();
		// Groups the events.
		for (i = 0; i < events.size(); ++i) {
			event = (SCEvent) events.get(i);
			// Finds the index of the event list with same event id in the group result.
			index = indexOfEventGroup(eventGroups, event.getEventId());
			if (-1 == index) {
				// This event id doesn't exist in the group yet.
				// Creates a new group.
				ArrayList newGroup = new ArrayList();
				newGroup.add(event);
				eventGroups.add(newGroup);
			} else {
				// Adds the event to a existing event id group.
				((ArrayList) eventGroups.get(index)).add(event);
			}
		}
		// Sorts the events in each group.
		for (i = 0; i < eventGroups.size(); ++i) {
			// Each group is sorted with EventTypeTimeComparator first, then the groups themselves
			// are ordered with EventListComparator.
			Collections.sort((List) eventGroups.get(i),
					new EventTypeTimeComparator(this));
		}
		// Sorts the groups.
		Collections.sort(eventGroups, new EventListComparator(this));

		return eventGroups;
	}

	/**
	 * Saves the event information into db, for reminding function to the
	 * period events.
	 * @param event The event that will be marked `noticed`.
	 */
	private void insertPeriodNoticed(SCEvent event) {
		// Always inserts a new period_calendar row tying the event's begin time to its originalid
		// (the event's pid); nothing checks for an existing row.
		ContentValues values = new ContentValues();

		values.put("stime", event.getBeginTime());
		// Sets to `noticed`.
		values.put("eventstatus", 1);
		values.put("originalid", event.getPid());
		// Inserts the data into period_calendar.
		try {
			database.insert("period_calendar", null, values);
		} catch (Exception exception) {
			LogUtil.logInfo(TAG, "setLocalRepeatEventNoticed exception: " + exception);
		}
	}

	/**
	 * Gets the number of interests of given type that are focused (1).
	 * @param type The interest type.
	 * @return The number.
	 */
	private int countFocusedInterests(int type) {
		Cursor cursor = null;
		int number = 0;
		// Counts rows through the cursor's row count; a failed query yields 0.
		String sql = "select * from user_interest where type = "
			+ type + " and isfocus = 1";
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				number = cursor.getCount();
			}
		} catch (Exception exception) {
			LogUtil.logError(TAG, "getUserInterestNumberOfType fail" + exception);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return number;
	}

	/**
	 * add repeat sync-calendar event .
	 * @param scEvent
	 *                 SCEvent Entity
	 * @return the sync event's id
	 */
	private long addRepeatSyncEvent(SCEvent scEvent) {
		long eventID = -1;
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues contentValues = new ContentValues();
		// Only events of type -2 are written; anything else returns -1 without touching the
		// provider.
		if (-2 != scEvent.getType()) {
			LogUtil.logInfo(TAG, "type is error return !");

		} else {
			// SCEvent fields are reused: eventStatus carries the calendar id, startDateText the
			// location, endDateText the description and repeatCount the repeat type.
			int calendarID = scEvent.getEventStatus(); // calendarID
			String title = scEvent.getTitle();
			long stime = scEvent.getBeginTime();
			int allDay = scEvent.getAllDay();
			long remindTime = scEvent.getTriggerTime();
			String hdUrl = scEvent.getStartDateText();
			String memo = scEvent.getEndDateText();
			int repeatType = scEvent.getRepeatCount();

			// A zero calendar id or start time skips the insert and returns -1.
			if (0 == calendarID || 0 == stime) {
				LogUtil.logInfo(TAG, "para is empty return !");
			} else {
				contentValues.put("dtstart", stime);
				contentValues.put("title", title);
				contentValues.put("eventLocation", hdUrl);

				contentValues.put("description", memo);
				// allDay
				contentValues.put("allDay", allDay);
				contentValues.put("calendar_id", calendarID);
				// The time zone is fixed to Asia/Shanghai for every event written here.
				contentValues.put("eventTimezone", "Asia/Shanghai");

				// A trigger time of -1 marks "no reminder": hasAlarm becomes 0 and no reminder row
				// is written.
				contentValues.put("hasAlarm", (-1 == remindTime) ? 0 : 1);
				// The recurrence rule and a duration replace dtend, as the calendar provider
				// expects for repeating events.
				contentValues.put("rrule",
					buildRecurrenceRule(stime, repeatType, 1, true));
				// Duration
				contentValues.put("duration", buildDurationString(scEvent));

				Uri uri = null;
				try {
					uri = contentResolver.insert(
					Uri.parse("content://com.android.calendar/events"),
					contentValues);
				} catch (Exception exception) {
					LogUtil.logInfo(TAG, "addRepeatSyncEvent exception: " + exception);
				}
				// A failed or rejected insert leaves uri null and returns -1.
				if (uri == null) {
					return eventID;
				}
				// The new provider event id is the last segment of the returned content URI.
				eventID = Long.parseLong(uri.getLastPathSegment());
				Log.d(TAG, "eventID = " + eventID);

				if (-1 != remindTime) {
					ContentValues contentValues2 = new ContentValues();
					contentValues2.put("event_id", (int) eventID);
					// The trigger time is written as reminder minutes after a cast to int; method
					// 1 is the provider's alert reminder method.
					contentValues2.put("minutes", (int) remindTime);
					contentValues2.put("method", 1);
					try {
						contentResolver.insert(
						Uri.parse("content://com.android.calendar/reminders"),
						contentValues2);
					} catch (Exception exception) {
						// A failed reminder insert is only logged; the event id is still returned.
						LogUtil.logInfo(TAG, "addRepeatSyncEvent exception: " + exception);
					}
				}
			}
		}
		return eventID;
	}

	/**
	 * get period events which has relate events
	 * @param newTime
	 * @return
	 */
	private ArrayList getEventsWithRelate(long newTime) {
		ArrayList arrayList = new ArrayList();
		Cursor cursor = null;
		// Selects events starting at or after newTime that have a non-zero relateid.
		String sql = "select * from normal_calendar where stime >= "
				+ newTime + " and relateid != 0";
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0
					&& cursor.getColumnCount() > 0) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					long miStime =
						cursor.getLong(cursor.getColumnIndex("stime"));
					String title = cursor.getString(cursor
							.getColumnIndex("title"));
					int relateId = cursor.getInt(cursor
							.getColumnIndex("relateid"));
					SCEvent scEvent = new SCEvent();
					// The row _id goes into pid and relateid into displayOrder, so callers read
					// those fields with these meanings.
					scEvent.setPid(id);
					scEvent.setBeginTime(miStime);
					scEvent.setTitle(title);
					scEvent.setDisplayOrder(relateId);
					arrayList.add(scEvent);
				}
			}
		} catch (Exception exception) {
			LogUtil.logError(TAG, "getEventHasRelate fail" + exception);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return arrayList;
	}

	/**
	 * mark events which already inserted into android calendar
	 * @param arrayList the subids of the events
	 */
	private void markChecked(ArrayList arrayList) {
		// All subids are updated to checked = 1 in one transaction; a subid with no row updates
		// nothing.
		database.beginTransaction();
		for (int i = 0; i < arrayList.size(); i++) {
			String subid = (String) arrayList.get(i);
			ContentValues cValues = new ContentValues();
			cValues.put("checked", 1);
			database.update("normal_calendar", cValues, "subid = ?",
					new String[] { subid });
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * add normal sync-calendar event .
	 * @param scEvent
	 *                 SCEvent Entity
	 * @return the sync event's id
	 */
	private long addNormalSyncEvent(SCEvent scEvent) {
		long eventID = -1;
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues contentValues = new ContentValues();
		// Same flow as addRepeatSyncEvent, but it writes a single event with an explicit end time
		// and no recurrence rule.
		if (-2 != scEvent.getType()) {
			LogUtil.logInfo(TAG, "type is error return !");

		} else {
			int calendarID = scEvent.getEventStatus(); // calendarID
			String title = scEvent.getTitle();
			long stime = scEvent.getBeginTime();
			long etime = scEvent.getEndTime();
			int allDay = scEvent.getAllDay();
			long remindTime = scEvent.getTriggerTime();
			String hdUrl = scEvent.getStartDateText();
			String memo = scEvent.getEndDateText();

			// An end time of 0 also skips the insert here, since dtend is required for a single
			// event.
			if (0 == calendarID || 0 == stime || 0 == etime) {
				LogUtil.logInfo(TAG, "para is empty return !");
			} else {
				contentValues.put("dtstart", stime);
				contentValues.put("dtend", etime);
				contentValues.put("title", title);
				contentValues.put("eventLocation", hdUrl);

				contentValues.put("description", memo);
				// allDay
				contentValues.put("allDay", allDay);
				contentValues.put("calendar_id", calendarID);
				contentValues.put("eventTimezone", "Asia/Shanghai");

				contentValues.put("hasAlarm", (-1 == remindTime) ? 0 : 1);

				Uri uri = null;
				try {
					uri = contentResolver.insert(
					Uri.parse("content://com.android.calendar/events"),
					contentValues);
				} catch (Exception exception) {
					LogUtil.logInfo(TAG, "addNormalSyncEvent exception: " + exception);
				}
				if (uri == null) {
					return eventID;
				}
				// Parsed from the returned URI just as in addRepeatSyncEvent; -1 is kept when the
				// insert fails.
				eventID = Long.parseLong(uri.getLastPathSegment());
				Log.d(TAG, "eventID = " + eventID);

				if (-1 != remindTime) {
					ContentValues contentValues2 = new ContentValues();
					contentValues2.put("event_id", (int) eventID);
					contentValues2.put("minutes", (int) remindTime);
					contentValues2.put("method", 1);
					try {
						contentResolver.insert(
						Uri.parse("content://com.android.calendar/reminders"),
						contentValues2);
					} catch (Exception exception) {
						LogUtil.logInfo(TAG, "addNormalSyncEvent exception: " + exception);
					}
				}
			}
		}
		return eventID;
	}
	
	/**
	 * get match information by id
	 * @param id
	 * @return
	 */
	private MatchInfo getMatchInfo(int id) {
		MatchInfo matchInfo = null;
		Cursor cursor = null;
		// Joins match with teamicon twice, by home and by away team name, to get both icon urls; a
		// match whose team name has no teamicon row yields no result and null is returned.
		String sql = "select t3._id as r_id ,t3.round as rround,"
			+ "t3.homeid as rhomeid ,t3.homename as rhomename ,t3.homescore "
			+ "as rhomescore ,t3.url as homeurl,t3.awayid as rawayid ,"
			+ "t3.awayname as rawayname ,t3.awayscore as rawayscore ,"
			+ "t4.url as awayurl,t3.roundtitle as rroundtitle,t3.roundnumber "
			+ "as rroundnumber from (select t1._id,t1.round,t1.homeid,"
			+ "t1.homename,t1.homescore,t2.url,t1.awayid,t1.awayname,"
			+ "t1.awayscore,t1.roundtitle,t1.roundnumber from match t1,teamicon t2 "
			+ "where t1.homename=t2.teamname)t3,teamicon t4 where "
			+ "t3.awayname=t4.teamname and r_id = " + id;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0
					&& cursor.getColumnCount() > 0) {
				int homeId = cursor.getInt(cursor.getColumnIndex("rhomeid"));
				String homeName =
					cursor.getString(cursor.getColumnIndex("rhomename"));
				int homeScore =
					cursor.getInt(cursor.getColumnIndex("rhomescore"));
				String homeUrl =
					cursor.getString(cursor.getColumnIndex("homeurl"));
				int awayId = cursor.getInt(cursor.getColumnIndex("rawayid"));
				String awayName =
					cursor.getString(cursor.getColumnIndex("rawayname"));
				int awayScore =
					cursor.getInt(cursor.getColumnIndex("rawayscore"));
				String awayUrl =
					cursor.getString(cursor.getColumnIndex("awayurl"));
				String roundString =
					cursor.getString(cursor.getColumnIndex("rround"));
				String roundTitle =
					cursor.getString(cursor.getColumnIndex("rroundtitle"));
				int roundNumber =
					cursor.getInt(cursor.getColumnIndex("rroundnumber"));
				// roundtitle is stored as the match time and roundnumber as the match status; only
				// the first row is used.
				matchInfo =
					new MatchInfo(roundString, homeId, homeName, homeUrl,
						homeScore, awayId, awayName, awayUrl, awayScore);
				matchInfo.setMatchTime(roundTitle);
				matchInfo.setMatchStatus(roundNumber);

			} else {
				LogUtil.logInfo(TAG, "result is empty");
			}
		} catch (Exception exception) {
			LogUtil.logError(TAG, "getMatchInfo fail" + exception);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return matchInfo;
	}
	
}
