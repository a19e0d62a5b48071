/*
 * Tracks the markers that the house-list map screen places on a Baidu map, and builds the filter
 * drop-down views for that screen. Listings arrive one at a time through addMarker, which skips
 * ids already shown and chooses the label text from the zoom level and the house type. The subway
 * methods swap listing markers for station markers. poiSearchSubwayLine chains a POI search into a
 * bus-line search and hands the resulting stations back through SubWayGetOk. The init*View methods
 * pass the header data, type and click listener held at call time, so those setters should run
 * first.
 */
package com.evtavel.net.buz.activity.house_list.map;

import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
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
import com.evtavel.net.buz.entity.MapSubwayData;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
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
import java.util.List;

public class MapPanelEx {

    /**
     * Activity used as the Context for every filter view built below.
     */
    private HouseMapListActivity mBaseActivity;
    //看房类型
    private String type;

    //百度地图
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    //地图控制器 比如加点 , 路线
    private BaiduMapController mMapController;
    //放在地图上的数据
    private List<String> mDataIdList;
    /**
     * Markers created by addMarker; mDataIdList holds their data ids as strings for the duplicate
     * check.
     */
    private List<Marker> mMarkerList;
    //地铁列表中拿到的数据
    private List<Marker> mSubStationMarkerList;
    /**
     * Waypoints of every step of the last searched subway line, joined in step order and rebuilt
     * on each result.
     */
    private List<LatLng> mSubStepLatLngList;
    /**
     * Replaced wholesale by the station list of the latest line search.
     */
    private List<BusLineResult.BusStation> mSubStationLineList;

    private MapSearchEntity.DataBean mLastData;
    /**
     * claerMarker removes this marker and resets it and mLastData to null together.
     */
    private Marker mLastMarker;

    private OnClickDropDownMenuSonViewListencer mOnClickDropDownMenuSonViewListencer;

    /**
     * Header filter data handed to most of the filter views; may still be null if the setter has
     * not run.
     */
    private HouseHeaderEntity.DataBean headShuJuData;//筛选头的数据

    public MapPanelEx(HouseMapListActivity context, String type, TextureMapView mMapView, BaiduMap baiduMap, BaiduMapController mapController) {
        mBaseActivity = context;
        this.type = type;
        this.mMapView = mMapView;
        this.mBaiduMap = baiduMap;
        this.mMapController = mapController;
        mDataIdList = new ArrayList<>();
        mMarkerList = new ArrayList<>();
        mSubStationMarkerList = new ArrayList<>();
        mSubStepLatLngList = new ArrayList<>();
        mSubStationLineList = new ArrayList<>();
    }

    //筛选的数据
    public void setHeadShuJuData(HouseHeaderEntity.DataBean headShuJuData) {
        this.headShuJuData = headShuJuData;
    }

    public void setOnClickDropDownMenuSonViewListencer(OnClickDropDownMenuSonViewListencer onClickDropDownMenuSonViewListencer) {
        mOnClickDropDownMenuSonViewListencer = onClickDropDownMenuSonViewListencer;
    }

    public void setType(String type) {
        this.type = type;
    }
    /**
     * Clearing the id list first lets addMarker show the same data again afterwards; null entries
     * in the marker list are skipped rather than removed.
     */
    public void claerMarker(){
        mDataIdList.clear();
        for(Marker data:mMarkerList){
            if(data != null)
                data.remove();
        }
        mMarkerList.clear();
        if(mLastMarker != null){
            mLastMarker.remove();
            mLastMarker = null;
            mLastData = null;
        }
    }

    /**
     * Touches only station markers; listing markers and the id list stay as they are.
     */
    public void claerSubWayMarker(){
        for(Marker data:mSubStationMarkerList){
            data.remove();
        }
        mSubStationMarkerList.clear();
    }

