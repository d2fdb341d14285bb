/*
 * Reads and writes the calendar's SQLite data: user interests, birthdays, holidays, ordinary and
 * burst events, and date-grouped or match-grouped event lists for display. Every method uses the
 * shared database field directly, so it must be open before any call, and context is handed to
 * NetProtocol for server sync. Queries build plain SQL, read rows into model objects, log any
 * failure and return whatever was collected. Writes run in a transaction and then call
 * notifyObservers(false, code): 102 after user_interest changes and 101 after burst events are
 * inserted. Rows in user_interest with status 2 are hidden from every interest query here.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Observers inherited from ChangeObservable are told about writes by code rather than by row, so a
 * listener must reload whatever the code covers.
 */
public class CalendarDatabase extends ChangeObservable{
	
	/**
	 * Schema upgrade statements that add one column each; SQLite rejects ADD for a column that
	 * already exists, so each must run only once per database.
	 */
	public static String SQL_NORMAL_ADD_REMINDER_TIME = "ALTER TABLE normal_calendar ADD remindertime LONG";
	public static String SQL_NORMAL_ADD_ALARM_TYPE = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";
	public static String SQL_NORMAL_ADD_CHECKED = "ALTER TABLE normal_calendar ADD checked INTEGER DEFAULT 0";
	public static String SQL_CHANNEL_ADD_CAN_SUB = "ALTER TABLE channel ADD cansub INTEGER";
	public static String SQL_CHANNEL_ADD_TAB_DOWN_TYPE = "ALTER TABLE channel ADD tabdowntype TEXT";
	public static String SQL_CHANNEL_ADD_TAB_DOWN_URL = "ALTER TABLE channel ADD tabdownurl TEXT";
	public static String SQL_PERIOD_ADD_REMINDER_TIME = "ALTER TABLE period_calendar ADD remindertime LONG";
	public static String SQL_CONSTELLATION_ADD_LCOLOR = "ALTER TABLE constellation ADD lcolor TEXT";
	public static String SQL_CONSTELLATION_ADD_HEALTH = "ALTER TABLE constellation ADD health TEXT";
	/**
	 * Removes every normal_calendar row whose type is 2, whatever its deleted flag.
	 */
	public static String SQL_DELETE_TYPE2_EVENTS = "delete from normal_calendar where type = 2";
    
    /**
     * Used without null checks by every method, so it must be opened before this object is used.
     */
    private SQLiteDatabase database;
	/**
	 * Passed to NetProtocol when an interest is subscribed, synced or unsubscribed.
	 */
	Context context;
	
	/**
	 * Returns every interest of the given type except those with status 2, focused or not, with
	 * the focus flag taken from isfocus == 1.
	 */
	public ArrayList queryUserInterestByType(int type) {
		ArrayList li = new ArrayList();
		String sql = "select type,id,name,updatetime,urlicon,urlweb,version,isfocus,title,nextid,status,matchorder from user_interest where type = " + type + " and status != 2";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
			// An empty result skips the loop and returns an empty list rather than null.
			if ((cursor != null) && (cursor.getCount() > 0) && (cursor.getColumnCount() > 0)) {
				while (cursor.moveToNext()) {
					int t = cursor.getInt(cursor.getColumnIndex("type"));
					String id = cursor.getString(cursor.getColumnIndex("id"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					long updatetime = cursor.getLong(cursor.getColumnIndex("updatetime"));
					String urlicon = cursor.getString(cursor.getColumnIndex("urlicon"));
					String urlweb = cursor.getString(cursor.getColumnIndex("urlweb"));
					String version = cursor.getString(cursor.getColumnIndex("version"));
					int isfocus = cursor.getInt(cursor.getColumnIndex("isfocus"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String nextId = cursor.getString(cursor.getColumnIndex("nextid"));
					int state = cursor.getInt(cursor.getColumnIndex("status"));
					int matchrank = cursor.getInt(cursor.getColumnIndex("matchorder"));
					
					UserInterest ui = new UserInterest(t, id, name, updatetime, urlicon, urlweb, title);
					ui.setFocused(isfocus == 1);
					ui.setVersion(version);
					ui.setNextId(nextId);
					ui.setStatus(state);
					ui.setMatchOrder(matchrank);
					li.add(ui);
				}
			}
        } catch (Exception e) {
            LogUtil.printException("SmartCalendarDB", "queryUserInterestAll fail", e);
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }

        return li;
	}
	
	/**
	 * Matches on month and day only, so a birthday row is returned for that date in every year.
	 */
	public ArrayList getBirthdayByDate(int month, int day) {
        ArrayList li = new ArrayList();
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from birthday where month = ");
        sb.append(month);
        sb.append(" and ");
        sb.append("day");
        sb.append(" = ");
        sb.append(day);
        String sql = sb.toString();
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Row-to-object mapping is left to readBirthday, which reads from the cursor's
                    // current row.
                    Birthday item = readBirthday(cursor);
                    li.add(item);
                }
            }
        }
        catch (Exception e) {
            LogUtil.printException("SmartCalendarDB", "getBirthdayByDate fail", e);
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }
        return li;
    }
	
