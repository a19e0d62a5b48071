/*
 * Shows one paged list of land listings fetched through HouseClient.getHouseList, with
 * pull-to-refresh, load-more, and loading, empty and error pages run by the base fragment's change
 * holder. doMain does the setup once per instance. Then initData fetches page pg, and each
 * successful callback appends the page to mData, hands mData to the adapter and advances pg. The
 * canNet flag is shared by initData, onRefresh and all three callbacks, so only one request runs
 * at a time. Tapping a row opens the detail screen for the matching mData entry.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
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

public class LandListDataFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView xlv;
    private String type, type2, trade;
    private List<HouseListEntity> mData = new ArrayList<>();
    private LandListDataAdapter adapter;
    private boolean canNet = true;
    private int pg = 1;

    /**
     * The first argument is stored under the key "type2" and the second under "trade"; doMain
     * joins them in that order to build the request type.
     */
    public static LandListDataFragment newInstance(String type, String type2) {
        LandListDataFragment f = new LandListDataFragment();
        Bundle args = new Bundle();
        args.putString("type2", type);
        args.putString("trade", type2);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }

    @Override
    public void doMain() {
        // xlv is set only by initView, so a second doMain call on the same instance returns here
        // and keeps the loaded rows and page.
        if (null != xlv) {
            return;
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            type2 = bundle.getString("type2");
            trade = bundle.getString("trade");
        }
        // This is plain string concatenation: for example, type2 "5" and trade "2" give the
        // request type "52".
        type = type2 + trade;
        initView();
        initListencer();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {

        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);

        xlv = (XListView) findView(R.id.lv);
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        adapter = new LandListDataAdapter((BaseActivity) getActivity());
        xlv.setAdapter(adapter);
    }


    private void initListencer() {

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row positions are offset by one from mData indexes, so position 1 reads
                // mData[0].
                HouseListEntity entity = mData.get(i - 1);
                HouseDetailNormalActivity.start(getActivity(), entity.id, entity.type + "", entity.parentId);
            }
        });

        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {

            @Override
            public void onEmptyShow(View convertView) {
                convertView.findViewById(R.id.comment).setVisibility(View.VISIBLE);
            }
        });
    }

    private void initData() {
        if (!canNet) {
            return;
        }
        // canNet goes false here, and each of the three callbacks flips it back to true, which
        // reopens the guard above.
        canNet = !canNet;
        HouseClient.getHouseList(this.type, pg, new Client.RequestCallback<List<HouseListEntity>>() {
            @Override
            public void onSuccess(List<HouseListEntity> result) {
                canNet = !canNet;
                if (pg == 1) {
                    getChangeHolder().showDataView(xlv);
                    mData.clear();
                }
                mData.addAll(result);
                adapter.setData(mData);
                // A page of exactly 20 rows means more may follow, so the end flag stays false; a
                // page of, say, 13 rows sets it true.
                xlv.setLastLoadItem(result.size() == 20 ? false : true);
                if (Tool.isEmptyList(mData)) {
                    getChangeHolder().showEmptyView();
                }
                // pg advances on every success, even for an empty page; the error callbacks leave
                // it unchanged, so a retry asks for the same page.
                pg++;

            }

            @Override
            public void onStateError(int state, String msg) {
                canNet = !canNet;
                // A failed first page switches to the full error view; a failed later page keeps
                // the rows and marks only the load-more footer.
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                } else {
                    xlv.setErrorLoadMore();
                }
                toast(msg);
            }

            @Override
            public void onNetError(int netState) {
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
        // Refresh is ignored while a request is running, so pg is not reset under a page that is
        // still loading.
        if (!canNet) {
            return;
        }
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
        // After a first-page failure pg is still 1, so this reloads from the start.
        initData();
    }
}
