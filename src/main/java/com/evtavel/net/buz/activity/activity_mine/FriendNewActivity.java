/*
 * Shows a paged list of incoming friend applications with pull-to-refresh and load-more, switching
 * among loading, data, empty and error views. Every fetch goes through getFriendsList, which
 * requests page pg. A first page replaces the list, later pages are appended, and pg advances
 * after each success. Load-more is switched on only when a page comes back with exactly 20
 * entries. A failed first page shows the error view, while a failed later page only stops the
 * list's animation.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.ImomentInviteActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add.PlusAddFriendActivity;
import com.evtavel.net.buz.adapter.FriendNewAdapter;
import com.evtavel.net.buz.entity.FriendApply;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 新朋友
 */

public class FriendNewActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged picks up every clear
     * and addAll.
     */
    private List<FriendApply> list = new ArrayList<>();
    private FriendNewAdapter adapter;
    private XListView newFriendsLv;

    /**
     * True while a request is in flight, so refresh, load-more and retry cannot start overlapping
     * requests.
     */
    private boolean isLoad = false;
    /**
     * Next page to request, starting at 1; it is reset to 1 by refresh and retry.
     */
    private int pg = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_listview);
        initView();
        // The loading view stays up until the first page succeeds (data view) or fails (error
        // view).
        getChangeHolder().showLoadingView();
        getFriendsList();
    }

    private void initView() {
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout
                .commen_error);
        AppTitleBar bar = findViewById(R.id.titleBar);
        TextView titleTv = bar.findViewById(R.id.title_tv);
        TextView rightTv = bar.findViewById(R.id.right_tv);
        titleTv.setText("新朋友");
        rightTv.setText("添加朋友");
        rightTv.setVisibility(View.VISIBLE);

        bar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                PlusAddFriendActivity.start(FriendNewActivity.this);
            }
        });

        newFriendsLv = (XListView) findViewById(R.id.lv);
        newFriendsLv.setPullRefreshEnable(true);
        // Load-more stays off until a page returns a full 20 entries.
        newFriendsLv.setPullLoadEnable(false);
        newFriendsLv.setXListViewListener(this);
        adapter = new FriendNewAdapter(this, list);
        newFriendsLv.setAdapter(adapter);
    }

    private void getFriendsList() {
        if (isLoad) {
            return;
        }
        isLoad = true;
        OtherClient.getFriendsList(pg, new Client.RequestCallback<List<FriendApply>>() {
            @Override
            public void onSuccess(List<FriendApply> data) {
                isLoad = false;
                // Page 1 means a first load or a refresh, so old entries are dropped and the list
                // replaces the loading or error view.
                if (pg == 1) {
                    list.clear();
                    getChangeHolder().showDataView(newFriendsLv);
                }
                list.addAll(data);
                adapter.notifyDataSetChanged();
                // A full page implies there may be more: 20 entries turns load-more on, while 7
                // turns it off.
                newFriendsLv.setPullLoadEnable(data.size() == 20);
                // Only an empty first page can leave the list empty, and that shows the empty view
                // instead.
                if (Tool.isEmptyList(list)) {
                    showEmity();
                }
                // Advanced only on success; after a full first page, pg is 2 and load-more asks
                // for page 2.
                pg++;
                newFriendsLv.stop();
            }

            @Override
            public void onStateError(int code, String msg) {
                dealError(msg);
            }

            @Override
            public void onNetError(int httpCode) {
                dealError(Tool.ERROR_STE);
            }

        });
    }


    /**
     * Clears the flag so a retry can run; pg is not advanced, so the retry asks for the same page.
     */
    private void dealError(String msg) {
        isLoad = false;
        toast(msg);
        if (pg == 1) {
            getChangeHolder().showErrorView();
        } else {
            newFriendsLv.stop();
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        // Ignored while a request is running, so pg is not reset under a request that is still in
        // flight.
        if (isLoad) {
            return;
        }
        pg = 1;
        getFriendsList();
    }

    @Override
    public void onLoadMore() throws JSONException {
        // No guard here; getFriendsList itself drops the call if a request is running.
        getFriendsList();
    }


    private void showEmity() {
        // The listener is registered before showEmptyView, so the empty layout already has its
        // text, image and invite button when it appears.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);

                TextView commentTv = emptyView.findViewById(R.id.comment);
                TextView fabuTv = emptyView.findViewById(R.id.fabu_tv);
                ImageView imageView = emptyView.findViewById(R.id.imageView6);

                commentTv.setText("您还没有新好友");
                fabuTv.setVisibility(View.VISIBLE);
                fabuTv.setText("去邀请");
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.kong13);
                fabuTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImomentInviteActivity.start(FriendNewActivity.this);
                    }
                });
            }
        });

        getChangeHolder().showEmptyView();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Retrying from the error view starts again at page 1 with the loading view.
        getChangeHolder().showLoadingView();
        pg = 1;
        getFriendsList();
    }
}
