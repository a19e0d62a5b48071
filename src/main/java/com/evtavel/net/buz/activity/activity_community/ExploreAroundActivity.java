/*
 * Shows a Baidu map centred on a coordinate passed in the launching intent, with a horizontal row
 * of category tags above a bottom sheet that lists results. Picking a tag re-centres the map and
 * runs a keyword nearby POI search with a 5000 radius. The results fill the list, and a marker is
 * dropped for each one. onCreate builds the map controller before the view, tag and marker setup
 * that all use it. The tag row posts runnables that run the first search once the tags have been
 * laid out. mFlag records which kind of result is on screen (1 POI, 2 houses, 3 people). Each
 * search first removes the markers of the previous one and any highlight markers.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.ExploreAroundListViewAdapter;
import com.evtavel.net.buz.adapter.ExploreAroundListViewHouseAdapter;
import com.evtavel.net.buz.adapter.NearbyPeopleExploreAroundListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NearPeopleBean;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * 探索周边
 */
public class ExploreAroundActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Centre coordinates, parsed from string extras in onCreate and set to 0 when either extra is
     * missing; every search, map move and list adapter uses them as the reference point.
     */
    private double mAddrLongitude; // 中心点经度
    private double mAddrLatitude;// 中心点纬度

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private List<NearPeopleBean> mNearPeopleDataList;

    private List<Marker> mMapMarkerList;

    private List<MapSearchEntity.DataBean> mHouseList;
    private List<ImageView> mImgsList;

    private RelativeLayout mBottomThingParent;
    private HorizontalScrollView mBottomHScrollView;
    private ImageView mTopJianTou;

    /**
     * Markers added through addMark; each search removes and clears them before showing new
     * results, and addBigMarker indexes into them by list position.
     */
    public List<Marker> mMakerList;

    private LinearLayout mEmptyLayout;

    private BaiduMapController mBaiduController;

    private BottomSheetBehavior bsb;

    /**
     * 1 搜索附近结果
     * 2 找房结果
     * 3 附近的人
     */
    private int mFlag;
    /**
     * Centre marker added once in moveAndShow; the per-search clearing never touches it, so it
     * stays on the map across tag changes.
     */
    private Marker mHouseAddMarker;//房源和我的地址的marker
    /**
     * Small people marker most recently removed by addBigMarker; its extra-info bundle is read
     * back to recreate it when another marker is enlarged.
     */
    private Marker mLastRemoveMarker;
    /**
     * Self reference used inside posted runnables to reach resources.
     */
    private ExploreAroundActivity instance;

    /**
     * true 显示我的位置  false 显示房源位置
     */
    private boolean mIsFromCommunityShouYe;
    /**
     * Built from the first non-empty people result and reused afterwards.
     */
    private NearbyPeopleExploreAroundListAdapter mNearbyPeopleListAdatper;
    private List<PoiInfo> mAllPoi;
    private ListView mBottomListView;
    private ExploreAroundListViewAdapter mAdapter;
    private ExploreAroundListViewHouseAdapter mHouseAdapter;

    /**
     * Enlarged marker for a selected person; each search removes it.
     */
    public Marker mBigMarker;
    /**
     * Highlight for the selected POI or house row; addBaiduBigMarker keeps at most one on the map.
     */
    private Marker mNotPeopleBigMarker;
    private double mLatitudeRT;
    private double mLatitudeLD;
    private double mLongitudeRT;
    private double mLongitudeLD;
    private String mCityName;
    private String mCityId;

    /**
     * Tag text to preselect; when non-empty, initTitleTop selects the matching tag instead of the
     * first, and setClick skips its auto-scroll.
     */
    private String mFlagFromOutside;//从其他页面跳入
    private LinearLayout ll;
    private String houseType;
    private boolean b;
    private String mLastFlag;
    /**
     * Parallel to topItemTvs: index i holds the underline view of tag i.
     */
    private View[] topItemBottoms;
    private TextView[] topItemTvs;
    /**
     * Page number sent with the nearby-person request.
     */
    private int pg = 1;
    /**
     * Measured tag widths, appended as each tag's posted runnable runs; setClick sums a prefix of
     * them to decide how far to scroll.
     */
    private List<Integer> topViewWidth = new ArrayList<>();
    /**
     * Replaced in onCreate by one of two fixed tag lists chosen by houseType.
     */
    private ArrayList<String> tagName=new ArrayList<>();

    /**
     * Passes coordinates as strings and starts for result with request code 11; the back and
     * title-left paths set RESULT_OK for the caller.
     */
    public static void start(BaseActivity activity, String longitude, String latitude, boolean isFromCommunity, String houseType) {
        Intent intent = new Intent(activity, ExploreAroundActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("isFromCommunity", isFromCommunity);
        intent.putExtra("houseType", houseType);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * Converts doubles by string concatenation, so 116.40 becomes "116.4", which onCreate parses
     * back with Double.valueOf.
     */
    public static void start(BaseActivity activity, double longitude, double latitude, boolean isFromCommunity, String houseType) {
        Intent intent = new Intent(activity, ExploreAroundActivity.class);
        intent.putExtra("longitude", longitude + "");
        intent.putExtra("latitude", latitude + "");
        intent.putExtra("isFromCommunity", isFromCommunity);
        intent.putExtra("houseType", houseType);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * Takes latitude before longitude. It sets no isFromCommunity extra, so the community flag
     * defaults to false, and it starts without expecting a result.
     */
    public static void start(Context context, double latitude, double longitude, String flag, String houseType) {
        Intent intent = new Intent(context, ExploreAroundActivity.class);
        intent.putExtra("longitude", longitude + "");
        intent.putExtra("latitude", latitude + "");
        intent.putExtra("flag", flag);
        intent.putExtra("houseType", houseType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_around);

        instance = this;
        Um.get().eve_tansuozhoubian(this);

        Intent intentData = getIntent();

        String longitude = intentData.getStringExtra("longitude");
        String latitude = intentData.getStringExtra("latitude");
        // Both extras are needed; if either is absent the centre falls back to 0,0. A non-numeric
        // string makes Double.valueOf throw NumberFormatException.
        if (longitude != null && latitude != null) {
            mAddrLongitude = Double.valueOf(longitude);
            mAddrLatitude = Double.valueOf(latitude);
        } else {
            mAddrLongitude = 0;
            mAddrLatitude = 0;
        }

        mIsFromCommunityShouYe = intentData.getBooleanExtra("isFromCommunity", false);
        mFlagFromOutside = intentData.getStringExtra("flag");
        houseType = intentData.getStringExtra("houseType");
        DLog.log("mFlagFromOutside--------" + mFlagFromOutside);
        // For a house type that is not new, the list has seven tags, starting with the general
        // surroundings tag. For new houses it has eight tags without that one but with education,
        // dining and fitness.
        if (!HouseTypeTool.isNewHouse(houseType)) {
            tagName = new ArrayList<>();
            tagName.add("周边");
            tagName.add("公交");
            tagName.add("地铁");
            tagName.add("楼盘");
            tagName.add("医院");
            tagName.add("银行");
            tagName.add("购物");
        } else {
            tagName = new ArrayList<>();
            tagName.add("公交");
            tagName.add("地铁");
            tagName.add("教育");
            tagName.add("医院");
            tagName.add("银行");
            tagName.add("购物");
            tagName.add("餐饮");
            tagName.add("健身");
        }

        // Order matters: the controller must exist before initView registers the sheet callback
        // and before moveAndShow adds markers. initTitleTop needs both the ll row from initView
        // and the tagName list built above.
        mMapView = findViewById(R.id.mapView_explore_around_activity);
        mBaiduMap = mMapView.getMap();
        mBaiduController = new BaiduMapController(this, mBaiduMap);
        initView();
        initTitleTop();
        initData();
        moveAndShow();

        // Fetches the city header data. When it lists no subway lines, the subway tag's view is
        // hidden and its name removed from tagName. initTitleTop copied the tags into its own
        // topTitle list, so the click indices still match the children of ll.
        UITool.showLoadingDialog(this, true);
        HouseClient.getHeaderData(Tool.getCityName(), new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean dataBean) {
                UITool.dissLoadingDialog();
                if (Tool.isEmptyList(dataBean.getSubway())) {
                    for (int i = 0; i < tagName.size(); i++) {
                        if (tagName.get(i).equals("地铁")) {
                            // Hiding by index i works because initTitleTop added the children of
                            // ll in tagName order.
                            ll.getChildAt(i).setVisibility(View.GONE);
                            tagName.remove(i);
                            DLog.log("删了");
                        }
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void initData() {
        //滑动时监听
        mBottomListView.setOnItemClickListener(this);
        // Stops the sheet parent from intercepting the gesture so the list scrolls instead of
        // dragging the sheet; returning false lets the list handle the event normally.
        mBottomListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBottomThingParent.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void initView() {
        ((AppTitleBar) findViewById(R.id.appBarId)).seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // Reports RESULT_OK before closing, the same as onBackPressed.
                setResult(RESULT_OK);
                finish();
            }
        });
        mTopJianTou = findViewById(R.id.imgBottomThing_explore_around_activity);
        mTopJianTou.setOnClickListener(this);
        mBottomThingParent = findViewById(R.id.bottomThingParent_explore_around_activity);
        mBottomHScrollView = findViewById(R.id.bottomThingHScrollView_explore_around_activity);
        ll = findViewById(R.id.linearLayout);

        // The sheet takes half the screen height, for example 960 px on a 1920 px screen.
        ViewGroup.LayoutParams lp = mBottomThingParent.getLayoutParams();
        lp.height = ScreenUtil.screenHeight / 2;
        mBottomThingParent.setLayoutParams(lp);

        // When the sheet expands, the map's screen point moves to a quarter of the screen height.
        // When it collapses, it goes back to half, keeping the map centre visible above the sheet.
        bsb = BottomSheetBehavior.from(mBottomThingParent);
        bsb.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        mTopJianTou.setImageResource(R.drawable.xiahua);
                        mBaiduController.setScreenPoint(getScreenPoint());
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        mTopJianTou.setImageResource(R.drawable.shanghua);
                        mBaiduController.setScreenPoint(resetScreenPoint());
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // Peek height is set once after the first layout, because the scroll view's height is 0
        // until then. It equals that height plus 155 px, so 120 px gives 275 px; the listener then
        // removes itself.
        mBottomHScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bsb.setPeekHeight(mBottomHScrollView.getHeight() + 100 + 55);
                mBottomHScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        mBottomListView = findViewById(R.id.bottomListView_explore_around_activity);
        mEmptyLayout = findViewById(R.id.emptyView_explore_around_activity);

        mMakerList = new ArrayList();
    }

    /**
     * 添加地图上的标记mark方法
     *  @param zhibiao  marker显示的名称
     *
     * @param width    marker宽度
     * @param heigth   marker高度
     * @param resIconId 底部的图标资源id
     */
    private void addMark(double longitud, double latitude, String zhibiao, int width, int heigth, int resIconId) {
        // The marker is kept in mMakerList so the next search can remove it.
        DLog.log(zhibiao + "-----------------name");
        Marker marker = mBaiduController.addMarker(longitud, latitude, zhibiao, width, heigth, resIconId);
        mMakerList.add(marker);
    }

    /**
     * 添加地图上的marker显示附近的人
     *
     * @param longitude         经度
     * @param latitude          纬度
     * @param zhibiao 标注文字
     * @param imageUrl          头像
     * @param peopleMakerLayout 自定义布局id  R.layout.xxx
     */
    private void addPeopleMarker(String longitude, String latitude, String zhibiao, String imageUrl,
                                 int peopleMakerLayout) {

        // Null or empty coordinates skip the marker entirely; the strings are trimmed before
        // parsing.
        if (longitude == null || latitude == null
                || longitude.equals("") || latitude.equals("")) {
            return;
        }
        double x = 0;
        double y = 0;
        if (longitude != null && !longitude.equals("")) {
            x = Double.parseDouble(longitude.trim());
        }
        if (latitude != null && !latitude.equals("")) {
            y = Double.parseDouble(latitude.trim());
        }

        // People markers are drawn through the controller and are not added to mMakerList.
        mBaiduController.addPeopleMarkView(x, y, zhibiao, imageUrl, peopleMakerLayout);
    }

    private void moveAndShow() {
        // The centre marker's icon shows either the user's position or the property's position,
        // depending on the community flag; the map then zooms to level 16.
        if (mIsFromCommunityShouYe) {
            mHouseAddMarker = mBaiduController.addMarker(mAddrLongitude, mAddrLatitude, "", 100, 100, R.drawable.wodeweizhi);
        } else {
            mHouseAddMarker = mBaiduController.addMarker(mAddrLongitude, mAddrLatitude, "", 100, 100, R.drawable.loupanweizhi);
        }
        mBaiduController.moveMap(new LatLng(mAddrLatitude, mAddrLongitude), 16);
    }

    //将地图移动到中心点
    private void showHouse() {
        // Re-centres at zoom 16 without adding a marker; setClick calls it before each tag search.
        mBaiduController.moveMap(new LatLng(mAddrLatitude, mAddrLongitude), 16);
    }

    /**
     * 显示附近的人
     */
    private void netVisitAroundPeople() {
        // Removes the previous results' markers and both highlight markers before requesting
        // people.
        if (mMakerList != null && mMakerList.size() != 0) {
            for (Marker marker : mMakerList) {
                marker.remove();
            }
            mMakerList.clear();
        }

        if (mBigMarker != null) {
            mBigMarker.remove();
        }

        if (mNotPeopleBigMarker != null) {
            mNotPeopleBigMarker.remove();
        }
        UITool.showLoadingDialog(this, true);
        // Sends the current account id, centre, token and page pg; the callback fills the map and
        // list.
        OtherClient.nearbyPerson(this, UserInfoValue.getMyAccId(), mAddrLongitude, mAddrLatitude, UserInfoValue.getMyAccessToken(), pg, new Client.RequestCallback<List<NearPeopleBean>>() {
            @Override
            public void onSuccess(List<NearPeopleBean> mData) throws JSONException {
                UITool.dissLoadingDialog();
                // Stored so addBigMarker can look up a person's icon by list position.
                mNearPeopleDataList = mData;
                //展示在地图上的位置
                if (mData == null || mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mBottomListView.setVisibility(View.GONE);
                    Toast.makeText(ExploreAroundActivity.this, "暂无内容", Toast.LENGTH_SHORT).show();
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                    mBottomListView.setVisibility(View.VISIBLE);
                    // Clears the controller's pending image loads before adding new people
                    // markers.
                    mBaiduController.clearImageAndLoaderList();
                    for (int i = 0; i < mData.size(); i++) {
                        addPeopleMarker(mData.get(i).lon, mData.get(i).lat, "", mData.get(i).icon, R.layout.people_marker);
                    }
                    // The adapter keeps the list it was built with; later successes only set the
                    // same adapter again.
                    if (mNearbyPeopleListAdatper == null) {
                        mNearbyPeopleListAdatper = new NearbyPeopleExploreAroundListAdapter(ExploreAroundActivity.this, mData);
                    }
                    mBottomListView.setAdapter(mNearbyPeopleListAdatper);
                }
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                UITool.dissLoadingDialog();
                // Error toasts are suppressed once the activity is finishing.
                if (!isFinishing())
                    ToastUtil.show(strMsg == null ? "server error" : strMsg);
            }

            @Override
            public void onNetError(int errorNo) {
                UITool.dissLoadingDialog();
                if (!isFinishing())
                    toast("网络错误");
            }
        });
        // Set right after the request is issued, not in the callback, so onItemClick sees 3 even
        // while loading.
        mFlag = 3;
    }

    /**
     * 查找某个位置周边
     * 中心点、某个地点标签、半径
     */
    private void nearBySearch(String name, int resIconId) {
        UITool.showLoadingDialog(this, true);
        // Searches the keyword around the centre within a radius of 5000; results arrive in
        // onGetPoiResult.
        mBaiduController.searchNearBy(new LatLng(mAddrLatitude, mAddrLongitude), name, 5000, new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                UITool.dissLoadingDialog();
                // A null or not-found result shows the empty view and returns without updating
                // mFlag; the toast appears only for logged-in users.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mBottomListView.setVisibility(View.GONE);
                    if (UserInfoValue.isLogin())
                        toast("未找到搜索结果...");
                    return;
                }

                // Any other error code leaves the list and empty view as they were, but mFlag
                // still becomes 1 below.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    mEmptyLayout.setVisibility(View.GONE);
                    mBottomListView.setVisibility(View.VISIBLE);
                    mAllPoi = poiResult.getAllPoi();
                    if (mAllPoi != null) {
                        DLog.log("mAllPoi----------" + mAllPoi);
                        // The adapter is created once with the centre point and afterwards only
                        // given new data.
                        if (mAdapter == null) {
                            mAdapter = new ExploreAroundListViewAdapter(ExploreAroundActivity.this, mAllPoi, new LatLng(mAddrLatitude, mAddrLongitude));
                        } else {
                            mAdapter.setListData(mAllPoi);
                        }
                        mBottomListView.setAdapter(mAdapter);

                        // The copy is sorted, not mAllPoi, so list rows keep the search order that
                        // onItemClick relies on when indexing mAllPoi by position.
                        List<PoiInfo> mPaiXuAllPoi = new ArrayList<>();
                        mPaiXuAllPoi.addAll(mAllPoi);
                        paiXu(mPaiXuAllPoi);
                        //展示在地图上的位置
                        for (PoiInfo poiInfo : mPaiXuAllPoi) {
                            addMark(poiInfo.location.longitude, poiInfo.location.latitude, poiInfo.name, 60, 60, resIconId);
                        }
                    }
                }
                mFlag = 1;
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
        // Removes the previous markers and highlights in the same call that starts the search, so
        // old results do not stay mixed with the new ones.
        if (mMakerList != null && mMakerList.size() != 0) {
            for (int i = 0; i < mMakerList.size(); i++) {
                mMakerList.get(i).remove();
            }
            mMakerList.clear();
        }

        if (mBigMarker != null) {
            mBigMarker.remove();
        }

        if (mNotPeopleBigMarker != null) {
            mNotPeopleBigMarker.remove();
        }
    }

    // 将获得的附近poi按纬度由大到小排序
    private List<PoiInfo> paiXu(List<PoiInfo> poiInfos) {
        // Sorts in place by descending latitude, with equal latitudes comparing as 0; for example,
        // 39.9, 39.8 and 40.0 become 40.0, 39.9 and 39.8. The same list is returned.
        Collections.sort(poiInfos, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo o1, PoiInfo o2) {
                if (o1.location.latitude > o2.location.latitude) {
                    return -1;
                } else if (o1.location.latitude == o2.location.latitude) {
                    return 0;
                }
                return 1;
            }
        });
        return poiInfos;
    }

    /**
     * 按位置查找房源
     */
    private void findHouse() {
        // Clears earlier markers and highlights before requesting houses, as the other searches
        // do.
        if (mMakerList != null && mMakerList.size() != 0) {
            for (int i = 0; i < mMakerList.size(); i++) {
                mMakerList.get(i).remove();
            }
            mMakerList.clear();
        }

        if (mBigMarker != null) {
            mBigMarker.remove();
        }

        if (mNotPeopleBigMarker != null) {
            mNotPeopleBigMarker.remove();
        }

        RequestParam data = new RequestParam();
        // Sends the current map zoom, the centre, a distance of 5 and a fixed type code.
        data.add("level", (double) mBaiduMap.getMapStatus().zoom + "");
        data.add("lon", mAddrLongitude + "");
        data.add("lat", mAddrLatitude + "");
        data.add("distance", "5");
        data.add("type", "3001");
        UITool.showLoadingDialog(this, true);
        HouseClient.findHouseByMap(data, new Client.RequestCallback<MapSearchEntity>() {
            @Override
            public void onSuccess(MapSearchEntity mapSearchEntity) throws JSONException {
                UITool.dissLoadingDialog();
                mHouseList = mapSearchEntity.getData();

                if (mHouseList == null || mHouseList.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mBottomListView.setVisibility(View.GONE);
                    Toast.makeText(ExploreAroundActivity.this, "未找到房源信息...", Toast.LENGTH_SHORT).show();
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                    mBottomListView.setVisibility(View.VISIBLE);
                    //展示在地图上
                    for (int i = 0; i < mHouseList.size(); i++) {
                        // One marker per house, labelled with its name, using the default location
                        // icon.
                        addMark(mHouseList.get(i).getLon(), mHouseList.get(i).getLat(), mHouseList.get(i).getName(), 60, 60, R.drawable.map_location_default);
                    }
                    // The house adapter is created once with the first result list and reused
                    // afterwards.
                    if (mHouseAdapter == null) {
                        mHouseAdapter = new ExploreAroundListViewHouseAdapter(ExploreAroundActivity.this, mHouseList, new LatLng(mAddrLatitude, mAddrLongitude));
                    }
                    mBottomListView.setAdapter(mHouseAdapter);
                }
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                UITool.dissLoadingDialog();
                if (!isFinishing())
                    ToastUtil.show(strMsg == null ? "server error" : strMsg);
            }

            @Override
            public void onNetError(int errorNo) {
                UITool.dissLoadingDialog();
                if (!isFinishing())
                    ToastUtil.show("网络错误");
            }
        });
        // Set when the request is issued, before any response.
        mFlag = 2;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBottomThing_explore_around_activity:
                // The arrow toggles the sheet: expanded goes to collapsed, and any other state
                // goes to expanded.
                if (bsb.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bsb.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bsb.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destroy to the map view, then releases the controller.
        mMapView.onDestroy();
        if (mBaiduController != null) {
            mBaiduController.destroey();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's resume and pause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Acts only while POI or house results are shown. The row's coordinates are read from
        // mAllPoi by position and stay 0,0 if it is null. Then the highlight marker is replaced,
        // the map moves there at zoom 16 and the adapter marks the row.
        if (mFlag == 1 || mFlag == 2) {  //周边、找房
            double lat = 0;
            double lng = 0;
            if (mAllPoi != null) {
                lat = mAllPoi.get(position).location.latitude;
                lng = mAllPoi.get(position).location.longitude;
            }

            //先移除再添加选中标记
            addBaiduBigMarker(lng, lat, "", 60, 60, R.drawable.map_location_selected);
            mBaiduController.moveMap(new LatLng(lat, lng), 16);
            mAdapter.setSelectItem(position);
            mAdapter.notifyDataSetInvalidated();
        }
    }

    private void initTitleTop() {
        // Works on a copy of tagName, so later removals from tagName do not shift the indices
        // captured by the click listeners.
        List<String> topTitle = new ArrayList<>();

        if(!Tool.isEmptyList(tagName)) {
            DLog.log("initTitleTop----------" + tagName.size());
            topTitle.addAll(tagName);
            topItemTvs = new TextView[topTitle.size()];
            topItemBottoms = new View[topTitle.size()];
            ll.removeAllViews();
            for (int i = 0; i < topTitle.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
                TextView tv = view.findViewById(R.id.tv_name);
                View bottom = view.findViewById(R.id.view_bottom);
                tv.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                tv.setText(topTitle.get(i));
                tv.setTextSize(15);
                tv.setTag(i);
                tv.setBackgroundResource(R.color.white2_ffffff);
                // Runs after the tag has been measured. It records the width, then either matches
                // the outside preselection or selects tag 0 by default and starts its search.
                tv.post(new Runnable() {
                    @Override
                    public void run() {
                        topViewWidth.add(tv.getMeasuredWidth());
                        int flag = (int) tv.getTag();
                        if (!Tool.isEmpty(mFlagFromOutside)) {
                            for (int j = 0; j < topTitle.size(); j++) {
                                // Only the runnable for index 0 does the matching, so the outside
                                // preselection fires once. setClick then skips the width-based
                                // scroll, so widths not yet recorded are not needed.
                                if (flag == 0 && topTitle.get(j).equals(mFlagFromOutside)) {
                                    setClick(j, topTitle);
                                }
                            }
                        } else {
                            // By default the first tag is highlighted in blue, the map re-centres
                            // and its keyword search runs; every other tag gets black text and a
                            // hidden underline.
                            if (flag == 0) {//默认选中第一个标签
                                tv.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                                bottom.setBackgroundResource(R.color.blue_0097FF);
                                bottom.setVisibility(View.VISIBLE);
                                showHouse();
                                nearBySearch(topTitle.get(flag), R.drawable.map_location_default);
                                mBaiduController.cancelImgLoad();
                            } else {
                                tv.setTextColor(instance.getResources().getColor(R.color.black_303133));
                                bottom.setVisibility(View.INVISIBLE);
                            }
                        }

                    }
                });
                topItemTvs[i] = tv;
                topItemBottoms[i] = bottom;
                ll.addView(view);
            }

            // Each tag's index is stored as its view tag, and the click listener reads it back to
            // call setClick.
            for (int i = 0; i < topItemTvs.length; i++) {
                topItemTvs[i].setTag(i);
                topItemBottoms[i].setTag(i);

                topItemTvs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        int flag = (int) view.getTag();
                        setClick(flag, topTitle);
                    }
                });

            }
        }

    }

    private void setClick(int flag, List<String> topTitle) {
        // Highlights only the chosen tag, then re-centres, searches its keyword and cancels
        // pending image loads.
        for (int i = 0; i < topItemTvs.length; i++) {
            if (i == flag) {
                topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                topItemBottoms[i].setBackgroundResource(R.color.blue_0097FF);
                topItemBottoms[i].setVisibility(View.VISIBLE);

            } else {
                topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.black_303133));
                topItemBottoms[i].setVisibility(View.INVISIBLE);
            }

        }
        showHouse();
        nearBySearch(topTitle.get(flag), R.drawable.map_location_default);
        mBaiduController.cancelImgLoad();
        if(Tool.isEmpty(mFlagFromOutside)) {
            DLog.log("topViewWidth      "+topViewWidth.toString());
            // Adds up the widths of tags 0 to flag and subtracts the screen width. If the scroll
            // view has scrolled less than that, it scrolls there plus 15 dp. With 200 px tags,
            // flag 5 and a 1080 px screen, w is 1200 and the view scrolls to 120 px plus 15 dp.
            // This needs flag+1 recorded widths, or subList throws IndexOutOfBoundsException.
            int w = 0;
            for (Integer width: topViewWidth.subList(0,flag + 1)) {
                w += width;
            }
            int scrollDistance = w - ScreenUtil.screenWidth;
            if (mBottomHScrollView.getScrollX() < scrollDistance) {
                mBottomHScrollView.scrollTo( scrollDistance + Tool.dip2px(15), 0);
            }
        }
    }

    //替换选中位置的大标记
    private void addBaiduBigMarker(double longitude, double latitude, String name, int width, int height, int resIconId) {
        // Removes the previous highlight first, so at most one selection marker exists.
        if (mNotPeopleBigMarker != null) {
            mNotPeopleBigMarker.remove();
        }
        mNotPeopleBigMarker = mBaiduController.addMarker(longitude, latitude, name, width, height, resIconId);
    }

    private void addBigMarker(double longitude, double latitude, int position) {
        // Returns early if the big marker already sits at these exact coordinates. Otherwise, if
        // position indexes mMakerList, that small marker is removed and the previously removed one
        // is rebuilt from its lat, lng and imgURL extras. An enlarged view is then drawn with the
        // icon at that position in mNearPeopleDataList.
        if(mBigMarker !=null && mBigMarker.getPosition().latitude ==latitude&&mBigMarker.getPosition().longitude ==longitude) {
            return;
        }
        if(mMakerList.size() -1 >= position && mMakerList.get(position) != null) {
            mMakerList.get(position).remove();
            if(mLastRemoveMarker != null){
                Bundle bundle = mLastRemoveMarker.getExtraInfo();
                String latitudeLast = bundle.getString("lat");
                String longitudeLast = bundle.getString("lng");
                String imgUrlLast = bundle.getString("imgURL");
                addPeopleMarker(longitudeLast,latitudeLast,"",imgUrlLast,R.layout.people_marker);
            }
            mLastRemoveMarker = mMakerList.get(position);
            if (mBigMarker != null) {
                mBigMarker.remove();
            }
            mBaiduController.addPeopleMarkView(longitude, latitude, "", mNearPeopleDataList.get(position).icon, R.layout.people_marker_big);
        }
    }

    private Point getScreenPoint(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Point point = new Point();
        // Expanded sheet: horizontal centre and a quarter of the height, for example (540, 480) on
        // a 1080x1920 screen.
        point.x = dm.widthPixels / 2;
        point.y = dm.heightPixels / 4;
        return point;
    }
    private Point resetScreenPoint(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Point point = new Point();
        // Collapsed sheet: the true screen centre, for example (540, 960) on a 1080x1920 screen.
        point.x = dm.widthPixels / 2;
        point.y = dm.heightPixels / 2;
        return point;
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before the default back handling finishes the activity, so callers using
        // request code 11 get a result.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
