/*
 * Adapts Baidu's map status listener so that a subclass handles only the end of a change:
 * onMapStatusChangeFinish passes its MapStatus to the abstract myOnMapStatusChangeFinish.
 */
package com.evtavel.net.buz.listener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public abstract class EvtavelBaiduMapListencer implements BaiduMap.OnMapStatusChangeListener {
    /**
     * Both start overloads and onMapStatusChange are left empty, so intermediate states while the
     * map moves are ignored.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        myOnMapStatusChangeFinish(mapStatus);
    }

    public abstract void myOnMapStatusChangeFinish(MapStatus mapStatus);
}
