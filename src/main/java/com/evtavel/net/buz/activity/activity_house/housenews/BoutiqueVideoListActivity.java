/*
 * Shows a paged list of related videos, fetched by sort and category, inside a scroll view that
 * reports reaching its bottom, with pull-to-refresh. loadData maps a refresh to page 1 and a
 * load-more to the page after pg. initVideoData fetches that page, adds it to videoList, and
 * updates pg, canLoadMore and the loading, empty or error view. A page with fewer than 10 items
 * ends paging and fetches recommended houses into a view below the list. A touch listener decides
 * whether the outer scroll view or the list handles a drag.
 */
package com.evtavel.net.buz.activity.activity_house.housenews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.BoutiqueVideoDetailActivity;
import com.evtavel.net.buz.adapter.house.BoutiqueVideoListAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.HouseTuiJianListView;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品视频列表
 */
public class BoutiqueVideoListActivity extends BaseActivity {
    private BoutiqueVideoListActivity instance;

    public static void start(Context activity,String channelId,String sort,String categoryId) {
        Intent intent = new Intent(activity, BoutiqueVideoListActivity.class);
        intent.putExtra("channelId",channelId);
        intent.putExtra("sort",sort);
        intent.putExtra("categoryId",categoryId);
        activity.startActivity(intent);
    }

