/*
 * Data access over the app's SQLite handle and the system calendar provider. It deletes and
 * cross-links user events in normal_calendar, works out when an annual date next fires, and walks
 * match rows to find a round's start. It also reads birthday, user_interest, weather and
 * constellation rows into model objects, and lists the device calendars a user can write to. Every
 * method goes through the shared database field; only getCalendarInfoList needs context. Read
 * methods close their cursor in finally and return null, 0 or an empty list when no row matches or
 * a query throws.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarDatabase extends ChangeObservable {

    /**
     * Schema upgrade statements, each adding one column. SQLite rejects ALTER TABLE ADD for a
     * column that already exists, so each must run at most once per database.
     */
    public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD remindertime LONG";

    public static String ADD_ALARM_TYPE_SQL = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";

    public static String ADD_CHECKED_SQL = "ALTER TABLE normal_calendar ADD checked INTEGER DEFAULT 0";

    /**
     * The channel table gets three columns of its own, while the other statements target
     * normal_calendar and constellation.
     */
    public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD cansub INTEGER";
    public static String ADD_TAB_DOWN_TYPE_SQL = "ALTER TABLE channel ADD tabdowntype TEXT";
    public static String ADD_ICON_PRESS_SQL = "ALTER TABLE channel ADD iconpress TEXT";
    public static String ADD_RELATE_ID_SQL = "ALTER TABLE normal_calendar ADD relateid INTEGER DEFAULT 0";

    /**
     * getConstellationInfo reads lcolor, so rows are only mapped fully once this column exists.
     */
    public static String sqlAddConstellationLcolor = "ALTER TABLE constellation ADD lcolor TEXT";

    /**
     * Removes every user_interest row of type 5, whatever its status.
     */
    public static String SQL_DELETE_USER_INTEREST_TYPE_5 = "delete from user_interest where type = 5";

    /**
     * Used only by getCalendarInfoList to reach the content resolver, so it must be set before
     * that call.
     */
    Context context;
    /**
     * The one handle that every query, update and transaction here runs on; it must be open before
     * any method is called.
     */
    private SQLiteDatabase database;

    /**
     * Deletes a user event inside a transaction, after first clearing links that point at it. Type
     * 4, 5 or 6 events have every row whose relateid equals this id reset to 0. Type 9 events have
     * their partner removed through removeRelatedEvent. Returns the number of rows deleted, or 0
     * when an exception was logged.
     */
    public int deleteEvent(long id) {
        int number = 0;
        database.beginTransaction();
        try {
            // The row's type decides which linked rows have to be cleaned up before the row itself
            // goes.
            int type = getBkType((int) id);
            if (type == 5 || type == 6 || type == 4) {
                ContentValues values = new ContentValues();
                values.put("relateid", 0);
                database.update("normal_calendar", values, "relateid = ?", new String[]{String.valueOf(id)});
            } else if (type == 9) {
                removeRelatedEvent(id);
            }
            // The filter also requires type = 0, so a row whose stored type differs is left in
            // place and 0 is returned.
            number = database.delete("normal_calendar", "type = 0 and _id = " + id, null);
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "deleteUserSCEvent exception: " + e);
            number = 0;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        // Observers get code 101 on every call, even when nothing was deleted.
        notifyObservers(false, 101);
        return number;
    }

    /**
     * Stores the value from getEventNextTime in this row's relateid, but only when it is positive.
     * A result of 0 or less leaves the row untouched and is still returned. The long is narrowed
     * to int on return.
     */
    public int updateRelateId(long id, SCEvent event) {
        long startTime = getEventNextTime(event);
        if (startTime > 0) {
            ContentValues values = new ContentValues();
            values.put("relateid", startTime);
            database.update("normal_calendar", values, "_id = ?", new String[]{"" + id});
        }
        return (int) startTime;
    }

    /**
     * Picks one of four paths from the two repeat counts. Both repeating: modifyRepeatUserEvent.
     * Only the origin repeating: newEvent's row is deleted by pid, then addLocalRepeatEvent runs
     * on the origin. Only the new one repeating: deleteLocalRepeatEvent(newEvent, 1), then
     * insertUserSCEvent on the origin. Neither repeating: modifyNormalUserSCEvent. Each path's
     * result becomes the returned id.
     */
    public int relateEvents(SCEvent originEvent, SCEvent newEvent) {
        int relateId = 0;
        if (originEvent.getRepeatCount() != 0) {
            if (newEvent.getRepeatCount() != 0) {
                relateId = modifyRepeatUserEvent(originEvent, newEvent);
            } else {
                deleteEvent(newEvent.getPid());
                relateId = (int) addLocalRepeatEvent(originEvent);
            }
        } else {
            if (newEvent.getRepeatCount() != 0) {
                deleteLocalRepeatEvent(newEvent, 1);
                relateId = (int) insertUserSCEvent(originEvent);
            } else {
                relateId = modifyNormalUserSCEvent(originEvent, newEvent);
            }
        }
        return relateId;
    }

    /**
     * Joins the list elements with commas and writes them to relatelist of the event's row.
     * Returns the number of rows updated.
     */
    public int updateRelateList(SCEvent event, ArrayList relateList) {
        String list = "";
        for (int i = 0; i < relateList.size(); i++) {
            list += relateList.get(i) + ",";
        }
        // Drops the trailing comma, so [3, 7, 12] is stored as "3,7,12". An empty list skips the
        // trim and stores "".
        if (list.length() > 0) {
            list = list.substring(0, list.length() - 1);
        }
        ContentValues values = new ContentValues();
        values.put("relatelist", list);
        return database.update("normal_calendar", values,
                "_id = ?", new String[]{"" + event.getPid()});
    }

    /**
     * Returns when an annual date should next fire. The time of day comes from originTime and the
     * date from month/day. The year starts at the later of the current year and lastYear. If that
     * moment is still ahead, the result is the moment minus advance, but never earlier than now.
     * If the moment is 5 days ahead and advance is 2 days, the result is 3 days ahead. If it is
     * only 1 day ahead, the moment itself is returned.
     */
    public long getBirthdayNextTime(long originTime, long advance, int lastYear, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = calendar.get(Calendar.YEAR);
        int year = Math.max(nowYear, lastYear);
        long nTime;
        // Feb 29 needs its own path, because adding one year to it would land on a date that does
        // not exist.
        if (month == 2 && day == 29) {
            calendar.setTimeInMillis(originTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            if (((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                    && System.currentTimeMillis() < calendar.getTimeInMillis()) {
                if (calendar.getTimeInMillis() - advance <= System.currentTimeMillis()) {
                    nTime = calendar.getTimeInMillis();
                } else {
                    nTime = calendar.getTimeInMillis() - advance;
                }
            } else {
                // Feb 29 only exists in leap years: move on to the next one
                do {
                    year++;
                } while (!((year % 4 == 0 && year % 100 != 0) || year % 400 == 0));
                calendar.set(Calendar.YEAR, year);
                if (calendar.getTimeInMillis() - advance <= System.currentTimeMillis()) {
                    nTime = calendar.getTimeInMillis();
                } else {
                    nTime = calendar.getTimeInMillis() - advance;
                }
            }
        } else {
            calendar.setTimeInMillis(originTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // The same choice as the leap branch: fire at the moment minus advance unless that has
            // already passed.
            if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                if (calendar.getTimeInMillis() - advance <= System.currentTimeMillis()) {
                    nTime = calendar.getTimeInMillis();
                } else {
                    nTime = calendar.getTimeInMillis() - advance;
                }
            } else {
                // The date has passed this year, so the same month, day and time one year later is
                // used.
                calendar.add(Calendar.YEAR, 1);
                if (calendar.getTimeInMillis() - advance <= System.currentTimeMillis()) {
                    nTime = calendar.getTimeInMillis();
                } else {
                    nTime = calendar.getTimeInMillis() - advance;
                }
            }
        }
        LogUtil.logInfo("getBirthdayNextTime", "oTime=" + CalendarUtils.formatTimeOfDay(originTime)
                + " " + lastYear + "-" + month + "-" + day
                + " , nTime=" + CalendarUtils.formatDateTime(nTime));
        return nTime;
    }

    /**
     * Sends one-off events (repeat count 0) to insertUserSCEvent and repeating ones to
     * addLocalRepeatEvent, and returns that method's long result.
     */
    public long getEventNextTime(SCEvent event) {
        if (event.getRepeatCount() == 0) {
            return insertUserSCEvent(event);
        } else {
            return addLocalRepeatEvent(event);
        }
    }

    /**
     * Chains three queries. First, the earliest normal_calendar row for this id with stime after
     * time gives a matchid. Second, the match row with that _id gives a roundnumber. Third, the
     * earliest starttime among match rows with this id and that round is returned. Each step falls
     * back to 0 when empty or when it throws, so a missing first row makes the last query look for
     * round 0. The method returns 0 when that finds nothing.
     */
    public long getMatchStartTime(String id, long time) {
        String sql = "select id,stime,matchid from normal_calendar"
                + " where stime > " + time
                + " and id = ? ORDER BY stime limit 1";
        Cursor cursor = null;
        int matchId = 0;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                matchId = cursor.getInt(cursor.getColumnIndex("matchid"));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getMatchCurrentRound fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Defaults to 0, so a failed lookup still lets the third query run.
        int roundNumber = 0;
        cursor = null;
        sql = "select _id,roundnumber from match where _id = " + matchId;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                roundNumber = cursor.getInt(cursor.getColumnIndex("roundnumber"));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getMatchCurrentRound fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        cursor = null;
        sql = "select roundnumber,id,starttime from match where id = ?"
                + " and roundnumber = " + roundNumber + " ORDER BY starttime limit 1";
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                long startTime = cursor.getLong(cursor.getColumnIndex("starttime"));
                return startTime;
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getMatchCurrentRound fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Builds a birthday query from the month and day of nextTime. Lunar entries must match the day
     * exactly. Solar entries match a window up to the same day of the next month. For month 12,
     * day 20 that means month 12 with day ≥ 20, or month 1 with day ≤ 20. The caller owns the
     * returned cursor and must close it.
     */
    public Cursor queryBirthday(long nextTime, boolean isLunar) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nextTime);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Cursor result = null;
        // Wraps month 12 to 1 so the window can cross the year boundary.
        int nextMonth = month == 12 ? 1 : (month + 1);
        String sql;
        if (isLunar) {
            sql = "select * from birthday where month = " + month + " and day = " + day;
        } else {
            sql = "select * from birthday where (month = " + month + " and day >= " + day +
                    ") or (month = " + nextMonth + " and day <= " + day + ")";
        }
        result = database.rawQuery(sql, null);
        return result;
    }

    /**
     * Builds an event from the cursor's current row without moving the cursor, so the caller must
     * position it first. A null or empty cursor gives null.
     */
    public SCEvent cursorToEvent(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }
        SCEvent event = new SCEvent(
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getLong(cursor.getColumnIndex("time")),
                cursor.getLong(cursor.getColumnIndex("advance")),
                cursor.getInt(cursor.getColumnIndex("year")),
                cursor.getInt(cursor.getColumnIndex("month")),
                cursor.getInt(cursor.getColumnIndex("day")),
                cursor.getInt(cursor.getColumnIndex("type")),
                cursor.getString(cursor.getColumnIndex("tid")),
                cursor.getLong(cursor.getColumnIndex("nexttime")),
                cursor.getInt(cursor.getColumnIndex("isbir"))
        );
        event.setPid((long) cursor.getInt(cursor.getColumnIndex("_id")));
        event.setDisplayMode(8);
        // Display mode and type are forced to 8 after construction, overriding the type column
        // passed to the constructor.
        event.setType(8);
        return event;
    }

    /**
     * Maps the first user_interest row with this id whose status is not 2. Returns null when no
     * such row exists or the read throws.
     */
    public UserInterest getUserInterestById(String id) {
        String sql = "select type,id,name,updatetime,urlicon,urlweb,version,isfocus,"
                + "title,nextid,status,matchorder from user_interest"
                + " where id = ? and status != 2";
        Cursor cursor = null;
        UserInterest interest = null;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToNext();
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String id1 = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                long time = cursor.getLong(cursor.getColumnIndex("updatetime"));
                String urlIcon = cursor.getString(cursor.getColumnIndex("urlicon"));
                String urlWeb = cursor.getString(cursor.getColumnIndex("urlweb"));
                String version = cursor.getString(cursor.getColumnIndex("version"));
                int isFocus = cursor.getInt(cursor.getColumnIndex("isfocus"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String nextid = cursor.getString(cursor.getColumnIndex("nextid"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                int rank = cursor.getInt(cursor.getColumnIndex("matchorder"));
                interest = new UserInterest(type, id1, name, time, urlIcon, urlWeb, title);
                // Several columns go into general-purpose fields: isfocus == 1 sets enabled,
                // version becomes the description, nextid the summary, status the flags and
                // matchorder the rank.
                interest.setEnabled(isFocus == 1);
                interest.setDescription(version);
                interest.setSummary(nextid);
                interest.setFlags(status);
                interest.setRank(rank);
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getUserInterestById fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return interest;
    }

    /**
     * Looks up weather for an exact time and city id. The loop overwrites info on each row, so
     * when several rows match, the last one is returned.
     */
    public WeatherInfo getWeather(long time, int cityId) {
        String sql = "select * from weather where time = " + time + " and city = " + cityId;
        Cursor cursor = null;
        WeatherInfo info = null;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    String weather = cursor.getString(cursor.getColumnIndex("weather"));
                    String temp = cursor.getString(cursor.getColumnIndex("temp"));
                    String wind = cursor.getString(cursor.getColumnIndex("wind"));
                    String urlDay = cursor.getString(cursor.getColumnIndex("urlday"));
                    String urlNight = cursor.getString(cursor.getColumnIndex("urlnight"));
                    String detailUrl = cursor.getString(cursor.getColumnIndex("detailurl"));
                    info = new WeatherInfo(time, weather, temp, wind, urlDay, urlNight, cityId, detailUrl);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "queryMaxIdByChannel fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Looks up the constellation row for an exact time and type. As in getWeather, the last
     * matching row wins, and null means no match or a failed read.
     */
    public Constellation getConstellationInfo(long time, String title) {
        String sql = "select * from constellation"
                + " where time = " + time + " and type = ?";
        Cursor cursor = null;
        Constellation info = null;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(title)});
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    int overall = cursor.getInt(cursor.getColumnIndex("overall"));
                    int love = cursor.getInt(cursor.getColumnIndex("love"));
                    int career = cursor.getInt(cursor.getColumnIndex("career"));
                    int wealth = cursor.getInt(cursor.getColumnIndex("wealth"));
                    String detailurl = cursor.getString(cursor.getColumnIndex("detailurl"));
                    String overallText = cursor.getString(cursor.getColumnIndex("overalltext"));
                    String loveText = cursor.getString(cursor.getColumnIndex("lovetext"));
                    String careerText = cursor.getString(cursor.getColumnIndex("careertext"));
                    String wealthText = cursor.getString(cursor.getColumnIndex("wealthtext"));
                    String title1 = cursor.getString(cursor.getColumnIndex("title"));
                    String lNum = cursor.getString(cursor.getColumnIndex("lnum"));
                    String lColor = cursor.getString(cursor.getColumnIndex("lcolor"));
                    String health = cursor.getString(cursor.getColumnIndex("health"));
                    String constel = cursor.getString(cursor.getColumnIndex("constel"));
                    String lNumText = cursor.getString(cursor.getColumnIndex("lnumtext"));
                    String lColorText = cursor.getString(cursor.getColumnIndex("lcolortext"));
                    String healthText = cursor.getString(cursor.getColumnIndex("healthtext"));
                    String constelText = cursor.getString(cursor.getColumnIndex("consteltext"));
                    String detail = cursor.getString(cursor.getColumnIndex("detail"));
                    info = new Constellation(time, title, overall, love, career, wealth,
                            overallText, loveText, careerText, wealthText, detailurl, title1);
                    // Extra columns map to numbered slots: lnum, lcolor, health and constel go to
                    // text1–4, detail to text5, and the four matching *text columns to text6–9.
                    info.setText1(lNum);
                    info.setText2(lColor);
                    info.setText3(health);
                    info.setText4(constel);
                    info.setText6(lNumText);
                    info.setText7(lColorText);
                    info.setText8(healthText);
                    info.setText9(constelText);
                    info.setText5(detail);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "getConstellationInfo fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Lists calendars from the system calendar provider that are shown and have an access level of
     * at least 700. Each becomes an ItemInfo with the provider _id as number and the display name
     * as label. A failure, such as missing calendar permission, is logged and whatever was
     * collected so far is returned.
     */
    public ArrayList getCalendarInfoList() {
        ArrayList<ItemInfo> calendarInfoList = new ArrayList<ItemInfo>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Before API 14 the provider used the column names selected, access_level and
            // displayName. Later releases use visible, calendar_access_level and
            // calendar_displayName, so the filter and the name column are chosen by SDK level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor = contentResolver.query(
                        Uri.parse("content://com.android.calendar/calendars"),
                        null, "selected = 1 and access_level >= 700",
                        null, null);
            } else {
                cursor = contentResolver.query(
                        Uri.parse("content://com.android.calendar/calendars"),
                        null, "visible = 1 and calendar_access_level >= 700",
                        null, null);
            }
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        String displayName;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                        } else {
                            displayName = cursor.getString(cursor.getColumnIndex("calendar_displayName"));
                        }
                        ItemInfo itemInfo = new ItemInfo(this);
                        itemInfo.number = id;
                        itemInfo.label = displayName;
                        calendarInfoList.add(itemInfo);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtil.logError("CalendarSelectActivity", "getCalendarInfoList fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return calendarInfoList;
    }

}
