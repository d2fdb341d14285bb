package com.baidu.mobstat;

/**
 * Stand-in for the analytics SDK's send strategies (nothing is sent by the stand-in).
 */
public enum SendStrategyEnum {
    APP_START,
    SET_TIME_INTERVAL
}
