/*
 * Shows a house price evaluation result. It loads one detail record by id and community id, then
 * fills a header with price and rise or fall, a tabbed list of closed, on-sale and rented houses,
 * a loan pie chart and a price line chart. onCreate reads the extras, binds views and listeners,
 * shows the loading view and calls initData. The detail callback stores info, salePrice and three
 * lists, runs the deal* methods, then builds mCommunityLocal for the buy and more screens.
 * houseState records the selected tab and is read by showHouseEmity and the more clicks. The
 * closed list can be reloaded in larger pages, one request at a time, guarded by canNet.
 */
package com.evtavel.net.buz.activity.price_house_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.CheckHousePriceDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.HouseCalculaterActivity;
import com.evtavel.net.buz.activity.house_list.RecommendHouseActivity;
import com.evtavel.net.buz.adapter.house.price_new.PriceHouseCSZAdapter;
import com.evtavel.net.buz.adapter.house.price_new.PriceHouseChengJiaodapter;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.HouseEvaluationDetail;
import com.evtavel.net.buz.entity.house.UdpDataBean;
import com.evtavel.net.buz.entity.house.ZheXianEntity;
import com.evtavel.net.buz.entity.house.price_new.HouseCSZEvalue;
import com.evtavel.net.buz.entity.house.price_new.HouseEvalue;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.SeeHouseClient;
import com.evtavel.net.buz.ui.CustomScrollView;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.PieChartView;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.CheckHouseLineChartView;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;

/**
 * 房价（小区）
 */