	/**
	 * Returns focused interests of one type; with status false the query also adds "isend = 0", so
	 * for type 3 it becomes "... isfocus = 1 and type = 3 and isend = 0 and status != 2".
	 */
	public ArrayList queryFocusedUserInterestByType(int type, boolean status) {
		ArrayList li = new ArrayList();
		String sql = "select type,id,name,updatetime,urlicon,urlweb,version,title,isend,nextid,status,matchorder from user_interest where isfocus = 1 and type = " + type;
		if (!status) {
			sql += " and isend = 0";
		}
		sql += " and status != 2";
		
		Cursor beforSortCursor = null;
		try {
			beforSortCursor = database.rawQuery(sql, null);
			if ((beforSortCursor != null) && (beforSortCursor.getCount() > 0) && (beforSortCursor.getColumnCount() > 0)) {
				while (beforSortCursor.moveToNext()) {
					String id = beforSortCursor.getString(beforSortCursor.getColumnIndex("id"));
					String name = beforSortCursor.getString(beforSortCursor.getColumnIndex("name"));
					long updatetime = beforSortCursor.getLong(beforSortCursor.getColumnIndex("updatetime"));
					String urlicon = beforSortCursor.getString(beforSortCursor.getColumnIndex("urlicon"));
					String urlweb = beforSortCursor.getString(beforSortCursor.getColumnIndex("urlweb"));
					String version = beforSortCursor.getString(beforSortCursor.getColumnIndex("version"));
					
					String title = beforSortCursor.getString(beforSortCursor.getColumnIndex("title"));
					// isfocus is not read here; the query already limits rows to focused ones, and
					// setFocused is never called on these objects.
					int isend = beforSortCursor.getInt(beforSortCursor.getColumnIndex("isend"));
					String nextId = beforSortCursor.getString(beforSortCursor.getColumnIndex("nextid"));
					int isBehind = beforSortCursor.getInt(beforSortCursor.getColumnIndex("status"));
					int matchrank = beforSortCursor.getInt(beforSortCursor.getColumnIndex("matchorder"));
					
					// The type comes from the parameter, which equals the row's type because of
					// the WHERE clause.
					UserInterest ui = new UserInterest(type, id, name, updatetime, urlicon, urlweb, title);
					ui.setVersion(version);
					ui.setEnd(isend);
					ui.setNextId(nextId);
					ui.setStatus(isBehind);
					ui.setMatchOrder(matchrank);
					li.add(ui);
				}
			}
        } catch (Exception e) {
            LogUtil.printException("SmartCalendarDB", "queryUserInterest fail", e);
        } finally {
        	if (beforSortCursor != null) {
        		beforSortCursor.close();
        	}
        }

        return li;
	}
	
