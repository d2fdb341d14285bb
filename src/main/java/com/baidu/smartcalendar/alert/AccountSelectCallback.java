/*
 * Called by AccountSelectDialog with the ItemInfo of the tapped row.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.db.ItemInfo;

/**
 * 日历项选择回调
 */
public interface AccountSelectCallback {
    public void onAccountPicked(ItemInfo info);

}
