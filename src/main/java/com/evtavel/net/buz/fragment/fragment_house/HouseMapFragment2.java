/*
 * Shows housing listings as markers on a Baidu map, with a filter menu and a title bar for
 * switching listing type, inside a host HouseMapActivity that owns the bottom sheets. doMain sets
 * up the arguments, request params, views and first camera position, then fetches once the map has
 * loaded. Later fetches mostly follow finished camera moves: the visible bounds and zoom go into
 * mRp, and each result item becomes one marker. The zoom is bucketed into levels 1 to 4, which
 * pick the marker text. Subway mode (mIsSub) instead chains a POI search, a bus-line search and a
 * station-count request to draw a line with per-station markers.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseMapActivity;
import com.evtavel.net.buz.entity.Community;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseListTransmitBean;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.listener.MyOnMapStatusChangeListener;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer1;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.HouseHeadMenuView2;
import com.evtavel.net.buz.view.HouseMapTitleView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 说明：过滤菜单+map
 */
public class HouseMapFragment2 extends BaseFragment implements View.OnClickListener {

    private TextureMapView mMapView;
    private BaiduMapController mMapController;
    private BaiduMap mBaiduMap;
    private LinearLayout mMapParent;
    private TextView mTvArea, mTvBusiness, mTvCommunity;
    private HouseMapActivity mActivity;
    public HouseMapTitleView mTitleView;
    public HouseHeadMenuView2 mMenuView;
    /**
     * Set to true only while onMarkerClick runs; a click that arrives while it is true returns
     * early and is ignored.
     */
    private boolean mIsOk;
    private Point pt;
    // 经度左下，纬度左下，经度右上，纬度右上
    private double mLongitudeLD, mLatitudeLD, mLongitudeRT, mLatitudeRT;
    /**
     * Ids, as strings, of items already drawn as listing markers; checkDataAndAdd skips ids found
     * here, and clearMap empties it so the next fetch redraws everything.
     */
    private List<String> mDataIdList = new ArrayList<>();
    /**
     * Items from the most recent successful fetch; each non-empty response replaces it, and
     * markerClick searches it by id for new houses.
     */
    private List<MapSearchEntity.DataBean> mDataList = new ArrayList<>();
    /**
     * mClickMarker is the marker just tapped, mLastMarker is the style-3 marker drawn for the
     * current selection, and mSelectedMarker is the station marker that matches the chosen
     * station.
     */
    private Marker mClickMarker, mLastMarker, mSelectedMarker;
    /**
     * When false, the next finished camera move skips the fetch and the marker clearing; the
     * status listener sets it back to true after every finished move.
     */
    public boolean mCanVisitNet = true;
    /**
     * mIsSub means subway mode; mIsSubMapOk is set once station markers are drawn and gates
     * checkMapLevel's subway redraws; mIsNearby means the screen is centred on the user; mIsReturn
     * marks a pending search result for returnAddMarker.
     */
    private boolean mIsSubMapOk, mIsSub, mIsNearby, mIsReturn;
    /**
     * Listing markers drawn by checkDataAndAdd and recoverClickMarker; clearMap and the subway
     * redraw methods remove them from the map.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    /**
     * Station markers of the current subway line, titled with their station ids so the click
     * listener can route them to subMarkerClick.
     */
    private List<Marker> mSubStationMarkerList = new ArrayList<>();
    /**
     * mLastLevel starts as an empty string, so the first checkMapLevel call always counts as a
     * level change and sets the text colours.
     */
    private String mLastType, mType, mCityName, mLastLevel = "", mSubClickId, mLineId;
    private Community mCommData;
    private MapSearchEntity.DataBean mLastData;
    private double mLatD, mLonD;
    private HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean mStationBean;
    private HouseHeaderEntity.DataBean headShuJuData;
    private List<BusLineResult.BusStation> mSubStationLineList;
    /**
     * Waypoints of every step of the searched subway line, concatenated in step order into one
     * polyline.
     */
    private List<LatLng> mSubStepLatLngList = new ArrayList<>();
    /**
     * One entry per station from the last count response; kept so checkMapLevel can redraw
     * stations as dots or labelled markers when the level changes.
     */
    private List<SubwayData> mSubwayDataList = new ArrayList<>();

    /**
     * mRp holds the filters sent to findHouseByMap; mRpSub is a fresh copy for the station-count
     * request; list_to_map_requestParam holds filters passed in from the list screen and is
     * applied once, after the map loads.
     */
    private RequestParam mRp, mRpSub, list_to_map_requestParam;

    /**
     * House-type value taken from the response only when the type is 6001, and passed to the
     * new-house bottom sheet.
     */
    private int mHouseType1;

    /**
     * Snapshot of mDataList taken when a new-house marker is clicked, so the index later passed to
     * newHouseClick refers to the list the bottom sheet shows.
     */
    private List<MapSearchEntity.DataBean> mNewHouseDataList = new ArrayList<>();

    /**
     * Count data for one station: its id ("x" when the count response has no entry for it), name,
     * count as text, and position.
     */
    public class SubwayData {
        private String stationId;
        private String stationName;
        private String count;
        private double latD, lonD;

        public SubwayData(String stationId, String stationName, String count, double latD, double lonD) {
            this.stationId = stationId;
            this.stationName = stationName;
            this.count = count;
            this.latD = latD;
            this.lonD = lonD;
        }
    }

