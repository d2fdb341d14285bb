/*
 * Caches one menu row's title, icon and badge views so that MenuAdapter avoids looking them up on
 * each bind.
 */
package com.baidu.smartcalendar.widget;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder
{
	final MenuAdapter adapter;
	public TextView title;
	public ImageView icon;
	public ImageView newIcon;

	MenuViewHolder(MenuAdapter adapter)
	{
	    this.adapter = adapter;
	}

}
