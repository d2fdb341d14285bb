/*
 * Callback through which the menu popup reports the row position that was chosen.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;

public interface MenuItemClickListener
{

	public abstract void onMenuItemSelected(Context context, int position);
}
