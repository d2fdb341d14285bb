package com.baidu.ufosdk;

/**
 * Stand-in for the feedback SDK's settings that ServerApi reads and writes: retries, timeout
 * (milliseconds), poll intervals (seconds, updated by the server), user id, channel, offline flag.
 */
public class SdkConfig {
    public static int maxRetries = 2;
    public static int timeout = 15000;
    public static int historyInterval = 30;
    public static int chatInterval = 10;
    public static String uid = "";
    public static String channel = "";
    public static String offline = "0";
}
