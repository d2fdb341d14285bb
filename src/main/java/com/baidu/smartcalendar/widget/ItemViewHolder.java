/*
 * Groups the value and label text views of one list item.
 */
package com.baidu.smartcalendar.widget;

import android.widget.TextView;

class ItemViewHolder {
  TextView valueView;
  TextView labelView;
}