    /**
     * Shared by the adapter and the item-click handler, so a click position indexes straight into
     * it.
     */
    private List<CircleDetailInfo> videoList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpinvideo);
        // Must be set before initView, which builds the adapter and the click handler with it.
        instance=this;
        // Extras are read before initView, which uses sort as the title and for the first request.
        // A missing extra comes back null and replaces the field default.
        channelId = getIntent().getStringExtra("channelId");
        sort = getIntent().getStringExtra("sort");
        categoryId = getIntent().getStringExtra("categoryId");
        initView();
        initAction();
        fixSlideConflict();
    }

    private SwipeRefreshLayout mRefreshLayout;
    private BottomScrollView mScrollView;
    private MyListView lv;
    private AppTitleBar titleBar;
    private void initView() {
        // Registers the loading, empty and error layouts that getChangeHolder later switches
        // between.
        initChangeHolder(R.layout.commen_loading,R.layout.commen_empty_fubu,R.layout.commen_error);

        titleBar= (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle(sort);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_refresh_layout);
        mScrollView = (BottomScrollView) findViewById(R.id.main_scroll_view);
        lv= (MyListView) findViewById(R.id.lv);
        lv.setVisibility(View.VISIBLE);
        videoAdapter=new BoutiqueVideoListAdapter(instance);
        lv.setAdapter(videoAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleDetailInfo info=videoList.get(position);
                BoutiqueVideoDetailActivity.start(instance,info.id);
            }
        });
        loadData(true);
    }

    //加载数据方法
    private void loadData(boolean isRefresh) {
        int page = 1;
        if (!isRefresh) {
            // For example, a load-more after pg 3 asks for page 4.
            page = pg + 1;
        }
        initVideoData(page);
    }

    private String channelId="0";
    private String sort="";
    private String categoryId="";
    //1.获取各种视频
    private BoutiqueVideoListAdapter videoAdapter;
    private boolean canLoadMore = true;
    /**
     * The last page that loaded successfully. A failed load leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int pg = 1;
    /**
     * True while a video request is in flight; calls made meanwhile are dropped, including a
     * refresh during a load-more. Every callback clears it first, so a failure does not block
     * later loads.
     */
    private boolean isNet;
    private void initVideoData(final int page) {
        if(isNet){
            return;
        }
        isNet=true;
        HouseClient.relatedVideoList(page,sort,categoryId,new Client.RequestCallback<List<CircleDetailInfo>>() {
            @Override
            public void onSuccess(List<CircleDetailInfo> infos) throws JSONException {
                isNet=false;
                // Page 1 replaces the list; later pages are appended.
                if(page==1){
                    videoList.clear();
                }
                videoList.addAll(infos);
                DLog.log(videoList.size()+"-----------videoList");
                videoAdapter.setData(videoList);
                videoAdapter.notifyDataSetChanged();
                pg = page;
                // Fewer than 10 results marks the last page: 7 items stop paging and fetch
                // recommendations. Exactly 10 keeps paging, and an empty next page then fetches
                // them. Every short page, including one after a refresh, requests them again.
                if (infos.size() < 10) {
                    canLoadMore=false;
                    initRecomHouseList(2);
                } else {
                    canLoadMore=true;
                }
                // Checks the whole accumulated list rather than this page, so an empty later page
                // keeps the existing rows visible.
                if(Tool.isEmptyList(videoList)){
                    getChangeHolder().showEmptyView();
                }else {
                    getChangeHolder().showDataView(lv);
                }
            }
            @Override
            public void onStateError(int stateCode, String errorMsg) {
                isNet=false;
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int errorCode) {
                isNet=false;
                getChangeHolder().showErrorView();
            }
        });
    }

    //初始化推荐楼盘接口
    private void initRecomHouseList(int pg) {
        // Parses the response with fastjson, reading "data" as house entries and "onlineService"
        // as a service card. Recommendations appear only when the list is non-empty, with the
        // online flag on when the card and its accId are both non-null; afterwards canLoadMore is
        // forced to false.
        HouseClient.getRecommendComunityList(pg, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                List<HouseListEntity> houseEntitys = JSON.parseArray(object.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean card = JSON.parseObject(object.getString("onlineService"), OnSaleHouseEntity.LineServiceBean.class);
                if (!Tool.isEmptyList(houseEntitys)) {
                    if (card != null && card.accId != null) {//显示线上存在
                        //显示精品推荐
                        setTuiJianHouseTopView(true, houseEntitys, true);
                    } else {
                        setTuiJianHouseTopView(true, houseEntitys, false);
                    }

                }
                canLoadMore = false;
            }

            @Override
            public void onNetError(int errorCode) {
            }

            @Override
            public void onStateError(int stateCode, String errorMsg) {

            }
        });
    }

    //显示精品推荐
    private void setTuiJianHouseTopView(boolean isShow, List<HouseListEntity> houses, boolean isShowOnLine) {
        // Both callers pass isShow as true; the false branch hides the view.
        HouseTuiJianListView tuijianHouseView = (HouseTuiJianListView) findViewById(R.id.new_tuijianHouseView);
        if (isShow) {
            tuijianHouseView.setVisibility(View.VISIBLE);
            tuijianHouseView.setAdapterType("6001");
            tuijianHouseView.hasOnLine(isShowOnLine);
            tuijianHouseView.setHouseData(houses);
            tuijianHouseView.setBiao(2, "");
        } else {
            tuijianHouseView.setVisibility(View.GONE);
        }
    }

    protected boolean isRefreshAndLoad;
    private float mLastY;
    private static final int THRESHOLD_Y_LIST_VIEW = 20;
    private boolean isSvToBottom = false;
    private void initAction() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1. The spinner is cleared after a fixed 500 ms, whether or not the
                // request has returned.
                isRefreshAndLoad = true;
                loadData(true);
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
                // isSvToBottom makes this fire on entering the bottom: only the first bottom
                // callback can load, and repeats are ignored until onNotScrollToBottom resets the
                // flag.
                if (!isSvToBottom) {
                    isRefreshAndLoad = true;
                    if (canLoadMore) {
                        loadData(false);
                    }
                }
                isSvToBottom = true;

            }

            @Override
            public void onNotScrollToBottom() {
                isSvToBottom = false;
            }

            @Override
            public void onScrollChange(int scrollY) {
            }
        });
    }

    // 列表与外层ScrollView的滑动冲突处理
    private void fixSlideConflict() {
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actionMasked = event.getAction();
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    // Moves are measured from this touch-down point, not from the previous move.
                    mLastY = event.getY();
                }
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    int firstItemOffset = lv.getChildAt(0).getTop();
                    float curY = event.getY();
                    if (!isSvToBottom) {
                        // While the outer view has not reached its bottom, it may intercept, so a
                        // drag scrolls the page.
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        // At the bottom, the list keeps the drag unless its first visible child
                        // sits at top 0 and the finger has moved down more than 20 px, for example
                        // from y 100 to 125; then the outer view may take over and scroll back up.
                        if (firstItemOffset == 0 && (curY - mLastY) > THRESHOLD_Y_LIST_VIEW) {
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Returning false lets the list still handle the touch itself.
                return false;
            }
        });
    }
}
