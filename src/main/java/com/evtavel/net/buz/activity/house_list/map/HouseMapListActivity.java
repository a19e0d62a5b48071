/*
 * Shows property listings as markers on a Baidu map, with a drop-down filter bar above the map.
 * Every filter the user picks is merged into the single mRequestParam, which each server query
 * reads. After each map move, getData picks one of two modes. With no subwayStationId key it sends
 * the visible map bounds and zoom. With that key it first looks up the subway line and then either
 * counts listings per station or centres on one station. The filter menus can only be built after
 * HouseClient.getHeaderData returns, so subway-mode loading waits until both the header data and
 * the map are ready.
 */
package com.evtavel.net.buz.activity.house_list.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.MapSubwayData;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseListTransmitBean;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.listener.MyOnMapStatusChangeListener;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.listener.OnGetGeoCoderListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.DropDownMenu;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.HouseMapTitleView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AcreageView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AreaView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.HouseRoomView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.HouseTypeSonDView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.MoreView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.PriceView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.RentSaleView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.SellStateView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.SortView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HouseMapListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab bar whose titles and content views are replaced as a set by setMenuSonView.
     */
    public DropDownMenu mDropDownMenu;
    public HouseMapTitleView mTitleView;
    // 是否是附近
    private boolean isFuJin;
    /**
     * Filters passed in by start(), parsed from JSON in initIntent; stays null when the extra is
     * missing or empty.
     */
    private HouseListTransmitBean slectedData;

    // 头部bean
    private HouseHeaderEntity.DataBean headShuJuData;
    // 请求参数
    private RequestParam mRequestParam;

    private String subwayStationId;
    private String city;
    /**
     * type is the current property-type code and changes when the title or rent/sale menu changes
     * it. houseType1 is only filled for new-house searches.
     */
    private String type, houseType1;
    /**
     * Last zoom band worked out by checkMapLevel ("1" to "4"). It starts at "3", so the first band
     * other than "3" counts as a change.
     */
    private String mLastLevel = "3";
    /**
     * Set in onMapLoaded; initDropDownMenu uses it to delay a subway fetch until the map can give
     * its projection and zoom.
     */
    private boolean mMapLoaded;

    // 第一个菜单
    private AreaView mAreaView;
    // 区域 商圈 小区
    private TextView mTvArea, mTvBusiness, mTvCommunity;
    private LinearLayout mMapParent;
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    // 地图的业务逻辑
    private MapPanelEx mMapPanelEx;

    private BaiduMapController mMapController;
    /**
     * Holds only the latest successful bounds search; each non-empty result replaces it.
     */
    private List<MapSearchEntity.DataBean> mMapData = new ArrayList<>();
    /**
     * Station markers for the chosen subway line, rebuilt on each station-count response.
     * checkMapLevel reuses them when the zoom band changes.
     */
    private List<MapSubwayData> mSubwayData = new ArrayList<>();

    // 地铁选择
    private HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean mSelectedStationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_map_list);

        initIntent();

        initTitleAndMenuView();

        initDropDownMenu();

        initMapView();
    }

    /**
     * Passes the caller's filters to this screen as one JSON string in the
     * "hadSelectedRequestParam" extra. removeEmityStrValue is called on the caller's own
     * RequestParam object before serialising.
     */
    public static void start(Activity activity, String type, String city, RequestParam mRequestParam, int requestCode) {
        Intent intent = new Intent(activity, HouseMapListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("city", city);
        mRequestParam.removeEmityStrValue();
        HouseListTransmitBean data = new HouseListTransmitBean();
        data.setRequestParam(mRequestParam);
        intent.putExtra("hadSelectedRequestParam", JSON.toJSONString(data));
        activity.startActivityForResult(intent, requestCode);
    }

    private void initIntent() {
        // A fresh parameter set is seeded with type and city, then any filters carried over are
        // merged in with addAll.
        mRequestParam = new RequestParam();

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        city = intent.getStringExtra("city");
        mRequestParam.add("type", type);
        mRequestParam.add("city", city);

        String hadSelectedRequestParam = getIntent().getStringExtra("hadSelectedRequestParam");
        if (!TextUtils.isEmpty(hadSelectedRequestParam)) {
            slectedData = JSON.parseObject(hadSelectedRequestParam, HouseListTransmitBean.class);
        }
        if (slectedData != null) {
            RequestParam keyAndValue = slectedData.getRequestParam();
            mRequestParam.addAll(keyAndValue);
        }

        // 是否有附近的key
        isFuJin = mRequestParam.hasKey("distance");
        if (isFuJin) {
            gpsLat = Double.valueOf(Tool.getGpsLanLog().get(0));
            gpsLon = Double.valueOf(Tool.getGpsLanLog().get(1));
            lat = gpsLat;
            lon = gpsLon;
        }

        // 是否有地铁站
        if (mRequestParam.hasKey("subwayStationId")) {
            // 地铁
            subwayStationId = mRequestParam.get("subwayStationId").get(0);
        }
    }

    private void initTitleAndMenuView() {
        // titleview
        mTitleView = (HouseMapTitleView) findViewById(R.id.title_house_map_fragment);
        Map<String, String> typeData = new LinkedHashMap<>();
        // Residential types offer the three residential codes. A shop type is offered alongside
        // the office code "2012". Any other type is treated as office and offered alongside the
        // shop code "1002". In both commercial cases the current type code is kept as the key of
        // its own entry.
        if (HouseTypeTool.isSecoundHouse(type) || HouseTypeTool.isZuHouse(type) || HouseTypeTool.isNewHouse(type)) {
            typeData.put("6001", "新房");
            typeData.put("3001", "二手房");
            typeData.put("3002", "租房");
        } else if (HouseTypeTool.isShangPu(type)) {
            typeData.put(type, "商铺");
            typeData.put("2012", "写字楼");
        } else {
            typeData.put("1002", "商铺");
            typeData.put(type, "写字楼");
        }

        mTitleView.setData(city, type, typeData, new HouseMapTitleView.OnChooseItemListener() {
            // Choosing a title entry only rebuilds the filter tabs for the new type; no data is
            // fetched here. setMenuSonView needs the area, sell-state and room views, which are
            // created once the header data has arrived.
            @Override
            public void onChoose(String type) {
                HouseMapListActivity.this.type = type;
                setMenuSonView(HouseMapListActivity.this.type);
            }
        });

        // 菜单view
        mDropDownMenu = (DropDownMenu) findViewById(R.id.house_map_dropDownMenu);
    }

    private void initMapView() {
        // 区域 商圈 小区
        mTvArea = (TextView) findViewById(R.id.tvArea_house_map_fragment);
        mTvArea.setOnClickListener(this);
        mTvBusiness = (TextView) findViewById(R.id.tvBusiness_house_map_fragment);
        mTvBusiness.setOnClickListener(this);
        mTvCommunity = (TextView) findViewById(R.id.tvCommunity_house_map_fragment);
        mTvCommunity.setOnClickListener(this);
        findViewById(R.id.dingweiImg_house_map_fragment).setOnClickListener(this);

        // 获得地图视图
        mMapParent = (LinearLayout) findViewById(R.id.mapParent_house_map_fragment);
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        // The map view is built in code with zoom and scale controls off, then added to the
        // layout's LinearLayout container.
        mMapView = new TextureMapView(mBaseActivity, options);
        mMapParent.addView(mMapView);
        mBaiduMap = mMapView.getMap();

        // 点击mark的事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });

        // 地图改变监听
        mBaiduMap.setOnMapStatusChangeListener(new MyOnMapStatusChangeListener() {
            @Override
            public void myOnMapStatusChangeFinish(MapStatus mapStatus) {
                if (!isSubSearch()) {
                    getData();
                } else {
                    float zoom = mapStatus.zoom;
                    checkMapLevel(zoom);
                }
            }
        });

        // 地图控制器
        mMapController = new BaiduMapController(mBaseActivity, mBaiduMap);

        // 刚进去时
        mMapPanelEx = new MapPanelEx(HouseMapListActivity.this, type, mMapView, mBaiduMap, mMapController);
        // 需要根据 距离去定位
        if (isFuJin) {
            // 显示我自己的位置
            mMapController.moveMap(new LatLng(lat, lon), 18);
            mMapController.addMarkView(lat, lon, "mySelf", R.drawable.wodeweizhi, R.layout.house_map_marker_view);
        } else {
            mMapController.addr2code(city, city, new OnGetGeoCoderListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    // A missing result, or a coordinate of exactly 0.0, leaves the map where it
                    // is.
                    if (result == null || result.getLocation() == null) {
                        return;
                    }
                    double lon = result.getLocation().longitude;
                    double lat = result.getLocation().latitude;
                    if (lon == 0.0 || lat == 0.0) {
                        return;
                    }
                    mMapController.moveMap(new LatLng(lat, lon), 12);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                }
            });
        }

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMapLoaded = true;
                getData();
            }
        });
    }

    private void initDropDownMenu() {
        // Loads the header data that the filter views are built from. handleLocation calls this
        // again after a city switch, which rebuilds every menu view for the new city. Failure is
        // ignored, so the menus stay empty.
        HouseClient.getHeaderData(city, new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean headerData) {
                DLog.log("HouseMapListActivity   -----   " + headerData.location);
                //设置默认菜单
                HouseMapListActivity.this.headShuJuData = headerData;
                mMapPanelEx.setHeadShuJuData(headShuJuData);
                mMapPanelEx.setOnClickDropDownMenuSonViewListencer(mOnClickDropDownMenuSonViewListencer);
                getAllSonMenuView();
                // Subway mode cannot fetch until mAreaView exists (getData returns early without
                // it). If the map finished loading first, this is where the deferred fetch
                // happens. Bounds mode was already served by onMapLoaded.
                if (mMapLoaded && isSubSearch()) {
                    getData();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    // 初始化所有view
    private void getAllSonMenuView() {
        mAreaView = mMapPanelEx.initAreaSonView();
        mSellStateView = mMapPanelEx.initSellStateView();
        mHouseRoomView = mMapPanelEx.initHouseRoomView(type);

        // 移除空值
        mRequestParam.removeEmityStrValue();
        setMenuSonView(type);
    }

    private RentSaleView mRentSaleView;
    private PriceView mPriceView;
    private SellStateView mSellStateView;
    private HouseRoomView mHouseRoomView;
    private AcreageView mAcreageView;
    private SortView mSortView;
    private HouseTypeSonDView mHouseTypeView;
    private MoreView mMoreView;

    // 根据houseType显示特有的view
    private void setMenuSonView(String houseType) {
        // 价格菜单index
        int priceViewIndex = houseType.endsWith("2") ? 1 : 2;
        mPriceView = mMapPanelEx.initPriceSonView(priceViewIndex);

        List<View> menuContentViews = new ArrayList<>();
        List<String> menuTitles = new ArrayList<>();
        // 新房
        if (HouseTypeTool.isNewHouse(houseType)) {
            menuContentViews.add(mAreaView);
            menuContentViews.add(mPriceView);
            menuContentViews.add(mSellStateView);
            mHouseTypeView = mMapPanelEx.initHouseTypeView(houseType);
            menuContentViews.add(mHouseTypeView);
            mSortView = mMapPanelEx.initSortView();
            menuContentViews.add(mSortView);

            menuTitles.add(mAreaView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mPriceView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mSellStateView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mHouseTypeView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mSortView.setHadSeletedParam(mRequestParam));
        }
        // 二手房
        if (HouseTypeTool.isSecoundHouse(houseType)) {
            menuContentViews.add(mAreaView);
            menuContentViews.add(mPriceView);
            menuContentViews.add(mHouseRoomView);// 房间view
            mMoreView = mMapPanelEx.initMoreView(houseType);
            menuContentViews.add(mMoreView);

            menuTitles.add(mAreaView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mPriceView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mHouseRoomView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mMoreView.setHadSeletedParam(mRequestParam));
        }
        // 租房
        if (HouseTypeTool.isZuHouse(houseType)) {
            menuContentViews.add(mAreaView);
            menuContentViews.add(mPriceView);
            menuContentViews.add(mHouseRoomView);// 房间view
            mMoreView = mMapPanelEx.initMoreView(houseType);
            menuContentViews.add(mMoreView);

            menuTitles.add(mAreaView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mPriceView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mHouseRoomView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mMoreView.setHadSeletedParam(mRequestParam));
        }
        // 写字楼 商铺
        if (HouseTypeTool.isXieZiLou(houseType) || HouseTypeTool.isShangPu(houseType)) {
            mRentSaleView = mMapPanelEx.initRentSaleView(HouseTypeTool.isXieZiLou(houseType), 1);
            menuContentViews.add(mRentSaleView);
            menuContentViews.add(mAreaView);
            mAcreageView = mMapPanelEx.initAcreageView(houseType);
            menuContentViews.add(mAcreageView);
            menuContentViews.add(mPriceView);

            menuTitles.add(mRentSaleView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mAreaView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mAcreageView.setHadSeletedParam(mRequestParam));
            menuTitles.add(mPriceView.setHadSeletedParam(mRequestParam));
        }
        // 移除空值
        mRequestParam.removeEmityStrValue();
        mDropDownMenu.setDropDownMenu(menuTitles, menuContentViews, null);
    }

    OnClickDropDownMenuSonViewListencer mOnClickDropDownMenuSonViewListencer = new OnClickDropDownMenuSonViewListencer() {

        @Override
        public void clickView(boolean visiable, String menuTitle, RequestParam requestParam) {
            DLog.log("走了这里-----------------HouseMapListActivity");
            // 是出售还是出租
            if (requestParam.hasKey("type")) {
                changeRenSaleView(requestParam);
            } else {
                mDropDownMenu.setTabText(menuTitle);
                mRequestParam.addAll(requestParam);
            }
            if (mDropDownMenu.isShowing()) {
                mDropDownMenu.closeMenu();
            }
            // 移除空值
            mRequestParam.removeEmityStrValue();
            getData();
        }

    };

    /**
     * Switching rent/sale clears the area and acreage choices, retypes the price menu (index 1 for
     * a code ending in "2", otherwise 2) and relabels the four commercial tabs by position. It
     * then replaces mRequestParam with just type and city, so every other filter is dropped.
     * mAcreageView is only set in the office/shop branch of setMenuSonView.
     */
    private void changeRenSaleView(RequestParam requestParam) {
        type = requestParam.get("type").get(0);
        mAreaView.initParam();
        mAcreageView.initParam();
        boolean isChuZu = type.endsWith("2");
        mPriceView.setPriceType(type, isChuZu ? 1 : 2);
        mDropDownMenu.setTabText(0, isChuZu ? "出租" : "出售");
        mDropDownMenu.setTabText(1, mAreaView.getFisrTitle());
        mDropDownMenu.setTabText(2, mAcreageView.getFisrTitle());
        mDropDownMenu.setTabText(3, isChuZu ? "租金" : "售价");
        mRequestParam = new RequestParam();
        mRequestParam.add("type", type);
        mRequestParam.add("city", city);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 定位
            case R.id.dingweiImg_house_map_fragment:
                if (Tool.judgeHadGps()) {
                    gpsLat = Double.valueOf(Tool.getGpsLanLog().get(0));
                    gpsLon = Double.valueOf(Tool.getGpsLanLog().get(1));
                }
                lat = gpsLat;
                lon = gpsLon;
                if (Tool.isSameCity()) {
                    getData();
                    mMapController.moveMapCheckPrice(new LatLng(lat, lon), getScreenPoint(true), 18);
                } else {
                    handleLocation();
                }
                break;
            // 地区定位
            case R.id.tvArea_house_map_fragment:
                // The zoom levels 12, 14 and 16 fall in checkMapLevel bands "1", "2" and "3", so
                // the highlighted label matches the band the map will settle in.
                mMapController.zoomMap(12);
                checkTextLevel("1");
                break;
            // 商圈定位
            case R.id.tvBusiness_house_map_fragment:
                mMapController.zoomMap(14);
                checkTextLevel("2");
                break;
            // 小区定位
            case R.id.tvCommunity_house_map_fragment:
                mMapController.zoomMap(16);
                checkTextLevel("3");
                break;
        }
    }

    private void getData() {
        // Subway mode needs mAreaView to turn the line and station ids into map data. Before the
        // header data arrives the call is dropped, and initDropDownMenu repeats it later. The wait
        // dialog is only shown once a request will be made.
        if (isSubSearch() && mAreaView == null) {
            return;
        }
        showWaitDialog();
        if (!isSubSearch()) {
            getHouseMapSearch();
        } else {
            // Reads the first value of subwayLineId and subwayStationId to find the station bean
            // and the line name, then clears existing markers. After a POI search for the line, a
            // station id of "-1" (the whole line) loads per-station counts. Any other id centres
            // on that station at zoom 16 and runs a bounds search.
            mSelectedStationBean = mAreaView.getSelectedSubwayStation(mRequestParam.get("subwayLineId").get(0), mRequestParam.get("subwayStationId").get(0));
            mMapPanelEx.claerMarker();
            String subLineName = mAreaView.getSelectedSubwayLine(mRequestParam.get("subwayLineId").get(0)).subwayLine;
            mMapPanelEx.poiSearchSubwayLine(city, subLineName, new MapPanelEx.SubWayGetOk() {
                @Override
                public void hadGetLine(List<BusLineResult.BusStation> subStationLineList) {
                    if (isSubAllLine()) {
                        //整条线路
                        getHouseMapSubway(subStationLineList);
                    } else {
                        mMapController.moveMap(new LatLng(mSelectedStationBean.getLatitude(), mSelectedStationBean.getLongitude()), 16);
                        getHouseMapSearch();
                    }
                }
            });
        }
    }

    // 请求地图的数据
    private void getHouseMapSearch() {
        // The mode is captured before getHouseMapParam, because that call removes subwayStationId.
        // Without the saved flag, isSubSearch() would report bounds mode from then on. The flag
        // decides whether an empty result shows a toast and clears markers.
        final boolean subSearch = isSubSearch();
        getHouseMapParam();

        if (!isSubSearch()) {
            checkMapLevel(mBaiduMap.getMapStatus().zoom);
        }

        HouseClient.findHouseByMap(mRequestParam, new Client.RequestCallback<MapSearchEntity>() {
            @Override
            public void onSuccess(MapSearchEntity bean) throws JSONException {
                dismissWaitDialog();
                if (bean == null) return;
                if (Tool.isEmptyList(bean.getData())) {
                    if (!subSearch) {
                        toast("未查找到相关房源");
                        mMapPanelEx.claerMarker();
                    }
                    return;
                }
                // 查询的类型
                if (HouseTypeTool.isNewHouse(type)) {
                    houseType1 = bean.getHouseType1() + "";
                }
                // 添加数据的list
                mMapData.clear();
                mMapData.addAll(bean.getData());

                // 描点
                float level = Float.parseFloat(bean.getLevel());
                for (MapSearchEntity.DataBean dataBean : mMapData) {
                    mMapPanelEx.addMarker(dataBean, level, 1);
                }
            }

            @Override
            public void onStateError(int arg0, String arg1) {
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int arg0) {
                dismissWaitDialog();
            }
        });
    }

    // 经纬度的
    private double top_right_lon;
    private double top_right_lat;
    private double bottom_left_lon;
    private double bottom_left_lat;
    /**
     * Last GPS fix, read in initIntent for nearby mode or by the locate button; both stay 0.0
     * until one of them runs.
     */
    private double gpsLat;
    private double gpsLon;
    /**
     * Position used for centring and the "mySelf" marker; copied from the GPS fields.
     */
    private double lat;
    private double lon;

    /**
     * Adds the current zoom and the geographic bounds of the screen to the request. The top-right
     * corner is taken at pixel (screenWidth, 0) and the bottom-left at (0, screenHeight). If there
     * is no projection, the bounds from the previous call are sent, or 0.0 before the first
     * successful call. City comes from Tool.getCityName rather than this screen's city field.
     * Removing subwayStationId here moves the screen out of subway mode for later calls.
     */
    private void getHouseMapParam() {
        mRequestParam.add("level", mBaiduMap.getMapStatus().zoom);
        Point point = new Point();
        point.x = ScreenUtil.screenWidth;
        point.y = 0;
        if (mMapView != null && mMapView.getMap() != null && mMapView.getMap().getProjection() != null) {
            LatLng fromScreenLocation = mMapView.getMap().getProjection().fromScreenLocation(point);
            top_right_lat = fromScreenLocation.latitude;
            top_right_lon = fromScreenLocation.longitude;
            point.x = 0;
            point.y = ScreenUtil.screenHeight;
            fromScreenLocation = mMapView.getMap().getProjection().fromScreenLocation(point);
            bottom_left_lat = fromScreenLocation.latitude;
            bottom_left_lon = fromScreenLocation.longitude;
        }
        mRequestParam.add("type", type);
        mRequestParam.add("city", Tool.getCityName());
        mRequestParam.add("from", "house");
        mRequestParam.add("top_right_lon", top_right_lon);
        mRequestParam.add("top_right_lat", top_right_lat);
        mRequestParam.add("bottom_left_lon", bottom_left_lon);
        mRequestParam.add("bottom_left_lat", bottom_left_lat);
        mRequestParam.remove("subwayStationId");
    }

    // 检查显示到了哪一个层级
    private void checkMapLevel(double zoom) {
        String level = "";
        // 区域
        if (zoom <= 13) {
            level = "1";
            // 商圈-13-15
        } else if (zoom > 13 && zoom <= 15) {
            level = "2";
            // 小区15-17
        } else if (zoom > 15 && zoom <= 17) {
            level = "3";
            // 楼盘 >17
        } else if (zoom > 17) {
            level = "4";
        }
        if (!mLastLevel.equals(level)) {
            if (!isSubSearch()) {
                // 原来的清除
                mMapPanelEx.claerMarker();
            } else {
                if (level.equals("1")) {
                    if (!Tool.isEmptyList(mSubwayData)) {
                        mMapPanelEx.addSubwayLineDot(mSubwayData, false);
                    }
                }
                if (mLastLevel.equals("1") && !level.equals("1") && !Tool.isEmptyList(mSubwayData)) {
                    mMapPanelEx.addSubwayLineData(mSubwayData, mSelectedStationBean, false);
                }
                // 获取数据,添加mark
                if (level.equals("3")) {
                    mMapPanelEx.claerMarker();
                    getHouseMapSearch();
                }
                if (level.equals("4")) {
                    mMapPanelEx.claerMarker();
                    getHouseMapSearch();
                }

                if ((mLastLevel.equals("3") || mLastLevel.equals("4")) && (level.equals("1") || level.equals("2"))) {
                    mMapPanelEx.claerMarker();
                }
            }

            checkTextLevel(level);
        }
        mLastLevel = level;
    }

    /**
     * The selected label turns blue and the others grey. Band "4" has no label of its own, so the
     * community label stays highlighted from "3" upward.
     */
    private void checkTextLevel(String level) {
        mTvArea.setTextColor(Color.parseColor(TextUtils.equals("1", level) ? "#0074e0" : "#535353"));
        mTvBusiness.setTextColor(Color.parseColor(TextUtils.equals("2", level) ? "#0074e0" : "#535353"));
        mTvCommunity.setTextColor(Color.parseColor(TextUtils.equals("3", level) || TextUtils.equals("4", level) ? "#0074e0" : "#535353"));
    }


    // 定位
    private void handleLocation() {
        final String gpsCity = Tool.getGpsCityName();
        UITool.showDialogTwoButton2(mBaseActivity, "当前城市是" + city, "切换到" + gpsCity, new Runnable() {
            @Override
            public void run() {
                HouseMapListActivity.this.city = gpsCity;
                Tool.saveCityNameId(gpsCity, "");
                LocalBroadcastManager.getInstance(mBaseActivity).sendBroadcast(new Intent("ChoiceCityActivity_choiced"));

                mMapController.moveMap(new LatLng(lat, lon), 18);
                mMapController.addMarkView(lat, lon, "mySelf", R.drawable.wodeweizhi, R.layout.house_map_marker_view);

                mRequestParam.add("city", city);
                initDropDownMenu();
            }
        }, null);

    }

    /**
     * Gives the horizontal centre of the screen, at half its height when centerScreen is true and
     * a quarter of its height otherwise. For example, a 1080x1920 screen gives (540, 960) or (540,
     * 480).
     */
    private Point getScreenPoint(boolean centerScreen) {
        Point point = new Point();
        point.x = ScreenUtil.screenWidth / 2;
        if (centerScreen) {
            point.y = ScreenUtil.screenHeight / 2;
        } else {
            point.y = ScreenUtil.screenHeight / 4;
        }
        return point;
    }

    // 是否是查地铁
    private boolean isSubSearch() {
        return mRequestParam.hasKey("subwayStationId");
    }

    /**
     * A station id of "-1" means the whole line rather than one station.
     */
    private boolean isSubAllLine() {
        return TextUtils.equals(mRequestParam.get("subwayStationId").get(0), "-1");
    }

    /**
     * Bounds are removed so the count covers the whole line, not only the visible area. For each
     * station found by the line search, the count and id are read from the object under data that
     * is keyed by the station title. If any of these are missing, the station is added with id "x"
     * and count "0". Both values are cast to String, so a value of another JSON type throws
     * ClassCastException.
     */
    private void getHouseMapSubway(final List<BusLineResult.BusStation> subStationLineList) {
        getHouseSubWayParam();
        HouseClient.getSubHouseCount(mRequestParam, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onNetError(int arg0) {
                dismissWaitDialog();
            }

            @Override
            public void onSuccess(JSONObject mHouseSubwayStationBean) throws JSONException {
                dismissWaitDialog();
                if (mHouseSubwayStationBean == null) return;
                // 清除所有的view
                mMapPanelEx.claerSubWayMarker();
                mSubwayData.clear();
                // 添加新的图标
                for (BusLineResult.BusStation station : subStationLineList) {
                    if (mHouseSubwayStationBean.getJSONObject("data") == null || mHouseSubwayStationBean.getJSONObject("data").getJSONObject(station.getTitle()) == null
                            || mHouseSubwayStationBean.getJSONObject("data").getJSONObject(station.getTitle()).get("count") == null
                            || mHouseSubwayStationBean.getJSONObject("data").getJSONObject(station.getTitle()).get("subwayStationId") == null) {
                        mSubwayData.add(new MapSubwayData("x", station.getTitle(), "0", station.getLocation().latitude, station.getLocation().longitude));
                    } else {
                        String num = (String) mHouseSubwayStationBean.getJSONObject("data").getJSONObject(station.getTitle()).get("count");
                        String stationId = (String) mHouseSubwayStationBean.getJSONObject("data").getJSONObject(station.getTitle()).get("subwayStationId");
                        mSubwayData.add(new MapSubwayData(stationId, station.getTitle(), num, station.getLocation().latitude, station.getLocation().longitude));
                    }
                }

                // For the whole line every station is drawn as a dot. For a single station, the
                // line is drawn with the chosen station marked.
                if (isSubAllLine()) {
                    //整条线路
                    // 移动地图: to the user's position only in nearby mode, where it is known;
                    // addSubwayLineDot then centres the map on the line.
                    if (isFuJin)
                        mMapController.moveMapCheckPrice(new LatLng(gpsLat, gpsLon), getScreenPoint(true), 18);
                    // 添加点
                    mMapPanelEx.addSubwayLineDot(mSubwayData, true);

                } else {
                    //显示地铁站及房源数
                    mMapPanelEx.addSubwayLineData(mSubwayData, mSelectedStationBean, true);
                }
            }

            @Override
            public void onStateError(int arg0, String arg1) {
                dismissWaitDialog();
            }

        });
    }

    /**
     * Removes the viewport keys added by getHouseMapParam so they are not sent with the subway
     * count request.
     */
    private void getHouseSubWayParam() {
        mRequestParam.remove("top_right_lon");
        mRequestParam.remove("top_right_lat");
        mRequestParam.remove("bottom_left_lon");
        mRequestParam.remove("bottom_left_lat");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapPanelEx.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapPanelEx.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapPanelEx.onDestroy();
    }

}
