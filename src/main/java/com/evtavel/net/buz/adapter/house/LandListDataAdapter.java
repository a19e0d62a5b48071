/*
 * Fills land listing rows for the shared house list adapter, which supplies holder creation, the
 * item layout and a showItemData call for each row. Each row shows an icon, the title, an acreage
 * and address summary joined by slashes, and the price.
 */
package com.evtavel.net.buz.adapter.house;

import android.text.TextUtils;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.UITool;

public class LandListDataAdapter extends BaseHouseListViewAdapter {

    public LandListDataAdapter(BaseActivity context) {
        super(context);

    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ChangViewHolder(convertView);
    }

    @Override
    public void showItemData(Object holder, int position, HouseListEntity data) {
        ChangViewHolder h = (ChangViewHolder) holder;
        HouseListEntity data1 = getItem(position);
        GlideUtils.glideHouseItemIcon(mContext, data1.img, h.ivHead);
        UITool.setName(data.title, h.tvHouseName);
        UITool.setName(pinjieChangIntroduce(data), h.tvIntroduce);
        // The negotiable price "面议" is shown alone; any other price has priceUnit appended.
        UITool.setName((TextUtils.equals(data.price, "面议") ? data.price : data.price + data.priceUnit), h.tvPrice);
    }

    /**
     * Unlike the rental summary, a unit is always appended, acreageUnit or ㎡. Acreage "500" with
     * no unit and address "A-B" give "500㎡/A/B/", trimmed to "500㎡/A/B"; with neither field the
     * result is "".
     */
    private String pinjieChangIntroduce(HouseListEntity e) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(e.acreage)) {
            sb.append(e.acreage);
            if (!TextUtils.isEmpty(e.acreageUnit)) {
                sb.append(e.acreageUnit + "/");
            } else {
                sb.append("㎡/");
            }
        }
        if (!TextUtils.isEmpty(e.address)) {
            if (e.address.contains("-")) {
                String[] strings = e.address.split("-");
                for (String s : strings) {
                    sb.append(s + "/");
                }
            } else {
                sb.append(e.address + "/");
            }
        }
        return !TextUtils.isEmpty(sb.toString()) ? sb.toString().substring(0, sb.toString().length() - 1) : "";
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_chang_cang_tu;
    }

}
