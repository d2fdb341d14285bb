/*
 * Asks the user to choose Sunday or Monday as the first day of the week. setWeekStart must run
 * before the dialog is created so the matching radio button is preselected. The radio group
 * reports changes to a WeekStartListener holding this dialog, and the confirm button hands the
 * current weekStart to the listener and dismisses.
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

public class ChoiceSettingDialog extends DialogFragment implements
		android.view.View.OnClickListener {

	private RadioGroup weekStartGroup;
	private Button confirmButton;
	private RadioButton sundayButton;
	private RadioButton mondayButton;
	private OnIndexSelectedListener listener;

	/**
	 * Defaults to 0, Sunday, when setWeekStart is never called.
	 */
	int weekStart = 0;

	private View createContentView() {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_weekstart_picker, null);
		sundayButton = (RadioButton) rootView
				.findViewById(R.id.radioitem_weekstart_sunday);
		mondayButton = (RadioButton) rootView
				.findViewById(R.id.radioitem_weekstart_monday);
		weekStartGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
		// Attached before checkWeekStart, so the initial programmatic check also reaches the
		// listener.
		weekStartGroup.setOnCheckedChangeListener(new WeekStartListener(this));
		confirmButton = (Button) rootView
				.findViewById(R.id.btn_weekstart_confirm);
		confirmButton.setOnClickListener(this);
		checkWeekStart(weekStart);
		return rootView;
	}

	// 0: week starts on Sunday, 1: week starts on Monday
	private void checkWeekStart(int days) {
		// Any value other than 0 or 1 leaves both buttons unchecked.
		switch (days) {
		case 0:
			sundayButton.setChecked(true);
			break;
		case 1:
			mondayButton.setChecked(true);
			break;
		}
	}

	public void setWeekStart(int weekStart) {
		this.weekStart = weekStart;
	}

	public void setListener(OnIndexSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_weekstart_confirm:
			// Without a listener, confirming only dismisses the dialog.
			if (listener != null) {
				listener.onSelected(weekStart);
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
		// Width is 95% of the display width, truncated: a 1080-pixel display gives 1026.
		params.width = (int) (width * 0.95);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(
				params);

		return dialog;
	}

}
