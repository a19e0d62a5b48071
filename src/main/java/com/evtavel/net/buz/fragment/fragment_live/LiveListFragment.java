/*
 * Shows a two-column grid of live-video entries for the community given by houseId. The list is
 * paged, supports pull-to-refresh and load-more, and switches among data, empty and error views.
 * doMain reads the arguments and wires up the view. onStart, becoming visible again, pulling to
 * refresh, loading more and the error view's retry all call initData. initData starts a paged
 * request and maps the response rows into mData. The canNet flag allows only one load at a time,
 * and pg holds the next page to request, counting from 1.
 */
package com.evtavel.net.buz.fragment.fragment_live;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.live.VideoItemLog;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.recycleview.adapter.HeaderAndFooterAdapter;
import com.evtavel.net.buz.ui.widget.recycleview.listener.OnLoadListener;
import com.evtavel.net.buz.ui.widget.recycleview.listener.OnRefreshListener;
import com.evtavel.net.buz.ui.widget.recycleview.view.AutoLoadRecyclerView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LiveListFragment extends BaseFragment {
    /**
     * Item delegate that renders each VideoBean row. It is built with houseId and told the header
     * count once the adapter has been set.
     */
    private VideoItemLog mVideoZhiboBodyLog;
    private MultiItemTypeAdapter mAdapter;
    private AutoLoadRecyclerView recyclerView;
    /**
     * The adapter is given this same list object, so clearing or adding entries here changes what
     * the adapter reads.
     */
    private List<VideoBean> mData = new ArrayList<>();
    /**
     * Page to request next. It is reset to 1 on refresh or retry and increased by one after each
     * successful response.
     */
    private int pg = 1;
    /**
     * Page-size threshold: a response with fewer rows than this marks the end of the list.
     */
    private final int PS = 8;
    /**
     * Stays false while a load is in flight. Success or either error path sets it back to true.
     */
    private boolean canNet = true;
    private String tag;
    private String houseId;

    /**
     * Stores tag and houseId as fragment arguments. getBundle reads them back when doMain runs.
     */
    public static LiveListFragment newInstance(String tag, String houseId) {
        LiveListFragment liveListFragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("houseId", houseId);
        liveListFragment.setArguments(bundle);
        return liveListFragment;
    }

    @Override
    public void doMain() {
        getBundle();
        initView();
        initListencer();
    }

    /**
     * Without arguments, tag and houseId stay null and are passed on as null to the requests and
     * the item delegate.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString("tag");
            houseId = bundle.getString("houseId");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment is shown again, not when it is hidden.
        if (!hidden) {
            initData();
        }
    }

    private void initView() {
        initChangeHolderHouse();
        recyclerView = (AutoLoadRecyclerView) findView(R.id.recycleView);
        // Two columns stacked vertically. Gap strategy 0 turns off gap handling, so items are not
        // moved to fill gaps between the columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager1.setGapStrategy(0);
        recyclerView.setLayoutManager(staggeredGridLayoutManager1);
        mAdapter = new MultiItemTypeAdapter<>(getActivity(), mData);
        mVideoZhiboBodyLog = new VideoItemLog(getActivity(), houseId);
        mAdapter.addItemViewDelegate(mVideoZhiboBodyLog);
        recyclerView.setAdapter(mAdapter);
        //设置头部的个数
        HeaderAndFooterAdapter headerAndFooterAdapter = (HeaderAndFooterAdapter) recyclerView.getAdapter();
        mVideoZhiboBodyLog.setHeadCount(headerAndFooterAdapter.getHeadersCount());
    }

    private void initListencer() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // A refresh always starts over from page 1. That makes the success handler clear
                // mData and complete a refresh instead of a load.
                pg = 1;
                initData();
            }
        });
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int page) {
                // The page argument is ignored, so the next page comes from pg.
                initData();
            }
        });
    }


    private void initData() {
        if (!canNet) {
            return;
        }
        // Closes the gate. Later calls return early until a callback below opens canNet again.
        // Since it is assigned rather than toggled, a second callback cannot close it again.
        canNet = false;
        // This first request only logs its result on success. Its error callbacks still run
        // loadFailed, which sets canNet back to true.
        LiveClient.liveList("", "1", tag, pg + "", PS + "", houseId, new Client.RequestCallback<List<VideoBean>>() {
            @Override
            public void onSuccess(List<VideoBean> bean) throws JSONException {
                Log.i("====请求成功====", new Gson().toJson(bean));
            }

            @Override
            public void onStateError(int code, String msg) {
                loadFailed();
            }

            @Override
            public void onNetError(int code) {
                loadFailed();
            }
        });

        HttpParams params = new HttpParams();
        params.put("city_id", Tool.getCityId());
        params.put("city", Tool.getCityName());
        // This request asks for the page held in pg, with up to 100 rows.
        params.put("page", pg);
        params.put("perPage", 100);
        params.put("communityId", houseId);
        Log.i("=====我是实播列表====", new Gson().toJson(params));
        OkGo.<String>get("https://api.live-listing.example/api/live")
                .tag(this)
                .params(params)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The body is parsed as a JSON object. Its "data" field is parsed again as
                        // a NewVideoBean, and that object's own data list holds the rows.
                        String data = response.body().toString();
                        Log.i("====我是看房列表===", new Gson().toJson(data));
                        JSONObject obj = JSONObject.parseObject(data);
                        String dataS = obj.getString("data");
                        NewVideoBean dataSB = JSON.parseObject(dataS, NewVideoBean.class);
                        List<NewVideoBean.DataBean> dataBeans = dataSB.getData();
                        canNet = true;
                        // On page 1 the old rows are dropped, so the rows below replace the list
                        // instead of being added to it.
                        if (pg == 1) {
                            mData.clear();
                        }
                        for (int i = 0; i < dataBeans.size(); i++) {
                            NewVideoBean.DataBean dataBean = dataBeans.get(i);
                            VideoBean bean = new VideoBean();
                            // Each row is copied into a VideoBean. The user fields come from the
                            // row's nested user object, and count and id are turned into strings.
                            bean.screen = dataBean.getScreen();
                            bean.accId = dataBean.getUser().getAccid();
                            bean.cover = dataBean.getCover();
                            bean.liveState = dataBean.getType();
                            bean.shareUrl = dataBean.getShareUrl();
                            bean.title = dataBean.getTitle();
                            bean.nick = dataBean.getUser().getName();
                            bean.icon = dataBean.getUser().getPhoto();
                            bean.count = dataBean.getCount() + "";
                            bean.id = dataBean.getId() + "";
                            bean.liveStart = dataBean.getStartedAt();
                            bean.duration = dataBean.getDuration();
                            bean.tag = dataBean.getTag();
                            mData.add(bean);
                        }
                        Log.i("====我是看房列表===", new Gson().toJson(dataBeans));
                        // Ends whichever gesture started this load: a refresh for page 1, or a
                        // load for later pages, given the number of rows received.
                        if (pg == 1) {
                            recyclerView.completeRefresh();
                        } else {
                            recyclerView.completeLoad(dataBeans.size());
                        }
                        // For example, 5 rows gives 5 < 8, so no more pages are offered. 20 rows
                        // leaves loading more enabled.
                        recyclerView.setNoMore(dataBeans.size() < PS);
                        if (Tool.isEmptyList(mData)) {
                            getChangeHolder().showEmptyView();
                        } else {
                            // Later pages keep the view already showing. Only the first page
                            // switches from the holder view to the list.
                            if (pg == 1) {
                                DLog.log("-------到这里了-------------");
                                getChangeHolder().showDataView(recyclerView);
                            }
                        }
                        // Moves on to the next page only after a response was handled.
                        pg++;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadFailed();
                    }
                });
    }

    /**
     * Ends both the refresh and the load indicators, since either could be running. The error view
     * replaces the list only when page 1 failed, so a failed later page keeps the rows already
     * shown.
     */
    private void loadFailed() {
        canNet = true;
        recyclerView.completeRefresh();
        recyclerView.completeLoad(0);
        if (pg == 1) {
            getChangeHolder().showErrorView();
        }
    }


    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // A retry from the error view starts again from page 1.
        pg = 1;
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_live_list;
    }
}
