/*
 * Settings for an UpdateDialog. applyTo stores a shallow clone in the dialog, pushes the texts and
 * cancelable flag into its views, and sets the ignore option's visibility.
 */
package com.baidu.smartcalendar.widget;

import android.text.TextUtils;
import android.view.View;

public class UpdateDialogParams implements Cloneable {

    public UpdateDialogCallback callback;

    public CharSequence changelog;

    public String ignoreText;

    public String title;

    public boolean hideIgnore = false;

    public boolean cancelable = true;

    void applyTo(final UpdateDialog dialog) {
        dialog.params = (UpdateDialogParams) this.clone();
        dialog.changelogView.setText(this.changelog);
        dialog.titleView.setText(this.title);
        dialog.ignoreView.setText(this.ignoreText);
        dialog.setCancelable(cancelable);
        // hideIgnore wins; otherwise the ignore option shows only when its text is non-empty.
        if (dialog.params.hideIgnore) {
            dialog.ignoreView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(dialog.params.ignoreText)) {
            dialog.ignoreView.setVisibility(View.VISIBLE);
        } else {
            dialog.ignoreView.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (final CloneNotSupportedException e) {
        }
        return obj;
    }

}
