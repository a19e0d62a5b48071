/*
 * Shows a house-price map that loads price markers for the visible screen area and, on a tap,
 * opens a bottom sheet with one community's details and its sale and rent listings. Each finished
 * map move calls netVisit, which sends the screen corners and zoom, clears all markers through
 * checkMapLevel when the zoom band changes, and draws markers only for ids not yet in mDataIdList.
 * Tapping a marker zooms in one band at a time until zoom is above 15, where youClickIt swaps in a
 * highlighted marker, recentres the map and loads details and then listings in sequence
 * (netVisitComm, then netVisitHouse). A search result returned through onActivityResult takes the
 * same path at zoom 18, and the fields searchBean, mIsFromReturn and mYouCanDo carry state between
 * these asynchronous callbacks.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.house_list.RecommendHouseActivity;
import com.evtavel.net.buz.activity.price_house_new.EvalueHousePriceActivity;
import com.evtavel.net.buz.adapter.house.price_new.PriceHouseCSZAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.LineChartPriceEntity;
import com.evtavel.net.buz.entity.house.HousePriceHouseListEntity;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.entity.house.PriceHouseDetailsEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.OnGetGeoCoderListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.PositionAndAroundView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;
import com.evtavel.net.buz.view.CheckHouseLineChartView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @用途 查房价首页
 */
public class CheckHousePriceActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener
{
    private BaiduMapController mMapController;
    /**
     * Set in onActivityResult when a search result with coordinates comes back. While it is true,
     * checkMapLevel keeps mDataIdList and the highlighted marker across a zoom-band change, and
     * the next onMapStatusChangeStart schedules one delayed reload and resets it.
     */
    private boolean mIsFromReturn;
    private NestedScrollView mBottomScrollView;
    private FrameLayout mBottomTitleBar;
    private ImageView mImgJianTou;
    /**
     * Bottom sheet holding the community details; initView gives it a peek height of half the
     * screen and starts it hidden, so it only appears once youClickIt collapses it open.
     */
    private BottomSheetBehavior mBehavior;
    private MapView mMapView;
    private ImageView mImgShare;
    private PositionAndAroundView mPaav;
    private RelativeLayout mPingGuParent;
    private TextView mTvCommName;
    private TextView mTvHouseBussiness;
    private TextView mTvHouseAddr;
    private TextView mTvWuYeLeiXing;
    private TextView mTvLvHuaLv;
    private TextView mTvTingCheWei;
    private TextView mTvWuYeFei;
    private TextView mTvWuYeGongSi;
    private TextView mTvKaiFaShang;
    private TextView mTvJianZhuLeiXing;
    private TextView mTvRongJiLv;
    private TextView mTvJianZhuNianDai;
    private TextView mTvHouseSale;
    private TextView mTvHouseZu;

    private CommuntityListView mLvHouse;
    private PriceHouseCSZAdapter mSecondHouseAdapter;
    private PriceHouseCSZAdapter mRentHouseAdapter;

    private CheckHouseLineChartView mLineChartView;
    private LinearLayout mSaleRentHouseParent;
    private RelativeLayout mTitleParent;
    private RelativeLayout mSecondRentHouseStrParent2;
    private TextView mTvSecondRent2;
    private TextView mTvRightSeeMore;
    private TextView mTvBottomTitle;

    private BaiduMap mBaiduMap;
    private TextView mTvArea;
    private TextView mTvBusiness;
    private TextView mTvCommunity;

    private String mCity;
    /**
     * Zoom-band code from the last checkMapLevel call, "1" to "4"; it starts at "1" to match the
     * default zoom of 12, and a differing new code is what triggers clearing the drawn markers.
     */
    private String mLastLevel = "1";

    /**
     * Ids of beans already handled by checkDataAndAdd, so repeated requests while panning inside
     * one zoom band do not draw a second marker for the same id; checkMapLevel empties it on a
     * band change unless mIsFromReturn is set.
     */
    private List<String> mDataIdList = new ArrayList<>();
    /**
     * Markers drawn from server data and from clearLastClickMarker; checkDataAndAdd may add null
     * for beans with nothing to show, which is why the removal loop in checkMapLevel skips nulls.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    private List<Marker> mMarkerClicked = new ArrayList<>();
    /**
     * Beans from the latest non-empty map response, plus beans opened through youClickIt;
     * markerClick scans it to find the bean whose coordinates equal the tapped marker's position.
     */
    private List<MapSearchEntity.DataBean> mDataList = new ArrayList<>();

    /**
     * Highlighted marker drawn by youClickIt and its bean in mLastData; clearLastClickMarker
     * replaces this pair with a plain visited-style marker and then sets both back to null.
     */
    private Marker mLastMarker;
    /**
     * Marker the user tapped most recently; youClickIt removes it from the map and from
     * mMarkerList so only the highlighted copy stays at that spot.
     */
    private Marker mClickMarker;
    private RelativeLayout mMapParent;
    private MapSearchEntity.DataBean mLastData;
    /**
     * Bean whose details the sheet is showing; the "see more" click builds its CommunityLocal from
     * this and does nothing while it is null.
     */
    private MapSearchEntity.DataBean mClickData;
    /**
     * Community detail set by netVisitComm before netVisitHouse runs, because netVisitHouse reads
     * communityId from it and the "see more" listeners read its coordinates.
     */
    private PriceHouseDetailsEntity.DataBean mData;
    private HousePriceHouseListEntity mHouseListData;
    private View mSeeMoreView;
    private View mSecondHouseLine;
    private View mRentHouseLine;
    // 带位置的数据
    MapSearchEntity.DataBean searchBean;
    /**
     * Map coordinates of the screen's top-right (RT) and bottom-left (LD) corners, refreshed by
     * getLDRT before each netVisit and sent as the request's bounding box; they stay 0.0 until the
     * map projection is first available.
     */
    private double mLatitudeRT;
    private double mLongitudeRT;
    private double mLatitudeLD;
    private double mLongitudeLD;

    /**
     * Keeps the own-position marker to a single add per activity instance, whether it is added
     * from the locate button or from the city-switch dialog.
     */
    private boolean mIsAddMyPosition;

