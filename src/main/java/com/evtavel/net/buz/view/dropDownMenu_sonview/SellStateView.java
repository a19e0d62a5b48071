/*
 * Drop-down filter pane that lists the sell_state entries of a HouseHeaderEntity.DataBean and
 * sends the chosen entry's type as the "sell_state" request parameter. setData has to run before a
 * tap or setHadSeletedParam, because both read the list it stores. In the cleared state sell_state
 * is empty and no row is highlighted, and the header falls back to the fixed label from
 * getFisrTitle.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class SellStateView extends BaseSonDownMenuView {


    private HouseHeadDataAdapter mHouseStateAdapter;

    /**
     * Value sent under "sell_state"; it is an empty string after clearParam.
     */
    private String sell_state;

    private OnClickDropDownMenuSonViewListencer listencer;

    /**
     * The same list handed to the adapter, kept so a history value can be looked up by type.
     */
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mSellStateData;

    public SellStateView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_filter_list, this, true);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, Tool.getPx(600, false)));

        ListView listView = (ListView) view.findViewById(R.id.listView);
        mHouseStateAdapter = new HouseHeadDataAdapter();

        listView.setAdapter(mHouseStateAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mHouseStateAdapter.setSelectedItem(position);
                mHouseStateAdapter.notifyDataSetChanged();
                String title = mHouseStateAdapter.getItem(position).name;
                // The 不限 row shows the pane's default label instead of its own name, but its type
                // is still sent.
                if (title.equals("不限")) {
                    title = getFisrTitle();
                }


                sell_state = mHouseStateAdapter.getItem(position).type;
                if (listencer != null)
                    listencer.clickView(false, title, getRequestParam());


            }
        });

    }

    @Override
    public RequestParam getRequestParam() {
        RequestParam param = new RequestParam();
        param.add("sell_state", sell_state);
        return param;
    }

    @Override
    public void initParam() {
        clearParam();
        // -1 leaves no row highlighted.
        mHouseStateAdapter.setSelectedItem(-1);
        mHouseStateAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearParam() {
        sell_state = "";
    }


    public void setData(HouseHeaderEntity.DataBean houseDataBean, OnClickDropDownMenuSonViewListencer listencer) {
        this.listencer = listencer;
        mSellStateData = houseDataBean.sell_state;
        mHouseStateAdapter.setData(mSellStateData);

    }

    @Override
    public String setHadSeletedParam(RequestParam hisParam) {
        // Resets first, so a history without "sell_state" leaves the pane cleared and titled 状态.
        initParam();

        String title = getFisrTitle();

        if (hisParam.hasKey("sell_state")) {

            List<String> paramValue = hisParam.get("sell_state");

            // Only the first value under the key is used. It stays in sell_state even when no
            // entry matches: a value "9" missing from the list still sends sell_state=9, and the
            // title stays 状态.
            sell_state = paramValue.get(0);

            for (int i = 0; i < mSellStateData.size(); i++) {

                if (mSellStateData.get(i).type.equals(sell_state)) {

                    title = mSellStateData.get(i).name;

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


        return "状态";

    }
}
