/*
 * Shows a two-column, paginated list of VideoBean items loaded from LiveClient.liveList, with
 * pull-to-refresh and load-more. onCreate builds the list, registers listeners, shows the loading
 * view and requests page 1. Each response either replaces mData (page 1) or appends to it, then
 * advances pg. The canNet flag guards against overlapping requests: initData flips it to false
 * before sending, and every callback flips it back, so a refresh or load started while a request
 * is pending is dropped. A VideoYuGaoEvent subscription removes the item whose id matches, and
 * onDestroy unsubscribes it.
 */
package com.evtavel.net.buz.activity.scress;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.live.VideoItemLog;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.VideoYuGaoEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.recycleview.adapter.HeaderAndFooterAdapter;
import com.evtavel.net.buz.ui.widget.recycleview.listener.OnLoadListener;
import com.evtavel.net.buz.ui.widget.recycleview.listener.OnRefreshListener;
import com.evtavel.net.buz.ui.widget.recycleview.view.AutoLoadRecyclerView;
import com.evtavel.net.buz.util.Tool;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 预告列表
 */
public class AdvanceListActivity extends BaseActivity {

    AutoLoadRecyclerView recyclerView;
    List<VideoBean> mData = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it only advances on success, so a failed load-more asks
     * for the same page again.
     */
    int pg = 1;
    /**
     * Page size sent with each request; a response shorter than this marks the end of the list.
     */
    private final int PS = 10;
    private MultiItemTypeAdapter<VideoBean> mAdapter;
    /**
     * True while no request is in flight.
     */
    boolean canNet = true;
    private VideoItemLog mVideoZhiboBodyLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_list);
        initView();
        initListence();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        initChangeHolder();
        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.recycleView);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // close gaps.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        recyclerView.setLayoutManager(gridLayoutManager);

        mAdapter = new MultiItemTypeAdapter<>(mBaseActivity, mData);
        mVideoZhiboBodyLog = new VideoItemLog(mBaseActivity, "");
        mAdapter.addItemViewDelegate(mVideoZhiboBodyLog);
        recyclerView.setAdapter(mAdapter);

        // The cast assumes AutoLoadRecyclerView returns a wrapping HeaderAndFooterAdapter, not
        // mAdapter; its header count lets the delegate offset item positions.
        HeaderAndFooterAdapter headerAndFooterAdapter = (HeaderAndFooterAdapter) recyclerView.getAdapter();
        mVideoZhiboBodyLog.setHeadCount(headerAndFooterAdapter.getHeadersCount());
    }


    private void initListence() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // While a request is pending, the refresh indicator is ended at once so it does
                // not keep spinning.
                if (!canNet) {
                    recyclerView.completeRefresh();
                    return;
                }
                // Resetting the no-more flag lets load-more work again after an earlier page
                // reached the end.
                pg = 1;
                recyclerView.setNoMore(false);
                initData();
            }
        });

        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int currentCount) {
                initData();
            }
        });

        Tool.subEvent(this, 0, new VideoYuGaoEvent(), new EventListence<VideoYuGaoEvent>() {
            @Override
            public void callBack(VideoYuGaoEvent baseEvent) {
                String  id= baseEvent.id;
                VideoBean delVideo = null;
                // Only the first item with a matching id is removed per event; TextUtils.equals
                // also treats two null ids as equal.
                for (VideoBean videoBean : mData) {
                    if(TextUtils.equals(videoBean.id,id)){
                        delVideo = videoBean;
                        break;
                    }
                }
                if(null != delVideo){
                    mData.remove(delVideo);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        if (!canNet) {
            return;
        }
        canNet = !canNet;
        LiveClient.liveList("", "1", "全部", pg + "", PS + "", "", new Client.RequestCallback<List<VideoBean>>() {
            @Override
            public void onSuccess(List<VideoBean> targetList1) throws JSONException {
                // Releases the in-flight guard before anything else, so a later refresh or load
                // can run.
                canNet = !canNet;
                // Page 1 replaces the list: a refresh after three pages drops all 30 items before
                // adding the new ones.
                if (pg == 1) {
                    mData.clear();
                }
                mData.addAll(targetList1);

                if (pg == 1) {
                    recyclerView.completeRefresh();
                } else {
                    recyclerView.completeLoad(targetList1.size());
                }

                // For example, a page of 7 items is below PS (10), so load-more is turned off.
                recyclerView.setNoMore(targetList1.size() < PS);

                if (Tool.isEmptyList(mData)) {
                    getChangeHolder().showEmptyView();
                } else if (pg == 1) {
                    getChangeHolder().showDataView(recyclerView);
                }

                pg++;
            }

            @Override
            public void onStateError(int errorCode, String msg) {
                canNet = !canNet;
                // Both indicators are completed, since the error path does not track which gesture
                // started the request; the error view replaces the list only on page 1.
                recyclerView.completeRefresh();
                recyclerView.completeLoad(0);
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                }
            }

            @Override
            public void onNetError(int errorCode) {
                canNet = !canNet;
                recyclerView.completeRefresh();
                recyclerView.completeLoad(0);
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Retry reloads the current pg, which is still 1 when the first load failed.
        getChangeHolder().showLoadingView();
        initData();
    }
}
