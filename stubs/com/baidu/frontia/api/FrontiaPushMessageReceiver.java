package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;

import java.util.List;

/**
 * Stand-in for the push SDK's receiver base class. It turns the push broadcasts into the callbacks:
 * action "com.baidu.android.pushservice.action.MESSAGE" (extras "message", "custom_content") gives
 * onMessage; ".action.RECEIVE" (extra "method": method_bind, method_unbind, method_set_tags,
 * method_del_tags, method_list_tags, with "error_code", "appid", "user_id", "channel_id",
 * "request_id", and string lists "success_tags", "fail_tags", "tags") gives the bind and tag
 * callbacks; ".action.notification.CLICK" ("title", "description", "custom_content") gives
 * onNotificationClicked.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.baidu.android.pushservice.action.MESSAGE".equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if ("com.baidu.android.pushservice.action.notification.CLICK".equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"),
                    intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
        } else if (PushManager.ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra(PushManager.EXTRA_METHOD);
            int errorCode = intent.getIntExtra(PushManager.EXTRA_ERROR_CODE, 0);
            String requestId = intent.getStringExtra(PushManager.EXTRA_REQUEST_ID);
            if (PushManager.METHOD_BIND.equals(method)) {
                onBind(context, errorCode, intent.getStringExtra(PushManager.EXTRA_APPID),
                        intent.getStringExtra(PushManager.EXTRA_USER_ID),
                        intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID), requestId);
            } else if ("method_unbind".equals(method)) {
                onUnbind(context, errorCode, requestId);
            } else if ("method_set_tags".equals(method)) {
                onSetTags(context, errorCode, intent.getStringArrayListExtra("success_tags"),
                        intent.getStringArrayListExtra("fail_tags"), requestId);
            } else if ("method_del_tags".equals(method)) {
                onDelTags(context, errorCode, intent.getStringArrayListExtra("success_tags"),
                        intent.getStringArrayListExtra("fail_tags"), requestId);
            } else if ("method_list_tags".equals(method)) {
                onListTags(context, errorCode, intent.getStringArrayListExtra("tags"), requestId);
            }
        }
    }
}
