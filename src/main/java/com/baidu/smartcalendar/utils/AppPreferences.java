/*
 * Keeps the app's settings and sync state in the default SharedPreferences through one
 * process-wide instance that getInstance creates. Getters read straight from prefs with a default
 * for each key, so a key that was never stored reads as "", 0, -1 or the flag's own default rather
 * than null. Writes go through one shared editor. The put helpers stage a single value and commit
 * it at once, while a few methods stage several values before one commit. City lookups choose
 * between the GPS city and the user-selected city by the is_use_gps flag. A weak-reference list
 * records the preference listeners added through registerListener.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppPreferences {
    /**
     * Set by the first getInstance call; every later call returns this same object.
     */
    private static AppPreferences instance = null;
    /**
     * Application context, used to look up this package's installed version code.
     */
    private Context context;
    private SharedPreferences prefs;
    /**
     * One editor is shared by every write method, so values staged on it by any caller are written
     * together at the next commit().
     */
    private SharedPreferences.Editor editor;
    public static boolean enabled = true;

    private AppPreferences(Context context) {
        // Only the application context is kept, not the Activity or Service the caller passed in.
        this.context = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances; the context
     * argument is used only on the first call and ignored after that.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public String getConfigDataVersion() {
        return prefs.getString(CONFIG_DATA_VERSION, "");
    }

    public String getCoverDataVersion() {
        return prefs.getString(COVER_DATA_VERSION, "");
    }

    public long getConfigSyncTime() {
        // Goes through the singleton's getLong, which reads the same prefs; 0 means no sync time
        // has been recorded.
        return instance.getLong(CONFIG_SYNC_TIME, 0);
    }

    public long getCoverSyncTime() {
        return instance.getLong(COVER_SYNC_TIME, 0);
    }

    public long getConstellationSyncTime() {
        return prefs.getLong(CONSTELLATION_SYNC_TIME, 0);
    }
    
    public String getSelectedConstellation() {
        return prefs.getString(SELECTED_CONSTELLATION, "");
    }

    public boolean isGuideDragDownCalendar() {
        // Defaults to true when nothing has been stored; setGuideDragDownCalendar overwrites it.
        return prefs.getBoolean(GUIDE_DRAGDOWN_CALENDAR, true);
    }

    public boolean isGuideDragUpCalendar() {
        return prefs.getBoolean(GUIDE_DRAGUP_CALENDAR, true);
    }

    public boolean isHolidayPlanClicked() {
        // Starts as false until markHolidayPlanClicked stores true under the same literal key.
        return prefs.getBoolean("holiday_plan_click", false);
    }

    public void markHolidayPlanClicked() {
        putBoolean("holiday_plan_click", true);
    }

    public boolean isCoverStoryClicked() {
        return prefs.getBoolean("cover_story_click", false);
    }

    public void markCoverStoryClicked() {
        putBoolean("cover_story_click", true);
    }
    
    /**
     * Stores the installed version code under setting_red_verions; if the package lookup throws, 0
     * is stored instead.
     */
    public void saveSettingRedVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }
        putInt("setting_red_verions", pInfo == null ? 0 : pInfo.versionCode);
    }

    public boolean isEducated() {
        // True if educated_version holds any non-zero int or confirm_protocol is true;
        // setConfirmProtocol writes that same key through a literal string.
        return instance.getInt(EDUCATED_VERSION, 0) != 0 || prefs.getBoolean(CONFIRM_PROTOCOL, false);
    }

    /**
     * Compares the installed version code with the one stored under key_first_install; for
     * example, stored 0 on a fresh install and installed 57 gives true. If the package lookup
     * fails, nothing is staged and the result is false.
     */
    public boolean checkVersionChanged() {
        int firstInstall = AppPreferences.instance.getInt(KEY_FIRST_INSTALL, 0);
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }
        boolean versionChanged = false;
        if (pInfo != null) {
            // Only staged on the shared editor; it reaches storage with the next commit() run by
            // any write method.
            editor.putInt(KEY_FIRST_INSTALL, pInfo.versionCode);
            if (pInfo.versionCode != firstInstall) {
                versionChanged = true;
            }
        }
        return versionChanged;
    }

    public String getPushUserId() {
        return getString("push_user_id");
    }

    public String getPushChannelId() {
        return getString("push_channel_id");
    }

    public boolean shouldReportPushBind() {
        // True only while push_bind_report is false and a channel id is stored; for example, after
        // setPushIds("c1", "u1") it stays true until setPushBindReport(true) is called.
        return !prefs.getBoolean("push_bind_report", false) && !TextUtils.isEmpty(getPushChannelId());
    }

    public int getInitAddVersion() {
        return instance.getInt("init_add_ver", 0);
    }

    public boolean isMovieAddNeeded() {
        return prefs.getBoolean(NEED_ADD_MOVIE, false);
    }

    /**
     * A missing key reads as the empty string.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void commit() {
        // From GINGERBREAD on, apply() updates the in-memory prefs at once and writes to disk in
        // the background; older releases fall back to the blocking commit().
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void setFirstDayOfWeek(int day) {
        putInt("first_day_of_week", day);
    }

    /**
     * Each value gets its own commit, so the server time is saved before the reading.
     */
    public void savePm25(int pm25, long serverTime) {
        putLong(KEY_PM_25_SERVER, serverTime);
        putInt(KEY_PM_25, pm25);
    }

    public void setLocalSyncTime(long timestamp) {
        putLong("local_sync_time", timestamp);
    }
    /**
     * Each put helper stages one value and commits straight away, which also writes out anything
     * other code left staged on the shared editor.
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        commit();
    }

    public void setUseGps(boolean value) {
        putBoolean(IS_USE_GPS, value);
    }

    /**
     * Drops the weak reference whose referent is this exact listener and detaches the listener
     * from prefs. The result is true only if the listener was found in the list, although the
     * prefs call runs either way.
     */
    public synchronized boolean unregisterListener(
            OnSharedPreferenceChangeListener listener) {
        boolean success = false;
        if (listener != null) {
            int index = indexOfListener(listener);
            if (index >= 0) {
                listeners.remove(index);
                success = true;
            }
        }
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
        return success;
    }

    /**
     * Compares each referent by identity; an entry whose listener has been collected yields null
     * and never matches a non-null listener. Returns -1 when the listener is absent.
     */
    private int indexOfListener(OnSharedPreferenceChangeListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (((WeakReference<?>) listeners.get(i)).get() == listener) {
                return i;
            }
        }
        return -1;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getSelectedCityCode() {
        return prefs.getString(User_SELECT_CITY_CODE, "");
    }

    public void setCalendarStyle(int style) {
        putInt(CALENDAR_STYLE, style);
    }
    public void setWeatherSyncTime(long timestamp) {
        putLong(KEY_WEATHER_SYNC_TIME, timestamp);
    }

    public void setAnniversaryCheckedList(String value) {
        putString(KEY_ANNIVERSARY_CHECKED_LIST, value);
    }

    /**
     * Stages the name, the code and is_use_gps=false, then commits once, so choosing a city by
     * hand also turns GPS off and all three values land in a single write.
     */
    public void saveSelectedCity(String city, String code) {
        editor.putString(User_SELECT_CITY_NAME, city);
        editor.putString(User_SELECT_CITY_CODE, code);
        editor.putBoolean(IS_USE_GPS, false);
        commit();
    }

    public void setLifeWeatherSwitch(boolean on) {
        putBoolean(LIFE_WEATHER_SWITCH, on);
    }

    /**
     * Adds a weak reference only if the same listener isn't listed yet, but registers it with
     * prefs on every non-null call. Returns true only when a new entry was added; null input does
     * nothing and returns false.
     */
    public synchronized boolean registerListener(
            OnSharedPreferenceChangeListener listener) {
        boolean success = false;
        if (listener != null) {
            final WeakReference<OnSharedPreferenceChangeListener> wListener = new WeakReference<OnSharedPreferenceChangeListener>(
                    listener);
            if (indexOfListener(listener) < 0) {
                success = listeners.add(wListener);
            }
            prefs.registerOnSharedPreferenceChangeListener(listener);
        }
        return success;
    }

    public String getSelectedCityName() {
        return prefs.getString(User_SELECT_CITY_NAME, "");
    }

    /**
     * Acts for one specific code value only; any other code leaves the setting unchanged.
     */
    public void updateGpsSetting(int code) {
        if (code == 16777751) {
            String cityName = getSelectedCityName();
            String cityCode = getSelectedCityCode();

            // GPS is switched on when the manual city is incomplete (name or code empty) and off
            // when both parts are stored.
            if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
                setUseGps(true);
            } else {
                setUseGps(false);
            }
        }
    }

    public void setPm25Time(long time) {
        putLong(KEY_PM_25_TIME, time);
    }

    /**
     * Registers with prefs only and leaves the listeners list alone, so unregisterListener returns
     * false for a listener added this way.
     */
    public void registerPrefListener(OnSharedPreferenceChangeListener l) {
        prefs.registerOnSharedPreferenceChangeListener(l);
    }

    public void setConfigDataVersion(String version) {
        putString(CONFIG_DATA_VERSION, version);
    }

    public void setGpsCity(String name, String code) {
        // Name and code are committed one after the other, each with its own commit.
        putString(GPS_CITY_NAME, name);
        putString(GPS_CITY_CODE, code);
    }

    public void setLifeAlmanacSwitch(boolean on) {
        putBoolean(LIFE_ALMANAC_SWITCH, on);
    }

    public String getCityName() {
        // Uses the GPS city when is_use_gps is true, which is also the default when nothing is
        // stored. For example, after saveSelectedCity("A", "a1") this returns "A", because that
        // call cleared the flag.
        return isUseGps() ? getGpsCityName() : getSelectedCityName();
    }

    public void setInitAddVersion(int version) {
        putInt("init_add_ver", version);
    }

    public void setAnniversaryFirstAdd(long timestamp) {
        putLong(KEY_ANNIVERSARY_FIRST_ADD, timestamp);
    }

    public void unregisterPrefListener(OnSharedPreferenceChangeListener l) {
        prefs.unregisterOnSharedPreferenceChangeListener(l);
    }

    public void setCoverDataVersion(String version) {
        putString(COVER_DATA_VERSION, version);
    }

    public void setPushIds(String channelId, String userId) {
        putString("push_channel_id", channelId);
        putString("push_user_id", userId);
    }

    public void setLifeConstellationSwitch(boolean on) {
        putBoolean(LIFE_CONSTELLATION_SWITCH, on);
    }

    public String getCityCode() {
        // Makes the same GPS-or-selected choice as getCityName, so for one flag value the name and
        // the code come from the same source.
        return isUseGps() ? getGpsCityCode() : getSelectedCityCode();
    }
    
    public void setAnniversaryCheckedTime(long timestamp) {
        putLong(KEY_ANNIVERSARY_CHECKED_TIME, timestamp);
    }

    public void setSelectedConstellation(String str) {
        putString(SELECTED_CONSTELLATION, str);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void setBirthdayGraduate(boolean bool) {
        putBoolean(BIRTHDAY_GRADUATE, bool);
    }

    public String getGpsCityName() {
        return prefs.getString(GPS_CITY_NAME, "");
    }

    public String getStringPref(String key) {
        // Same result as getString(key), reached through the singleton.
        return instance.getString(key);
    }

    public void setBirthdayMum(boolean bool) {
        putBoolean(BIRTHDAY_MUM, bool);
    }

    public void setConfigSyncTime(long timestamp) {
        putLong(CONFIG_SYNC_TIME, timestamp);
    }

    public String getGpsCityCode() {
        return prefs.getString(GPS_CITY_CODE, "");
    }

    public void setBirthdayHusbandMarriage(boolean bool) {
        putBoolean(BIRTHDAY_HUSBAND_MARRIAGGE, bool);
    }

    public void setCoverSyncTime(long timestamp) {
        putLong(COVER_SYNC_TIME, timestamp);
    }

    public void setConstellationSyncTime(long timestamp) {
        putLong(CONSTELLATION_SYNC_TIME, timestamp);
    }

    public void setBirthdayFollowed(boolean bool) {
        putBoolean(BIRTHDAY_FOLLOWED, bool);
    }

    public boolean isUseGps() {
        // Defaults to true, so the GPS city is used until a city is chosen by hand or
        // setUseGps(false) is called.
        return prefs.getBoolean(IS_USE_GPS, true);
    }

    public long getLocalSyncTime() {
        return prefs.getLong("local_sync_time", 0);
    }

    public void setCoverShownDate(long date) {
        putLong(COVER_SHOWN_DATE, date);
    }

    public void setKeyStayNotification(boolean bool) {
        putBoolean(KEY_STAY_NOTIFICATION, bool);
    }

    public long getWeatherSyncTime() {
        return prefs.getLong(KEY_WEATHER_SYNC_TIME, 0);
    }

    public void setNoWifiOnlinePlay(boolean bool) {
        putBoolean(NO_WIFI_ONLINE_PLAY, bool);
    }

    public int getPm25() {
        // Returns -1 when no reading has been saved.
        return prefs.getInt(KEY_PM_25, -1);
    }

    public void setGuideDragDownCalendar(boolean hasShown) {
        putBoolean(GUIDE_DRAGDOWN_CALENDAR, hasShown);
    }

    public long getPm25Time() {
        return prefs.getLong(KEY_PM_25_TIME, 0);
    }

    public void setGuideDragUpCalendar(boolean hasShown) {
        putBoolean(GUIDE_DRAGUP_CALENDAR, hasShown);
    }

    public boolean isLifeWeatherSwitchOn() {
        return prefs.getBoolean(LIFE_WEATHER_SWITCH, true);
    }

    public void setConfirmProtocol(boolean confirm) {
        // Writes the same key that isEducated reads through CONFIRM_PROTOCOL.
        putBoolean("confirm_protocol", confirm);
    }

    public boolean isLifeAlmanacSwitchOn() {
        return prefs.getBoolean(LIFE_ALMANAC_SWITCH, true);
    }
    
    public void setPushBindReport(boolean bool) {
        putBoolean("push_bind_report", bool);
    }

    public void setNeedAddMovie(boolean bool) {
        putBoolean(NEED_ADD_MOVIE, bool);
    }

    public boolean isLifeConstellationSwitchOn() {
        return prefs.getBoolean(LIFE_CONSTELLATION_SWITCH, true);
    }
    
    public boolean isBirthdayGraduate() {
        // The birthday flags default to true, except isBirthdayFollowed, which defaults to false.
        return prefs.getBoolean(BIRTHDAY_GRADUATE, true);
    }

    public boolean isBirthdayMum() {
        return prefs.getBoolean(BIRTHDAY_MUM, true);
    }

    public boolean isBirthdayHusbandMarriage() {
        return prefs.getBoolean(BIRTHDAY_HUSBAND_MARRIAGGE, true);
    }

    public boolean isBirthdayFollowed() {
        return prefs.getBoolean(BIRTHDAY_FOLLOWED, false);
    }

    public long getAnniversaryFirstAdd() {
        return prefs.getLong(KEY_ANNIVERSARY_FIRST_ADD, 0);
    }

    public long getAnniversaryCheckedTime() {
        return prefs.getLong(KEY_ANNIVERSARY_CHECKED_TIME, 0);
    }

    public String getAnniversaryCheckedList() {
        return prefs.getString(KEY_ANNIVERSARY_CHECKED_LIST, "");
    }

    public boolean isKeyStayNotification() {
        // Defaults to true, while isNoWifiOnlinePlay below defaults to false.
        return prefs.getBoolean(KEY_STAY_NOTIFICATION, true);
    }

    public boolean isNoWifiOnlinePlay() {
        return prefs.getBoolean(NO_WIFI_ONLINE_PLAY, false);
    }

    public int getFirstDayOfWeek() {
        // 0 when never set; setFirstDayOfWeek stores whatever int it is given, with no range
        // check.
        return prefs.getInt("first_day_of_week", 0);
    }
    
    public int getCalendarStyle() {
        return prefs.getInt(CALENDAR_STYLE, 0);
    }

    /**
     * Storage key names: changing a string leaves values already saved under the old key unread.
     */
    private static final String CONFIG_DATA_VERSION = "config_data_ver";
    private static final String COVER_DATA_VERSION = "cover_data_ver";
    private static final String CONFIG_SYNC_TIME = "config_sync_time";
    private static final String COVER_SYNC_TIME = "cover_sync_time";
    private static final String KEY_PM_25 = "key_pm_25";
    private static final String KEY_PM_25_SERVER = "key_pm_25_server";
    private static final String KEY_PM_25_TIME = "key_pm_25_time";
    
    private static final String CONSTELLATION_SYNC_TIME = "constellation_sync_time";
    private static final String SELECTED_CONSTELLATION = "selected_constellation";
    private static final String GUIDE_DRAGDOWN_CALENDAR = "guide_dragdown_calendar";
    private static final String GUIDE_DRAGUP_CALENDAR = "guide_dragup_calendar";
    private static final String KEY_WEATHER_SYNC_TIME = "weather_sync_time";
    private static final String CALENDAR_STYLE = "calendar_style";
    private static final String IS_USE_GPS = "is_use_gps";
    private static final String User_SELECT_CITY_NAME = "user_select_city_name";
    private static final String User_SELECT_CITY_CODE = "user_select_city_code";
    private static final String GPS_CITY_NAME = "gps_city_name";
    private static final String GPS_CITY_CODE = "gps_city_code";
    private static final String LIFE_WEATHER_SWITCH = "life_weather_switch";
    private static final String LIFE_CONSTELLATION_SWITCH = "life_constellation_switch";
    private static final String LIFE_ALMANAC_SWITCH = "life_almanac_switch";
    private static final String NEED_ADD_MOVIE = "need_add_movie";
    private static final String BIRTHDAY_GRADUATE = "birthday_graduate";
    private static final String BIRTHDAY_MUM = "birthday_mum";
    private static final String BIRTHDAY_HUSBAND_MARRIAGGE = "birthday_husband_marriage";
    private static final String BIRTHDAY_FOLLOWED = "birthday_followed";
    private static final String KEY_ANNIVERSARY_FIRST_ADD = "key_anniversary_first_add";
    private static final String KEY_ANNIVERSARY_CHECKED_TIME = "key_anniversary_checked_time";
    private static final String KEY_ANNIVERSARY_CHECKED_LIST = "key_anniversary_checked_list";
    private static final String COVER_SHOWN_DATE = "cover_shown_date";

    private static final String EDUCATED_VERSION = "educated_version";
    private static final String KEY_FIRST_INSTALL = "key_first_install";
    private static final String KEY_STAY_NOTIFICATION = "key_stay_notification";
    private static final String NO_WIFI_ONLINE_PLAY = "no_wifi_online_play";
    private static final String CONFIRM_PROTOCOL = "confirm_protocol";
    /**
     * Holds only the WeakReference wrappers that registerListener creates, so an entry doesn't
     * keep its listener reachable; indexOfListener casts each element back to WeakReference.
     */
    private ArrayList listeners = new ArrayList();
}
