/*
 * Holds one background entry. Nine values are fixed by the constructor and are exposed only
 * through getters. Three more strings, localPath, cacheUrl and cacheKey, stay null until their
 * setters are called. Implementing Serializable lets a whole instance go through Java object
 * serialization, and toString renders it as a single line for logs.
 */
package com.baidu.smartcalendar.db;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BackgroundDescription implements Serializable {
    private int    id;
    private String name;
    private String url;
    private String path;
    /**
     * Both times are treated as epoch milliseconds by toString, which feeds them to
     * Calendar.setTimeInMillis.
     */
    private long   startTime;
    private long   endTime;
    private String localPath;
    private String thumbnailUrl;
    private String thumbnailPath;
    private String description;
    private String cacheUrl;
    private String cacheKey;

    /**
     * Arguments are stored as given, with no checks, so null strings and zero or negative times
     * are kept unchanged.
     */
    public BackgroundDescription(int id, String name, String url, String path, long startTime, long endTime,
            String thumbnailUrl, String thumbnailPath, String description) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailPath = thumbnailPath;
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath =localPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Formats startTime and endTime with a pattern down to seconds, then appends id, name, url,
     * path and the two times; the thumbnail, description and cache fields are not printed.
     */
    public String toString() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // The formatter is built on each call, so no formatter instance is shared between callers;
        // dates follow the device's default time zone and locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTimeString = dateFormat.format(calendar.getTime());
        calendar.setTimeInMillis(endTime);
        String endTimeString = dateFormat.format(calendar.getTime());
        StringBuilder builder = new StringBuilder();
        builder.append("BackGroundDescription: ");
        builder.append("id = ");
        builder.append(id);
        builder.append(" name = ");
        builder.append(name);
        builder.append(" url = ");
        builder.append(url);
        builder.append(" path = ");
        builder.append(path);
        builder.append(" startTime = ");
        // Values below 10000 are printed as the raw number rather than as a date, so startTime 0
        // shows as "startTime = 0", while a real timestamp shows as "yyyy-MM-dd HH:mm:ss"; the
        // ternary mixes long and String, so append receives an Object.
        builder.append(startTime < 10000 ? startTime : startTimeString);
        builder.append(" endtime = ");
        builder.append(endTime < 10000 ? endTime : endTimeString);
        return builder.toString();
    }
}
