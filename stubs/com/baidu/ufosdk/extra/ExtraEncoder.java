package com.baidu.ufosdk.extra;

/**
 * Stand-in for the feedback SDK's encoding of the extras: the real format is unknown, so the text
 * passes through unchanged.
 */
public class ExtraEncoder {
    public static String encode(String extras) {
        return extras;
    }
}
