/*
 * Dialog that shows a message with a single button and uses the update_dialog style.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.baidu.smartcalendar.R;

public class OneButtonDialog extends Dialog {

    private String title;
    private String buttonText;

    public OneButtonDialog(Context context, String title, String buttonText) {
        super(context, R.style.update_dialog);
        // Title and button text are stored before setupViews runs, because it reads them while
        // filling the layout.
        this.title = title;
        this.buttonText = buttonText;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.one_button_dialog_layout);
        TextView titleTextView = (TextView) findViewById(R.id.one_button_dialog_content);
        titleTextView.setText(title);
        TextView okTextView = (TextView) findViewById(R.id.one_button_dialog_ok);
        okTextView.setText(buttonText);
        // Clicking the button only dismisses the dialog; no result goes back to whoever opened it.
        okTextView.setOnClickListener(new OneButtonDialogClickListener(this));
    }
}
