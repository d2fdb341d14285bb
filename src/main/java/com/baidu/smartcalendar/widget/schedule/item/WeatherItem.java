package com.baidu.smartcalendar.widget.schedule.item;

import com.baidu.smartcalendar.db.WeatherInfo;

/**
 * The weather row of a day. pm25 below 0 means no reading.
 */
public class WeatherItem extends ScheduleItem {
    public WeatherInfo weather;
    public int pm25;
    public String updateTime;
}
