/*
 * Shows one community's price and property details, looked up by the id passed to start, with a
 * price chart, an image carousel, a location view and a short list of sale or rent listings.
 * onCreate binds every view first and then sends two independent requests. The detail response
 * fills the page through initData, and the listing response is stored and laid out by
 * setHouseListData1. Tab clicks, the see-more entries, sharing and the valuation entry read those
 * stored responses, so they do nothing until the responses arrive. A Handler loop advances the
 * carousel every mTime milliseconds, touches pause it, and onDestroy clears it.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.house_list.RecommendHouseActivity;
import com.evtavel.net.buz.activity.price_house_new.EvalueHousePriceActivity;
import com.evtavel.net.buz.adapter.house.HouseDetailsViewPagerAdapter;
import com.evtavel.net.buz.adapter.house.price_new.PriceHouseCSZAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.LineChartPriceEntity;
import com.evtavel.net.buz.entity.house.HousePriceHouseListEntity;
import com.evtavel.net.buz.entity.house.PriceHouseDetailsEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.PositionAndAroundView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.CheckHouseLineChartView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 查房价详情页面
 */
public class CheckHousePriceDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate from the "communityId" extra that start writes. Both requests send it
     * as-is, and a null value is not checked here.
     */
    private String mCommunityId;
// 顶部
    //没有轮播图时显示的图片
    private ImageView mImgNull;
    //当前图片数，图片总数
    private LinearLayout mImgNumParent;
    private TextView mImgNum;
    //返回键，房屋名称
    private ImageView mImgReturn;
    private TextView mTitle;
    //图片滑动
    private ViewPager mImgVp;
    /**
     * Filled from data.sImg and data.yImg and handed to the pager adapter together. The carousel
     * is shown only when both lists are non-empty, and the first sImg entry doubles as the share
     * image.
     */
    private ArrayList<String> mImgS;
    private ArrayList<String> mImgY;
    /**
     * Pager index the timer advances from. onPageSelected keeps it in step, so auto-play continues
     * from whatever page the user swiped to.
     */
    private int mPositionCurrent;

    //房屋名称
    private TextView mTvCommName;
    //房屋地址
    private TextView mTvHouseAddr;
    //评估我房源
    private RelativeLayout mPingGuParent;

// 折线图
    private CheckHouseLineChartView mLineChart;

// 中间部分
    //物业类型、绿化率、停车位、物业费、物业公司、开发商、建筑类型、容积率、建筑年代
    private TextView mTvWuYeLeiXing,mTvLvHuaLv,mTvTingCheWei,mTvWuYeFei,mTvWuYeGongSi,mTvKaiFaShang
            ,mTvJianZhuLeiXing,mTvRongJiLv,mTvJianZhuNianDai;
    //位置及周边
    private PositionAndAroundView mPaav;

// 底部二手房租房
    //二手房（租房）
    private RelativeLayout mSecondHouseParent,mRentHouseParent,mSecondRentHouseStrParent2;
    /**
     * Underlines under the two tabs. The tab click handlers keep exactly one of them visible.
     */
    private View mSecondHouseLine, mRentHouseLine;
    private TextView mTvSecondHouse, mTvRentHouse;
    //是二手房还是租房
    private boolean mIsSecondHouse = true;
    //二手房租房切换栏，只有一种时右侧的查看更多
    private LinearLayout mSaleRentHouseParent;
    private TextView mTvRightSeeMore;
    //二手房listView
    private CommuntityListView mLvHouse;
    /**
     * Built lazily on the first switch to each tab and reused afterwards, so switching tabs only
     * swaps the adapter and reloads its rows.
     */
    private PriceHouseCSZAdapter mSecondHouseAdapter;
    private PriceHouseCSZAdapter mRentHouseAdapter;
    //只有二手房或租房时第二排的标题
    private TextView mTvSecondRent2;

    //查看更多
    private LinearLayout mSeeMoreView;

