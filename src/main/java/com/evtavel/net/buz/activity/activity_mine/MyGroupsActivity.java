/*
 * Shows a paged list of groups for one account, either the accId passed to start or the signed-in
 * user. When viewing the signed-in user's own groups, it also puts groups with pending join
 * requests at the top. onCreate, pull-to-refresh and the error view each load page 1 through
 * loadData and myGroups, and each successful page-1 fetch is followed by applyJoinGroup.
 * applyJoinGroup adds the pending entries and sets the title bar's right action to either
 * ignore-all or create-group. Each of the three requests has its own busy flag, so a repeat call
 * made while one is running is dropped. A local broadcast receiver, registered in initView and
 * unregistered in onDestroy, edits the shared list in place when groups change elsewhere in the
 * app.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.MyGroupsAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.MyGroups;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupsActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Static handle to the live screen: set in initView and cleared in onDestroy, so it is null
     * when no instance exists.
     */
    public static MyGroupsActivity instance;

    /**
     * Rows behind the adapter; joined groups get type 1 and pending join-request groups get type
     * 2, and pending rows are inserted at the front.
     */
    private List<MyGroups> list = new ArrayList<>();
    /**
     * Last page loaded successfully; loadData(false) asks for pg + 1.
     */
    private int pg = 1;
    /**
     * Set false once a page returns fewer than 10 rows, after which onLoadMore stops without
     * sending a request.
     */
    private boolean canLoadMore = true;
    private XListView lv;
    private MyGroupsAdapter adapter;
    private AddGroupReceiver addGroupReceiver;
    /**
     * In-flight guards for myGroups, applyJoinGroup and ignoreAll respectively.
     */
    private boolean isLoad, isLoadJoin, isLoadIg;
    private TextView rightTv;
    /**
     * Comma-joined tids from the last applyJoinGroup success that returned rows, passed to
     * ignoreAll; an empty result leaves the previous value untouched.
     */
    private String tids;
    private boolean isMyself;
    private String accId;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, because starting an activity
     * outside an activity context needs a new task.
     */
    public static void start(Context context, String accId) {
        Intent intent = new Intent(context, MyGroupsActivity.class);
        intent.putExtra("accId", accId);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With no accId extra, initView falls back to the signed-in user's id, so this opens the
     * user's own groups.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyGroupsActivity.class);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_listview);
        initView();
        // The loading view stays up until a request callback swaps in the data, empty or error
        // view.
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu_tmp, R.layout.commen_error);
        getChangeHolder().showLoadingView();
        loadData(true);
    }

    private void initView() {
        instance = this;
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        TextView mTitle = (TextView) titleBar.findViewById(R.id.title_tv);
        rightTv = (TextView) titleBar.findViewById(R.id.right_tv);
        if (getIntent().hasExtra("accId"))
            accId = getIntent().getStringExtra("accId");
        else
            accId = UserInfoValue.getMyAccId();
        // isMyself picks the title and decides whether the right-hand action is shown at all.
        isMyself = accId.equals(UserInfoValue.getMyAccId());
        if (isMyself)
            mTitle.setText("我的群");
        else
            mTitle.setText("Ta的群");
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // The action is chosen by comparing the current label text, so the labels written
                // in applyJoinGroup and ignoreAll double as the switch; renaming either string in
                // one place but not the other disables the click.
                if (rightTv.getText().toString().equals("全部忽略"))
                    ignoreAll(tids, UserInfoValue.getMyAccessToken());
                else if (rightTv.getText().toString().equals("创建群"))
                    GroupCreateActivity.start(MyGroupsActivity.this);
            }
        });
        lv = (XListView) findViewById(R.id.lv);
        // Pull-up loading starts enabled and is switched off by myGroups when a short page
        // arrives.
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(MyGroupsActivity.this);
        adapter = new MyGroupsAdapter(MyGroupsActivity.this, list);
        lv.setAdapter(adapter);

        // These action strings must match those compared in AddGroupReceiver.onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("group_added_action");
        intentFilter.addAction("group_quit_action");
        intentFilter.addAction("group_create_action");
        intentFilter.addAction("group_dissolve_action");
        intentFilter.addAction("GROUP_NAME_CHANGED_ACTION");
        intentFilter.addAction("GROUP_MASTER_TRANS_ACTION");
        addGroupReceiver = new AddGroupReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(addGroupReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addGroupReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(addGroupReceiver);
        instance = null;
    }

    @Override
    public void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
        loadData(true);
    }

    /**
     * Example: after pages 1 and 2 have loaded, pg is 2, so isFirst=false requests page 3, while
     * isFirst=true restarts at 1.
     */
    public void loadData(boolean isFirst) {
        int page;
        if (isFirst)
            page = 1;
        else
            page = pg + 1;
        myGroups(page, accId, UserInfoValue.getMyAccessToken());
    }

    public void updateData() {
        loadData(true);
    }

    private void myGroups(final int page, String accid, String accessToken) {
        // A call made while a fetch is running is dropped rather than queued, so a refresh started
        // during a load-more is lost.
        if (isLoad)
            return;
        isLoad = true;
        OtherClient.myGroups(page, accid, accessToken, new Client.RequestCallback<List<MyGroups>>() {
            @Override
            public void onSuccess(List<MyGroups> list) {
                isLoad = false;
                // Page 1 replaces everything, including pending rows, which applyJoinGroup adds
                // back afterwards.
                if (page == 1)
                    MyGroupsActivity.this.list.clear();
                // pg advances only on success, so a failed load-more retries the same page next
                // time.
                pg = page;

                // groups already joined
                for (MyGroups g : list) {
                    g.type = 1;
                }
                MyGroupsActivity.this.list.addAll(list);
                adapter.notifyDataSetChanged();

                // A page shorter than 10 rows is treated as the last one. For example, 7 rows
                // disables pull-up, but exactly 10 keeps it on; the next load-more then gets a
                // short or empty page and turns it off.
                if (list.size() < 10) {
                    canLoadMore = false;
                    lv.setPullLoadEnable(false);
                } else {
                    canLoadMore = true;
                    lv.setPullLoadEnable(true);
                }

                if (Tool.isEmptyList(MyGroupsActivity.this.list))
                    getChangeHolder().showEmptyView();
                else
                    getChangeHolder().showDataView(lv);
                lv.stop();

                // Running the join-request fetch only after a page-1 success keeps pending rows
                // added once per refresh, above the first page.
                if (page == 1)
                    applyJoinGroup(UserInfoValue.getMyAccId(), UserInfoValue.getMyAccessToken());
            }

            @Override
            public void onStateError(int code, String errorMsg) {
                isLoad = false;
                lv.stop();
                // On failure, rows already shown stay visible; the error view appears only when
                // there is nothing to show.
                if (Tool.isEmptyList(MyGroupsActivity.this.list))
                    getChangeHolder().showErrorView();
                DLog.log("code:" + code + "--msg:" + errorMsg);
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                lv.stop();
                if (Tool.isEmptyList(MyGroupsActivity.this.list))
                    getChangeHolder().showErrorView();
                DLog.log("获取我加入的群-网络故障");
            }
        });
    }

    private void applyJoinGroup(String accid, String accessToken) {
        if (isLoadJoin)
            return;
        isLoadJoin = true;
        OtherClient.applyJoinGroup(this, accid, accessToken, new Client.RequestCallback<List<MyGroups>>() {
            @Override
            public void onSuccess(List<MyGroups> data) {
                isLoadJoin = false;
                StringBuilder sb = new StringBuilder();
                // groups with pending join requests
                for (MyGroups g : data) {
                    g.type = 2;
                    sb.append(g.tid + ",");
                }
                // Drops the trailing comma: for tids 11 and 12, sb is "11,12," and tids becomes
                // "11,12".
                if (!Tool.isEmptyStr(sb.toString())) {
                    sb.deleteCharAt(sb.length() - 1);
                    tids = sb.toString();
                }
                // Pending requests are shown only on the user's own list; for another account, the
                // right action is hidden entirely.
                if (isMyself) {
                    if (!Tool.isEmptyList(data)) {
                        list.addAll(0, data);
                        rightTv.setText("全部忽略");
                    } else rightTv.setText("创建群");
                    rightTv.setVisibility(View.VISIBLE);
                } else rightTv.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();

                if (Tool.isEmptyList(list))
                    getChangeHolder().showEmptyView();
                else
                    getChangeHolder().showDataView(lv);
            }

            @Override
            public void onStateError(int code, String errorMsg) {
                isLoadJoin = false;
                // Unlike myGroups, a failure here shows the error view even when joined groups are
                // already listed.
                getChangeHolder().showErrorView();
                DLog.log("code:" + code + "--msg:" + errorMsg);
            }

            @Override
            public void onNetError(int code) {
                isLoadJoin = false;
                getChangeHolder().showErrorView();
            }
        });
    }

    private void ignoreAll(String tids, String access_token) {
        if (isLoadIg)
            return;
        isLoadIg = true;
        OtherClient.ignoreAll(this, tids, access_token, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                isLoadIg = false;
                // The label is reset first; loadData(true) then refetches page 1, and the chained
                // applyJoinGroup sets the label again from the server's answer.
                rightTv.setText("创建群");
                loadData(true);
            }

            @Override
            public void onStateError(int code, String errorMsg) {
                isLoadIg = false;
                DLog.log("code:" + code + "--msg:" + errorMsg);
            }

            @Override
            public void onNetError(int code) {
                isLoadIg = false;
                DLog.log("忽略全部加群请求-网络故障");
            }
        });
    }

    /**
     * Patches the shared list from local broadcasts; each branch acts on the first row whose tid
     * matches and then returns. Any exception, such as one from a missing action or tid, is caught
     * and printed, so the broadcast is simply skipped.
     */
    private class AddGroupReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.log("AddGroupReceiver---------");
            try {
                String action = intent.getAction();
                // The size is read once before the loops; every branch returns right after
                // removing a row, so the stale size is never used once the list has shrunk.
                int size = list.size();
                if (action.equals("group_added_action") && intent.hasExtra("tid")) {
                    String tid = intent.getStringExtra("tid");
                    for (int i = 0; i < size; i++) {
                        if (tid.equals(list.get(i).tid)) {
                            // Only the flag changes here with no notifyDataSetChanged, so the row
                            // shows the new state at the next adapter refresh.
                            list.get(i).isIn = "1";
                            return;
                        }
                    }
                } else if (action.equals("group_quit_action") && intent.hasExtra("tid")) {
                    String tid = intent.getStringExtra("tid");
                    for (int i = 0; i < size; i++) {
                        if (list.get(i).tid.equals(tid)) {
                            list.remove(i);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else if (action.equals("group_create_action"))
                    loadData(true);
                else if (action.equals("group_dissolve_action") && intent.hasExtra("tid")) {
                    String tid = intent.getStringExtra("tid");
                    for (int i = 0; i < size; i++) {
                        if (list.get(i).tid.equals(tid)) {
                            list.remove(i);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else if (action.equals("GROUP_NAME_CHANGED_ACTION")) {
                    String tid = intent.getStringExtra("tid");
                    for (int i = 0; i < size; i++) {
                        if (list.get(i).tid.equals(tid)) {
                            list.get(i).name = intent.getStringExtra("name");
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else if (action.equals("GROUP_MASTER_TRANS_ACTION")) {
                    String tid = intent.getStringExtra("tid");
                    for (int i = 0; i < size; i++) {
                        if (list.get(i).tid.equals(tid)) {
                            list.get(i).owner = intent.getStringExtra("id");
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        loadData(true);
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Once the last page is known, the pull is answered locally with a toast and no request is
        // sent.
        if (!canLoadMore) {
            lv.setPullLoadEnable(false);
            ToastUtil.show("无更多数据");
            lv.stop();
            return;
        }
        loadData(false);
    }
}
