package com.baidu.ufosdk.util;

import android.content.pm.PackageManager;

import com.baidu.ufosdk.UfoSDK;

/**
 * Stand-in for the feedback SDK's permission helper: whether the app (UfoSDK.init's context) holds
 * the permission.
 */
public class PermissionUtil {
    public static boolean hasPermission(String permission) {
        return UfoSDK.context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
