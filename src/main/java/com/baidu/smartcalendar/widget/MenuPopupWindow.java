/*
 * Builds a wrap-content popup around a list. The adapter draws rows from setMenuData, a click
 * handler dismisses the popup and notifies the listener, and a key listener closes it on the menu
 * key.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.smartcalendar.R;

public class MenuPopupWindow extends PopupWindow
{
	private MenuAdapter menuAdapter;
	MenuItemClickListener menuItemListener;
	private ListView menuListView;

	public MenuPopupWindow(Context context)
	{
		super(context);
		View contentView = LayoutInflater.from(context).inflate(R.layout.menu_popup_window_layout, null, false);
		this.menuAdapter = new MenuAdapter(this, context);
		this.menuListView = ((ListView)contentView.findViewById(R.id.lv_menu_popup));
		this.menuListView.setOnItemClickListener(new MenuItemClickHandler(this, context));
		this.menuListView.setAdapter(this.menuAdapter);
		// Focus in touch mode lets the content view receive the key events that PopupKeyListener
		// checks.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new PopupKeyListener(this));
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setClippingEnabled(true);
		setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnMenuItemClickListener(MenuItemClickListener listener)
	{
		// The listener may stay null, and the click handler skips the callback in that case.
		this.menuItemListener = listener;
	}

	public void setMenuData(int[][] menuData)
	{
		if (menuData == null)
		{
			this.menuAdapter.setData(null, null);
			return;
		}
		// Row 0 holds icon ids and row 1 holds title ids; for example, two entries are given as
		// {{iconA, iconB}, {titleA, titleB}}.
		this.menuAdapter.setData(menuData[1], menuData[0]);
	}
}
