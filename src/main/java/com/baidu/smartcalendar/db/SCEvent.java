/*
 * Models one calendar entry as a single mutable record with many optional fields, such as birthday
 * data, media, sync flags, match data and show details, mostly reached through getters and
 * setters. Several constructors fill different subsets of those fields. The static createAlertCopy
 * and createBirthdayCopy factories derive a reminder instance from a stored event at a given alert
 * time. Instances cross Android components as Parcelable, so writeToParcel and the Parcel
 * constructor must list the fields in identical order, with MatchInfo and ShowDetailInfo nested as
 * parcelables. Natural ordering through compareTo is by normalAlertTime, while
 * HappenTimeComparator orders events by happenTime.
 */
package com.baidu.smartcalendar.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.smartcalendar.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Comparable is raw, so compareTo casts its argument, and anything but an SCEvent throws
 * ClassCastException.
 */
public class SCEvent implements Parcelable, Comparable {
    private long           pid;
    private int            type;
    private String         eventId;
    private String         subEventId;
    private String         name;
    private String         title;
    private String         content;
    private String         message;
    /**
     * happenTime is treated as epoch milliseconds by toString, which formats it through Calendar.
     */
    private long           happenTime;
    private String         source;
    private String         ownerName;
    /**
     * The value 1 is what isReminderActive accepts and what both copy factories set.
     */
    private int            reminderMode = 0;
    private long           updateTime   = 0;
    private long           createTime;
    private int            repeatType   = 0;
    private int            priority     = 0;
    private long           snoozeTime;
    private String         startDateText;
    private String         endDateText;
    private long           beginTime;
    private long           endTime;
    private int            eventStatus;
    /**
     * The copy factories treat triggerTime as minutes and multiply it by 60000 before subtracting
     * it from the alert time.
     */
    private long           triggerTime;
    private int            allDay;
    private String         birthdayName;
    private String         note;
    private String         location;
    private long           modifyTime;
    private String         url;
    private int            sortOrder;
    private long           normalAlertTime;
    /**
     * Receives the int alert argument of the row constructors, and in the birthday constructor its
     * type argument.
     */
    private int            alertAdvance = 0;
    private int            repeatCount  = 0;
    private long           birthdayAdvanceTime = 0;
    private int            birthdayYear = 0;
    private int            birthdayMonth = 0;
    private int            birthdayDay = 0;
    /**
     * Defaults to 1, and getDisplayName appends the birthday suffix only when the value is 1.
     */
    private int            calendarType = 1;
    private int            syncStatus;
    private int            syncFlag;
    private int            lockFlag;
    private String         mediaPath;
    private int            mediaType;
    private String         mediaName;
    /**
     * Set to 8 by the birthday constructor and to -4 by createBirthdayCopy; otherwise 0 unless a
     * setter changes it.
     */
    private int            displayMode  = 0;
    private int            displayOrder = 0;
    /**
     * Starts as an empty string rather than null.
     */
    private String         extraInfo    = "";
    /**
     * A public seven-slot array defaulting to five 1s and then two 0s. The Parcel constructor
     * reads into this existing array, so the parcel must carry exactly seven ints here, otherwise
     * readIntArray throws.
     */
    public int[]           repeatWeekdays = {1, 1, 1, 1, 1, 0, 0};
    private int     showFlag = 0;
    /**
     * Both nested objects stay null unless set; writeParcelable accepts null and readParcelable
     * returns null for it.
     */
    private MatchInfo      matchInfo    = null;
    private ShowDetailInfo showDetailInfo = null;

    /**
     * Leaves every field at its declared default; the copy factories start from this and set
     * fields one by one.
     */
    public SCEvent() {

    }

    /**
     * Fills the date-range fields: title, date texts, begin and end, status, all-day, snooze,
     * birthday name, note, location, modification time and url. Identifiers, happenTime and the
     * reminder fields keep their defaults.
     */
    public SCEvent(int type, String title, String startDateText, String endDateText, long beginTime, long endTime,
            int eventStatus, int allDay, long snoozeTime, String birthdayName, String note, String location,
            long modifyTime, String url) {
        this.type = type;
        this.title = title;
        this.startDateText = startDateText;
        this.endDateText = endDateText;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.eventStatus = eventStatus;
        this.allDay = allDay;
        this.snoozeTime = snoozeTime;
        this.birthdayName = birthdayName;
        this.note = note;
        this.location = location;
        this.modifyTime = modifyTime;
        this.url = url;
    }

