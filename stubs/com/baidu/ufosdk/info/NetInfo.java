package com.baidu.ufosdk.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the feedback SDK's network type: the active network's type name (e.g. "WIFI",
 * "MOBILE"), or "N/A" without a network.
 */
public class NetInfo {
    public static String getNetType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null ? "N/A" : info.getTypeName();
    }
}
