/*
 * Shows another account's house activity log as a paged list. start() passes the account id; init
 * finishes with a toast when it is empty, otherwise it builds a MultiItemTypeAdapter with three
 * item delegates wrapped in a LoadMoreWrapper, shows the loading view and asks for page 1.
 * getListData picks the page number, getData sends one MineClient request at a time, and setData
 * merges the result. setData also decides whether paging continues and switches the change holder
 * among the data, empty and error views. onActivityResult passes results on to UMShareAPI.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.mine.TypeHouseLog;
import com.evtavel.net.buz.adapter.mine.TypeHouseWantLog;
import com.evtavel.net.buz.adapter.mine.TypeNewHouseLog;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.umeng.socialize.UMShareAPI;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HouseMeMainActivity extends BaseActivity {

    public static void start(Activity activity, String accId) {
        Intent intent = new Intent(activity, HouseMeMainActivity.class);
        intent.putExtra("accId", accId);
        activity.startActivity(intent);
    }

    private HouseMeMainActivity instance;
    private RecyclerView rv;
    private List<MeMainLog> mDatas = new ArrayList<>();
    private MultiItemTypeAdapter<MeMainLog> adapter;
    private LoadMoreWrapper loadMoreWrapper;
    private View loadMoreView;
    private String targetAccId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_main_house);
        init();
    }

    private void init() {
        this.instance = this;
        targetAccId = getIntent().getStringExtra("accId");
        if (Tool.isEmptyStr(targetAccId)) {
            toast("用户信息查询错误");
            finish();
            return;
        }
        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);
        adapter = new MultiItemTypeAdapter<>(instance, mDatas);
        adapter.addItemViewDelegate(new TypeHouseWantLog(this));
        adapter.addItemViewDelegate(new TypeHouseLog(this));
        adapter.addItemViewDelegate(new TypeNewHouseLog(this));
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.xlistview_footer, rv, false);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once a short page has arrived, reaching the footer sends no more requests until
                // a refresh resets the flag.
                if (canLoadMore) getListData(false);
            }
        });
        rv.setAdapter(loadMoreWrapper);
        initChangeHolder();
        // The loading view covers the list until the first response switches it to data, empty or
        // error.
        getChangeHolder().showLoadingView();
        getListData(true);
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getListData(true);
        // A retry from the error view reloads page 1 and replaces the list.
        getChangeHolder().showLoadingView();
    }

    /**
     * The highest page that has been requested or loaded. It is raised before a load-more request
     * is sent and lowered again if that request fails.
     */
    private int currentPg;

    /**
     * A refresh requests page 1 and leaves currentPg alone, because setData sets it to 1 on
     * success. A load-more request moves ahead first; for example, currentPg 2 requests page 3 and
     * stores 3 at once.
     */
    private void getListData(boolean isRefresh) {
        int pgIndex = 1;
        if (!isRefresh) {
            pgIndex = 1 + currentPg;
            currentPg = pgIndex;
        }
        getData(pgIndex);
    }

    private boolean canLoadMore = true;
    private boolean isLoading = false;

    private void getData(final int pg) {
        // A call made while a request is in flight returns without sending anything.
        if (isLoading) return;
        isLoading = true;
        MineClient.getMeLogHouse(UserInfoValue.getMyAccId(), targetAccId, pg + "", new Client.RequestCallback<List<MeMainLog>>() {
            @Override
            public void onSuccess(List<MeMainLog> data) throws JSONException {
                isLoading = false;
                setData(data, pg);
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                isLoading = false;
                // Rolls back the page that failed so the next load-more asks for it again; for
                // example, if page 3 fails, currentPg returns to 2 and the next request is 3. Page
                // 1 needs no rollback.
                if (pg > 1) currentPg = pg - 1;
                // The error view replaces the screen only when nothing is shown yet; otherwise the
                // list stays and only the toast appears.
                if (mDatas.size() == 0) getChangeHolder().showErrorView();
                DLog.log("code:" + errorCode + "--msg:" + errorMsg);
                toast(errorMsg == null ? "server error " : errorMsg);
            }

            @Override
            public void onNetError(int ex) {
                isLoading = false;
                if (pg > 1) currentPg = pg - 1;
                if (mDatas.size() == 0) getChangeHolder().showErrorView();
                DLog.log("网络故障");
                toast("网络故障");
            }
        });
    }

    private void setData(List<MeMainLog> data, int pgIndex) {
        // A null or empty result becomes an empty list, so the code below handles it like a short
        // page.
        if (Tool.isEmptyList(data)) data = new ArrayList<>();
        // Page 1 replaces the list, whether it comes from the first load or a refresh; every later
        // page is appended.
        if (pgIndex == 1) mDatas.clear();
        mDatas.addAll(data);
        loadMoreWrapper.notifyDataSetChanged();
        this.currentPg = pgIndex;
        // A page with fewer than 20 items is treated as the last and hides the footer. A full page
        // of exactly 20 keeps paging, and the next request may come back empty, which then hides
        // the footer.
        if (data.size() < 20) {
            canLoadMore = false;
            loadMoreView.setVisibility(View.GONE);
        } else {
            loadMoreView.setVisibility(View.VISIBLE);
            canLoadMore = true;
        }
        if (mDatas.size() > 0) {
            getChangeHolder().showDataView(rv);
        } else {
            getChangeHolder().showEmptyView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, whose share screens may be opened from the log
        // items.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
