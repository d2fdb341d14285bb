/*
 * Shows today's life details on one screen: date and lunar date, then weather, constellation
 * fortune and the almanac's good and bad activities, each section only when its switch in
 * AppPreferences is on. onCreate sets up the shared selectedDate, the preferences handle and the
 * listeners. onResume resets selectedDate to midnight today and calls the four refresh methods in
 * turn. Each refresh method reads the switch, local database or lunar helpers and fills views by
 * id. If all three switches are off, the activity closes itself.
 */
package com.baidu.smartcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Constellation;
import com.baidu.smartcalendar.db.WeatherInfo;
import com.baidu.smartcalendar.utils.AlmanacHelper;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.LunarCalendar;
import com.baidu.smartcalendar.widget.MenuItemClickListener;
import com.baidu.smartcalendar.widget.MenuPopupWindow;
import com.baidu.smartcalendar.widget.StarScoreView;

import java.util.ArrayList;
import java.util.Calendar;

public class LifeDetailActivity extends Activity {

	/**
	 * Popup built once in onCreate for the change button.
	 */
	MenuPopupWindow changeDialog;

	/**
	 * Set in onCreate before any refresh method runs; every section switch is read through it.
	 */
	private AppPreferences settings;

	/**
	 * Always midnight of the current day; set in onCreate and reset on each onResume, and every
	 * lookup below uses its millis.
	 */
	Calendar selectedDate;

	// 更换按钮
	ImageView changeButton;
	/**
	 * First row holds drawables and second row the matching strings, paired by column.
	 */
	int[][] settingResIds = { {R.drawable.icon_setting_interest_white, R.drawable.icon_setting_setting},
			{R.string.main_title_setting_interset, R.string.life_setting_title}};
	

	/**
	 * 更换事件处理
	 */
	MenuItemClickListener detailChangeListener = new LifeDetailActionListener(this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Runs after finish so the exit uses the slide-out-right animation instead of the default
		// one.
		overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_detail_layout);
		
		settings = AppPreferences.getInstance(getApplicationContext());
		
		// Clearing hour, minute, second and millisecond makes the database lookups get the same
		// millis value whatever time the screen opens.
		selectedDate = Calendar.getInstance();
		selectedDate.setTimeInMillis(System.currentTimeMillis());
		selectedDate.set(Calendar.HOUR_OF_DAY, 0);
		selectedDate.set(Calendar.MINUTE, 0);
		selectedDate.set(Calendar.SECOND, 0);
		selectedDate.set(Calendar.MILLISECOND, 0);
		
