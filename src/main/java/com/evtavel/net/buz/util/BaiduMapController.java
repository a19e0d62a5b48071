/*
 * Wraps one map view and several map-SDK services behind plain calls: a location client, POI,
 * bus-line and geocoding searches, marker and overlay builders, and camera moves. Searches create
 * their service objects on demand and keep them in fields. Each search call installs its own
 * listener on the shared object, replacing the previous one, and results come back asynchronously
 * through that listener. Marker builders inflate a layout or decode a drawable, render it into an
 * ARGB_4444 bitmap or a view snapshot, add it as an overlay, and sometimes attach a Bundle of
 * data. Location runs from mapLocation until stopLocation; destroey releases only the search
 * objects.
 */
package com.evtavel.net.buz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityServiceActivity;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.entity.Imoment;
import com.evtavel.net.buz.listener.OnGetGeoCoderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图操作Controller
 *
 */
public class BaiduMapController {

    /**
     * Null when the Context-only constructor is used. The overlay, camera and info-window methods
     * dereference it without checking, so they need the two-argument constructor; zoomToSpan
     * returns early instead.
     */
    private BaiduMap mBaiduMap;
    /**
     * Created on the first searchCitySub call, reused afterwards and released in destroey.
     */
    private BusLineSearch mBusLineSearch;
    /**
     * Supplies resources and inflaters for every marker builder and is the Context given to
     * LocationClient and Glide. It is also tested with instanceof to store avatar markers in one
     * of two activity types.
     */
    private Context mActivity;
    /**
     * Non-null only between mapLocation and stopLocation.
     */
    private LocationClient mLocationClient;
    /**
     * Shared by searchPoint and the LatLng-based searchNearBy overloads, so a search from one
     * replaces the listener used by the other.
     */
    private PoiSearch mPoiSearch;
    /**
     * Shared by addr2code, code2addr and the address-based searchNearBy, and each sets its own
     * listener before sending. Start one geocoding request only after the previous one has
     * answered.
     */
    private GeoCoder mGeoCoder;
    public final float DEFAULT_ZOOM = 16f;
    /**
     * Kept so stopLocation can unregister the same listener that mapLocation registered.
     */
    private BDLocationListener locationListener;
    public boolean isFirst;

    /**
     * 创建地图控制器
     *
     * @param mActivity
     * @param mBaiduMap
     */
    public BaiduMapController(Context mActivity, BaiduMap mBaiduMap) {
        this(mActivity);
        this.mActivity = mActivity;
        this.mBaiduMap = mBaiduMap;
    }

    /**
     * 创建地图控制器
     *
     * @param mActivity
     */
    public BaiduMapController(Context mActivity) {
        this.mActivity = mActivity;
        // The geocoder is made here rather than lazily like the POI and bus-line searchers,
        // because three methods call it without a null check.
        mGeoCoder = GeoCoder.newInstance();
    }

    /**
     * 销毁BaiduMapController,释放百度地图资源
     *
     */
    public void destroey() {
        // The fields keep their references after destroy, so the lazy creation in the search
        // methods will not build new objects; treat the controller as finished after this call.
        try {
            if (mPoiSearch != null) {
                mPoiSearch.destroy();
            }
            if (mGeoCoder != null) {
                mGeoCoder.destroy();
            }
            if (mBusLineSearch != null) {
                mBusLineSearch.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.log("BaiduMapController销毁异常");
        }
    }

    /**
     * 停止定位
     *
     */
    public void stopLocation() {
        // Unregisters before stopping, then drops both references, so a second call does nothing
        // and a later mapLocation builds a fresh client.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.stop();
            locationListener = null;
            mLocationClient = null;
        }
    }

    /**
     * 定位服务，
     *
     * @param mLocationListener 置空在销毁
     */
    public void mapLocation(BDLocationListener mLocationListener) {
        // A null listener starts nothing and leaves any earlier client as it was.
        if (mLocationListener == null) return;
        mLocationClient = new LocationClient(mActivity);
        // The listener is registered and remembered before start, so the first result reaches it
        // and stopLocation can later remove it.
        mLocationClient.setLocOption(getDefaultLocationClientOption());
        mLocationClient.registerLocationListener(mLocationListener);
        locationListener = mLocationListener;
        mLocationClient.start();
    }

