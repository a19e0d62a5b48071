/* Stand-in for the Baidu Map search SDK (not served): receives the answer of a BusLineSearch. */
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
    void onGetBusLineResult(BusLineResult result);
}
