/*
 * Lists one of two server sources, picked by the trade argument, and lets the user copy a pending
 * selection into the stored compare list. initView sets up the list and, only when an account id
 * exists, starts the first initData call. Each non-empty page has any entries already in the
 * stored compare list marked isPk, is appended to list or collectList, and advances pg. The isLoad
 * flag, shared with onRefresh and dealError, keeps only one request running at a time. The add
 * button is disabled when there is no account id, when the accumulated rows are empty, and after
 * any failed request.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.os.Bundle;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseHistoryAndCollectAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 收藏和浏览历史以及待比较页面
 */
public class NewHouseHistoryAndCollectFragment extends BaseFragment implements XListView.IXListViewListener {


    /**
     * trade 为 1 时显示浏览历史，否则显示收藏
     */
    private XListView xlv;
    /**
     * trade stays -1 when no arguments were set, and any value other than 1 takes the favorites
     * path.
     */
    private int trade = -1;
    private HouseHistoryAndCollectAdapter adapter;
    private int pg = 1;
    private boolean isLoad = false;
    private List<HouseListEntity> list = new ArrayList<>();
    private List<HouseListEntity> collectList = new ArrayList<>();
    private View tvAdd;//添加到待比较列表

    public static NewHouseHistoryAndCollectFragment newInstance(int trade) {
        NewHouseHistoryAndCollectFragment f = new NewHouseHistoryAndCollectFragment();
        Bundle args = new Bundle();
        args.putInt("trade", trade);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_history_collect;
    }

    @Override
    public void doMain() {
        // There is no guard against repeated calls, so each doMain call rebuilds the adapter and
        // starts a new load.
        Bundle bundle = getArguments();
        if (null != bundle) {
            trade = bundle.getInt("trade");
        }
        initView();
    }

