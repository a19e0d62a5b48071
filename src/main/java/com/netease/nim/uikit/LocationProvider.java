package com.netease.nim.uikit;

import android.content.Context;

/**
 * The app's location source, handed to the kit by NimUIKit.setLocationProvider: finds where the
 * user is and shows a place on a map.
 */
public interface LocationProvider {

    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    void requestLocation(Context context, Callback callback);

    void openMap(Context context, double longitude, double latitude, String address);
}
