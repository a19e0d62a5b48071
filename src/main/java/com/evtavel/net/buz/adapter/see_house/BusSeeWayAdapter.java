/*
 * Builds one row per BusSeeWayBean for a house-viewing route list. Each row shows the address, the
 * community name, a sale-state tag, the price and an image loaded with Glide. The first row uses a
 * different connector line from the rest. Tapping a row opens the community screen for that bean's
 * communityId.
 */
package com.evtavel.net.buz.adapter.see_house;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.house.see_house.BusSeeWayBean;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.UITool;

public class BusSeeWayAdapter extends BaseCommuntityListViewAdapter<BusSeeWayBean> {


    public BusSeeWayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {

        // Declared final so the click listener below can capture this row's bean.
        final BusSeeWayBean busSeeWayBean = getItem(position);
        View inflate = View.inflate(mContext, R.layout.item_bus_see_way, null);

        View bus_see_way_item = inflate.findViewById(R.id.bus_see_way_item);
        TextView bus_see_way_pathTv = (TextView) inflate.findViewById(R.id.bus_see_way_pathTv);
        ImageView bus_see_way_iconIv = (ImageView) inflate.findViewById(R.id.bus_see_way_iconIv);

        TextView bus_see_way_titleTv = (TextView) inflate.findViewById(R.id.bus_see_way_titleTv);
        TextView bus_see_way_tagTv = (TextView) inflate.findViewById(R.id.bus_see_way_tagTv);
        TextView bus_see_way_piceTv = (TextView) inflate.findViewById(R.id.bus_see_way_piceTv);

        View line01 = inflate.findViewById(R.id.bus_see_way_line01);
        View line02 = inflate.findViewById(R.id.bus_see_way_line02);

        // Only the row at position 0 shows line01 and hides line02; every later row does the
        // reverse. Visibility is set on both views each time, so the choice never depends on the
        // layout defaults.
        if (position == 0) {
            line01.setVisibility(View.VISIBLE);
            line02.setVisibility(View.GONE);
        } else {
            line01.setVisibility(View.GONE);
            line02.setVisibility(View.VISIBLE);
        }


        UITool.setName(busSeeWayBean.address, bus_see_way_pathTv);
        UITool.setName(busSeeWayBean.communityName, bus_see_way_titleTv);

        // A null state is turned into "" first, because a switch on a null String throws a
        // NullPointerException.
        String state = busSeeWayBean.state == null ? "" : busSeeWayBean.state;
        String stateStr = "";
        // The codes map to labels: "1" on sale, "2" pending sale, "3" sold out, "4" for rent. Any
        // other code, including an empty one, leaves the tag text empty.
        switch (state) {
            case "1":
                stateStr = "在售";
                break;
            case "2":
                stateStr = "待售";
                break;
            case "3":
                stateStr = "售罄";
                break;
            case "4":
                stateStr = "在租";
                break;
        }

        UITool.setName(stateStr, bus_see_way_tagTv);
        UITool.setName(busSeeWayBean.price, bus_see_way_piceTv);
        GlideUtils.glideIMomentImage(mContext, busSeeWayBean.image, bus_see_way_iconIv);
        // The listener is set on the bus_see_way_item view, not on the whole inflated row.
        bus_see_way_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommuntityShowActivity.start(mContext, busSeeWayBean.communityId);

            }
        });
        return inflate;
    }

}
