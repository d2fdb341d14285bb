package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the feedback SDK's entry point. init reads back the ids that ServerApi stored after
 * postClientInfo; startFeedbackActivity opens FeedbackActivity, which sends through ServerApi.
 */
public class UfoSDK {
    public static String clientid = "";
    public static String appid = "";
    public static String devid = "";
    public static String productid = "";
    /** The application context given to init; the info and util helpers read it. */
    public static Context context;

    public static void setDeveloperName(String name) {
    }

    public static void setChannel(String channel) {
        SdkConfig.channel = channel;
    }

    public static void setOfflineMode(boolean offline) {
        SdkConfig.offline = offline ? "1" : "0";
    }

    public static void init(Context context) {
        UfoSDK.context = context.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        clientid = settings.getString("UfoClientId", "");
        appid = settings.getString("UfoAppId", "");
        devid = settings.getString("UfoDevId", "");
        productid = settings.getString("UfoProductId", "");
    }

    public static void startFeedbackActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
