package com.baidu.smartcalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * tag of each row in the item grid
 */
class ChannelDetailGridRowTag {
    
    List items;
    
    ChannelDetailGridRowTag(ChannelDetailGridAdapter adapter) {
        this.adapter = adapter;
        // Holds one ChannelDetailGridItemHolder per column, in column order.
        items = new ArrayList();
    }
    
    final ChannelDetailGridAdapter adapter;
}
