/*
 * Listens for broadcasts for AlarmAlertFullScreen. A screen-off broadcast sets the screen's
 * dismissed flag. An online-title broadcast looks up an EventFilter for the event at currentIndex.
 * When that filter's groupId is 2 and a non-empty title extra is present, it writes a now-playing
 * line into the current page's title view. The screen's events, currentIndex, pagerAdapter and
 * viewPager must agree on the same index when a title broadcast arrives.
 */
package com.baidu.smartcalendar.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.EventFilter;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.LogUtil;

/**
 * 铃声标题变化广播处理接收器
 */
class AlarmTitleReceiver extends BroadcastReceiver {
    final AlarmAlertFullScreen screen;

    AlarmTitleReceiver(AlarmAlertFullScreen alarmalertfullscreen) {
        screen = alarmalertfullscreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Screen-off does not return early; the title check below simply fails to match this
        // action.
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            screen.dismissed = true;
        }
        // Title updates go to the card currently shown, using screen.currentIndex for both the
        // events list and the pager's page.
        if (action.equals("com.baidu.smartcalendar.ACTION_ONLINE_TITLE_SHOW")) {
            LogUtil.logInfo("AlarmAlertFullScreen",
                    "receive broadcast action matched!");
            LogUtil.logInfo("AlarmAlertFullScreen",
                    (new StringBuilder())
                            .append("receive broadcast checking media path")
                            .append(screen.events.get(screen.currentIndex))
                            .toString());
            // The lookup key is the current event's getSyncStatus value; a null result ends
            // handling without touching the card.
            EventFilter eventfilter = CalendarDatabase.getInstance(
                    screen.getBaseContext()).getMediaInfo(
                            ((SCEvent) screen.events.get(screen.currentIndex))
                                    .getSyncStatus());
            // Any other groupId, or a missing or empty title extra, leaves the card unchanged.
            if (eventfilter != null && eventfilter.groupId == 2
                    && !TextUtils.isEmpty(intent.getStringExtra("title"))) {
                LogUtil.logInfo("AlarmAlertFullScreen",
                        (new StringBuilder())
                                .append("receive broadcast from ttsplayer title=")
                                .append(intent.getStringExtra("title"))
                                .toString());
                // The card of the current page: the adapter hands back the page's existing
                // fragment (pager children are not kept in page order).
                TextView textview = (TextView) ((Fragment) screen.pagerAdapter.instantiateItem(
                        screen.viewPager, screen.currentIndex)).getView().findViewById(
                                R.id.alertcard_online_title);
                // The shown text is the now_playing string followed directly by the title, with no
                // separator added here.
                textview.setText((new StringBuilder())
                        .append(screen.getString(R.string.now_playing))
                        .append(intent.getStringExtra("title")).toString());
                // Only this path makes the title view visible; until a matching broadcast arrives
                // it keeps the visibility the card gave it.
                textview.setVisibility(View.VISIBLE);
            }
        }
    }
}
