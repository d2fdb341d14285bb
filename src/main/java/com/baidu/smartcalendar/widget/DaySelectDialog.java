/*
 * Dialog for picking repeat weekdays. selectedDays holds seven 0/1 flags from Monday to Sunday.
 * Every click lands in onClick, which toggles a day or handles the two buttons, then calls
 * updateSubTitle. That call redraws the check marks, rebuilds the subtitle listing the chosen days
 * and disables confirm when nothing is chosen. Confirm hands the flags to the registered
 * DaySelectListener and dismisses; the left button only dismisses.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.smartcalendar.R;

public class DaySelectDialog extends Dialog implements android.view.View.OnClickListener {

    private Button leftButton;

    private Button rightButton;

    private TextView subTitle;

    /**
     * Index 0 is Monday through index 6 Sunday, with 1 selected and 0 not; it starts with Monday
     * to Friday on. The listener receives this very array, not a copy.
     */
    private int[] selectedDays = { 1, 1, 1, 1, 1, 0, 0 };

    private DaySelectListener listener;

    public DaySelectDialog(Context context) {
        super(context, R.style.custom_dialog);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The dialog window is set to the display width minus 20 pixels, in pixels and not dp.
        int screenWidth = wm.getDefaultDisplay().getWidth();

        View view = LayoutInflater.from(context).inflate(R.layout.day_select_dialog_layout, null);

        rightButton = (Button) view.findViewById(R.id.button_right);
        leftButton = (Button) view.findViewById(R.id.button_left);
        subTitle = (TextView) view.findViewById(R.id.sub_title);
        view.findViewById(R.id.ll_monday).setOnClickListener(this);
        view.findViewById(R.id.ll_tuesday).setOnClickListener(this);
        view.findViewById(R.id.ll_wendsday).setOnClickListener(this);
        view.findViewById(R.id.ll_thursday).setOnClickListener(this);
        view.findViewById(R.id.ll_friday).setOnClickListener(this);
        view.findViewById(R.id.ll_saturday).setOnClickListener(this);
        view.findViewById(R.id.ll_sunday).setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // Window attributes are changed after setContentView so the width override applies to the
        // dialog as shown.
        setContentView(view);
        Window window = getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = screenWidth - 20;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(lp);
        // Runs once after setContentView, because updateSubTitle finds the check marks through the
        // dialog; this makes the initial checks and subtitle match the default flags.
        updateSubTitle(view);
    }

    /**
     * Starts from the subtitle prefix string and walks Monday to Sunday. It shows or hides each
     * check mark and appends each selected day's character plus a separator character. Example:
     * flags {1,0,1,0,0,0,0} give prefix + Monday char + sep + Wednesday char + sep, and the final
     * sep is cut below. The view argument only supplies Resources.
     */
    private void updateSubTitle(View view) {
        String subTile = view.getResources().getString(R.string.frequency_select_dialog_sub_title);
        for (int i = 0; i < selectedDays.length; i++) {
            switch (i) {
                case 0:
                    if (selectedDays[i] == 0) {
                        findViewById(R.id.checked_monday).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.checked_monday).setVisibility(View.VISIBLE);
                        subTile = subTile + "\u4E00\u3001";
                    }
                    break;
                case 1:
                    if (selectedDays[i] == 0) {
                        findViewById(R.id.checked_tuesday).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.checked_tuesday).setVisibility(View.VISIBLE);
                        subTile = subTile + "\u4E8C\u3001";
                    }
                    break;
                case 2:
                    if (selectedDays[i] == 0) {
                        findViewById(R.id.checked_wendsday).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.checked_wendsday).setVisibility(View.VISIBLE);
                        subTile = subTile + "\u4E09\u3001";
                    }
                    break;
                case 3:
                    if (selectedDays[i] == 0) {
                        findViewById(R.id.checked_thursday).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.checked_thursday).setVisibility(View.VISIBLE);
                        subTile = subTile + "\u56DB\u3001";
                    }
                    break;
                case 4:
                    if (selectedDays[i] == 0) {
                        findViewById(R.id.checked_friday).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.checked_friday).setVisibility(View.VISIBLE);
                        subTile = subTile + "\u4E94\u3001";
                    }
                    break;
                case 5:
                    if (selectedDays[i] == 0) {
                        findViewById(R.id.checked_saturday).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.checked_saturday).setVisibility(View.VISIBLE);
                        subTile = subTile + "\u516D\u3001";
                    }
                    break;
                case 6:
                    if (selectedDays[i] == 0) {
                        findViewById(R.id.checked_sunday).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.checked_sunday).setVisibility(View.VISIBLE);
                        subTile = subTile + "\u65E5\u3001";
                    }
                    break;

                default:
                    break;
            }
        }
        // With nothing selected, the subtitle is hidden and confirm is disabled and greyed, so an
        // all-zero array can't be confirmed.
        if (isNoDaySelected()) {
            subTitle.setVisibility(View.GONE);
            rightButton.setEnabled(false);
            rightButton.setTextColor(Color.rgb(192, 192, 192));

        } else {
            subTitle.setVisibility(View.VISIBLE);
            // Drops the trailing separator; this is done only here because at least one day was
            // appended.
            subTile = subTile.substring(0, subTile.length() - 1);
            subTitle.setText(subTile);
            rightButton.setEnabled(true);
            rightButton.setTextColor(Color.rgb(0, 0, 0));

        }
    }

    /**
     * True only when no entry equals 1; any other value counts as unselected.
     */
    private boolean isNoDaySelected() {
        for (int i = 0; i < selectedDays.length; i++) {
            if (1 == selectedDays[i]) {
                return false;
            }
        }
        return true;
    }

    public void setOnDaySelectListener(DaySelectListener dialog) {
        listener = dialog;
    }

    /**
     * Day rows flip their flag; updateSubTitle runs after every click, including after confirm or
     * cancel have dismissed the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_monday:
                // Flips between 1 and 0; any other value would become 1.
                selectedDays[0] = selectedDays[0] == 1 ? 0 : 1;
                break;
            case R.id.ll_tuesday:
                selectedDays[1] = selectedDays[1] == 1 ? 0 : 1;
                break;
            case R.id.ll_wendsday:
                selectedDays[2] = selectedDays[2] == 1 ? 0 : 1;
                break;
            case R.id.ll_thursday:
                selectedDays[3] = selectedDays[3] == 1 ? 0 : 1;
                break;
            case R.id.ll_friday:
                selectedDays[4] = selectedDays[4] == 1 ? 0 : 1;
                break;
            case R.id.ll_saturday:
                selectedDays[5] = selectedDays[5] == 1 ? 0 : 1;
                break;
            case R.id.ll_sunday:
                selectedDays[6] = selectedDays[6] == 1 ? 0 : 1;
                break;
            case R.id.button_right:
                // With no listener set, confirm just closes the dialog.
                if (listener != null) {
                    listener.onDaysSelected(selectedDays);
                }
                dismiss();
                break;
            case R.id.button_left:
                dismiss();
                break;
            default:
                break;
        }
        updateSubTitle(v);
    }
}
