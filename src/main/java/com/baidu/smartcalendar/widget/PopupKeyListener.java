package com.baidu.smartcalendar.widget;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener
{
	final MenuPopupWindow popup;

	PopupKeyListener(MenuPopupWindow paramMenuPopupWindow)
	{
	    this.popup = paramMenuPopupWindow;
	}

	/**
	 * Consumes the menu key only when it closes a showing popup. Any other key, or the menu key on
	 * a hidden popup, passes on.
	 */
	public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
	{
		boolean bool1 = false;
		if (paramInt != KeyEvent.KEYCODE_MENU) {
			return bool1; 
		}
		if (!this.popup.isShowing()) return bool1;
			
		this.popup.dismiss();
		bool1 = true;
		return bool1;
	}

}
