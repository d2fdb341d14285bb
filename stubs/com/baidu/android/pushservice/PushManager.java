package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

/**
 * Stand-in for the push service client. startWork "binds" at once: it answers the app's push
 * receivers with a bind broadcast carrying error code 0 and newly generated app, user, channel and
 * request ids. No notification is shown by this stand-in, so the notification builder is not used.
 */
public class PushManager {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "method_bind";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APPID = "appid";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";

    private static final Random random = new Random();

    public static void startWork(Context context, int bindType, String apiKey) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_METHOD, METHOD_BIND);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        intent.putExtra(EXTRA_APPID, newId());
        intent.putExtra(EXTRA_USER_ID, newId());
        intent.putExtra(EXTRA_CHANNEL_ID, newId());
        intent.putExtra(EXTRA_REQUEST_ID, newId());
        context.sendBroadcast(intent);
    }

    public static void setNotificationBuilder(Context context, int notificationBuilderId,
            CustomPushNotificationBuilder notificationBuilder) {
    }

    private static String newId() {
        return String.valueOf(random.nextLong() & Long.MAX_VALUE);
    }
}
