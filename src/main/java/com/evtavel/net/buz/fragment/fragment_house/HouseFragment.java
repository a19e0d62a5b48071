/*
 * The paged list of houses the user has published. Each successful load appends the next page from
 * getMinePublish, and pg and isLoading keep loads in order and stop them from overlapping. A house
 * passed to newInstance is pinned to the top of the first page once, replacing the server's copy
 * with the same id. Failures on the first page show the error view, while later failures mark
 * load-more as failed. An event subscription removes deleted houses from the list, and onDestroy
 * unsubscribes it.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.ReleaseTypeActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.adapter.house.HousePublishAdapter;
import com.evtavel.net.buz.entity.ManagerHouse;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.HouseDelteEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.AgentJoinUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的房源
 * 我的发布
 */

public class HouseFragment extends BaseFragment implements XListView.IXListViewListener {
    private List<ManagerHouse> mData = new ArrayList<>();
    /**
     * The page that the next request asks for. It starts at 1 and goes up by one only after a
     * successful load.
     */
    private int pg = 1;
    private XListView xListView;
    private HousePublishAdapter adapter;
    /**
     * Stops a second request from starting while one is still pending. Every callback path sets it
     * back to false.
     */
    private boolean isLoading = false;
    private boolean isEnd = false;
    /**
     * Kept only until the first page arrives, then nulled so that the pinned house is inserted
     * once.
     */
    private ManagerHouse managerHouse;


    @Override
    public int getContentViewResId() {
        return R.layout.h_p_public;
    }

    public static HouseFragment newInstance(ManagerHouse managerHouse) {
        HouseFragment fragment = new HouseFragment();
        // Arguments are set only for a non-null house, which is why doMain checks for both the
        // Bundle and the key.
        if (managerHouse != null) {
            Bundle bundle = new Bundle();
            bundle.putString("managerHouse", JSON.toJSONString(managerHouse));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void doMain() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("managerHouse")) {
            managerHouse = JSON.parseObject(args.getString("managerHouse"), ManagerHouse.class);
            String acreage = managerHouse.acreage;
            // Adds the ㎡ unit only when the area text lacks it, so an area already ending in ㎡ is
            // left unchanged.
            if (acreage != null && !acreage.contains("㎡")) {
                managerHouse.acreage += "㎡";
            }
        }
        initView();
        initListencer();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        //初始化视图
        initChangeHolder(R.layout.commen_loading,
                R.layout.commen_empty_fubu,
                R.layout.commen_error);
        xListView = findView(R.id.lv);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        adapter = new HousePublishAdapter((BaseActivity) getActivity(), mData);
        xListView.setAdapter(adapter);
    }

    private void initListencer() {
        //订阅
        subDelHouse();
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View showView) {
                super.onEmptyShow(showView);
                TextView textView = showView.findViewById(R.id.comment);
                TextView textView1 = showView.findViewById(R.id.fabu_tv);
                ImageView imageView = showView.findViewById(R.id.imageView6);
                textView.setText("您还没有发布过房源");
                textView1.setVisibility(View.VISIBLE);
                textView1.setText("去发布");
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.kong6);
                textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AgentJoinUtil.actionPublishHouse2(mBaseActivity, new AgentJoinUtil.CanJoinListener() {
                            @Override
                            public void canJoin() {
                                Intent intent = new Intent(mBaseActivity, ReleaseTypeActivity.class);
                                startActivity(intent);
                                AppActivities.finishActivity(MinePublishHouseActivity.class);
                            }
                        });
                    }
                });
            }
        });
    }

    private void initData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        HouseClient.getMinePublish(pg, "house", new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // isLoading is true whenever a response arrives, so toggling it here sets it back
                // to false.
                isLoading = !isLoading;
                List<ManagerHouse> datas = JSON.parseArray(response.getString("data"), ManagerHouse.class);
                // A first-page load, from start, refresh or retry, replaces the list instead of
                // appending to it.
                if (pg == 1) {
                    //第一页 显示 列表视图
                    getChangeHolder().showDataView(xListView);
                    //移除数据
                    mData.clear();
                    if (managerHouse != null) {
                        //第一页 增加新房源
                        if (!Tool.isEmptyList(datas)) {
                            // Only the first item with the same id as the pinned house is removed.
                            // The break ends the loop right after the removal, before the iterator
                            // can throw.
                            for (ManagerHouse manager : datas) {
                                if (TextUtils.equals(manager.id, managerHouse.id)) {
                                    datas.remove(manager);
                                    break;
                                }
                            }
                        }
                        //增加首房源
                        datas.add(0, managerHouse);
                        managerHouse = null;
                    }
                }
                //增加数据
                mData.addAll(datas);
                adapter.setData(mData);
                if (Tool.isEmptyList(mData)) {
                    //没有数据 就显示空置图
                    getChangeHolder().showEmptyView();
                }
                // Any non-zero isEnd marks the last page. The list view is told so that it stops
                // offering more items.
                isEnd = response.getInt("isEnd") == 0 ? false : true;
                pg++;
                xListView.setLastLoadItem(isEnd);
            }

            @Override
            public void onStateError(int state, String message) {
                isLoading = !isLoading;
                if (pg == 1) {
                    //显示错误视图
                    getChangeHolder().showErrorView();
                } else {
                    //加载更多失败
                    xListView.setErrorLoadMore();
                }
            }

            @Override
            public void onNetError(int error) {
                isLoading = !isLoading;
                if (pg == 1) {
                    //显示错误视图
                    getChangeHolder().showErrorView();
                } else {
                    //加载更多失败
                    xListView.setErrorLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        // A refresh is ignored while a load is running, so pg is not reset under a pending
        // request.
        if (isLoading) {
            return;
        }
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Paging depends on the isLoading guard in initData and on pg having been advanced by the
        // last success.
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
        // Unlike onRefresh this resets pg without checking isLoading, and the loading view is
        // shown first.
        pg = 1;
        initData();
    }

    /**
     * The subscription is keyed to this fragment, and onDestroy releases it through RxBus with the
     * same key.
     */
    public void subDelHouse() {
        Tool.subEvent(this, 0L, new HouseDelteEvent(), new EventListence<HouseDelteEvent>() {
            @Override
            public void callBack(HouseDelteEvent houseDelteEvent) {
                // Only the first match is removed, and the break stops iteration right after the
                // removal.
                for (ManagerHouse manager : mData) {
                    if (TextUtils.equals(manager.id, houseDelteEvent.houseId)) {
                        mData.remove(manager);
                        break;
                    }
                }
                // The empty view appears only when the list is empty and no more pages remain.
                // Otherwise the adapter is refreshed and any further pages can still load.
                if (Tool.isEmptyList(mData) && isEnd) {
                    getChangeHolder().showEmptyView();
                } else {
                    adapter.setData(mData);
                    xListView.setLastLoadItem(isEnd);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

}
