/*
 * Collects dialog settings in an UpdateDialogParams through chained setters, then create() builds
 * an UpdateDialog with the update_dialog style. create() applies the params, and the dialog stores
 * its own shallow copy, so later setter calls don't change dialogs already created.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.smartcalendar.R;

public class UpdateDialogBuilder {

    Context context;

    UpdateDialogParams params;

    public UpdateDialogBuilder(Context context) {
        this.context = context;
        params = new UpdateDialogParams();
    }

    public UpdateDialog create() {
        final UpdateDialog dialog = new UpdateDialog(
                context, R.style.update_dialog);
        params.applyTo(dialog);
        return dialog;
    }

    public UpdateDialogBuilder setCallback(final UpdateDialogCallback callback) {
        params.callback = callback;
        return this;
    }

    public UpdateDialogBuilder setChangelog(final CharSequence changelog) {
        params.changelog = changelog;
        return this;
    }

    public UpdateDialogBuilder setTitle(final String title) {
        params.title = title;
        return this;
    }

    /**
     * Non-empty text clears hideIgnore; null or empty text leaves hideIgnore as it was.
     */
    public UpdateDialogBuilder setIgnoreText(final String ignoreText) {
        params.ignoreText = ignoreText;
        if (!TextUtils.isEmpty(ignoreText)) {
            params.hideIgnore = false;
        }
        return this;
    }

}
