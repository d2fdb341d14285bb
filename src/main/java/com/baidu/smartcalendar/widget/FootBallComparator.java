/*
 * Orders UserInterest items by ascending rank: ranks 2 and 5 give -1, so the lower rank sorts
 * first, and equal ranks give 0.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.UserInterest;

import java.util.Comparator;

class FootBallComparator implements Comparator<UserInterest> {
    final FootBallFragment fragment;
    FootBallComparator(FootBallFragment fragment) {
        this.fragment = fragment;
    }
    public int compareItems(UserInterest a , UserInterest b) {
        if(b.getRank()> a.getRank()) {
            return -1;
        } else if(b.getRank()< a.getRank()) {
            return 1;
        } else {
            return 0;
        }		
    }
    @Override
    public int compare(UserInterest lhs, UserInterest rhs) {
        return compareItems(lhs, rhs);
    }
}
