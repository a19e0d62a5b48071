/*
 * Rent/sale toggle list in a drop-down filter, where the choice is stored by rewriting a numeric
 * type code. setData fixes the starting code from the property kind and mhousetype. A row click
 * swaps the code to that row's variant and notifies the listener at once, with no OK button.
 * setHadSeletedParam and setType work the other way, reading the code's last digit to pick the row
 * and the caption. clearParam returns the code to the value setData chose.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house_list_head.PriceAdapterLeft;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class RentSaleView extends BaseSonDownMenuView {

    /**
     * Type code sent as the only request key. A code ending in "2" maps to row 0 in
     * setHadSeletedParam and setType; any other code maps to row 1.
     */
    private String type;
    private PriceAdapterLeft mRentAndSaleAdapter;
    /**
     * Caption of the selected row; clicking a row with the same caption returns early, so repeated
     * taps do not notify again.
     */
    private String seletedTitle;
    private OnClickDropDownMenuSonViewListencer listencer;
    /**
     * Code chosen by setData and restored by clearParam; it stays null when mType passes none of
     * the four kind checks.
     */
    private String firstType;

    public RentSaleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_filter_list, RentSaleView.this, true);
        android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                Tool.getPx(600, false));
        view.setLayoutParams(mParams);
        ListView mListView = (ListView) view.findViewById(R.id.listView);
        mRentAndSaleAdapter = new PriceAdapterLeft();
        mListView.setAdapter(mRentAndSaleAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String seleted = mRentAndSaleAdapter.getItem(position);
                if (TextUtils.equals(seletedTitle, seleted)) {
                    return;
                } else {
                    seletedTitle = seleted;
                    mRentAndSaleAdapter.setSelectedItemPrice1(position);
                }
                // Each check tests the current code and rewrites it for the clicked row: row 0
                // gets the variant ending in 2, any other row the one ending in 1. For example, if
                // isXieZiLou holds, row 0 sets "2012" and row 1 sets "2011". The checks run in
                // sequence on the updated value.
                if (HouseTypeTool.isXieZiLou(type)) {
                    type = position == 0 ? "2012" : "2011";
                }

                if (HouseTypeTool.isShangPu(type)) {
                    type = position == 0 ? "1002" : "1001";
                }

                if (HouseTypeTool.isHaoZhai(type)) {
                    type = position == 0 ? "3052" : "3051";
                }
                if (HouseTypeTool.isBieShu(type)) {
                    type = position == 0 ? "3042" : "3041";
                }
                if (listencer != null) {
                    // Fires immediately with the row's caption.
                    listencer.clickView(false, seleted, getRequestParam());
                }

            }
        });
    }


    @Override
    public RequestParam getRequestParam() {
        RequestParam mParam = new RequestParam();
        mParam.add("type", type);
        return mParam;
    }

    @Override
    public void clearParam() {
        type = firstType;
    }

    @Override
    public String getFisrTitle() {
        // The default title is row 0's caption, so it depends on the list that setData built.
        return mRentAndSaleAdapter.getItem(0);
    }

    @Override
    public void initParam() {
        clearParam();
        mRentAndSaleAdapter.setSelectedItemPrice1(0);
    }

    @Override
    public String setHadSeletedParam(RequestParam mParam) {
        // Restores from saved params and keeps firstType when no type key is present. A code
        // ending in "2" selects row 0 titled "出租"; anything else selects row 1 titled "出售". For
        // example, "3052" gives row 0 and "出租".
        initParam();
        String title;
        if (mParam.hasKey("type")) {
            type = mParam.get("type").get(0);
        }
        if (type.endsWith("2")) {
            mRentAndSaleAdapter.setSelectedItemPrice1(0);
            title = "出租";
        } else {
            mRentAndSaleAdapter.setSelectedItemPrice1(1);
            title = "出售";

        }

        seletedTitle = title;
        return title;
    }

    //这是另一重过滤
    public String setType(String type) {
        // Same mapping as setHadSeletedParam, but the code comes straight from the caller instead
        // of from a RequestParam.
        initParam();
        this.type = type;

        String title;
        if (this.type.endsWith("2")) {
            mRentAndSaleAdapter.setSelectedItemPrice1(0);
            title = "出租";
        } else {
            mRentAndSaleAdapter.setSelectedItemPrice1(1);
            title = "出售";

        }
        seletedTitle = title;
        return title;
    }

    /**
     * Builds the rows and the starting code. For each of the four kinds the default code ends in
     * 2. When mhousetype is 2, both captions are removed from the list and the code switches to
     * the variant ending in 1.
     */
    public void setData(String mType, int mhousetype, OnClickDropDownMenuSonViewListencer onClickDropDownMenuSonViewListencer) {
        this.listencer = onClickDropDownMenuSonViewListencer;
        List<String> list = new ArrayList<String>();
        list.add("出租");
        list.add("出售");
        if (HouseTypeTool.isXieZiLou(mType)) {
            firstType = "2012";
        }
        if (HouseTypeTool.isShangPu(mType)) {
            firstType = "1002";
        }

        if (HouseTypeTool.isHaoZhai(mType)) {
            firstType = "3052";
        }
        if (HouseTypeTool.isBieShu(mType)) {
            firstType = "3042";
        }

        if (mhousetype == 2) {
            list.remove("出售");
        }
        if (mhousetype == 2) {
            if (HouseTypeTool.isXieZiLou(mType)) {
                firstType = "2011";
            }
            if (HouseTypeTool.isShangPu(mType)) {
                firstType = "1001";
            }
            if (HouseTypeTool.isHaoZhai(mType)) {
                firstType = "3051";
            }
            if (HouseTypeTool.isBieShu(mType)) {
                firstType = "3041";
            }
            list.remove("出租");
        }
        // Seeded here so that getRequestParam has a value before any row is clicked.
        type = firstType;

        mRentAndSaleAdapter.setData(list);
    }
}
