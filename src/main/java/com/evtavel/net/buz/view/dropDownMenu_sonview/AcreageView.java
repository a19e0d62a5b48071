/*
 * Shows an area filter as a single-choice grid and turns the chosen cell into an "acreage" request
 * parameter. setData picks one of several area lists by house type and seeds acreage and showName
 * from its first item. Tapping a cell only updates those two fields, and the listener hears about
 * them only when the OK or clean button is pressed. setHadSeletedParam restores a saved value from
 * a RequestParam into the highlight and returns the label to show, so setData has to run before
 * it.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.HouseTypeTool;

import java.util.ArrayList;
import java.util.List;

public class AcreageView extends BaseSonDownMenuView {
    private HouseHeadDataAdapter mAcreadAdapter;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mAcreadData;
    private OnClickDropDownMenuSonViewListencer listencer;

    /**
     * Value sent under the "acreage" key; null until setData, a tap, clearParam or
     * setHadSeletedParam assigns it.
     */
    private String acreage;

    /**
     * Label reported to the listener on OK or clean; a "不限" item is reported as the title "面积"
     * instead.
     */
    private String showName;

    public AcreageView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // With attachToRoot true, inflate returns this view itself, so the layout params set below
        // apply to this view.
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.house_filter_grid, this, true);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRootView.setLayoutParams(layoutParams);
        GridView mGridView = (GridView) mRootView.findViewById(R.id.gridview);
        mAcreadAdapter = new HouseHeadDataAdapter();
        mGridView.setAdapter(mAcreadAdapter);
        // The first cell starts highlighted; setData fills acreage and showName from it until a
        // cell is tapped or setHadSeletedParam runs.
        mAcreadAdapter.setSelectedItem(0);
        ((TextView) mRootView.findViewById(R.id.tv_topTitle)).setText(getFisrTitle()); //头部的名字
        ((TextView) mRootView.findViewById(R.id.tv_topShortTitle)).setText("(单选)");
        View btn_clean = mRootView.findViewById(R.id.bt_clean);

        // OK 提交
        View btn_ok = mRootView.findViewById(R.id.bt_Ok);
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listencer != null) {
                    // Sends false with the current label and a new RequestParam built from the
                    // current acreage.
                    listencer.clickView(false, showName, getRequestParam());
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAcreadAdapter.setSelectedItem(position);
                mAcreadAdapter.notifyDataSetChanged();
                acreage = mAcreadAdapter.getItem(position).type;
                showName = mAcreadAdapter.getItem(position).name;

                // The "不限" cell is reported under the filter title, so the label becomes "面积"
                // rather than "不限".
                if (showName.equals("不限"))
                    showName = getFisrTitle();

            }
        });

        btn_clean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties acreage, resets the label to the title and sets the selected index to
                // -1, then reports with true, unlike the false sent by OK.
                clearParam();
                showName = getFisrTitle();
                mAcreadAdapter.setSelectedItem(-1);
                mAcreadAdapter.notifyDataSetChanged();
                if (listencer != null)
                    listencer.clickView(true, showName, getRequestParam());
            }
        });

    }

    @Override
    public RequestParam getRequestParam() {
        RequestParam param = new RequestParam();
        param.add("acreage", acreage);
        return param;
    }

    @Override
    public void clearParam() {
        acreage = "";
    }

    /**
     * The house-type checks are separate ifs, so when several match, the last matching one decides
     * the list. When none match, mAcreadData stays an empty list and no defaults are seeded.
     * Seeding runs only while showName is still null. A first item named "不限" gives showName
     * "面積"-style title "面积", and any other name is used as it is.
     */
    public void setData(HouseHeaderEntity.DataBean dataBean, String houseType, OnClickDropDownMenuSonViewListencer listencer) {
        this.listencer = listencer;
        mAcreadData = new ArrayList<HouseHeaderEntity.DataBean.HouseDataBean>();

        //写字楼
        if (HouseTypeTool.isXieZiLou(houseType)) {
            mAcreadData = dataBean.getAcreage_office();
        }
        //商铺
        if (HouseTypeTool.isShangPu(houseType)) {
            mAcreadData = dataBean.getAcreage_shop();
        }

        if (HouseTypeTool.isSecoundHouse(houseType)) {
            mAcreadData = dataBean.getAcreage_house();
        }

        if (HouseTypeTool.isHaoZhaiBieShu(houseType)) {
            mAcreadData = dataBean.getAcreage_villa();
        }

        if (HouseTypeTool.isZuHouse(houseType)) {
            mAcreadData = dataBean.getAcreage_house();
        }

        mAcreadAdapter.setData(mAcreadData);
        if (showName == null && mAcreadData != null && !mAcreadData.isEmpty()) {
            acreage = mAcreadData.get(0).type;
            showName = TextUtils.equals(mAcreadData.get(0).name, "不限") ? getFisrTitle() : mAcreadData.get(0).name;
        }
    }

    @Override
    public String setHadSeletedParam(RequestParam param) {
        // initParam first empties acreage and sets the selected index to -1. Without an "acreage"
        // key, acreage stays "" and only an item whose type is "" can match. Only the first value
        // stored under the key is used.
        initParam();
        if (param.hasKey("acreage"))
            acreage = param.get("acreage").get(0);
        String isSelectName = getFisrTitle();
        // Linear scan by type. The first match is highlighted and its name is taken. With no
        // match, the title "面积" is returned. showName is not changed here, so OK keeps reporting
        // the previous label.
        for (int i = 0; i < mAcreadData.size(); i++) {
            if (mAcreadData.get(i).type.equals(acreage)) {
                isSelectName = mAcreadData.get(i).name;
                mAcreadAdapter.setSelectedItem(i);
                mAcreadAdapter.notifyDataSetChanged();
                break;
            }
        }
        return TextUtils.equals(isSelectName, "不限") ? getFisrTitle() : isSelectName;
    }

    @Override
    public void initParam() {
        clearParam();
        mAcreadAdapter.setSelectedItem(-1);
        mAcreadAdapter.notifyDataSetChanged();
    }

    @Override
    public String getFisrTitle() {
        return "面积";
    }
}
