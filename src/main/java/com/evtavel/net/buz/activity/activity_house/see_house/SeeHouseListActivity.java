/*
 * Loads the house-viewing tours in one request and shows them as up to two fragments, a bus tour
 * list and a car tour list, in one shared container. onCreate binds the views, then netVisit
 * fetches the data. On a load with isRead set, firstShowFragment adds a fragment for each
 * non-empty list and hides the car one when both exist. Clicks on the two tab parents call
 * switchFragment, which hides one fragment, shows the other and moves the underline. Refreshing
 * the error view repeats the first request.
 */
package com.evtavel.net.buz.activity.activity_house.see_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.see_house.SeeHouseListEntity;
import com.evtavel.net.buz.fragment.fragment_house.see_house.BusSeeHouseFragment;
import com.evtavel.net.buz.fragment.fragment_house.see_house.CarSeeHouseFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;

import java.util.ArrayList;

import org.json.JSONException;

public class SeeHouseListActivity extends BaseActivity implements View.OnClickListener{
    private AppTitleBar mTitleBar;
    private RelativeLayout mBusSeeHouseParent;

    private FrameLayout mFragmentContainer;
    private RelativeLayout mCarSeeHouseParent;
    private LinearLayout mChoiceParent;
    private FragmentManager mFragmentManager;

    private Fragment[] mFragments;
    private BusSeeHouseFragment mBusFragment;
    private CarSeeHouseFragment mCarFragment;
    private View mBusSeeHouseLine;
    private View mCarSeeHouseLine;

    /**
     * Lists taken from the latest successful response; each one is passed to its fragment as the
     * "data" argument.
     */
    private ArrayList<SeeHouseListEntity.TourBean> mBusData;
    private ArrayList<SeeHouseListEntity.TourBean> mCarData;
    /**
     * These flags are set when the matching list comes back non-empty. They decide which fragments
     * get added and whether the tab bar is shown.
     */
    private boolean mIsHaveBus;
    private boolean mIsHaveCar;

    /**
     * 网络请求回调
     */
    public interface OnNetFinishListener{
        /**
         * Receives the whole response entity after the activity has updated its own fields from
         * it.
         */
        void onSuccess(SeeHouseListEntity data);
        /**
         * Receives the server message on a state error, or the fixed text 网络错误 on a network error.
         */
        void onFailure(String error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_see_house_activity);
        // Prepares the holder that the request callbacks use to swap between the empty, data and
        // error views. initView must also run before the request, because the callbacks use
        // mFragmentContainer and mChoiceParent.
        initChangeHolder();
        initView();
        // First load: page 0, total 1, with isRead true so the wait dialog, view switching and
        // fragment setup all happen, and no listener.
        netVisit(0, 1, true, null);
    }

    /**
     * Requests one page of tours through HouseClient. isRead marks a load that drives this screen:
     * only then does the method show the wait dialog, switch to the error view on failure and
     * build the fragments. Without it, the call only refreshes mBusData and mCarData and reports
     * to the listener, which runs last in each callback.
     */
    public void netVisit(int pageNumber, int totalPage, boolean isRead, OnNetFinishListener listener){
        if(isRead){
            showWaitDialog();
        }
        HouseClient.seeHouseList(pageNumber, totalPage, new Client.RequestCallback<SeeHouseListEntity>() {
            @Override
            public void onSuccess(SeeHouseListEntity data) throws JSONException {
                dismissWaitDialog();
                // A null entity counts as no data: the empty view is shown and the listener is not
                // called.
                if(data == null){
                    getChangeHolder().showEmptyView();
                    return ;
                }
                getChangeHolder().showDataView(mFragmentContainer);

                mBusData = data.busTour;
                mCarData = data.carTour;

                // A null or zero-length list leaves its flag unchanged.
                if(mBusData != null && mBusData.size() != 0){
                    mIsHaveBus = true;
                }

                if(mCarData != null && mCarData.size() != 0){
                    mIsHaveCar = true;
                }

                if(isRead){
                    // Example: a bus list of 3 with an empty car list gives the data view with
                    // only the bus fragment; both lists empty gives the empty view.
                    if(!mIsHaveBus && !mIsHaveCar){
                        getChangeHolder().showEmptyView();
                    }else {
                        getChangeHolder().showDataView(mFragmentContainer);
                        firstShowFragment();
                    }
                    // The bus/car tab bar is made visible only when both lists have entries; with
                    // a single list there is nothing to switch to.
                    if(mIsHaveBus && mIsHaveCar){
                        mChoiceParent.setVisibility(View.VISIBLE);
                    }
                }

                if(listener != null) listener.onSuccess(data);

            }

            @Override
            public void onStateError(int state, String error) {
                dismissWaitDialog();
                // The toast and the log always happen; the error view replaces the screen only for
                // an isRead load.
                if(isRead) getChangeHolder().showErrorView();
                toast(error);
                DLog.log(error);
                if(listener != null) listener.onFailure(error);
            }

            @Override
            public void onNetError(int error) {
                dismissWaitDialog();
                if(isRead) getChangeHolder().showErrorView();
                DLog.log(error + "");
                // The numeric code is only logged; the listener gets a fixed message instead.
                if(listener != null) listener.onFailure("网络错误");
            }
        });
    }

