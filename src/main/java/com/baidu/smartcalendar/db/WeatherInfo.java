/*
 * Value object for one day's weather in one city; every field is set once in the constructor and
 * only read afterwards through getters.
 */
package com.baidu.smartcalendar.db;

/**
 * One row of the weather table: the weather of one day (time = day start) in one city.
 */
public class WeatherInfo {
    private long time;
    private String weather;
    private String temp;
    private String wind;
    private String urlDay;
    private String urlNight;
    private int city;
    private String detailUrl;

    /**
     * Stores the eight values as given, without any checks, so null strings come back unchanged
     * from the getters.
     */
    public WeatherInfo(long time, String weather, String temp, String wind, String urlDay, String urlNight, int city,
            String detailUrl) {
        this.time = time;
        this.weather = weather;
        this.temp = temp;
        this.wind = wind;
        this.urlDay = urlDay;
        this.urlNight = urlNight;
        this.city = city;
        this.detailUrl = detailUrl;
    }

    public long getTime() {
        return time;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemp() {
        return temp;
    }

    public String getWind() {
        return wind;
    }

    public String getUrlDay() {
        return urlDay;
    }

    public String getUrlNight() {
        return urlNight;
    }

    public int getCity() {
        return city;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
