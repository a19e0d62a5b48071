/*
 * Map screen for picking a place: it centres a Baidu map, lists points of interest near the
 * centre, and acts on the one the user taps. The start point is the device position (a stored GPS
 * reading or a fresh LocUtil fix) or, when a city name is passed, the geocoded address. Finished
 * map moves and keyword searches refill mDatas through setData. isLoading lets only one request
 * run at a time, and canUseMapMoveListencer stops a search's own map move from overwriting its
 * hits. Mode 1 returns the tapped place as JSON; mode 2 saves it to the server and reports it to a
 * static listener.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.listener.OnGetGeoCoderListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocUtil;
import com.evtavel.net.buz.util.Tool;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements View.OnClickListener {

    public MapView mapView;
    public BaiduMap baiduMap;
    public BaiduMapController mapController;

    /**
     * Rows shown in the list; setData replaces them as a whole, and an item click reads them by
     * position.
     */
    public List<PoiInfo> mDatas = new ArrayList<>();
    public BaseAdapter mAdapter;
    public ListView mListView;
    public EditText etContent;
    /**
     * Optional start city and address from the intent; an empty city means the page starts from
     * the device position.
     */
    public String cityName, address;
    /**
     * Centre for the nearby keyword search; set by the first fix or geocode and updated on every
     * finished map move.
     */
    public LatLng curLatLng;
    /**
     * False only between a keyword result and the map move it triggers; onMapStatusChangeFinish
     * consumes it and sets it back to true.
     */
    public boolean canUseMapMoveListencer = true;

    /**
     * 当前位置的城市名字
     **/
    public String curCity;
    /**
     * Static so start2 can hand it over before the activity exists; onDestroy clears it, so only
     * the latest caller is notified.
     */
    private static OnImomLocationListener locationListener;
    private float DEFAULT_ZOOM = 18f;

    /**
     * 数据为空，需要定位
     *
     * @param activity
     * @param requestCode
     */
    public static void start1(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LocationActivity.class);
        // Mode 1: the picked place is returned through setResult, so the caller supplies
        // requestCode.
        intent.putExtra("data", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Also mode 1, but the passed city makes the start point a geocode of the address, which also
     * fills the search box.
     */
    public static void start1(Activity activity, String cityName, String address, int requestCode) {
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra("data", 1);
        intent.putExtra("cityName", cityName);
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 定位功能
     *
     * @param activity
     * @param mid      i房的id
     */
    public static void start2(Activity activity, String mid, OnImomLocationListener locationListener2) {
        // Mode 2 is started without a result; the pick is reported through this listener once the
        // server accepts it.
        locationListener = locationListener2;
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra("data", 2);
        intent.putExtra("mid", mid);
        activity.startActivity(intent);
    }


    /**
     * isLoading is set when a geocode or search starts and cleared in its callbacks; both getNear
     * overloads return at once while it is set.
     */
    private boolean isLoading, isLoc;
    /**
     * Mode from the "data" extra: 1 returns the pick and 2 saves it; when the extra is absent it
     * is -1, and tapping a row does nothing.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry even though the search box may be prefilled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_map_location);
        cityName = getIntent().getStringExtra("cityName");
        address = getIntent().getStringExtra("address");
        init();
        addListener();
    }

    private void init() {
        type = getIntent().getIntExtra("data", -1);

        mapView = (MapView) findViewById(R.id.mapview_map_test);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        mapController = new BaiduMapController(this, baiduMap);

        mListView = (ListView) findViewById(R.id.lv_map_location);
        // Row 0 gets the marker icon and accent colours; after a keyword search it is the hit the
        // map moved to.
        mAdapter = new BaseCommonAdapter<PoiInfo>(this, mDatas, R.layout.item_map_location) {
            @Override
            public void convert(ViewHolder holder, PoiInfo poi) {

                ImageView iv = (ImageView) holder.getView(R.id.iv_test_map_icon);
                TextView tv1 = (TextView) holder.getView(R.id.tv_test_map_title);
                TextView tv2 = (TextView) holder.getView(R.id.tv_test_map_content);
                tv1.setText(poi.name);
                tv2.setText(poi.address);
                if (holder.getPosition() == 0) {
                    iv.setVisibility(View.VISIBLE);
                    tv1.setTextColor(Color.parseColor("#e97e59"));
                    tv2.setTextColor(Color.parseColor("#666666"));
                } else {
                    iv.setVisibility(View.GONE);
                    tv1.setTextColor(Color.parseColor("#666666"));
                    tv2.setTextColor(Color.parseColor("#999999"));
                }
            }
        };
        mListView.setAdapter(mAdapter);

        etContent = (EditText) findViewById(R.id.et_location_content);
        if (!TextUtils.isEmpty(address)) {
            etContent.setText(address);
            // Puts the cursor at the end of the prefilled address.
            etContent.setSelection(address.length());
        }

        findViewById(R.id.iv_location_back).setOnClickListener(this);
        findViewById(R.id.tv_location_serach).setOnClickListener(this);
    }

    public void addListener() {

        DLog.log("cityName==" + cityName);
        //非空判断，
        if (TextUtils.isEmpty(cityName)) {
            // A stored GPS reading is used directly; otherwise LocUtil asks for a fresh fix.
            if (Tool.judgeHadGps()) {
                // The stored pair is read as strings, latitude at index 0 and longitude at index
                // 1.
                String lat = Tool.getGpsLanLog().get(0);
                String lng = Tool.getGpsLanLog().get(1);
                double latitude = Double.valueOf(lat);
                double longitude = Double.valueOf(lng);
                curLatLng = new LatLng(latitude, longitude);
                mapController.moveMap(curLatLng, DEFAULT_ZOOM);
                // addSelfMarker takes longitude before latitude, the reverse of LatLng.
                mapController.addSelfMarker(longitude, latitude);
                getNear(curLatLng);
            } else {
                LocUtil.loc(this, new LocUtil.OnLocResultListener() {
                    @Override
                    public void onSuccess(LocUtil.LocBean bean) {
                        // A null fix leaves the map and the list untouched.
                        if (bean == null) {
                            return;
                        }
                        LatLng latLng = new LatLng(bean.lat, bean.lon);
                        curLatLng = latLng;
                        mapController.moveMap(latLng, DEFAULT_ZOOM);
                        mapController.addSelfMarker(bean.lon, bean.lat);
                        getNear(curLatLng);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // "loc_failed_permission" gets a hint about the location permission; any
                        // other message gets a plain failure toast.
                        switch (msg) {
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
        } else {//输入了地址
            // Geocodes the address within cityName; the result moves the map and loads nearby
            // places, but adds no self marker.
            mapController.addr2code(cityName, address, new OnGetGeoCoderListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    if (geoCodeResult == null || geoCodeResult.getLocation() == null) {
                        toast("没有检索到结果");
                        return;
                    }
                    final LatLng latLng = geoCodeResult.getLocation();
                    curLatLng = latLng;
                    mapController.moveMap(latLng, DEFAULT_ZOOM);
                    // Clears the guard so the nearby lookup below runs.
                    isLoading = false;
                    getNear(latLng);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                }
            });
        }

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished map move reverse-geocodes the new centre, except the move to a
                // keyword hit. The guard is reset first, so the newest position wins over a search
                // still running.
                curLatLng = mapStatus.target;
                if (!canUseMapMoveListencer) {
                    canUseMapMoveListencer = true;
                    return;
                }
                isLoading = false;
                getNear(curLatLng);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // A POI without a location throws a NullPointerException here and ends in the
                    // catch toast rather than returning partial data.
                    PoiInfo poi = mDatas.get(i);
                    JSONObject json = new JSONObject();
                    json.accumulate("name", poi.name);
                    json.accumulate("address", poi.address);
                    json.accumulate("latitude", poi.location.latitude);
                    json.accumulate("longitude", poi.location.longitude);
                    // curCity comes from the last successful reverse geocode and is null until one
                    // has run.
                    json.accumulate("cityName", curCity);
                    switch (type) {
                        case 1:
                            Intent intent = new Intent();
                            intent.putExtra("data", json.toString());
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 2:
                            // Mode 2 passes the POI name as the address and keeps the page open
                            // until the server answers.
                            setImomAddr(curCity, poi.location.latitude, poi.location.longitude, poi.name);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.log("定位页返回数据异常");
                    toast("该地点信息不完整，请选择其他地点");
                }
            }
        });
    }

    /**
     * 关键字检索
     *
     * @param keyword
     */
    public void getNear(String keyword) {
        DLog.log("getNear()+keyword");
        // A second search or geocode while one is running is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (curLatLng != null && !Tool.isEmptyStr(keyword)) {
            mapController.searchNearBy(curLatLng, keyword, 15000, new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    isLoading = false;
                    if (poiResult != null && !Tool.isEmptyList(poiResult.getAllPoi()) && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        List<PoiInfo> list = poiResult.getAllPoi();
                        setData(list);
                        // Set just before moving to the first hit, so the move's finish callback
                        // skips its reverse geocode, which would otherwise replace these results.
                        canUseMapMoveListencer = false;
                        mapController.moveMap(list.get(0).location, DEFAULT_ZOOM);
                    } else {
                        toast("没有检索到结果");
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                    // Detail and indoor results also clear the guard so later requests are not
                    // blocked.
                    isLoading = false;

                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                    isLoading = false;
                }
            });
        }
    }

    /**
     * 获取附近poi点
     *
     * @param latLng
     */
    public void getNear(LatLng latLng) {
        DLog.log("getNear()+latLng");
        if (isLoading) {
            return;
        }
        isLoading = true;

        // Reverse geocoding returns both the city and nearby POIs, so one call fills curCity and
        // the list.
        mapController.code2addr(latLng, new OnGetGeoCoderListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // A forward-geocode answer here only releases the guard.
                isLoading = false;
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                isLoading = false;

                // Needs a location and NO_ERROR; otherwise the old rows stay and a toast is shown.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getLocation() != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    curCity = reverseGeoCodeResult.getAddressDetail().city;
                    List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                    setData(poiList);
                } else {
                    toast("没有检索到结果");
                }
            }
        });
    }

    public void setData(List<PoiInfo> poiInfo) {
        // Null leaves the previous rows in place; an empty list clears them.
        if (poiInfo == null) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(poiInfo);
        mAdapter.notifyDataSetChanged();
    }

    private void setImomAddr(String city, final double latitude, final double longitude, final String address) {
        // Without a "mid" extra nothing is sent.
        if (!getIntent().hasExtra("mid")) {
            return;
        }
        String mid = getIntent().getStringExtra("mid");
        // Coordinates go to the server as strings made by concatenation; for example, 39.9 becomes
        // "39.9".
        ImomClient.setImomLocation(mid, city, latitude + "", longitude + "", address, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                if (locationListener != null) {
                    // The listener is called before the toast and finish; onDestroy clears it only
                    // afterwards.
                    locationListener.onLocation(latitude, longitude, address);
                }
                toast("设置成功");
                finish();
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
                // A null server message falls back to a generic text.
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("修改此刻地址网络故障");
                toast("修改此刻地址网络故障");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static listener stops it from holding the caller after this page is gone.
        locationListener = null;
        // MapView follows the activity lifecycle, so destroy, resume and pause are each forwarded
        // to it.
        mapView.onDestroy();
        if (mapController != null) {
            mapController.destroey();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_location_back) {
            back();
        } else if (id == R.id.tv_location_serach) {
            // Empty input is ignored; otherwise a keyword search runs around curLatLng.
            String content = etContent.getText().toString();
            if (Tool.isEmptyStr(content)) {
                return;
            }
            getNear(content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the Umeng share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Implemented by mode 2 callers to receive the saved coordinates and place name.
     */
    public interface OnImomLocationListener {
        void onLocation(double latitude, double longitude, String address);
    }

    public void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and routed through back(), so it closes the page like the
            // on-screen back icon.
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
