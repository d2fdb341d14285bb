package com.baidu.util;

import java.util.Base64;

/**
 * Stand-in for the Base64 helper: hands on to java.util.Base64 (standard alphabet, padded).
 */
public class Base64Encoder {
    public static byte[] B64Encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
