/*
 * Shows one paged, pull-to-refresh list of house listings for a category and deal type. doMain
 * runs setup once, builds the request key type from the type2 and trade arguments, shows the
 * loading view and fetches page 1. initData is the single request path for the first load,
 * pull-to-refresh, load-more and the error view's retry. canNet blocks overlapping requests, and
 * pg tracks the next page to fetch. Results accumulate in mData, which both the adapter and the
 * item click handler read.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.LandListDataAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @类描述: 厂房、仓库、土地列表
 */
public class LandListDataFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView xlv;

    private LandListDataAdapter adapter;

    private List<HouseListEntity> mData = new ArrayList<>();

    /**
     * Plain string concatenation: type2 "401" and trade "2" give "4012".
     */
    private String type ; // type2 + trade

    private String type2 ;

    private String trade ;

    /**
     * True while no request is in flight; initData clears it before calling out, and each of the
     * three callbacks sets it back.
     */
    private boolean canNet = true;
    /**
     * The next page to request, starting at 1. Only a successful response advances it, so a failed
     * page is requested again on retry.
     */
    private int pg = 1;



    public static LandListDataFragment  newInstance(String type , String trade) {
        LandListDataFragment list = new LandListDataFragment();
        Bundle args = new Bundle();

        args.putString("type2", type);
        args.putString("trade", trade);

        list.setArguments(args);
        return list;
    }

    @Override
    public void doMain() {

        // A list that already exists means setup has run, so a repeated doMain call neither
        // recreates views nor refetches.
        if (xlv != null) {
            return;
        }

        Bundle arguments = getArguments();
        if (arguments!=null){

            type2 = arguments.getString("type2");
            trade = arguments.getString("trade");
        }


        type = type2 + trade;

        initView();
        initListencer();
        getChangeHolder().showLoadingView();
        initData();
    }


    private void initView() {
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu,
                R.layout.commen_error);
        xlv = findView(R.id.lv);
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);

        adapter = new LandListDataAdapter((BaseActivity) getActivity());

        xlv.setAdapter(adapter);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }


    private void initListencer() {

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one so that list position 1 maps to mData index 0.
                HouseListEntity entity = mData.get(position - 1);
                HouseDetailNormalActivity.start(getActivity(), entity.id, entity.type + "", entity.parentId);
            }
        });

        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View layout) {
                layout.findViewById(R.id.comment).setVisibility(View.VISIBLE);
            }

        });
    }

    private void initData() {

        if (!canNet) {
            return;
        }

        canNet = !canNet;


        HouseClient.getHouseList(type, pg , new Client.RequestCallback<List<HouseListEntity>>() {

            @Override
            public void onSuccess(List<HouseListEntity> list) {
                canNet = !canNet;

                // Page 1 means a first load or a refresh, so the old rows are dropped and the data
                // view replaces the loading or error view.
                if (pg == 1) {
                    getChangeHolder().showDataView(xlv);
                    mData.clear();
                }
                mData.addAll(list);
                adapter.setData(mData);
                // Exactly 20 rows passes false, leaving load-more open; any other count, such as
                // 13, passes true and marks this as the last page.
                xlv.setLastLoadItem(list.size() == 20 ? false : true);

                if (Tool.isEmptyList(mData)) {
                    getChangeHolder().showEmptyView();
                }
                pg++;
            }

            @Override
            public void onStateError(int code, String msg) {
                canNet = !canNet;

                // A failure on page 1 leaves no rows to keep, so the full error view is shown; a
                // failure on a later page only marks the load-more footer as failed.
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                } else {
                    xlv.setErrorLoadMore();
                }
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                canNet = !canNet;

                if (pg == 1) {
                    getChangeHolder().showErrorView();
                } else {
                    xlv.setErrorLoadMore();
                }
                toast(Tool.ERROR_STE);
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        if (!canNet) {
            return;
        }
        // pg is reset only after the canNet check, so a request already in flight keeps its page
        // number.
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }
}
