package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the push SDK's custom notification layout: it only keeps what the app sets.
 */
public class CustomPushNotificationBuilder {
    private Context context;
    private int layoutId;
    private int iconId;
    private int titleId;
    private int textId;
    private int notificationFlags;
    private int notificationDefaults;
    private int statusbarIcon;
    private int layoutDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
        this.context = context;
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        layoutDrawable = drawable;
    }
}
