/*
 * Wraps a Baidu LocationClient in a static instance that queues result listeners, starts the
 * client or asks it for a new fix, and on each callback gives one result to every queued listener
 * before clearing the queue. A fix counts as a success only when its city is non-empty. It then
 * picks a display name from the stored district list, trims a trailing 市, 县 or 省, saves it through
 * Tool, and posts RxBus events for the home screen and for moves of more than spaceDiff metres.
 * stop() drops the listeners and tears down the client, so the next loc() builds a new one.
 */
package com.evtavel.net.buz.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evtavel.net.buz.entity.District;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.ui.widget.RxBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocUtil {
    // 地图定位：因缺少权限导致定位失败
    public static final String LOC_FAILED_PERMISSION = "loc_failed_permission";
    // 地图定位：因网络问题导致定位失败
    public static final String LOC_FAILED_NEWWORK = "loc_failed_network";
    // 地图定位：其他原因导致定位失败
    public static final String LOC_FAILED_SETTING = "loc_failed_setting";
    /**
     * The static loc and stop forward to this instance, so the state below is shared by all their
     * callers.
     */
    private static final LocUtil instance = new LocUtil();
    private LocationClient locationClient;
    private BDLocationListener locationListener;
    // 定位间隔（毫秒）
    private int timeSpacing = 1000 * 60;
    // 位置变化提示阈值（米）
    private int spaceDiff = 300;
    // 首页订阅成功前才发送定位结果事件
    private boolean canSendMainHouse = true;
    /**
     * Listeners wait here until the next callback, which notifies them all and then clears the
     * list; adding the same listener twice makes it notified twice.
     */
    private List<OnLocResultListener> resultListeners = new ArrayList<>();

    /**
     * 请求定位逻辑，缓存多个定位请求，等定位结果返回后分发各请求
     */
    public static void loc(Context context, OnLocResultListener listener) {
        instance.requestLoc(context, listener);
    }

    public static void stop() {
        instance.stopLoc();
    }

    /**
     * Builds the client on the first call or after stopLoc. The listener is queued before the
     * request goes out. If the client is already running, requestLocation asks it for a new fix
     * instead of starting it again.
     */
    private void requestLoc(Context context, OnLocResultListener listener) {
        if (locationClient == null) {
            init(context);
        }
        if (listener != null)
            resultListeners.add(listener);
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
            return;
        }
        locationClient.start();
    }

    /**
     * Clears pending listeners without calling them, unregisters the callback and nulls both
     * fields, so the next requestLoc runs init again.
     */
    private void stopLoc() {
        if (resultListeners != null)
            resultListeners.clear();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
            locationListener = null;
        }
    }

    /**
     * Uses the application context so the client does not keep the caller's context alive.
     */
    private void init(Context context) {
        //声明定位类
        locationClient = new LocationClient(context.getApplicationContext());
        locationListener = new PcLocationListener();
        //设置定位配置，注册定位监听
        locationClient.setLocOption(initLocationOption());
        locationClient.registerLocationListener(locationListener);
        // canSendMainHouse is never set back to true, so once it turns false a later init does not
        // bring back the home-screen events.
        subHouesMainHadSubSuccess();
    }

    private class PcLocationListener implements BDLocationListener {
        /**
         * 百度定位回调
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // An empty city marks the fix as failed, whatever its latitude and longitude.
            if (!TextUtils.isEmpty(location.getCity())) {
                if (canSendMainHouse) {
                    DLog.log("定位成功！");
                    RxBus.getInstance().post("houseMain_Fragment_getGps_success");
                }
                // Entries are checked in order, and the first one matching on district or, failing
                // that, on province stops the loop, so an earlier province match wins over a later
                // district match.
                List<District> locDistrict = (List<District>) LocalValue.getSingleObject(CommenStaticData.LOC_DISTRICT, District.class);
                // Runs before Tool.saveGpsLanLogAndCityName is called with this fix.
                judgeDistance(location.getLatitude(), location.getLongitude());
                LocBean locBean = new LocBean();
                locBean.lat = location.getLatitude();
                locBean.lon = location.getLongitude();
                // 记录定位区
                LocalValue.saveSingleString("gps_district", location.getDistrict());
                boolean sameDistrict = false;
                boolean sameProvince = false;
                if (!Tool.isEmptyList(locDistrict)) {
                    for (int i = 0; i < locDistrict.size(); i++) {
                        if (!Tool.isEmpty(locDistrict.get(i).district) && location.getDistrict().contains(locDistrict.get(i).district)) {
                            sameDistrict = true;
                            break;
                        } else if (!Tool.isEmpty(locDistrict.get(i).province) && location.getProvince().contains(locDistrict.get(i).province)) {
                            sameProvince = true;
                            break;
                        }
                    }
                }
                String city = "";
                // Example: stored district "海淀" and fix district "海淀区" give "海淀区"; with no match
                // the fix city, such as "北京市", is used.
                if (sameDistrict) {
                    city = location.getDistrict();
                } else if (sameProvince) {
                    city = location.getProvince();
                } else {
                    city = location.getCity();
                }
                //去掉末尾的“市”、“县”、“省”
                if (!TextUtils.isEmpty(city) && TextUtils.equals("市", city.substring(city.length() - 1, city.length()))) {
                    city = city.substring(0, city.length() - 1);
                }
                if (!TextUtils.isEmpty(city) && TextUtils.equals("县", city.substring(city.length() - 1, city.length()))) {
                    city = city.substring(0, city.length() - 1);
                }
                if (!TextUtils.isEmpty(city) && TextUtils.equals("省", city.substring(city.length() - 1, city.length()))) {
                    city = city.substring(0, city.length() - 1);
                }
                locBean.city = city;
                locBean.address = location.getAddrStr();
                Tool.saveGpsLanLogAndCityName(locBean);
                // Listeners are notified only after the result has been saved through Tool.
                for (OnLocResultListener l : resultListeners) {
                    l.onSuccess(locBean);
                }
                DLog.log("定位城市：=================" + locBean.city);
                String sb = "经纬度：" +
                        location.getLatitude() + "," + location.getLongitude() +
                        "，地址：" +
                        location.getAddress().address +
                        "，省：" +
                        location.getProvince() +
                        "，市：" +
                        location.getCity() +
                        "，区：" +
                        location.getDistrict() +
                        "，显示地址：" +
                        locBean.city +
                        sameDistrict;
            } else {
                if (canSendMainHouse) {
                    DLog.log("定位失败");
                    RxBus.getInstance().post("houseMain_Fragment_getGps_failed");
                }
                // Only a zero latitude or longitude clears the had-GPS flag; a failed fix with
                // coordinates leaves it as it was.
                if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                    Tool.saveHadGpsLocation(false);
                }
                String failedInfo;
                int code = location.getLocType();
                // Code 167 maps to the permission reason, 162 or any code above 500 to the setting
                // reason, and every other code to the network reason.
                if (code == 167) {
                    failedInfo = LOC_FAILED_PERMISSION;
                } else if (code > 500 || code == 162) {
                    failedInfo = LOC_FAILED_SETTING;
                } else {
                    failedInfo = LOC_FAILED_NEWWORK;
                }
                for (OnLocResultListener l : resultListeners) {
                    l.onFailed(failedInfo);
                }
            }
            // Runs on both paths, so each queued listener gets exactly one callback, and later
            // callbacks reach only listeners added after this one.
            resultListeners.clear();
        }
    }

    /**
     * 定位结果回调
     */
    public interface OnLocResultListener {
        void onSuccess(LocBean locBean);
        void onFailed(String code);
    }

    /**
     * Reads the saved latitude and longitude strings from Tool, and posts "evtavel_loc_space300"
     * only if both are present and the new point is more than spaceDiff metres away. Because the
     * test is strict, 350 m posts the event and exactly 300 m does not.
     */
    private void judgeDistance(double lat, double lon) {
        String glLat = Tool.getGpsLanLog().get(0);
        String glLon = Tool.getGpsLanLog().get(1);
        if (!TextUtils.isEmpty(glLat) && !TextUtils.isEmpty(glLon))
            if (distance(Double.parseDouble(glLat), Double.parseDouble(glLon), lat, lon) > spaceDiff) {
                RxBus.getInstance().post("evtavel_loc_space300");
            }
    }

    /**
     * 定位配置
     */
    private LocationClientOption initLocationOption() {
        //初始化定位配置类
        LocationClientOption locationOption = new LocationClientOption();
        //高精度定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //坐标系类型：百度加密bd09ll
        locationOption.setCoorType("bd09ll");
        //扫描周期
        locationOption.setScanSpan(timeSpacing);
        //需要地址信息
        locationOption.setIsNeedAddress(true);
        //不使用gps
        locationOption.setOpenGps(false);
        // 当gps有效时按照1S1次频率输出GPS结果
        locationOption.setLocationNotify(true);
        // 需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        locationOption.setIsNeedLocationDescribe(true);
        // 需要POI结果，可以在BDLocation.getPoiList获取当前位置周边的POI
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.setIgnoreKillProcess(false);
        locationOption.SetIgnoreCacheException(false); // 收集Crash信息
        // 过滤GPS仿真结果
        locationOption.setEnableSimulateGps(false);
        return locationOption;
    }

    /**
     * 计算两点之间的距离（米）
     */
    public static int distance(double lat1, double lon1, double lat2,
                               double lon2) {
        // The cast truncates the distance from DistanceUtil toward zero, so 299.9 m returns 299.
        LatLng loc1 = new LatLng(lat1, lon1);
        LatLng loc2 = new LatLng(lat2, lon2);
        double distance = DistanceUtil.getDistance(loc1, loc2);
        return (int)distance;
    }

    /**
     * 首页订阅成功后不再发送定位结果事件
     */
    private void subHouesMainHadSubSuccess() {
        // The listener unsubscribes itself the first time it sees "HouesMainHadSubSuccess" and
        // ignores all other strings.
        Tool.subEvent(this, 0, "", new EventListence<String>() {
            @Override
            public void callBack(String s) {
                if(TextUtils.equals(s, "HouesMainHadSubSuccess")){
                    canSendMainHouse = false;
                    RxBus.getInstance().unSubscribe(this);
                }
            }
        });
    }

    /**
     * As an inner, non-static class, each LocBean holds a reference to the LocUtil that created
     * it; in this code only onReceiveLocation fills it.
     */
    public class LocBean {
        public double lat;
        public double lon;
        public String city;
        public String address;
    }

}
