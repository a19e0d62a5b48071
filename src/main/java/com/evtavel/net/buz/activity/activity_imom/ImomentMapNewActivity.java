/*
 * Shows nearby moments as markers on a Baidu map and keeps them in step with the visible area. The
 * first request sends -1 for every corner, and its reply recenters and zooms the map. After that,
 * each finished drag or zoom sends the new corners and zoom level, and the markers are replaced
 * when the reply arrives. The isLoading flag lets only one request run at a time, and a city
 * change starts the first-load flow again. A tap on a marker opens either one moment or a list of
 * grouped moments, using data stored in the marker's extra bundle.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.IMomentMap;
import com.evtavel.net.buz.entity.Imoment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomClient;
import com.evtavel.net.buz.receiver.CityChangedReceiver;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

/**
 * 周围门客的地图
 */
public class ImomentMapNewActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so callbacks that arrive after the screen is gone
     * can test it for null before showing a toast.
     */
    private static ImomentMapNewActivity instance;
    private MapView mapView;

    private BaiduMap baiduMap;
    private BaiduMapController mapController;
    /**
     * Stays null until the location callback succeeds; the locate button moves the map to this
     * point.
     */
    private LatLng latLngSelf;
    private LatLngBounds latLngBounds;
    /**
     * Sent unchanged with every map request.
     */
    public final int currentMode = 3; //当前状态
    /**
     * Starts at -1, so the first request carries no zoom. It is then set from the server's
     * mapLevel on a first load, or from the map itself after each move.
     */
    private float currentZoom = -1; //当前的地图放大等级
    /**
     * Set just before a request and cleared in every callback. While it is true, further getData
     * calls are dropped rather than queued.
     */
    private boolean isLoading; //地图的请求数据接口报文是否正在请求

    /**
     * An Intent started from a non-Activity context must carry FLAG_ACTIVITY_NEW_TASK, so the flag
     * is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ImomentMapNewActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_imoment_map);
        instance = this;
        initView();
    }

    private void initView() {
        mapView = findViewById(R.id.mapview_imom_cidi);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapController = new BaiduMapController(instance, baiduMap);

        addListener();

        // All four corners are -1, so trLon < 0 in the callback and setData treats the reply as a
        // first load that centers the map.
        getData(-1, -1, -1, -1);
    }

    private void addListener() {
        CityChangedReceiver.get(instance).setCityChangedListener(new CityChangedReceiver.OnCityChangedListener() {
            @Override
            public void onChanged() {
                // Uses the same -1 corners as the first load, so the map recenters on the new
                // city's center from the server.
                getData(-1, -1, -1, -1);
            }
        });

        DLog.log("此刻的地图 定位请求------------111");
        // The position is used only for the own-position marker and the locate button; it does not
        // take part in the moment request.
        LocUtil.loc(instance, new LocUtil.OnLocResultListener() {
            @Override
            public void onSuccess(LocUtil.LocBean locBean) {
                latLngSelf = new LatLng(locBean.lat, locBean.lon);
                mapController.addSelfMarker(locBean.lon, locBean.lat);
            }

            @Override
            public void onFailed(String err) {
                // "loc_failed_permission" gets a hint about the location permission, and any other
                // error gets a generic message. Both first check that the screen is still alive.
                switch (err) {
                    case "loc_failed_permission": //定位失败-权限问题
                        if (instance != null && !instance.isFinishing()) {
                            Toast.makeText(instance, "定位失败，请检查是否已打开定位权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default://定位失败
                        if (instance != null && !instance.isFinishing()) {
                            Toast.makeText(instance, "定位失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Keeps the bounds current during the gesture, so setData can clear markers in the
                // area shown when the reply arrives.
                latLngBounds = mapStatus.bound;
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) { //对地图进行拖动 或者 放大 缩小地图时 都会触发当前方法
                DLog.i("aaaaa", "地图移动完成 + getData()");
                // Runs once a drag or zoom ends, which is the only point where the visible area is
                // sent again.
                getData(mapStatus);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // count 1 opens the detail page for the moment id "mid". count above 1 opens the
                // grouped list, using the cluster's corner coordinates stored as strings. A bundle
                // without count does nothing.
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    if (bundle.getInt("count", 0) == 1) { //单条
                        IMomentDetailActivity.start(instance,
                                bundle.getString("mid"),
                                "moment",
                                "此刻",
                                Tool.getCityId(),
                                -1);
                    } else if (bundle.getInt("count", 0) > 1) {
                        String cityName = Tool.getCityName();
                        ImomentConvergeActivity.start(instance,
                                bundle.getString("mode"),
                                cityName,
                                bundle.getString("trLat"),
                                bundle.getString("trLon"),
                                bundle.getString("blLat"),
                                bundle.getString("blLon")
                        );
                    }
                }
                return false;
            }
        });

        findViewById(R.id.iv_cidi_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no location has arrived yet, latLngSelf is still null when it is passed here.
                mapController.moveMap(latLngSelf, mapController.DEFAULT_ZOOM);
            }
        });
        findViewById(R.id.iv_cidi_zoom_decrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
            }
        });
        findViewById(R.id.iv_cidi_zoom_increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
            }
        });
    }

    private void getData(MapStatus mapStatus) {
        if (mapStatus == null) {
            return;
        }
        // Stores bounds and zoom before the request, so currentZoom goes out with it and
        // latLngBounds is ready for marker removal.
        latLngBounds = mapStatus.bound;
        currentZoom = mapStatus.zoom;
        // The northeast corner is passed as the top-right (tr) pair and the southwest corner as
        // the bottom-left (bl) pair, longitude first.
        getData(latLngBounds.northeast.longitude,
                latLngBounds.northeast.latitude,
                latLngBounds.southwest.longitude,
                latLngBounds.southwest.latitude);
    }

    private void getData(double trLon, double trLat, double blLon, double blLat) {
        // A move that ends while a request is in flight is dropped, so the markers may show the
        // area from before that move until the next one.
        if (isLoading) {
            return;
        }
        isLoading = true;
        ImomClient.iMomentCiDi(Tool.getCityName(),
                Tool.getCityId(),
                currentMode,
                currentZoom,
                trLon, trLat, blLon, blLat,
                new Client.RequestCallback<IMomentMap>() {
                    @Override
                    public void onSuccess(IMomentMap res) {
                        isLoading = false;

                        // Only the -1 placeholder corners make trLon negative, which marks the
                        // reply as a first load.
                        setData(res, trLon < 0);
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        isLoading = false;
                        DLog.log("code:" + code + "--msg:" + msg);
                        toast(msg == null ? "server error " : msg);
                    }

                    @Override
                    public void onNetError(int code) {
                        isLoading = false;
                        DLog.log("网络故障");
                        toast("网络故障");
                    }
                });
    }

    private void setData(IMomentMap res, boolean isFirstTime) {
        if (res == null) {
            return;
        }
        List<Imoment> list = res.moments;

        //首次加载时才会 moveMap();
        if (isFirstTime) {
            //设置当前的等级
            currentZoom = res.mapLevel;
            // The server reply decides the center and level on a first load, which replaces any
            // position set by the user.
            LatLng latLng = new LatLng(res.centerLocation.lat, res.centerLocation.lon);
            //移动地图
            mapController.moveMap(latLng, res.mapLevel);
        }

        // Only markers inside the last known bounds are removed; markers outside it stay on the
        // map.
        List<Marker> markers = baiduMap.getMarkersInBounds(latLngBounds);
        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                if (marker.getExtraInfo() != null) { //除去自己
                    marker.remove();
                }
            }
        }
        // Each moment becomes one marker. The reply's moments list must be non-null here.
        for (int i = 0, size = list.size(); i < size; i++) {
            Imoment imoment = list.get(i);
            mapController.addMark("3", imoment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes the location failure callback skip its toast once
        // the screen is destroyed.
        instance = null;
        mapView.onDestroy();

        mapController.destroey();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
