/*
 * Declares two callbacks, one for a Baidu forward geocode result and one for a reverse geocode
 * result.
 */
package com.evtavel.net.buz.listener;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public interface OnGetGeoCoderListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
