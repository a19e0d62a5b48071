/*
 * Shows the communities tied to the account id passed in through the arguments, fetched page by
 * page from CommunityClient.getCommunityCollect, and keeps that list in step with
 * CommunityAttentionEvent broadcasts. setAadpter reads the arguments, binds the adapter to the
 * base class's xListView and subscribes to the events. initData fetches a page, and onLoadMore
 * reuses it. mData is shared by the network callback and the event callback, and after each change
 * the adapter is refreshed from it. The event subscription is keyed on this fragment and released
 * in onDestroyView.
 */
package com.evtavel.net.buz.fragment.fragment_community;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.adapter.CommunityNearyAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.entity.rx_java.CommunityAttentionEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.fragment.fragment_imom.imom_add.SonBaseFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

//社区
public class MeCreateCommunityFragment extends SonBaseFragment {


    private CommunityNearyAdapter adapter;
    private MeCreateFindActivity mActivity;
    private List<CommunityBean> mData = new ArrayList<>();
    private String fAccId;

    public static MeCreateCommunityFragment newInstance(String accId) {
        MeCreateCommunityFragment fragment = new MeCreateCommunityFragment();
        Bundle args = new Bundle();
        args.putString("fAccId", accId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setAadpter() {
        Bundle bundle = getArguments();
        if (bundle != null)
            fAccId = bundle.getString("fAccId");
        // The current user's account id is kept in the inherited accId so that initData can
        // compare it with fAccId and pick empty-state variant 1 when they are equal and 2
        // otherwise.
        accId = UserInfoValue.getMyAccId();
        // The cast requires the host activity to be a MeCreateFindActivity; any other host throws
        // ClassCastException here.
        mActivity = (MeCreateFindActivity) getActivity();
        adapter = new CommunityNearyAdapter();
        xListView.setAdapter(adapter);
        subscribeCommunityAttentionEvent();
    }

    @Override
    protected void doNoData() {

    }

    @Override
    protected void initData() {
        // The canNet flag lets only one request run at a time; the success callback sets it back
        // to true.
        if (!canNet) return;
        canNet = false;
        CommunityClient.getCommunityCollect(pg, fAccId, new Client.RequestCallback<List<CommunityBean>>() {
            @Override
            public void onSuccess(List<CommunityBean> result) throws JSONException {
                canNet = true;
                // Page 1 replaces the list instead of appending to it.
                if (pg == 1)
                    mData.clear();
                mData.addAll(result);
                adapter.setData(mData);
                showData();
                if (Tool.isEmptyList(mData)) {
                    showNewNoData(NO_COMMUNITY, TextUtils.equals(fAccId, accId) ? 1 : 2);
                }
                // A page of exactly 20 items means more may follow: 20 results pass false (not the
                // last item), while 13 results pass true.
                xListView.setLastLoadItem(!(result.size() == 20));
                // pg only advances on success, so after a failure the same page is requested
                // again.
                pg++;
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                daleNetError(strMsg);
            }

            @Override
            public void onNetError(int netErrorCode) {
                daleNetError(null);
            }
        });

    }

    @Override
    public void listViewItemClickListener(int position) {
        // The click position is used directly as the index into mData.
        CommuntityShowActivity.start(mActivity, mData.get(position).id, 1);
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the subscription made through Tool.subEvent with this fragment as its owner.
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * 取消收藏，新建社区事件
     */
    private void subscribeCommunityAttentionEvent() {
        Tool.subEvent(this, 0, new CommunityAttentionEvent(), new EventListence<CommunityAttentionEvent>() {

            @Override
            public void callBack(CommunityAttentionEvent event) {
                // Indexes 1 and 6 drop the first loaded community whose id matches the event.
                if (event.index == 1 || event.index == 6) {
                    String id = event.id;
                    for (CommunityBean bean : mData) {
                        if (bean != null && TextUtils.equals(id, bean.id)) {
                            mData.remove(bean);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setData(mData);
                                }
                            });
                            // Returning right after the remove stops the for-each loop before it
                            // can advance over a modified list, which would throw
                            // ConcurrentModificationException.
                            return;
                        }
                    }
                }
                else if (event.index == 4) {
                    // Index 4 builds a bean from the event's fields and puts it at position 0, so
                    // the new community appears at the top.
                    CommunityBean bean = new CommunityBean();
                    bean.lastMoment = event.lastMomentContent;
                    bean.nFirst = event.firstName;
                    bean.name = event.communityName;
                    bean.icon = event.colorValue;
                    bean.id = event.id;
                    mData.add(0, bean);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setData(mData);
                        }
                    });
                }
                else if (event.index == 3) {
                    //更新社区最新动态
                    String id = event.id;
                    String lastMomentContent = event.lastMomentContent;
                    // Index 3 edits lastMoment of the first matching bean in place, so notifying
                    // the adapter is enough and no new list has to be set.
                    for (CommunityBean bean : mData) {
                        if (bean != null && TextUtils.equals(id, bean.id)) {
                            bean.lastMoment = lastMomentContent;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int initEmtyLayoutId() {
        return R.layout.friend_add_empty;
    }
}
