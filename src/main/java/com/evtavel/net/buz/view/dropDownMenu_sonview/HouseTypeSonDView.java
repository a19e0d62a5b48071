/*
 * Single-choice grid for the category filter that feeds one house_type value into a request. A
 * grid click highlights the position and records the option's name and type code. OK sends that
 * name as the caption with getRequestParam() to the listener, while clear resets the state locally
 * without telling the listener. setData chooses the option list by house type, and
 * setHadSeletedParam looks the saved type up in that list, so setData has to run first.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.HouseTypeTool;

import java.util.ArrayList;
import java.util.List;

public class HouseTypeSonDView extends BaseSonDownMenuView {
    private HouseHeadDataAdapter mHouseTypeAdapter;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mTypeData;
    /**
     * Type code of the highlighted option: null until a click, restore or clear, and empty after a
     * clear.
     */
    private String house_type;
    /**
     * Caption handed to the listener on OK.
     */
    private String showName;
    private OnClickDropDownMenuSonViewListencer listencer;

    public HouseTypeSonDView(Context context) {
        super(context);
    }


    @Override
    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_filter_grid, HouseTypeSonDView.this, true);
        android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(mParams);
        GridView mGridView = (GridView) view.findViewById(R.id.gridview);
        TextView mTopTitle = (TextView) view.findViewById(R.id.tv_topTitle);
        mTopTitle.setText("类型");

        TextView mTopShortTitle = (TextView) view.findViewById(R.id.tv_topShortTitle);
        mTopShortTitle.setText("(单选)");

        View mBtClean = view.findViewById(R.id.bt_clean);
        View mBtOk = view.findViewById(R.id.bt_Ok);

        mHouseTypeAdapter = new HouseHeadDataAdapter();
        mGridView.setAdapter(mHouseTypeAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position highlight is the only selection state, so picking another item
                // moves it.
                mHouseTypeAdapter.setSelectedItem(position);
                mHouseTypeAdapter.notifyDataSetChanged();
                showName = mHouseTypeAdapter.getItem(position).name;
                // "不限" shows the menu's own title instead of the option text.
                if (showName.equals("不限")) {
                    showName = getFisrTitle();
                }
                house_type=mHouseTypeAdapter.getItem(position).type;
            }
        });

        mBtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listencer!=null){
                    listencer.clickView(false,showName,getRequestParam());
                }
            }
        });
        mBtClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear only resets state; the listener hears nothing until OK is pressed, which
                // then sends an empty house_type with the default title.
                clearParam();
                showName = getFisrTitle();
                mHouseTypeAdapter.setSelectedItem(-1);
                mHouseTypeAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public RequestParam getRequestParam() {
        RequestParam mParam = new RequestParam();
        // Always exactly one house_type key, even when it is empty.
        mParam.add("house_type", house_type);
        return mParam;
    }

    @Override
    public void clearParam() {
        house_type = "";
    }

    public void setData(HouseHeaderEntity.DataBean value,String mType,OnClickDropDownMenuSonViewListencer listencer) {
        this.listencer = listencer;
        // Stays an empty list when the type passes neither isNewHouse nor isChanYeXinQu, so the
        // grid shows nothing and setHadSeletedParam finds no match.
        mTypeData=new ArrayList<>();
        if (HouseTypeTool.isNewHouse(mType)){
            mTypeData=value.house_type_new;
        }else if (HouseTypeTool.isChanYeXinQu(mType)){
            mTypeData=value.getHouse_type_newDistrict();
        }

        mHouseTypeAdapter.setData(mTypeData);
    }

    @Override
    public String setHadSeletedParam(RequestParam mParam) {
        // Resets, reads the first saved house_type value, highlights the first option whose type
        // equals it and returns that option's name, or the default title when none matches.
        initParam();
        if (mParam.hasKey("house_type")) {
            house_type = mParam.get("house_type").get(0);
        }
        String title = getFisrTitle();
        for (int i = 0; i < mTypeData.size(); i++) {
            if (mTypeData.get(i).type.equals(house_type)) {
                title = mTypeData.get(i).name;
                mHouseTypeAdapter.setSelectedItem(i);
                mHouseTypeAdapter.notifyDataSetChanged();
                break;
            }
        }
        return title;
    }

    @Override
    public void initParam() {
        clearParam();
        // -1 leaves no grid item highlighted.
        mHouseTypeAdapter.setSelectedItem(-1);
        mHouseTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public String getFisrTitle() {
        return "类型";
    }
}
