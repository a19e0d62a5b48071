/*
 * Shows a paged list of circle or topic posts inside a FindOShowActivity or TopicDetailActivity
 * host, and runs per-post actions chosen from a bottom menu. newInstance packs the circle id,
 * filter mode, manager flag and a preloaded list into arguments. getParam reads them back into
 * base-class fields, and then initData either shows the preloaded list, shows an error, or fetches
 * page 1. getDataFromNet and changeTopAndEssence share the canClick flag, and list loading also
 * shares pg and timestamp across calls. RxBus subscriptions made in getParam feed in newly
 * released posts and top/essence changes from the management screen, and onDestroy removes them.
 */
package com.evtavel.net.buz.fragment.fragment_find.find_circle;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evtavel.net.buz.activity.activity_community.CommuntityReleaseActivity;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.RecycleActivityInterface;
import com.evtavel.net.buz.activity.activity_find.Topic.PostsReleaseActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetail;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CommentKey;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicManageTopOrEssageEvent;
import com.evtavel.net.buz.listener.FindTopEssenceListence;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FindRecycleViewFragment extends BaseRecycleFragment {

    /**
     * Taken from every page-1 response and sent with requests for later pages. Page-1 requests
     * send null instead.
     */
    private String timestamp;

    /**
     * The next page to request. It is incremented after each successful response, and reset to 1
     * by refreshData and by an essence event while filterMode is 2.
     */
    private int pg = 1;

    /**
     * Lets the full-screen loading view appear only on the first non-refresh page-1 load. Once
     * that load has shown it, the flag stays false.
     */
    private boolean canShowLoading = true;
    private boolean canClick = true;
    /**
     * getParam sets either this field or activity3, depending on the host type. activity holds the
     * same host seen through RecycleActivityInterface.
     */
    private FindOShowActivity activity2;
    private TopicDetailActivity activity3;
    private RecycleActivityInterface activity;
    private BottomMenuDialog bottomMenuDialog;
    /**
     * When true, cheackStatus returns 1 for every post, so the manager menu is always built, and
     * getParam subscribes to management events.
     */
    private boolean isManager;

    public FindRecycleViewFragment() {
    }

    /**
     * The list travels as a fastjson string under listJson, and getParam parses it back into
     * mData.
     */
    public static FindRecycleViewFragment newInstance(String circleId, int filter, String parentType, boolean isManager, ArrayList<CircleDetailInfo> list, String timestamp) {
        FindRecycleViewFragment findFragment = new FindRecycleViewFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putString("parentType", parentType);
        args.putString("timestamp", timestamp);
        args.putInt("filterMode", filter);
        args.putBoolean("isManager", isManager);
        args.putString("listJson", JSON.toJSONString(list));
        findFragment.setArguments(args);
        return findFragment;
    }

    @Override
    public void getParam() {
        // Subscribes to new-post events first. The callback uses mBaseActivity and activity, which
        // are assigned just below.
        subReleasea();
        activity = (RecycleActivityInterface) getActivity();
        // Any host that is not a FindOShowActivity is cast to TopicDetailActivity. Any other host
        // therefore makes this method throw ClassCastException.
        if (activity instanceof FindOShowActivity) {
            activity2 = (FindOShowActivity) activity;
            mBaseActivity = activity2;
        } else {
            activity3 = (TopicDetailActivity) activity;
            mBaseActivity = activity3;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            circleId = bundle.getString("circleId");
            timestamp = bundle.getString("timestamp");
            parentType = bundle.getString("parentType");

            filterMode = bundle.getInt("filterMode");
            isManager = bundle.getBoolean("isManager");
            String res = bundle.getString("listJson", "");
            // A missing argument defaults to an empty string. The null check skips adding when
            // parsing yields no list.
            List<CircleDetailInfo> list = JSON.parseArray(res, CircleDetailInfo.class);
            if (list != null) {
                mData.addAll(list);
            }
        }
        // Only managers listen for top/essence changes made on the management screen.
        if (isManager) {
            subscribePostEssenceManageEvent();
        }
    }


    @Override
    public void createDialog() {
        // TYPE is the tapped index in the array that headOnClickMore set, so its meaning depends
        // on cheackStatus. For a manager, 1 is top, 2 is essence and 3 is delete; for the author,
        // 1 is delete; for anyone else, 1 is report. Index 0 is always share.
        bottomMenuDialog = new BottomMenuDialog(getActivity(), new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int TYPE) {
                switch (TYPE) {
                    case 2:
                        // cheackStatus is recomputed against the same circleDetailInfo that
                        // headOnClickMore used, so the index matches the menu that was shown.
                        int cheackStatus = cheackStatus(circleDetailInfo.accId);
                        switch (cheackStatus) {
                            case 1:
                                doEssence();
                                break;
                            case 2:
                                upCollect(circleDetailInfo.isCollect);
                                break;
                            case 3:
                                upCollect(circleDetailInfo.isCollect);
                                break;
                        }
                        break;
                    case 1:
                        int cheackStatus2 = cheackStatus(circleDetailInfo.accId);
                        switch (cheackStatus2) {
                            case 1:
                                doTop();
                                break;
                            case 2:
                                UITool.showDetleMomentDialog(mBaseActivity, new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteMoment();
                                    }
                                });
                                break;
                            case 3:
                                doComplain(mBaseActivity, circleDetailInfo.mid);
                                break;
                        }
                        break;
                    case 3:
                        // Only the four-item manager menu has an entry at index 3.
                        UITool.showDetleMomentDialog(mBaseActivity, new Runnable() {
                            @Override
                            public void run() {
                                deleteMoment();
                            }
                        });
                        break;
                    case 4:
                        upCollect(circleDetailInfo.isCollect);
                        break;
                    case 0: //分享
                        doShare();
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        if (filterMode == -1) { //置顶加载错误 设置不能加载更多 和 底部布局显示加载失败
            setCanLoadMore(false);
            showNetError();
        } else if (filterMode == 3) { //最新发布不需要请求
            showData();
            loadMoreWrapper.notifyDataSetChanged();
            // A preloaded list of exactly 20 is treated as a full first page. For example, 20
            // items set pg to 2 and enable load-more, while 12 items leave pg at 1 with load-more
            // off.
            if (mData.size() == 20) {
                pg = 2;
            }
            setCanLoadMore(mData.size() == 20);
            if (Tool.isEmptyList(mData)) {
                sonShowNoData();
            }
        } else {
            getDataFromNet(false);
        }
    }

    @Override
    public void loadMore() {
        // Continues from the current pg. The call does nothing while another request holds
        // canClick.
        getDataFromNet(false);
    }

    @Override
    public void headOnClickMore(int pos) {
        // The entry order here must match the index switch in createDialog.
        String[] menu = new String[]{};
        String delet = "删除";
        switch (cheackStatus(circleDetailInfo.accId)) {
            case 1:
                if (TextUtils.equals(UserInfoValue.getMyAccId(), circleDetailInfo.accId)) {
                    menu = new String[]{"分享", circleDetailInfo.isTop == 1 ? "取消置顶" : "置顶", circleDetailInfo.isEssence == 1 ? "取消加精" : "加精", delet};
                } else {
                    menu = new String[]{"分享", circleDetailInfo.isTop == 1 ? "取消置顶" : "置顶", circleDetailInfo.isEssence == 1 ? "取消加精" : "加精", delet};
                }
                break;
            case 2:
                menu = new String[]{"分享", delet};
                break;

            case 3:
                menu = new String[]{"分享", jubao};
                break;
        }
        bottomMenuDialog.setMenus(menu);
        bottomMenuDialog.show();
    }

    /**
     * Returns 1 for a manager whatever the author, 2 when the signed-in account wrote the post,
     * and 3 otherwise. For example, a non-manager viewing their own post gets 2.
     */
    private int cheackStatus(String accId) {
        if (isManager) {
            return 1;
        }
        if (TextUtils.equals(UserInfoValue.getMyAccId(), accId)) {
            return 2;
        } else {
            return 3;
        }
    }

    public void getDataFromNet(final boolean switchover) {
        // canClick is one in-flight guard shared by list loading and the top/essence change, so
        // while either request is pending, a second call of either kind starts no request (a
        // top/essence change then reports an error to its listener).
        if (!canClick) {
            return;
        }
        canClick = false;
        // refreshData passes switchover as true, so a refresh never swaps the content for the
        // loading view.
        if (pg == 1 && canShowLoading && !switchover) {
            showLoading();
            canShowLoading = false;
        }
        FindCircleClicent.getCircleDetail(false, UserInfoValue.getMyAccId(), circleId, filterMode, pg, parentType
                , pg == 1 ? null : timestamp, new Client.RequestCallback<CircleDetail>() {

                    @Override
                    public void onSuccess(CircleDetail circleDetail) throws JSONException {
                        canClick = true;
                        boolean switchOver = false;
                        // The page-1 timestamp is stored even when the response has no moments.
                        if (pg == 1) {
                            timestamp = circleDetail.timestamp;
                            if (!Tool.isEmptyList(circleDetail.moments)) {
                                showData();
                            }
                            // On a refresh, compares the first returned mid with the current first
                            // entry. The same mid leads to a plain clear-and-refill below. A
                            // different mid replaces the adapter data and scrolls to the top.
                            if (switchover && !Tool.isEmptyList(circleDetail.moments) && !Tool.isEmptyList(mData)) {
                                switchOver = !TextUtils.equals(circleDetail.moments.get(0).mid, mData.get(0).mid);
                            }
                        }
                        if (Tool.isEmptyList(circleDetail.moments)) {
                            if (pg == 1 || pg == 0) {
                                timestamp = circleDetail.timestamp;
                                sonShowNoData();
                            } else {
                                // An empty page after the first one ends paging without showing
                                // the empty view.
                                setCanLoadMore(false);
                            }
                        } else {
                            if (switchOver) {
                                mData.clear();
                                mData.addAll(circleDetail.moments);
                                mAdapter.setDatas(mData);
                                mLayoutManager.scrollToPositionWithOffset(0, 0);
                            } else {
                                if (pg == 1 && mData != null) {
                                    mData.clear();
                                }
                                mData.addAll(circleDetail.moments);
                                loadMoreWrapper.notifyDataSetChanged();
                            }
                            // 20 is the page size. A shorter page turns load-more off, and exactly
                            // 20 keeps it on.
                            setCanLoadMore(circleDetail.moments.size() == 20);
                        }
                        // Runs after every successful response, including an empty one.
                        pg++;
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        // A failed first page shows the error view. A failure on a later page only
                        // stops load-more, so the rows already loaded stay visible.
                        if (pg == 1 || pg == 0) {
                            showNetError();
                        } else {
                            setCanLoadMore(false);
                        }
                        canClick = true;
                    }

                    @Override
                    public void onNetError(int code) {
                        if (pg == 1 || pg == 0) {
                            showNetError();
                        } else {
                            setCanLoadMore(false);
                        }
                        canClick = true;
                    }
                });
    }

    /**
     * Returns before touching pg when a request is pending, so the pending callback still reads
     * the pg it was sent with.
     */
    public void refreshData() {
        if (!canClick) {
            return;
        }
        pg = 1;
        timestamp = "";
        getDataFromNet(true);
    }

    @Override
    public void startCommuntityReleaseActivity() {
        // Each host type opens its own release screen, using the host reference that getParam
        // cast.
        if (activity instanceof FindOShowActivity) {
            CommuntityReleaseActivity.start(activity2, activity2.getCircleCityId(), activity2.getCircleCity(), circleId, activity2.getSort(), parentType, parentName, CommentKey.FINDO_TO_RELEAS_REQUEST);
        } else if (activity instanceof TopicDetailActivity) {
            PostsReleaseActivity.start2(activity3, cityId, cityName, parentName, circleId);
        }
    }

    //置顶/加精逻辑调用
    public void changeTopAndEssence(final int type, final FindTopEssenceListence listence) {
        if (!canClick) {
            listence.error(-1);
            return;
        }
        canClick = false;
        // Only the flag named by type gets a new value, and the other stays -1. For example, type
        // 1 on a post with isTop 1 sends isT 0 and isE -1, and on success the listener receives 0.
        int isE = -1;
        int isT = -1;
        if (type == 1) {
            isT = circleDetailInfo.isTop != 1 ? 1 : 0;
        } else {
            isE = circleDetailInfo.isEssence != 1 ? 1 : 0;
        }
        final int newEssence1 = isE;
        final int newTop1 = isT;
        FindCircleClicent.putCommomMoments(UserInfoValue.getMyAccId(), circleDetailInfo.mid, isE, isT, -1, parentType, circleId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) throws org.json.JSONException {
                canClick = true;
                // A reply counts as success only when its body code is 200. Any other body code is
                // passed to the listener's error.
                if (200 == obj.getInt("code")) {
                    if (type == 1) {
                        listence.success(newTop1);
                    } else {
                        listence.success(newEssence1);
                    }
                } else {
                    listence.error(obj.getInt("code"));
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                listence.error(code);
                canClick = true;
            }

            @Override
            public void onNetError(int code) {
                listence.error(code);
                canClick = true;
            }
        });
    }

    private void doTop() {
        // Removing a top asks for confirmation first, while setting one goes straight to the
        // request.
        if (circleDetailInfo.isTop == 1) {
            UITool.showDialogTwoButton(mBaseActivity, "是否取消置顶？", new Runnable() {
                @Override
                public void run() {
                    doTopNet();
                }
            });
        } else {
            doTopNet();
        }
    }

    private void doTopNet() {
        mBaseActivity.showWaitDialog();
        changeTopAndEssence(1, new FindTopEssenceListence() {
            @Override
            public void success(int status) {
                ToastUtil.showGravity(status == 0 ? "已取消置顶" : "已置顶");
                mBaseActivity.dismissWaitDialog();
                // Stores the new flag on the list entry at position. The host then removes the
                // post from its top data, or adds it with a title that falls back to the content
                // when the title is null or empty.
                mData.get(position).isTop = status;
                if (status == 0) {
                    activity.calDataTopPostes(circleDetailInfo.mid);
                } else {
                    String title = circleDetailInfo.title == null || TextUtils.isEmpty(circleDetailInfo.title) ?
                            circleDetailInfo.content :
                            circleDetailInfo.title;
                    activity.upDataTopPosts(circleDetailInfo.mid, circleDetailInfo.accId, circleDetailInfo.nick, title, circleDetailInfo.picsCount);
                }
            }

            @Override
            public void error(int code) {
                mBaseActivity.dismissWaitDialog();
                toast(Tool.ERROR_STE);
            }
        });
    }


    private void doEssence() {
        if (circleDetailInfo.isEssence == 1) {
            UITool.showDialogTwoButton(mBaseActivity, "是否取消加精？", new Runnable() {
                @Override
                public void run() {
                    doEssenceNet();
                }
            });
        } else {
            doEssenceNet();
        }
    }

    private void doEssenceNet() {
        mBaseActivity.showWaitDialog();
        changeTopAndEssence(2, new FindTopEssenceListence() {
            @Override
            public void success(int status) {
                mBaseActivity.dismissWaitDialog();
                ToastUtil.showGravity(status == 0 ? "已取消加精" : "已加精");
                mData.get(position).isEssence = status;
                // In the essence list, clearing essence takes the row out of the list. When that
                // leaves no rows, the empty view appears.
                if (filterMode == 2 && status == 0) {
                    mAdapter.notifyItemRangeRemoved(position, 1);
                    mAdapter.notifyItemRangeChanged(position, mData.size() - position);
                    mAdapter.getDatas().remove(position);
                    //显示是否没有数据了
                    if (mAdapter.getDatas().size() == 0) {
                        sonShowNoData();
                    }
                }
            }

            @Override
            public void error(int code) {
                mBaseActivity.dismissWaitDialog();
                toast(Tool.ERROR_STE);
            }
        });
    }

    @Override
    public void deleComment() {
        // After a delete, tells the host to drop the post from its top data and calls
        // changePostNum(false).
        activity.calDataTopPostes(circleDetailInfo.mid);
        activity.changePostNum(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscriptions registered with this fragment as owner, which covers both of
        // those made in getParam.
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * Returns the content of the first entry, or null when the list is empty.
     */
    public String getLastMoment() {
        if (!Tool.isEmptyList(mData)) {
            return mData.get(0).content;
        }
        return null;
    }

    /**
     * The essence filter shows its empty text and hides mFabu_tv. Every other filter hides that
     * text and shows mFabu_tv instead.
     */
    public void sonShowNoData() {
        tvEmptyStr.setText("暂无精华帖");
        UITool.setViewGoneOrVisible(filterMode == 2, tvEmptyStr);
        UITool.setViewGoneOrVisible(filterMode != 2, mFabu_tv);
        showNoData();
    }

    @Override
    protected void dealEmityButton() {
        // The retry path: filter -1 asks the host to reload top data. Other filters rerun
        // initData, which for filter 3 re-shows the preloaded list without a request.
        showLoading();
        if (filterMode == -1) {
            activity.initTopData();
        } else {
            initData();
        }
    }


    //监听从帖子管理界面操作完置顶或者加精
    private void subscribePostEssenceManageEvent() {
        Tool.subEvent(this, 0, new FindCircleAndTopicManageTopOrEssageEvent(), new EventListence<FindCircleAndTopicManageTopOrEssageEvent>() {
            @Override
            public void callBack(FindCircleAndTopicManageTopOrEssageEvent postEssenceManageEvent) {
                // Type 2 is an essence change. Any other type value is written directly as the
                // post's isTop.
                if (postEssenceManageEvent.type == 2) {
                    // Essence membership changes, so the essence list reloads page 1. This reload
                    // is dropped if a request already holds canClick.
                    if (filterMode == 2) {
                        pg = 1;
                        getDataFromNet(false);
                        return;
                    }
                    String mid = postEssenceManageEvent.mid;
                    // Outside the essence list, only the first entry with a matching mid is
                    // patched in place. No notify call follows.
                    for (CircleDetailInfo circleDetailInfo : mAdapter.getDatas()) {
                        if (TextUtils.equals(circleDetailInfo.mid, mid)) {
                            circleDetailInfo.isEssence = postEssenceManageEvent.essenceType;
                            return;
                        }
                    }
                } else {
                    for (CircleDetailInfo circleDetailInfo : mAdapter.getDatas()) {
                        if (TextUtils.equals(circleDetailInfo.mid, postEssenceManageEvent.mid)) {
                            circleDetailInfo.isTop = postEssenceManageEvent.type;
                            return;
                        }
                    }

                }
            }
        });
    }

    private void subReleasea() {
        Tool.subEvent(this, 0, new CircleDetailInfo(), new EventListence<CircleDetailInfo>() {
            @Override
            public void callBack(final CircleDetailInfo event) {
                //精华帖列表不处理新发布的帖子
                if (filterMode == 2) {
                    return;
                }
                // All list and scroll changes for a new post run through runOnUiThread.
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBaseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showData();
                            }
                        });
                        // Filter 3 calls changePostNum(true), passes the post to releaseseNotfy
                        // and scrolls to the top. Filter 1 passes it to addLaseNotiFy and scrolls
                        // to the last entry with a -110 pixel offset. Other filters only show the
                        // data view.
                        if (filterMode == 3) {
                            activity.changePostNum(true);
                            releaseseNotfy(event);
                            mLayoutManager.scrollToPositionWithOffset(0, 0);
                        } else if (filterMode == 1) {
                            addLaseNotiFy(event);
                            mLayoutManager.scrollToPositionWithOffset(mData.size() - 1, -110);
                        }
                    }
                });
            }
        });
    }

}
