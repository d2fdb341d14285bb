package com.baidu.smartcalendar;

import android.widget.TextView;

/**
 * Caches the round text view of a header row in the sport event list.
 */
class TitleViewHolder {

    public TextView roundInfo;

    TitleViewHolder()
    {
    }
}