    /**
     * 按缩放级别和房源类型在地图上添加覆盖物, 已添加过的数据返回 null
     **/
    public Marker addMarker(MapSearchEntity.DataBean data, float zoom, int style) {
        // Ids are compared as strings, so id 12 is stored as "12". A repeat returns null before
        // anything is drawn. The id is recorded before the marker is created.
        boolean flag = mDataIdList.contains(data.getId() + "");
        if (flag) {
            return null;
        }
        mDataIdList.add(data.getId() + "");
        Marker maker = null;
        // Zoom picks the label: 15 or below shows a name with a count, above 15 up to 17 the
        // middle branch, above 17 the last branch; for example zoom 16 shows a second-hand listing
        // as price plus count.
        if (zoom <= 15.0F) {//不大于15级的时候显示特殊的覆盖物
            // New houses get the count as text with a unit, such as 8 becoming "8个楼盘"; other types
            // pass the raw count.
            if (HouseTypeTool.isNewHouse(type)) {//新房,,按楼盘数
                 maker = mMapController.addSelfMarker(data.getLon(),
                        data.getLat(), data.getName() + "  ",
                        data.getCount() + "个楼盘", style);
            } else {
                 maker = mMapController.addSelfMarker(data.getLon(),
                        data.getLat(), data.getName() + "  ",
                        data.getCount(), style);
            }
        } else if (zoom > 15.0F && zoom <= 17.0F) {//大于15级,不大于17级
            //二手房显示价格和数量
            if (HouseTypeTool.isSecoundHouse(type)) {
                maker = mMapController.addSelfMarker(data.getLon(), data.getLat(),
                        data.getPrice() + "  ", data.getCount(), style);
            } else if (HouseTypeTool.isNewHouse(type)) {//显示楼盘的均价
                // New-house labels carry name and average price with an empty second text.
                maker = mMapController.addSelfMarker(data.getLon(), data.getLat(),
                        data.getName() + " " + data.getPrice(), "", style);
            } else {//租房
                 maker = mMapController.addSelfMarker(data.getLon(), data.getLat(),
                        data.getName() + "  ", data.getCount(), style);
            }
        } else if (zoom > 17.0F) {//大于17级
            if (HouseTypeTool.isSecoundHouse(type)) {
                maker = mMapController.addSelfMarker(data.getLon(), data.getLat(),
                        data.getName() + " " + data.getPrice() + "  ", data.getCount(), style);
            } else if (HouseTypeTool.isNewHouse(type)) {
                maker = mMapController.addSelfMarker(data.getLon(), data.getLat(),
                        data.getName() + " " + data.getPrice() , "", style);
            } else {
                maker = mMapController.addSelfMarker(data.getLon(), data.getLat(),
                        data.getName() + "  ", data.getCount(), style);
            }
        }
        // Existing extra info is kept and the data bean is added under "data", so whatever reads
        // the marker later can get the listing back.
        Bundle info = maker.getExtraInfo();
        if(info == null){
            info = new Bundle();
        }
        info.putSerializable("data", data);
        maker.setExtraInfo(info);
        // Recorded so claerMarker and the subway methods can take it off the map.
        mMarkerList.add(maker);
        return maker;
    }

    /**
     * 在地图上显示地铁线路的站点
     **/
    public void addSubwayLineDot(List<MapSubwayData> subwayDataList, boolean isMoveMapToSubwayCenter) {
        // Both station and listing markers are removed before drawing, but mDataIdList is kept, so
        // addMarker still treats those ids as shown.
        for(Marker data:mSubStationMarkerList){
            data.remove();
        }
        mSubStationMarkerList.clear();
        for(Marker data:mMarkerList){
            data.remove();
        }
        mMarkerList.clear();
        for (int i = 0; i < subwayDataList.size(); i++) {
            // The station id becomes the marker title so stations can be matched by id.
            Marker maker = mMapController.addSubMarker(subwayDataList.get(i).lonD, subwayDataList.get(i).latD);
            maker.setTitle(subwayDataList.get(i).stationId);
            mSubStationMarkerList.add(maker);
        }
        if (isMoveMapToSubwayCenter) {
            // Centers on the middle station: 7 stations use index 3, 8 use index 4. With this flag
            // set the list must be non-empty, since size 0 would call get(0) on an empty list.
            double lat = mSubStationMarkerList.get(mSubStationMarkerList.size() / 2).getPosition().latitude;
            double lon = mSubStationMarkerList.get(mSubStationMarkerList.size() / 2).getPosition().longitude;
            // Zoom 11.5 with the screen center as target point.
            mMapController.moveMapCheckPrice(new LatLng(lat, lon),
                    getScreenPoint(true), 11.5F);
        }
    }


