package com.baidu.ufosdk.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the feedback SDK's stream helper: reads a stream to its end as UTF-8 text.
 */
public class StreamUtil {
    public static String readString(InputStream in) throws IOException {
        return new String(in.readAllBytes(), "UTF-8");
    }
}
