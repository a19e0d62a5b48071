/*
 * Base screen for property listings that subclasses specialise by listing type: it reads the
 * launch extras, builds one shared set of request parameters, fetches the filter header for the
 * city, lets the subclass add drop-down filter tabs, then pages results into a list or grid inside
 * a scroll view. Menu clicks, the search keyword, results from the map and zhixiao screens and a
 * clear-filter bus event all merge into mRequestParam, reset pg to 1 and call the subclass's
 * initData, whose results pass through dealRequestParam and then dealNetData or dealErrorNet. When
 * the normal list has no rows the screen switches to a maybe-like feed, and ad and agent entries
 * are spliced into the shared mData list. The drop-down menu moves between a top and a bottom
 * holder as the page scrolls, and static fields expose the front screen and its scroll view.
 */
package com.evtavel.net.buz.activity.house_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseGuwenListActivity;
import com.evtavel.net.buz.activity.activity_house.HouseMapActivity;
import com.evtavel.net.buz.activity.activity_house.SearchHouseActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.adapter.BaseHouseRecycleViewAdapter;
import com.evtavel.net.buz.adapter.HouseMainAgentAdapter;
import com.evtavel.net.buz.adapter.house.BoutiqueVideoRecycleAdapter;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.HouseListTransmitBean;
import com.evtavel.net.buz.entity.mine.HouseListClearParamEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.DropDownMenuHouse;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.ui.widget.recycleview.MyRecycleView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.ToastUtil;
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
import com.evtavel.net.buz.view.recom.FixScrollLayout;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/*
 * 所有房产列表的基类
 * 需要重写的方法：
 * initIntent()---------初始化Intent，赋值type值
 * initListencer()------列表的点击事件，进入下一页详情等
 * setHadSeltedParam()--有些跳转过来，需要根据slect内设置mRequestParam的值，menu的值
 * showHadSeltedParam()------显示上个页面选择的数据值
 * addDropDownMenuSonView()----向顶部菜单栏添加子视图，使用addDropDownMenuSonView(View,String)方法
 * getRequestParam()---------返回对应项目需要的参数，在跳转到地图页面使用
 * setListViewAdapter()------显示列表
 * clearParam()================清除筛选条件
 */
