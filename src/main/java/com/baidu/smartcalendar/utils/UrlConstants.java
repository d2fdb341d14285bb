/*
 * Builds request URLs for the calendar backend from static base addresses, mostly by appending
 * query parameters and passing the result through IdentityManager.addIdentityParams. The base
 * addresses are non-final statics so that run(), when the debug flag is set, can replace them from
 * a key=value file on external storage; builders read the fields at call time, so URLs built
 * before run() finishes use the defaults. configLoaded reports that such a file was read, and
 * run() can also set SmartCalendarService.intervalMillis.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;
import android.os.Environment;

import com.baidu.smartcalendar.AppFlags;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.service.SmartCalendarService;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.List;

public class UrlConstants implements Runnable {
	/**
	 * A bitwise & with true leaves the value of AppFlags.active, so the file overrides follow that
	 * flag alone.
	 */
	private static final boolean isDebug = AppFlags.active & true;
	/**
	 * Set true as soon as a non-empty override file has been read, before its lines are parsed.
	 */
	public static boolean configLoaded = false;

	private static String weatherUrl = "http://calendar.example/calendar/weather/period";
	private static String configUrl = "http://calendar.example/calendar/conf/all";
	/**
	 * Root for paths built inline (subscription, report, cover list and cover); replaced by the
	 * QA_URL key.
	 */
	private static String baseUrl = "http://calendar.example";

	private static String userInterestListUrl = "http://calendar.example/calendar/remind/list";
	private static String filterUrl = "http://calendar.example/calendar/remind/category";
	private static String checkListUrl = "http://calendar.example/calendar/remind/flags";
	private static String eventUrl = "http://calendar.example/calendar/remind/info";
	private static String recommendUrl = "http://calendar.example/calendar/remind/recommend";
	private static String constellationUrl = "http://calendar.example/calendar/life/astrology";
	private static String searchUrl = "http://calendar.example/calendar/remind/search";
	public static String dreamUrl = "http://calendar.example/calendar/life/zgjm";
	public static String holidayUrl = "http://calendar.example/calendar/life/dayoff";
	public static String soundUrl = "http://calendar.example/calendar/life/sound_resource";

	/**
	 * Adds one "id|description" value per interest under idvers; through ParamMap.toEncodedBytes
	 * these become repeated idvers[] entries. An empty list yields an empty map.
	 */
	public static ParamMap buildIdVersParams(List<UserInterest> interests) {
		ParamMap params = new ParamMap();

		for (UserInterest interest : interests) {
			params.addValue("idvers", interest.getId() + "|"
					+ interest.getDescription());
		}

		return params;
	}

	/**
	 * Query order is channel_id, size, pn; e.g. channel 3, page 1, size 20 gives
	 * remind/list?channel_id=3&size=20&pn=1 before identity parameters are added.
	 */
	public static String getUserInterestListUrl(int channelId, int pageNum,
			int pageSize, Context context) {

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(userInterestListUrl);
		stringBuilder.append("?channel_id=");
		stringBuilder.append(channelId);
		stringBuilder.append("&size=");
		stringBuilder.append(pageSize);
		stringBuilder.append("&pn=");
		stringBuilder.append(pageNum);
		return IdentityManager.getInstance(context).addIdentityParams(stringBuilder.toString());
	}

	public static String getFilterUrl(int channelId, Context context) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(filterUrl);
		stringBuilder.append("?channel_id=");
		stringBuilder.append(channelId);
		return IdentityManager.getInstance(context).addIdentityParams(stringBuilder.toString());
	}

	/**
	 * dataver is the config data version stored in AppPreferences.
	 */
	public static String getConfigUrl(Context context) {
		String dataver = AppPreferences.getInstance(context).getConfigDataVersion();

		return IdentityManager.getInstance(context).addIdentityParams(configUrl + "?dataver=" + dataver);
	}

	public static String getSoundUrl(Context context, int soundId) {
		return IdentityManager.getInstance(context).addIdentityParams(soundUrl + "?id=" + soundId);
	}

	/**
	 * ch_uid and ch_cid take the push user id and push channel id from AppPreferences; a null
	 * value is concatenated as the text "null", and id is appended unencoded.
	 */
	public static String getSubscribeUrl(Context context, String id) {
		String phoneId = AppPreferences.getInstance(context).getPushChannelId();
		String userId = AppPreferences.getInstance(context).getPushUserId();
		String url = baseUrl + "/calendar/user/subscription" + "?id=" + id
				+ "&ch_uid=" + userId + "&ch_cid=" + phoneId;
		url = IdentityManager.getInstance(context).addIdentityParams(url);
		LogUtil.logInfo("Constants", "getSubcribeUrl:" + url);
		return url;
	}

	/**
	 * Same parameters as getSubscribeUrl, against the unsubscription path.
	 */
	public static String getUnSubscribeUrl(Context context, String id) {
		String phoneId = AppPreferences.getInstance(context).getPushChannelId();
		String userId = AppPreferences.getInstance(context).getPushUserId();
		String url = baseUrl + "/calendar/user/unsubscription" + "?id=" + id
				+ "&ch_uid=" + userId + "&ch_cid=" + phoneId;
		url = IdentityManager.getInstance(context).addIdentityParams(url);
		LogUtil.logInfo("Constants", "getUnSubcribeUrl:" + url);
		return url;
	}

	/**
	 * The caller supplies the push ids here instead of them being read from preferences.
	 */
	public static String getReportInfoUrl(Context context, String userId,
			String phoneId) {
		String url = baseUrl + "/calendar/reportinfo" + "?ch_uid=" + userId
				+ "&ch_cid=" + phoneId;
		url = IdentityManager.getInstance(context).addIdentityParams(url);
		return url;
	}

	/**
	 * The one-argument URLEncoder.encode uses the platform default charset.
	 */
	public static String getWeatherUrl(String city, Context context) {
		return IdentityManager.getInstance(context).addIdentityParams(weatherUrl + "?city="
				+ URLEncoder.encode(city));
	}

	/**
	 * Same as getWeatherUrl with pm25=true appended after the city.
	 */
	public static String getWeatherPm25Url(String city, Context context) {
		return IdentityManager.getInstance(context).addIdentityParams(weatherUrl + "?city="
				+ URLEncoder.encode(city) + "&pm25=true");
	}

	/**
	 * Only key is URL-encoded; channelid is appended as given.
	 */
	public static String getSearchUrl(String key,String channelid, Context context) {
		String url = IdentityManager.getInstance(context).addIdentityParams(
				searchUrl + "?key=" + URLEncoder.encode(key) + "&channel_id="+channelid);
		LogUtil.logDebug("Constants", "search:" + url);
		return url;
	}

	/**
	 * A null dataver becomes empty so the query carries dataver= rather than the text "null"; the
	 * other arguments are appended unencoded.
	 */
	public static String getEventUrl(String id, String dataver,
			String updatetime, String asyncid, Context context) {
		if (dataver == null) {
			dataver = "";
		}
		String url = IdentityManager.getInstance(context).addIdentityParams(
				eventUrl + "?id=" + id + "&dataver=" + dataver + "&update_time="
						+ updatetime + "&next_eventid=" + asyncid);
		LogUtil.logDebug("Constants", "calendar:" + url);
		return url;
	}

	/**
	 * Each sign id becomes a signid[] parameter, the first after '?' and the rest after '&'; e.g.
	 * {"1","3"} gives ?signid[]=1&signid[]=3, while null or empty input gives the bare address.
	 */
	public static String getConstellationUrl(String[] signIds, Context context) {
		StringBuffer params = new StringBuffer("");
		if (signIds != null && signIds.length > 0) {
			for (int i = 0; i < signIds.length; i++) {
				if (i == 0) {
					params.append("?");
				} else {
					params.append("&");
				}
				params.append("signid[]=" + signIds[i]);
			}
		}

		String url = IdentityManager.getInstance(context).addIdentityParams(
				constellationUrl + params.toString());

		return url;
	}

	public static String getCoverListUrl(Context context) {
		String url = IdentityManager.getInstance(context).addIdentityParams(
				baseUrl + "/calendar/life/cover?type=list");
		return url;
	}

	/**
	 * Unlike the other builders this returns holidayUrl with city appended unencoded and adds no
	 * identity parameters.
	 */
	public static String getHolidayUrl(String city, Context context) {
		return holidayUrl + "?city=" + city;
	}

	/**
	 * 获取检查的日历列表
	 */
	public static String getCheckListUrl(Context context) {
		// The address ends in '?' with no parameters of its own before the identity parameters are
		// added.
		String url = IdentityManager.getInstance(context).addIdentityParams(checkListUrl + "?");
		return url;
	}

	/**
	 * 获取封面
	 */
	public static String getCoverUrl(Context context, String cover) {
		// type is the cover argument as given, and dataver is the cover data version stored in
		// AppPreferences.
		String dataver = AppPreferences.getInstance(context).getCoverDataVersion();

		String url = IdentityManager.getInstance(context).addIdentityParams(
				baseUrl + "/calendar/life/cover?type=" + cover + "&dataver="
						+ dataver);

		return url;
	}

	/**
	 * Does nothing unless isDebug is set. Reads calendar_config.ini from the external storage root
	 * and, for each CRLF-separated key=value line, overwrites the matching static URL field or the
	 * service sync interval; unknown keys are ignored.
	 */
	@Override
	public void run() {
		if (isDebug) {
			try {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/calendar_config.ini");
				byte[] buffer = null;
				if (file.exists()) {
					FileInputStream fis = new FileInputStream(file.getPath());
					// The file is read by a single read call sized by available(); an empty file
					// leaves buffer null, so nothing is applied and configLoaded stays unchanged.
					if (fis.available() > 0) {
						buffer = new byte[fis.available()];
						fis.read(buffer);
					}
					if (fis != null) {
						fis.close();
					}
					if (buffer != null) {
						configLoaded = true;
						String temp = new String(buffer);
						// Lines must end in \r\n; with plain \n line ends the whole file is one
						// entry whose key is the text before its first '='.
						String[] entry = temp.split("\r\n");
						for (String parameter : entry) {
							// A line without '=' makes indexOf return -1 and substring throw; the
							// catch below then ends the loop, keeping overrides already applied.
							// Only the first '=' splits, so values may themselves contain '='.
							String key = parameter.substring(0,
									parameter.indexOf("="));
							String value = parameter.substring(parameter
									.indexOf("=") + 1);
							if (key.equals("WEATHER_URL")) {
								weatherUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sWeatherUrl:" + value);
							} else if (key.equals("CONFIG_URL")) {
								configUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sConfigUrl:" + value);
							} else if (key.equals("LIST_URL")) {
								userInterestListUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sUserInterestListUrl:"
												+ value);
							} else if (key.equals("FILTER_URL")) {
								filterUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sFilterUrl:" + value);
							} else if (key.equals("CALENDAR_URL")) {
								checkListUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sCheckListUrl:" + value);
							} else if (key.equals("EVENT_URL")) {
								eventUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sPullCalendarUrl:" + value);
							}
							else if (key.equals("RECOMEND_URL")) {
								recommendUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sRecomend:" + value);
							}else if (key.equals("SEARCH_URL")) {
								searchUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sSearch:" + value);
							} else if (key.equals("CONSTELLATION_URL")) {
								constellationUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sConstellationUrl:" + value);
							} else if (key.equals("DREAM_URL")) {
								dreamUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sDreamExplanation:" + value);
							} else if (key.equals("HOLIDAY_URL")) {
								holidayUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sHolidayPlan:" + value);
							} else if (key.equals("QA_URL")) {
								// QA_URL replaces baseUrl, which changes every builder that
								// appends a path to it.
								baseUrl = value;
							}else if(key.equals("ONLINE_MP3")){
								soundUrl = value;
								LogUtil.logInfo("Constants",
										"QA Config sOnlineMP3:" + value);
							}else if(key.equals("SYNC_PERIOD")){
								// The value must parse as a long; otherwise NumberFormatException
								// reaches the catch and ends processing of later lines.
								SmartCalendarService.intervalMillis = Long.parseLong(value);
								LogUtil.logInfo("Constants",
										"QA Config sync period:" + value);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any I/O or parsing failure is only printed; fields already changed keep their
				// new values.
				e.printStackTrace();
			}
		}
	}
}