public class SeeHouseEvalueResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before initView because the adapters are built with it; also used as the
     * Context for colours and for starting other screens.
     */
    private SeeHouseEvalueResultActivity mActivity;

    private CustomScrollView showDataBody;//数据显示的body
    private TextView evlueseetvName;//名字
    private TextView evlueseetvStyle;//房间信息
    private TextView evlueseetvAllPrice;//总价
    private TextView evlueseetvUnitPrice;//单价
    private TextView evlueseetvUnit;
    private TextView evlueseetvUnit02;
    private ImageView evlueseeivTag;//上升下将图标
    private TextView evlueseetvTagPrice;//涨跌金额
    private TextView evlueseetvTagSlogan;//涨跌描述
    private CheckHouseLineChartView mCheckHouseLineChartView;//折线图

    private View mViewHouseTitle01;
    private View mViewHouseTitle02;
    private View mTvViewMore04;//查看更多包含
    private View mIvViewMore04;//查看更多中的箭头
    private View mIvViewMore01;
    private TextView tvHouseTitleTemp;//当前房源选中状态
    private View viewHouseTitleLine;
    private View houseViewMore;//查看更多全体
    private View mIewButton01;
    private View mIewButton02;
    private View mIewButton03;
    private TextView evlueseetvChengJiao;//成交
    private View evlueseeviewChnegJiaoLine;//成交下面的竖
    private TextView evlueseetvZaiShou;//在售
    private View evlueseeviewZaiShouLine;//在售下面的竖
    private TextView evlueseetvZaiZu;//在租
    private View evlueseeviewZaiZuLine;//在租下面的竖
    private CommuntityListView areaListView;
    private PriceHouseChengJiaodapter mChengjiaoAdapter;//成交
    private PriceHouseCSZAdapter mZaishouApter;//出售
    private PriceHouseCSZAdapter mZaizuAdapter;//租

    private PieChartView evlueseePieChartView;//饼状图
    private TextView evlueseetvAllDaiKuanPrice;
    private TextView evlueseetvAllLiXi;
    private TextView evlueseetvAllLiLv;
    private TextView evlueseetvMouthGong;

    /**
     * Filled in the detail success callback and possibly null there, so the deal* methods return
     * early when it is missing.
     */
    private HouseEvalue info;//基础信息
    /**
     * Built only at the end of the detail success, and only when info is non-null; passed to every
     * RecommendHouseActivity.start call.
     */
    private CommunityLocal mCommunityLocal;//重要信息
    private String id;
    /**
     * Read from the intent, but the sell click overwrites it with info.communityId; the paging
     * request and goto_button02 use the current value.
     */
    private String communityId;//小区id
    /**
     * Set to false when a closed-list request starts and flipped back in each of its callbacks, so
     * only one request runs at a time.
     */
    private boolean canNet = true;//获取更多成交时不能重复请求
    /**
     * Size of the first closed batch from the detail call; zero keeps the closed-tab more row
     * hidden in showHouseEmity.
     */
    private int chengjiaoFirstCount = 0;
    /**
     * Page size for the closed-list reload; grows by 5 after each success, so requests ask for 8,
     * 13, 18 and so on.
     */
    private int chengjiaoPs = 8;
    /**
     * True once a reload returns a count different from the size it asked for.
     */
    private boolean chengjiaoNoMore = false;//获取更多成交数据时是否有更多数据了
    /**
     * Slices for the loan pie chart, appended in dealDataBing: interest first, then loan.
     */
    private List<PieChartView.PieceDataHolder> pieceDataHolders = new ArrayList<>();
    private ZheXianEntity salePrice;//折线图的数据
    private List<HouseCSZEvalue> mChengjiaoList = new ArrayList<>();//在成交
    private List<HouseCSZEvalue> mZaishouApterList = new ArrayList<>();//在售
    private List<HouseCSZEvalue> mZaizuList = new ArrayList<>();//在租
    /**
     * Also set by the single-kind branch of dealDataHouse without a call to dealClickButton.
     */
    private int houseState = 1;//默认成交，1成交，2，在售，3在租

    /**
     * Packs both ids under the keys "id" and "communityId", which initBundler reads back.
     */
    public static void start(Context mContext, String id, String communityId) {
        Intent intent = new Intent(mContext, SeeHouseEvalueResultActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("communityId", communityId);

        start(mContext, intent);
    }

    /**
     * Order matters: the layout must exist before findViewById, and the change holder must be set
     * up in initView before showLoadingView is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_see_house_evalue_result);

        mActivity = this;
        initBundler();
        initView();
        initListence();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initBundler() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        communityId = intent.getStringExtra("communityId");
    }

    private void initView() {
        // Registers the loading, empty and error layouts with the change holder that the show*View
        // calls switch between.
        initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty, R.layout.commen_error);

        showDataBody = (CustomScrollView) findViewById(R.id.showDataBody);
        evlueseetvName = (TextView) findViewById(R.id.evlue_see_tvName);
        evlueseetvStyle = (TextView) findViewById(R.id.evlue_see_tvStyle);
        evlueseetvAllPrice = (TextView) findViewById(R.id.evlue_see_tvAllPrice);
        evlueseetvUnitPrice = (TextView) findViewById(R.id.evlue_see_tvUnitPrice);
        evlueseetvUnit = (TextView) findViewById(R.id.evlue_see_tvUnit);
        evlueseetvUnit02 = (TextView) findViewById(R.id.evlue_see_tvUnit02);
        evlueseeivTag = (ImageView) findViewById(R.id.evlue_see_ivTag);
        evlueseetvTagPrice = (TextView) findViewById(R.id.evlue_see_tvTagPrice);
        evlueseetvTagSlogan = (TextView) findViewById(R.id.evlue_see_tvTagSlogan);
        mCheckHouseLineChartView = (CheckHouseLineChartView) findViewById(R.id.evlue_see_zheXianTu);

        mViewHouseTitle01 = findViewById(R.id.evlue_see_viewHouseTitle);
        mViewHouseTitle02 = findViewById(R.id.evlue_see_viewHouseTitle02);
        mTvViewMore04 = findViewById(R.id.evlue_see_ViewMore04);
        mIvViewMore04 = findViewById(R.id.evlue_see_ivViewMore04);
        mIvViewMore01 = findViewById(R.id.evlue_see_viewMore01);
        tvHouseTitleTemp = (TextView) findViewById(R.id.evlue_see_tvTemp);
        viewHouseTitleLine = findViewById(R.id.evlue_see_area_viewHouseTitleLine);
        houseViewMore = findViewById(R.id.evlue_see_viewMore);
        mIewButton01 = findViewById(R.id.evlue_see_viewButton01);
        mIewButton02 = findViewById(R.id.evlue_see_viewButton02);
        mIewButton03 = findViewById(R.id.evlue_see_viewButton03);
        evlueseetvChengJiao = (TextView) findViewById(R.id.evlue_see_tvChengJiao);
        evlueseeviewChnegJiaoLine = findViewById(R.id.evlue_see_viewChnegJiaoLine);
        evlueseetvZaiShou = (TextView) findViewById(R.id.evlue_see_tvZaiShou);
        evlueseeviewZaiShouLine = findViewById(R.id.evlue_see_viewZaiShouLine);
        evlueseetvZaiZu = (TextView) findViewById(R.id.evlue_see_tvZaiZu);
        evlueseeviewZaiZuLine = findViewById(R.id.evlue_see_viewZaiZuLine);
        areaListView = (CommuntityListView) findViewById(R.id.evlue_see_area_CommuntityListView);
        mChengjiaoAdapter = new PriceHouseChengJiaodapter(mActivity);
        // The second argument, 2 or 3, matches the houseState values for the on-sale and rent
        // tabs.
        mZaishouApter = new PriceHouseCSZAdapter(mActivity, 2);
        mZaizuAdapter = new PriceHouseCSZAdapter(mActivity, 3);

        evlueseePieChartView = (PieChartView) findViewById(R.id.evlue_see_PieChartView);
        evlueseePieChartView.setPieChartCircleRadius(Tool.getPx(75, true));
        evlueseetvAllDaiKuanPrice = (TextView) findViewById(R.id.evlue_see_tvAllDaiKuanPrice);
        evlueseetvAllLiXi = (TextView) findViewById(R.id.evlue_see_tvAllLiXi);
        evlueseetvAllLiLv = (TextView) findViewById(R.id.evlue_see_tvAllLiLv);
        evlueseetvMouthGong = (TextView) findViewById(R.id.evlue_see_tvMouthGong);

        // Adds overscroll bounce to the scroll body.
        OverScrollDecoratorHelper.setUpOverScroll(showDataBody);
    }

    private void initListence() {
        findViewById(R.id.evlue_see_viewBuyHouse).setOnClickListener(this);
        findViewById(R.id.evlue_see_viewScalHouse).setOnClickListener(this);

        findViewById(R.id.evlue_see_viewButton01).setOnClickListener(this);
        findViewById(R.id.evlue_see_viewButton02).setOnClickListener(this);
        findViewById(R.id.evlue_see_viewButton03).setOnClickListener(this);

        findViewById(R.id.evlue_see_ViewMore04).setOnClickListener(this);
        findViewById(R.id.evlue_see_viewMore01).setOnClickListener(this);
        findViewById(R.id.evlue_see_viewMore02).setOnClickListener(this);
        findViewById(R.id.evlue_see_viewMore03).setOnClickListener(this);

        findViewById(R.id.goto_button01).setOnClickListener(this);
        findViewById(R.id.goto_button02).setOnClickListener(this);
    }

    private void initData() {
        // A single request supplies the header info, the line chart data and the three house
        // lists.
        SeeHouseClient.getHouseEvaluationDetail(id, communityId, new Client.RequestCallback<HouseEvaluationDetail>() {
            @Override
            public void onSuccess(HouseEvaluationDetail data) throws JSONException {
                //折线图要的数据再第一步中获得
                info = data.info;
                salePrice = data.salePrice;
                // Recorded before the lists are appended, so it holds the size of the first closed
                // batch only.
                chengjiaoFirstCount = data.finishHouse.size();
                mChengjiaoList.addAll(data.finishHouse);
                mZaishouApterList.addAll(data.saleHouse);
                mZaizuList.addAll(data.rentHouse);

                // The header is filled first; dealDataInfo does nothing when info is null.
                dealDataInfo();

                // If all three lists are empty, the whole house section is hidden; otherwise
                // dealDataHouse chooses which tabs to show.
                if (Tool.isEmptyList(mChengjiaoList) && Tool.isEmptyList(mZaishouApterList) && Tool.isEmptyList(mZaizuList)) {
                    emityHouse();
                } else {
                    dealDataHouse();
                }
                dealDataBing();
                dealZhexian();

                // The data body is shown even when info is null; the early return only skips
                // building mCommunityLocal.
                getChangeHolder().showDataView(showDataBody);
                if (info == null) return;
                // Copies location, city and name so the buy and more screens can target this
                // community.
                mCommunityLocal = new CommunityLocal();
                mCommunityLocal.commnunityLat = info.latitude;
                mCommunityLocal.communityLon = info.longitude;
                mCommunityLocal.communityCity = info.city;
                mCommunityLocal.communityCityId = info.cityId;
                mCommunityLocal.communityId = info.communityId;
                mCommunityLocal.communityName = info.name;
            }

            @Override
            public void onStateError(int code, String msg) {
                // Both failure paths show the error view, and its refresh goes through
                // onErrorViewRefresh.
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView();

            }
        });
    }

    /**
     * 处理数据折线图数据
     */
    private void dealZhexian() {
        // Takes the first character of roomNumber, so "3" becomes "三居"; a missing info or room
        // number, or a character outside 1 to 9, becomes "全部".
        String roomStr = (info != null && !TextUtils.isEmpty(info.roomNumber)) ? getJuShiIndex(info.roomNumber.charAt(0)) : "全部";
        if (salePrice == null) return;
        int checkIndex = 0;
        // Finds that label in salePrice.rooms. With no match, checkIndex stays 0 and the first
        // series is selected. For example, rooms {"全部","一居","二居","三居"} and "三居" give index 3.
        for (int i = 0; i < salePrice.rooms.length; i++) {
            if (TextUtils.equals(roomStr, salePrice.rooms[i])) {
                checkIndex = i;
                break;
            }
        }
        mCheckHouseLineChartView.setData(salePrice, null, checkIndex,
                1, null, null, true);
    }

    /**
     * 处理第一步的数据
     */
    private void dealDataInfo() {
        if (info == null) return;
        evlueseetvName.setText(info.name);
        // Joins room text, area with ㎡ and facing, separated by two spaces.
        String sLittleTitle = info.roomStr + "  " + info.acreage + "㎡  " + info.faceTo;
        evlueseetvStyle.setText(sLittleTitle);
        evlueseetvAllPrice.setText(info.price);
        evlueseetvUnit.setText(info.unit);
        evlueseetvUnitPrice.setText(info.avgPrice);

        // Only the magnitude is shown; colour and icon carry the sign. For example, -1200 displays
        // as "1200.0" in green with the down icon.
        double marginPrice = Math.abs(info.marginPrice);
        boolean rise;
        // A zero margin shows "持平" in orange and hides both the icon and the second unit label.
        if (info.marginPrice == 0) {
            evlueseetvTagPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.orange_f58500));
            evlueseeivTag.setVisibility(View.GONE);
            evlueseetvUnit02.setVisibility(View.GONE);
            evlueseetvTagPrice.setText("持平");
        } else {
            rise = info.marginPrice > 0;
            evlueseeivTag.setVisibility(View.VISIBLE);
            evlueseetvUnit02.setVisibility(View.VISIBLE);
            if (rise) {
                evlueseetvTagPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.red_df3031));
                evlueseeivTag.setImageResource(R.mipmap.shang_big);
            } else {
                evlueseetvTagPrice.setTextColor(ContextCompat.getColor(mActivity, R.color.green_8fd684));
                evlueseeivTag.setImageResource(R.mipmap.xia_big);
            }
            evlueseetvTagPrice.setText("" + (marginPrice));
        }
        // The unit text is set in every case, even while its view is hidden.
        evlueseetvUnit02.setText(info.unit);

        evlueseetvTagSlogan.setText(info.marginMsg);
    }

    /**
     * 处理第二步的数据
     */
    private void dealDataHouse() {
        // All three adapters get their lists up front so switching tabs only swaps the adapter.
        mChengjiaoAdapter.setDatas(mChengjiaoList);
        mZaishouApter.setDatas(mZaishouApterList);
        mZaizuAdapter.setDatas(mZaizuList);

        // The tab row (title01) is the default; only the single-kind case swaps to the fixed-label
        // row (title02).
        mViewHouseTitle02.setVisibility(View.GONE);
        mViewHouseTitle01.setVisibility(View.VISIBLE);


        // Flags are closed, on-sale, rent in that order. For example, closed and rent non-empty
        // with on-sale empty gives "101", which is index 3: button02 is hidden and the closed tab
        // is selected.
        String sHouseType = getHouseType();
        //111 110 100 101 011 010  001
        String[] houseType = new String[]{"111", "110", "100", "101", "011", "010", "001"};
        int iHouseType = -1;
        for (int i = 0; i < houseType.length; i++) {
            if (TextUtils.equals(sHouseType, houseType[i])) {
                iHouseType = i;
                break;
            }
        }
        // "000" matches nothing and would fall through with no case, but this method is only
        // reached when at least one list is non-empty.
        switch (iHouseType) {

            //三个都有--成交数据
            case 0:
                // All three kinds exist, so all buttons stay visible and the closed tab is
                // selected.
                dealClickButton(1);
                break;
            //成交 在售有
            case 1:
                mIewButton03.setVisibility(View.GONE);
                dealClickButton(1);
                break;

            //只有一种房源时的公共部分
            case 2:
            // Indexes 2, 5 and 6 are "100", "010" and "001", where exactly one kind exists.
            case 5:
            case 6:
                mViewHouseTitle01.setVisibility(View.GONE);
                mViewHouseTitle02.setVisibility(View.VISIBLE);

                // Maps index 2 to 1 (closed), 5 to 2 (on-sale) and 6 to 3 (rent), the same values
                // dealClickButton uses.
                houseState = (iHouseType == 2 ? 1 : (iHouseType == 5 ? 2 : 3));
                // The label set here is what the ViewMore04 click reads back to decide where to
                // go.
                tvHouseTitleTemp.setText(iHouseType == 2 ? "成交" : (iHouseType == 5 ? "在售" : "在租"));
                areaListView.setAdapter(iHouseType == 2 ? mChengjiaoAdapter : (iHouseType == 5 ? mZaishouApter : mZaizuAdapter));
                (iHouseType == 2 ? mChengjiaoAdapter : (iHouseType == 5 ? mZaishouApter : mZaizuAdapter)).notifyDataSetChanged2();

                // Hides the arrow used by the tab layout; the ViewMore04 row and its arrow show
                // only when the list holds exactly 3 items.
                mIvViewMore01.setVisibility(View.GONE);
                boolean eqlueG3 = (iHouseType == 2 ? mChengjiaoList : (iHouseType == 5 ? mZaishouApterList : mZaizuList)).size() == 3;
                UITool.setViewGoneOrVisible(eqlueG3, mTvViewMore04);
                UITool.setViewGoneOrVisible(eqlueG3, mIvViewMore04);

                break;
            //成交 在租有
            case 3:
                mIewButton02.setVisibility(View.GONE);
                dealClickButton(1);
                break;
            //在售 在租有
            case 4:
                mIewButton01.setVisibility(View.GONE);
                dealClickButton(2);
                break;
        }
    }

    /**
     * 处理第三部分绑定数据
     */
    private void dealDataBing() {
        // The loan texts are set whenever info exists; the pie chart is drawn only when both
        // interest and loan are non-empty.
        if (info == null) return;
        evlueseetvAllDaiKuanPrice.setText(info.loan);
        evlueseetvAllLiXi.setText(info.interest);
        evlueseetvAllLiLv.setText(info.rate);

        evlueseetvMouthGong.setText(info.monthFee);

        if (TextUtils.isEmpty(info.interest) || TextUtils.isEmpty(info.loan)) return;
        // Strips the "万" suffix before parsing, so "35.2万" becomes 35.2.
        float lixi = Float.valueOf(info.interest.replace("万", ""));
        pieceDataHolders.add(new PieChartView.PieceDataHolder(lixi, ContextCompat.getColor(mActivity, R.color.blue_0097FF)));

        float dktemp = Float.valueOf(info.loan.replace("万", ""));
        pieceDataHolders.add(new PieChartView.PieceDataHolder(dktemp, ContextCompat.getColor(mActivity, R.color.blue)));

        // When both values are zero, the slices are replaced with two equal halves of 50 so the
        // chart still shows a split.
        if (lixi == 0 && dktemp == 0) {
            pieceDataHolders.clear();
            pieceDataHolders.add(new PieChartView.PieceDataHolder(50, ContextCompat.getColor(mActivity, R.color.blue)));
            pieceDataHolders.add(new PieChartView.PieceDataHolder(50, ContextCompat.getColor(mActivity, R.color.blue_0097FF)));
        }

        evlueseePieChartView.setData(pieceDataHolders);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //买房
            case R.id.evlue_see_viewBuyHouse:
                // Uses the same "3001" code as the on-sale more action.
                RecommendHouseActivity.start(mActivity, "3001", mCommunityLocal, false);
                break;
            //卖房
            case R.id.evlue_see_viewScalHouse:
                // Without the detail info there is nothing to prefill, so a toast is shown and the
                // sell flow is not started.
                if (info == null) {
                    toast("该房源暂不提供出售方案");
                    break;
                }
                UdpDataBean udpData = new UdpDataBean();
                udpData.city = info.city;
                udpData.cityId = info.cityId;
                udpData.community = info.name;
                udpData.communityId = info.communityId;
                // Also overwrites the communityId field, which later paging requests and
                // goto_button02 use.
                communityId = info.communityId;
                udpData.acreage = info.acreage;
                udpData.roomStr2 = info.roomStr;
                // roomStr receives the room number and roomStr2 the display text; faceTo receives
                // faceToNumber, not the display text.
                udpData.roomStr = info.roomNumber;
                udpData.totalFloor = info.totalFloor;
                udpData.currentFloor = info.currentFloor;
                udpData.faceTo = info.faceToNumber;
                udpData.address = info.address;
                udpData.longitude = info.longitude;
                udpData.latitude = info.latitude;
                udpData.price = info.price;

                HousePublishStartManageUtils.startMySellHouse(mActivity, udpData, info.latitude, info.longitude);
                break;

            //成交
            case R.id.evlue_see_viewButton01:
                dealClickButton(1);
                break;
            //在售
            case R.id.evlue_see_viewButton02:
                dealClickButton(2);
                break;
            //在租
            case R.id.evlue_see_viewButton03:
                dealClickButton(3);
                break;

            //查看更多：1成交 2在售 3在租
            case R.id.evlue_see_viewMore01:
            // Routed by houseState: 1 reloads the closed list in place, 2 opens the recommend
            // screen with "3001", and 3 opens it with "3002".
            case R.id.evlue_see_ivViewMore04: {
                String cityName = TextUtils.isEmpty(info.city) ? Tool.getCityName() : info.city;
                if (houseState == 1) {
                    getMoreChengjiaoData();
                } else {
                    if (houseState == 2) {
                        RecommendHouseActivity.start(mActivity, "3001", mCommunityLocal, false);
                    } else {
                        RecommendHouseActivity.start(mActivity, "3002", mCommunityLocal, false);
                    }
                }
            }
            break;
            //只有一种房源时的查看更多，按当前标题区分
            case R.id.evlue_see_ViewMore04: {
                // Routed by the single-kind title text set in dealDataHouse; any other text does
                // nothing.
                String houseTitle = tvHouseTitleTemp.getText().toString().trim();
                switch (houseTitle) {
                    case "成交":
                        getMoreChengjiaoData();
                        break;
                    case "在售":
                        RecommendHouseActivity.start(mActivity, "3001", mCommunityLocal, false);
                        break;
                    case "在租":
                        RecommendHouseActivity.start(mActivity, "3002", mCommunityLocal, false);
                        break;
                }
            }
            break;
            case R.id.evlue_see_viewMore02:
            // With info present, the interest and rate texts are set again and the calculator
            // opens with the loan and rate; without it, the calculator opens empty.
            case R.id.evlue_see_viewMore03: {//贷款
                if (info != null) {
                    evlueseetvAllLiXi.setText(info.interest);
                    evlueseetvAllLiLv.setText(info.rate);
                    HouseCalculaterActivity.start(mActivity, info.loan, info.rate);
                } else {
                    HouseCalculaterActivity.start(mActivity, HouseCalculaterActivity.class);
                }
            }
            break;
            case R.id.goto_button01://跳转到自评估
                // Opens the self-evaluation screen with 2.
                EvalueHousePriceActivity.start(mActivity, 2);
                break;
            case R.id.goto_button02:
                // Opens the price details for the current communityId, which the sell click may
                // have replaced.
                CheckHousePriceDetailsActivity.start(mActivity, communityId);
                break;
        }

    }

    /**
     * Sets houseState and styles the tabs: the chosen one gets black text and a visible underline,
     * the others grey text and a hidden underline. It then swaps the list adapter and recomputes
     * the more row.
     */
    private void dealClickButton(int which) {
        houseState = which;
        evlueseetvChengJiao.setTextColor(ContextCompat.getColor(mActivity, which == 1 ? R.color.textColor000 : R.color.gray_535353));
        evlueseeviewChnegJiaoLine.setVisibility(which == 1 ? View.VISIBLE : View.GONE);

        evlueseetvZaiShou.setTextColor(ContextCompat.getColor(mActivity, which == 2 ? R.color.textColor000 : R.color.gray_535353));
        evlueseeviewZaiShouLine.setVisibility(which == 2 ? View.VISIBLE : View.GONE);

        evlueseetvZaiZu.setTextColor(ContextCompat.getColor(mActivity, which == 3 ? R.color.textColor000 : R.color.gray_535353));
        evlueseeviewZaiZuLine.setVisibility(which == 3 ? View.VISIBLE : View.GONE);

        if (which == 1) {
            areaListView.setAdapter(mChengjiaoAdapter);
            mChengjiaoAdapter.notifyDataSetChanged2();
        } else if (which == 2) {
            areaListView.setAdapter(mZaishouApter);
            mZaishouApter.notifyDataSetChanged2();
        } else if (which == 3) {
            areaListView.setAdapter(mZaizuAdapter);
            mZaizuAdapter.notifyDataSetChanged2();
        }
        showHouseEmity();
    }

    /**
     * 展示房源数据的判断方法
     */
    private void showHouseEmity() {
        //房源显示逻辑这里情况比较繁琐
        //第一步判断在售在租 成交页面的查看更多逻辑
        boolean isZhankaiMore = false;
        //有没有数据通过下面areaListView的值来确定
        boolean isShowView = false;
        // On the closed tab, the more row needs chengjiaoNoMore false, a list size other than 23
        // and a non-zero first batch. For example, a first batch of 5 with no reload yet shows it;
        // a reload asking 8 that returns 6 hides it.
        if (houseState == 1) {
            isShowView = !chengjiaoNoMore && mChengjiaoList.size() != 23;
            if (isShowView) {
                UITool.setViewGoneOrVisible(chengjiaoFirstCount != 0, houseViewMore);
            } else {
                UITool.setViewGoneOrVisible(false, houseViewMore);
            }

            // The closed branch returns here, so the three-item rule below applies only to the
            // on-sale and rent tabs.
            UITool.setViewGoneOrVisible(!Tool.isEmptyList(mChengjiaoList), areaListView);
            return;
        } else if (houseState == 2) {
            // On-sale and rent show the more row only when the list holds exactly 3 items, and
            // show the list only when it is non-empty.
            isZhankaiMore = mZaishouApterList.size() == 3;
            isShowView = !Tool.isEmptyList(mZaishouApterList);

        } else {
            isZhankaiMore = mZaizuList.size() == 3;
            isShowView = !Tool.isEmptyList(mZaizuList);
        }
        UITool.setViewGoneOrVisible(isShowView, areaListView);
        UITool.setViewGoneOrVisible(isZhankaiMore, houseViewMore);
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

    /**
     * 加载更多小区成交列表
     */
    private void getMoreChengjiaoData() {
        // canNet blocks a second tap while a request is running.
        if (!canNet) return;
        canNet = !canNet;
        showWaitDialog();
        // Always asks for page 1 with the growing size chengjiaoPs. For example, asking 8 and
        // receiving 8 keeps more available and raises the size to 13; asking 13 and receiving 11
        // sets chengjiaoNoMore.
        SeeHouseClient.getCommunityHouse(1, chengjiaoPs, communityId, 3, new Client.RequestCallback<List<HouseCSZEvalue>>() {
            @Override
            public void onSuccess(List<HouseCSZEvalue> data) throws JSONException {
                canNet = !canNet;
                // The list is replaced, not appended, because every request asks for page 1.
                mChengjiaoList.clear();
                mChengjiaoList.addAll(data);
                mChengjiaoAdapter.setDatas(mChengjiaoList);
                mChengjiaoAdapter.notifyDataSetChanged2();
                chengjiaoNoMore = data.size() != chengjiaoPs;
                chengjiaoPs += 5;

                dismissWaitDialog();
                // Recomputes the more row and list visibility from the new count and
                // chengjiaoNoMore.
                showHouseEmity();
            }

            @Override
            public void onStateError(int code, String msg) {
                // On failure the flag is reset and chengjiaoPs stays the same, so a retry asks for
                // the same size.
                canNet = !canNet;

                dismissWaitDialog();
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                canNet = !canNet;

                dismissWaitDialog();
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Maps the digits '1' to '9' to the labels "一居" to "九居"; any other character returns "全部",
     * matching dealZhexian's default.
     */
    private String getJuShiIndex(char index) {
        String[] string = {"一居", "二居", "三居", "四居", "五居", "六居", "七居", "八居", "九居",};
        char[] indexs = {'1', '2', '3', '4', '5', '6', '7', '8', '9'};
        for (int i = 0; i < indexs.length; i++) {
            if (indexs[i] == index) return string[i];
        }
        return "全部";
    }

    /**
     * 获取房源类型
     *
     * @return：111 110 100 101 011 010  001
     */
    private String getHouseType() {
        // Builds one character per list, in the order closed, on-sale, rent; for example, only
        // on-sale gives "010".
        String sHouseType = "";

        sHouseType += (Tool.isEmptyList(mChengjiaoList) ? "0" : "1");
        sHouseType += (Tool.isEmptyList(mZaishouApterList) ? "0" : "1");
        sHouseType += (Tool.isEmptyList(mZaizuList) ? "0" : "1");

        return sHouseType;
    }

    /**
     * Used when all three lists are empty: hides both title rows, the divider, the list and the
     * more row, and dealDataHouse is skipped.
     */
    private void emityHouse() {
        mViewHouseTitle01.setVisibility(View.GONE);
        mViewHouseTitle02.setVisibility(View.GONE);
        viewHouseTitleLine.setVisibility(View.GONE);
        areaListView.setVisibility(View.GONE);
        houseViewMore.setVisibility(View.GONE);
    }

}
