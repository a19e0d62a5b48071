/*
 * Lists communities with their price evaluations, filtered by three drop-down menus (area, price,
 * building year) and an optional keyword, with pull-to-refresh and load-more paging. onCreate
 * builds the location parameters in mRp and shows the loading view. getHeadData then fetches the
 * filter options, builds the three menu views, each merging its default parameters into mRp, and
 * makes the first request. Every filter change, search, clear, refresh or load-more goes through
 * netVisit, which sends mRp with the page in pg and the keyword. Requests are numbered through
 * netSeq, so only the newest response updates the screen.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.CheckHousePriceListAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.entity.house.price_new.HouseAreaEvalue;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.SeeHouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.DropDownMenu;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.dropDownMenu_sonview.AreaView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.CommunityYearView;
import com.evtavel.net.buz.view.dropDownMenu_sonview.PriceView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CheckHousePriceListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private DropDownMenu mDropDownMenu;
    private ArrayList<String> mHeaderText = new ArrayList<>();
    private List<View> mHeadViewList = new ArrayList<>();
    private AreaView mAreaView;
    private PriceView mPriceView;
    private CommunityYearView mCommunityYearView;
    private ImageView mImgReturn;
    private ImageView mImgSearchX;
    private TextView mTvSearch;
    private RelativeLayout mSearchParent;
    private boolean mIsFromMap;//true:来自地图点击，false：来自主界面

    public static void start(Context context,boolean isFromMap) {
        Intent intent = new Intent(context, CheckHousePriceListActivity.class);
        intent.putExtra("isFromMap",isFromMap);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house2);
        mIsFromMap = getIntent().getBooleanExtra("isFromMap",false);
        initView();
        initParam();
        initListencer();
        getChangeHolder().showLoadingView();
        getHeadData();
    }

    private void initListencer() {
        // Whether the empty view offers its clear button depends on isFirstNet, which counts
        // successful responses since launch or the last clear. If the first response is empty,
        // isFirstNet is 1, so the button is hidden and its click does nothing. If a later filtered
        // response is empty, isFirstNet is 2 or more and the button is shown.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                View clearParam = emptyView.findViewById(R.id.clearParam_button);
                TextView tvTitle = (TextView) emptyView.findViewById(R.id.house_emity_tvTitle);
                TextView tv = (TextView) emptyView.findViewById(R.id.house_emity_tvButton);
                if(isFirstNet == 1){
                    tvTitle.setText("没有符合的结果");
                    tv.setVisibility(View.GONE);
                }else {
                    tv.setVisibility(View.VISIBLE);
                    tvTitle.setText("没有符合的结果,");
                    tv.setText("清空条件");
                }
                if (clearParam != null) {
                    clearParam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A clear rebuilds the location-only parameters, resets each tab title
                            // and menu view to its default, drops the keyword and fetches page 1
                            // again.
                            if(isFirstNet == 1)return;
                            isFirstNet = 0;
                            initParam();
                            mDropDownMenu.setTabText(0, mAreaView.getFisrTitle());
                            mDropDownMenu.setTabText(1, mPriceView.getFisrTitle());
                            mDropDownMenu.setTabText(2, mCommunityYearView.getFisrTitle());
                            mAreaView.initParam();
                            mPriceView.initParam();
                            mCommunityYearView.initParam();
                            pg = 1;
                            keyword = "";
                            mTvSearch.setText(keyword);
                            mImgSearchX.setVisibility(View.GONE);
                            getChangeHolder().showLoadingView();
                            netVisit();
                        }
                    });
                }
            }
        });

    }


    private RequestParam mRp;

    /**
     * Creates a new parameter set with only lat, lon and distance, dropping earlier filter and
     * keyword entries. Index 0 of the coordinate list is used as lat and index 1 as lon; GPS
     * coordinates are used when Tool.isSameCity() holds, city coordinates otherwise.
     */
    private void initParam() {
        mRp = new RequestParam();
        if (Tool.isSameCity()) {
            lat = Tool.getGpsLanLog().get(0);
            lon = Tool.getGpsLanLog().get(1);
            distance = "0";
        } else {
            lat = Tool.getCityLanLog().get(0);
            lon = Tool.getCityLanLog().get(1);
            distance = "0";
        }

        mRp.add("lat", lat);
        mRp.add("lon", lon);
        mRp.add("distance", distance);

    }


    private XListView mListView;
    private CheckHousePriceListAdapter mAdapter;

    private TextView mTvMapClick;

    private void initView() {
        initChangeHolderHouse2();
        mImgReturn = (ImageView) findViewById(R.id.left_iv);
        mImgReturn.setOnClickListener(this);
        mSearchParent = (RelativeLayout) findViewById(R.id.search_house_parent);
        mSearchParent.setOnClickListener(this);
        mTvSearch = (TextView) findViewById(R.id.searchTextView_house_activity);
        mTvSearch.setHint("请输入二手房小区名称");
        mImgSearchX = (ImageView) findViewById(R.id.searchCancelX_house_activity);
        mImgSearchX.setOnClickListener(this);
        mTvMapClick = (TextView) findViewById(R.id.house_to_mapId);
        mTvMapClick.setOnClickListener(this);
        mDropDownMenu = (DropDownMenu) findViewById(R.id.xiaoqu_dropDownMenu);
        mListView = (XListView) findViewById(R.id.xiaoqu_listView);
        // The list pages through the onRefresh and onLoadMore callbacks implemented below.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mAdapter = new CheckHousePriceListAdapter(mBaseActivity);
        mListView.setAdapter(mAdapter);
    }

    private void getHeadData() {

        // On failure only a toast is shown, so the loading view from onCreate stays and no list
        // request is made.
        HouseClient.getHeaderData(Tool.getCityName(), new HouseClient.OnHouseHeaderCallBack() {
            @Override
            public void onSuccess(HouseHeaderEntity.DataBean dataBean) {
                headShuJuData = dataBean;
                // This build order gives the tab indices used by the clear handler: area 0, price
                // 1, year 2. All three views must be added before setDropDownMenu receives the
                // lists.
                mAreaView = initAreaSonView();
                mPriceView = initPriceSonView();
                mCommunityYearView = initCommunityYearView();
                mDropDownMenu.setDropDownMenu(mHeaderText, mHeadViewList, null);
                netVisit();
            }

            @Override
            public void onFailure() {
                toast("获取筛选条件失败");
            }
        });
    }

    private void addDropDownMenuSonView(View view, String fisrTitle) {
        mHeadViewList.add(view);
        mHeaderText.add(fisrTitle);
    }

    private AreaView initAreaSonView() {
        AreaView areaView = new AreaView(mBaseActivity);
        areaView.setData(headShuJuData, onClickDropDownMenuSonViewListencer);
        if (Tool.isSameCity()) {
            // Area defaults are added only in the same-city case, the case where initParam uses
            // GPS coordinates.
            mRp.addAll(areaView.getRequestParam());
        }
        addDropDownMenuSonView(areaView, areaView.getFisrTitle());
        return areaView;
    }

    private PriceView initPriceSonView() {
        PriceView priceView = new PriceView(mBaseActivity);
        priceView.setData(headShuJuData, "", 4, onClickDropDownMenuSonViewListencer);
        mRp.addAll(priceView.getRequestParam());
        addDropDownMenuSonView(priceView, priceView.getFisrTitle());
        return priceView;
    }

    private CommunityYearView initCommunityYearView() {
        CommunityYearView communityYearView = new CommunityYearView(mBaseActivity);
        communityYearView.setData(headShuJuData, onClickDropDownMenuSonViewListencer);
        mRp.addAll(communityYearView.getRequestParam());
        addDropDownMenuSonView(communityYearView, communityYearView.getFisrTitle());
        return communityYearView;
    }

    private int pg = 1;
    private int netSeq;
    private List<HouseAreaEvalue> mData = new ArrayList<>();

    private void netVisit() {
        // The keyword is added again on every call, so a search or clear takes effect on the next
        // request; it is null until one of them sets it.
        mRp.add("keyword", keyword);
        mRp.removeEmityStrValue();
        // Each request takes a new number; a callback whose number no longer matches netSeq is
        // ignored. For example, a slow response for an old filter is dropped once a new filter has
        // sent its own request.
        final int seq = ++netSeq;
        SeeHouseClient.getHouseNearCommuntiyPrice(pg, 10, mRp, true,
                new Client.RequestCallback<List<HouseAreaEvalue>>() {

                    @Override
                    public void onSuccess(List<HouseAreaEvalue> data) throws JSONException {
                        if (seq != netSeq) return;
                        // The count rises before the empty check, so the empty-view listener sees
                        // the updated value.
                        isFirstNet++;
                        if (pg == 1) {
                            mData.clear();
                        }
                        mData.addAll(data);
                        // On a later page an empty response leaves mData non-empty, so the empty
                        // view only appears when page 1 returns nothing.
                        if (Tool.isEmptyList(mData)) {
                            getChangeHolder().showEmptyView();
                            return;
                        }
                        mAdapter.setData(mData);
                        if (pg == 1) {
                            getChangeHolder().showDataView(mListView);
                        }
                        // Fewer than 10 rows marks the last page. pg then points at the next page:
                        // after page 1 succeeds, pg is 2 and load-more asks for page 2.
                        mListView.setLastLoadItem(data.size() == 10 ? false : true);
                        pg++;
                    }

                    @Override
                    public void onStateError(int state, String error) {
                        if (seq != netSeq) return;
                        // A failed first page replaces the screen with the error view. A failed
                        // later page keeps the list and marks the load-more footer as failed; pg
                        // is not advanced, so a retry asks for the same page.
                        if (pg == 1) {
                            getChangeHolder().showErrorView();
                        } else {
                            toast(error);
                            dismissWaitDialog();
                            mListView.setErrorLoadMore();//加载失败处理
                        }
                    }

                    @Override
                    public void onNetError(int netCode) {
                        if (seq != netSeq) return;
                        if (pg == 1) {
                            getChangeHolder().showErrorView();
                        } else {
                            toast(Tool.ERROR_STE);
                            dismissWaitDialog();
                            mListView.setErrorLoadMore();//加载失败处理
                        }
                    }
                });
    }

    @Override
    public void onRefresh() throws JSONException {
        // Refresh starts again from page 1 with the current filters and keyword.
        pg = 1;
        netVisit();
    }

    @Override
    public void onLoadMore() throws JSONException {
        netVisit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.search_house_parent:
                // The chosen keyword comes back from the search screen through onActivityResult.
                SearchHouseActivity.start(CheckHousePriceListActivity.this, "3001", false, false, true);
                break;
            case R.id.searchCancelX_house_activity:
                keyword = "";
                mTvSearch.setText("");
                mImgSearchX.setVisibility(View.GONE);
                pg = 1;
                netVisit();
                break;
            case R.id.house_to_mapId:
                // When this screen was opened from the map, finishing returns to the map;
                // otherwise the map screen is opened on top.
                if (mIsFromMap) {
                    finish();
                } else {
                    CheckHousePriceActivity.start(this, false);
                }
                break;
        }
    }

    private String lat;
    private String lon;
    private String distance;
    public HouseHeaderEntity.DataBean headShuJuData;
    private String keyword;
    private int isFirstNet = 0;

    /**
     * All three menu views share this listener. It retitles the active tab, closes the menu,
     * merges the chosen view's parameters into mRp and reloads from page 1.
     */
    OnClickDropDownMenuSonViewListencer onClickDropDownMenuSonViewListencer = new OnClickDropDownMenuSonViewListencer() {
        @Override
        public void clickView(boolean isChange, String title, RequestParam rp) {
            mDropDownMenu.setTabText(title);
            mDropDownMenu.closeMenu();
            getChangeHolder().showLoadingView();
            pg = 1;
            mRp.addAll(rp);
            netVisit();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with a keyWord extra changes the search. The keyword is shown, the
        // clear icon appears, and page 1 is fetched with the current filters.
        if (resultCode == 1 && data != null) {
            if (data != null && data.hasExtra("keyWord")) {
                keyword = data.getStringExtra("keyWord");
                mTvSearch.setText(keyword);
                mImgSearchX.setVisibility(View.VISIBLE);
                pg = 1;
                netVisit();
            }
        }
    }
}
