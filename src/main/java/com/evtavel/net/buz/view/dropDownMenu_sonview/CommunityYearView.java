/*
 * Shows a single-choice list filter whose items come from getYear_community of a
 * HouseHeaderEntity.DataBean. Tapping an item highlights it, stores its type and at once reports
 * its label and a "year_community" parameter to the listener, with no confirm button.
 * setHadSeletedParam restores a saved value into the highlight and returns the name to show. It
 * needs setData to have run first, because it scans mYearData.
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

public class CommunityYearView extends BaseSonDownMenuView {
    private HouseHeadDataListAdapter mHouseRoomAdapter;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mYearData;
    private OnClickDropDownMenuSonViewListencer listencer;

    /**
     * Value sent under "year_community"; "" after clearParam, and null before any tap or clear.
     */
    private String year_community;

    public CommunityYearView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.house_filter_list, this, true);
        // Fixed height from Tool.getPx(650, false).
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Tool.getPx(650, false));
        mRootView.setLayoutParams(layoutParams);

        ListView mListView = (ListView) mRootView.findViewById(R.id.listView);
        mHouseRoomAdapter = new HouseHeadDataListAdapter(2);
        mListView.setAdapter(mHouseRoomAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mHouseRoomAdapter.setSelectedItem(position);
                mHouseRoomAdapter.notifyDataSetChanged();

                String title = mHouseRoomAdapter.getItem(position).name;
                // A "不限" item is reported under the title "楼龄" instead of its own name.
                if (title.equals("不限")) title = getFisrTitle();
                year_community = mHouseRoomAdapter.getItem(position).type;
                if (listencer != null)
                    listencer.clickView(false, title, getRequestParam());
            }
        });
    }

    @Override
    public RequestParam getRequestParam() {
        RequestParam param = new RequestParam();
        param.add("year_community", year_community);
        return param;
    }

    @Override
    public void clearParam() {
        year_community = "";
    }

    public void setData(HouseHeaderEntity.DataBean dataBean, OnClickDropDownMenuSonViewListencer listencer) {
        this.listencer = listencer;
        // The list is kept here for the scan in setHadSeletedParam and is also handed to the
        // adapter for display.
        mYearData = dataBean.getYear_community();
        mHouseRoomAdapter.setData(mYearData);
    }

    @Override
    public String setHadSeletedParam(RequestParam requestParam) {
        // Empties year_community and sets the selected index to -1. Without a "year_community"
        // key, only an item whose type is "" can match.
        initParam();

        if (requestParam.hasKey("year_community"))
            year_community = requestParam.get("year_community").get(0);

        String isSelectName = getFisrTitle();

        for (int i = 0; i < mYearData.size(); i++) {
            if (mYearData.get(i).type.equals(year_community)) {
                isSelectName = mYearData.get(i).name;
                mHouseRoomAdapter.setSelectedItem(i);
                mHouseRoomAdapter.notifyDataSetChanged();
                break;
            }
        }
        // Unlike the tap handler, a matched "不限" item returns its own name here rather than the
        // title. With no match, "楼龄" is returned.
        return isSelectName;
    }

    @Override
    public void initParam() {
        clearParam();
        mHouseRoomAdapter.setSelectedItem(-1);
        mHouseRoomAdapter.notifyDataSetChanged();
    }

    @Override
    public String getFisrTitle() {
        return "楼龄";
    }
}
