package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the sharing SDK's message: the shared object, title, description and thumbnail.
 */
public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
