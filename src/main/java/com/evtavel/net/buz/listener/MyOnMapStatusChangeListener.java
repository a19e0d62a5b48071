/*
 * Wraps Baidu's map status listener so that a subclass implements only myOnMapStatusChangeFinish,
 * which receives the MapStatus once a change has ended.
 */
package com.evtavel.net.buz.listener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * 封装自定义地图监听类
 */

public abstract class MyOnMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    /**
     * The two start overloads and onMapStatusChange do nothing, so positions reported while the
     * map is still moving are dropped.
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
