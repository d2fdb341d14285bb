/*
 * Owns the app's SQLite schema and a few data helpers behind one shared instance. getInstance
 * builds the object once from the application context. Its constructor opens a single writable
 * database through DatabaseHelper and picks the calendar provider column names for the running
 * platform level. The CREATE strings give each table's current layout, while the ALTER strings add
 * columns those CREATE strings already contain, so an older table can be brought to the same
 * layout. Private readers pull countdown, lottery and movie rows from normal_calendar; writers
 * insert or update match rows and save channel update times, and the channel writer notifies
 * observers inherited from ChangeObservable.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends ChangeObservable so that writers such as saveChannelUpdateTime can call notifyObservers.
 * Every method shares the one database handle opened in the constructor.
 */
public class CalendarDatabase extends ChangeObservable{
	
	/**
	 * 数据库名称与版本号
	 */
	
	String DB_NAME = "smartcalendar.db";
	/**
	 * The CREATE strings below already include every column that the later ALTER statements add.
	 * They therefore describe the layout at this version, and the ALTER strings only matter for
	 * tables created from an older layout.
	 */
    /**
     * 数据库相关变量
     */
    // 数据库版本号
    /**
     * Not referenced by any method shown here.
     */
	int DB_VERSION = 7;
	
	/**
	 * 创建用户订阅的内容表
	 */
	String SQL_CREATE_USER_INTEREST = "create table user_interest"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "type INTEGER,"//类型
			+ "id TEXT,"//ID
			+ "name TEXT,"//名称
			+ "isfocus INTEGER,"//是否订阅/关注
			+ "updatetime LONG,"//更新时间
			+ "urlicon TEXT,"//图标url
			+ "urlweb TEXT,"//网页url
			+ "version TEXT,"//版本
			+ "title TEXT,"//标题
			+ "isend INTEGER DEFAULT 0,"//是否完结
			+ "nextid TEXT,"//下一期id
			+ "status INTEGER DEFAULT 0,"//状态
			// 比赛的排序参数
			+ "matchorder INTEGER DEFAULT 0)";
	
	/**
	 * 创建日历表
	 */
	String SQL_CREATE_NORMAL_CALENDAR = "create table normal_calendar"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "type INTEGER,"//类型
			+ "id TEXT,"//ID
			+ "subid TEXT,"//子ID
			+ "name TEXT,"//名称
			+ "title TEXT,"//标题
			+ "content TEXT,"//内容
			+ "message TEXT,"//提醒消息
			+ "urlicon TEXT,"//图标url
			+ "urlweb TEXT,"//网页url
			+ "stime LONG,"//开始时间
			+ "etime LONG,"//结束时间
			+ "noticed INTEGER,"//是否已提醒
			+ "deleted INTEGER,"//是否已删除
			+ "alerttime LONG DEFAULT 0,"//提醒时间
			+ "remindertime LONG,"//闹钟提醒时间
			+ "alarmtype INTEGER,"//闹钟类型
			+ "checked INTEGER DEFAULT 0,"//是否需要核对
			+ "relateid INTEGER DEFAULT 0,"//关联的事件ID
			+ "rule TEXT,"//重复规则
			+ "allday INTEGER DEFAULT 0,"//是否是全天事件
			+ "bktype INTEGER DEFAULT 0,"
			+ "matchid INTEGER DEFAULT 0,"//比赛ID
			+ "originalid INTEGER DEFAULT 0,"//原始事件ID
			// 关联的比赛列表
			+ "relatelist TEXT)";
	
	/**
	 * 创建周期日历表
	 */
	String SQL_CREATE_PERIOD_CALENDAR = "create table period_calendar"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "type INTEGER,"//类型
			+ "id TEXT,"
			+ "subid TEXT,"
			+ "name TEXT,"
			+ "title TEXT,"
			+ "content TEXT,"
			+ "message TEXT,"
			+ "urlicon TEXT,"//图标url
			+ "urlweb TEXT,"
			// 开始时间
			+ "stime LONG,"
			// 结束时间
			+ "etime LONG,"
			+ "cycle LONG,"//周期
			+ "noticed INTEGER,"
			+ "deleted INTEGER,"
			+ "alerttime LONG,"
			+ "remindertime LONG,"
			+ "rule TEXT,"//重复规则
			+ "originalid INTEGER,"//原始事件ID
			+ "eventstatus INTEGER,"
			+ "duration TEXT,"//时间段
			+ "workalarm INTEGER,"
			+ "mediapath TEXT,"
			+ "mediatype INTEGER,"
			+ "mediatitle TEXT,"
			+ "bktype INTEGER DEFAULT 0)";
	
	/**
	 * 创建节假日表
	 */
	String SQL_CREATE_HOLIDAY = "create table holiday"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "id INTEGER,"
			+ "type INTEGER,"//状态
			+ "time LONG)";//时间戳
	
	/**
	 * 创建栏目表
	 */
	String SQL_CREATE_CHANNEL = "create table channel"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "id INTEGER,"//栏目Id
			+ "name TEXT,"//名称
			+ "logourl TEXT,"//图标地址
			+ "tid INTEGER,"
			+ "srctype TEXT,"//来源类型 
			+ "mscid INTEGER,"//mscid
			+ "mlcid INTEGER,"//mlcId
			+ "cansub INTEGER,"//是否可订阅
			+ "tabuptitle TEXT,"
			+ "tabdowntitle TEXT,"
			+ "upbuttontext TEXT,"//上按钮文本
			+ "upbuttonurl TEXT,"//上按钮url
			+ "downbuttontext TEXT,"//下按钮文本
			+ "downbuttonurl TEXT,"//下按钮url
			+ "tabdowntype TEXT,"
			+ "tabdownurl TEXT,"
			+ "noupdatetext TEXT,"//无更新文本
			+ "noupdateurl TEXT,"//无更新url
			+ "tabname TEXT,"
			+ "searchname TEXT,"//搜索名称
			+ "iconnormal TEXT,"//图标地址
			+ "iconpress TEXT,"//按下图标地址
			+ "tabupicon TEXT,"//上图标地址
			+ "tabdownicon TEXT,"//下图标地址
			+ "subtitle TEXT,"//副标题
			+ "updatetime LONG DEFAULT 0,"//更新时间
			+ "ischeck  INTEGER DEFAULT 0)";//是否点击 

	/**
	 * 创建背景表
	 */
	String SQL_CREATE_BACKGROUND = "create table background"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "id INTEGER,"//图片的id
			+ "name TEXT,"//名称
			+ "url TEXT,"//图片地址
			+ "path TEXT,"//路径
			+ "starttime LONG,"//开始时间
			+ "endtime LONG,"//结束时间
			+ "city TEXT,"//城市
			+ "title TEXT,"//标题
			+ "subtitle TEXT)";//副标题

	/**
	 * 创建天气表
	 */
	String SQL_CREATE_WEATHER = "create table weather"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "time LONG,"//时间
			+ "weather TEXT,"//天气
			+ "temp TEXT,"//气温
			+ "wind TEXT,"//风
			+ "urlday TEXT,"//天气图片地址
			+ "urlnight TEXT,"//夜间天气图片地址
			+ "city INTEGER,"//天气城市
			// 天气详情
			+ "detailurl TEXT)";

	/**
	 * 创建天气映射表
	 */
	String SQL_CREATE_WEATHER_REFLECT = "create table weather_reflect"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "id INTEGER,"
			+ "content TEXT,"//内容
			+ "type TEXT)";//类型
	
	/**
	 * 创建已删除信息表
	 */
	String SQL_CREATE_DELETED_NEWS = "create table deleted_news"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "date TEXT,"//日期
			+ "delday INTEGER,"
			+ "delnight INTEGER)";

	/**
	 * 创建用户推荐表
	 */
	String SQL_CREATE_USER_RECOMMAND = "create table user_recommand"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "type INTEGER,"//类型
			+ "id TEXT,"//ID
			+ "name TEXT,"//名称
			+ "isfocus INTEGER,"//是否订阅/关注
			+ "updatetime LONG,"//更新时间
			+ "urlicon TEXT,"//图标url
			+ "urlweb TEXT,"//网页url
			+ "version TEXT)";//版本
	
	/**
	 * 创建生日表
	 */
	/**
	 * Plain CREATE TABLE without IF NOT EXISTS, so executing it throws when a birthday table is
	 * already present.
	 */
    /**
     * The birthday table is dropped and rebuilt from this schema by upgradeBirthdayAndBackground,
     * so any birthday rows that existed before are discarded.
     */
	String CREATE_BIRTHDAY_TABLE_SQL = "create table birthday"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "advance LONG,"//提前时间
			+ "name TEXT,"//联系人名字
			+ "nexttime LONG,"//下次时间
			+ "time LONG,"//时间
			+ "type INTEGER,"//类型
			+ "month INTEGER,"//月份
			+ "day INTEGER,"//天
			+ "tid TEXT,"//联系人Id 
			+ "isbir INTEGER,"
			+ "year INTEGER)";//年份
	
	/**
	 * Daily fortune rows keyed by time and sign type. The four scores are INTEGER columns, each
	 * paired with a TEXT description column. lnum, lcolor, health and constel, with their text
	 * columns and detail, are also added to older tables by the SQL_CONSTELLATION_* statements.
	 */
	String SQL_CREATE_CONSTELLATION = "create table constellation"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "time LONG,"//时间
			+ "type TEXT,"//星座类型
			+ "overall INTEGER,"//综合运势
			+ "love INTEGER,"//爱情运势
			+ "career INTEGER,"//事业运势
			+ "wealth INTEGER,"//财富运势
			+ "detailurl TEXT,"//详情url
			+ "overalltext TEXT,"
			+ "lovetext TEXT,"
			+ "careertext TEXT,"
			+ "wealthtext TEXT,"
			+ "title TEXT,"
			+ "lnum TEXT,"//幸运数字
			+ "lcolor TEXT,"//幸运颜色
			+ "health TEXT,"//健康运势
			+ "constel TEXT,"//速配星座
			+ "consteltext TEXT,"
			+ "lnumtext TEXT,"
			+ "lcolortext TEXT,"
			+ "healthtext TEXT,"
			+ "detail TEXT)";
	
	/**
	 * Older match layout with teams and scores only. SQL_CREATE_MATCH_WITH_ROUND adds roundtitle,
	 * roundnumber, id and starttime, the same four columns the SQL_MATCH_ADD_* statements append.
	 */
    /**
     * Base schema of the match table; roundtitle, roundnumber, id and starttime are added later by
     * upgradeMatchTables, so that helper needs this table to exist first.
     */
	private String SQL_CREATE_MATCH = "create table match(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "round  TEXT,"
			+ "homeid INTEGER,"//主队ID
			+ "homename TEXT,"//主队名字
			+ "homescore INTEGER,"//主队得分
			+ "awayid INTEGER,"//客队ID
			+ "awayname TEXT,"//客队名字
			+ "awayscore INTEGER)";//客队得分
	
	/**
	 * 带轮次信息的 match 表
	 */
	String SQL_CREATE_MATCH_WITH_ROUND = "create table match(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "round  TEXT,"
			+ "homeid INTEGER,"//主队ID
			+ "homename TEXT,"//主队名字
			+ "homescore INTEGER,"//主队得分
			+ "awayid INTEGER,"//客队ID
			+ "awayname TEXT,"//客队名字
			+ "awayscore INTEGER,"//客队得分
			+ "roundtitle TEXT,"
			+ "roundnumber INTEGER DEFAULT 0,"
			+ "id TEXT,"
			+ "starttime  LONG)"; //比赛开始时间
			
	/**
	 * One row per team name with the address of its icon image.
	 */
	String SQL_CREATE_TEAM_ICON = "create table teamicon(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "teamname TEXT,"//队名
			+ "url TEXT)";//图片地址
	
	/**
	 * Extra details for a show entry (score, show type, director, actors, jump link), told apart
	 * by type.
	 */
	String SQL_CREATE_SHOW_DETAIL = "create table showdetail(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "type INTEGER,"
			+ "score TEXT,"
			+ "showtype TEXT,"
			+ "director TEXT,"
			+ "actor TEXT,"
			+ "jumpurl TEXT)";
	
	/**
	 * Holds the application context rather than the caller's, so the singleton keeps no Activity
	 * alive. getCountDescription reads its fallback string resource through it.
	 */
    /**
     * May be null, so the upgrade helpers check it before starting the service; without it the
     * schema changes still run but no channel refresh is requested.
     */
	  /**
	   * Source of the ContentResolver used by addRepeatSyncEvent and addNormalSyncEvent.
	   */
    /**
     * Used only by getCalendarInfoList to reach the content resolver, so it must be set before
     * that call.
     */
	/**
	 * Passed to NetProtocol when an interest is subscribed, synced or unsubscribed.
	 */
    /**
     * Supplies the ContentResolver that deleteRepeatingEvent uses to reach the Android calendar
     * provider.
     */
    /**
     * Used only to reach the system ContentResolver for the calendar provider queries below.
     */
	/**
	 * Supplies the ContentResolver for every system Calendar provider query and update in this
	 * class.
	 */
	/**
	 * Used only to reach the ContentResolver and AppPreferences.
	 */
    /**
     * Used by markIdExcluded to reach AppPreferences, so it must be set before that method runs.
     */
    /**
     * Only used to reach AppPreferences.getInstance in the day-check methods.
     */
	Context context;
	private DatabaseHelper dbHelper;
	/**
	 * Opened once as writable in the constructor and reused by every query and write below;
	 * nothing in this class closes it.
	 */
    /**
     * Used by every helper here except applyAlterStatements, resetUserInterestVersion and
     * isTableExist, which take the database as a parameter instead.
     */
    /**
     * Used by the query and update helpers, while the upgrade helpers work on the db they are
     * given; it must be open before any of those query helpers runs.
     */
	  /**
	   * Shared connection behind every query, insert, update and delete in this class.
	   */
    /**
     * The one handle that every query, update and transaction here runs on; it must be open before
     * any method is called.
     */
    /**
     * Used without null checks by every method, so it must be opened before this object is used.
     */
    /**
     * Shared handle for every local read, write and transaction in this class.
     */
    /**
     * Shared handle for every local table method; none of them checks it for null, so it must be
     * open before any call.
     */
	/**
	 * Every local-table method uses this handle directly, so it must be open before any of them is
	 * called.
	 */
	/**
	 * Handle shared by every local query and transaction below; it must already be open when they
	 * run.
	 */
    /**
     * Shared handle that every method reads or writes; a null or closed handle makes the queries
     * throw.
     */
    /**
     * Every query and update below goes through this handle; none of the methods shown open it, so
     * it must be set before any of them is called.
     */
	private SQLiteDatabase database;
	/**
	 * Lazily set by getInstance and then kept for the life of the process.
	 */
	private static CalendarDatabase instance = null;

	/**
	 * Private, so getInstance is the only way to get an object. The writable database is opened
	 * here, on whatever thread makes the first getInstance call.
	 */
	private CalendarDatabase(Context context){
		this.context = context.getApplicationContext();
		dbHelper = new DatabaseHelper(this, context.getApplicationContext());
		database = dbHelper.getWritableDatabase();
		// Below API 14 the projection uses originalEvent and selected; from 14 on it uses
		// original_sync_id and visible. The other twelve names keep the same positions in both
		// arrays, so code that reads columns by index sees one layout.
		if (Build.VERSION.SDK_INT < 14) {
			calendarEventColumns = new String[] { "title", "eventLocation",
					"description", "calendar_id", "begin", "end", "allDay",
					"event_id", "rrule", "originalEvent", "eventTimezone",
					"dtstart", "organizer", "selected"};
		} else {
			calendarEventColumns = new String[] { "title", "eventLocation",
					"description", "calendar_id", "begin", "end", "allDay",
					"event_id", "rrule", "original_sync_id", "eventTimezone",
					"dtstart", "organizer", "visible"};
		}
	}
	
	/**
	 * 为日历表添加remindertime列
	 */
    /**
     * These statements are public, static and not final, so any caller can reassign them;
     * applyAlterStatements reads whatever they hold at the time it is called.
     */
    //normal_calendar 表 remindertime 为提醒时间
	  /**
	   * ALTER TABLE statements that each add one column to normal_calendar, channel, weather or
	   * constellation; like DB_VERSION, nothing in these methods reads them.
	   */
    /**
     * Each of these ALTER statements adds one column, and SQLite rejects ADD for a column that
     * already exists, so each must run only once per schema. A column type of LONG gets NUMERIC
     * affinity in SQLite, not INTEGER, because the name contains none of the INT, TEXT, REAL or
     * BLOB markers.
     */
    /**
     * Schema upgrade statements, each adding one column. SQLite rejects ALTER TABLE ADD for a
     * column that already exists, so each must run at most once per database.
     */
    /**
     * Each statement adds one column to an existing table; SQLite rejects ADD for a column that
     * already exists, so each must run at most once per table.
     */
    /**
     * Schema upgrade statements that each add one column. SQLite rejects adding a column that
     * already exists, so each must run at most once per database.
     */
	/**
	 * Each ALTER TABLE constant adds exactly one column; running the same one twice fails, because
	 * SQLite rejects a duplicate column name.
	 */
    /**
     * Schema upgrade statements that each add one column; SQLite rejects ALTER TABLE ADD for a
     * column that already exists, so each must run at most once per database.
     */
  //增加非重复日程表的remindertime字段
	public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD remindertime LONG";
	/**
	 * 为日历表添加alarmtype列
	 */
    /**
     * In SQLite, ALTER TABLE ... ADD fails when the column already exists, so each of these
     * statements can succeed only once per database, and the helper that runs it must not run
     * twice.
     */
	public static String ADD_ALARM_TYPE_SQL = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";
	
	/**
	 * Adds the checked flag that getMovieNeedCheckSubIds filters on; existing rows take 0.
	 */
    /**
     * With DEFAULT 0, rows that already exist read 0 in the new column rather than NULL; the same
     * holds for the other DEFAULT columns below, such as status reading 1.
     */
	public static String ADD_CHECKED_SQL = "ALTER TABLE normal_calendar ADD checked INTEGER DEFAULT 0";
	
	/**
	 * 为栏目表增加了一列，列名是cansub
	 */
    // 给channel表添加cansub一列
    /**
     * The channel table gets three columns of its own, while the other statements target
     * normal_calendar and constellation.
     */
    //channel表增加字段cansub
	public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD cansub INTEGER";
	
	/**
	 * 为栏目表增加了一列，列名是tabuptitle
	 */
	public static String ADD_TAB_UP_TITLE_SQL = "ALTER TABLE channel ADD tabuptitle TEXT";
	
	/**
	 * 为栏目表增加了一列，列名是tabdowntitle
	 */
	public static String ADD_TAB_DOWN_TITLE_SQL = "ALTER TABLE channel ADD tabdowntitle TEXT";
	/**
	 * 为栏目表增加了一列，列名是upbuttontext
	 */
	public static String ADD_UP_BUTTON_TEXT_SQL = "ALTER TABLE channel ADD upbuttontext TEXT";
	
	/**
	 * 为栏目表增加了一列，列名是upbuttonurl
	 */
	public static String ADD_UP_BUTTON_URL_SQL = "ALTER TABLE channel ADD upbuttonurl TEXT";
	
	/**
	 * 为栏目表增加了一列，列名是downbuttontext
	 */
    /**
     * Each of these channel statements adds one TEXT column; SQLite rejects an ADD for a column
     * that already exists, so each one can run only once per database.
     */
	public static String ADD_DOWN_BUTTON_TEXT_SQL = "ALTER TABLE channel ADD downbuttontext TEXT";
	
	/**
	 * 为栏目表增加了一列，列名是downbuttonurl
	 */
	public static String ADD_DOWN_BUTTON_URL_SQL = "ALTER TABLE channel ADD downbuttonurl TEXT";
	
	/**
	 * Adds tabdowntype as text to channel for older tables.
	 */
	public static String ADD_TAB_DOWN_TYPE_SQL = "ALTER TABLE channel ADD tabdowntype TEXT";
	
	/**
	 * Adds tabdownurl, the column saveChannelUpdateTime fills from Channel.getRemindUrl when it
	 * creates a row.
	 */
	public static String ADD_TAB_DOWN_URL_SQL = "ALTER TABLE channel ADD tabdownurl TEXT";
	
	/**
	 * 为栏目表增加了一列，列名是noupdatetext
	 */
	public static String ADD_NO_UPDATE_TEXT_SQL = "ALTER TABLE channel ADD noupdatetext TEXT";
	
	/**
	 * 为栏目表增加了一列，列名是noupdateurl
	 */
	public static String sqlAddChannelNoUpdateUrl = "ALTER TABLE channel ADD noupdateurl TEXT";
	
	/**
	 * 为栏目表增加了一列，列名是tabname
	 */
	public static String ADD_TAB_NAME_SQL = "ALTER TABLE channel ADD tabname TEXT";
	
	/**
	 * 为channel表添加一列 searchname ，用于保存各栏目在搜索时的名称
	 */
	public static String ADD_SEARCH_NAME_SQL = "ALTER TABLE channel ADD searchname TEXT";
	
	/**
	 * 为栏目表增加了一列，列名是iconnormal
	 */
	public static String ADD_ICON_NORMAL_SQL = "ALTER TABLE channel ADD iconnormal TEXT";
	
	/**
	 * 为栏目表增加了一列，列名是iconpress
	 */
	public static String ADD_ICON_PRESS_SQL = "ALTER TABLE channel ADD iconpress TEXT";
	/**
	 * 为栏目表增加了一列，列名是 tabupicon
	 */
	public static String sqlAddChannelTabUpIcon = "ALTER TABLE channel ADD tabupicon TEXT";
	/**
	 * 为栏目表增加了一列，列名是 tabdownicon
	 */
	public static String SQL_CHANNEL_ADD_TAB_DOWN_ICON = "ALTER TABLE channel ADD tabdownicon TEXT";
	
	/**
	 * 为weather表增加一列，字段为detailurl，用于保存天气详情的URL
	 */
    // weather增加字段detailurl
	public static String ADD_WEATHER_DETAIL_URL_SQL = "ALTER TABLE weather ADD detailurl TEXT";
	
	/**
	 * 为日历表添加relateid列
	 */
    // 增加一列relateid在普通表normal_calendar里
	public static String ADD_RELATE_ID_SQL = "ALTER TABLE normal_calendar ADD relateid INTEGER DEFAULT 0";
	
	/**
	 * 为日历表添加rule列
	 */
	public static String ADD_RULE_SQL = "ALTER TABLE normal_calendar ADD rule TEXT";
		
	
	/**
	 * Adds the all-day flag to normal_calendar; rows present before the change take 0.
	 */
	public static String ADD_ALLDAY_SQL = "ALTER TABLE normal_calendar ADD allday INTEGER DEFAULT 0";
	
	/**
	 * 为订阅表添加了一列，列名是title
	 */
	public static String ADD_INTEREST_TITLE_SQL = "ALTER TABLE user_interest ADD title TEXT";
	
	/**
	 * 为周期表添加了一列，列名是remindertime
	 */
    //period_calendar 表 remindertime 为提醒时间
	public static String sqlAddPeriodReminderTime = "ALTER TABLE period_calendar ADD remindertime LONG";
	
	/**
	 * 为周期表添加了一列，列名是rule
	 */
	public static String SQL_PERIOD_ADD_RULE = "ALTER TABLE period_calendar ADD rule TEXT";
	
	/**
	 * 为周期表添加一列，列名是originalid
	 */
	public static String SQL_PERIOD_ADD_ORIGINAL_ID = "ALTER TABLE period_calendar ADD originalid INTEGER";
	
	/**
	 * 为周期表添加一列，列名是eventstatus
	 */
	public static String SQL_PERIOD_ADD_EVENT_STATUS = "ALTER TABLE period_calendar ADD eventstatus INTEGER";
	
	/**
	 * 为周期表添加了一列，列名是duration
	 */
	public static String SQL_PERIOD_ADD_DURATION = "ALTER TABLE period_calendar ADD duration TEXT";
	
	/**
	 * 为周期表添加一列，列名是workalarm
	 */
	public static String SQL_PERIOD_ADD_WORK_ALARM = "ALTER TABLE period_calendar ADD workalarm INTEGER";
	
	/**
	 * 为周期表添加一列，列名是mediapath
	 */
	public static String SQL_PERIOD_ADD_MEDIA_PATH = "ALTER TABLE period_calendar ADD mediapath TEXT";
	
	/**
	 * 为周期表添加一列，列名是mediatype
	 */
	public static String SQL_PERIOD_ADD_MEDIA_TYPE = "ALTER TABLE period_calendar ADD mediatype INTEGER";
	
	/**
	 * 为周期表添加一列，列名是mediatitle
	 */
	public static String SQL_PERIOD_ADD_MEDIA_TITLE = "ALTER TABLE period_calendar ADD mediatitle TEXT";
	
	/**
	 * 为周期表添加一列，列名是bktype
	 */
	public static String SQL_PERIOD_ADD_BK_TYPE = "ALTER TABLE period_calendar ADD bktype INTEGER DEFAULT 0";
	
	

	/**
	 * 为日历表添加一列，列名是bktype
	 */
	public static String SQL_NORMAL_ADD_BK_TYPE = "ALTER TABLE normal_calendar ADD bktype INTEGER DEFAULT 0";
	
	/**
	 * 订阅表添加一列，列名是isend
	 */
	public static String SQL_USER_INTEREST_ADD_IS_END = "ALTER TABLE user_interest ADD isend INTEGER DEFAULT 0";
	
	/**
	 * Adds matchid to normal_calendar with default 0 for existing rows.
	 */
	public static String SQL_NORMAL_ADD_MATCH_ID = "ALTER TABLE normal_calendar ADD matchid INTEGER DEFAULT 0";
	
	/**
	 * Adds subtitle to channel for tables created from an older layout.
	 */
	public static String SQL_CHANNEL_ADD_SUBTITLE = "ALTER TABLE channel ADD subtitle TEXT";
	
	/**
	 * Adds updatetime with default 0. Because of that default, saveChannelUpdateTime's "stored
	 * value is 0" case covers channels that never recorded a time.
	 */
	public static String SQL_CHANNEL_ADD_UPDATE_TIME = "ALTER TABLE channel ADD updatetime LONG DEFAULT 0";
	
	/**
	 * Adds ischeck to channel; existing rows take 0.
	 */
	public static String SQL_CHANNEL_ADD_IS_CHECK = "ALTER TABLE channel ADD ischeck INTEGER DEFAULT 0";
	
	/**
	 * 为背景表添加一列，列名为city
	 */
	public static String SQL_BACKGROUND_ADD_CITY = "ALTER TABLE background ADD city TEXT";
	
	/**
	 * 为背景表添加一列，列名为title
	 */
	public static String SQL_BACKGROUND_ADD_TITLE = "ALTER TABLE background ADD title TEXT";
	
	/**
	 * 为背景表添加一列，列名为subtitle
	 */
	public static String SQL_BACKGROUND_ADD_SUBTITLE = "ALTER TABLE background ADD subtitle TEXT";
	
	/**
	 * 为日历表添加了一列，列名为originalid
	 */
	public static String SQL_NORMAL_ADD_ORIGINAL_ID = "ALTER TABLE normal_calendar ADD originalid INTEGER DEFAULT 0";
	
	/**
	 *  为日历表添加了一列，存放关联的比赛的列表
	 */
	public static String SQL_NORMAL_ADD_RELATE_LIST = "ALTER TABLE normal_calendar ADD relatelist TEXT";
	
	
	/**
	 * Adds nextid as text to user_interest.
	 */
    //添加下一期id
	public static String SQL_USER_INTEREST_ADD_NEXT_ID = "ALTER TABLE user_interest ADD nextid TEXT";
	
	/**
	 * Rows present when this runs get status 1, while tables created from SQL_CREATE_USER_INTEREST
	 * give new rows 0.
	 */
	public static String SQL_USER_INTEREST_ADD_STATUS = "ALTER TABLE user_interest ADD status INTEGER DEFAULT 1";
	
	/**
	 * 删除Birthday表
	 */
    /**
     * DROP TABLE fails when the table is missing, which is why upgradeBirthdayAndBackground checks
     * isTableExist before running it.
     */
	public static String SQL_DROP_BIRTHDAY = "DROP TABLE birthday";
	
	/**
	 * Filled only by the constructor, so it stays null until getInstance has run once. Being
	 * static, it is shared by all callers.
	 */
    /**
     * The provider queries pass this as the projection, and the rows are read by fixed index.
     * Whoever sets it must list the columns in this order: title, location, description, calendar
     * id, start, end, all-day flag, event id, rule, original event, time zone, begin time, owner
     * account (indexes 0 to 12). If it stays null, every column is returned and those indexes no
     * longer line up.
     */
	public static String[] calendarEventColumns = null;