public abstract class BaseHouseListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the screens this one starts; onActivityResult switches on them, and
     * GOTO_ZHIXIAO_CODE is also the result code that finish sets when the screen came from the
     * zhixiao screen.
     */
    private final int GOTO_SEARCH_CODE = 101;
    protected final int GOTO_MAP_CODE = 102;
    protected final int GOTO_ZHIXIAO_CODE = 103;

    /**
     * Points to the list screen in front, set in onCreate and onResume; cleared when that screen
     * is destroyed.
     */
    public static BaseHouseListActivity instance;
    /**
     * Filter header loaded by getHeader for the current city. The son-view builders take it, and
     * the new-house clean-up loops read its list sizes without a null check, so it must be loaded
     * before any menu click or clear event arrives.
     */
    protected HouseHeaderEntity.DataBean headShuJuData;
    /**
     * Tab titles and tab views filled side by side by addDropDownMenuSonView, so index i of one
     * belongs to index i of the other; both are cleared on each header load before the subclass
     * refills them.
     */
    protected List<String> firstHeadShowTitleList = new ArrayList<String>();
    protected List<View> firstHeadShoViewList = new ArrayList<View>();


    /**
     * Rows the adapters show: an optional zhixiao entry first, then the network pages, with ad
     * entries spliced in. Page 1 replaces the contents and later pages append to them.
     */
    protected List<HouseListEntity> mData = new ArrayList<HouseListEntity>();
    private SwipeRefreshLayout mRefreshLayout;
    protected LinearLayout mHeadView;
    protected DropDownMenuHouse mDropDownMenu;
    protected MyListView mListView;
    protected MyRecycleView mRcv;

    protected ViewPager mVpHouse;
    protected View mHouseView1, mHouseView2;
    protected View ll_vpView;
    protected HouseMainFragmentBanner mBanner;
    protected MyGridView mgv_category;
    protected BaseHouseListViewAdapter mAdapter;
    protected BaseHouseRecycleViewAdapter mRcvAdapter;
    /**
     * Filters shared by every list request: created in initRequsetParam and merged into by each
     * menu view, the keyword, and the selections returned from the map and zhixiao screens.
     */
    protected RequestParam mRequestParam;
    private TextView mTvSearchKey;
    protected View mMapView;
    private View mViewDeleKey;
    /**
     * Selection kept from the map screen when it reports a city change, set before getHeader runs
     * again; a clear request from the map sets it back to null.
     */
    protected HouseListTransmitBean slectedData;

    protected FrameLayout container;
    /**
     * Next page number to request; every fresh query resets it to 1, and dealNetData advances it
     * only when a page brought rows.
     */
    protected int pg = 1;
    protected int isFirstNet = 0;

    protected String city;
    protected String keyword;
    protected String type;
    /**
     * True while a pull-to-refresh or scroll-to-bottom load runs; dealRequestParam then shows
     * neither the loading view nor the wait dialog, and dealNetData or dealErrorNet clears it.
     */
    protected boolean isRefreshAndLoad;
    /**
     * Whether the rows on screen come from the maybe-like feed; it decides whether reaching the
     * bottom loads the next page of that feed or calls initData for the normal list.
     */
    private boolean isMyLike = false;
    /**
     * Latches the bottom-reached state so one arrival starts one load; it is cleared when the
     * scroll view leaves the bottom, and the touch listeners read it to decide which view scrolls.
     */
    private boolean isSvToBottom = false;
    /**
     * isList picks the list view or the recycler view when page 1 arrives; isRcvList is flipped by
     * the grid toggle before setListViewAdapter runs.
     */
    protected boolean isList=true,isRcvList=true;

    /**
     * Static, so shared by every instance of the screen. headHeight is the scroll offset past
     * which the menu moves to the top holder, topHeight copies it on each scroll change, and
     * menuHeight is measured in initView.
     */
    public static int headHeight, menuHeight, topHeight;
    /**
     * Scroll view of the front screen, re-read in onResume and set to null in onDestroy while this
     * screen is still the instance.
     */
    public static BottomScrollView mScrollView;
    protected boolean isFromZhiXiao;//是否是从置销房跳转过来的
    protected boolean onleyNear;//true的时候，区域按GPS定位取附近

    /**
     * Picks the subclass from the listing type and passes type, city and an optional preset filter
     * as JSON. The type checks are independent, so if more than one matches the last setClass
     * wins, and if none matches the intent goes on with no target class.
     */
    public static void start(Context from, String type, String city, RequestParam requestParam) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("city", city);
        if (requestParam != null) {
            HouseListTransmitBean transmitBean = new HouseListTransmitBean();
            transmitBean.setRequestParam(requestParam);
            // Same extra key and wrapper class that onActivityResult parses back from the map
            // screen's result.
            intent.putExtra("hadSelectedRequestParam", JSON.toJSONString(transmitBean));
        }

        if (HouseTypeTool.isNewHouse(type))
            intent.setClass(from, NewHouseListActivity.class);
        if (HouseTypeTool.isXieZiLou(type) || HouseTypeTool.isShangPu(type))
            intent.setClass(from, OfficeStoreHouseListActivity.class);
        if (HouseTypeTool.isZuHouse(type)) {
            intent.setClass(from, ZuHouseListActivity.class);
        }
        if (HouseTypeTool.isSecoundHouse(type)) {
            intent.setClass(from, SecoundHouseListActivity.class);
        }

        start(from, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_house_list);
        // Set before the subclass hooks below run, so anything they start can already reach this
        // screen through the static.
        instance = this;

        // Marker rows for the maybe-like feed: one flags the placeholder row and one the recommend
        // title. getEmityDataFromNet puts them at positions 0 and 1 of that feed's first page, so
        // they are created before any load can start.
        emityEntity = new HouseListEntity();
        recommendTitleEntity = new HouseListEntity();

        emityEntity.isEmityItem = true;
        recommendTitleEntity.isTuiJianItem = true;

        // initIntent runs first so the subclass can set type before initRequsetParam copies it
        // into the request; city comes from the extras and falls back to Tool's current city name
        // when missing or empty.
        initIntent();
        city = getIntent().getStringExtra("city");
        isFromZhiXiao = getIntent().getBooleanExtra("isFromZhiXiao", false);
        onleyNear = getIntent().getBooleanExtra("onleyNear", false);
        if (TextUtils.isEmpty(city)) {
            city = Tool.getCityName();//城市名称
        }
        // The order matters: the request needs type and city, the views must exist before
        // initListencer, the bus subscription and initAction attach to them, and getHeader loads
        // asynchronously, filling the menus before the first page is requested.
        initRequsetParam();
        initView();

        initListencer();
        subClearParam();

        // The loading view stays until dealNetData shows data, the empty view or the error view.
        getChangeHolder().showLoadingView();
        getHeader();
        initAction();
        fixSlideConflict();
    }

    protected abstract void clearParam();

    /**
     * Starts a fresh request holding only type, city, page 1 and a page size of 20. Menu filters
     * are merged in later, so calling it again, as the map result does, drops every earlier
     * selection.
     */
    protected void initRequsetParam() {
        mRequestParam = new RequestParam();
        mRequestParam.add("type", type);
        mRequestParam.add("city", city);
        mRequestParam.add("pg", 1);
        mRequestParam.add("ps", 20);
    }

    protected abstract void initListencer();

    protected abstract void initIntent();

    /**
     * Binds the views and hides the banner, category grid, agent strip and grid toggle; later code
     * shows the agent strip when an agent entry arrives.
     */
    private void initView() {
        initChangeHolderHouse2();
        findViewById(R.id.ll_search);

        container = (FrameLayout) findViewById(R.id.container);
        mListView = (MyListView) findViewById(R.id.house_detail_listView);
        mRcv = (MyRecycleView) findViewById(R.id.mrcv);
        mDropDownMenu = (DropDownMenuHouse) findViewById(R.id.house_detail_dropDownMenu);

        findViewById(R.id.imgReturn_house_list).setOnClickListener(this);
        findViewById(R.id.search_house_parent).setOnClickListener(this);
        mTvSearchKey = (TextView) findViewById(R.id.searchTextView_house_list);
        mViewDeleKey = findViewById(R.id.searchCancelX_house_list);
        mViewDeleKey.setOnClickListener(this);

        mMapView = findViewById(R.id.tvToMap_house_list);
        mMapView.setOnClickListener(this);

        // A screen opened from the zhixiao screen offers no map entry.
        if(isFromZhiXiao){
            mMapView.setVisibility(View.GONE);
        }
        ivToListOrGrid = (ImageView) findViewById(R.id.iv_toListOrGrid);
        ivToListOrGrid.setVisibility(View.GONE);
        ivToListOrGrid.setOnClickListener(this);
        mHeadView = (LinearLayout) findViewById(R.id.ll_hlist_head);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_refresh_layout);
        mScrollView = (BottomScrollView) findViewById(R.id.main_scroll_view);

        mBanner = (HouseMainFragmentBanner) findViewById(R.id.house_main_banner);
        mBanner.setVisibility(View.GONE);
        mgv_category = (MyGridView) findViewById(R.id.mgv_category);
        mgv_category.setVisibility(View.GONE);

        mVpHouse = (ViewPager) findViewById(R.id.house_main_houseViewPager);
        ll_vpView = findViewById(R.id.ll_vpView);
        mHouseView1 = findViewById(R.id.house_main_houseView1);
        mHouseView2 = findViewById(R.id.house_main_houseView2);
        hlist_agent = (RelativeLayout) findViewById(R.id.hlist_agent);
        moreParent = (LinearLayout) findViewById(R.id.house_main_rightView_agent);
        fsl = (FixScrollLayout) findViewById(R.id.house_main_fix);

        recyclerView = (RecyclerView) findViewById(R.id.rcv_agent);
        LinearLayoutManager linerLayout = new LinearLayoutManager(mBaseActivity);
        linerLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linerLayout);
        // The adapter reports whether its more entry should show, and the callback shows or hides
        // moreParent to match.
        agentAdapter = new HouseMainAgentAdapter(mBaseActivity, linerLayout, new HouseMainAgentAdapter.GoneVisibleMoreListencer() {
            @Override
            public void viewChangeListence(boolean isShow) {
                moreParent.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setAdapter(agentAdapter);
        hlist_agent.setVisibility(View.GONE);

        // The menu is not laid out yet in onCreate, so it is measured with UNSPECIFIED specs to
        // get its natural height for menuHeight.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mDropDownMenu.measure(widthMeasureSpec, heightMeasureSpec);

        menuHeight = mDropDownMenu.getMeasuredHeight();
        DLog.log("menuHeight---------" + menuHeight);

        // The two holders the menu moves between while the page scrolls; rl_bottom also gets a
        // click listener, whose case in onClick only logs.
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        rlBottom.setOnClickListener(this);
    }

    /**
     * Wires pull-to-refresh and the scroll callbacks; both loading paths set isRefreshAndLoad so
     * the load runs without the full-screen loading view or the wait dialog.
     */
    private void initAction() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshAndLoad = true;
                // A refresh always restarts page 1 of the normal list through initData, even while
                // the maybe-like feed is showing.
                pg = 1;
                DLog.log("initData---------------111111111111111");
                initData();
                // The spinner is hidden after 500 ms whether or not the request has finished.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });

        mScrollView.setScrollToBottomListener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // Only the first arrival at the bottom loads; isSvToBottom is set either way and
                // cleared by onNotScrollToBottom. pg is not touched here, so the load asks for the
                // page dealNetData last advanced to.
                if (!isSvToBottom) {
                    isRefreshAndLoad = true;
                    if (!isMyLike) {
                        DLog.log("initData---------------22222222222222");
                        initData();
                    } else {
                        getEmityDataFromNet();
                    }
                }
                isSvToBottom = true;
            }

            @Override
            public void onNotScrollToBottom() {
                isSvToBottom = false;
            }

            @Override
            public void onScrollChange(int l) {//底部控件
                // Negative offsets from overscroll are clamped to 0. Up to headHeight the menu
                // sits in rl_bottom under the header; past it, the menu moves to rl_top so it
                // stays in view. Example: with headHeight 300, offset 120 puts it in rl_bottom and
                // offset 301 puts it in rl_top.
                topHeight = headHeight;
                l = l < 0 ? 0 : l;
                if (l <= headHeight) {//隐藏的高度
                    //添加menu到底部，如果底部已经有了则不添加
                    rlTop.removeAllViews();
                    // Both holders are emptied before the add because a view that still has a
                    // parent cannot be added to another one.
                    rlBottom.removeAllViews();
                    rlTop.removeView(mDropDownMenu);
                    rlBottom.removeView(mDropDownMenu);
                    rlBottom.addView(mDropDownMenu);
                    // A shorter list pulls the scroll back while the page lays out: the menu,
                    // moved in that pass, asks for another so rl_bottom takes its size.
                    mDropDownMenu.requestLayout();
                } else {
                    //添加menu顶部,如果顶部已经有了，则不添加
                    rlTop.removeAllViews();
                    // Same emptying as above, before the menu moves into the top holder.
                    rlBottom.removeAllViews();
                    rlTop.removeAllViews();
                    rlBottom.removeView(mDropDownMenu);
                    rlTop.addView(mDropDownMenu);
                }
            }
        });
    }

    /**
     * Y of the last ACTION_DOWN on either list; both touch listeners share it.
     */
    private float mLastY;
    /**
     * Downward drag in pixels past which a list showing its first row at the top hands the gesture
     * back to the outer scroll view.
     */
    private static final int THRESHOLD_Y_LIST_VIEW = 20;

    /**
     * On each move event, decides which view scrolls. Until the outer scroll view has reached the
     * bottom it may intercept; once there, the inner list keeps the gesture unless its first child
     * is at top 0 and the finger has moved down more than 20 px from the press. Example: press at
     * y 100 and move to 125 with the first row at top 0, and the outer view may take over; move to
     * 115 and the list keeps it.
     */
    private void fixSlideConflict() {
        final BottomScrollView scrollView = mScrollView;
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    View view = mListView.getChildAt(0);
                    // A list with no children has nothing to scroll, so the event is left alone.
                    if (view == null) {
                        return false;
                    }
                    int top = view.getTop();
                    float y = event.getY();
                    if (!isSvToBottom) {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    } else if (top == 0 && y - mLastY > THRESHOLD_Y_LIST_VIEW) {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false lets the list still handle the event itself.
                return false;
            }
        });
        // Same rule for the recycler view, sharing mLastY with the list view.
        mRcv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    View view = mRcv.getChildAt(0);
                    if (view == null) {
                        return false;
                    }
                    int top = view.getTop();
                    float y = event.getY();
                    if (!isSvToBottom) {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    } else if (top == 0 && y - mLastY > THRESHOLD_Y_LIST_VIEW) {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
        });
    }

    private RelativeLayout rlTop, rlBottom;
    /**
     * Public agent strip pieces; dealNetData fills the adapter and shows the strip when an agent
     * entry comes with page 1 of the normal list.
     */
    public HouseMainAgentAdapter agentAdapter;
    public BoutiqueVideoRecycleAdapter mHouseMainRecommendItemAdapter;
    public RelativeLayout hlist_agent;
    public LinearLayout moreParent;
    public FixScrollLayout fsl;
    public RecyclerView recyclerView;
    public ImageView ivToListOrGrid;

    /**
     * Loads the filter header for city and rebuilds the menu. On success the subclass adds its son
     * views, the menu takes both lists, setHadSeltedParam applies any incoming selection, and page
     * 1 loads. On failure the error view shows, and onErrorViewRefresh retries.
     */
    public void getHeader() {
        HouseClient.getHeaderData(city, new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean dataBean) {
                // Cleared first so a reload after an error or a city change does not repeat the
                // tabs.
                firstHeadShowTitleList.clear();
                firstHeadShoViewList.clear();

                headShuJuData = dataBean;
                addDropDownMenuSonView();
                mDropDownMenu.setDropDownMenu(firstHeadShowTitleList, firstHeadShoViewList, null);

                setHadSeltedParam();

                // With clickAreaBean set, the area view already pushed that area through its
                // listener, which reloads page 1, so a second load is skipped.
                if (clickAreaBean == null) {
                    DLog.log("initData---------------3333333333333333");
                    pg = 1;
                    initData();
                }
            }

            @Override
            public void onFailure() {
                getChangeHolder().showErrorView();
            }
        });
    }

    protected abstract void setHadSeltedParam();

    protected abstract void addDropDownMenuSonView();

    /**
     * Appends one tab; the order of calls is the order of the tabs.
     */
    protected void addDropDownMenuSonView(View sonView, String fistShowTitle) {
        firstHeadShoViewList.add(sonView);
        firstHeadShowTitleList.add(fistShowTitle);
    }

    /**
     * The tab text changes to the chosen title even if the menu is already closed.
     */
    protected void closeMenu(String title) {
        mDropDownMenu.setTabText(title);
        if (mDropDownMenu.isShowing() == true)
            mDropDownMenu.closeMenu();
    }

    /**
     * Applies one menu's choice. type is the caller's menu code: 1 area, 2 price, 3 sell state, 4
     * house type, 5 room, 6 more, 7 acreage, 8 sort. For new-house lists, codes 2, 5 and 6 first
     * strip the indexed keys of the previous choice, so no index is left behind that a shorter new
     * choice does not hold. Then params are merged and page 1 reloads.
     */
    protected void refreshDropDownMenuParam(boolean isReset, String title, RequestParam params, int type) {
        closeMenu(title);

        if (HouseTypeTool.isNewHouse(this.type)) {
            switch (type) {
                case 2:
                    // The index range comes from the header's list sizes: with 5 price options,
                    // the min and max keys for price[0] through price[4] are removed.
                    if (!Tool.isEmptyList(headShuJuData.getPrice()))
                        for (int i = 0; i < headShuJuData.getPrice().size(); i++) {
                            if (mRequestParam.hasKey("price[" + i + "][minPrice]"))
                                mRequestParam.remove("price[" + i + "][minPrice]");
                            if (mRequestParam.hasKey("price[" + i + "][maxPrice]"))
                                mRequestParam.remove("price[" + i + "][maxPrice]");
                        }

                    if (!Tool.isEmptyList(headShuJuData.getTotalPrice()))
                        for (int i = 0; i < headShuJuData.getTotalPrice().size(); i++) {
                            if (mRequestParam.hasKey("totalPrice[" + i + "][minPrice]"))
                                mRequestParam.remove("totalPrice[" + i + "][minPrice]");
                            if (mRequestParam.hasKey("totalPrice[" + i + "][maxPrice]"))
                                mRequestParam.remove("totalPrice[" + i + "][maxPrice]");
                        }
                    break;
                case 5:
                    if (!Tool.isEmptyList(headShuJuData.getRoom()))
                        for (int i = 0; i < headShuJuData.getRoom().size(); i++) {
                            if (mRequestParam.hasKey("room[" + i + "]"))
                                mRequestParam.remove("room[" + i + "]");
                        }
                    break;
                case 6:
                    if (!Tool.isEmptyList(headShuJuData.communitySellState))
                        for (int i = 0; i < headShuJuData.communitySellState.size(); i++) {
                            if (mRequestParam.hasKey("sellState[" + i + "]"))
                                mRequestParam.remove("sellState[" + i + "]");
                        }

                    if (!Tool.isEmptyList(headShuJuData.tag))
                        for (int i = 0; i < headShuJuData.tag.size(); i++) {
                            if (mRequestParam.hasKey("tagId[" + i + "]"))
                                mRequestParam.remove("tagId[" + i + "]");
                        }
                    break;
                default:
                    break;
            }
        }
        // Merged after the strip, so the keys in params replace or add to what remains.
        mRequestParam.addAll(params);

        // On reset the same keys are stripped again after the merge, so any indexed values params
        // carried are dropped too and that tab ends with none of them.
        if (isReset)
            if (HouseTypeTool.isNewHouse(this.type)) {
                switch (type) {
                    case 2:
                        if (!Tool.isEmptyList(headShuJuData.getPrice()))
                            for (int i = 0; i < headShuJuData.getPrice().size(); i++) {
                                if (mRequestParam.hasKey("price[" + i + "][minPrice]"))
                                    mRequestParam.remove("price[" + i + "][minPrice]");
                                if (mRequestParam.hasKey("price[" + i + "][maxPrice]"))
                                    mRequestParam.remove("price[" + i + "][maxPrice]");
                            }

                        if (!Tool.isEmptyList(headShuJuData.getTotalPrice()))
                            for (int i = 0; i < headShuJuData.getTotalPrice().size(); i++) {
                                if (mRequestParam.hasKey("totalPrice[" + i + "][minPrice]"))
                                    mRequestParam.remove("totalPrice[" + i + "][minPrice]");
                                if (mRequestParam.hasKey("totalPrice[" + i + "][maxPrice]"))
                                    mRequestParam.remove("totalPrice[" + i + "][maxPrice]");
                            }
                        break;
                    case 5:
                        if (!Tool.isEmptyList(headShuJuData.getRoom()))
                            for (int i = 0; i < headShuJuData.getRoom().size(); i++) {
                                if (mRequestParam.hasKey("room[" + i + "]"))
                                    mRequestParam.remove("room[" + i + "]");
                            }
                        break;
                    case 6:
                        if (!Tool.isEmptyList(headShuJuData.communitySellState))
                            for (int i = 0; i < headShuJuData.communitySellState.size(); i++) {
                                if (mRequestParam.hasKey("sellState[" + i + "]"))
                                    mRequestParam.remove("sellState[" + i + "]");
                            }

                        if (!Tool.isEmptyList(headShuJuData.tag))
                            for (int i = 0; i < headShuJuData.tag.size(); i++) {
                                if (mRequestParam.hasKey("tagId[" + i + "]"))
                                    mRequestParam.remove("tagId[" + i + "]");
                            }
                        break;
                    default:
                        break;
                }
            }

        // Every menu change restarts at page 1.
        pg = 1;

        DLog.log("initData---------------44444444444444444");
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
        getHeader();
    }

    /**
     * Area chosen before the list opened; when set, initAreaSonView applies it and getHeader skips
     * its own first load.
     */
    protected HouseHeaderEntity.DataBean.AreaBean clickAreaBean;
    private AreaView mAreaView;

    /**
     * Builds the area tab, centred on the GPS fix when only nearby listings are wanted and on the
     * city otherwise. Its default params join mRequestParam. With clickAreaBean set, that city
     * area and its first business area go through the listener as if clicked, which loads data,
     * and the tab takes that area's name.
     */
    protected AreaView initAreaSonView() {
        mAreaView = new AreaView(mBaseActivity);

        if (onleyNear) {
            mAreaView.setLatLon(Tool.getGpsLanLog().get(0), Tool.getGpsLanLog().get(1));
        } else {
            mAreaView.setLatLon(Tool.getCityLanLog().get(0), Tool.getCityLanLog().get(1));
        }
        mAreaView.setData(headShuJuData, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean isReset, String title, RequestParam params) {
                //不是来自最近房源，且不是同城切换，且选择了（附近）选项，则主搜索项目该（附近）的设置为（区域）
                if (!onleyNear && !Tool.isSameCity()) {
                    // distance, lon and lat are removed together, so no part of a nearby search is
                    // left in params.
                    if (params.hasKey("distance")) {
                        params.remove("distance");
                        params.remove("lon");
                        params.remove("lat");
                    }
                }

                DLog.log("-----------mAreaView----------------");
                refreshDropDownMenuParam(isReset, title, params, 1);
            }
        });
        // Same rule for the default params, so a nearby default is not applied on the first load
        // of another city.
        RequestParam _params = mAreaView.getRequestParam();
        if (!onleyNear && !Tool.isSameCity()) {
            if (_params.hasKey("distance")) {
                _params.remove("distance");
                _params.remove("lon");
                _params.remove("lat");
            }
        }
        mRequestParam.addAll(_params);
        if (clickAreaBean != null) {
            RequestParam params = new RequestParam();
            params.add("cityAreaId", clickAreaBean.cityAreaId);
            // Only the first business area is sent, so businessArea must hold at least one entry.
            params.add("businessAreaId", clickAreaBean.businessArea.get(0).businessAreaId);
            // Going through the listener rather than writing mRequestParam directly gives the same
            // distance stripping, menu update and reload as a real click.
            mAreaView.listencer.clickView(false, clickAreaBean.cityArea, params);
            DLog.log(mAreaView.getFisrTitle() + "------------" + clickAreaBean.cityArea);
            addDropDownMenuSonView(mAreaView, clickAreaBean.cityArea);
        } else {
            addDropDownMenuSonView(mAreaView, mAreaView.getFisrTitle());
        }
        return mAreaView;
    }

    /**
     * type here is the price view's own mode, passed next to the screen's this.type; clicks report
     * menu code 2.
     */
    protected PriceView initPriceSonView(int type) {
        PriceView mView = new PriceView(mBaseActivity);
        mView.setData(headShuJuData, this.type, type, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean isReset, String title, RequestParam params) {
                DLog.log("是这里----------initPriceSonView");
                refreshDropDownMenuParam(isReset, title, params, 2);
            }
        });
        // Each builder merges its view's default params into the request before the first load and
        // then appends its tab.
        mRequestParam.addAll(mView.getRequestParam());
        addDropDownMenuSonView(mView, mView.getFisrTitle());
        return mView;
    }

    protected SellStateView initSellStateView() {
        SellStateView mView = new SellStateView(mBaseActivity);
        mView.setData(headShuJuData, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean isReset, String title, RequestParam params) {
                refreshDropDownMenuParam(isReset, title, params, 3);
            }
        });
        mRequestParam.addAll(mView.getRequestParam());
        addDropDownMenuSonView(mView, mView.getFisrTitle());
        return mView;
    }

    protected HouseTypeSonDView initHouseTypeView(String houseTypeTitle) {
        HouseTypeSonDView mView = new HouseTypeSonDView(mBaseActivity);
        mView.setData(headShuJuData, houseTypeTitle, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean isReset, String title, RequestParam params) {
                refreshDropDownMenuParam(isReset, title, params, 4);
            }
        });
        mRequestParam.addAll(mView.getRequestParam());
        addDropDownMenuSonView(mView, mView.getFisrTitle());
        return mView;
    }

    protected HouseRoomView initHouseRoomView(String houseRoom) {
        HouseRoomView mView = new HouseRoomView(mBaseActivity);
        mView.setData(houseRoom, headShuJuData, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean isReset, String title, RequestParam params) {
                refreshDropDownMenuParam(isReset, title, params, 5);
            }
        });
        mRequestParam.addAll(mView.getRequestParam());
        addDropDownMenuSonView(mView, mView.getFisrTitle());
        return mView;
    }

    protected MoreView initMoreView(String houseRoom) {
        MoreView mView = new MoreView(mBaseActivity);
        mView.setData(headShuJuData, houseRoom, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean isReset, String title, RequestParam params) {
                refreshDropDownMenuParam(isReset, title, params, 6);
            }
        });
        mRequestParam.addAll(mView.getRequestParam());
        addDropDownMenuSonView(mView, mView.getFisrTitle());
        return mView;
    }

    /**
     * Unlike the other builders, the caller supplies the listener, so refreshDropDownMenuParam
     * runs only if that listener calls it.
     */
    protected RentSaleView initRentSaleView(boolean isSaleView, int cutTitleType, OnClickDropDownMenuSonViewListencer onClickDropDownMenuSonViewListencer) {
        RentSaleView mView = new RentSaleView(mBaseActivity);
        mView.setData(type, cutTitleType, onClickDropDownMenuSonViewListencer);
        mRequestParam.addAll(mView.getRequestParam());
        addDropDownMenuSonView(mView, mView.getFisrTitle());
        return mView;
    }

    protected AcreageView initAcreageView(String houseAcreageType) {
        AcreageView mView = new AcreageView(mBaseActivity);
        mView.setData(headShuJuData, houseAcreageType, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean isReset, String title, RequestParam params) {
                refreshDropDownMenuParam(isReset, title, params, 7);
            }
        });

        mRequestParam.addAll(mView.getRequestParam());
        addDropDownMenuSonView(mView, mView.getFisrTitle());
        return mView;
    }

    protected SortView initSortView() {
        SortView mView = new SortView(mBaseActivity);
        mView.setData(headShuJuData, new OnClickDropDownMenuSonViewListencer() {
            @Override
            public void clickView(boolean isReset, String title, RequestParam params) {
                refreshDropDownMenuParam(isReset, title, params, 8);
            }
        });
        mRequestParam.addAll(mView.getRequestParam());
        addDropDownMenuSonView(mView, mView.getFisrTitle());

        return mView;
    }

    protected abstract void initData();

    protected abstract void setListViewAdapter();

    protected HouseListEntity emityEntity;//猜你喜欢
    protected HouseListEntity recommendTitleEntity;//推荐标题

    /**
     * Prepares rp for a list request: sets the page, reads type back from it, adds the keyword
     * when one is set, and drops empty string values. A load the user started shows the loading
     * view and scrolls both lists to the top on page 1, or the wait dialog on later pages; refresh
     * and bottom loads show neither.
     */
    protected void dealRequestParam(RequestParam rp) {
        DLog.log("--------------dealRequestParam------------------");
        rp.add("pg", pg + "");
        // rp must hold a type key; its first value becomes the screen's type.
        type = rp.get("type").get(0);

        if (!TextUtils.isEmpty(keyword)) {
            rp.add("keyword", keyword);
        }

        if (!isRefreshAndLoad) {
            if (pg == 1) {
                getChangeHolder().showLoadingView();
                mListView.smoothScrollToPosition(0);
                mRcv.smoothScrollToPosition(0);
            } else {
                mBaseActivity.showWaitDialog();
            }
        }

        rp.removeEmityStrValue();
    }

    /**
     * Undoes the loading state after a failed request: a background load only clears its flag, a
     * failed page 1 shows the error view, and a failed later page closes the wait dialog. pg is
     * unchanged, so a retry asks for the same page.
     */
    protected void dealErrorNet() {
        if (isRefreshAndLoad) {
            isRefreshAndLoad = false;
        } else {
            if (pg == 1) {
                getChangeHolder().showErrorView();
            } else {
                mBaseActivity.dismissWaitDialog();
            }
        }
    }

    /**
     * Compared with real rows: an ad that cannot reach its index is appended at the end only once
     * rows minus placed ads reach total.
     */
    protected int total = 0;
    protected List<HouseDefault.DataBean.AvdBean> adsList5 = new ArrayList<HouseDefault.DataBean.AvdBean>();

    /**
     * Optional ad rows for slots 1 to 15, placed in order by dealNetData; a null slot is skipped.
     */
    protected HouseListEntity adSlot1Entity, adSlot2Entity, adSlot3Entity, adSlot4Entity, adSlot5Entity, adSlot6Entity, adSlot7Entity;
    protected HouseListEntity adSlot8Entity, adSlot9Entity, adSlot10Entity, adSlot11Entity, adSlot12Entity, adSlot13Entity, adSlot14Entity, adSlot15Entity;
    protected HouseListEntity agentEntity; // 代理人HouseListEntity
    protected HouseListEntity zhixiaoEntity;// 置销房HouseListEntity

    private int max = 0;//已插入列表的广告数

    /**
     * Merges one page into mData and shows it; isMyLike says which feed datas came from. Page 1
     * clears mData and the ad count and puts the zhixiao entry first, and rows equal to earlier
     * ones are dropped after appending. For the normal list, page 1 also shows the agent strip,
     * and ad slots are spliced in. An empty result falls back to the maybe-like feed or the empty
     * view, and pg advances only after a non-empty page.
     */
    protected void dealNetData(boolean isMyLike, List<HouseListEntity> datas) {
        DLog.log("----------dealNetData-----------" + isMyLike);
        // An empty later page leaves pg unchanged, so the next request asks for the same page
        // again. An empty page 1 of the maybe-like feed shows the empty view; an empty page 1 of
        // the normal list goes on to the maybe-like fallback below.
        if (datas.size() == 0 && (isMyLike || pg != 1)) {
            ToastUtil.show("暂无更多数据");
            if (isRefreshAndLoad) {
                isRefreshAndLoad = false;
            } else if (pg != 1) {
                mBaseActivity.dismissWaitDialog();
            }
            if (pg == 1) {
                getChangeHolder().showEmptyView();
            }
            return;
        }

        // Recorded before the rows are merged, so the next bottom load follows this feed.
        this.isMyLike = isMyLike;
        if (pg == 1) {
            mData.clear();
            max = 0;
            if (zhixiaoEntity != null)
                mData.add(zhixiaoEntity);
        }

        // A later page the user started closes its wait dialog and empties both menu holders; the
        // next scroll change puts the menu back into one of them.
        if (!isRefreshAndLoad) {
            if (pg != 1) {
                mBaseActivity.dismissWaitDialog();
                rlTop.removeAllViews();
                rlBottom.removeAllViews();
            }
        } else {
            isRefreshAndLoad = false;
        }
        mData.addAll(datas);
        // Deduplication keeps the first occurrence, so a row that comes back on a later page keeps
        // its earlier position.
        List<HouseListEntity> unique = removeDuplicate(mData);
        mData.clear();
        mData.addAll(unique);
        DLog.log(mData.size() + "-------------------" + pg);

        if (!isMyLike) {
            if (pg == 1) {
                // The strip shows the agent list when present, otherwise the customer list; both
                // the more view and fsl's end listener open HouseGuwenListActivity with the
                // opposite of isAgent and the current city name.
                if (agentEntity != null)
                    if (!mData.contains(agentEntity)) {
                        hlist_agent.setVisibility(View.VISIBLE);
                        if (!Tool.isEmptyList(agentEntity.agent)) {
                            agentAdapter.setDatas(agentEntity.agent);
                        } else {
                            if (!Tool.isEmptyList(agentEntity.customer)) {
                                DLog.log("Base----------" + agentEntity.customer.size());
                                agentAdapter.setDatas(agentEntity.customer);
                            }
                        }
                        fsl.setOnFixEndListener(new FixScrollLayout.OnFixEndListener() {
                            @Override
                            public void onEnd() {
                                HouseGuwenListActivity.start(mBaseActivity, type, !agentEntity.isAgent, Tool.getCityName());
                            }
                        });
                        moreParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HouseGuwenListActivity.start(mBaseActivity, type, !agentEntity.isAgent, Tool.getCityName());
                            }
                        });
                    }
            }
            // Slot 1 goes at a fixed index 4, and slot n after it at max plus 4n, where max counts
            // ads placed since page 1. Example: 20 rows with every slot set put slot 1 at 4, slot
            // 2 at 1 + 8 = 9, slot 3 at 2 + 12 = 14, slot 4 at 3 + 16 = 19, and slot 5 at 4 + 20 =
            // 24, the end; slot 6 needs index 29 of 25 rows, so it is appended only if 25 - 5 = 20
            // rows reach total.
            if (adSlot1Entity != null)
                if (!mData.contains(adSlot1Entity)) {
                    if (mData.size() >= 4) {
                        mData.add(4, adSlot1Entity);
                        max++;
                    } else {
                        // A list too short for the index gets the ad at its end only once the rows
                        // without ads, size minus max, have reached total.
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot1Entity);
                            max++;
                        }
                    }
                }
            if (adSlot2Entity != null)
                if (!mData.contains(adSlot2Entity)) {
                    if (mData.size() >= max + 8) {
                        mData.add(max + 8, adSlot2Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot2Entity);
                            max++;
                        }
                    }
                }
            if (adSlot3Entity != null)
                if (!mData.contains(adSlot3Entity)) {
                    if (mData.size() >= max + 12) {
                        mData.add(max + 12, adSlot3Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot3Entity);
                            max++;
                        }
                    }
                }
            if (adSlot4Entity != null)
                if (!mData.contains(adSlot4Entity)) {
                    if (mData.size() >= max + 16) {
                        mData.add(max + 16, adSlot4Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot4Entity);
                            max++;
                        }
                    }
                }
            if (adSlot5Entity != null)
                if (!mData.contains(adSlot5Entity)) {
                    DLog.log(mData.size() + "-------------555555555555");
                    if (mData.size() >= max + 20) {
                        mData.add(max + 20, adSlot5Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot5Entity);
                            max++;
                        }
                    }
                }
            if (adSlot6Entity != null)
                if (!mData.contains(adSlot6Entity)) {
                    if (mData.size() >= max + 24) {
                        mData.add(max + 24, adSlot6Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot6Entity);
                            max++;
                        }
                    }
                }
            if (adSlot7Entity != null)
                if (!mData.contains(adSlot7Entity)) {
                    DLog.log(mData.size() + "-------------77777777777777");
                    if (mData.size() >= max + 28) {
                        mData.add(max + 28, adSlot7Entity);
                        max++;
                        DLog.log("0000000000000000000000000000");
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot7Entity);
                            max++;
                            DLog.log("111111111111111111111111111");
                        }
                    }
                }
            if (adSlot8Entity != null)
                if (!mData.contains(adSlot8Entity)) {
                    DLog.log(mData.size() + "-------------8888888888888");
                    if (mData.size() >= max + 32) {
                        mData.add(max + 32, adSlot8Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot8Entity);
                            max++;
                        }
                    }
                }
            if (adSlot9Entity != null)
                if (!mData.contains(adSlot9Entity)) {
                    if (mData.size() >= max + 36) {
                        mData.add(max + 36, adSlot9Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot9Entity);
                            max++;
                        }
                    }
                }
            if (adSlot10Entity != null)
                if (!mData.contains(adSlot10Entity)) {
                    if (mData.size() >= max + 40) {
                        mData.add(max + 40, adSlot10Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot10Entity);
                            max++;
                        }
                    }
                }
            if (adSlot11Entity != null)
                if (!mData.contains(adSlot11Entity)) {
                    if (mData.size() >= max + 44) {
                        mData.add(max + 44, adSlot11Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot11Entity);
                            max++;
                        }
                    }
                }
            if (adSlot12Entity != null)
                if (!mData.contains(adSlot12Entity)) {
                    if (mData.size() >= max + 48) {
                        mData.add(max + 48, adSlot12Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot12Entity);
                            max++;
                        }
                    }
                }
            if (adSlot13Entity != null)
                if (!mData.contains(adSlot13Entity)) {
                    if (mData.size() >= max + 52) {
                        mData.add(max + 52, adSlot13Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot13Entity);
                            max++;
                        }
                    }
                }
            if (adSlot14Entity != null)
                if (!mData.contains(adSlot14Entity)) {
                    if (mData.size() >= max + 56) {
                        mData.add(max + 56, adSlot14Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot14Entity);
                            max++;
                        }
                    }
                }
            if (adSlot15Entity != null)
                if (!mData.contains(adSlot15Entity)) {
                    if (mData.size() >= max + 60) {
                        mData.add(max + 60, adSlot15Entity);
                        max++;
                    } else {
                        if (mData.size() - max >= total) {
                            mData.add(mData.size(), adSlot15Entity);
                            max++;
                        }
                    }
                }
        }

        // A normal page 1 with no rows switches to the maybe-like feed; a zhixiao entry or an
        // appended ad keeps mData non-empty and skips this fallback.
        if (Tool.isEmptyList(mData) && !isMyLike) {
            DLog.log("没数据？？？？？？？？？？？");
            getEmityDataFromNet();
            return;
        }
        if (Tool.isEmptyList(mData) && isMyLike) {
            getChangeHolder().showEmptyView();
            return;
        }

        // The list or grid container is chosen only on page 1; later pages keep the one already
        // shown.
        if (pg == 1)
            if (isList) {
                getChangeHolder().showDataView(mListView);
                mRcv.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                getChangeHolder().showDataView(mRcv);
                mRcv.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        setListViewAdapter();
        if (isMyLike) {
            if (pg == 1) {
                int count = datas.size();

                mBaseActivity.dismissWaitDialog();
                rlTop.removeAllViews();
                rlBottom.removeAllViews();
                // Nothing scrolls to put the menu back over the feed's first page: it goes under the header.
                rlBottom.addView(mDropDownMenu);
            }
        }

        // An empty normal page 1 whose mData still has rows does not advance the page.
        if (!Tool.isEmptyList(datas)) {
            pg++;
        }
    }

    //去掉重复的元素，返回新列表
    public static List removeDuplicate(List list) {
        // Keeps the first of each equal element in the original order, using the elements' equals
        // and hashCode; [a, b, a, c] gives [a, b, c], and the input list is left unchanged.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    /**
     * 从网络上请求猜你喜欢列表
     */
    private void getEmityDataFromNet() {

        // params is the same object as mRequestParam, so the searchType, houseFrom and pg written
        // here stay in every later request. searchType is owner when the screen came from the
        // zhixiao screen and empty otherwise; empty values are dropped before sending.
        RequestParam params = mRequestParam;
        if (isFromZhiXiao) {
            params.add("searchType", "owner");
            params.add("houseFrom", "");
        } else {
            params.add("searchType", "");
            params.add("houseFrom", "");
        }
        params.add("pg", pg);
        params.removeEmityStrValue();

        HouseClient.getGetMaybeLike(params, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> datas) throws JSONException {
                isFirstNet++;

                // Only a non-empty first page gets the two marker rows in front; an empty one
                // reaches dealNetData empty and shows the empty view.
                if (pg == 1) {
                    if (!Tool.isEmptyList(datas)) {
                        datas.add(0, emityEntity);
                        datas.add(1, recommendTitleEntity);
                    }
                }
                // Passing true makes later bottom loads continue this feed instead of calling
                // initData.
                dealNetData(true, datas);
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                toast(errorMsg);
                dealErrorNet();
            }

            @Override
            public void onNetError(int failResUrlCode) {
                toast(Tool.ERROR_STE);
                dealErrorNet();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toListOrGrid:
                setLayout();
                break;
            case R.id.rl_bottom:
                DLog.log("dianeleeeeee-----------rl_bottom");
                break;
            case R.id.imgReturn_house_list:
                finish();
                break;
            case R.id.search_house_parent:
                // The chosen keyword comes back through onActivityResult under GOTO_SEARCH_CODE.
                SearchHouseActivity.start(mBaseActivity, type, city, GOTO_SEARCH_CODE);
                break;
            case R.id.searchCancelX_house_list:
                // Clearing the keyword also removes it from mRequestParam through
                // setKeywordShowView, and page 1 reloads.
                keyword = "";
                setKeywordShowView();
                pg = 1;
                DLog.log("initData---------------555555555555555555");
                initData();
                break;
            case R.id.tvToMap_house_list:
                // When both a city area and a business area are chosen, the area view looks up
                // that business area's coordinates and, if found, adds them to the request passed
                // to the map. The map gets nearby mode when onleyNear is set, otherwise the result
                // of Tool.isSameCity.
                RequestParam requestParam = getRequestParam();
                if (requestParam.hasKey("businessAreaId") && requestParam.hasKey("cityAreaId")) {
                    String cityAreaId = requestParam.get("cityAreaId").get(0);
                    String businessAreaId = requestParam.get("businessAreaId").get(0);
                    if (mAreaView != null) {
                        LatLng latLng = mAreaView.getSelectedBusinessAreaIdLatLng(cityAreaId, businessAreaId);
                        if (latLng != null) {
                            requestParam.add("lat", latLng.latitude + "");
                            requestParam.add("lon", latLng.longitude + "");
                        }
                    }
                }
                HouseMapActivity.start(mBaseActivity, type, city, onleyNear ? onleyNear : Tool.isSameCity(), requestParam, GOTO_MAP_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Flips isRcvList, shows the icon for the other mode and rebuilds the adapter; no new request
     * is sent.
     */
    private void setLayout() {
        if(isRcvList){//点击转为列表
            ivToListOrGrid.setImageResource(R.mipmap.searchbar_list);
            isRcvList^=true;
        }else{
            ivToListOrGrid.setImageResource(R.mipmap.searchbar_grid);
            isRcvList^=true;
        }
        setListViewAdapter();
        DLog.log("initData---------------66666666666666666666");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The drop-down closes whenever the screen leaves the foreground.
        mDropDownMenu.closeMenu();
    }

    @Override
    public void finish() {
        // When the screen came from the zhixiao screen, the current filters go back as the result
        // under GOTO_ZHIXIAO_CODE, so any close that goes through finish, the header's back button
        // included, returns them.
        if (isFromZhiXiao) {
            Intent intent = new Intent();
            HouseListTransmitBean transmitBean = new HouseListTransmitBean();
            transmitBean.setRequestParam(getRequestParam());
            intent.putExtra("zhixiao_hadSelectedRequestParam", JSON.toJSONString(transmitBean));
            this.setResult(GOTO_ZHIXIAO_CODE, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HouseListTransmitBean slectedData;
        // A result without an intent skips all handling.
        if (data == null) return;
        switch (requestCode) {
            // The returned filters are added on top of the current ones and the subclass shows
            // them on the menu; page 1 reloads even when nothing came back.
            case GOTO_ZHIXIAO_CODE:
                String dataStr = data.getStringExtra("zhixiao_hadSelectedRequestParam");
                slectedData = TextUtils.isEmpty(dataStr) ? null : JSON.parseObject(dataStr, HouseListTransmitBean.class);
                if (slectedData != null) {
                    RequestParam mRequestParam = slectedData.getRequestParam();
                    this.mRequestParam.addAll(mRequestParam);
                    showHadSeltedParam(mRequestParam);
                }
                pg = 1;
                getChangeHolder().showLoadingView();
                DLog.log("initData---------------777777777777777777777");
                initData();
                break;
            case GOTO_MAP_CODE:
                // A clear request from the map drops the kept selection and reloads the header,
                // which reloads page 1. Otherwise the request restarts from type, city and paging;
                // a city change keeps the selection and reloads the header, while the same city
                // merges it and reloads page 1.
                boolean isCityChanged = data.getBooleanExtra("isCityChanged", false);
                boolean isNeedClear = data.getBooleanExtra("isNeedClear", false);
                if (isNeedClear) {
                    this.slectedData = null;
                    pg = 1;
                    getChangeHolder().showLoadingView();
                    getHeader();
                    return;
                } else {
                    // Runs before the selection is merged, so the map's selection replaces the
                    // earlier filters instead of adding to them.
                    initRequsetParam();
                }
                String hadSelectedRequestParam = data.getStringExtra("hadSelectedRequestParam");
                slectedData = TextUtils.isEmpty(hadSelectedRequestParam) ? null : JSON.parseObject(hadSelectedRequestParam, HouseListTransmitBean.class);
                if (isCityChanged) {
                    this.slectedData = slectedData;
                    // The new city is read from Tool, not from the result.
                    city = Tool.getCityName();
                    getChangeHolder().showLoadingView();
                    pg = 1;
                    getHeader();
                    return;
                }
                if (slectedData != null) {
                    RequestParam mRequestParam = slectedData.getRequestParam();
                    this.mRequestParam.addAll(mRequestParam);
                    showHadSeltedParam(mRequestParam);
                }

                pg = 1;
                getChangeHolder().showLoadingView();

                DLog.log("initData---------------99999999999999999");
                initData();
                break;
            case GOTO_SEARCH_CODE:
                // The trimmed text shown before the search is compared with the returned keyword,
                // and page 1 reloads only when they differ; a result without keyWord clears the
                // keyword.
                String keyWord_temp = mTvSearchKey.getText().toString().trim();
                if (data.hasExtra("keyWord")) {
                    keyword = data.getStringExtra("keyWord");
                } else {
                    keyword = "";
                }

                setKeywordShowView();

                if (!TextUtils.equals(keyWord_temp, keyword)) {
                    pg = 1;
                    DLog.log("initData---------------888888888888888888888");
                    initData();
                }
                break;
            default:
                break;
        }
    }

    protected abstract void showHadSeltedParam(RequestParam mRequestParam);

    /**
     * Keeps mRequestParam, the clear button and the search text in step with keyword; an empty or
     * null keyword removes the key and hides the button.
     */
    protected void setKeywordShowView() {
        if (!TextUtils.isEmpty(keyword)) {
            mRequestParam.add("keyword", keyword);
            mViewDeleKey.setVisibility(View.VISIBLE);
        } else {
            mRequestParam.remove("keyword");
            mViewDeleKey.setVisibility(View.GONE);
        }
        mTvSearchKey.setText(keyword);
    }

    public abstract RequestParam getRequestParam();

    /**
     * On the clear-filter bus event with a true flag, the subclass clears its menus, the keyword
     * goes, the subclass's request is merged back, new-house price, room, sell-state and tag keys
     * are stripped, and page 1 reloads. onDestroy unsubscribes this screen from RxBus.
     */
    private void subClearParam() {
        Tool.subEvent(this, 0L, new HouseListClearParamEvent(), new EventListence<HouseListClearParamEvent>() {
            @Override
            public void callBack(HouseListClearParamEvent event) {
                if (event.isClearParam) {
                    pg = 1;
                    clearParam();
                    keyword = "";
                    setKeywordShowView();
                    // For new-house lists headShuJuData must be loaded by now, since its list
                    // sizes give the key indexes below.
                    mRequestParam.addAll(getRequestParam());
                    if (HouseTypeTool.isNewHouse(type)) {
                        if (!Tool.isEmptyList(headShuJuData.getPrice()))
                            for (int i = 0; i < headShuJuData.getPrice().size(); i++) {
                                if (mRequestParam.hasKey("price[" + i + "][minPrice]"))
                                    mRequestParam.remove("price[" + i + "][minPrice]");
                                if (mRequestParam.hasKey("price[" + i + "][maxPrice]"))
                                    mRequestParam.remove("price[" + i + "][maxPrice]");
                            }

                        if (!Tool.isEmptyList(headShuJuData.getRoom()))
                            for (int i = 0; i < headShuJuData.getRoom().size(); i++) {
                                if (mRequestParam.hasKey("room[" + i + "]"))
                                    mRequestParam.remove("room[" + i + "]");
                            }

                        if (!Tool.isEmptyList(headShuJuData.communitySellState))
                            for (int i = 0; i < headShuJuData.communitySellState.size(); i++) {
                                if (mRequestParam.hasKey("sellState[" + i + "]"))
                                    mRequestParam.remove("sellState[" + i + "]");
                            }

                        if (!Tool.isEmptyList(headShuJuData.tag))
                            for (int i = 0; i < headShuJuData.tag.size(); i++) {
                                if (mRequestParam.hasKey("tagId[" + i + "]"))
                                    mRequestParam.remove("tagId[" + i + "]");
                            }
                    }

                    DLog.log("initData---------------0000000000000000000");
                    initData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a second list screen, the shared statics point at this one again.
        instance = this;
        mScrollView = (BottomScrollView) findViewById(R.id.main_scroll_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
        // The statics are cleared only while they still point here, so a newer screen that has
        // taken them over keeps them.
        if (instance == this) {
            instance = null;
            mScrollView = null;
        }
    }
}
