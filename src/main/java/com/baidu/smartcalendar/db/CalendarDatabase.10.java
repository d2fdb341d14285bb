/*
 * Keeps the app's local SQLite tables (normal and periodic events, weather, constellation,
 * holiday, channel) and the system Calendar provider in step with the rest of the app. Local
 * writes run inside a transaction on the shared database handle and then call notifyObservers with
 * a numeric code, so registered observers can reload after every change. Synced events are edited
 * through the ContentResolver: the event row is updated first, and then its reminder rows are
 * deleted, updated or inserted to match the event's trigger time. Editability of those events is
 * judged from the owning calendar's ownerAccount and access level, both read from the provider's
 * calendars table.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;

public class CalendarDatabase extends ChangeObservable {

	/**
	 * Supplies the ContentResolver for every system Calendar provider query and update in this
	 * class.
	 */
	Context context;
	
	/**
	 * Each ALTER TABLE constant adds exactly one column; running the same one twice fails, because
	 * SQLite rejects a duplicate column name.
	 */
	public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD remindertime LONG";
	
	public static String ADD_ALARM_TYPE_SQL = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";
	
	public static String ADD_CHECKED_SQL = "ALTER TABLE normal_calendar ADD checked INTEGER DEFAULT 0";
	
	public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD cansub INTEGER";
	
	public static String ADD_TAB_UP_TITLE_SQL = "ALTER TABLE channel ADD tabuptitle TEXT";
	
	public static String ADD_TAB_DOWN_TITLE_SQL = "ALTER TABLE channel ADD tabdowntitle TEXT";
	
	public static String ADD_TAB_DOWN_URL_SQL = "ALTER TABLE channel ADD tabdownurl TEXT";
	
	public static String ADD_ICON_PRESS_SQL = "ALTER TABLE channel ADD iconpress TEXT";
	
	/**
	 * Projection for the reminders query in getSyncEventRemindersMinutes; only the minutes column
	 * is read from it.
	 */
	public static String[] reminderColumns = new String[] {
		"_id",
		"event_id",
		"minutes"
	};
	
	public static String sqlAddConstellationLcolor = "ALTER TABLE constellation ADD lcolor TEXT";
	
	
	/**
	 * Every local-table method uses this handle directly, so it must be open before any of them is
	 * called.
	 */
	private SQLiteDatabase database;
	
	/**
	 * Returns a fixed, ordered list in which entries with id -1 and only a name act as group
	 * headings, each followed by the channel ids under it: discounts holds 9; entertainment holds
	 * 2, 3, 4 and 7; sports holds 6; other holds 8. The whole list is then passed to
	 * loadChannelDetails.
	 */
	public ArrayList getChannelTypes() {
		ArrayList<Channel> channels = new ArrayList<Channel>();
		Channel play = new Channel();
		play.setId(-1);
		play.setName("折扣/优惠");
		Channel ent = new Channel();
		ent.setId(-1);
		ent.setName("娱乐");
		Channel sport = new Channel();
		sport.setId(-1);
		sport.setName("体育");
		Channel life = new Channel();
		life.setId(-1);
		life.setName("其他");
		
		// The add order sets the display order and decides which heading each channel falls under,
		// so a new channel must be inserted right after its heading.
		channels.add(play);
		channels.add(new Channel(9));
		channels.add(ent);
		channels.add(new Channel(2));
		channels.add(new Channel(3));
		channels.add(new Channel(4));
		channels.add(new Channel(7));
		channels.add(sport);
		channels.add(new Channel(6));
		channels.add(life);
		channels.add(new Channel(8));
		
		return loadChannelDetails(channels);
	}

	/**
	 * Soft-deletes the event by setting deleted to 1, so the row stays in the table.
	 */
	public void deleteSyncEvent(SCEvent event){
		LogUtil.logInfo("SmartCalendarDB","deleteServerSCEvent");
		ContentValues values = null;
		String tableName;
		
		long id = event.getPid();
		boolean enable = event.isReminderActive();
		event.getType();
		// The table comes from isReminderActive: period_calendar when it is true, normal_calendar
		// otherwise. In both cases the row is matched by getPid.
		if (enable) {
			tableName = "period_calendar";
		} else {
			tableName = "normal_calendar";
		}
		database.beginTransaction();
		if (enable) {
			values = new ContentValues();
			values.put("deleted", 1);
			database.update(tableName, values, "_id = ?", new String[]{String.valueOf(id)});
		}else {
			values = new ContentValues();
			values.put("deleted", 1);
			database.update(tableName, values, "_id = ?", new String[]{String.valueOf(id)});
	
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();
		
		notifyObservers(false, 101);
	}
	
	/**
	 * Marks every normal_calendar row with this subid as checked, so a subid shared by several
	 * rows flags them all. A subid with no match changes nothing, but observers are still
	 * notified.
	 */
	public void markEventChecked(String subid) {
		String tableName = "normal_calendar";
		database.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("checked", 1);
		database.update(tableName, values, "subid = ?", new String[]{subid});
		
		database.setTransactionSuccessful();
		database.endTransaction();
		
		notifyObservers(false, 101);
	}
	
	/**
	 * A null or empty list returns early, leaving the table and observers untouched.
	 */
	public void updateWeatherInfo(ArrayList weathers) {
		if (weathers == null || weathers.size() == 0){
			LogUtil.logInfo("SmartCalendarDB","updateWeatherInfo illegal parameter , return");
			return;
		}
			
		
		String tableName = "weather";
		database.beginTransaction();
		
		try{
			// Clears the whole weather table first, so after the loop it holds only the cities and
			// times in the given list. If the delete throws, the error is logged and the loop
			// still runs.
			final String sql = "delete from " + tableName;
			
			database.execSQL(sql);
		}catch(Exception e){
			LogUtil.logInfo("SmartCalendarDB","database op exception: " + e);
		}
			
		for (int i = 0; i < weathers.size(); i++) {
			WeatherInfo weather = (WeatherInfo) weathers.get(i);
			// Rows are keyed by the pair time and city: an update writes every column except those
			// two, while an insert also writes them.
			boolean exist = hasWeatherRecord(weather.getTime(), weather.getCity());
			if(exist){
				//if exist record , update
				ContentValues values = new ContentValues();
				values.put("weather", weather.getWeather());
				values.put("temp", weather.getTemp());
				values.put("wind", weather.getWind());
				values.put("urlday", weather.getUrlDay());
				values.put("urlnight", weather.getUrlNight());
				values.put("detailurl", weather.getDetailUrl());
				
				database.update(tableName, values, "time = ? and city = ?", new String[]{String.valueOf(weather.getTime()),String.valueOf(weather.getCity())});
	
			}else{
				//else insert
				ContentValues values = new ContentValues();
				values.put("time", weather.getTime());
				values.put("weather", weather.getWeather());
				values.put("temp", weather.getTemp());
				values.put("wind", weather.getWind());
				values.put("urlday", weather.getUrlDay());
				values.put("urlnight", weather.getUrlNight());
				values.put("city", weather.getCity());
				values.put("detailurl", weather.getDetailUrl());
				try {
					database.insert(tableName, null, values);
				} catch (Exception e) {
					LogUtil.logInfo("SmartCalendarDB","database op exception: " + e);
				}
	
			}		
		}
		
		// The transaction is committed even when single inserts failed, because their exceptions
		// are caught and only logged.
		database.setTransactionSuccessful();
		database.endTransaction();
		
		notifyObservers(false, 106);
	}

	
	/**
	 * flag 0 hides one occurrence of a periodic event, flag 1 removes the event and all its
	 * history rows, and any other flag returns false without touching the database or notifying
	 * observers.
	 */
	public boolean deleteSingleAlarm(SCEvent event, int flag) {
		LogUtil.logInfo("SmartCalendarDB","deleteSingleWorkAlarm id = " + event.getPid() + " which = " + flag);
		
		String tableName = null;
		
	
		boolean ret = false;
		switch (flag) {
		case 0:
			//insert a history record that marks this occurrence as deleted
			long id = -1;
			tableName = "period_calendar";
			database.beginTransaction();
			
			ContentValues values = new ContentValues();
			// The history row stores only the occurrence start, eventstatus 2, and the parent's id
			// in originalid, which links it to the periodic event.
			values.put("stime", event.getBeginTime());
			values.put("eventstatus", 2);
			values.put("originalid", event.getPid());
			
			try {
				id = database.insert(tableName, null, values);
			} catch (Exception e) {
				LogUtil.logInfo("SmartCalendarDB","database op exception: " + e);
			}
	
			database.setTransactionSuccessful();
			database.endTransaction();
			notifyObservers(false, 101);
			// SQLiteDatabase.insert returns the new row id, or -1 on failure, so success means a
			// positive id.
			if(id>0)
				ret = true;
			else
				ret = false;
			break;
		case 1:
			//delete the event together with its history records
			tableName = "period_calendar";
			database.beginTransaction();
			
			int result = 0;
			try{
				// result counts only the rows removed from the parent event; the history rows
				// deleted on the next line do not affect the return value.
				result = database.delete(tableName, "_id = " + event.getPid(), null);
				database.delete(tableName, "originalid = " + event.getPid(), null);
			}catch(Exception e){
				LogUtil.logInfo("SmartCalendarDB","database op exception: " + e);
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			notifyObservers(false, 101);
			if(result>0)
				ret = true;
			else
				ret = false;
			break;
		// Unknown flags fall through to return the initial false.
		default:
	
			break;
		}
		
	
		return ret;	
	}
	
	/**
	 * get a sync event's reminder minutes, -1 when it has none
	 */
	public int getSyncEventRemindersMinutes(long id) {
    	ContentResolver cr = context.getContentResolver();
    	Cursor cursor = null;
    	int min = -1;
		try {
	    	cursor = cr.query(
					Uri.parse("content://com.android.calendar/reminders"),
					reminderColumns, "event_id = " + id, null, null);
	    	if (cursor != null && cursor.moveToFirst()) {
	    		min = -1;
	    		// Every reminder row for the event is read and each overwrites min, so with
	    		// reminders of 10 and 30 minutes the one the cursor returns last wins. With no
	    		// rows, or when the cursor is null, the result is -1.
	    		do {
	    			min = cursor.getInt(cursor.getColumnIndex("minutes"));
	    		} while (cursor.moveToNext());
	    		LogUtil.logInfo("SmartCalendarDB","getSyncEventRemindersMinutes ret = " + min);
			} else {
				min = -1;
			}
		} catch (Exception e) {
			Log.e("SmartCalendarDB", "getSyncEventRemindersMinutes fail" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return min;
    }
	
	/**
	 * Writes the edited fields back to a provider event and reconciles its reminder. Returns the
	 * provider's updated-row count, or 0 when the type check fails or the update throws.
	 */
	public int editNormalSyncEvent(SCEvent event, SCEvent oldEvent) {
		int ret = 0;
		
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		
		// Only events of type -2 are handled here; any other type returns 0 before the provider is
		// touched.
		if (-2 != event.getType()) {
			LogUtil.logInfo("SmartCalendarDB","type is error return !");
			return ret;
		}
		// The provider event id comes from getSnoozeTime, the calendar id from getEventStatus, the
		// location from getStartDateText and the description from getEndDateText.
		long eventId = event.getSnoozeTime();
		int calId = event.getEventStatus();
		String title = event.getTitle();
		long dtstart = event.getBeginTime();
		long dtend = event.getEndTime();
		int allDay = event.getAllDay();
		long triggerTime = event.getTriggerTime();
		String eventLocation = event.getStartDateText();
		String description = event.getEndDateText();
			
		values.put("dtstart", dtstart);
		values.put("dtend", dtend);
		values.put("title", title);
		values.put("eventLocation", eventLocation);
		values.put("description", description);
		values.put("allDay", allDay);
		values.put("calendar_id", calId);
		values.put("eventTimezone", "Asia/Shanghai");
		if (triggerTime != -1) {//set an reminder before event 
			values.put("hasAlarm", 1);// 0 for no alarm
		} else {
			values.put("hasAlarm", 0);
		}
		// Clearing rrule and duration while setting dtend stores the event as a single,
		// non-repeating event.
		values.put("rrule", (String)null);
		values.put("duration", (String)null);
		
		Uri uri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), eventId);
		try {
			ret = cr.update(uri, values, null, null);
		} catch (Exception e) {
			LogUtil.logInfo("SmartCalendarDB", "editNormalSyncEvent exception: " + e);
		}
		
		// A trigger time of -1 means no reminder, so every reminder row of the event is deleted.
		// This matches hasAlarm being set to 0 above.
		if (-1L == triggerTime) {
			try {
				cr.delete(Uri.parse("content://com.android.calendar/reminders"), " event_id = " + eventId, null);
			} catch (Exception e) {
				LogUtil.logInfo("SmartCalendarDB", "editNormalSyncEvent exception: " + e);
			}
		} else {
			// getIdFromReminder is called again for the update URI and for the else-if test. A
			// positive id updates that reminder's minutes, a negative one inserts a new reminder,
			// and 0 leaves reminders unchanged.
			if (getIdFromReminder((int)eventId) > 0) {
				//update minutes
				ContentValues values2 = new ContentValues();
				values2.put("minutes", (int) triggerTime);
				Uri uri2 = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/reminders"), getIdFromReminder((int)eventId));
				try {
					cr.update(uri2, values2, null, null);
				} catch (Exception e) {
					LogUtil.logInfo("SmartCalendarDB", "editNormalSyncEvent exception: " + e);
				}
			} else if (getIdFromReminder((int)eventId) < 0 && -1L != triggerTime) {
				//insert an reminder
				ContentValues values2 = new ContentValues();
				values2.put("event_id", (int)eventId);
				values2.put("minutes", (int) triggerTime);
				// Method 1 is the Calendar provider's alert reminder method; the trigger time is
				// cast to int and stored as minutes.
				values2.put("method", 1);
				try {
					cr.insert(Uri.parse("content://com.android.calendar/reminders"), values2);
				} catch (Exception e) {
					LogUtil.logInfo("SmartCalendarDB", "editNormalSyncEvent exception: " + e);
				}
			}
		}
		
		return ret;
    }
	
	/**
	 * get the owner account of a calendar, an empty string when it is not found
	 */
	public String getCalendarAccount(int calId) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		String ret = "";
		try {
			cursor = cr.query(
					Uri.parse("content://com.android.calendar/calendars"),
					null, "_id = " + calId, null, null);
			// Only the first matching calendar row is read. A missing row or an exception yields
			// the empty string, and a null ownerAccount column is returned as null.
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				ret = cursor.getString(cursor.getColumnIndex("ownerAccount"));
			} else {
				ret = "";
			}
		} catch (Exception e) {
			Log.e("SmartCalendarDB", "getCalendarAccount fail" + e);
			ret = "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		Log.d("SmartCalendarDB", "getSyncId calendarId = " + calId + " account = " + ret);
		return ret;
	}
    
	/**
	 * Sends the same code that updateWeatherInfo sends, so observers reload weather without a
	 * table write.
	 */
	public void notifyWeatherChanged() {
		notifyObservers(false, 106);
	}

	
	/**
	 * A null or empty list returns early without a transaction or notification.
	 */
	public void updateConstellationInfo(ArrayList constellations) {
		
		if (constellations == null || constellations.size() == 0){
			LogUtil.logInfo("SmartCalendarDB","updateConstellationInfo illegal parameter , return");
			
			return;
		}
		
		String tableName = "constellation";
		database.beginTransaction();
		// Only rows whose type equals the first item's name are removed, so the list is expected
		// to hold a single type; rows of other types are kept.
		database.delete(tableName, 
				"type = ?", new String[] { String.valueOf(((Constellation)constellations.get(0)).getName()) });
		for (int i = 0; i < constellations.size(); i++) {
			Constellation constellation = (Constellation) constellations.get(i);
			// Rows are keyed by time from getId and type from getName. Both branches map the same
			// getters to the same columns, and the insert also writes the two key columns.
			boolean exist = hasConstellationRecord(constellation.getId(),constellation.getName());
			if(exist){
				//if exist record , update
				ContentValues values = new ContentValues();
				
				values.put("overall", constellation.getLevel());
				values.put("love", constellation.getOrder());
				values.put("career", constellation.getStage());
				values.put("wealth", constellation.getIndex());
				values.put("detailurl", constellation.getModality());
				
				values.put("overalltext", constellation.getSummary());
				values.put("lovetext", constellation.getDescription());
				values.put("careertext", constellation.getKeyword());
				values.put("wealthtext", constellation.getElement());
				
				values.put("title", constellation.getTag());
				values.put("lnum", constellation.getText1());
				values.put("lcolor", constellation.getText2());
				values.put("health", constellation.getText3());
				values.put("constel", constellation.getText4());
				
				values.put("lnumtext", constellation.getText6());
				values.put("lcolortext", constellation.getText7());
				values.put("healthtext", constellation.getText8());
				values.put("consteltext", constellation.getText9());
				values.put("detail", constellation.getText5());
				
				// Unlike the insert branch, an update that throws here is not caught inside the
				// loop.
				database.update(tableName, values, "time = ? and type = ?", 
						new String[] { String.valueOf(constellation.getId()), String.valueOf(constellation.getName())});

			}else{
				//else insert
				ContentValues values = new ContentValues();
				values.put("time", constellation.getId());
				values.put("type", constellation.getName());
				values.put("overall", constellation.getLevel());
				values.put("love", constellation.getOrder());
				values.put("career", constellation.getStage());
				values.put("wealth", constellation.getIndex());
				values.put("detailurl", constellation.getModality());
				
				values.put("overalltext", constellation.getSummary());
				values.put("lovetext", constellation.getDescription());
				values.put("careertext", constellation.getKeyword());
				values.put("wealthtext", constellation.getElement());
				
				values.put("title", constellation.getTag());
				values.put("lnum", constellation.getText1());
				values.put("lcolor", constellation.getText2());
				values.put("health", constellation.getText3());
				values.put("constel", constellation.getText4());
				
				values.put("lnumtext", constellation.getText6());
				values.put("lcolortext", constellation.getText7());
				values.put("healthtext", constellation.getText8());
				values.put("consteltext", constellation.getText9());
				values.put("detail", constellation.getText5());

				try {
					database.insert(tableName, null, values);
				} catch (Exception e) {
					LogUtil.logInfo("SmartCalendarDB","updateConstellationInfo" + e);
				}

			}
			
		}
	
		database.setTransactionSuccessful();
		database.endTransaction();
		
		notifyObservers(false, 109);
	}

	/**
	 * The organizer comes from getUrl and the calendar id from getEventStatus. The getBirthdayName
	 * value is only logged.
	 */
	public boolean isExchangeEventCanEdit(SCEvent event) {
		String organizer = event.getUrl();
		String userEmail = getCalendarAccount(event.getEventStatus());
		String isCancelOrDecline = event.getBirthdayName();
		int accessLevel = getCalendarAccessLevel(event.getEventStatus());
		Log.d("SmartCalendarDB", "can edit: organizer = " + organizer + " user = " + userEmail + " rrule = " + isCancelOrDecline 
				+ " accessLevet = " + accessLevel + " title = " + event.getTitle());
		
		// Example: with access level 700, account a@x and organizer a@x the result is true; with
		// organizer "" and level 500 it is true; with level 200 it is always false.
		boolean ret = false;
		// editable with at least contributor access (500) when the user is the organizer or there is no organizer
		if(accessLevel>=500  && userEmail.equals(organizer))
			ret = true;
		else if(accessLevel>=500  && organizer != null && organizer.equals(""))
			ret = true;
		
		Log.d("SmartCalendarDB", "isExchangeEventCanEdit ret = " + ret);
		return ret;
	}
	
	/**
	 * 查询订阅表中是否有由channel新增到普通表的订阅信息, 依据是alarmtype和subid
	 * @param subid
	 * @return true是订阅, false是未订阅
	 */
	public boolean isChannelSubscribed(String subid){
		boolean isSubscribed = false;
		Cursor c = null;
		String sql = "select * from normal_calendar where alarmtype = 7 and subid = ?";
		try {
			// String.valueOf turns a null subid into the text null, so the query then matches only
			// rows whose subid is literally that text.
			c = database.rawQuery(sql, new String[] { String.valueOf(subid) });
			if (c != null && c.getCount() > 0) {
				isSubscribed = true;
			}
		} catch (Exception e) {
			LogUtil.logError("SmartCalendarDB", "queryMaxIdByChannel fail" + e);
		} finally {
			if (c != null)
				c.close();
		}
		
		return isSubscribed;
	}
	
	/**
	 * Reads the access level of the first calendar row with this id. It returns 0 when there is no
	 * row or the query throws, and that value is below the 500 threshold in
	 * isExchangeEventCanEdit.
	 */
	public int getCalendarAccessLevel(int calId) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		int accessLevel = 0;
		try {
			cursor = cr.query(
					Uri.parse("content://com.android.calendar/calendars"),
					null, "_id = " + calId, null, null);
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				// Before API 14 the provider names this column access_level, and from API 14 on it
				// is calendar_access_level.
				if (Build.VERSION.SDK_INT < 14) {
					accessLevel = cursor.getInt(cursor.getColumnIndex("access_level"));
				}else {
					accessLevel = cursor.getInt(cursor.getColumnIndex("calendar_access_level"));
				}
				
			} else {
				accessLevel = 0;
			}
		} catch (Exception e) {
			Log.e("SmartCalendarDB", "getCalendarAccessLevel fail" + e);
			accessLevel = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		Log.d("SmartCalendarDB", "getSyncId calendarId = " + calId + " access level = " + accessLevel);
		return accessLevel;
	}

	/**
	 * holiday type of the given day
	 * @param time
	 * @return -1 when the day has no holiday record
	 */
	public int getDayHolidayType(long time){
		Cursor c = null;
		// Normalising to the start of the day lets any time within that day match a holiday row,
		// provided the rows are stored under the same day-start value.
		long queryTime = CalendarUtils.getDayStartMillis(time);
		int type = -1;//-1表示节假日库里面没有这条
		String sql = "select * from holiday where time = "
				+ queryTime;
		try{
			c = database.rawQuery(sql, null);
			// Only the first matching row's type is returned.
			if (c != null && c.moveToFirst() && c.getCount() > 0
					&& c.getColumnCount() > 0) {
				type = c.getInt(c.getColumnIndex("type"));
			} else {
				LogUtil.logInfo("SmartCalendarDB", "result is empty");
			}
		}catch(Exception e){
			LogUtil.logError("SmartCalendarDB", "getDayHolidayType fail" + e);
		}finally{
			if(c!=null)
				c.close();
		}
		return type;
	}
	
	/**
	 * edit an repeat sync event
	 * @param event
	 * @param hisEvent
	 * @return
	 */
	public int editRepeatSyncEvent(SCEvent event, SCEvent hisEvent) {
		int ret = 0;
		
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		
		if (-2 != event.getType()) {
			LogUtil.logInfo("SmartCalendarDB","type is error return !");
			return ret;
		}
		long eventId = event.getSnoozeTime();
		int calId = event.getEventStatus();
		String title = event.getTitle();
		long dtstart = event.getBeginTime();
		int allDay = event.getAllDay();
		long triggerTime = event.getTriggerTime();
		String eventLocation = event.getStartDateText();
		String description = event.getEndDateText();
		int j = event.getRepeatCount();
		

		// A zero calendar id or zero start returns 0 before anything is written.
		if (0 == calId || 0 == dtstart) {
			LogUtil.logInfo("SmartCalendarDB","para is empty return !");
			return ret;
		}
			
		// calculate dtstart: shift the stored start by how far this occurrence moved
		long start = event.getBeginTime();
		// Example: stored series start 1000, occurrence start before the edit 5000, edited
		// occurrence start 5600, so delta is 600 and newStart is 1600.
		long lastStart = hisEvent.getBeginTime();
		long originalStart = getExchangeEventById((int)event.getSnoozeTime()).getBeginTime();
		long delta = start - lastStart;
		
		long newStart = originalStart + delta;
		
		values.put("dtstart", newStart);
		
		// dtend is cleared because the repeating event uses duration, which buildDurationString
		// derives from the event.
		values.put("dtend", (Long)null);
		values.put("title", title);
		values.put("eventLocation", eventLocation);
		values.put("description", description);
		values.put("allDay", allDay);
		values.put("calendar_id", calId);
		values.put("eventTimezone", "Asia/Shanghai");
		if (triggerTime != -1) {//set an reminder before event 
			values.put("hasAlarm", 1);// 0 for no alarm
		} else {
			values.put("hasAlarm", 0);
		}
		
		// The rule is built from the edited occurrence's dtstart, not from newStart, together with
		// getRepeatCount.
		values.put("rrule", buildRecurrenceRule(dtstart, j, 1, true));
		
		//set duration instead of dtend 
		values.put("duration", buildDurationString(event));
		
		Uri uri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), eventId);
		try {
			ret = cr.update(uri, values, null, null);
		} catch (Exception e) {
			LogUtil.logInfo("SmartCalendarDB", "editRepeatSyncEvent exception: " + e);
		}
		
		// Same reminder reconciliation as editNormalSyncEvent: -1 deletes all reminder rows, a
		// positive reminder id updates minutes, and a negative one inserts a new alert reminder.
		if (-1L == triggerTime) {
			try {
				cr.delete(Uri.parse("content://com.android.calendar/reminders"), " event_id = " + eventId, null);
			} catch (Exception e) {
				LogUtil.logInfo("SmartCalendarDB", "editRepeatSyncEvent exception: " + e);
			}
		} else {
			if (getIdFromReminder((int)eventId) > 0) {
				//update minutes
				ContentValues values2 = new ContentValues();
				values2.put("minutes", (int) triggerTime);
				Uri uri2 = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/reminders"), getIdFromReminder((int)eventId));
				try {
					cr.update(uri2, values2, null, null);
				} catch (Exception e) {
					LogUtil.logInfo("SmartCalendarDB", "editRepeatSyncEvent exception: " + e);
				}
			} else if (getIdFromReminder((int)eventId) < 0 && -1L != triggerTime) {
				//insert an reminder
				ContentValues values2 = new ContentValues();
				values2.put("event_id", (int)eventId);
				values2.put("minutes", (int) triggerTime);
				values2.put("method", 1);
				try {
					cr.insert(Uri.parse("content://com.android.calendar/reminders"), values2);
				} catch (Exception e) {
					LogUtil.logInfo("SmartCalendarDB", "editRepeatSyncEvent exception: " + e);
				}
			}
		}
		
		return ret;
	}
}