    private void initView() {

        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
        xlv = (XListView) findView(R.id.lv);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        DLog.log("trade=========" + trade);
        adapter = new HouseHistoryAndCollectAdapter((BaseActivity) getActivity());
        xlv.setAdapter(adapter);
        tvAdd = findView(R.id.tv_add);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists come from LocalValue: raw holds the pending picks and dest holds the
                // saved compare list.
                List<HouseListEntity> raw = (List<HouseListEntity>) LocalValue.getSingleObject(CommenStaticData.ADD_TO_COMPARE, HouseListEntity.class);
                List<HouseListEntity> dest = (List<HouseListEntity>) LocalValue.getSingleObject(CommenStaticData.HOUSE_COMPARE, HouseListEntity.class);
                // An empty pending list does nothing and keeps the screen open. Otherwise raw is
                // appended to dest as is, so an entry present in both ends up twice, and the
                // merged list is saved before the activity closes.
                if (!Tool.isEmptyList(raw)) {
                    if (Tool.isEmptyList(dest)) dest = new ArrayList<HouseListEntity>();
                    dest.addAll(raw);
                    LocalValue.saveSingleObject(CommenStaticData.HOUSE_COMPARE, dest);
                    getActivity().finish();
                }


            }
        });
        // Without an account id no request is sent; the empty view shows, and the add button loses
        // its listener and gets the other background.
        if (Tool.isEmpty(UserInfoValue.getMyAccId())) {
            getChangeHolder().showEmptyView();
            tvAdd.setOnClickListener(null);
            tvAdd.setBackgroundResource(R.drawable.button_blue7fcbff__rounded10);
            getChangeHolder().showEmptyView();
        } else {
            getChangeHolder().showLoadingView();
            initData(trade);
        }


    }

    private void initData(int type) {
        if (isLoad) return;
        isLoad = true;
        // The compare list is read once, when the request starts, and the isPk marks on this page
        // come from that snapshot.
        final List<HouseListEntity> pkList = (List<HouseListEntity>) LocalValue.getSingleObject(CommenStaticData.HOUSE_COMPARE, HouseListEntity.class);
        if (type == 1) {
            HouseClient.historyList(pg, new Client.RequestCallback<List<HouseListEntity>>() {
                @Override
                public void onSuccess(List<HouseListEntity> result) throws JSONException {
                    isLoad = false;
                    // A null or empty result becomes an empty list, so the size check below can
                    // run on it.
                    if (Tool.isEmptyList(result)) result = new ArrayList<>();
                    if (pg == 1) {
                        list.clear();
                        getChangeHolder().showDataView(xlv);
                    }

                    if (!Tool.isEmptyList(result)) {
                        if (!Tool.isEmptyList(pkList)) {
                            DLog.log(pkList.toString());
                            for (int i = 0; i < result.size(); i++) {
                                for (int j = 0; j < pkList.size(); j++) {
                                    // A match needs both id and houseType1 to be equal. For
                                    // example, a compare entry with id "12" and houseType1 "2"
                                    // does not mark a result with id "12" and houseType1 "1".
                                    if (pkList.get(j).id.equals(result.get(i).id) && pkList.get(j).houseType1.equals(result.get(i).houseType1)) {
                                        result.get(i).isPk = true;
                                    }
                                }
                            }
                        }
                        list.addAll(result);
                        DLog.log(list.toString());
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        pg++;
                    }
                    // The page size is 8. A full page keeps load-more on, and a shorter page
                    // turns it off. An empty page leaves pg unchanged and turns load-more off.
                    xlv.setPullLoadEnable(result.size() == 8);
                    xlv.stop();


                    // The check uses the accumulated rows, not the page, so an empty later page
                    // keeps the existing rows on screen.
                    if (Tool.isEmptyList(list)) {
                        getChangeHolder().showEmptyView();
                        tvAdd.setOnClickListener(null);
                        tvAdd.setBackgroundResource(R.drawable.button_blue7fcbff__rounded10);
                    }

                }

                @Override
                public void onStateError(int state, String msg) {
                    dealError(msg);
                }

                @Override
                public void onNetError(int netState) {
                    dealError(Tool.ERROR_STE);
                }
            });
        } else {

            // This branch follows the same flow as the history branch but keeps its own rows in
            // collectList.
            HouseClient.collectList(pg, new Client.RequestCallback<List<HouseListEntity>>() {
                @Override
                public void onSuccess(List<HouseListEntity> result) throws JSONException {
                    isLoad = false;
                    if (Tool.isEmptyList(result)) result = new ArrayList<>();
                    if (pg == 1) {
                        collectList.clear();
                        getChangeHolder().showDataView(xlv);
                    }

                    if (!Tool.isEmptyList(result)) {
                        if (!Tool.isEmptyList(pkList)) {
                            for (int i = 0; i < result.size(); i++) {
                                for (int j = 0; j < pkList.size(); j++) {
                                    if (pkList.get(j).id.equals(result.get(i).id) && pkList.get(j).houseType1.equals(result.get(i).houseType1)) {
                                        result.get(i).isPk = true;
                                    }
                                }
                            }
                        }
                        collectList.addAll(result);
                        DLog.log("collectList-----------" + collectList.toString());
                        // The adapter is given collectList again on every success; a page-1
                        // success clears it first, so a refresh starts from an empty list.
                        adapter.setData(collectList);
                        adapter.notifyDataSetChanged();
                        pg++;
                    }
                    xlv.setPullLoadEnable(result.size() == 8);
                    xlv.stop();
                    if (Tool.isEmptyList(collectList)) {
                        getChangeHolder().showEmptyView();
                        tvAdd.setOnClickListener(null);
                        tvAdd.setBackgroundResource(R.drawable.button_blue7fcbff__rounded10);
                    }

                }

                @Override
                public void onStateError(int state, String msg) {
                    dealError(msg);
                }

                @Override
                public void onNetError(int netState) {
                    dealError(Tool.ERROR_STE);
                }
            });
        }


    }

    @Override
    public void onRefresh() throws JSONException {
        // Refresh is dropped while a request is running, so pg is not reset under a page that is
        // still loading.
        if (isLoad) return;
        pg = 1;
        initData(trade);
    }

    @Override
    public void onLoadMore() throws JSONException {
        // This relies on the isLoad guard inside initData to ignore overlapping load-more calls.
        initData(trade);
    }

    /**
     * dealError clears isLoad so the next refresh or load-more can run; pg is unchanged, so a
     * retry asks for the same page.
     */
    private void dealError(String msg) {
        isLoad = false;
        // A first-page failure shows the full error view; a later-page failure keeps the rows and
        // only shows the message as a toast.
        if (pg == 1) {
            getChangeHolder().showErrorView();
        } else toast(msg);
        xlv.stop();
        // The add button is disabled after any failure, including one on a later page.
        tvAdd.setOnClickListener(null);
        tvAdd.setBackgroundResource(R.drawable.button_blue7fcbff__rounded10);
    }
}
