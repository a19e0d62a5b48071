/*
 * Builds one view per house for a stacked list: cover image, title, an introduction made of area
 * and address parts joined with slashes, and a price. Each call inflates a fresh view without
 * reuse, hides the divider under the last item, and opens the house detail screen when the row
 * body is tapped.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.UITool;

/**
 * 长仓图adapter
 */
public class HouseLandListLLAdapter extends BaseCommuntityListViewAdapter<HouseListEntity> {

    public HouseLandListLLAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int i) {
        View parent = View.inflate(mContext, R.layout.item_chang_cang_tu, null);
        final HouseListEntity data = getItem(i);

        ImageView ivIcon = (ImageView) parent.findViewById(R.id.chang_cang_tu_ivIcon);
        TextView tvHouseName= (TextView) parent.findViewById(R.id.chang_cang_tu_tvHouseName);
        TextView tvIntroduce = (TextView) parent.findViewById(R.id.chang_cang_tu_tvIntroduce);
        TextView tvPrice = (TextView) parent.findViewById(R.id.chang_cang_tu_tvPrice);

        GlideUtils.glideHouseItemIcon(mContext, getItem(i).img, ivIcon);
        UITool.setName(data.title, tvHouseName);
        UITool.setName(pinjieIntroduce(data), tvIntroduce);
        // The "面议" price is shown on its own; any other price has priceUnit appended directly, so
        // "300" with unit U reads "300U".
        if (TextUtils.equals(data.price, "面议")) {
            UITool.setName(data.price, tvPrice);
        } else {
            UITool.setName(data.price + data.priceUnit, tvPrice);
        }

        // The bottom line is visible for every item except the last, where i equals getCount() -
        // 1.
        UITool.setViewGoneOrVisible(i != getCount() - 1,parent.findViewById(R.id.bottom_line));

        parent.findViewById(R.id.chang_cang_tu_item_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes id, type converted to a string, and parentId to the detail screen.
                HouseDetailNormalActivity.start(mContext,
                        data.id, data.type + "", data.parentId);
            }
        });

        return parent;
    }

    //拼接的顺序：建筑面积/地址
    private String pinjieIntroduce(HouseListEntity data) {
        // Appends the area, then the address parts, each followed by "/". An acreage of 120 with
        // no unit gives "120㎡/", and the address "A-B" is split on "-" and adds "A/B/".
        StringBuffer stringBuffer = new StringBuffer();

        if (!TextUtils.isEmpty(data.acreage)) {
            stringBuffer.append(data.acreage);
            if(!TextUtils.isEmpty(data.acreageUnit)){
                stringBuffer.append(data.acreageUnit + "/");
            }else{
                stringBuffer.append("㎡" + "/");
            }
        }
        if(!TextUtils.isEmpty(data.address)){
            if(data.address.contains("-")){
                String[] split = data.address.split("-");
                for(String str : split){
                    stringBuffer.append(str + "/");
                }
            }else{
                stringBuffer.append(data.address + "/");
            }
        }

        // Cuts the final slash, giving "120㎡/A/B" for the example; with neither area nor address
        // the result is an empty string.
        return TextUtils.isEmpty(stringBuffer.toString()) ? "" : stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
    }
}
