/*
 * Receiver for BottomTab events: either a chosen Channel or a reset to no channel.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.Channel;

public interface BottomTabCallback
{

    public abstract void onEventSelected(Channel channel);

    public abstract void onReset();
}
