/*
 * Drives three wheel pickers inside a supplied view, one each for rooms, halls and bathrooms
 * (室、厅、卫). setPicker must run first: it stores the three item lists, finds the wheels by id and
 * gives each an adapter starting at index 0. setCyclic, setCurrentItems and getTime all use those
 * wheels afterwards. getTime reads the selected index of every wheel and joins the matching items
 * with "&".
 */
package com.evtavel.net.buz.activity.activity_house;

import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.evtavel.net.buz.ui.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 室、厅、卫滚轮控件
 *
 * @param <T> 条目类型
 */
public class HouseWheelView<T> {
    private View view;
    private WheelView wv_shi;
    private WheelView wv_ting;
    private WheelView wv_wei;

    /**
     * Empty until setPicker replaces them; getTime indexes these lists with each wheel's current
     * position.
     */
    private List<T> mshiItems = new ArrayList<>();
    private List<T> mtingItems = new ArrayList<>();
    private List<T> mweiItems = new ArrayList<>();

    public HouseWheelView(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**  设置条目  */
    public void setPicker(List<T> mshiItems, List<T> mtingItems, List<T> mweiItems) {
        this.mshiItems = mshiItems;
        this.mtingItems = mtingItems;
        this.mweiItems = mweiItems;
        view.getContext();
        wv_shi = (WheelView) view.findViewById(R.id.wv_shiId);
        // 室
        wv_shi.setAdapter(new ArrayWheelAdapter<T>(mshiItems, 4));
        wv_shi.setCurrentItem(0);// 初始化时显示的数据
        wv_shi.setTextSize(20);

        wv_ting = (WheelView) view.findViewById(R.id.wv_tingId);
        // 厅
        wv_ting.setAdapter(new ArrayWheelAdapter<T>(mtingItems));
        wv_ting.setCurrentItem(0);
        wv_ting.setTextSize(20);

        wv_wei = (WheelView) view.findViewById(R.id.wv_weiId);
        wv_wei.setAdapter(new ArrayWheelAdapter<T>(mweiItems));
        wv_wei.setCurrentItem(0);
        wv_wei.setTextSize(20);
    }

    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        wv_shi.setCyclic(cyclic);
        wv_ting.setCyclic(cyclic);
        wv_wei.setCyclic(cyclic);
    }

    public String getTime() {
        StringBuffer sb = new StringBuffer();
        // Joins the three selections in 室, 厅, 卫 order, so items "3", "2" and "1" at the current
        // positions give "3&2&1".
        sb.append((mshiItems.get(wv_shi.getCurrentItem()) + "&" + mtingItems.get(wv_ting.getCurrentItem())
                + "&" + mweiItems.get(wv_wei.getCurrentItem())));
        return sb.toString();
    }

    /**
     * getTime later looks up each item list at these positions, so each index has to fall within
     * the list given to setPicker for that wheel.
     */
    public void setCurrentItems(int shi, int ting, int wei) {
        wv_shi.setCurrentItem(shi);
        wv_ting.setCurrentItem(ting);
        wv_wei.setCurrentItem(wei);
    }
}
