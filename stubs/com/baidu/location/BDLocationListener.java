package com.baidu.location;

/**
 * Stand-in for the location SDK's listener: receives the answer to LocationClient.requestLocation.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
