/*
 * Adapts office and shop listings on top of BaseHouseListViewAdapter. For each position, the
 * inherited helpers are asked first for a special layout or holder, and their result wins whenever
 * they return something other than -1 or null. Only view type 0 is filled here, using
 * item_xiezilou_shangpu and OfficesViewHolder. The constructor flag decides whether fitment text
 * is added to the description.
 */
package com.evtavel.net.buz.adapter.house;

import android.text.TextUtils;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.UITool;

/**
 * 写字楼 商铺
 */
public class HouseOfficeStoreAdapter extends BaseHouseListViewAdapter {
    /**
     * Set when the list is shown from a community list; only pinjieMyIntroduce reads it.
     */
    private boolean isFromCommList;

    public HouseOfficeStoreAdapter(BaseActivity activity,boolean isFromCommlist) {
        super(activity);
        this.isFromCommList = isFromCommlist;
    }

    @Override
    public int getItemLayoutId(int pos) {
        // A helper result of -1 means the position is an ordinary listing, so the listing layout
        // is used.
        int itemId = cheackEmityAndTitleItem(getItemViewType(pos));
        if (itemId != -1) {
            return itemId;
        }
        return R.layout.item_xiezilou_shangpu;

    }

    @Override
    public Object createViewHolder(View convertView, int pos) {
        // A null helper result means an ordinary listing, so an OfficesViewHolder is built for it.
        Object viewholder = cheackCreateViewHolder(convertView, pos);
        if (viewholder != null) {
            return viewholder;
        }
        return new OfficesViewHolder(convertView);
    }


    @Override
    public void showItemData(Object holder, int pos, final HouseListEntity data) {
        // The base class binds first; only type 0 rows are then filled with listing data, so the
        // holder cast is only done for them.
        super.showItemData(holder, pos, data);

        if (getItemViewType(pos) == 0) {
            OfficesViewHolder viewHolder = (OfficesViewHolder) holder;
            GlideUtils.glideOfficeItemIcon(mContext, data.img, viewHolder.ivHead);//图片
            UITool.setName(data.title, viewHolder.tvHouseName);//标题
            UITool.setName(pinjieMyIntroduce(data), viewHolder.tvIntroduce);//描述文字
            // "面议" is shown on its own; any other price has its unit appended directly, e.g. price
            // "3" and unit "万" give "3万".
            UITool.setName(TextUtils.equals(data.price, "面议") ? data.price : data.price + data.priceUnit, viewHolder.tvPrice);//价格
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HouseDetailNormalActivity.start(mContext, data.id,
                            data.type + "", data.parentId);
                }
            });

        }


    }

    /**
     * Takes the inherited pinjieIntroduce text and, only for community-list use, appends fitment
     * with no separator when it is non-empty and not "未填".
     */
    private String pinjieMyIntroduce(HouseListEntity entity) {
        String introduce = pinjieIntroduce(entity);
        if (isFromCommList && !TextUtils.isEmpty(entity.fitment) && !TextUtils.equals(entity.fitment,"未填")){
            introduce = introduce + entity.fitment ;
        }
        return introduce;
    }
}
