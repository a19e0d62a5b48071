/*
 * A paged feed fragment for one category tab of a community screen. It either shows a list handed
 * over through its arguments or loads pages from CommunityClient, based on filterMode. Each
 * request sends back the timestamp returned by the previous response. On getParam it subscribes to
 * two kinds of event: released moments, which are inserted at the top when their type and sort
 * match this tab, and login success, which resumes the release flow that was interrupted by the
 * login screen. A bottom menu offers share, and either delete or report depending on whether the
 * tapped moment belongs to the current user.
 */
package com.evtavel.net.buz.fragment.fragment_community;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityReleaseActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.fragment.fragment_find.find_circle.BaseRecycleFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CommunityRecycleView extends BaseRecycleFragment {

    /**
     * Category tag of this tab; it is sent as the request's sort, and matched against a released
     * moment's sort, where "全部" accepts every category.
     */
    private String sort;
    /**
     * -1 shows the error view, 0 shows the list passed in the arguments, and any other value
     * fetches from page 1.
     */
    private int filterMode;
    /**
     * Paging token taken from the last successful response and sent with the next request; it is
     * cleared to null when loading restarts from page 1.
     */
    private String timestamp;

    private String className;   //登录成功事件名的前缀

    /**
     * Next page to request; while it is 1, a successful response replaces the list instead of
     * appending to it.
     */
    private int pg = 1;

    /**
     * True while a request is in flight, so that a load-more issued during a fetch is dropped
     * instead of being sent twice.
     */
    private boolean isNet = false;

    private CommuntityShowActivity activity;
    private BottomMenuDialog bottomMenuDialog;

    /**
     * The preloaded list travels as a fastjson string in the bundle and is parsed back into
     * CircleDetailInfo objects in getParam.
     */
    public static CommunityRecycleView newInstance(String communtityId, String parentType, String type, int filterMode, ArrayList<CircleDetailInfo> list, String timestamp) {
        CommunityRecycleView mCommunityRecycleView = new CommunityRecycleView();
        Bundle bundle = new Bundle();
        bundle.putString("communtityId", communtityId);
        bundle.putString("parentType", parentType);
        bundle.putString("tag", type);
        bundle.putInt("filterMode", filterMode);
        bundle.putString("timestamp", timestamp);
        bundle.putString("listJson", JSON.toJSONString(list));
        mCommunityRecycleView.setArguments(bundle);
        return mCommunityRecycleView;
    }

    @Override
    public void getParam() {
        subReleasea();
        subLogInEvent();
        activity = (CommuntityShowActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            circleId = args.getString("communtityId");
            // Always "community", whatever the caller passed as parentType to newInstance.
            parentType = "community";
            sort = args.getString("tag");
            filterMode = args.getInt("filterMode");
            timestamp = args.getString("timestamp");
            String listJson = args.getString("listJson");
            // A missing list string is parsed as an empty string, and a null result adds nothing
            // to mData.
            List<CircleDetailInfo> list = JSON.parseArray(listJson == null ? "" : listJson, CircleDetailInfo.class);
            if (list != null) {
                mData.addAll(list);
            }
        }
    }

    @Override
    public void initData() {
        if (filterMode == -1) {
            showNetError();
        } else if (filterMode == 0) {//展示从activity传过来的数据
            showData();
            loadMoreWrapper.notifyDataSetChanged();
            // Pages hold 10 items, so a full preloaded list of 10 enables load-more and makes the
            // next request page 2; a list of 7 disables load-more and leaves pg at 1.
            setCanLoadMore(mData.size() == 10);
            if (mData.size() == 10) {
                pg = 2;
            }
            if (Tool.isEmptyList(mData)) {
                showNoData();
            }
        } else {//从头开始进行进行请求网络数据
            pg = 1;
            timestamp = null;
            showLoading();
            getDataFromNet();
        }

    }

    @Override
    public void loadMore() {
        getDataFromNet();
    }

    @Override
    public void createDialog() {
        // headOnClickMore uses this dialog, so it must be created first; circleDetailInfo is the
        // moment last chosen in the base class.
        bottomMenuDialog = new BottomMenuDialog(activity, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int which) {
                switch (which) {
                    case 0: {//分享
                        doShare();
                        break;
                    }
                    case 1: {//删除or举报
                        // Option 1 deletes, after a confirmation dialog, when the moment's accId
                        // is the current user's; otherwise it files a report on the moment's mid.
                        if (TextUtils.equals(circleDetailInfo.accId, UserInfoValue.getMyAccId())) {//删除
                            UITool.showDetleMomentDialog(activity, new Runnable() {
                                @Override
                                public void run() {
                                    deleteMoment();
                                }
                            });
                        } else {//举报
                            doComplain(activity, circleDetailInfo.mid);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void headOnClickMore(int position) {
        // The second label matches the action that option 1 takes in createDialog.
        String[] menus = TextUtils.equals(circleDetailInfo.accId, UserInfoValue.getMyAccId()) ? new String[]{"分享", "删除"} : new String[]{"分享", jubao};
        bottomMenuDialog.setMenus(menus);
        bottomMenuDialog.show();
    }

    private void getDataFromNet() {
        if (isNet) {
            return;
        }
        isNet = true;
        CommunityClient.getCommonMomentsMore(this.sort, pg, circleId, parentType, timestamp, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) throws JSONException {
                isNet = false;
                // The response's timestamp replaces the stored one even on later pages, so each
                // request continues from the previous page.
                timestamp = map.get("timestamp");
                List<CircleDetailInfo> list = JSON.parseArray(map.get("info"), CircleDetailInfo.class);
                // Only the first page clears the old list and switches from the loading or error
                // view to the data view.
                if (pg == 1) {
                    mData.clear();
                    showData();
                }
                mData.addAll(list);
                loadMoreWrapper.notifyDataSetChanged();
                if (Tool.isEmptyList(mData)) {
                    showNoData();
                }
                // Load-more stays on only when this page returned a full 10 items; pg advances
                // only on success, so a failed page is requested again with the same number.
                setCanLoadMore(list.size() == 10);
                pg++;
            }

            @Override
            public void onStateError(int state, String msg) {
                isNet = false;
                // A failed first page shows the error view; a failed later page keeps the loaded
                // items and stops further load-more.
                if (pg == 1) {
                    showNetError();
                } else {
                    setCanLoadMore(false);
                }
            }

            @Override
            public void onNetError(int code) {
                isNet = false;
                if (pg == 1) {
                    showNetError();
                } else {
                    setCanLoadMore(false);
                }
            }
        });
    }

    @Override
    public void deleComment() {
    }

    @Override
    public void startCommuntityReleaseActivity() {
        if (!UserInfoValue.isLogin()) {
            // When the user is not logged in, the login screen gets the event name className +
            // sort, which subLogInEvent listens for to reopen this flow after login.
            LoginPhoneActivity.start2(activity, className + sort);
            return;
        }
        // The "全部" tab has no category of its own, so the activity's first category is used
        // instead; 101 is the request code passed to the release screen.
        CommuntityReleaseActivity.start(activity,
                activity.getCommunityCityId(),
                activity.getCommunityCity(),
                circleId,
                TextUtils.equals(sort, "全部") ? activity.getnFirstStor() : sort,
                parentType,
                activity.communityName,
                101);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment's RxBus subscriptions so the release and login listeners stop firing
        // after destruction.
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    protected void dealEmityButton() {
        showLoading();
        // In error mode the reload is delegated to the activity; otherwise the fragment repeats
        // its own initData path.
        if (filterMode == -1) {
            activity.initDataHid(true);
        } else {
            initData();
        }
    }

    /**
     * Returns the content of the first adapter item, which is the newest moment, or an empty
     * string when the list is empty.
     */
    public String getLastMoment() {
        if (!Tool.isEmptyList(mAdapter.getDatas())) {
            return mAdapter.getDatas().get(0).content;
        }
        return "";
    }

    private void subReleasea() {
        //新发布的动态插入列表顶部
        Tool.subEvent(this, 0L, new CircleDetailInfo(), new EventListence<CircleDetailInfo>() {
                    @Override
                    public void callBack(final CircleDetailInfo event) {
                        // Only moments of type "community" or "service" are accepted; after that,
                        // the sort must equal this tab's sort unless this tab is "全部", and the
                        // moment must have a mid.
                        if (!TextUtils.equals(event.momentType, "community") && !TextUtils.equals(event.momentType, "service")) {
                            return;
                        }
                        if (!TextUtils.equals(sort, event.sort) && !TextUtils.equals(sort, "全部")) {
                            return;
                        }
                        if (TextUtils.isEmpty(event.mid)) {
                            return;
                        }
                        // Only the "全部" tab reports the new release to the activity, so a single
                        // release is reported once.
                        if (TextUtils.equals(sort, "全部")) {
                            activity.setReleaseaChangeMomentMum(true);
                        }
                        // The list and adapter are changed on the UI thread; the view switches to
                        // data and scrolls to the top so that the inserted moment is visible.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showData();
                                releaseseNotfy(event);
                                loadMoreWrapper.notifyDataSetChanged();
                                mLayoutManager.scrollToPositionWithOffset(0, 0);
                            }
                        });
                    }

                }
        );
    }

    private void subLogInEvent() {
        // Logged-in users never reach the login redirect, so no listener is registered and
        // className stays null.
        if (UserInfoValue.isLogin()) {
            return;
        }
        className = this.getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {//登录成功后继续发布动态
            @Override
            public void callBack(LoginSuccessEvent event) {
                // The event name includes sort, so only the tab that sent the user to log in
                // resumes the release.
                if (TextUtils.equals(event.eventName, className + sort)) {
                    startCommuntityReleaseActivity();
                }
            }
        });
    }

}
