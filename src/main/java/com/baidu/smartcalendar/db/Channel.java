/*
 * Describes one calendar channel (a tab) with its display texts, drawable resource ids, card texts
 * and links, sort order, refresh time and linked UserInterest. The int constructor fills every
 * field from parallel static tables indexed by id minus 2, so ids 2 to 9 map to the eight table
 * entries, and any other id falls back to the first entry. Card fields come from three-entry
 * tables and are filled only for ids 2 to 4. Setters let callers override table values after
 * construction. The score and interest are never set by the constructor and stay 0 and null until
 * their setters run.
 */
package com.baidu.smartcalendar.db;

import java.io.Serializable;

import com.baidu.smartcalendar.R;

public class Channel implements Serializable
{
    // 频道Tab信息的定义
    private int id;
    private String name;
    private String shortName;
    private String titleName;

    /**
     * Android drawable resource ids; each stays 0 when not filled, as cardIcon and hotIcon do for
     * ids above 4.
     */
    private int iconRes;
    private int tabIcon;
    private int cardIcon;
    private int hotIcon;

    /**
     * With the default 0, getDisplayName returns the badge; any other value makes it return an
     * empty string.
     */
    private int displayMode = 0;
    private String badge;

    /**
     * templateId comes from channelTypes and type from channelFlags; isSpecial tests type against
     * 2.
     */
    private int templateId;
    private int type = 0;

    private String tag;
    private String source;

    private String hotText;
    private String moreText;
    private String action;
    private String remindUrl;
    private String moreLabel;
    private String moreUrl;
    private String emptyText;
    private String hint;
    private String pageUrl;

    /**
     * Stays 0 until setRefreshTime is called; nothing in this class updates it.
     */
    private long refreshTime = 0;
    private int order;
    private int score;

    // 属性直接关联UserInterest
    private UserInterest interest;
    
    /**
     * The constructor checks its index only against this table's length, then reads every
     * eight-entry table with the same index, so all of them must keep exactly this length and
     * order.
     */
    private static final String[] channelNames = { "电影", "电视剧", "综艺", "篮球赛况",
            "足球赛况", "彩票开奖", "纪念日", "折扣大全" };

    private static final String[] channelBadges = { "", "", "", "", "", "", "", "新" };

    private static final int[] channelTypes = { 1, 2, 2, 1, 1, 1, 3, 2 };

    /**
     * Copied into type; only the entries at indices 0 and 3 (ids 2 and 5) hold 2, so only those
     * channels start out special.
     */
    private static final int[] channelFlags = { 2, 0, 0, 2, 0, 0, 0, 0 };

    /**
     * Initial order per channel, replaceable through setOrder.
     */
    private static final int[] channelOrders = { 1, 4, 5, 2, 6, 3, 7, 2 };

    // 频道Card区的定义
    private static final String[] channelTags = { "首映", "更新", "更新" };

    /**
     * The three-entry card tables (tags, icons, more texts, sources, hot texts, actions, URLs,
     * labels, empty texts, hints) are read only for indices 0 to 2, so each needs at least three
     * entries in the same channel order.
     */
    private static final int[] channelCardIcons = { R.drawable.icon_first, R.drawable.icon_update,
            R.drawable.icon_update };

    private static final String[] channelMoreTexts = { "", "更多电视剧", "更多综艺节目" };

    private static final String[] channelSources = { "", "app", "app" };

    private static final String[] channelHotTexts = {"正在热映", "正在热播", ""};
    
    private static final int[] channelHotIcons = {R.drawable.icon_hot, R.drawable.icon_hot, R.drawable.icon_look };
    
    private static final String[] channelActions = {"event", "remind", "remind"};
    
    private static final String[] channelRemindUrls = 
    	{"http://calendar.example/calendar/remind/info?id=t2_s0_r1", "http://calendar.example/calendar/remind/list?channel_id=3&order=hot", ""};
    
    private static final String[] channelMoreLabels = {"更多热映", "", ""};
    
    private static final String[] channelMoreUrls = { "http://calendar.example/calendar/video/hotmovies?order=hot", "app://calendar/page/list/3", ""};

    private static final String[] channelEmptyTexts = {"无电影首映", "无关注剧集更新", "无关注综艺节目更新"};

    private static final String[] channelHints = { "点击查看更多即将上映的电影", "点击查看更多", "点击查看更多"};
    
    private static final String[] channelPageUrls = {"http://calendar.example/calendar/video/hotmovies?order=new", "app://calendar/page/list/3", "app://calendar/page/list/4"};

    private static final int[] channelTabIcons = { R.drawable.tab_movie, R.drawable.tab_tvplay, R.drawable.tab_tvshow, R.drawable.tab_nba, R.drawable.tab_football, R.drawable.tab_lotto, R.drawable.tab_birth, R.drawable.tab_count };

