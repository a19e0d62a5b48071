/*
 * Sort pane that lists the orderBy entries of a HouseHeaderEntity.DataBean. Each entry's type is a
 * comma-joined pair, which getRequestParam splits into "orderBy[field]" and "orderBy[sort]"; an
 * empty order adds neither key. It follows the same sequence as the other panes. setData fills the
 * adapter and the stored list, and a tap highlights the row and notifies the listener. initParam
 * clears to no selection, and setHadSeletedParam restores a selection from the history key "order"
 * and returns the title to show.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataListAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class SortView extends BaseSonDownMenuView {
    /**
     * Returns the list that setHadSeletedParam searches; setmOrderData replaces this field but not
     * the rows the adapter already holds.
     */
    public List<HouseHeaderEntity.DataBean.HouseDataBean> getmOrderData() {
        return mOrderData;
    }

    public void setmOrderData(List<HouseHeaderEntity.DataBean.HouseDataBean> mOrderData) {
        this.mOrderData = mOrderData;
    }

    private HouseHeadDataListAdapter mHouseStateAdapter;

    private String order;

    private OnClickDropDownMenuSonViewListencer listencer;

    private List<HouseHeaderEntity.DataBean.HouseDataBean> mOrderData;

    public SortView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_filter_list, this, true);
        // MATCH_PARENT width with WRAP_CONTENT (-2) height, so this list sizes to its rows instead
        // of using the fixed 600 height of the other panes.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        ListView listView = (ListView) view.findViewById(R.id.listView);
        mHouseStateAdapter = new HouseHeadDataListAdapter(2);

        listView.setAdapter(mHouseStateAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mHouseStateAdapter.setSelectedItem(position);
                mHouseStateAdapter.notifyDataSetChanged();
                String title = mHouseStateAdapter.getItem(position).name;
                // The 默认排序 row shows the pane label 排序 in the header.
                if (title.equals("默认排序")) {
                    title = getFisrTitle();
                }


                order = mHouseStateAdapter.getItem(position).type;
                if (listencer != null)
                    listencer.clickView(false, title, getRequestParam());


            }
        });

    }

    @Override
    public RequestParam getRequestParam() {

        RequestParam param = new RequestParam();
        // For an order of "price,asc" the split gives field "price" and sort "asc"; the type must
        // contain a comma, because split[1] is read.
        if (!Tool.isEmpty(order)) {
            // order 形如 "字段,排序方式"
            String[] split = order.split(",");
            param.add("orderBy[field]", split[0]);
            param.add("orderBy[sort]", split[1]);

        }

        return param;
    }

    @Override
    public void initParam() {
        clearParam();
        mHouseStateAdapter.setSelectedItem(-1);
        mHouseStateAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearParam() {
        order = "";
    }


    public void setData(HouseHeaderEntity.DataBean houseDataBean, OnClickDropDownMenuSonViewListencer listencer) {
        this.listencer = listencer;
        mOrderData = houseDataBean.orderBy;
        mHouseStateAdapter.setData(mOrderData);

    }

    @Override
    public String setHadSeletedParam(RequestParam hisParam) {

        // Resets first, so without an "order" key the pane ends cleared and titled 排序.
        initParam();

        String title = getFisrTitle();

        if (hisParam.hasKey("order")) {

            List<String> paramValue = hisParam.get("order");

            // order keeps the history value even when the loop below finds no matching entry, so
            // it is still split and sent by getRequestParam.
            order = paramValue.get(0);

            for (int i = 0; i < mOrderData.size(); i++) {

                if (mOrderData.get(i).type.equals(order)) {

                    title = mOrderData.get(i).name;

                    mHouseStateAdapter.setSelectedItem(i);
                    mHouseStateAdapter.notifyDataSetChanged();

                    return title;
                }
            }

        }


        return title;
    }

    @Override
    public String getFisrTitle() {

        return "排序";

    }
}
