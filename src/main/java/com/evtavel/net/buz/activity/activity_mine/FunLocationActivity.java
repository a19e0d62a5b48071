/*
 * Location picker that searches for places matching a keyword in a city, moves the map to the
 * match and hands its POI list to setData. start1 launches it for a result and passes the city as
 * extras. getNear uses isLoading to drop searches made while one is running, and both geocoder
 * callbacks clear it.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evtavel.net.buz.listener.OnGetGeoCoderListener;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

public class FunLocationActivity extends LocationActivity {
    public String city;
    private boolean isLoading;

    public static void start1(Activity context, String city, int requestCode) {
        Intent in = new Intent(context, FunLocationActivity.class);
        in.putExtra("data", 1);
        // The cityName extra is left empty when the city equals the GPS city, while address always
        // carries the city.
        in.putExtra("cityName", TextUtils.equals(city, Tool.getGpsCityName()) ? "" : city);
        in.putExtra("address", city);
        context.startActivityForResult(in, requestCode);
    }


    @Override
    public void getNear(String text) {
        if (isLoading) {
            return;
        }

        isLoading = true;

        // An empty cityName falls back to the GPS city.
        String cityName = Tool.isEmptyStr(this.cityName) ? Tool.getGpsCityName() : this.cityName;
        mapController.searchNearBy(cityName, text, new OnGetGeoCoderListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // The flag is cleared here too, so this callback cannot leave searching blocked.
                isLoading = false;
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                isLoading = false;

                // A null result, a missing location or any error code gives the same toast.
                if (result == null || result.getLocation() == null || result.error !=
                        SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show("没有检索到结果");
                } else {
                    LatLng center = result.getLocation();
                    mapController.moveMap(center, 16.0F);
                    // curCity is taken from the found address, not from the city that was
                    // searched.
                    curCity = result.getAddressDetail().city;
                    setData(result.getPoiList());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map controller is released on teardown when one exists.
        if (mapController != null) {
            mapController.destroey();
        }
    }
}
