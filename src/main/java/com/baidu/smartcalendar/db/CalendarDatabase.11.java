/*
 * Wraps a local SQLiteDatabase and the system calendar content provider to read and write
 * subscribed events, birthdays, period events, backgrounds and weather mappings. Reads run a raw
 * query, walk the cursor into a list, map or value object, close the cursor in finally, and return
 * an empty or default result when nothing matches or a query throws. Local writes open a
 * transaction, log and swallow per-row exceptions, commit, and then call notifyObservers from
 * ChangeObservable. The code passed to notifyObservers differs by table, so listeners know which
 * data to reload. Sync-event and alert methods go through the ContentResolver instead of the local
 * database, so both database and context must be set before any method runs.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarDatabase extends ChangeObservable {

	/**
	 * Handle shared by every local query and transaction below; it must already be open when they
	 * run.
	 */
	private SQLiteDatabase database;
	/**
	 * Used only to reach the ContentResolver and AppPreferences.
	 */
	Context context;
	
    /**
     * Schema upgrade statements that each add one column; SQLite rejects ALTER TABLE ADD for a
     * column that already exists, so each must run at most once per database.
     */
    public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD " + "remindertime" + " LONG";
    public static String ADD_ALARM_TYPE_SQL = "ALTER TABLE normal_calendar ADD " + "alarmtype" + " INTEGER";
    public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD " + "cansub" + " INTEGER";
    public static String ADD_TAB_DOWN_TITLE_SQL = "ALTER TABLE channel ADD " + "tabdowntitle" + " TEXT";
    public static String ADD_UP_BUTTON_TEXT_SQL = "ALTER TABLE channel ADD " + "upbuttontext" + " TEXT";
    public static String ADD_DOWN_BUTTON_TEXT_SQL = "ALTER TABLE channel ADD " + "downbuttontext" + " TEXT";
    public static String ADD_NO_UPDATE_TEXT_SQL = "ALTER TABLE channel ADD " + "noupdatetext" + " TEXT";
    public static String sqlAddChannelNoUpdateUrl = "ALTER TABLE channel ADD " + "noupdateurl" + " TEXT";
    public static String sqlAddConstellationLcolor = "ALTER TABLE constellation ADD " + "lcolor" + " TEXT";

	/**
	 *
	 * 获取指定id订阅的relateid列表
	 * @param id
	 * @return 
	 */
	public ArrayList getRelateEventIds(String id) {
		// Collects the relateid column of every normal_calendar row whose id matches, keeping only
		// values above zero. Returns an empty list when nothing matches or on any exception.
		ArrayList eventRelateIds = new ArrayList();
		Cursor cursor = null;
		String sql = "select" + " relateid from " + "normal_calendar" + " where "
			+ "id" + " = ?";
		try {
			// id is bound as a selection argument, so its text is matched literally rather than
			// spliced into the SQL.
			cursor = database.rawQuery(sql, new String[] { id });
			if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
					while (cursor.moveToNext())
					{
						// The column index is looked up again on every row, and the list holds
						// boxed Integers.
						int relateId = cursor.getInt(cursor.getColumnIndex("relateid"));
						if (relateId > 0)
						{
							eventRelateIds.add(relateId);
						}
					}
			} else {
				LogUtil.logInfo("SmartCalendarDB", "result is empty");
			}
		} catch (Exception e) {
			LogUtil.logError("SmartCalendarDB", "getRelateEventListById fail" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return eventRelateIds;
	}

	public HashMap getWeatherReflectMap() {
		// Maps each weather_reflect content string to its type; when two rows share a content, the
		// later row from the cursor overwrites the earlier one.
		HashMap<String, String> weatherReflects = new HashMap<String, String>();
		Cursor cursor = null;
		String sql = "select * from " + "weather_reflect";
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
					while (cursor.moveToNext())
					{
						String content = cursor.getString(cursor.getColumnIndex("content"));
						String type = cursor.getString(cursor.getColumnIndex("type"));
						weatherReflects.put(content, type);
					}
					LogUtil.logInfo("SmartCalendarDB", "getWeatherReflectList result size is " + weatherReflects.size());
			}
		} catch (Exception e) {
			LogUtil.logErrorFormat("SmartCalendarDB", "queryMaxIdByChannel fail", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return weatherReflects;
	}

	public void updateWeatherReflects(ArrayList arrWeatherReflects) {
		// Clears and then refills weather_reflect within one transaction. A null or empty list
		// returns before the delete, so the existing mappings stay.
		if (arrWeatherReflects == null || arrWeatherReflects.size() == 0)
		{
			LogUtil.logInfo("SmartCalendarDB", "updateWeatherReflect illegal parameter , return");
			return;
		}
		
		database.beginTransaction();
		try {
			//清空表中数据再插入
			database.execSQL("delete from " + "weather_reflect");
			} catch (Exception e) {
			LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
		}
		// Every element is cast to WeatherReflect, so the list must hold only that type.
		for (int i = 0; i < arrWeatherReflects.size(); i++) 
		{
			WeatherReflect weatherReflect = (WeatherReflect) arrWeatherReflects.get(i);
			ContentValues values = new ContentValues();
			values.put("id", weatherReflect.getId());
			values.put("content", weatherReflect.getContent());
			values.put("type", weatherReflect.getType());
			try {
				database.insert("weather_reflect", null, values);
			} catch (Exception e) {
				LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		// Observers are notified only after endTransaction, so a reload already sees the new rows.
		notifyObservers(false, 107);

	}

   public boolean isExchangeEventDeletable(SCEvent scEvent)
    {
        // With the threshold below, e.g. a level of 600 gives true and 200 gives false.
        int acc = getCalendarAccessLevel(scEvent.getCalendarId());
        // 500: 日历贡献者及以上权限
        boolean ret = acc >= 500;
        Log.d("SmartCalendarDB", "isExchangeEventCanDelete ret = " + ret);
        return ret;
    }

	public int deleteAllBirthdays() {
		// delete with a null where clause removes every row and returns their count, so rows stays
		// -1 only if the delete throws.
		int rows = -1;
		database.beginTransaction();
		try {
			rows = database.delete("birthday", null, null);
		} catch (Exception e) {
			LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		notifyObservers(false, 110);
		return rows;
	}

	public int deleteSyncNormalEvent(SCEvent scEvent) {
		 LogUtil.logInfo("SmartCalendarDB", "deleteSyncNormalEvent id = " + scEvent.getSyncId());
		 ContentResolver contentResolver = context.getContentResolver();
		 // Targets the system calendar provider row by the event's sync id, not the local table.
		 // Returns the count the provider deleted, or -1 when the call throws.
		 Uri uri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), scEvent.getSyncId());
		 int rows = -1;
		 try {
		  rows = contentResolver.delete(uri, null, null);
		 } catch (Exception e) {
		  LogUtil.logInfo("SmartCalendarDB", "deleteSyncNormalEvent exception: " + e);
		 }
		 LogUtil.logInfo("SmartCalendarDB", "rows = " + rows);
		 return rows;
	}

	public int insertBirthdays(ArrayList birthdays) {
		// Inserts only the category 8 events from the list, computing each one's nexttime. The
		// birthday count is read before the transaction, so the first-add timestamp is stored only
		// when the table was empty and at least one insert succeeded. Returns -1 for a null or
		// empty list and 0 otherwise, even if every entry was skipped or failed.
		if (birthdays == null || birthdays.size() <= 0) {
			LogUtil.logInfo("SmartCalendarDB", "birthdays is null or 0 size");
			return -1;
		}
		boolean needUpdateAnniversaryFirstAdd = false;
		boolean insertOK = false;
		
		int count = getBirthdayCount();
		if (count == 0) 
		{
			needUpdateAnniversaryFirstAdd = true;
		}
		
		database.beginTransaction();
		for (int index = 0; index < birthdays.size(); index++) {
			SCEvent birthday = (SCEvent) birthdays.get(index);
			if (birthday == null || birthday.getCategory() != 8) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("advance", Long.valueOf(birthday.getAdvance()));
			values.put("name", birthday.getName());
			// nexttime is computed here by getBirthdayNextTime from time, advance and the year,
			// month and day fields.
			values.put("nexttime", Long.valueOf(getBirthdayNextTime(birthday.getTime(), birthday.getAdvance(), birthday.getYear(), birthday.getMonth(), birthday.getDay())));
			values.put("tid", birthday.getTid());
			values.put("time", Long.valueOf(birthday.getTime()));
			values.put("type", birthday.getAlarmType());
			values.put("year", birthday.getYear());
			values.put("month", birthday.getMonth());
			values.put("day", birthday.getDay());
			values.put("isbir", birthday.getIsBir());

			try {
				long id = database.insert("birthday", null, values);
				// insert returns -1 on failure, so any non-negative row id counts as success.
				if (id >= 0) {
					insertOK = true;
				}
			} catch (Exception e) {
				LogUtil.logError("SmartCalendarDB", "database op exception: " + e + "event = " + birthday.toString());
			}
		}

		database.setTransactionSuccessful();
		database.endTransaction();
		
		notifyObservers(false, 110);
		
		// e.g. a count of 0 and one valid category 8 entry stores the current time; a count of 3
		// never touches the preference.
		if (needUpdateAnniversaryFirstAdd && insertOK) 
		{
			AppPreferences.getInstance(context).setAnniversaryFirstAdd(System.currentTimeMillis());
		}
		
		return 0;
	}

	/**
	 * 
	 * 获取背景图片Url
	 * 
	 * @param time
	 * @return
	 */
	public String getBackgroundUrl(long time) {
		// Returns the url of a background row whose range contains time at both ends inclusive,
		// e.g. starttime 100 and endtime 200 match times 100 and 200 but not 201. Returns an empty
		// string when nothing matches. There is no ORDER BY, so with overlapping ranges the row
		// taken first is whichever SQLite returns first.
		LogUtil.logInfo("SmartCalendarDB", "getBackGroundUrl");
		Cursor cursor = null;
		String backgroundUrl = "";
		// time is a long, so concatenating it writes a plain number into the SQL.
		String sql = "select * from " + "background" + " where starttime" + " <= " + time + " and endtime" + " >= " + time;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) 
			{
				cursor.moveToFirst();
				backgroundUrl = cursor.getString(cursor.getColumnIndex("url"));
			} else {
				LogUtil.logInfo("SmartCalendarDB", "result is empty");
			}
		} catch (Exception e) {
			LogUtil.logErrorFormat("SmartCalendarDB", "queryMaxIdByChannel fail", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return backgroundUrl;
	}

	public ArrayList getRelateIdList(String id) {
		Cursor cursor = null;
		ArrayList relatelist = new ArrayList();
		// Non-empty relatelist texts are parsed by CalendarUtils.parseIntList and appended in
		// cursor order. Several rows with the same id are therefore concatenated, and duplicates
		// are kept.
		String sql = "select" + " _id," + "id," + "relatelist from " + "normal_calendar" + " where " + "id = ?";
		try {
			cursor = database.rawQuery(sql, new String[] { id });
			if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
					while (cursor.moveToNext())
					{
						String relateContent = cursor.getString(cursor.getColumnIndex("relatelist"));
						if (relateContent != null && !relateContent.equals(""))
						{
							relatelist.addAll(CalendarUtils.parseIntList(relateContent));
						}
					}
			} else {
				LogUtil.logInfo("SmartCalendarDB", "result is empty");
			}
		} catch (Exception e) {
			LogUtil.logError("SmartCalendarDB", "getRelateIdListById fail" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return relatelist;
	}

	public void setAlertEventFired(int id) {
		// Sets state to 1 on one calendar_alerts row in the system provider. Failures are only
		// logged, and the caller gets no result.
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("state", 1);
		Uri uri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/calendar_alerts"), id);
		try {
			contentResolver.update(uri, values, null, null);
		} catch (Exception e) {
			LogUtil.logInfo("SmartCalendarDB", "setCalendarAlertEventFired exception: " + e);
		}

	}

	public long addSyncEvent(SCEvent scEvent) {
		 LogUtil.logInfo("SmartCalendarDB", "addSyncEvent");
		 // Repeat type 0 takes the single-event path and any other value takes the repeating path;
		 // the chosen method's long result is returned unchanged.
		 if (scEvent.getRepeatType() == 0) {
		  LogUtil.logInfo("SmartCalendarDB", "addNormalSyncEvent");
		  return addNormalSyncEvent(scEvent);
		 } else {
		  LogUtil.logInfo("SmartCalendarDB", "addRepeatSyncEvent");
		  return addRepeatSyncEvent(scEvent);
		 }
	}

	public Cursor queryAllBirthdays() {
		// Returns an open cursor sorted by name. Unlike the other readers it is not closed here,
		// so the caller must close it.
		Cursor cursor = database.rawQuery("select * from " + "birthday" + " order by " + "name", null);
		return cursor;
	}

	public BackgroundDescription getBackgroundDescription(long time) {

		// Uses the same inclusive time-range match as getBackgroundUrl, but copies every column of
		// the first match into a BackgroundDescription. Returns null when nothing matches or the
		// query throws.
		String sql = "select * from " + "background" + " where starttime" + " <= " + time + " and endtime" + " >= " + time;
		Cursor cursor = null;
		BackgroundDescription result = null;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
				cursor.moveToFirst();
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String url = cursor.getString(cursor.getColumnIndex("url"));
				String path = cursor.getString(cursor.getColumnIndex("path"));
				long starttime = cursor.getLong(cursor.getColumnIndex("starttime"));
				long endtime = cursor.getLong(cursor.getColumnIndex("endtime"));
				String city = cursor.getString(cursor.getColumnIndex("city"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
				result = new BackgroundDescription(id, name, url, path, starttime, endtime, city, title, subtitle);
			} else {
				LogUtil.logInfo("SmartCalendarDB", "result is empty");
			}
		} catch (Exception e) {
			LogUtil.logError("SmartCalendarDB", "getBackGroundDescription fail" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	public void markCheckedByType(int type) {
		// Sets checked to 1 on every normal_calendar row of the given type with one update
		// statement.
		database.beginTransaction();
		ContentValues contentValues = new ContentValues();
		contentValues.put("checked", 1);
		database.update("normal_calendar", contentValues, "type" + " = " + type, null);
		database.setTransactionSuccessful();
		database.endTransaction();
		notifyObservers(false, 101);
	}

    public boolean deletePeriodEvents(ArrayList scEvents) {
		// Deletes each event's own row by _id, plus every row whose originalid points at it, so
		// rows derived from an original go with it. Returns false if any event's own row was
		// missing: e.g. ids 5 and 9 where only 5 exists gives false while still deleting 5.
		// Exceptions are logged and leave the result unchanged.
		boolean success = true;
		
		database.beginTransaction();
		for (int index = 0; index < scEvents.size(); index++) {
			int rowsDeleted = 0;
			try {
				// rowsDeleted counts only the _id match; the count from the originalid delete is
				// ignored.
				rowsDeleted = database.delete("period_calendar", "_id" + " = " + ((SCEvent) scEvents.get(index)).getRowId(), null);
				
				//删除以其为原始事件的数据
				database.delete("period_calendar", "originalid" + " = " + ((SCEvent) scEvents.get(index)).getRowId(), null);
				
				if (rowsDeleted == 0) {
					success = false;
				}
			} catch (Exception e) {
				LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		notifyObservers(false, 101);
		return success;
	}

	public int deleteBirthday(SCEvent scEvent) {
		// Returns -1 for null; otherwise the rows removed by _id, which is 0 when nothing matched
		// or the delete threw.
		int rowsDeleted = 0;
		if (scEvent == null)
		{
			return -1;
		}
		database.beginTransaction();
		try {
			rowsDeleted = database.delete("birthday", "_id" + " = " + scEvent.getRowId(), null);
		} catch (Exception e) {
			LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		notifyObservers(false, 110);
		return rowsDeleted;
	}

	public ArrayList getAllBirthdays() {
		// Converts every birthday row with cursorToEvent, in name order. If an exception occurs,
		// the rows read before it are still returned.
		ArrayList<SCEvent> result = new ArrayList<SCEvent>();

		Cursor cursor = null;
		SCEvent simpleEvent = null;
		try {
			cursor = database.rawQuery("select * from " + "birthday" + " order by " + "name", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					simpleEvent = cursorToEvent(cursor);
					result.add(simpleEvent);
				}
			}
		} catch (Exception e) {
			LogUtil.logError("getBirthdaysAll2", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	public ArrayList getBackgroundListBefore(long time) {
		LogUtil.logInfo("SmartCalendarDB", "getBackGroundUrlList");
		ArrayList backgroundList = new ArrayList();
		// Lists backgrounds that start strictly before time. Unlike the range lookups, endtime is
		// not checked, so backgrounds that have already ended are included.
		String sql = "select * from " + "background" + " where starttime" + " < " + time + " ORDER BY " + "starttime" + " DESC";// 按时间从大到小排时间
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) 
			{
				while (cursor.moveToNext())
				{
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String url = cursor.getString(cursor.getColumnIndex("url"));
					String path = cursor.getString(cursor.getColumnIndex("path"));
					long starttime = cursor.getLong(cursor.getColumnIndex("starttime"));
					long endtime = cursor.getLong(cursor.getColumnIndex("endtime"));
					String city = cursor.getString(cursor.getColumnIndex("city"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
					BackgroundDescription background = new BackgroundDescription(id, name, url, path, starttime, endtime, city, title, subtitle);
					backgroundList.add(background);
				}
				LogUtil.logInfo("SmartCalendarDB", "result size is" + backgroundList.size());
			} else {
				LogUtil.logInfo("SmartCalendarDB", "result is empty");
			}
		} catch (Exception e) {
			LogUtil.logError("SmartCalendarDB", "getBackGroundUrlList fail" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return backgroundList;
	}

	/**
	 * Merges a batch of subscription events into normal_calendar keyed by subid: it updates the
	 * row if one exists, otherwise inserts it, and keeps the linked match record in step. The
	 * whole batch must share one getType value; e.g. types 3, 3, 4 return at the third element
	 * before any write. synchronized makes calls to this method on one instance run one after
	 * another.
	 */
	public synchronized void insertOrUpdateSCEvents(ArrayList arraySCEvents) {
		if (arraySCEvents == null || arraySCEvents.size() == 0) {
			LogUtil.logInfo("SmartCalendarDB", "insertUpdateSCEvent illegal parameter , return");
			return;
		}

		LogUtil.logInfo("SmartCalendarDB", "insertUpdateSCEvent size = " + arraySCEvents.size());

		{
			int protocol = ((SCEvent) arraySCEvents.get(0)).getType();
			for (int i = 1; i < arraySCEvents.size(); i++) {
				if (protocol != ((SCEvent) arraySCEvents.get(i)).getType()) {
					LogUtil.logInfo("SmartCalendarDB", "protocol error");
					return;
				}
				protocol = ((SCEvent) arraySCEvents.get(i)).getType();
			}
		}

		database.beginTransaction();
		for (int index = 0; index < arraySCEvents.size(); index++) {
			SCEvent scEvent = (SCEvent) arraySCEvents.get(index);
			MatchInfo matchInfo = scEvent.getMatchInfo();
			/* update first */
			ContentValues contentValues = new ContentValues();
			// The update set leaves out type, id, subid and deleted, so an existing row keeps
			// those values; only the insert below writes them.
			contentValues.put("name", scEvent.getName());
			contentValues.put("title", scEvent.getTitle());
			contentValues.put("content", scEvent.getContent());
			contentValues.put("message", scEvent.getMessage());
			contentValues.put("urlicon", scEvent.getUrlIcon());
			contentValues.put("urlweb", scEvent.getUrlWeb());
			contentValues.put("stime", Long.valueOf(scEvent.getStartTime()));
			contentValues.put("etime", Long.valueOf(scEvent.getEndTime()));
			contentValues.put("alarmtype", scEvent.getAlarmType());
            // alarmtype 为 7 或 9 时不勾选
            if ( scEvent.getAlarmType() == 7 || scEvent.getAlarmType() == 9) {
                contentValues.put("checked", 0);
                      } else {
                contentValues.put("checked", 1);
             }
			
			// update returns the number of rows changed, which decides between inserting and
			// maintaining the match record.
			int rowUpdated = database.update("normal_calendar", contentValues, "subid" + " = ?", new String[] { scEvent.getSubId() });
			// 更新失败，则插入数据库
			if (rowUpdated == 0) {
				// matchid stays -1 without a MatchInfo. The matchid column is written only when
				// insertMatch returns something other than -1.
				int matchid = -1;
				if (matchInfo != null) {
					saveTeamIcon(matchInfo.getFirstTeam(), matchInfo.getFirstTeamIcon());
					saveTeamIcon(matchInfo.getSecondTeam(), matchInfo.getSecondTeamIcon());

					matchid = insertMatch(matchInfo);
				}

				ContentValues values = new ContentValues();
				values.put("type", scEvent.getType());
				values.put("id", scEvent.getTid());
				values.put("subid", scEvent.getSubId());
				values.put("name", scEvent.getName());
				values.put("title", scEvent.getTitle());
				values.put("content", scEvent.getContent());
				values.put("message", scEvent.getMessage());
				values.put("urlicon", scEvent.getUrlIcon());
				values.put("urlweb", scEvent.getUrlWeb());
				values.put("stime", Long.valueOf(scEvent.getStartTime()));
				values.put("etime", Long.valueOf(scEvent.getEndTime()));
				values.put("alarmtype", scEvent.getAlarmType());
				values.put("deleted", scEvent.getDeleted());
				// add checked;
                       if (scEvent.getAlarmType() == 7 || scEvent.getAlarmType() == 9) {
					values.put("checked", 0);
				} else {
					values.put("checked", 1);
				}
				if (-1 != matchid) {
					values.put("matchid", matchid);
				}

				database.insert("normal_calendar", null, values);

			}
			// 更新成功
			else if (rowUpdated > 0) {
				// The stored match id of the updated row picks the branch. A value that is neither
				// 0 nor -1 updates that match in place. A value of 0 with a MatchInfo creates and
				// links a new match. A value of -1, or a missing MatchInfo, does nothing further.
				int id = getNormalMatchId(scEvent.getSubId());

				if (id == 0) {
					LogUtil.logInfo("SmartCalendarDB", "match id is 0 title = " + scEvent.getTitle());
				}
				if (matchInfo != null && -1 != id && 0 != id) {
					updateMatch(id, matchInfo);
				} else if (0 == id && matchInfo != null) {
					saveTeamIcon(matchInfo.getFirstTeam(), matchInfo.getFirstTeamIcon());
					saveTeamIcon(matchInfo.getSecondTeam(), matchInfo.getSecondTeamIcon());

					int matchid = insertMatch(matchInfo);
					if (-1 != matchid) {
						updateNormalCalendarMatchId(scEvent.getSubId(), matchid);
					}
				}
			}
		}

		// One commit covers the whole batch, and observers are told once after it.
		database.setTransactionSuccessful();
		database.endTransaction();

		notifyObservers(false, 101);
	}
}