    /**
     * Parameters map onto differently named fields: fromName goes to source, fromTel to ownerName,
     * receiveTime to createTime, and the int normalAlertTime to alertAdvance, not to the long
     * normalAlertTime field.
     */
    public SCEvent(int type, String id, String subId, String name, String title, String content, String message,
            long happenTime, String fromName, String fromTel, int reminderMode, long updateTime, long receiveTime,
            int normalAlertTime) {
        this.type = type;
        this.eventId = id;
        this.subEventId = subId;
        this.name = name;
        this.title = title;
        this.content = content;
        this.message = message;
        this.happenTime = happenTime;
        this.source = fromName;
        this.ownerName = fromTel;
        this.reminderMode = reminderMode;
        this.updateTime = updateTime;
        this.createTime = receiveTime;
        this.alertAdvance = normalAlertTime;
    }

    /**
     * Copies identity, text, time, repeat and birthday fields only. normalAlertTime, alertAdvance,
     * repeatCount, the sync, lock, media and display fields, repeatWeekdays, extraInfo, showFlag,
     * matchInfo and showDetailInfo keep their defaults in the new instance.
     */
    public SCEvent(SCEvent event) {
        pid = event.pid;
        type = event.type;
        eventId = event.eventId;
        subEventId = event.subEventId;
        name = event.name;
        title = event.title;
        content = event.content;
        message = event.message;
        happenTime = event.happenTime;
        source = event.source;
        ownerName = event.ownerName;
        reminderMode = event.reminderMode;
        updateTime = event.updateTime;
        createTime = event.createTime;
        repeatType = event.repeatType;
        priority = event.priority;
        snoozeTime = event.snoozeTime;
        startDateText = event.startDateText;
        endDateText = event.endDateText;
        beginTime = event.beginTime;
        endTime = event.endTime;
        eventStatus = event.eventStatus;
        triggerTime = event.triggerTime;
        allDay = event.allDay;
        birthdayName = event.birthdayName;
        note = event.note;
        location = event.location;
        modifyTime = event.modifyTime;
        url = event.url;
        sortOrder = event.sortOrder;
        birthdayAdvanceTime = event.birthdayAdvanceTime;
        birthdayYear = event.birthdayYear;
        birthdayMonth = event.birthdayMonth;
        birthdayDay = event.birthdayDay;
        calendarType = event.calendarType;
    }

    /**
     * Uses the same name mapping as the shorter row constructor: fromName to source, fromTel to
     * ownerName, receiveTime to createTime and alertTime to alertAdvance. It also sets pid,
     * repeatType, priority and triggerTime, and stores the long normalAlertTime directly.
     */
    public SCEvent(long pid, int type, String id, String subId, String name, String title, String content,
            String message, long happenTime, long normalAlertTime, String fromName, String fromTel, int reminderMode,
            long updateTime, long receiveTime, int repeatType, int priority, int alertTime, long triggerTime) {
        this.pid = pid;
        this.type = type;
        this.eventId = id;
        this.subEventId = subId;
        this.name = name;
        this.title = title;
        this.content = content;
        this.message = message;
        this.happenTime = happenTime;
        this.normalAlertTime = normalAlertTime;
        this.source = fromName;
        this.ownerName = fromTel;
        this.reminderMode = reminderMode;
        this.updateTime = updateTime;
        this.createTime = receiveTime;
        this.repeatType = repeatType;
        this.priority = priority;
        this.alertAdvance = alertTime;
        this.triggerTime = triggerTime;
    }

    /**
     * Parameters are stored by position, not by name. happenTime goes to normalAlertTime, type to
     * alertAdvance and updateTime to happenTime, while name fills both name and title.
     */
    public SCEvent(String name, long happenTime, long birthdayAdvanceTime, int year, int month, int day, int type,
            String id, long updateTime, int calendarType) {
        this.name = name;
        this.title = name;
        this.normalAlertTime = happenTime;
        this.birthdayAdvanceTime = birthdayAdvanceTime;
        this.birthdayYear = year;
        this.birthdayMonth = month;
        this.birthdayDay = day;
        this.alertAdvance = type;

        this.eventId = id;
        this.happenTime = updateTime;
        // displayMode and type are both forced to 8 whatever the caller passes; the type argument
        // only reaches alertAdvance.
        this.displayMode = 8;

        this.type = 8;
        this.calendarType = calendarType;
    }

    /**
     * Minimal form with type 0 and only title, content and happenTime set.
     */
    public SCEvent(String title, String content, long happenTime) {
        this.type = 0;

        this.title = title;
        this.content = content;
        this.happenTime = happenTime;
    }

