/*
 * Shows the stored NIM message history of one session as a list of system or subscription
 * messages. onParseIntent reads the account, session type and type extras and clears the session's
 * unread count. onCreate then shows the loading view and calls loadMore(true). loadMore stores its
 * direction in a field and queries local history from anchor(); the shared callback drops messages
 * carrying a "wkext" remote extension, then onMessageLoaded merges the rest into items. items is
 * the same list SysInfoAdapter holds, so it is reversed and refreshed in place.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.SysInfoAdapter;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SysInfoActivity extends BaseActivity {

    private static final String EXTRA_DATA_ACCOUNT = "EXTRA_DATA_ACCOUNT";
    private static final String EXTRA_DATA_SESSION_TYPE = "EXTRA_DATA_SESSION_TYPE";

    private XListView lv;

    /**
     * Only read in the code shown. With an empty items, anchor() falls back to an empty message
     * for the session with time 0.
     */
    private IMMessage anchor;

    private String account; // 聊天对象的id: 如果是单聊是对方id，如果是群聊是群id，如果是聊天室是聊天室id
    private SessionTypeEnum sessionType; // 聊天类型：单聊、群聊、聊天室
    private List<IMMessage> items = new ArrayList<>();
    private SysInfoAdapter adapter;
    /**
     * Set by each loadMore before querying; onMessageLoaded uses it to append or prepend, and
     * anchor() to pick which end to start from.
     */
    private QueryDirectionEnum direction = null;
    /**
     * Stays true until a load ends with a non-empty list, because an empty first load returns
     * before clearing it. While true, it enables de-duplication, anchor insertion and the choice
     * between the empty view and the data view.
     */
    private boolean firstLoad = true;
    private int type = 0;

    public static void start(Context context, String account, SessionTypeEnum sessionType, int type) {
        Intent intent = new Intent(context, SysInfoActivity.class);
        intent.putExtra(EXTRA_DATA_ACCOUNT, account);
        intent.putExtra(EXTRA_DATA_SESSION_TYPE, sessionType);
        intent.putExtra("type", type);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance on top of the stack; NEW_TASK is
        // added only for a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_info);
        onParseIntent();
        initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty, R.layout.commen_error);

        AppTitleBar toolbar = (AppTitleBar) findViewById(R.id.toolbar);
        if (type == 1) {
            toolbar.setTitle("系统消息");
        } else if (type == 2) {
            toolbar.setTitle("订阅消息");
        } else {
            toolbar.setTitle("");
        }

        lv = (XListView) findViewById(R.id.lv);
        adapter = new SysInfoAdapter(this, items);
        lv.setAdapter(adapter);
        // Both pull gestures are off, so loadMore runs only from onCreate and onErrorViewRefresh.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);

        getChangeHolder().showLoadingView();
        loadMore(true);
    }

    public void loadMore(boolean pullToRefresh) {
        QueryDirectionEnum direction = pullToRefresh ? QueryDirectionEnum.QUERY_NEW
                : QueryDirectionEnum.QUERY_OLD;
        this.direction = direction;
        // A limit of Integer.MAX_VALUE keeps the page size from capping how many messages come
        // back.
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor(),
                        pullToRefresh ? QueryDirectionEnum.QUERY_NEW : QueryDirectionEnum.QUERY_OLD,
                        Integer.MAX_VALUE, true).setCallback(callback);
    }

    private IMMessage anchor() {
        if (items.size() == 0) {
            return anchor != null ? anchor : MessageBuilder.createEmptyMessage(account, sessionType,
                    0L);
        } else {
            // With 5 items and QUERY_NEW the anchor is index 4, otherwise index 0. Because items
            // is reversed after each load, these ends are swapped from the order in which messages
            // were added.
            int index = direction == QueryDirectionEnum.QUERY_NEW ? items.size() - 1 : 0;
            return items.get(index);
        }
    }

    private RequestCallback<List<IMMessage>> callback = new RequestCallbackWrapper<List<IMMessage>>() {

        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            if (messages != null) {
                // The iterator's remove deletes during traversal without a
                // ConcurrentModificationException.
                Iterator<IMMessage> it = messages.iterator();
                Map<String, Object> remoteExtension;
                while (it.hasNext()) {
                    remoteExtension = it.next().getRemoteExtension();
                    if (remoteExtension != null && remoteExtension.containsKey("wkext")) { // 带 wkext 扩展的消息不显示
                        it.remove();
                    }
                }
                onMessageLoaded(messages);
            } else {
                // 查询本地消息数据库失败显示错误空数据页
                getChangeHolder().showErrorView();
            }
        }
    };

    private void onMessageLoaded(List<IMMessage> messages) {
        // The inner loop breaks right after removing, so the list is never iterated further after
        // a change.
        if (firstLoad && items.size() > 0) {
            // remove messages already in the list
            for (IMMessage message : messages) {
                for (IMMessage item : items) {
                    if (item.isTheSame(message)) {
                        items.remove(item);
                        break;
                    }
                }
            }
        }
        if (firstLoad && anchor != null) {
            items.add(anchor);
        }

        // refresh items
        List<IMMessage> addedListItems = new ArrayList<>();
        for (IMMessage message : messages) {
            addedListItems.add(message);
        }

        // QUERY_NEW appends the batch, QUERY_OLD inserts it at index 0.
        if (direction == QueryDirectionEnum.QUERY_NEW) {
            items.addAll(addedListItems);
        } else {
            items.addAll(0, addedListItems);
        }
        // An empty first load shows the empty view and returns before the reverse, the refresh and
        // clearing firstLoad.
        if (firstLoad) {
            if (Tool.isEmptyList(items)) {
                showEmpty();
                return;
            } else {
                getChangeHolder().showDataView(lv);
            }
        }
        // Reverses the list shared with the adapter in place, then tells the adapter to redraw.
        Collections.reverse(items);
        adapter.notifyDataSetChanged();
        firstLoad = false;
    }

    protected void onParseIntent() {
        account = getIntent().getStringExtra(EXTRA_DATA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent()
                .getSerializableExtra(EXTRA_DATA_SESSION_TYPE);
        type = getIntent().getIntExtra("type", 0);
        NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
    }

    private void showEmpty() {
        // The listener is set before showEmptyView so it can restyle the empty layout as it
        // appears.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.ivEmpty);
                TextView tvEmptyStr = (TextView) emptyView.findViewById(R.id.tvEmptyStr);
                emptyView.findViewById(R.id.tvEmptyButton).setVisibility(View.GONE);
                ivEmpty.setImageResource(R.mipmap.kong8);
                tvEmptyStr.setText("暂无消息");
            }
        });
        getChangeHolder().showEmptyView();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        // Resetting firstLoad brings back the empty/data view choice for the retried load.
        firstLoad = true;
        loadMore(true);
    }
}
