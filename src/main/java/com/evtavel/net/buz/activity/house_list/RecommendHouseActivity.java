/*
 * Shows a paged list of houses in one of two modes: recommendations around one house, or the
 * houses on sale in one community, picked by the isTuiJian flag in the launch intent. Every load
 * goes through initData, which sends the shared mRequestParam with the current pg to the endpoint
 * for the mode; dealNetData then merges the page into mData, and dealErrorNet handles failures.
 * When the first page is empty, the list switches to the "guess you like" endpoint and adds a
 * placeholder row and a title row on top. The filter menu callback rebuilds or extends the
 * parameters, and a login listener resumes the publish flow once the user has logged in from the
 * empty view.
 */
package com.evtavel.net.buz.activity.house_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.adapter.HouseRentListAdapter;
import com.evtavel.net.buz.adapter.MainSecondHouseListAdapter;
import com.evtavel.net.buz.adapter.house.HouseOfficeStoreAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer1;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.LXListView;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.HouseHeadMenuView2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 推荐房源
 */
public class RecommendHouseActivity extends BaseActivity implements XListView.IXListViewListener {
    private String type;
    private String houseRoom;
    private CommunityLocal communityLocal = new CommunityLocal();

    private AppTitleBar mTitleBar;
    private HouseHeadMenuView2 mMenuView;
    private LXListView mListView;

    private BaseHouseListViewAdapter mAdapter;

    private List<HouseListEntity> mData = new ArrayList<>();
    private String houseId;
    /**
     * Next page to request, starting at 1; it moves forward only after a page has been merged
     * successfully.
     */
    private int pg = 1;
    protected HouseListEntity emityEntity;//数据为空时的item
    protected HouseListEntity recommendTitleEntity;//大家还可以看
    protected boolean isRefreshAndLoad;
    private RequestParam mRequestParam;
    /**
     * True when the last data came from the "guess you like" endpoint; onLoadMore uses it to keep
     * paging that same source.
     */
    private boolean isMyLike = false;
    /**
     * 来自楼盘搜索
     */
    private boolean isFromSearch;
    /**
     * True for types ending in "1"; only then is a community summary header row built from the
     * first on-sale response.
     */
    private boolean isShowFirstItem;
    /**
     * Header row built once per filter type and placed at index 0 of mData whenever page 1 is
     * rebuilt.
     */
    private HouseListEntity mFirstListEntity;
    /**
     * Selects the recommendation endpoint; only the first start overload sets it.
     */
    private boolean isTuiJian;

    OnClickDropDownMenuSonViewListencer1 mOnClickDropDownMenuSonViewListencer1 = new OnClickDropDownMenuSonViewListencer1() {

        //筛选条件改变回调
        @Override
        public void clickView(boolean hasMore, RequestParam param) {
            // Any filter change restarts paging from the first page.
            pg=1;
            // A new type replaces the whole parameter set through initRequestParam, so earlier
            // filter values are dropped; the adapter type, the header flag and the menu are reset
            // to match.
            if (param.hasKey("type")&&!TextUtils.isEmpty(param.get("type").get(0))) {
                type = param.get("type").get(0);
                mAdapter.setType(type);
                isShowFirstItem=type.endsWith("1");
                mFirstListEntity = null;
                mMenuView.setData(communityLocal.communityCity, type, false, mOnClickDropDownMenuSonViewListencer1);
                initRequestParam();
            }else if(param.hasKey("mode")
                    &&!TextUtils.isEmpty(param.get("mode").get(0))){
                // For modes 3012 and 3022, the mode becomes the type and is taken out of the
                // filter; any other mode leaves it in the filter and sets type to "3002", which
                // initData then sends as "type".
                if(TextUtils.equals(param.get("mode").get(0),"3012")
                        ||TextUtils.equals(param.get("mode").get(0),"3022")){
                    type=param.get("mode").get(0);
                    param.remove("mode");
                }else {
                    type="3002";
                }

                mRequestParam.addAll(param);
            } else {
                mRequestParam.addAll(param);
            }
            getChangeHolder().showLoadingView();
            initData();
        }
    };

