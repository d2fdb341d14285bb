package com.baidu.location;

/**
 * Stand-in for the location SDK's request options; the stand-in device takes none.
 */
public class LocationClientOption {
}
