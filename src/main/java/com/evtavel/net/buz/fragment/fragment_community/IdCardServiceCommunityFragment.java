/*
 * Shows communities on an ID-card community screen in one of two modes, set by the newInstance
 * overload used. In type 1, it loads nearby communities from HouseClient once and marks each one's
 * memState using the id sets built from the joined and quit lists, which setNewData can replace
 * later. In type 2, it shows only the list pushed through setNewData. doMain runs argument
 * parsing, view setup and loading in that order, and showEmityView switches between the list and
 * an empty view with a message that depends on type and isTuiJian. Vertical drags on the list tell
 * the activity whether to show or hide its header.
 */
package com.evtavel.net.buz.fragment.fragment_community;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.IdCardCommunityActivity;
import com.evtavel.net.buz.adapter.IdCardCommunityFragmentAdapter;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class IdCardServiceCommunityFragment extends BaseFragment {
    /**
     * Communities shown in the list; in type 1 they are fetched from the server, in type 2 they
     * are replaced as a whole by setNewData.
     */
    private List<CommunityBean> mData = new ArrayList<>();
    private List<CommunityBean> hadAddList = new ArrayList<>();
    /**
     * Id sets mirror the joined and quit lists for fast membership lookup in dealData; each is
     * rebuilt whenever its list changes.
     */
    private Set<String> hadAddIdList = new HashSet<>();
    private List<CommunityBean> hadQuitList = new ArrayList<>();
    private Set<String> hadQuitIdList = new HashSet<>();
    private XListView mXListView;
    private IdCardCommunityFragmentAdapter mAdapter;
    private View emityView;
    private View body;
    private boolean isLoading = false;
    private float oldY;
    /**
     * 1 means fetch nearby communities and mark membership; 2 means show only the data pushed in.
     */
    private int type;
    private IdCardCommunityActivity mIdCardCommunityActivity;
    private TextView holder_empty_tv;
    /**
     * Chooses between the two wordings of the type-1 empty message; it is true when
     * Tool.isSameCity() returns false.
     */
    private boolean isTuiJian;

    /**
     * Only this overload puts the joined and quit lists into the bundle, so membership marking
     * applies only in type 1.
     */
    public static IdCardServiceCommunityFragment newInstance(List<CommunityBean> hadAddList,
                                                             List<CommunityBean> hadQuitList) {
        IdCardServiceCommunityFragment mIdCardServiceCommunityFragment = new IdCardServiceCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("addListJson", JSON.toJSONString(hadAddList));
        bundle.putString("quitListJson", JSON.toJSONString(hadQuitList));
        bundle.putInt("type", 1);
        mIdCardServiceCommunityFragment.setArguments(bundle);
        return mIdCardServiceCommunityFragment;
    }

    public static IdCardServiceCommunityFragment newInstance() {
        IdCardServiceCommunityFragment mIdCardServiceCommunityFragment = new IdCardServiceCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        mIdCardServiceCommunityFragment.setArguments(bundle);
        return mIdCardServiceCommunityFragment;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_idcard_community;
    }

    @Override
    public void doMain() {
        mIdCardCommunityActivity = (IdCardCommunityActivity) getActivity();
        isTuiJian = !Tool.isSameCity();
        getBundleData();
        initView();
        initData();
    }

    public void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to type 1 when the key is absent; missing list strings are parsed as "[]"
            // so that the loops below see empty lists.
            type = bundle.getInt("type", 1);
            String hadAddListJson = bundle.getString("addListJson");
            List<CommunityBean> hadAddList = JSON.parseArray(hadAddListJson == null ? "[]" : hadAddListJson, CommunityBean.class);
            if (hadAddList != null) {
                this.hadAddList.addAll(hadAddList);
                for (CommunityBean communityBean : this.hadAddList) {
                    hadAddIdList.add(communityBean.id);
                }
            }
            String hadQuitListJson = bundle.getString("quitListJson");
            List<CommunityBean> hadQuitList = JSON.parseArray(hadQuitListJson == null ? "[]" : hadQuitListJson, CommunityBean.class);
            if (hadQuitList != null) {
                this.hadQuitList.addAll(hadQuitList);
                for (CommunityBean communityBean : this.hadQuitList) {
                    hadQuitIdList.add(communityBean.id);
                }
            }
        }
    }

    private void initView() {
        initChangeHolder();
        emityView = findView(R.id.idcard_fragment_emity);
        body = findView(R.id.body);
        holder_empty_tv = (TextView) findView(R.id.holder_empty_tv);
        mXListView = (XListView) findView(R.id.idcard_fragment_listView);
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
        mAdapter = new IdCardCommunityFragmentAdapter(mIdCardCommunityActivity, type);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // ACTION_DOWN records the start Y; each move compares against the previous Y and
                // then updates it, so the direction follows the latest motion step.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        oldY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // A finger moving down (Y increasing) calls setHeadAnima(false); moving up
                        // calls setHeadAnima(true) only when the first child's top is under 81.
                        if (event.getY() > oldY) {
                            mIdCardCommunityActivity.setHeadAnima(false);
                        } else if (event.getY() < oldY) {
                            if (mXListView.getChildAt(0).getTop() < 81) {
                                mIdCardCommunityActivity.setHeadAnima(true);
                            }
                        }
                        oldY = event.getY();
                    }
                }
                // Returning false leaves the event to the list, so scrolling still works.
                return false;
            }
        });
    }

    private void initData() {
        // Blocks a second fetch while one is running, such as a retry tapped during loading.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (type == 1) {
            getChangeHolder().showLoadingView();
            HouseClient.getCommunityNearKey("", new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject mData) {
                    isLoading = false;
                    List<CommunityBean> mListData = new ArrayList<>();
                    try {
                        String data = mData.getString("data");
                        // A two-character data string, such as an empty JSON object, is treated as
                        // no results; otherwise every value under the data object's keys becomes
                        // one CommunityBean.
                        if (!Tool.isEmptyStr(data) && data.length() != 2) {
                            Iterator keys = mData.getJSONObject("data").keys();
                            while (keys.hasNext()) {
                                mListData.add(JSON.parseObject(mData.getJSONObject("data").getJSONObject((String) keys.next()).toString(), CommunityBean.class));
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure keeps the beans already collected, and those are shown
                        // rather than an error.
                        e.printStackTrace();
                    }
                    dealSuccessData(mListData);
                }

                @Override
                public void onStateError(int errorNo, String strMsg) {
                    dealErrorData();
                }

                @Override
                public void onNetError(int code) {
                    dealErrorData();
                }
            });
        } else {
            // Type 2 makes no request and shows mData as it stands; it toggles the views but does
            // not set the empty-message text.
            mAdapter.setData(mData);
            if (Tool.isEmptyList(mData)) {
                mXListView.setVisibility(View.GONE);
                emityView.setVisibility(View.VISIBLE);
            } else {
                mXListView.setVisibility(View.VISIBLE);
                emityView.setVisibility(View.GONE);
            }
        }
    }

    private void dealSuccessData(List<CommunityBean> mListData) {
        isLoading = false;
        // Results are appended to mData, not swapped in, and are marked before being handed to the
        // adapter.
        mData.addAll(mListData);
        dealData();
        mAdapter.setData(mData);
        getChangeHolder().showDataView(body);
        showEmityView();
    }

    private void dealErrorData() {
        isLoading = false;
        getChangeHolder().showErrorView();
    }

    /**
     * Each bean gets memState 20 if its id is in the joined set and 0 otherwise, and the quit set
     * wins: an id present in both sets ends with 0.
     */
    private void dealData() {
        for (CommunityBean bean : mData) {
            if (hadAddIdList.contains(bean.id)) {
                bean.memState = 20;
            } else {
                bean.memState = 0;
            }
            if (hadQuitIdList.contains(bean.id)) {
                bean.memState = 0;
            }
        }
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        initData();
    }

    /**
     * Replaces both lists and their id sets, then re-marks the current mData in place; before
     * initView runs, the adapter is null and showEmityView returns early.
     */
    public void setNewData(List<CommunityBean> hadAddList, List<CommunityBean> hadQuitList) {
        this.hadAddList.clear();
        this.hadAddIdList.clear();
        this.hadAddList.addAll(hadAddList);
        this.hadAddIdList.clear();
        for (CommunityBean communityBean : this.hadAddList) {
            hadAddIdList.add(communityBean.id);
        }
        this.hadQuitList.clear();
        this.hadQuitIdList.clear();
        this.hadQuitList.addAll(hadQuitList);
        for (CommunityBean communityBean : this.hadQuitList) {
            hadQuitIdList.add(communityBean.id);
        }
        dealData();
        if (mAdapter != null) {
            mAdapter.setData(mData);
        }
        showEmityView();
    }

    /**
     * Replaces the shown communities without membership marking; the adapter and empty view are
     * updated only after initView has created them.
     */
    public void setNewData(List<CommunityBean> mCommunityData) {
        mData.clear();
        mData.addAll(mCommunityData);
        if (mAdapter != null) {
            mAdapter.setData(mData);
            showEmityView();
        }
    }

    /**
     * Decides from the adapter's own list, not from mData. Type 1 reads "暂无推荐的社区" when isTuiJian
     * is true and "暂无周边的社区" otherwise, and type 2 reads "暂无服务的社区".
     */
    public void showEmityView() {
        if (mAdapter == null) {
            return;
        }
        if (Tool.isEmptyList(mAdapter.getAdapterList())) {
            mXListView.setVisibility(View.GONE);
            emityView.setVisibility(View.VISIBLE);
            if (type == 1) {

                holder_empty_tv.setText("暂无" + (isTuiJian ? "推荐" : "周边") + "的社区");
            } else {
                holder_empty_tv.setText("暂无服务的社区");
            }
        } else {
            mXListView.setVisibility(View.VISIBLE);
            emityView.setVisibility(View.GONE);
        }
    }
}
