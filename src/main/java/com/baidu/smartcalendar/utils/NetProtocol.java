/*
 * Turns JSON responses from the calendar server into local model objects and starts the Volley
 * requests that fetch them. The class holds no state except a log tag, and every member is static.
 * Each parse method first requires "errno" to be 0. Most then read a "fingerprint" string of
 * semicolon-separated key=value pairs through getFingerprintValue, convert second-based times to
 * milliseconds, and write the results through CalendarDatabase or AppPreferences. The request
 * methods build a URL with UrlConstants, queue a JsonObjectRequest on the application's queue, and
 * give the response to listener objects built around the same context. parseEventsResponse can
 * queue a follow-up event request whenever the server returns a next event id.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Constellation;
import com.baidu.smartcalendar.db.CoverBanner;
import com.baidu.smartcalendar.db.Holiday;
import com.baidu.smartcalendar.db.ItemTree;
import com.baidu.smartcalendar.db.MatchInfo;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.TreeNode;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.db.WeatherInfo;
import com.baidu.smartcalendar.db.WeatherReflect;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class with only static members. The parse methods here take a response that a listener
 * has already received. The request methods return at once and leave all result handling to their
 * listeners.
 */
public class NetProtocol {

    private static final String TAG_NET = "NetProtocol";

    /**
     * Builds the paging state and item list for one tab from a list response. A null response
     * returns a state whose items field this method never set. Any non-null response, including
     * one with a non-zero errno or no data, gets a list that may be empty. The tabId is copied
     * into every UserInterest created.
     */
    public static EventListState parseItemList(JSONObject response, int tabId){
        List<UserInterest> uiItems = new ArrayList<UserInterest>();
        EventListState eventListState = new EventListState();
        if (response != null){
            // A missing "errno" reads as -1, so a response without the field is treated as a
            // failure, just like a server error.
            int errno = response.optInt("errno", -1);
            if (errno == 0){
                JSONObject data = response.optJSONObject("data");
                if (data != null){
                    eventListState.hasMore = data.optBoolean("has_more", false);
                    // "pn" is kept as the count. If it is missing, the value is -1, and the next
                    // check then forces hasMore to false so paging stops even if "has_more" was
                    // true.
                    eventListState.count = data.optInt("pn", -1);
                    if(eventListState.count == -1){
                        eventListState.hasMore = false;
                    }
                    JSONArray items = data.optJSONArray("items");
                    if (items != null) {
                        int length = items.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject item = items.optJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            String name = item.optString("name");
                            String id = item.optString("id");
                            String desc = item.optString("title");
                            String iconUrl = item.optString("img_url");
                            String interestUrl = item.optString("detail_url");

                            // "order" is read as text and parsed by hand. Any missing or
                            // non-numeric value becomes 0. For example, "3" gives position 3,
                            // while "" or "3a" throws inside parseInt and gives 0.
                            String orderStr = item.optString("order");
                            int order = 0;
                            try {
                                order = Integer.parseInt(orderStr);
                            } catch (Exception e) {
                                order = 0;
                            }

                            // These three flags default to 0 when absent. Below, they are stored
                            // in the UserInterest count, level and discount fields, in that order.
                            int isFinish = item.optInt("is_finish", 0);
                            int isMarket = item.optInt("is_market", 0);
                            int isDiscount = item.optInt("is_discount", 0);

                            // Name and id are checked only after every field has been read. Items
                            // missing either are dropped and do not reach the list.
                            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
                                continue;
                            }
                            // Reminder fields are read only when need_update is exactly 0. A
                            // missing key gives -1, so the reminder time and message stay unset.
                            int needUpdate = item.optInt("need_update", -1);
                            UserInterest ui = new UserInterest(tabId, id, name, 0, iconUrl, interestUrl, desc);
                            ui.setCount(isFinish);
                            ui.setLevel(isMarket);
                            ui.setDiscount(isDiscount);
                            ui.setPosition(order);
                            if (0 == needUpdate) {
                                String remindTimeValue = item.optString("remind_time");
                                String remindContent = item.optString("msg");
                                // A missing "remind_time" arrives here as an empty string. The
                                // parse then fails, the ParseException is caught and printed, and
                                // the item is still added, with no reminder timestamp and no extra
                                // name.
                                if(remindTimeValue != null) {
                                    SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm");
                                    try {
                                        Date timeValue = simpledateformat.parse(remindTimeValue);
                                        Calendar mCalendar = Calendar.getInstance();
                                        mCalendar.setTime(timeValue);
                                        // Stores the reminder as milliseconds after midnight and
                                        // drops the date part. For example, "08:30" gives
                                        // (8*60+30)*60*1000 = 30,600,000. The parse and the
                                        // Calendar both use the default time zone, so the hour and
                                        // minute come back as written.
                                        long remindTime = (long) ((mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE)) * 60 * 1000);
                                        ui.setTimestamp(remindTime);
                                        // The "msg" text is kept only when the time parsed, so a
                                        // message never sits on an item that has no reminder time.
                                        ui.setExtraName(remindContent);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            uiItems.add(ui);
                        }
                    }
                }
            }
            // Runs for every non-null response. A failed errno still leaves an empty list rather
            // than no list.
            eventListState.items = uiItems;
        }

        return eventListState;
    }