    /**
     * 推荐房源入口
     */
    public static void start(Context context, String type, String houseId, String houseRoom, CommunityLocal communityLocal, boolean isFromSearch) {
        // The community is carried as a fastjson string and parsed back in initIntent; isTuiJian
        // is forced to true, so this entry always uses the recommendation endpoint.
        Intent intent = new Intent(context, RecommendHouseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("houseRoom", houseRoom);
        intent.putExtra("houseId", houseId);
        if (communityLocal != null) {
            intent.putExtra("communityLocal", JSON.toJSONString(communityLocal));
        }
        intent.putExtra("isFromSearch", isFromSearch);
        intent.putExtra("isTuiJian", true);
        context.startActivity(intent);
    }

    /**
     * 房源列表入口
     */
    public static void start(Context context, String type,CommunityLocal communityLocal,boolean isFromSearch){
        // Without isTuiJian the activity lists the community's houses on sale, and the title shows
        // the community name.
        Intent intent = new Intent(context, RecommendHouseActivity.class);
        intent.putExtra("type", type);
        if (communityLocal != null) {
            intent.putExtra("communityLocal", JSON.toJSONString(communityLocal));
        }
        intent.putExtra("isFromSearch", isFromSearch);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_house);
        // The placeholder and title rows are built once here and inserted into "guess you like"
        // results on page 1.
        emityEntity = new HouseListEntity();
        recommendTitleEntity = new HouseListEntity();
        emityEntity.isEmityItem = true;
        recommendTitleEntity.isTuiJianItem = true;
        // initIntent must run first because the view, the adapter and the parameters all read type
        // and communityLocal; initAdapter must follow initView because it binds to mListView.
        initIntent();
        initView();
        initAdapter();
        initListencer();
        getChangeHolder().showLoadingView();
        initData();
        subLogInEvent();
    }

    /**
     * The checks are separate ifs rather than else-if, so when a type matches more than one, the
     * last matching adapter wins.
     */
    private void initAdapter(){
        if (!Tool.isEmpty(type)) {
            if (HouseTypeTool.isSecoundHouse(type)) {
                mAdapter = new MainSecondHouseListAdapter(mBaseActivity);
            }
            if (HouseTypeTool.isZuHouse(type)) {//租房
                mAdapter = new HouseRentListAdapter(mBaseActivity);
            }
            if (HouseTypeTool.isShangPu(type) || HouseTypeTool.isXieZiLou(type)) {//写字楼 商铺
                mAdapter = new HouseOfficeStoreAdapter(mBaseActivity,false);
            }
            if(HouseTypeTool.isHaoZhaiBieShu(type)){//好宅别墅 -> 二手房
                mAdapter = new MainSecondHouseListAdapter(mBaseActivity);
            }
            mAdapter.setType(type);
            mListView.setAdapter(mAdapter);
        }
    }

    private void initIntent() {
        Intent intent = getIntent();

        if(!TextUtils.isEmpty(intent.getStringExtra("communityLocal"))) {
            communityLocal = JSON.parseObject(intent.getStringExtra("communityLocal"), CommunityLocal.class);
        }
        type = intent.getStringExtra("type");
        houseId = intent.getStringExtra("houseId");
        houseRoom=intent.getStringExtra("houseRoom");
        // Also set again by the filter callback whenever the type changes.
        isShowFirstItem=type.endsWith("1");
        isFromSearch=intent.getBooleanExtra("isFromSearch",false);
        isTuiJian=intent.getBooleanExtra("isTuiJian",false);

        initRequestParam();
    }

    /**
     * Replaces the whole parameter set. communityLocal comes from the intent when the caller passed
     * one; otherwise it stays empty, and its null fields are dropped from the request.
     */
    private void initRequestParam(){

        mRequestParam = new RequestParam();

        mRequestParam.add("ps", 20);
        mRequestParam.add("type", type);
        mRequestParam.add("communityId", communityLocal.communityId);
        // Only recommendations send the source house, exclude that house through must_not, and add
        // its room layout, coordinates and city.
        if(isTuiJian){
            mRequestParam.add("houseId", houseId);
            mRequestParam.add("must_not",Tool.getMustNot("houseId",houseId));
            mRequestParam.add("houseRoom", houseRoom);
            mRequestParam.add("lat",communityLocal.commnunityLat);
            mRequestParam.add("lon",communityLocal.communityLon);
            mRequestParam.add("cityId",communityLocal.communityCityId);
        }

    }

    private void initView() {
        initChangeHolderHouse2();
        mTitleBar = (AppTitleBar) findViewById(R.id.recommendHouse_appTitleBar);
        // Recommendations get a fixed title; the community list shows the community name.
        mTitleBar.setTitle(isTuiJian?"推荐房源":communityLocal.communityName);


        mMenuView = (HouseHeadMenuView2) findViewById(R.id.recommendHouse_HouseHeadMenuView2);

        mListView = (LXListView) findViewById(R.id.recommendHouse_listView);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);

