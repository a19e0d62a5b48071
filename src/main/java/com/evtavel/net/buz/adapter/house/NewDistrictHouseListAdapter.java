/*
 * Shows new-district listings in a list view. getItemLayoutId and createViewHolder ask
 * BaseHouseListViewAdapter first and fall back to the card layout and ChanViewHolder. showItemData
 * runs the base display step, then fills the card with its image, name, a slash-joined
 * introduction and price. Tapping the card opens the district detail screen.
 */
package com.evtavel.net.buz.adapter.house;

import android.text.TextUtils;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewDistrictDetailsActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.UITool;

public class NewDistrictHouseListAdapter extends BaseHouseListViewAdapter {

    public NewDistrictHouseListAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int position) {
        // -1 from the base check means it has no layout for this type, so the card layout is
        // returned.
        int layoutId = cheackEmityAndTitleItem(getItemViewType(position));
        if (layoutId != -1){
            return layoutId;
        }
        return R.layout.item_chan_house;
    }

    @Override
    public Object createViewHolder(View convertView,int viewType) {
        Object holder = cheackCreateViewHolder(convertView,viewType);
        if (holder!=null){
            return holder;
        }
        return new ChanViewHolder(convertView);
    }

    @Override
    public void showItemData(Object holder,int position,final HouseListEntity data) {
        super.showItemData(holder,position,data);
        int com = getItemViewType(position);
        ChanViewHolder hold = null;

        // Only view type 0 is filled here; other types get just the base display step.
        if (com == 0) {
            hold = (ChanViewHolder) holder;
            GlideUtils.glideHouseItemIcon(mContext, getItem(position).img, hold.ivHead);
            UITool.setName(data.name, hold.tvHouseName);
            UITool.setName(pinjieMyIntroduce(data), hold.tvIntroduce);
            UITool.setName(data.price, hold.tvPrice);

            hold.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewDistrictDetailsActivity.start(mContext, data.id, data.houseType1, data.name);
                }
            });

        }
    }

    /**
     * Builds parts that each end in "/", then drops the last character. houseType 3BR, area
     * East-North and businessArea Park give "3BR/East/North/Park"; when every part is empty the
     * result is "".
     */
    private String pinjieMyIntroduce(HouseListEntity item) {

        StringBuffer pinjie = new StringBuffer();
        if (!TextUtils.isEmpty(item.houseType)) {
            pinjie.append(item.houseType + "/");
        }
        if (!TextUtils.isEmpty(item.area)) {
            // A hyphenated area is split into separate parts; split drops trailing empty pieces,
            // so "East-" adds only East.
            if(item.area.contains("-")){
                String[] split = item.area.split("-");
                for(String cc : split){
                    pinjie.append(cc + "/");
                }
            }else {
                pinjie.append(item.area + "/");
            }
        }
        //添加房源所在商圈
        if (!TextUtils.isEmpty(item.businessArea) && (item.area == null || !item.area.contains(item.businessArea))){
            pinjie.append(item.businessArea+ "/");
        }
        String jie = "";
        if (!TextUtils.isEmpty(pinjie.toString())) {
            jie = pinjie.toString().substring(0, pinjie.toString().length() - 1);
        }
        return jie;
    }
}
