/*
 * Shows the members of a circle who are muted, split into four groups (1 to 4) that each have
 * their own count label, list and adapter. doMain reads the circle ids from the arguments, builds
 * the views, then starts a chain where initData(1) loads group 1 and each success or state error
 * calls initData for the next group. Only when group 4 finishes does the fragment choose between
 * the empty view and the body, hiding sections with no members. Every loaded member is added to
 * mData, and the adapters' listener lowers the matching group's count label.
 */
package com.evtavel.net.buz.fragment.fragment_find.find_circle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.manager.GagManagerActivity;
import com.evtavel.net.buz.adapter.circle.ShutupMemberAdapter;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.NoScrollListView;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>描述:</b> 禁言成员<br>
 */
public class FindShutupFragment extends BaseFragment {

    /**
     * mute is sent with every request as the mute argument; muteType is the group the loading
     * chain starts from.
     */
    private int mute = 1, muteType = 1;
    private String accId, parentId, parentType;
    private View mBodyView;
    private TextView textWeek, textMonth, textThreeMouth, textEven;
    private NoScrollListView listViewWeek, listMouth, listThreeMouth, listEven;
    private GagManagerActivity activity;
    private ShutupMemberAdapter adapterWeek, adapterMonth, adapterThreeMouth, adapterEven;
    private List<Member> mData = new ArrayList<>();
    /**
     * Counts behind the "N人" labels, set from each group's result size and lowered by the adapter
     * listener.
     */
    private int weekCount, mouthCout, threeMouthCount, eventCount;


