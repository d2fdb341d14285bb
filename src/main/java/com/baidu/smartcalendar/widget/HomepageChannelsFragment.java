/*
 * Builds the home page list of channels. It keeps the default channels the user has a focused
 * interest in, sorts them and appends a Channel(-1). An optional life reminder entry goes first,
 * and an optional anniversary entry goes just before the last item. loadChannels does all of this
 * on each resume, hands the list to ChannelsAdapter, then restores the scroll position held in
 * scrollPosition and scrollOffset. The HandlerObserver is registered with CalendarDatabase in
 * onCreate and removed in onDestroy.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.Constellation;
import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.db.WeatherInfo;
import com.baidu.smartcalendar.utils.AlmanacHelper;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomepageChannelsFragment extends Fragment {
    ChannelsAdapter adapter;
    ListView listView;
    int scrollPosition = 0;
    int scrollOffset = 0;
    
    
    private HandlerObserver observer = new HomepageChannelsDataListener(this, new Handler());
    
    /**
     * Returns the today text when the birthday's month and day match the current date, else the
     * whole number of days to the next one. Birthday months are 1-based, hence the +1 on
     * Calendar.MONTH. The target is set to 12:00 and divided by a day in whole milliseconds. A
     * birthday 2 days away gives 60 hours, which the division truncates to 2.
     */
    private String getDaysUntilText(SCEvent event){
		String deteString = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		if (calendar.get(Calendar.MONTH) + 1 == event.getBirthdayMonth() && calendar.get(Calendar.DAY_OF_MONTH) == event.getBirthdayDay()) {
		    deteString = getString(R.string.today_tian);
		}
		else{
		    // 先获得今天的起始时间
		    calendar.set(Calendar.HOUR_OF_DAY, 0);
		    calendar.set(Calendar.MINUTE, 0);
		    calendar.set(Calendar.SECOND, 0);
		    calendar.set(Calendar.MILLISECOND, 0);
		    long today = calendar.getTimeInMillis();
		    
		    // 设置生日时间
		    calendar.set(Calendar.MONTH, event.getBirthdayMonth() - 1);
		    calendar.set(Calendar.DATE, event.getBirthdayDay());
		    calendar.set(Calendar.HOUR_OF_DAY, 12);
		    
		    // 处理2月29日的特殊情况
		    if(event.getBirthdayMonth() == 2 && event.getBirthdayDay() == 29){
		        int year = calendar.get(Calendar.YEAR);
		        // A 29 February already passed this year moves the search on to the next year.
		        if(calendar.getTimeInMillis() < today){ // 这一年的2.29已经过去了
		            year++;
		        }
		        // 找到下一个闰年
		        while ((year % 4 != 0) || (year % 100 == 0) && (year % 400 != 0)) {
		            year++;
		        }
		        calendar.set(year, Calendar.FEBRUARY, 29);
		    }
		    else if (calendar.getTimeInMillis() < today) {
		        // Dates already passed this year roll to the same date next year.
		        calendar.add(Calendar.YEAR, 1);
		    }
		    long countToTime = calendar.getTimeInMillis();
		    deteString = "" + (int) ((countToTime - today) / (1000 * 60 * 60 * 24));
		}
		return deteString;
    }

	private boolean isNotifyEnabled(){
		return AppPreferences.getInstance(getActivity()).isBirthdayFollowed();
	}
	
	private long getReminderTime(){
		return AppPreferences.getInstance(getActivity()).getAnniversaryFirstAdd();
	}
	/**
     * 加载首页频道数据
     * @param context 上下文
     */
	public void loadChannels(Context context) {
		// A channel is kept only when some focused interest has a type equal to its id. The map
		// keys are those types as strings and serve as a set.
		List<Channel> items = CalendarDatabase.getInstance(context).getDefaultChannels();
		List<UserInterest> userInterestList = CalendarDatabase.getInstance(context).queryFocusedUserInterest(true);
		Map<String, Boolean> userInterestMap = new HashMap<String, Boolean>();
		for (UserInterest userInterest : userInterestList) {
			int type = userInterest.getType();
			if (!userInterestMap.containsKey(String.valueOf(type))) {
				userInterestMap.put(String.valueOf(type), true);
			}
		}
		
		Iterator<Channel> iterator = items.iterator();
		while(iterator.hasNext()){
			Channel channel = iterator.next();
			if(!userInterestMap.containsKey(String.valueOf(channel.getId()))){
				iterator.remove();
			}
		}
		
		Collections.sort(items, new HomepageChannelsComparator(this));
		
		// Appended after sorting so it stays last; the anniversary entry below is inserted just
		// before it.
		items.add(new Channel(-1));
		
		// 生活提醒：依次尝试天气、星座、黄历，只显示第一个可用的
		AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
		boolean isUpdate = false;
        // Each block below runs only while isUpdate is false, and a block that builds an entry
        // inserts it at index 0.
        if (!isUpdate && appPreferences.isLifeWeatherSwitchOn()) {
        	Calendar calendar = Calendar.getInstance();
        	calendar.setTimeInMillis(System.currentTimeMillis());
    		calendar.set(Calendar.HOUR_OF_DAY, 0);
    		calendar.set(Calendar.MINUTE,0);
    		calendar.set(Calendar.SECOND, 0);
    		calendar.set(Calendar.MILLISECOND, 0);
        	int cityId = -1;
        	try {
				// A missing or non-numeric city code leaves cityId at -1 for the weather query.
				cityId = Integer.parseInt(appPreferences.getCityCode());
			} catch (NumberFormatException e) {
				LogUtil.logInfo("HomepageInterestFragment", "city code is null");
			}
			String cityName = appPreferences.getCityName();
			if (TextUtils.isEmpty(cityName)) {
				cityName = "未知城市 ";
			}else {
				// A trailing 市 is dropped, so 北京市 shows as 北京.
				if (cityName.endsWith("市")) {
					cityName = cityName.substring(0, cityName.length()-1);
				}
			}
			String message = "";
        	message += cityName;
        	// Weather is looked up for today at midnight and the city. With no row, no entry is
        	// added and the next source is tried.
        	WeatherInfo info = CalendarDatabase.getInstance(getActivity()).getWeather(calendar.getTimeInMillis(), cityId);
			if (info != null) {
				// Present parts are joined with a full-width comma: city, weather, temperature.
				// Air quality is appended only when the stored PM2.5 is not negative.
				if(!TextUtils.isEmpty(info.getWeather())) message = message + "，" + info.getWeather();
				if(!TextUtils.isEmpty(info.getTemp())) message = message + "，" + info.getTemp();
				int pm25 = appPreferences.getPm25();
				if (pm25 >= 0) {
					message = message + "，" + CalendarUtils.getAirQualityLevel(pm25);
				}
				Channel lifeChannel = new Channel();
				lifeChannel.setName("生活提醒");
				lifeChannel.setBadge(message);
				lifeChannel.setTemplateId(-100);
				lifeChannel.setId(-2);
				items.add(0, lifeChannel);
				isUpdate = true;
			}
        }

        if (!isUpdate && appPreferences.isLifeConstellationSwitchOn() ) {
        	Calendar calendar = Calendar.getInstance();
        	calendar.setTimeInMillis(System.currentTimeMillis());
    		calendar.set(Calendar.HOUR_OF_DAY, 0);
    		calendar.set(Calendar.MINUTE,0);
    		calendar.set(Calendar.SECOND, 0);
    		calendar.set(Calendar.MILLISECOND, 0);
    		String cons = AppPreferences.getInstance(getActivity()).getSelectedConstellation();
    		LogUtil.logInfo("HomepageInterestFragment", "constellation_type="+cons);
			if (!TextUtils.isEmpty(cons)) {
				// Only a non-empty stored constellation with a row for today produces an entry;
				// the badge is its Chinese name and the score its level.
				Constellation c = CalendarDatabase.getInstance(getActivity()).getConstellationInfo(calendar.getTimeInMillis(), cons);
				if (c != null) {
					String chName;
					chName = (String) Constellation.chineseNames.get(cons);
					Channel lifeChannel = new Channel();
					lifeChannel.setName("生活提醒");
					lifeChannel.setBadge(chName);
					lifeChannel.setScore(c.getLevel());
					LogUtil.logInfo("HomepageInterestFragment", "星座+++" + lifeChannel.getDisplayName());
					lifeChannel.setTemplateId(-200);
					lifeChannel.setId(-2);
					items.add(0, lifeChannel);
    				isUpdate = true;
				}
			}
        }

        if (!isUpdate && appPreferences.isLifeAlmanacSwitchOn()) {
        	Calendar calendar = Calendar.getInstance();
        	calendar.setTimeInMillis(System.currentTimeMillis());
    		calendar.set(Calendar.HOUR_OF_DAY, 0);
    		calendar.set(Calendar.MINUTE,0);
    		calendar.set(Calendar.SECOND, 0);
    		calendar.set(Calendar.MILLISECOND, 0);
    		int cycle =60;
    		// Two indices are derived from the ganzhi values returned for today and passed to
    		// AlmanacHelper; only the first returned list is used.
    		int[] lunar = LunarCalendar.getLunarGanzhi(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
            int day = (lunar[1] - 2) % 12;
            day = (lunar[2] - day) % 12;
            int jian_chu = (lunar[2] % cycle);
            
            AlmanacHelper helper = new AlmanacHelper();
			String[][] str = helper.getActivityLists(day, jian_chu);
			
			StringBuilder builder = new StringBuilder();
			String[] activities = str[0];
			// Non-empty activities are joined with a space after each. An empty or null list still
			// yields an entry with an empty badge.
			if (activities != null) {
				for(int j=0;j<activities.length;j++) {
					if (!TextUtils.isEmpty(activities[j])) {
						builder.append(activities[j]);
						builder.append( " ");
					}
				}
			}
			String message = builder.toString();
			Channel lifeChannel = new Channel();
			lifeChannel.setName("生活提醒");
			lifeChannel.setBadge(message);
			lifeChannel.setTemplateId(-300);
			lifeChannel.setId(-2);
			items.add(0, lifeChannel);
			// This block sets isUpdate whenever it runs. The fallback below is therefore reached
			// only with the almanac switch off and the weather or constellation switch on but
			// without data.
			isUpdate = true;
        }
        if(!isUpdate && (appPreferences.isLifeAlmanacSwitchOn() || appPreferences.isLifeWeatherSwitchOn() || appPreferences.isLifeConstellationSwitchOn())){
        	Channel lifeChannel = new Channel();
        	lifeChannel.setName("生活提醒");
        	lifeChannel.setBadge("未获取到生活信息");
        	lifeChannel.setTemplateId(-400);
        	lifeChannel.setId(-2);
        	items.add(0, lifeChannel);
        }
        if(isNotifyEnabled()){
        	String dis;
        	// Only the first anniversary returned for the current time is used; an empty or null
        	// result gives a prompt to add one.
        	List<SCEvent> anniversaries = CalendarDatabase.getInstance(getActivity()).getAnniversaryOrderByDate(System.currentTimeMillis());
	        if(anniversaries == null || anniversaries.size() == 0){//没有最近的提醒
	        	dis = "请添加纪念日";
	        }else{
	        	SCEvent event = anniversaries.get(0);
	        	// 当天生日显示"今天是***生日"
	    		Calendar calendar = Calendar.getInstance();
	    		calendar.setTimeInMillis(System.currentTimeMillis());
	    		if (calendar.get(Calendar.MONTH) + 1 == event.getBirthdayMonth() && calendar.get(Calendar.DAY_OF_MONTH) == event.getBirthdayDay()) {
	    			dis = "";
	    			dis += "今天是";
	    			dis +=event.getName();
	    			// The birthday suffix is added only for calendar type 1.
	    			if(event.getCalendarType()==1) dis += "的生日";
	    		}else{
	    			dis = "";
	    			dis +=event.getName();
	    			if(event.getCalendarType()==1) dis += "的生日";
	    			dis +="还有";
	    			dis+=getDaysUntilText(event);
	    			dis +="天";
	    		}
	        }
            final Channel channel = new Channel(8);
            channel.setBadge(dis);
            channel.setRefreshTime(getReminderTime());
            // Inserted at size minus one, before the appended Channel(-1), so that entry stays
            // last.
            items.add(items.size() - 1, channel);
        }
        // Uses the adapter and list from onCreateView, so loadChannels must run after the view
        // exists.
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(scrollPosition, scrollOffset);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarDatabase db = CalendarDatabase.getInstance(getActivity());
        // Registered here and unregistered in onDestroy, so the observer spans the fragment's
        // whole life.
        db.addObserver(observer);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.homepage_channels_layout, null);
        adapter = new ChannelsAdapter(this);
        listView = (ListView) view.findViewById(R.id.homepage_channels_listview);
        listView.setDivider(null);
        listView.setOnItemClickListener(new HomepageChannelItemClickListener(this));
        listView.setOnScrollListener(new HomepageChannelsScrollListener(this));
        return view;
    }
    @Override
    public void onDestroy() {
        CalendarDatabase db = CalendarDatabase.getInstance(getActivity());
        db.unregisterObserver(observer);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so preference or data changes made elsewhere appear when the
        // page returns.
        loadChannels(getActivity());
    }
}
