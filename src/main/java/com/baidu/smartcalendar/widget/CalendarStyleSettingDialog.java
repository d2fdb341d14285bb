/*
 * A DialogFragment that builds a custom dialog at 95% of the screen width, holding two radio
 * buttons and a confirm button. Call setCalendarStyle before the dialog is created to choose which
 * radio starts checked. Radio changes go to CalendarStyleListener. Confirm passes the current
 * calendarStyle to the listener and then dismisses the dialog.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.smartcalendar.R;

/**
 * Dialog for choosing the calendar style. The value goes to the listener only when the confirm
 * button is pressed.
 */
public class CalendarStyleSettingDialog extends DialogFragment implements
		android.view.View.OnClickListener {

	private RadioGroup calendarStyleGroup;
	private Button confirmButton;
	private RadioButton fullButton;
	private RadioButton simpleButton;
	private OnStyleChangeListener listener;

	/**
	 * Uses the same 0/1 meaning as checkCalendarStyle. It sets the initial radio when the view is
	 * built and is the value reported on confirm.
	 */
	int calendarStyle = 0;

	private View createContentView() {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_calendarstyle_picker, null);
		fullButton = (RadioButton) rootView
				.findViewById(R.id.radioitem_calendarstyle_full);
		simpleButton = (RadioButton) rootView
				.findViewById(R.id.radioitem_calendarstyle_simple);
		calendarStyleGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
		calendarStyleGroup.setOnCheckedChangeListener(new CalendarStyleListener(this));
		confirmButton = (Button) rootView
				.findViewById(R.id.btn_calendarstyle_confirm);
		confirmButton.setOnClickListener(this);
		// The check is applied after the group's listener is attached, so that listener also sees
		// the initial selection.
		checkCalendarStyle(calendarStyle);
		return rootView;
	}

	// 0: full style, 1: simple style
	private void checkCalendarStyle(int style) {
		// Any value other than 0 or 1 leaves both radios unchecked.
		switch (style) {
		case 0:
			fullButton.setChecked(true);
			break;
		case 1:
			simpleButton.setChecked(true);
			break;
		}
	}

	/**
	 * Only affects the radios if it is called before createContentView runs; after that it changes
	 * only the value reported on confirm.
	 */
	public void setCalendarStyle(int calendarStyle) {
		this.calendarStyle = calendarStyle;
	}

	public void setListener(OnStyleChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the confirm button reports a value. Closing the dialog any other way reports
		// nothing.
		case R.id.btn_calendarstyle_confirm:
			// A listener is optional; without one, confirm just dismisses.
			if (listener != null) {
				listener.onStyleChanged(calendarStyle);
			}
			dismiss();
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.custom_dialog);
		dialog.setContentView(createContentView());
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Example: a display 1080 px wide gives a dialog 1026 px wide.
		params.width = (int) (width * 0.95);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);

		return dialog;
	}

}
