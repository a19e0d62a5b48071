/*
 * Lists the members of a circle or topic page by page so that one can be chosen to receive
 * ownership of it. newInstance stores parentId and parentType as arguments, and setAadpter reads
 * them back and builds the adapter. initData fetches page pg and drops the member matching accId
 * once per refresh. It appends the results to mData and keeps paging on only when a full 20-item
 * page arrived. Choosing a member asks for confirmation and then sends the ownership update. On
 * success it posts two bus events, closes FindManagerActivity and finishes the host activity after
 * 700 ms.
 */
package com.evtavel.net.buz.fragment.fragment_find.find_circle;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.FindManagerActivity;
import com.evtavel.net.buz.activity.activity_find.manager.CircleTransferActivity;
import com.evtavel.net.buz.activity.activity_imom.ImomentInviteActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.FindCircleTransferFramentAdapter;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.entity.rx_java.FindAddAndExitCircleOrTopicEvent;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicChangeOwerEvent;
import com.evtavel.net.buz.fragment.fragment_imom.imom_add.SonBaseFragment;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindCircleTransferFrament extends SonBaseFragment implements AdapterListener {

    private String parentId;
    private String parentType;
    private FindCircleTransferFramentAdapter adapter;
    /**
     * Makes sure showData is called only on the first successful first-page load.
     */
    private boolean hadShowData = false;
    /**
     * Set once the matching member has been removed, so later pages are not scanned. onRefresh
     * resets it.
     */
    private boolean hadRemove = false;
    private String titleStr;

    public static FindCircleTransferFrament newInstance(String parentId, String parentType) {
        FindCircleTransferFrament fragment = new FindCircleTransferFrament();
        Bundle b = new Bundle();
        b.putString("parentId", parentId);
        b.putString("parentType", parentType);
        fragment.setArguments(b);
        return fragment;
    }

    private CircleTransferActivity mActivity;
    private List<Member> mData = new ArrayList<>();

    @Override
    public void setAadpter() {
        // The host activity must be a CircleTransferActivity for this cast to succeed.
        mActivity = (CircleTransferActivity) getActivity();
        Bundle b = getArguments();
        if (b != null) {
            parentId = b.getString("parentId");
            parentType = b.getString("parentType");
        }

        // titleStr is set only for "circle" or "topic". Any other type leaves it null.
        if (TextUtils.equals(parentType, "circle")) {
            titleStr = "圈子";
        } else if (TextUtils.equals(parentType, "topic")) {
            titleStr = "话题";
        }
        adapter = new FindCircleTransferFramentAdapter(this);
        xListView.setPullRefreshEnable(true);
        xListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        FindCircleClicent.getCommonMember(parentId
                , -1, -1, pg, -1, parentType
                , new Client.RequestCallback<List<Member>>() {
                    @Override
                    public void onSuccess(List<Member> object) throws JSONException {
                        // A first page, whether from the initial load or a refresh, replaces the
                        // old rows.
                        if (pg == 1) {
                            if (!hadShowData) {
                                hadShowData = true;
                                showData();
                            }
                            xListView.setPullLoadEnable(true);
                            mData.clear();
                        }

                        // The size is taken before removeHost runs. A page of 20 that loses the
                        // matching member still counts as 20 and keeps paging on.
                        int pageSize = object.size();
                        if (!hadRemove) {
                            removeHost(object);
                        }
                        mData.addAll(object);
                        adapter.setData(mData);

                        // When the merged list is empty the empty layout is shown, and its action
                        // (doNoData) opens the invite screen.
                        if (Tool.isEmptyList(mData)) {
                            showNewNoData(NO_GROUP, -1);
                        }

                        xListView.setPullLoadEnable(pageSize == 20);

                        xListView.stop();
                        // The page counter only advances on success, so after an error the same
                        // page is fetched again.
                        pg++;
                    }

                    @Override
                    public void onStateError(int state, String error) {
                        daleNetError(error);
                    }

                    @Override
                    public void onNetError(int error) {
                        daleNetError(null);
                    }
                });
    }

    @Override
    protected void doNoData() {
        ImomentInviteActivity.start(getActivity());
    }

    @Override
    public void listViewItemClickListener(int pos) {
        // A row tap opens the member's profile. The transfer itself starts from onclickItem.
        Member member = adapter.getAdapterList().get(pos);
        MeMainActivity.start(getActivity(), member.accId);
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }


    @Override
    public void onclickItem(int pos) {
        Member member = adapter.getAdapterList().get(pos);
        final String owner = member.accId;
        String alias = member.alias;
        // The alias is used when it is not empty; otherwise the nickname is shown.
        String name = !Tool.isEmpty(alias) ? alias : member.nick;

        UITool.showDialogTwoButton(mActivity, "您确认将您的" + titleStr + "转让给\n" + name, new Runnable() {
            @Override
            public void run() {// 转让
                transferOwer(owner);
            }
        });
    }

    private void transferOwer(String owner) {
        mActivity.showWaitDialog();
        FindCircleClicent.putCommonUpdateUpdate(accId, parentId
                , owner, null, null
                , null, null, null
                , null, null, -1
                , -1, -1, parentType
                , new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) throws JSONException {
                        mActivity.dismissWaitDialog();
                        toast("转让成功");
                        // Posts two bus events. The second one carries 1 for a circle and 2 for
                        // anything else, followed by the parentId.
                        RxBus.getInstance().post(new FindCircleAndTopicChangeOwerEvent());
                        RxBus.getInstance().post(new FindAddAndExitCircleOrTopicEvent(TextUtils.equals(parentType, "circle") ? 1 : 2,2,parentId));
                        AppActivities.finishActivity(FindManagerActivity.class);
                        // Finishes the host activity after 700 ms. The null check covers the case
                        // where the fragment has been detached by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        },700);
                    }

                    @Override
                    public void onStateError(int state, String error) {
                        // The wait dialog is closed on both failure paths after the error has been
                        // handled.
                        daleNetError(error);
                        mActivity.dismissWaitDialog();
                    }

                    @Override
                    public void onNetError(int error) {
                        daleNetError(null);
                        mActivity.dismissWaitDialog();
                    }
                });
    }

    public List<Member> getData() {
        return adapter.getAdapterList();
    }

    private void removeHost(List<Member> object) {
        // Stops right after the removal, so the iteration never continues over the modified list
        // and at most one member is removed.
        for (Member member : object) {
            if (TextUtils.equals(member.accId, accId)) {
                object.remove(member);
                hadRemove = true;
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The flag is cleared before super.onRefresh so that the reloaded first page is filtered
        // again.
        hadRemove = false;
        super.onRefresh();
    }

    @Override
    protected int initEmtyLayoutId() {
        return R.layout.friend_add_empty;
    }
}
