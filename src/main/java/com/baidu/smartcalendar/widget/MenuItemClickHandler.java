package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickHandler implements AdapterView.OnItemClickListener
{
	final MenuPopupWindow popup;
	Context context;

	public MenuItemClickHandler(MenuPopupWindow paramMenuPopupWindow,
			Context paramContext)
	{
		 this.popup = paramMenuPopupWindow;
		 this.context = paramContext;
	}

	/**
	 * Closes the popup before calling the listener. Without a listener, the click only closes it.
	 */
	public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		this.popup.dismiss();
		if (this.popup.menuItemListener != null)
		{
			this.popup.menuItemListener.onMenuItemSelected(this.context, paramInt);
		}
	}
}
