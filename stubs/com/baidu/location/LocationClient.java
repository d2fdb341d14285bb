package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client, acting as the device. requestLocation (0 = accepted,
 * 1 = client not started) answers the listeners on the main thread with the location set by the
 * JVM system properties location.city, location.citycode, location.latitude and
 * location.longitude; without location.city, with android's last known location (GPS, else
 * network) and no address, or no coordinates at all when none is known.
 */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final BDLocation location = new BDLocation();
        location.time = System.currentTimeMillis();
        location.city = System.getProperty("location.city");
        if (location.city != null) {
            location.cityCode = System.getProperty("location.citycode");
            location.latitude = Double.parseDouble(System.getProperty("location.latitude", "0"));
            location.longitude = Double.parseDouble(System.getProperty("location.longitude", "0"));
        } else {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location known = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (known == null) {
                known = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (known != null) {
                location.time = known.getTime();
                location.latitude = known.getLatitude();
                location.longitude = known.getLongitude();
                location.radius = known.getAccuracy();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }
}
