/*
 * Builds a dialog from one inflated layout whose sections an integer mode shows or hides, then
 * sizes its window against the display width. Both constructors run the same mode switch and
 * differ only in width: one uses a fixed 80% of the display, the other uses a requested width
 * capped at 95%. Setters fill in the text and button listeners afterwards and skip empty text and
 * null listeners. In the delete modes the dialog handles row clicks itself and stores the chosen
 * row's id as the right button's tag.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.R;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView contentText;
    private TextView hintView;
    private Button leftButton;
    private Button rightButton;

    private int mode;

    /**
     * Mode 1 matches no case in the switch, so the layout is shown as inflated.
     */
    public CustomDialog(Context context) {
        this(context, 1);
    }

    /**
     * Modes 2 and 5 reveal the hint view. Mode 3 swaps the main content for the three-row delete
     * list. Mode 4 does the same but also hides the today row and its divider. Any other mode
     * leaves the layout unchanged.
     */
    public CustomDialog(Context context, int mode) {
        super(context, R.style.custom_dialog);
        // set width
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Inflated with no parent; setContentView attaches it only after the switch has adjusted
        // its sections.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        contentText = (TextView) view.findViewById(R.id.tv_custom_dialog_content);
        rightButton = (Button) view.findViewById(R.id.button_right);
        leftButton = (Button) view.findViewById(R.id.button_left);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.ll_custom_dialog_content_layout);

        switch (mode) {
            case 2:
                // hintView is assigned only in modes 2 and 5 and stays null otherwise, which is
                // why setHintButton checks it.
                hintView = (TextView) view.findViewById(R.id.tv_custom_dialog_hint);
                hintView.setVisibility(View.VISIBLE);
                break;
            case 4:
                view.findViewById(R.id.ll_delete_today).setVisibility(View.GONE);
                view.findViewById(R.id.ll_delete_divider1).setVisibility(View.GONE);
                // falls through: mode 4 shows the delete options without "today"
            case 3:
                view.findViewById(R.id.ll_custom_dialog_main_content).setVisibility(View.GONE);
                view.findViewById(R.id.ll_delete_multi_alert).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_delete_today).setOnClickListener(this);
                view.findViewById(R.id.ll_delete_after).setOnClickListener(this);
                view.findViewById(R.id.ll_delete_all).setOnClickListener(this);
                break;
            case 5:
                hintView = (TextView) view.findViewById(R.id.tv_custom_dialog_hint);
                hintView.setVisibility(View.VISIBLE);

                break;
        }

        setContentView(view);

        // Window attributes are set after setContentView. For example, a 1080 px wide display
        // gives a width of 864, and the height wraps the content.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = (int) (width * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Same as the two-argument constructor except for the window width, which comes from w and is
     * capped at 95% of the display width.
     */
    public CustomDialog(Context context, int mode, int w) {
        super(context, R.style.custom_dialog);
        // set width
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        contentText = (TextView) view.findViewById(R.id.tv_custom_dialog_content);
        rightButton = (Button) view.findViewById(R.id.button_right);
        leftButton = (Button) view.findViewById(R.id.button_left);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.ll_custom_dialog_content_layout);

        switch (mode) {
            case 2:
                hintView = (TextView) view.findViewById(R.id.tv_custom_dialog_hint);
                hintView.setVisibility(View.VISIBLE);
                break;
            case 4:
                view.findViewById(R.id.ll_delete_today).setVisibility(View.GONE);
                view.findViewById(R.id.ll_delete_divider1).setVisibility(View.GONE);
                // falls through: mode 4 shows the delete options without "today"
            case 3:
                view.findViewById(R.id.ll_custom_dialog_main_content).setVisibility(View.GONE);
                view.findViewById(R.id.ll_delete_multi_alert).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_delete_today).setOnClickListener(this);
                view.findViewById(R.id.ll_delete_after).setOnClickListener(this);
                view.findViewById(R.id.ll_delete_all).setOnClickListener(this);
                break;
            case 5:
                hintView = (TextView) view.findViewById(R.id.tv_custom_dialog_hint);
                hintView.setVisibility(View.VISIBLE);

                break;
        }

        setContentView(view);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Example on a 1080 px display: the cap is 1080 * 95 / 100 = 1026 in integer math. So w =
        // 1200 becomes 1026, while w = 900 stays 900.
        if (w > width * 95 / 100) {
            lp.width = width * 95 / 100;

        } else {
            lp.width = w;
        }

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Null or empty text keeps the layout's existing text instead of blanking it.
     */
    public void setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            contentText.setText(text);
        }
    }

    /**
     * The listener and the text are applied independently. Passing null for one keeps its current
     * value, so a caller can change only the label.
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        if (listener != null) {
            rightButton.setOnClickListener(listener);
        }
        if (!TextUtils.isEmpty(text)) {
            rightButton.setText(text);
        }
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        if (listener != null) {
            leftButton.setOnClickListener(listener);
        }
        if (!TextUtils.isEmpty(text)) {
            leftButton.setText(text);
        }
    }

    /**
     * Does nothing unless the dialog was built in mode 2 or 5.
     */
    public void setHintButton(String text, View.OnClickListener listener) {
        if (hintView != null) {
            if (listener != null) {
                hintView.setOnClickListener(listener);
            }
            if (!TextUtils.isEmpty(text)) {
                hintView.setText(text);
            }
        }
    }

    /**
     * Works like a radio group: all three check marks are hidden first, then only the tapped row's
     * mark is shown.
     */
    @Override
    public void onClick(View view) {
        findViewById(R.id.img_delete_checked_after).setVisibility(View.GONE);
        findViewById(R.id.img_delete_checked_all).setVisibility(View.GONE);
        findViewById(R.id.img_delete_checked_today).setVisibility(View.GONE);

        switch (view.getId()) {
            case R.id.ll_delete_today:
                findViewById(R.id.img_delete_checked_today).setVisibility(View.VISIBLE);

                break;
            case R.id.ll_delete_after:
                findViewById(R.id.img_delete_checked_after).setVisibility(View.VISIBLE);

                break;
            case R.id.ll_delete_all:
                findViewById(R.id.img_delete_checked_all).setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
        // The right button's listener can read the chosen delete option from this tag. An
        // unrecognised id is stored too, with no mark shown.
        rightButton.setTag(view.getId());

    }

}
