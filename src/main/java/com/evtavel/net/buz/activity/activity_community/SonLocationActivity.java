/*
 * Provides a location picker that reuses LocationActivity's map, list and helpers and returns the
 * tapped place as JSON. It is started with a city name. If that city differs from the GPS city,
 * the place list comes from a search on the city name. Otherwise the map follows the device
 * position, and nearby places reload whenever the user stops panning. Tapping a list entry puts
 * the place into the result under "data" and finishes.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evtavel.net.buz.activity.activity_mine.LocationActivity;
import com.evtavel.net.buz.listener.OnGetGeoCoderListener;
import com.evtavel.net.buz.listener.EvtavelBaiduMapListencer;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocUtil;
import com.evtavel.net.buz.util.Tool;

import org.json.JSONObject;

public class SonLocationActivity extends LocationActivity {

    private String cityName;
    private String mGpsCityName;

    /**
     * The city name goes in the intent so addListener() can compare it with the GPS city.
     */
    public static void start(Activity activity, String cityName, int requestCode) {
        Intent intent = new Intent(activity, SonLocationActivity.class);
        intent.putExtra("cityName", cityName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void addListener() {
        // Runs the inherited setup hook; all map and list wiring for this screen happens here.
        mGpsCityName = Tool.getGpsCityName();
        cityName = getIntent().getStringExtra("cityName");
        if (!TextUtils.equals(mGpsCityName, cityName)) {
            //选择的城市与定位城市不同时，按城市名检索地点
            mapController.searchNearBy(cityName, new OnGetGeoCoderListener() {
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // A result counts only when it has a location and no error. The map then moves
                    // there at zoom 16 and the returned places fill the list; any other result
                    // shows a "no results" toast.
                    if (result != null && result.getLocation() != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        DLog.log("创建社区------------依靠城市进行定位");
                        LatLng latLng = result.getLocation();
                        curLatLng = latLng;
                        mapController.moveMap(latLng, 16.0F);
                        setData(result.getPoiList());
                    } else {
                        toast("没有检索到结果");
                    }
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {

                }
            });
        } else {
            // In the GPS-city case, each finished pan or zoom loads the places around the new map
            // center.
            baiduMap.setOnMapStatusChangeListener(new EvtavelBaiduMapListencer() {
                @Override
                public void myOnMapStatusChangeFinish(MapStatus status) {
                    getNear(status.target);
                }
            });
            // Uses the cached GPS pair when one exists (index 0 latitude, index 1 longitude);
            // otherwise it asks for a fresh location. A null fix is ignored, and a failure shows a
            // toast, with a specific message when the cause is a missing permission.
            if (Tool.judgeHadGps()) {
                double lat = Double.valueOf(Tool.getGpsLanLog().get(0));
                double lon = Double.valueOf(Tool.getGpsLanLog().get(1));
                setLocalGps(lat, lon);
            } else {
                LocUtil.loc(SonLocationActivity.this, new LocUtil.OnLocResultListener() {
                    @Override
                    public void onSuccess(LocUtil.LocBean locBean) {
                        if (locBean == null) {
                            return;
                        }
                        setLocalGps(locBean.lat, locBean.lon);
                    }

                    @Override
                    public void onFailed(String s) {
                        switch (s) {
                            case "loc_failed_permission":
                                toast("定位失败，请检查是否已打开定位权限");
                                break;
                            default:
                                toast("定位失败");
                                break;
                        }
                    }
                });
            }
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // A place whose address or location is missing throws inside the try. The
                    // catch then shows a toast and keeps the picker open, so the user can choose
                    // another entry.
                    PoiInfo poiInfo = mDatas.get(position);
                    JSONObject jsonObject = new JSONObject();
                    String city = "";
                    // City comes from the first listed address, not the tapped one, that holds "市"
                    // after at least one character, and includes that character. For example,
                    // "AB市CD路" gives "AB市". If no address matches, city stays empty.
                    for (PoiInfo info : mDatas) {
                        int i = info.address.indexOf("市");
                        if (i > 0) {
                            city = info.address.substring(0, 1 + i);
                            break;
                        }
                    }
                    // The keys here (city, address, name, latitude, longitude) are what callers
                    // read from the "data" extra.
                    jsonObject.accumulate("city", city);
                    jsonObject.accumulate("address", poiInfo.address);
                    jsonObject.accumulate("name", poiInfo.name);
                    jsonObject.accumulate("latitude", poiInfo.location.latitude);
                    jsonObject.accumulate("longitude", poiInfo.location.longitude);
                    Intent intent = new Intent();
                    intent.putExtra("data", jsonObject.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.log("定位页返回数据异常");
                    toast("该地点信息不完整，请选择其他地点");
                }
            }
        });
    }

    /**
     * Centers the map on the fix at zoom 16, drops the self marker and loads nearby places. Note
     * that addSelfMarker takes longitude first, while LatLng takes latitude first.
     */
    private void setLocalGps(double lat, double lon) {
        curLatLng = new LatLng(lat, lon);
        mapController.moveMap(curLatLng, 16.0F);
        mapController.addSelfMarker(lon, lat);
        getNear(curLatLng);
    }

}
