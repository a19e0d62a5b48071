/*
 * Binds each room of a listing to one row. The row label comes from the row position. The price,
 * area and orientation texts are blanked when Tool.isEmpty reports their source empty. The tenant
 * label and first photo are set without a check. Unit, orientation and tenant labels are looked up
 * through HouseReleaseTool from the stored values.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.house.RoomEntity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

/**
 * The bedrooms of a shared-rent listing: first photo, rent, area, orientation and tenant limit of
 * each room. The caller's list is kept, so a reload of it shows after notifyDataSetChanged.
 */
public class RentDetailsAdapter extends BaseCommonAdapter<RoomEntity> {

    /**
     * Kept for the image load at the end of convert.
     */
    private Context context;

    public RentDetailsAdapter(Context context, List<RoomEntity> list) {
        super(context, list, R.layout.item_rent_details);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, RoomEntity room) {
        // The holder's position plus one, so position 0 reads as bedroom 1. Numbering follows list
        // order, not any room id.
        viewHolder.setText(R.id.tv_room_name, "卧室" + (viewHolder.getPosition() + 1));
        // priceUnit is turned into text before the lookup, and its label is appended right after
        // the price with no space.
        viewHolder.setText(R.id.tv_room_price, Tool.isEmpty(room.price) ? ""
                : room.price + HouseReleaseTool.getUnitKeyByValue(String.valueOf(room.priceUnit)));
        viewHolder.setText(R.id.tv_room_acreage, Tool.isEmpty(room.acreage) ? "" : room.acreage + "㎡");
        viewHolder.setText(R.id.tv_room_faceto, Tool.isEmpty(room.faceToDetail) ? ""
                : "朝" + HouseReleaseTool.getFaceToKeyByValue(room.faceToDetail));
        viewHolder.setText(R.id.tv_room_renter, HouseReleaseTool.getRoomTypeKeyByValue(room.renterLimit));
        ImageView ivRoom = viewHolder.getView(R.id.iv_room);
        GlideUtils.glideRoomItemIcon(context, room.firstImg, ivRoom);
    }
}
