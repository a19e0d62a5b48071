/* Stand-in for the Baidu Location SDK (not served): receives the fixes of a LocationClient. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