    /**
     * Routes taps. The "mySelf" location marker is ignored. Outside subway mode every marker goes
     * to markerClick. In subway mode, station markers carry their station id as title and go to
     * subMarkerClick, while untitled listing markers go to markerClick.
     */
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {

            if (mIsOk) {
                return false;
            }
            if (marker != null && marker.getTitle().equals("mySelf")) {
                return false;
            }
            mIsOk = true;
            mClickMarker = marker;
            if (!mIsSub) {
                markerClick(marker);
            } else {
                if (!Tool.isEmpty(marker.getTitle())) {
                    // 地铁线内部点击处理
                    subMarkerClick(marker);
                } else {
                    // 地铁外部点击处理
                    markerClick(marker);
                }
            }
            mIsOk = false;
            return false;
        }
    };


    // 用于接受两个menu不同选项点击下的位置逻辑处理（地铁站、最外层的位置点击处理）
    OnClickDropDownMenuSonViewListencer1 mOnClickDropDownMenuSonViewListencer1 = new OnClickDropDownMenuSonViewListencer1() {
        // Three cases decide the handling. A "type" key means the listing type changed, so mRp and
        // the menu are rebuilt and the map is refetched. A non-empty subwayLineId starts subway
        // mode. Otherwise the area and business filters are applied, with a map centre looked up
        // only when both ids are present.
        @Override
        public void clickView(boolean mlh, RequestParam rp) {
            if (rp.hasKey("type")) {
                // 租房和卖房选择了
                mType = rp.get("type").get(0);
                initRequestParam();
                mMenuView.setData(true, mCityName, mType, mRp, mOnClickDropDownMenuSonViewListencer1);
                saleOrRentScreenOut(rp.get("type").get(0));
            } else {
                // 地铁
                boolean b = rp.hasKey("subwayLineId") && !TextUtils.isEmpty(rp.get("subwayLineId").get(0));
                // The station and the line are looked up from the menu's header data by id; the
                // line's id and name drive the POI and bus-line searches in subwayScreenOut.
                if (b) {
                    // 地铁站
                    HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean bean = mMenuView.getSelectedSubwayStation(rp.get("subwayLineId").get(0), rp.get("subwayStationId").get(0));
                    HouseHeaderEntity.DataBean.SubwayBean subwayBean = mMenuView.getSelectedSubwayLine(rp.get("subwayLineId").get(0));
                    subwayScreenOut(rp, bean, subwayBean.subwayLineId + "", subwayBean.subwayLine + "");
                } else {
                    // 区域和商圈
                    LatLng latLng = null;
                    // Without both ids, latLng stays null and normalScreenOut fetches at the
                    // current camera position instead of moving the camera.
                    if (rp.hasKey("businessAreaId") && rp.hasKey("cityAreaId")) {
                        String cityAreaId = rp.get("cityAreaId").get(0);
                        String businessAreaId = rp.get("businessAreaId").get(0);
                        // 区域和商圈分类
                        latLng = mMenuView.getSelectedBusinessAreaIdLatLng(cityAreaId, businessAreaId);
                    }
                    normalScreenOut(mlh, latLng, rp);
                }
            }
        }
    };

    @Override
    public int getContentViewResId() {
        return R.layout.house_main_map_fragment;
    }

    /**
     * The order matters: initRequestParam reads mType and the list filters that initArguments
     * stores; initView creates mBaiduMap and mMapController before firstOperateMap moves the
     * camera. The first fetch waits for the map-loaded callback, because getLDRT needs the map's
     * projection to compute bounds.
     */
    @Override
    public void doMain() {
        mActivity = (HouseMapActivity) getActivity();
        initArguments();
        initRequestParam();
        initView();
        firstOperateMap();
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            // Filters brought from the list are applied once and then dropped, so later
            // initRequestParam calls start without them.
            @Override
            public void onMapLoaded() {
                UITool.showLoadingDialog(mActivity, true);
                if (list_to_map_requestParam != null) {
                    selectedNetVisit();
                    // 使用完成置空
                    list_to_map_requestParam = null;
                } else {
                    netVisit(false, false);
                }
            }
        });
        // Reads the cached header data stored under the city name followed by "headerData".
        headShuJuData = (HouseHeaderEntity.DataBean) LocalValue.getSingleObject(mCityName + "headerData", HouseHeaderEntity.DataBean.class);
    }


    /**
     * Initial camera centre; a value of 0 counts as unset in firstOperateMap's nearby branch.
     */
    private double selLat = 0, selLon = 0;

    /**
     * With no arguments, mType, mCityName and the list filters all stay null.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        mType = arguments.getString("type");
        mIsNearby = arguments.getBoolean("isNearby");
        mCityName = arguments.getString("city");
        String string = arguments.getString("hadSelectedRequestParam");
        if (!TextUtils.isEmpty(string)) {
            HouseListTransmitBean transmitBean = JSON.parseObject(string, HouseListTransmitBean.class);
            if (transmitBean != null) {
                list_to_map_requestParam = transmitBean.getRequestParam();
            }
        } else {
            // Without list filters, the centre comes from the stored city coordinates, read with
            // index 0 as latitude and index 1 as longitude.
            selLat = Double.valueOf(Tool.getCityLanLog().get(0));
            selLon = Double.valueOf(Tool.getCityLanLog().get(1));
        }
        // 从列表带来的经纬度取出后从参数中移除
        if (list_to_map_requestParam != null && list_to_map_requestParam.hasKey("lat") && list_to_map_requestParam.hasKey("lon")) {
            selLat = Double.valueOf(list_to_map_requestParam.get("lat").get(0));
            selLon = Double.valueOf(list_to_map_requestParam.get("lon").get(0));
            list_to_map_requestParam.remove("lat");
            list_to_map_requestParam.remove("lon");
        }
        DLog.log(selLat + "--------" + selLon);
    }

    /**
     * With a subway line in mRp, the station is looked up. If it is not found, subway mode is left
     * and the camera is moved to the GPS position through normalScreenOut. Otherwise subway mode
     * starts. Without a line, area and business ids are stripped and a normal fetch runs.
     */
    public void selectedNetVisit() {
        // 有过滤条件过滤
        if (mRp.hasKey("subwayLineId")) {
            HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean bean = mMenuView.getSelectedSubwayStation(mRp.get("subwayLineId").get(0), mRp.get("subwayStationId").get(0));
            HouseHeaderEntity.DataBean.SubwayBean subwayBean = mMenuView.getSelectedSubwayLine(mRp.get("subwayLineId").get(0));
            if (bean == null) {
                mIsSub = false;
                normalScreenOut(false, new LatLng(Double.valueOf(Tool.getGpsLanLog().get(0)), Double.valueOf(Tool.getGpsLanLog().get(1))), null);
            } else {
                subwayScreenOut(mRp, bean, subwayBean.subwayLineId + "", subwayBean.subwayLine);
            }
        } else {
            // 无地铁（其他区域和商圈）
            normalScreenOut(false, null, null);
        }
    }

    /**
     * Each call builds a new mRp, so any earlier filters are dropped unless they came from the
     * list screen.
     */
    private void initRequestParam() {
        mRp = new RequestParam();
        if (list_to_map_requestParam != null) {
            mRp.addAll(list_to_map_requestParam);
        } else {
            list_to_map_requestParam = null;
        }
        mRp.add("type", mType);
        mRp.add("city", mCityName);
    }

    /**
     * The map view is created in code with the zoom and scale controls off and added to the
     * layout. Outside subway mode, each finished camera move hides the bottom sheet, drops the
     * highlight and refetches for the new bounds, unless mCanVisitNet is false. In subway mode, a
     * finished move only re-checks the level, which may redraw stations or fetch by station.
     */
    private void initView() {
        initTitleView();
        mMenuView = (HouseHeadMenuView2) findView(R.id.houseHeadMenuView_house_main_map_fragment);
        mMenuView.setData(true, mCityName, mType, mRp, mOnClickDropDownMenuSonViewListencer1);
        mTvArea = (TextView) findView(R.id.tvArea_house_map_fragment);
        mTvArea.setOnClickListener(this);
        mTvBusiness = (TextView) findView(R.id.tvBusiness_house_map_fragment);
        mTvBusiness.setOnClickListener(this);
        mTvCommunity = (TextView) findView(R.id.tvCommunity_house_map_fragment);
        mTvCommunity.setOnClickListener(this);
        findView(R.id.dingweiImg_house_map_fragment).setOnClickListener(this);
        mMapParent = (LinearLayout) findView(R.id.mapParent_house_map_fragment);
        BaiduMapOptions mapOptions = new BaiduMapOptions().zoomControlsEnabled(false).scaleControlEnabled(false);
        mMapView = new TextureMapView(mActivity, mapOptions);
        mMapParent.addView(mMapView);
        mBaiduMap = mMapView.getMap();
        DLog.log(mBaiduMap.getMapStatus().target.longitude + "------------------" + mBaiduMap.getMapStatus().target.latitude);
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
        mBaiduMap.setOnMapStatusChangeListener(new MyOnMapStatusChangeListener() {
            @Override
            public void myOnMapStatusChangeFinish(MapStatus mapStatus) {
                if (!mIsSub) {
                    // 拖动地图停止的时候回调
                    if (mCanVisitNet) {
                        if (mActivity != null) {
                            mActivity.hideBottomSheet();
                        }
                        clearLastClickMarker();
                        netVisit(false, false);
                    }
                    mCanVisitNet = true;
                } else {
                    float zoom = mapStatus.zoom;
                    checkMapLevel(zoom);
                    if (mCanVisitNet) {
                        if (mActivity != null) {
                            mActivity.hideBottomSheet();
                        }
                    }
                    mCanVisitNet = true;
                }
            }
        });
        mMapController = new BaiduMapController(mActivity, mBaiduMap);
    }

    /**
     * Full state hides both the title bar and the filter menu.
     */
    public void setTitleMenuState(boolean isFullState) {
        if (mTitleView != null) {
            mTitleView.setVisibility(isFullState ? View.GONE : View.VISIBLE);
        }
        if (mMenuView != null) {
            mMenuView.setVisibility(isFullState ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The offered types depend on the current type. Residential types offer 6001, 3001 and 3002.
     * Shop types offer the current type plus 2012, and anything else offers 1002 plus the current
     * type. For example, mType "3002" gives the options 6001, 3001 and 3002, in that order.
     */
    private void initTitleView() {
        mTitleView = (HouseMapTitleView) findView(R.id.title_house_map_fragment);
        Map<String, String> typeIdMap = new LinkedHashMap<>();
        DLog.log("fragment------" + mType);
        if (HouseTypeTool.isSecoundHouse(mType) || HouseTypeTool.isNewHouse(mType) || HouseTypeTool.isZuHouse(mType)) {
            typeIdMap.put("6001", "新房");
            typeIdMap.put("3001", "二手房");
            typeIdMap.put("3002", "租房");
        } else if (HouseTypeTool.isShangPu(mType)) {
            typeIdMap.put(mType, "商铺");
            typeIdMap.put("2012", "写字楼");
        } else {
            typeIdMap.put("1002", "商铺");
            typeIdMap.put(mType, "写字楼");
        }
        mTitleView.setData(mCityName, mType, typeIdMap, new HouseMapTitleView.OnChooseItemListener() {
            // Picking the type already shown does nothing. A new type leaves subway mode and
            // clears the whole map. mRp is then replaced by an empty param, so this fetch sends
            // only what getRequestParam and netVisit add: type, city, from, bounds and level.
            @Override
            public void onChoose(String id) {
                if (mType.equals(id)) {
                    return;
                }
                mType = id;
                if (mMenuView != null) {
                    initRequestParam();
                    mMenuView.setData(true, mCityName, mType, mRp, mOnClickDropDownMenuSonViewListencer1);
                }
                mIsSub = false;
                baiduMapClear();
                UITool.showLoadingDialog(mActivity, true);
                mRp = new RequestParam();
                netVisit(true, false);

                mActivity.hideBottomSheet();
            }
        });
    }

    /**
     * In nearby mode, the camera goes to the passed coordinates when both are nonzero, otherwise
     * to the GPS position (0,0 when GPS is missing), at zoom 18, and the "mySelf" marker is added.
     * Otherwise the camera goes to selLat and selLon at zoom 9.7 when the city name is "海南", and
     * at zoom 12 in all other cases.
     */
    private void firstOperateMap() {
        float zoom;
        if (mIsNearby) {
            String latS = Tool.getGpsLanLog().get(0);
            String lonS = Tool.getGpsLanLog().get(1);
            if (Tool.isEmpty(latS) || Tool.isEmpty(lonS)) {
                mLatD = mLonD = 0;
            } else {
                mLatD = Double.parseDouble(latS);
                mLonD = Double.parseDouble(lonS);
            }
            // 有传递过来的经纬度时优先定位到该位置
            if (selLat != 0 && selLon != 0) {
                mMapController.moveMap(new LatLng(selLat, selLon), 18);
            } else {
                mMapController.moveMap(new LatLng(mLatD, mLonD), 18);
            }
            mMapController.addMarkView(mLonD, mLatD, "mySelf", R.drawable.wodeweizhi, R.layout.house_map_marker_view);
        } else {
            if (Tool.getCityName().equals("海南")) {
                zoom = 9.7F;
            } else {
                if (Tool.getCityName() == null) {
                    zoom = 12.0F;
                } else {
                    zoom = 12.0F;
                }
            }
            mMapController.moveMap(new LatLng(selLat, selLon), zoom);
        }
    }

    /**
     * addSingle writes each key here. Outside subway mode the query is bounded by the visible
     * corners. In subway mode it is keyed by the clicked station, and the bounds are sent as empty
     * strings.
     */
    private void getRequestParam(RequestParam rp) {
        rp.addSingle("type", mType);
        rp.addSingle("city", mCityName);
        rp.addSingle("from", "house");
        if (!mIsSub) {
            rp.addSingle("top_right_lon", "" + mLongitudeRT);
            rp.addSingle("top_right_lat", "" + mLatitudeRT);
            rp.addSingle("bottom_left_lon", "" + mLongitudeLD);
            rp.addSingle("bottom_left_lat", "" + mLatitudeLD);
        } else {
            rp.addSingle("subwayStationId", mSubClickId);
            rp.addSingle("top_right_lon", "");
            rp.addSingle("top_right_lat", "");
            rp.addSingle("bottom_left_lon", "");
            rp.addSingle("bottom_left_lat", "");
        }
    }

    /**
     * Optionally clears the listing markers first, then writes the bounds, type, city and zoom
     * level into mRp. Outside subway mode, checkMapLevel runs before the request, so a level
     * change clears old markers before new ones arrive. Subway mode skips that call, which stops
     * checkMapLevel and netVisit from calling each other.
     */
    private void netVisit(boolean isClearAllMap, final boolean isSelectedNetVisit) {
        if (isClearAllMap) {
            clearMap();
        }
        getLDRT();
        getRequestParam(mRp);
        final double zoom = mBaiduMap.getMapStatus().zoom;

        DLog.log("请求数据的经纬度：" + "lon-" + mBaiduMap.getMapStatus().target.longitude + "   lat-" + mBaiduMap.getMapStatus().target.latitude);
        mRp.addSingle("level", zoom + "");
        // The city is the one getRequestParam wrote, the screen's city.
        mRp.addSingle("city", mCityName);
        if (!mIsSub) {
            checkMapLevel(zoom);
        }
        HouseClient.findHouseByMap(mRp, new Client.RequestCallback<MapSearchEntity>() {
            // A null or empty response leaves the current markers and mDataList unchanged.
            // Otherwise every item is drawn as a style-1 marker, styled by the level the server
            // returns, and items already in mDataIdList are skipped.
            @Override
            public void onSuccess(MapSearchEntity rdata) throws JSONException {
                UITool.dissLoadingDialog();
                if (rdata == null) {
                    return;
                }
                if (Tool.isEmptyList(rdata.getData())) {
                    return;
                }
                if (mType.equals("6001")) {
                    mHouseType1 = rdata.getHouseType1();
                }
                mDataList.clear();
                mDataList.addAll(rdata.getData());
                float level = Float.parseFloat(rdata.getLevel());
                for (int i = 0; i < mDataList.size(); i++) {

                    checkDataAndAdd(mDataList.get(i), level, 1);
                }
                // After a search result returns, the returned community is selected once the fresh
                // markers are on the map.
                if (mIsReturn) {
                    returnAddMarker();
                }
            }

            @Override
            public void onStateError(int stateCode, String msg) {
                UITool.dissLoadingDialog();
                toast(msg);
                DLog.log("房源地图获取数据失败：" + msg);
            }

            @Override
            public void onNetError(int netErrorCode) {
                UITool.dissLoadingDialog();
                DLog.log("房源地图获取数据失败  " + netErrorCode);
            }
        });
    }

    /**
     * 地图级别检测
     */
    private void checkMapLevel(double zoom) {
        // Buckets the zoom: up to 13 is "1", above 13 up to 15 is "2", above 15 up to 17 is "3",
        // above 17 is "4"; for example, 14.5 gives "2". Outside subway mode, a change clears the
        // listing markers. In subway mode with stations drawn, entering level 1 draws plain dots,
        // and leaving level 1 draws labelled count markers. Entering 3 or 4 refetches by station,
        // and going from 3 or 4 down to 1 or 2 clears the listings. For example, going from "3" to
        // "1" draws dots, then clears the listings.
        String level = "";
        if (zoom <= 13) {
            level = "1";

        } else if (zoom > 13 && zoom <= 15) {
            level = "2";

        } else if (zoom > 15 && zoom <= 17) {
            level = "3";

        } else if (zoom > 17) {
            level = "4";

        }

        if (!mLastLevel.equals(level)) {
            if (!mIsSub) {
                clearMap();
            } else {
                // 地铁状态的处理
                if (mIsSubMapOk) {
                    if (!mLastLevel.equals("1") && level.equals("1")) {
                        if (!Tool.isEmptyList(mSubwayDataList)) {
                            addSubwayLineDot(mSubwayDataList, false);
                        }
                    }
                    if (mLastLevel.equals("1") && !level.equals("1")) {
                        if (!Tool.isEmptyList(mSubwayDataList)) {
                            addSubwayLineData(mSubwayDataList, false);
                        }
                    }
                    //  清除后再添加
                    if (!mLastLevel.equals("3") && level.equals("3")) {
                        clearMap();
                        netVisit(false, false);
                    }
                    if (!mLastLevel.equals("4") && level.equals("4")) {
                        clearMap();
                        netVisit(false, false);

                    }
                    if ((mLastLevel.equals("3") || mLastLevel.equals("4")) && (level.equals("1") || (level.equals("2")))) {
                        clearMap();
                    }
                }
            }
            checkTextLevel(level);
        }

        mLastLevel = level;
    }

    /**
     * @param b  marker样式：1普通点，2恢复的上次点击点，3当前点击点
     */
    private Marker checkDataAndAdd(MapSearchEntity.DataBean dataBean, float zoom, int b) {
        // Returns null when the item's id is already drawn. The zoom picks the text. Up to 15 it
        // shows the name and count, with "个楼盘" appended to the count for 6001. Above 15, type 3001
        // shows the price (plus the name above 17), 6001 shows the name and price, and other types
        // show the name and count. For example, zoom 16 with type 3001 gives the price as the
        // title and the count as the subtitle. The item is stored under "data" in the marker's
        // extra info for click handling.
        Marker marker = null;

        if (!mDataIdList.contains(dataBean.getId() + "")) {
            mDataIdList.add(dataBean.getId() + "");
            if (zoom <= 15) {
                if (mType.equals("6001")) {
                    marker = mMapController.addSelfMarker(dataBean.getLon(), dataBean.getLat(), dataBean.getName() + "  ", dataBean.getCount() + "个楼盘", b);
                } else {
                    marker = mMapController.addSelfMarker(dataBean.getLon(), dataBean.getLat(), dataBean.getName() + "  ", dataBean.getCount(), b);
                }
            } else if (zoom > 15 && zoom <= 17) {
                if (mType.equals("3001")) {
                    marker = mMapController.addSelfMarker(dataBean.getLon(), dataBean.getLat(), dataBean.getPrice() + "  ", Tool.isEmpty(dataBean.getCount()) ? "" : dataBean.getCount(), b);

                } else if (mType.equals("6001")) {
                    marker = mMapController.addSelfMarker(dataBean.getLon(), dataBean.getLat(), dataBean.getName() + " " + dataBean.getPrice(), "", b);

                } else {
                    marker = mMapController.addSelfMarker(dataBean.getLon(), dataBean.getLat(), dataBean.getName() + "  ", Tool.isEmpty(dataBean.getCount()) ? "" : dataBean.getCount(), b);

                }

            } else if (zoom > 17) {
                if (mType.equals("3001")) {
                    marker = mMapController.addSelfMarker(dataBean.getLon(), dataBean.getLat(), dataBean.getName() + " " + dataBean.getPrice() + "  ", Tool.isEmpty(dataBean.getCount()) ? "" : dataBean.getCount(), b);
                } else if (mType.equals("6001")) {
                    marker = mMapController.addSelfMarker(dataBean.getLon(), dataBean.getLat(), dataBean.getName() + " " + dataBean.getPrice(), "", b);

                } else {
                    marker = mMapController.addSelfMarker(dataBean.getLon(), dataBean.getLat(), dataBean.getName() + "  ", Tool.isEmpty(dataBean.getCount()) ? "" : dataBean.getCount(), b);
                }
            }
            Bundle bundle = marker.getExtraInfo();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("data", dataBean);
            marker.setExtraInfo(bundle);

            mMarkerList.add(marker);
            // After a clicked marker (style 3) is drawn, the last clicked item (mLastData) is
            // drawn again with style 2 if one is set.
            if (b == 3) {
                recoverClickMarker(zoom);
            }
            return marker;
        }
        return marker;
    }

    /**
     * Redraws mLastData in style 2, using the same text rules as checkDataAndAdd. The marker is
     * added to mMarkerList but not to mDataIdList; nothing is drawn when mLastData is null.
     */
    private void recoverClickMarker(float zoom) {
        if (mLastData == null) {
            return;
        }
        Marker marker = null;
        int b = 2;
        if (zoom <= 15) {
            if (mType.equals("6001")) {
                marker = mMapController.addSelfMarker(mLastData.getLon(), mLastData.getLat(), mLastData.getName() + "  ", mLastData.getCount() + "个楼盘", b);
            } else {
                marker = mMapController.addSelfMarker(mLastData.getLon(), mLastData.getLat(), mLastData.getName() + "  ", mLastData.getCount(), b);
            }
        } else if (zoom > 15 && zoom <= 17) {
            if (mType.equals("3001")) {
                marker = mMapController.addSelfMarker(mLastData.getLon(), mLastData.getLat(), mLastData.getPrice() + "  ", Tool.isEmpty(mLastData.getCount()) ? "" : mLastData.getCount(), b);
            } else if (mType.equals("6001")) {
                marker = mMapController.addSelfMarker(mLastData.getLon(), mLastData.getLat(), mLastData.getName() + " " + mLastData.getPrice(), "", b);
            } else {
                marker = mMapController.addSelfMarker(mLastData.getLon(), mLastData.getLat(), mLastData.getName() + "  ", Tool.isEmpty(mLastData.getCount()) ? "" : mLastData.getCount(), b);
            }
        } else if (zoom > 17) {
            if (mType.equals("3001")) {
                marker = mMapController.addSelfMarker(mLastData.getLon(), mLastData.getLat(), mLastData.getName() + " " + mLastData.getPrice() + "  ", Tool.isEmpty(mLastData.getCount()) ? "" : mLastData.getCount(), b);
            } else if (mType.equals("6001")) {
                marker = mMapController.addSelfMarker(mLastData.getLon(), mLastData.getLat(), mLastData.getName() + " " + mLastData.getPrice(), "", b);
            } else {
                marker = mMapController.addSelfMarker(mLastData.getLon(), mLastData.getLat(), mLastData.getName() + "  ", Tool.isEmpty(mLastData.getCount()) ? "" : mLastData.getCount(), b);
            }
        }
        if (marker != null) {
            mMarkerList.add(marker);
            Bundle bundle = marker.getExtraInfo();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("data", mLastData);
            marker.setExtraInfo(bundle);
        }

    }

    /**
     * Zoom at the moment of a click; it styles the selected marker and sets the camera zoom in
     * youClickIt.
     */
    private double mClickZoom;

    /**
     * A click at zoom up to 13 zooms to 14 on the marker, and a click above 13 up to 15 zooms to
     * 16. Either move then leads to a refetch through the status listener. Above 15 the click
     * opens details. For 6001, the item is found in mDataList by id, so the new-house sheet opens
     * at that index. Other types use the item attached to the marker. Without attached data, a "no
     * details" toast is shown.
     */
    private void markerClick(Marker marker) {
        mClickZoom = mBaiduMap.getMapStatus().zoom;
        if (mClickZoom <= 13) {
            mMapController.moveMap(marker.getPosition(), 14);
        } else if (mClickZoom > 13 && mClickZoom <= 15) {
            mMapController.moveMap(marker.getPosition(), 16);
        } else {

            boolean hadClick = false;

            if (mType.equals("6001")) {
                for (int i = 0; i < mDataList.size(); i++) {
                    Bundle extraInfo = marker.getExtraInfo();
                    if (extraInfo != null) {
                        MapSearchEntity.DataBean serializable = (MapSearchEntity.DataBean) extraInfo.getSerializable("data");
                        if ((mDataList.get(i).getId()).equals(serializable.getId())) {
                            youClickIt(mDataList.get(i), i, false);
                            hadClick = true;
                            break;
                        }
                    }
                }
            } else {
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    MapSearchEntity.DataBean serializable = (MapSearchEntity.DataBean) extraInfo.getSerializable("data");
                    if (serializable != null) {
                        youClickIt(serializable, 0, false);
                        hadClick = true;
                    }
                }
            }

            if (!hadClick) {
                toast("暂无详情");
            }

        }
    }

    /**
     * 是否是新房子点击过来的，如果是用不着开启底部弹出列表
     */
    private void youClickIt(final MapSearchEntity.DataBean dataBean, int index, boolean isNewHouseClick) {
        // mCanVisitNet is set to false first, so the camera move below does not refetch and clear
        // the new highlight. The item's id is removed so checkDataAndAdd draws it again in style
        // 3. mLastData still holds the previous selection at that point, so recoverClickMarker
        // redraws that one in style 2. The camera puts the item at a quarter of the screen height.
        // The tapped marker is removed, and a bottom sheet opens unless the call came from the
        // new-house sheet.
        mCanVisitNet = false;
        clearLastClickMarker();
        if (mDataIdList.contains(dataBean.getId())) {
            mDataIdList.remove(dataBean.getId());
        }
        LatLng latLng = new LatLng(dataBean.getLat(), dataBean.getLon());
        mMapController.moveMapCheckPrice(latLng, getScreenPoint(false), (float) mClickZoom);
        mLastMarker = checkDataAndAdd(dataBean, (float) mClickZoom, 3);
        if (mClickMarker != null) {
            mClickMarker.remove();
        }
        if (mMarkerList.contains(mClickMarker)) {
            mMarkerList.remove(mClickMarker);
        }

        mLastData = dataBean;


        if (mType.equals("6001")) {
            if (!isNewHouseClick) {
                mNewHouseDataList.clear();
                mNewHouseDataList.addAll(mDataList);
                mActivity.showBottomSheetNewHouse(mHouseType1, mNewHouseDataList, index);
            }
        } else {
            // True on the first selection and after each type switch, so the host can tell when
            // the listing type behind the sheet has changed.
            boolean typeChangeIfStatic = !mType.equals(mLastType);
            mLastType = mType;
            mActivity.showBottomSheet(mLastType, dataBean, typeChangeIfStatic);
        }


    }

    /**
     * Removes the highlighted marker and forgets its id, so the next fetch can draw that item as a
     * normal marker. mLastData is kept, so the next click still redraws it in style 2 through
     * recoverClickMarker.
     */
    public void clearLastClickMarker() {
        if (mLastMarker != null && mLastData != null) {
            mLastMarker.remove();
            if (mMarkerList.contains(mLastMarker)) {
                mMarkerList.remove(mLastMarker);
            }
            if (mDataIdList.contains(mLastData.getId())) {
                mDataIdList.remove(mLastData.getId());
            }
        }
        mLastMarker = null;
    }

    /**
     * The index comes from the new-house bottom sheet and points into the snapshot taken when the
     * sheet opened; passing true keeps youClickIt from reopening the sheet.
     */
    public void newHouseClick(int index) {
        if (!Tool.isEmptyList(mNewHouseDataList) && mNewHouseDataList.get(index) != null) {
            youClickIt(mNewHouseDataList.get(index), index, true);
        }
    }


    /**
     * Highlights the area button for level 1, business for level 2, and community for levels 3 and
     * 4; other values, including an empty level, leave the colours unchanged.
     */
    private void checkTextLevel(String level) {
        DLog.log("checkTextLevel---level==" + level);
        if (!Tool.isEmpty(level)) {
            switch (level) {
                case "1":
                    mTvArea.setTextColor(Color.parseColor("#0074e0"));
                    mTvBusiness.setTextColor(Color.parseColor("#535353"));
                    mTvCommunity.setTextColor(Color.parseColor("#535353"));
                    break;
                case "2":
                    mTvArea.setTextColor(Color.parseColor("#535353"));
                    mTvBusiness.setTextColor(Color.parseColor("#0074e0"));
                    mTvCommunity.setTextColor(Color.parseColor("#535353"));
                    break;
                case "3":
                case "4":
                    mTvArea.setTextColor(Color.parseColor("#535353"));
                    mTvBusiness.setTextColor(Color.parseColor("#535353"));
                    mTvCommunity.setTextColor(Color.parseColor("#0074e0"));
                    break;
            }
        }
    }

    /**
     * The three level buttons zoom to a level's range: area to 9.7 for "海南" and 12 otherwise
     * (level 1), business to 14 (level 2), community to 16 (level 3). The listing refetch then
     * follows from the status listener. The location button needs stored GPS coordinates. In
     * nearby mode it recentres at the full-screen centre at zoom 18; otherwise it defers to
     * handleLocation when Tool.judgeHadGps is true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvArea_house_map_fragment:
                if (Tool.getCityName().equals("海南")) {
                    mMapController.zoomMap(9.7F);
                } else {
                    mMapController.zoomMap(12.0F);
                }
                checkTextLevel("1");
                break;
            case R.id.tvBusiness_house_map_fragment:
                mMapController.zoomMap(14);
                checkTextLevel("2");
                break;
            case R.id.tvCommunity_house_map_fragment:
                mMapController.zoomMap(16);
                checkTextLevel("3");
                break;
            case R.id.dingweiImg_house_map_fragment:
                String latS = Tool.getGpsLanLog().get(0);
                String lonS = Tool.getGpsLanLog().get(1);
                if (Tool.isEmpty(latS) || Tool.isEmpty(lonS)) {
                    toast("缺少位置信息，请开启定位权限");
                    return;
                }
                if (mIsNearby) {
                    double latD = Double.parseDouble(latS);
                    double lonD = Double.parseDouble(lonS);
                    mMapController.moveMapCheckPrice(new LatLng(latD, lonD), getScreenPoint(true), 18);
                    if (!mIsSub && mMenuView != null) {
                        mMenuView.setData(true, mCityName, mType, mRp, mOnClickDropDownMenuSonViewListencer1);
                    }
                } else {
                    if (Tool.judgeHadGps()) {
                        handleLocation();
                    }
                }
                break;
        }
    }

    /**
     * When the GPS city matches the current city, the camera centres on the GPS position at zoom
     * 18, adds the "mySelf" marker, resets the menu and turns on nearby mode. Otherwise a
     * two-button dialog offers to switch cities. Confirming saves the GPS city, sends the local
     * "ChoiceCityActivity_choiced" broadcast, and then does the same recentring.
     */
    private void handleLocation() {
        final String oldCityName = Tool.getCityName();
        final String newCityName = Tool.getGpsCityName();
        if (Tool.isSameCity()) {
            double latD = Double.parseDouble(Tool.getGpsLanLog().get(0));
            double lonD = Double.parseDouble(Tool.getGpsLanLog().get(1));
            mMapController.moveMap(new LatLng(latD, lonD), 18.0F);
            mMapController.addMarkView(lonD, latD, "mySelf", R.drawable.wodeweizhi, R.layout.house_map_marker_view);
            mRp.addSingle("city", oldCityName);
            mMenuView.setData(true, mCityName, mType, mRp, mOnClickDropDownMenuSonViewListencer1);
            if (mActivity != null) {
                mActivity.mCityIsChanged = true;
            }
            mIsNearby = true;
        } else {
            UITool.showDialogTwoButton2(mActivity, "当前城市是" + oldCityName, "切换到" + newCityName, new Runnable() {
                @Override
                public void run() {
                    final double latD = Double.parseDouble(Tool.getGpsLanLog().get(0));
                    final double lonD = Double.parseDouble(Tool.getGpsLanLog().get(1));
                    Tool.saveCityNameId(newCityName, "");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ChoiceCityActivity_choiced"));
                    mMapController.moveMap(new LatLng(latD, lonD), 18.0F);
                    mMapController.addMarkView(lonD, latD, "mySelf", R.drawable.wodeweizhi, R.layout.house_map_marker_view);
                    mRp.addSingle("city", oldCityName);
                    mMenuView.setData(true, mCityName, mType, mRp, mOnClickDropDownMenuSonViewListencer1);
                    if (mActivity != null) {
                        mActivity.mCityIsChanged = true;
                    }
                    mIsNearby = true;

                }
            }, null);
        }
    }

    /**
     * 经度左下，纬度左下，经度右上，纬度右上
     */
    private void getLDRT() {
        // Converts the screen's top-right corner (screenWidth, 0) and bottom-left corner (0,
        // screenHeight) into map coordinates. The full screen size is used rather than the map
        // view's size.
        Point point01 = new Point();
        //右上角点
        point01.x = ScreenUtil.screenWidth;
        point01.y = 0;
        if (mMapView != null && mMapView.getMap() != null && mMapView.getMap().getProjection() != null) {
            LatLng position01 = mMapView.getMap().getProjection().fromScreenLocation(point01);
            mLatitudeRT = position01.latitude;
            mLongitudeRT = position01.longitude;

            //左下角
            point01.x = 0;
            point01.y = ScreenUtil.screenHeight;
            LatLng latLng = mMapView.getMap().getProjection().fromScreenLocation(point01);
            mLatitudeLD = latLng.latitude;
            mLongitudeLD = latLng.longitude;
        }

    }

    /**
     * Returns one shared Point that is reused on every call. x is half the screen width; y is half
     * the height for a full map, otherwise a quarter. For example, 1080x1920 gives (540, 960) or
     * (540, 480).
     */
    private Point getScreenPoint(boolean fullMap) {


        if (pt == null) {
            pt = new Point();
        }

        pt.x = ScreenUtil.screenWidth / 2;
        if (fullMap) {
            pt.y = ScreenUtil.screenHeight / 2;
        } else {
            pt.y = ScreenUtil.screenHeight / 4;
        }
        return pt;
    }

    /**
     * Removes only the listing markers and their ids, plus the highlighted marker together with
     * mLastData, so no earlier selection is restored afterwards. The subway line, the station
     * markers and the "mySelf" marker stay on the map.
     */
    private void clearMap() {
        if (!Tool.isEmptyList(mDataIdList)) {
            mDataIdList.clear();
        }
        for (Marker removeMark : mMarkerList) {
            if (removeMark != null) {
                removeMark.remove();
            }
        }
        mMarkerList.clear();
        if (mLastMarker != null) {
            mLastMarker.remove();
            mLastMarker = null;
            mLastData = null;
        }
    }

    /**
     * mBaiduMap.clear removes every overlay, including the subway line and station markers, so in
     * nearby mode the "mySelf" marker is added again.
     */
    private void baiduMapClear() {
        mBaiduMap.clear();
        if (mIsNearby) {
            mMapController.addMarkView(mLonD, mLatD, "mySelf", R.drawable.wodeweizhi, R.layout.house_map_marker_view);
        }
    }

    /**
     * 正常（默认）赛选条件筛选
     *
     * @param latLng 点击展示的位置经纬度
     */
    public void normalScreenOut(boolean isClearAllMap, LatLng latLng, RequestParam rp) {

        // When rp is given, mRp becomes a copy of it. In subway mode, an area or business id ends
        // subway mode and clears the whole map. Without one, subway mode stays: listings are
        // fetched by station, and station counts are reloaded with the new filters.
        if (mActivity != null) {
            mActivity.mIsClearSelected = false;
        }

        if (rp != null) {
            mRp = new RequestParam();
            mRp.addAll(rp);
        }

        if (mIsSub) {
            // 判断要进行的操作
            if (!Tool.isEmptyList(mRp.get("cityAreaId")) && !Tool.isEmpty(mRp.get("cityAreaId").get(0))
                    || !Tool.isEmptyList(mRp.get("businessAreaId")) && !Tool.isEmpty(mRp.get("businessAreaId").get(0))) {
                baiduMapClear();
                mIsSubMapOk = false;
                mIsSub = false;
            } else {
                if (rp != null) {
                    mRp.addAll(rp);
                }
                // 地铁中，没有进行区域和商圈过滤，进入一下逻辑
                netVisit(true, isClearAllMap);
                if (!Tool.isEmptyList(mSubStationLineList)) {
                    subwayLineNetVisit(mSubStationLineList);
                }
                return;
            }
        }
        UITool.showLoadingDialog(mActivity, true);
        // With a centre, the camera moves and the fetch follows from the status listener. A
        // cityAreaId of "0" removes both ids and zooms to 12. A businessAreaId of "0" keeps the
        // ids and zooms to 14. Any other pair removes the ids and zooms to 16, so the area is then
        // given only by the bounds. For example, cityAreaId "5" with businessAreaId "0" gives zoom
        // 14 with both ids kept.
        if (latLng != null) {
            clearMap();

            if (!Tool.isEmptyList(mRp.get("cityAreaId")) && mRp.get("cityAreaId").get(0).equals("0")) {
                if (!Tool.isEmptyList(mRp.get("cityAreaId"))) {
                    mRp.remove("cityAreaId");
                }
                if (!Tool.isEmptyList(mRp.get("businessAreaId"))) {
                    mRp.remove("businessAreaId");
                }
                mMapController.moveMapCheckPrice(latLng, getScreenPoint(false), 12);
                if (!Tool.isEmptyList(mRp.get("cityAreaId"))) {
                    mRp.remove("cityAreaId");
                }
                if (!Tool.isEmptyList(mRp.get("businessAreaId"))) {
                    mRp.remove("businessAreaId");
                }
            } else if (!Tool.isEmptyList(mRp.get("businessAreaId")) && mRp.get("businessAreaId").get(0).equals("0")) {
                mMapController.moveMapCheckPrice(latLng, getScreenPoint(false), 14);
            } else {
                if (!Tool.isEmptyList(mRp.get("cityAreaId"))) {
                    mRp.remove("cityAreaId");
                }
                if (!Tool.isEmptyList(mRp.get("businessAreaId"))) {
                    mRp.remove("businessAreaId");
                }
                mMapController.moveMapCheckPrice(latLng, getScreenPoint(false), 16);
            }
        } else {
            // Without a centre, the ids are removed and listings are fetched right away at the
            // current view, with the markers cleared first.
            if (!Tool.isEmptyList(mRp.get("cityAreaId"))) {
                mRp.remove("cityAreaId");
            }
            if (!Tool.isEmptyList(mRp.get("businessAreaId"))) {
                mRp.remove("businessAreaId");
            }
            netVisit(true, isClearAllMap);
        }

        if (mActivity != null) {
            mActivity.hideBottomSheet();
        }

    }

    /**
     * 售卖房源筛选
     */
    public void saleOrRentScreenOut(String type) {

        // Switches the listing type and refetches with the markers cleared; in subway mode the
        // per-station counts are also reloaded for the new type.
        if (mActivity != null) {
            mActivity.mIsClearSelected = false;
        }
        mType = type;
        UITool.showLoadingDialog(mActivity, true);
        netVisit(true, false);
        if (mIsSub && !Tool.isEmptyList(mSubStationLineList)) {
            subwayLineNetVisit(mSubStationLineList);
        }

        if (mActivity != null) {
            mActivity.hideBottomSheet();
        }

    }

    /**
     * Centres the station at zoom 16 (level 3) and uses the marker's title as the station id for
     * getRequestParam. The listing fetch runs 200 ms later through a Handler on the calling
     * thread's looper.
     */
    private void subMarkerClick(Marker clickMarker) {
        Bundle bundle = clickMarker.getExtraInfo();
        String stationName = "";
        if (bundle != null) {
            stationName = bundle.getString("stationName");
        }
        mMapController.moveMapCheckPrice(clickMarker.getPosition(), getScreenPoint(true), 16);
        mSubClickId = clickMarker.getTitle();
        UITool.showLoadingDialog(mActivity, true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                netVisit(true, false);
            }
        }, 200);
        if (mActivity != null) {
            mActivity.hideBottomSheet();
        }
    }

    /**
     * 地铁过滤
     */
    public void subwayScreenOut(RequestParam rp, HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean stationBean, String lineId, String lineName) {
        // Drops the area and business ids so they do not mix with the line filters. The whole map
        // is cleared before the line search starts. mIsSub is set at once, before any search
        // result arrives, so camera moves in the meantime take the subway branch of the status
        // listener.
        if (!Tool.isEmptyList(mRp.get("cityAreaId"))) {
            mRp.remove("cityAreaId");
        }
        if (!Tool.isEmptyList(mRp.get("businessAreaId"))) {
            mRp.remove("businessAreaId");
        }

        if (mActivity != null) {
            mActivity.mIsClearSelected = false;
        }

        if (rp != null) {
            mRp.addAll(rp);
        }
        this.mStationBean = stationBean;
        mLineId = lineId;
        baiduMapClear();
        poiSearchSubwayLine(lineName);


        mIsSub = true;

        if (mActivity != null) {
            mActivity.hideBottomSheet();
        }

    }

    /**
     * The second argument is the line name passed by subwayScreenOut, searched within mCityName.
     * The first POI of type SUBWAY_LINE supplies the uid for searchSubway, and the loading dialog
     * stays up for that next step. A search error shows a toast; finding no line dismisses the
     * dialog without a message.
     */
    private void poiSearchSubwayLine(String cityName) {
        UITool.showLoadingDialog(mActivity, true);
        mMapController.searchPoint(mCityName, cityName, new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    UITool.dissLoadingDialog();
                    toast("未找到结果");
                    return;
                }
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> subList = poiResult.getAllPoi();
                    if (Tool.isEmptyList(subList)) {
                        UITool.dissLoadingDialog();
                        return;
                    }
                    for (int i = 0; i < subList.size(); i++) {
                        if (subList.get(i).type == PoiInfo.POITYPE.SUBWAY_LINE) {
                            String uid = subList.get(i).uid;
                            searchSubway(uid);
                            return;
                        }
                    }
                    UITool.dissLoadingDialog();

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

    /**
     * Looks up the line by uid. On success the map is cleared, all step waypoints are joined and
     * drawn as one line, and the stations are kept for the count request. The station list is
     * emptied without removing markers, because the clear has already taken them off the map.
     */
    private void searchSubway(String lineId) {
        mMapController.searchCitySub(mCityName, lineId, new OnGetBusLineSearchResultListener() {
            @Override
            public void onGetBusLineResult(BusLineResult busLineResult) {
                if (busLineResult == null || busLineResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    UITool.dissLoadingDialog();
                    toast("抱歉，未找到结果");
                    return;
                }

                baiduMapClear();
                if (mSubStepLatLngList != null) {
                    mSubStepLatLngList.clear();
                }
                List<BusLineResult.BusStep> steps = busLineResult.getSteps();
                if (!Tool.isEmptyList(steps)) {
                    for (BusLineResult.BusStep busStep : steps) {
                        mSubStepLatLngList.addAll(busStep.getWayPoints());
                    }
                }


                mSubStationLineList = busLineResult.getStations();


                mMapController.drawLineInMap(mSubStepLatLngList);

                if (mSubStationMarkerList != null) {
                    mSubStationMarkerList.clear();
                }
                // 线路上个站点的房源数量
                subwayLineNetVisit(mSubStationLineList);


            }
        });
    }

    /**
     * Removes all station and listing markers, then adds a plain dot for each station, titled with
     * its station id. When isClickToAdd is true, the camera centres on the middle station (index
     * size/2, so 9 stations give index 4) at zoom 11.5, which is level 1.
     */
    private void addSubwayLineDot(List<SubwayData> data, boolean isClickToAdd) {
        UITool.dissLoadingDialog();

        if (mSubStationMarkerList.size() != 0) {
            for (Marker removeMarker : mSubStationMarkerList) {
                removeMarker.remove();
            }
            mSubStationMarkerList.clear();
        }
        // 添加marker到地图的时候，清除之前的marker
        if (!Tool.isEmptyList(mMarkerList)) {
            for (Marker removeMark : mMarkerList) {
                removeMark.remove();
            }
            mMarkerList.clear();
        }

        for (int i = 0; i < data.size(); i++) {
            Marker marker = mMapController.addSubMarker(data.get(i).lonD, data.get(i).latD);
            marker.setTitle(data.get(i).stationId);
            mSubStationMarkerList.add(marker);
        }

        if (isClickToAdd) {
            double latD = mSubStationMarkerList.get(mSubStationMarkerList.size() / 2).getPosition().latitude;
            double lonD = mSubStationMarkerList.get(mSubStationMarkerList.size() / 2).getPosition().longitude;
            mMapController.moveMapCheckPrice(new LatLng(latD, lonD), getScreenPoint(true), 11.5f);
        }

        mIsSubMapOk = true;
    }

    /**
     * Same clearing as addSubwayLineDot, but each station gets a style-4 marker showing its name
     * and count. The unit is "个" for type 6001 and "套" otherwise, and the name is stored under
     * "stationName". The marker whose id matches mStationBean becomes the selection.
     */
    private void addSubwayLineData(List<SubwayData> data, boolean isClickToAdd) {
        UITool.dissLoadingDialog();
        if (mSubStationMarkerList.size() != 0) {
            for (Marker removeMarker : mSubStationMarkerList) {
                removeMarker.remove();
            }
            mSubStationMarkerList.clear();
        }
        // 添加marker到地图的时候，清除之前的marker
        if (!Tool.isEmptyList(mMarkerList)) {
            for (Marker removeMark : mMarkerList) {
                removeMark.remove();
            }
            mMarkerList.clear();
        }

        String unit = "套";
        mSelectedMarker = null;
        for (int i = 0; i < data.size(); i++) {
            if (mType.equals("6001")) {
                unit = "个";
            } else {
                unit = "套";
            }
            Marker marker = mMapController.addSelfMarker(data.get(i).lonD, data.get(i).latD, data.get(i).stationName + "  ", data.get(i).count + unit, 4);
            Bundle bundle = marker.getExtraInfo();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("stationName", data.get(i).stationName);
            marker.setExtraInfo(bundle);
            marker.setTitle(data.get(i).stationId);
            mSubStationMarkerList.add(marker);
            // The marker whose id matches the chosen station becomes mSelectedMarker and
            // mSubClickId. When isClickToAdd is true and a match exists, it is clicked at once.
            if (mStationBean != null) {
                String son = mStationBean.getSubwayStationId() + "";
                if (son.equals(data.get(i).stationId)) {
                    mSubClickId = data.get(i).stationId;
                    mSelectedMarker = marker;
                }
            }

        }
        if (isClickToAdd && mSelectedMarker != null) {
            subMarkerClick(mSelectedMarker);
        }

    }

    /**
     * 说明：地铁站过滤条件筛选
     */
    private void subwayLineNetVisit(final List<BusLineResult.BusStation> stationLine) {
        // Counts come back under "data", keyed by station title. A station whose entry has both
        // count and subwayStationId gets those values; any other station gets id "x" and count
        // "0". For example, a title missing from "data" gives SubwayData("x", title, "0", lat,
        // lon). A chosen station id of -1 draws plain dots; otherwise labelled markers are drawn
        // and the matching station is clicked at once.
        mRpSub = new RequestParam();
        // Station counts are for the whole line, so the bounds are removed. mRpSub is created anew
        // on each call from the current filters.
        mRp.remove("top_right_lon");
        mRp.remove("top_right_lat");
        mRp.remove("bottom_left_lon");
        mRp.remove("bottom_left_lat");
        mRpSub.addAll(mRp);
        mRpSub.addSingle("subwayLineId", mLineId);
        HouseClient.getSubHouseCount(mRpSub, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resp) throws JSONException {
                UITool.dissLoadingDialog();

                if (resp == null) {
                    return;
                }

                if (mSubStationMarkerList.size() != 0) {
                    for (Marker removeMarker : mSubStationMarkerList) {
                        removeMarker.remove();
                    }
                    mSubStationMarkerList.clear();
                }
                mSubwayDataList.clear();

                for (BusLineResult.BusStation bs : stationLine) {
                    if (resp.getJSONObject("data") != null) {
                        JSONObject station = resp.getJSONObject("data").getJSONObject(bs.getTitle());
                        if (station != null && station.get("count") != null && station.get("subwayStationId") != null) {
                            // 正常
                            JSONObject data = resp.getJSONObject("data");
                            String count = (String) data.getJSONObject(bs.getTitle()).get("count");
                            String stationId = (String) data.getJSONObject(bs.getTitle()).get("subwayStationId");
                            mSubwayDataList.add(new SubwayData(stationId, bs.getTitle(), count, bs.getLocation().latitude, bs.getLocation().longitude));
                            continue;
                        }
                    }
                    // 本地自己添加的
                    mSubwayDataList.add(new SubwayData("x", bs.getTitle(), "0", bs.getLocation().latitude, bs.getLocation().longitude));

                }

                if (mStationBean.getSubwayStationId() == -1) {
                    // 重画经过的点
                    addSubwayLineDot(mSubwayDataList, true);
                } else {
                    addSubwayLineData(mSubwayDataList, true);
                }

                mIsSubMapOk = true;

            }

            @Override
            public void onStateError(int stateCode, String msg) {
                DLog.log("HouseMapFragment中地铁线各站房源数量接口错误：" + msg);
            }

            @Override
            public void onNetError(int netErrorCode) {
                DLog.log("HouseMapFragment中地铁线各站房源数量接口错误码：" + netErrorCode);
            }
        });
    }

    /**
     * Reads the Community returned by a search screen; a missing latitude or longitude shows a
     * "not found" toast and stops. Otherwise the menu is reset with the current mRp, mRp is
     * emptied, and the camera moves to the result at zoom 18. mIsReturn makes the next successful
     * fetch call returnAddMarker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            DLog.log("HouseMapFragment1中onActivityResult搜索没有返回数据");
            return;
        }
        mCommData = (Community) data.getSerializableExtra("data");
        if (Tool.isEmpty(mCommData.lat) || Tool.isEmpty(mCommData.lon)) {
            toast("未找到该楼盘");
            DLog.log("HouseMapFragment1中onActivityResult搜索返回经纬度有误");
            return;
        }
        mIsReturn = true;
        double latD = Double.parseDouble(mCommData.lat);
        double lonD = Double.parseDouble(mCommData.lon);
        mMenuView.setData(true, mCityName, mType, mRp, mOnClickDropDownMenuSonViewListencer1);
        mRp = new RequestParam();
        if (mActivity != null) {
            mActivity.mIsClearSelected = true;
        }
        mMapController.moveMapCheckPrice(new LatLng(latD, lonD), getScreenPoint(false), 18);
    }

    /**
     * Converts the Community to a DataBean through a JSON round trip. If its id is already drawn,
     * the marker at exactly the same coordinates is selected. If not, the item is put first in
     * mDataList and selected with index 0. mClickZoom of 18 gives it the level-4 text style.
     */
    private void returnAddMarker() {
        mIsReturn = false;
        if (mCommData != null) {
            MapSearchEntity.DataBean dataBean = JSON.parseObject(JSON.toJSONString(mCommData), MapSearchEntity.DataBean.class);
            if (mDataIdList.contains(mCommData.getId())) {

                for (int i = 0; i < mMarkerList.size(); i++) {
                    if (mMarkerList.get(i).getPosition().longitude == dataBean.getLon() && mMarkerList.get(i).getPosition().latitude == dataBean.getLat()) {
                        this.mClickMarker = mMarkerList.get(i);
                        this.mClickZoom = 18;
                        youClickIt(dataBean, i, false);
                        break;
                    }
                }
                return;
            }
            mDataList.add(0, dataBean);
            this.mClickZoom = 18;
            youClickIt(dataBean, 0, false);
        }
    }

    /**
     * Returns the menu's current selection with the current listing type added.
     */
    public RequestParam getSelectedData() {
        RequestParam rp = mMenuView.getHadSeletedRequestParam();
        // 获取默认的地铁或者区域商圈和默认的价格
        rp.add("type", mType);
        return rp;
    }

}
