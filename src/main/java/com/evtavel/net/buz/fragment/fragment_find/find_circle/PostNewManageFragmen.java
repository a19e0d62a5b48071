/*
 * Lists posts for moderation in one circle or topic, filtered by the approval state passed in the
 * arguments, and lets the user act on a tapped row through a bottom menu. setAadpter reads the
 * arguments, builds the adapter and creates the menu dialog, so it must run before any row can be
 * tapped. initData pages results from FindCircleClicent.getCommonMomentsMore into mData. Menu
 * choices go either to net(), which sets top, essence, pass or reject, or to deleteMoment. Loading
 * and net() share the canClick flag, so at most one of those requests runs at a time.
 */
package com.evtavel.net.buz.fragment.fragment_find.find_circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.manager.FindPostsManageActivity;
import com.evtavel.net.buz.adapter.circle.PostNewManageFragmenAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.ShareBean;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicManageTopOrEssageEvent;
import com.evtavel.net.buz.fragment.fragment_imom.imom_add.SonBaseFragment;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostNewManageFragmen extends SonBaseFragment {

    private PostNewManageFragmenAdapter mAdapter;
    /**
     * The list handed to the adapter; when the count cap applies it is reassigned to a subList
     * view of itself.
     */
    private List<CircleDetailInfo> mData = new ArrayList<>();
    private String circleId;    // 圈子id
    private String parentType;
    private int isApproved = 0; // 0 待审核（通过/不通过）  1 已通过  2 未通过（仅可删除）
    private int type; // 列表最多显示的条数，-1 表示不限
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Row index and item of the last tapped row, set in onclickItem and read by every menu action.
     */
    private int mPosition = -1;
    private CircleDetailInfo mCircleDetailInfo;
    private FindPostsManageActivity activity;

    /**
     * Next page to request; starts at 1 and is incremented only after a successful load.
     */
    private int pg = 1;
    /**
     * Cleared when a list load or net() call starts and set again on success or in deleError;
     * while false, initData and net() return without doing anything.
     */
    private boolean canClick = true;
    private String timestamp;  // 第一次获取的时间戳
    /**
     * Set only when a pass or reject succeeds; deletions and top/essence changes leave it false.
     */
    public boolean hasChange = false;

    /**
     * The second argument is stored as "parentId" and read back as circleId, the third as
     * "parentType", and reportType becomes isApproved.
     */
    public static PostNewManageFragmen newInstance(int reportType, final String noticeInfoId, String edittime, int type) {
        PostNewManageFragmen fragment = new PostNewManageFragmen();
        Bundle args = new Bundle();
        args.putString("parentId", noticeInfoId);
        args.putString("parentType", edittime);
        args.putInt("isApproved", reportType);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before any row can be tapped, so the fields read from the arguments and
     * bottomMenuDialog exist by the time onclickItem fires.
     */
    @Override
    public void setAadpter() {
        activity = (FindPostsManageActivity) getActivity();
        accId = UserInfoValue.getMyAccId();
        Bundle bundle = getArguments();
        if (bundle != null) {
            circleId = bundle.getString("parentId");
            parentType = bundle.getString("parentType");
            isApproved = bundle.getInt("isApproved");
            type = bundle.getInt("type");
        }

        mAdapter = new PostNewManageFragmenAdapter(activity, new AdapterListener() {
            @Override
            public void onclickItem(int data) {
                mCircleDetailInfo = mAdapter.getAdapterList().get(data);
                mPosition = data;
                String[] menu = null;
                // The menu order must match the position switch in createDialog; for example, with
                // isApproved 1 the share entry is index 2 and delete is index 3.
                switch (isApproved) {
                    case 0:
                        menu = new String[]{"通过", "不通过"};
                        break;
                    case 1:
                        // The first two labels reflect the item's current flags, so a post with
                        // isEssence 1 offers "取消精华", and choosing it unsets the flag.
                        menu = new String[]{mCircleDetailInfo.isEssence == 1 ? "取消精华" : "加精华", mCircleDetailInfo.isTop == 1 ? "取消置顶" : "置顶", "分享", "删除"};
                        break;
                    case 2:
                        menu = new String[]{"删除"};
                        break;
                }
                bottomMenuDialog.setMenus(menu);
                bottomMenuDialog.show();
            }
        });
        xListView.setAdapter(mAdapter);

        createDialog();
    }


    @Override
    protected void initData() {
        // Drops the call while another list load or management request is pending.
        if (!canClick) return;
        canClick = false;

        FindCircleClicent.getCommonMomentsMore(isApproved, pg, circleId, parentType, timestamp, new Client.RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                canClick = true;

                List<CircleDetailInfo> list = JSON.parseArray(object.getString("data"), CircleDetailInfo.class);
                // Page 1 replaces the list rather than appending, and saves the server timestamp
                // that is sent with every later page request.
                if (pg == 1) {
                    showData();
                    timestamp = object.getString("timestamp");
                    mData.clear();
                }
                mData.addAll(list);
                // With a cap, for example type 5, a list that reaches 7 items is cut to 5 and
                // load-more is disabled; at 3 items load-more stays on.
                if (type != -1) {
                    if (mData.size() > type) {
                        mData = mData.subList(0, type);
                    }
                    xListView.setPullLoadEnable(mData.size() == type ? false : true);
                } else
                    xListView.setPullLoadEnable(list.size() == 20 ? true : false);

                mAdapter.setData(mData);
                if (Tool.isEmptyList(mData)) showNoData();
                xListView.stop();
                // Incremented only on success, so a failed page is requested again with the same
                // number.
                pg++;

            }

            @Override
            public void onStateError(int statusCode, String des) {
                // Reported as a list-load failure, so page 1 shows the error view and later pages
                // only toast.
                deleError(1, des);
            }

            @Override
            public void onNetError(int errorCode) {
                deleError(1, Tool.ERROR_STE);
            }
        });

    }

    @Override
    protected void doNoData() {
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Requests page pg, which the last successful load has already advanced.
        initData();

    }

    public void createDialog() {
        bottomMenuDialog = new BottomMenuDialog(getActivity(), new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                // The outer switch is the menu index and the inner one is the approval state, so
                // index 0 means pass, essence or delete depending on isApproved.
                switch (position) {
                    case 0:
                        switch (isApproved) {
                            case 0:
                                doPass();
                                break;
                            case 1:
                                doEssence();//精华
                                break;
                            case 2:
                                // In the rejected list, delete is the only entry, at index 0, and
                                // it asks for confirmation before deleting.
                                UITool.showDetleMomentDialog(activity, new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteMoment();
                                    }
                                });
                                break;
                        }
                        break;
                    case 1:
                        switch (isApproved) {
                            case 0:
                                doNoPass();
                                break;
                            case 1:
                                doTop();//置顶
                                break;
                        }
                        break;
                    // Indexes 2 and 3 exist only in the four-entry menu shown when isApproved is
                    // 1.
                    case 2:
                        UITool.doShare(activity, new ShareBean(mCircleDetailInfo));
                        break;
                    case 3:
                        UITool.showDetleMomentDialog(activity, new Runnable() {
                            @Override
                            public void run() {
                                deleteMoment();
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * This resets paging only. The items already in mData are replaced when page 1 arrives.
     */
    public void refreshData() {
        pg = 1;
        // Goes through the same canClick guard, so it does nothing while another request is
        // pending.
        initData();
    }

    private void showNoData() {
        // The listener chooses the empty-view text from parentType and isApproved; any other
        // parentType shows an empty string.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View view) {
                super.onEmptyShow(view);
                view.findViewById(R.id.fabu_tv).setVisibility(View.GONE);
                TextView tv = (TextView) view.findViewById(R.id.comment);
                tv.setVisibility(View.VISIBLE);
                String value = "";
                if (TextUtils.equals(parentType, "circle")) {
                    switch (isApproved) {
                        case 0:
                            value = "主人，您圈子的帖子已处理完毕!";
                            break;
                        case 1:
                            value = "主人，您圈子里没有已经通过的帖子!";
                            break;
                        case 2:
                            value = "主人，您圈子的帖子已全部通过了！";
                            break;

                    }
                } else if (TextUtils.equals(parentType, "topic")) {
                    switch (isApproved) {
                        case 0:
                            value = "主人，您话题的帖子已处理完毕!";
                            break;
                        case 1:
                            value = "主人，您话题里没有已经通过的帖子!";
                            break;
                        case 2:
                            value = "主人，您话题的帖子已全部通过了！";
                            break;

                    }
                }
                tv.setText(value);
            }

        });
        getChangeHolder().showEmptyView();
    }

    /**
     * Deletion does not check canClick and does not set hasChange. On success it removes the item
     * that was selected when the delete started.
     */
    private void deleteMoment() {
        final CircleDetailInfo deleted = mCircleDetailInfo;
        // Sends the item's own parentType, not the fragment's. Failures are shown as toasts
        // through the management branch of deleError.
        FindCircleClicent.deleteCommonMoments(mCircleDetailInfo.mid, circleId, mCircleDetailInfo.parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                mData.remove(deleted);
                mAdapter.setData(mData);
            }

            @Override
            public void onStateError(int statusCode, String des) {
                deleError(2, des);
            }

            @Override
            public void onNetError(int errorCode) {
                deleError(2, Tool.ERROR_STE);
            }
        });
    }

    /**
     * The four actions differ only in the action code passed to net(): 1 top, 2 essence, 3 pass, 4
     * reject.
     */
    private void doTop() {
        net(1);
    }

    private void doEssence() {
        net(2);
    }

    private void doPass() {
        net(3);
    }

    private void doNoPass() {
        net(4);
    }


    /**
     * The type parameter is the action code and hides the field type, which is the list cap.
     */
    private void net(final int type) {
        if (!canClick) return;
        canClick = false;

        // Fields unrelated to the chosen action are sent as -1.
        int isE = -1;
        int isP = -1;
        int status = -1;
        switch (type) { // 1 置顶  2精华  3通过  4不通过
            case 1:
                // Sends the opposite of the current flag; for example, isTop 1 sends isP 0.
                isP = mCircleDetailInfo.isTop == 1 ? 0 : 1;
                break;
            case 2:
                isE = mCircleDetailInfo.isEssence == 1 ? 0 : 1;
                break;
            case 3:
                status = 1;
                break;
            case 4:
                status = 2;
                break;
        }
        // The wait dialog is closed on success here and on failure in deleError.
        activity.showWaitDialog();
        FindCircleClicent.putCommonMoments(mCircleDetailInfo.mid, isE, isP, status, parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                canClick = true;
                activity.dismissWaitDialog();
                switch (type) { // 1 置顶  2精华  3通过  4不通过
                    case 1:
                        // Toggles the local flag the same way the request did, then posts 1 when
                        // the post is now on top and -1 when it is not.
                        mData.get(mPosition).isTop = mCircleDetailInfo.isTop == 1 ? 0 : 1;
                        if (mData.get(mPosition).isTop == 1)
                            RxBus.getInstance().post(new FindCircleAndTopicManageTopOrEssageEvent(1, mCircleDetailInfo.mid, mCircleDetailInfo.accId, mCircleDetailInfo.nick, mCircleDetailInfo.content, mCircleDetailInfo.picsCount));
                        else
                            RxBus.getInstance().post(new FindCircleAndTopicManageTopOrEssageEvent(-1, mCircleDetailInfo.mid, mCircleDetailInfo.accId, mCircleDetailInfo.nick, mCircleDetailInfo.content, mCircleDetailInfo.picsCount));
                        break;
                    case 2:
                        mData.get(mPosition).isEssence = mCircleDetailInfo.isEssence == 1 ? 0 : 1;
                        // The essence event carries the new flag value rather than a separate on
                        // or off code.
                        RxBus.getInstance().post(new FindCircleAndTopicManageTopOrEssageEvent(2, mCircleDetailInfo.mid, mData.get(mPosition).isEssence));

                        break;
                    case 3:
                        // A passed or rejected post leaves this list, so the row is removed by
                        // index and hasChange is set.
                        hasChange = true;
                        mData.remove(mPosition);
                        mAdapter.setData(mData);
                        break;
                    case 4:
                        hasChange = true;
                        mData.remove(mPosition);
                        mAdapter.setData(mData);
                        break;
                }
                // Redraws after every action, including the top and essence changes that only
                // updated flags in place.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStateError(int statusCode, String des) {
                deleError(2, des);
            }

            @Override
            public void onNetError(int errorCode) {
                deleError(2, Tool.ERROR_STE);
            }
        });
    }

    /**
     * @param type          1代表加载列表  2代表管理操作
     * @param errorMassage
     */
    private void deleError(int type, String errorMassage) {
        // Resets canClick first so the next load or action can start after any failure.
        canClick = true;
        if (type == 1) {
            // A failed first page replaces the screen with the error view; a failed later page
            // keeps the rows shown, toasts and stops the list's loading state.
            if (pg == 1) getChangeHolder().showErrorView();
            else {
                toast(errorMassage);
                xListView.stop();
            }
            canClick = true;

        } else {
            // Management failures close the wait dialog that net() opened and show the message as
            // a toast.
            activity.dismissWaitDialog();
            ToastUtil.show(errorMassage);
        }
    }

    /**
     * Row taps reach the menu through the AdapterListener set in setAadpter; this hook does
     * nothing.
     */
    @Override
    public void listViewItemClickListener(int position) {

    }
}
