package com.baidu.ufosdk.info;

import java.util.UUID;

/**
 * Stand-in for the feedback SDK's fallback id: a random id, the same for the whole process.
 */
public class IdHelper {
    private static final String fallbackId = UUID.randomUUID().toString();

    public static String getFallbackId() {
        return fallbackId;
    }
}
