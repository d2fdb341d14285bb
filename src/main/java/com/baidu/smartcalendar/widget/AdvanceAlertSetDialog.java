/*
 * Dialog fragment that asks for an advance alert as a count from 0 to 59 plus a unit. newInstance
 * sets the static unit label array that createView feeds to the second picker. OK reports the unit
 * index and the count to the listener, then dismisses the dialog. The labels are saved to the
 * instance state and read back in onCreate only if the static array is null.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.baidu.smartcalendar.R;

public class AdvanceAlertSetDialog extends DialogFragment implements
        View.OnClickListener {

    NumberPicker minutePicker;
    private NumberPicker unitPicker;
    private Button okButton;

    private View createView() {
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.widget_advance_alert_picker, null);
        okButton = (Button) v.findViewById(R.id.btn_advance_set_ok);
        okButton.setOnClickListener(this);
        minutePicker = (NumberPicker) v.findViewById(R.id.picker1);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        unitPicker = (NumberPicker) v.findViewById(R.id.picker2);
        // Set the displayed labels before the range, so the maximum index matches labels.length.
        unitPicker.setDisplayedValues(labels);
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(labels.length - 1);
        unitPicker.setOnValueChangedListener(new AlertPickerListener(this));
        return v;
    }

    /**
     * This is static and shared by every instance, so the last newInstance call decides the units
     * that any later dialog shows.
     */
    private static String[] labels;

    /**
     * Type 0 gives minute, hour and day. Type 1 gives minute and hour. Any other type leaves the
     * labels from the previous call.
     */
    public static AdvanceAlertSetDialog newInstance(int type) {
        if (type == 0) {
            labels = new String[3];
            labels[0] = "分钟";
            labels[1] = "小时";
            labels[2] = "天";
        } else if (1 == type) {
            labels = new String[2];
            labels[0] = "分钟";
            labels[1] = "小时";
        }

        AdvanceAlertSetDialog dialog = new AdvanceAlertSetDialog();
        return dialog;
    }

    private OnValuesChangedListener listener;

    public void setListener(OnValuesChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_advance_set_ok:
            if (listener != null) {
                // The unit index comes first and the count second; with type 0, index 1 and a
                // count of 30 mean 30 hours.
                listener.onValuesChanged(unitPicker.getValue(), minutePicker.getValue());
            }
            dismiss();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The labels are restored only when the static array is empty and there is saved state to
        // read from.
        if (labels == null && savedInstanceState != null) {
            labels = savedInstanceState.getStringArray("labels");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.custom_dialog);
        View v = createView();
        mDialog.setContentView(v);
        WindowManager manager = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // The dialog is the display width less 20 pixels, and its height wraps the content.
        params.width = display.getWidth() - 20;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(params);
        return mDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("labels", labels);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
