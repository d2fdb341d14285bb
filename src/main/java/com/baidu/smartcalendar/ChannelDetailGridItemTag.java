package com.baidu.smartcalendar;

import com.baidu.smartcalendar.db.UserInterest;

/**
 * tag of each item in the grid
 */
class ChannelDetailGridItemTag {
    
    public UserInterest item;
    
    /**
     * Returns itself so the tag can be built and attached in one expression.
     */
    public ChannelDetailGridItemTag setItem(UserInterest item) {
        this.item = item;
        return this;
    }
}