    /**
     * 获取服务器定位默认设置
     *
     * @return
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Builds a new option object on each call: high-accuracy mode, bd09ll coordinates, a
        // single fix, GPS off, and address, description and nearby-POI data requested.
        LocationClientOption mOption = new LocationClientOption();
        //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认gcj02，设置返回的定位结果坐标系
        mOption.setCoorType("bd09ll");
        //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        mOption.setScanSpan(0);
        //可选，设置是否使用gps，默认false
        mOption.setOpenGps(false);
        //可选，默认false,设置是否需要地址信息，默认不需要
        mOption.setIsNeedAddress(true);
        //可选，默认false,设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        mOption.setIsNeedLocationDescribe(true);
        //可选，默认false，设置是否需要设备方向结果
        mOption.setNeedDeviceDirect(false);
        //可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        mOption.setLocationNotify(false);
        //可选，默认true，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        mOption.setIgnoreKillProcess(true);
        /**
         * 可选，是否需要位置描述信息，默认为不需要，即参数为false
         * 如果开发者需要获得当前点的位置信息，此处必须为true
         */
        mOption.setIsNeedLocationDescribe(true);

        /**
         * 可选，是否需要周边POI信息，默认为不需要，即参数为false
         * 如果开发者需要获得周边POI信息，此处必须为true
         */
        mOption.setIsNeedLocationPoiList(true);
        //可选，默认false，设置是否收集CRASH信息，默认收集
        mOption.SetIgnoreCacheException(false);
        return mOption;
    }

    /**
     * 根据POI检索地址
     *
     * @param city     城市
     * @param keyword  关键字
     * @param listener 回调结果监听器
     * @return 是否成功
     */
    public boolean searchPoint(String city, String keyword, OnGetPoiSearchResultListener listener) {
        // Created lazily and shared with the LatLng-based searchNearBy.
        if (mPoiSearch == null) mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
        // The boolean only says whether the SDK accepted the request; the matches arrive later in
        // the listener set just above.
        return mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(keyword));
    }

    /**
     * 根据检索地铁的uid检索地铁线路
     *
     * @param city     城市
     * @param UID      线路UID
     * @param listener
     * @return
     */
    public boolean searchCitySub(String city, String UID, OnGetBusLineSearchResultListener listener) {
        // The BusLineSearch is created once and reused on later calls, so destroey releases it.
        if (mBusLineSearch == null) mBusLineSearch = BusLineSearch.newInstance();
        mBusLineSearch.setOnGetBusLineSearchResultListener(listener);
        // Searches by line UID within the city; the line itself arrives later in the listener, and
        // the boolean only reports whether the request went out.
        return mBusLineSearch.searchBusLine((new BusLineSearchOption())
                .uid(UID)
                .city(city));
    }

    /**
     * 地址转坐标,请先注册listener，得到回调的LatLng为经纬度
     *
     * @param city     城市名
     * @param address  地址名
     * @param listener
     */
    public boolean addr2code(String city, String address, OnGetGeoCoderListener listener) {
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        geoCodeOption.city(city);
        geoCodeOption.address(address);
        // Wraps the caller's listener so only forward-geocode results are passed on; reverse
        // results landing in this listener are dropped.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                listener.onGetGeoCodeResult(geoCodeResult);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
        // The coordinates come back inside the GeoCodeResult given to the caller's
        // onGetGeoCodeResult.
        return mGeoCoder.geocode(geoCodeOption);
    }

    /**
     * 坐标转地址
     *
     * @param latLng
     * @param listener
     */
    public boolean code2addr(LatLng latLng, OnGetGeoCoderListener listener) {
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        // Mirror of addr2code: only the reverse result, carrying the address details, is
        // forwarded.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                listener.onGetReverseGeoCodeResult(reverseGeoCodeResult);
            } //地址详情

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }  //地址经纬度
        });
        return mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * 根据名字地址，附近搜索
     *
     * @param city     城市名
     * @param address  地址名 回调结果
     * @param listener 回调
     */
    public void searchNearBy(String city, final String address, final OnGetGeoCoderListener listener) {
        // Chains two requests on the shared geocoder. The city and address are first turned into a
        // point, and that point is then turned back into a full address result, which is all the
        // caller receives.
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        geoCodeOption.city(city);
        geoCodeOption.address(address);
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                // Any failure of the first step reports null to the caller, so its reverse handler
                // must accept null. That covers a null result, a missing location or an error
                // code.
                if (geoCodeResult != null
                        && geoCodeResult.getLocation() != null
                        && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    reverseGeoCodeOption.location(geoCodeResult.getLocation());
                    // The listener is swapped before the second request is sent. The outer
                    // listener ignores reverse results, so a reply arriving before the swap would
                    // be lost.
                    mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            listener.onGetReverseGeoCodeResult(reverseGeoCodeResult);
                        } //地址详情

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                        }  //地址经纬度
                    });
                    mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
                } else {
                    listener.onGetReverseGeoCodeResult(null);
                }
            }
        });
        mGeoCoder.geocode(geoCodeOption);
    }

    /**
     * 根据地址名检索城市
     *
     * @param city     城市名
     * @param listener 检索地址监听
     */
    public void searchNearBy( String city, OnGetGeoCoderListener listener) {
        // Geocodes the city name itself as the address, so the caller gets the reverse-geocoded
        // address of the point the SDK returns for that city.
        searchNearBy(city, city, listener);
    }

    /**
     * <br/>功能简述:周边检索
     * <br/>功能详细描述:
     * <br/>注意:检索中心点为经纬度
     *
     * @param latLng
     * @param keyword
     */
    public boolean searchNearBy(LatLng latLng, String keyword, OnGetPoiSearchResultListener listener) {
        // Delegates with a fixed radius of 3000.
        return searchNearBy(latLng, keyword, 3000, listener);
    }

    /**
     * <br/>功能简述:周边检索
     * <br/>功能详细描述:
     * <br/>注意:检索中心点为经纬度
     *
     * @param radius
     * @param latLng
     * @param keyword
     */
    public boolean searchNearBy(LatLng latLng, String keyword, int radius, OnGetPoiSearchResultListener listener) {
        if (mPoiSearch == null) mPoiSearch = PoiSearch.newInstance();

        // Asks for 20 results per page, sorted nearest first, within the given radius.
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption().keyword(keyword).pageCapacity(20)
                .sortType(PoiSortType.distance_from_near_to_far).radius(radius);
        // With a null point no center is set on the option.
        if (latLng != null) nearbySearchOption.location(latLng);
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
        return mPoiSearch.searchNearby(nearbySearchOption);
    }

    /**
     * 添加地图标准图片marker
     *
     * @param lng     维度
     * @param lat     经度
     * @param title   标题
     * @param iconRes 资源文件
     * @return marker对象
     */
    public Marker addMark(double lng, double lat, String title, int iconRes) {

        // Arguments arrive as longitude then latitude, while LatLng takes latitude first, so they
        // are swapped here; addMark(116.40, 39.90, ...) places the marker at latitude 39.90.
        LatLng latLng = new LatLng(lat, lng);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(iconRes);
        OverlayOptions markerOptions = new MarkerOptions().title(title).position(latLng)
                .icon(bitmapDescriptor);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        // Markers from this builder, addMarker and addMarkView can be dragged by the user.
        marker.setDraggable(true);
        return marker;
    }

    public Marker addMarker(double lng, double lat, String markerText,int w,int h,int res) {

        /** 构建marker图标 */
        LatLng latLng = new LatLng(lat, lng);
        // The icon is the drawable stretched to exactly w by h pixels, whatever its own size.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getMarker(w,h,res));
        OverlayOptions markerOptions = new MarkerOptions().title(markerText).position(latLng)
                .icon(markerIcon);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        marker.setDraggable(true);
        return marker;
    }
    private Bitmap getMarker(int w,int h ,int res) {
        // A zero or negative w or h makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(w,
                h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Bitmap res2 = BitmapFactory.decodeResource(mActivity.getResources(),
                res);
        // If the resource cannot be decoded the bitmap stays blank, and the marker is added with
        // an empty icon of the requested size.
        if (null != res2) {
            Rect oval = new Rect(0, 0, w, h);
            canvas.drawBitmap(res2, new Rect(0, 0, res2.getWidth(), res2.getHeight()), oval, paint);
        }
        return bitmap;
    }
    /**
     * 添加地图标准图片marker
     *
     * @param lng        维度
     * @param lat        经度
     * @param title      标题
     * @param imgRes     资源文件
     * @param viewLayout 自定义布局
     * @return marker对象
     */
    public Marker addMarkView(double lng, double lat, String title, int imgRes, int viewLayout) {
        /** 构建marker图标 */
        View viewMarker = LayoutInflater.from(mActivity).inflate(viewLayout, null);
        //设置相应的工作
        ImageView imageView = (ImageView) viewMarker.findViewById(R.id.img_house_map_marker_view);
        // The inflated layout must contain an ImageView with this id, or findViewById returns null
        // and this line throws.
        imageView.setImageResource(imgRes);
        LatLng latLng = new LatLng(lat, lng);
        // fromView renders the view at this moment, so later changes to the view do not reach the
        // marker.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(viewMarker);
        OverlayOptions markerOptions = new MarkerOptions().title(title).position(latLng)
                .icon(markerIcon);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        marker.setDraggable(true);
        return marker;
    }
    /**
     * Image views whose avatar loads may still be running, kept so cancelImgLoad can stop them
     * through Glide.
     */
    private List<ImageView> mImgList;

    /**
     * 去网络加载好友头像，然后添加到地图上
     *
     * @param lng        维度
     * @param lat        经度
     * @param title      自己上面的标题
     * @param imgURl     图片URL
     * @param viewLayout 自定义的布局
     */
    public void addPeopleMarkView(double lng, double lat, final String title, final String imgURl, final int viewLayout) {
        // Created on the first avatar marker.
        if (mImgList == null) mImgList = new ArrayList<>();

        final View viewMarker = LayoutInflater.from(mActivity).inflate(viewLayout, null);
        //设置相应的工作
        final RoundedImageView imageView = (RoundedImageView) viewMarker.findViewById(R.id.peopleHead_people_marker);
        final LatLng latLng = new LatLng(lat, lng);
        // The view is recorded before the load starts, so a cancel issued meanwhile reaches it.
        mImgList.add(imageView);
        // Nothing is added to the map until Glide reports success or failure. The marker therefore
        // appears later, and no Marker is returned to the caller.
        GlideUtils.loadImageViewListener(mActivity, imgURl, imageView, new GlideUtils.EvtavelGlideLinencer() {

            @Override
            public void onResourceReady(GlideDrawable resource) {

                BitmapDescriptor markerIcon;
                // The view is rendered only now, after Glide has placed the avatar in it, so the
                // icon includes the picture.
                markerIcon = BitmapDescriptorFactory.fromBitmap(getBitmapView(viewMarker));
                OverlayOptions markerOptions = new MarkerOptions().title(title).position(latLng)
                        .icon(markerIcon);
                Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                marker.setTitle(title);
                // Position and image URL travel with the marker as strings, so code holding the
                // marker can read them back.
                Bundle bundle = new Bundle();
                bundle.putString("lat", lat + "");
                bundle.putString("lng", lng + "");
                bundle.putString("imgURL", imgURl);
                marker.setExtraInfo(bundle);
                // A small-layout marker is appended to the activity's list, and a big-layout
                // marker replaces the activity's single reference. In any other Context the marker
                // stays on the map but is stored nowhere.
                if (mActivity instanceof ExploreAroundActivity) {
                    ExploreAroundActivity activity = (ExploreAroundActivity) mActivity;
                    if (viewLayout == R.layout.people_marker) {
                        activity.mMakerList.add(marker);
                    } else if (viewLayout == R.layout.people_marker_big) {
                        activity.mBigMarker = marker;
                    }
                } else if (mActivity instanceof CommunityServiceActivity) {
                    CommunityServiceActivity activity = (CommunityServiceActivity) mActivity;
                    if (viewLayout == R.layout.people_marker) {
                        activity.mMarkerList.add(marker);
                    } else if (viewLayout == R.layout.people_marker_big) {
                        activity.mBigMarker = marker;
                    }
                }

            }

            @Override
            public void onLoadStarted(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load still builds the same marker with the same data, showing whatever
                // the image view holds at that point.
                BitmapDescriptor markerIcon;
                markerIcon = BitmapDescriptorFactory.fromBitmap(getBitmapView(viewMarker));
                OverlayOptions markerOptions = new MarkerOptions().title(title).position(latLng)
                        .icon(markerIcon);
                Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                marker.setTitle(title);
                Bundle bundle = new Bundle();
                bundle.putString("lat", lat + "");
                bundle.putString("lng", lng + "");
                bundle.putString("imgURL", imgURl);
                marker.setExtraInfo(bundle);
                if (mActivity instanceof ExploreAroundActivity) {
                    ExploreAroundActivity activity = (ExploreAroundActivity) mActivity;
                    if (viewLayout == R.layout.people_marker) {
                        activity.mMakerList.add(marker);
                    } else if (viewLayout == R.layout.people_marker_big) {
                        activity.mBigMarker = marker;
                    }
                } else if (mActivity instanceof CommunityServiceActivity) {
                    CommunityServiceActivity activity = (CommunityServiceActivity) mActivity;
                    if (viewLayout == R.layout.people_marker) {
                        activity.mMarkerList.add(marker);
                    } else if (viewLayout == R.layout.people_marker_big) {
                        activity.mBigMarker = marker;
                    }
                }
            }
        });

    }

    /**
     * 清除图片控件的缓存列表
     */
    public void clearImageAndLoaderList() {
        // Drops the references only; call cancelImgLoad first, because after clearing there is
        // nothing left to cancel.
        if (mImgList != null && mImgList.size() != 0) {
            mImgList.clear();
        }
    }

    /**
     * 取消图片加载
     */
    public void cancelImgLoad() {
        if (mImgList != null) {
            // Glide.clear stops pending requests for each view, but the list itself is kept.
            for (int i = 0; i < mImgList.size(); i++) {
                Glide.clear(mImgList.get(i));
            }
        }
    }

    private Bitmap getBitmapView(View view) {
        // Measuring with UNSPECIFIED lets the view take its wrap-content size, and layout must
        // follow before draw renders anything.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A view measuring zero in either direction makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 根据给定的地点，画线路
     *
     * @param locations 点集
     */
    public void drawLineInMap(List<LatLng> locations) {
        // A 10-wide polyline in one fixed color, drawn through the points in list order.
        OverlayOptions ooPolyline = new PolylineOptions().width(10)
                .color(Color.parseColor("#ff552e")).points(locations);
        mBaiduMap.addOverlay(ooPolyline);
    }

    /**
     * 添加自定义的view marker
     *
     * @param lng   经度
     * @param lat   维度
     * @param title 标题
     * @param dis   面积
     * @param price 价格
     */
    public Marker addSelfMarker(double lng, double lat, String title, String dis, String price) {
        /** 构建marker图标 */
        LatLng latLng = new LatLng(lat, lng);
        // The title, dis and price arguments only shape the bitmap; the marker's own title is
        // always "mapMarker".
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(getMarker(title, dis, price));
        OverlayOptions markerOptions = new MarkerOptions().title("mapMarker").position(latLng)
                .icon(markerIcon);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        return marker;
    }

    /**
     * 添加带圆圈的自定义view marker
     *
     * @param lng
     * @param lat
     */
    public void addSelfMarker(double lng, double lat) {
        //构建用户绘制多边形的Option对象
        LatLng cenertPt = new LatLng(lat, lng);
        // Adds three overlays on one center: a dot of radius 20, a dot of radius 8, then a circle
        // of radius 100 with a stroke of width 2. None is returned, so they cannot be removed one
        // by one through this controller.
        DotOptions dotOutOptions = new DotOptions().center(cenertPt).radius(20).color(Color.parseColor("#6049a3ff"));
        mBaiduMap.addOverlay(dotOutOptions);
        DotOptions dotOptions = new DotOptions().center(cenertPt).radius(8).color(Color.parseColor("#49a3ff"));
        mBaiduMap.addOverlay(dotOptions);
        CircleOptions circle = new CircleOptions().center(cenertPt).radius(100).fillColor(Color.parseColor("#205eaeff"))
                .stroke(new Stroke(2, Color.parseColor("#49a3ff")));
        mBaiduMap.addOverlay(circle);
    }

    /**
     * 添加地图的子点marker
     *
     * @param lng 经度
     * @param lat 维度
     */
    public Marker addSubMarker(double lng, double lat) {

        /** 构建marker图标 */
        View view = View.inflate(mActivity, R.layout.map_sub_marker_view, null);
        LatLng latLng = new LatLng(lat, lng);
        // The inflated view is rendered to an icon as is, with no data bound to it.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
        OverlayOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(markerIcon);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        // The anchor puts the geographic point at the icon's horizontal center, 58 percent of the
        // way down from its top.
        marker.setAnchor(0.5f, 0.58f);
        return marker;
    }

    /**
     * 根据给定的id获取相应的标注Bitmap
     *
     * @return
     */
    private Bitmap getMarker(String title, String dis, String price) {

        /** 构建marker图标 */
        View viewLabelType = View.inflate(mActivity, R.layout.marker_view, null);
        TextView tvTitle = (TextView) viewLabelType.findViewById(R.id.tv1_marker_view);
        TextView tvDis = (TextView) viewLabelType.findViewById(R.id.tv2_marker_view);
        TextView tvPrice25 = (TextView) viewLabelType.findViewById(R.id.tv25_marker_view);
        TextView tvPrice = (TextView) viewLabelType.findViewById(R.id.tv3_marker_view);
        // Chooses the style from which strings Tool.isEmptyStr calls empty. A non-empty title
        // gives type 1 and an empty title gives type 2, or type 3 if the price is non-empty; title
        // "" with price "300" gives 3.
        int type = 1;
        if (Tool.isEmptyStr(title)) {
            type = 2;
            if (!Tool.isEmptyStr(price)) {
                type = 3;
            }
        }
        // Types 2 and 3 keep this background, while type 1 switches it in the switch below.
        int idRes = R.drawable.ditujiantou;

        switch (type) {
            case 1:
                idRes = R.drawable.dituyuan;
                tvTitle.setText(title);
                tvDis.setText(dis);
                ((View) tvTitle.getParent()).setVisibility(View.VISIBLE);
                break;
            case 2:
                tvPrice25.setVisibility(View.VISIBLE);
                tvPrice25.setText(dis);
                ((View) tvTitle.getParent()).setVisibility(View.GONE);
                break;
            case 3:
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(price);
                tvPrice25.setVisibility(View.VISIBLE);
                tvPrice25.setText(dis);
                ((View) tvTitle.getParent()).setVisibility(View.GONE);
                break;
            default:
                idRes = R.mipmap.ic_launcher;
                break;
        }

        // Visibility is set before measuring, so hidden views take no space in the computed size.
        viewLabelType.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewLabelType.layout(0, 0, viewLabelType.getMeasuredWidth(), viewLabelType.getMeasuredHeight());
        int width = viewLabelType.getMeasuredWidth();
        int height = viewLabelType.getMeasuredHeight();
        // Type 1 is squared to the larger side: 80 by 60 becomes 80 by 80. Height is raised first,
        // and width is then compared against the new height.
        if (type == 1) {
            height = width > height ? width : height;
            width = width > height ? width : height;
        }
        Bitmap bitmap2 = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap2);
        Paint paint = new Paint();
        Rect oval = new Rect(0, 0, width, height);
        // For type 3 the first background covers only the area measured for tvPrice25, and the
        // rest of the width gets a second drawable below. For types 1 and 2 the drawable is
        // stretched over the whole bitmap.
        Rect topSize = type == 3 ? new Rect(0, 0, tvPrice25.getMeasuredWidth(), tvPrice25.getMeasuredHeight()) : oval;
        Bitmap res2 = BitmapFactory.decodeResource(mActivity.getResources(),
                idRes);
        canvas.drawBitmap(res2, new Rect(0, 0, res2.getWidth(), res2.getHeight()), topSize, paint);
        // 画右边的
        if (type == 3) {
            Bitmap res3 = BitmapFactory.decodeResource(mActivity.getResources(),
                    R.drawable.ditujiantoubaikuang);
            // A 200-pixel-wide bitmap whose tvPrice25 measures 120 gets the first image on 0 to
            // 120 and this one on 120 to 200, at full height.
            oval = new Rect(tvPrice25.getMeasuredWidth(), 0, width, height);
            canvas.drawBitmap(res3, new Rect(0, 0, res3.getWidth(), res3.getHeight()), oval, paint);
        }
        // The view is drawn last, so its text lies on top of the backgrounds.
        viewLabelType.draw(canvas);

        /** 构建marker图标 */
        return bitmap2;
    }

    /**
     * 添加自定义的view marker
     *
     * @param lng       经度
     * @param lat       维度
     * @param title     标题
     * @param priceText 价格
     * @param type      1 向上，-1 向下，其他不显示
     * @param idRes     背景资源
     */
    public Marker addSelfMarker(double lng, double lat, String title, String priceText, int type, int idRes) {

        /** 构建marker图标 */
        LatLng latLng = new LatLng(lat, lng);
        // Unlike the bitmap-based overload, the icon here is a snapshot of the view, and the
        // marker title is empty.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(getMarkerView(title, priceText, type, idRes));
        OverlayOptions markerOptions = new MarkerOptions().title("").position(latLng)
                .icon(markerIcon);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        return marker;
    }

    /**
     * 添加自定义的view marker
     *
     * @param lng       经度
     * @param lat       维度
     * @param title     标题
     * @param priceText 价格
     * @param type      1.  正常 2. 选中
     */
    public Marker addSelfMarker(double lng, double lat, String title, String priceText, int type) {
        /** 构建marker图标 */
        priceText = priceText == null ? "" : priceText;
        LatLng latLng = new LatLng(lat, lng);
        // Uses the three-argument getMarkerView, where type picks one of four built-in
        // backgrounds.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(getMarkerView(title, priceText, type));
        OverlayOptions markerOptions = new MarkerOptions().title("").position(latLng)
                .icon(markerIcon);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        return marker;
    }

    /**
     * 根据给定的id获取相应的标注view
     *
     * @return
     */
    private View getMarkerView(String title, String priceText, int type) {

        /** 构建marker图标 */
        View markerView = View.inflate(mActivity, R.layout.marker_check_house_price_map, null);
        LinearLayout parent = (LinearLayout) markerView.findViewById(R.id.markerParent_marker_check_house_price_map);
        TextView tvTitle = (TextView) markerView.findViewById(R.id.tvName_marker_check_house_price_map);
        TextView tvPrice = (TextView) markerView.findViewById(R.id.tvPrice_marker_check_house_price_map);
        tvTitle.setText(title);
        tvPrice.setText(priceText);
        // Types 1 to 4 each pick a background and price color; any other value keeps the layout's
        // own background and text color.
        switch (type) {
            case 1:
                parent.setBackgroundResource(R.drawable.newmarker);
                tvPrice.setTextColor(Color.parseColor("#69b7ff"));
                break;
            case 2:
                //选中
                parent.setBackgroundResource(R.drawable.newmarkerclicked);
                tvPrice.setTextColor(Color.parseColor("#69b7ff"));
                break;
            case 3:
                parent.setBackgroundResource(R.drawable.newmarkerclick);
                //带箭头
                tvPrice.setTextColor(Color.parseColor("#ffceb8"));
                break;
            case 4:
                parent.setBackgroundResource(R.drawable.submarker);
                tvPrice.setTextColor(Color.parseColor("#ffc6bf"));
                break;
        }
        return markerView;
    }

    /**
     * 根据给定的id获取相应的标注view
     *
     * @param title     标题
     * @param priceText 价格
     * @param type      1 向上，-1 向下，其他不显示
     * @param idRes     背景资源
     * @return
     */
    public View getMarkerView(String title, String priceText, int type, int idRes) {

        /** 构建marker图标 */
        View markerView = View.inflate(mActivity, R.layout.marker_check_house_price_map, null);
        LinearLayout parent = (LinearLayout) markerView.findViewById(R.id.markerParent_marker_check_house_price_map);
        // The caller's drawable is the background in every case; type only decides the arrow.
        parent.setBackgroundResource(idRes);
        TextView tvTitle = (TextView) markerView.findViewById(R.id.tvName_marker_check_house_price_map);
        TextView tvPrice = (TextView) markerView.findViewById(R.id.tvPrice_marker_check_house_price_map);
        TextView tvUpOrDown = (TextView) markerView.findViewById(R.id.tvUpOrDown_check_house_price_map);
        tvTitle.setText(title);
        tvPrice.setText(priceText);
        // Only 1 and -1 set an arrow; other values leave that text view as inflated.
        if (type == 1) {
            tvUpOrDown.setText("↑");
        } else if (type == -1) {
            tvUpOrDown.setText("↓");
        }
        return markerView;
    }

    /**
     * 在后台线程加载缩略图，并添加带数量的分组marker，始终返回null
     *
     * @param tag     marker模式
     * @param markImg 分组数据
     * @return
     */
    public Marker addMark(final String tag, final Imoment markImg) {
        // An empty thumbnail returns at once, without starting a thread or adding anything.
        if (Tool.isEmptyStr(markImg.thumbnail)) {
            return null;
        }
        // The bitmap is fetched off the main thread. The overlay work is then posted back to the
        // main looper, since the marker view is inflated and the map is touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = GlideUtils.getBitmap(mActivity, markImg.thumbnail);
                // A failed fetch ends silently, with no marker.
                if (bitmap == null) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OverlayOptions options = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(getGroupBitmap(bitmap, markImg.count)))
                                .position(new LatLng(markImg.location.lat, markImg.location.lon));
                        Marker marker = (Marker) mBaiduMap.addOverlay(options);
                        // Keeps the icon at a constant size when the map is tilted.
                        marker.setPerspective(false);
                        // The bundle carries the mode, group count, id and the group's corner
                        // coordinates as strings, so a holder of the marker can read them back.
                        Bundle bundle = new Bundle();
                        bundle.putString("mode", tag);
                        bundle.putInt("count", markImg.count);
                        bundle.putString("mid", markImg.mid);
                        bundle.putString("trLat", markImg.top_right.lat + "");
                        bundle.putString("trLon", markImg.top_right.lon + "");
                        bundle.putString("blLat", markImg.bottom_left.lat + "");
                        bundle.putString("blLon", markImg.bottom_left.lon + "");
                        marker.setExtraInfo(bundle);
                        DLog.log("-----onLoadingComplete----");
                    }
                });
            }
        }).start();
        // The marker exists only after the posted task runs, so callers must reach it through the
        // map, not through this method.
        return null;
    }

    /**
     * @param point 地图范围内的点，
     * @param zoom  地图缩放级别
     */
    public void moveMap(LatLng point, float zoom) {
        MapStatus.Builder builder2 = new MapStatus.Builder();
        // Animates to the point and zoom together.
        builder2.target(point).zoom(zoom);
        mBaiduMap
                .animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder2.build()));
    }

    /**
     * 仅仅用与选点
     *
     * @param latLng      地图地理点
     * @param screenPoint X Y点
     * @param zoom        放大等级
     */
    public void moveMapCheckPrice(LatLng latLng, Point screenPoint, float zoom) {
        // targetScreen pins the geographic target to the given screen pixel, so the point can sit
        // off-center while the zoom is applied in the same move.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .targetScreen(screenPoint)
                        .target(latLng)
                        .zoom(zoom)
                        .build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 仅仅用与小屏幕选时
     *
     * @param latLng      地图地理点
     * @param screenPoint X Y点
     */
    public void moveMapCheckPrice2(LatLng latLng, Point screenPoint) {
        // Same move as moveMapCheckPrice, but the builder gets no zoom value.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .targetScreen(screenPoint)
                        .target(latLng)
                        .build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * @param zoom 放大等级
     */
    public void zoomMap(float zoom) {
        // The builder gets only a zoom value.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .zoom(zoom)
                        .build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * @param screenPoint X Y点
     */
    public void setScreenPoint(Point screenPoint) {
        // The builder gets only a screen target.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .targetScreen(screenPoint)
                        .build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 显示view层
     *
     * @param markerView layout
     * @param point      显示点
     * @param yOffset    y偏移量
     */
    public void showSelfInfoWindow(View markerView, LatLng point, int yOffset) {
        // The window is drawn at the point and shifted vertically by yOffset.
        InfoWindow infoWindow = new InfoWindow(markerView, point, yOffset);
        mBaiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 生成带数量角标的分组marker图片
     *
     * @return
     */
    private Bitmap getGroupBitmap(Bitmap bitmap, int groupNum) {
        View markerView = LayoutInflater.from(mActivity).inflate(R.layout.marker_map,
                null);
        RoundedImageView ivMarker = (RoundedImageView) markerView
                .findViewById(R.id.iv_marker_img);
        ivMarker.setImageBitmap(bitmap);
        TextView tivNum = (TextView) markerView.findViewById(R.id.tv_marker_num);

        // 只有一个时，不显示数字
        if (groupNum <= 1) {
            tivNum.setVisibility(View.GONE);
        } else {
            // Counts above one appear as text, so 5 becomes "5"; zero and negative counts are
            // hidden along with one.
            tivNum.setText(groupNum + "");
        }
        // Measure and layout must precede drawing, as in getBitmapView.
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        Bitmap bitmap2 = Bitmap.createBitmap(markerView.getMeasuredWidth(),
                markerView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap2);
        markerView.draw(canvas);

        return bitmap2;
    }

    /**
     * 根据给出的所有点来标注缩放范围
     */
    public void zoomToSpan(List<Marker> markers) {

        // Without a map there is nothing to move.
        if (mBaiduMap == null) {
            return;
        }

        // An empty list leaves the camera unchanged.
        if (markers.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : markers) {
                builder.include(marker.getPosition());
            }
            // The camera jumps without animation to bounds covering every marker position, unlike
            // the move methods above, which animate.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build()));
        }
    }
}
