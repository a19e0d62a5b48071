/* Stand-in for the Baidu Map search SDK (not served): a request for one line by its uid. */
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {
    String uid;
    String city;

    public BusLineSearchOption uid(String uid) {
        this.uid = uid;
        return this;
    }

    public BusLineSearchOption city(String city) {
        this.city = city;
        return this;
    }
}