		View backBtn = findViewById(R.id.btn_alert_detail_back);
		backBtn.setOnClickListener(new BackClickListener(this));
		// 更换按钮
		changeButton = (ImageView) findViewById(R.id.tv_alert_detail_change);
		changeButton.setOnClickListener(new PopupShowListener(this));
		if (changeDialog == null) {
			changeDialog = new MenuPopupWindow(this);
		}
	}

	private void refreshDate() {
		
		TextView tv_life_detail_date = (TextView)findViewById(R.id.tv_life_detail_date);
		tv_life_detail_date.setText("" + selectedDate.get(Calendar.DAY_OF_MONTH));
		
		TextView tv_life_detail_week = (TextView)findViewById(R.id.tv_life_detail_week);
		String[] currWeek = this.getResources().getStringArray(R.array.week_day2);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
		// from 0 to 6; a Wednesday gives 4, which reads week_day2[3].
		String weekStr = currWeek[selectedDate.get(Calendar.DAY_OF_WEEK) - 1];
		// The "today" prefix holds because selectedDate is always the current day.
		tv_life_detail_week.setText("今天 " + weekStr);
		
		// 农历
		TextView tv_life_detail_lunar = (TextView)findViewById(R.id.tv_life_detail_lunar);
		// The lunar year string comes from the Gregorian year, 1-based month and day, so
		// Calendar.MONTH is shifted by one.
		String year = LunarCalendar.getChineseYear(selectedDate
				.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1,
				selectedDate.get(Calendar.DAY_OF_MONTH));
		// 农历展示
		Calendar lunarCalendar = Calendar.getInstance();
        // A separate Calendar is passed to LunarCalendar so selectedDate itself is never handed
        // over.
        lunarCalendar.setTimeInMillis(selectedDate.getTimeInMillis());
        LunarCalendar calendar = new LunarCalendar(lunarCalendar);
		String lunar = calendar.getLunarDate();
		tv_life_detail_lunar.setText(year + "年" + lunar);
		
		ArrayList<String> festival = calendar.getFestivals();
		String festivalStr = "";
		// Festival names are joined with no separator; a null or empty list leaves the text empty.
		if (festival != null && festival.size() > 0) {
			for (int i = 0; i < festival.size(); i++) {
				festivalStr = festivalStr + festival.get(i);
			}
		}

		TextView tv_life_detail_festival = (TextView) findViewById(R.id.tv_life_detail_festival);
		tv_life_detail_festival.setText(festivalStr);
	}

	private void refreshWeather() {
		View weather_view = findViewById(R.id.rl_life_detail_weather);
		// When the switch is off, the section is hidden and nothing else in it is touched.
		boolean isOpen = settings.isLifeWeatherSwitchOn();
		if (!isOpen) {
			//不显示
			weather_view.setVisibility(View.GONE);
		} else {
			weather_view.setVisibility(View.VISIBLE);
			weather_view.setOnClickListener(new WeatherClickListener(this));
			
			// Integer.parseInt throws NumberFormatException on a null or non-numeric code, so
			// cityCode then stays -1 and is still passed to getWeather.
			int cityCode = -1;
			try {
				cityCode =  Integer.parseInt(settings.getCityCode());
			} catch (NumberFormatException e) {
				LogUtil.logInfo("LifeDetailActivity", "city code is null");
			}
			
			String cityName = settings.getCityName();
			if (TextUtils.isEmpty(cityName)) {
				cityName = "未知城市";
			}
			TextView tv_life_current_city = (TextView)findViewById(R.id.tv_life_detail_city);
			tv_life_current_city.setText(cityName);
			
			// A null result means there is no weather for this day and city, and the placeholder
			// text is shown instead.
			WeatherInfo weatherInfo = CalendarDatabase.getInstance(this)
					.getWeather(selectedDate.getTimeInMillis(), cityCode);
			
			TextView tv_life_no_weather = (TextView)findViewById(R.id.tv_life_detail_no_weather);
			View rl_life_detail_has_weather = findViewById(R.id.rl_life_detail_has_weather);
			
			if (weatherInfo == null) {
				//无天气
				tv_life_no_weather.setVisibility(View.VISIBLE);
				rl_life_detail_has_weather.setVisibility(View.GONE);
			} else {
				//有天气显示天气
				tv_life_no_weather.setVisibility(View.GONE);
				rl_life_detail_has_weather.setVisibility(View.VISIBLE);
				
				int typeResId = CalendarUtils.getStatWeatherDetailIconResId(this,
						weatherInfo.getWeather());
				ImageView iconIv = (ImageView) findViewById(R.id.img_life_detail_weather_icon);
				// -1 means no icon matched the weather text, so a generic icon is used.
				if (typeResId != -1) {
					iconIv.setImageResource(typeResId);
				} else {
					iconIv.setImageResource(R.drawable.icon_schedule_whether_none);
				}
				
				// 温度
				String temperature = weatherInfo.getTemp();
				LogUtil.logInfo("LifeDetailActivity", temperature);
				//去掉℃
				temperature = temperature.replace("℃", "");
				TextView tv_life_detail_temp = (TextView)findViewById(R.id.tv_life_detail_temp);
				tv_life_detail_temp.setText(temperature);
				
				TextView tv_life_detail_weather = (TextView)findViewById(R.id.tv_life_detail_weather);
				tv_life_detail_weather.setText(weatherInfo.getWeather() + " " + weatherInfo.getWind());

				// The PM2.5 value comes from preferences, not from weatherInfo; a negative value
				// shows the grey "none" string. Otherwise, for example, 80 is shown as "80" plus
				// two spaces and its air quality level, coloured by getAirQualityColor.
				int pm = settings.getPm25();
				TextView pmTv = (TextView) findViewById(R.id.tv_life_detail_pm25_content);
				if (pm < 0) {
					pmTv.setText(this.getResources().getString(
							R.string.schedulelist_weather_pm_none));
					pmTv.setTextColor(Color.parseColor("#c5c5c5"));
				} else {
					pmTv.setText(pm + "  " + CalendarUtils.getAirQualityLevel(pm));
					pmTv.setTextColor(Color.parseColor(CalendarUtils.getAirQualityColor(pm)));
				}
			}
		}
	}
	
	private void refreshConstellation() {
		View constellation_view = findViewById(R.id.rl_life_detail_constellation);
		
		boolean isOpen = settings.isLifeConstellationSwitchOn();
		if (!isOpen) {
			//不显示
			constellation_view.setVisibility(View.GONE);
		} else {
			constellation_view.setVisibility(View.VISIBLE);
			constellation_view.setOnClickListener(new ConstellationClickListener(this));
			
			// An empty or null type means no constellation has been chosen, so the name shows
			// "未选择星座" and the content block is hidden.
			String type = AppPreferences.getInstance(this)
					.getSelectedConstellation();
			
			LogUtil.logInfo("LifeDetailActivity", "constellation_type=" + type);
			
			TextView tv_life_detail_constellation_name = (TextView)findViewById(R.id.tv_life_detail_constellation_name);
			View tv_life_detail_constellation_no = findViewById(R.id.tv_life_detail_constellation_no);
			View rl_life_detail_constelation_content = findViewById(R.id.rl_life_detail_constelation_content);
			
			if (TextUtils.isEmpty(type)) {
				//没有选择星座
				tv_life_detail_constellation_name.setText("未选择星座");
				tv_life_detail_constellation_no.setVisibility(View.VISIBLE);
				rl_life_detail_constelation_content.setVisibility(View.GONE);
			} else {

				// type is used as the key into Constellation.fullNames here and into iconBigRes
				// below.
				tv_life_detail_constellation_name.setText((String) Constellation.fullNames.get(type));
				Constellation constellation = CalendarDatabase.getInstance(this).getConstellationInfo(selectedDate.getTimeInMillis(), type);
				if (constellation == null) {
					//获取星座信息为空
					tv_life_detail_constellation_no.setVisibility(View.VISIBLE);
					rl_life_detail_constelation_content.setVisibility(View.GONE);
				} else {
					LogUtil.logInfo("LifeDetailActivity", "constellation=" + constellation);
					tv_life_detail_constellation_no.setVisibility(View.GONE);
					rl_life_detail_constelation_content.setVisibility(View.VISIBLE);
					
					//星座icon
					ImageView icon = (ImageView)findViewById(R.id.img_life_detail_constellation_icon);
					// The cast unboxes the map value, so type must be a key of iconBigRes.
					icon.setImageResource((Integer) Constellation.iconBigRes.get(type));
					
					TextView shenti = (TextView)findViewById(R.id.tv_life_detail_luck);
					shenti.setText("整体运势");
					
					StarScoreView starScoreView = (StarScoreView)findViewById(R.id.ss_life_detail_constellation_overall_score);
					starScoreView.setScore(constellation.getLevel());
					
					// Each detail row below is shown only when both its title and its body text
					// are non-empty. The pairs are getText8/getText3, getText7/getText2,
					// getText6/getText1 and getText9/getText4, and the row is hidden otherwise.
					TextView tv_life_detail_health_title= (TextView)findViewById(R.id.tv_life_detail_health_title);
					TextView tv_life_detail_health= (TextView)findViewById(R.id.tv_life_detail_health);
					if (!TextUtils.isEmpty(constellation.getText8())
							&& !TextUtils.isEmpty(constellation.getText3())) {
						tv_life_detail_health.setVisibility(View.VISIBLE);
						tv_life_detail_health_title.setVisibility(View.VISIBLE);
						tv_life_detail_health_title.setText(constellation.getText8());
						tv_life_detail_health.setText(constellation.getText3());
					} else {
						tv_life_detail_health.setVisibility(View.GONE);
						tv_life_detail_health_title.setVisibility(View.GONE);
						
					}
					
					TextView tv_life_detail_color_title= (TextView)findViewById(R.id.tv_life_detail_color_title);
					TextView tv_life_detail_color= (TextView)findViewById(R.id.tv_life_detail_color);
					if (!TextUtils.isEmpty(constellation.getText7())
							&& !TextUtils.isEmpty(constellation.getText2())) {
						tv_life_detail_color.setVisibility(View.VISIBLE);
						tv_life_detail_color_title.setVisibility(View.VISIBLE);
						tv_life_detail_color_title.setText(constellation.getText7());
						tv_life_detail_color.setText(constellation.getText2());
					} else {
						tv_life_detail_color_title.setVisibility(View.GONE);
						tv_life_detail_color.setVisibility(View.GONE);
					}
					
					TextView tv_life_detail_number_title= (TextView)findViewById(R.id.tv_life_detail_number_title);
					TextView tv_life_detail_number= (TextView)findViewById(R.id.tv_life_detail_number);
					if (!TextUtils.isEmpty(constellation.getText6())
							&& !TextUtils.isEmpty(constellation.getText1())) {
						tv_life_detail_number.setVisibility(View.VISIBLE);
						tv_life_detail_number_title.setVisibility(View.VISIBLE);
						tv_life_detail_number_title.setText(constellation.getText6());
						tv_life_detail_number.setText(constellation.getText1());
					} else {
						tv_life_detail_number_title.setVisibility(View.GONE);
						tv_life_detail_number.setVisibility(View.GONE);
					}
					
					TextView tv_life_detail_match_title= (TextView)findViewById(R.id.tv_life_detail_match_title);
					TextView tv_life_detail_match= (TextView)findViewById(R.id.tv_life_detail_match);
					if (!TextUtils.isEmpty(constellation.getText9())
							&& !TextUtils.isEmpty(constellation.getText4())) {
						tv_life_detail_match.setVisibility(View.VISIBLE);
						tv_life_detail_match_title.setVisibility(View.VISIBLE);
						tv_life_detail_match_title.setText(constellation.getText9());
						tv_life_detail_match.setText(constellation.getText4());
					} else {
						tv_life_detail_match_title.setVisibility(View.GONE);
						tv_life_detail_match.setVisibility(View.GONE);
					}
				
					TextView tv_life_detail_desc= (TextView)findViewById(R.id.tv_life_detail_desc);
					// The description has no title and is hidden when getText5 is empty.
					if (TextUtils.isEmpty(constellation.getText5())) {
						tv_life_detail_desc.setVisibility(View.GONE);
					} else {
						tv_life_detail_desc.setVisibility(View.VISIBLE);
						tv_life_detail_desc.setText(constellation.getText5());
					}
				}
			}
		}
	}
	
	private void refreshAlmanac() {
		View alamanc_view = findViewById(R.id.rl_life_detail_almanac);
		
		boolean isOpen = settings.isLifeAlmanacSwitchOn();
		if (!isOpen) {
			//不显示
			alamanc_view.setVisibility(View.GONE);
		} else {
			alamanc_view.setVisibility(View.VISIBLE);
			alamanc_view.setOnClickListener(new AlmanacClickListener(this));

			((TextView) findViewById(R.id.tv_life_detail_cal_date))
					.setText(selectedDate.get(Calendar.DAY_OF_MONTH) + "");

			// Values at indices 1 and 2 of this array feed the index arithmetic below.
			int[] gTimeList = LunarCalendar.getLunarGanzhi(
					selectedDate.get(Calendar.YEAR),
					selectedDate.get(Calendar.MONTH) + 1,
					selectedDate.get(Calendar.DAY_OF_MONTH));

			// Worked example: with gTimeList[1] = 5 and gTimeList[2] = 30, guaIndex becomes 3 and
			// then (30 - 3 % 12) % 12 = 27 % 12 = 3, while r = 30 % 60 = 30.
			int guaIndex = gTimeList[1] - 2;
			guaIndex = (gTimeList[2] - (guaIndex % 12)) % 12;

			int r = gTimeList[2] % 60;
			AlmanacHelper helper = new AlmanacHelper();
			// Row 0 holds the activities shown as good (宜) and row 1 those shown as bad (忌).
			String[][] activityList = helper.getActivityLists(guaIndex, r);

			// Non-empty entries are joined with a trailing space each; null or empty entries are
			// skipped.
			StringBuilder sb = new StringBuilder();
			String[] good = activityList[0];
			if (good != null) {
				for (int i = 0; i < good.length; i++) {
					if (!TextUtils.isEmpty(good[i])) {
						sb.append(good[i]).append(" ");
					}
				}
			}
			String goodString = sb.toString();

			sb = new StringBuilder();
			String[] bad = activityList[1];
			if (sb != null) {
				for (int i = 0; i < bad.length; i++) {
					if (!TextUtils.isEmpty(bad[i])) {
						sb.append(bad[i]).append(" ");
					}
				}
			}
			String badString = sb.toString();

			((TextView) findViewById(R.id.tv_life_detail_yi))
					.setText(goodString);
			((TextView) findViewById(R.id.tv_life_detail_ji))
					.setText(badString);
		}
		
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.logInfo("LifeDetailActivity", "onResume");
		// Resetting here means a screen kept open past midnight shows the new day when it resumes.
		selectedDate.setTimeInMillis(System.currentTimeMillis());
		selectedDate.set(Calendar.HOUR_OF_DAY, 0);
		selectedDate.set(Calendar.MINUTE, 0);
		selectedDate.set(Calendar.SECOND, 0);
		selectedDate.set(Calendar.MILLISECOND, 0);
		refreshDate();
		
		refreshWeather();
		
		refreshConstellation();
		
		refreshAlmanac();
		
		// With all three sections switched off, nothing is left to show, so the activity closes
		// with the same animation as the back key.
		if (!settings.isLifeWeatherSwitchOn()
				&& !settings.isLifeConstellationSwitchOn()
				&& !settings.isLifeAlmanacSwitchOn()) {
			finish();
			overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
		}
	}
}
