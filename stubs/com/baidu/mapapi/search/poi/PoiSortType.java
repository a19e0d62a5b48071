/* Stand-in for the Baidu Map search SDK (not served): how nearby results are ordered. */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
