/*
 * Shows the housing home screen. It first settles which city to show, either from a stored choice
 * or from a GPS fix, and gets that city's coordinates. It then loads the city's home-page data and
 * fills the banners, the headline ticker, the recommendations, the video grid and three tabbed
 * listing sections (new, rental, second-hand). doMain must run initView, initViewShow and
 * initListence before initCity, because every later callback writes into views those steps create.
 * Once the city is settled, setAppCityName starts the data chain: initData, then getHouseMainDate,
 * then dealFromNetMainHouseHeadData, then setData, then dealFromNetHouseData, and last
 * setHouseData. The city name, city id and longitude/latitude pair are shared through Tool's
 * stored values; a city-change receiver, a location-distance callback and a login-event
 * subscription re-run parts of this chain later.
 */
package com.evtavel.net.buz.fragment.fragment_main;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseChoiceActivity;
import com.evtavel.net.buz.activity.activity_house.HouseGuwenListActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseOnlineZoneActivity;
import com.evtavel.net.buz.activity.activity_house.NewVideoListActivity;
import com.evtavel.net.buz.activity.activity_house.ReleaseTypeActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.SeeHouseListActivity;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentReleaseActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.activity.house_list.OfficeStoreHouseListActivity;
import com.evtavel.net.buz.activity.house_list.SecoundHouseListActivity;
import com.evtavel.net.buz.activity.house_list.ZuHouseListActivity;
import com.evtavel.net.buz.activity.scress.LiveListActivity;
import com.evtavel.net.buz.adapter.RecyclerViewImangeHorizontalAdapter3;
import com.evtavel.net.buz.adapter.house.AreaAdapter;
import com.evtavel.net.buz.adapter.house.HouseMainFragmentHouseAdapter;
import com.evtavel.net.buz.adapter.house.HouseMainNewHouseAdapter;
import com.evtavel.net.buz.adapter.house.HouseMainRentHouseAdapter;
import com.evtavel.net.buz.adapter.house.HouseMainSecondHandHouseAdapter;
import com.evtavel.net.buz.adapter.house.HouseVideoAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CityData;
import com.evtavel.net.buz.entity.SystemMessageEntity;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.LocSpaceBigListence;
import com.evtavel.net.buz.listener.MyViewPagerChangeListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.receiver.CityChangedReceiver;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocUtil;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;
import com.evtavel.net.buz.view.HouseMainIconView;
import com.evtavel.net.buz.view.HouseMainRecommendView;
import com.evtavel.net.buz.view.ReformSwipRefreshLayout;
import com.evtavel.net.buz.view.UpRollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registered here shares the single switch in onClick, so a new clickable
 * view needs both a setOnClickListener call and a case there.
 */
