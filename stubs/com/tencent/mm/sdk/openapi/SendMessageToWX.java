package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the sharing SDK's send request: transaction id, message and scene (0 chat,
 * 1 timeline).
 */
public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
