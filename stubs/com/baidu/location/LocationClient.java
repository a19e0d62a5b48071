/* Stand-in for the Baidu Location SDK (not served): there is no positioning here, so the fix is the
 * one the system properties give: evtavel.location = "lat,lng", with optional
 * evtavel.location.province, .city, .district and .address. Without evtavel.location every request
 * ends in a failure (type 62, no basis for a fix, coordinates 0). Results reach the registered
 * listeners on the main looper: one after start() and after each requestLocation(), and every
 * scan span (when it is at least 1000 ms) while started. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = currentLocation();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void requestLocation() {
        if (!started) return;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    static BDLocation currentLocation() {
        String fix = System.getProperty("evtavel.location");
        String[] parts = fix == null ? new String[0] : fix.split(",");
        if (parts.length != 2) {
            return new BDLocation(BDLocation.TYPE_CRITERIA_EXCEPTION, 0, 0,
                    new BDLocation.Address(null, null, null, null));
        }
        return new BDLocation(BDLocation.TYPE_NETWORK_LOCATION,
                Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                new BDLocation.Address(
                        System.getProperty("evtavel.location.address", ""),
                        System.getProperty("evtavel.location.province", ""),
                        System.getProperty("evtavel.location.city", ""),
                        System.getProperty("evtavel.location.district", "")));
    }
}
