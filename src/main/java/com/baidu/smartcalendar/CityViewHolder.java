/*
 * Holds the header and name text views of one city row, so the adapter looks them up once per
 * inflated row.
 */
package com.baidu.smartcalendar;

import android.widget.TextView;

public class CityViewHolder {

    public TextView headerText;

    public TextView contentText;

    final SelectCityAdapter adapter;

    public CityViewHolder(final SelectCityAdapter adapter) {
        this.adapter = adapter;
    }

}
