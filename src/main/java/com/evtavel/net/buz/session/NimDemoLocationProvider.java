/*
 * Connects the NIM UI kit's location needs to the app. requestLocation runs a location fix through
 * LocUtil and passes longitude, latitude and address to the kit's callback. openMap opens
 * ExploreAroundActivity at the given point.
 */
package com.evtavel.net.buz.session;

import android.content.Context;

import com.netease.nim.uikit.LocationProvider;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.util.LocUtil;
import com.evtavel.net.buz.util.ToastUtil;

/**
 * 云信UI组件的位置提供者：定位走LocUtil（百度定位），查看位置打开该点的周边地图页。
 */
public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, final Callback callback) {
        LocUtil.loc(context, new LocUtil.OnLocResultListener() {
            @Override
            public void onSuccess(LocUtil.LocBean locBean) {
                if (callback != null) {
                    // The order here is longitude first, then latitude, then address, following
                    // the callback's signature.
                    callback.onSuccess(locBean.lon, locBean.lat, locBean.address);
                }
            }

            @Override
            public void onFailed(String code) {
                // On failure only a toast is shown, and the kit's callback is never called.
                ToastUtil.show("定位失败");
            }
        });
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        // Latitude is passed before longitude here, the reverse of this method's parameter order.
        // The address argument is not used.
        ExploreAroundActivity.start(context, latitude, longitude, "周边", null);
    }
}