public class HouseMainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Latest successful home-page response. It stays null until the first response with code 200
     * arrives, and the ll_com_more and ll_new taps read it without a check, so those taps assume a
     * load has finished.
     */
    private HouseDefault mHouseDefaultData;
    private SwipeRefreshLayout mRefreshLayout;
    private MainActivity mMainActivity;
    /**
     * Each listing type has a top and a bottom list view. dealFromNetHouseData puts the first four
     * items in the top list and the rest in the bottom list, and only one type's pair is visible
     * at a time.
     */
    private CommuntityListView mCommuntityListViewNewHouseTop, mCommuntityListViewNewHouseBottom, mXListViewRentHouseTop, mXListViewRentHouseBottom, mXListViewSecondHandHouseTop, mXListViewSecondHandHouseBottom;
    private Button mMoreNewHouse, mMoreRentHouse, mMoreSecondHandHouse;
    private HouseMainNewHouseAdapter mHouseMainNewHouseAdapterTop, mHouseMainNewHouseAdapterBottom;
    private HouseMainRentHouseAdapter mHouseMainRentHouseAdapterTop, mHouseMainRentHouseAdapterBottom;
    private HouseMainSecondHandHouseAdapter mHouseMainSecondHandHouseAdapterTop, mHouseMainSecondHandHouseAdapterBottom;
    /**
     * Backing lists for the top/bottom adapters. They are cleared and refilled on every home-page
     * response before setHouseData hands them to the adapters.
     */
    private List<HouseListEntity> newHouseTopList = new ArrayList<>(),
            newHouseBottomList = new ArrayList<>();
    private List<HouseListEntity> rentHouseTopList = new ArrayList<>(),
            rentHouseBottomList = new ArrayList<>();

    private List<HouseListEntity> secondHandHouseTopList = new ArrayList<>(),
            secondHandHouseBottomList = new ArrayList<>();
    /**
     * City name last applied to the screen. The city-change listener compares it with
     * Tool.getCityName() so that a change notice for the same city does not reload anything.
     */
    private String appCity;
    /**
     * Static, so it holds the label bound by the most recent initView call. initForceLosure also
     * reads its text as the city argument, so the text must be set before that call.
     */
    public static TextView tvLocCity;
    private HouseMainFragmentBanner mBanner,banner_adSlot1_1,banner_adSlot2_1;
    private ViewPager mVpHouse;
    private LinearLayout mLinerBar;
    private View mSearchLine;
    private HouseMainIconView mHouseMainIconView01;
    private HouseMainIconView mHouseMainIconView02;
    private RecyclerView gv_house3;
    private RecyclerViewImangeHorizontalAdapter3 adapterZhiBo;
    private RecyclerView mRecycleViewZhibo;
    private HouseMainFragmentHouseAdapter adapterVp;
    private View ll_house3;
    private TextView mPublishTextView;//发布
    private ImageView mPublishHead;//发布头像
    private ImageView mImgSeeHouse;//看房
    private ImageView iv_right;//右上角入口
    private View mHouseView1, mHouseView2;//viewpager 下的指示点
    private ScrollView sView;

    private View ivSaleOffice;
    private View ll_quYu;
    private MyGridView areaAcv;
    private View llNews;
    private UpRollView upRollview;
    private LinearLayout mZhiBo;
    private View mNewHouseTopBody;
    private LinearLayout ll_new;
    private LinearLayout ll_second;
    private LinearLayout ll_rent;
    private LinearLayout ll_office;
    private TextView tv_new;
    private TextView tv_second;
    private TextView tv_rent;
    private TextView tv_office;
    private View iv_new, iv_second, iv_rent, iv_office;
    private HouseMainRecommendView viewRecommend;
    private View ll_tai_more;
    /**
     * Last header response from getAppCityLatLon; only its location is read here.
     */
    private HouseHeaderEntity.DataBean headerData;
    private HouseVideoAdapter gvAdapter;
    /**
     * Reused list for the live adapter: it is cleared and refilled in place on each non-empty live
     * response.
     */
    private List<VideoBean> mData = new ArrayList<>();

    /**
     * Pages of the icon ViewPager. initViewShow rebuilds them with exactly two pages; isShowView02
     * re-adds the second page only when the list has shrunk to one.
     */
    private List<LinearLayout> viewList = new ArrayList<>();
    private View ll_vpView;
    /**
     * Cities for which the advTop3 pop-up has already been shown. It is persisted under the key
     * "city_advlist", so each city sees the pop-up once across launches.
     */
    private List<String> advList = new ArrayList<>();
    /**
     * Passed to the advisor list screen; the shown code only ever sets it to false.
     */
    private boolean isCustomer = false;
    /**
     * Index of the headline the ticker is showing now, reported by the ticker's view-count
     * callback and read by the ll_com_more tap.
     */
    private int showNewsCount = 0;

    /**
     * Value of "isExist_newDistrict" from initForceLosure, forwarded to the second icon page. It
     * is null until that request succeeds.
     */
    private String stateNewDis;
    /**
     * Set by getLiveDate to "true" or "false" depending on whether the live list came back
     * non-empty.
     */
    private String result="";

    @Override
    public int getContentViewResId() {
        return R.layout.activity_house_main;
    }

    /**
     * Only delegates. The RxBus unsubscribe happens in onDestroy instead, so subscriptions outlive
     * the view until the fragment itself is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void doMain() {

        // Subscribes to login events before setup. The subscription is only registered when the
        // user is logged out at this moment.
        subLogIn();

        // The host must be MainActivity, or this cast throws. Most later calls use mMainActivity
        // as their context, so it has to be assigned before initView.
        mMainActivity = (MainActivity) getActivity();
        //初始化变量
        initView();
        // initViewShow uses the pager, text views and list views found by initView. initListence
        // uses ll_tai_more and mImgSeeHouse, which initView also sets, so this order is required.
        initViewShow();
        initListence();
        /*
         * 联网顺序：
         * 先获取定位
         * 如果定位失败，判断是否选过城市，没选过打开选择城市页面，选过获取最近一次选择城市
         * 定位成功，判断定位城市与当前城市是否一致，一致获取最近一次定位经纬度，不一致判断选择城市标记，有则将选择城市和id清空，再获取定位的经纬度
         * 然后获取两个城市经纬度
         * 最后走首页接口
         * 然后获取贷款利率
         */
        initCity(new CityGetListencer() {
            // Runs once a city name and its coordinates are stored. With the reminder flag set, a
            // dialog offers to switch to the GPS city; either button, or the no-reminder branch,
            // ends in setAppCityName with the current stored city (an empty string when it is
            // null). initSysData runs right after the dialog is shown, without waiting for an
            // answer.
            @Override
            public void success() {
                if(Tool.getIsCityRemider())

                UITool.showDialogTwoButton4(mMainActivity, "定位到您所在城市是" + Tool.getGpsCityName() + "，是否切换到" + Tool.getGpsCityName(), "是", "否", false, new Runnable() {
                    @Override
                    public void run() {
                        // "Yes" overwrites the stored city with the GPS city and an empty id, and
                        // copies the GPS longitude/latitude. The setAppCityName call below then
                        // loads the GPS city.
                        Tool.saveCityNameId(Tool.getGpsCityName(), "");
                        Tool.saveCityLanLog(Tool.getGpsLanLog().get(0), Tool.getGpsLanLog().get(1));
                        DLog.log(Tool.getGpsCityName() + "3333333333333333333333333---------Tool.getGpsCityName()");
                        setAppCityName(Tool.getCityName()==null?"":Tool.getCityName());

                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        DLog.log("----------zoulezheli1111111111111111");
                        setAppCityName(Tool.getCityName()==null?"":Tool.getCityName());
                    }
                });
                else{
                            // No reminder pending: the stored city is loaded directly.
                            DLog.log("--------定位没变22222222222222222222222");
                        setAppCityName(Tool.getCityName()==null?"":Tool.getCityName());
                    }
                initSysData();
            }


        });

    }
    /**
     * Central reload for a city. It updates the label, persists the name under "city", then starts
     * the home-page request, the new-district request and a rebuild of the icon pages and list
     * adapters. initForceLosure reads tvLocCity, so the label must be set first.
     */
    private void setAppCityName(String s) {
        DLog.log("00000000000000000000");
        appCity = s;
        tvLocCity.setText(appCity);

        LocalValue.saveCommonString(getActivity(),"city",appCity);

        initData();
        initForceLosure();
        initViewShow();
    }
    /**
     * Chooses one of three paths. If GPS is already known, it reconciles through gpsSuccess. If a
     * city name and a stored longitude exist, it continues at once without fetching coordinates.
     * Otherwise it asks LocUtil for a location: success goes to gpsSuccess and failure goes to
     * gpsFailed.
     */
    private void initCity(final CityGetListencer listener) {
        if (Tool.judgeHadGps()) {
            gpsSuccess(listener);
        } else if (!TextUtils.isEmpty(Tool.getCityName()) && !TextUtils.isEmpty(Tool.getCityLanLog().get(0))) {
            // Stored city and longitude are present, so the flow continues without refreshing
            // coordinates from the server.
            listener.success();
        } else {
            LocUtil.loc(mMainActivity, new LocUtil.OnLocResultListener() {
                @Override
                public void onSuccess(LocUtil.LocBean locBean) {
                    gpsSuccess(listener);
                }

                @Override
                public void onFailed(String desc) {
                    gpsFailed(listener);
                }
            });
        }
    }

    /**
     * Reconciles the GPS city with the stored city. Index 0 of the GPS pair is longitude and index
     * 1 is latitude, matching the order used in saveCityLanLog. Double.valueOf throws on a null or
     * non-numeric value, so this path needs both GPS values stored.
     */
    private void gpsSuccess(final CityGetListencer listencer) {
        DLog.log("HouseMainFragment-------------------LocUtil.loc");
        final String cityName = Tool.getGpsCityName();
        String lon=Tool.getGpsLanLog().get(0);
        String lat=Tool.getGpsLanLog().get(1);
        final double longitude=Double.valueOf(lon);
        final double latitude=Double.valueOf(lat);
        DLog.log(longitude+"----gpsSuccess-----"+latitude);
        // The GPS city is reported to the server only for a logged-in user and a non-empty name.
        if (!TextUtils.isEmpty(cityName) && UserInfoValue.isLogin()) {
            OtherClient.submitChosedCity(cityName,"");
        }
        // No city stored yet: the GPS city and its coordinates are adopted outright.
        if (TextUtils.isEmpty(Tool.getCityName())) {
            Tool.saveCityNameId(cityName,"");
            Tool.saveCityLanLog(longitude+"", latitude+"");
            // The id was just saved as empty, so getCityid, which returns at once when an id is
            // present, goes on to look it up.
            getCityid(Tool.getCityName());
        //如果gps定位所在的地址和之前选中的城市是一样的话，那就要去存储经纬度
        } else if (TextUtils.equals(cityName, Tool.getCityName())) {
            // The GPS city equals the stored city, so only the coordinates are refreshed to the
            // current fix.
            Tool.saveCityLanLog(longitude+"", latitude+"");
            getCityid(cityName);
        //如果被选中的城市和gps定位的城市地址不是同一个，那么要根据选择城市的时限标记去加以判断
        } else if(Tool.getSelectTimeOver()){
            Tool.removeSelectTime();
            Tool.saveCityNameId(cityName, "");
            getCityid(cityName);
            Tool.saveCityLanLog(longitude+"", latitude+"");
        }
        // Reached from every branch, so the continuation always waits on the header request.
        getAppCityLatLon(listencer);
    }

    private void gpsFailed(final CityGetListencer listencer) {
        if (!TextUtils.isEmpty(Tool.getCityName())) {
            getAppCityLatLon(listencer);
        } else {
            // No GPS and no stored city: the city picker opens with request code 10086. The
            // listener is not called on this branch.
            ChoiceCityActivity.start(getActivity(), 10086);
        }
    }

    /**
     * Continuation that runs once a city and its coordinates are stored and loading may proceed.
     */
    interface CityGetListencer {
        void success();
    }

    /**
     * Also called by pull-to-refresh. It reloads only the home-page data, not the city or the
     * new-district flag.
     */
    private void initData() {
        //主页数据加载
        getHouseMainDate();
    }

    private void getLiveDate() {
        // canNet marks a request in flight: a call returns at once while one is pending. The flag
        // is flipped off before the request and flipped back in each of the three callbacks, so
        // every request must end in exactly one callback.
        if (!canNet)return;
        canNet = !canNet;
        // Query arguments are passed as fixed values; the "全部" argument is the "all" filter
        // string.
        LiveClient.liveList("", "1", "全部",  "1", "10","", new Client.RequestCallback<List<VideoBean>>() {
            @Override
            public void onSuccess(List<VideoBean> data) throws JSONException {
                canNet = !canNet;
                if (Tool.isEmptyList(data)) {
                    mZhiBo.setVisibility(View.GONE);
                    result = "false";
                } else {
                    result = "true";
                    mZhiBo.setVisibility(View.GONE);
                    mData.clear();
                    mData.addAll(data);
                    // mData is the same list object on every refresh, and it is handed to the
                    // adapter after refilling.
                    adapterZhiBo.setDatas(mData);
                }
                // Updates the second icon page after the live result is known, using the
                // new-district flag from initForceLosure.
                isShowView02(stateNewDis,result);
            }


            @Override
            public void onStateError(int code, String msg) {
                canNet = !canNet;
            }

            @Override
            public void onNetError(int r) {
                canNet = !canNet;
            }
        });
    }

    private boolean canNet = true;

    /**
     * 显示第二页图标并刷新
     * @param s
     */
    private void isShowView02(String s,String result) {
        // Makes the icon pager and its second page visible, and resets the first page to page-1
        // data.
        ll_vpView.setVisibility(View.VISIBLE);
        mHouseMainIconView02.setVisibility(View.VISIBLE);
        // The second page is re-added only when the list holds just the first page, so repeated
        // calls cannot add it twice.
        if(viewList.size()==1){
            viewList.add(mHouseMainIconView02);
        }
        mHouseMainIconView01.setData(1);
        // Notifies the pager adapter so a re-added page is picked up before the second page is
        // given the new-district flag.
        adapterVp.notifyDataSetChanged();
        mHouseMainIconView02.setPgTwoDataChange(s,"false");
    }

    private void initView() {
        mLinerBar = (LinearLayout) findView(R.id.house_main_liner_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinerBar.getLayoutParams();
        // Sizes the top spacer to the status-bar height, so the header sits below the status bar.
        layoutParams.height = ScreenUtil.getStatusBarHeight(mMainActivity);
        mLinerBar.setLayoutParams(layoutParams);
        mSearchLine = findView(R.id.house_main_search_line);
        mSearchLine.setBackgroundColor(ContextCompat.getColor(mMainActivity, R.color.white2_ffffff));
        tvLocCity = findView(R.id.house_main_tv_city);
        // The layout must contain a ReformSwipRefreshLayout here, or this cast throws; it is
        // stored by its base type.
        mRefreshLayout = (ReformSwipRefreshLayout) findView(R.id.main_refresh_layout);
        sView = findView(R.id.house_main_scrollView);
        mBanner = findView(R.id.house_main_banner);
        mVpHouse = findView(R.id.house_main_houseViewPager);
        //图标监听
        findView(R.id.icon1).setOnClickListener(this);
        findView(R.id.icon2).setOnClickListener(this);
        findView(R.id.icon3).setOnClickListener(this);
        findView(R.id.icon4).setOnClickListener(this);
        findView(R.id.icon5).setOnClickListener(this);

        ll_vpView = findView(R.id.ll_vpView);
        mHouseView1 = findView(R.id.house_main_houseView1);
        mHouseView2 = findView(R.id.house_main_houseView2);
        mPublishHead = findView(R.id.riv_user);
        mPublishTextView = findView(R.id.tv_text);
        ivSaleOffice = findView(R.id.iv_saleOffice);
        ivSaleOffice.setOnClickListener(this);
        ll_quYu = findView(R.id.ll_quYu);
        areaAcv = findView(R.id.acv_area);
        banner_adSlot1_1 = findView(R.id.banner_adSlot1_1);
        banner_adSlot2_1 = findView(R.id.banner_adSlot2_1);
        llNews = findView(R.id.ll_news);
        upRollview = findView(R.id.upRollview);
        mImgSeeHouse = findView(R.id.house_main_seeHouse);
        // Hidden until setData finds houseTour equal to "1".
        mImgSeeHouse.setVisibility(View.GONE);
        mNewHouseTopBody = findView(R.id.house_main_view_newHouse);
        // Hidden until setHouseData finds at least one non-empty top list.
        mNewHouseTopBody.setVisibility(View.GONE);
        mCommuntityListViewNewHouseTop = findView(R.id.house_main_communtityListView_newHouse_top);
        mXListViewRentHouseTop = findView(R.id.house_main_communtityListView_rentHouse_top);
        mXListViewSecondHandHouseTop = findView(R.id.house_main_communtityListView_secondHandHouse_top);
        mMoreNewHouse = findView(R.id.btn_newHouse_more);
        mMoreRentHouse = findView(R.id.btn_rentHouse_more);
        mMoreSecondHandHouse = findView(R.id.btn_secondHandHouse_more);
        mMoreNewHouse.setOnClickListener(this);
        mMoreRentHouse.setOnClickListener(this);
        mMoreSecondHandHouse.setOnClickListener(this);
        mCommuntityListViewNewHouseBottom = findView(R.id.house_main_communtityListView_newHouse_bottom);
        mXListViewRentHouseBottom = findView(R.id.house_main_communtityListView_rentHouse_bottom);
        mXListViewSecondHandHouseBottom = findView(R.id.house_main_communtityListView_secondHandHouse_bottom);
        mZhiBo = (LinearLayout) findView(R.id.house_main_zhibo);
        mRecycleViewZhibo = findView(R.id.recycleView_zhibo);
        // Horizontal list for live items; the adapter is created once and refilled by getLiveDate.
        LinearLayoutManager linearLayoutManagerZhibo = new LinearLayoutManager(getActivity());
        linearLayoutManagerZhibo.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleViewZhibo.setLayoutManager(linearLayoutManagerZhibo);
        adapterZhiBo = new RecyclerViewImangeHorizontalAdapter3(getContext());
        mRecycleViewZhibo.setAdapter(adapterZhiBo);
        ll_new = findView(R.id.ll_new);
        iv_new = findView(R.id.iv_new);
        tv_new = findView(R.id.tv_new);
        ll_second = findView(R.id.ll_second);
        iv_second = findView(R.id.iv_second);
        tv_second = findView(R.id.tv_second);
        ll_rent = findView(R.id.ll_rent);
        iv_rent = findView(R.id.iv_rent);
        tv_rent = findView(R.id.tv_rent);
        iv_office = findView(R.id.iv_office);
        tv_office = findView(R.id.tv_office);
        viewRecommend = findView(R.id.view_recommend);
        ll_house3 = findView(R.id.house_main_house3);
        ll_tai_more = findView(R.id.ll_tai_more);
        gv_house3 = findView(R.id.house_main_myGridView_house3);
        //刷新监听
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the home-page data only.
                DLog.log("initData---------------111111111111111");
                initData();
                // The spinner is cleared after a fixed 500 ms, whether or not the request has
                // finished.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
    }

    /**
     * Builds two fresh icon pages, a fresh pager adapter and six fresh list adapters on every
     * call. It runs in doMain and again in each setAppCityName, so the lists stay empty until the
     * next setHouseData fills the new adapters.
     */
    private void initViewShow() {
        mHouseMainIconView01 = new HouseMainIconView(mMainActivity);
        mHouseMainIconView01.setData(1);
        // The list is cleared first so that repeated calls leave exactly two pages.
        viewList.clear();
        viewList.add(mHouseMainIconView01);
        mHouseMainIconView02 = new HouseMainIconView(mMainActivity);
        mHouseMainIconView02.setData(2);
        viewList.add(mHouseMainIconView02);
        adapterVp = new HouseMainFragmentHouseAdapter(getActivity(), viewList);
        mVpHouse.setAdapter(adapterVp);
        mPublishTextView.setText("点击发布出租、出售、求租、求购");
        // Shows the user's avatar when a user record exists, and otherwise the default icon.
        if (Tool.getUser() != null) {
            GlideUtils.glideIcon(mMainActivity, Tool.getUser().getIcon(), mPublishHead);
        } else {
            mPublishHead.setImageResource(R.mipmap.default_icon);
        }
        mHouseMainNewHouseAdapterTop = new HouseMainNewHouseAdapter(mMainActivity);
        mCommuntityListViewNewHouseTop.setAdapter(mHouseMainNewHouseAdapterTop);
        mHouseMainRentHouseAdapterTop = new HouseMainRentHouseAdapter(mMainActivity);
        mXListViewRentHouseTop.setAdapter(mHouseMainRentHouseAdapterTop);
        mHouseMainSecondHandHouseAdapterTop = new HouseMainSecondHandHouseAdapter(mMainActivity);
        mXListViewSecondHandHouseTop.setAdapter(mHouseMainSecondHandHouseAdapterTop);

        mHouseMainNewHouseAdapterBottom = new HouseMainNewHouseAdapter(mMainActivity);
        mCommuntityListViewNewHouseBottom.setAdapter(mHouseMainNewHouseAdapterBottom);
        mHouseMainRentHouseAdapterBottom = new HouseMainRentHouseAdapter(mMainActivity);
        mXListViewRentHouseBottom.setAdapter(mHouseMainRentHouseAdapterBottom);
        mHouseMainSecondHandHouseAdapterBottom = new HouseMainSecondHandHouseAdapter(mMainActivity);
        mXListViewSecondHandHouseBottom.setAdapter(mHouseMainSecondHandHouseAdapterBottom);

    }


    /**
     * Registers the location-distance callback and the city-change listener, and wires the clicks.
     * iv_right is bound here, and setData later gives it a click target, so it must run after
     * this.
     */
    private void initListence() {
        subGpsSpace300();
        findView(R.id.house_main_view_city).setOnClickListener(this);
        findView(R.id.ll_com_more).setOnClickListener(this);
        ll_tai_more.setOnClickListener(this);
        findView(R.id.house_main_rightView_agent).setOnClickListener(this);
        findView(R.id.house_main_view_fabu).setOnClickListener(this);
        findView(R.id.iv_fabu).setOnClickListener(this);
        iv_right = findView(R.id.iv_zhaoshang);
        findView(R.id.house_main_editText_bg).setOnClickListener(this);
        findView(R.id.house_main_rightView_zhibo).setOnClickListener(this);
        mImgSeeHouse.setOnClickListener(this);
        mVpHouse.addOnPageChangeListener(new MyViewPagerChangeListener() {
            @Override
            public void myOnPageSelected(int position) {
                // Colours the two dots from the page index. Page 0 makes the first dot blue
                // (#0097FF) and the second grey (#D8D8D8); any other page, for example 1, swaps
                // them.
                mHouseView1.setBackgroundColor(Color.parseColor(position == 0 ? "#0097FF" : "#D8D8D8"));
                mHouseView2.setBackgroundColor(Color.parseColor(position == 0 ? "#D8D8D8" : "#0097FF"));
            }
        });
        // Installs the city-change handler; see addCityChangeListence.
        addCityChangeListence();
        ll_new.setOnClickListener(this);
        ll_rent.setOnClickListener(this);
        ll_second.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_com_more:
                // Switches MainActivity to tab index 2 and hands the news screen the article type
                // of the headline now in view. It needs a loaded response with more than
                // showNewsCount headlines.
                mMainActivity.tabHolder.setSelectedIndex(2);
                HouseNewsListFragment.showFragmentId = mHouseDefaultData.data.houseNews.get(showNewsCount).articleTypeId;
                break;
            // 二手房跳转
            case R.id.icon2:
            Um.get().eve_ershoufang(mMainActivity);
                SecoundHouseListActivity.start(mMainActivity, Tool.getCityName(),false,false);
                break;
            //租房跳转
            case R.id.icon3:
            Um.get().eve_zhengzu(mMainActivity);
                ZuHouseListActivity.start(mMainActivity, Tool.getCityName(),false,false);
                break;
            case R.id.house_main_editText_bg:
                //搜索
                HouseChoiceActivity.start(mMainActivity, HouseChoiceActivity.class);
                break;
            case R.id.icon1:
                //新房
                Um.get().eve_xinfang(mMainActivity);
                NewHouseListActivity.start(mMainActivity, Tool.getCityName(), null);
                break;
            case R.id.icon4:
                // The office and shop entries open the same list screen and differ only in the
                // type code string passed as the second argument.
                Um.get().eve_xiezilou(mMainActivity);
                //写字楼
                OfficeStoreHouseListActivity.start(mMainActivity, "2012", Tool.getCityName(), false);
                break;
            case R.id.icon5:
                //商铺
                Um.get().eve_shangpu(mMainActivity);
                OfficeStoreHouseListActivity.start(mMainActivity, "1002", Tool.getCityName(), false);
                break;
            case R.id.house_main_view_city://切换城市
                // Opens the city picker with request code 2, unlike the 10086 used when location
                // fails.
                ChoiceCityActivity.start(getActivity(), 2);
                Um.get().eve_citySwitch(getActivity());
                break;
            case R.id.btn_newHouse_more:
                NewHouseListActivity.start(mMainActivity, Tool.getCityName(), null);
                break;
            case R.id.btn_rentHouse_more:
                ZuHouseListActivity.start(mMainActivity, Tool.getCityName(),false,false);
                break;
            case R.id.btn_secondHandHouse_more:
                SecoundHouseListActivity.start(mMainActivity, Tool.getCityName(),false,false);
                break;
            case R.id.house_main_rightView_agent:
                // The advisor code follows the visible tab indicator: the new-house tab gives
                // "6001" and the second-hand tab gives "3001". With the rent tab selected, neither
                // indicator is visible and nothing opens.
                if (iv_new.getVisibility() == View.VISIBLE) {
                    HouseGuwenListActivity.start(mMainActivity, "6001",isCustomer,Tool.getCityName());
                }
                if(iv_second.getVisibility() == View.VISIBLE){
                    HouseGuwenListActivity.start(mMainActivity, "3001",isCustomer,Tool.getCityName());
                }

                break;
            case R.id.community_cameraBody://社区发布
            case R.id.iv_fabu:
                // A logged-out user is sent to login with a source and a target tag. subLogIn's
                // handler opens the release screen when it receives the event named
                // HouseMainFragment_ReleaseTypeActivity.
                if (UserInfoValue.isLogin()) {
                    ReleaseTypeActivity.start(getContext());
                } else {
                    LoginPhoneActivity.start(getContext(),"HouseMainFragment","ReleaseTypeActivity");
                }
                break;
            case R.id.house_main_view_fabu:
                if (UserInfoValue.isLogin()) {
                    ReleaseTypeActivity.start(getContext());
                } else {
                    LoginPhoneActivity.start(getContext(),"HouseMainFragment","ReleaseTypeActivity");
                }
                break;
            case R.id.house_main_rightView_zhibo:
                LiveListActivity.start(mMainActivity, "");
                break;
            case R.id.house_main_seeHouse:
                SeeHouseListActivity.start(getActivity(), SeeHouseListActivity.class);
                break;
                case R.id.iv_saleOffice:
                NewHouseOnlineZoneActivity.start(mMainActivity);
                break;
            case R.id.ll_tai_more:
                NewVideoListActivity.start(mMainActivity,Tool.getCityName());
                break;



            // Tab switch. The chosen label turns blue at 18 sp and shows its underline; the other
            // labels turn black at 16 sp and their underlines become INVISIBLE, which keeps the
            // row width. Only the chosen type's two lists and its "more" button stay visible.
            case R.id.ll_new:
                tv_new.setTextColor(getResources().getColor(R.color.blue_0097FF));
                tv_rent.setTextColor(getResources().getColor(R.color.black_303133));
                tv_second.setTextColor(getResources().getColor(R.color.black_303133));
                tv_new.setTextSize(18);
                tv_rent.setTextSize(16);
                tv_second.setTextSize(16);
                iv_new.setVisibility(View.VISIBLE);
                iv_rent.setVisibility(View.INVISIBLE);
                iv_second.setVisibility(View.INVISIBLE);
                mCommuntityListViewNewHouseTop.setVisibility(View.VISIBLE);
                mCommuntityListViewNewHouseBottom.setVisibility(View.VISIBLE);
                mXListViewRentHouseTop.setVisibility(View.GONE);
                mXListViewRentHouseBottom.setVisibility(View.GONE);
                mXListViewSecondHandHouseTop.setVisibility(View.GONE);
                mXListViewSecondHandHouseBottom.setVisibility(View.GONE);
                mMoreNewHouse.setVisibility(View.VISIBLE);
                mMoreRentHouse.setVisibility(View.GONE);
                mMoreSecondHandHouse.setVisibility(View.GONE);
                // The second ad slot appears only under the new-house tab, and only when advTop2
                // has items.
                if(!Tool.isEmptyList(mHouseDefaultData.data.advTop2)){
                    banner_adSlot2_1.setVisibility(View.VISIBLE);
                }else{
                    banner_adSlot2_1.setVisibility(View.GONE);
                }
                break;
            // Rent tab; the same pattern as the new-house case, with the second ad slot always
            // hidden.
            case R.id.ll_rent:
                tv_new.setTextColor(getResources().getColor(R.color.black_303133));
                tv_rent.setTextColor(getResources().getColor(R.color.blue_0097FF));
                tv_second.setTextColor(getResources().getColor(R.color.black_303133));
                tv_new.setTextSize(16);
                tv_rent.setTextSize(18);
                tv_second.setTextSize(16);
                iv_new.setVisibility(View.INVISIBLE);
                iv_rent.setVisibility(View.VISIBLE);
                iv_second.setVisibility(View.INVISIBLE);
                mCommuntityListViewNewHouseTop.setVisibility(View.GONE);
                mCommuntityListViewNewHouseBottom.setVisibility(View.GONE);
                mXListViewRentHouseTop.setVisibility(View.VISIBLE);
                mXListViewRentHouseBottom.setVisibility(View.VISIBLE);
                mXListViewSecondHandHouseTop.setVisibility(View.GONE);
                mXListViewSecondHandHouseBottom.setVisibility(View.GONE);
                mMoreNewHouse.setVisibility(View.GONE);
                mMoreRentHouse.setVisibility(View.VISIBLE);
                mMoreSecondHandHouse.setVisibility(View.GONE);
                banner_adSlot2_1.setVisibility(View.GONE);
                break;
            // Second-hand tab; the same pattern, with the second ad slot always hidden.
            case R.id.ll_second:
                tv_new.setTextColor(getResources().getColor(R.color.black_303133));
                tv_rent.setTextColor(getResources().getColor(R.color.black_303133));
                tv_second.setTextColor(getResources().getColor(R.color.blue_0097FF));
                tv_new.setTextSize(16);
                tv_rent.setTextSize(16);
                tv_second.setTextSize(18);
                iv_new.setVisibility(View.INVISIBLE);
                iv_rent.setVisibility(View.INVISIBLE);
                iv_second.setVisibility(View.VISIBLE);
                mCommuntityListViewNewHouseTop.setVisibility(View.GONE);
                mCommuntityListViewNewHouseBottom.setVisibility(View.GONE);
                mXListViewRentHouseTop.setVisibility(View.GONE);
                mXListViewRentHouseBottom.setVisibility(View.GONE);
                mXListViewSecondHandHouseTop.setVisibility(View.VISIBLE);
                mXListViewSecondHandHouseBottom.setVisibility(View.VISIBLE);
                mMoreNewHouse.setVisibility(View.GONE);
                mMoreRentHouse.setVisibility(View.GONE);
                mMoreSecondHandHouse.setVisibility(View.VISIBLE);
                banner_adSlot2_1.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reacts to city-change broadcasts. The launch advert is fetched on every notice, but the
     * reload only runs when the stored city differs from appCity.
     */
    private void addCityChangeListence() {

        //城市切换监听
        CityChangedReceiver.get(getContext()).setCityChangedListener(new CityChangedReceiver.OnCityChangedListener() {
            @Override
            public void onChanged() {
                FindCircleClicent.getAdvLaunch(mMainActivity);
                // Example: appCity "A", stored "B". The label becomes B, the scroll resets to the
                // top, coordinates and home data reload, and the id lookup and system message run.
                // A second notice with "B" skips this block.
                if (!TextUtils.equals(appCity, Tool.getCityName())) {
                    appCity = Tool.getCityName();
                    DLog.log("appCity------"+appCity+"--------tv====="+tvLocCity.getText().toString());
                    tvLocCity.setText(appCity);
                    sView.scrollTo(0, 0);
                    //切换至定位城市时，定位经纬度重新复原
                    if(TextUtils.equals(Tool.getGpsCityName(),Tool.getCityName())){
                        // On switching back to the GPS city, the live GPS coordinates replace the
                        // stored ones.
                        Tool.saveCityLanLog(Tool.getGpsLanLog().get(0),Tool.getGpsLanLog().get(1));
                    }
                    //获取城市经纬度
                    getAppCityLatLon(null);
                    // Called with null, so getAppCityLatLon only stores coordinates and has no
                    // continuation to call.
                    setAppCityName(appCity);
                    getCityid(appCity);
                    initSysData();
                }
            }
        });

    }

    private void setData() {
        // Each section below is shown only when its server list has items and is hidden otherwise.
        if (!Tool.isEmptyList(mHouseDefaultData.data.advTop)) {
            mBanner.setVisibility(View.VISIBLE);
            // The top banner gets false for its flag and the two ad slots get true; the 10 is
            // passed the same way to all three.
            mBanner.setData(mHouseDefaultData.data.advTop, false, 10);
        } else {
            mBanner.setVisibility(View.GONE);
        }
        if (!Tool.isEmptyList(mHouseDefaultData.data.advTop1)) {
            banner_adSlot1_1.setVisibility(View.VISIBLE);
            banner_adSlot1_1.setData(mHouseDefaultData.data.advTop1, true, 10);
        } else {
            banner_adSlot1_1.setVisibility(View.GONE);
        }

        if (!Tool.isEmptyList(mHouseDefaultData.data.advTop2)) {
            banner_adSlot2_1.setVisibility(View.VISIBLE);
            banner_adSlot2_1.setData(mHouseDefaultData.data.advTop2, true, 10);
        } else {
            banner_adSlot2_1.setVisibility(View.GONE);
        }

        //广告弹屏，每个城市只弹一次
        if(!Tool.isEmptyList(mHouseDefaultData.data.advTop3)){
            // One pop-up per city. If nothing is stored, a new list [appCity] is saved and the
            // pop-up shows. Example: stored ["A"] with appCity "B": the pop-up shows and ["A","B"]
            // is saved, so the next load for B skips it.
            advList = (List<String>) com.evtavel.net.buz.util.LocalValue.getSingleObject("city_advlist",String.class);
            if (Tool.isEmptyList(advList)) {
                advList = new ArrayList<>();
                advList.add(appCity);
                UITool.showAdvDialog(mMainActivity,mHouseDefaultData.data.advTop3);
                com.evtavel.net.buz.util.LocalValue.saveSingleObject("city_advlist",advList);
            } else {
                if (advList.contains(appCity) == false) {
                    advList.add(appCity);
                    UITool.showAdvDialog(mMainActivity,mHouseDefaultData.data.advTop3);
                    com.evtavel.net.buz.util.LocalValue.saveSingleObject("city_advlist",advList);
                }
            }
        }

        // 区域
        if (!Tool.isEmptyList(mHouseDefaultData.data.area)) {

            // The first area entry is skipped. A one-entry list therefore gives an empty grid, and
            // grid position 0 maps to server index 1.
            final List<HouseHeaderEntity.DataBean.AreaBean> areaList = mHouseDefaultData.data.area.subList(1, mHouseDefaultData.data.area.size());
            areaAcv.setAdapter(new AreaAdapter(mMainActivity, areaList));
            areaAcv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks the position up in the trimmed list, so the item clicked and the area
                    // passed always match.
                    HouseHeaderEntity.DataBean.AreaBean areaBean = areaList.get(position);
                    NewHouseListActivity.start(mMainActivity, Tool.getCityName(), areaBean);
                }
            });
            ll_quYu.setVisibility(View.GONE);
        } else {
            ll_quYu.setVisibility(View.GONE);
        }
        // 今日头条
        if (!Tool.isEmptyList(mHouseDefaultData.data.houseNews)) {
            // Builds one single-line, end-ellipsized TextView per headline, in server order.
            llNews.setVisibility(View.VISIBLE);
            List<View> strings = new ArrayList<>();
            for (int i = 0; i < mHouseDefaultData.data.houseNews.size(); i++) {
                TextView tv = new TextView(getContext());
                tv.setTextColor(getContext().getResources().getColor(R.color.gray_606266));
                tv.setText(mHouseDefaultData.data.houseNews.get(i).title);
                tv.setMaxLines(1);
                tv.setTextSize(14);
                tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                strings.add(tv);
            }
            upRollview.setViews(strings);
            upRollview.setOnItemClickListener(new UpRollView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // The click position indexes houseNews directly, which relies on the views
                    // being built in list order.
                    NewHouseNewsDetailActivity.start(mMainActivity, mHouseDefaultData.data.houseNews.get(position).id,"0");
                }
            });
            upRollview.setOnViewCountListener(new UpRollView.OnViewCountListener() {
                @Override
                public void viewCount(int viewCount) {
                    // Keeps the index used by the ll_com_more tap in step with the ticker.
                    showNewsCount = viewCount;
                }
            });
        } else {
            llNews.setVisibility(View.GONE);
        }

        // 案场
        if (mHouseDefaultData.data.salesOffice == 1) {
            // The sales-office entry shows only when salesOffice equals 1.
            ivSaleOffice.setVisibility(View.VISIBLE);
        } else {
            ivSaleOffice.setVisibility(View.GONE);
        }
        // 看房
        UITool.setViewGoneOrVisible(TextUtils.equals(mHouseDefaultData.data.houseTour, "1"), mImgSeeHouse);
        // 招商
        if(TextUtils.equals(mHouseDefaultData.data.urlType,"businessJoin")){
            // urlType picks the top-right entry. "businessJoin" opens the agreement screen with
            // the given url, and "cityAgent" opens the advisor list with code "6001". Any other
            // value leaves the previous image and listener in place.
            iv_right.setImageResource(R.mipmap.main_zhaoshang);
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgreementActivity.start(getContext(), mHouseDefaultData.data.url);
                }
            });
        }else if(TextUtils.equals(mHouseDefaultData.data.urlType,"cityAgent")){
            isCustomer = false;
            iv_right.setImageResource(R.mipmap.main_guwen);
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HouseGuwenListActivity.start(mMainActivity, "6001",isCustomer,Tool.getCityName());
                }
            });
        }
        // 推荐小区
        if(!Tool.isEmptyList(mHouseDefaultData.data.recommendCommunity)){
            viewRecommend.setVisibility(View.VISIBLE);
            viewRecommend.setData(mHouseDefaultData.data.recommendCommunity);
        }else{
            viewRecommend.setVisibility(View.GONE);
        }


        // 视频列表
        if(!Tool.isEmptyList(mHouseDefaultData.data.videoList)){
            // The "more" link appears only when there are more than five videos.
            ll_house3.setVisibility(View.VISIBLE);
            if(mHouseDefaultData.data.videoList.size()>5){
                ll_tai_more.setVisibility(View.VISIBLE);
            }else{
                ll_tai_more.setVisibility(View.GONE);
            }
            // Two-column grid. Each item's span is worked out in the lookup below from the current
            // video count.
            final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The count is re-read on every call, so the spans follow the data now held
                    // rather than the data when the manager was built.
                    int size =0;
                    if(!Tool.isEmptyList(mHouseDefaultData.data.videoList)) {
                        size = mHouseDefaultData.data.videoList.size();
                    }
                    // Odd count below six: the first item is full width and the rest are half
                    // width. For 5 videos that gives one full row plus two pairs. An even count
                    // below six gives all half-width pairs.
                    if(size<6){
                        if(size%2!=0){
                           return position==0?2:1;
                        }else {
                            return 1;
                        }

                    }else if(size==6){
                        // Exactly six videos: positions 0 and 3 span both columns, giving rows
                        // [0], [1,2], [3], [4,5].
                        return position==0||position==3?2:1;
                    }
                    // More than six videos: every item spans both columns, so one video per row.
                    return 2;
                }
            });
            gv_house3.setLayoutManager(manager);
            gvAdapter = new HouseVideoAdapter(mMainActivity);
            gv_house3.setAdapter(gvAdapter);
            gvAdapter.setDatas(mHouseDefaultData.data.videoList);
        }else{
            ll_house3.setVisibility(View.GONE);
        }
        // The listing sections are filled last, from the same response.
        dealFromNetHouseData(mHouseDefaultData.data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscriptions registered for this fragment, including the login and
        // location-distance ones.
        RxBus.getInstance().unSubscribe(this);
    }

    private void setHouseData() {
        // The whole listing block is hidden only when all three top lists are empty.
        if (Tool.isEmptyList(newHouseTopList) && Tool.isEmptyList(rentHouseTopList) && Tool.isEmptyList(secondHandHouseTopList)) {
            mNewHouseTopBody.setVisibility(View.GONE);
        } else {
            mNewHouseTopBody.setVisibility(View.VISIBLE);
        }

        // An adapter is given a list only when that list is non-empty; all six adapters are
        // notified either way.
        if (!Tool.isEmptyList(newHouseTopList)) {

            mHouseMainNewHouseAdapterTop.setDatas(newHouseTopList);
        }
        mHouseMainNewHouseAdapterTop.notifyDataSetChanged();

        if (!Tool.isEmptyList(rentHouseTopList)) {
            mHouseMainRentHouseAdapterTop.setDatas(rentHouseTopList);
        }
        mHouseMainRentHouseAdapterTop.notifyDataSetChanged();
        if (!Tool.isEmptyList(secondHandHouseTopList)) {
            mHouseMainSecondHandHouseAdapterTop.setDatas(secondHandHouseTopList);
        }
        mHouseMainSecondHandHouseAdapterTop.notifyDataSetChanged();

        if (!Tool.isEmptyList(newHouseBottomList)) {
            mHouseMainNewHouseAdapterBottom.setDatas(newHouseBottomList);
        }
        mHouseMainNewHouseAdapterBottom.notifyDataSetChanged();

        if (!Tool.isEmptyList(rentHouseBottomList)) {
            mHouseMainRentHouseAdapterBottom.setDatas(rentHouseBottomList);
        }
        mHouseMainRentHouseAdapterBottom.notifyDataSetChanged();
        if (!Tool.isEmptyList(secondHandHouseBottomList)) {
            mHouseMainSecondHandHouseAdapterBottom.setDatas(secondHandHouseBottomList);
        }
        mHouseMainSecondHandHouseAdapterBottom.notifyDataSetChanged();

    }

    /**
     * 间隔超过300m定位
     */
    private void subGpsSpace300() {
        // When the location moves past the distance threshold, the stored coordinates follow the
        // GPS fix only if the GPS city and the stored city are both set and equal. A manually
        // chosen other city keeps its coordinates.
        Tool.subGpsSpace300Callback(this, new LocSpaceBigListence() {
            @Override
            public void locSpaceCallback() {

                if (Tool.isEmpty(Tool.getGpsCityName())==false&&Tool.isEmpty(Tool.getCityName()) == false&& TextUtils.equals(Tool.getGpsCityName(), Tool.getCityName())) {
                    Tool.saveCityLanLog(Tool.getGpsLanLog().get(0),Tool.getGpsLanLog().get(1));
                }

            }
        });
    }

    /**
     * 获取主页数据
     */
    private void getHouseMainDate() {
        // Sends the stored city with stored longitude (index 0) and latitude (index 1). Only code
        // 200 proceeds; error callbacks do nothing, so the screen keeps its previous content.
        HouseClient.getHosueDefaultData(Tool.getCityName(), Tool.getCityLanLog().get(0), Tool.getCityLanLog().get(1), new Client.RequestCallback<HouseDefault>() {
            @Override
            public void onSuccess(HouseDefault hd) throws JSONException {
                if (hd.code == 200) {
                    dealFromNetMainHouseHeadData(hd);
                }
            }

            @Override
            public void onStateError(int state, String msg) {

            }

            @Override
            public void onNetError(int net) {

            }
        });
    }

    /**
     * 处理获取的数据
     * @param hd
     */
    private void dealFromNetMainHouseHeadData(HouseDefault hd) {
        // The response replaces the previous data before setData reads it.
        this.mHouseDefaultData = new HouseDefault();
        this.mHouseDefaultData = hd;
        setData();

        // The two rate strings are saved only after setData returns, so an exception inside
        // setData leaves the old rates stored.
        com.evtavel.net.buz.util.LocalValue.saveSingleString("rateFund", hd.data.rateFund);
        com.evtavel.net.buz.util.LocalValue.saveSingleString("rateBank", hd.data.rateBank);
    }

    private void dealFromNetHouseData(HouseDefault.DataBean data) {
        // Raw lists from the response. The size log below dereferences all three, so community,
        // rent and sale must be non-null.
        final List community = data.community;
        final List rent = data.rent;
        final List sale = data.sale;
        DLog.log(community.size()+"--------------"+rent.size()+"----------"+sale.size());
        // Saves autoResponseTime, converted to a string.
        LocalValue.saveCommonString(getActivity(),"autoResponseTime", String.valueOf(data.autoResponseTime));

        // All six lists are cleared first, so an empty category in the new response shows nothing
        // instead of stale items.
        newHouseTopList.clear();
        newHouseBottomList.clear();
        rentHouseTopList.clear();
        rentHouseBottomList.clear();
        secondHandHouseTopList.clear();
        secondHandHouseBottomList.clear();

        if (!Tool.isEmptyList(community)) {
            // The online flag is set only when new-house items exist. It is true when
            // onlineService has an accId, and otherwise both new-house adapters keep their current
            // flag.
            if (data.onlineService != null && data.onlineService.accId != null) {
                mHouseMainNewHouseAdapterTop.hasOnLine(true);
                mHouseMainNewHouseAdapterBottom.hasOnLine(true);
            } else {
                mHouseMainNewHouseAdapterTop.hasOnLine(false);
                mHouseMainNewHouseAdapterBottom.hasOnLine(false);
            }
        }

        if (!Tool.isEmptyList(community)) {
            // Up to four items go to the top list and the rest to the bottom list. Example: 7
            // items give top 0 to 3 and bottom 4 to 6; 3 items give top 0 to 2 and an empty
            // bottom.
            if (community.size() <= 4) {
                newHouseTopList.addAll(community);
            } else {
            newHouseTopList.addAll(community.subList(0, 4));
            newHouseBottomList.addAll(community.subList(4, community.size()));
            }
        }

        if (!Tool.isEmptyList(rent)) {
            if (rent.size() <= 4) {
                rentHouseTopList.addAll(rent);
            } else {
                rentHouseTopList.addAll(rent.subList(0, 4));
                rentHouseBottomList.addAll(rent.subList(4, rent.size()));
            }
        }

        if (!Tool.isEmptyList(sale)) {
            if (sale.size() <= 4) {
                secondHandHouseTopList.addAll(sale);
            } else {
                secondHandHouseTopList.addAll(sale.subList(0, 4));
                secondHandHouseBottomList.addAll(sale.subList(4, sale.size()));
            }
        }

        DLog.log(newHouseTopList.size()+"-----new------"+rentHouseTopList.size()+"------rent------"+secondHandHouseTopList.size()+"----second");
        //新房不存在，租房、二手房存在
        if (Tool.isEmptyList(community) && !Tool.isEmptyList(rent) && !Tool.isEmptyList(sale)){
            // Each branch below handles one of the eight combinations of empty and non-empty
            // lists. A tab is shown only for a type with items, and the first tab selected is
            // new-house if present, else second-hand, else rent. Here, with rent and second-hand
            // only, second-hand is selected.
            ll_new.setVisibility(View.GONE);
            ll_rent.setVisibility(View.VISIBLE);
            ll_second.setVisibility(View.VISIBLE);
            ll_second.setVisibility(View.VISIBLE);
            tv_second.setTextColor(getResources().getColor(R.color.blue_0097FF));
            tv_new.setTextSize(16);
            tv_rent.setTextSize(16);
            tv_second.setTextSize(18);
            iv_second.setVisibility(View.VISIBLE);
            mXListViewSecondHandHouseTop.setVisibility(View.VISIBLE);
            mXListViewSecondHandHouseBottom.setVisibility(View.VISIBLE);
            mCommuntityListViewNewHouseTop.setVisibility(View.GONE);
            mCommuntityListViewNewHouseBottom.setVisibility(View.GONE);
            mXListViewRentHouseTop.setVisibility(View.GONE);
            mXListViewRentHouseBottom.setVisibility(View.GONE);
            mMoreNewHouse.setVisibility(View.GONE);
            mMoreRentHouse.setVisibility(View.GONE);
            mMoreSecondHandHouse.setVisibility(View.VISIBLE);
            // The rent underline is set INVISIBLE only if it is currently visible, and its label
            // is reset to black.
            if (iv_rent.getVisibility() == View.VISIBLE) {
                tv_rent.setTextColor(getResources().getColor(R.color.black_303133));
                iv_rent.setVisibility(View.INVISIBLE);
            }
            //新房、租房不存在，二手房存在
        } else if (Tool.isEmptyList(community) && Tool.isEmptyList(rent) && !Tool.isEmptyList(sale)){
            // Second-hand only: only its tab and lists are shown.
            ll_new.setVisibility(View.GONE);
            ll_rent.setVisibility(View.GONE);
            ll_second.setVisibility(View.VISIBLE);
            tv_second.setTextColor(getResources().getColor(R.color.blue_0097FF));
            tv_new.setTextSize(16);
            tv_rent.setTextSize(16);
            tv_second.setTextSize(18);
            iv_second.setVisibility(View.VISIBLE);
            mXListViewSecondHandHouseTop.setVisibility(View.VISIBLE);
            mXListViewSecondHandHouseBottom.setVisibility(View.VISIBLE);
            mCommuntityListViewNewHouseTop.setVisibility(View.GONE);
            mCommuntityListViewNewHouseBottom.setVisibility(View.GONE);
            mXListViewRentHouseTop.setVisibility(View.GONE);
            mXListViewRentHouseBottom.setVisibility(View.GONE);
            mMoreNewHouse.setVisibility(View.GONE);
            mMoreRentHouse.setVisibility(View.GONE);
            mMoreSecondHandHouse.setVisibility(View.VISIBLE);
            //新房、租房、二手房都不存在
        } else if (Tool.isEmptyList(community) && Tool.isEmptyList(rent) && Tool.isEmptyList(sale)){
            // Nothing available: every tab, list and "more" button is hidden.
            ll_new.setVisibility(View.GONE);
            ll_rent.setVisibility(View.GONE);
            ll_second.setVisibility(View.GONE);
            mMoreNewHouse.setVisibility(View.GONE);
            mMoreRentHouse.setVisibility(View.GONE);
            mMoreSecondHandHouse.setVisibility(View.GONE);
            mXListViewSecondHandHouseTop.setVisibility(View.GONE);
            mXListViewSecondHandHouseBottom.setVisibility(View.GONE);
            mCommuntityListViewNewHouseTop.setVisibility(View.GONE);
            mCommuntityListViewNewHouseBottom.setVisibility(View.GONE);
            mXListViewRentHouseTop.setVisibility(View.GONE);
            mXListViewRentHouseBottom.setVisibility(View.GONE);
            //新房、二手房存在，租房不存在
        } else if (!Tool.isEmptyList(community) && Tool.isEmptyList(rent) && !Tool.isEmptyList(sale)){
            // New-house and second-hand: new-house is selected and the rent tab is hidden.
            ll_new.setVisibility(View.VISIBLE);
            ll_rent.setVisibility(View.GONE);
            ll_second.setVisibility(View.VISIBLE);
            tv_new.setTextColor(getResources().getColor(R.color.blue_0097FF));
            tv_new.setTextSize(18);
            tv_rent.setTextSize(16);
            tv_second.setTextSize(16);
            iv_new.setVisibility(View.VISIBLE);
            mCommuntityListViewNewHouseTop.setVisibility(View.VISIBLE);
            mCommuntityListViewNewHouseBottom.setVisibility(View.VISIBLE);
            mXListViewSecondHandHouseTop.setVisibility(View.GONE);
            mXListViewSecondHandHouseBottom.setVisibility(View.GONE);
            mXListViewRentHouseTop.setVisibility(View.GONE);
            mXListViewRentHouseBottom.setVisibility(View.GONE);
            mMoreNewHouse.setVisibility(View.VISIBLE);
            mMoreRentHouse.setVisibility(View.GONE);
            mMoreSecondHandHouse.setVisibility(View.GONE);
            //新房、租房存在，二手房不存在
        } else if (!Tool.isEmptyList(community) && !Tool.isEmptyList(rent) && Tool.isEmptyList(sale)){
        // New-house and rent: new-house is selected and the second-hand tab is hidden.
        ll_new.setVisibility(View.VISIBLE);
        ll_rent.setVisibility(View.VISIBLE);
        ll_second.setVisibility(View.GONE);
        tv_new.setTextColor(getResources().getColor(R.color.blue_0097FF));
        tv_new.setTextSize(18);
        tv_rent.setTextSize(16);
        tv_second.setTextSize(16);
        iv_new.setVisibility(View.VISIBLE);
        mCommuntityListViewNewHouseTop.setVisibility(View.VISIBLE);
        mCommuntityListViewNewHouseBottom.setVisibility(View.VISIBLE);
        mXListViewSecondHandHouseTop.setVisibility(View.GONE);
        mXListViewSecondHandHouseBottom.setVisibility(View.GONE);
        mXListViewRentHouseTop.setVisibility(View.GONE);
        mXListViewRentHouseBottom.setVisibility(View.GONE);
        mMoreNewHouse.setVisibility(View.VISIBLE);
        mMoreRentHouse.setVisibility(View.GONE);
        mMoreSecondHandHouse.setVisibility(View.GONE);
        if (iv_rent.getVisibility() == View.VISIBLE) {
            tv_rent.setTextColor(getResources().getColor(R.color.black_303133));
            iv_rent.setVisibility(View.INVISIBLE);
        }

            //都存在
        } else if (!Tool.isEmptyList(community) && !Tool.isEmptyList(rent) && !Tool.isEmptyList(sale)){
        // All three available: new-house is selected and any leftover rent or second-hand
        // highlight is cleared.
        ll_new.setVisibility(View.VISIBLE);
        ll_rent.setVisibility(View.VISIBLE);
        ll_second.setVisibility(View.VISIBLE);
        tv_new.setTextColor(getResources().getColor(R.color.blue_0097FF));
        tv_new.setTextSize(18);
        tv_rent.setTextSize(16);
        tv_second.setTextSize(16);
        iv_new.setVisibility(View.VISIBLE);
        mCommuntityListViewNewHouseTop.setVisibility(View.VISIBLE);
        mCommuntityListViewNewHouseBottom.setVisibility(View.VISIBLE);
        mXListViewSecondHandHouseTop.setVisibility(View.GONE);
        mXListViewSecondHandHouseBottom.setVisibility(View.GONE);
        mXListViewRentHouseTop.setVisibility(View.GONE);
        mXListViewRentHouseBottom.setVisibility(View.GONE);
        mMoreNewHouse.setVisibility(View.VISIBLE);
        mMoreRentHouse.setVisibility(View.GONE);
        mMoreSecondHandHouse.setVisibility(View.GONE);
        if (iv_rent.getVisibility() == View.VISIBLE) {
            tv_rent.setTextColor(getResources().getColor(R.color.black_303133));
            iv_rent.setVisibility(View.INVISIBLE);
        }
        if (iv_second.getVisibility() == View.VISIBLE) {
            tv_second.setTextColor(getResources().getColor(R.color.black_303133));
            iv_second.setVisibility(View.INVISIBLE);
        }
            //租房、二手房不存在，新房存在
        } else if (!Tool.isEmptyList(community) && Tool.isEmptyList(rent) && Tool.isEmptyList(sale)){
        // New-house only: its tab and lists are shown and the other two tabs are hidden.
        ll_new.setVisibility(View.VISIBLE);
        ll_rent.setVisibility(View.GONE);
        ll_second.setVisibility(View.GONE);
        tv_new.setTextColor(getResources().getColor(R.color.blue_0097FF));
        tv_new.setTextSize(18);
        tv_rent.setTextSize(16);
        tv_second.setTextSize(16);
        iv_new.setVisibility(View.VISIBLE);
        mCommuntityListViewNewHouseTop.setVisibility(View.VISIBLE);
        mCommuntityListViewNewHouseBottom.setVisibility(View.VISIBLE);
        mXListViewSecondHandHouseTop.setVisibility(View.GONE);
        mXListViewSecondHandHouseBottom.setVisibility(View.GONE);
        mXListViewRentHouseTop.setVisibility(View.GONE);
        mXListViewRentHouseBottom.setVisibility(View.GONE);
        mMoreNewHouse.setVisibility(View.VISIBLE);
        mMoreRentHouse.setVisibility(View.GONE);
        mMoreSecondHandHouse.setVisibility(View.GONE);
            //新房、二手房不存在，租房存在
        } else if (Tool.isEmptyList(community) && !Tool.isEmptyList(rent) && Tool.isEmptyList(sale)){
        // Rent only: rent is selected and any new-house or second-hand highlight is cleared.
        ll_new.setVisibility(View.GONE);
        ll_rent.setVisibility(View.VISIBLE);
        ll_second.setVisibility(View.GONE);
        tv_rent.setTextColor(getResources().getColor(R.color.blue_0097FF));
        tv_new.setTextSize(16);
        tv_rent.setTextSize(18);
        tv_second.setTextSize(16);
        iv_rent.setVisibility(View.VISIBLE);
        mXListViewRentHouseTop.setVisibility(View.VISIBLE);
        mXListViewRentHouseBottom.setVisibility(View.VISIBLE);
        mXListViewSecondHandHouseTop.setVisibility(View.GONE);
        mXListViewSecondHandHouseBottom.setVisibility(View.GONE);
        mCommuntityListViewNewHouseTop.setVisibility(View.GONE);
        mCommuntityListViewNewHouseBottom.setVisibility(View.GONE);
        mMoreNewHouse.setVisibility(View.GONE);
        mMoreRentHouse.setVisibility(View.VISIBLE);
        mMoreSecondHandHouse.setVisibility(View.GONE);
        if (iv_new.getVisibility() == View.VISIBLE) {
            tv_new.setTextColor(getResources().getColor(R.color.black_303133));
            iv_new.setVisibility(View.INVISIBLE);
        }
        if (iv_second.getVisibility() == View.VISIBLE) {
            tv_second.setTextColor(getResources().getColor(R.color.black_303133));
            iv_second.setVisibility(View.INVISIBLE);
        }

        }
        // The adapters are filled after visibility is decided, from the lists split above.
        setHouseData();
    }

    private void initForceLosure() {
        // Uses the label text as the city, so it must follow the label update in setAppCityName.
        HouseClient.getForecLosureExter(tvLocCity.getText().toString(),new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                Log.i("===产业新区===",new Gson().toJson(jsonObject));
                // getString throws JSONException when the key is missing, and onSuccess passes it
                // up, so stateNewDis is then left unchanged.
                stateNewDis= jsonObject.getString("isExist_newDistrict");
                String level = jsonObject.getString("level");
                // Pushes the new-district flag straight into the second icon page.
                isShowView02(stateNewDis, "false");
            }

            @Override
            public void onStateError(int state, String msg) {

            }

            @Override
            public void onNetError(int net) {

            }
        });
    }

    private void getAppCityLatLon(final CityGetListencer listener) {
        // Fetches the header for the stored city and keeps it in headerData.
        HouseClient.getHeaderData(Tool.getCityName(), new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean d) {
                headerData = d;
                // Coordinates are saved only when the response carries a location, and the old
                // ones stay otherwise.
                if(headerData.location!=null){
                    DLog.log(headerData.location.lat+"-lat-------lon-"+headerData.location.lon);
                    Tool.saveCityLanLog(headerData.location.lat,headerData.location.lon);
                }
                // The listener may be null, as on the city-change path. On failure it is never
                // called, so initCity's continuation and the home-page load do not run.
                if (listener != null) {
                    listener.success();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void initSysData() {

        // The per-city version key (SYSTEM_VERSION plus city name) is deleted on every call,
        // before the message is fetched.
        com.evtavel.net.buz.util.LocalValue.deleteCommonString(CommenStaticData.SYSTEM_VERSION+Tool.getCityName());
        DLog.log(CommenStaticData.SYSTEM_VERSION+Tool.getCityName());

        //接口查询
        OtherClient.systemMessage(new Client.RequestCallback<SystemMessageEntity>() {
            @Override
            public void onSuccess(SystemMessageEntity entity) throws JSONException {
                if (!Tool.isEmpty(entity.content)) {
                    String ver  = null;
                    // ver is a local null at this point, so the first branch runs and the dialog
                    // shows whenever the message has content.
                    if(ver == null){
                        UITool.showCityDialog(getContext(),entity.title,entity.content,entity.company,entity.date,"我知道了",8);
                    }else if(Integer.parseInt(ver.split("_")[0])!=entity.version){
                        //更新内容
                        UITool.showCityDialog(getContext(),entity.title,entity.content,entity.company,entity.date,"我知道了",8);
                    }
                }
            }

            @Override
            public void onStateError(int state, String msg) {

            }

            @Override
            public void onNetError(int net) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DLog.log("onHiddenChanged hidden=="+hidden);
        // On becoming visible again, the city id lookup is retried for the city on screen.
        if(!hidden){
            getCityid(appCity);
        }
    }

    private void getCityid(String appCity) {
        // Returns at once when an id is already stored, so the network lookup only runs while the
        // id is empty.
        if(!TextUtils.isEmpty(Tool.getCityId())){
            return;
        }
        HouseClient.choiceCity(new Client.RequestCallback<List<CityData>>() {
            @Override
            public void onSuccess(List<CityData> cityDatas) {
                // Searches the city groups for an exact name match. The flag stops the outer loop
                // after the first match; with no match nothing is saved and a later call tries
                // again.
                boolean flag = false;
                for(CityData data:cityDatas){
                    if(flag){
                        break;
                    }
                    for(CityData.CityInfo info:data.val){
                        if(TextUtils.equals(appCity,info.cityName)){
                            Tool.saveCityNameId(appCity,info.cityId);
                            flag = true;
                            break;
                        }
                    }
                }
            }

            @Override
            public void onStateError(int state, String msg) {

            }

            @Override
            public void onNetError(int net) {

            }
        });
    }

    private void subLogIn() {
        // Registers only when logged out at setup, so one login event updates the avatar and may
        // open a pending screen.
        if (!UserInfoValue.isLogin()) {
            Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
                @Override
                public void callBack(LoginSuccessEvent event) {
                    // The avatar is refreshed from the user record after login, falling back to
                    // the default icon.
                    if (UserInfoValue.isLogin()) {
                        if (Tool.getUser() != null) {
                            GlideUtils.glideIcon(mMainActivity, Tool.getUser().getIcon(), mPublishHead);
                        } else {
                            mPublishHead.setImageResource(R.mipmap.default_icon);
                        }
                    } else {
                        mPublishHead.setImageResource(R.mipmap.default_icon);
                    }
                    // The event name picks the screen to open after login: the house release
                    // screen or the moment release screen; any other name opens nothing.
                    if(event.eventName.equals("HouseMainFragment_ReleaseTypeActivity")){
                        ReleaseTypeActivity.start(getContext());
                    }else if(event.eventName.equals("IMomentReleaseActivity")){
                        IMomentReleaseActivity.start(getActivity());
                    }

                }
            });
        }
    }
}
