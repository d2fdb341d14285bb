/*
 * Orders channels by ascending getOrder(): order 2 sorts before order 5 (compare returns -1), and
 * equal orders return 0.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.Channel;

import java.util.Comparator;

class HomepageChannelsComparator implements Comparator<Channel> {
    final HomepageChannelsFragment fragment;
    HomepageChannelsComparator(HomepageChannelsFragment fragment) {
        this.fragment = fragment;
    }
    public int compareItems(Channel a , Channel b) {
        if(a.getOrder() > b.getOrder()) {
            return 1;
        } else if(a.getOrder() < b.getOrder()) {
            return -1;
        } else {
            return 0;
        }
    }
    @Override
    public int compare(Channel lhs, Channel rhs) {
        return compareItems(lhs, rhs);
    }
}
