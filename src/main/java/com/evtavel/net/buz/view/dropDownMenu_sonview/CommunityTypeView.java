/*
 * Shows a community type filter as a list and reports a tap at once to the listener, with the
 * item's typeName and a "type" parameter. The items come from setData, and the first one acts as
 * the default: clearParam restores its type, and its typeName is the title. setHadSeletedParam
 * maps a saved "type" value back to a name without changing the list highlight.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house_list_head.HouseListHeadItemAdapter;
import com.evtavel.net.buz.entity.CommunitySaleRentInfoEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class CommunityTypeView extends BaseSonDownMenuView {
    private HouseListHeadItemAdapter mRentAndSaleAdapter;
    private OnClickDropDownMenuSonViewListencer listencer;
    private String type;
    /**
     * Type of the first item passed to setData; null until setData runs.
     */
    private String firstType;

    public CommunityTypeView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.house_filter_list, this, true);
        // Fixed height from Tool.getPx(600, false) rather than wrapping the list.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Tool.getPx(600, false));
        mRootView.setLayoutParams(layoutParams);

        ListView mListView = (ListView) mRootView.findViewById(R.id.listView);
        mRentAndSaleAdapter = new HouseListHeadItemAdapter();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunitySaleRentInfoEntity.DataBean itemAdapter = mRentAndSaleAdapter.getItem(position);
                //如果重复点击 就不要刷新了
                if (TextUtils.equals("" + itemAdapter.type, type)) {
                    return;
                }
                mRentAndSaleAdapter.setSelectedItem(position);
                mRentAndSaleAdapter.notifyDataSetChanged();
                type = "" + itemAdapter.type;
                if (listencer != null)
                    listencer.clickView(false, itemAdapter.typeName, getRequestParam());
            }
        });
        mListView.setAdapter(mRentAndSaleAdapter);
    }

    @Override
    public RequestParam getRequestParam() {
        RequestParam param = new RequestParam();
        param.add("type", type);
        return param;
    }

    @Override
    public void clearParam() {
        // Resetting goes back to the first item's type, not to an empty value.
        type = firstType;
    }

    public void setData(List<CommunitySaleRentInfoEntity.DataBean> dataBeanList, OnClickDropDownMenuSonViewListencer listencer) {
        this.listencer = listencer;
        // dataBeanList must not be empty, since get(0) throws on an empty list. firstType holds
        // the first item's type.
        firstType = "" + dataBeanList.get(0).type;
        mRentAndSaleAdapter.setData(dataBeanList);
    }

    @Override
    public String getFisrTitle() {
        // Reads the adapter's first item, so it works only after setData has given the adapter
        // data.
        return mRentAndSaleAdapter.getItem(0).typeName;
    }

    @Override
    public void initParam() {
        clearParam();
    }

    @Override
    public String setHadSeletedParam(RequestParam requestParam) {
        // Sets type to firstType. With no "type" key, the loop below then matches the first item
        // and returns its typeName, which is the same as the title. The list highlight is left as
        // it was.
        initParam();
        //如果都没有 默认是 头部的title
        String haveSelectedName = getFisrTitle();
        if (requestParam.hasKey("type"))
            type = requestParam.get("type").get(0);
        List<CommunitySaleRentInfoEntity.DataBean> items = mRentAndSaleAdapter.getAdapterList();

        for (CommunitySaleRentInfoEntity.DataBean dataBean : items) {
            if (TextUtils.equals(type, "" + dataBean.type)) {
                haveSelectedName = dataBean.typeName;
                break;
            }
        }
        return haveSelectedName;
    }
}
