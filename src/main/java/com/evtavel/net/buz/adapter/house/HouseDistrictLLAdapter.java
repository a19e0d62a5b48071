/*
 * Builds one row view per HouseListEntity for a CommuntityListView, showing the image, name, a
 * slash-joined intro and the price. Every row except the last also shows a bottom divider. getView
 * inflates a fresh view on each call, and pinjieMyIntroduce produces the intro text; tapping a row
 * only shows a fixed toast message.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.UITool;

public class HouseDistrictLLAdapter extends BaseCommuntityListViewAdapter<HouseListEntity> {

    public HouseDistrictLLAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position) {
        View view = View.inflate(mContext, R.layout.item_chan_house, null);
        final HouseListEntity entity = getItem(position);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.chan_ivIcon);
        TextView tvName = (TextView) view.findViewById(R.id.chan_tvHouseName);
        TextView tvIntroduce = (TextView) view.findViewById(R.id.chan_tvIntroduce);
        TextView tvPrice = (TextView) view.findViewById(R.id.chan_tvPrice);

        GlideUtils.glideHouseItemIcon(mContext,getItem(position).img,ivIcon);
        UITool.setName(entity.name, tvName);
        UITool.setName(pinjieMyIntroduce(entity), tvIntroduce);
        UITool.setName(entity.price, tvPrice);

        // The divider is hidden only for position getCount()-1, so no line appears under the last
        // row.
        UITool.setViewGoneOrVisible(!(position == (getCount()-1)),view.findViewById(R.id.bottom_line));
        view.findViewById(R.id.chan_item_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToastUtil.show("厂房仓库土地");
            }
        });
        return view;
    }

    /**
     * Appends houseType, each hyphen-separated part of address and businessArea, each followed by
     * "/", then drops the final character. For example houseType "A", address "B-C" and
     * businessArea "D" give "A/B/C/D"; if all are empty the result is "". String.split drops
     * trailing empty parts, so an address ending in "-" adds no empty segment.
     */
    private String pinjieMyIntroduce(HouseListEntity entity){
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(entity.houseType)){
            buffer.append(entity.houseType + "/");
        }
        if (!TextUtils.isEmpty(entity.address)){
            if (entity.address.contains("-")){
                String[] split = entity.address.split("-");
                for (String s : split) {
                    buffer.append(s + "/");
                }
            }else {
                buffer.append(entity.address + "/");
            }
        }

        if (!TextUtils.isEmpty(entity.businessArea)){
            buffer.append(entity.businessArea + "/");
        }
        String myIntroduce = !TextUtils.isEmpty(buffer.toString())?buffer.toString().substring(0, buffer.toString().length() - 1) : "";
        return myIntroduce;
    }
}
