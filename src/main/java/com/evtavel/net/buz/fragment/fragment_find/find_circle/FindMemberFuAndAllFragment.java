/*
 * Shows a paged member list inside GagManagerActivity and lets the user change a member's role or
 * mute state. doMain reads the arguments, builds the list and both dialogs, shows the loading view
 * and calls initData, which loads page pg through getCommonMember. Tapping a row's control stores
 * its index in numPosition and opens a two-entry menu; the chosen entry calls putNet, or first
 * opens a second menu of four mute durations. putNet sends putCommonMember and updates mData on
 * success. The host can read mData through getData or change it through refreshData.
 */
package com.evtavel.net.buz.fragment.fragment_find.find_circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.manager.GagManagerActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.MemberAdapter;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.listener.CommentAdapterClickListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 福部全员
 */
public class FindMemberFuAndAllFragment extends BaseFragment implements
        XListView.IXListViewListener {

    private XListView listView;
    private MemberAdapter adapter;
    private int pg = 1;
    /**
     * Public flag set to true; nothing in this class reads or changes it.
     */
    public boolean canClick = true;
    private GagManagerActivity activity;

    private List<Member> mData = new ArrayList<>();

    /**
     * Recomputed from type at the start of every initData call.
     */
    private int positionType = -1;

    /**
     * Sent as the first argument of putCommonMember; it is not used for loading.
     */
    private String accId;
    private String parentId;
    private String parentType;
    private int type;

    public static FindMemberFuAndAllFragment newInstance(int type, String accId, String parentId, String parentType) {
        FindMemberFuAndAllFragment fragment = new FindMemberFuAndAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accId", accId);
        bundle.putInt("type", type);
        bundle.putString("parentId", parentId);
        bundle.putString("parentType", parentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.commen_noscrolllv;
    }

    @Override
    public void doMain() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            accId = bundle.getString("accId");
            parentId = bundle.getString("parentId");
            parentType = bundle.getString("parentType");
            type = bundle.getInt("type");
        }
        activity = (GagManagerActivity) getActivity();
        initialize();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initialize() {
        // Gives the change holder its loading, empty and error layouts; initData and showEmptyView
        // switch between them.
        initChangeHolder(R.layout.commen_loading,
                R.layout.friend_add_empty, R.layout.commen_error);
        listView = (XListView) findView(R.id.lv);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // Types 3, 4 and 5 build the adapter in mode 1 and all others in mode 2, and the host's
        // isOwer flag is passed through.
        if (type == 3 || type == 4 || type == 5) {
            adapter = new MemberAdapter(listener, 1);
        } else {
            adapter = new MemberAdapter(listener, 2);
        }
        adapter.setOwer(activity.isOwer);
        listView.setAdapter(adapter);
        // Returning false lets the list still scroll and take clicks after the host's edit text
        // loses focus.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activity.disEditTextFocus();
                return false;
            }
        });
        createDialog();
    }

    /**
     * Index into mData of the row whose menu is open, set by partClickListence; the dialogs and
     * putNet read it.
     */
    private int numPosition;

    private BottomMenuDialog bottomMenuDialog;
    private BottomMenuDialog muteMemberDialog;

    private void createDialog() {
        bottomMenuDialog = new BottomMenuDialog(getActivity(), new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                // Entry 0 changes the role: putNet(4) for type 1 and putNet(3) otherwise. Entry 1
                // unmutes an already muted member, or else opens the duration menu.
                switch (position) {
                    case 0:
                        if (type == 1) {
                            putNet(4, -1);
                        } else {
                            putNet(3, -1);
                        }
                        break;
                    case 1:
                        if (mData.get(numPosition).mute == 1) {
                            putNet(2, -1);
                        } else {
                            muteMemberDialog.show();
                        }
                        break;
                }
            }
        });
        muteMemberDialog = new BottomMenuDialog(getActivity(), new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                // Positions 0 to 3 become muteTime 1 to 4, always with netType 1.
                switch (position) {
                    case 0:
                        putNet(1, 1);
                        break;
                    case 1:
                        putNet(1, 2);
                        break;
                    case 2:
                        putNet(1, 3);
                        break;
                    case 3:
                        putNet(1, 4);
                        break;
                }
            }
        });
        // The order of these labels must match the position-to-muteTime switch above.
        String[] strs = {"一周", "一个月", "三个月", "永远"};
        muteMemberDialog.setMenus(strs);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Maps 1 to 1, 2 to 0 and 3, 4, 5 to -1; any other type keeps the last value, which starts
        // at -1.
        switch (type) {
            case 1:
                positionType = 1;
                break;
            case 2:
                positionType = 0;
                break;
            case 3:
            case 4:
            case 5:
                positionType = -1;
                break;
        }
        FindCircleClicent.getCommonMember(parentId, -1, positionType, pg, -1, parentType, new Client.RequestCallback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> members) throws org.json.JSONException {
                // Only a page-1 success clears mData, so a refresh keeps the old rows until new
                // ones arrive.
                if (pg == 1) {
                    // The switch from the loading view to the data view happens on every page-1
                    // success, so a retry after an error shows the rows again.
                    getChangeHolder().showDataView(listView);
                    listView.setPullLoadEnable(true);
                    mData.clear();
                }
                mData.addAll(members);
                if (Tool.isEmptyList(mData)) {
                    showEmptyView();
                }
                // Pull-to-load stays on only when this page held exactly 20 members; for example,
                // 13 turns it off.
                listView.setPullLoadEnable(members.size() == 20);
                adapter.setData(mData);
                pg++;
                listView.stop();
            }

            @Override
            public void onStateError(final int code, final String message) {
                toast(message);
                DLog.log("code==" + code + "   msg==" + message);
                listView.stop();
                // An error on a later page keeps the loaded rows and only stops the footer; pg is
                // unchanged, so the same page is asked for again.
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                }
            }

            @Override
            public void onNetError(int httpCode) {
                toast(Tool.ERROR_STE);
                DLog.log("httpCode==" + httpCode);
                listView.stop();
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                }
            }
        });
    }

    private void showEmptyView() {
        // The listener is set before showEmptyView so that the empty view appears with its button
        // hidden and this image and text.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {

            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                ImageView ivEmpty = (ImageView) emptyView
                        .findViewById(R.id.ivEmpty);
                TextView tvEmstr = (TextView) emptyView
                        .findViewById(R.id.tvEmptyStr);
                View v = emptyView.findViewById(R.id.tvEmptyButton);
                v.setVisibility(View.GONE);
                ivEmpty.setImageResource(R.mipmap.kong8);
                tvEmstr.setText("暂无成员");
            }
        });
        getChangeHolder().showEmptyView();

    }

    @Override
    public void onRefresh() throws com.alibaba.fastjson.JSONException {
        // Resetting pg makes the next page-1 success clear mData before new rows are added.
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws com.alibaba.fastjson.JSONException {
        initData();
    }

    /**
     * The labels show each member's current state: the first depends on type (type 1 removes the
     * role), the second on the row's mute flag.
     */
    private CommentAdapterClickListener listener = new CommentAdapterClickListener() {
        @Override
        public void partClickListence(int numPosition) {
            FindMemberFuAndAllFragment.this.numPosition = numPosition;
            String str1 = "任命职务";
            if (type == 1) {
                str1 = "解除职务";
            }
            String str2 = "禁言";
            if (mData.get(FindMemberFuAndAllFragment.this.numPosition).mute == 1) {
                str2 = "解除禁言";
            }
            String[] strings = {str1, str2};
            bottomMenuDialog.setMenus(strings);
            bottomMenuDialog.show();
        }

        @Override
        public void itemClickListence(int position) {
            // Reads the accId from the adapter's list at the clicked position.
            MeMainActivity.start(getActivity(), adapter.getAdapterList().get(position).accId);
        }
    };

    /**
     * netType 1 sends mute 1 with muteTime, 2 sends mute 0, 3 sends role 1 and 4 sends role 0; the
     * field that is not changed goes as -1. Example: duration entry 2 gives putNet(1, 3), which
     * sends role -1, mute 1, muteTime 3.
     */
    private void putNet(final int netType, int muteTime) {
        int role;
        int mute;
        if (netType == 1) {
            role = -1;
            mute = 1;
        } else if (netType == 2) {
            role = -1;
            mute = 0;
        } else {
            role = netType == 3 ? 1 : 0;
            mute = -1;
        }
        // The member is captured now, so the callback updates this object even if numPosition
        // changes before the reply.
        final Member member = mData.get(numPosition);
        final String memberId = member.accId;
        FindCircleClicent.putCommonMember(accId, parentId, memberId, null, role, mute, muteTime, -1, parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // A mute change only flips the flag on the captured member. A role change removes
                // the row, because its role no longer matches this list, and then resets the
                // adapter.
                if (netType == 1) {
                    member.mute = 1;
                } else if (netType == 2) {
                    member.mute = 0;
                } else {
                    mData.remove(member);
                    adapter.setData(mData);
                }
            }

            @Override
            public void onStateError(int i, String s) {
                toast(s);
            }

            @Override
            public void onNetError(int i) {
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Returns the live list the adapter shows, so changes to it change what is displayed.
     */
    public List<Member> getData() {
        return mData;
    }

    @Override
    public void onErrorViewRefresh() {
        // Reloads the current pg, which a failed request does not advance.
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

    /**
     * Action 1 removes the first member with this accid and refreshes the adapter; action 2 flips
     * that member's mute flag. The break stops the for-each right after the removal, which would
     * otherwise throw ConcurrentModificationException.
     */
    public void refreshData(int action, String accid) {
        if (action == 1) {
            for (Member member : mData) {
                if (TextUtils.equals(member.accId, accid)) {
                    mData.remove(member);
                    break;
                }
            }
            adapter.setData(mData);
        } else if (action == 2) {
            for (Member member : mData) {
                if (TextUtils.equals(member.accId, accid)) {
                    member.mute = member.mute == 1 ? 0 : 1;
                    break;
                }
            }
        }
    }
}
