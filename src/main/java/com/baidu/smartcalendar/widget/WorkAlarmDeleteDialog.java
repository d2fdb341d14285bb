/*
 * Offers two delete choices, today or all, as tappable rows with check marks, plus left and right
 * buttons whose labels and listeners the caller sets. Tapping a row clears both marks, shows the
 * tapped row's mark and stores that row's view id as the right button's tag, so a right-button
 * listener can read the choice. Until a row is tapped, the tag is unset.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.baidu.smartcalendar.R;

public class WorkAlarmDeleteDialog extends Dialog implements android.view.View.OnClickListener{

	private Button rightButton;
	private Button leftButton;
	
	public WorkAlarmDeleteDialog(Context context) {
		super(context, R.style.custom_dialog);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);    
		int displayWidth = wm.getDefaultDisplay().getWidth(); 
		int displayHeight = wm.getDefaultDisplay().getHeight();
		LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.delete_work_alarm_dialog, null);
        rightButton = (Button) layout.findViewById(R.id.button_right);
        leftButton = (Button) layout.findViewById(R.id.button_left);
        
        layout.findViewById(R.id.ll_delete_workalarm_today).setOnClickListener(this);
        layout.findViewById(R.id.ll_delete_workalarm_all).setOnClickListener(this);
        setContentView(layout);
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 80% of the display width: 1080 px gives 864.
        lp.width = (int) (displayWidth * 0.8); //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
	}
	
	/**
	 * A null listener or an empty name keeps the current one, so the label and the listener can
	 * each be set on their own.
	 */
	public void setRightButton(String name, View.OnClickListener listener) {
    	if(null != listener) {
    		rightButton.setOnClickListener(listener);
    	}
        if(!TextUtils.isEmpty(name)) {
        	rightButton.setText(name);
        }
    }
	
	public void setLeftButton(String name, View.OnClickListener listener) {
    	if(null != listener) {
    		leftButton.setOnClickListener(listener);
    	}
        if(!TextUtils.isEmpty(name)) {
        	leftButton.setText(name);
        }
    }

	@Override
	public void onClick(View v) {
		// Both marks are hidden first so that only the tapped row's mark remains; the dialog's
		// findViewById can see them because setContentView already ran in the constructor.
		findViewById(R.id.img_delete_workalarm_checked_today).setVisibility(View.GONE);
		findViewById(R.id.img_delete_workalarm_checked_all).setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.ll_delete_workalarm_today:
			findViewById(R.id.img_delete_workalarm_checked_today).setVisibility(View.VISIBLE);
			break;
		case R.id.ll_delete_workalarm_all:
			findViewById(R.id.img_delete_workalarm_checked_all).setVisibility(View.VISIBLE);
			break;
		}
		rightButton.setTag(v.getId());
	}
}
