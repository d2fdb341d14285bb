package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the push SDK's custom notification layout. The stand-in push service shows no
 * notification, so nothing the app sets here is kept.
 */
public class CustomPushNotificationBuilder {

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
    }

    public void setNotificationFlags(int flags) {
    }

    public void setNotificationDefaults(int defaults) {
    }

    public void setStatusbarIcon(int icon) {
    }

    public void setLayoutDrawable(int drawable) {
    }
}
