/*
 * Lists the activities tied to account fAccId, paging them through
 * FindCircleClicent.getDiscoverMy2 with parentType "activity" into mData, and opens the detail
 * screen for a tapped row. Like the circle/topic list, it loads in two phases that share mData and
 * pg: filterMode 1 runs until a page returns fewer than 20 items, then filterMode 2 continues from
 * page 1, appending to the same list. Pull-to-load is set only from mode-2 pages.
 */
package com.evtavel.net.buz.fragment.fragment_find;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.adapter.circle.FindFuncCreateAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Finds.FuncList;
import com.evtavel.net.buz.fragment.fragment_imom.imom_add.SonBaseFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MeCreateFuncFragment extends SonBaseFragment {
    private String parentType = "activity"; //链接需要的参数
    private int filterMode = 1;
    private List<FuncList> mData = new ArrayList<>();
    private FindFuncCreateAdapter adapter;
    private String fAccId;
    private MeCreateFindActivity mActivity;
    private String nick;

    public static MeCreateFuncFragment newInstance(String fAccId, String nick) {
        MeCreateFuncFragment fragment = new MeCreateFuncFragment();
        Bundle args = new Bundle();
        args.putString("fAccId", fAccId);
        args.putString("nick", nick);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setAadpter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fAccId = bundle.getString("fAccId");
            nick = bundle.getString("nick");
        }
        // The cast fails unless the host is a MeCreateFindActivity, which the adapter and the
        // detail launch both use.
        mActivity = (MeCreateFindActivity) getActivity();
        adapter = new FindFuncCreateAdapter(mActivity, fAccId, nick);
        xListView.setAdapter(adapter);
    }


    /**
     * 列表点击
     * @param position
     */
    @Override
    public void listViewItemClickListener(int position) {
        // position is used directly as an index into mData, so list rows must map one to one onto
        // mData items.
        FuncDetailActivity.start(mActivity, mData.get(position).parentId);
    }

    @Override
    protected int initEmtyLayoutId() {
        return R.layout.friend_add_empty;
    }

    @Override
    protected void doNoData() {

    }


    @Override
    protected void initData() {
        if (!canNet) return;
        canNet = false;
        FindCircleClicent.getDiscoverMy2(fAccId, filterMode, parentType, pg, new Client.RequestCallback<List<FuncList>>() {
            @Override
            public void onSuccess(List<FuncList> result) throws JSONException {
                for (FuncList funcList : result) {
                    funcList.filterMode = filterMode;
                }
                canNet = true;

                if (filterMode == 1 && pg == 1) {
                    // hadShowData is set before the call, so showData runs only while that flag is
                    // still false, not on every first page.
                    if (!hadShowData) {
                        hadShowData = true;
                        showData();
                    }
                    mData.clear();
                }

                pg ++;
                mData.addAll(result);

                if (filterMode == 2 && Tool.isEmptyList(mData)) {
                    showNewNoData(NO_ACTIVITY, TextUtils.equals(fAccId, accId) ? 1 : 2);
                }

                // Only mode-2 pages set pull-to-load: 20 items enable it and fewer disable it,
                // while a full mode-1 page leaves the previous setting in place.
                if (filterMode == 2) {
                    if (result.size() == 20) {
                        xListView.setPullLoadEnable(true);
                    } else {
                        xListView.setPullLoadEnable(false);
                    }
                }

                // Example: mode 1 page 1 returns 5 items, so mData holds 5; filterMode becomes 2
                // and pg 1, and the immediate mode-2 request appends its items before setData
                // shows all of them together.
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
                if (filterMode == 1) {
                    daleNetError(strMsg);
                } else if (filterMode == 2 && Tool.isEmptyList(mData)) {
                    // When mode 2 has loaded nothing, showNoData receives 10 if fAccId matches
                    // UserInfoValue.getMyAccId() and 100 otherwise.
                    showNoData(TextUtils.equals(fAccId, UserInfoValue.getMyAccId()) ? 10 : 100);
                }
            }

            @Override
            public void onNetError(int state) {
                if (filterMode == 1) {
                    daleNetError(null);
                } else if (filterMode == 2 && Tool.isEmptyList(mData)) {
                    showNoData(TextUtils.equals(fAccId, UserInfoValue.getMyAccId()) ? 10 : 100);
                }
            }
        });
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onRefresh() {
        // Mode is reset before delegating, because after the first short page it would otherwise
        // stay at 2.
        filterMode = 1;
        super.onRefresh();
    }

    @Override
    public void onDestroy() {
        adapter.removemUserInfoChangedListener();
        super.onDestroy();
    }
}
