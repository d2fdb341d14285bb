/*
 * Presents a single-choice wheel picker in a dialog and reports the chosen string. The caller sets
 * options, selection type and listener through the setters before the dialog is shown, because
 * onCreateDialog builds the content through createView, which reads options and selectionType.
 * Pressing OK passes the selection type and the chosen option text to the listener, then
 * dismisses.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.R;

import java.util.ArrayList;

public class MatchSelectDialog extends DialogFragment implements
        View.OnClickListener {

    private NumberPicker picker;
    private Button okButton;
    /**
     * List of display strings; each element is cast to String both when measured and when reported
     * back.
     */
    private ArrayList options;
    /**
     * 0 selects the round title and any other value the team title; the value is echoed unchanged
     * in the result callback.
     */
    private int selectionType;

    private ResultCallback listener;

    private View createView() {
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.match_select_dialog_layout, null);

        TextView title = (TextView) v.findViewById(R.id.match_dialog_title);

        if (selectionType == 0) {
            title.setText(getResources().getString(
                    R.string.football_select_round_title));
        } else {
            title.setText(getResources().getString(
                    R.string.football_select_team_title));
        }

        okButton = (Button) v.findViewById(R.id.btn_match_dialog_set_ok);

        okButton.setOnClickListener(this);
        picker = (NumberPicker) v.findViewById(R.id.picker);
        picker.setMinValue(0);

        // Picker values 0 to size−1 index directly into options, which onClick relies on to turn
        // the value back into a string.
        picker.setMaxValue(options.size() - 1);
        String[] m = new String[options.size()];
        options.toArray(m);
        picker.setDisplayedValues(m);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The picker is as wide as the widest option text in pixels, so the picker must be found
        // before measuring.
        layoutParams.width = measureMaxWidth(options);

        picker.setLayoutParams(layoutParams);

        return v;
    }

    public static MatchSelectDialog newInstance(ArrayList array, int type) {
        MatchSelectDialog dialog = new MatchSelectDialog();
        return dialog;
    }

    /**
     * 测试picker里得各个数值的宽度
     */
    private int measureMaxWidth(ArrayList data) {
        // An empty list gives width 0. Otherwise each entry is measured with the picker's text
        // paint and the largest kept, truncated to int: widths 40.7 and 52.3 give 52.
        if (data.size() == 0) {
            return 0;
        }
        String temp = (String) data.get(0);
        int with = (int) picker.getTextPaint().measureText(temp);

        for (int i = 1; i < data.size(); i++) {
            temp = (String) data.get(i);
            if (picker.getTextPaint().measureText(temp) > with) {
                with = (int) picker.getTextPaint().measureText(temp);
            }
        }
        return with;
    }

    public void setSelectionType(int type) {
        selectionType = type;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setOptions(ArrayList options) {
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_match_dialog_set_ok:
                if (listener != null) {
                    listener.onResult(selectionType,
                            (String) options.get(picker.getValue()));
                }
                // Dismisses whether or not a listener is set.
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.custom_dialog);
        dialog.setContentView(createView());


        int width = ((WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 20 pixels narrower than the display width; its height follows the content.
        params.width = width - 20;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

}
