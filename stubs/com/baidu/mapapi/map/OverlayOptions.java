/* Stand-in for the Baidu Map SDK (not served): what an overlay is made from; BaiduMap.addOverlay turns it into an Overlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** The overlay BaiduMap keeps for these options. */
    Overlay newOverlay() {
        return new Overlay(this);
    }
}