//数据
    //小区详情数据
    private PriceHouseDetailsEntity.DataBean mData;
    //小区二手房和租房数据
    private HousePriceHouseListEntity mHouseListData;
    /**
     * Same object as mData, set in initData. The valuation click handler reads this copy, while
     * see-more and share read mData.
     */
    private PriceHouseDetailsEntity.DataBean data;
    /**
     * Becomes true only after a non-null listing response has been laid out. Until then, tab
     * clicks change the tab styling but leave the list alone.
     */
    private boolean mIsHouseOk;

    /**
     * The extra key must match the one onCreate reads, or the page requests a null community.
     */
    public static void start(Context context, String communityId) {

        Intent intent = new Intent(context, CheckHousePriceDetailsActivity.class);
        intent.putExtra("communityId", communityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_house_price_details);
        mCommunityId = getIntent().getStringExtra("communityId");

        // Views must be bound before the requests go out, because their callbacks write straight
        // into these fields.
        initView();
        netVisit();
        netHouseListVisit();
        subLogInEvent();
    }

    private void initView() {

        mImgNull = (ImageView) findViewById(R.id.imgNull_check_house_price_details_activity);
        mImgNumParent = (LinearLayout) findViewById(R.id.imgNumParent_check_house_price_details_activity);
        mLineChart = (CheckHouseLineChartView) findViewById(R.id.lineChart_check_house_price_details_activity);
        findViewById(R.id.fenXiang_check_house_price_details_activity).setOnClickListener(this);

        mImgNum = (TextView) findViewById(R.id.imgNum_check_house_price_details_activity);
        mTitle = (TextView) findViewById(R.id.topHouseName_check_house_price_details_activity);
        mImgReturn = (ImageView) findViewById(R.id.imgReturn_check_house_price_details_activity);
        mImgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImgVp = (ViewPager) findViewById(R.id.imgsViewPager_check_house_price_details_activity);
        mTvCommName = (TextView) findViewById(R.id.houseName_check_house_price_details_activity);
        mTvHouseAddr = (TextView) findViewById(R.id.houseAddr_check_house_price_details_activity);
        mPingGuParent = (RelativeLayout) findViewById(R.id.pingGuParent_check_house_price_details_activity);
        mPingGuParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Valuation needs the city from salePrice, so the tap is ignored until the detail
                // response has arrived with a sale price.
                if (data == null || data.salePrice == null)
                    return;
                // Login is started with className. subLogInEvent listens for a LoginSuccessEvent
                // carrying that name and then re-clicks this view, so the flow resumes after
                // login.
                if (!UserInfoValue.isLogin()){
                    LoginPhoneActivity.start2(mBaseActivity,className);
                    return;
                }
                EvalueHousePriceActivity.start(CheckHousePriceDetailsActivity.this,
                        data.salePrice.city, null, data.community,data.communityId);
            }
        });

        mTvWuYeLeiXing = (TextView) findViewById(R.id.wuYeLeiXing_check_house_price_details_activity);
        mTvLvHuaLv = (TextView) findViewById(R.id.lvHuaLv_check_house_price_details_activity);
        mTvTingCheWei = (TextView) findViewById(R.id.tingCheWei_check_house_price_details_activity);
        mTvWuYeFei = (TextView) findViewById(R.id.wuYeFei_check_house_price_details_activity);
        mTvWuYeGongSi = (TextView) findViewById(R.id.wuYeGongSi_check_house_price_details_activity);
        mTvKaiFaShang = (TextView) findViewById(R.id.kaiFaShang_check_house_price_details_activity);
        mTvJianZhuLeiXing = (TextView) findViewById(R.id.jianZhuLeiXing_check_house_price_details_activity);
        mTvRongJiLv = (TextView) findViewById(R.id.rongjilv_check_house_price_details_activity);
        mTvJianZhuNianDai = (TextView) findViewById(R.id.jianZhuNianDai_check_house_price_details_activity);
        mPaav = (PositionAndAroundView) findViewById(R.id.positionAndAroundView_check_house_price_details_activity);

        mSecondHouseLine = findViewById(R.id.secondHouseLine_check_house_price_details_activity);
        mRentHouseLine = findViewById(R.id.rentHouseLine_check_house_price_details_activity);
        mSecondHouseParent = (RelativeLayout) findViewById(R.id.secondHouseParent_check_house_price_details_activity);
        mTvSecondHouse = (TextView) findViewById(R.id.secondHouseText);
        mTvRentHouse = (TextView) findViewById(R.id.rentHouseText);
        mTvRightSeeMore = (TextView) findViewById(R.id.bottomRightSeeMore);

        mSecondHouseParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSecondHouse = true;
                mSecondHouseLine.setVisibility(View.VISIBLE);
                mRentHouseLine.setVisibility(View.GONE);
                mTvSecondHouse.setTextColor(Color.BLACK);
                mTvRentHouse.setTextColor(Color.parseColor("#888888"));

                // setHouseListData(1) shows the sale list. Before the listing response arrives,
                // only the tab styling changes.
                if (mIsHouseOk)
                    setHouseListData(1);
            }
        });

        mRentHouseParent = (RelativeLayout) findViewById(R.id.rentHouseParent_check_house_price_details_activity);
        mRentHouseParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSecondHouse = false;
                mSecondHouseLine.setVisibility(View.GONE);
                mRentHouseLine.setVisibility(View.VISIBLE);
                mTvSecondHouse.setTextColor(Color.parseColor("#888888"));
                mTvRentHouse.setTextColor(Color.BLACK);

                // setHouseListData(2) shows the rent list. mIsSecondHouse is already false, so
                // see-more will request rent listings.
                if (mIsHouseOk)
                    setHouseListData(2);
            }
        });
        mLvHouse = (CommuntityListView) findViewById(R.id.listView_check_house_price_details_activity);
        mSaleRentHouseParent = (LinearLayout) findViewById(R.id.secondRentHouseStrParent);
        mSecondRentHouseStrParent2 = (RelativeLayout) findViewById(R.id.secondRentHouseStrParent2);
        mTvSecondRent2 = (TextView) findViewById(R.id.bottomSecRentHouseTitle_check_house_price_details_activity);

        mSeeMoreView = (LinearLayout) findViewById(R.id.price_see_ViewMore02);
        mSeeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the detail response is stored. Coordinates become strings
                // through concatenation, so a null latitude would become the text "null".
                if (mData != null) {
                    CommunityLocal local = new CommunityLocal();
                    local.commnunityLat = "" + mData.latitude;
                    local.communityLon = "" + mData.longitude;
                    local.communityCity = Tool.getCityName();
                    local.communityCityId = Tool.getCityId();
                    local.communityId = mData.communityId;
                    local.communityName = mData.community;
                    // The code sent follows the selected tab: "3001" while sale is selected and
                    // "3002" while rent is selected.
                    RecommendHouseActivity.start(mBaseActivity, mIsSecondHouse ? "3001" : "3002", local,false);
                }
            }
        });
    }

    private void netVisit() {
        // The dialog is dismissed in all three callbacks, so no outcome leaves it on screen.
        UITool.showLoadingDialog(this, true);
        HouseClient.getPriceHouseDetail(mCommunityId, new Client.RequestCallback<PriceHouseDetailsEntity>() {
            @Override
            public void onSuccess(PriceHouseDetailsEntity entity) throws JSONException {
                UITool.dissLoadingDialog();
                // An empty response leaves the page unfilled and mData null, which keeps share,
                // see-more and valuation inactive.
                if (entity == null || entity.data == null) {
                    return;
                }
                // mData is stored before initData runs, so handlers reading mData work as soon as
                // the page is filled.
                mData = entity.data;
                initData(entity.data);
            }

            @Override
            public void onStateError(int state, String err) {
                // Only a state error is shown to the user. A network error is only logged.
                UITool.dissLoadingDialog();
                toast(err);
                DLog.log("查房价详情页请求小区详情数据  " + err);
            }

            @Override
            public void onNetError(int state) {
                UITool.dissLoadingDialog();
                DLog.log("查房价详情页请求小区详情数据  " + state);
            }
        });
    }

    /**
     * Runs at the same time as netVisit and uses no dialog. Its result does not depend on the
     * detail response.
     */
    private void netHouseListVisit() {
        RequestParam params = new RequestParam();
        params.add("communityId", mCommunityId);
        // The "ps" value "3" matches the size threshold of 3 the layout code uses to show see-more
        // entries.
        params.add("ps", "3");
        params.add("pg", "1");
        params.add("sortType", "1,2");
        HouseClient.getCheckHousePriceHouse(params, new Client.RequestCallback<HousePriceHouseListEntity>() {
            @Override
            public void onSuccess(HousePriceHouseListEntity entity) throws JSONException {
                // An empty response hides only the tab row. mIsHouseOk stays false, so tab clicks
                // never redraw the list.
                if (entity == null) {
                    mSaleRentHouseParent.setVisibility(View.GONE);
                    return;
                }
                // The response is stored before layout because setHouseListData1 and
                // setHouseListData both read the field.
                mHouseListData = entity;
                setHouseListData1();
                // Set after the first layout, so tab clicks can only rebuild the list from
                // complete data.
                mIsHouseOk = true;
            }

            @Override
            public void onStateError(int state, String err) {
                // Both failure paths only log. The list section keeps its layout defaults, and
                // mIsHouseOk stays false.
                DLog.log("查房价详情页请求二手房、租房数据  " + err);
            }

            @Override
            public void onNetError(int state) {
                DLog.log("查房价详情页请求二手房、租房数据  " + state);
            }
        });
    }

    private void initData(PriceHouseDetailsEntity.DataBean data){

        // The stored copy lets the valuation click handler read salePrice, city and ids later.
        this.data = data;

        //顶部标题
        mTitle.setText(data.community);

        // 小区信息
        mTvCommName.setText(data.community);
        // Plain string concatenation, so a null areaBusiness or address shows as "null".
        mTvHouseAddr.setText(data.areaBusiness + " " + data.address);

        mTvWuYeLeiXing.setText(data.houseType);
        mTvLvHuaLv.setText(data.greenRate);
        mTvTingCheWei.setText(data.parkingInfo);
        mTvWuYeFei.setText(data.propertyFee);
        mTvWuYeGongSi.setText(data.propertyName);
        mTvKaiFaShang.setText(data.developerName);
        mTvJianZhuLeiXing.setText(data.structure);
        mTvRongJiLv.setText(data.volume);
        mTvJianZhuNianDai.setText(data.buildYear);
        mPaav.setAddress(data.address,false);
        mPaav.setLatLng("" + data.latitude, "" + data.longitude);

        // 折线图
        if (data.salePrice != null)
            mLineChart.setData(data.salePrice,null,0,2,
                    new LineChartPriceEntity(data.priceSaleAvg3,data.statusSaleIncre,data.salePrice.yearMargin),null,true);

        // Both lists are kept in fields because the share handler later reads the first sImg
        // entry.
        mImgS = data.sImg;
        mImgY = data.yImg;

        //设置图片轮播
        if (Tool.isEmptyList(mImgS) || Tool.isEmptyList(mImgY)) {
            // The placeholder image replaces both the pager and the counter whenever either list
            // is empty.
            mImgVp.setVisibility(View.GONE);
            mImgNumParent.setVisibility(View.GONE);
            mImgNull.setVisibility(View.VISIBLE);
        } else {
            mImgVp.setVisibility(View.VISIBLE);
            mImgNumParent.setVisibility(View.VISIBLE);
            mImgNull.setVisibility(View.GONE);
            // The adapter receives both lists. The counter text below uses only the size of mImgS.
            mImgVp.setAdapter(new HouseDetailsViewPagerAdapter(CheckHousePriceDetailsActivity.this, mImgS, mImgY));
            mImgVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Keeps the timer's index on the page the user selected. Otherwise the next
                    // tick would jump back.
                    mPositionCurrent = position;
                    mPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mImgVp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN does nothing, so auto-play keeps running until the finger
                    // actually moves.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Clears every pending tick, pausing auto-play while the user drags.
                            mHandler.removeCallbacksAndMessages(null);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Re-arms auto-play one full mTime after release. Clearing first keeps
                            // only one tick pending.
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, mTime);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, mTime);
                            break;
                    }
                    // Returning false leaves the touch for the ViewPager, so swiping still works.
                    return false;
                }
            });

            mPosition = 0;
            // Starts in the middle of size*10000 pages. For example, 4 images give 4*10000/2 =
            // 20000, and 3 images give 15000. This leaves room to scroll a long way in either
            // direction.
            mPositionCurrent = mImgS.size() * 10000 / 2;
            mImgVp.setCurrentItem(mPositionCurrent);

            //启动定时器
            if (mIsFirst) {
                // mIsFirst makes sure only the first call to initData starts the timer loop. A
                // second call does not add a second loop.
                mIsFirst = false;
                mHandler.sendEmptyMessageDelayed(1, mTime);
            }

            // Shows the total as "共N张", for example "共4张" for four images.
            mImgNum.setText("共" + mImgS.size() + "张");
        }
    }

    private void setHouseListData1(){

        // Case 1: no response, or both lists empty. Every listing block is hidden.
        if (mHouseListData == null || (Tool.isEmptyList(mHouseListData.rent)
                && Tool.isEmptyList(mHouseListData.sale))) {
            mSaleRentHouseParent.setVisibility(View.GONE);
            mSecondRentHouseStrParent2.setVisibility(View.GONE);
            mSeeMoreView.setVisibility(View.GONE);

        } else if (Tool.isEmptyList(mHouseListData.rent)
                || Tool.isEmptyList(mHouseListData.sale)) {
            // Case 2: exactly one list has items. The tab row is hidden, and a single title row
            // names the list that exists.
            mSaleRentHouseParent.setVisibility(View.GONE);
            mSeeMoreView.setVisibility(View.GONE);
            mSecondRentHouseStrParent2.setVisibility(View.VISIBLE);
            // The rent list is the non-empty one here, so the sale list must be empty.
            if (!Tool.isEmptyList(mHouseListData.rent)) {
                mTvSecondRent2.setText("租房");
                // Keeps the bottom see-more entry consistent with the rent-only layout.
                mIsSecondHouse = false;
                // The right-side see-more entry appears only when at least 3 items came back. For
                // example, 2 rent items leave it hidden.
                if (mHouseListData.rent.size()<3){
                    mTvRightSeeMore.setVisibility(View.GONE);
                }else {
                    mTvRightSeeMore.setVisibility(View.VISIBLE);
                    mTvRightSeeMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the bottom see-more entry, this one also needs salePrice to
                            // be set before it opens anything.
                            if (mData != null && mData.salePrice != null) {
                                CommunityLocal local = new CommunityLocal();
                                local.commnunityLat = "" + mData.latitude;
                                local.communityLon = "" + mData.longitude;
                                local.communityCity = Tool.getCityName();
                                local.communityCityId = Tool.getCityId();
                                local.communityId = mData.communityId;
                                local.communityName = mData.community;
                                RecommendHouseActivity.start(mBaseActivity,
                                        "3002", local,false);
                            }
                        }
                    });
                }
                // Fills the list with rent items. setHouseListData may then re-show the bottom
                // see-more entry, which was hidden just above.
                setHouseListData(2);
            } else {
                mTvSecondRent2.setText("二手房");
                if (mHouseListData.sale.size()<3){
                    mTvRightSeeMore.setVisibility(View.GONE);
                }else {
                    mTvRightSeeMore.setVisibility(View.VISIBLE);
                    mTvRightSeeMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mData != null && mData.salePrice != null) {
                                CommunityLocal local = new CommunityLocal();
                                local.commnunityLat = "" + mData.latitude;
                                local.communityLon = "" + mData.longitude;
                                local.communityCity = Tool.getCityName();
                                local.communityCityId = Tool.getCityId();
                                local.communityId = mData.communityId;
                                local.communityName = mData.community;
                                RecommendHouseActivity.start(mBaseActivity,
                                        "3001", local,false);
                            }
                        }
                    });
                }
                setHouseListData(1);
            }
        } else {
            // Case 3: both lists have items. The two-tab row is shown, with sale selected by
            // default, matching the initial mIsSecondHouse value.
            mSaleRentHouseParent.setVisibility(View.VISIBLE);
            mSecondRentHouseStrParent2.setVisibility(View.GONE);
            setHouseListData(1);
        }
    }

    private void setHouseListData(int type){

        // Same empty test as in setHouseListData1, because tab clicks call this method directly.
        if (mHouseListData == null || (Tool.isEmptyList(mHouseListData.rent)
                && Tool.isEmptyList(mHouseListData.sale))) {
            mSaleRentHouseParent.setVisibility(View.GONE);
            mSecondRentHouseStrParent2.setVisibility(View.GONE);
            mSeeMoreView.setVisibility(View.GONE);
            return;
        }
        // Type 1 shows the sale list and type 2 shows the rent list. Any other value leaves the
        // list unchanged.
        switch (type){
            case 1:
                if (mHouseListData.sale == null)
                    return;
                // The constructor argument differs per list: 2 for sale and 3 for rent.
                if (mSecondHouseAdapter == null) {
                    mSecondHouseAdapter = new PriceHouseCSZAdapter(CheckHousePriceDetailsActivity.this,2);
                }
                // The adapter is set on every call, because both tabs share one list view.
                mLvHouse.setAdapter(mSecondHouseAdapter);
                mSecondHouseAdapter.setDatas(mHouseListData.sale);
                mSecondHouseAdapter.notifyDataSetChanged2();
                // The bottom see-more entry is shown only when the list has at least 3 items.
                // Because it is shown per tab, it follows whichever tab is active.
                if (mHouseListData.sale.size()<3){
                    mSeeMoreView.setVisibility(View.GONE);
                }else {
                    mSeeMoreView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (mHouseListData.rent == null)
                    return;
                if (mRentHouseAdapter == null){
                    mRentHouseAdapter = new PriceHouseCSZAdapter(CheckHousePriceDetailsActivity.this,3);
                }
                mLvHouse.setAdapter(mRentHouseAdapter);
                mRentHouseAdapter.setDatas(mHouseListData.rent);
                mRentHouseAdapter.notifyDataSetChanged2();
                if (mHouseListData.rent.size()<3){
                    mSeeMoreView.setVisibility(View.GONE);
                }else {
                    mSeeMoreView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the share view. It does nothing until the detail
        // response has arrived.
        if (mData == null)
            return;
        // The share titles use priceSaleAvg3 and areaBusiness. The property type in the text is a
        // fixed string rather than data.houseType.
        BottomShareDialog dialog = new BottomShareDialog(this,false);
        String sharText = mData.community + " "
                +mData.areaBusiness+" "+mData.priceSaleAvg3;
        String sharText2 = "均价："+mData.priceSaleAvg3+"\n物业类型：普通住宅"
                +"\n区域："+mData.areaBusiness;
        String sharUrl2 = mData.shareUrl;
        // The first carousel image is shared when one exists. Otherwise the bundled share_logo
        // resource is used.
        if (!Tool.isEmptyList(mImgS)){
            dialog.open(sharText,sharText2,sharUrl2,mImgS.get(0));
        }else {
            dialog.open(sharText,sharText2,sharUrl2,R.mipmap.share_logo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle to the location view. The null check covers calls made before
        // initView has run.
        if (mPaav != null)
            mPaav.setPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPaav != null)
            mPaav.setResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止轮播定时器
        mHandler.removeCallbacksAndMessages(null);
        // Removes the subscription that subLogInEvent may have registered through Tool, keyed on
        // this activity.
        RxBus.getInstance().unSubscribe(CheckHousePriceDetailsActivity.this);
        if (mPaav != null)
            mPaav.setDestroy();
    }

    /**
     * Set only when the user was logged out when the page opened. It is the tag that links the
     * login request to its success event.
     */
    private String className;
    private void subLogInEvent(){
        if (UserInfoValue.isLogin())
            return;
        // The simple class name is the same value the valuation handler passes to the login
        // screen.
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Events for other screens are ignored. A match replays the valuation click, which
                // now passes the login check.
                if (TextUtils.equals(event.eventName,className))
                    mPingGuParent.performClick();
            }
        });
    }
//==============================================================================================
// 轮播图
    private int mTime = 3 * 1000;
    /**
     * Set by onPageSelected and reset to 0 when the carousel is built.
     */
    private int mPosition;
    /**
     * Set to false once the first timer tick is scheduled.
     */
    private boolean mIsFirst = true;
    /**
     * Each message, whatever its what value, advances one page and schedules the next tick. The
     * loop stops only when its messages are removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Moves one page forward from the stored index, so after a swipe it continues from the
            // selected page.
            mPositionCurrent++;
            mImgVp.setCurrentItem(mPositionCurrent);
            // Self-rescheduling keeps the carousel moving every mTime milliseconds, which is 3000
            // ms.
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    };
}
