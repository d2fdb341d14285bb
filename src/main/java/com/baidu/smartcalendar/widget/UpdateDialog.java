/*
 * Update prompt dialog. The constructor inflates the layout and attaches the close, ignore-toggle
 * and bottom-button listeners, which read and write the package-private fields here.
 * UpdateDialogBuilder.create then applies an UpdateDialogParams to fill in texts and set params.
 * Outcomes reach params.callback as onUpdate(ignore) or onCancel.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.smartcalendar.R;

public class UpdateDialog extends Dialog {

    ImageView closeButton;

    TextView titleView;

    TextView changelogView;

    TextView ignoreView;

    TextView bottomButton;

    /**
     * Toggled by IgnoreToggleListener; it picks the bottom button's label and whether that button
     * reports an update choice or a cancel.
     */
    boolean ignoreSelected = false;

    /**
     * Set only by UpdateDialogParams.applyTo; the notify methods and onBackPressed read it, so the
     * dialog must be made through the builder.
     */
    UpdateDialogParams params;

    UpdateDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.update_dialog);
        closeButton = (ImageView) findViewById(R.id.update_close);
        titleView = (TextView) findViewById(R.id.update_title);
        changelogView = (TextView) findViewById(R.id.update_changelog);
        ignoreView = (TextView) findViewById(R.id.update_ignore_tv);
        bottomButton = (TextView) findViewById(R.id.update_botom_ctrl);

        setBottomButtonText(false);

        // LinkMovementMethod makes links inside the changelog clickable while the view itself
        // takes no focus, clicks or long clicks.
        changelogView.setMovementMethod(LinkMovementMethod.getInstance());
        changelogView.setFocusable(false);
        changelogView.setClickable(false);
        changelogView.setLongClickable(false);

        closeButton.setOnClickListener(new UpdateDialogCloseListener(
                UpdateDialog.this));
        ignoreView.setOnClickListener(new IgnoreToggleListener(UpdateDialog.this));
        bottomButton.setOnClickListener(new BottomButtonListener(UpdateDialog.this));
    }

    final void setBottomButtonText(boolean selected) {
        if (selected) {
            bottomButton.setText(ignoreView.getResources().getString(
                    R.string.update_close));
        } else {
            bottomButton.setText(ignoreView.getResources().getString(
                    R.string.update_update));
        }
    }

    final void notifyUpdateChoice() {
        if (params.callback != null) {
            // Reports ignore=true only when the ignore option is visible and toggled on; with it
            // hidden the callback always gets false.
            if (ignoreView.getVisibility() == View.VISIBLE && ignoreSelected) {
                params.callback.onUpdate(true);
            } else {
                params.callback.onUpdate(false);
            }
        }
    }

    final void notifyCancel() {
        if (params.callback != null) {
            params.callback.onCancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a choice only when params.cancelable; applyTo also passes that value to
        // setCancelable, so the super call dismisses in the same case.
        super.onBackPressed();
        if (params.cancelable) {
            notifyUpdateChoice();
        }
    }

}