    /**
     * Launches this screen and passes the isFromComm flag as an intent extra.
     */
    public static void start(Context context, boolean isFromComm)
    {
        Intent mIntent = new Intent(context, CheckHousePriceActivity.class);
        mIntent.putExtra("isFromComm", isFromComm);
        context.startActivity(mIntent);
    }

    /**
     * The layout must be set before initView looks up views; subLogInEvent comes last so its
     * callback can click a view that already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_house_price);
        Um.get().eve_chafangjia(this);
        initView();
        subLogInEvent();
    }

    /**
     * Wires the click targets, sets up the bottom sheet and its state handling, creates the map
     * view in code, and defers the first data request until the map reports it has loaded.
     */
    private void initView()
    {
        findViewById(R.id.imgReturn_check_house_price_activity).setOnClickListener(this);
        findViewById(R.id.imgToList_check_house_price_activity).setOnClickListener(this);
        findViewById(R.id.search_check_house_price_activity).setOnClickListener(this);
        findViewById(R.id.locParent_check_house_price_activity).setOnClickListener(this);

        findViewById(R.id.imgReturn_check_house_price_details_activity).setOnClickListener(this);
        mBottomScrollView = findViewById(R.id.scrollView_check_house_price_details_activity);
        mBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet_check_house_price_activity));
        // With the sheet hidden at start, the map title row stays visible until a community is
        // opened.
        mBehavior.setPeekHeight(ScreenUtil.screenHeight / 2);
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mBottomTitleBar = findViewById(R.id.titleBar_check_house_price_activity);
        mImgJianTou = findViewById(R.id.imgJianTou_check_house_price_activity);
        // The arrow expands the sheet straight to full height rather than to the peek height.
        mImgJianTou.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
        {
            @Override
            public void onStateChanged(View bottomSheet, int newState)
            {
                // The title bar and arrow swap visibility by sheet state, and the map's own title
                // row is hidden while the sheet is expanded and shown again when it hides.
                switch(newState)
                {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        mBottomTitleBar.setVisibility(View.GONE);
                        mImgJianTou.setVisibility(View.VISIBLE);
                        mTitleParent.setVisibility(View.VISIBLE);
                        // Hiding the sheet turns the highlighted marker back into a visited
                        // marker; the current zoom decides whether that marker shows the name.
                        double mLevel = mBaiduMap.getMapStatus().zoom;
                        clearLastClickMarker(mLevel);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        mBottomTitleBar.setVisibility(View.VISIBLE);
                        mImgJianTou.setVisibility(View.GONE);
                        mTitleParent.setVisibility(View.GONE);
                        break;
                    // Collapsed, dragging and settling all land here, leaving mTitleParent as it
                    // was.
                    default:
                        mBottomTitleBar.setVisibility(View.GONE);
                        mImgJianTou.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset)
            {

            }
        });

        mTvArea = findViewById(R.id.tvArea_check_house_price_activity);
        mTvBusiness = findViewById(R.id.tvBusiness_check_house_price_activity);
        mTvCommunity = findViewById(R.id.tvCommunity_check_house_price_activity);
        mTvArea.setOnClickListener(this);
        mTvBusiness.setOnClickListener(this);
        mTvCommunity.setOnClickListener(this);

        mMapParent = findViewById(R.id.checkHousePriceParent_check_house_price_activity);
        mTitleParent = findViewById(R.id.titleParent_check_house_price_activity);

        // The map view is built in code so the options from mapOptions apply, then added full size
        // into its parent before the map is taken from it.
        mMapView = new MapView(this, mapOptions());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mMapView.setLayoutParams(params);
        mMapParent.addView(mMapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mMapController = new BaiduMapController(this, mBaiduMap);
        // The geocode request in firstMoveMap is asynchronous, so the move to the city can finish
        // before or after the map-loaded callback below.
        firstMoveMap();
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                //查询一次
                DLog.log("地图加载完成啦！！！！！");
                // The first request waits for the map to load, because getLDRT needs the map
                // projection to turn screen corners into coordinates.
                netVisit();
            }
        });

        mSeeMoreView = findViewById(R.id.check_house_viewMore01);
        mSeeMoreView.setOnClickListener(this);
        mTvHouseSale = findViewById(R.id.tvHouseSale);
        mTvHouseZu = findViewById(R.id.tvHouseZu);
        findViewById(R.id.secondHouseParent_check_house_price_details_activity).setOnClickListener(this);
        findViewById(R.id.rentHouseParent_check_house_price_details_activity).setOnClickListener(this);
        mSecondHouseLine = findViewById(R.id.secondHouseLine_check_house_price_details_activity);
        mRentHouseLine = findViewById(R.id.rentHouseLine_check_house_price_details_activity);
        mLvHouse = findViewById(R.id.listView_check_house_price_details_activity);
        // Two adapters are kept so switching tabs in setHouseListData only swaps adapter and data
        // instead of building a new adapter.
        mSecondHouseAdapter = new PriceHouseCSZAdapter(this, 2);
        mRentHouseAdapter = new PriceHouseCSZAdapter(this, 3);
    }

    /**
     * Geocodes the saved city name (passed for both arguments) and moves the map there at zoom 12,
     * which falls in band "1" and so matches the initial mLastLevel.
     */
    private void firstMoveMap()
    {
        mMapController.addr2code(Tool.getCityName(), Tool.getCityName(), new OnGetGeoCoderListener()
        {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult)
            {
                if(geoCodeResult != null && geoCodeResult.getLocation() != null)
                {
                    double longitude = geoCodeResult.getLocation().longitude;
                    double latitude = geoCodeResult.getLocation().latitude;
                    // A result with either coordinate exactly zero is ignored and the map stays
                    // where it is.
                    if(longitude != 0 && latitude != 0)
                    {
                        mMapController.moveMap(new LatLng(latitude, longitude), 12);
                    }
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult)
            {
            }
        });
    }

    /**
     * Builds the map options with the zoom buttons and the scale bar turned off.
     */
    private BaiduMapOptions mapOptions()
    {
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        return options;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus)
    {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus)
    {

    }

    /**
     * Only this overload acts. After a move caused by a returned search result it schedules one
     * extra netVisit one second later, so markers load for the new area even if the first request
     * ran with the old bounds.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason)
    {
        DLog.log("111=" + reason);
        if(mIsFromReturn)
        {
            //从返回结果移动地图后延迟再请求一次
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    netVisit();
                }
            }, 1000L);
            // Cleared right after scheduling, so each returned result triggers only one delayed
            // reload.
            mIsFromReturn = false;
        }
    }

    /**
     * Dispatches every click this activity registered for itself, by view id.
     */
    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.imgReturn_check_house_price_activity:
                finish();
                break;
            case R.id.imgToList_check_house_price_activity:
                CheckHousePriceListActivity.start(this, true);
                break;
            case R.id.locParent_check_house_price_activity:
                String mCurrCity = Tool.getGpsCityName();
                String currentCity = Tool.getCityName();
                // A missing GPS city name or a failed GPS check stops here with a toast, before
                // the coordinate parsing below runs.
                if(Tool.isEmpty(mCurrCity) || !Tool.judgeHadGps())
                {
                    toast("请开启定位权限");
                }
                else
                {
                    // Same GPS city as the saved city: centre on the GPS position at zoom 18.
                    // Tool.getGpsLanLog is read with index 0 as latitude and index 1 as longitude.
                    if(mCurrCity.equals(currentCity))
                    {
                        //定位到自己的位置
                        double mLatitude = Double.parseDouble(Tool.getGpsLanLog().get(0));
                        double mLongitude = Double.parseDouble(Tool.getGpsLanLog().get(1));
                        mMapController.moveMap(new LatLng(mLatitude, mLongitude), 18);
                        if(!mIsAddMyPosition)
                        {
                            mMapController.addMarkView(mLongitude, mLatitude, "mySelf", R.drawable.wodeweizhi, R.layout.house_map_marker_view);
                            mIsAddMyPosition = true;
                        }
                    }
                    else
                    {
                        // Different city: ask the user to switch before moving the map.
                        setLocation();
                    }
                }
                break;
            case R.id.search_check_house_price_activity:
                SearchHouseActivity.start(this, "3001", false, true, true);
                break;
            // The three band labels zoom to 12, 14 and 16, which checkMapLevel maps to bands "1",
            // "2" and "3" (14 is above 13 and at most 15). The label colour is set right away
            // instead of waiting for the move to finish.
            case R.id.tvArea_check_house_price_activity:
                mMapController.zoomMap(12);
                checkTextLevel("1");
                break;
            case R.id.tvBusiness_check_house_price_activity:
                mMapController.zoomMap(14);
                checkTextLevel("2");
                break;
            case R.id.tvCommunity_check_house_price_activity:
                mMapController.zoomMap(16);
                checkTextLevel("3");
                break;
            case R.id.imgReturn_check_house_price_details_activity:
                if(mBehavior != null)
                {
                    mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                break;
            // The tab clicks return early when the tab is already selected, since isHouseScal is
            // true exactly while the sale tab is showing.
            case R.id.secondHouseParent_check_house_price_details_activity:
                if(isHouseScal)
                {
                    return;
                }
                setHouseListData(true);
                break;
            case R.id.rentHouseParent_check_house_price_details_activity:
                if(!isHouseScal)
                {
                    return;
                }
                setHouseListData(false);
                break;
            // Opens the full recommendation list for the community on screen; the type code passed
            // follows the selected tab, "3001" for sale and "3002" for rent, the same codes the
            // single-row "see more" links use.
            case R.id.check_house_viewMore01:
                if(mClickData == null)
                {
                    return;
                }
                CommunityLocal mLocal = new CommunityLocal();
                mLocal.commnunityLat = mClickData.getLat() + "";
                mLocal.communityLon = mClickData.getLon() + "";
                mLocal.communityCity = Tool.getCityName();
                mLocal.communityCityId = Tool.getCityId();
                mLocal.communityId = mClickData.getId();
                mLocal.communityName = mClickData.getName();
                RecommendHouseActivity.start(mBaseActivity, isHouseScal ? "3001" : "3002", mLocal, false);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a two-button dialog naming the saved city and offering the GPS city. On confirm it
     * saves the GPS city with an empty id, broadcasts the city change locally, and centres the map
     * on the GPS position at zoom 18.
     */
    private void setLocation()
    {
        String mCurrName = Tool.getCityName();
        final String mNeedName = Tool.getGpsCityName();
        UITool.showDialogTwoButton2(this, "当前城市是" + mCurrName, "切换到" + mNeedName, new Runnable()
        {
            @Override
            public void run()
            {
                double mLatitude = Double.parseDouble(Tool.getGpsLanLog().get(0));
                double mLongitude = Double.parseDouble(Tool.getGpsLanLog().get(1));
                Tool.saveCityNameId(mNeedName, "");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ChoiceCityActivity_choiced"));
                mMapController.moveMap(new LatLng(mLatitude, mLongitude), 18);
                if(!mIsAddMyPosition)
                {
                    mMapController.addMarkView(mLongitude, mLatitude, "mySelf", R.drawable.wodeweizhi, R.layout.house_map_marker_view);
                    mIsAddMyPosition = true;
                }
            }
        }, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Remembers the tapped marker so youClickIt can remove it once the highlighted copy is drawn,
     * then zooms or opens details by position.
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        mClickMarker = marker;
        markerClick(marker.getPosition());
        DLog.log("点到了一个Marker");
        return false;
    }

    /**
     * Zooms in one band per tap: at zoom 12 it moves to 14, at 14.5 it moves to 16, and above 15
     * it looks up the tapped community in mDataList and opens it.
     */
    private void markerClick(LatLng mLatLng)
    {
        // Dropping any pending search highlight stops checkDataAndAdd from drawing it as
        // highlighted after a plain marker tap.
        searchBean = null;
        double mLevel = mBaiduMap.getMapStatus().zoom;
        if(mLevel <= 13)
        {
            //进行移动
            mMapController.moveMap(mLatLng, 14);
        }
        else if(mLevel > 13 && mLevel <= 15)
        {
            mMapController.moveMap(mLatLng, 16);
        }
        else
        {
            // The match needs exact equality of latitude and longitude between the marker position
            // and the bean, so a marker whose bean is no longer in mDataList gets the "no details"
            // toast.
            boolean isHas = false;
            for(MapSearchEntity.DataBean mBean : mDataList)
            {
                if(mBean.getLat() == mLatLng.latitude && mBean.getLon() == mLatLng.longitude)
                {
                    isHas = true;
                    youClickIt(mBean, mLevel);
                    break;
                }
            }
            if(!isHas)
            {
                toast("暂无详情");
            }
        }
    }

    /**
     * Turns the highlighted marker back into a normal price marker with the visited drawable at
     * the same position, and always clears mLastMarker and mLastData, even when nothing was
     * highlighted.
     */
    private void clearLastClickMarker(double mLevel)
    {
        if(mLastMarker != null && mLastData != null)
        {
            mLastMarker.remove();
            if(mMarkerList.contains(mLastMarker))
            {
                mMarkerList.remove(mLastMarker);
            }
            // Rise sign for the marker: a positive increase gives 1, a negative one -1, and zero
            // gives 0.
            int mRise;
            if(mLastData.increase > 0)
            {
                mRise = 1;
            }
            else if(mLastData.increase < 0)
            {
                mRise = -1;
            }
            else
            {
                mRise = 0;
            }
            // Between zoom 15 and 17 the restored marker shows only the price; at other zooms it
            // also shows the community name.
            if(mLevel > 15 && mLevel <= 17)
            {
                mMarkerList.add(mMapController.addSelfMarker(mLastMarker.getPosition().longitude, mLastMarker.getPosition().latitude, "", mLastData.getPrice(), mRise, R.drawable.newmarkerclicked));
            }
            else
            {
                mMarkerList.add(mMapController.addSelfMarker(mLastMarker.getPosition().longitude, mLastMarker.getPosition().latitude, mLastData.getName(), mLastData.getPrice(), mRise, R.drawable.newmarkerclicked));
            }
        }
        // Reset outside the if, so a half-set pair (marker without data) is also discarded.
        mLastMarker = null;
        mLastData = null;
    }

    /**
     * Opens a community: restores the previous highlight, records the bean, recentres the map with
     * a highlighted marker in place of the tapped one, opens the sheet and requests details.
     * onActivityResult also calls it with a fixed level of 18.
     */
    private void youClickIt(MapSearchEntity.DataBean mBean, double mLevel)
    {
        //点击了一个区域
        clearLastClickMarker(mLevel);
        mClickData = mBean;
        if(!mDataIdList.contains(mBean.getId()))
        {
            mDataIdList.add(mBean.getId());
        }
        // Tells onMapStatusChangeFinish that the coming map move comes from this method, so that
        // move does not hide the sheet just opened.
        mYouCanDo = false;
        LatLng mLatLng = new LatLng(mBean.getLat(), mBean.getLon());
        DLog.log("移动前拿到的经纬度：" + mBean.getLon() + "  " + mBean.getLat());
        String mName = "";//标题文本
        String mPrice = "";//价格
        //涨跌 0不显示 大于零红 小于零绿
        int mRise;
        if(mBean.increase > 0)
        {
            mRise = 1;
        }
        else if(mBean.increase < 0)
        {
            mRise = -1;
        }
        else
        {
            mRise = 0;
        }
        // Label content by zoom: at 16 only the price is set, at 18 the name and price, and at 15
        // or below both stay empty.
        if(mLevel > 15 && mLevel <= 17)
        {
            //显示价格
            mPrice = mBean.getPrice();
        }
        else if(mLevel > 17)
        {
            //显示小区名和价格
            mName = mBean.getName();
            mPrice = mBean.getPrice();
        }
        // Moves the map at the unchanged zoom, passing the point half the screen width across and
        // a quarter of the height down.
        mMapController.moveMapCheckPrice(mLatLng, getScreenPoint(), (float)mLevel);
        DLog.log("要调到的位置：" + mLatLng.longitude + "   " + mLatLng.latitude);
        mLastMarker = mMapController.addSelfMarker(mLatLng.longitude, mLatLng.latitude, mName, mPrice, mRise, R.drawable.newmarkerclick);
        // The tapped marker is removed from the map and from mMarkerList so the highlighted marker
        // drawn just above is not stacked on it.
        if(mClickMarker != null)
        {
            mClickMarker.remove();
        }
        if(mMarkerList.contains(mClickMarker))
        {
            mMarkerList.remove(mClickMarker);
        }
        // The sheet scrolls back to the top for each new community, and opens to peek height only
        // when it was hidden, so an expanded sheet stays expanded.
        mBottomScrollView.scrollTo(0, 0);
        if(mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN)
        {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Details arrive asynchronously; netVisitComm fills the sheet and then requests the house
        // lists.
        netVisitComm(mBean.getId() + "");
        mTitleParent.setVisibility(View.GONE);
        // Stored last so the next clearLastClickMarker can restore this marker; the bean is also
        // appended to mDataList.
        mLastData = mBean;
        mDataList.add(mBean);
    }

    /**
     * False only between youClickIt and the next finished map move; while false, that move leaves
     * the sheet open.
     */
    private boolean mYouCanDo;

    /**
     * Reloads markers after every finished move. A move the user makes with a community open hides
     * the sheet and shows the title row; the move started by youClickIt skips that once, and the
     * flag is then set back to true.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus)
    {
        netVisit();
        DLog.log("执行了 Finish！！！");
        if(mYouCanDo)
        {
            if(mBehavior != null && mBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN)
            {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            if(mTitleParent != null)
            {
                mTitleParent.setVisibility(View.VISIBLE);
            }
        }
        mYouCanDo = true;
    }

    /**
     * Requests the price data for the visible rectangle at the current zoom; checkMapLevel runs
     * before the request is sent, so markers from a previous band are already removed when the new
     * ones arrive.
     */
    private void netVisit()
    {
        getLDRT();
        RequestParam mParam = new RequestParam();
        mParam.add("type", "3001");
        mParam.add("city", Tool.getCityName());
        mParam.add("from", "housePrice");
        mParam.add("top_right_lon", mLongitudeRT + "");//屏幕 右上角坐标中的 经度
        mParam.add("top_right_lat", mLatitudeRT + "");//屏幕 右上角坐标中的 纬度
        mParam.add("bottom_left_lon", mLongitudeLD + "");//屏幕 左下角坐标中的 经度
        mParam.add("bottom_left_lat", mLatitudeLD + "");//屏幕 左下角坐标中的 纬度
        double mLevel = mBaiduMap.getMapStatus().zoom;
        DLog.log("请求数据的经纬度：lon-" + mBaiduMap.getMapStatus().target.longitude + "   lat-" + mBaiduMap.getMapStatus().target.latitude);
        mParam.add("level", mLevel + "");//百度放大等级
        // For example, zooming from 13 to 14 moves the code from "1" to "2", so the old markers
        // and id list are cleared here first.
        checkMapLevel(mLevel);
        HouseClient.findHouseByMap(mParam, new Client.RequestCallback<MapSearchEntity>()
        {

            @Override
            public void onSuccess(MapSearchEntity entity) throws JSONException
            {
                // A null or empty response returns early and keeps the current markers and
                // mDataList unchanged.
                if(entity == null)
                {
                    return;
                }
                if(Tool.isEmptyList(entity.getData()))
                {
                    return;
                }
                mDataList.clear();
                mDataList.addAll(entity.getData());
                // Marker labels follow the level string echoed in the response, parsed as a float,
                // rather than the zoom read before sending.
                float mLevel = Float.parseFloat(entity.getLevel());
                for(int i = 0; i < mDataList.size(); i++)
                {
                    checkDataAndAdd(mDataList.get(i), mLevel);
                }
            }

            @Override
            public void onStateError(int condition, String message)
            {
                toast(message);
                DLog.log("查房价地图获取数据失败");
            }

            @Override
            public void onNetError(int code)
            {
                DLog.log("查房价地图获取数据失败  " + code);
            }
        });
    }

    /**
     * Draws a marker for one bean unless its id is already in mDataIdList, and records the id
     * first so a later response skips it. A bean that has nothing to show still gets its id
     * recorded and a null entry in mMarkerList.
     */
    private void checkDataAndAdd(MapSearchEntity.DataBean mBean, float mLevel)
    {
        if(!mDataIdList.contains(mBean.getId() + ""))
        {
            mDataIdList.add(mBean.getId() + "");
            Marker mMarker;
            //涨跌 0不显示 大于零红 小于零绿
            int mRise;
            if(mBean.increase > 0)
            {
                mRise = 1;
            }
            else if(mBean.increase < 0)
            {
                mRise = -1;
            }
            else
            {
                mRise = 0;
            }
            // A bean matching a returned search result is drawn with the highlighted drawable at
            // the search result's coordinates, and searchBean is cleared so later responses draw
            // it normally.
            if(searchBean != null && TextUtils.equals(searchBean.getId(), mBean.getId()))
            {
                String mName = "";//标题文本
                String mPrice = "";//价格
                if(mLevel > 15 && mLevel <= 17)
                {
                    //显示价格
                    mPrice = mBean.getPrice();
                }
                else if(mLevel > 17)
                {
                    //显示小区名和价格
                    mName = mBean.getName();
                    mPrice = mBean.getPrice();
                }
                mMarker = mMapController.addSelfMarker(searchBean.getLon(), searchBean.getLat(), mName, mPrice, mRise, R.drawable.newmarkerclick);
                searchBean = null;
            }
            else if(mLevel > 15 && mLevel <= 17)
            {
                // Between zoom 15 and 17 a bean with no price and no rise gets no marker.
                if(mRise != 0 || !Tool.isEmpty(mBean.getPrice()))
                {
                    //显示价格
                    mMarker = mMapController.addSelfMarker(mBean.getLon(), mBean.getLat(), "", mBean.getPrice(), mRise, R.drawable.newmarker);
                }
                else
                {
                    mMarker = null;
                }
            }
            else
            {
                // This branch covers zoom 15 and below as well as above 17; a marker is drawn
                // unless the rise, name and price are all empty.
                if(mRise != 0 || !Tool.isEmpty(mBean.getName()) || !Tool.isEmpty(mBean.getPrice()))
                {
                    //显示小区名和价格
                    mMarker = mMapController.addSelfMarker(mBean.getLon(), mBean.getLat(), mBean.getName(), mBean.getPrice(), mRise, R.drawable.newmarker);
                }
                else
                {
                    mMarker = null;
                }
            }
            mMarkerList.add(mMarker);
        }
    }

    /**
     * Maps zoom to a band code: 13 or below is "1", up to 15 is "2", up to 17 is "3", above 17 is
     * "4"; for example 16.2 gives "3".
     */
    private void checkMapLevel(double mLevel)
    {
        String mCurrLevel = "";
        if(mLevel <= 13)
        {
            mCurrLevel = "1";
        }
        else if(mLevel > 13 && mLevel <= 15)
        {
            mCurrLevel = "2";
        }
        else if(mLevel > 15 && mLevel <= 17)
        {
            mCurrLevel = "3";
        }
        else if(mLevel > 17)
        {
            mCurrLevel = "4";
        }
        // Clearing happens only when something was loaded and the band changed, so the first
        // request after start, with an empty id list, never clears.
        if(!Tool.isEmptyList(mDataIdList) && !mLastLevel.equals(mCurrLevel))
        {
            //级别变化：更改级别文字颜色并清空已加载的数据和标记
            checkTextLevel(mCurrLevel);
            if(mDataIdList != null && !mIsFromReturn)
            {
                mDataIdList.clear();
            }
            // Every drawn marker is removed on a band change, even while mIsFromReturn keeps the
            // id list.
            for(Marker mMark : mMarkerList)
            {
                if(mMark != null)
                {
                    mMark.remove();
                }
            }
            mMarkerList.clear();
            // The highlighted marker survives a band change caused by a returned search result;
            // mIsFromReturn is reset here either way.
            if(mLastMarker != null && !mIsFromReturn)
            {
                mLastMarker.remove();
                mLastMarker = null;
                mLastData = null;
            }
            mIsFromReturn = false;
        }
        // Updated on every call so the next comparison is against the band of this request.
        mLastLevel = mCurrLevel;
    }

    /**
     * Highlights the selected band label in one colour and sets the other two to another; codes
     * "3" and "4" both select the community label, and any other value changes nothing.
     */
    private void checkTextLevel(String mCurrLevel)
    {
        if(!Tool.isEmpty(mCurrLevel))
        {
            switch(mCurrLevel)
            {
                case "1":// 区域
                    mTvArea.setTextColor(Color.parseColor("#0074e0"));
                    mTvBusiness.setTextColor(Color.parseColor("#535353"));
                    mTvCommunity.setTextColor(Color.parseColor("#535353"));
                    break;
                case "2":// 商圈
                    mTvArea.setTextColor(Color.parseColor("#535353"));
                    mTvBusiness.setTextColor(Color.parseColor("#0074e0"));
                    mTvCommunity.setTextColor(Color.parseColor("#535353"));
                    break;
                case "3":// 小区
                case "4":
                    mTvArea.setTextColor(Color.parseColor("#535353"));
                    mTvBusiness.setTextColor(Color.parseColor("#535353"));
                    mTvCommunity.setTextColor(Color.parseColor("#0074e0"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Projects the display's top-right pixel (width, 0) and bottom-left pixel (0, height) to map
     * coordinates; on a 1080 by 1920 display these are (1080, 0) and (0, 1920).
     */
    private void getLDRT()
    {
        DisplayMetrics mDm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        Point pointRt = new Point();
        pointRt.x = mDm.widthPixels;
        pointRt.y = 0;
        // Without a projection the corner fields keep their previous values, so the request reuses
        // the last bounds.
        if(mMapView != null && mMapView.getMap() != null && mMapView.getMap().getProjection() != null)
        {
            LatLng llRt = mMapView.getMap().getProjection().fromScreenLocation(pointRt);
            this.mLatitudeRT = llRt.latitude;
            this.mLongitudeRT = llRt.longitude;
            Point pointLd = new Point();
            pointLd.x = 0;
            pointLd.y = mDm.heightPixels;
            LatLng llLd = mMapView.getMap().getProjection().fromScreenLocation(pointLd);
            this.mLatitudeLD = llLd.latitude;
            this.mLongitudeLD = llLd.longitude;
        }
    }

    Point pt;

    /**
     * Computed once and cached in pt; on a 1080 by 1920 display it is (540, 480), half the width
     * across and a quarter of the height down.
     */
    private Point getScreenPoint()
    {
        if(pt != null)
        {
            return pt;
        }
        DisplayMetrics mDm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        pt = new Point();
        pt.x = mDm.widthPixels / 2;
        pt.y = mDm.heightPixels / 4;
        return pt;
    }

    /**
     * Asks for page 1 with a page size of 3 of houses for the community in mData, so mData must be
     * set first.
     */
    private void netVisitHouse()
    {
        RequestParam mParam = new RequestParam();
        mParam.add("communityId", mData.communityId);
        mParam.add("ps", "3");
        mParam.add("pg", "1");
        mParam.add("sortType", "1,2");
        HouseClient.getCheckHousePriceHouse(mParam, new Client.RequestCallback<HousePriceHouseListEntity>()
        {

            @Override
            public void onSuccess(HousePriceHouseListEntity entity) throws JSONException
            {
                if(entity == null)
                {
                    return;
                }
                mHouseListData = entity;
                // A list of 3 or more entries turns on its "see more" flag (index 0 sale, index 1
                // rent); a list of 2, or an empty one, turns it off.
                if(!Tool.isEmptyList(mHouseListData.sale))
                {
                    moreIsShow[0] = mHouseListData.sale.size() >= 3 ? 1 : 0;
                }
                else
                {
                    moreIsShow[0] = 0;

                }
                if(!Tool.isEmptyList(mHouseListData.rent))
                {
                    moreIsShow[1] = mHouseListData.rent.size() >= 3 ? 1 : 0;
                }
                else
                {
                    moreIsShow[1] = 0;

                }
                setHouseListData1();
            }

            @Override
            public void onStateError(int condition, String message)
            {
                DLog.log("查房价详情页请求二手房、租房数据  " + message);
            }

            @Override
            public void onNetError(int code)
            {
                DLog.log("查房价详情页请求二手房、租房数据  " + code);
            }
        });
    }

    /**
     * Loads the community details for the given id, then fills the sheet and requests the house
     * lists in that order.
     */
    private void netVisitComm(String mNeedId)
    {
        HouseClient.getPriceHouseDetail(mNeedId, new Client.RequestCallback<PriceHouseDetailsEntity>()
        {
            @Override
            public void onSuccess(PriceHouseDetailsEntity entity) throws JSONException
            {
                if(entity == null || entity.data == null)
                {
                    return;
                }
                // mData is assigned before netVisitHouse because that request reads the community
                // id from it.
                mData = entity.data;
                initBehaviorData(entity.data);
                netVisitHouse();
            }

            @Override
            public void onStateError(int condition, String message)
            {
                DLog.log("查房价详情页请求小区详情数据  " + message);
            }

            @Override
            public void onNetError(int code)
            {
                DLog.log("查房价详情页请求小区详情数据  " + code);
            }
        });
    }

    /**
     * Handles a search result returned with result code 2: each extra is read only if present, and
     * the bean is opened only when both coordinates are non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 2 && data != null)
        {
            String id = "";
            String name = "";
            String mLat = "";
            String mLon = "";
            String price = "";
            double rise = 0;
            if(data.hasExtra("id"))
            {
                id = data.getStringExtra("id");
            }
            if(data.hasExtra("name"))
            {
                name = data.getStringExtra("name");
            }
            if(data.hasExtra("lat"))
            {
                mLat = data.getStringExtra("lat");
            }
            if(data.hasExtra("lon"))
            {
                mLon = data.getStringExtra("lon");
            }
            if(data.hasExtra("price"))
            {
                price = data.getStringExtra("price");
            }
            if(data.hasExtra("increase"))
            {
                rise = data.getDoubleExtra("increase", 0);
            }
            if(!Tool.isEmpty(mLat) && !Tool.isEmpty(mLon))
            {
                //查询到数据
                double mLatitude = Double.parseDouble(mLat);
                double mLongitude = Double.parseDouble(mLon);
                mIsFromReturn = true;
                DLog.log("传过来的经纬度：" + mLongitude + "   " + mLatitude);
                // Kept in searchBean so a later map response also draws this community as
                // highlighted, even if it arrives after other markers were cleared.
                searchBean = new MapSearchEntity.DataBean(id, name, mLatitude, mLongitude, price, rise);
                // Level 18 makes youClickIt draw the marker with both name and price.
                youClickIt(searchBean, 18);
            }
        }
    }

    /**
     * Looks up the sheet views and binds them to one community's details; the share and evaluation
     * listeners are set again on each call and use the data passed in this call.
     */
    private void initBehaviorData(final PriceHouseDetailsEntity.DataBean data)
    {
        mTvBottomTitle = findViewById(R.id.topHouseName_check_house_price_details_activity);
        mImgShare = findViewById(R.id.share_check_house_price_details_activity);
        mImgShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(data == null)
                {
                    return;
                }
                BottomShareDialog shareDialog = new BottomShareDialog(CheckHousePriceActivity.this, false);
                // Title text joins the community name, address and average price with spaces; the
                // abstract lists the same price and address with a fixed property-type line.
                String mTitle = data.community + " " + data.address + " " + data.priceSaleAvg3;

                String mAbstract = "均价：" + data.priceSaleAvg3 +
                        "\n物业类型：普通住宅" +
                        "\n区域：" + data.address;
                String mUrl = data.shareUrl;
                // The first image of the community is shared when there is one, otherwise a
                // bundled logo.
                if(!Tool.isEmptyList(data.sImg))
                {
                    shareDialog.open(mTitle, mAbstract, mUrl, data.sImg.get(0));
                }
                else
                {
                    shareDialog.open(mTitle, mAbstract, mUrl, R.mipmap.share_logo);
                }
            }
        });
        mTvCommName = findViewById(R.id.houseName_check_house_price_details_activity);
        mTvHouseBussiness = findViewById(R.id.houseBussiness_check_house_price_details_activity);
        mTvHouseAddr = findViewById(R.id.houseAddr_check_house_price_details_activity);
        mPingGuParent = findViewById(R.id.pingGuParent_check_house_price_details_activity);
        mPingGuParent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Evaluation needs sale-price data and a logged-in user; without a login it opens
                // the login screen with className plus "_1" as the event tag and stops.
                if(data == null || data.salePrice == null)
                {
                    return;
                }
                if(!UserInfoValue.isLogin())
                {
                    LoginPhoneActivity.start2(mBaseActivity, className + "_1");
                    return;
                }
                EvalueHousePriceActivity.start(mBaseActivity, data.salePrice.city, "", data.community, data.communityId);
            }
        });
        mTvWuYeLeiXing = findViewById(R.id.wuYeLeiXing_check_house_price_details_activity);
        mTvLvHuaLv = findViewById(R.id.lvHuaLv_check_house_price_details_activity);
        mTvTingCheWei = findViewById(R.id.tingCheWei_check_house_price_details_activity);
        mTvWuYeFei = findViewById(R.id.wuYeFei_check_house_price_details_activity);
        mTvWuYeGongSi = findViewById(R.id.wuYeGongSi_check_house_price_details_activity);
        mTvKaiFaShang = findViewById(R.id.kaiFaShang_check_house_price_details_activity);
        mTvJianZhuLeiXing = findViewById(R.id.jianZhuLeiXing_check_house_price_details_activity);
        mTvRongJiLv = findViewById(R.id.rongjilv_check_house_price_details_activity);
        mTvJianZhuNianDai = findViewById(R.id.jianZhuNianDai_check_house_price_details_activity);
        mPaav = findViewById(R.id.positionAndAroundView_check_house_price_details_activity);
        mLineChartView = findViewById(R.id.checkHouseLineChartView);
        mSaleRentHouseParent = findViewById(R.id.saleRentHouseParent_check_house_price_details_activity);
        mSecondRentHouseStrParent2 = findViewById(R.id.secondRentHouseStrParent2);
        mTvSecondRent2 = findViewById(R.id.bottomSecRentHouseTitle_check_house_price_details_activity);
        mTvRightSeeMore = findViewById(R.id.bottomRightSeeMore);


        mTvBottomTitle.setText(data.community);
        mTvCommName.setText(data.community);
        mTvHouseBussiness.setText(data.areaBusiness);
        mTvHouseAddr.setText(data.address);
        mTvWuYeLeiXing.setText(data.houseType);
        mTvLvHuaLv.setText(data.greenRate);
        mTvTingCheWei.setText(data.parkingInfo);
        mTvWuYeFei.setText(data.propertyFee);
        mTvWuYeGongSi.setText(data.propertyName);
        mTvKaiFaShang.setText(data.developerName);
        mTvJianZhuLeiXing.setText(data.structure);
        mTvRongJiLv.setText(data.volume);
        mTvJianZhuNianDai.setText(data.buildYear);
        mPaav.setAddress(data.address, false);
        mPaav.setLatLng(data.latitude + "", data.longitude + "");
        // Without sale-price data the chart is not updated and keeps whatever it showed before.
        if(data.salePrice != null)
        {
            mLineChartView.setData(data.salePrice, null, 0, 2, new LineChartPriceEntity(data.priceSaleAvg3, data.statusSaleIncre, data.salePrice.yearMargin), null, true);
        }
    }


    /**
     * Per-tab "see more" flags set by netVisitHouse: index 0 for sale, index 1 for rent, 1 meaning
     * shown.
     */
    private int[] moreIsShow = {1, 1};

    /**
     * Picks the list layout for the loaded houses: nothing when both lists are empty, a single
     * titled row when one list is empty, and the two-tab row when both have entries.
     */
    private void setHouseListData1()
    {
        if(mHouseListData == null || (Tool.isEmptyList(mHouseListData.rent) && Tool.isEmptyList(mHouseListData.sale)))
        {
            //无租房无二手
            mSaleRentHouseParent.setVisibility(View.GONE);
            mSecondRentHouseStrParent2.setVisibility(View.GONE);
            mSeeMoreView.setVisibility(View.GONE);
            return;
        }
        // Single-row case: the tab row and the shared "see more" view are hidden, and a "see more"
        // link on the title row appears only when that list has 3 or more entries.
        if(Tool.isEmptyList(mHouseListData.rent) || Tool.isEmptyList(mHouseListData.sale))
        {
            //只有租房或只有二手 一行
            mSaleRentHouseParent.setVisibility(View.GONE);
            mSeeMoreView.setVisibility(View.GONE);
            mSecondRentHouseStrParent2.setVisibility(View.VISIBLE);
            if(!Tool.isEmptyList(mHouseListData.rent))
            {
                //有租房  租房标题
                mTvSecondRent2.setText("租房");
                if(mHouseListData.rent.size() < 3)
                {
                    mTvRightSeeMore.setVisibility(View.GONE);
                }
                else
                {
                    mTvRightSeeMore.setVisibility(View.VISIBLE);
                    //出现查看全部  以及点击事件
                    mTvRightSeeMore.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            CommunityLocal mLocal = new CommunityLocal();
                            mLocal.commnunityLat = mData.latitude + "";
                            mLocal.communityLon = mData.longitude + "";
                            mLocal.communityCity = Tool.getCityName();
                            mLocal.communityCityId = Tool.getCityId();
                            mLocal.communityId = mData.communityId;
                            mLocal.communityName = mData.community;
                            RecommendHouseActivity.start(mBaseActivity, "3002", mLocal, false);
                        }
                    });
                }
                // Still needed in the single-row case, because setHouseListData fills the shared
                // list view with the right adapter.
                setHouseListData(false);
            }
            else
            {
                mTvSecondRent2.setText("二手房");
                if(mHouseListData.sale.size() < 3)
                {
                    mTvRightSeeMore.setVisibility(View.GONE);
                }
                else
                {
                    mTvRightSeeMore.setVisibility(View.VISIBLE);
                    //出现查看全部  以及点击事件
                    mTvRightSeeMore.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            CommunityLocal mLocal = new CommunityLocal();
                            mLocal.commnunityLat = mData.latitude + "";
                            mLocal.communityLon = mData.longitude + "";
                            mLocal.communityCity = Tool.getCityName();
                            mLocal.communityCityId = Tool.getCityId();
                            mLocal.communityId = mData.communityId;
                            mLocal.communityName = mData.community;
                            RecommendHouseActivity.start(mBaseActivity, "3001", mLocal, false);
                        }
                    });
                }
                setHouseListData(true);
            }
        }
        else
        {
            //都有
            mSaleRentHouseParent.setVisibility(View.VISIBLE);
            mSecondRentHouseStrParent2.setVisibility(View.GONE);
            // With both lists present the sale tab is shown first.
            setHouseListData(true);
        }
    }

    /**
     * True while the sale tab is selected; it guards the tab clicks and picks the type code for
     * "see more".
     */
    private boolean isHouseScal = false;

    /**
     * Switches the shared list between sale and rent: moves the underline and the highlighted text
     * colour, sets the matching adapter and data, and shows "see more" from moreIsShow. Does
     * nothing before the house lists have loaded.
     */
    private void setHouseListData(boolean isSecondHouse)
    {
        if(mHouseListData == null)
        {
            return;
        }
        isHouseScal = isSecondHouse;
        mSecondHouseLine.setVisibility(isSecondHouse ? View.VISIBLE : View.INVISIBLE);
        mRentHouseLine.setVisibility(isSecondHouse ? View.INVISIBLE : View.VISIBLE);
        mTvHouseSale.setTextColor(ContextCompat.getColor(this, isSecondHouse ? R.color.textColor000 : R.color.gray_888888));
        mTvHouseZu.setTextColor(ContextCompat.getColor(this, isSecondHouse ? R.color.gray_888888 : R.color.textColor000));
        if(isSecondHouse)
        {
            mLvHouse.setAdapter(mSecondHouseAdapter);
            mSecondHouseAdapter.setDatas(mHouseListData.sale);
            mSecondHouseAdapter.notifyDataSetChanged2();
            UITool.setViewGoneOrVisible(moreIsShow[0] == 1, mSeeMoreView);
        }
        else
        {
            mLvHouse.setAdapter(mRentHouseAdapter);
            mRentHouseAdapter.setDatas(mHouseListData.rent);
            mRentHouseAdapter.notifyDataSetChanged2();
            UITool.setViewGoneOrVisible(moreIsShow[1] == 1, mSeeMoreView);
        }
    }

    /**
     * The map view and the position view are paused and resumed together with the activity.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if(mPaav != null)
            mPaav.setPause();
        if(mMapView != null)
        {
            mMapView.onPause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(mPaav != null)
            mPaav.setResume();
        if(mMapView != null)
        {
            mMapView.onResume();
        }
    }

    /**
     * Unsubscribes this activity from the event bus and releases the position view, the map view
     * and the map controller.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
        if(mPaav != null)
            mPaav.setDestroy();
        if(mMapView != null)
        {
            mMapView.onDestroy();
        }
        if(mMapController != null)
        {
            mMapController.destroey();
        }
    }

    /**
     * Event tag compared in the login callback; set only when the user was not logged in at
     * creation.
     */
    private String className;

    /**
     * When not logged in, listens for the login event and, on one whose name equals className,
     * clicks the evaluation row again so the flow started before login continues.
     */
    private void subLogInEvent()
    {
        if(UserInfoValue.isLogin())
        {
            return;
        }
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>()
        {
            @Override
            public void callBack(LoginSuccessEvent o)
            {
                if(TextUtils.equals(o.eventName, className))
                {
                    mPingGuParent.performClick();
                }
            }
        });
    }
}
