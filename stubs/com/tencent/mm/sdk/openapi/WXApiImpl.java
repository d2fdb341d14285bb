package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the sharing app on the device: it is installed and supports timeline sharing, and
 * every request sent is kept in sentRequests (nothing leaves the app).
 */
public class WXApiImpl implements IWXAPI {
    public static final List<SendMessageToWX.Req> sentRequests =
            Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(SendMessageToWX.Req req) {
        sentRequests.add(req);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return 553779201;
    }
}
