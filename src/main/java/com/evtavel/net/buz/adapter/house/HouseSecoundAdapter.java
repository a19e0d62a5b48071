/*
 * Builds one row view per second-hand house listing for a custom list widget, inflating a fresh
 * layout on every getView call instead of reusing one. Each row shows the cover image, title, a
 * slash-joined summary from pinjieMyIntroduce, the total and unit prices, and a nested tag list.
 * Tapping the row opens the detail screen with the listing id and type, and only the last row
 * hides its bottom divider.
 */
package com.evtavel.net.buz.adapter.house;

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

public class HouseSecoundAdapter extends BaseCommuntityListViewAdapter<HouseListEntity> {


    @Override
    public View getView(int position) {
        // No view recycling happens here, so every call allocates a new layout tree and new
        // listeners.
        View root = View.inflate(mContext, R.layout.item_main_secound_house, null);
        final HouseListEntity data = getItem(position);
        RoundedImageView ivHead = (RoundedImageView) root.findViewById(R.id.main_second_ivHead);
        TextView tvTitle = (TextView) root.findViewById(R.id.main_second_tvTitle);
        TextView tvIntroduce = (TextView) root.findViewById(R.id.main_second_tvIntroduce);
        CommuntityListView tagList = (CommuntityListView) root.findViewById(R.id.main_second_tagList);
        // Each row gets its own tag adapter; it receives data only when the tags string is
        // non-empty, otherwise the whole tag list is hidden.
        SecondHouseTagAdapter tagAdapter = new SecondHouseTagAdapter(mContext);
        tagList.setAdapter(tagAdapter);

        TextView tvPriceZong = (TextView) root.findViewById(R.id.main_second_tvPriceZong);
        TextView tvPriceDan = (TextView) root.findViewById(R.id.main_second_tvPriceDan);

        GlideUtils.glideHouseItemIcon(mContext, data.img, ivHead);
        UITool.setName(data.title, tvTitle);
        UITool.setName(pinjieMyIntroduce(data), tvIntroduce);
        UITool.setName(data.salePrice, tvPriceZong);
        UITool.setName(data.title, tvTitle);

        // Only type codes 3042 and 3052 get the red unit-price colour; every other type falls back
        // to grey.
        if (data.type == 3042||data.type == 3052){
            tvPriceDan.setTextColor(Color.parseColor("#df3031"));
        }else {
            tvPriceDan.setTextColor(Color.parseColor("#888888"));
        }

        UITool.setName(data.price, tvPriceDan);


        String tags = data.tags;
        if (!Tool.isEmpty(tags)) {
            tagList.setVisibility(View.VISIBLE);
            tagAdapter.setMyData(tags);
        } else {
            tagList.setVisibility(View.GONE);
        }

        root.findViewById(R.id.main_second_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric type is turned into a String by concatenation, e.g. 3042 becomes
                // "3042".
                SecondHouseDetailsActivity.start(mContext,data.id,data.type+"");
            }
        });

        // The divider stays visible on every row but the last: with 5 items, only position 4 hides
        // it.
        UITool.setViewGoneOrVisible(position!=getCount()-1,root.findViewById(R.id.bottom_line));


        return root;
    }

    /**
     * Appends each non-empty field followed by "/", then drops the final character; acreage "90",
     * roomStr "2", faceTo empty, name "A" gives "90/2/A", and all-empty fields give "".
     */
    private String pinjieMyIntroduce(HouseListEntity secoundHouse) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(secoundHouse.acreage)) {
            sb.append(secoundHouse.acreage + "/");
        }

        if (!TextUtils.isEmpty(secoundHouse.roomStr)) {
            sb.append(secoundHouse.roomStr + "/");
        }

        if (!TextUtils.isEmpty(secoundHouse.faceTo)) {
            sb.append(secoundHouse.faceTo + "/");
        }
        if (!TextUtils.isEmpty(secoundHouse.name)) {
            sb.append(secoundHouse.name + "/");
        }
        return !TextUtils.isEmpty(sb.toString()) ? (sb.substring(0, sb.length() - 1).toString()) : "";
    }

    public HouseSecoundAdapter(Context context) {
        super(context);
    }
}