	/**
	 * Projection of three columns: the reminder's own id, its event id and the minutes value.
	 */
    /**
     * Projection passed to the system reminders provider in getIdFromReminder; only "_id" is read
     * from the result.
     */
	/**
	 * Projection for the reminders query in getSyncEventRemindersMinutes; only the minutes column
	 * is read from it.
	 */
	public static String[] reminderColumns = new String[] { "_id",
			"event_id", "minutes" };
	
	/**
	 * 为比赛表添加列，列名为roundtitle
	 */
    //添加比赛轮数
	public static String SQL_MATCH_ADD_ROUND_TITLE = "ALTER TABLE match ADD roundtitle TEXT";
	
	/**
	 * 为比赛表添加列，列名为roundnumber
	 */
	public static String ADD_MATCH_ROUND_NUMBER_SQL = "ALTER TABLE match ADD roundnumber INTEGER DEFAULT 0";
	
	/**
	 * 为比赛表添加列，列名为id
	 */
	public static String SQL_MATCH_ADD_ID = "ALTER TABLE match ADD id TEXT";
	
	/**
	 * 为比赛表添加列，列名为starttime，存放比赛的开始时间
	 */
    /**
     * SQLite has no LONG type, so a column declared LONG gets NUMERIC affinity and millisecond
     * values stored in it stay integers.
     */
	public static String SQL_MATCH_ADD_START_TIME = "ALTER TABLE match ADD starttime LONG";
	
	/**
	 * 为订阅表添加比赛排序参数
	 */
	public static String SQL_USER_INTEREST_ADD_MATCH_ORDER = "ALTER TABLE user_interest ADD matchorder INTEGER DEFAULT 0";
	
	/**
	 * 为星座表添加幸运数字列
	 */
    //添加星座新字段
	public static String SQL_CONSTELLATION_ADD_LNUM = "ALTER TABLE constellation ADD lnum TEXT";
	
	/**
	 * 为星座表添加幸运颜色列
	 */
    /**
     * getConstellationInfo reads lcolor, so rows are only mapped fully once this column exists.
     */
	 //增加常用工具星座的colour字段
	public static String sqlAddConstellationLcolor = "ALTER TABLE constellation ADD lcolor TEXT";
	
	/**
	 * 为星座表添加健康运势列
	 */
	public static String SQL_CONSTELLATION_ADD_HEALTH = "ALTER TABLE constellation ADD health TEXT";
	
	/**
	 * 为星座表添加速配的星座
	 */
	public static String SQL_CONSTELLATION_ADD_CONSTEL = "ALTER TABLE constellation ADD constel TEXT";
	
	/**
	 * 为星座表添加幸运数字文本列
	 */
    /**
     * Adds a TEXT column to constellation, in the same way as lcolor above.
     */
	public static String SQL_CONSTELLATION_ADD_LNUM_TEXT = "ALTER TABLE constellation ADD lnumtext TEXT";
	
	/**
	 * Adds the lucky colour text column to constellation.
	 */
	public static String SQL_ADD_CONSTELLATION_LCOLOR_TEXT = "ALTER TABLE constellation ADD lcolortext TEXT";
	
	/**
	 * 为星座表添加健康运势文本列
	 */
	public static String SQL_ADD_CONSTELLATION_HEALTH_TEXT = "ALTER TABLE constellation ADD healthtext TEXT";
	
	/**
	 * 为星座表添加速配星座文本列
	 */
	public static String SQL_CONSTELLATION_ADD_CONSTEL_TEXT = "ALTER TABLE constellation ADD consteltext TEXT";
	
	/**
	 * Adds the detail text column to constellation.
	 */
	public static String SQL_CONSTELLATION_ADD_DETAIL = "ALTER TABLE constellation ADD detail TEXT";
	
	/**
	 * 删除日历表中type = 6的数据
	 */
    /**
     * Removes every normal_calendar row of this type; upgradeMatchTables runs it after resetting
     * the matching user-interest version.
     */
    /**
     * Unlike the statements above, this removes data: every normal_calendar row whose type is 6.
     */
	public static String SQL_DELETE_NORMAL_TYPE_6 = "delete from normal_calendar where type = 6";
	
	/**
	 * Removes every normal_calendar row of type 2, the same type getMovieNeedCheckSubIds reads.
	 */
	public static String SQL_DELETE_NORMAL_TYPE_2 = "delete from normal_calendar where type = 2";
	
	
	/**
	 * 删除日历表中type = 5的数据
	 */
    /**
     * Removes every normal_calendar row whose type is 5, whatever its other columns hold.
     */
	public static String SQL_DELETE_NORMAL_TYPE_5 = "delete from normal_calendar where type = 5";
	
	/**
	 * 删除订阅表中type = 5的数据
	 */
    /**
     * Removes every user_interest row of type 5, whatever its status.
     */
	public static String SQL_DELETE_USER_INTEREST_TYPE_5 = "delete from user_interest where type = 5";
	
