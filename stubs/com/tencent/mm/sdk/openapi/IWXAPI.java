package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the sharing SDK's API (see WXApiImpl).
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();
}
