/*
 * Builds a house-price assessment screen that sends up to four independent requests (the user's
 * own assessments, browse history when logged in, nearby communities, new houses) and swaps the
 * loading view for the scrolling data body only once every section has either loaded or failed.
 * Each request sets a loaded/errored flag pair; showData and showErrorView read those pairs to
 * pick between the loading, data and full-page error views, while dealHouseData lays out the
 * community/new-house section from the two area results. A gesture-less map behind a transparent
 * overlay is centred on the current city and, after each finished move, fetches priced markers for
 * the visible bounding box. Bus events for assessment changes and for login update the lists or
 * reset the flags and reload.
 */
package com.evtavel.net.buz.activity.price_house_new;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.CheckHousePriceActivity;
import com.evtavel.net.buz.activity.activity_house.CheckHousePriceListActivity;
import com.evtavel.net.buz.activity.activity_house.SearchHouseActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.adapter.house.HouseMainNewHouseAdapter;
import com.evtavel.net.buz.adapter.house.price_new.PriceHouseAreaAdapter;
import com.evtavel.net.buz.adapter.house.price_new.PriceHouseAssessAdapter;
import com.evtavel.net.buz.adapter.house.price_new.PriceHouseHistoryAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.entity.house.price_new.HouseAreaEvalue;
import com.evtavel.net.buz.entity.house.price_new.HouseEvalue;
import com.evtavel.net.buz.entity.house.price_new.HouseHistoryEvalue;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.HousePriceEvalueEvent;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.MyOnMapStatusChangeListener;
import com.evtavel.net.buz.listener.OnGetGeoCoderListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.SeeHouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;

/**
 * 搜索评估新页面
 */

