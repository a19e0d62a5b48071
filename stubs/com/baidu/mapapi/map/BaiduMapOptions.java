/* Stand-in for the Baidu Map SDK (not served): how a map view created in code starts; only the drag
 * setting matters here (no zoom or rotate gestures, no controls are drawn). */
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    boolean scrollGesturesEnabled = true;

    public BaiduMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        return this;
    }
}
