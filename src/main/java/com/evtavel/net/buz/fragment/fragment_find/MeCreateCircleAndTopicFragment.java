/*
 * Lists the circles (type 1) or topics (any other type) tied to account fAccId, fetching them page
 * by page through FindCircleClicent.getDiscoverMy into mData for the adapter. Loading runs in two
 * phases that share mData and pg: filterMode 1 comes first, and once a mode-1 page returns fewer
 * than 20 items the fragment switches to filterMode 2 at page 1 and keeps appending. setAadpter
 * must run before any load, because it reads the arguments, derives parentType and subscribes to
 * join/exit events that refresh the list or drop one entry. onRefresh restarts at mode 1, and
 * onDestroyView releases the adapter listener and both bus subscriptions.
 */
package com.evtavel.net.buz.fragment.fragment_find;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.adapter.circle.FindCircleAndTopicCreateAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.MeCreateCircleAndTopicBean;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.FindAddAndExitCircleOrTopicEvent;
import com.evtavel.net.buz.fragment.fragment_imom.imom_add.SonBaseFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MeCreateCircleAndTopicFragment extends SonBaseFragment {
    private int type; // 1 是圈子 其他是话题
    private String fAccId;
    private String nick;
    /**
     * Selects which server listing is being paged; onRefresh sets it back to 1, and initData
     * switches it to 2 once mode 1 runs short.
     */
    private int filterMode = 1;

    private String parentType; // 接口需要的参数
    private List<MeCreateCircleAndTopicBean> mData = new ArrayList<>();
    private FindCircleAndTopicCreateAdapter adapter;

    private MeCreateFindActivity mActivity;
    private boolean net2 = false;

    /**
     * The three values go into the arguments Bundle, and setAadpter reads them back under the same
     * keys, so the keys must match in both places.
     */
    public static MeCreateCircleAndTopicFragment newInstance(int type, String fAccId, String nick) {
        MeCreateCircleAndTopicFragment fragment = new MeCreateCircleAndTopicFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("fAccId", fAccId);
        args.putString("nick", nick);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setAadpter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            fAccId = bundle.getString("fAccId");
            nick = bundle.getString("nick");
        }
        // The cast throws ClassCastException unless the host activity is a MeCreateFindActivity,
        // which the adapter and the event handler both rely on.
        mActivity = (MeCreateFindActivity) getActivity();
        parentType = (type == 1) ? "circle" : "topic";
        adapter = new FindCircleAndTopicCreateAdapter(mActivity, type, fAccId, nick);
        xListView.setAdapter(adapter);
        subscribeAddAndExitCircleOrTopicEvent();
    }

    /**
     * 列表点击
     * @param position
     */
    @Override
    public void listViewItemClickListener(int position) {

    }

    @Override
    protected int initEmtyLayoutId() {
        return R.layout.friend_add_empty;
    }

    @Override
    protected void initData() {
        // canNet blocks a second request while one is in flight; onSuccess sets it back to true
        // first, which also lets the mode switch below call initData again.
        if (!canNet) return;
        canNet = false;
        FindCircleClicent.getDiscoverMy(fAccId, filterMode, parentType, pg, new Client.RequestCallback<List<MeCreateCircleAndTopicBean>>() {

            @Override
            public void onSuccess(List<MeCreateCircleAndTopicBean> result) throws JSONException {
                canNet = true;
                for (MeCreateCircleAndTopicBean meCreateCircleAndTopicBean : result) {
                    meCreateCircleAndTopicBean.filterMode = filterMode;
                }

                // Only the first mode-1 page replaces the list; mode-2 pages, including its page
                // 1, are appended after the mode-1 items.
                if (filterMode == 1 && pg == 1) {
                    mData.clear();
                    showData();
                }

                pg ++;
                mData.addAll(result);

                if (filterMode == 2 && Tool.isEmptyList(mData)) {
                    // The second argument is 1 when fAccId is the account from
                    // UserInfoValue.getMyAccId() and 2 otherwise.
                    showNewNoData((type == 1) ? NO_CIRCLE : NO_TOPIC, TextUtils.equals(fAccId, UserInfoValue.getMyAccId()) ? 1 : 2);
                }

                // A full page of 20 means more may follow, so pull-to-load stays on; any shorter
                // page turns it off.
                if (result.size() == 20) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }


                // Example: mode 1 page 1 returns 12 items, so mData holds 12 and pg becomes 2;
                // here filterMode becomes 2 and pg 1, and the next response, say 20 items, brings
                // mData to 32 and is the one handed to the adapter. Later load-more calls then
                // page through mode 2.
                if ((filterMode == 1) && (result.size() < 20)) {
                    // 第一种模式数据不足一页，切换到第二种模式从第一页继续加载
                    filterMode = 2;
                    pg = 1;
                    initData();
                } else {
                    adapter.setData(mData);
                }
                xListView.stop();
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                // In mode 1 the error goes to the base handling; in mode 2 the empty state appears
                // only when neither mode loaded anything, and otherwise nothing is shown.
                if (filterMode == 1) {
                    daleNetError(strMsg);
                } else if (filterMode == 2 && Tool.isEmptyList(mData)) {
                    showNewNoData((type == 1) ? NO_CIRCLE : NO_TOPIC, TextUtils.equals(fAccId, UserInfoValue.getMyAccId()) ? 1 : 2);
                }
            }

            @Override
            public void onNetError(int state) {
                if (filterMode == 1) {
                    daleNetError(null);
                } else if (filterMode == 2 && Tool.isEmptyList(mData)) {
                    showNewNoData((type == 1) ? NO_CIRCLE : NO_TOPIC, TextUtils.equals(fAccId, UserInfoValue.getMyAccId()) ? 1 : 2);
                }
            }
        });
    }


    @Override
    protected void doNoData() {

    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onRefresh() {
        filterMode = 1;
        super.onRefresh();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing both the fragment and the adapter ends the subscription made in
        // setAadpter, so join/exit events stop touching mData and the adapter after the view is
        // gone.
        adapter.removemUserInfoChangedListener();
        super.onDestroyView();
        RxBus.getInstance().unSubscribe(this);
        RxBus.getInstance().unSubscribe(adapter);
    }

    /**
     * 加入和退出
     */
    private void subscribeAddAndExitCircleOrTopicEvent() {
        Tool.subEvent(this, 500L, new FindAddAndExitCircleOrTopicEvent(), new EventListence<FindAddAndExitCircleOrTopicEvent>() {
            @Override
            public void callBack(FindAddAndExitCircleOrTopicEvent event) {
                // Events for the other kind, circle versus topic, are ignored by comparing
                // event.type with this fragment's type.
                if (event.type == type) {
                    switch (event.mold) {
                        case 1:
                            onRefresh();
                            break;
                        case -1:
                            // 按id找到对应条目，从列表中删除
                            String parentId = event.id;
                            // The break right after remove is required, because continuing the
                            // for-each over mData after removing from it would throw
                            // ConcurrentModificationException; only the first item with a matching
                            // parentId is removed.
                            for (MeCreateCircleAndTopicBean bean : mData) {
                                if (TextUtils.equals(bean.parentId, parentId)) {
                                    mData.remove(bean);
                                    // The update is posted with runOnUiThread so the adapter
                                    // change runs on the main thread, whichever thread delivers
                                    // the event.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.setData(mData);
                                        }
                                    });
                                    break;
                                }
                            }
                            break;
                        case 2:
                            onRefresh();
                            break;
                    }
                }
            }
        });
    }
}