    /**
     * Derives a one-off reminder. The copy has type 0 and reminderMode 1, its begin and happen
     * times both equal alertTime, and it keeps the source's pid and triggerTime.
     */
    public static SCEvent createAlertCopy(SCEvent source, long alertTime, int alertType) {
        SCEvent result = new SCEvent();

        result.setTitle(source.getTitle());
        result.setContent(source.getContent());
        result.setBeginTime(alertTime);
        result.setType(0);
        result.setHappenTime(alertTime);
        result.setReminderMode(1);
        result.setPid(source.getPid());
        result.setTriggerTime(source.getTriggerTime());
        // repeatCount carries the alertType argument.
        result.setRepeatCount(alertType);
        // syncStatus holds the source pid cast to int, so a pid of 2147483648 wraps to
        // -2147483648.
        result.setSyncStatus((int) source.getPid());
        // trigger time is given in minutes
        result.setNormalAlertTime(alertTime - source.getTriggerTime() * 60 * 1000);

        return result;
    }

    /**
     * Sets the same fields as createAlertCopy and additionally copies endTime, sets displayMode to
     * -4 and sets showFlag to 1; those three fields are the only difference between the two kinds
     * of copy.
     */
    public static SCEvent createBirthdayCopy(SCEvent source, long alertTime, int alertType) {
        SCEvent result = new SCEvent();

        result.setTitle(source.getTitle());
        result.setContent(source.getContent());
        result.setBeginTime(alertTime);
        result.setEndTime(source.getEndTime());
        result.setType(0);
        result.setDisplayMode(-4);
        result.setHappenTime(alertTime);
        result.setReminderMode(1);
        result.setPid(source.getPid());
        result.setTriggerTime(source.getTriggerTime());
        result.setRepeatCount(alertType);
        result.setSyncStatus((int) source.getPid());
        // A triggerTime of 1440 puts normalAlertTime 86,400,000 ms, one day, before alertTime.
        result.setNormalAlertTime(alertTime - source.getTriggerTime() * 60 * 1000);
        result.setShowFlag(1);

        return result;
    }

    /**
     * Constructing from parcel.
     * 
     * @param in parcel
     */
    SCEvent(Parcel in) {
        // Reads must follow writeToParcel exactly, type for type. Inserting or reordering one
        // field shifts every later value and breaks the nested readParcelable calls.
        pid = in.readLong();
        type = in.readInt();
        eventId = in.readString();
        subEventId = in.readString();
        name = in.readString();
        title = in.readString();
        content = in.readString();
        message = in.readString();
        happenTime = in.readLong();
        source = in.readString();
        ownerName = in.readString();
        reminderMode = in.readInt();
        updateTime = in.readLong();
        createTime = in.readLong();
        repeatType = in.readInt();
        priority = in.readInt();
        normalAlertTime = in.readLong();
        alertAdvance = in.readInt();
        repeatCount = in.readInt();
        birthdayAdvanceTime = in.readLong();
        birthdayYear = in.readInt();
        birthdayMonth = in.readInt();
        birthdayDay = in.readInt();
        calendarType = in.readInt();
        
        snoozeTime = in.readLong();
        startDateText = in.readString();
        endDateText = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        eventStatus = in.readInt();
        triggerTime = in.readLong();
        allDay = in.readInt();
        birthdayName = in.readString();
        note = in.readString();
        location = in.readString();
        modifyTime = in.readLong();
        url = in.readString();
        sortOrder = in.readInt();
        syncStatus = in.readInt();
        syncFlag = in.readInt();
        in.readIntArray(repeatWeekdays);
        showFlag = in.readInt();
        lockFlag = in.readInt();
        mediaPath = in.readString();
        mediaType = in.readInt();
        mediaName = in.readString();
        displayMode = in.readInt();
        displayOrder = in.readInt();
        // Passing each nested type's class loader lets the platform locate that class and its
        // CREATOR.
        matchInfo = in.readParcelable(MatchInfo.class.getClassLoader());
        showDetailInfo = in.readParcelable(ShowDetailInfo.class.getClassLoader());
        extraInfo = in.readString();
    }