	/**
	 * 查询时间范围内的节假日
	 * @param startTime
	 * @param endTime
	 */
	public ArrayList getHolidaysInRange(long startTime, long endTime) {
		// Both bounds are inclusive, so a holiday stored at exactly endTime is returned.
		String sql = "select * from holiday where time >= " + startTime + " and time <= " + endTime;
		Cursor cursor = null;
		ArrayList li = new ArrayList();
		try {
			cursor = database.rawQuery(sql, null);
			if ((cursor != null) && (cursor.getCount() > 0) && (cursor.getColumnCount() > 0)) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					Holiday hly = new Holiday(id, type, time);
					li.add(hly);
				}
				LogUtil.debug("SmartCalendarDB", "result size is"+ li.size());
			} else {
				LogUtil.debug("SmartCalendarDB", "result is empty");
			}
		} catch (Exception e) {
			// Unlike the other queries, the exception is only appended to the message here, not
			// passed to printException.
			LogUtil.e("SmartCalendarDB", "queryHolidayCalendar fail" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return li;
	}


	/**
	 * Returns events of one type whose start time lies within [startTime, endTime] and whose
	 * deleted flag is 0, sorted by SCEvent's natural order.
	 */
	public ArrayList getSCEventByType(long startTime, long endTime, int inter_type) {
		LogUtil.debug("SmartCalendarDB", "getSCEventByType type = "+inter_type);
		String sql = "select _id,type,id,subid,name,title,content,message,urlicon,urlweb,stime,etime,alerttime,alarmtype,remindertime,relateid,matchid"
					+" from normal_calendar where stime >= "+startTime+" and stime <= "+endTime+" and deleted = 0  and type = "+inter_type;
		Cursor cursor = null;
		ArrayList li = new ArrayList();
		try {
			cursor = database.rawQuery(sql, null);
			if ((cursor != null) && (cursor.getCount() > 0) && (cursor.getColumnCount() > 0)) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String uniqueCode = cursor.getString(cursor.getColumnIndex("id"));
					String subId = cursor.getString(cursor.getColumnIndex("subid"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String content = cursor.getString(cursor.getColumnIndex("content"));
					String message = cursor.getString(cursor.getColumnIndex("message"));
					String ursicon = cursor.getString(cursor.getColumnIndex("urlicon"));
					String urlweb = cursor.getString(cursor.getColumnIndex("urlweb"));
					long stime = cursor.getLong(cursor.getColumnIndex("stime"));
					long etime = cursor.getLong(cursor.getColumnIndex("etime"));
					long alerttime = cursor.getLong(cursor.getColumnIndex("alerttime"));
					long remindertime = cursor.getLong(cursor.getColumnIndex("remindertime"));
					int relateid = cursor.getInt(cursor.getColumnIndex("relateid"));
					// A stored alert time of 0 falls back to the start time, so such an event
					// alerts when it begins.
					if (0 == alerttime) {
						alerttime = stime;
					}
					int alarmType = cursor.getInt(cursor.getColumnIndex("alarmtype"));
					int matchInfoId = cursor.getInt(cursor.getColumnIndex("matchid"));
					
					MatchInfo mi = null;
					// A positive matchid triggers a separate getMatchInfo query for that row, so
					// many match events mean many extra queries.
					if (matchInfoId > 0) {
						mi = getMatchInfo(matchInfoId);
					}
					
					SCEvent ev = new SCEvent(id, inter_type, uniqueCode, subId, name, title, content, message, stime, alerttime, ursicon, urlweb, 0, 0L, etime, 0, 0, alarmType, remindertime);
					ev.setRelateId(relateid);
					if (mi != null) {
						ev.setMatchInfo(mi);
					}
					li.add(ev);
				}
			} else {
				LogUtil.debug("SmartCalendarDB", "normal table is empty");
			}
		} catch (Exception e) {
			LogUtil.printException("SmartCalendarDB", "getSCEventByType fail", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Runs even after a failed query, sorting whatever rows were read.
		Collections.sort(li);
		return li;
	}
	
	/**
	 * 取得起始时间范围内的各个天中的事件
	 */
	public ArrayList getSCEventsGroupedByDay(long startTime, long endTime, boolean showMeaningfulday){
		
		ArrayList orgLi = new ArrayList();
		// Both ends are truncated to day starts; start Mon 10:00 and end Thu 09:00 give Mon 00:00
		// and Thu 00:00, so dayNum is 3 (Mon, Tue, Wed) and the end day itself gets no bucket.
		long startDate = CalendarUtils.getDayStart(startTime);
		long endDate = CalendarUtils.getDayStart(endTime);
		// Uses a fixed 86,400,000 ms per day for both the bucket count and each event's bucket
		// index below.
		long dayNum = (endDate-startDate)/86400000L;
		for (int i=0; i<dayNum; i++) {
			ArrayList li = new ArrayList();
			orgLi.add(li);
		}
		
		//时间段内的事件
		ArrayList li = new ArrayList();
		// Events are gathered into one list first, then recurring and multi-day events are
		// expanded, and only then sorted and split by day; splitting before expansion would lose
		// the copies.
		queryNormalEventsInRange(li, startDate, endDate);
		
		expandRecurringEvents(startDate, endDate, li, false, showMeaningfulday);
		
		//系统日历中的事件
		if (AppPreferences.systemCalendarEnabled) {
			addSystemCalendarEvents(startDate, endDate, li);
		}
		
		//跨天的事件拷贝到多天中
		expandMultiDayEvents(li);
		
		// Sorting before distribution keeps each day's list in HappenTimeComparator order, since
		// events are appended in this order.
		Collections.sort(li, new HappenTimeComparator(this));
		
		//把事件分发到每一天中，系统日历的事件放在当天第一位
		for (int i=0; i<li.size(); i++) {
			SCEvent ev = (SCEvent)li.get(i);
			long eventTime = ev.getStartTime();
			// Example: with startDate Mon 00:00, an event at Tue 08:00 is 32 hours in, and 32/24
			// gives index 1.
			long dayIndex = (eventTime-startDate)/86400000L;
			// The sign check is needed because integer division truncates toward zero: an event
			// one hour before startDate gives index 0 and would otherwise land in the first day;
			// events on or after the end day are dropped by dayIndex < dayNum.
			if (eventTime-startDate >= 0L && dayIndex < dayNum) {
				// Source type 1 events are put at the front of their day; because they are met in
				// sorted order, several of them on one day end up in reverse order.
				if (1 == ev.getSourceType()) {
					((ArrayList)orgLi.get((int)dayIndex)).add(0, ev);
				} else {
					((ArrayList)orgLi.get((int)dayIndex)).add(ev);
				}
			}
		}
		return orgLi;
	}
	
	/**
	 * 获取与赛事关联的时间范围内的事件，并在每组赛事前插入头部事件
	 * @param matchId
	 * @param firstDay
	 * @param lastDay
	 */
	public ArrayList getEventsWithDateHeaders(String matchId, long firstDay, long lastDay) {
		ArrayList allEvents = new ArrayList();
		
		// Events for one match id in the range, sorted by MatchOrderComparator before headers are
		// added.
		ArrayList realEvents = queryMatchEvents(matchId, firstDay, lastDay);
		Collections.sort(realEvents, new MatchOrderComparator(this));
		
		//在每组赛事前插入一个头部事件（id 为 -1）
		if(realEvents.size()>0){
			// Remembers the match kind of the last header, so a new header is added only when the
			// kind changes between neighbours.
			int kindType=-1;
			SCEvent sev = new SCEvent();
			// If the first event has no match info, no headers are added at all and the sorted
			// events are returned as they are.
			if(((SCEvent)realEvents.get(0)).getMatchInfo()!=null){
				kindType=((SCEvent)realEvents.get(0)).getMatchInfo().getKind();
				// A header is an empty SCEvent with id -1, the date of the event it precedes and
				// that event's match kind.
				sev.setId(-1L);
				sev.setDate(((SCEvent)realEvents.get(0)).getMatchInfo().getDate());
				sev.setMatchKind(kindType);
				// After this insert the former first event sits at index 1, so the scan for kind
				// changes starts at index 2.
				realEvents.add(0, sev);
				// The scan stops at the first event without match info, so later events get no
				// headers even if their kind changes.
				for(int i=2;i<realEvents.size()&&((SCEvent)realEvents.get(i)).getMatchInfo()!=null;i++){
					if(((SCEvent)realEvents.get(i)).getMatchInfo().getKind()!=kindType){
						kindType = ((SCEvent)realEvents.get(i)).getMatchInfo().getKind();
						sev = new SCEvent();
						sev.setId(-1L);
						sev.setDate(((SCEvent)realEvents.get(i)).getMatchInfo().getDate());
						sev.setMatchKind(kindType);
						// The event moves to i+1 and the loop's i++ lands on it with an equal
						// kind, so it gets one header; kinds [A,A,B] become [H(A),A,A,H(B),B].
						realEvents.add(i, sev);
					}
				}
			}
			}
		
        return realEvents;
	}
	
	/**
	 * Same as queryFocusedUserInterestByType but across all types, with each object's type read
	 * from its row.
	 */
	public ArrayList queryFocusedUserInterest(boolean status) {
		ArrayList li = new ArrayList();
		String sql = "select type,id,name,updatetime,urlicon,urlweb,version,title,isend,nextid,status,matchorder from user_interest where isfocus = 1";
		if (!status) {
			sql += " and isend = 0";
		}
		sql += " and status != 2";
		Cursor beforSortCursor = null;
		try {
			beforSortCursor = database.rawQuery(sql, null);
			if ((beforSortCursor != null) && (beforSortCursor.getCount() > 0) && (beforSortCursor.getColumnCount() > 0)) {
				while (beforSortCursor.moveToNext()) {
					int type = beforSortCursor.getInt(beforSortCursor.getColumnIndex("type"));
					String id = beforSortCursor.getString(beforSortCursor.getColumnIndex("id"));
					String name = beforSortCursor.getString(beforSortCursor.getColumnIndex("name"));
					long updatetime = beforSortCursor.getLong(beforSortCursor.getColumnIndex("updatetime"));
					String urlicon = beforSortCursor.getString(beforSortCursor.getColumnIndex("urlicon"));
					String urlweb = beforSortCursor.getString(beforSortCursor.getColumnIndex("urlweb"));
					String version = beforSortCursor.getString(beforSortCursor.getColumnIndex("version"));
					
					String title = beforSortCursor.getString(beforSortCursor.getColumnIndex("title"));
					int isend = beforSortCursor.getInt(beforSortCursor.getColumnIndex("isend"));
					String nextId = beforSortCursor.getString(beforSortCursor.getColumnIndex("nextid"));
					int isBehind = beforSortCursor.getInt(beforSortCursor.getColumnIndex("status"));
					int matchrank = beforSortCursor.getInt(beforSortCursor.getColumnIndex("matchorder"));
					
					UserInterest ui = new UserInterest(type, id, name, updatetime, urlicon, urlweb, title);
					ui.setVersion(version);
					ui.setEnd(isend);
					ui.setNextId(nextId);
					ui.setStatus(isBehind);
					ui.setMatchOrder(matchrank);
					
					li.add(ui);
				}
			}
        } catch (Exception e) {
            LogUtil.printException("SmartCalendarDB", "queryUserInterest fail", e);
        } finally {
        	if (beforSortCursor != null) {
        		beforSortCursor.close();
        	}
        }
        return li;
	}
	
	/**
	 * Deletion happens in steps: the interest row is marked status 2 (matched by id only) and
	 * observers are told, then normal_calendar rows of this type and id that are already flagged
	 * deleted are removed, then cancelUserInterest runs and the server is told to unsubscribe.
	 */
	public void deleteUserInterest(int type, String id) {
		LogUtil.debug("SmartCalendarDB", "preDeleteUserInterest type = " + type + " id = " + id);
		database.beginTransaction();
		ContentValues cv = new ContentValues();
		// Status 2 hides the row from every interest query in this class, even before it is
		// removed.
		cv.put("status", 2);
		database.update("user_interest", cv, "id = ?", new String[] {id});
		database.setTransactionSuccessful();
		database.endTransaction();
		notifyObservers(false, 102);
		try {
            // Only rows with deleted = 1 go; rows still visible for this interest stay until later
            // steps handle them.
            database.delete("normal_calendar",
                    "type = " + type + " and id = ? and deleted = 1",
                    new String[] {id});
		} catch (Exception e) {
			LogUtil.debug("SmartCalendarDB", "cancelUserInterest exception: " + e);
		}
		
		cancelUserInterest(type, id);
    	NetProtocol.unsubscribe(type, id, context);
	}
	
	/**
	 * Moves an interest from status 1 to 0; rows with any other status, including 2, are left
	 * alone.
	 */
	public void markUserInterestAdded(UserInterest ui) {
		LogUtil.debug("SmartCalendarDB", "setAddUISucessed ui = " + ui);
		database.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		database.update("user_interest", cv, "id = ? and status = ?", new String[] {ui.getId(), String.valueOf(1)});
		database.setTransactionSuccessful();
		database.endTransaction();
		notifyObservers(false, 102);
	}
	
    /**
     * Updates the row with the same id if one exists, otherwise inserts a new one, then syncs with
     * the server only when focus is true.
     */
    public void addUserInterest(UserInterest ui, boolean focus) {
    	int type = ui.getType();
    	String id = ui.getId();
    	String name = ui.getName();
    	String urlicon = ui.getUrlIcon();
    	String urlweb = ui.getUrlWeb();
    	String title = ui.getTitle();
    	int matchrank = ui.getMatchOrder();
    	
    	
    	database.beginTransaction();
		LogUtil.debug("SmartCalendarDB", "addUserInterest type = " + type + " id = " + id + " name = " + name);
		// Existence is checked by id alone, so an id reused under another type updates the
		// existing row.
		if (isUserInterestExist2(id)) {
			LogUtil.debug("SmartCalendarDB", "addUserInterest exist modify");
			ContentValues cv = new ContentValues();
			// For an existing row only isfocus and status change; name, urls, title and match
			// order keep their stored values.
			cv.put("isfocus", focus ? 1 : 0);
			if (focus) {
				cv.put("status", 1);
			} else {
				cv.put("status", 0);
			}
			
			database.update("user_interest", cv, "id = ?", new String[] {id});
		} else {
			LogUtil.debug("SmartCalendarDB", "addUserInterest add new");
			ContentValues cv = new ContentValues();
			cv.put("type", type);
			cv.put("id", id);
			cv.put("name", name);
			cv.put("urlicon", urlicon);
			cv.put("urlweb", urlweb);
			cv.put("isfocus", focus ? 1 : 0);
			cv.put("title", title);
			// A new row always starts with status 1, even when focus is false, unlike the update
			// branch, which stores 0 then.
			cv.put("status", 1);
			cv.put("matchorder", matchrank);	
			try {
				database.insert("user_interest", null, cv);
			} catch (Exception e) {
				LogUtil.debug("SmartCalendarDB", "addUserInterest exception: " + e);
			}
		}
		// Written inside the same transaction, so the channel update time commits together with
		// the interest row.
		if (focus) {
			saveChannelUpdateTime(type, System.currentTimeMillis());
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		// Observers are told only after the commit, so a listener that reloads sees the new row.
		notifyObservers(false, 102);
		// Network calls are made after the transaction ends; subscribe gets a copy with update
		// time 0 and no title, while syncUserInterest gets the caller's object.
		if (focus) {
			UserInterest ui2 = new UserInterest(type, id, name, 0L, urlicon, urlweb);
			NetProtocol.subscribe(ui2, context);
			NetProtocol.syncUserInterest(ui, context);
		}
		 
	}
	
	/**
	 * Sets any status value by id; passing 2 hides the interest from every query here, the same
	 * way deleteUserInterest does.
	 */
	public void setUserInterestStatus(String id, int status) {
		LogUtil.debug("SmartCalendarDB","setUserInterestStatus status = "+status);
		database.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		database.update("user_interest", cv, "id = ?", new String[] {id});
		database.setTransactionSuccessful();
		database.endTransaction();
		notifyObservers(false, 102);
	}

	/**
	 * Stores a batch of burst events for one source; a null or empty list does nothing and sends
	 * no notification.
	 */
	public void insertBurstSCEvents(ArrayList events) {
		if (events == null || events.size() == 0) {
			LogUtil.debug("SmartCalendarDB", "insertBurstSCEvent illegal parameter , return");
			return;
		}
		LogUtil.debug("SmartCalendarDB", "insertBurstSCEvent size = "+events.size());
		// All events are checked against the first one's type, unique code and end flag; one
		// mismatch drops the whole batch before anything is written.
		int type = ((SCEvent)events.get(0)).getType();
		String uniqueCode = ((SCEvent)events.get(0)).getUniqueCode();
		boolean isEnd = ((SCEvent)events.get(0)).isEnd();
		//所有事件的类型、唯一码和结束标志必须一致
		for (int i=1; i<events.size(); i++) {
			// A first event with a null unique code makes equals throw here when the batch has
			// more than one event.
			if((type != ((SCEvent)events.get(i)).getType()) || !uniqueCode.equals(((SCEvent)events.get(i)).getUniqueCode()) || (isEnd != ((SCEvent)events.get(i)).isEnd())){
				LogUtil.debug("SmartCalendarDB", "protocol error");
				return;
			}
			type = ((SCEvent)events.get(i)).getType();
			uniqueCode = ((SCEvent)events.get(i)).getUniqueCode();
			isEnd = ((SCEvent)events.get(i)).isEnd();
		}
		// Runs before the transaction begins, so it happens even if the later inserts fail.
		deleteAlarmEvent(uniqueCode);
		database.beginTransaction();
		for (int i=0; i<events.size(); i++) {
			SCEvent ev = (SCEvent)events.get(i);
			// Events whose subid is already stored are skipped, so sending the same batch twice
			// adds no duplicates.
			if (isBurstEventExist(ev.getSubId())) {
				LogUtil.debug("SmartCalendarDB", "burst event already exist");
			} else {
				LogUtil.debug("SmartCalendarDB", "add burst event new");
				ContentValues cv = new ContentValues();
				cv.put("type", ev.getType());
				// Stored id is the unique code plus a suffix, for example "abc" becomes
				// "abc_burst_event", which keeps these rows apart from events stored under the
				// plain code.
				cv.put("id", ev.getUniqueCode()+"_burst_event");
				cv.put("subid", ev.getSubId());
				cv.put("name", ev.getName());
				cv.put("title", ev.getTitle());
				cv.put("content", ev.getContent());
				cv.put("message", ev.getMessage());
				cv.put("urlicon", ev.getUrlIcon());
				cv.put("urlweb", ev.getUrlWeb());
				cv.put("stime", ev.getStartTime());
				cv.put("etime", ev.getEndTime());
				cv.put("noticed", ev.getNoticed());
				cv.put("deleted", ev.getDeleted());
				// Alert time, reminder time, relate id and match id are not written, so these rows
				// keep the column defaults.
				cv.put("alarmtype", ev.getAlarmType());
				try {
					// An insert failure is logged and the loop goes on, so the transaction still
					// commits the events that did insert.
					database.insert("normal_calendar", null, cv);
				} catch (Exception e) {
					LogUtil.debug("SmartCalendarDB", "insertBurstSCEvent exception: " + e);
				}
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		// Code 101 is sent after every batch that passed the checks, even if every event was
		// skipped as already existing.
		notifyObservers(false, 101);
	}
}