        mMenuView.setData(communityLocal.communityCity, type, false, mOnClickDropDownMenuSonViewListencer1);

    }

    private void initListencer() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {


            /**
             * 无数据时显示去求租/求购按钮
             */
            @Override
            public void onEmptyShow(View emptyView) {
                View clearButton = emptyView.findViewById(R.id.clearParam_button);
                TextView tvTitle = (TextView) emptyView.findViewById(R.id.house_emity_tvTitle);
                TextView tvButton = (TextView) emptyView.findViewById(R.id.house_emity_tvButton);
                tvTitle.setText("没有符合的结果,");
                // Types ending in "2" are treated as rentals, so the button offers to post a
                // wanted-to-rent request, otherwise a wanted-to-buy one.
                if (type.endsWith("2")) {//求租
                    tvButton.setText("去求租");
                } else {
                    tvButton.setText("去求购");
                }
                tvButton.setVisibility(View.VISIBLE);

                if (clearButton != null) {
                    clearButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A logged-out user is sent to login tagged with className; the
                            // listener from subLogInEvent matches that tag and opens the publish
                            // flow after login succeeds.
                            if (!UserInfoValue.isLogin()) {
                                LoginPhoneActivity.start2(mBaseActivity,className);
                                return;
                            }
                            gotoQiuZuGou();

                        }
                    });
                }


            }
        });


    }

    /**
     * 发求租信息
     */
    private void gotoQiuZuGou() {
        // The publish flow is prefilled with the current community, including coordinates that the
        // first on-sale page may have updated.
        Intent intent = HousePublishStartManageUtils.communityIntentParam(this.communityLocal.communityId
                , this.communityLocal.communityName, this.communityLocal.commnunityLat, this.communityLocal.communityLon
                , this.communityLocal.communityCity, this.communityLocal.communityCityId);

        HousePublishStartManageUtils.startQiuZuGou(mBaseActivity, type, intent);
    }

    private void initData() {
        // type and pg are written on every call because the filter callback and paging change them
        // after the parameters were built.
        mRequestParam.add("type", type);
        mRequestParam.add("pg", pg);
        mRequestParam.removeEmityStrValue();

        if(isTuiJian){
            // must_not has to be added again here because getEmityDataFromNet removes it from this
            // same shared object.
            if(!mRequestParam.hasKey("must_not")){
                mRequestParam.add("must_not",Tool.getMustNot("houseId",houseId));
            }
            HouseClient.getHouseRecom(mRequestParam, new Client.RequestCallback<List<HouseListEntity>>() {
                @Override
                public void onSuccess(List<HouseListEntity> responseInfo) throws JSONException {
                    dealNetData(false, responseInfo);
                }

                @Override
                public void onStateError(int state, String stateInfo) {
                    dealErrorNet();
                }

                @Override
                public void onNetError(int errorNo) {
                    dealErrorNet();
                }
            });
        }else {
            HouseClient.getOnSaleHouseList(mRequestParam, new Client.RequestCallback<OnSaleHouseEntity>() {
                @Override
                public void onSuccess(OnSaleHouseEntity responseInfo) throws JSONException {
                    // Community info is read only from the first page: its coordinates overwrite
                    // communityLocal, and the header row is built only if none exists yet.
                    if (pg == 1) {
                        OnSaleHouseEntity.CommunityInfo communityInfo = responseInfo.getCommunityInfo();
                        if (communityInfo != null) {
                            //修改楼盘经纬度
                            communityLocal.commnunityLat = communityInfo.latitude;
                            communityLocal.communityLon = communityInfo.longitude;
                            mAdapter.setCommunityLocal(communityLocal);
                        }
                        if (isShowFirstItem && mFirstListEntity == null && communityInfo!=null ) {
                            mFirstListEntity = new HouseListEntity();
                            mFirstListEntity.name = communityInfo.getCommunityName();
                            mFirstListEntity.count = communityInfo.getHouseCount();
                            mFirstListEntity.price = communityInfo.getPriceAvg();
                            mFirstListEntity.id = communityInfo.getCommunityId();
                            if (isFromSearch) {
                                mFirstListEntity.isFromHouseListSearch = true;//是否是从楼盘搜索进来的
                                mFirstListEntity.address = communityInfo.getAddress();
                            }
                            if (!Tool.isEmpty(type)) {
                                // type is expected to be numeric, for example "3002", because it
                                // is parsed to an int here.
                                mFirstListEntity.type = Integer.parseInt(type);
                            }
                            mFirstListEntity.houseOwnerType2 = true;
                        }
                    }

                    // An empty result drops the header, so dealNetData sees an empty first page
                    // and switches to "guess you like" instead of showing a lone header.
                    if (Tool.isEmptyList(responseInfo.getData())) {
                        mFirstListEntity = null;
                    }

                    dealNetData(false, responseInfo.getData());
                }

                @Override
                public void onStateError(int state, String stateInfo) {
                    dealErrorNet();
                }

                @Override
                public void onNetError(int errorNo) {
                    dealErrorNet();
                }
            });
        }
    }


    @Override
    public void onRefresh() throws JSONException {
        // Restarting at page 1 makes dealNetData clear mData before it adds the fresh rows.
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Load-more continues whichever source last fed the list.
        if (isMyLike) {
            getEmityDataFromNet();
        } else {
            initData();
        }

    }

    /**
     * 获取猜你喜欢数据
     */
    private void getEmityDataFromNet() {
        // This is the field itself rather than a copy, so removing must_not here also changes the
        // parameters initData sends later.
        RequestParam mRequestParam = this.mRequestParam;
        mRequestParam.add("pg", pg);
        if (mRequestParam.hasKey("must_not"))
            mRequestParam.remove("must_not");
        mRequestParam.removeEmityStrValue();

        HouseClient.getGetMaybeLike(mRequestParam, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> responseInfo) throws JSONException {
                // When this runs after an empty first page, pg is still 1, because dealNetData
                // returned before incrementing it; the two extra rows then sit at indexes 0 and 1.
                if (pg == 1 && !Tool.isEmptyList(responseInfo)) {
                    responseInfo.add(0, emityEntity);//添加空数据
                    responseInfo.add(1, recommendTitleEntity);//添加大家还可以看
                }
                dealNetData(true, responseInfo);
            }

            @Override
            public void onStateError(int state, String stateInfo) {
                toast( stateInfo);
                dealErrorNet();

            }

            @Override
            public void onNetError(int errorNo) {
                toast( Tool.ERROR_STE);
                dealErrorNet();
            }
        });
    }


    /**
     * On page 1 the list is rebuilt from empty, with the header first if one exists, and then the
     * page's rows are appended.
     */
    private void dealNetData(boolean isMyLike, List<HouseListEntity> list) {
        this.isMyLike = isMyLike;

        if (pg == 1) {
            mData.clear();
            if (mFirstListEntity != null)
                mData.add(mFirstListEntity);
        }
        //刷新或加载
        if (isRefreshAndLoad) {
            isRefreshAndLoad = false;
        } else {
            //加载数据 关闭dialog
            if (pg != 1)
                mBaseActivity.dismissWaitDialog();
        }
        mData.addAll(list);

        // An empty list from the normal endpoint triggers one "guess you like" request, with pg
        // unchanged; if that list is empty as well, the empty view is shown.
        if (Tool.isEmptyList(mData) && !isMyLike) {//没有数据,并且不是猜你喜欢
            getEmityDataFromNet();
            return;
        } else if (Tool.isEmptyList(mData) && isMyLike) {
            getChangeHolder().showEmptyView();
            return;
        }


        mAdapter.setData(mData);

        //加载当前页数据
        if (pg == 1)
            getChangeHolder().showDataView(mListView);
        if (!isMyLike) {
            // A full page of 20, matching "ps", means more pages may follow; any shorter page
            // marks the end.
            mListView.setLastLoadItem(list.size() == 20 ? false : true);
        } else {//猜你喜欢,首页去掉两个附加item
            // Example: a first "guess you like" page of 22 rows, minus the 2 added rows, gives 20,
            // so loading more stays enabled.
            int itemCount = list.size();
            if (pg == 1) {
                itemCount -= 2;
            }
            mListView.setLastLoadItem(itemCount == 20 ? false : true);

        }

        // The page counter advances only here, after a successful page, so a failed request is
        // retried with the same pg.
        pg++;
    }


    private void dealErrorNet() {
        // 加载更多重试
        if (isRefreshAndLoad) {
            isRefreshAndLoad = false;
            mListView.setErrorLoadMore();
        } else {// 第一次加载重试
            // A failure on the first page replaces the content with the error view; later pages
            // keep the list and only mark load-more as failed.
            if (pg == 1) {
                getChangeHolder().showErrorView();

            } else {// 加载更多重试
                mBaseActivity.dismissWaitDialog();
                mListView.setErrorLoadMore();
            }

        }
    }

    /**
     * Set only when the user was logged out at creation; it tags the login request so the
     * returning login event can be matched to this screen.
     */
    private String className;

    /**
     * 监听登录事件
     */
    private void subLogInEvent(){
        // Nothing is subscribed when the user is already logged in, because the empty view's
        // button then opens the publish flow directly.
        if(UserInfoValue.isLogin())//已经登录
            return;
        className=getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent object) {
                if (TextUtils.equals(object.eventName, className)) {
                    HousePublishStartManageUtils.startQiuZuGou(mBaseActivity, type,null);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The RxBus unsubscribe runs on destroy, after the base class teardown.
        RxBus.getInstance().unSubscribe(this);
    }

}