    /**
     * A null or empty name gives "". With calendarType 1 the birthday suffix is appended, so name
     * "A" becomes "A的生日"; any other calendar type returns the bare name.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            return calendarType == 1 ? name + "的生日" : name;
        }
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public long getNormalAlertTime() {
        return normalAlertTime;
    }

    public int getAlertAdvance() {
        return alertAdvance;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public long getBirthdayAdvanceTime() {
        return birthdayAdvanceTime;
    }

    public int getBirthdayYear() {
        return birthdayYear;
    }

    public int getBirthdayMonth() {
        return birthdayMonth;
    }

    public int getBirthdayDay() {
        return birthdayDay;
    }

    public int getCalendarType() {
        return calendarType;
    }

    public int getAllDay() {
        return allDay;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public int getSyncFlag() {
        return syncFlag;
    }

    public int getLockFlag() {
        return lockFlag;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaName() {
        return mediaName;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    /**
     * Compares beginTime with the wall clock at call time, so the result can change between calls;
     * a beginTime of 0 is never upcoming.
     */
    public boolean isUpcoming() {
        return (beginTime > System.currentTimeMillis());
    }

    /**
     * For type -2 the reminder is active only when birthdayName is non-empty. For every other type
     * only reminderMode 1 counts, so type 0 with reminderMode 0 returns false.
     */
    public boolean isReminderActive() {
        boolean result = true;

        if (type == -2) {
            if (TextUtils.isEmpty(birthdayName)) {
                result = false;
            }
        } else {
            if (reminderMode != 1) {
                result = false;
            }
        }

        return result;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getShowFlag() {
        return showFlag;
    }

    /**
     * Returns -1, 0 or 1 by ascending normalAlertTime. It compares instead of subtracting, so a
     * large gap cannot overflow the int result.
     */
    public int compareNormalAlertTime(SCEvent item) {
        int result = 0;

        if (item.normalAlertTime > normalAlertTime) {
            result = -1;
        } else if (item.normalAlertTime < normalAlertTime) {
            result = 1;
        }

        return result;
    }

    public long getPid() {
        return pid;
    }

    public void setMatchInfo(MatchInfo info) {
        matchInfo = info;
    }

    public void setEventId(String id) {
        eventId = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getType() {
        return type;
    }

    public void setReminderMode(int mode) {
        reminderMode = mode;
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEventId() {
        return eventId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRepeatType(int type) {
        repeatType = type;
    }

    public void setCreateTime(long time) {
        createTime = time;
    }

    /**
     * Because compareTo delegates here, sorting puts the earliest normalAlertTime first. Two
     * events with the same normalAlertTime compare as 0, so a TreeSet keeps only one of them.
     */
    @Override
    public int compareTo(Object arg0) {
        return compareNormalAlertTime((SCEvent) arg0);
    }

    public String getName() {
        return name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSnoozeTime(long time) {
        snoozeTime = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public void setBeginTime(long time) {
        beginTime = time;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setSortOrder(int type) {
        sortOrder = type;
    }

    public void setEndTime(long time) {
        endTime = time;
    }

    public void setOwnerName(String name) {
        ownerName = name;
    }

    public long getHappenTime() {
        return happenTime;
    }

    public void setAlertAdvance(int type) {
        alertAdvance = type;
    }

    public void setTriggerTime(long time) {
        triggerTime = time;
    }

    public void setSubEventId(String id) {
        subEventId = id;
    }

    public String getSource() {
        return source;
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public void setModifyTime(long time) {
        modifyTime = time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setBirthdayYear(int year) {
        birthdayYear = year;
    }

    public void setNormalAlertTime(long time) {
        normalAlertTime = time;
    }

    public void setStartDateText(String dateText) {
        startDateText = dateText;
    }

    public void setBirthdayMonth(int month) {
        birthdayMonth = month;
    }

    public void setBirthdayAdvanceTime(long time) {
        birthdayAdvanceTime = time;
    }

    public void setEndDateText(String dateText) {
        endDateText = dateText;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setBirthdayDay(int day) {
        birthdayDay = day;
    }

    public void setBirthdayName(String name) {
        birthdayName = name;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setCalendarType(int type) {
        calendarType = type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSubEventId() {
        return subEventId;
    }

    public void setShowFlag(int flag) {
        showFlag = flag;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMessage() {
        return message;
    }

    public void setAllDay(int mode) {
        allDay = mode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPriority() {
        return priority;
    }

    public void setSyncStatus(int status) {
        syncStatus = status;
    }

    public void setMediaPath(String path) {
        mediaPath = path;
    }

    public long getSnoozeTime() {
        return snoozeTime;
    }

    public void setSyncFlag(int flag) {
        syncFlag = flag;
    }

    public void setMediaName(String name) {
        mediaName = name;
    }

    public String getStartDateText() {
        return startDateText;
    }

    public void setLockFlag(int flag) {
        lockFlag = flag;
    }

    public void setExtraInfo(String info) {
        extraInfo = info;
    }

    public String getEndDateText() {
        return endDateText;
    }

    public void setMediaType(int type) {
        mediaType = type;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setDisplayOrder(int order) {
        displayOrder = order;
    }

    /**
     * Logs identity, text, time, birthday, alert and media fields. happenTime below 10000 is
     * printed raw, while begin and end always go through CalendarUtils.formatDateTime.
     */
    public String toString() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(happenTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(calendar.getTime());
        StringBuilder builder = new StringBuilder();
        builder.append("SCEvent : ");
        
        builder.append("pid = ");
        builder.append(pid);
        builder.append(" mType = ");
        builder.append(type);
        builder.append(" mId = ");
        builder.append(eventId);
        builder.append(" mSubId = ");
        builder.append(subEventId);
        builder.append(" mName = ");
        builder.append(name);

        builder.append(" mTitle = ");
        builder.append(title);
        builder.append(" mContent = ");
        builder.append(content);
        builder.append(" mMessage = ");
        builder.append(message);
        builder.append(" mHappenTime = ");
        builder.append(happenTime < 10000 ? happenTime : time);

        builder.append(" begin = ");
        builder.append(CalendarUtils.formatDateTime(beginTime));
        builder.append(" end = ");
        builder.append(CalendarUtils.formatDateTime(endTime));
        builder.append(" allDay = ");
        builder.append(allDay);

        builder.append(" mBirthdayAdvanceTime = ");
        builder.append(birthdayAdvanceTime);
        builder.append(" mBirthdayYear = ");
        builder.append(birthdayYear);
        builder.append(" mBirthdayMonth = ");
        builder.append(birthdayMonth);
        builder.append(" mBirthdayDay = ");
        builder.append(birthdayDay);

        builder.append(" normal alert time = ");
        builder.append(normalAlertTime);

        builder.append(" media type = ");
        builder.append(mediaType);
        builder.append(" media path = ");
        builder.append(mediaPath);

        return builder.toString();
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public String getBirthdayName() {
        return birthdayName;
    }

    /**
     * Defines the parcel layout: the row fields up to calendarType, then the date-range and
     * remaining fields, then the two nested parcelables, with extraInfo last. Any change must be
     * mirrored in SCEvent(Parcel).
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(pid);
        out.writeInt(type);
        out.writeString(eventId);
        out.writeString(subEventId);
        out.writeString(name);
        out.writeString(title);
        out.writeString(content);
        out.writeString(message);
        out.writeLong(happenTime);
        out.writeString(source);
        out.writeString(ownerName);
        out.writeInt(reminderMode);
        out.writeLong(updateTime);
        out.writeLong(createTime);
        out.writeInt(repeatType);
        out.writeInt(priority);
        out.writeLong(normalAlertTime);
        out.writeInt(alertAdvance);
        out.writeInt(repeatCount);
        out.writeLong(birthdayAdvanceTime);
        out.writeInt(birthdayYear);
        out.writeInt(birthdayMonth);
        out.writeInt(birthdayDay);
        out.writeInt(calendarType);
        
        out.writeLong(snoozeTime);
        out.writeString(startDateText);
        out.writeString(endDateText);
        out.writeLong(beginTime);
        out.writeLong(endTime);
        out.writeInt(eventStatus);
        out.writeLong(triggerTime);
        out.writeInt(allDay);
        out.writeString(birthdayName);
        out.writeString(note);
        out.writeString(location);
        out.writeLong(modifyTime);
        out.writeString(url);
        out.writeInt(sortOrder);
        out.writeInt(syncStatus);
        out.writeInt(syncFlag);
        // Writes the array length followed by its values; the reader expects a length of seven.
        out.writeIntArray(repeatWeekdays);
        out.writeInt(showFlag);
        out.writeInt(lockFlag);
        out.writeString(mediaPath);
        out.writeInt(mediaType);
        out.writeString(mediaName);
        out.writeInt(displayMode);
        out.writeInt(displayOrder);
        // The flags value is passed on to both nested writes.
        out.writeParcelable(matchInfo, flags);
        out.writeParcelable(showDetailInfo, flags);
        out.writeString(extraInfo);
    }

    public String getLocation() {
        return location;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The platform looks up this field by the name CREATOR when unparcelling an SCEvent.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator CREATOR = new SCEventCreator();
}
