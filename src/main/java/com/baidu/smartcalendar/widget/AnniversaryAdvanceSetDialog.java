/*
 * Dialog fragment that asks how many days ahead, from 1 to 30, to remind about an anniversary, and
 * reports that span in milliseconds. newInstance stores the starting day in the fragment
 * arguments. onCreate reads that day into initialDay before onCreateDialog builds the pickers, so
 * the argument survives when the fragment is recreated. The unit picker only ever holds the single
 * day label.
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

public class AnniversaryAdvanceSetDialog extends DialogFragment implements
        View.OnClickListener {

    private NumberPicker dayPicker;
    private NumberPicker unitPicker;
    private Button okButton;

    private View createView() {
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.widget_advance_alert_picker, null);
        okButton = (Button) v.findViewById(R.id.btn_advance_set_ok);
        okButton.setOnClickListener(this);
        dayPicker = (NumberPicker) v.findViewById(R.id.picker1);
        // The range is set before setValue, so the starting day is applied against the 1..30
        // bounds.
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(30);
        dayPicker.setValue(initialDay);
        unitPicker = (NumberPicker) v.findViewById(R.id.picker2);
        unitPicker.setDisplayedValues(labels);
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(labels.length - 1);
        return v;
    }

    private static String[] labels = { "天" };

    public static AnniversaryAdvanceSetDialog newInstance(int day) {
        // The static label array is rebuilt with the single day unit on every call.
        labels = new String[1];
        labels[0] = "天";

        AnniversaryAdvanceSetDialog dialog = new AnniversaryAdvanceSetDialog();
        Bundle arg = new Bundle();
        // The day goes into the arguments bundle rather than a field, so the framework keeps it
        // across recreation.
        arg.putInt("day", day);
        dialog.setArguments(arg);
        return dialog;
    }

    private LongValueCallback listener;

    public void setListener(LongValueCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_advance_set_ok:
            if (listener != null) {
                // Days become milliseconds here; 3 days gives 259,200,000. The product is at most
                // 30 * 86,400 before the long multiply, so it stays within int range.
                listener.onValue(dayPicker.getValue() * 24 * 3600 * 1000L);
            }
            dismiss();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of 0 applies only if the argument is missing.
        initialDay = getArguments().getInt("day", 0);
    }

    private int initialDay;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.custom_dialog);
        View v = createView();
        mDialog.setContentView(v);
        WindowManager manager = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = display.getWidth() - 20;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(params);
        return mDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
