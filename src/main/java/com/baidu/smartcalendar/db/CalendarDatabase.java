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

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.format.Time;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;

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
	Context context;
	private DatabaseHelper dbHelper;
	/**
	 * Opened once as writable in the constructor and reused by every query and write below;
	 * nothing in this class closes it.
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
	public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD remindertime LONG";
	/**
	 * 为日历表添加alarmtype列
	 */
	public static String ADD_ALARM_TYPE_SQL = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";
	
	/**
	 * Adds the checked flag that getMovieNeedCheckSubIds filters on; existing rows take 0.
	 */
	public static String ADD_CHECKED_SQL = "ALTER TABLE normal_calendar ADD checked INTEGER DEFAULT 0";
	
	/**
	 * 为栏目表增加了一列，列名是cansub
	 */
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
	public static String ADD_WEATHER_DETAIL_URL_SQL = "ALTER TABLE weather ADD detailurl TEXT";
	
	/**
	 * 为日历表添加relateid列
	 */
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
	public static String SQL_USER_INTEREST_ADD_NEXT_ID = "ALTER TABLE user_interest ADD nextid TEXT";
	
	/**
	 * Rows present when this runs get status 1, while tables created from SQL_CREATE_USER_INTEREST
	 * give new rows 0.
	 */
	public static String SQL_USER_INTEREST_ADD_STATUS = "ALTER TABLE user_interest ADD status INTEGER DEFAULT 1";
	
	/**
	 * 删除Birthday表
	 */
	public static String SQL_DROP_BIRTHDAY = "DROP TABLE birthday";
	
	/**
	 * Filled only by the constructor, so it stays null until getInstance has run once. Being
	 * static, it is shared by all callers.
	 */
	public static String[] calendarEventColumns = null;

	/**
	 * Projection of three columns: the reminder's own id, its event id and the minutes value.
	 */
	public static String[] reminderColumns = new String[] { "_id",
			"event_id", "minutes" };
	
	/**
	 * 为比赛表添加列，列名为roundtitle
	 */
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
	public static String SQL_MATCH_ADD_START_TIME = "ALTER TABLE match ADD starttime LONG";
	
	/**
	 * 为订阅表添加比赛排序参数
	 */
	public static String SQL_USER_INTEREST_ADD_MATCH_ORDER = "ALTER TABLE user_interest ADD matchorder INTEGER DEFAULT 0";
	
	/**
	 * 为星座表添加幸运数字列
	 */
	public static String SQL_CONSTELLATION_ADD_LNUM = "ALTER TABLE constellation ADD lnum TEXT";
	
	/**
	 * 为星座表添加幸运颜色列
	 */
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
	public static String SQL_DELETE_NORMAL_TYPE_6 = "delete from normal_calendar where type = 6";
	
	/**
	 * Removes every normal_calendar row of type 2, the same type getMovieNeedCheckSubIds reads.
	 */
	public static String SQL_DELETE_NORMAL_TYPE_2 = "delete from normal_calendar where type = 2";
	
	
	/**
	 * 删除日历表中type = 5的数据
	 */
	public static String SQL_DELETE_NORMAL_TYPE_5 = "delete from normal_calendar where type = 5";
	
	/**
	 * 删除订阅表中type = 5的数据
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
				LogUtil.debug("SmartCalendarDB", "result is empty");
			}
		} catch (Exception ex) {
			LogUtil.error("SmartCalendarDB", "getCountDespString fail" + ex);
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
		long todayStartTime = CalendarUtils.getDayStart(currentTime);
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
				LogUtil.debug("SmartCalendarDB", "result is empty");
			}
		} catch (Exception ex) {
			LogUtil.error("SmartCalendarDB", "getTicketDespString fail" + ex);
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
					LogUtil.debug("SmartCalendarDB", "result is empty");
				}
			} catch (Exception ex) {
				LogUtil.error("SmartCalendarDB", "getTicketDespString fail" + ex);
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
				LogUtil.debug("SmartCalendarDB", "result is empty");
			}
		} catch (Exception ex) {
			LogUtil.error("SmartCalendarDB", "getMovieNeedCheckList fail" + ex);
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
	 * 判断列表中是否存在首个事件标题相同的事件组，若有则返回相应的索引值，否则返回-1
	 * @param eventGroups
	 * @param eventTitle
	 * @return
	 */
	private int indexOfEventGroup(ArrayList eventGroups, String eventTitle) {
		// Linear scan where the first group whose first SCEvent has a title equal to eventTitle
		// wins. Empty groups and groups whose first title is null are skipped, so a null
		// eventTitle never matches.
		int index = -1;
		for (int i = 0; i < eventGroups.size(); i++) {
			ArrayList eventGroup = (ArrayList) eventGroups.get(i);
			if (eventGroup.size() > 0) {
				if (((SCEvent) eventGroup.get(0)).getTitle() != null
						&& ((SCEvent) eventGroup.get(0)).getTitle().equals(eventTitle)) {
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

}
