/* Stand-in for the Baidu Map search SDK (not served): one place found by a search. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type;

    public enum POITYPE {
        SUBWAY_LINE
    }
}