    /**
     * 显示地铁站点及其房源数量, 并可移动到选中的站点
     *
     * @param subwayDataList
     * @param subwayStationBean
     * @param isMoveMapToSubwayCenter
     */
    public void addSubwayLineData(List<MapSubwayData> subwayDataList,
                                  HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean subwayStationBean,
                                  boolean isMoveMapToSubwayCenter) {
        for(Marker data:mSubStationMarkerList){
            data.remove();
        }
        mSubStationMarkerList.clear();
        for(Marker data:mMarkerList){
            data.remove();
        }
        mMarkerList.clear();

        Marker selectMaker = null;
        for (int i = 0; i < subwayDataList.size(); i++) {
            //显示多有的点
            String unit = HouseTypeTool.isNewHouse(type) ? "个" : "套";
            // Style 4 marker labeled with station name and count; the unit is "个" for new houses
            // and "套" otherwise, so count 12 reads "12套".
            Marker marker = mMapController.addSelfMarker(subwayDataList.get(i).lonD,
                    subwayDataList.get(i).latD, subwayDataList.get(i).stationName + "  ",
                    subwayDataList.get(i).count + unit, 4);
            Bundle info = marker.getExtraInfo();
            if(info == null){
                info = new Bundle();
            }
            // Station name goes into extra info and the id into the title, keeping both readable
            // from the marker.
            info.putString("stationName", subwayDataList.get(i).stationName);
            marker.setExtraInfo(info);
            marker.setTitle(subwayDataList.get(i).stationId);
            mSubStationMarkerList.add(marker);

            //对比站点,记住那个被选中了
            if (subwayStationBean != null && (subwayStationBean.getSubwayStationId() + "")
                    .equals(subwayDataList.get(i).stationId)) {
                selectMaker = marker;
            }
        }
        //移动到对应的位置
        if (isMoveMapToSubwayCenter && selectMaker != null) {
            // Zooms to 16 on the chosen station.
            mMapController.moveMapCheckPrice(selectMaker.getPosition(), getScreenPoint(true), 16);
        }
    }



    /**
     * Receives the station list once the line search succeeds.
     */
    interface SubWayGetOk{
        void hadGetLine(List<BusLineResult.BusStation> stationList);
    }

