/*
 * Shows a vertical list of circle moments inside a load-more wrapper and switches between four
 * panels: loading, list, empty and error. doMain runs a fixed sequence: it finds the views and
 * builds the adapter, then calls the subclass hooks getParam, createDialog and initData. Card taps
 * record the tapped position and moment in position and circleDetailInfo, and the share, complain,
 * delete and collect actions then act on that moment. Every list change goes through mData and is
 * pushed to the wrapper as a DiffUtil result. A bus subscription removes moments that are deleted
 * elsewhere.
 */
package com.evtavel.net.buz.fragment.fragment_find.find_circle;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.MomentRecycleAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.ShareBean;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailDeleteEvent;
import com.evtavel.net.buz.listener.CardViewNewListener;
import com.evtavel.net.buz.listener.DiffCallBack;
import com.evtavel.net.buz.listener.IMomentLinearLayoutManager;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRecycleFragment extends BaseFragment {

    /**
     * Sent with the complaint, delete and collect requests.
     */
    public String circleId;
    public String parentType;
    public String parentName;

    public MomentRecycleAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in initRecycleView. The three notify methods
     * copy it before each change so DiffUtil has an old list to compare against.
     */
    public List<CircleDetailInfo> mData = new ArrayList<>();
    public BaseActivity mBaseActivity;
    /**
     * Stays -1 until a card callback runs getData. It is stored even when it falls outside mData.
     */
    public int position = -1;
    public String cityId, cityName;
    public RecyclerView mRecycleView;
    public IMomentLinearLayoutManager mLayoutManager;

    protected View mFabu_tv;
    protected View tvEmityButton;
    protected TextView tvEmptyStr;

    public int filterMode;
    public String jubao;

    /**
     * The moment chosen by the last card tap, read by doShare, deleteMoment and upCollect. getData
     * sets it to null when the tapped position is past the end of mData.
     */
    public CircleDetailInfo circleDetailInfo;
    /**
     * Read by the load-more listener and changed only through setCanLoadMore.
     */
    private boolean canLoadMore = true;

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_find_show;
    }

    @Override
    public void doMain() {
        // The adapter is built inside dealPublicMethod and reads parentName, cityId and filterMode
        // at that moment. setParentName and setParentCityId therefore have to be called before
        // doMain, because getParam only runs afterwards.
        dealPublicMethod();
        getParam();
        createDialog();
        initData();
    }

    private void dealPublicMethod() {
        // Starts with all four panels hidden and then shows only index 0, the loading panel.
        for (int i = 0; i < viewIds.length; i++) {
            mViews[i] = findView(viewIds[i]);
            mViews[i].setVisibility(View.GONE);
        }
        mViews[0].setVisibility(View.VISIBLE);

        // Must run before the listeners below, since initView assigns mFabu_tv and tvEmityButton.
        initView();

        subscribleMomentDele();

        jubao = Tool.getResousString(R.string.report_str);
        mFabu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCommuntityReleaseActivity();
            }
        });
        tvEmityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealEmityButton();
            }
        });
    }

    private void initView() {
        mRecycleView = (RecyclerView) findView(R.id.recycleView);
        mLayoutManager = new IMomentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(mLayoutManager);
        initRecycleView();
        mFabu_tv = findView(R.id.fabu_tv);
        tvEmityButton = findView(R.id.tvEmityButton);
        tvEmptyStr = (TextView) findView(R.id.tvEmptyStr);
    }

    protected abstract void dealEmityButton();


    protected abstract void startCommuntityReleaseActivity();

    /**
     * 删除帖子
     */
    private void subscribleMomentDele() {
        // Removes the moment whose mid matches the event and shows the empty panel once the
        // adapter has no rows left. onDestroy unsubscribes this fragment from RxBus.
        Tool.subEvent(this, 0L, new IMomentDetailDeleteEvent(), new EventListence<IMomentDetailDeleteEvent>() {
            @Override
            public void callBack(IMomentDetailDeleteEvent event) {
                String mid = event.mid;
                delNotiFy(mid);

                if (Tool.isEmptyList(mAdapter.getDatas())) {
                    showNoData();
                }
            }
        });
    }

    public LoadMoreWrapper loadMoreWrapper;
    private View loadMoreView;

    private void initRecycleView() {
        // The adapter captures the listener and the three field values now, and mData becomes its
        // row list.
        mAdapter = new MomentRecycleAdapter(myCardViewListener, parentName, cityId, filterMode);
        mAdapter.setDatas(mData);
        // The wrapper, not mAdapter, is set on the RecyclerView. All DiffUtil updates are
        // dispatched to the wrapper.
        loadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_footer, mRecycleView, false);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When loading is turned off, requests from the footer are ignored. setCanLoadMore
                // also hides the footer at the same time.
                if (!canLoadMore) {
                    return;
                }
                loadMore();
            }
        });
        mRecycleView.setAdapter(loadMoreWrapper);
    }

    protected abstract void loadMore();

    protected abstract void initData();

    /**
     * The array order fixes the panel indices: 0 is loading, 1 is the list, 2 is empty and 3 is
     * error. showView depends on this order.
     */
    private int[] viewIds = new int[]{R.id.circleLoading, R.id.recycleView, R.id.circleEmpty, R.id.circleError};
    private View[] mViews = new View[viewIds.length];

    /**
     * 数据加载中
     */
    protected void showLoading() {
        showView(0);
    }

    protected void showData() {
        showView(1);
    }

    protected void showNetError() {
        showView(3);
    }

    protected void showNoData() {
        showView(2);
    }

    protected void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // loadMoreView is only created in initRecycleView, so this must be called after doMain.
        loadMoreView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
    }


    private void showView(int pos) {
        // Returns early when the target panel is already showing, so calling showData twice in a
        // row touches no views.
        if (mViews[pos].getVisibility() == View.VISIBLE) return;
        for (int i = 0; i < mViews.length; i++) {
            mViews[i].setVisibility(i == pos ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both callbacks store the tapped item first, so headOnClickMore already sees position and
     * circleDetailInfo for that card.
     */
    private CardViewNewListener myCardViewListener = new CardViewNewListener() {

        @Override
        public void headMore(int pos) {
            getData(pos);
            headOnClickMore(pos);
        }

        @Override
        public void clickPosition(int pos) {
            getData(pos);
        }
    };

    private void getData(int pos) {
        this.position = pos;
        // For example, pos 5 with 5 moments clears the selection but still leaves position at 5.
        if (pos >= mData.size()) {
            circleDetailInfo = null;
            return;
        }
        // The bound is checked against mData, but the item is read from the adapter's list.
        circleDetailInfo = mAdapter.getDatas().get(pos);
    }

    protected abstract void headOnClickMore(int pos);

    /**
     * 分享
     */
    protected void doShare() {
        UITool.doShare((BaseActivity) getActivity(), new ShareBean(circleDetailInfo));
    }

    protected abstract void createDialog();

    /**
     * 举报
     */
    protected void doComplain(BaseActivity block, String type) {
        ReportDialog mReportDialog = new ReportDialog(block, type, "7", cityName, circleId, parentType, parentName, null);
        mReportDialog.show();
    }


    protected void deleteMoment() {
        // Success leaves updating the list to the subclass's deleComment. A state error shows only
        // the numeric code.
        FindCircleClicent.deleteCommonMoments(circleDetailInfo.mid, circleId, circleDetailInfo.parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                deleComment();
            }

            @Override
            public void onStateError(int state, String error) {
                DLog.log("删除帖子失败：" + error);
                ToastUtil.show("code:" + state);
            }

            @Override
            public void onNetError(int error) {
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    protected abstract void deleComment();

    protected abstract void getParam();

    /**
     * 收藏
     *
     * @param type 0收藏 1取消收藏
     */
    protected void upCollect(final int type) {
        // Every callback path dismisses this wait dialog.
        mBaseActivity.showWaitDialog();
        if (type == 1) {// 取消收藏
            FindCircleClicent.deleteCommonMomentsCollect(UserInfoValue.getMyAccId(), circleDetailInfo.mid, "moment", new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    mBaseActivity.dismissWaitDialog();
                    // Only code 200 changes isCollect on the tapped row. Any other code just
                    // closes the dialog.
                    if (object.getInt("code") == 200) {
                        mData.get(position).isCollect = 0;
                        toast("取消收藏");
                    }
                }

                @Override
                public void onStateError(int state, String error) {
                    mBaseActivity.dismissWaitDialog();
                    DLog.log("收藏失败：" + error);
                    ToastUtil.show(error);
                }

                @Override
                public void onNetError(int error) {
                    mBaseActivity.dismissWaitDialog();
                    ToastUtil.show(Tool.ERROR_STE);
                }
            });
        } else {
            FindCircleClicent.postCommonMomentsCollect(UserInfoValue.getMyAccId(), circleDetailInfo.mid, circleId, parentType, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    mBaseActivity.dismissWaitDialog();
                    if (object.getInt("code") == 200) {
                        // Writes to mData at the saved position, so position must still point at
                        // the same moment when the response arrives.
                        mData.get(position).isCollect = 1;
                        toast("收藏成功");
                    }
                }

                @Override
                public void onStateError(int state, String error) {
                    mBaseActivity.dismissWaitDialog();
                    DLog.log("取消收藏失败：" + error);
                    ToastUtil.show(error);
                }

                @Override
                public void onNetError(int error) {
                    mBaseActivity.dismissWaitDialog();
                    ToastUtil.show(Tool.ERROR_STE);
                }
            });
        }
    }

    public void releaseseNotfy(CircleDetailInfo moment) {
        // Snapshot taken before the change. With 3 rows, inserting at 0 gives a diff that
        // dispatches a single insert at position 0.
        ArrayList<CircleDetailInfo> oldDatas = new ArrayList<>(mData);
        mData.add(0, moment);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new com.evtavel.net.buz.listener.DiffCallBack(oldDatas, mData), true);
        diffResult.dispatchUpdatesTo(loadMoreWrapper);
    }

    public void addLaseNotiFy(CircleDetailInfo moment) {
        ArrayList<CircleDetailInfo> oldDatas = new ArrayList<>(mData);
        mData.add(moment);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new com.evtavel.net.buz.listener.DiffCallBack(oldDatas, mData), true);
        diffResult.dispatchUpdatesTo(loadMoreWrapper);
    }

    public void delNotiFy(String mid) {
        ArrayList<CircleDetailInfo> oldDatas = new ArrayList<>(mData);
        // Removes only the first match and stops iterating immediately after the removal. If no
        // mid matches, the two lists are equal and no update is dispatched.
        for (CircleDetailInfo moment : mData) {
            if (TextUtils.equals(mid, moment.mid)) {
                mData.remove(moment);
                break;
            }
        }

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new com.evtavel.net.buz.listener.DiffCallBack(oldDatas, mData), true);
        diffResult.dispatchUpdatesTo(loadMoreWrapper);
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentCityId(String cityId, String cityName) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    @Override
    public void onDestroy() {
        // Pairs with subscribleMomentDele and drops this fragment's bus subscription.
        RxBus.getInstance().unSubscribe(this);
        mAdapter.removemUserInfoChangedListener();
        super.onDestroy();
    }

}
