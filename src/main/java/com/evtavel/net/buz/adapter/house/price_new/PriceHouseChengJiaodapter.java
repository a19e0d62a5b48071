/*
 * Binds one transaction row per HouseCSZEvalue into a freshly inflated view: total price, unit
 * price, finish time, and a title line built from rooms, area, orientation and floor. The divider
 * check reads the inherited mDatas list directly.
 */
package com.evtavel.net.buz.adapter.house.price_new;

import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.house.price_new.HouseCSZEvalue;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.UITool;

public class PriceHouseChengJiaodapter extends BaseCommuntityListViewAdapter<HouseCSZEvalue> {
    public PriceHouseChengJiaodapter(BaseActivity act) {
        super(act);
    }

    @Override
    public View getView(int position) {
        View v = View.inflate(mContext, R.layout.item_price_evalue_chengjiao_house2, null);
        HouseCSZEvalue data = getItem(position);
        TextView tvTitle = (TextView) v.findViewById(R.id.chengjiao_tvTitle);
        TextView tvZongjia = (TextView) v.findViewById(R.id.chengjiao_tvZongjia);
        TextView tvDanJia = (TextView) v.findViewById(R.id.chengjiao_tvDanJia);
        TextView tvTime = (TextView) v.findViewById(R.id.chengjiao_tvTime);
        View line = v.findViewById(R.id.chengjiao_line);

        tvZongjia.setText(data.price);
        tvDanJia.setText(data.unitPrice);
        tvTime.setText(data.timeFinish);

        // currentFloor must be non-null. Its floor character is removed, so "12层" with totalFloor
        // "30" shows "12/30", and area gets a "㎡" suffix.
        String floor = data.currentFloor.replace("层", "");
        tvTitle.setText(data.roomStr + "  " + data.area + "㎡" + "  " + data.faceTo + "  " + floor + "/" + data.totalFloor);
        // The condition is false only for the final entry of mDatas.
        UITool.setViewGoneOrVisible(position != mDatas.size()-1, line);
        return v;
    }
}
