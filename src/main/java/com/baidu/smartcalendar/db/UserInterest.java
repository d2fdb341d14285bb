/*
 * Data holder for one followed item: type, id, name, update time, icon and web URLs, and an
 * optional extra string. Counters, rank, position, level, flags and display texts are filled
 * through setters. The seven-argument constructor delegates to the six-argument one and then adds
 * extra. No value is checked, and the class has no logic beyond accessors and toString.
 */
package com.baidu.smartcalendar.db;

public class UserInterest
{
    private int type;
    private int flags;
    private int rank;
    private int count;
    private int position;
    private int level;
    private int discount;

    private long timestamp;
    private String id;
    private String name;
    private String extra;
    private String summary;
    private String description;
    private String extraName;

    private String urlIcon;
    private String urlWeb;

    /**
     * Defaults to false until setEnabled is called.
     */
    private boolean enabled;

    /**
     * Set only through the constructors, and separate from timestamp, which only setTimestamp
     * assigns.
     */
    private long updateTime;

    /**
     * Leaves every reference null, every number 0 and enabled false.
     */
    public UserInterest()
    {
        
    }

    public UserInterest(int type, String id, String name, long updateTime, String icon, String urlWeb)
    {
        this.type = type;
        this.id = id;
        this.name = name;
        this.updateTime = updateTime;

        // The icon argument is kept as urlIcon.
        this.urlIcon = icon;
        this.urlWeb = urlWeb;
    }

    public UserInterest(int type, String id, String name, long updateTime, String icon, String urlWeb, String extra)
    {
        this(type, id, name, updateTime, icon, urlWeb);
        this.extra = extra;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * The server's is_discount flag of a listed item.
     */
    public void setDiscount(int discount)
    {
        this.discount = discount;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setDescription(String desc)
    {
        this.description = desc;
    }

    public void setEnabled(boolean enable)
    {
        this.enabled = enable;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public int getType()
    {
        return type;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setExtraName(String name)
    {
        extraName = name;
    }

    public String getId()
    {
        return id;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public String getName()
    {
        return name;
    }

    public void setFlags(int flag)
    {
        this.flags = flag;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public String getUrlIcon()
    {
        return urlIcon;
    }

    public String getUrlWeb()
    {
        return urlWeb;
    }
    
    public String getExtra()
    {
        return extra;
    }

    public String getDescription()
    {
        return description;
    }

    public int getCount()
    {
        return count;
    }

    public int getPosition()
    {
        return position;
    }

    public int getLevel()
    {
        return level;
    }

    public String getSummary()
    {
        return summary;
    }

    public int getRank()
    {
        return rank;
    }

    public String toString()
    {
        // Prints only the fields set by the six-argument constructor, not extra or any field
        // filled by a setter.
        return "UserInterest : type = " + type + " id = " + id + " name = " + name + " updateTime = " + updateTime
                + " mUrlIcon = " + urlIcon +  " mUrlWeb = " + urlWeb;
    }
}
