/*
 * Grid of house category icons split into two pages. When there are more than four categories, the
 * first five form page one and the rest form page two; otherwise all of them form page one.
 * setData refills both lists and hands the page selected by pg to the shared adapter. Only the
 * one-argument constructor builds the grid and adapter.
 */
package com.evtavel.net.buz.view;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.adapter.ListViewAdapter;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.util.DLog;

import java.util.ArrayList;
import java.util.List;

public class NewHouseListIconView extends LinearLayout {
    private NewHouseListActivity context;
    private GridView mRecyclerView;
    private ListViewAdapter mAdapterIcon;
    private int pg = 1;
    private List<OnSaleHouseEntity.HouseListCategory> mPgOneList = new ArrayList<>();
    private List<OnSaleHouseEntity.HouseListCategory> mPgTwoList = new ArrayList<>();

    public NewHouseListIconView(NewHouseListActivity context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewHouseListIconView(NewHouseListActivity context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public NewHouseListIconView(NewHouseListActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        mRecyclerView = LayoutInflater.from(context).inflate(R.layout.house_mian_house_icon, this, true).findViewById(R.id.house_main_icon_recyclerview);
        mAdapterIcon = new ListViewAdapter(context);
        mRecyclerView.setAdapter(mAdapterIcon);
        mAdapterIcon.setData(mPgOneList);
    }

    public void setData(List<OnSaleHouseEntity.HouseListCategory> list, int pg) {
        this.pg = pg;
        // More than four items means five columns; with 7 items, page one gets items 0 to 4 and
        // page two gets items 5 and 6.
        if (list.size() > 4) {
            mRecyclerView.setNumColumns(5);
            mPgOneList.clear();
            mPgTwoList.clear();
            mPgOneList.addAll(list.subList(0, 5));
            mPgTwoList.addAll(list.subList(5, list.size()));
        } else {
            mPgOneList.clear();
            mPgTwoList.clear();
            mPgOneList.addAll(list);
            mRecyclerView.setNumColumns(4);
        }
        // Any pg other than 2 shows page one, so with four or fewer items, page 2 shows an empty
        // grid.
        if (pg == 2) {
            mAdapterIcon.setData(mPgTwoList);
        } else {
            mAdapterIcon.setData(mPgOneList);
        }
        mAdapterIcon.notifyDataSetChanged();
        DLog.log(mPgOneList.size() + "------NewHouseListIconView-------" + mPgTwoList.size());
    }

}
