package com.baidu.smartcalendar.utils;

import android.content.Context;

/**
 * Shows toasts through the shared {@link ToastManager}.
 */
public class ToastHelper {

    /**
     * Show a short toast.
     * 
     * @param context The context of where this toast shows
     * @param resId The string resource id of the info
     */
    public static void showShortToast(Context context, int resId) {
        // The first call anywhere creates the shared manager, which keeps only the application
        // context, so any context works here.
        ToastManager toastManager = ToastManager.getInstance(context);
        toastManager.showToast(context, resId);
    }

    /**
     * Show a long toast.
     * 
     * @param context The context of where this toast shows
     * @param resId The string resource id of the info
     */
    public static void showLongToast(Context context, int resId) {
        ToastManager toastManager = ToastManager.getInstance(context);
        toastManager.showLongToast(context, resId);
    }

}