	/**
	 * @desc: 从数据库读取倒计时描述，无数据时返回默认文案
	 * @return
	 */
	private String getCountDescription(){
		// An empty string stands for "nothing found". A matching row whose content is empty
		// therefore also falls back to the resource text.
		String description = "";
		Cursor c = null;
		long nowTime = System.currentTimeMillis();
		// Chooses the type 9 row with the earliest etime still after now. For example, rows ending
		// tomorrow and next week yield tomorrow's. The current time is concatenated into the SQL
		// as a literal number.
		String querySql = "select _id,type,content,etime,alarmtype from " +
				"normal_calendar where etime > " + nowTime +
				" and type = 9 ORDER BY etime limit 1";
		try {
			c = database.rawQuery(querySql, null);
			// The count and column checks skip moveToFirst on an empty result.
			if (c != null && c.getCount() > 0 && c.getColumnCount() > 0) {
				c.moveToFirst();
				description = c.getString(c.getColumnIndex("content"));
			} else {
				LogUtil.logDebug("SmartCalendarDB", "result is empty");
			}
		} catch (Exception ex) {
			LogUtil.logError("SmartCalendarDB", "getCountDespString fail" + ex);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		if(description.equals("")){
			description = context.getResources().getString(R.string.count_title_no_count);
		}
		return description;
	}
	
	/**
	 * 获取彩票描述：优先取当天开奖的标题，否则取即将开奖的内容
	 */
	private String getTicketDescription() {
		Cursor c = null;
		String description = "";
		long currentTime = System.currentTimeMillis();
		// Both queries compare against the start of today from CalendarUtils.getDayStart. The
		// first query uses equality, so it matches only rows whose stime holds exactly that
		// day-start value.
		long todayStartTime = CalendarUtils.getDayStartMillis(currentTime);
		// First choice: a type 7 row with alarmtype 7 whose stime is exactly today's start. Its
		// title is returned unchanged.
		String drawSql = "select _id,type,name,title,content,stime,alarmtype from normal_calendar " +
				"where stime = " + todayStartTime + " and type = 7 " +
				"and alarmtype = 7 limit 1";
		// Fallback: any type 7 row with alarmtype 5 starting today or later. There is no ORDER BY,
		// so which row limit 1 returns is up to SQLite.
		String drawingSql ="select _id,type,name,title,content,stime,alarmtype " +
				"from normal_calendar where stime >= " + todayStartTime + " and type = 7 " +
				"and alarmtype = 5 limit 1";
		try {
			c = database.rawQuery(drawSql, null);
			if (c != null && c.getCount() > 0 && c.getColumnCount() > 0) {
				c.moveToFirst();
				description = c.getString(c.getColumnIndex("title"));
			} else {
				LogUtil.logDebug("SmartCalendarDB", "result is empty");
			}
		} catch (Exception ex) {
			LogUtil.logError("SmartCalendarDB", "getTicketDespString fail" + ex);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// The second query runs only when the first found nothing or threw. Its content gets the
		// suffix 即将开奖 appended.
		if(description.equals("")){
			try {
				c = database.rawQuery(drawingSql, null);
				if (c != null && c.getCount() > 0 && c.getColumnCount() > 0) {
					c.moveToFirst();
					description = c.getString(c.getColumnIndex("content"));
					description += "即将开奖"; 
				} else {
					LogUtil.logDebug("SmartCalendarDB", "result is empty");
				}
			} catch (Exception ex) {
				LogUtil.logError("SmartCalendarDB", "getTicketDespString fail" + ex);
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		// Can return an empty string when neither query matches. Unlike getCountDescription, this
		// method has no resource fallback.
		return description;
	}
	
	/**
	 * @desc: 从数据库读取需核对的电影subid
	 * @return
	 */
	private ArrayList getMovieNeedCheckSubIds(){
		// Raw list whose elements are the subid strings of the matching rows.
		ArrayList list = new ArrayList();
		Cursor c = null;
		// Type 2 rows flagged checked = 1. Duplicate subids are kept, one entry per row, in
		// whatever order SQLite returns them.
		String querySql = "select _id,type,subid,checked from normal_calendar where " +
				"type = 2 and checked = 1" ;
		try {
			c = database.rawQuery(querySql, null);
			if (c != null && c.getCount() > 0 && c.getColumnCount() > 0) {
				// The cursor starts before the first row, so moveToNext alone visits every row,
				// including the first.
				while(c.moveToNext()){
					list.add(c.getString(c.getColumnIndex("subid")));
				}
			} else {
				LogUtil.logDebug("SmartCalendarDB", "result is empty");
			}
		} catch (Exception ex) {
			LogUtil.logError("SmartCalendarDB", "getMovieNeedCheckList fail" + ex);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
	
	/**
	 * @description 向比赛表插入一条数据，返回插入行的id
	 */
	private int insertMatch(MatchInfo matchInfo) {
		// The single insert runs in a transaction. setTransactionSuccessful must come before
		// endTransaction or the insert is rolled back.
		database.beginTransaction();
		ContentValues values = new ContentValues();
		// Column names and MatchInfo getters do not match by name: round takes getMatchId,
		// roundtitle getMatchTime, roundnumber getMatchStatus, and id getLeague. updateMatch uses
		// the same mapping, so readers of the match table must decode with it too.
		values.put("round", matchInfo.getMatchId());
		values.put("homeid", matchInfo.getHomeId());
		values.put("homename", matchInfo.getHomeName());
		values.put("homescore", matchInfo.getHomeScore());
		values.put("awayid", matchInfo.getAwayId());
		values.put("awayname", matchInfo.getAwayName());
		values.put("awayscore", matchInfo.getAwayScore());
		values.put("roundtitle", matchInfo.getMatchTime());
		values.put("roundnumber", matchInfo.getMatchStatus());
		values.put("id", matchInfo.getLeague());
		values.put("starttime", matchInfo.getStartTimestamp());
		// insert returns the new _id, or -1 if the row could not be written, cast here to int.
		int index = (int) database.insert("match", null, values);
		database.setTransactionSuccessful();
		database.endTransaction();
		return index;
	}

	/**
	 * 判断列表中是否存在首个事件ID相同的事件组，若有则返回相应的索引值，否则返回-1
	 * @param eventGroups
	 * @param eventTitle
	 * @return
	 */
	private int indexOfEventGroup(ArrayList eventGroups, String eventTitle) {
		// Linear scan where the first group whose first SCEvent has an event id equal to eventTitle
		// wins. Empty groups and groups whose first event id is null are skipped, so a null
		// eventTitle never matches.
		int index = -1;
		for (int i = 0; i < eventGroups.size(); i++) {
			ArrayList eventGroup = (ArrayList) eventGroups.get(i);
			if (eventGroup.size() > 0) {
				if (((SCEvent) eventGroup.get(0)).getEventId() != null
						&& ((SCEvent) eventGroup.get(0)).getEventId().equals(eventTitle)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	/**
	 * 获取比calendar指定时间晚一个月（跳过天数不足的月份）的同一天的时间
	 * @param calendar
	 * @return
	 */
	private long nextMonthSameDayTime(Calendar calendar) {
		// Depends on getMaxDayOfMonth(month, year) for the length of each month, given Calendar's
		// zero-based month. The passed calendar is modified and ends up holding the result.
		Long time = 0L;
		// The original day is saved before add, because Calendar.add clamps it: one month after 31
		// January lands on 28 or 29 February.
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.add(Calendar.MONTH, 1);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// Keeps moving forward a month at a time until a month has at least dayOfMonth days. From
		// 31 January: February is too short, and the next step gives 28 March, which has 31 days.
		while (getMaxDayOfMonth(month, year) < dayOfMonth) {
			calendar.add(Calendar.MONTH, 1);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
		}
		// The saved day is restored only once a long enough month is found. In the example, 28
		// March becomes 31 March at the original time of day.
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		time = calendar.getTime().getTime();
		return time;
	}
	
	/**
	 * synchronized, so concurrent first calls build only one instance. The Context passed on later
	 * calls is ignored.
	 */
	public static synchronized CalendarDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new CalendarDatabase(context);
		}
		return instance;
	}
	
	/**
	 * Maps an interval code onto a RecurrenceRule. Code 1 sets only a frequency. Code 2 fills five
	 * fixed day constants. Code 3 uses stime's weekday, and code 5 uses stime's day of the month
	 * with interval 1. Code 6 gives a rule on stime's month and day, or only a frequency when
	 * setRepeatFalse is true. Any other code, such as 4, matches no branch, so only weekStart is
	 * set before toString.
	 */
	private String buildRecurrenceRule(long stime, int interval, int firstDayOfWeek, boolean setRepeatFalse) {
		RecurrenceRule rule = new RecurrenceRule();
		if (interval == 1) {
			rule.frequency = 4;
		} else if (interval == 2) {
			rule.frequency = 5;
			int[] byDay = new int[5];
			int[] byDayPos = new int[5];
			// Five fixed day constants, each at position 0, with byDayCount matching the array
			// length.
			byDay[0] = 131072;
			byDay[1] = 262144;
			byDay[2] = 524288;
			byDay[3] = 1048576;
			byDay[4] = 2097152;
			for (int i = 0; i < 5; i++) {
				byDayPos[i] = 0;
			}
			rule.byDay = byDay;
			rule.byDayPos = byDayPos;
			rule.byDayCount = 5;
		} else if (interval == 3) {
			rule.frequency = 5;
			int[] byDay = new int[1];
			int[] byDayPos = new int[1];
			// stime is read in the Asia/Shanghai zone rather than the device zone. An event near
			// midnight therefore takes its weekday from Shanghai time.
			Time temp = new Time("Asia/Shanghai");
			temp.set(stime);
			byDay[0] = RecurrenceRule.weekdayToByDay(temp.weekDay);
			byDayPos[0] = 0;
			rule.byDay = byDay;
			rule.byDayPos = byDayPos;
			rule.byDayCount = 1;
		} else if (interval == 5) {
			rule.frequency = 6;
			rule.byDayCount = 0;
			rule.interval = 1;
			int[] byMonthDay = new int[1];
			Time t = new Time("Asia/Shanghai");
			t.set(stime);
			// Time.monthDay runs from 1 to 31, so an event on the 31st repeats only in months that
			// have that day.
			byMonthDay[0] = t.monthDay;
			rule.byMonthDay = byMonthDay;
		} else if(interval == 6 && !setRepeatFalse){
				rule.frequency = 7;
				rule.byDayCount = 0;
				rule.interval = 1;
				rule.yearlyFlag =  1;
				Time t = new Time("Asia/Shanghai");
				t.set(stime);
				// Time.month is zero-based, so a 5 March event stores month 2 with month day 5.
				rule.byMonthDay = new int[]{t.monthDay};
				rule.byMonth = new int[]{t.month};
		}else if (interval == 6 && setRepeatFalse) {
			rule.frequency = 7;
		} 
		// weekStart is applied for every interval, including codes that match no branch.
		rule.weekStart = RecurrenceRule.weekStartValue(firstDayOfWeek);
		return rule.toString();
	}

	/**
	 * 将频道更新时间存入数据库
	 * @param tid
	 * @param updateTime 频道更新时间
	 */
	private void saveChannelUpdateTime(int tid, long updateTime) {
		//已存的更新时间和要存入的更新时间都不为0时，不做处理
		if(0 != getChannelUpdateTime(tid) && 0 != updateTime){
			return;
		}
		// Reaching here means the stored time or the new time is 0. Stored 0 and new 500 saves
		// 500; stored 500 and new 0 resets it to 0; stored 500 and new 600 returned above.
		this.database.beginTransaction();
		// An existing channel row has only updatetime changed. Otherwise a new row is built from
		// the defaults of Channel(tid): its source, more, remind and page URLs and its type go
		// into upbuttonurl, downbuttonurl, tabdownurl, noupdateurl and cansub.
		if(channelExists(tid)) {
			ContentValues values = new ContentValues();
			values.put("updatetime", updateTime);
			this.database.update("channel", values, " id = ?", new String[] {String.valueOf(tid)});
		}else {
			Channel channel = new Channel(tid);
			ContentValues values = new ContentValues();
			values.put("id", tid);
			values.put("upbuttonurl", channel.getSource());
			values.put("downbuttonurl", channel.getMoreUrl());
			values.put("cansub", channel.getType());
			values.put("tabdownurl", channel.getRemindUrl());
			values.put("noupdateurl", channel.getPageUrl());
			values.put("updatetime", updateTime);
			this.database.insert("channel", null, values);
		}
		this.database.setTransactionSuccessful();
		this.database.endTransaction();
		// Observers are notified only after endTransaction, so a listener that rereads channel
		// sees the committed value.
		notifyObservers(false, 104);
	}
	
	/**
	 * 更新普通日历表中对应tableId的数据的stime和alerttime字段
	 * @param tableId
	 * @param stime
	 * @param alerttime 提前提醒的分钟数
	 */
	private void updateNormalCalendarTime(int tableId ,long stime ,long alerttime) {
		// Runs without a transaction or observer notification, unlike saveChannelUpdateTime.
		ContentValues values = new ContentValues();
		values.put("stime", stime);
		// alerttime is stored as an absolute time: stime minus the given minutes. For example, 15
		// minutes gives stime - 900000 ms.
		values.put("alerttime", stime - alerttime*60*1000);
		// Rows are matched on _id, the table's own key, not on the id text column.
		database.update("normal_calendar", values, " _id = ?", new String[] { String.valueOf(tableId) });	
	}
	
	/**
	 * Uses the same column mapping as insertMatch, inside its own transaction. tableId is compared
	 * with _id, so it must be a value insertMatch returned; if no row has that _id, nothing
	 * changes.
	 */
	private void updateMatch(int tableId ,MatchInfo matchInfo) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("round", matchInfo.getMatchId());
		values.put("homeid", matchInfo.getHomeId());
		values.put("homename", matchInfo.getHomeName());
		values.put("homescore", matchInfo.getHomeScore());
		values.put("awayid", matchInfo.getAwayId());
		values.put("awayname", matchInfo.getAwayName());
		values.put("awayscore", matchInfo.getAwayScore());
		values.put("roundtitle", matchInfo.getMatchTime());
		values.put("roundnumber", matchInfo.getMatchStatus());
		values.put("id", matchInfo.getLeague());
		values.put("starttime", matchInfo.getStartTimestamp());
		database.update("match", values, "_id = ?", new String[]{""+tableId});
		database.setTransactionSuccessful();
		database.endTransaction();
	}

/*
 * Stores calendar data in a SQLite database and merges it with event instances read from the
 * platform calendar provider, for date windows given in epoch milliseconds. Window queries read
 * stored normal_calendar rows, read provider instances using a visibility filter, and expand
 * repeating events into per-day copies that keep the event's time of day. Those copies are
 * filtered by a weekday mask or a holiday list, and copies that match stored rows are then
 * dropped. Schema upgrades run a fixed list of ALTER and CREATE statements. Most helpers share the
 * `database` and `context` fields, so both must be set before those helpers run.
 */
	
    /**
     * Runs the statements one after another. SQLite rejects an ALTER that adds a column that
     * already exists, and a CREATE for a table that already exists, and execSQL then throws. The
     * first such failure skips every later statement, so the schema must lack all of these columns
     * and tables before this is called.
     */
    private void applyAlterStatements(final SQLiteDatabase db) {
        db.execSQL(sqlAddNormalReminderTime);
        db.execSQL(ADD_ALARM_TYPE_SQL);
        db.execSQL(ADD_CHECKED_SQL);
        // Two tables are created partway through the column additions, so a failure on either one
        // leaves the later channel, weather and normal_calendar columns unadded.
        db.execSQL(SQL_CREATE_CONSTELLATION);
        db.execSQL(CREATE_BIRTHDAY_TABLE_SQL);
        db.execSQL(ADD_CAN_SUB_SQL);
        db.execSQL(ADD_TAB_UP_TITLE_SQL);
        db.execSQL(ADD_TAB_DOWN_TITLE_SQL);
        db.execSQL(ADD_UP_BUTTON_TEXT_SQL);
        db.execSQL(ADD_UP_BUTTON_URL_SQL);
        db.execSQL(ADD_DOWN_BUTTON_TEXT_SQL);
        db.execSQL(ADD_DOWN_BUTTON_URL_SQL);
        db.execSQL(ADD_TAB_DOWN_TYPE_SQL);
        db.execSQL(ADD_TAB_DOWN_URL_SQL);
        db.execSQL(ADD_NO_UPDATE_TEXT_SQL);
        db.execSQL(sqlAddChannelNoUpdateUrl);
        db.execSQL(ADD_TAB_NAME_SQL);
        db.execSQL(ADD_SEARCH_NAME_SQL);
        db.execSQL(ADD_ICON_NORMAL_SQL);
        db.execSQL(ADD_ICON_PRESS_SQL);
        db.execSQL(ADD_WEATHER_DETAIL_URL_SQL);
        db.execSQL(ADD_RELATE_ID_SQL);
        db.execSQL(ADD_RULE_SQL);
        db.execSQL(ADD_ALLDAY_SQL);
        db.execSQL(ADD_INTEREST_TITLE_SQL);
    }

    /**
     * Blanks version and sets updatetime to 0 for user_interest rows whose type column equals ver,
     * so those rows read as never updated. For example, ver 3 matches the rows where type = '3'.
     * The update is committed because setTransactionSuccessful runs before endTransaction.
     */
    private void resetUserInterestVersion(final SQLiteDatabase db, final int ver) {
        db.beginTransaction();
        ContentValues bksValue = new ContentValues();
        String whereClause = "type = ?";
        String[] whereArgs = new String[]{String.valueOf(ver)};
        bksValue.put("version", "");
        bksValue.put("updatetime", 0);
        db.update("user_interest", bksValue, whereClause, whereArgs);
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    
    /**
     * Removes undeleted normal_calendar rows for one type and id. Exceptions are logged and
     * swallowed, so the caller gets no signal that the delete failed.
     */
    private void deleteCalendarAfterServerTime(int type, String bkId, long serverTime, boolean includeNoneRepeat) {
		try {
		    // Type 2 rows are removed for the id regardless of their stime.
		    if (2 == type) {
		        String whereClause = "type = " + type 
		               + " and id = ?"
		               + " and deleted = 0";
		        database.delete("normal_calendar", whereClause, new String[]{String.valueOf(bkId)});		    
		    } else {
		        // Other types keep rows that start before serverTime. For example, type 1 with
		        // serverTime 5000 deletes only the rows with stime >= 5000, type = 1, the given id
		        // and deleted = 0.
		        String whereClause = "stime >= " + serverTime + " and "
                        + "type = " + type 
                        + " and id = ?"
                        + " and deleted = 0";
                database.delete("normal_calendar", whereClause, new String[]{String.valueOf(bkId)});
		    }
		} catch (Exception e) {
			LogUtil.logInfo("SmartCalendarDB", "deleteCalendarAfterServerTime exception: " + e);
		}
	}
    
    /**
     * Clips the search window to the event's own span, where an end time of 0 means the event
     * never ends. It then walks forward from the event's begin time one day at a time and adds a
     * copy for every day whose weekday is switched on in extraInfo.counts.
     */
    private void expandEventByWeekdays(long searchStart, long searchStop, SCEvent event,
            ExtraInfo extraInfo, ArrayList<SCEvent> virtualList) {
        if (event.getBeginTime() > searchStart) {
            searchStart = event.getBeginTime();
        }

        if (event.getEndTime() < searchStop && 0 != event.getEndTime()) {
            searchStop = event.getEndTime();
        } 
        
        long i;
        // Steps from the original begin time rather than from searchStart, so every copy keeps the
        // event's time of day. For example, a Monday 09:00 event searched from Wednesday 00:00
        // starts at Wednesday 09:00. Each step is a fixed 86,400,000 ms, not a calendar day.
        for (i = event.getBeginTime(); i < searchStart; i += 86400000L) {}
        
        if (i < searchStop) {
            while (i < searchStop) {
                // The weekday is taken from the start of the day that contains i. A day that is
                // switched off is skipped without adding a copy.
                if (isWeekdayExcluded(extraInfo.counts, CalendarUtils.getDayStartMillis(i))) {
                    i += 86400000L;
                    continue;
                }
                // Each copy is placed at i. The same factory and argument 7 are used by
                // expandByHolidays.
                SCEvent brief = SCEvent.createBirthdayCopy(event, i, 7);
                virtualList.add(brief);
                i += 86400000L;
            }
        }
    }

    /**
     * Appends provider instances that overlap the window to eventList. Each instance becomes an
     * SCEvent, except all-day instances that begin before searchStart. Any exception is logged and
     * the list keeps whatever was appended before it; the cursor is closed in every case.
     */
    private void addSystemCalendarEvents(long searchStart, long searchStop, ArrayList<SCEvent> eventList) {
        ContentResolver resolver = context.getContentResolver();
        Cursor instances = null;

        try {
            // The visibility filter column differs by platform level: "selected" below API 14 and
            // "visible" from API 14 on.
            if (Build.VERSION.SDK_INT < 14) {
                // searchStop - 1 keeps an instance that begins exactly at searchStop out of the
                // result. addBriefSyncEvents passes searchStop unchanged.
                instances = resolver.query(buildInstancesUri(searchStart, searchStop - 1),
                        calendarEventColumns, "selected = 1", null, null);            
            } else {
                instances = resolver.query(buildInstancesUri(searchStart, searchStop - 1),
                        calendarEventColumns, "visible = 1", null, null);            
            }

            if (instances != null && instances.getCount() > 0
                    && instances.getColumnCount() > 0 && instances.moveToFirst()) {                
                // The do/while relies on moveToFirst having succeeded in the condition above, so
                // the first row is not skipped.
                do {
                    // 日历标题
                    String title = instances.getString(0); 
                    // 地址
                    String location = instances.getString(1);
                    // 描述
                    String desc     = instances.getString(2);                    
                    // 日历id
                    int calendarId = instances.getInt(3);
                    // 开始时间
                    long start = instances.getLong(4);
                    // 结束时间
                    long end = instances.getLong(5);
                    // 全天事件
                    int allDay = instances.getInt(6);     
                    String ownerAccount = instances.getString(12);
                    // 系统日历事件_id
                    long eventId = instances.getLong(7);
                    // 重复规则
                    String rRule = instances.getString(8);
                    // 原始事件
                    String originalEvent = instances.getString(9);
                    // 时区
                    String timeZone = instances.getString(10);
                    // Column 11 is kept as the event's begin time, separately from the instance
                    // start in column 4.
                    long beginTime = instances.getLong(11);
                    
                    // -2 is the same marker value that addBriefSyncEvents gives to its provider
                    // briefs.
                    SCEvent event = new SCEvent(
                            -2, title, 
                            location, desc, start, end, calendarId, 
                            allDay, eventId, rRule, originalEvent, 
                            timeZone, beginTime, ownerAccount);

                    // Happen time and alert time both come from the instance start, and the title
                    // is reused as the message.
                    event.setHappenTime(start);
                    event.setNormalAlertTime(start);
                    event.setMessage(title);
                    
                    // Only all-day instances that start before the window are dropped. Timed
                    // instances that started earlier but overlap the window are kept.
                    if (event.getAllDay() == 1 && event.getBeginTime() < searchStart) {
                        LogUtil.logDebug("", "all day event not start from today");
                    } else {
                        eventList.add(event);
                    }
                    
                    LogUtil.logInfo("SmartCalendarDB", "title = " + title + " loaction = "
                            + location + " description = " + desc + " calendar_id = "
                            + calendarId + " start = " + CalendarUtils.formatDateTime(start)
                            + " end = " + CalendarUtils.formatDateTime(end) + " allday = "
                            + allDay + " eventid = " + eventId + " rrule = " + rRule
                            + " originalEvent = " + originalEvent + " timeZone = "
                            + timeZone + " beginTime = " + CalendarUtils.formatDateTime(beginTime));                    
                    
                } while (instances.moveToNext());

                LogUtil.logInfo("SmartCalendarDB", "addSyncEvent size = " + eventList.size());
            }            
        } catch (Exception e) {
            LogUtil.logError("CalendarSelectActivity", "addSyncEvent fail" + e);
        } finally {
            if (null != instances) {
                instances.close();
            }
        }
    }    

    /**
     * Loads the stored repeating events and keeps those that overlap the window, where an end time
     * of 0 means no end, and whose sync status is -1. Each one is expanded through the rule parsed
     * from its birthday-name field. Copies that duplicate stored events are then removed from
     * virtualList.
     */
    private void expandRecurringEvents(long searchStart, long searchStop, ArrayList<SCEvent> virtualList,
            boolean filterUnshown, boolean filterWeekday) {
        ArrayList<SCEvent> eventList = getRawRepeatSCEvent();
        int size = eventList.size();
        
        for (int i = 0; i < size; i++) {
            SCEvent event = eventList.get(i);            
            // Repeat type 1 is excluded when filterUnshown is set. Repeat type 1 with show flag 1
            // is always excluded. Any show flag 1 is excluded unless filterWeekday is set.
            if ((0 == event.getEndTime() || event.getEndTime() > searchStart)
                    && event.getBeginTime() < searchStop
                    && -1 == event.getSyncStatus()
                    && (!filterUnshown || 1 != event.getRepeatType())                    
                    && !(1 == event.getRepeatType() && 1 == event.getShowFlag())
                    && (filterWeekday || 1 != event.getShowFlag())) {                
                ExtraInfo extraInfo = parseRepeatRule(event.getBirthdayName());
                // Rule types 4 and any other value fall to default, so they produce no copies.
                switch (extraInfo.type) {
                case 1:
                    expandDailyEvents(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 2:
                    expandWorkdayEvents(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 3:
                    expandWeeklyEvents(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 5:
                    expandMonthlyEvents(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 6:
                    expandYearlyEvents(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 7:
                    expandEventByWeekdays(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 8:
                    expandByHolidays(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                default:
                    break;
                }
            }
        }        
        // This scans the whole of virtualList, including entries the caller added before this
        // call.
        removeDuplicateEvents(eventList, virtualList, filterUnshown);
    }
    
    /**
     * Upsert keyed on teamname: the row or rows with that name get the new url, and a row is
     * inserted only when the update changed nothing. Both steps share one transaction, so they
     * commit together.
     */
    private void saveTeamIcon(String teamName, String url) {
        database.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("teamname", teamName);
        cv.put("url", url);
        String whereClause = "teamname = ?";
        String whereArgs[] = new String[] { teamName };
        int updates = database.update("teamicon", cv, whereClause, whereArgs);
        
        if (updates == 0) {
            cv = new ContentValues();
            cv.put("teamname", teamName);
            cv.put("url", url);
            database.insert("teamicon", null, cv);
        }
        
        database.setTransactionSuccessful();
        database.endTransaction();
        
    }
    
    /**
     * Appends the undeleted type-0 rows whose stime lies in [searchStart, searchStop], with both
     * ends inclusive. The bounds are concatenated into the SQL as numbers, and the select order
     * fixes the cursor indexes read below.
     */
    private void queryNormalEventsInRange(ArrayList<SCEvent> virtualList, long searchStart, long searchStop) {
        StringBuffer command = new StringBuffer();
        command.append("select _id,")
        .append("type,").append("id,")
        .append("subid,")
        .append("name,")
        .append("title,").append("content,")
        .append("message,")
        .append("urlicon,").append("urlweb,")
        .append("stime,")
        .append("etime,").append("alerttime,")
        .append("alarmtype,")
        .append("remindertime,")
        .append("relateid,")
        .append("bktype")
        .append(" from ").append("normal_calendar")
        .append(" where ").append("stime")
        .append(" >= ").append(searchStart)
        .append(" and ").append("stime")
        .append(" <= ").append(searchStop)
        .append(" and ").append("deleted")
        .append(" = 0 and type = 0");

        Cursor cursor = null;
        
        try {
            cursor = database.rawQuery(command.toString(), null);
            
            // An empty result only logs; virtualList is left as it was.
            if ((cursor != null) && (cursor.getCount() > 0) && (cursor.getColumnCount() > 0)) {
                SCEvent message;
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);    
                    int type = cursor.getInt(1);
                    String eventId = cursor.getString(2);
                    String subEventId = cursor.getString(3);
                    String name = cursor.getString(4);
                    String title = cursor.getString(5);    
                    String content = cursor.getString(6);
                    String birthdayName = cursor.getString(7);
                    String source = cursor.getString(8);
                    String ownerName = cursor.getString(9);
                    long beginTime = cursor.getLong(10);
                    long endTime = cursor.getLong(11);
                    long normalAlertTime = cursor.getLong(12);
                    // remindertime is at index 14 and alarmtype at 13, because the select lists
                    // alerttime, alarmtype, remindertime in that order.
                    long reminderTime = cursor.getLong(14);        
                    // An alerttime of 0 means none was stored, so the start time is used. For
                    // example, stime 1000 with alerttime 0 gives an alert at 1000.
                    if (0 == normalAlertTime) {
                        normalAlertTime = beginTime;
                    }
                    int typeAlarm = cursor.getInt(13);
                    int relateId = cursor.getInt(15);
                    int bkType = cursor.getInt(16);
                    
                    message = new SCEvent(id, type, eventId, subEventId, name, title,
                            content, birthdayName, beginTime,
                            normalAlertTime, source, ownerName,
                            0, 0L,
                            endTime, 0, 0, typeAlarm, reminderTime);
                    // bktype becomes the display mode and relateid the display order.
                    message.setDisplayMode(bkType);
                    message.setDisplayOrder(relateId);
                    virtualList.add(message);
                }
                // The logged size counts every entry in virtualList, not only the rows read here.
                LogUtil.logInfo("SmartCalendarDB", "normal size = " + virtualList.size());
            } else {
                LogUtil.logInfo("SmartCalendarDB", "normal table is empty");
            }
            
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getMainRawList fail" + e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }
    
    // Inserts the events that are not yet among the undeleted ones
    private void insertEvents(ArrayList<SCEvent> eventList, long start, boolean isClear,
            ArrayList<String> unDeletedEvents) {
        // A null or empty list logs and returns without touching the database.
        if (eventList == null || eventList.size() == 0) {            
            LogUtil.logInfo("SmartCalendarDB", "insertSCEventToAccurateTable illegal parameter , return");
            return;
        }

        for (int i = 0; i < eventList.size(); i++) {
            SCEvent event = eventList.get(i);
            // The alert advance value doubles as the alarm type, which decides both noticed and
            // alerttime below.
            int alarmType = event.getAlertAdvance();
   
            // Events that containsEventName reports as present in unDeletedEvents are not inserted
            // again.
            if (!containsEventName(event, unDeletedEvents)) {
                ContentValues cv = new ContentValues();
                cv.put("type", event.getType());
                cv.put("id", event.getEventId());
                cv.put("subid", event.getSubEventId());
                cv.put("name", event.getName());
                cv.put("title", event.getTitle());
                cv.put("content", event.getContent());
                cv.put("message", event.getMessage());
                cv.put("urlicon", event.getSource());
                cv.put("urlweb", event.getOwnerName());
                cv.put("stime", event.getHappenTime());
                // Columns are filled from getters whose names differ: etime comes from
                // getCreateTime and deleted from getPriority.
                cv.put("etime", event.getCreateTime());
                cv.put("deleted", event.getPriority());
                // Alarm type 2 always stores noticed as 1; every other type stores the repeat
                // type.
                if (2 == alarmType) {
                    cv.put("noticed", 1);
                } else {
                    cv.put("noticed", event.getRepeatType());
                }

                // Types 1 and 10 add 32,400,000 ms, so a happen time of 0 gives an alerttime of
                // 32,400,000. The product fits in an int before it is added to the long.
                if (1 == alarmType || 10 == alarmType) {
                    // alert nine hours after the happen time
                    cv.put("alerttime", event.getHappenTime() + 9 * 3600 * 1000);
                } else {
                    cv.put("alerttime", event.getHappenTime());
                }

                cv.put("alarmtype", event.getAlertAdvance());

                try {
                    // An exception from one insert is logged and the loop moves on to the next
                    // event.
                    database.insert("normal_calendar", null, cv);
                } catch (Exception e) {
                    LogUtil.logInfo("SmartCalendarDB", "insertSCEventToAccurateTable exception: " + e);
                }
            }
        }
    }
    
    /**
     * Adds one brief, marked 0, at the begin time of each type-0 event whose show flag is not 1.
     */
    private void addUnscheduledBriefs(ArrayList<SCEvent> eventList, ArrayList<EventBrief> eventBriefList) {
        for (int i = 0; i < eventList.size(); i++) {
            SCEvent event = eventList.get(i);
            if (0 == event.getType()
                    && !(1 == event.getShowFlag())) {
            	eventBriefList.add(new EventBrief(this, 0, "", event.getBeginTime()));
            }            
        }
    }
    
    /**
     * Removes from virtualList each copy that containsSameEvent finds among the stored events.
     * When filterShown is set, it also removes each copy that containsSameEvent2 finds.
     */
    private void removeDuplicateEvents(ArrayList<SCEvent> eventList, ArrayList<SCEvent> virtualList,
            boolean filterShown) {
        int size = virtualList.size();
        for (int i = 0; i < size; i++) {
            SCEvent virtual = virtualList.get(i);
            if (containsSameEvent(eventList, virtual)) {
                // remove(Object) drops the first entry that equals the copy. Decrementing i and
                // refreshing size makes the element that shifts into slot i get checked next.
                virtualList.remove(virtual);
                size = virtualList.size();
                --i;
            } else if (filterShown && containsSameEvent2(eventList, virtual)) {
                virtualList.remove(virtual);
                size = virtualList.size();
                --i;
            }
        }
    }
    
    /**
     * Counts sqlite_master entries of type 'table' with the trimmed name. A null name, or an
     * exception during the query, gives false.
     */
    private boolean isTableExist(String tabbleName, SQLiteDatabase db) {
        boolean result = false;
        LogUtil.logInfo("DatabaseHelper", "checking tabbleIsExist " + tabbleName);
        try {
            if (tabbleName == null) {
                return false;
            }
            String sql = "select count(*) as c from sqlite_master where type =" 
                + "'table' and name = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{tabbleName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.logError("DatabaseHelper", "error in tabbleIsExist:" + e.toString());
        }
        LogUtil.logInfo("DatabaseHelper", "checking tabbleIsExist " + tabbleName + " " + result);
        return result;
    }
    
    /**
     * Linear scan that skips items whose event is null. eventId must not be null, because equals
     * is called on it.
     */
    private boolean containsItemWithId(final String eventId, final ArrayList<EventItem> itemList) {
        boolean result = false;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).event != null && eventId.equals(itemList.get(i).event.getEventId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * True when any stored event has the same sync status and begin time as the copy and a sync
     * flag of 2. The whole list is scanned even after a match is found.
     */
    private boolean containsSameEvent(ArrayList<SCEvent> eventList, final SCEvent event) {
        boolean result = false;
        
        for (int i = 0; i < eventList.size(); i++) {
            SCEvent temp = eventList.get(i);
            if ((event.getSyncStatus() == temp.getSyncStatus()) &&
                    (temp.getBeginTime() == event.getBeginTime()) 
                    && (2 == temp.getSyncFlag())) {
                result = true;                
            }
        }
        
        return result;
    }

    // Returns true when the weekday of searchtime is switched off in the set (Monday first)
    private boolean isWeekdayExcluded(final int[] set, long searchtime) {
        // set needs at least seven entries, with Monday at index 0 and Sunday at 6; any nonzero
        // value counts as switched on. The weekday is computed in the default time zone.
        boolean result = false;
        
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(searchtime);
        
        switch (now.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                if (0 == set[0]) {
                    result = true;
                }
                break;
            case Calendar.TUESDAY:
                if (0 == set[1]) {
                    result = true;
                }
                break;
            case Calendar.WEDNESDAY:
                if (0 == set[2]) {
                    result = true;
                }
                break;
            case Calendar.THURSDAY:
                if (0 == set[3]) {
                    result = true;
                }
                break;
            case Calendar.FRIDAY:
                if (0 == set[4]) {
                    result = true;
                }
                break;
            case Calendar.SATURDAY:
                if (0 == set[5]) {
                    result = true;
                }
                break;
            case Calendar.SUNDAY:
                if (0 == set[6]) {
                    result = true;
                }
                break;
            default:
                break;
        }
        
        return result;
    }
    
    private int getMaxDayOfMonth(final int year, final int month) {
        Time time = new Time();
        time.set(1, year, month);
        return time.getActualMaximum(Time.MONTH_DAY);
    }
    
    /**
     * Returns the undeleted rows whose id equals teamName that have a match id above 0 and for
     * which getMatchInfo returns a value. When start and end are both 0, no time filter applies;
     * otherwise stime must lie in [startTime, endTime], so start 0 with a nonzero end still
     * filters.
     */
    private ArrayList<SCEvent> queryMatchEvents(String teamName, long startTime, long endTime) {        
        ArrayList<SCEvent> matchList = new ArrayList<SCEvent>();
        String command;
        if(startTime == 0 && endTime == 0) {
            command = "select _id,type,id,name,title,urlweb,stime,alarmtype,relateid,matchid,subid,message"
                    + " from normal_calendar"
                    + " where deleted = 0  and id = ?";
        }
        
        else {
            command = "select _id,type,id,name,title,urlweb,stime,alarmtype,relateid,matchid,subid,message"
                    + " from normal_calendar"
                    + " where deleted = 0  and id = ?"
                    + " and stime >= " + startTime
                    + " and stime <= " + endTime;
        }

        Cursor cursor = null;
        
        try {
            // String.valueOf turns a null teamName into the text "null", which is then bound as
            // the id.
            cursor = database.rawQuery(command, new String[] { String.valueOf(teamName) });
            
            if ((cursor != null) && (cursor.getCount() > 0) && (cursor.getColumnCount() > 0)) {
                SCEvent message;
                while (cursor.moveToNext()) {
                    MatchInfo mInfo = null;
                    // j follows the select order, so adding or reordering selected columns
                    // requires changing these reads.
                    int j = 0;
                    int id = cursor.getInt(j++);    
                    int type = cursor.getInt(j++);
                    // the id column is not read
                    j++;
                    String name = cursor.getString(j++);
                    String title = cursor.getString(j++);    
                    String ownerName = cursor.getString(j++);
                    long beginTime = cursor.getLong(j++);
                    int typeAlarm = cursor.getInt(j++);
                    int relateId = cursor.getInt(j++);
                    int matchId = cursor.getInt(j++);
                    String subEventId = cursor.getString(j++);
                    String mesage = cursor.getString(j++);
                    
                    // Each row with a match id triggers a separate getMatchInfo lookup. Rows
                    // without match info are built but never added to the result.
                    if(matchId > 0) {
                        mInfo = getMatchInfo(matchId);
                    }
                    
                    message = new SCEvent();
                    message.setPid(id);
                    message.setType(type);
                    message.setName(name);
                    message.setTitle(title);
                    message.setOwnerName(ownerName);
                    message.setHappenTime(beginTime);
                    message.setDisplayOrder(relateId);
                    message.setAlertAdvance(typeAlarm);
                    message.setSubEventId(subEventId);
                    message.setMessage(mesage);           
                    
                    if(mInfo != null){
                        message.setMatchInfo(mInfo);
                        matchList.add(message);
                    }                
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "normal table is empty");
            }
            
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "getMatchRawList fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return matchList;
    }

    /**
     * Uses the same clipping and day stepping as expandEventByWeekdays, but keeps only the days
     * that CalendarUtils.isRemindEnabledFor accepts for the given holidays at that day's start.
     */
    private void expandByHolidays(long searchStart, long searchStop, SCEvent event,
            ExtraInfo extraInfo, ArrayList<SCEvent> virtualList) {
        if (event.getBeginTime() > searchStart) {
            searchStart = event.getBeginTime();
        }

        if (event.getEndTime() < searchStop && 0 != event.getEndTime()) {
            searchStop = event.getEndTime();
        }          

        ArrayList<Holiday> holidays = null;

        long i;
        for (i = event.getBeginTime(); i < searchStart; i += 86400000L) {}
        
        if (i < searchStop) {
            // Holidays are queried once, and only when at least one day falls inside the clipped
            // window.
            holidays = queryHolidays();
            while (i < searchStop) {
                if (!CalendarUtils.isRemindEnabledFor(holidays,
                        CalendarUtils.getDayStartMillis(i))) {
                    i += 86400000L;
                    continue;
                }

                SCEvent brief = SCEvent.createBirthdayCopy(event, i, 7);

                virtualList.add(brief);

                i += 86400000L;
            }
        }
    }
      
    /**
     * Appends one brief marked -2 for each day that a provider instance covers in the window.
     * All-day instances and instances that start and end on the same day give one brief each. For
     * longer instances, one brief is added at the start and one at each later whole-day offset.
     * Exceptions are logged, and the cursor is always closed.
     */
    private void addBriefSyncEvents(long searchStart, long searchStop, ArrayList<EventBrief> eventList) {
        LogUtil.logInfo("SmartCalendarDB", "querySCEventBrief startTime = "
                + CalendarUtils.formatDateTime(searchStart) + " endTime = "
                + CalendarUtils.formatDateTime(searchStop));
        ContentResolver resolver = context.getContentResolver();
        Cursor instances = null;

        try {
            if (Build.VERSION.SDK_INT < 14) {
                instances = resolver.query(buildInstancesUri(searchStart, searchStop),
                        calendarEventColumns, "selected = 1", null, null);            
            } else {
                instances = resolver.query(buildInstancesUri(searchStart, searchStop),
                        calendarEventColumns, "visible = 1", null, null);            
            }
            
            if ((instances != null) && (instances.getCount() > 0)
                    && (instances.getColumnCount() > 0) && instances.moveToFirst()) {
                do {
                    long start = instances.getLong(4);
                    long end = instances.getLong(5);
                    int allday = instances.getInt(6);

                    long startDay = CalendarUtils.getDayIndex(start);
                    long endDay = CalendarUtils.getDayIndex(end);
                    
                    // Day numbers come from CalendarUtils.getDayIndex. An all-day instance gets a
                    // single brief even when its end falls on a later day.
                    if (1 == allday) {
                        eventList.add(new EventBrief(this, -2, "", start));
                    } else if (startDay == endDay) {
                        eventList.add(new EventBrief(this, -2, "", start));
                    } else if (endDay > startDay) {
                        eventList.add(new EventBrief(this, -2, "", start));
                        for (int i = 0; i < endDay - startDay; i++) {
                            eventList.add(new EventBrief(this, -2,
                                    "", start + 86400000L * (i + 1)));
                        }
                    }
                } while (instances.moveToNext());
                LogUtil.logInfo("SmartCalendarDB", "addSyncEventBrief size = " + eventList.size());
            }
            
        } catch (Exception e) {
            LogUtil.logError("CalendarSelectActivity", "addSyncEventBrief fail" + e);
        } finally {
            if (null != instances) {
                instances.close();
            }
        }
    }

/*
 * Holds the app's SQLite migration statements and the helpers that apply them, plus query and
 * expansion helpers over the calendar, user-interest, match, weather and constellation tables.
 * Upgrade helpers run ALTER, CREATE and DELETE statements in a fixed order on the SQLiteDatabase
 * they are passed. Some of them reset a user-interest version and then start SmartCalendarService
 * with action_force_update so those channels fetch their data again. Query helpers read through
 * the instance field database and close their cursor in finally, and on an exception they log it
 * and return a default. The expand methods turn one repeating SCEvent into concrete instances
 * inside a start/end window and append them to a list the caller supplies.
 */



    /**
     * Each ALTER runs in turn, and an exception on one stops the rest from running. Besides
     * period_calendar, it also adds bktype to normal_calendar and isend to user_interest.
     */
    private void upgradePeriodCalendar(SQLiteDatabase db) {
        db.execSQL(sqlAddPeriodReminderTime);
        db.execSQL(SQL_PERIOD_ADD_RULE);
        db.execSQL(SQL_PERIOD_ADD_ORIGINAL_ID);
        db.execSQL(SQL_PERIOD_ADD_EVENT_STATUS);
        db.execSQL(SQL_PERIOD_ADD_DURATION);
        db.execSQL(SQL_PERIOD_ADD_WORK_ALARM);
        db.execSQL(SQL_PERIOD_ADD_MEDIA_PATH);
        db.execSQL(SQL_PERIOD_ADD_MEDIA_TYPE);
        db.execSQL(SQL_PERIOD_ADD_MEDIA_TITLE);
        db.execSQL(SQL_PERIOD_ADD_BK_TYPE);
        db.execSQL(SQL_NORMAL_ADD_BK_TYPE);
        db.execSQL(SQL_USER_INTEREST_ADD_IS_END);

    }

    /**
     * Sets matchid on every normal_calendar row whose subid equals the argument; if no row
     * matches, nothing is updated.
     */
    private void updateNormalCalendarMatchId(String subid, int matchId) {
        ContentValues values = new ContentValues();
        values.put("matchid", matchId);
        String whereClause = "subid = ?";
        String[] whereArgs = new String[] {subid};
        database.update("normal_calendar", values, whereClause, whereArgs);
    }

    /**
     * Adds one RuleParts of type 1 to headParts for each type-9 user-interest id that does not
     * start any group in results. Each inner list must be non-empty, because get(0) is read.
     * Example: ids a, b and c, with groups starting with a and c, add a single part for b, titled
     * with its name and carrying its data.
     */
    private void addUserInterestItems(ArrayList<RuleParts> headParts, ArrayList<ArrayList<SCEvent>> results) {
        ArrayList<String> headIds = getUserInterestIds(9);

        for(int k = 0; k < results.size(); k++) {
            ArrayList<SCEvent> s = results.get(k);
            // Drops the id of the group's first event, so that interest is not added a second
            // time.
            headIds.remove(s.get(0).getEventId());
        }

        for(int i = 0; i < headIds.size(); i++) {
            String id = headIds.get(i);
            String name = queryNameById(id);
            RuleParts headPart = new RuleParts();
            headPart.startValue = 1;
            headPart.name = name;
            headPart.extra = getUserInterestById(id);
            headParts.add(headPart);
        }
    }

    /*
        判断天气相关信息是否存在
     */
    private boolean hasWeatherRecord(long beginTime, int city) {
        // time and city are numbers placed straight into the SQL text; any row with exactly that
        // time and city counts as existing, and on an exception the result stays false.
        Cursor c = null;
        boolean isExist = false;
        String sql = "select * from weather where time = " + beginTime + " and city = " + city;
        try {
            c = database.rawQuery(sql, null);
            if(c != null && c.getCount() >0 ) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "queryMaxIdByChannel fail",e);
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return isExist;
    }

    /*
        判断星座相关信息是否存在
     */
    private boolean hasConstellationRecord(long beginTime, String constellType) {
        Cursor c = null;
        boolean isExist = false;
        // The time is placed in the text while the constellation type is bound as a selection
        // argument.
        String sql = "select * from constellation where time = " + beginTime + " and type = ?";
        try {
            c = database.rawQuery(sql, new String[] {constellType});
            if(c != null && c.getCount() >0 ) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryMaxIdByChannel fail"+e);
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return isExist;
    }

    /**
     * Compares the event's subEventId with every entry and skips null entries; the scan does not
     * stop at the first hit.
     */
    private boolean containsEventName(SCEvent toTestEvent, ArrayList<String> allAddEvents) {
        boolean contains = false;
        for(int i = 0; i <allAddEvents.size(); i++) {
            String addEventIds = allAddEvents.get(i);
            if(addEventIds != null && addEventIds.equals(toTestEvent.getSubEventId())) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * 判断allEvents是否包含了与sce相同的日程
     * @param allEvents
     * @param sce
     * @return  true:包含   false:不包含
     */
    private boolean containsSameEvent2(ArrayList<SCEvent> allEvents, SCEvent sce) {
        // A match needs the same syncStatus and beginTime, and the listed event must also have
        // syncFlag 1; an otherwise equal event with any other flag does not count.
        boolean contains = false;
        SCEvent addNormalEvent;
        for(int i = 0; i < allEvents.size(); i++) {
            addNormalEvent = allEvents.get(i);
            if(sce.getSyncStatus() == addNormalEvent.getSyncStatus()
                    && addNormalEvent.getBeginTime() == sce.getBeginTime()) {
                if(1 == addNormalEvent.getSyncFlag()) {
                    contains = true;
                }
            }
        }
        return contains;
    }

    /**
     * Builds the Android calendar provider's instances URI with begin and end in millis as path
     * segments, for example begin 1000 and end 2000 give .../instances/when/1000/2000.
     */
    private Uri buildInstancesUri(long begin, long end) {
        Uri.Builder builder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        return builder.build();
    }


    /**
     * The window is narrowed to the event's own begin and end, and an end time of 0 means it has
     * no end. Time then steps in whole days from the event's begin until it reaches the window
     * start, and each day below end becomes one instance. Example: an event at 09:00 on day 0 with
     * a window from day 3 to day 5 yields instances at 09:00 on days 3 and 4.
     */
    private void expandDailyEvents(long start, long end, SCEvent scEvent, ExtraInfo extraInfo,
            ArrayList<SCEvent> results) {
        if (scEvent.getBeginTime() > start) {
            start = scEvent.getBeginTime();
        }
        if (scEvent.getEndTime() < end && scEvent.getEndTime() != 0L) {
            end = scEvent.getEndTime();
        }
        // showFlag 1 chooses the all-day instance factory; any other value yields a timed repeat
        // instance.
        boolean isAllDay = (1 == scEvent.getShowFlag()) ? true : false;
        long time = scEvent.getBeginTime();
        // Advances one day per pass, so an event that started long ago costs one loop pass per
        // elapsed day.
        while (time < start) {
            time += 86400000L;
        }
        if (time < end) {
            while (time < end) {
                if (isAllDay) {
                    results.add(SCEvent.createBirthdayCopy(scEvent, time, 1));
                } else {
                    results.add(SCEvent.createAlertCopy(scEvent, time, 1));
                }
                time += 86400000L;
            }
        }
    }

    /**
     * Creates the teamicon and match tables, adds the normal_calendar and channel columns,
     * rebuilds birthday, adds the background columns and resets the version of user-interest type
     * 5. Since match is created here, this must run before upgradeMatchTables adds columns to it.
     */
    private void upgradeBirthdayAndBackground(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TEAM_ICON);
        db.execSQL(SQL_CREATE_MATCH);
        db.execSQL(SQL_NORMAL_ADD_MATCH_ID);
        db.execSQL(SQL_CHANNEL_ADD_SUBTITLE);
        db.execSQL(SQL_CHANNEL_ADD_UPDATE_TIME);
        db.execSQL(SQL_CHANNEL_ADD_IS_CHECK);
        //重建birthday表
        if (isTableExist("birthday", db)) {
            db.execSQL(SQL_DROP_BIRTHDAY);
        }
        db.execSQL(CREATE_BIRTHDAY_TABLE_SQL);

        db.execSQL(SQL_BACKGROUND_ADD_CITY);
        db.execSQL(SQL_BACKGROUND_ADD_TITLE);
        db.execSQL(SQL_BACKGROUND_ADD_SUBTITLE);
        resetUserInterestVersion(db, 5);
    }

    /**
     * Returns 0 only when content is non-null and differs from the subtitle of the channel type;
     * null content or content equal to the subtitle gives -1.
     */
    private int matchChannelName(int type, String content) {
        String title = getChannelSubTitle(type);
        if(content != null &&!content.equals(title)) {
            return 0;
        }
        return -1;
    }

    /**
     * Works like the daily expansion, but checks each day's start against the holiday list with
     * CalendarUtils.isRemindEnabledFor and skips days where that returns false. Every instance is
     * a timed repeat instance tagged 2, with no all-day variant.
     */
    private void expandWorkdayEvents(long start, long end, SCEvent scEvent, ExtraInfo extraInfo,
            ArrayList<SCEvent> results) {
        if (scEvent.getBeginTime() > start) {
            start = scEvent.getBeginTime();
        }
        if (scEvent.getEndTime() < end && scEvent.getEndTime() != 0L) {
            end = scEvent.getEndTime();
        }
        long time = scEvent.getBeginTime();
        while (time < start) {
            time += 86400000L;
        }
        if (time < end) {
            // The holidays are queried once per call, outside the loop, and only when at least one
            // day falls inside the window.
            ArrayList holidays = queryHolidays();
            while (time < end) {
                boolean ret = CalendarUtils.isRemindEnabledFor(holidays,
                        CalendarUtils.getDayStartMillis(time));
                if(!ret) {
                    time += 86400000L;
                    continue;
                }
                SCEvent sce = SCEvent.createAlertCopy(scEvent, time, 2);
                results.add(sce);
                time += 86400000L;
            }
        }
    }

    /**
     * Creates the showdetail table and adds originalid and relatelist to normal_calendar.
     */
    private void upgradeShowDetailTables(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_SHOW_DETAIL);
        db.execSQL(SQL_NORMAL_ADD_ORIGINAL_ID);
        db.execSQL(SQL_NORMAL_ADD_RELATE_LIST);
    }

    /**
     * Steps 604800000 ms, which is 7 × 86400000, so each instance keeps the weekday and time of
     * the first one. It returns at once when the narrowed window is empty.
     */
    private void expandWeeklyEvents(long start, long end, SCEvent scEvent, ExtraInfo extraInfo,
            ArrayList<SCEvent> results) {
        if (scEvent.getBeginTime() > start) {
            start = scEvent.getBeginTime();
        }
        if (scEvent.getEndTime() < end && scEvent.getEndTime() != 0L) {
            end = scEvent.getEndTime();
        }
        if(start >= end) {
            return;
        }

        long time = scEvent.getBeginTime();
        while (time < start) {
            time += 604800000L;
        }
        if (time < end) {
            while (time < end) {
                SCEvent sce = SCEvent.createAlertCopy(scEvent, time, 3);
                results.add(sce);
                time += 604800000L;
            }
        }
    }

    /**
     * Adds two user_interest columns and resets the versions of types 2 and 7. It then sends two
     * separate force-update intents, one per channel id, so both channels are fetched again.
     */
    private void upgradeUserInterestAndForceUpdate(SQLiteDatabase db) {
        db.execSQL(SQL_USER_INTEREST_ADD_NEXT_ID);
        db.execSQL(SQL_USER_INTEREST_ADD_STATUS);
        resetUserInterestVersion(db, 2);
        resetUserInterestVersion(db, 7);
        if(context != null) {
            Intent service = new Intent(context, SmartCalendarService.class);
            service.setAction("action_force_update");
            service.putExtra("channel_id", 2);
            context.startService(service);
            Intent service2 = new Intent(context, SmartCalendarService.class);
            service2.setAction("action_force_update");
            service2.putExtra("channel_id", 7);
            context.startService(service2);
        }
    }

    /**
     * Each step goes through nextMonthSameDayTime using a fresh Calendar in the default time zone,
     * so instances follow calendar months rather than a fixed number of millis.
     */
    private void expandMonthlyEvents(long start, long end, SCEvent scEvent, ExtraInfo extraInfo,
            ArrayList<SCEvent> results) {
        if (scEvent.getBeginTime() > start) {
            start = scEvent.getBeginTime();
        }
        if (scEvent.getEndTime() < end && scEvent.getEndTime() != 0L) {
            end = scEvent.getEndTime();
        }
        if (start < end) {
            long time = scEvent.getBeginTime();
            while (time < start) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time);
                time = nextMonthSameDayTime(c);
            }
            if (time < end) {
                while (time < end) {
                    SCEvent sce = SCEvent.createAlertCopy(scEvent, time, 5);
                    results.add(sce);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(time);
                    time = nextMonthSameDayTime(c);
                }
            }
        }

    }

    /**
     * Adds the match columns, the user_interest matchorder column and the constellation columns.
     * It then resets version 6 and deletes the type-6 and type-5 rows, then resets version 2,
     * deletes the type-2 rows and rewrites the ids of type-2 interests. Finally it asks the
     * service to force-update channel 6 when a context is present.
     */
    private void upgradeMatchTables(SQLiteDatabase db) {
        db.execSQL(SQL_MATCH_ADD_ROUND_TITLE);
        db.execSQL(ADD_MATCH_ROUND_NUMBER_SQL);
        db.execSQL(SQL_MATCH_ADD_ID);
        db.execSQL(SQL_MATCH_ADD_START_TIME);
        db.execSQL(SQL_USER_INTEREST_ADD_MATCH_ORDER);
        db.execSQL(SQL_CONSTELLATION_ADD_LNUM);
        db.execSQL(sqlAddConstellationLcolor);
        db.execSQL(SQL_CONSTELLATION_ADD_HEALTH);
        db.execSQL(SQL_CONSTELLATION_ADD_CONSTEL);
        db.execSQL(SQL_CONSTELLATION_ADD_LNUM_TEXT);
        db.execSQL(SQL_ADD_CONSTELLATION_LCOLOR_TEXT);
        db.execSQL(SQL_ADD_CONSTELLATION_HEALTH_TEXT);
        db.execSQL(SQL_CONSTELLATION_ADD_CONSTEL_TEXT);
        db.execSQL(SQL_CONSTELLATION_ADD_DETAIL);

        resetUserInterestVersion(db, 6);
        db.execSQL(SQL_DELETE_NORMAL_TYPE_6);
        db.execSQL(SQL_DELETE_NORMAL_TYPE_5);
        db.execSQL(SQL_DELETE_USER_INTEREST_TYPE_5);

        resetUserInterestVersion(db, 2);
        db.execSQL(SQL_DELETE_NORMAL_TYPE_2);
        resetUserInterestType(db);

        if(context != null) {
            Intent service = new Intent(context, SmartCalendarService.class);
            service.setAction("action_force_update");
            service.putExtra("channel_id", 6);
            context.startService(service);
        }
    }

    /**
     * The begin month and day are read in the default time zone. A begin on February 29 steps four
     * years per repeat through Calendar.add, so it lands on the February 29 four years on; any
     * other date steps one year. Instances are tagged 6.
     */
    private void expandYearlyEvents(long start, long end, SCEvent scEvent, ExtraInfo extraInfo,
            ArrayList<SCEvent> results) {
        if (scEvent.getBeginTime() > start) {
            start = scEvent.getBeginTime();
        }
        if (scEvent.getEndTime() < end && scEvent.getEndTime() != 0L) {
            end = scEvent.getEndTime();
        }
        if (start < end) {
            long time = scEvent.getBeginTime();
            boolean isLeapYear = false;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(scEvent.getBeginTime());
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            //FEB 29
            if (Calendar.FEBRUARY == month &&
                    29 == day) {
                isLeapYear = true;
            }
            while (time < start) {
                if (isLeapYear) {
                    Calendar startBegin = Calendar.getInstance();
                    startBegin.setTimeInMillis(time);
                    startBegin.add(Calendar.YEAR, 4);
                    time = startBegin.getTime().getTime();
                } else {
                    Calendar startBegin = Calendar.getInstance();
                    startBegin.setTimeInMillis(time);
                    startBegin.add(Calendar.YEAR, 1);
                    time = startBegin.getTime().getTime();
                }
            }
            if (time < end) {
                while (time < end) {
                    SCEvent sce = SCEvent.createAlertCopy(scEvent, time, 6);
                    results.add(sce);
                    if (isLeapYear) {
                        Calendar startBegin = Calendar.getInstance();
                        startBegin.setTimeInMillis(time);
                        startBegin.add(Calendar.YEAR, 4);
                        time = startBegin.getTime().getTime();
                    } else {
                        Calendar startBegin = Calendar.getInstance();
                        startBegin.setTimeInMillis(time);
                        startBegin.add(Calendar.YEAR, 1);
                        time = startBegin.getTime().getTime();
                    }
                }
            }
        }
    }

    /**
     * Inside a transaction, sets the same fixed id on every user_interest row with type 2, so
     * after this all such rows share one id.
     */
    private void resetUserInterestType(SQLiteDatabase db){
        String whereClause = "type = ?";
        String where[] = new String[]{"2"};
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("id", "t2_s1_r0");
        db.update("user_interest", values, whereClause, where);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * The loop keeps overwriting name, so when several rows share the id, the name of the last row
     * read wins; with no row or on an exception it returns the empty string.
     */
    private String queryNameById(String id) {
        String name = "";
        Cursor c = null;
        String sql = "select id,name from user_interest where id = ?";
        try {
            c = database.rawQuery(sql, new String[] {id});
            if(c != null && c.getCount() > 0) {
                while(c.moveToNext()) {
                    name = c.getString(c.getColumnIndex("name"));
                }
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getNameByIdFromUI fail"+e);
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return name;
    }

    /**
     * Works like queryNameById but reads urlweb, returning the last row's value or the empty
     * string.
     */
    private String queryUrlById(String id) {
        String url = "";
        Cursor c = null;
        String sql = "select id,urlweb from user_interest where id = ?";
        try {
            c = database.rawQuery(sql, new String[] {id});
            if(c != null && c.getCount() > 0) {
                while(c.moveToNext()) {
                    url = c.getString(c.getColumnIndex("urlweb"));
                }
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getUrlByIdFromUI fail"+e);
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return url;
    }

    /**
     * 通过id获取matchid
     * @param id
     * @return
     */
    private ArrayList<Integer> queryMatchIdsById(String id) {
        Cursor c= null;
        ArrayList<Integer> matchIds = new ArrayList<Integer>();
        // Returns one entry per matching row, including zeros, because matchid defaults to 0;
        // deleteMatchesByIds later skips those zeros.
        String sql = "select matchid from normal_calendar where id = ?";
        try {
            c = database.rawQuery(sql, new String[] {id});
            if(c != null && c.getCount() > 0 && c.getColumnCount() > 0) {
                while(c.moveToNext()) {
                    matchIds.add(c.getInt(c.getColumnIndex("matchid")));
                }

            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getMatchidById fail"+e);
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return matchIds;
    }

    /**
     * 0 is skipped because it is the default matchid; every other id deletes the match row with
     * that _id, and the int is placed straight into the where text.
     */
    private void deleteMatchesByIds(ArrayList<Integer> matchIds) {
        for(int i = 0; i < matchIds.size(); i++) {
            int id = matchIds.get(i);
            if(id != 0) {
                database.delete("match", "_id = " + id, null);
            }
        }
    }

    // Adds one copy per following day for events that span several days.
    private void expandMultiDayEvents(ArrayList<SCEvent> results) {
        // The size is read once, so copies appended during the loop are not expanded again.
        int s = results.size();
        for(int k = 0; k < s; k++) {
            // Only events of type -2 that are not all-day are split across days.
            if(-2 == results.get(k).getType() &&
                    1 != results.get(k).getAllDay()) {
                long begin = CalendarUtils.getDayIndex(results.get(k).getBeginTime());
                long end = CalendarUtils.getDayIndex(results.get(k).getEndTime());
                // The difference in day index sets the number of copies. Example: begin on day 10
                // and end on day 12 give duration 2, so one copy at the start of day 11 and one at
                // the start of day 12, each with begin equal to end. Both branches below compute
                // the same time, because when j + 1 equals duration the offsets match.
                long duration = end - begin;

                for(int j = 0; j < duration; j++) {

                    if(j + 1 == duration) {
                        SCEvent sce = new SCEvent(results.get(k));
                        sce.setBeginTime(CalendarUtils.getDayStartMillis(results.get(k).getBeginTime()) + 86400000L * duration);
                        sce.setEndTime(CalendarUtils.getDayStartMillis(results.get(k).getBeginTime()) + 86400000L * duration);
                        results.add(sce);
                    } else {
                        SCEvent sce = new SCEvent(results.get(k));
                        sce.setBeginTime(CalendarUtils.getDayStartMillis(results.get(k).getBeginTime()) + (j + 1) * 86400000L);
                        sce.setEndTime(CalendarUtils.getDayStartMillis(results.get(k).getBeginTime()) + (j + 1) * 86400000L);
                        results.add(sce);
                    }

                }
            }
        }
    }

    /**
     * Any row with this id counts as existing; on an exception it logs the error and returns
     * false.
     */
    public boolean isUserInterestExist2(String id) {
        Cursor c = null;
        boolean isExist = false;
        String sql = "select * from user_interest where id = ?";
        try {
            c = database.rawQuery(sql, new String[] {id});
            if(c != null && c.getCount() >0 ) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "isUserInterestExist fail",e);
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return isExist;
    }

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

	private static final String TAG = "SmartCalendarDB";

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
		 	       // A missing stored row is skipped, and the loop goes on with the next
		 	       // event.
		 	       continue;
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

/*
 * Reads and updates the app's own SQLite tables (normal_calendar, period_calendar and channel) and
 * the system calendar's reminders provider. Each query method builds a raw SQL string, runs it on
 * the shared database field, maps the cursor into SCEvent objects or display strings, and closes
 * the cursor in a finally block. Failures are logged and turned into a default result (an empty
 * list, "", 0, -1 or a fallback resource string) rather than thrown. The public ALTER TABLE
 * strings add single columns to existing tables. Every method reads the database or context field,
 * so both must be non-null before any call.
 */


    /**
     * Returns one SCEvent per normal_calendar row of type 9 whose etime is strictly greater than
     * the argument; for example 1000 produces "where etime > 1000", so a row ending exactly at 1000
     * is skipped. Some columns land in differently named setters: urlicon goes to setSource, urlweb
     * to setOwnerName and relatelist to setExtraInfo. An exception partway through the loop is
     * logged, and the events read so far are still returned.
     */
    private ArrayList queryEventsAfter(long lastHourMillis) {
        final String OP_TAG = "getCountRawList";
        ArrayList list = new ArrayList();
        StringBuffer sql = new StringBuffer();
        sql.append("select ").append("_id")
                .append(",").append("type")
                .append(",").append("id")
                .append(",").append("subid")
                .append(",").append("name")
                .append(",").append("title")
                .append(",").append("content")
                .append(",").append("message")
                .append(",").append("urlicon")
                .append(",").append("urlweb")
                .append(",").append("stime")
                .append(",").append("etime")
                .append(",").append("relatelist")
                .append(" from ")
                .append("normal_calendar")
                .append(" where ")
                .append("etime").append(" > ").append(lastHourMillis);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql.toString(), null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    // 只列出折扣频道（type 9）的活动，比赛等其他频道的事件也有结束时间
                    if (cursor.getInt(cursor.getColumnIndex("type")) != 9) {
                        continue;
                    }
                    int pid = cursor.getInt(cursor.getColumnIndex("_id"));
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String subId = cursor.getString(cursor.getColumnIndex("subid"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    String iconUrl = cursor.getString(cursor.getColumnIndex("urlicon"));
                    String webUrl = cursor.getString(cursor.getColumnIndex("urlweb"));
                    long beginTime = cursor.getLong(cursor.getColumnIndex("stime"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("etime"));
                    String relateList = cursor.getString(cursor.getColumnIndex("relatelist"));
                    final SCEvent event = new SCEvent();
                    // The _id column is read as an int and widened to long, so values outside int
                    // range come back truncated.
                    event.setPid((long) pid);
                    event.setEventId(id);
                    event.setSubEventId(subId);
                    event.setName(name);
                    event.setTitle(title);
                    event.setContent(content);
                    event.setMessage(message);
                    event.setSource(iconUrl);
                    event.setOwnerName(webUrl);
                    event.setBeginTime(beginTime);
                    event.setEndTime(endTime);
                    event.setExtraInfo(relateList);
                    list.add(event);
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", OP_TAG + " fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Looks up the first row of the system calendar's reminders provider whose event_id equals the
     * argument and returns its _id. It returns -1 when there is no row, when the cursor is null,
     * or when the query throws. For example, a SecurityException from missing calendar permission
     * is caught here.
     */
    private int getIdFromReminder(int eventId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        int id = -1;

        try {
            String whereString = "event_id = " + eventId;
            cursor = resolver.query(
                    Uri.parse("content://com.android.calendar/reminders"),
                    reminderColumns,
                    whereString,
                    null,
                    null);
            if (null != cursor) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                }
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getIdFromReminder fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        Log.d("SmartCalendarDB", "getIdFromReminder eventId = " + eventId + " id = " + id);
        return id;

    }

    // ISO 8601 duration: "P1D" for all-day events, otherwise the length in seconds
    private String buildDurationString(SCEvent event) {
        // With begin 0 and end 5400500 this returns "P5400S": integer division drops the leftover
        // 500 ms. An all-day event always gets "P1D", however many days it spans, and an end
        // before its begin yields "".
        long beginTime = event.getBeginTime();
        long endTime = event.getEndTime();
        boolean isAllDay = 1 == event.getAllDay();
        if (endTime < beginTime) {
            return "";
        }
        if (isAllDay) {
            return "P1D";
        } else {
            long duration = endTime - beginTime;
            return "P" + duration / 1000L + "S";
        }
    }

    /**
     * Rewrites the relatelist of the row returned by getOriginalIdByPKId so that it no longer
     * contains pid. For example, "12,15,20" with pid 15 becomes "12,20". If pid isn't in the list,
     * the same values are written back unchanged. An emptied list is stored as "".
     */
    private void removeRelatedEvent(long pid) {
        int originId = getOriginalIdByPKId(pid);
        String relateList = getRelateList(originId);

        ArrayList list = CalendarUtils.parseIntList(relateList);
        // Boxing with Integer.valueOf selects ArrayList.remove(Object), so the value is removed
        // rather than the element at index pid. It matches only if parseIntList fills the list
        // with Integer elements. The long-to-int conversion truncates pids beyond int range.
        list.remove(Integer.valueOf(Long.valueOf(pid).intValue()));

        String updatePids = "";
        // Rebuilds the comma-separated form by adding a comma after every element; the trailing
        // comma is stripped below.
        for (int i = 0; i < list.size(); i++) {
            updatePids = updatePids + list.get(i) + ",";
        }

        if (updatePids.length() > 0) {
            updatePids = updatePids.substring(0, updatePids.length() - 1);
        }

        ContentValues values = new ContentValues();
        values.put("relatelist", updatePids);
        database.update("normal_calendar",
                values, "_id = ?", new String[]{String.valueOf(originId)});
    }

    // 根据渠道获取最新的更新时间
    private long getChannelUpdateTime(int channel) {
        final String OP_TAG = "getChannelUpdateTime";
        // Stays 0 when no channel row has this id or the query fails, so callers can't tell "never
        // updated" from "not found".
        long updateTime = 0;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select * from ")
                .append("channel")
                .append(" where ").append("id")
                .append(" = ").append(channel);
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sqlBuffer.toString(), null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                updateTime = cursor.getLong(cursor.getColumnIndex("updatetime"));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", OP_TAG + " fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return updateTime;
    }

    /**
     * When the event has no end time (0), this inserts a new period_calendar row whose originalid
     * points back to event.getPid(), with eventstatus 1 and the begin time as stime. Otherwise it
     * marks the row with _id equal to event.getPid() as noticed.
     */
    private void insertOrMarkPeriodEvent(SCEvent event) {
        //插入一条repeat消息但不带结束时间, 那么就要新写一条消息去保存具体的时间
        if (0 == event.getEndTime()) {
            ContentValues values = new ContentValues();
            values.put("stime", event.getBeginTime());
            values.put("eventstatus", 1);
            values.put("originalid", event.getPid());

            try {
                database.insert("period_calendar", null, values);
            } catch (Exception e) {
                LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
            }
        } else {
            //将noticed标志置为已点开
            ContentValues values = new ContentValues();
            values.put("noticed", 1);
            // This update isn't wrapped in try/catch like the insert above, so any exception it
            // throws reaches the caller.
            database.update("period_calendar",
                    values, "_id = ?", new String[]{String.valueOf(event.getPid())});
        }
    }

    // 获得Channel的sub title，即对应副标题
    private String getChannelSubTitle(int idInt) {
        // "" is returned when the channel row is missing, when its subtitle column is NULL, or
        // when the query fails.
        String title = "";
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ")
                .append("channel")
                .append(" where ").append("id")
                .append(" = ").append(idInt);
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql.toString(), null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                title = cursor
                        .getString(cursor
                                .getColumnIndex("subtitle"));
                if (null == title) {
                    title = "";
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getChannelSubTitle fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return title;
    }

    // 获得最新CountAll的完成状态
    private boolean getIsCountAllCheck() {
        // Starts as true, so an empty table and a failed query both report "all checked". Only an
        // existing type 9 row with checked = 0 makes the result false.
        boolean isCheck = true;
        String sql = "select type,checked from normal_calendar where type = 9 and checked = 0";
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
            if (null != cursor && cursor.getCount() > 0) {
                isCheck = false;
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getIsCountAllCheck fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return isCheck;
    }

    private boolean channelExists(int id) {
        // True as soon as one or more channel rows have this id; duplicate rows don't change the
        // result. Query failures are logged and yield false.
        boolean exists = false;
        Cursor cursor = null;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select * from ")
                .append("channel")
                .append(" where ").append("id").append(" = ").append(id);
        try {
            cursor = database.rawQuery(sqlBuffer.toString(), null);
            if (null != cursor && cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "queryMaxIdByChannel fail", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return exists;
    }

    private int getBkType(int pid) {
        // Returns the bktype column of the normal_calendar row whose _id is pid. It returns -1
        // when there is no such row or the query fails.
        int id = -1;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select * from ")
                .append("normal_calendar")
                .append(" where ").append("_id").append(" = ").append(pid);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlBuffer.toString(), null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getInt(cursor.getColumnIndex("bktype"));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryMaxIdByChannel fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Reads every period_calendar row by fixed column position rather than by name, so the indexes
     * depend on the table's physical column order. Columns appended by ALTER TABLE ADD (such as
     * remindertime) go at the end and leave these positions intact. A table created with a
     * different column order would feed the wrong values into the setters without any error.
     */
    private ArrayList getRawRepeatSCEvent() {
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from period_calendar", null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    final SCEvent event = new SCEvent();

                    long pid = cursor.getInt(0);
                    String title = cursor.getString(5);
                    String content = cursor.getString(6);
                    long beginTime = cursor.getLong(10);
                    long endTime = cursor.getLong(11);
                    long triggerTime = cursor.getLong(16);
                    String birthdayName = cursor.getString(17);
                    int syncStatus = cursor.getInt(18);
                    int syncFlag = cursor.getInt(19);
                    int repeatType = cursor.getInt(13);
                    int display = cursor.getInt(21);

                    event.setPid(pid);
                    event.setTitle(title);
                    event.setContent(content);
                    event.setBeginTime(beginTime);
                    event.setEndTime(endTime);
                    event.setTriggerTime(triggerTime);
                    event.setBirthdayName(birthdayName);
                    event.setSyncStatus(syncStatus);
                    event.setSyncFlag(syncFlag);
                    event.setRepeatType(repeatType);
                    event.setShowFlag(display);
                    list.add(event);

                    // Logged once per row inside the loop, so it shows the running count rather
                    // than only the final size.
                    LogUtil.logInfo("SmartCalendarDB", "getRawRepeatSCEvent result size is" + list.size());
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryMaxIdByChannel fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    private String getHotSummary() {
        String eventTitle;
        // Fetches all type 2 events across the whole time range, from 0 to Long.MAX_VALUE.
        ArrayList arrayList = getSCEventByType(0L, Long.MAX_VALUE, 2);

        // Collections.sort is stable, so the second sort decides the final order. Elements that
        // the second comparator ranks equal keep the order the first sort gave them.
        Collections.sort(arrayList, new EventCountComparator(this));
        Collections.sort(arrayList, new EventIdDescComparator(this));

        if (0 != arrayList.size()) {
            final SCEvent event0 = (SCEvent) arrayList.get(0);
            // If the top event's alertAdvance is 1, it alone is announced as going on presale.
            // Otherwise the top one or two titles are announced as now showing: titles A and B
            // give "《A》《B》正在热映!", and a single title A gives "《A》正在热映!".
            if (1 == event0.getAlertAdvance()) {
                eventTitle = "《" + event0.getTitle() + "》开始预售啦!";
            } else {
                eventTitle = "《" + event0.getTitle() + "》";
                if (arrayList.size() >= 2) {
                    final SCEvent event1 = (SCEvent) arrayList.get(1);
                    eventTitle = eventTitle + "《" + event1.getTitle() + "》正在热映!";
                } else {
                    eventTitle = eventTitle + "正在热映!";
                }
            }

        } else {
            // With no type 2 events, the text comes from the movie_no_content string resource.
            eventTitle = context.getResources().getString(R.string.movie_no_content);
        }
        return eventTitle;
    }

    // 获取SCEvent的ExtraInfo
    private String getRelateList(int pid) {
        // Returns "" when no row has this _id or the query fails. A row whose relatelist is NULL
        // returns null, because Cursor.getString yields null for NULL values.
        Cursor cursor = null;
        String sqlStr = "select relatelist from normal_calendar where _id = " + pid;
        String relatelist = "";

        try {
            cursor = database.rawQuery(sqlStr, null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0
                    && cursor.moveToFirst()) {
                relatelist = cursor.getString((cursor.getColumnIndex("relatelist")));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getLotoDisplayList fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return relatelist;
    }

    // TV
    private String getTvDespString() {
        // Finds the single type 3 row that started most recently before now (ORDER BY stime DESC
        // limit 1). It formats the result as "《name》title", for example name X and title Y give
        // "《X》Y". No match gives "".
        long nowLong = System.currentTimeMillis();
        String sqlNext = "select _id,type,title,name,stime,alarmtype from normal_calendar"
                + " where stime < " + nowLong + " and type = 3 ORDER BY stime DESC limit 1";
        Cursor mCursor = null;
        String despStr = "";
        try {
            mCursor = database.rawQuery(sqlNext, null);
            if (null != mCursor && mCursor.getCount() > 0 && mCursor.getColumnCount() > 0) {
                mCursor.moveToFirst();
                String title = mCursor.getString(mCursor.getColumnIndex("title"));
                String channel = mCursor.getString(mCursor.getColumnIndex("name"));
                despStr = "《" + channel + "》" + title;
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getTvDespString fail" + e);
        } finally {
            if (null != mCursor) {
                mCursor.close();
            }
        }
        return despStr;
    }

    // variety show
    private String getVarietyDespString() {
        // Prefers the message of the soonest upcoming type 4 row with alarmtype 2. Only when that
        // gives "" does it fall back to the latest past type 4 row with alarmtype 3, formatted as
        // "《name》title".
        long nowLong = System.currentTimeMillis();
        String sqlNext = "select _id,type,title,name,message,stime from normal_calendar"
                + " where stime > " + nowLong + " and type = 4 and alarmtype = 2 ORDER BY stime limit 1";
        String sqlBefore = "select _id,type,title,name,message,stime from normal_calendar"
                + " where stime < " + System.currentTimeMillis() + " and type = 4 and alarmtype = 3 ORDER BY stime DESC limit 1";
        Cursor cursor = null;
        Cursor mCursor = null;
        String despStr = "";
        try {
            cursor = database.rawQuery(sqlNext, null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                despStr = cursor.getString(cursor.getColumnIndex("message"));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getVarietyDespString fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // The fallback also runs when an upcoming row exists but its message is an empty string,
        // not only when no row matched.
        if (despStr.equals("")) {
            try {
                mCursor = database.rawQuery(sqlBefore, null);
                if (null != mCursor && mCursor.getCount() > 0 && mCursor.getColumnCount() > 0) {
                    mCursor.moveToFirst();
                    String title = mCursor.getString(mCursor.getColumnIndex("title"));
                    String channel = mCursor.getString(mCursor.getColumnIndex("name"));
                    despStr = "《" + channel + "》" + title;
                } else {
                    LogUtil.logInfo("SmartCalendarDB", "result is empty");
                }
            } catch (Exception e) {
                LogUtil.logError("SmartCalendarDB", "getVarietyDespString fail" + e);
            } finally {
                if (null != mCursor) {
                    mCursor.close();
                }
            }
        }

        return despStr;
    }

    // football
    private String getFootballDespString() {
        // Uses only the soonest upcoming type 6 row with alarmtype 5 and joins name, day and
        // message with full-width commas, for example "X，今天，Y".
        long nowLong = System.currentTimeMillis();
        String sqlNext = "select _id,type,name,message,stime from normal_calendar"
                + " where stime > " + nowLong + " and type = 6 and alarmtype = 5 ORDER BY stime limit 1";
        Cursor cursor = null;
        String despStr = "";
        try {
            cursor = database.rawQuery(sqlNext, null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                long starttime = cursor.getLong(cursor.getColumnIndex("stime"));
                long starttoday = CalendarUtils.getDayStartMillis(System.currentTimeMillis());
                String time;
                // 86400000 ms is 24 × 60 × 60 × 1000, one day. With the day starting at T, a match
                // at T + 3600000 falls in [T, T + 86400000) and shows "今天". A match at T +
                // 90000000 is past that range and gets a Chinese month-day string instead.
                if ((starttime >= starttoday) && (starttime < (starttoday + 86400000L))) {
                    time = "今天";
                } else {
                    time = CalendarUtils.formatChineseMonthDay(starttime);
                }
                despStr = name + "，" + time + "，" + message;
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getFootballDespString fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        if (despStr.equals("")) {
            // An empty result, whether from no match or a failed query, is replaced by the
            // match_no_content string resource.
            despStr = context.getResources().getString(R.string.match_no_content);
        }
        return despStr;
    }

/*
 * Data access over the app's SQLite handle and the system calendar provider. It deletes and
 * cross-links user events in normal_calendar, works out when an annual date next fires, and walks
 * match rows to find a round's start. It also reads birthday, user_interest, weather and
 * constellation rows into model objects, and lists the device calendars a user can write to. Every
 * method goes through the shared database field; only getCalendarInfoList needs context. Read
 * methods close their cursor in finally and return null, 0 or an empty list when no row matches or
 * a query throws.
 */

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
     * Stores the id insertUserEvent returns in this row's relateid, but only when it is positive.
     * A result of 0 or less leaves the row untouched and is still returned. The long is narrowed
     * to int on return.
     */
    public int updateRelateId(long id, SCEvent event) {
        long newId = insertUserEvent(event);
        if (newId > 0) {
            ContentValues values = new ContentValues();
            values.put("relateid", newId);
            database.update("normal_calendar", values, "_id = ?", new String[]{"" + id});
        }
        return (int) newId;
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
    public long insertUserEvent(SCEvent event) {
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

/*
 * Reads and writes the calendar's SQLite data: user interests, birthdays, holidays, ordinary and
 * burst events, and date-grouped or match-grouped event lists for display. Every method uses the
 * shared database field directly, so it must be open before any call, and context is handed to
 * NetProtocol for server sync. Queries build plain SQL, read rows into model objects, log any
 * failure and return whatever was collected. Writes run in a transaction and then call
 * notifyObservers(false, code): 102 after user_interest changes and 101 after burst events are
 * inserted. Rows in user_interest with status 2 are hidden from every interest query here.
 */
/**
 * Observers inherited from ChangeObservable are told about writes by code rather than by row, so a
 * listener must reload whatever the code covers.
 */
	
	/**
	 * Schema upgrade statements that add one column each; SQLite rejects ADD for a column that
	 * already exists, so each must run only once per database.
	 */
    /**
     * Column-adding statements for normal_calendar, channel, user_interest, period_calendar, match
     * and constellation; each adds one column. Running one a second time against a table that
     * already has that column makes SQLite reject it.
     */
	public static String SQL_NORMAL_ADD_REMINDER_TIME = "ALTER TABLE normal_calendar ADD remindertime LONG";
	public static String SQL_NORMAL_ADD_ALARM_TYPE = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";
	public static String SQL_NORMAL_ADD_CHECKED = "ALTER TABLE normal_calendar ADD checked INTEGER DEFAULT 0";
	public static String SQL_CHANNEL_ADD_CAN_SUB = "ALTER TABLE channel ADD cansub INTEGER";
	public static String SQL_CHANNEL_ADD_TAB_DOWN_TYPE = "ALTER TABLE channel ADD tabdowntype TEXT";
	public static String SQL_CHANNEL_ADD_TAB_DOWN_URL = "ALTER TABLE channel ADD tabdownurl TEXT";
	public static String SQL_PERIOD_ADD_REMINDER_TIME = "ALTER TABLE period_calendar ADD remindertime LONG";
	public static String SQL_CONSTELLATION_ADD_LCOLOR = "ALTER TABLE constellation ADD lcolor TEXT";
	/**
	 * Removes every normal_calendar row whose type is 2, whatever its deleted flag.
	 */
	public static String SQL_DELETE_TYPE2_EVENTS = "delete from normal_calendar where type = 2";
	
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
					ui.setEnabled(isfocus == 1);
					ui.setDescription(version);
					ui.setSummary(nextId);
					ui.setFlags(state);
					ui.setRank(matchrank);
					li.add(ui);
				}
			}
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryUserInterestAll fail" + e);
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
                    // Row-to-object mapping is left to cursorToEvent, which reads from the cursor's
                    // current row.
                    SCEvent item = cursorToEvent(cursor);
                    li.add(item);
                }
            }
        }
        catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getBirthdayByDate fail" + e);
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
					ui.setDescription(version);
					ui.setCount(isend);
					ui.setSummary(nextId);
					ui.setFlags(isBehind);
					ui.setRank(matchrank);
					li.add(ui);
				}
			}
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryUserInterest fail" + e);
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
				LogUtil.logDebug("SmartCalendarDB", "result size is"+ li.size());
			} else {
				LogUtil.logDebug("SmartCalendarDB", "result is empty");
			}
		} catch (Exception e) {
			LogUtil.logError("SmartCalendarDB", "queryHolidayCalendar fail" + e);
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
		LogUtil.logDebug("SmartCalendarDB", "getSCEventByType type = "+inter_type);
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
					ev.setDisplayOrder(relateid);
					if (mi != null) {
						ev.setMatchInfo(mi);
					}
					li.add(ev);
				}
			} else {
				LogUtil.logDebug("SmartCalendarDB", "normal table is empty");
			}
		} catch (Exception e) {
			LogUtil.logError("SmartCalendarDB", "getSCEventByType fail" + e);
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
		long startDate = CalendarUtils.getDayStartMillis(startTime);
		long endDate = CalendarUtils.getDayStartMillis(endTime);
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
		if (AppPreferences.enabled) {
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
			long eventTime = ev.getType() == -2 ? ev.getBeginTime() : ev.getHappenTime();
			// Example: with startDate Mon 00:00, an event at Tue 08:00 is 32 hours in, and 32/24
			// gives index 1.
			long dayIndex = (eventTime-startDate)/86400000L;
			// The sign check is needed because integer division truncates toward zero: an event
			// one hour before startDate gives index 0 and would otherwise land in the first day;
			// events on or after the end day are dropped by dayIndex < dayNum.
			if (eventTime-startDate >= 0L && dayIndex < dayNum) {
				// Source type 1 events are put at the front of their day; because they are met in
				// sorted order, several of them on one day end up in reverse order.
				if (-2 == ev.getType()) {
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
		
		// Events for one match id in the range, sorted by EventRankComparator before headers are
		// added.
		ArrayList realEvents = queryMatchEvents(matchId, firstDay, lastDay);
		Collections.sort(realEvents, new EventRankComparator(this));
		
		//在每组赛事前插入一个头部事件（id 为 -1）
		if(realEvents.size()>0){
			// Remembers the match kind of the last header, so a new header is added only when the
			// kind changes between neighbours.
			int kindType=-1;
			SCEvent sev = new SCEvent();
			// If the first event has no match info, no headers are added at all and the sorted
			// events are returned as they are.
			if(((SCEvent)realEvents.get(0)).getMatchInfo()!=null){
				kindType=((SCEvent)realEvents.get(0)).getMatchInfo().getMatchStatus();
				// A header is an empty SCEvent with id -1, the date of the event it precedes and
				// that event's match kind.
				sev.setPid(-1L);
				sev.setName(((SCEvent)realEvents.get(0)).getMatchInfo().getMatchTime());
				sev.setSortOrder(kindType);
				// After this insert the former first event sits at index 1, so the scan for kind
				// changes starts at index 2.
				realEvents.add(0, sev);
				// The scan stops at the first event without match info, so later events get no
				// headers even if their kind changes.
				for(int i=2;i<realEvents.size()&&((SCEvent)realEvents.get(i)).getMatchInfo()!=null;i++){
					if(((SCEvent)realEvents.get(i)).getMatchInfo().getMatchStatus()!=kindType){
						kindType = ((SCEvent)realEvents.get(i)).getMatchInfo().getMatchStatus();
						sev = new SCEvent();
						sev.setPid(-1L);
						sev.setName(((SCEvent)realEvents.get(i)).getMatchInfo().getMatchTime());
						sev.setSortOrder(kindType);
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
					ui.setDescription(version);
					ui.setCount(isend);
					ui.setSummary(nextId);
					ui.setFlags(isBehind);
					ui.setRank(matchrank);
					
					li.add(ui);
				}
			}
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryUserInterest fail" + e);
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
		LogUtil.logDebug("SmartCalendarDB", "preDeleteUserInterest type = " + type + " id = " + id);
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
			LogUtil.logDebug("SmartCalendarDB", "cancelUserInterest exception: " + e);
		}
		
		cancelUserInterest(type, id);
    	NetProtocol.requestOnlineItem(type, id, context);
	}
	
	/**
	 * Moves an interest from status 1 to 0; rows with any other status, including 2, are left
	 * alone.
	 */
	public void markUserInterestAdded(UserInterest ui) {
		LogUtil.logDebug("SmartCalendarDB", "setAddUISucessed ui = " + ui);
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
    	String title = ui.getExtra();
    	int matchrank = ui.getRank();
    	
    	
    	database.beginTransaction();
		LogUtil.logDebug("SmartCalendarDB", "addUserInterest type = " + type + " id = " + id + " name = " + name);
		// Existence is checked by id alone, so an id reused under another type updates the
		// existing row.
		if (isUserInterestExist2(id)) {
			LogUtil.logDebug("SmartCalendarDB", "addUserInterest exist modify");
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
			LogUtil.logDebug("SmartCalendarDB", "addUserInterest add new");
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
				LogUtil.logDebug("SmartCalendarDB", "addUserInterest exception: " + e);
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
		// Network calls are made after the transaction ends; fetchItemDetail gets a copy with update
		// time 0 and no title, while submitInterest gets the caller's object.
		if (focus) {
			UserInterest ui2 = new UserInterest(type, id, name, 0L, urlicon, urlweb);
			NetProtocol.fetchItemDetail(ui2, context);
			NetProtocol.submitInterest(ui, context);
		}
		 
	}
	
	/**
	 * Sets any status value by id; passing 2 hides the interest from every query here, the same
	 * way deleteUserInterest does.
	 */
	public void setUserInterestStatus(String id, int status) {
		LogUtil.logDebug("SmartCalendarDB","setUserInterestStatus status = "+status);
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
			LogUtil.logDebug("SmartCalendarDB", "insertBurstSCEvent illegal parameter , return");
			return;
		}
		LogUtil.logDebug("SmartCalendarDB", "insertBurstSCEvent size = "+events.size());
		// All events are checked against the first one's type, unique code and end flag; one
		// mismatch drops the whole batch before anything is written.
		int type = ((SCEvent)events.get(0)).getType();
		String uniqueCode = ((SCEvent)events.get(0)).getEventId();
		boolean isEnd = ((SCEvent)events.get(0)).isReminderActive();
		//所有事件的类型、唯一码和结束标志必须一致
		for (int i=1; i<events.size(); i++) {
			// A first event with a null unique code makes equals throw here when the batch has
			// more than one event.
			if((type != ((SCEvent)events.get(i)).getType()) || !uniqueCode.equals(((SCEvent)events.get(i)).getEventId()) || (isEnd != ((SCEvent)events.get(i)).isReminderActive())){
				LogUtil.logDebug("SmartCalendarDB", "protocol error");
				return;
			}
			type = ((SCEvent)events.get(i)).getType();
			uniqueCode = ((SCEvent)events.get(i)).getEventId();
			isEnd = ((SCEvent)events.get(i)).isReminderActive();
		}
		// Runs before the transaction begins, so it happens even if the later inserts fail.
		deleteAlarmEvent(uniqueCode);
		database.beginTransaction();
		for (int i=0; i<events.size(); i++) {
			SCEvent ev = (SCEvent)events.get(i);
			// Events whose subid is already stored are skipped, so sending the same batch twice
			// adds no duplicates.
			if (isBurstEventExist(ev.getSubEventId())) {
				LogUtil.logDebug("SmartCalendarDB", "burst event already exist");
			} else {
				LogUtil.logDebug("SmartCalendarDB", "add burst event new");
				ContentValues cv = new ContentValues();
				cv.put("type", ev.getType());
				// Stored id is the unique code plus a suffix, for example "abc" becomes
				// "abc_burst_event", which keeps these rows apart from events stored under the
				// plain code.
				cv.put("id", ev.getEventId()+"_burst_event");
				cv.put("subid", ev.getSubEventId());
				cv.put("name", ev.getName());
				cv.put("title", ev.getTitle());
				cv.put("content", ev.getContent());
				cv.put("message", ev.getMessage());
				cv.put("urlicon", ev.getSource());
				cv.put("urlweb", ev.getOwnerName());
				cv.put("stime", ev.getHappenTime());
				cv.put("etime", ev.getEndTime());
				cv.put("noticed", ev.getRepeatType());
				cv.put("deleted", ev.getPriority());
				// Alert time, reminder time, relate id and match id are not written, so these rows
				// keep the column defaults.
				cv.put("alarmtype", ev.getAlertAdvance());
				try {
					// An insert failure is logged and the loop goes on, so the transaction still
					// commits the events that did insert.
					database.insert("normal_calendar", null, cv);
				} catch (Exception e) {
					LogUtil.logDebug("SmartCalendarDB", "insertBurstSCEvent exception: " + e);
				}
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		// Code 101 is sent after every batch that passed the checks, even if every event was
		// skipped as already existing.
		notifyObservers(false, 101);
	}

/*
 * Stores and queries calendar data in a local SQLite database and in the Android calendar
 * provider, and notifies observers after each local write. Write methods wrap their updates in a
 * transaction on the shared database handle and then call notifyObservers with a code for each
 * data area, so listeners reload only after the commit. Query methods build SQL, turn the cursor
 * rows into model objects and always close the cursor, returning an empty list or null when
 * nothing matches or a query throws. Deleting a repeating event goes through the ContentResolver
 * of the stored context rather than the local database. Birthday queries compare month and day
 * only and place each row in the year of the requested range.
 */

    /**
     * Replaces or merges one batch of server events, then notifies code 101; serverTime marks
     * where the old rows for this event are cut off.
     */
    public void insertSCEvents(ArrayList<SCEvent> eventList, long serverTime) {
        if (eventList == null || eventList.size() == 0) {
            LogUtil.logInfo("SmartCalendarDB", "insertSCEvent illegal parameter , return");
            return;
        }
        LogUtil.logInfo("SmartCalendarDB", "insertSCEvent size = " + eventList.size());
        // The first event sets the type, event id and reminder flag that every other event in the
        // batch must match.
        int type = eventList.get(0).getType();
        String id = eventList.get(0).getEventId();
        boolean isNoNotice = eventList.get(0).isReminderActive();
        ArrayList<String> appts = new ArrayList<>();
        for (int i = 1; i < eventList.size(); i++) {
            // If any event differs in type, id or reminder flag, the whole batch is dropped with
            // nothing written and no notification sent.
            if (type != eventList.get(i).getType() || !id.equals(eventList.get(i).getEventId()) || isNoNotice != eventList.get(i).isReminderActive()) {
                LogUtil.logInfo("SmartCalendarDB", "protocol error");
                return;
            }
            type = eventList.get(i).getType();
            id = eventList.get(i).getEventId();
            isNoNotice = eventList.get(i).isReminderActive();
        }
        // All deletes and inserts below commit together, so observers never see a half-replaced
        // event.
        database.beginTransaction();
        // Types 5, 6, 7 and 9 merge into existing rows and then recompute times for related events
        // at serverTime, instead of deleting and reinserting.
        if (type == 5 || type == 6 || type == 7 || type == 9) {
            insertOrUpdateSCEvents(eventList);
            updateChangedEventTimes(getEventsWithRelate(serverTime));
        } else {
            ArrayList<String> ids = new ArrayList<>();
            // For types other than 2 this stays the empty list, and markChecked is never reached
            // with it.
            ArrayList<String> idsOnServer = ids;
            if (2 == type) {
                // For type 2 the ids are collected before the delete below, so rows that the
                // delete removes still count when markChecked runs after the insert.
                idsOnServer = getMovieNeedCheckSubIds();
            }
            // Old rows from serverTime onward are removed first, so reinserting the same events
            // does not duplicate them.
            deleteCalendarAfterServerTime(type, id, serverTime, isNoNotice);
            insertEvents(eventList, serverTime, isNoNotice, appts);
            if (2 == type) {
                markChecked(idsOnServer);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 101);
    }

    /**
     * Writes one channel row keyed by id, updating it if present and inserting it otherwise; both
     * paths notify code 104 and the method always returns true.
     */
    public boolean updateOrInsertChannel(int id, int canSub, String upUrl, String downUrl, String tabDownType, String noUpUrl, String text) {
        if (channelExists(id)) {
            // Compared before the transaction starts; a result of 0 resets ischeck below, while
            // any other result leaves the stored ischeck unchanged.
            int isup = matchChannelName(id, text);
            database.beginTransaction();
            ContentValues dataChecked = new ContentValues();
            dataChecked.put("cansub", Integer.valueOf(canSub));
            dataChecked.put("upbuttonurl", upUrl);
            dataChecked.put("downbuttonurl", downUrl);
            // The tabDownType argument is stored in the tabdownurl column.
            dataChecked.put("tabdownurl", tabDownType);
            dataChecked.put("noupdateurl", noUpUrl);
            dataChecked.put("subtitle", text);
            if (isup == 0) {
                dataChecked.put("ischeck", Integer.valueOf(0));
            }
            database.update("channel", dataChecked, " id = ?", new String[]{String.valueOf(id)});
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 104);
        } else {
            database.beginTransaction();
            ContentValues data = new ContentValues();
            data.put("id", Integer.valueOf(id));
            data.put("cansub", Integer.valueOf(canSub));
            data.put("upbuttonurl", upUrl);
            data.put("downbuttonurl", downUrl);
            data.put("tabdownurl", tabDownType);
            data.put("noupdateurl", noUpUrl);
            data.put("subtitle", text);
            // A new row leaves ischeck unset, since that column is written only on the update
            // path.
            database.insert("channel", null, data);
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 104);
        }
        return true;
    }

    /**
     * Deletes a repeating event from the Android calendar provider in one of three ways chosen by
     * delItem, and returns true only when the provider reports a change. The value from
     * getSnoozeTime is the provider id of the original event, and getBirthdayName holds its
     * recurrence rule.
     */
    public boolean deleteRepeatingEvent(SCEvent par, int delItem) {
        LogUtil.logInfo("SmartCalendarDB", "deleteRepeatingEvent id = " + par.getSnoozeTime() + " which = " + delItem);
        String rule = par.getBirthdayName();
        int allday = par.getAllDay();
        long originId = par.getSnoozeTime();
        ContentResolver cr = context.getContentResolver();
        Uri eventsUri = Uri.parse("content://com.android.calendar/events");
        switch (delItem) {
            case 0:
                // Only this instance: insert a canceled exception for it
                if (Build.VERSION.SDK_INT < 14) {
                }
                // The inserted row is an exception that points at the original series and its
                // instance start, so the provider hides only that occurrence.
                ContentValues dataChecked = new ContentValues();
                dataChecked.put("title", par.getTitle());
                String location = par.getLocation();
                // The calendar id is read from getEventStatus, and the time zone from getLocation
                // below.
                long calendarId = par.getEventStatus();
                dataChecked.put("eventTimezone", location);
                dataChecked.put("allDay", Integer.valueOf(allday));
                dataChecked.put("originalAllDay", Integer.valueOf(allday));
                dataChecked.put("calendar_id", Long.valueOf(calendarId));
                dataChecked.put("dtstart", Long.valueOf(par.getBeginTime()));
                dataChecked.put("dtend", Long.valueOf(par.getEndTime()));
                // Before API 14 the exception refers to the series by sync id under originalEvent;
                // later APIs take both the sync id and the local id.
                if (Build.VERSION.SDK_INT < 14) {
                    dataChecked.put("originalEvent", getSyncId(par.getSnoozeTime()));
                } else {
                    dataChecked.put("original_sync_id", getSyncId(par.getSnoozeTime()));
                    dataChecked.put("original_id", Long.valueOf(originId));
                }
                dataChecked.put("originalInstanceTime", Long.valueOf(par.getBeginTime()));
                // Status 2 is the provider's canceled status, which turns the exception row into a
                // deletion of that single instance.
                dataChecked.put("eventStatus", Integer.valueOf(2));
                if (cr.insert(eventsUri, dataChecked) != null) {
                    return true;
                }
                break;
            case 1:
                // All instances: delete the whole event
                int i = cr.delete(ContentUris.withAppendedId(eventsUri, par.getSnoozeTime()), null, null);
                LogUtil.logInfo("SmartCalendarDB", "DELETE_ALL row = " + i);
                if (i > 0) {
                    return true;
                }
                break;
            case 2:
                // This and following instances: end the recurrence just before this instance
                if (par.getBeginTime() == par.getModifyTime()) {
                    int j = cr.delete(ContentUris.withAppendedId(eventsUri, par.getSnoozeTime()), null, null);
                    LogUtil.logInfo("SmartCalendarDB", "DELETE_ALL_FOLLOWING row = " + j);
                }
                // The series is cut by setting UNTIL in the stored rule to one second before the
                // chosen instance and saving the rule back.
                RecurrenceRule rfc2445 = new RecurrenceRule();
                rfc2445.parse(rule);
                Time endTime = new Time();
                // All-day times are UTC midnights, so the Time object is set to UTC before reading
                // the value, which keeps the date from shifting with the local zone.
                if (1 == allday) {
                    endTime.timezone = Time.TIMEZONE_UTC;
                }
                endTime.set(par.getBeginTime());
                // Subtracting one second and normalizing makes UNTIL exclusive of this instance: a
                // start of 09:00:00 gives 08:59:59, and an all-day 00:00:00 UTC gives 23:59:59 of
                // the previous day.
                endTime.second--;
                endTime.normalize(false);
                // format2445 on a UTC time writes the trailing Z form that an UNTIL value needs.
                endTime.switchTimezone(Time.TIMEZONE_UTC);
                String s = endTime.format2445();
                rfc2445.until = s;
                ContentValues dataChecked2 = new ContentValues();
                dataChecked2.put("dtstart", Long.valueOf(par.getModifyTime()));
                dataChecked2.put("rrule", rfc2445.toString());
                // Returns true if at least one provider row was updated.
                if (cr.update(ContentUris.withAppendedId(eventsUri, originId), dataChecked2, null, null) > 0) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Updates an existing user-interest row and notifies code 102; when no row has this id,
     * nothing is written, no one is notified and it returns false.
     */
    public boolean updateUserInterest(String id, String title, String name, String urlicon, String urlweb, String version, long uTime, int isEnd, String nextId) {
        if (isUserInterestExist2(id)) {
            database.beginTransaction();
            ContentValues data = new ContentValues();
            data.put("title", title);
            data.put("name", name);
            data.put("urlicon", urlicon);
            data.put("urlweb", urlweb);
            data.put("updatetime", Long.valueOf(uTime));
            data.put("version", version);
            data.put("isend", Integer.valueOf(isEnd));
            data.put("nextid", nextId);
            database.update("user_interest", data, "id = ?", new String[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 102);
            return true;
        }
        return false;
    }

    /**
     * Rewrites a user-created event (type 0) found by its pid and returns the number of rows
     * changed, or 0 when par is null. desPar is never read here.
     */
    public int modifyNormalUserSCEvent(SCEvent par, SCEvent desPar) {
        int affectRow = 0;
        LogUtil.logInfo("SmartCalendarDB", "modifyNormalUserSCEvent");
        if (par == null) {
            LogUtil.logInfo("SmartCalendarDB", "modifyNormalUserSCEvent illegal parameter , return");
        } else {
            database.beginTransaction();
            ContentValues dataChecked = new ContentValues();
            dataChecked.put("title", par.getTitle());
            dataChecked.put("content", par.getContent());
            dataChecked.put("stime", Long.valueOf(par.getHappenTime()));
            // The alert time is the event time minus the reminder offset in minutes: an event at
            // 10:00 with a trigger time of 15 gives an alert at 09:45.
            dataChecked.put("alerttime", Long.valueOf(par.getHappenTime() - (par.getTriggerTime() * 60000L)));
            dataChecked.put("remindertime", Long.valueOf(par.getTriggerTime()));
            // getRepeatType is stored in noticed, getDisplayOrder in relateid and getDisplayMode
            // in bktype, the same columns queryUserSCEvent reads back.
            dataChecked.put("noticed", Integer.valueOf(par.getRepeatType()));
            dataChecked.put("relateid", Integer.valueOf(par.getDisplayOrder()));
            dataChecked.put("bktype", Integer.valueOf(par.getDisplayMode()));
            affectRow = database.update("normal_calendar", dataChecked, "type = ? and _id = ?", new String[]{String.valueOf(0), String.valueOf(par.getPid())});
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 101);
        }
        return affectRow;
    }

    /**
     * Inserts a user-created event and returns the new row id, or -1 when par is null, its type is
     * not 0 or the insert fails.
     */
    public long insertUserSCEvent(SCEvent par) {
        LogUtil.logInfo("SmartCalendarDB", "insertUserSCEvent " + par);
        long id = -1;
        if (par == null) {
            LogUtil.logInfo("SmartCalendarDB", "insertUserSCEvent illegal parameter , return");
        } else if (par.getType() != 0) {
            LogUtil.logInfo("SmartCalendarDB", "protocol error ");
        } else {
            database.beginTransaction();
            ContentValues data = new ContentValues();
            data.put("type", Integer.valueOf(par.getType()));
            data.put("title", par.getTitle());
            data.put("content", par.getContent());
            data.put("stime", Long.valueOf(par.getHappenTime()));
            data.put("alerttime", Long.valueOf(par.getHappenTime() - (par.getTriggerTime() * 60000L)));
            data.put("remindertime", Long.valueOf(par.getTriggerTime()));
            data.put("noticed", Integer.valueOf(par.getRepeatType()));
            // getPriority goes into the deleted column and getSyncStatus into originalid.
            data.put("deleted", Integer.valueOf(par.getPriority()));
            data.put("bktype", Integer.valueOf(par.getDisplayMode()));
            data.put("originalid", Integer.valueOf(par.getSyncStatus()));
            // An insert exception is only logged; the transaction is still marked successful and
            // observers are still notified, with id left at -1.
            try {
                id = database.insert("normal_calendar", null, data);
            } catch (Exception e) {
                LogUtil.logInfo("SmartCalendarDB", "insertNormalUserSCEvent exception: " + e);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 101);
        }
        return id;
    }

    /**
     * Loads one user-created event (type 0) by row id, or returns null when no such row exists or
     * the query fails.
     */
    public SCEvent queryUserSCEvent(long id) {
        SCEvent userRow = null;
        Cursor cursor = null;
        try {
            LogUtil.logInfo("SmartCalendarDB", "queryUserSCEvent id = " + id);
            // Both values in the SQL are numbers, so they are joined into the statement directly
            // and no bind arguments are needed.
            String SQL = "select _id,title,content,stime,remindertime,relateid,bktype from normal_calendar where _id = " + id + " and type = " + 0;
            try {
                cursor = database.rawQuery(SQL, null);
                if (cursor == null || cursor.getCount() <= 0 || cursor.getColumnCount() <= 0) {
                    LogUtil.logInfo("SmartCalendarDB", "record do not exist");
                } else {
                    // Only the first row is read, since _id is unique.
                    cursor.moveToFirst();
                    userRow = new SCEvent();
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    long stime = cursor.getLong(cursor.getColumnIndex("stime"));
                    long remindertime = cursor.getLong(cursor.getColumnIndex("remindertime"));
                    int relateid = cursor.getInt(cursor.getColumnIndex("relateid"));
                    int displayMode = cursor.getInt(cursor.getColumnIndex("bktype"));
                    userRow.setPid(id);
                    userRow.setTitle(title);
                    userRow.setContent(content);
                    userRow.setHappenTime(stime);
                    // remindertime holds the reminder offset in minutes, as written by
                    // insertUserSCEvent, so it maps back to the trigger time.
                    userRow.setTriggerTime(remindertime);
                    userRow.setDisplayOrder(relateid);
                    userRow.setDisplayMode(displayMode);
                    LogUtil.logInfo("SmartCalendarDB", "query result: " + userRow);
                }
            } catch (Exception e) {
                LogUtil.logErrorFormat("SmartCalendarDB", "queryUserSCEvent fail", e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return userRow;
        } catch (Throwable t) {
            // Anything thrown that the inner catch does not handle goes to rethrowUnchecked and is
            // thrown again.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Reads every holiday row into a list, and returns an empty list when the table is empty or
     * the query fails.
     */
    public ArrayList<Holiday> queryHolidays() {
        Cursor cursor = null;
        ArrayList<Holiday> holidays = new ArrayList<>();
        try {
            cursor = database.rawQuery("select * from holiday", null);
            if (cursor == null || cursor.getCount() <= 0 || cursor.getColumnCount() <= 0) {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            } else {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int holiType = cursor.getInt(cursor.getColumnIndex("type"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    holidays.add(new Holiday(id, holiType, time));
                }
                LogUtil.logInfo("SmartCalendarDB", "result size is" + holidays.size());
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryHolidayCalendar fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return holidays;
    }

    /**
     * Returns every user interest whose status column equals status, or an empty list on no match
     * or failure.
     */
    public ArrayList<UserInterest> queryUserInterestsByStatus(int status) {
        Cursor cursor = null;
        ArrayList<UserInterest> list = new ArrayList<>();

        String SQL = "select * from user_interest where status = "
                + status;
        try {
            cursor = database.rawQuery(SQL, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    long updateTime = cursor.getLong(cursor.getColumnIndex("updatetime"));
                    String urlicon = cursor.getString(cursor.getColumnIndex("urlicon"));
                    String urlweb = cursor.getString(cursor.getColumnIndex("urlweb"));
                    String version = cursor.getString(cursor.getColumnIndex("version"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    int isEnd = cursor.getInt(cursor.getColumnIndex("isend"));
                    String nextId = cursor.getString(cursor.getColumnIndex("nextid"));

                    UserInterest userInterest = new UserInterest(type, id, name, updateTime, urlicon, urlweb, title);
                    // The stored version, isend and nextid columns are carried in the description,
                    // count and summary fields of the result.
                    userInterest.setDescription(version);
                    userInterest.setCount(isEnd);
                    userInterest.setSummary(nextId);
                    list.add(userInterest);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "getNeedAddUIList fail", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Finds birthdays whose month and day fall between the calendar dates of beginTime and endTime
     * and returns them as type-8 briefs dated in the range's year. Only month and day are
     * compared, because the birthday table stores no year that the query uses.
     */
    public ArrayList<EventBrief> queryBirthdaysInRange(long beginTime, long endTime) {
        ArrayList<EventBrief> birthdays = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(beginTime);
        int beginYear = c.get(Calendar.YEAR);
        int beginMonth = c.get(Calendar.MONTH) + 1;
        int beginDay = c.get(Calendar.DAY_OF_MONTH);
        c.setTimeInMillis(endTime);
        int endYear = c.get(Calendar.YEAR);
        int endMonth = c.get(Calendar.MONTH) + 1;
        int endDay = c.get(Calendar.DAY_OF_MONTH);
        String SQL;
        String[] args = null;
        // Without a year-end wrap, the range is the tail of the first month, the head of the last
        // month and every full month between them.
        if (beginMonth == endMonth && beginDay <= endDay) {
            SQL = "select * from birthday where month = ? and day >= ? and day <= ?";
            args = new String[] { String.valueOf(beginMonth), String.valueOf(beginDay), String.valueOf(endDay) };
        } else if (beginMonth <= endMonth) {
            SQL = "select * from birthday where (month = " + beginMonth
                    + " and day >= " + beginDay + ") or (month = " + endMonth
                    + " and day <= " + endDay + ") or (month > " + beginMonth
                    + " and month < " + endMonth + ")";
        } else {
            // A range that wraps past December is split at the year end: from December 20 to
            // January 10, beginMonth 12 is greater than endMonth 1, so the match is December with
            // day at least 20 or January with day at most 10.
            SQL = "select * from birthday where (month = " + beginMonth
                    + " and day >= " + beginDay + ") or (month > " + beginMonth
                    + " and month <= 12) or (month = " + endMonth
                    + " and day <= " + endDay + ") or (month >= 1 and month < "
                    + endMonth + ")";
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(SQL, args);
            if (cursor != null && cursor.getCount() > 0) {
                // c still holds endTime, so clearing the time fields leaves each result at local
                // midnight of its birthday.
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                while (cursor.moveToNext()) {
                    // zero-based month, as Calendar expects
                    int m = cursor.getInt(cursor.getColumnIndex("month")) - 1;
                    // The range's end year overrides its start year for months up to the end
                    // month; in the December to January example, December birthdays get the first
                    // year and January birthdays the next.
                    if (m >= beginMonth - 1) {
                        c.set(Calendar.YEAR, beginYear);
                    }
                    if (m <= endMonth - 1) {
                        c.set(Calendar.YEAR, endYear);
                    }
                    c.set(Calendar.MONTH, m);
                    c.set(Calendar.DAY_OF_MONTH, cursor.getInt(cursor.getColumnIndex("day")));
                    // Birthday briefs carry an empty id.
                    EventBrief event = new EventBrief(this, 8, "", c.getTimeInMillis());
                    birthdays.add(event);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("getBirthdaysAll2", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return birthdays;
    }

    /**
     * Returns briefs for one event type whose time lies within startTime and endTime, both ends
     * included; type 8 is answered from the birthday table.
     */
    public ArrayList<EventBrief> querySCEventBriefsByType(long startTime, long endTime, int type) {
        Cursor cursor = null;
        ArrayList<EventBrief> list;
        if (type == 8) {
            list = queryBirthdaysInRange(startTime, endTime);
        } else {
            // Rows marked deleted are left out; the selection covers type, id and stime only,
            // since a brief needs nothing more.
            String SQL = "select type,id,stime from normal_calendar where stime >= " + startTime + " and stime <= " + endTime + " and deleted = 0 " + " and type = " + type;
            list = new ArrayList<>();
            try {
                cursor = database.rawQuery(SQL, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex("id"));
                        long stime = cursor.getLong(cursor.getColumnIndex("stime"));
                        list.add(new EventBrief(this, type, id, stime));
                    }
                    LogUtil.logInfo("SmartCalendarDB", "normal size = " + list.size());
                } else {
                    LogUtil.logInfo("SmartCalendarDB", "normal table is empty");
                }
            } catch (Exception e) {
                LogUtil.logErrorFormat("SmartCalendarDB", "getSCEventBriefByType fail", e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            // For user events (type 0), when AppPreferences.enabled is set, synced events and the
            // expanded instances of repeating events in the range are merged into the same list.
            if (type == 0 && AppPreferences.enabled) {
                addBriefSyncEvents(startTime, endTime, list);
                ArrayList<SCEvent> recurringEvents = new ArrayList<>();
                this.expandRecurringEvents(startTime, endTime, recurringEvents, false, true);
                this.addUnscheduledBriefs(recurringEvents, list);
            }
            // Sorting happens after the merge, so local and provider briefs come out interleaved
            // in EventBrief order; the birthday branch returns without this sort.
            Collections.sort(list);
            LogUtil.logInfo("SmartCalendarDB", "total size = " + (list.size()));
        }
        return list;
    }

    /**
     * Turns each row of the queryBirthday cursor into an SCEvent through cursorToEvent and always
     * closes the cursor, even if reading it throws.
     */
    public ArrayList<SCEvent> queryBirthdayLatest(long currentTime, boolean recoutMission) {
        ArrayList<SCEvent> birthDays = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryBirthday(currentTime, recoutMission);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SCEvent sc = cursorToEvent(cursor);
                    birthDays.add(sc);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("getBirthdayLatest2", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return birthDays;
    }

    /**
     * Withdraws interest in an item, notifies code 102, and afterwards resets the channel update
     * time for the type when no focused interest of that type remains.
     */
    public void cancelUserInterest(int type, String id) {
        database.beginTransaction();
        LogUtil.logInfo("SmartCalendarDB", "cancelUserInterest type = " + type + " id = " + id);
        if (isUserInterestExist2(id)) {
            // Types 2 and 5 keep the row and only clear its focus and status; other types delete
            // it, but only while its status is 2.
            if (2 == type || 5 == type) {
                ContentValues data = new ContentValues();
                data.put("isfocus", Integer.valueOf(0));
                data.put("status", Integer.valueOf(0));
                database.update("user_interest", data, "id = ?", new String[]{id});
            } else {
                database.delete("user_interest", "status = 2 and id = ?", new String[]{id});
            }
        } else {
            LogUtil.logInfo("SmartCalendarDB", "error : do not exist");
        }
        // The transaction is committed and observers are notified even when the id was not found.
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 102);
        // This check runs after the commit, so the count already reflects the change above; saving
        // 0 as the update time affects only that type.
        if (0 == countFocusedInterests(type)) {
            saveChannelUpdateTime(type, 0L);
        }
    }

/*
 * Reads and writes the app's own calendar tables (normal and repeating events, holidays,
 * backgrounds, channels, user interests) and also reads the system calendar provider. Each table
 * change runs inside a transaction. Failures of a single statement are logged and swallowed, so
 * the transaction still commits whatever succeeded. Observers are notified afterwards with a code
 * naming what changed: 101 for events, 103 for holidays, 105 for backgrounds. Repeating events
 * live in period_calendar as one original row plus exception rows that point back to it through
 * originalid.
 */

    /**
     * Replaces the holiday rows of every id in the list; rows with other ids are left alone. An
     * empty or null list returns before any transaction starts and notifies nobody.
     */
    public void replaceHolidays(ArrayList holidays) {
        if (null == holidays || 0 == holidays.size()) {
            LogUtil.logInfo("SmartCalendarDB", "updateHolidayCalendar illegal parameter , return");
            return;
        }
        database.beginTransaction();
        // Delete old data, then insert new data
        try {
            for (int i = 0; i < holidays.size(); ++i) {
                int hId = ((Holiday) holidays.get(i)).id;
                // The id is concatenated into the clause rather than bound; this works because
                // Holiday.id is used as a number here.
                database.delete("holiday", "id = " + hId, null);
            }
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
        }

        // Insert new data
        for (int i = 0; i < holidays.size(); ++i) {
            Holiday holiday = (Holiday) holidays.get(i);
            ContentValues values = new ContentValues();
            values.put("id", holiday.id);
            values.put("type", holiday.type);
            values.put("time", holiday.time);
            try {
                // A failed insert is only logged, so the loop goes on and the transaction still
                // commits the rows that did go in.
                database.insert("holiday", null, values);
            } catch (Exception e) {
                LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 103);
    }

    // flag: 0 deletes this occurrence, 1 deletes the whole series, 2 deletes this and all following occurrences
    public boolean deleteLocalRepeatEvent(SCEvent event, int flag) {
        LogUtil.logInfo("SmartCalendarDB", "deleteLocalRepeatSCEvent id = " + event.getPid() + " which = " + flag);

        boolean success = true;
        switch (flag) {
            case 0:
                // Insert an exception row that hides this occurrence
                {
                    long result = -1;
                    database.beginTransaction();

                    ContentValues values = new ContentValues();
                    values.put("stime", event.getBeginTime());
                    // Status 2 with originalid set marks a row that hides one occurrence of the
                    // original series at stime. Nothing else of the event is copied.
                    values.put("eventstatus", 2);
                    values.put("originalid", event.getPid()); // 生成的例外事件
                    try {
                        result = database.insert("period_calendar", null, values);
                    } catch (Exception e) {
                        LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
                    }

                    database.setTransactionSuccessful();
                    database.endTransaction();
                    notifyObservers(false, 101);
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure, so a
                    // positive value means the exception row exists.
                    if (result > 0)
                        success = true;
                    else
                        success = false;
                }
                break;
            case 1:
                // Delete the original event and all of its exception rows

                database.beginTransaction();
                int n = 0;
                try {
                    n = database.delete("period_calendar", "_id = " + event.getPid(), null);
                    // The exception rows are removed in the same transaction, so no orphans
                    // pointing at a deleted original are left behind. Their count is ignored:
                    // success depends only on n, the original row.
                    database.delete("period_calendar", "originalid = " + event.getPid(), null);
                } catch (Exception e) {
                    LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
                notifyObservers(false, 101);
                if (n > 0)
                    success = true;
                else
                    success = false;
                break;
            case 2:
                LogUtil.logInfo("SmartCalendarDB", "DELETE_ALL_FOLLOWING");
                // When the chosen occurrence is the first one of the series, nothing earlier
                // survives, so this reuses the whole-series branch. It nests its own transaction
                // and notification.
                if (event.getBeginTime() == getPeriodStime(event.getPid())) {
                    success = deleteLocalRepeatEvent(event, 1);
                } else {
                    // 所有跟随删除时，假如删到了原始事件的开始时间，则删除整个事件，否则就直接将事件的结束时间改成新的时间
                    int result = 0;
                    database.beginTransaction();
                    ContentValues values = new ContentValues();
                    // The series end is set to this occurrence's start, so it and everything after
                    // it stop being generated. For example, a daily series from the 1st cut at the
                    // 10th keeps the 1st through the 9th.
                    values.put("etime", event.getBeginTime());
                    result = database.update("period_calendar", values, " _id = ?",
                            new String[] {
                                String.valueOf(event.getPid())
                            });
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    notifyObservers(false, 101);
                    if (result > 0)
                        success = true;
                    else
                        success = false;
                }
                break;
            default:
                success = false;
                break;
        }

        return success;
    }

    /**
     * True only for a focused interest (isfocus = 1) whose status is not 2. A query failure is
     * logged and reported as false.
     */
    public boolean isUserInterestExist(String id) {
        final String selection = "select * from user_interest where id = ? and isfocus = 1 and status != 2";
        Cursor c = null;
        boolean isExist = false;
        try {
            c = database.rawQuery(selection, new String[] {
                id
            });
            if (null != c && c.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "isUserInterestExist fail", e);
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return isExist;
    }

    /**
     * Rewrites a whole repeating series from an edited occurrence and returns the number of
     * updated rows, 0 when newSCEvent is null.
     */
    public int modifyRepeatUserEvent(SCEvent newSCEvent, SCEvent oldSCEvent) {
        int result = 0;
        LogUtil.logInfo("SmartCalendarDB", "modifyRepeatUserSCEvent");
        if (null == newSCEvent) {
            LogUtil.logInfo("SmartCalendarDB", "modifyRepeatUserSCEvent illegal parameter , return");
            return result;
        }
        // The edit is applied as a shift rather than an absolute time. Moving an occurrence from
        // 10:00 to 11:30 gives a duration of 90 minutes, which is added to the series' stored
        // start, so every occurrence moves by the same amount.
        long duration = newSCEvent.getBeginTime() - oldSCEvent.getBeginTime();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("type", newSCEvent.getType());
        values.put("title", newSCEvent.getTitle());
        values.put("content", newSCEvent.getContent());
        values.put("stime", duration + getPeriodStime(newSCEvent.getPid()));
        // etime 0, status 0 and originalid -1 reset the row to a plain original series, which also
        // undoes any earlier follow-delete cut.
        values.put("etime", 0);
        values.put("remindertime", newSCEvent.getTriggerTime());
        // A reminder time of -1 is stored as already noticed, so no alert is scheduled for it.
        if (-1 == newSCEvent.getTriggerTime()) {
            values.put("noticed", 1);
        } else {
            values.put("noticed", 0);
        }
        // The rule is rebuilt from the new occurrence's start and repeat type, not from the
        // shifted series start.
        values.put("rule", buildRecurrenceRule(newSCEvent.getBeginTime(), newSCEvent.getRepeatCount(),
                1, false));
        values.put("eventstatus", 0);
        values.put("originalid", -1);
        try {
            result = database.update("period_calendar", values, "_id = ?", new String[] {
                String.valueOf(newSCEvent.getPid())
            });
            // 同时删除旧的例外事件
            database.delete("period_calendar", "originalid = " + newSCEvent.getPid(), null);
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "modifyRepeatUserSCEvent exception: " + e);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 101);
        return result;
    }

    /**
     * Returns the name of a system calendar account, or an empty string when the row is missing or
     * the query fails.
     */
    public String getCalendarDisplayName(int calendarId) {
        Cursor cursor = null;
        String diaplsyName = "";
        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(Uri.parse("content://com.android.calendar/calendars"), null, "_id = "
                    + calendarId, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Before API level 14 the provider exposed the name under displayName; later
                    // levels use calendar_displayName.
                    if (Build.VERSION.SDK_INT < 14) {
                        diaplsyName = cursor.getString(cursor.getColumnIndex("displayName"));
                    } else {
                        diaplsyName = cursor.getString(cursor.getColumnIndex("calendar_displayName"));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SmartCalendarDB", "getCalendarDisplayName fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d("SmartCalendarDB", "getSyncId calendarId = " + calendarId + " name = " + diaplsyName);
        return diaplsyName;
    }

    /**
     * The ids are added in a fixed order, which loadChannelDetails receives unchanged, so
     * reordering these lines changes the order of the returned list.
     */
    public ArrayList getDefaultChannels() {
        ArrayList channels = new ArrayList();

        channels.add(new Channel(9));
        channels.add(new Channel(8));
        channels.add(new Channel(6));
        channels.add(new Channel(5));
        channels.add(new Channel(7));

        channels.add(new Channel(2));
        channels.add(new Channel(3));
        channels.add(new Channel(4));

        return loadChannelDetails(channels);
    }

    /**
     * Returns only the events that share the earliest alert time after triggerTime. The list is
     * empty when nothing is pending.
     */
    public ArrayList getLatestEvents(long triggerTime) {
        LogUtil.logInfo("SmartCalendarDB", "getLatestSCEvent time = " + CalendarUtils.formatDateTime(triggerTime));
        final String selection = "select " + "_id" + "," + "type" + "," + "id" + "," + "subid" + "," + "name" + "," + "title" + "," + "content"
                + "," + "message" + "," + "urlicon" + "," + "urlweb" + "," + "stime" + "," + "etime" + "," + "alerttime"
                + "," + "alarmtype" + "," + "remindertime" + "," + "bktype" + " from " + "normal_calendar" + " where (" + "alerttime" + " > "
                + triggerTime + " or " + "alerttime" + " is null ) and " + "noticed" + " = 0 and " + "deleted" + " = 0";

        Cursor c = null;
        ArrayList list = new ArrayList();
        ArrayList newList = new ArrayList();
        try {
            c = database.rawQuery(selection, null);
            if (c != null && c.getCount() > 0 && c.getColumnCount() > 0) {
                boolean hasNext;
                for (hasNext = c.moveToNext(); hasNext; hasNext = c.moveToNext()) {
                    int mIndex = c.getInt(c.getColumnIndex("_id"));
                    int mType = c.getInt(c.getColumnIndex("type"));
                    String mId = c.getString(c.getColumnIndex("id"));
                    String mSubId = c.getString(c.getColumnIndex("subid"));
                    String mName = c.getString(c.getColumnIndex("name"));
                    String mTitle = c.getString(c.getColumnIndex("title"));
                    String mContent = c.getString(c.getColumnIndex("content"));
                    String mMessage = c.getString(c.getColumnIndex("message"));
                    String mUrlIcon = c.getString(c.getColumnIndex("urlicon"));
                    String mUrlWeb = c.getString(c.getColumnIndex("urlweb"));
                    long mStime = c.getLong(c.getColumnIndex("stime"));
                    long mEtime = c.getLong(c.getColumnIndex("etime"));
                    long mAlertTime = c.getLong(c.getColumnIndex("alerttime"));
                    int mAlarmType = c.getInt(c.getColumnIndex("alarmtype"));
                    long mRemindertime = c.getInt(c.getColumnIndex("remindertime"));
                    int displayMode = c.getInt(c.getColumnIndex("bktype"));

                    // A stored alert time of 0 (a null column reads as 0) falls back to the start
                    // time, so such events alert when they begin.
                    if (0L == mAlertTime) {
                        mAlertTime = mStime;
                    }

                    SCEvent info = new SCEvent(mIndex, mType, mId, mSubId, mName, mTitle, mContent, mMessage, mStime, mAlertTime,
                            mUrlIcon, mUrlWeb, 0, 0L, mEtime, 0, 0, mAlarmType, mRemindertime);

                    info.setDisplayMode(displayMode);

                    list.add(info);
                }
                LogUtil.logInfo("SmartCalendarDB", "normal size = " + list.size());
            } else {
                LogUtil.logInfo("SmartCalendarDB", "normal table is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getLatestSCEvent fail" + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Add the events of the next 31 days
        expandRecurringEvents(triggerTime, triggerTime + 2678400000L, list, true, true);

        Collections.sort(list);
        // Find the earliest alert
        if (0 != list.size()) {
            // The list is sorted, so the first element holds the earliest alert
            long minTime = ((SCEvent) list.get(0)).getNormalAlertTime();
            // Get all elements that match minTime
            newList.add(list.get(0));
            // The loop stops at the first different alert time. Sorted alerts 100, 100, 200 give a
            // result of the first two events.
            for (int i = 1; i < list.size() && ((SCEvent) list.get(i)).getNormalAlertTime() == minTime; i++) {
                newList.add(list.get(i));
            }
        }

        return newList;
    }

    /*
     * 删除一条指定的数据
     */
    public void deleteEvent(int type, String id) {
        LogUtil.logInfo("SmartCalendarDB", "deleteSCEvent type = " + type + " id" + id);
        database.beginTransaction();
        // Types 4, 5 and 6 also carry match rows and related events found through
        // queryMatchIdsById and getRelateEventIds. Type 9 finds its related events through
        // getRelateIdList instead.
        if (5 == type || 6 == type || 4 == type) {
            deleteMatchesByIds(queryMatchIdsById(id));
            deleteRelateEvents(getRelateEventIds(id));
        } else if (9 == type) {
            deleteRelateEvents(getRelateIdList(id));
        }
        try {
            // The type is a number and is concatenated into the clause, while the id string is
            // bound as an argument.
            database.delete("normal_calendar", "type = " + type + " and id = ?", new String[] {
                id
            });
            // 批量导入的事件删除ID末尾添加_burst_event
            database.delete("normal_calendar", "type = " + type + " and id = ?", new String[] {
                id + "_burst_event"
            });
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "deleteSCEvent exception: " + e);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 101);
    }

    /**
     * Marks an alert as handled. A repeating occurrence is recorded in period_calendar through one
     * of two helpers chosen by its period source; a one-off event gets noticed = 1 in
     * normal_calendar by its _id.
     */
    public void dismissEvent(SCEvent event) {
        long eventId = event.getPid();
        boolean isRepeat = event.getRepeatCount() != 0;
        database.beginTransaction();
        if (isRepeat) {// 如果是重复事件，根据原始事件类型区分操作
            if (1 == event.getShowFlag()) {
                insertOrMarkPeriodEvent(event);
            } else {
                insertPeriodNoticed(event);
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("noticed", 1);
            database.update("normal_calendar", values, "_id = ?", new String[] {
                String.valueOf(eventId)
            });
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 101);
    }

    /**
     * Sets the noticed flag of a repeating row and, where it is being re-armed, moves its stored
     * start forward so the next alert lies in the future.
     */
    public void updatePeriodNoticed(SCEvent event, int noticed) {
        database.beginTransaction();
        // With no reminder offset, re-arming (noticed 0) keeps the start's clock time but puts it
        // on today's date. Start 08:00 and now 09:30 give tomorrow 08:00; now 07:00 gives today
        // 08:00.
        if (0L == event.getTriggerTime()) {
            ContentValues values3 = new ContentValues();
            if (noticed == 0) {
                Calendar mCalendar = Calendar.getInstance();
                int mTargetYear = mCalendar.get(Calendar.YEAR);
                int mTargetMonth = mCalendar.get(Calendar.MONTH);
                int mTargetDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                long stimes = event.getBeginTime();
                Calendar formatCal = Calendar.getInstance();
                formatCal.setTimeInMillis(stimes);
                formatCal.set(Calendar.YEAR, mTargetYear);
                formatCal.set(Calendar.MONTH, mTargetMonth);
                formatCal.set(Calendar.DAY_OF_MONTH, mTargetDay);
                long stime = formatCal.getTime().getTime();
                // 86400000 ms is one day.
                values3.put("stime", stime <= System.currentTimeMillis() ? stime + 86400000L : stime);
            }
            values3.put("noticed", noticed);
            database.update("period_calendar", values3, "_id = ?", new String[] {
                event.getPid() + ""
            });
        } else {
            long tNow = System.currentTimeMillis();
            // With an offset and a start already past, re-arming moves both times forward one day.
            // etime is one millisecond after stime, keeping the end strictly later.
            if (event.getBeginTime() < tNow) {
                if (1 == noticed) {
                    ContentValues values2 = new ContentValues();
                    values2.put("noticed", noticed);
                    database.update("period_calendar", values2, "_id = ?", new String[] {
                        event.getPid() + ""
                    });
                } else {
                    ContentValues values1 = new ContentValues();
                    values1.put("noticed", noticed);
                    values1.put("stime", event.getBeginTime() + 86400000L);
                    values1.put("etime", event.getBeginTime() + 86400000L + 1);
                    database.update("period_calendar", values1, "_id = ?", new String[] {
                        event.getPid() + ""
                    });
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("noticed", noticed);
                database.update("period_calendar", values, "_id = ?", new String[] {
                    event.getPid() + ""
                });
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 101);
    }

    /**
     * Replaces every background row with the given list. An empty or null list returns early and
     * leaves the existing rows untouched.
     */
    public void replaceBackgrounds(ArrayList backgrounds) {
        if (null == backgrounds || 0 == backgrounds.size()) {
            LogUtil.logInfo("SmartCalendarDB", "updateBackGround illegal parameter , return");
            return;
        }

        database.beginTransaction();
        // Delete old data, then insert new data
		try {
			// The whole table is cleared, unlike holidays, which are cleared by id.
			database.execSQL("delete from background");
		} catch (Exception e) {
			LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
		}
        // Insert new data
        for (int i = 0; i < backgrounds.size(); ++i) {
            BackgroundDescription bg = (BackgroundDescription) backgrounds.get(i);

            ContentValues values = new ContentValues();
            values.put("id", bg.getId());
            values.put("name", bg.getName());
            values.put("url", bg.getUrl());
            values.put("path", bg.getPath());
            values.put("starttime", bg.getStartTime());
            values.put("endtime", bg.getEndTime());

            // The thumbnail URL, thumbnail path and description are stored in the columns named
            // city, title and subtitle; readers must use the same mapping.
            values.put("city", bg.getThumbnailUrl());
            values.put("title", bg.getThumbnailPath());
            values.put("subtitle", bg.getDescription());

            try {
                database.insert("background", null, values);
            } catch (Exception e) {
                LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 105);
    }

    /**
     * An event counts here only with alarmtype 3 and a matching subid. A query failure reads as
     * false.
     */
    public boolean isBurstEventExist(String subId) {
        final String selection = "select * from normal_calendar where alarmtype = 3 and subid = ?";
        Cursor c = null;
        boolean isExist = false;
        try {
            c = database.rawQuery(selection, new String[] {
                subId
            });
            if (null != c && c.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "isBurstSCEventExist fail", e);
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return isExist;
    }

    /**
     * Repeat count 0 means a one-off event. Any other value takes the repeating path, and the
     * callee's row count is returned unchanged.
     */
    public int editSyncEvent(SCEvent newSCEvent, SCEvent oldSCEvent) {
        int result = 0;
        LogUtil.logInfo("SmartCalendarDB", "editSyncEvent");
        if (newSCEvent.getRepeatCount() == 0) {
            LogUtil.logInfo("SmartCalendarDB", "editNormalSyncEvent");
            result = editNormalSyncEvent(newSCEvent, oldSCEvent);
        } else {
            LogUtil.logInfo("SmartCalendarDB", "editRepeatSyncEvent");
            result = editRepeatSyncEvent(newSCEvent, oldSCEvent);
        }
        return result;
    }

    /**
     * Builds an SCEvent from one system calendar event, with a fixed Asia/Shanghai time zone.
     * Returns null when no row matches or the query fails.
     */
    public SCEvent getExchangeEventById(int eventId) {
        Cursor cursor = null;
        SCEvent event = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(Uri.parse("content://com.android.calendar/events"), null, "_id = "
                    + eventId, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String eventLocation = cursor.getString(cursor.getColumnIndex("eventLocation"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                long dtStart = cursor.getLong(cursor.getColumnIndex("dtstart"));
                long dtEnd = cursor.getLong(cursor.getColumnIndex("dtend"));
                int calendarId = cursor.getInt(cursor.getColumnIndex("calendar_id"));
                int allDay = cursor.getInt(cursor.getColumnIndex("allDay"));
                String rrule = cursor.getString(cursor.getColumnIndex("rrule"));
                String organizer = cursor.getString(cursor.getColumnIndex("organizer"));

                // eventId is passed through, so the result keeps its link to the provider row.
                event = new SCEvent(-2, title, eventLocation, description, dtStart, dtEnd, calendarId, allDay,
                        eventId, rrule, "", "Asia/Shanghai", 0L, organizer);
            }
        } catch (Exception e) {
            Log.e("SmartCalendarDB", "getExchangeEventById fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return event;
    }

    /**
     * Returns the provider's _sync_id for an event, an empty string when the row is absent or the
     * query fails, and possibly null when the column itself is null.
     */
    public String getSyncId(long eventId) {
        Cursor cursor = null;
        String syncId = "";
        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(Uri.parse("content://com.android.calendar/events"), null, "_id = "
                    + eventId, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    syncId = cursor.getString(cursor.getColumnIndex("_sync_id"));
                }
            }
        } catch (Exception e) {
            Log.e("SmartCalendarDB", "getSyncId fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d("SmartCalendarDB", "getSyncId eventId = " + eventId + " syncId = " + syncId);
        return syncId;
    }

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
		if(accessLevel>=500  && userEmail != null && userEmail.equals(organizer))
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
        int acc = getCalendarAccessLevel(scEvent.getEventStatus());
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
		 LogUtil.logInfo("SmartCalendarDB", "deleteSyncNormalEvent id = " + scEvent.getSnoozeTime());
		 ContentResolver contentResolver = context.getContentResolver();
		 // Targets the system calendar provider row by the event's sync id, not the local table.
		 // Returns the count the provider deleted, or -1 when the call throws.
		 Uri uri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), scEvent.getSnoozeTime());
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
			if (birthday == null || birthday.getType() != 8) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("advance", Long.valueOf(birthday.getBirthdayAdvanceTime()));
			values.put("name", birthday.getName());
			// nexttime is computed here by getBirthdayNextTime from time, advance and the year,
			// month and day fields.
			values.put("nexttime", Long.valueOf(getBirthdayNextTime(birthday.getNormalAlertTime(), birthday.getBirthdayAdvanceTime(), birthday.getBirthdayYear(), birthday.getBirthdayMonth(), birthday.getBirthdayDay())));
			values.put("tid", birthday.getEventId());
			values.put("time", Long.valueOf(birthday.getNormalAlertTime()));
			values.put("type", birthday.getAlertAdvance());
			values.put("year", birthday.getBirthdayYear());
			values.put("month", birthday.getBirthdayMonth());
			values.put("day", birthday.getBirthdayDay());
			values.put("isbir", birthday.getCalendarType());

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
		 // Repeat count 0 takes the single-event path and any other value takes the repeating path;
		 // the chosen method's long result is returned unchanged.
		 if (scEvent.getRepeatCount() == 0) {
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
				rowsDeleted = database.delete("period_calendar", "_id" + " = " + ((SCEvent) scEvents.get(index)).getPid(), null);
				
				//删除以其为原始事件的数据
				database.delete("period_calendar", "originalid" + " = " + ((SCEvent) scEvents.get(index)).getPid(), null);
				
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
			rowsDeleted = database.delete("birthday", "_id" + " = " + scEvent.getPid(), null);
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
			contentValues.put("urlicon", scEvent.getSource());
			contentValues.put("urlweb", scEvent.getOwnerName());
			contentValues.put("stime", Long.valueOf(scEvent.getHappenTime()));
			contentValues.put("etime", Long.valueOf(scEvent.getEndTime()));
			contentValues.put("alarmtype", scEvent.getAlertAdvance());
            // alarmtype 为 7 或 9 时不勾选
            if ( scEvent.getAlertAdvance() == 7 || scEvent.getAlertAdvance() == 9) {
                contentValues.put("checked", 0);
                      } else {
                contentValues.put("checked", 1);
             }
			
			// update returns the number of rows changed, which decides between inserting and
			// maintaining the match record.
			int rowUpdated = database.update("normal_calendar", contentValues, "subid" + " = ?", new String[] { scEvent.getSubEventId() });
			// 更新失败，则插入数据库
			if (rowUpdated == 0) {
				// matchid stays -1 without a MatchInfo. The matchid column is written only when
				// insertMatch returns something other than -1.
				int matchid = -1;
				if (matchInfo != null) {
					saveTeamIcon(matchInfo.getHomeName(), matchInfo.getHomeUrl());
					saveTeamIcon(matchInfo.getAwayName(), matchInfo.getAwayUrl());

					matchid = insertMatch(matchInfo);
				}

				ContentValues values = new ContentValues();
				values.put("type", scEvent.getType());
				values.put("id", scEvent.getEventId());
				values.put("subid", scEvent.getSubEventId());
				values.put("name", scEvent.getName());
				values.put("title", scEvent.getTitle());
				values.put("content", scEvent.getContent());
				values.put("message", scEvent.getMessage());
				values.put("urlicon", scEvent.getSource());
				values.put("urlweb", scEvent.getOwnerName());
				values.put("stime", Long.valueOf(scEvent.getHappenTime()));
				values.put("etime", Long.valueOf(scEvent.getEndTime()));
				values.put("alarmtype", scEvent.getAlertAdvance());
				values.put("deleted", scEvent.getPriority());
				// add checked;
                       if (scEvent.getAlertAdvance() == 7 || scEvent.getAlertAdvance() == 9) {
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
				int id = getNormalMatchId(scEvent.getSubEventId());

				if (id == 0) {
					LogUtil.logInfo("SmartCalendarDB", "match id is 0 title = " + scEvent.getTitle());
				}
				if (matchInfo != null && -1 != id && 0 != id) {
					updateMatch(id, matchInfo);
				} else if (0 == id && matchInfo != null) {
					saveTeamIcon(matchInfo.getHomeName(), matchInfo.getHomeUrl());
					saveTeamIcon(matchInfo.getAwayName(), matchInfo.getAwayUrl());

					int matchid = insertMatch(matchInfo);
					if (-1 != matchid) {
						updateNormalCalendarMatchId(scEvent.getSubEventId(), matchid);
					}
				}
			}
		}

		// One commit covers the whole batch, and observers are told once after it.
		database.setTransactionSuccessful();
		database.endTransaction();

		notifyObservers(false, 101);
	}

/*
 * Wraps one shared SQLite handle and offers read and write helpers over the normal_calendar,
 * period_calendar, birthday and channel tables. Reads build raw SQL and run it through rawQuery,
 * turn rows into SCEvent or EventFilter objects, close the cursor in a finally block, and log
 * failures instead of throwing them. Most writes wrap an insert or update in a transaction on the
 * database field and then call notifyObservers, so ChangeObservable listeners can reload. No
 * method here opens or closes the database, so it must already be open when any of them is called.
 */
/**
 * Extends ChangeObservable so writes can call notifyObservers; the first argument is always false
 * here, and the second is 101 after period_calendar inserts, 104 after channel changes and 110
 * after birthday updates.
 */

    /**
     * Returns true when every item of the given type is counted as checked; type 9 defers to
     * getIsCountAllCheck, type 8 is true only when hasPendingAlarm is false, and any other type
     * compares today's normal_calendar rows with alarmtype 1, 3 or 7.
     */
    public boolean isTypeAllChecked(int eventType) {
        boolean res;

        if (9 == eventType) {
            res = getIsCountAllCheck();
        } else if (8 == eventType) {
            res = !hasPendingAlarm();
        } else {
            // Today's window is inclusive at both ends: from today's start T to T + 86,399,999 ms,
            // the last millisecond before tomorrow.
            long lowerTime = CalendarUtils.getTodayStartMillis();
            long higherTime = lowerTime + DateUtils.DAY_IN_MILLIS - 1;

            // The two queries differ only in "checked = 1", so the first counts checked rows and
            // the second counts all matching rows.
            String sql = "select * from normal_calendar"
                    + " where (alarmtype = 1 or alarmtype = 3 or alarmtype = 7)"
                    + " and type = " + eventType
                    + " and checked = 1"
                    + " and deleted = 0"
                    + " and stime >= " + lowerTime
                    + " and stime <= " + higherTime;

            String sqlCount = "select * from normal_calendar"
                    + " where (alarmtype = 1 or alarmtype = 3 or alarmtype = 7)"
                    + " and type = " + eventType
                    + " and deleted = 0"
                    + " and stime >= " + lowerTime
                    + " and stime <= " + higherTime;

            // Both counts start at 0, so a failed first query makes the result false whenever the
            // second finds rows, and a failed second query makes the result true.
            int count = 0;
            Cursor cursor = null;
            int countCheck = 0;
            try {
                cursor = database.rawQuery(sql, null);

                countCheck = (cursor != null) ? cursor.getCount() : 0;
            } catch (Exception e2) {
                LogUtil.logError("SmartCalendarDB", "getIsTypeAllCheck fail" + e2);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Reset so that if the second rawQuery throws, the finally block does not close the
            // first cursor a second time.
            cursor = null;
            try {
                cursor = database.rawQuery(sqlCount, null);

                count = (cursor != null) ? cursor.getCount() : 0;
            } catch (Exception e2) {
                LogUtil.logError("SmartCalendarDB", "getIsTypeAllCheck fail" + e2);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // All or nothing: with 3 matching rows and 2 checked the result is false, 3 of 3 gives
            // true, and no rows at all also gives true.
            if (count == 0 || count == countCheck)
                res = true;
            else
                res = false;
        }
        return res;
    }

    /**
     * Rewrites the birthday row whose _id equals the event's pid and recomputes nexttime through
     * getBirthdayNextTime from the alert time, the advance time and the birth date. It returns the
     * number of updated rows (0 if no row matches) or -1 for a null event. Observers are notified
     * even when nothing matched.
     */
    public int updateBirthday(SCEvent scEvent) {
        int ret = -1;
        if (scEvent != null) {

            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("advance", scEvent.getBirthdayAdvanceTime());
            values.put("name", scEvent.getName());
            long time = getBirthdayNextTime(scEvent.getNormalAlertTime(), scEvent.getBirthdayAdvanceTime(),
                    scEvent.getBirthdayYear(), scEvent.getBirthdayMonth(), scEvent.getBirthdayDay());
            values.put("nexttime", time);
            values.put("tid", scEvent.getEventId());
            values.put("time", scEvent.getNormalAlertTime());
            // The alert advance goes into the "type" column and the calendar type into "isbir";
            // readers of these columns must use the same mapping.
            values.put("type", scEvent.getAlertAdvance());
            values.put("year", scEvent.getBirthdayYear());
            values.put("month", scEvent.getBirthdayMonth());
            values.put("day", scEvent.getBirthdayDay());
            values.put("isbir", scEvent.getCalendarType());

            ret = database.update("birthday", values, "_id = ?",
                    new String[]{String.valueOf(scEvent.getPid())});
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 110);
        }

        return ret;
    }

    /**
     * Looks up one birthday row by _id; the loop keeps the last row it reads, and the method
     * returns null when there is no row or the query fails.
     */
    public SCEvent getBirthday(long pid) {
        SCEvent res = null;
        Cursor cursor = null;

        String sql = "select * from birthday where _id = " + pid;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    while (cursor.moveToNext()) {
                        res = cursorToEvent(cursor);
                    }
                }
            }
        } catch(Exception e) {
            LogUtil.logError("getBirthdaysAll2", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }
    /**
     * Sorts the list returned by getAllBirthdays in place with TitlePinyinComparator and returns
     * that same list; a null or empty list comes back unchanged.
     */
    public ArrayList getBirthdaysSorted() {
        ArrayList ret = getAllBirthdays();
        if (ret != null && ret.size() > 0) {
            Collections.sort(ret, new TitlePinyinComparator(this));
        }
        return ret;
    }
    /**
     * 将频道标记为已选中，不存在时插入该频道
     *
     * @param channelId 频道ID
     */
    public void checkChannel(int channelId) {
        // channelExists chooses between update and insert, so the channel ends with a row whose
        // ischeck is 1 in both cases; an inserted row gets only id and ischeck, and its other
        // columns stay null.
        database.beginTransaction();

        if (channelExists(channelId)) {
            ContentValues values = new ContentValues();
            values.put("ischeck", 1); //选中
            database.update("channel", values, " id = ?", new String[]{String.valueOf(channelId)});
        } else {
            ContentValues values = new ContentValues();
            values.put("id", channelId); //Tab ID
            values.put("ischeck", 1); //Tab选中

            database.insert("channel", null, values);
        }


        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 104);
    }

    /**
     * 添加节律日程提醒
     */
    public long addLocalRepeatEvent(SCEvent evt) {
        // Returns the new row id, or -1 for a null event, for a type other than 0, or when the
        // insert throws.
        long insertId = -1;
        LogUtil.logInfo("SmartCalendarDB", "addLocalRepeatEvent " + evt);
        if (evt == null) {
            LogUtil.logInfo("SmartCalendarDB", "addLocalRepeatEvent illegal parameter , return");
            return insertId;
        }

        if (evt.getType() != 0) {
            LogUtil.logInfo("SmartCalendarDB", "protocol error ");
            return insertId;
        }

        database.beginTransaction();

        ContentValues values = new ContentValues();
        values.put("type", evt.getType());
        values.put("title", evt.getTitle());
        values.put("content", evt.getContent());

        values.put("stime", evt.getBeginTime()); //开始时间
        values.put("etime", 0);
        values.put("remindertime", evt.getTriggerTime());
        // A trigger time of -1 is stored as noticed = 1 and any other value as noticed = 0, so a
        // row with no trigger time begins as already noticed.
        if (-1L == evt.getTriggerTime()) {
            values.put("noticed", 1);
        } else {
            values.put("noticed", 0);
        }

        // The rule text is built from the begin time and the repeat count, with fixed arguments 1
        // and false.
        String rrule = buildRecurrenceRule(evt.getBeginTime(), evt.getRepeatCount(), 1, false);
        values.put("rule", rrule);

        values.put("eventstatus", 0);
        values.put("originalid", -1);

        values.put("workalarm", 0);

        // Because the exception is caught here, the transaction is still marked successful and
        // observers are still notified when insertId is -1.
        try {
            insertId = database.insert("period_calendar", null, values);
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
            insertId = -1;
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        notifyObservers(false, 101);
        return insertId;
    }

    /**
     * Reads mediapath and mediatype from the first period_calendar row with this _id; returns null
     * when there is no row, and also when a column is missing, because getColumnIndex then gives
     * -1 and the read throws into the catch.
     */
    public EventFilter getMediaInfo(int pid) {
        EventFilter ret = null;
        Cursor cursor = null;
        String sql = "select * from period_calendar where _id = " + pid;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                ret = new EventFilter();
                String mediaPath = cursor.getString(cursor.getColumnIndex("mediapath"));
                int mediaType = cursor.getInt(cursor.getColumnIndex("mediatype"));
                ret.sortField = mediaPath;
                ret.groupId = mediaType;
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryMaxIdByChannel fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 返回下一个要提醒相关的生日日程
     */
    public ArrayList getNextBirthdayAlarm() {
        // Scans every birthday row, computes each one's next alert time and keeps every event that
        // shares the smallest time; for times 500, 300, 300 and 700 it returns the two events at
        // 300. Each kept event has its happen time set, and the list is empty when there are no
        // rows or the query fails.
        Cursor cursor = null;

        ArrayList<SCEvent> scevents = new ArrayList<SCEvent>();
        long nexttime = 0;

        try {
            cursor = queryAllBirthdays();

            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    while (cursor.moveToNext()) {
                        SCEvent event = cursorToEvent(cursor);
                        long time = getBirthdayNextTime(event.getNormalAlertTime(),
                                event.getBirthdayAdvanceTime(),
                                event.getBirthdayYear(),
                                event.getBirthdayMonth(),
                                event.getBirthdayDay());
                        event.setHappenTime(time);
                        // Row 0 seeds the minimum; without it nexttime would stay 0 and no later
                        // time could replace it.
                        if (cursor.getPosition() == 0) {
                            scevents.clear();
                            scevents.add(event);
                            nexttime = time;
                        } else {
                            if (time < nexttime) {
                                scevents.clear();
                                scevents.add(event);
                                nexttime = time;
                            } else if (time == nexttime) {
                                scevents.add(event);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logError("getNextBirthdayAlarm", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return scevents;
    }

    /**
     * Loads every birthday row ordered by month and day, then rotates the list so that entries on
     * or after the reference day come first. Feb 29 entries are moved to the end when their next
     * occurrence would fall in a non-leap year. The year of each entry is ignored, and only month
     * and day are compared.
     */
    public ArrayList getAnniversaryOrderByDate(long upcomingTime) {
        Cursor cursor = null;
        ArrayList ret = new ArrayList();
        try {
            cursor = database.rawQuery("select * from birthday order by month , day", null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SCEvent ev = cursorToEvent(cursor);
                    ret.add(ev);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "getAnniversaryOrderByDate fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (ret.size() > 0) {
            Calendar todayCal = Calendar.getInstance();
            todayCal.setTimeInMillis(upcomingTime);
            // Calendar.MONTH counts from 0, so 1 is added to compare it with the stored month
            // numbers 1 to 12.
            int month = todayCal.get(Calendar.MONTH) + 1;
            int day = todayCal.get(Calendar.DAY_OF_MONTH);
            int year = todayCal.get(Calendar.YEAR);

            // Rotation runs only when the latest entry is not before the reference day; if every
            // entry is earlier, the month/day order is already the upcoming order.
            if (((SCEvent) ret.get(ret.size() - 1)).getBirthdayMonth() > month
                    || (((SCEvent) ret.get(ret.size() - 1)).getBirthdayMonth() == month
                    && ((SCEvent) ret.get(ret.size() - 1)).getBirthdayDay() >= day)) {
                int count = 0;
                // Moves the front entry to the back while it falls before the reference day. With
                // a reference of Jun 10 and entries Mar 1, Jul 4 and Dec 25, the result is Jul 4,
                // Dec 25, Mar 1. The loop ends because the last entry fails this test.
                while (ret.size() > 0 && (((SCEvent) ret.get(0)).getBirthdayMonth() <= month
                        && (((SCEvent) ret.get(0)).getBirthdayMonth() != month || ((SCEvent) ret.get(0)).getBirthdayDay() < day))) {
                    LogUtil.logInfo("SmartCalendarDB", "getAnniversaryOrderByDate switch" + count);
                    SCEvent event = (SCEvent) ret.get(0);
                    ret.remove(0);
                    ret.add(event);
                }

                ArrayList list229 = new ArrayList();
                for (int i = 0; i < ret.size(); i++) {
                    //闰年正确处理
                    if (((SCEvent) ret.get(i)).getBirthdayMonth() == 2 && ((SCEvent) ret.get(i)).getBirthdayDay() == 29) {
                        // With a reference in January or February, the next Feb 29 falls in the
                        // reference year; later in the year it falls in the next year, so the leap
                        // test checks year + 1.
                        if (month <= 2) {
                            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {

                            } else {
                                SCEvent event = (SCEvent) ret.get(i);
                                ret.remove(i);
                                list229.add(event);
                                // The removal shifts the next element into index i, so the index
                                // is stepped back to avoid skipping that element.
                                i--;
                                LogUtil.logInfo("SmartCalendarDB", "getAnniversaryOrderByDate 2-29 " + i);
                            }
                        } else {
                            if ((year + 1) % 4 == 0 && (year + 1) % 100 != 0 || (year + 1) % 400 == 0) {

                            } else {
                                SCEvent event = (SCEvent) ret.get(i);
                                ret.remove(i);
                                list229.add(event);
                                i--;
                                LogUtil.logInfo("SmartCalendarDB", "getAnniversaryOrderByDate 2-29 " + i);
                            }
                        }
                    }
                }
                // Removed Feb 29 entries go to the end of the list, keeping the order they had.
                if (list229.size() > 0) {
                    for (int i = 0; i < list229.size(); i++) {
                        ret.add(list229.get(i));
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 取出rennapi的日程
     */
    public HashMap getRennBirthdayIds() {
        // Collects the tid of every birthday row with type = 2 as a map key whose value is always
        // true, so the map acts as a set. A non-numeric tid throws NumberFormatException, which is
        // caught, and the ids read before it are still returned.
        HashMap<Long, Boolean> tids = new HashMap<Long, Boolean>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select tid from birthday " + "where type = 2", null);

            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    String tid = cursor.getString(cursor.getColumnIndex("tid"));
                    tids.put(Long.parseLong(tid), true);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "getRennBirthdayIds fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tids;
    }


    /**
     * Blanks the media columns of one period_calendar row; unlike the other writes, it uses no
     * transaction and does not notify observers.
     */
    public void clearMedia(int pid) {
        ContentValues values = new ContentValues();
        values.put("mediapath", "");
        values.put("mediatype", -1);
        values.put("mediatitle", "");
        database.update("period_calendar", values, "_id = ?", new String[]{pid + ""});
    }

    /**
     * 勾选上后就不在提醒
     */
    public void markIdExcluded(long eventId) {
        // Works only while hasPendingAlarm is true. It rebuilds the pipe-separated list of checked
        // anniversaries and puts "!" in front of each entry equal to eventId, drops empty segments
        // and ends every kept entry with "|". For id 30, "12|!7|30" becomes "12|!7|!30|".
        if (hasPendingAlarm()) {
            String old = AppPreferences.getInstance(context).getAnniversaryCheckedList();
            String newStr = "";
            String[] tmp = old.split("\\|");
            if (tmp != null && tmp.length > 0) {
                for (int i = 0; i < tmp.length; i++) {
                    if (!TextUtils.isEmpty(tmp[i])) {
                        if (((eventId + "").equals(tmp[i])) && !tmp[i].startsWith("!")) {
                            newStr += "!";
                        }
                        newStr += tmp[i] + "|";
                    }
                }
            }
            AppPreferences.getInstance(context).setAnniversaryCheckedList(newStr);
        }
    }

    public boolean addWorkdayAlarm(SCEvent event) {
        long ret = -1;

        // Only events of type 0 with a show flag of 1 are accepted; any other event returns false
        // and writes nothing.
        if (event.getType() != 0 || 1 != event.getShowFlag()) {
            LogUtil.logInfo("SmartCalendarDB","setWorkdayAlarm protocol error");
            return false;
        }

        String workdays = "";
        // Joins repeatWeekdays with commas, so [1, 3, 5] becomes "1,3,5," and the substring cuts
        // the trailing comma. An empty array makes substring(0, -1) throw before the transaction
        // begins.
        for (int i = 0; i < event.repeatWeekdays.length; ++i) {
            workdays += event.repeatWeekdays[i] + ",";
        }
        String rrule = "FREQ=WEEKDAY;BYDAY=" + workdays.substring(0, workdays.length() - 1);
        long curTime = System.currentTimeMillis();
        long startTime;

        // A begin time that is not in the future moves forward exactly one day; a begin time two
        // hours in the past becomes 22 hours from now, but one more than a day old stays in the
        // past.
        if (event.getBeginTime() > curTime) {
            startTime = event.getBeginTime();
        } else {
            startTime = event.getBeginTime() + DateUtils.DAY_IN_MILLIS;
        }

        database.beginTransaction();
        ContentValues values = new ContentValues();

        values.put("type", event.getType());
        values.put("title", event.getTitle());
        values.put("content", event.getContent());

        values.put("remindertime", 0);
        values.put("noticed", 0);

        values.put("workalarm", 1);

        // Lock flag 1 stores the weekday list rule, lock flag 3 stores a daily rule whose end is
        // one millisecond after the start, and any other value stores a fixed Monday-to-Friday
        // rule. getWorkAlarm maps these rules back to lock flags.
        if (1 == event.getLockFlag()) {
            values.put("stime", startTime);
            values.put("etime", event.getEndTime());
            values.put("rule", rrule);
        } else if (3 == event.getLockFlag()) {
            values.put("rule", "FREQ=DAILY;WKST=SU");
            values.put("stime", startTime);
            values.put("etime", startTime + 1);
        } else {
            values.put("stime", startTime);
            values.put("etime", event.getEndTime());
            values.put("rule", "FREQ=WEEKDAYS;BYDAY=MO,TU,WE,TH,FR");
        }
        values.put("eventstatus", 0);
        values.put("originalid", -1);

        values.put("mediapath", event.getMediaPath());
        values.put("mediatype", event.getMediaType());
        values.put("mediatitle", event.getMediaName());

        try {
            ret = database.insert("period_calendar", null, values);
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
            ret = -1;
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        notifyObservers(false, 101);

        // insert returns the new row id, or -1 on failure, so a positive id means the alarm was
        // stored.
        return ret > 0 ? true : false;
    }

    /**
     * Counts birthday rows by fetching them all; returns 0 when the cursor is null or the query
     * fails.
     */
    public int getBirthdayCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * " + "from birthday", null);
            if (cursor == null) {
                LogUtil.logError("SmartCalendarDB", "getBirthdayCount Cursor is null");
                return count;
            }
            count = cursor.getCount();
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getBirthdayCount error:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public SCEvent getWorkAlarm(long eventPid) {
        // Always returns a non-null event; if no row matches or the query fails, the caller gets a
        // default SCEvent or one that is only partly filled.
        SCEvent event = new SCEvent();
        String sql = "select * from period_calendar where _id = "
                + eventPid;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();

                String title = cursor.getString(cursor.getColumnIndex("title"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                long beginTime = cursor.getLong(cursor.getColumnIndex("stime"));
                long endTime = cursor.getLong(cursor.getColumnIndex("etime"));
                int completed = cursor.getInt(cursor.getColumnIndex("noticed"));
                String rrule = cursor.getString(cursor.getColumnIndex("rule"));
                String mediaPath = cursor.getString(cursor.getColumnIndex("mediapath"));
                int mediaType = cursor.getInt(cursor.getColumnIndex("mediatype"));
                String mediaTitle = cursor.getString(cursor.getColumnIndex("mediatitle"));

                event.setPid(eventPid);
                event.setTitle(title);
                event.setContent(content);
                event.setBeginTime(beginTime);
                event.setEndTime(endTime);
                event.setRepeatType(completed);
                event.setMediaPath(mediaPath);
                event.setMediaType(mediaType);
                event.setMediaName(mediaTitle);

                // parseRepeatRule type 8 maps to lock flag 0, type 1 maps to lock flag 3, and
                // every other type maps to lock flag 1 with its weekdays read from the rule text.
                ExtraInfo repeatRule = parseRepeatRule(rrule);
                if (8 == repeatRule.type) {
                    event.setLockFlag(0);
                } else if (1 == repeatRule.type) {
                    event.setLockFlag(3);
                } else {
                    event.setLockFlag(1);
                    // Takes the text after "BYDAY=": "FREQ=WEEKDAY;BYDAY=1,3,5" fills
                    // repeatWeekdays slots 0 to 2 with 1, 3 and 5 and leaves the later slots
                    // unchanged. A non-numeric token throws, and the exception is caught and
                    // logged.
                    String weekdays = rrule.substring(rrule.indexOf("BYDAY=") + "BYDAY=".length());
                    String[] tmps = weekdays.split(",");

                    for (int i = 0; i < tmps.length; ++i) {
                        event.repeatWeekdays[i] = Integer.parseInt(tmps[i]);
                    }
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getWorkAlarmByPid fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return event;
    }

/*
 * Wraps a SQLite handle with queries that turn calendar tables into display lists, and holds ALTER
 * TABLE strings that add columns to those tables. Most readers run a raw select and copy each
 * cursor row into an SCEvent. They log and swallow any exception and always close the cursor in
 * finally, so a failure yields an empty or partial result rather than a throw. Three day-check
 * methods share persisted state in AppPreferences: the checked day's start time and a
 * '|'-separated id list, where a leading '!' marks an id as already seen. Grouped results are
 * sorted with comparators that are handed this instance.
 */
    public static String SQL_CHANNEL_ADD_UP_BUTTON_TEXT = "ALTER TABLE channel ADD upbuttontext TEXT";
    public static String SQL_CHANNEL_ADD_DOWN_BUTTON_TEXT = "ALTER TABLE channel ADD downbuttontext TEXT";
    public static String SQL_CHANNEL_ADD_NO_UPDATE_TEXT = "ALTER TABLE channel ADD noupdatetext TEXT";
    public static String SQL_CHANNEL_ADD_TAB_NAME = "ALTER TABLE channel ADD tabname TEXT";
    public static String SQL_CHANNEL_ADD_ICON_PRESS = "ALTER TABLE channel ADD iconpress TEXT";
    public static String SQL_CHANNEL_ADD_TAB_UP_ICON = "ALTER TABLE channel ADD tabupicon TEXT";
    public static String SQL_NORMAL_ADD_RULE = "ALTER TABLE normal_calendar ADD rule TEXT";
    /**
     * The DEFAULT 0 means rows that existed before the column was added read allday as 0 rather
     * than null; roundnumber below uses the same approach.
     */
    public static String SQL_NORMAL_ADD_ALL_DAY = "ALTER TABLE normal_calendar ADD allday INTEGER DEFAULT 0";
    public static String SQL_USER_INTEREST_ADD_TITLE = "ALTER TABLE user_interest ADD title TEXT";
    public static String SQL_MATCH_ADD_ROUND_NUMBER = "ALTER TABLE match ADD roundnumber INTEGER DEFAULT 0";


    // For each subscribed interest, picks the latest due event (alarm type 3) and the next event before
    // the end of today (alarm type 2).
    public List getTabContent(int channelNormalAlarm) {
        // The current instant is kept separately because the type-2 rule needs both "after now"
        // and "before end of today".
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Moves the same day to 23:59:59; milliseconds are left as they were, so the bound falls
        // somewhere within the last second of the day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endOfToday = calendar.getTimeInMillis();

        List<UserInterest> interestLists = queryUserInterestByType(channelNormalAlarm);

        // One pair per subscribed interest, keyed by interest id, so rows whose event id maps to
        // no subscribed interest are skipped below.
        Map<String, InterestEventPair> pairList = new HashMap<String, InterestEventPair>();
        for (UserInterest userInterest : interestLists) {
            InterestEventPair pair = new InterestEventPair();
            pair.interest = userInterest;
            pairList.put(userInterest.getId(), pair);
        }

        String sqlQuery = "select * from normal_calendar where type = " + channelNormalAlarm;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {

                    int pid = cursor.getInt(cursor.getColumnIndex("_id"));
                    String subId = cursor.getString(cursor.getColumnIndex("subid"));
                    int alarmType = cursor.getInt(cursor.getColumnIndex("alarmtype"));
                    long beginTime = cursor.getLong(cursor.getColumnIndex("stime"));
                    String eventId = cursor.getString(cursor.getColumnIndex("id"));
                    // Burst copies of an event carry the suffix "_burst_event" in their id;
                    // stripping it maps them back to the interest id. For example,
                    // "abc_burst_event" becomes "abc".
                    String originalEventId = eventId.replaceAll("_burst_event", "");
                    InterestEventPair pair = pairList.get(originalEventId);
                    if (pair == null) {
                        continue;
                    }
                    int index = -1;
                    long playTime;
                    switch (alarmType) {
                        case 3:
                            // With no first event yet, the threshold is 0, so any type-3 row is
                            // taken. Later type-3 rows replace it only if their stime is strictly
                            // greater, so the pair ends with the largest stime; on equal stimes
                            // the earlier row wins.
                            playTime = pair.firstEvent == null ? 0L : pair.firstEvent.getHappenTime();
                            if (beginTime > playTime) {
                                index = 0;
                            }
                            break;
                        case 2:
                            // With no second event yet, the ceiling is the end of today. Each
                            // accepted row lowers the ceiling to its own stime, so the pair ends
                            // with the earliest type-2 row strictly after now. For example, at
                            // 10:00 with rows at 09:00, 15:00 and 12:00, 09:00 is rejected, 15:00
                            // is taken, then 12:00 replaces it.
                            playTime = pair.secondEvent == null ? endOfToday : pair.secondEvent.getHappenTime();
                            if (beginTime > currentTime && beginTime < playTime) {
                                index = 1;
                            }
                            break;
                    }
                    // Rows with any other alarm type, or that lose the comparison above, are
                    // dropped before the remaining columns are read.
                    if (index == -1) {
                        continue;
                    }
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    String iconUrl = cursor.getString(cursor.getColumnIndex("urlicon"));
                    String detailUrl = cursor.getString(cursor.getColumnIndex("urlweb"));
                    int columnId = cursor.getInt(cursor.getColumnIndex("relateid"));

                    SCEvent event = new SCEvent();
                    event.setPid(pid);
                    event.setEventId(eventId);
                    event.setSubEventId(subId);
                    event.setName(name);
                    event.setTitle(title);
                    event.setContent(content);
                    event.setMessage(message);
                    event.setSource(iconUrl);
                    // The urlweb value is stored through setOwnerName and urlicon through
                    // setSource, so readers of these events must look there for the two URLs.
                    event.setOwnerName(detailUrl);
                    event.setBeginTime(beginTime);
                    event.setHappenTime(beginTime);
                    // The alarm type is carried in the alert-advance field, and relateid in the
                    // display order.
                    event.setAlertAdvance(alarmType);
                    event.setDisplayOrder(columnId);
                    if (index == 0) {
                        pair.firstEvent = event;
                    } else if (index == 1) {
                        pair.secondEvent = event;
                    }
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getTabContent fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Interests that matched no row are still returned, with both events null, so the
        // comparator must cope with empty pairs.
        List<InterestEventPair> pairs = new ArrayList<InterestEventPair>(pairList.values());
        Collections.sort(pairs, new PairEventTimeComparator(this));
        return pairs;
    }

    /**
     * Calls deleteSingleAlarm with argument 1 before adding; the returned flag reflects only
     * addWorkdayAlarm.
     */
    public boolean addEvent(SCEvent scEvent) {
        deleteSingleAlarm(scEvent, 1);
        return addWorkdayAlarm(scEvent);
    }

    /**
     * Returns 0 when no row has this primary key or when the query fails, so 0 cannot be told
     * apart from a stored originalid of 0.
     */
    public int getOriginalIdByPKId(long pid) {
        int ret = 0;
        String sql = "select * from normal_calendar where _id = " + pid;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            // moveToFirst is evaluated first, so an empty cursor fails the test before the count
            // is read.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                ret = cursor.getInt(cursor.getColumnIndex("originalid"));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getOriginalIdByPKId fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Writes an empty string rather than null into relatelist. Returns the number of rows changed,
     * which is 0 when the pid matches no row. Unlike the query methods, exceptions from update are
     * not caught here.
     */
    public int clearRelateList(SCEvent scEvent) {
        ContentValues values = new ContentValues();
        values.put("relatelist", "");
        return database.update("normal_calendar", values, "_id = ?",
                new String[] { scEvent.getPid() + "" });
    }

    /**
     * Dispatches on type code to the matching summary helper. Any code other than 2, 3, 4, 6, 7 or
     * 9 returns an empty string.
     */
    public String getContentByType(int type) {
        String content = "";
        switch (type) {
            case 2:
                content = getHotSummary();
                break;
            case 3:
                content = getTvDespString();
                break;
            case 4:
                content = getVarietyDespString();
                break;
            case 6:
                content = getFootballDespString();
                break;
            case 7:
                content = getTicketDescription();
                break;
            case 9:
                content = getCountDescription();
                break;
        }
        return content;
    }

    /**
     * Marks every id in today's anniversary list as seen by giving it a '!' prefix. On the first
     * call of a new day, it first rebuilds the list from today's birthdays.
     */
    public void saveTodayEventIds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Truncates to local midnight. The stored checked time is compared for exact equality, so
        // only the first call on a new day, from any of the three day-check methods, takes the
        // reset branch.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (AppPreferences.getInstance(context).getAnniversaryCheckedTime() != calendar.getTimeInMillis()) {
            AppPreferences.getInstance(context).setAnniversaryCheckedTime(calendar.getTimeInMillis());

            // 当天0点刷新今日紧急列表
            ArrayList<SCEvent> birthdays = getBirthdayByDate(calendar.get(Calendar.MONTH) + 1, calendar
                    .get(Calendar.DAY_OF_MONTH));
            StringBuffer stringBuilder = new StringBuffer();
            if (birthdays != null && birthdays.size() > 0) {
                for (SCEvent event : birthdays) {
                    // In this reset every id is written already marked. For example, pids 4 and 9
                    // give "!4|9|".
                    stringBuilder.append("!");
                    stringBuilder.append(event.getPid());
                    stringBuilder.append("|");
                }
                String eventIds = stringBuilder.toString();
                AppPreferences.getInstance(context).setAnniversaryCheckedList(eventIds);
            } else {
                AppPreferences.getInstance(context).setAnniversaryCheckedList("");
            }
        } else {
            StringBuffer stringBuilder = new StringBuffer();
            String checkedList = AppPreferences.getInstance(context).getAnniversaryCheckedList();
            // Re-marks the stored list. For example, "4|!9|" becomes "!4|!9|". Empty pieces are
            // dropped, so an empty stored list stays empty.
            String[] splits = checkedList.split("\\|");
            if (splits != null && splits.length > 0) {
                for (int i = 0; i < splits.length; i += 1) {
                    if (!TextUtils.isEmpty(splits[i])) {
                        if (!splits[i].startsWith("!")) {
                            stringBuilder.append("!");
                        }
                        stringBuilder.append(splits[i]);
                        stringBuilder.append("|");
                    }
                }
            }
            String eventIds = stringBuilder.toString();
            AppPreferences.getInstance(context).setAnniversaryCheckedList(eventIds);
        }
    }

    /**
     * Reports whether any of today's anniversary ids is still unmarked. This also writes
     * preferences: on the first call of a new day it replaces the list with today's birthdays, all
     * unmarked, and returns true if there are any.
     */
    public boolean hasPendingAlarm() {
        boolean hasPending = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (AppPreferences.getInstance(context).getAnniversaryCheckedTime() != calendar.getTimeInMillis()) {
            AppPreferences.getInstance(context).setAnniversaryCheckedTime(calendar.getTimeInMillis());

            // 当天0点刷新紧急列表
            ArrayList<SCEvent> birthdays = getBirthdayByDate(calendar.get(Calendar.MONTH) + 1, calendar
                    .get(Calendar.DAY_OF_MONTH));
            StringBuffer stringBuilder = new StringBuffer();
            if (birthdays != null && birthdays.size() > 0) {
                hasPending = true;
                for (SCEvent event : birthdays) {
                    // Ids are written without the '!' prefix here, which is what makes them count
                    // as pending until saveTodayEventIds marks them.
                    stringBuilder.append(event.getPid());
                    stringBuilder.append("|");
                }
                String eventIds = stringBuilder.toString();
                AppPreferences.getInstance(context).setAnniversaryCheckedList(eventIds);
            } else {
                AppPreferences.getInstance(context).setAnniversaryCheckedList("");
            }
        } else {
            String checkedList = AppPreferences.getInstance(context).getAnniversaryCheckedList();
            if (!TextUtils.isEmpty(checkedList)) {
                // For example, "!4|9|" yields true because of 9, and "!4|!9|" yields false.
                String[] splits = checkedList.split("\\|");
                if (splits != null && splits.length > 0) {
                    // ids without the "!" prefix have not been checked yet
                    for (int i = 0; i < splits.length; i += 1) {
                        if (!TextUtils.isEmpty(splits[i]) && !splits[i].startsWith("!")) {
                            hasPending = true;
                            break;
                        }
                    }
                }
            }
        }
        return hasPending;
    }

    /**
     * Reconciles the stored list with today's birthdays, keeping each id's seen mark. Ids whose
     * events are gone are removed and new ids are appended unmarked. On a new day it rebuilds the
     * list with every id unmarked.
     */
    public void refreshTodayEventIds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (AppPreferences.getInstance(context).getAnniversaryCheckedTime() != calendar.getTimeInMillis()) {
            AppPreferences.getInstance(context).setAnniversaryCheckedTime(calendar.getTimeInMillis());

            // 当天0点刷新紧急列表
            ArrayList<SCEvent> events = getBirthdayByDate(calendar.get(Calendar.MONTH) + 1, calendar
                    .get(Calendar.DAY_OF_MONTH));
            StringBuffer stringBuilder = new StringBuffer();
            if (events != null && events.size() > 0) {
                for (SCEvent event : events) {
                    stringBuilder.append(event.getPid());
                    stringBuilder.append("|");
                }
                String eventIds = stringBuilder.toString();
                AppPreferences.getInstance(context).setAnniversaryCheckedList(eventIds);
            } else {
                AppPreferences.getInstance(context).setAnniversaryCheckedList("");
            }
        } else {
            String checkedList = AppPreferences.getInstance(context).getAnniversaryCheckedList();
            // Birthdays are re-read on every call, so ids added or deleted since the day was reset
            // are picked up.
            ArrayList<SCEvent> events = getBirthdayByDate(calendar.get(Calendar.MONTH) + 1, calendar
                    .get(Calendar.DAY_OF_MONTH));
            // When the stored list is empty and there are still no events, preferences are left
            // untouched.
            if (TextUtils.isEmpty(checkedList)) {
                if (events != null && events.size() > 0) {
                    StringBuffer stringBuilder = new StringBuffer();
                    for (SCEvent event : events) {
                        stringBuilder.append(event.getPid());
                        stringBuilder.append("|");
                    }
                    String checkedEsList = stringBuilder.toString();
                    AppPreferences.getInstance(context).setAnniversaryCheckedList(checkedEsList);
                }
            } else {
                if (events != null && events.size() > 0) {
                    // String.split drops trailing empty pieces, so a list made only of separators,
                    // such as "|", yields a zero-length array and falls to the rebuild branch
                    // below.
                    String[] splits = checkedList.split("\\|");
                    if (splits != null && splits.length > 0) {
                        StringBuffer stringBuilder = new StringBuffer();
                        for (int i = 0; i < splits.length; i += 1) {
                            if (!TextUtils.isEmpty(splits[i])) {
                                // 清除已被删除的id
                                boolean exit = false;
                                for (SCEvent event : events) {
                                    // A stored entry survives if it equals the pid with or without
                                    // the '!' prefix, and it is copied unchanged, so a seen mark
                                    // is preserved.
                                    if (("" + event.getPid()).equals(splits[i]) || ("!" + event.getPid()).equals(splits[i])) {
                                        exit = true;
                                        break;
                                    }
                                }
                                if (exit) {
                                    stringBuilder.append(splits[i]);
                                    stringBuilder.append("|");
                                }
                            }
                        }
                        // 加入新添加的id
                        for (SCEvent event : events) {
                            boolean exit = false;
                            for (int i = 0; i < splits.length; i += 1) {
                                if (!TextUtils.isEmpty(splits[i]) && (splits[i].equals("" + event.getPid()) || splits[i].equals("!" + event.getPid()))) {
                                    exit = true;
                                    break;
                                }
                            }
                            if (!exit) {
                                stringBuilder.append(event.getPid());
                                stringBuilder.append("|");
                            }
                        }
                        String newEsList = stringBuilder.toString();
                        AppPreferences.getInstance(context).setAnniversaryCheckedList(newEsList);
                    } else {
                        StringBuffer stringBuilder = new StringBuffer();
                        for (SCEvent event : events) {
                            stringBuilder.append(event.getPid());
                            stringBuilder.append("|");
                        }
                        String eventIds = stringBuilder.toString();
                        AppPreferences.getInstance(context).setAnniversaryCheckedList(eventIds);
                    }
                } else {
                    // No birthdays today means nothing can be pending, so the list is cleared.
                    AppPreferences.getInstance(context).setAnniversaryCheckedList("");
                }
            }
        }
    }

    /**
     * Loads every period_calendar row flagged as a work alarm whose originalid is -1. It then
     * derives the lock flag and weekday set from the stored repeat rule.
     */
    public ArrayList getWorkAlarmList() {
        ArrayList<SCEvent> arrayList = new ArrayList<SCEvent>();
        String sqlQuery = "select * from period_calendar where workalarm = 1 and originalid = -1";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    SCEvent scEvent = new SCEvent();
                    // _id is read as an int and widened to long.
                    long pid = cursor.getInt(cursor.getColumnIndex("_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    long startTime = cursor.getLong(cursor.getColumnIndex("stime"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("etime"));
                    // The noticed column is what feeds the repeat type.
                    int recurring = cursor.getInt(cursor.getColumnIndex("noticed"));
                    String rule = cursor.getString(cursor.getColumnIndex("rule"));
                    String mediaPath = cursor.getString(cursor
                            .getColumnIndex("mediapath"));
                    int mediaType = cursor.getInt(cursor
                            .getColumnIndex("mediatype"));
                    String mediaTitle = cursor.getString(cursor
                            .getColumnIndex("mediatitle"));
                    scEvent.setPid(pid);
                    scEvent.setTitle(title);
                    scEvent.setContent(content);
                    scEvent.setBeginTime(startTime);
                    scEvent.setEndTime(endTime);
                    scEvent.setRepeatType(recurring);
                    scEvent.setMediaPath(mediaPath);
                    scEvent.setMediaType(mediaType);
                    scEvent.setMediaName(mediaTitle);
                    ExtraInfo extraInfo = parseRepeatRule(rule);
                    // Lock flag comes from the parsed rule type: 8 gives 0, 1 gives 3, and any
                    // other type gives 1 and reads explicit weekdays.
                    if (8 == extraInfo.type) {
                        scEvent.setLockFlag(0);
                    } else if (1 == extraInfo.type) {
                        scEvent.setLockFlag(3);
                    } else {
                        scEvent.setLockFlag(1);
                        // Everything after "BYDAY=" to the end of the rule is taken as the weekday
                        // list, so that key must come last. For example, "...BYDAY=1,3,5" fills
                        // repeatWeekdays with 1, 3 and 5. A non-numeric entry, or more entries
                        // than the array holds, throws; the catch below then stops the scan and
                        // returns only the rows read so far.
                        String count = rule.substring(rule.indexOf("BYDAY=")
                                + "BYDAY=".length());
                        String[] splits = count.split(",");
                        for (int i = 0; i < splits.length; i += 1) {
                            scEvent.repeatWeekdays[i] = Integer
                                    .parseInt(splits[i]);
                        }
                    }
                    arrayList.add(scEvent);
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getWorkAlarmList fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns true when at least one work-alarm row in period_calendar has noticed equal to 0, and
     * false when there is none or the query fails.
     */
    public boolean queryMaxIdByChannel() {
        boolean bExists = false;
        String sqlQuery = "select * from period_calendar where workalarm = 1 and noticed = 0";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                bExists = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "queryMaxIdByChannel fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bExists;
    }

    /**
     * Builds a flat list of display rows from the events after now, grouped by
     * groupEventsByCalendar. Each group emits a header with startValue 1, whose endValue is the
     * group size and whose extra is the day label of its first event, followed by its event rows.
     */
    public ArrayList buildEventGroups() {
        ArrayList result = new ArrayList();
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<SCEvent> events = queryEventsAfter(currentTimeMillis);
        ArrayList<ArrayList<SCEvent>> events2D = groupEventsByCalendar(events);
        for (int groupIndex = 0; groupIndex < events2D.size(); groupIndex++) {
            List<SCEvent> list = events2D.get(groupIndex);
            RuleParts part = new RuleParts();
            // Reads the first element without a size check, so every group returned by
            // groupEventsByCalendar must be non-empty.
            part.name = list.get(0).getName();
            part.endValue = list.size();
            part.startValue = 1;
            part.extra = getUserInterestById(list.get(0).getEventId());
            result.add(part);

            // more than three events: two single rows, the rest folded into one row
            if (list.size() > 3) {
                // Example with 5 events: the header, two single rows with startValue 2 holding
                // events 0 and 1, then one startValue 3 row holding events 2, 3 and 4 plus a blank
                // SCEvent, with negated set on that last row.
                for (int k = 0; k < 2; k++) {
                    part = new RuleParts();
                    part.startValue = 2;
                    part.items = new ArrayList();
                    part.items.add(list.get(k));
                    result.add(part);
                }
                part = new RuleParts();
                part.startValue = 3;
                part.items = new ArrayList();
                for (int k = 2; k < list.size(); k++) {
                    part.items.add(list.get(k));
                }
                SCEvent event = new SCEvent();
                part.items.add(event);
                part.negated = true;
                result.add(part);
            } else {
                // With 3 or fewer events each gets its own startValue 2 row, and only the group's
                // last row has negated set. For example, 3 events give the header and three rows,
                // the third negated.
                for (int k = 0; k < list.size(); k++) {
                    part = new RuleParts();
                    if (k == list.size() - 1) {
                        part.negated = true;
                    }
                    part.startValue = 2;
                    part.items = new ArrayList();
                    part.items.add(list.get(k));
                    result.add(part);
                }
            }
        }
        // Interest rows are appended after all event groups, with the groups passed along for
        // reference.
        addUserInterestItems(result, events2D);
        return result;
    }

    /**
     * Builds a display list from normal_calendar rows of type 7. Each event id contributes at most
     * one item, weighted by how its events relate to today, and subscribed ids with no item get a
     * placeholder.
     */
    public ArrayList getLotoDisplayList() {
        ArrayList<EventItem> resultList = new ArrayList<EventItem>();

        ArrayList<SCEvent> scEvents = new ArrayList<SCEvent>();
        ArrayList<ArrayList<SCEvent>> scEventList = new ArrayList<ArrayList<SCEvent>>();

        // Compared by exact equality below, so a row counts as today only if its stime is stored
        // as exactly the day-start millis.
        long currentTime = CalendarUtils.getDayStartMillis(System.currentTimeMillis());

        String sqlQuery = "select * from normal_calendar where type = 7";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    int pkId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String eventId = cursor.getString(cursor.getColumnIndex("id"));
                    String subId = cursor.getString(cursor.getColumnIndex("subid"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    String iconUrl = cursor.getString(cursor.getColumnIndex("urlicon"));
                    String detailUrl = cursor.getString(cursor.getColumnIndex("urlweb"));
                    int alarmType = cursor.getInt(cursor.getColumnIndex("alarmtype"));
                    long happenTime = cursor.getLong(cursor.getColumnIndex("stime"));


                    SCEvent event = new SCEvent();
                    event.setPid(pkId);
                    event.setEventId(eventId);
                    event.setSubEventId(subId);
                    event.setName(name);
                    event.setTitle(title);
                    event.setContent(content);
                    event.setMessage(message);
                    event.setSource(iconUrl);
                    event.setOwnerName(detailUrl);
                    event.setBeginTime(happenTime);
                    event.setAlertAdvance(alarmType);
                    scEvents.add(event);
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getLotoDisplayList fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Groups rows by event id, keeping the order in which ids first appear.
        for (int i = 0; i < scEvents.size(); i += 1) {
            SCEvent event = scEvents.get(i);
            int index = indexOfEventGroup(scEventList, event.getEventId());
            if (-1 == index) {
                ArrayList<SCEvent> singleList = new ArrayList<SCEvent>();
                singleList.add(event);
                scEventList.add(singleList);
            } else {
                scEventList.get(index).add(event);
            }
        }

        for (int i = 0; i < scEventList.size(); i += 1) {
            Collections.sort(scEventList.get(i), new EventStartComparator(this));
            // 当前日期是否是开奖日
            boolean found = false;
            ArrayList<SCEvent> events = scEventList.get(i);
            // Walks the sorted group: earlier days are skipped, and the first event not before
            // today ends the walk. If that event is exactly today it is taken, with weight 1 when
            // its alert advance is 5 and weight 0 otherwise. For example, stimes [yesterday,
            // today, tomorrow] pick today, while [yesterday, tomorrow] stop at tomorrow with
            // nothing found.
            for (int j = 0; j < events.size(); j += 1) {
                SCEvent event = events.get(j);
                if (event.getBeginTime() == currentTime) {
                    if (5 == event.getAlertAdvance()) {
                        EventItem displayEvent = new EventItem();
                        displayEvent.event = event;
                        displayEvent.weight = 1;
                        resultList.add(displayEvent);
                    } else {
                        EventItem displayEvent = new EventItem();
                        displayEvent.event = event;
                        displayEvent.weight = 0;
                        resultList.add(displayEvent);
                    }
                    found = true;
                    break;
                } else if (event.getBeginTime() < currentTime) {
                    continue;
                }
                break;
            }
            if (!found) {
                // With nothing dated today, the scan runs backwards to take the last event in
                // start order whose alert advance is 7, at weight 3. A group with no such event
                // contributes nothing.
                for (int j = events.size() - 1; j >= 0; j -= 1) {
                    SCEvent event = events.get(j);
                    if (event.getAlertAdvance() == 7) {
                        EventItem displayEvent = new EventItem();
                        displayEvent.event = event;
                        displayEvent.weight = 3;
                        resultList.add(displayEvent);
                        break;
                    }
                }
            }
        }
        // Sorted before placeholders are appended, so the weight-4 entries always end up at the
        // tail in interest order.
        Collections.sort(resultList, new IntervalComparator(this));

        ArrayList<String> channelIds = getUserInterestIds(7);
        for (int i = 0; i < channelIds.size(); i += 1) {
            String dateText = channelIds.get(i);
            // Placeholders carry no event, only the id in dateText plus the name and URL looked up
            // by that id, so consumers must not assume event is set.
            if (!containsItemWithId(dateText, resultList)) {
                EventItem stockDisplayEvent = new EventItem();
                stockDisplayEvent.weight = 4;
                stockDisplayEvent.name = queryNameById(dateText);
                stockDisplayEvent.location = queryUrlById(dateText);
                stockDisplayEvent.dateText = dateText;
                resultList.add(stockDisplayEvent);
            }
        }

        return resultList;
    }

	/**
	 * Hands t back for "throw rethrowUnchecked(t)": an Error or a RuntimeException is thrown as it
	 * is, any other Throwable wrapped in a RuntimeException.
	 */
	private static RuntimeException rethrowUnchecked(Throwable t) {
		if (t instanceof Error) {
			throw (Error) t;
		}
		return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
	}

	/**
	 * 数据库升级(DatabaseHelper.onUpgrade): 每个版本新增的表用 CREATE 语句建立, 之后 addMissingColumns
	 * 把已有的表补成 CREATE 语句的列。
	 */
	void upgradeAddPeriod(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_PERIOD_CALENDAR);
		addMissingColumns(db);
	}

	void upgradeAddHoliday(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_HOLIDAY);
		addMissingColumns(db);
	}

	void upgradeAddChannelBackground(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_CHANNEL);
		db.execSQL(SQL_CREATE_BACKGROUND);
		addMissingColumns(db);
	}

	void upgradeAddWeather(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_WEATHER);
		addMissingColumns(db);
	}

	void upgradeAddWeatherReflect(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_WEATHER_REFLECT);
		addMissingColumns(db);
	}

	void upgradeAddDeletedNews(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_DELETED_NEWS);
		addMissingColumns(db);
	}

	/**
	 * Runs every ALTER statement whose column the table lacks; tables that do not exist yet are
	 * left to their CREATE step. Each table's statements are listed in the column order of its
	 * CREATE string, so an upgraded period_calendar keeps the positions getRawRepeatSCEvent reads.
	 */
	private void addMissingColumns(SQLiteDatabase db) {
		String[] alters = {
				ADD_INTEREST_TITLE_SQL, SQL_USER_INTEREST_ADD_IS_END, SQL_USER_INTEREST_ADD_NEXT_ID,
				SQL_USER_INTEREST_ADD_STATUS, SQL_USER_INTEREST_ADD_MATCH_ORDER,
				sqlAddNormalReminderTime, ADD_ALARM_TYPE_SQL, ADD_CHECKED_SQL, ADD_RELATE_ID_SQL, ADD_RULE_SQL,
				ADD_ALLDAY_SQL, SQL_NORMAL_ADD_BK_TYPE, SQL_NORMAL_ADD_MATCH_ID, SQL_NORMAL_ADD_ORIGINAL_ID,
				SQL_NORMAL_ADD_RELATE_LIST,
				sqlAddPeriodReminderTime, SQL_PERIOD_ADD_RULE, SQL_PERIOD_ADD_ORIGINAL_ID, SQL_PERIOD_ADD_EVENT_STATUS,
				SQL_PERIOD_ADD_DURATION, SQL_PERIOD_ADD_WORK_ALARM, SQL_PERIOD_ADD_MEDIA_PATH,
				SQL_PERIOD_ADD_MEDIA_TYPE, SQL_PERIOD_ADD_MEDIA_TITLE, SQL_PERIOD_ADD_BK_TYPE,
				ADD_CAN_SUB_SQL, ADD_TAB_UP_TITLE_SQL, ADD_TAB_DOWN_TITLE_SQL, ADD_UP_BUTTON_TEXT_SQL,
				ADD_UP_BUTTON_URL_SQL, ADD_DOWN_BUTTON_TEXT_SQL, ADD_DOWN_BUTTON_URL_SQL, ADD_TAB_DOWN_TYPE_SQL,
				ADD_TAB_DOWN_URL_SQL, ADD_NO_UPDATE_TEXT_SQL, sqlAddChannelNoUpdateUrl, ADD_TAB_NAME_SQL,
				ADD_SEARCH_NAME_SQL, ADD_ICON_NORMAL_SQL, ADD_ICON_PRESS_SQL, sqlAddChannelTabUpIcon,
				SQL_CHANNEL_ADD_TAB_DOWN_ICON, SQL_CHANNEL_ADD_SUBTITLE, SQL_CHANNEL_ADD_UPDATE_TIME,
				SQL_CHANNEL_ADD_IS_CHECK,
				SQL_BACKGROUND_ADD_CITY, SQL_BACKGROUND_ADD_TITLE, SQL_BACKGROUND_ADD_SUBTITLE,
				ADD_WEATHER_DETAIL_URL_SQL,
				SQL_CONSTELLATION_ADD_LNUM, sqlAddConstellationLcolor, SQL_CONSTELLATION_ADD_HEALTH,
				SQL_CONSTELLATION_ADD_CONSTEL, SQL_CONSTELLATION_ADD_CONSTEL_TEXT, SQL_CONSTELLATION_ADD_LNUM_TEXT,
				SQL_ADD_CONSTELLATION_LCOLOR_TEXT, SQL_ADD_CONSTELLATION_HEALTH_TEXT, SQL_CONSTELLATION_ADD_DETAIL,
				SQL_MATCH_ADD_ROUND_TITLE, ADD_MATCH_ROUND_NUMBER_SQL, SQL_MATCH_ADD_ID, SQL_MATCH_ADD_START_TIME
		};
		for (String alter : alters) {
			// "ALTER TABLE <table> ADD <column> <type>"
			String[] words = alter.split(" ");
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + words[2] + ")", null);
			boolean present = cursor.getCount() == 0;
			while (!present && cursor.moveToNext()) {
				present = words[4].equals(cursor.getString(cursor.getColumnIndex("name")));
			}
			cursor.close();
			if (!present) {
				db.execSQL(alter);
			}
		}
	}

}
