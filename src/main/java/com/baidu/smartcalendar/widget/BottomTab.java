package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.smartcalendar.db.Channel;

/**
 * Bar of channel tabs. selectedChannel is the channel shown, pendingChannel one chosen but not yet
 * shown; callback hears the choice and its reset.
 */
public class BottomTab extends LinearLayout {
    Channel selectedChannel;
    Channel pendingChannel;
    BottomTabCallback callback;

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Deselects every tab view.
     */
    void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
