/*
 * Shows one tab of house news in one of three modes chosen by typeId: "-1" shows an index page
 * with an ad banner, an article index and, when the server says so, a recommended house list; "0"
 * shows paged text news; "1" shows paged videos. doMain restores the fields from the arguments
 * when needed, then initView builds the views and starts the first load, initAction wires
 * pull-to-refresh and scroll-to-bottom paging, and fixSlideConflict splits touch moves between the
 * outer scroll view and the inner list. The page fields pg, canLoadMore and isNet are shared by
 * the loaders and the listeners. isSvToBottom is set by the scroll listener and read by the touch
 * listener.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.BoutiqueVideoDetailActivity;
import com.evtavel.net.buz.adapter.HouseArticleIndexAdapter;
import com.evtavel.net.buz.adapter.house.BoutiqueVideoListAdapter;
import com.evtavel.net.buz.adapter.house.HouseNewsListAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.house.ArticleIndexData;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.HouseNewsSort;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.fragment.fragment_main.HouseNewsListFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.HouseTuiJianListView;
import com.evtavel.net.buz.view.scrollview.BottomScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseNewsFragment extends BaseFragment {

    private HouseNewsListFragment context;
    /**
     * Set while a text or video request is in flight, so a second refresh or scroll-to-bottom
     * during it is dropped; the index loader does not use it.
     */
    private boolean isNet;
    public MyListView lv;
    private HouseNewsListAdapter mAdapter;
    private HouseMainFragmentBanner mBanner;
    /**
     * Compared with a difference of MotionEvent.getY values, so it is in pixels.
     */
    private static final int THRESHOLD_Y_LIST_VIEW = 20;  // listview上下滑动冲突的阈值y
    protected boolean isRefreshAndLoad;
    private SwipeRefreshLayout mRefreshLayout;
    private BottomScrollView mScrollView;
    private float mLastY;
    private String channelId="-1" ;
    private List<CircleDetailInfo> newslist =new ArrayList<>();
    private List<CircleDetailInfo> videoList =new ArrayList<>();
    private List<ArticleIndexData.CommunityNewsBean> communityNewsList =new ArrayList<>();
    private BoutiqueVideoListAdapter videoAdapter;
    private String typeId,sort,categoryId;
    /**
     * Last page that loaded successfully; a load-more request asks for pg + 1.
     */
    private int pg = 1;
    /**
     * Turned off when a page returns fewer than 10 items or once the recommended houses arrive,
     * which stops scroll-to-bottom from requesting more.
     */
    private boolean canLoadMore = true;
    /**
     * Once true, doMain returns at once, so the views and loads are not set up again.
     */
    private boolean fragmentNotNull =false;
    /**
     * Passed on to the article index adapter; it is not stored in the arguments, so a recreated
     * copy keeps this empty list.
     */
    private List<HouseNewsSort> sortList =new ArrayList<>();

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_house_news;
    }

    /**
     * Used when the system recreates the fragment; the fields are then filled from the arguments
     * in doMain.
     */
    public HouseNewsFragment() {
        super();
    }

    public HouseNewsFragment(HouseNewsListFragment context, String typeId, String channelId,
                             List<HouseNewsSort> sortList,String sort,String categoryId) {
        this.context = context;
        this.typeId = typeId;
        this.channelId=channelId;
        this.sortList=sortList;
        this.sort=sort;
        this.categoryId=categoryId;
        // Kept in the arguments as well, so a copy the system recreates through the no-argument
        // constructor gets them back in doMain.
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        args.putString("channelId", channelId);
        args.putString("sort", sort);
        args.putString("categoryId", categoryId);
        setArguments(args);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // mAdapter is only created in text mode, so only a text-mode tab that has already been
        // built sets the flag here.
        if (mAdapter!=null){
            fragmentNotNull=true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void doMain() {
        if (fragmentNotNull){
            return;
        }
        // A recreated copy has only its arguments; its parent is the news list that made it.
        if (typeId == null) {
            typeId = getArguments().getString("typeId");
            channelId = getArguments().getString("channelId");
            sort = getArguments().getString("sort");
            categoryId = getArguments().getString("categoryId");
            context = (HouseNewsListFragment) getParentFragment();
        }
        DLog.log("positionId=="+typeId+"--------"+sortList.size());
        // initView must run first, because initAction and fixSlideConflict use the views it looks
        // up.
        initView();
        initAction();

        fixSlideConflict();
    }

    private boolean isSvToBottom = false;

    private void initView() {
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
        mBanner = (HouseMainFragmentBanner) findView(R.id.house_zixun_banner);
        mRefreshLayout = (SwipeRefreshLayout) findView(R.id.main_refresh_layout);
        mScrollView = (BottomScrollView) findView(R.id.main_scroll_view);
        lv = (MyListView) findView(R.id.lv);
        //资讯
        if (typeId.equals("-1")){
            mBanner.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
            // Index mode sets no adapter here; initIndexData sets one when its data arrives.
            lv.setDividerHeight(56);
        }
        //文字
        else if (typeId.equals("0")){
            lv.setVisibility(View.VISIBLE);
            lv.setDividerHeight(0);
            mBanner.setVisibility(View.GONE);
            mAdapter = new HouseNewsListAdapter(this.getActivity(), this.newslist, "4");
            lv.setAdapter(mAdapter);
        }
        //视频
        else if (typeId.equals("1")){
            lv.setVisibility(View.VISIBLE);
            lv.setDividerHeight(0);
            mBanner.setVisibility(View.GONE);
            videoAdapter =new BoutiqueVideoListAdapter(getActivity());
            lv.setAdapter(videoAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes videoList, which is the same list handed to videoAdapter in
                    // initVideoData.
                    CircleDetailInfo info =videoList.get(position);
                    BoutiqueVideoDetailActivity.start((BaseActivity) context.getActivity(), info.id);
                }
            });
        }
        loadData(true);
    }

    /**
     * flag true asks for page 1 and false for the next page; for example with pg = 2,
     * loadData(false) requests page 3. Index mode ignores flag and reloads the whole index.
     */
    private void loadData(boolean flag) {
        if (typeId.equals("-1")){
            initIndexData();
        }
        else if (typeId.equals("0")){
            initData(channelId,flag? 1: pg +1);
        }
        else if (typeId.equals("1")){
           initVideoData(flag?1:pg +1);
        }

    }

    private void initData(String channelId_,final int page) {
        if ( isNet) {
            return;
        }
        isNet = true;
        HouseClient.houseNewsList(channelId_, page,"", new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> stringStringMap) throws JSONException {
                // Cleared before the list is touched, so later requests are allowed again.
                isNet = false;
                List<CircleDetailInfo> list = JSON.parseArray(stringStringMap.get("data"), CircleDetailInfo.class);
                // Page 1 replaces the list, so a refresh does not append duplicates of what is
                // already shown.
                if (page==1){
                    newslist.clear();
                }
                newslist.addAll(list);
                mAdapter.notifyDataSetChanged();

                // pg only moves on success, so after a failed load-more the next attempt asks for
                // the same page again.
                pg = page;
                if (list.size() < 10) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                // Checks the whole list, not this page, so an empty later page keeps the earlier
                // items visible.
                if (Tool.isEmptyList(newslist)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(lv);
                }

            }

            @Override
            public void onStateError(int i, String s) {
                isNet=false;
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int i) {
                isNet=false;
                getChangeHolder().showErrorView();
            }
        });
    }


    private void initIndexData() {

        // Each success builds a new index adapter; failures leave the current view as it is.
        HouseClient.articleIndex(new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                List<ArticleIndexData> data =JSON.parseArray(jsonObject.getString("data"), ArticleIndexData.class);
                List<HouseDefault.DataBean.AvdBean> adList =JSON.parseArray(jsonObject.getString("ad"), HouseDefault.DataBean.AvdBean.class);
                if (!Tool.isEmptyList(adList)){
                    mBanner.setVisibility(View.VISIBLE);
                    mBanner.setData(adList,false,10);
                }else {
                    mBanner.setVisibility(View.GONE);
                }

                if (!Tool.isEmptyList(data)){
                    getChangeHolder().showDataView(lv);
                    // context is the parent news list fragment, which the adapter receives
                    // together with sortList.
                    lv.setAdapter(new HouseArticleIndexAdapter(context,data,sortList));
                }

                // Only the value "0" triggers the recommended house list.
                if (jsonObject.getString("cityAgentExist").equals("0")){
                    initRecomHouseList(1);
                }
            }

            @Override
            public void onNetError(int i) {

            }

            @Override
            public void onStateError(int i, String s) {

            }
        });
    }

    private void initVideoData(final int page) {
        if ( isNet) {
            return;
        }
        isNet=true;
        HouseClient.relatedVideoList(page, sort, categoryId, new Client.RequestCallback<List<CircleDetailInfo>>() {
            @Override
            public void onSuccess(List<CircleDetailInfo> data) throws JSONException {
                isNet=false;
                if (page==1){
                    videoList.clear();
                }
                videoList.addAll(data);
                videoAdapter.setData(videoList);
                videoAdapter.notifyDataSetChanged();
                pg = page;
                if (data.size() < 10) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                 if (Tool.isEmptyList(videoList)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(lv);
                }
            }

            @Override
            public void onStateError(int i, String s) {
                isNet=false;
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int i) {
                isNet=false;
                getChangeHolder().showErrorView();
            }
        });
    }

    private void initRecomHouseList(final int pg){
        HouseClient.getLikeList(5, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                List<HouseListEntity> curHouseList =JSON.parseArray(jsonObject.getString("data"), HouseListEntity.class);
                OnSaleHouseEntity.LineServiceBean lineServiceBean = JSON.parseObject(jsonObject.getString("onlineService"),OnSaleHouseEntity.LineServiceBean.class);

                if(!Tool.isEmptyList(curHouseList)){
                    // The last argument tells the house view whether the online service has an
                    // account id.
                    if (lineServiceBean!=null&&lineServiceBean.accId!=null){
                        setTuiJianHouseTopView(true, curHouseList,true);
                    }else {
                        setTuiJianHouseTopView(true, curHouseList,false);
                    }

                }
                // Index mode has no further pages, so this stops scroll-to-bottom from reloading
                // the index.
                canLoadMore = false;
            }

            @Override
            public void onNetError(int i) {

            }

            @Override
            public void onStateError(int i, String s) {

            }
        });
    }


    private void setTuiJianHouseTopView(boolean hasData,final List<HouseListEntity> houseList,boolean flag){
        HouseTuiJianListView houseTuiJianView = (HouseTuiJianListView) findView(R.id.new_tuijianHouseView);
        // With hasData false the view is hidden and none of the data setters run.
        if(!hasData){
            houseTuiJianView.setVisibility(View.GONE);
            return;
        }
        houseTuiJianView.setVisibility(View.VISIBLE);

        houseTuiJianView.setAdapterType("6001");
        houseTuiJianView.hasOnLine(flag);
        houseTuiJianView.setHouseData(houseList);
        houseTuiJianView.setBiao(1,"猜你喜欢");
    }


    /**
     * 刷新和加载更多
     */
    private void initAction() {
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshAndLoad = true;
                // Reset here as well as by loadData(true), so load-more after a refresh continues
                // from page 2.
                pg=1;
                loadData(true);
                // The spinner is stopped after 500 ms whether or not the request has finished.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
        // 滚动监听
        mScrollView.setScrollToBottomListener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // isSvToBottom makes this fire once per arrival at the bottom: it stays true until
                // onNotScrollToBottom clears it, so repeated bottom callbacks do not queue extra
                // loads.
                if (!isSvToBottom) {// 做处理
                    isRefreshAndLoad = true;
                    if(canLoadMore){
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

    /**
     * 处理listview和scrollview之间冲突
     * 判断listview当前可见item的top值
     * 判断当前手指滑动的方向
     */
    private void fixSlideConflict() {
        lv.setOnTouchListener(new View.OnTouchListener() {
            //手指操作应该只有三个阶段：down、move、up
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {// 只有ACTION_DOWN触发时mLastY才会被赋值，详见ACTION_MOVE的注释3
                    mLastY = event.getY();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    int itemTop = 0;
                    if (lv.getChildAt(0) != null) {
                        //这里是判断第一个子view，即listview中的第一的item
                        //getChildAt()不是列表所有的子view，而是可以见到的屏幕中的，每次迭代都是指第一个可见的item
                        //比如一共就5个item，可以全部显示，则0对应1,1对应2....
                        //如果设置高度让listview只显示3个，则0对应1,1对应2,2对应3
                        itemTop = lv.getChildAt(0).getTop();
                    }
                    final float mCurrentY = event.getY();
                    final float distanceY = mCurrentY - mLastY;
                    // The list only counts as at its top when the scroll view is at its bottom and
                    // the first visible item's top is 0.
                    final boolean isListViewScrollToTop = isSvToBottom ? itemTop == 0 : false;// 如果itemTop == 0，第一个Item显示在顶部
                    boolean isScrollDown = distanceY > 0;// 如果distanceY > 0，手势下滑
                    if (!isSvToBottom) {// 如果ScrollView没有滚到底部，则不允许拦截
                        // While the scroll view is not at its bottom it may take the move and
                        // scroll itself.
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    } else if (isListViewScrollToTop && isScrollDown
                            && (distanceY > THRESHOLD_Y_LIST_VIEW)) {
                        // 如果ScrollView滚动到底部，并且ListView显示在顶部，并且手势下滑，并且滑动距离distanceY达到阈值，则不允许拦截
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        // Otherwise the list keeps the move. For example, with a down at y = 300
                        // and a move to y = 325 while the list is at its top, distanceY is 25,
                        // which is over 20, so the branch above lets the scroll view take it back
                        // instead.
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    // 注释3：这里不能更新mLastY，如果更新了，则下次ACTION_MOVE回调中distanceY变大，就会引起逻辑问题
                }
                // The event is never consumed here, so the list still handles its own scrolling.
                return false;
            }
        });
    }


}
