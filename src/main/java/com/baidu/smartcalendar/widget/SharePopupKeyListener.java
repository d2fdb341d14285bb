/*
 * When the popup is showing, the menu key dismisses it and the key is consumed. Any other key, or
 * the menu key while the popup is hidden, returns false so it is handled elsewhere.
 */
package com.baidu.smartcalendar.widget;

import android.view.KeyEvent;
import android.view.View;

class SharePopupKeyListener implements View.OnKeyListener {
	final SharePopupWindow popup;

	SharePopupKeyListener(SharePopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (popup.isShowing()) {
				popup.dismiss();
				return true;
			}
		}
		return false;
	}
}