    /**
     * 搜索地铁线路, 找到后查询线路详情
     **/
    public void poiSearchSubwayLine(String city, String subwayStation, final SubWayGetOk subWayGetOk) {
        mMapController.searchPoint(city, subwayStation, new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Any error, missing result or empty POI list ends quietly, and the callback is
                // never called.
                if (poiResult == null || poiResult.error ==
                        SearchResult.ERRORNO.RESULT_NOT_FOUND || poiResult.error !=
                        SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                List<PoiInfo> poiList = poiResult.getAllPoi();
                if (Tool.isEmptyList(poiList)) {
                    return;
                }
                for (int i = 0; i < poiList.size(); i++) {
                    // Only the first POI of type SUBWAY_LINE is followed; if none matches, nothing
                    // happens.
                    if (poiList.get(i).type == PoiInfo.POITYPE.SUBWAY_LINE) {
                        String uid = poiList.get(i).uid;//获取线Id
                        searchSubway(uid, subWayGetOk); //搜索查线
                        break;
                    }
                }
            }

            // Detail and indoor results are not used by this search.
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

    private void searchSubway(String piId, final SubWayGetOk subWayGetOk) {
        // The city comes from Tool.getCityName, not from the city passed to poiSearchSubwayLine.
        mMapController.searchCitySub(
                Tool.getCityName(), piId, new OnGetBusLineSearchResultListener() {
                    @Override
                    public void onGetBusLineResult(BusLineResult busLineResult) {
                        if (busLineResult == null || busLineResult.error !=
                                SearchResult.ERRORNO.NO_ERROR) {
                            return;
                        }
                        // BaiduMap.clear removes every overlay, including listing and station
                        // markers, before the line is drawn. mMarkerList is not emptied here and
                        // still holds markers already gone from the map.
                        mBaiduMap.clear();
                        mSubStepLatLngList.clear();
                        List<BusLineResult.BusStep> busStepList = busLineResult.getSteps();
                        // Waypoints of each step are appended in order to form one polyline.
                        for (BusLineResult.BusStep data : busStepList) {
                            mSubStepLatLngList.addAll(data.getWayPoints());
                        }
                        mSubStationLineList =
                                busLineResult.getStations();
                        //刷新地图上的线段
                        mMapController.drawLineInMap(mSubStepLatLngList);
                        // Station markers were already cleared off the map above, so only the list
                        // is emptied.
                        mSubStationMarkerList.clear();
                        // The callback gets the same list object now held in mSubStationLineList.
                        subWayGetOk.hadGetLine(mSubStationLineList);
                    }
                });
    }

    /**
     * x is always half the screen width; y is half or a quarter of the height, so a 1920 px tall
     * screen gives 960 or 480. Both callers pass true.
     */
    private Point getScreenPoint(boolean isCenter) {
        Point point = new Point();
        point.x = ScreenUtil.screenWidth / 2;
        if (isCenter) {
            point.y = ScreenUtil.screenHeight / 2;
        } else {
            point.y = ScreenUtil.screenHeight / 4;
        }
        return point;
    }


    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Ends the map view's lifecycle; the map should not be used after this.
     */
    public void onDestroy() {
        mMapView.onDestroy();
    }

    /**
     * 下面是菜单的创建
     */


    protected AreaView initAreaSonView( ) {
        // Each call builds a new view with the header data and listener current at that moment.
        AreaView item = new AreaView(mBaseActivity);
        item.setData(  headShuJuData,mOnClickDropDownMenuSonViewListencer);
        return item;
    }

    protected PriceView initPriceSonView(int type) {
        PriceView item = new PriceView(mBaseActivity);
        // Passes both the stored house type and the price type given by the caller.
        item.setData(  headShuJuData,  this.type,type,mOnClickDropDownMenuSonViewListencer);
        return item;
    }

    protected SellStateView initSellStateView( ) {
        SellStateView item = new SellStateView(mBaseActivity);
        item.setData( headShuJuData,mOnClickDropDownMenuSonViewListencer);
        return item;
    }

    protected HouseTypeSonDView initHouseTypeView( String typeImgUrl ) {
        HouseTypeSonDView item = new HouseTypeSonDView(mBaseActivity);
        item.setData( headShuJuData, typeImgUrl, mOnClickDropDownMenuSonViewListencer);
        return item;
    }

    protected HouseRoomView initHouseRoomView( String notApplyImgUrl ) {
        HouseRoomView item = new HouseRoomView(mBaseActivity);
        item.setData( notApplyImgUrl,headShuJuData, mOnClickDropDownMenuSonViewListencer);
        return item;
    }

    protected MoreView initMoreView( String moreType ) {
        MoreView item = new MoreView(mBaseActivity);
        item.setData( headShuJuData, moreType, mOnClickDropDownMenuSonViewListencer);
        return item;
    }

    /**
     * Gets the house type and button index instead of header data.
     */
    protected RentSaleView initRentSaleView(boolean isSand,int indexBtn) {
        RentSaleView item = new RentSaleView(mBaseActivity);
        item.setData( type, indexBtn, mOnClickDropDownMenuSonViewListencer);
        return item;
    }

    protected AcreageView initAcreageView( String areaType ) {
        AcreageView item = new AcreageView(mBaseActivity);
        item.setData( headShuJuData, areaType, mOnClickDropDownMenuSonViewListencer);
        return item;
    }

    protected SortView initSortView( ) {
        SortView item = new SortView(mBaseActivity);
        item.setData( headShuJuData, mOnClickDropDownMenuSonViewListencer);
        return item;
    }


}