    private static final String[] channelShortNames = {"电影", "电视剧", "综艺", "篮球", "足球", "彩票", "纪念日", "折扣"};

    private static final String[] channelTitleNames = {"电影", "电视剧", "综艺节目", "", "", "", "", "折扣"};

    private static final int[] channelIconRes = { R.drawable.channel_movie_icon, R.drawable.channel_tvplay_icon, R.drawable.channel_tvshow_icon, R.drawable.channel_nba, R.drawable.channel_football_icon, R.drawable.channel_lotto_icon, R.drawable.channel_birth_icon, R.drawable.channel_count_icon };
    
    /**
     * Leaves strings null and ints 0, apart from the field defaults; callers fill it through
     * setters.
     */
    public Channel()
    {
    }

    public Channel(int id)
    {
        this.id = id;
        
        // Maps an id to a table index, for example id 2 to index 0 and id 9 to index 7.
        int index = id - 2;
        // Out-of-range ids keep their own id but take the first entry's data, for example id 10
        // gives index 8, which is reset to 0.
        if (index >= channelNames.length || index < 0)
        {
            index = 0;
        }

        this.name = channelNames[index];
        this.templateId = channelTypes[index];
        this.type = channelFlags[index];
        
        this.shortName = channelShortNames[index];
        this.iconRes = channelIconRes[index];
        this.tabIcon = channelTabIcons[index];
        
        this.badge = channelBadges[index];
        this.titleName = channelTitleNames[index];

        this.order = channelOrders[index];

        // only the first three channels have card data
        if (index >= 0 && index <= 2)
        {
            this.tag = channelTags[index];
            this.hotText = channelHotTexts[index];
            this.moreText = channelMoreTexts[index];
            this.source = channelSources[index];

            this.moreLabel = channelMoreLabels[index];
            this.moreUrl = channelMoreUrls[index];
            this.action = channelActions[index];
            this.remindUrl = channelRemindUrls[index];
            this.emptyText = channelEmptyTexts[index];
            this.hint = channelHints[index];
            this.pageUrl = channelPageUrls[index];
            this.cardIcon = channelCardIcons[index];
            this.hotIcon = channelHotIcons[index];
        }
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setRefreshTime(long time)
    {
        refreshTime = time;
    }

    public void setInterest(UserInterest interest)
    {
        this.interest = interest;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setTemplateId(int type)
    {
        this.templateId = type;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public int getTemplateId()
    {
        return templateId;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setMoreUrl(String url)
    {
        this.moreUrl = url;
    }

    /**
     * True only for type 2; with the table defaults that is ids 2 and 5, unless setType changes
     * it.
     */
    public boolean isSpecial()
    {
        return type == 2;
    }

    public void setRemindUrl(String url)
    {
        this.remindUrl = url;
    }

    public void setDisplayMode(int mode)
    {
        this.displayMode = mode;
    }

    public UserInterest getInterest()
    {
        return interest;
    }

    public void setPageUrl(String url)
    {
        this.pageUrl = url;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public int getType()
    {
        return type;
    }
    
    public void setBadge(String badge)
    {
        this.badge = badge;
    }

    public String getTag()
    {
        return tag;
    }

    public String getHotText()
    {
        return hotText;
    }

    public String getMoreText()
    {
        return moreText;
    }

    public String getSource()
    {
        return source;
    }

    public String getMoreLabel()
    {
        return moreLabel;
    }

    public String getMoreUrl()
    {
        return moreUrl;
    }

    public String getAction()
    {
        return action;
    }

    public String getRemindUrl()
    {
        return remindUrl;
    }
    
    public String getPageUrl()
    {
        return pageUrl;
    }

    public String getShortName()
    {
        return shortName;
    }

    public String getTitleName()
    {
        return titleName;
    }

    public String getEmptyText() {
		return emptyText;
	}

    public String getHint()
    {
        return hint;
    }

    public int getIconRes()
    {
        return iconRes;
    }

    public int getTabIcon()
    {
        return tabIcon;
    }

    public int getCardIcon() 
    {
        return cardIcon;
    }

    public int getHotIcon() 
    {
        return hotIcon;
    }

	@Override
	public String toString() {
		
		// Includes only id, name and templateId.
		return "Channel: id = " + id + " name = " + name + " templateId = " + templateId;
	}

    public String getDisplayName()
    {
        // Returns the badge, not the name; for example id 9 with the default mode returns that
        // channel's badge entry, while other ids return the empty entries of channelBadges.
        return displayMode == 0 ? badge : "";
    }

    public long getRefreshTime()
    {
        return refreshTime;
    }

    public int getOrder()
    {
        return order;
    }

    /**
     * Star score of a home-page life row (the constellation's overall score).
     */
    public void setScore(int score)
    {
        this.score = score;
    }

    public int getScore()
    {
        return score;
    }
}