    /**
     * Returns the value of the first pair whose key matches exactly. For example,
     * "dataver=12;timestamp=345" with key "timestamp" gives "345". Segments that do not split into
     * exactly two parts are skipped. That covers a value that itself contains "=" and also "key="
     * with an empty value, because split drops trailing empty strings. The method returns null
     * when the key is absent or either argument is empty.
     */
    private static String getFingerprintValue(String fingerprint, String key) {
        String value = null;
        if (TextUtils.isEmpty(fingerprint) || TextUtils.isEmpty(key)) {
            return value;
        }
        String[] strings = fingerprint.split(";");
        if (strings != null) {
            for (String s : strings) {
                String[] pairs = s.split("=");
                if (pairs != null && pairs.length == 2 && pairs[0].equals(key)) {
                    value = pairs[1];
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Builds CoverBanner objects from a banner array that must not be null; its only caller checks
     * this first. Start and end times come in seconds and are multiplied by 1000. A missing time
     * becomes 0. The returned list holds every valid banner, whether or not it was saved.
     */
    private static List<CoverBanner> parseBanners(Context context, JSONArray banners, boolean forceUpdate) {
        ArrayList<CoverBanner> coverBanners = new ArrayList<CoverBanner>();
        for (int i = 0; i < banners.length(); ++i) {
            JSONObject banner = banners.optJSONObject(i);
            if (banner != null) {
                int index = banner.optInt("order");
                // The "source" value is used twice: as the banner type here, and as the local path
                // set below.
                String type = banner.optString("source", "");
                String subscribeID = banner.optString("img_url", "");
                String name = banner.optString("title", "");
                String desc = banner.optString("subtitle", "");
                String location = banner.optString("city", "");
                long startSecond = banner.optLong("start_time");
                long endTime = banner.optLong("end_time");
                long startTime = startSecond * 1000;
                long endTimeS = endTime * 1000;
                // The "img_url" value, held in subscribeID, is the only required field. A banner
                // without it is skipped, even if its title and times are present.
                if (TextUtils.isEmpty(subscribeID)) {
                    continue;
                }
                CoverBanner coverBanner = new CoverBanner(index, type, subscribeID, "", startTime, endTimeS, location, name, desc);
                coverBanner.setLocalPath(banner.optString("source", ""));
                coverBanner.setCacheUrl(banner.optString("source_url", ""));
                coverBanner.setShareUrl(banner.optString("share_url", ""));
                coverBanners.add(coverBanner);
            }
        }

        // The database gets the whole list in one replaceBackgrounds call, and only when the
        // caller asked for a forced update and at least one banner survived. An empty result never
        // reaches the database.
        if (forceUpdate && coverBanners.size() > 0) {
            CalendarDatabase db = CalendarDatabase.getInstance(context);
            db.replaceBackgrounds(coverBanners);
            LogUtil.logInfo(TAG_NET, "update " + coverBanners.size() + " banners");
        }
        return coverBanners;
    }

    /**
     * Builds a category tree of up to three levels. Top-level entries become ItemTree objects,
     * whose "key" is stored as the url. Their "children" become TreeNode objects. Each
     * second-level node can take more nodes from the first "subcategory" entry. A failed errno, a
     * null response or a missing "data" array returns an empty list, never null.
     */
    public static List<ItemTree> parseCategories(JSONObject response) {
        List<ItemTree> categories = new ArrayList<ItemTree>();
        if (response == null) {
            return categories;
        }
        int errno = response.optInt("errno", -1);
        if (0 != errno) {
            return categories;
        }

        JSONArray array = response.optJSONArray("data");
        if (null == array) {
            return categories;
        }

        int length = array.length();
        for (int i = 0; i < length; ++i) {
            JSONObject category = array.optJSONObject(i);
            if (null == category) {
                continue;
            }

            String name = category.optString("name");
            String key = category.optString("key");
            JSONArray secondCategories = category.optJSONArray("children");
            // A top-level entry needs a "children" array and a non-empty key. A name is read
            // either way, and a missing one becomes an empty string. Entries that fail the check
            // are skipped along with all their children.
            if (null == name || null == secondCategories || TextUtils.isEmpty(key)) {
                continue;
            }

            ItemTree cat = new ItemTree();
            cat.setName(name);
            cat.setUrl(key);

            int secondLength = secondCategories.length();
            for (int j = 0; j < secondLength; ++j) {
                JSONObject secondCategory = secondCategories.optJSONObject(j);
                if (null == secondCategory) {
                    continue;
                }
                String secondName = secondCategory.optString("name");
                // The id falls back to "", so the equality test that follows rejects entries that
                // have no "id" key.
                String secondId = secondCategory.optString("id", "");

                if (TextUtils.isEmpty(secondName) || "".equals(secondId)) {
                    continue;
                }

                // The node is attached to its category before its own sub-levels are read. A node
                // whose subcategory data turns out empty still stays in the tree.
                TreeNode sc = new TreeNode(secondId, secondName, cat);
                cat.addChild(sc);

                JSONArray thirdCategories = secondCategory.optJSONArray("subcategory");
                // Only the first element of "subcategory" is read. The code expects that element
                // to be an object holding a "children" array. An empty array, or a missing
                // "children", makes the following calls dereference null and throw
                // NullPointerException.
                if (null != thirdCategories) {
                    JSONObject subCategory = thirdCategories.optJSONObject(0);

                    String subId = subCategory.optString("key", "");
                    String subName = subCategory.optString("name", "");
                    // The subcategory's "key" is stored in subtitle and its "name" in description.
                    // These fields do not hold a title or text for the node.
                    sc.subtitle = subId;
                    sc.description = subName;

                    JSONArray subSubCategories = subCategory.optJSONArray("children");
                    int subSubCategoriesLength = subSubCategories.length();
                    sc.children = new ArrayList<TreeNode>();

                    for (int k = 0; k < subSubCategoriesLength; ++k) {
                        JSONObject subSubCategory = subSubCategories.optJSONObject(k);
                        if (null == subSubCategory) {
                            continue;
                        }
                        // Third-level nodes are kept even when their id or name is empty, because
                        // neither field is checked. Each node is created without a parent, and the
                        // parent is then set to the second-level node.
                        String subSubId = subSubCategory.optString("id", "");
                        String subSubName = subSubCategory.optString("name", "");
                        TreeNode subSubSc = new TreeNode(subSubId, subSubName, null);
                        subSubSc.parent = sc;
                        sc.children.add(subSubSc);
                    }
                }
            }

            // A category is added even if none of its children passed the checks, so its child
            // list may be empty.
            categories.add(cat);
        }

        return categories;
    }

    /**
     * Returns null, not an empty list, in each of these cases: the response or context is null,
     * errno is non-zero, or "data" is missing or empty. Otherwise it returns whatever parseBanners
     * built. forceUpdate is passed on to decide whether the banners are written to the database.
     */
    public static List<CoverBanner> parseCoverConfig(JSONObject response, Context context, boolean forceUpdate) {
        List<CoverBanner> coverBanners = null;
        if (response == null || context == null) {
            return coverBanners;
        }

        int errno = response.optInt("errno", -1);
        if (0 == errno) {
            JSONArray data = response.optJSONArray("data");
            if (data != null) {
                LogUtil.logDebug(TAG_NET, "has new cover config \n" + data.toString());

                // The cover data version is saved as soon as a "data" array exists, before any
                // banner is parsed, and even when the array is empty. If the fingerprint has no
                // "dataver" pair, the stored version is null.
                String fingerprint = response.optString("fingerprint", "");
                String fingerprintValue = getFingerprintValue(fingerprint, "dataver");
                AppPreferences prefs = AppPreferences.getInstance(context);
                prefs.setCoverDataVersion(fingerprintValue);

                if (data != null && data.length() > 0) {
                    coverBanners = parseBanners(context, data, forceUpdate);
                }
            }
        }

        return coverBanners;
    }

    /**
     * Queues a GET to the item's unsubscribe URL; Volley uses GET because the request body is
     * null. Success goes to RemoveEventResponseListener with the tab and item id. Failures go to
     * IgnoreErrorListener.
     */
    public static void requestOnlineItem(int tabId, String id,final Context context) {
        String url = UrlConstants.getUnSubscribeUrl(context, id);
        JsonObjectRequest itemRequest = new JsonObjectRequest(
                url, null, new RemoveEventResponseListener(context, tabId, id), new IgnoreErrorListener());
        MainApplication.getInstance().addToRequestQueue(itemRequest);
    }

    /**
     * Saves syncID as the cover sync time before the request is sent, so it is recorded whether or
     * not the request succeeds. pushID is given only to the error listener, and only the listeners
     * see the response.
     */
    public static void checkCoverUpdate(long syncID, long pushID, Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.setCoverSyncTime(syncID);

        String coverUrl = UrlConstants.getCoverUrl(context, "conf");
        LogUtil.logDebug(TAG_NET, "check cover url: " + coverUrl);
        JsonObjectRequest coverRequest = new JsonObjectRequest(
                coverUrl, null, new CoverRefreshListener(context), new CoverNotFoundErrorListener(context, pushID));
        MainApplication.getInstance().addToRequestQueue(coverRequest);
    }

    /**
     * Asks for the details of one sound id and reports through the callback. The response and
     * error listeners both wrap the same callback. The request is queued under the tag
     * "query_online_mp3", unlike the other requests in this class, which are queued without a tag.
     */
    public static void requestOnlineMp3(Context context, int sound_id, Mp3Callback callback) {
        LogUtil.logDebug(TAG_NET, "getOnlineMP3:id= " + sound_id);
        String url = UrlConstants.getSoundUrl(context, sound_id);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Mp3ResponseListener(callback), new Mp3ErrorListener(callback));
        MainApplication.getInstance().addToRequestQueueWithTag(request, "query_online_mp3");
    }

    /**
     * Changes the given items in place. Each item's enabled flag is set to true when its id
     * belongs to an interest that the database query returns for true, and to false otherwise. The
     * stored ids go into a set first, so each item is looked up once instead of scanning the
     * stored list again.
     */
    public static void markSubscribed(Context context, List<UserInterest> items) {
        CalendarDatabase db = CalendarDatabase.getInstance(context);
        List<UserInterest> subscribedItems = db.queryFocusedUserInterest(true);
        Set<String> subscribedIDs = new HashSet<String> ();
        for (UserInterest item : subscribedItems) {
            subscribedIDs.add(item.getId());
        }
        for (UserInterest item : items) {
            if (subscribedIDs.contains(item.getId())) {
                item.setEnabled(true);
            } else {
                item.setEnabled(false);
            }
        }
    }

    /**
     * Converts holiday ranges from seconds to per-day millisecond Holiday rows. The database is
     * written only when at least one row was built.
     */
    private static void saveDayoffs(Context context, JSONArray jsDayoffs){
        ArrayList<Holiday> dayoffs = new ArrayList<Holiday>();
        for (int i = 0; i < jsDayoffs.length(); ++i) {
            JSONObject jsDayoff = jsDayoffs.optJSONObject(i);
            if(jsDayoff == null){
                continue;
            }
            // Start and end come in seconds and are scaled to milliseconds here. A record that has
            // neither time still produces one range row at time 0, because len comes out as 1.
            long start_time = jsDayoff.optLong("start_time") * 1000;
            long end_time = jsDayoff.optLong("end_time") * 1000;
            int id = jsDayoff.optInt("id");
            JSONArray extraDays = jsDayoff.optJSONArray("days");
            // Counts whole days between start and end, inclusive. For example, an end two days
            // after the start gives 172,800,000 / 86,400,000 + 1 = 3 rows: the start, the start
            // plus one day, and the start plus two days. The days are stepped from start_time
            // itself, not from midnight. An end earlier than the start gives len 0 or less, so no
            // range rows are added.
            int len = (int) ((end_time - start_time) / 1000 / 60 / 60 / 24) + 1;
            for (int j = 0; j < len; ++j) {
                Holiday dayoff = new Holiday(
                        id, 1, start_time + 86400000L * j);
                dayoffs.add(dayoff);
            }
            if(extraDays != null){
                for (int j = 0; j < extraDays.length(); ++j){
                    long extraDay = extraDays.optLong(j);
                    // Extra days are seconds converted to milliseconds. A zero value, which is
                    // also what a non-numeric entry reads as, is skipped.
                    if(extraDay != 0){
                        dayoffs.add(new Holiday(id, 0, extraDay * 1000));
                    }
                }
            }
        }

        if(dayoffs.size() > 0){
            CalendarDatabase db = CalendarDatabase.getInstance(context);
            db.replaceHolidays(dayoffs);
            LogUtil.logInfo(TAG_NET, "update " + dayoffs.size() + " holidays");
        }
    }

    /**
     * POSTs a first event request for one interest. It passes the interest id, an empty data
     * version, a timestamp of "0" and an empty next id. The response goes to
     * SyncFlaggedResponseListener together with the interest.
     */
    public static void submitInterest(UserInterest interestUI, Context context) {
        String url = UrlConstants.getEventUrl(interestUI.getId(), "", "0", "", context);
        Request<JSONObject> jsonObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, null, new SyncFlaggedResponseListener(context, interestUI), new SilentFlaggedErrorListener());
        MainApplication.getInstance().addToRequestQueue(jsonObjRequest);
    }

    /**
     * Handles one page of events for one interest. Events are sorted by "type" into plain, burst
     * and alarm lists, which are then written to the database. The interest's metadata and sync
     * fields are updated next. A further page is requested when the server returns a next event
     * id. pushTimeout decides whether type 3 events are stored without a notification check or are
     * checked against stored burst events and may be notified.
     */
    public static void parseEventsResponse(JSONObject response, Context context, UserInterest item, boolean pushTimeout) {
        if (response != null) {
            LogUtil.logDebug(TAG_NET, response.toString());
            int errno = response.optInt("errno", -1);
            if (0 == errno) {
                String fingerprint = response.optString("fingerprint");
                String dataVer = getFingerprintValue(fingerprint, "dataver");
                String timeStamp = getFingerprintValue(fingerprint, "timestamp");
                long timeValue;
                // syncTime is the fingerprint timestamp when present, otherwise the current time,
                // both in seconds. A non-numeric timestamp throws NumberFormatException out of
                // this method.
                long syncTime = System.currentTimeMillis() / 1000;
                if (!TextUtils.isEmpty(timeStamp)) {
                    timeValue = Long.parseLong(timeStamp);
                    syncTime = timeValue;
                }
                JSONArray data = response.optJSONArray("data");

                if (data != null && data.length() > 0) {
                    // Only the first element of "data" is read. Any further elements are ignored.
                    JSONObject jsEvents = data.optJSONObject(0);
                    if(jsEvents != null){
                        JSONArray events = jsEvents.optJSONArray("events");
                        if(events != null && events.length() > 0){
                            ArrayList<SCEvent> simpleEvents = new ArrayList<SCEvent>();
                            ArrayList<SCEvent> burstEvents = new ArrayList<SCEvent>();
                            ArrayList<SCEvent> alarmEvents = new ArrayList<SCEvent>();

                            for(int i=0;i<events.length();i++){
                                JSONObject event = events.optJSONObject(i);
                                if(event == null){
                                    continue;
                                }
                                // Missing message, image and detail fields fall back to the
                                // interest's own name, icon URL and web URL, so every event has
                                // values to display.
                                String title = event.optString("message", item.getName());
                                String imgURL = event.optString("img_url", item.getUrlIcon());
                                String contentMap = event.optString("content", "");
                                String eventUID = event.optString("id");
                                String interestURL = event.optString("detail_url", item.getUrlWeb());
                                String subtitle = event.optString("title");
                                int eventType = event.optInt("type", 0);
                                // "datetime" is in seconds. A missing value becomes -1000, not 0,
                                // and the type 3 branch treats that negative value as "use now".
                                long eventTime = 1000 * event.optLong("datetime", -1);
                                long dayEnd = event.optLong("end_time", 0) * 1000;
                                MatchInfo matchInfo = null;
                                // Match data is parsed for every event of a type 5 interest. For a
                                // type 6 interest it is parsed only when the content is non-empty
                                // and is not the text "null", which is what optString gives for a
                                // JSON null.
                                if(5 == item.getType() || (6 == item.getType()
                                        && contentMap != null && (!contentMap.equals("")) && !contentMap.equals("null"))){
                                    // 处理比赛信息
                                    Map<String, String> mapContent = CalendarUtils.parseKeyValueLines(contentMap);
                                    String season = mapContent.get("season");
                                    if(season == null){
                                        season = "";
                                    }
                                    if(6 == item.getType()){
                                        // 判断是否是新赛季
                                        AppPreferences pref = AppPreferences.getInstance(context);
                                        // Type 6 season tracking works like this. The first season
                                        // seen is stored under the interest id. After that, a
                                        // non-empty season that differs from the stored one
                                        // deletes the stored type 6 events for this interest and
                                        // replaces the stored season. An empty incoming season
                                        // never deletes anything.
                                        String localSeason = pref.getStringPref(item.getId());
                                        if(localSeason.equals("")){
                                            AppPreferences.getInstance(context).setString(item.getId(), season);
                                        }else if(!season.equals("")){
                                            if(!season.equals(localSeason)){
                                                // 若是新赛季，删除本地缓存
                                                CalendarDatabase db = CalendarDatabase.getInstance(context);
                                                db.deleteEvent(6, item.getId());
                                                AppPreferences.getInstance(context).setString(item.getId(), season);
                                            }
                                        }
                                    }

                                    // The match details move into MatchInfo, with the league set
                                    // to the interest id and the start set to the event time. The
                                    // raw content is then cleared, so events built from match data
                                    // are stored with empty content.
                                    matchInfo = CalendarUtils.matchInfoFromMap(mapContent);
                                    if(matchInfo != null){
                                        matchInfo.setLeague(item.getId());
                                        matchInfo.setStartTimestamp(eventTime);
                                    }
                                    contentMap = "";
                                }

                                // Events without an id are dropped whatever their type. Types that
                                // no case lists are also dropped.
                                if(!TextUtils.isEmpty(eventUID)){
                                    switch (eventType){
                                        case 1:
                                        case 2:
                                        case 8:
                                        case 10:   //普通活动
                                            // Types 1, 2, 8 and 10 become plain events with their
                                            // end time. A missing "end_time" gives 0.
                                            SCEvent oneEvent = new SCEvent(item.getType(), item.getId(), eventUID,
                                                    item.getName(), subtitle, contentMap, title, eventTime, imgURL,
                                                    interestURL, 0, 0, 0, eventType);
                                            oneEvent.setEndTime(dayEnd);
                                            simpleEvents.add(oneEvent);
                                            break;
                                        case 3:  //需要立即推送的活动
                                            // A type 3 event without "datetime" gets the current
                                            // time instead of -1000.
                                            if(eventTime < 0){
                                                eventTime = System.currentTimeMillis();
                                            }
                                            // When pushTimeout is true, each type 3 event is
                                            // stored with reminder mode 1 and repeat type 1. It is
                                            // not checked against stored burst events and no
                                            // notification is shown. When pushTimeout is false,
                                            // the event is stored only if its sub-event id is not
                                            // already a stored burst event, and is notified only
                                            // if the stay-notification preference is on.
                                            if (pushTimeout) {
                                                SCEvent burstEvent = new SCEvent(item.getType(), item.getId(), eventUID,
                                                        item.getName(), subtitle, contentMap, title, eventTime, imgURL,
                                                        interestURL, 0, 0, 0, eventType);
                                                burstEvent.setReminderMode(1);
                                                burstEvent.setRepeatType(1);
                                                burstEvents.add(burstEvent);
                                                LogUtil.logDebug(TAG_NET, "add burst event, not showing notification");
                                            } else {
                                                // event need notification
                                                SCEvent burstEvent = new SCEvent(item.getType(), item.getId(), eventUID,
                                                        item.getName(), subtitle, contentMap, title, eventTime, imgURL,
                                                        interestURL, 0, 0, 0, eventType);
                                                burstEvent.setReminderMode(1);
                                                LogUtil.logDebug(TAG_NET, "new event with id:" + eventUID);
                                                CalendarDatabase db = CalendarDatabase.getInstance(context);
                                                if(!db.isBurstEventExist(burstEvent.getSubEventId())){
                                                    LogUtil.logDebug(TAG_NET, "burst event not exist:" + eventUID);
                                                    burstEvents.add(burstEvent);
                                                    if(AppPreferences.getInstance(context).isKeyStayNotification()){
                                                        NotificationUtil.notifyEvent(context, burstEvent);
                                                    }else{
                                                        LogUtil.logDebug(TAG_NET, "new event not showing notif");
                                                    }
                                                }else{
                                                    LogUtil.logDebug(TAG_NET, "burst event already exist:" + eventUID);
                                                }
                                            }
                                            break;
                                        case 5:
                                        case 6: {
                                            // Types 5 and 6 become alarm events that carry the
                                            // MatchInfo, which may be null. The repeat type is set
                                            // after the event is added to the list, but the list
                                            // holds the same object, so the stored event gets
                                            // repeat type 0.
                                            SCEvent alarmEvent = new SCEvent(item.getType(), item.getId(), eventUID,
                                                    item.getName(), subtitle, contentMap, title, eventTime, imgURL, interestURL, 0, 0, 0, eventType);
                                            alarmEvent.setEndTime(dayEnd);
                                            alarmEvent.setMatchInfo(matchInfo);
                                            alarmEvents.add(alarmEvent);

                                            alarmEvent.setRepeatType(0);
                                        }
                                            break;
                                        case 7:
                                        case 9:
                                            SCEvent alarmEvent = new SCEvent(item.getType(), item.getId(), eventUID,
                                                    item.getName(), subtitle, contentMap, title, eventTime, imgURL, interestURL, 0, 0, 0, eventType);
                                            alarmEvent.setEndTime(dayEnd);
                                            alarmEvent.setMatchInfo(matchInfo);
                                            alarmEvents.add(alarmEvent);
                                            alarmEvent.setRepeatType(0);
                                            // Both type 7 and type 9 events are always stored as
                                            // alarms. A notification is considered only when the
                                            // event type and the interest type are both 7 and
                                            // pushTimeout is false. It is then shown only if
                                            // isChannelSubscribed returns false for the event's
                                            // sub-event id and the stay-notification preference is
                                            // on.
                                            if(eventType == 7 && item.getType() == eventType){
                                                if(!pushTimeout){
                                                    CalendarDatabase db = CalendarDatabase.getInstance(context);
                                                    if(!db.isChannelSubscribed(alarmEvent.getSubEventId())){ // 判断是否已经存在
                                                        LogUtil.logDebug(TAG_NET, "burst event not exist:" + eventUID);
                                                        if(AppPreferences.getInstance(context).isKeyStayNotification()){
                                                            NotificationUtil.notifyEvent(context, alarmEvent);
                                                        } else{
                                                            LogUtil.logDebug(TAG_NET, "new event not showing notif");
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // 将事件列表保存至数据库
                            if (burstEvents.size() > 0) {
                                CalendarDatabase db = CalendarDatabase.getInstance(context);
                                db.insertBurstSCEvents(burstEvents);
                            }
                            CalendarDatabase db = CalendarDatabase.getInstance(context);
                            if(simpleEvents.size() > 0){
                                db.insertSCEvents(simpleEvents, 1000L * syncTime);
                            }
                            if(alarmEvents.size() > 0){
                                db.insertSCEvents(alarmEvents, 1000L * syncTime);
                            }
                        }

                        // This block runs whenever the first data element exists, even if it has
                        // no events. The title falls back to the interest's extra text, and the
                        // icon and detail URLs fall back to the interest's current values.
                        String interestTitle = jsEvents.optString("title", item.getExtra());
                        String interestIconUrl = jsEvents.optString("img_url", item.getUrlIcon());
                        String interestDetailUrl = jsEvents.optString("detail_url", item.getUrlWeb());
                        int isFinish = 0;
                        if (jsEvents.has("is_finish")) {
                            isFinish = jsEvents.optInt("is_finish", 0);
                        }

                        String nextID = jsEvents.optString("next_eventid", "");
                        CalendarDatabase db = CalendarDatabase.getInstance(context);
                        // Stores the data version, the sync time in seconds, the finish flag and
                        // the next id on the interest row. The status is then set to 0. A missing
                        // "next_eventid" stores an empty string, which ends the page chain.
                        db.updateUserInterest(item.getId(), interestTitle, item.getName(), interestIconUrl, interestDetailUrl, dataVer, syncTime, isFinish, nextID);
                        db.setUserInterestStatus(item.getId(), 0);
                        // A non-empty next id queues a POST for the following page. It uses the
                        // same data version and sync time and the new id. The result goes to
                        // SyncResponseListener, so the paging continues as long as the listener
                        // passes each page back into this parsing and the server keeps returning a
                        // next id.
                        if (!TextUtils.isEmpty(nextID)) {
                            LogUtil.logInfo(TAG_NET, "nextID is not null:" + nextID);
                            String remindMoreUrl = UrlConstants.getEventUrl(item.getId(), dataVer, String.valueOf(syncTime), nextID, context);
                            Request<JSONObject> jsonObjRequest = new JsonObjectRequest(
                                    Request.Method.POST, remindMoreUrl, null, new SyncResponseListener(context, item), new SilentSyncErrorListener());
                            MainApplication.getInstance().addToRequestQueue(jsonObjRequest);
                        }
                    } // end if event
                }
            }
        }
    }

    /**
     * ids must not be null and none of its elements may be null, because each element is compared
     * with equals. The constellation sync time is updated only when the user's selected
     * constellation is among ids. The request itself always asks for all of ids.
     */
    public static void checkConstellation(String[] ids, long syncID, long pushID, Context context, ConstellationCallback callback) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        String selectedConstellation = prefs.getSelectedConstellation();
        if (!TextUtils.isEmpty(selectedConstellation)) {
            for (int i = 0; i < ids.length; ++i) {
                if (ids[i].equals(selectedConstellation)) {
                    prefs.setConstellationSyncTime(syncID);
                    break;
                }
            }
        }
        String constellationUrl = UrlConstants.getConstellationUrl(ids, context);
        LogUtil.logDebug(TAG_NET, "check constellation url: " + constellationUrl);
        JsonObjectRequest constellationRequest = new JsonObjectRequest(
                constellationUrl, null, new ConstellationResponseListener(context, callback), new SyncErrorListener(context, pushID, callback));
        MainApplication.getInstance().addToRequestQueue(constellationRequest);
    }

    /**
     * Returns true only when at least one Constellation was built and passed to
     * updateConstellationInfo. A null response, a non-zero errno or missing items all return
     * false. Each sign can produce several rows, one for each "fortune" entry, keyed by that
     * entry's date in milliseconds and the sign id.
     */
    public static boolean parseConstellation(Context context, JSONObject response) {
        boolean hasNewData = false;
        if(response == null){
            LogUtil.logDebug(TAG_NET, "parseConstellation response is null");
            return false;
        }

        LogUtil.logDebug(TAG_NET, response.toString());

        int errno = response.optInt("errno", -1);
        if(errno == 0){
            JSONObject data = response.optJSONObject("data");
            if(data != null) {
                JSONArray signs = data.optJSONArray("items");
                if(signs != null && signs.length() > 0) {
                    ArrayList<Constellation> constellationStates = new ArrayList<Constellation>();
                    for (int i = 0; i < signs.length(); ++i) {
                        JSONObject sign = signs.optJSONObject(i);
                        if (sign == null) {
                            continue;
                        }
                        String signID = sign.optString("signid");
                        String signIcon = sign.optString("url");
                        String signName = sign.optString("name");
                        JSONArray infos = sign.optJSONArray("fortune");
                        if (infos != null && infos.length() > 0) {
                            for (int j = 0; j < infos.length(); ++j) {
                                // Each fortune entry must be an object that has a "fields" array,
                                // because both are dereferenced without a null check.
                                JSONObject cons = infos.optJSONObject(j);
                                JSONArray scores = cons.optJSONArray("fields");
                                int[] scoreDigits = {0,0,0,0};
                                String[] scoreNames = {"","","",""};
                                // The four scores are filled only when "fields" has at least four
                                // entries. With fewer, all four scores stay 0 and all four names
                                // stay empty. Entries after the fourth are ignored.
                                if (scores.length() >= 4) {
                                    for(int k=0; k<4; k++){
                                        JSONObject score = scores.optJSONObject(k);
                                        scoreDigits[k] = score.optInt("val");
                                        scoreNames[k] = score.optString("key");
                                    }
                                }
                                long startTime = cons.optLong("date", 0) * 1000;
                                Constellation constellation = new Constellation(startTime, signID,
                                        scoreDigits[0], scoreDigits[1], scoreDigits[2], scoreDigits[3],
                                        scoreNames[0], scoreNames[1], scoreNames[2], scoreNames[3],
                                        signIcon, signName);
                                constellation.setText5(cons.optString("desc", ""));
                                JSONArray sub_constellations = cons.optJSONArray("texts");
                                // A non-empty "texts" array is read at exactly indexes 0 to 3. The
                                // code expects at least four object entries. Values go to text1
                                // through text4, keys go to text6 through text9, and "desc" has
                                // already been placed in text5.
                                if(sub_constellations != null && sub_constellations.length() > 0){
                                    String[] conInfoKeys = {"","","",""};
                                    String[] conInfoValues = {"","","",""};
                                    for(int k = 0; k<4; k++){
                                        JSONObject subItem = sub_constellations.optJSONObject(k);
                                        conInfoKeys[k] = subItem.optString("key", "");
                                        conInfoValues[k] = subItem.optString("val", "");
                                    }
                                    constellation.setText1(conInfoValues[0]);
                                    constellation.setText6(conInfoKeys[0]);
                                    constellation.setText2(conInfoValues[1]);
                                    constellation.setText7(conInfoKeys[1]);
                                    constellation.setText3(conInfoValues[2]);
                                    constellation.setText8(conInfoKeys[2]);
                                    constellation.setText4(conInfoValues[3]);
                                    constellation.setText9(conInfoKeys[3]);
                                }

                                constellationStates.add(constellation);
                            }
                        }
                    }
                    if (constellationStates.size() > 0) {
                        // 将星座信息保存至数据库
                        CalendarDatabase db = CalendarDatabase.getInstance(context);
                        db.updateConstellationInfo(constellationStates);
                        hasNewData = true;
                    }
                }

            }
        }else{
            // On a non-zero errno, the server's "error" text is logged. The word "null" is logged
            // when that field is missing.
            String errmsg = response.optString("error", "null");
            LogUtil.logInfo(TAG_NET, "parseConstellation error:" + errno + ",msg:" + errmsg);
        }

        return hasNewData;
    }

    /**
     * Processes the channel configuration. It saves the data version, then writes channels,
     * day-off ranges and weather mappings, each only when its array is non-empty. The return value
     * comes from saveChannels alone, so holidays or mappings on their own still return false.
     */
    public static boolean parseChannelConfig(JSONObject response, Context context) {
        boolean hasNewData = false;
        if (response == null || context == null) {
            return hasNewData;
        }

        int errno = response.optInt("errno", -1);
        if (0 == errno) {
            JSONObject data = response.optJSONObject("data");
            if(data != null) {
                LogUtil.logDebug(TAG_NET, "has new channel config \n" + data.toString());
                String fingerprint = response.optString("fingerprint", "");
                String fingerprintValue = getFingerprintValue(fingerprint, "dataver");
                AppPreferences prefs = AppPreferences.getInstance(context);
                // As with covers, the config version is saved before any section is parsed, and a
                // missing "dataver" saves null.
                prefs.setConfigDataVersion(fingerprintValue);

                JSONArray channels = data.optJSONArray("calendar_channels");
                if (channels != null && channels.length() > 0) {
                    hasNewData = saveChannels(context, channels);
                }

                // 保存节假日
                JSONArray holidays = data.optJSONArray("calendar_dayoff");
                if(holidays != null && holidays.length() > 0){
                    saveDayoffs(context, holidays);
                }

                // 保存天气映射
                JSONArray weatherConvert = data.optJSONArray("calendar_weather_convert");
                if(weatherConvert != null && weatherConvert.length() > 0){
                    saveWeatherMappings(context, weatherConvert);
                }
            }
        }

        return hasNewData;
    }

    /**
     * Returns true as soon as errno is 0, even when "data" or "items" is missing or empty and
     * nothing is stored. Each item becomes a WeatherInfo tagged with cid and the shared detail
     * URL. The detail URL is null when "detail_url" is absent.
     */
    public static boolean parseWeather(JSONObject response, Context context, int cid) {
        boolean hasNewData = false;
        ArrayList<WeatherInfo> weathers = new ArrayList<WeatherInfo>();

        if (response == null) {
            return hasNewData;
        } else {
            int errno = response.optInt("errno", -1);
            if (0 == errno) {
                hasNewData = true;
            } else {
                return hasNewData;
            }
        }

        JSONObject jsWeatherData = response.optJSONObject("data");
        if(jsWeatherData == null){
            return hasNewData;
        }
        String detailUrl = jsWeatherData.optString("detail_url", null);
        JSONArray data = jsWeatherData.optJSONArray("items");
        if(data == null || data.length() <= 0){
            return hasNewData;
        }

        // -2 marks "no PM value taken yet". Only the first day whose "pm" is present and not JSON
        // null is saved, together with that day's timestamp. A non-numeric "pm" on that day saves
        // -1, and later days never overwrite it.
        int pm25 = -2;
        //weather timestamp is based on seconds
        for (int i = 0; i < data.length(); ++i) {
            JSONObject day = data.optJSONObject(i);
            if (day != null) {
                String weatherName = day.optString("weather");
                String tempRange = day.optString("temp");
                String wind = day.optString("wind");
                String iconUrl = day.optString("img_url");
                long timestamp = day.optLong("date") * 1000;
                if (!day.isNull("pm") && pm25 == -2) {
                    int tmpPm25 = day.optInt("pm", -1);
                    pm25 = tmpPm25;
                    AppPreferences prefs = AppPreferences.getInstance(context);
                    prefs.savePm25(tmpPm25, timestamp);
                }
                // The same icon URL is passed for both icon arguments of WeatherInfo.
                weathers.add(new WeatherInfo(timestamp, weatherName, tempRange, wind, iconUrl, iconUrl, cid, detailUrl));
            }
        }
        if(weathers.size() > 0){
            CalendarDatabase db = CalendarDatabase.getInstance(context);
            db.updateWeatherInfo(weathers);
            LogUtil.logInfo(TAG_NET, "sync weather:" + weathers.size() + "days synced");
        }
        return hasNewData;
    }

    /**
     * Returns the response's errno, or -1 when the response is null or has no "errno" field.
     */
    public static int getErrno(JSONObject response) {
        int errno = -1;
        if (null != response) {
            errno = response.optInt("errno", -1);
        }
        return errno;
    }

    /**
     * Works like checkCoverUpdate for the channel configuration. The config sync time is saved
     * before the request is sent. Success goes to ChannelResponseListener, and errors go to
     * CoverRemovedErrorListener with pushID.
     */
    public static void checkConfigUpdate(long syncID, long pushID, Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.setConfigSyncTime(syncID);

        String configUrl = UrlConstants.getConfigUrl(context);
        LogUtil.logDebug(TAG_NET, "check config url: " + configUrl);
        JsonObjectRequest configRequest = new JsonObjectRequest(
                configUrl, null, new ChannelResponseListener(context), new CoverRemovedErrorListener(context, pushID));
        MainApplication.getInstance().addToRequestQueue(configRequest);
    }

    /**
     * Keeps only mappings whose "enabled" is exactly 1 and whose source and target weather names
     * are both non-empty. A missing id is stored as -1. Nothing is written when no mapping passes,
     * so an array of only disabled entries leaves the stored mappings alone.
     */
    private static void saveWeatherMappings(Context context, JSONArray jsWeatherMaps){
        ArrayList<WeatherReflect> weatherMaps = new ArrayList<WeatherReflect>();
        for (int i = 0; i < jsWeatherMaps.length(); ++i) {
            JSONObject jsMap = jsWeatherMaps.optJSONObject(i);
            if (jsMap == null) {
                continue;
            }
            int id = jsMap.optInt("id", -1);
            int enabled = jsMap.optInt("enabled", -1);
            String sourceWeather = jsMap.optString("source_weather");
            String targetWeather = jsMap.optString("target_weather");
            if (TextUtils.isEmpty(sourceWeather) || TextUtils.isEmpty(targetWeather)) {
                continue;
            }

            if(1 == enabled){
                weatherMaps.add(new WeatherReflect(id, sourceWeather, targetWeather));
            }
        }
        if (weatherMaps.size() > 0) {
            CalendarDatabase db = CalendarDatabase.getInstance(context);
            db.updateWeatherReflects(weatherMaps);
            LogUtil.logInfo(TAG_NET, "update " + weatherMaps.size() + " mappings");
        }
    }

    /**
     * Queues a GET to the item's subscribe URL. The response goes to AddEventResponseListener with
     * the item, and errors go to SilentAddErrorListener.
     */
    public static void fetchItemDetail(UserInterest item, Context context) {
        JsonObjectRequest request = new JsonObjectRequest(
                UrlConstants.getSubscribeUrl(context, item.getId()), null,
                new AddEventResponseListener(context, item), new SilentAddErrorListener());
        MainApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Saves the PM2.5 value from the response, with the fingerprint timestamp converted from
     * seconds to milliseconds. A missing timestamp saves 0 as the time. A non-numeric timestamp
     * throws NumberFormatException. A missing "pm25" saves -2.
     */
    public static void refreshPm25(JSONObject response, Context context){
        if(response != null){
            int errno = response.optInt("errno", -1);
            LogUtil.logDebug(TAG_NET, "" + response.toString());
            if(0 == errno){
                String fingerprint = response.optString("fingerprint");
                String timestamp = getFingerprintValue(fingerprint, "timestamp");
                long timestampValue = 0L;
                if (!TextUtils.isEmpty(timestamp))  {
                    timestampValue = Long.parseLong(timestamp);
                }
                timestampValue *= 1000;

                JSONObject pm25ResponseData = response.optJSONObject("data");

                if(null != pm25ResponseData){
                    int pm25 = pm25ResponseData.optInt("pm25", -2);
                    LogUtil.logDebug(TAG_NET, "refresh pm 25 : " + pm25);
                    AppPreferences prefs = AppPreferences.getInstance(context);
                    prefs.savePm25(pm25, timestampValue);
                }
            }
        }
    }

    /**
     * Returns null when the response is null, errno is non-zero, or the first "data" element has
     * no events. Otherwise it returns a list, which may be empty, of the type 1 and type 2 events
     * that have a non-empty id. Events of other types never enter the returned list.
     */
    public static List<SCEvent> parseEventList(JSONObject response) {
        List<SCEvent> simpleEvents = null;

        if(response == null){
            return simpleEvents;
        }

        LogUtil.logDebug(TAG_NET, response.toString());

        int errno = response.optInt("errno", -1);
        if (0 == errno) {
            String fingerprint = response.optString("fingerprint");
            String dataVer = getFingerprintValue(fingerprint, "dataver");
            String timeStamp = getFingerprintValue(fingerprint, "timestamp");
            long syncTime = System.currentTimeMillis();
            // A non-numeric fingerprint timestamp throws NumberFormatException before any event is
            // read.
            if (!TextUtils.isEmpty(timeStamp)) {
                long timeValue = Long.parseLong(timeStamp);
                syncTime = timeValue;
            }
            JSONArray data = response.optJSONArray("data");

            if (data != null && data.length() > 0) {
                JSONObject jsEvents = data.optJSONObject(0);
                if (jsEvents != null) {
                    JSONArray events = jsEvents.optJSONArray("events");
                    if (events != null && events.length() > 0) {
                        simpleEvents = new ArrayList<SCEvent>();
                        List<SCEvent> burstEvents = new ArrayList<SCEvent>();

                        for (int i = 0; i < events.length(); i++) {
                            JSONObject event = events.optJSONObject(i);
                            if (event == null) {
                                continue;
                            }
                            String title = event.optString("message", "");
                            String imgURL = event.optString("img_url", "");
                            String contentMap = event.optString("content");
                            String eventUID = event.optString("id");
                            String interestURL = event.optString("detail_url", "");
                            String subtitle = event.optString("title");
                            int eventType = event.optInt("type", 0);
                            // "datetime" is scaled from seconds to milliseconds. A missing value
                            // becomes -1000.
                            long eventTime = 1000 * event.optLong("datetime", -1);
                            if (!TextUtils.isEmpty(eventUID)) {
                                switch (eventType) {
                                    case 1:
                                    case 2: //普通活动
                                        // These events belong to no interest, so they are built
                                        // with type -11 and an empty interest id and name.
                                        SCEvent oneEvent = new SCEvent(-11, "", eventUID,
                                                "", subtitle, contentMap, title, eventTime, imgURL,
                                                interestURL, 0, 0, 0, eventType);
                                        simpleEvents.add(oneEvent);
                                        break;
                                    case 3:
                                        //需要立即推送的活动
                                        long currentTime = System.currentTimeMillis();

                                        SCEvent burstEvent = new SCEvent(-11, "", eventUID,
                                                "", subtitle, contentMap, title, currentTime, imgURL,
                                                interestURL, 0, 0, 0, eventType);
                                        burstEvents.add(burstEvent);
                                        break;
                                }
                            }
                        }
                        return simpleEvents;
                    }
                }
            }
        }
        return simpleEvents;
    }
    /**
     * Decides which interests need an event request and queues one POST for each. The first group
     * is interests returned by queryFocusedUserInterest(true) whose id appears in "data" with
     * "modified" set to true. The second group is interests returned by
     * queryFocusedUserInterest(false) that have a non-empty summary. A null response or a non-zero
     * errno does nothing.
     */
    public static void syncUserInterests(JSONObject response, final Context context) {
        if(response == null){
            return;
        }

        int errno = response.optInt("errno", -1);
        LogUtil.logDebug(TAG_NET, "" + response.toString());
        if(0 == errno){
            JSONArray data = response.optJSONArray("data");

            Set<UserInterest> updateItems = new HashSet<UserInterest>();

            // The stored interests are indexed by id, so each "modified" entry from the server is
            // matched in one lookup. Ids the server sends that are not stored here are ignored.
            Map<String, UserInterest> subscribedItems = new HashMap<String, UserInterest>();
            List<UserInterest> storedItems = CalendarDatabase.getInstance(context).queryFocusedUserInterest(true);
            for(UserInterest item:storedItems){
                subscribedItems.put(item.getId(), item);
            }

            if(data != null && data.length() > 0){
                int length = data.length();
                for(int i = 0;i < length; i++){
                    JSONObject eventItem = data.optJSONObject(i);
                    if(eventItem == null){
                        continue;
                    }

                    String eventID = eventItem.optString("id");
                    if(!TextUtils.isEmpty(eventID)){
                        if(eventItem.optBoolean("modified", false) && subscribedItems.containsKey(eventID)){
                            updateItems.add(subscribedItems.get(eventID));
                        }
                    }
                }
            }
            // A non-empty summary on these rows causes a request even when the server did not mark
            // the interest as modified. The log message treats the summary as a next id.
            List<UserInterest> unSyncedItems = CalendarDatabase.getInstance(context).queryFocusedUserInterest(false);

            for(UserInterest item:unSyncedItems){
                if(!TextUtils.isEmpty(item.getSummary())){
                    updateItems.add(item);
                    LogUtil.logInfo(TAG_NET, "should sync userinterest has next id" + item.getName());
                }
            }

            LogUtil.logInfo(TAG_NET, "need update" + updateItems.toString());
            if(updateItems != null && updateItems.size() > 0){
                for(UserInterest updateItem: updateItems){
                    // The description is passed as the data version, the update time as the
                    // timestamp, and the summary as the next id. needPushTest is true when the
                    // description is empty, and it is given to CoverResponseListener with the
                    // interest.
                    boolean needPushTest = TextUtils.isEmpty(updateItem.getDescription());
                    String url = UrlConstants.getEventUrl(updateItem.getId(), updateItem.getDescription(), String.valueOf(updateItem.getUpdateTime()), updateItem.getSummary(), context);
                    Request<JSONObject> jsonObjRequest = new JsonObjectRequest(
                            Request.Method.POST, url, null, new CoverResponseListener(context, updateItem, needPushTest), new SilentErrorListener());
                    MainApplication.getInstance().addToRequestQueue(jsonObjRequest);
                }
            }
        }
    }

    /**
     * Writes each channel whose "channel_id" is between 2 and 8 inclusive. Missing or out-of-range
     * ids, for example -1 or 9, are skipped. The method returns true for any input, because a
     * JSONException only skips the current entry.
     */
    private static boolean saveChannels(Context context, JSONArray jsChannels) {
        boolean hasNewData = true;
        int channelsLength = jsChannels.length();
        int channelID;
        for (int i = 0; i < channelsLength; ++i) {
            try {
                // Each entry is cast straight to JSONObject, so a non-object element does not
                // reach the channel checks below.
                JSONObject jsChannel = (JSONObject) jsChannels.get(i);

                channelID = jsChannel.optInt("channel_id", -1);

                if (channelID < 2 || channelID > 8) {
                    continue;
                }
                int subType;
                // "can_subscribled" equal to 1 gives subscription type 2, and any other value,
                // including a missing one, gives 1.
                if (1 == jsChannel.optInt("can_subscribled", 0)) {
                    subType = 2;
                } else {
                    subType = 1;
                }
                String moreUrl = jsChannel.optString("more_url", "");
                String coverUrl = jsChannel.optString("extra_url", "");
                String coverLabel = jsChannel.optString("extra_data", "");
                String emptyUrl = jsChannel.optString("empty_url");
                String emptyText = jsChannel.optString("subtitle", "");
                CalendarDatabase db = CalendarDatabase.getInstance(context);
                // Each valid channel is written with its own database call as soon as it is read,
                // so entries before a failed one stay written.
                db.updateOrInsertChannel(channelID, subType, moreUrl, coverUrl, coverLabel, emptyUrl, emptyText);
                LogUtil.logInfo(TAG_NET, "update channel:" + channelID + subType + moreUrl + coverUrl + coverLabel + emptyUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return hasNewData;
    }

}
