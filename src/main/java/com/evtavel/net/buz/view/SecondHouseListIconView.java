/*
 * Shows house-category icons in a grid, split into two pages. setData puts the first five
 * categories on page one and the rest on page two, or everything on page one in four columns when
 * there are four or fewer. It then gives the adapter the page chosen by pg. The page lists are
 * filled in place and then the adapter is notified.
 */
package com.evtavel.net.buz.view;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.secondhandhouse.SecondListActivity;
import com.evtavel.net.buz.adapter.ListViewAdapterSecond;
import com.evtavel.net.buz.entity.OnSaleHouseEntityTwo;
import com.evtavel.net.buz.util.DLog;

import java.util.ArrayList;
import java.util.List;

public class SecondHouseListIconView  extends LinearLayout {
    /**
     * Host activity; it also serves as the inflater and adapter context.
     */
    private SecondListActivity context;
    private GridView mRecyclerView;
    private ListViewAdapterSecond mAdapterIcon;
    /**
     * Page to show: 2 selects the second page, any other value the first.
     */
    private int pg = 1;

    public SecondHouseListIconView(SecondListActivity context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Page lists that setData clears and refills; the grid adapter is handed mPgOneList at
     * construction.
     */
    private List<OnSaleHouseEntityTwo.HouseListCategory> mPgOneList = new ArrayList<>();
    private List<OnSaleHouseEntityTwo.HouseListCategory> mPgTwoList = new ArrayList<>();

    /**
     * Only the one-argument constructor calls initView, so these two leave mRecyclerView and
     * mAdapterIcon unset.
     */
    public SecondHouseListIconView(SecondListActivity context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public SecondHouseListIconView(SecondListActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View rent = mInflater.inflate(R.layout.house_mian_house_icon, this, true);
        mRecyclerView = rent.findViewById(R.id.house_main_icon_recyclerview);
        mAdapterIcon = new ListViewAdapterSecond(context);
        mRecyclerView.setAdapter(mAdapterIcon);
        mAdapterIcon.setData(mPgOneList);
    }


    public void setData(List<OnSaleHouseEntityTwo.HouseListCategory> list, int pg) {
        this.pg = pg;
        // More than four categories uses five columns. With 8 items, page one gets 5 and page two
        // gets 3. With exactly 5, page two is empty.
        if (list.size() > 4) {
            mRecyclerView.setNumColumns(5);
            mPgOneList.clear();
            mPgTwoList.clear();
            mPgOneList.addAll(list.subList(0, 5));
            mPgTwoList.addAll(list.subList(5, list.size()));
        } else {
            // Four or fewer all go on page one in four columns, and page two stays empty.
            mPgOneList.clear();
            mPgTwoList.clear();
            mPgOneList.addAll(list);
            mRecyclerView.setNumColumns(4);
        }

        // Only pg 2 shows the overflow page; every other value shows page one.
        if (pg == 2) {
            mAdapterIcon.setData(mPgTwoList);
        } else {
            mAdapterIcon.setData(mPgOneList);
        }

        mAdapterIcon.notifyDataSetChanged();
        DLog.log(mPgOneList.size() + "------NewHouseListIconView-------" + mPgTwoList.size());
    }

}
