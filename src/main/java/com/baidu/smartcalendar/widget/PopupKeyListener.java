/*
 * Closes the menu popup when the menu key reaches its content view while the popup is showing, and
 * consumes only that key.
 */
package com.baidu.smartcalendar.widget;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener
{
	final MenuPopupWindow popup;

	PopupKeyListener(MenuPopupWindow popup)
	{
	    this.popup = popup;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Other keys return false, so their normal handling still runs.
		if (keyCode != KeyEvent.KEYCODE_MENU) {
			return handled; 
		}
		// The check runs for key down and key up alike; after the down event dismisses the popup,
		// the up event finds it hidden and is not consumed.
		if (!this.popup.isShowing()) return handled;
			
		this.popup.dismiss();
		handled = true;
		return handled;
	}

}
