/*
 * Lets the user pick a nearby place on a map centred on coordinates passed in, and returns that
 * place to the caller as JSON. start sends lon, lat and an optional area name as strings; onCreate
 * parses them, and addListener centres the map there and lists nearby places. The list comes from
 * a search by area name first, falling back to a plain nearby search when that search finds
 * nothing. Moving the map reloads the list for the new centre. Tapping a row finishes with
 * RESULT_OK and a "data" extra holding city, address, latitude and longitude.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.evtavel.net.buz.activity.activity_mine.LocationActivity;
import com.evtavel.net.buz.listener.EvtavelBaiduMapListencer;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import org.json.JSONObject;

public class LatLngLocationActivity extends LocationActivity {
    private double lat;
    private double lon;
    private String  areaName;


    public static void start(Activity context, String lon, String lat ,String areaName, int startCode) {
        Intent intent = new Intent(context, LatLngLocationActivity.class);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        intent.putExtra("areaName", areaName);
        context.startActivityForResult(intent, startCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The coordinates are read before super.onCreate, so lat and lon are already set when it
        // runs. A missing or non-numeric extra makes Double.parseDouble throw here.
        lat = Double.parseDouble(getIntent().getStringExtra("lat"));
        lon = Double.parseDouble(getIntent().getStringExtra("lon"));
        areaName = getIntent().getStringExtra("areaName");
        super.onCreate(savedInstanceState);
        etContent.setHint("请输入小区名称");

        // A given area name is pre-filled with the cursor placed at its end, so a 6-character name
        // puts the cursor at 6.
        if (!Tool.isEmptyStr(areaName)){
            etContent.setText(areaName);
            etContent.setSelection(areaName.length());
        }

        DLog.log("start::---LatLngLocationActivity---lat---->"+lat+"---lon---->"+lon+"----areaName-->"+areaName);
    }

    @Override
    public void addListener() {
        curLatLng = new LatLng(lat, lon);
        mapController.moveMap(curLatLng, 16.0F);
        if (!TextUtils.isEmpty(areaName)){
            getNearByCityAndKey(areaName);
        } else {
            getNear(curLatLng);
        }

        baiduMap.setOnMapStatusChangeListener(new EvtavelBaiduMapListencer() {
            @Override
            public void myOnMapStatusChangeFinish(MapStatus status) {
                // When the flag is off, one finished map move is ignored and the flag is turned
                // back on, so the next move reloads the list.
                if (canUseMapMoveListencer) {
                    DLog.log("---------------");
                    //状态改变的地点 lat lng
                    getNear(status.target);
                } else {
                    canUseMapMoveListencer = true;
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any failure while building the result, such as a place with no location, is
                    // caught below; the page stays open and the user is asked to pick another
                    // place.
                    PoiInfo poiInfo = mDatas.get(position);
                    JSONObject locationJson = new JSONObject();
                    locationJson.accumulate("city", curCity);
                    locationJson.accumulate("address", poiInfo.address);
                    locationJson.accumulate("latitude", poiInfo.location.latitude);
                    locationJson.accumulate("longitude", poiInfo.location.longitude);

                    Intent it = new Intent();
                    it.putExtra("data", locationJson.toString());
                    setResult(RESULT_OK, it);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.log("定位页返回数据异常");
                    toast("该地点信息不完整，请选择其他地点");
                }
            }
        });

    }

    private void getNearByCityAndKey(String key) {
        mapController.searchNearBy(curLatLng, key, new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (!Tool.isEmptyList(poiResult.getAllPoi())){
                    // The city of the first result becomes curCity, which a row click puts into
                    // the returned JSON.
                    curCity = poiResult.getAllPoi().get(0).city;
                    setData(poiResult.getAllPoi());
                } else {
                    getNear(curLatLng);
                }
            }
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }
}
