/*
 * Shows one community's houses for sale or rent as a paged list with drop-down filters. Startup
 * runs in a fixed chain: the intent is read, then the community's type counts are fetched, then
 * the city's filter header data, and only then the menus are built and the first page is loaded.
 * Filters, pull-to-refresh and load-more all write into the shared `mRequestParam` and page
 * counter `pg`, and then call `initData`. When a first page comes back empty, a "maybe like" list
 * is fetched and shown under an empty-marker row and a recommend-title row. Tapping the empty
 * page's button leads to a rent or buy request, and goes through login first if needed.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.adapter.MainSecondHouseListAdapter;
import com.evtavel.net.buz.adapter.house.HouseOfficeStoreAdapter;
import com.evtavel.net.buz.adapter.house.PriceSecondHouseListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.CommunitySaleRentInfoEntity;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.DropDownMenu;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AcreageView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.CommunityTypeView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.HouseRoomTypeView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.HouseRoomView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.PriceView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommunitySaleRentActivity extends BaseActivity implements XListView.IXListViewListener {

    private DropDownMenu mDropDownMenu;
    private XListView mListView;
    private CommunityTypeView mCommunityTypeView;
    /**
     * Current house-type code. It is taken from the type with the highest count, or from a filter
     * choice, and is sent as the "type" request parameter.
     */
    private String type;
    private BaseHouseListViewAdapter mAdapter;
    /**
     * Tab titles, kept in the same order as `popupViews`, since `DropDownMenu.setDropDownMenu`
     * receives both lists together.
     */
    private List<String> mHeaders = new ArrayList<>();
    private String mHouseType;
    private boolean mIsRent;
    private String mTypeName = "";
    /**
     * Next page to request, starting at 1. It goes up by one only after a page has been handled in
     * `dealNetData`, so a failed load leaves it unchanged.
     */
    private int pg = 1;
    /**
     * True when the list currently shows the "maybe like" fallback. `onLoadMore` uses it to page
     * that source instead of the normal one.
     */
    private boolean isMyLike = false;
    /**
     * Set by pull-to-refresh and load-more so that success and error handling skip the full-page
     * loading and error views.
     */
    private boolean isRefreshAndLoad = false;
    private HouseHeaderEntity.DataBean headShuJuData;
    private List<HouseListEntity> mData = new ArrayList<>();
    /**
     * Marker row put first when the real result is empty. `recommendTitleEntity` is the
     * "recommend" title row that follows it.
     */
    protected HouseListEntity emityEntity;
    protected HouseListEntity recommendTitleEntity;
    private RequestParam mRequestParam;
    private String className;
    /**
     * Extra row holding the community members returned with page 1. It is null when none came
     * back.
     */
    private HouseListEntity agentEntity;
    private CommunityLocal communityLocal;

    /**
     * Type counts for the community, with the highest count moved to the front. These feed the
     * type filter view.
     */
    private List<CommunitySaleRentInfoEntity.DataBean> mHouseTypeList = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    /**
     * Handles any filter choice. A choice that carries "type" switches the house type: it rebuilds
     * the menus and rebuilds `mRequestParam` from the community alone, which drops earlier
     * filters. The chosen params are then merged in and page 1 is reloaded.
     */
    OnClickDropDownMenuSonViewListencer onClickDropDownMenuSonViewListencer
            = new OnClickDropDownMenuSonViewListencer() {
        @Override
        public void clickView(boolean isStart, String text, RequestParam mchoseParam) {
            mDropDownMenu.setTabText(text);
            mDropDownMenu.closeMenu();
            if (mchoseParam.hasKey("type")) {
                mTypeName = text;
                type = mchoseParam.get("type").get(0);
                setDropDownMenu();
                initParam();
            }
            // The merge runs after the possible rebuild, so the new type's own parameters survive
            // the reset.
            mRequestParam.addAll(mchoseParam);
            pg = 1;
            getChangeHolder().showLoadingView();
            initData();
        }
    };

    /**
     * `communityLocal` travels as a fastjson string and `initIntent` parses it back. Callers
     * should pass it, because every later step reads its fields.
     */
    public static void start(Activity baseActivity, String houseType, boolean mIsRent, CommunityLocal communityLocal) {
        Intent intent = new Intent(baseActivity, CommunitySaleRentActivity.class);
        if (communityLocal != null) {
            intent.putExtra("communityLocal", JSON.toJSONString(communityLocal));
        }
        intent.putExtra("isRent", mIsRent);
        intent.putExtra("houseType", houseType);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_sale_house_list);
        emityEntity = new HouseListEntity();
        recommendTitleEntity = new HouseListEntity();
        emityEntity.isEmityItem = true;
        recommendTitleEntity.isTuiJianItem = true;
        initIntent();
        initParam();
        initView();
        initListencer();
        //根据intent判断接下来的网络请求
        getChangeHolder().showLoadingView();
        initHeadData();
        subLogInEvent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The community is only parsed when the extra is a non-empty string.
        intent.getStringExtra("communityLocal");
        if (!TextUtils.isEmpty(intent.getStringExtra("communityLocal"))) {
            communityLocal = JSON.parseObject(intent.getStringExtra("communityLocal"), CommunityLocal.class);
        }
        mIsRent = intent.getBooleanExtra("isRent", false);
        mHouseType = intent.getStringExtra("houseType");

        // A community without an id cannot be queried, so a toast is shown and the screen closes.
        if (TextUtils.isEmpty(communityLocal.communityId)) {
            toast("该社区被举报多次,暂不能查看房源");
            finish();
        }
    }

    /**
     * Starts a new parameter set with only city, community id and a page size of 10. The "last
     * page" check in `dealNetData` compares against that same 10.
     */
    private void initParam() {
        mRequestParam = new RequestParam();
        mRequestParam.add("city", communityLocal.communityCity);
        mRequestParam.add("communityId", communityLocal.communityId);
        mRequestParam.add("ps", "10");
    }

    private void initView() {
        // Sets up the page holder, which switches between loading, empty, error and data views.
        initChangeHolderHouse2();
        mDropDownMenu = (DropDownMenu) findViewById(R.id.community_house_detail_dropDownMenu);
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar_onSale_house_list_activity);
        titleBar.setTitle(communityLocal.communityName);

        mListView = (XListView) findViewById(R.id.community_house_detail_listView);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    private void initListencer() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View pageView) {
                View clearParamButton = pageView.findViewById(R.id.clearParam_button);
                TextView tvTitle = (TextView) pageView.findViewById(R.id.house_emity_tvTitle);
                TextView tvButton = (TextView) pageView.findViewById(R.id.house_emity_tvButton);

                // Only house type "3" shows the extra button on the empty page. Its label depends
                // on whether the screen lists rentals.
                if (mHouseType.equals("3")) {
                    tvTitle.setText("没有符合的结果,");
                    tvButton.setText(mIsRent ? "去求租" : "去求购");
                    tvButton.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setText("没有符合的结果");
                    tvButton.setVisibility(View.GONE);
                }

                // The click goes on `clearParam_button` when the layout has one, and it opens the
                // rent or buy request flow.
                if (clearParamButton != null)
                    clearParamButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoQiuZuGou();
                        }
                    });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the login-event subscription made in `subLogInEvent`.
        RxBus.getInstance().unSubscribe(this);
    }


    /**
     * Asks a logged-out user to log in, passing `className`. The login event whose name matches
     * that value then calls this method again.
     */
    private void gotoQiuZuGou() {
        if (!UserInfoValue.isLogin()) {
            LoginPhoneActivity.start2(mBaseActivity, className);
        } else {
            Intent intent = HousePublishStartManageUtils
                    .communityIntentParam(communityLocal.communityId, communityLocal.communityName, communityLocal.commnunityLat,
                            communityLocal.communityLon, communityLocal.communityCity, communityLocal.communityCityId);
            // A type picked from the filters or loaded from the counts wins. Otherwise a code is
            // built from `mHouseType` and `mIsRent`; for example, "2" for rent gives "2012". Any
            // other `mHouseType` leaves it null.
            String typeStr = this.type;
            if (typeStr == null)
                if (mHouseType.equals("1")) {//住宅
                    if (mIsRent)//二级租房
                        typeStr = "1002";
                    else//二级二手房
                        typeStr = "1001";
                } else if (mHouseType.equals("2")) {//写字楼
                    if (mIsRent)//二级租房
                        typeStr = "2012";
                    else//二级二手房
                        typeStr = "2011";
                } else if (mHouseType.equals("3")) {//商铺
                    if (mIsRent)//二级租房
                        typeStr = "3002";
                    else//二级二手房
                        typeStr = "3001";
                }

            HousePublishStartManageUtils
                    .startQiuZuGou(mBaseActivity, typeStr, intent);
        }
    }


    //获取房源信息
    private void initHeadData() {
        // The first step of the startup chain. With no type counts, the menu is hidden and the
        // empty page shown, and nothing else is requested.
        CommunityClient.getCommSaleRentInfo(communityLocal.communityId, mIsRent, new Client.RequestCallback<CommunitySaleRentInfoEntity>() {
            @Override
            public void onSuccess(CommunitySaleRentInfoEntity entity) throws JSONException {
                if (entity == null || entity.data == null || entity.data.size() == 0) {
                    mDropDownMenu.setVisibility(View.GONE);
                    getChangeHolder().showEmptyView();
                } else {
                    List<CommunitySaleRentInfoEntity.DataBean> data = entity.data;

                    // Finds the type with the largest count. Every new running maximum is put at
                    // the front, so index 0 ends up as the overall maximum, and on a tie the
                    // earlier entry stays. For example, counts 3, 5, 2 give the order 5, 3, 2,
                    // with type set from the 5.
                    int count = entity.data.get(0).count;
                    type = entity.data.get(0).type + "";
                    mHouseTypeList.clear();
                    for (CommunitySaleRentInfoEntity.DataBean info : data) {
                        if (info.count > count) {
                            count = info.count;
                            type = info.type + "";
                            mHouseTypeList.add(0, info);
                        } else {
                            mHouseTypeList.add(info);
                        }
                    }
                    mTypeName = mHouseTypeList.get(0).typeName;
                    if (mTypeName == null)
                        mTypeName = "";

                    // Filter views need the city's header data, so the list load waits for it.
                    getHouseHeader();
                }


            }

            @Override
            public void onStateError(int stated, String errorMsg) {
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int netCode) {
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * Second step: keeps the header data, builds the menus and loads page 1. A failure shows the
     * error page.
     */
    private void getHouseHeader() {
        HouseClient.getHeaderData(communityLocal.communityCity, new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean data) {
                headShuJuData = data;
                setDropDownMenu();
                initData();
            }

            @Override
            public void onFailure() {
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * Rebuilds both parallel lists from scratch. On the first call the type view is created, and
     * `initCommunityTypeView` adds it itself; on later calls the existing view is added again, so
     * the type tab always comes first.
     */
    private void setDropDownMenu() {
        popupViews.clear();
        mHeaders.clear();
        if (mCommunityTypeView == null) {
            mCommunityTypeView = initCommunityTypeView();
        } else {
            popupViews.add(mCommunityTypeView);
            mHeaders.add(mTypeName);
        }

        // Chooses which filter tabs the current type code gets. Codes ending in "2" give the price
        // view mode 1 and other codes mode 2. A code not listed gets only the type tab.
        switch (type) {
            case "2012":
            case "1002":
            case "3042":
                initAcreageView(type);
                initPriceSonView(type.endsWith("2") ? 1 : 2);
                break;
            case "2011":
            case "1001":
            case "3041":
                initAcreageView(type);
                initPriceSonView(type.endsWith("2") ? 1 : 2);
                break;
            case "3012":
                initPriceSonView(type.endsWith("2") ? 1 : 2);
                initHouseRoomView(type);
                initAcreageView(type);
                break;
            case "3001":
                initPriceSonView(type.endsWith("2") ? 1 : 2);
                initHouseRoomView(type);
                initAcreageView(type);
                break;
            case "3022":
                initPriceSonView(type.endsWith("2") ? 1 : 2);
                initHouseTypeView();
                break;
        }

        mDropDownMenu.setDropDownMenu(mHeaders, popupViews, null);
        // With no tabs or views, the menu bar is hidden.
        if (Tool.isEmptyList(mHeaders) || Tool.isEmptyList(popupViews))
            mDropDownMenu.hideMenu();

    }

    /**
     * Loads the current page with the current type. `add` is called again on every load to set
     * "pg" and "type" to their current values.
     */
    private void initData() {
        mRequestParam.add("pg", pg);
        mRequestParam.add("type", type);
        HouseClient.getOnSaleHouseList(mRequestParam, new Client.RequestCallback<OnSaleHouseEntity>() {
            @Override
            public void onSuccess(OnSaleHouseEntity entity) throws JSONException {
                // Members are only refreshed with page 1. Later pages keep the row taken from the
                // first page.
                if (pg == 1) {
                    if (!Tool.isEmptyList(entity.getAgent())) {
                        List<CommunityMember> agent = entity.getAgent();
                        agentEntity = new HouseListEntity();
                        agentEntity.isAgent = true;
                        agentEntity.agent = agent;
                    } else {
                        agentEntity = null;
                    }
                }

                dealNetData(false, entity.getData());
            }

            @Override
            public void onStateError(int stated, String errorMsg) {
                dealErrorNet();
            }

            @Override
            public void onNetError(int netCode) {
                dealErrorNet();
            }
        });
    }

    /**
     * During pull gestures only the list footer shows the failure. Otherwise page 1 gets the error
     * page, and later pages close the wait dialog and mark the footer.
     */
    protected void dealErrorNet() {
        if (isRefreshAndLoad) {
            isRefreshAndLoad = false;
            mListView.setErrorLoadMore();
        } else {
            if (pg == 1) {
                getChangeHolder().showErrorView();
            } else {
                mBaseActivity.dismissWaitDialog();
                mListView.setErrorLoadMore();
            }
        }
    }

    /**
     * `b` is true for "maybe like" results. The method merges a page into `mData`, falls back to
     * "maybe like" when a normal first page is empty, sets the last-page flag, and moves `pg`
     * forward.
     */
    protected void dealNetData(boolean b, List<HouseListEntity> entityList) {
        isMyLike = b;
        if (pg == 1)
            mData.clear();

        if (isRefreshAndLoad) {
            isRefreshAndLoad = false;
        } else {
            if (pg != 1) {
                mBaseActivity.dismissWaitDialog();
            }
        }
        mData.addAll(entityList);
        if (!b && pg == 1) {
            // The member row is added once, after the first page's houses, and only when that page
            // had houses.
            if (agentEntity != null && !mData.contains(agentEntity) && !Tool.isEmptyList(entityList))
                mData.add(agentEntity);
        }

        //如果是空的
        if (Tool.isEmptyList(mData) && !b) {
            // An empty normal result fetches recommendations instead. Returning here keeps `pg`
            // unchanged.
            getEmityDataFromNet();
            return;
        } else if (Tool.isEmptyList(mData) && b) {
            getChangeHolder().showEmptyView();
            return;
        }
        setListViewAdapter();
        if (pg == 1)
            getChangeHolder().showDataView(mListView);

        if (!b) {
            //是否是最后一页
            mListView.setLastLoadItem(entityList.size() != 10);
        } //是自己喜欢的
        else {
            if (pg == 1) {
                //在去除我的喜欢和推荐item
                int length = entityList.size() - 2;
                if (agentEntity != null)
                    length--;
                mListView.setLastLoadItem(length != 10);
            } else
                mListView.setLastLoadItem(entityList.size() != 10);
        }
        // Moves forward only after a page was handled, so the next load asks for the following
        // page.
        pg++;
    }

    /**
     * The adapter is chosen on page 1 only, by testing the type against each category in turn; the
     * last category that matches sets it. Later pages reuse it and only update the data.
     */
    private void setListViewAdapter() {
        if (pg == 1) {
            if (HouseTypeTool.isZuHouse(type))
                mAdapter = new PriceSecondHouseListAdapter(mBaseActivity, 2, true, communityLocal.communityId);
            if (HouseTypeTool.isHaoZhaiBieShu(type))
                mAdapter = new MainSecondHouseListAdapter(mBaseActivity);
            if (HouseTypeTool.isXieZiLou(type))
                mAdapter = new HouseOfficeStoreAdapter(mBaseActivity, true);
            if (HouseTypeTool.isShangPu(type))
                mAdapter = new HouseOfficeStoreAdapter(mBaseActivity, true);
            if (HouseTypeTool.isSecoundHouse(type))
                mAdapter = new PriceSecondHouseListAdapter(mBaseActivity, 1, true, communityLocal.communityId);

            mAdapter.setType(type);
            mAdapter.setCommunityLocal(communityLocal);
            mListView.setAdapter(mAdapter);
            getChangeHolder().showDataView(mListView);
        }
        mAdapter.setData(mData);
    }


    private void getEmityDataFromNet() {//会有三条数据，一：emityItem；二：“推荐”item；三：recommendList lists
        // `rp` is the same object as `mRequestParam`, so setting "pg" and `removeEmityStrValue`
        // also change the parameters later normal loads use.
        RequestParam rp = mRequestParam;
        rp.add("pg", pg);
        rp.removeEmityStrValue();
        HouseClient.getGetMaybeLike(rp, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> entity) throws JSONException {
                // Marker and title rows, plus the member row when there is one, go in front of the
                // first page of recommendations. An empty list is passed on unchanged, and
                // `dealNetData` then shows the empty page.
                if (pg == 1 && !Tool.isEmptyList(entity)) {
                    entity.add(0, emityEntity);// 添加emity
                    entity.add(1, recommendTitleEntity);// “推荐”
                    if (agentEntity != null)
                        entity.add(2, agentEntity);
                }
                dealNetData(true, entity);
            }

            @Override
            public void onStateError(int stated, String errorMsg) {
                toast(errorMsg);
                dealErrorNet();
            }

            @Override
            public void onNetError(int netCode) {
                toast(Tool.ERROR_STE);
                dealErrorNet();
            }
        });
    }

    /**
     * Retrying from the error page reruns the whole startup chain, because the failure could have
     * come from any step.
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initHeadData();
    }

    /********************************
     * 上拉下拉
     **********************************/
    @Override
    public void onRefresh() throws JSONException {
        // Refresh always reloads the normal list from page 1, even when recommendations are shown.
        isRefreshAndLoad = true;
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        isRefreshAndLoad = true;
        if (isMyLike)
            getEmityDataFromNet();
        else
            initData();
    }

    /**
     * The `type` argument is the price view mode, and `this.type` is the house-type code. Each
     * init method adds its view and its first title together so the two lists stay aligned.
     */
    protected PriceView initPriceSonView(int type) {
        PriceView priceView = new PriceView(mBaseActivity);
        priceView.setData(headShuJuData, this.type, type, onClickDropDownMenuSonViewListencer);
        headShuJuData.getRoom_type();
        popupViews.add(priceView);
        mHeaders.add(priceView.getFisrTitle());
        return priceView;
    }

    protected HouseRoomView initHouseRoomView(String type) {
        HouseRoomView houseRoomView = new HouseRoomView(mBaseActivity);
        houseRoomView.setData(type, headShuJuData, onClickDropDownMenuSonViewListencer);
        popupViews.add(houseRoomView);
        mHeaders.add(houseRoomView.getFisrTitle());
        return houseRoomView;
    }

    protected AcreageView initAcreageView(String type) {
        AcreageView acreageView = new AcreageView(mBaseActivity);
        acreageView.setData(headShuJuData, type, onClickDropDownMenuSonViewListencer);
        popupViews.add(acreageView);
        mHeaders.add(acreageView.getFisrTitle());
        return acreageView;
    }

    protected HouseRoomTypeView initHouseTypeView() {
        HouseRoomTypeView houseTypeView = new HouseRoomTypeView(mBaseActivity);
        houseTypeView.setData(headShuJuData, onClickDropDownMenuSonViewListencer);
        popupViews.add(houseTypeView);
        mHeaders.add(houseTypeView.getFisrTitle());
        return houseTypeView;
    }

    private CommunityTypeView initCommunityTypeView() {
        CommunityTypeView communityTypeView = new CommunityTypeView(mBaseActivity);
        communityTypeView.setData(mHouseTypeList, onClickDropDownMenuSonViewListencer);
        popupViews.add(communityTypeView);
        mHeaders.add(mTypeName);
        return communityTypeView;
    }

    /************************************************* Rxjava **********************************************************************/
    private void subLogInEvent() {
        // A user who is already logged in needs no listener, and `className` stays null.
        if (UserInfoValue.isLogin())
            return;
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent e) {
                // Only a login started from this screen, tagged with this class's simple name,
                // resumes the request flow.
                if (TextUtils.equals(e.eventName, className)) {
                    gotoQiuZuGou();
                }
            }
        });
    }
}
