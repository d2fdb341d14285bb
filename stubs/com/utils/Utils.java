package com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the download library's network helper. getApnType: 0 Wi-Fi, 1 WAP (a mobile network
 * through the HTTP proxy of the system property http.proxyHost), 2 other mobile network, -1 none.
 */
public class Utils {
    public static int getApnType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0;
        }
        return System.getProperty("http.proxyHost") != null ? 1 : 2;
    }
}
