/*
 * Closes the menu popup on any row tap. If a listener is set, it then forwards the tapped position
 * with the stored context.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickHandler implements AdapterView.OnItemClickListener
{
	final MenuPopupWindow popup;
	Context context;

	public MenuItemClickHandler(MenuPopupWindow popup,
			Context context)
	{
		 this.popup = popup;
		 this.context = context;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Dismissing first means the listener runs after the popup is already closed.
		this.popup.dismiss();
		if (this.popup.menuItemListener != null)
		{
			this.popup.menuItemListener.onMenuItemSelected(this.context, position);
		}
	}
}
