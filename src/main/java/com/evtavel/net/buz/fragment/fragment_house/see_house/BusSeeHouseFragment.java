/*
 * Shows the bus tour list in a pull-to-refresh XListView, starting from the list passed in the
 * "data" argument and then paging through the host SeeHouseListActivity. doMain wires up the list
 * and subscribes to BusSeeSignUpEvent, and a tour id in the event that matches a shown tour
 * triggers onRefresh. Refresh and load-more both go through netVisitData. It moves the page
 * counter pg, calls the activity's netVisit with 1, and merges the returned busTour into mData
 * before handing it to the adapter. A failed load-more steps pg back, so the same page is
 * requested again.
 */
package com.evtavel.net.buz.fragment.fragment_house.see_house;

import android.os.Bundle;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.see_house.SeeHouseListActivity;
import com.evtavel.net.buz.adapter.house.see_house.BusSeeHouseListAdapter;
import com.evtavel.net.buz.entity.house.see_house.SeeHouseListEntity;
import com.evtavel.net.buz.entity.rx_java.BusSeeSignUpEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONException;

/**
 * 公车带看
 */
public class BusSeeHouseFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Tours currently shown. Refresh replaces the list, load-more appends to it, and the adapter
     * is refreshed with this same list.
     */
    private List<SeeHouseListEntity.TourBean> mData;
    /**
     * Last page requested, counting from 1.
     */
    private int pg = 1;
    private XListView mXListView;
    private BusSeeHouseListAdapter mBusSeeHouseListAdapter;
    private SeeHouseListActivity mSeeHouseListActivity;

    @Override
    public void doMain() {
        mSeeHouseListActivity = (SeeHouseListActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mData = (List<SeeHouseListEntity.TourBean>) arguments.getSerializable("data");
        }
        mXListView = (XListView) findView(R.id.xListView_see_house_fragment);
        mXListView.setXListViewListener(this);
        if (mData != null) {
            mBusSeeHouseListAdapter = new BusSeeHouseListAdapter(mSeeHouseListActivity, mData);
            mXListView.setAdapter(mBusSeeHouseListAdapter);
            // Fewer than five items is treated as the last page, so pull-to-load is switched off.
            // With five or more, the list keeps its default.
            if (mData.size() < 5) {
                mXListView.setPullLoadEnable(false);
            }
        }

        Tool.subEvent(mSeeHouseListActivity, 0L, new BusSeeSignUpEvent(), new EventListence<BusSeeSignUpEvent>() {
            @Override
            public void callBack(BusSeeSignUpEvent msg) {
                if (mData != null) {
                    // Every held tour whose id equals the event id causes the list to reload from
                    // page 1.
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).id.equals(msg.id)) {
                            try {
                                onRefresh();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscriptions registered under the activity and under the adapter
        // when the fragment is destroyed.
        RxBus.getInstance().unSubscribe(mSeeHouseListActivity);
        RxBus.getInstance().unSubscribe(mBusSeeHouseListAdapter);
    }

    @Override
    public void onRefresh() throws JSONException {
        netVisitData(true);
    }

    @Override
    public void onLoadMore() throws JSONException {
        netVisitData(false);
    }

    private void netVisitData(final boolean isRefresh) {
        // Falls back to the current host activity if the field is still null.
        if (mSeeHouseListActivity == null) {
            mSeeHouseListActivity = (SeeHouseListActivity) getActivity();
        }
        // A refresh restarts at page 1, while load-more advances the page, for example from 1 to
        // 2.
        if (isRefresh){
            pg = 1;
        }else {
            pg+=1;
        }
        mSeeHouseListActivity.netVisit(1, pg, false, new SeeHouseListActivity.OnNetFinishListener() {
            @Override
            public void onSuccess(SeeHouseListEntity seeHouseListEntity) {
                if (seeHouseListEntity != null && seeHouseListEntity.busTour != null) {
                    // A page of fewer than five tours switches load-more off. For example, 3 tours
                    // disable it and 5 enable it again.
                    if (seeHouseListEntity.busTour.size() < 5) {
                        mXListView.setPullLoadEnable(false);
                    } else {
                        mXListView.setPullLoadEnable(true);
                    }
                    if (isRefresh) {
                        mData = seeHouseListEntity.busTour;
                    } else {
                        if (mData != null) {
                            mData.addAll(seeHouseListEntity.busTour);
                        }
                    }
                    // Stops the list's refresh or load indicator once a usable result has arrived.
                    mXListView.stop();
                    // Reuses the adapter if it exists. Otherwise one is built here, which happens
                    // when doMain had no "data" list to build it from.
                    if (mBusSeeHouseListAdapter != null) {
                        mBusSeeHouseListAdapter.refreshData(mData);
                    } else if (mData != null) {
                        mBusSeeHouseListAdapter = new BusSeeHouseListAdapter(mSeeHouseListActivity, mData);
                        mXListView.setAdapter(mBusSeeHouseListAdapter);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Undoes the increment made in netVisitData. After a failed load of page 2, pg is
                // back at 1, so the next load-more asks for page 2 again.
                if (!isRefresh) {
                    pg -= 1;
                }
                mXListView.stop();
                toast(msg);
            }
        });
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_see_house;
    }
}
