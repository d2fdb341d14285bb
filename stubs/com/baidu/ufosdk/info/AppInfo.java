package com.baidu.ufosdk.info;

import android.content.pm.PackageManager;

import com.baidu.ufosdk.UfoSDK;

/**
 * Stand-in for the feedback SDK's app facts, read from the context given to UfoSDK.init.
 */
public class AppInfo {
    public static String getPackageName() {
        return UfoSDK.context.getPackageName();
    }

    public static String getAppName() {
        return UfoSDK.context.getApplicationInfo().loadLabel(UfoSDK.context.getPackageManager()).toString();
    }

    public static String getVersionName() {
        try {
            return UfoSDK.context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
