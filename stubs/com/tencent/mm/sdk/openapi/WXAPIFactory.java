package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the sharing SDK's factory: gives a WXApiImpl.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl();
    }
}
