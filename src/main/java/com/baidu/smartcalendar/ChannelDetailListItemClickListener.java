/*
 * Opens the tapped list entry. A valid web URL starts SimpleBrowserActivity with it as the "url"
 * extra, and entries of type 7 also log an analytics event with their name.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;

import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

/**
 * 列表项监听器。点击列表项，打开相应链接。
 */
class ChannelDetailListItemClickListener implements AdapterView.OnItemClickListener {
    
    ChannelDetailListItemClickListener(ChannelDetailListAcitivity activity) {
        this.activity = activity;
    }
    
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        // Guards against a null list or a position at or beyond its size.
        if (activity.items != null
                && activity.items.size() > position) {
            String url = ((UserInterest) (activity.items.get(position))).getUrlWeb();
            // isValidUrl rejects null, empty and malformed links. Such entries open nothing but
            // still reach the type check below.
            if (URLUtil.isValidUrl(url)) {
                Intent intent = new Intent(activity,
                        SimpleBrowserActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
            // 类型为7的条目上报统计
            if(7 == 
                    ((UserInterest) (activity.items.get(position))).getType()) {
                    AnalyticsEvents.logEvent020104(activity.getApplicationContext(),
                            ((UserInterest) (activity.items.get(position))).getName());
            }
        }
    }
    
    final ChannelDetailListAcitivity activity;
}