public class SearchHousePriceNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Scroll container passed to the holder's showDataView once all sections settle; it also gets
     * the overscroll bounce set up in initView.
     */
    private ScrollView mShowDataBody;// 展示数据body

    /**
     * assessBody1 is the "no assessment" body and assessBody2 the assessment pager body;
     * myEvalueViewShow keeps exactly one of them visible.
     */
    private View assessBody1, assessBody2;
    private PriceHouseAssessAdapter mPriceHouseAssessAdapter;// 我的评估的adapter
    private ViewPager price_viewPager;
    /**
     * Each section keeps a loaded/errored pair like this one; showData waits until every pair has
     * at least one flag set.
     */
    private boolean myEvalueHadOk, myEvalueNetError;// 我的评估组件网络是否加载完毕
    /**
     * Drives myEvalueViewShow; set from the latest response, forced false on request failure and
     * when the last assessment is deleted.
     */
    private boolean hadEvalue = false;// 是否有评估

    private View viewHistoryHead, viewHistoryLine, viewHistoryBottomLine;
    private CommuntityListView historyListView;
    private PriceHouseHistoryAdapter mHouseHistoryAdapter;
    private boolean historyHadOk, historyNetError;// 历史评估组件网络是否加载完毕
    /**
     * Drives historyEvalueViewShow; stays false when the user is logged out, because history is
     * never requested then.
     */
    private boolean hadHistory = false;// 是否有历史评估

    private View mViewHouseTitle01, mViewHouseTitle02;
    private TextView mTvTemp;
    /**
     * In the single-list layout these "more" views appear only when the shown list holds exactly 3
     * items, the page size every area request asks for.
     */
    private View mTvViewMore04, mIvViewMore04;
    /**
     * In the tabbed layout areaViewShow shows this only when the active list has exactly 3 items;
     * the single-list layout always hides it.
     */
    private View viewMore02;
    private TextView pricetvXiaoQu, pricetvNewHouse;
    private View priceViewXiaoQuLine, priceViewNewHouseLine;
    /**
     * One list view shared by the community and new-house adapters; whichever adapter was set on
     * it last decides what it shows.
     */
    private CommuntityListView areaListView;
    private PriceHouseAreaAdapter mPriceHouseAreaAdapter;// 当前区域评估的adapter
    private HouseMainNewHouseAdapter mPriceHouseNewHouseAdapter;// 当前区域新房评估的adapter
    private boolean xiaoquHadOk, xiaoquNetError;// 当前区域评估组件网络是否加载完毕
    private boolean newHouseHadOk, newHouseNetError;// 当前区域新房评估组件网络是否加载完毕

    /**
     * Latches true once the data view is shown, so later callbacks calling showData do nothing
     * until a refresh or login clears it.
     */
    private boolean hadDataOk = false;

    /**
     * Backing lists are cleared and refilled in place on each successful response, and the
     * adapters are handed these same list fields.
     */
    private List<HouseEvalue> mHouseEvalueList = new ArrayList<>();
    private List<HouseHistoryEvalue> mHouseHistoryEvalueList = new ArrayList<>();
    private List<HouseAreaEvalue> mHouseAreaEvalueList = new ArrayList<>();
    private List<HouseListEntity> mHouseNewHouseEvalueList = new ArrayList<>();

    /**
     * Chooses where the two "more" buttons lead: community price list when true, new-house list
     * otherwise; set by clickXiaoQu and by the single-list branch of dealHouseData.
     */
    private boolean isXiaoqu = false;// 记录点击了哪个tab

    private FrameLayout mMapParent;
    private TextureMapView mMapView;
    private BaiduMapController mBaiduMapController;
    private BaiduMap mBaiduMap;
    /**
     * Right-top (RT) and left-bottom (LD) map corners, rewritten by getLDRT before each marker
     * request; they stay 0.0 until a projection is available.
     */
    private double mLatitudeRT;
    private double mLongitudeRT;
    private double mLatitudeLD;
    private double mLongitudeLD;

    private SearchHousePriceNewActivity mActivity;
    /**
     * Assigned only when the user is logged out at creation; it prefixes the tag given to the
     * login screen so the login callback can tell that login came from the assess button.
     */
    private String className;

    public static void start(Context context) {
        start(context, SearchHousePriceNewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be inflated before initView looks up the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_house_price_new);

        mActivity = this;
        // initView has to run before initListence, because the listeners are attached to views
        // looked up there and subEvalue works on the pager created there.
        initView();
        initListence();
        // Loading view goes up before any request starts; showData or showErrorView replaces it
        // later.
        getChangeHolder().showLoadingView();
        initData();
        // Login subscription comes last and is skipped entirely when already logged in.
        subLogInEvent();
    }

    private void initView() {
        initChangeHolder();

        mShowDataBody = (ScrollView) findViewById(R.id.showDataBody);

        assessBody1 = findViewById(R.id.price_assessBody1);
        assessBody2 = findViewById(R.id.price_assessBody2);

        price_viewPager = (ViewPager) findViewById(R.id.price_viewPager);
        // 20 px gap between assessment cards; an offscreen limit of 2 keeps two pages on each side
        // alive while swiping.
        price_viewPager.setPageMargin(20);
        price_viewPager.setOffscreenPageLimit(2);

        viewHistoryHead = findViewById(R.id.price_see_viewHistoryHead);
        viewHistoryLine = findViewById(R.id.price_see_viewHistoryLine);
        viewHistoryBottomLine = findViewById(R.id.price_see_viewHistoryBottomLine);
        historyListView = (CommuntityListView) findViewById(R.id.price_history_CommuntityListView);
        // History adapter is bound once here; the two area adapters are only attached later by
        // dealHouseData or clickXiaoQu, once their data is in.
        mHouseHistoryAdapter = new PriceHouseHistoryAdapter(mActivity);
        historyListView.setAdapter(mHouseHistoryAdapter);

        mViewHouseTitle01 = findViewById(R.id.price_viewHouseTitle01);
        mViewHouseTitle02 = findViewById(R.id.price_viewHouseTitle02);
        mTvTemp = (TextView) findViewById(R.id.price_tvTemp);
        mTvViewMore04 = findViewById(R.id.price_see_ViewMore04);
        mIvViewMore04 = findViewById(R.id.price_ivViewMore04);
        viewMore02 = findViewById(R.id.price_see_ViewMore02);
        pricetvXiaoQu = (TextView) findViewById(R.id.price_tvXiaoQu);
        priceViewXiaoQuLine = findViewById(R.id.price_ViewXiaoQuLine);
        pricetvNewHouse = (TextView) findViewById(R.id.price_tvNewHouse);
        priceViewNewHouseLine = findViewById(R.id.price_ViewNewHouseLine);

        areaListView = (CommuntityListView) findViewById(R.id.price_area_CommuntityListView);
        mPriceHouseAreaAdapter = new PriceHouseAreaAdapter(mActivity);
        mPriceHouseNewHouseAdapter = new HouseMainNewHouseAdapter(mActivity);

        // 拉到顶和底部有缩放动画
        OverScrollDecoratorHelper.setUpOverScroll(mShowDataBody);
        mMapParent = (FrameLayout) findViewById(R.id.mapParent_pric_see);
        // Map is built in code with mapOptions(), which turns off every gesture, so it serves as a
        // static preview.
        mMapView = new TextureMapView(this, mapOptions());
        mBaiduMap = mMapView.getMap();
        mMapParent.addView(mMapView);
        // 设置遮罩，使透明
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.parseColor("#00000000"));
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mMapParent.addView(linearLayout);
        // 点击跳转到评估房地图页面
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckHousePriceActivity.start(mActivity, false);
            }
        });
    }

    private void initListence() {
        // Assessment-change subscription is made here, once per activity, and released in
        // onDestroy.
        subEvalue();
        findViewById(R.id.price_ViewBack).setOnClickListener(this);
        findViewById(R.id.price_ViewSearch).setOnClickListener(this);
        findViewById(R.id.price_ViewRight).setOnClickListener(this);

        findViewById(R.id.price_ViewAssess01).setOnClickListener(this);
        findViewById(R.id.price_ViewAssess02).setOnClickListener(this);

        findViewById(R.id.price_see_ViewMore01).setOnClickListener(this);
        findViewById(R.id.price_see_ViewMore02).setOnClickListener(this);
        findViewById(R.id.price_see_ViewMore03).setOnClickListener(this);
        findViewById(R.id.price_see_ViewMore04).setOnClickListener(this);

        pricetvXiaoQu.setOnClickListener(this);
        pricetvNewHouse.setOnClickListener(this);
    }

    private void initData() {
        initDataMyEvalue();
        // History is fetched only for a logged-in user; otherwise it is marked loaded up front so
        // showData is not left waiting on a request that never goes out.
        if (UserInfoValue.isLogin()) {
            viewHistoryHead.setVisibility(View.VISIBLE);
            initDataHistory();
        } else {
            viewHistoryHead.setVisibility(View.GONE);
            historyHadOk = true;
        }
        initDataXiaoQu();
        initDataNewHouse();
        // 地图
        initMapView();
    }

    /**
     * 定位
     */
    private void initMapView() {
        // This callback is registered before mBaiduMapController is created below; it only runs
        // after the map finishes loading, by which time the controller exists.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // 地图加载成功之后 根据当前城市搜索地图
                mBaiduMapController.addr2code(Tool.getCityName(), Tool.getCityName(), new OnGetGeoCoderListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        // A not-found result or any other error code leaves the map where it is,
                        // and no markers are requested from here.
                        if (geoCodeResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                            //找不到
                        } else if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (geoCodeResult != null) {
                                double jingdu = geoCodeResult.getLocation().latitude;
                                double weidu = geoCodeResult.getLocation().longitude;
                                LatLng latLng = new LatLng(jingdu, weidu);
                                // Centres on the geocoded city at zoom level 12.
                                mBaiduMapController.moveMap(latLng, 12);
                            }
                        }
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    }
                });
            }
        });

        // Every finished map move triggers a new marker request for the area now visible.
        mBaiduMap.setOnMapStatusChangeListener(new MyOnMapStatusChangeListener() {
            @Override
            public void myOnMapStatusChangeFinish(MapStatus mapStatus) {
                DLog.log("地图移动了");
                netVisitMap(mapStatus);
            }
        });

        mBaiduMapController = new BaiduMapController(this,mBaiduMap);
    }

    private void netVisitMap(MapStatus mapStatus) {
        // Refresh the corner coordinates first; if the projection is not ready, the previous
        // values are sent, 0.0 on the very first call.
        getLDRT();
        RequestParam map = new RequestParam();
        // Same "3001" type code that the search button passes to SearchHouseActivity.
        map.add("type", "3001");
        map.add("city", Tool.getCityName());
        map.add("top_right_lon", mLongitudeRT + "");
        map.add("top_right_lat", mLatitudeRT + "");
        map.add("bottom_left_lon", mLongitudeLD + "");
        map.add("bottom_left_lat", mLatitudeLD + "");
        // Zoom float widened to double and turned to text, so zoom 12 is sent as "12.0".
        map.add("level", (double) mBaiduMap.getMapStatus().zoom + "");
        HouseClient.findHouseByMap(map, new Client.RequestCallback<MapSearchEntity>() {
            @Override
            public void onSuccess(MapSearchEntity entity) throws JSONException {
                // A null response or an empty list returns without adding markers.
                if (entity == null) {
                    return;
                }
                if (Tool.isEmptyList(entity.getData())) {
                    return;
                }
                List<MapSearchEntity.DataBean> data = entity.getData();
                int trend;
                // Trend is the sign of increase: 3.2 gives 1 (rising), -1.5 gives -1 (falling), 0
                // gives 0 (flat). A marker is added for every entry, and nothing here clears
                // markers from earlier moves.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).increase > 0) {// 上涨
                        trend = 1;
                    } else if (data.get(i).increase < 0) {// 下跌
                        trend = -1;
                    } else {//持平
                        trend = 0;
                    }
                    mBaiduMapController.addSelfMarker(data.get(i).getLon(), data.get(i).getLat(), data.get(i).getName(), data.get(i).getPrice(), trend, R.drawable.newmarker);
                }
            }

            @Override
            public void onStateError(int errorCode, String errorInfo) {
                // Failures are only logged; the map keeps whatever markers it already has.
                DLog.log("评估页面地图获取数据失败");
            }

            @Override
            public void onNetError(int type) {
                DLog.log("评估页面地图获取数据失败  " + type);
            }
        });
    }

    // 获取左下 右上的经纬度
    private void getLDRT() {
        //获取地图右上角的坐标
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Point pointRT = new Point();
        // Screen y grows downward, so the top-right corner is (width, 0) of the map container and
        // the bottom-left is (0, height).
        pointRT.x = mMapParent.getWidth();
        pointRT.y = 0;
        // Corners are only converted when the map and its projection exist; otherwise the fields
        // keep their old values.
        if (mMapView != null && mMapView.getMap() != null && mMapView.getMap().getProjection() != null) {
            LatLng rightTop = mBaiduMap.getProjection().fromScreenLocation(pointRT);
            mLatitudeRT = rightTop.latitude;
            mLongitudeRT = rightTop.longitude;
            //获取地图左下角的坐标
            Point pointLD = new Point();
            pointLD.x = 0;
            pointLD.y = mMapParent.getHeight();
            LatLng leftBottom = mBaiduMap.getProjection().fromScreenLocation(pointLD);
            mLatitudeLD = leftBottom.latitude;
            mLongitudeLD = leftBottom.longitude;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.price_ViewBack:// 返回
                finish();
                break;
            case R.id.price_ViewSearch:// 搜索
                SearchHouseActivity.start(this, "3001", true, false, true);
                break;
            case R.id.price_ViewRight:// 查看房价
                // The price page is blocked until the data view has been shown once.
                if (!hadDataOk) {
                    return;
                }
                CheckHousePriceActivity.start(this, CheckHousePriceActivity.class);
                break;
            case R.id.price_ViewAssess01:// 我要评估
            case R.id.price_ViewAssess02:
                // A logged-out tap starts login tagged className + "_1", for example
                // "SearchHousePriceNewActivity_1"; the login callback in subLogInEvent builds the
                // same string and then opens the assess page.
                if (!UserInfoValue.isLogin()) {//未登录
                    LoginPhoneActivity.start2(mActivity, className + "_1");
                    return;
                } else {
                    // The same screen with argument 1 is opened here and from the login callback.
                    EvalueHousePriceActivity.start(mActivity, 1);
                }
                break;
            case R.id.price_see_ViewMore01:// 查看更多评估
                EvlueHousePriceHistoryActivity.start(mActivity);
                break;
            case R.id.price_see_ViewMore03:// 查看更多
                CheckHousePriceActivity.start(mActivity, CheckHousePriceActivity.class);
                break;
            case R.id.price_tvXiaoQu:
                clickXiaoQu(true);
                break;
            case R.id.price_tvNewHouse:
                clickXiaoQu(false);
                break;
            case R.id.price_see_ViewMore02:
            case R.id.price_see_ViewMore04:// 查看更多小区/新房
                // Both "more" buttons follow isXiaoqu, so they open whichever list is currently
                // shown.
                if (isXiaoqu) {
                    CheckHousePriceListActivity.start(mActivity, false);
                } else {
                    NewHouseListActivity.start(mActivity, Tool.getCityName(), null);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Bus subscriptions are released before teardown so no callback reaches this activity
        // during or after destruction.
        RxBus.getInstance().unSubscribe(this);
        super.onDestroy();
        if (mMapView != null) {
            // The map view is destroyed with the activity, then the controller is released.
            mMapView.onDestroy();
        }
        mBaiduMapController.destroey();
    }

    /*********************************** 我的估价 ********************************************/
    // 订阅评估
    private void subEvalue() {
        Tool.subEvent(this, 500, new HousePriceEvalueEvent(), new EventListence<HousePriceEvalueEvent>() {
            @Override
            public void callBack(HousePriceEvalueEvent event) {
                int type = event.type;
                // Type -1 means an assessment was deleted: the first entry with the matching id is
                // removed, and break leaves the for-each right away, so the loop never goes on
                // over the list it just changed.
                if (type == -1) {// 删除了评估
                    String id = event.id;
                    for (HouseEvalue houseEvalue : mHouseEvalueList) {
                        if (TextUtils.equals(houseEvalue.id, id)) {
                            mHouseEvalueList.remove(houseEvalue);
                            break;
                        }
                    }
                    // Deleting the last card switches to the no-assessment body; otherwise the
                    // pager is rebuilt from the shortened list. If no id matched, the list is
                    // unchanged and the pager is still rebuilt.
                    if (Tool.isEmptyList(mHouseEvalueList)) {
                        hadEvalue = false;
                        myEvalueViewShow();
                    } else {
                        setPagerAdapter();
                    }
                } else if (type == 1) {// 成功后 重新显示
                    // Type 1 refetches the assessments after one is saved; any other type is
                    // ignored.
                    initDataMyEvalue();
                }
            }
        });
    }

    private void initDataMyEvalue() {
        SeeHouseClient.getHouseEvaluation(new Client.RequestCallback<List<HouseEvalue>>() {
            @Override
            public void onSuccess(List<HouseEvalue> houseEvalueList) throws JSONException {
                // A null or empty response counts as no assessments; the stored list is only
                // replaced when the response is non-empty, so an empty reply hides the pager
                // without clearing old data.
                hadEvalue = !Tool.isEmptyList(houseEvalueList);
                myEvalueViewShow();
                // Loaded flag is set before showData so this section counts as settled.
                myEvalueHadOk = true;
                if (hadEvalue) {
                    mHouseEvalueList.clear();
                    mHouseEvalueList.addAll(houseEvalueList);
                    setPagerAdapter();
                }
                showData();
            }

            @Override
            public void onStateError(int errorCode, String errorInfo) {
                // On failure the no-assessment body is shown, then showErrorView picks between the
                // full-page error and the normal settle check.
                hadEvalue = false;
                myEvalueNetError = true;
                myEvalueViewShow();
                showErrorView();
            }

            @Override
            public void onNetError(int type) {
                hadEvalue = false;
                myEvalueNetError = true;
                myEvalueViewShow();
                showErrorView();
            }
        });
    }

    private void setPagerAdapter() {
        // A new adapter is created and attached on every call instead of updating the old one, so
        // the pager is rebuilt from the current list.
        mPriceHouseAssessAdapter = new PriceHouseAssessAdapter(mActivity);
        price_viewPager.setAdapter(mPriceHouseAssessAdapter);
        mPriceHouseAssessAdapter.setDatas(mHouseEvalueList);
    }

    private void initDataHistory() {
        // Requests page 1 with 3 entries, the most recent browsed price records.
        SeeHouseClient.getHouseCommuntiyPriceBrowse(1, 3, new Client.RequestCallback<List<HouseHistoryEvalue>>() {
            @Override
            public void onSuccess(List<HouseHistoryEvalue> houseHistoryEvalues) throws JSONException {
                historyHadOk = true;
                // An empty response still replaces the list and hides the whole history block.
                hadHistory = !Tool.isEmptyList(houseHistoryEvalues);
                mHouseHistoryEvalueList.clear();
                mHouseHistoryEvalueList.addAll(houseHistoryEvalues);
                mHouseHistoryAdapter.setDatas(mHouseHistoryEvalueList);
                mHouseHistoryAdapter.notifyDataSetChanged2();
                historyEvalueViewShow();
                showData();
            }

            @Override
            public void onStateError(int errorCode, String errorInfo) {
                historyNetError = true;
                // On failure hadHistory keeps its earlier value, false on first load, so the block
                // is usually hidden, including the head made visible in initData.
                historyEvalueViewShow();
                showErrorView();
            }

            @Override
            public void onNetError(int type) {
                historyNetError = true;
                historyEvalueViewShow();
                showErrorView();
            }
        });
    }

    /*********************************** 我的估价 END ********************************************/
    /*********************************** 当前区域估价 ********************************************/
    private void initDataXiaoQu() {
        // Page 1, 3 entries. This callback calls no showData itself; it reaches showData through
        // dealHouseData once the new-house request has finished as well.
        SeeHouseClient.getHouseNearCommuntiyPrice(1, 3, null, false, new Client.RequestCallback<List<HouseAreaEvalue>>() {
            @Override
            public void onSuccess(List<HouseAreaEvalue> houseAreaEvalueList) throws JSONException {
                xiaoquHadOk = true;
                mHouseAreaEvalueList.clear();
                mHouseAreaEvalueList.addAll(houseAreaEvalueList);
                dealHouseData();
            }

            @Override
            public void onStateError(int errorCode, String errorInfo) {
                xiaoquNetError = true;
                dealHouseData();
                showErrorView();
            }

            @Override
            public void onNetError(int type) {
                xiaoquNetError = true;
                dealHouseData();
                showErrorView();
            }
        });
    }

    private void initDataNewHouse() {
        SeeHouseClient.getHouseNew(1, 3, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> houseListEntities) throws JSONException {
                newHouseHadOk = true;
                mHouseNewHouseEvalueList.clear();
                mHouseNewHouseEvalueList.addAll(houseListEntities);
                // showData is reached both inside dealHouseData and on the next line; the
                // hadDataOk latch makes the second call a no-op.
                dealHouseData();
                showData();
            }

            @Override
            public void onStateError(int errorCode, String errorInfo) {
                newHouseNetError = true;
                dealHouseData();
                // Layout is decided first, then the error check, which falls back to showData
                // unless every section failed.
                showErrorView();
            }

            @Override
            public void onNetError(int type) {
                newHouseNetError = true;
                dealHouseData();
                showErrorView();
            }
        });
    }

    /**
     * 我的评估
     */
    private void myEvalueViewShow() {
        // 有评估
        UITool.setViewGoneOrVisible(hadEvalue, assessBody2);
        // 无评估
        UITool.setViewGoneOrVisible(!hadEvalue, assessBody1);
    }

    /**
     * 历史评估
     */
    private void historyEvalueViewShow() {
        // The head, both divider lines and the list all follow hadHistory together, so the history
        // block is shown or hidden as a unit.
        UITool.setViewGoneOrVisible(hadHistory, viewHistoryHead);
        UITool.setViewGoneOrVisible(hadHistory, viewHistoryLine);
        UITool.setViewGoneOrVisible(hadHistory, viewHistoryBottomLine);
        UITool.setViewGoneOrVisible(hadHistory, historyListView);
    }

    /**
     * 当前区域估价
     */
    private void dealHouseData() {
        // Both area requests failed: the whole section is hidden. Otherwise the next branch runs
        // only when both have finished and at least one succeeded; while one is still pending
        // nothing happens here, and its own callback calls this method again.
        if (xiaoquNetError && newHouseNetError) {// 2个都没有
            mViewHouseTitle01.setVisibility(View.GONE);
            mViewHouseTitle02.setVisibility(View.GONE);
            areaListView.setVisibility(View.GONE);
            viewMore02.setVisibility(View.GONE);
        } else if ((xiaoquHadOk && newHouseHadOk) || (xiaoquNetError && newHouseHadOk) || (xiaoquHadOk && newHouseNetError)) {
            // 第一位：是否有小区，第二位：是否有新房
            String key = Tool.isEmptyList(mHouseAreaEvalueList) ? "0" : "1";
            // Two-character key, first digit for communities, second for new houses; for example 2
            // communities and no new houses gives "10".
            key += Tool.isEmptyList(mHouseNewHouseEvalueList) ? "0" : "1";
            areaListView.setVisibility(View.VISIBLE);
            viewMore02.setVisibility(View.VISIBLE);
            switch (key) {
                case "11":// 有小区，有新房
                    mViewHouseTitle01.setVisibility(View.VISIBLE);
                    mViewHouseTitle02.setVisibility(View.GONE);
                    // Both lists have data: the tab header is shown and the community tab is
                    // selected first.
                    clickXiaoQu(true);
                    break;
                case "00":// 无小区，无新房
                    mViewHouseTitle01.setVisibility(View.GONE);
                    mViewHouseTitle02.setVisibility(View.GONE);
                    areaListView.setVisibility(View.GONE);
                    // Neither list has data, so the list and "more" views are hidden along with
                    // both titles.
                    viewMore02.setVisibility(View.GONE);
                    break;
                case "01":// 无小区，有新房
                case "10":// 有小区，无新房
                    mViewHouseTitle01.setVisibility(View.GONE);
                    mViewHouseTitle02.setVisibility(View.VISIBLE);
                    // Single-list layout: key "10" shows the community label, list and adapter;
                    // "01" shows the new-house ones.
                    mTvTemp.setText(key.equals("10") ? "小区" : "新房");
                    areaListView.setAdapter(key.equals("10") ? mPriceHouseAreaAdapter : mPriceHouseNewHouseAdapter);
                    if (key.equals("10")) {
                        mPriceHouseAreaAdapter.setDatas(mHouseAreaEvalueList);
                    } else {
                        mPriceHouseNewHouseAdapter.setDatas(mHouseNewHouseEvalueList);
                    }
                    (key.equals("10") ? mPriceHouseAreaAdapter : mPriceHouseNewHouseAdapter).notifyDataSetChanged2();
                    viewMore02.setVisibility(View.GONE);
                    // "More" appears only for a full first page; 3 items shows it, 1 or 2 hides
                    // it.
                    boolean showMore = (key.equals("10") ? mHouseAreaEvalueList : mHouseNewHouseEvalueList).size() == 3;
                    UITool.setViewGoneOrVisible(showMore, mTvViewMore04);
                    UITool.setViewGoneOrVisible(showMore, mIvViewMore04);
                    // Keeps the "more" target in step with the one list that is shown.
                    isXiaoqu = key.equals("10");
                    break;
            }
            // Runs after every layout choice, including "00", so an empty area section still lets
            // the page leave the loading view.
            showData();
        }
    }

    // 点击tab="小区"或"新房"
    private void clickXiaoQu(boolean showXiaoqu) {
        // Recorded so the "more" buttons follow the selected tab.
        isXiaoqu = showXiaoqu;
        priceViewXiaoQuLine.setVisibility(showXiaoqu ? View.VISIBLE : View.INVISIBLE);
        priceViewNewHouseLine.setVisibility(showXiaoqu ? View.INVISIBLE : View.VISIBLE);
        // Selected tab text is black and the other grey; the underline is shown only under the
        // selected tab and kept as INVISIBLE under the other, so it still takes up space.
        pricetvXiaoQu.setTextColor(ContextCompat.getColor(mActivity, showXiaoqu ? R.color.textColor000 : R.color.gray_888888));
        pricetvNewHouse.setTextColor(ContextCompat.getColor(mActivity, showXiaoqu ? R.color.gray_888888 : R.color.textColor000));
        if (showXiaoqu) {
            // Adapter is swapped on the shared list view and refilled from the stored list, so
            // switching tabs needs no new request.
            areaListView.setAdapter(mPriceHouseAreaAdapter);
            mPriceHouseAreaAdapter.setDatas(mHouseAreaEvalueList);
            mPriceHouseAreaAdapter.notifyDataSetChanged2();
        } else {
            areaListView.setAdapter(mPriceHouseNewHouseAdapter);
            mPriceHouseNewHouseAdapter.setDatas(mHouseNewHouseEvalueList);
            mPriceHouseNewHouseAdapter.notifyDataSetChanged2();
        }
        areaViewShow(showXiaoqu);
    }

    private void areaViewShow(boolean isXiaoqu) {
        boolean hadArea = false;
        boolean hadAreaMore = false;
        if (isXiaoqu) {
            // hadArea is true when the chosen list is empty, and the list is hidden in that case;
            // viewMore02 appears only when the list holds exactly 3 items.
            hadArea = Tool.isEmptyList(mHouseAreaEvalueList);
            hadAreaMore = mHouseAreaEvalueList.size() == 3;
        } else {
            hadArea = Tool.isEmptyList(mHouseNewHouseEvalueList);
            hadAreaMore = mHouseNewHouseEvalueList.size() == 3;
        }
        UITool.setViewGoneOrVisible(!hadArea, areaListView);
        UITool.setViewGoneOrVisible(hadAreaMore, viewMore02);
    }

    /**
     * 有数据可以显示的时候
     */
    private void showData() {
        // Only the first call that finds everything settled switches views; later calls return
        // here.
        if (hadDataOk) {
            return;
        }
        // A section counts as settled when it either loaded or failed; any unsettled section keeps
        // the loading view.
        if (!(myEvalueHadOk || myEvalueNetError)) {
            return;
        }
        if (!(historyHadOk || historyNetError)) {
            return;
        }
        if (!(xiaoquHadOk || xiaoquNetError)) {
            return;
        }
        if (!(newHouseHadOk || newHouseNetError)) {
            return;
        }
        getChangeHolder().showDataView(mShowDataBody);
        // Latched after the switch so later callbacks cannot trigger it again.
        hadDataOk = true;
    }

    /**
     * 网络请求全部错误的时候
     */
    private void showErrorView() {
        // The full-page error view appears only when every request that was sent has failed. If
        // any one succeeds, the page keeps going toward the data body.
        if (!(myEvalueNetError && (historyNetError || !UserInfoValue.isLogin()) && xiaoquNetError && newHouseNetError)) {
            // showData still checks every section, so a failure arriving while others are pending
            // leaves the loading view up, for example history failing before the area requests
            // return.
            showData();
            return;
        }
        // Reached only when every sent request failed; when logged out the history request is
        // never sent, so only the other three count.
        getChangeHolder().showErrorView();
    }

    @Override
    public void onErrorViewRefresh() {
        // Only the error flags and the latch are cleared before reloading; loaded flags keep their
        // values, so sections that had already succeeded still count as settled while the requests
        // run again.
        super.onErrorViewRefresh();
        // 隐藏错误提示，显示 Loading 界面
        myEvalueNetError = false;
        historyNetError = false;
        xiaoquNetError = false;
        newHouseNetError = false;
        hadDataOk = false;
        getChangeHolder().showLoadingView();
        initData();
    }

    // 创建配置选项
    private BaiduMapOptions mapOptions() {
        // Every user gesture and the zoom controls are turned off, so the map moves only through
        // calls such as moveMap, and the overlay takes all taps.
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        mapOptions.overlookingGesturesEnabled(false);// 禁止俯瞰
        mapOptions.rotateGesturesEnabled(false);// 禁止旋转手势
        mapOptions.scrollGesturesEnabled(false);// 禁止滑动手势
        mapOptions.zoomControlsEnabled(false);// 没有控件
        mapOptions.zoomGesturesEnabled(false);// 禁止缩放
        return mapOptions;
    }

    @Override
    protected void onPause() {
        // The map view is paused and resumed with the activity, as the map SDK's texture view
        // expects.
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();

        }
    }

    private void subLogInEvent() {
        // Already logged in: no login subscription is made and className stays null.
        if (UserInfoValue.isLogin()) {// 已登录
            return;
        }
        className = this.getClass().getSimpleName();
        // On a later login every flag and the latch are reset and all sections are reloaded;
        // history is now requested because the user is logged in.
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent loginSuccessEvent) {
                // 重新加载数据
                myEvalueHadOk = false;
                historyHadOk = false;
                xiaoquHadOk = false;
                newHouseHadOk = false;
                myEvalueNetError = false;
                historyNetError = false;
                xiaoquNetError = false;
                newHouseNetError = false;
                hadDataOk = false;
                getChangeHolder().showLoadingView();
                initData();

                // The assess page opens only when the login was started from this screen's assess
                // button with the "_1" tag.
                if (TextUtils.equals(loginSuccessEvent.eventName, className + "_" + 1)) {
                    EvalueHousePriceActivity.start(mActivity, 1);
                }
            }
        });
    }
}
