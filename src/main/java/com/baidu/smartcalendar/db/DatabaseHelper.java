/*
 * Opens the app's SQLite database, taking its name, version, CREATE statements and migration steps
 * from the owning CalendarDatabase. On a new database file, onCreate runs each CREATE statement in
 * turn and then sets the preference flag for adding movies. On an older stored version, onUpgrade
 * chains the owner's migration steps. Each step moves the schema forward by one version: period (1
 * to 2), holiday (2 to 3), channel background (3 to 4), weather (4 to 5), weather reflect (5 to 6)
 * and deleted news (6 to 7).
 */
package com.baidu.smartcalendar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.smartcalendar.utils.AppPreferences;

class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Provides the SQL constants, the migration methods and the context used for preferences.
     */
    final CalendarDatabase owner;

    public DatabaseHelper(CalendarDatabase owner, Context context)
    {
        // SQLiteOpenHelper compares DB_VERSION with the version stored in the file when the
        // database is first opened. It calls onCreate for a new file and onUpgrade when the stored
        // version is lower.
        super(context, owner.DB_NAME, null, owner.DB_VERSION);
        this.owner = owner;
    }

    /**
     * Builds the full current schema directly, so no upgrade step runs on new installs; a new
     * table has to be created here as well as in its upgrade step.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // 创建用户关注表
        db.execSQL(owner.SQL_CREATE_USER_INTEREST);
        // 创建日程表
        db.execSQL(owner.SQL_CREATE_NORMAL_CALENDAR);
        // The period calendar table is created next to the normal one; upgrades from version 1 add
        // it through upgradeAddPeriod.
        db.execSQL(owner.SQL_CREATE_PERIOD_CALENDAR);
        // 创建假日列表
        db.execSQL(owner.SQL_CREATE_HOLIDAY);
        // 创建频道(Tab)列表
        db.execSQL(owner.SQL_CREATE_CHANNEL);
        // 创建背景
        db.execSQL(owner.SQL_CREATE_BACKGROUND);
        // 创建天气
        db.execSQL(owner.SQL_CREATE_WEATHER);
        // 创建天气映射表
        db.execSQL(owner.SQL_CREATE_WEATHER_REFLECT);
        // 创建已删除的新闻
        db.execSQL(owner.SQL_CREATE_DELETED_NEWS);
        // 创建用户推荐列表
        db.execSQL(owner.SQL_CREATE_USER_RECOMMAND);
        // 创建星座信息
        db.execSQL(owner.SQL_CREATE_CONSTELLATION);
        // 创建生日表
        db.execSQL(owner.CREATE_BIRTHDAY_TABLE_SQL);
        // 创建比赛表
        db.execSQL(owner.SQL_CREATE_MATCH_WITH_ROUND);
        // 创建球队
        db.execSQL(owner.SQL_CREATE_TEAM_ICON);
        db.execSQL(owner.SQL_CREATE_SHOW_DETAIL);

        // Runs only when the database is first created; upgraded databases keep whatever flag
        // value they already had.
        AppPreferences.getInstance(owner.context).setNeedAddMovie(true);
    }

    /**
     * Each branch runs, in ascending order, every step from oldVersion up to currentVersion; for
     * example, 3 to 6 runs channel background, then weather, then weather reflect. A pair with no
     * branch, such as any currentVersion above 7, runs no step, yet the helper still records the
     * new version afterwards. A new version therefore needs one branch for every older version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion)
    {
        if (1 == oldVersion && 2 == currentVersion)
        {
            owner.upgradeAddPeriod(db);
        }
        else if (1 == oldVersion && 3 == currentVersion)
        {
            owner.upgradeAddPeriod(db);
            owner.upgradeAddHoliday(db);
        }
        else if (2 == oldVersion && 3 == currentVersion)
        {
            owner.upgradeAddHoliday(db);
        }
        else if (1 == oldVersion && 4 == currentVersion)
        {
            owner.upgradeAddPeriod(db);
            owner.upgradeAddHoliday(db);
            owner.upgradeAddChannelBackground(db);
        }
        else if (2 == oldVersion && 4 == currentVersion)
        {
            owner.upgradeAddHoliday(db);
            owner.upgradeAddChannelBackground(db);
        }
        else if (3 == oldVersion && 4 == currentVersion)
        {
            owner.upgradeAddChannelBackground(db);
        }
        else if (1 == oldVersion && 5 == currentVersion)
        {
            owner.upgradeAddPeriod(db);
            owner.upgradeAddHoliday(db);
            owner.upgradeAddChannelBackground(db);
            owner.upgradeAddWeather(db);
        }
        else if (2 == oldVersion && 5 == currentVersion)
        {
            owner.upgradeAddHoliday(db);
            owner.upgradeAddChannelBackground(db);
            owner.upgradeAddWeather(db);
        }
        else if (3 == oldVersion && 5 == currentVersion)
        {
            owner.upgradeAddChannelBackground(db);
            owner.upgradeAddWeather(db);
        }
        else if (4 == oldVersion && 5 == currentVersion)
        {
            owner.upgradeAddWeather(db);
        }
        else if (1 == oldVersion && 6 == currentVersion)
        {
            owner.upgradeAddPeriod(db);
            owner.upgradeAddHoliday(db);
            owner.upgradeAddChannelBackground(db);
            owner.upgradeAddWeather(db);
            owner.upgradeAddWeatherReflect(db);
        }
        else if (2 == oldVersion && 6 == currentVersion)
        {
            owner.upgradeAddHoliday(db);
            owner.upgradeAddChannelBackground(db);
            owner.upgradeAddWeather(db);
            owner.upgradeAddWeatherReflect(db);
        }
        else if (3 == oldVersion && 6 == currentVersion)
        {
            owner.upgradeAddChannelBackground(db);
            owner.upgradeAddWeather(db);
            owner.upgradeAddWeatherReflect(db);
        }
        else if (4 == oldVersion && 6 == currentVersion)
        {
            owner.upgradeAddWeather(db);
            owner.upgradeAddWeatherReflect(db);
        }
        else if (5 == oldVersion && 6 == currentVersion)
        {
            owner.upgradeAddWeatherReflect(db);
        }
        else if (1 == oldVersion && 7 == currentVersion)
        {
            owner.upgradeAddPeriod(db);
            owner.upgradeAddHoliday(db);
            owner.upgradeAddChannelBackground(db);
            owner.upgradeAddWeather(db);
            owner.upgradeAddWeatherReflect(db);
            owner.upgradeAddDeletedNews(db);
        }
        else if (2 == oldVersion && 7 == currentVersion)
        {
            owner.upgradeAddHoliday(db);
            owner.upgradeAddChannelBackground(db);
            owner.upgradeAddWeather(db);
            owner.upgradeAddWeatherReflect(db);
            owner.upgradeAddDeletedNews(db);
        }
        else if (3 == oldVersion && 7 == currentVersion)
        {
            owner.upgradeAddChannelBackground(db);
            owner.upgradeAddWeather(db);
            owner.upgradeAddWeatherReflect(db);
            owner.upgradeAddDeletedNews(db);
        }
        else if (4 == oldVersion && 7 == currentVersion)
        {
            owner.upgradeAddWeather(db);
            owner.upgradeAddWeatherReflect(db);
            owner.upgradeAddDeletedNews(db);
        }
        else if (5 == oldVersion && 7 == currentVersion)
        {
            owner.upgradeAddWeatherReflect(db);
            owner.upgradeAddDeletedNews(db);
        }
        else if (6 == oldVersion && 7 == currentVersion)
        {
            owner.upgradeAddDeletedNews(db);
        }
    }
}
