/*
 * Shows the car tour list in a pull-to-refresh XListView. It starts from the ArrayList in the
 * "data" argument, then reloads or pages through SeeHouseListActivity.netVisit, called with 2, and
 * reads carTour from each result. A BusSeeSignUpEvent whose id matches a shown tour triggers a
 * refresh. netVisitData keeps pg in step with the requests: it resets pg to 1 on refresh, adds one
 * on load-more, and subtracts that one again when the request fails. The host activity is cached
 * in doMain only when initial data exists, and otherwise on the first network call.
 */
package com.evtavel.net.buz.fragment.fragment_house.see_house;

import android.os.Bundle;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.see_house.SeeHouseListActivity;
import com.evtavel.net.buz.adapter.house.see_house.CarSeeHouseListAdapter;
import com.evtavel.net.buz.entity.house.see_house.SeeHouseListEntity;
import com.evtavel.net.buz.entity.rx_java.BusSeeSignUpEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;

import org.json.JSONException;

public class CarSeeHouseFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Tours in the list. A refresh swaps in the fetched carTour list, and load-more adds the new
     * page to the end.
     */
    private ArrayList<SeeHouseListEntity.TourBean> mData;
    /**
     * Page number last sent to netVisit.
     */
    private int pg = 1;
    private XListView mXListView;
    private CarSeeHouseListAdapter mCarSeeHouseListAdapter;
    private SeeHouseListActivity mSeeHouseListActivity;

    @Override
    public void doMain() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mData = (ArrayList<SeeHouseListEntity.TourBean>) arguments.getSerializable("data");
        }
        mXListView = (XListView) findView(R.id.xListView_see_house_fragment);
        mXListView.setXListViewListener(this);
        if (mData != null) {
            // The activity reference is taken here only when a data list came in. netVisitData
            // fills it in later otherwise.
            mSeeHouseListActivity = (SeeHouseListActivity) getActivity();
            mCarSeeHouseListAdapter = new CarSeeHouseListAdapter(mSeeHouseListActivity, mData);
            mXListView.setAdapter(mCarSeeHouseListAdapter);
            // A first batch under five rows disables pull-to-load. For example, 4 rows means no
            // more pages are offered.
            if (mData.size() < 5) {
                mXListView.setPullLoadEnable(false);
            }
        }

        Tool.subEvent(mSeeHouseListActivity, 0L, new BusSeeSignUpEvent(), new EventListence<BusSeeSignUpEvent>() {
            @Override
            public void callBack(BusSeeSignUpEvent msg) {
                if (mData != null) {
                    // Compares each shown tour id with the event id. A match reloads the list
                    // starting from page 1.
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
        // Drops the RxBus subscriptions keyed by the activity and by the adapter.
        RxBus.getInstance().unSubscribe(mSeeHouseListActivity);
        RxBus.getInstance().unSubscribe(mCarSeeHouseListAdapter);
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
        // Covers the case where doMain had no data list and so never cached the activity.
        if (mSeeHouseListActivity == null) {
            mSeeHouseListActivity = (SeeHouseListActivity) getActivity();
        }
        // For example, two load-mores after a refresh request pages 2 and then 3, and a new
        // refresh goes back to 1.
        if (isRefresh){
            pg = 1;
        }else {
            pg+= 1;
        }
        mSeeHouseListActivity.netVisit(2, pg, false, new SeeHouseListActivity.OnNetFinishListener() {
            @Override
            public void onSuccess(SeeHouseListEntity seeHouseListEntity) {
                if (seeHouseListEntity != null && seeHouseListEntity.carTour != null) {
                    // A short page of under five tours ends paging, and a full page turns
                    // load-more back on.
                    if (seeHouseListEntity.carTour.size() < 5) {
                        mXListView.setPullLoadEnable(false);
                    } else {
                        mXListView.setPullLoadEnable(true);
                    }
                    if (isRefresh) {
                        mData = seeHouseListEntity.carTour;
                    } else {
                        if (mData != null) {
                            mData.addAll(seeHouseListEntity.carTour);
                        }
                    }
                    // Stops the pull indicator before the adapter is updated.
                    mXListView.stop();
                    // Updates the existing adapter, or creates the first one when the fragment
                    // started without data.
                    if (mCarSeeHouseListAdapter != null) {
                        mCarSeeHouseListAdapter.refreshData(mData);
                    } else if (mData != null) {
                        mCarSeeHouseListAdapter = new CarSeeHouseListAdapter(mSeeHouseListActivity, mData);
                        mXListView.setAdapter(mCarSeeHouseListAdapter);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Only load-more moved pg forward, so only load-more moves it back. A failed
                // refresh leaves pg at 1.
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
