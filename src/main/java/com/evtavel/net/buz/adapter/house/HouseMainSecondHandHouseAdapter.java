/*
 * Builds rows for the second-hand list. Each getView inflates a fresh row and fills it with the
 * image, title, a slash-joined summary, total price, unit price and a tag row. The unit price
 * colour depends on the house type, and a tap opens SecondHouseDetailsActivity with the id and
 * type. pinjieMyIntroduce builds the summary from acreage, rooms, orientation and name.
 */
package com.evtavel.net.buz.adapter.house;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.adapter.SecondHouseTagAdapter;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

@SuppressLint("InflateParams")
public class HouseMainSecondHandHouseAdapter extends
        BaseCommuntityListViewAdapter<HouseListEntity> {
    /**
     * A new tag adapter is created in each getView, so this field only refers to the last row's
     * adapter.
     */
    private SecondHouseTagAdapter secondHouseTagAdapter;

    public HouseMainSecondHandHouseAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position) {
        View itemView = View.inflate(mContext, R.layout.item_main_secound_house,
                null);
        final HouseListEntity data = getItem(position);
        RoundedImageView ivHead = (RoundedImageView) itemView
                .findViewById(R.id.main_second_ivHead);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.main_second_tvTitle);
        TextView tvIntroduce = (TextView) itemView.findViewById(R.id.main_second_tvIntroduce);
        CommuntityListView tagList = (CommuntityListView) itemView
                .findViewById(R.id.main_second_tagList);
        secondHouseTagAdapter = new SecondHouseTagAdapter(mContext);
        tagList.setAdapter(secondHouseTagAdapter);


        TextView tvPriceZong = itemView.findViewById(R.id.main_second_tvPriceZong);
        TextView tvPriceDan = itemView.findViewById(R.id.main_second_tvPriceDan);
        View body = itemView.findViewById(R.id.main_second_body);

        GlideUtils.glideHouseItemIcon(mContext, data.img, ivHead);
        UITool.setName(data.title, tvTitle);
        UITool.setName(pinjieMyIntroduce(data), tvIntroduce);
        UITool.setName(data.salePrice, tvPriceZong);
        UITool.setName(data.title, tvTitle);
        // Types 3042 and 3052 show the unit price in red; every other type shows it in grey.
        if (data.type == 3042 || data.type == 3052) {
            tvPriceDan.setTextColor(Color.parseColor("#df3031"));
        } else {
            tvPriceDan.setTextColor(Color.parseColor("#888888"));
        }
        UITool.setName(data.price, tvPriceDan);
        // The tag row is hidden when the tags string is empty. Otherwise the raw string is handed
        // to SecondHouseTagAdapter.
        String tags = data.tags;
        if (!Tool.isEmpty(tags)) {
            tagList.setVisibility(View.VISIBLE);
            secondHouseTagAdapter.setMyData(tags);
        } else {
            tagList.setVisibility(View.GONE);
        }
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecondHouseDetailsActivity.start(mContext, data.id, "" + data.type);
            }
        });
        return itemView;
    }

    /**
     * 拼接简介
     */
    private String pinjieMyIntroduce(HouseListEntity data) {
        StringBuffer sb = new StringBuffer();

        // As in the rent summary, acreage gets its acreageUnit (else ㎡) unless it holds ㎡.
        if (!TextUtils.isEmpty(data.acreage)) {
            // Unlike the rent summary, the placeholder "暂无" also gets a unit here, since it does
            // not contain ㎡.
            sb.append(data.acreage + (data.acreage.contains("㎡") ? "" : TextUtils.isEmpty(data.acreageUnit) ? "㎡" : data.acreageUnit) + "/");
        }

        if (!TextUtils.isEmpty(data.roomStr)) {
            sb.append(data.roomStr + "/");
        }
        if (!TextUtils.isEmpty(data.faceTo)) {
            // Orientation is used raw here; no faceTo mapping is applied.
            sb.append(data.faceTo + "/");
        }
        if (!TextUtils.isEmpty(data.name)) {
            sb.append(data.name + "/");
        }
        // The trailing slash is removed, for example "90㎡/3室/南/B". With no pieces, an empty string
        // is returned.
        if (!TextUtils.isEmpty(sb.toString())) {
            return sb.toString().substring(0, sb.toString().length() - 1);
        } else {
            return "";
        }
    }
}