    /**
     * Adds each fragment with a fresh Bundle that holds its list under "data", and sets the
     * arguments before the add transaction commits. Both fragments go into the same container.
     * When both exist, the car fragment is hidden right after it is added, so bus is the visible
     * tab with its underline. When only car exists, its underline is shown instead.
     */
    private void firstShowFragment(){
        if(mIsHaveBus){
            if(mBusFragment == null){
                mBusFragment = new BusSeeHouseFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", mBusData);
            mBusFragment.setArguments(bundle);

            mFragmentManager
                    .beginTransaction()
                    .add(R.id.listContainer_see_house_activity, mBusFragment)
                    .commit();
            mBusSeeHouseLine.setVisibility(View.VISIBLE);

        }

        if(mIsHaveCar){
            if(mCarFragment == null){
                mCarFragment = new CarSeeHouseFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", mCarData);
            mCarFragment.setArguments(bundle);

            mFragmentManager
                    .beginTransaction()
                    .add(R.id.listContainer_see_house_activity, mCarFragment)
                    .commit();

            if(mIsHaveBus){
                mFragmentManager.beginTransaction().hide(mCarFragment).commit();

            }else {
                mCarSeeHouseLine.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Index 1 shows bus and hides car, and index 2 does the reverse; any other value does nothing.
     * The isAdded checks skip a fragment that was never added, for example before the first
     * response or when its list was empty.
     */
    private void switchFragment(int chsiceIndex){
        if(chsiceIndex == 1){
            if(mCarFragment != null && mCarFragment.isAdded()){
                mFragmentManager.beginTransaction().hide(mCarFragment).commit();
            }
            if(mBusFragment != null && mBusFragment.isAdded()){
                mFragmentManager.beginTransaction().show(mBusFragment).commit();
            }

        }else if(chsiceIndex == 2){
            if(mBusFragment != null && mBusFragment.isAdded()){
                mFragmentManager.beginTransaction().hide(mBusFragment).commit();
            }
            if(mCarFragment != null && mCarFragment.isAdded()){
                mFragmentManager.beginTransaction().show(mCarFragment).commit();
            }
        }
    }

    private void initView() {
        mBusSeeHouseParent = (RelativeLayout) findViewById(R.id.busSeeHouseParent_see_house_activity);
        // Both tab parents use this activity as their click listener; onClick tells them apart by
        // view id.
        mBusSeeHouseParent.setOnClickListener(this);

        mFragmentContainer = (FrameLayout) findViewById(R.id.listContainer_see_house_activity);
        mCarSeeHouseParent = (RelativeLayout) findViewById(R.id.carSeeHouseParent_see_house_activity);
        mCarSeeHouseParent.setOnClickListener(this);

        mChoiceParent = (LinearLayout) findViewById(R.id.choiceParent_see_house_activity);
        mTitleBar = (AppTitleBar) findViewById(R.id.titleBar_see_house_activity);
        mTitleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                finish();
            }
        });

        mFragmentManager = getSupportFragmentManager();
        mBusSeeHouseLine = findViewById(R.id.busSeeHouseLine_see_house_activity);
        mCarSeeHouseLine = findViewById(R.id.carSeeHouseLine_see_house_activity);
    }

    @Override
    public void onClick(View v) {
        // The underline changes even when switchFragment finds no added fragment to show.
        switch (v.getId()){
            case R.id.busSeeHouseParent_see_house_activity:
                switchFragment(1);
                mCarSeeHouseLine.setVisibility(View.GONE);
                mBusSeeHouseLine.setVisibility(View.VISIBLE);
                break;
            case R.id.carSeeHouseParent_see_house_activity:
                switchFragment(2);
                mBusSeeHouseLine.setVisibility(View.GONE);
                mCarSeeHouseLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Retries with the same arguments as the first load, so the fragments are built once data
        // arrives.
        netVisit(0, 1, true, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
