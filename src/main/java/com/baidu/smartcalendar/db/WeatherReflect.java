package com.baidu.smartcalendar.db;

/**
 * One row of the weather_reflect table: the server's weather text (content) and the weather type
 * it maps to.
 */
public class WeatherReflect {
    private int id;
    private String content;
    private String type;

    public WeatherReflect(int id, String content, String type) {
        this.id = id;
        this.content = content;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