    /**
     * The three ids go into the arguments Bundle and are read back in doMain.
     */
    public static FindShutupFragment newInstance(String accId, String parentId, String parentType) {
        FindShutupFragment fragment = new FindShutupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accId", accId);
        bundle.putString("parentId", parentId);
        bundle.putString("parentType", parentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_shutup;
    }

    @Override
    public void doMain() {
        // Without arguments the ids stay null and are still passed to the adapters and the
        // request.
        Bundle intent = getArguments();
        if (intent != null) {
            accId = intent.getString("accId");
            parentId = intent.getString("parentId");
            parentType = intent.getString("parentType");
        }
        // The host must be a GagManagerActivity. This has to run before initView, which hands
        // activity to the adapters and reads its isOwer flag.
        activity = (GagManagerActivity) getActivity();
        initView();
        // The loading view stays up until group 4 finishes or a network error shows the error
        // view.
        getChangeHolder().showLoadingView();
        initData(muteType);
    }

    private void initView() {
        // Registers the loading, empty and error layouts that the later showLoadingView,
        // showEmptyView and showErrorView calls switch to.
        initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty, R.layout.commen_error);
        mBodyView = findView(R.id.bodyView);
        textWeek = (TextView) findView(R.id.textWeek);
        listViewWeek = (NoScrollListView) findView(R.id.listViewWeek);

        textMonth = (TextView) findView(R.id.textMonth);
        listMouth = (NoScrollListView) findView(R.id.listMouth);

        textThreeMouth = (TextView) findView(R.id.textThreeMouth);
        listThreeMouth = (NoScrollListView) findView(R.id.listThreeMouth);

        textEven = (TextView) findView(R.id.textEven);
        listEven = (NoScrollListView) findView(R.id.listEven);

        // The second argument is the group number. Indexes 1 to 4 in the listener below line up
        // with these numbers.
        adapterWeek = new ShutupMemberAdapter(activity, 1, listener, accId, parentId, parentType);
        adapterMonth = new ShutupMemberAdapter(activity, 2, listener, accId, parentId, parentType);
        adapterThreeMouth = new ShutupMemberAdapter(activity, 3, listener, accId, parentId, parentType);
        adapterEven = new ShutupMemberAdapter(activity, 4, listener, accId, parentId, parentType);

        adapterWeek.setIsOwer(activity.isOwer);
        adapterMonth.setIsOwer(activity.isOwer);
        adapterThreeMouth.setIsOwer(activity.isOwer);
        adapterEven.setIsOwer(activity.isOwer);


        listViewWeek.setAdapter(adapterWeek);
        listMouth.setAdapter(adapterMonth);
        listThreeMouth.setAdapter(adapterThreeMouth);
        listEven.setAdapter(adapterEven);

        // The four lists only display members: pull refresh and pull loading are off, and
        // over-scroll is disabled.
        for (NoScrollListView listView : new NoScrollListView[]{listViewWeek, listMouth, listThreeMouth, listEven}) {
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            listView.setEndTouchEvent();
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

    }

    /**
     * Loads one group, then moves on. On success or a state error, group n calls initData(n + 1),
     * so the groups load one at a time. A network error shows the error view and ends the chain,
     * so later groups are not requested.
     */
    public void initData(int type) {
        FindCircleClicent.getCommonMember(parentId, mute, -1, -1, type, parentType, new Client.RequestCallback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> bean) {
                // mData gathers the members of every group. It is the list that decides between
                // the empty view and the body once group 4 is done.
                mData.addAll(bean);
                switch (type) {
                    case 1:
                        adapterWeek.setData(bean);
                        weekCount = bean.size();
                        textWeek.setText(weekCount + "人");
                        initData(2);
                        break;
                    case 2:
                        adapterMonth.setData(bean);
                        mouthCout = bean.size();
                        textMonth.setText(mouthCout + "人");
                        initData(3);
                        break;
                    case 3:
                        adapterThreeMouth.setData(bean);
                        threeMouthCount = bean.size();
                        textThreeMouth.setText(threeMouthCount + "人");
                        initData(4);
                        break;
                    case 4:
                        adapterEven.setData(bean);
                        eventCount = bean.size();
                        textEven.setText(eventCount + "人");
                        // The empty view shows only if all four groups brought back no members.
                        // For example, 2 week members and nothing else leads to the body branch.
                        if (Tool.isEmptyList(mData)) {
                            showEmpty();
                        } else {
                            getChangeHolder().showDataView(mBodyView);
                            // Each section's header and list are passed true only when its adapter
                            // holds members. With 2 week members and no others, body1 and
                            // listViewWeek get true and the other three sections get false.
                            UITool.setViewGoneOrVisible(!Tool.isEmptyList(adapterWeek.getAdapterList()), findView(R.id.body1));
                            UITool.setViewGoneOrVisible(!Tool.isEmptyList(adapterWeek.getAdapterList()), listViewWeek);

                            UITool.setViewGoneOrVisible(!Tool.isEmptyList(adapterMonth.getAdapterList()), findView(R.id.body2));
                            UITool.setViewGoneOrVisible(!Tool.isEmptyList(adapterMonth.getAdapterList()), listMouth);

                            UITool.setViewGoneOrVisible(!Tool.isEmptyList(adapterThreeMouth.getAdapterList()), findView(R.id.body3));
                            UITool.setViewGoneOrVisible(!Tool.isEmptyList(adapterThreeMouth.getAdapterList()), listThreeMouth);

                            UITool.setViewGoneOrVisible(!Tool.isEmptyList(adapterEven.getAdapterList()), findView(R.id.body4));
                            UITool.setViewGoneOrVisible(!Tool.isEmptyList(adapterEven.getAdapterList()), listEven);
                        }
                        break;
                }
            }

            @Override
            public void onStateError(int code, String message) {
                // A state error on groups 1 to 3 gives no message and leaves that group's adapter
                // and label untouched, then loads the next group.
                switch (type) {
                    case 1:
                        initData(2);
                        break;
                    case 2:
                        initData(3);
                        break;
                    case 3:
                        initData(4);
                        break;
                    // A state error on the last group skips it as an empty one, so members that
                    // earlier groups loaded are still shown; with none loaded, the error view shows.
                    case 4:
                        toast(message);
                        if (Tool.isEmptyList(mData)) {
                            getChangeHolder().showErrorView();
                        } else {
                            // Runs the success path with an empty list, so group 4 gets a "0人"
                            // label and the section visibility is worked out as normal.
                            onSuccess(new ArrayList<Member>());
                        }
                        break;
                }
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView();
                // Only a failure on group 4 shows a toast; earlier network errors only switch to
                // the error view.
                if (type == 4)
                    toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * 显示数据为空的界面
     */
    private void showEmpty() {
        // The listener is set before showEmptyView, so the empty layout already has its image and
        // text when it appears, and its button is hidden.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.ivEmpty);
                TextView tvEmptyStr = (TextView) emptyView.findViewById(R.id.tvEmptyStr);
                View tvEmptyButton = emptyView.findViewById(R.id.tvEmptyButton);
                tvEmptyButton.setVisibility(View.GONE);
                ivEmpty.setImageResource(R.mipmap.kong8);
                tvEmptyStr.setText("暂无禁言成员");
            }
        });
        getChangeHolder().showEmptyView();
    }

    /**
     * Lowers the count label of the group given by index and leaves the list itself alone. For
     * example, weekCount 3 becomes "2人". Indexes outside 1 to 4 do nothing.
     */
    private AdapterListener listener = new AdapterListener() {
        @Override
        public void onclickItem(int index) {
            switch (index) {
                case 1:
                    textWeek.setText((--weekCount) + "人");
                    break;
                case 2:
                    textMonth.setText((--mouthCout) + "人");
                    break;
                case 3:
                    textThreeMouth.setText((--threeMouthCount) + "人");
                    break;
                case 4:
                    textEven.setText((--eventCount) + "人");
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Returns the fragment's own list rather than a copy, so changes made by the caller show up in
     * mData.
     */
    public List<Member> getData() {
        return this.mData;
    }
}
