/*
 * Binds rental listings for a house list built on BaseHouseListViewAdapter. The base class's
 * cheack helpers are asked first for empty and title rows, and only when they return -1 or null
 * does this class supply the rent layout and RentViewHolder. For view type 0 it fills images,
 * title, introduction, price and tags, and a row tap opens the listing's detail screen.
 */
package com.evtavel.net.buz.adapter;

import android.text.TextUtils;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.UITool;

import java.util.Arrays;
import java.util.List;

public class HouseRentListAdapter extends BaseHouseListViewAdapter {

    public HouseRentListAdapter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * Labels that getFaceToKey passes through unchanged; any other value is converted by
     * HouseReleaseTool.getFaceToKeyByValue.
     */
    private List<String> faceToList = Arrays.asList("东", "南", "西", "北", "南北", "东南", "西南", "东北", "西北", "东西");

    @Override
    public int getItemLayoutId(int position) {
        int cheackEmityAndTitleItem = cheackEmityAndTitleItem(getItemViewType(position));
        if (cheackEmityAndTitleItem != -1)
            return cheackEmityAndTitleItem;
        return R.layout.rent_house_item;
    }

    @Override
    public Object createViewHolder(View itemView, int itemViewType) {
        Object holder = cheackCreateViewHolder(itemView, itemViewType);
        if (holder != null)
            return holder;
        return new RentViewHolder(itemView);
    }

    @Override
    public void showItemData(Object h, int position, final HouseListEntity data) {
        super.showItemData(h, position, data);
        int itemViewType = getItemViewType(position);
        // Only view type 0 is a rental row; other types get nothing from this method beyond the
        // super call.
        if (itemViewType == 0) {
            RentViewHolder holder = (RentViewHolder) h;
            holder.imageAdapter.setMyData(data.img, data.imgArr);
            UITool.setName(data.title, holder.tvTitle);
            UITool.setName(pinjieIntroduce(data), holder.tvIntroduce);
            UITool.setName(data.price, holder.tvPrice);

            // data.type is turned into a string so it can be matched against the codes compared in
            // getTypeKey.
            holder.tagAdapter.setMyData(getTypeKey("" + data.type, data.roomType), getFaceToKey(data.faceTo), data.tags);//标签

            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HouseDetailNormalActivity.start(mContext, data.id, data.type + "", data.parentId);
                }
            });
        }
    }

    private String getFaceToKey(String f) {
        if (faceToList.contains(f))
            return f;
        return HouseReleaseTool.getFaceToKeyByValue(f);
    }

    /**
     * Worked cases: t "3022" with r empty gives "合租" and with r set gives r; t "3012" gives "整租";
     * any other t gives an empty string.
     */
    private String getTypeKey(String t, String r) {
        String roomType = "";
        if (TextUtils.equals("3022", t)) {
            roomType = TextUtils.isEmpty(r) ? "合租" : r;
        } else if (TextUtils.equals("3012", t)) {
            roomType = "整租";
        }
        return roomType;
    }


}
