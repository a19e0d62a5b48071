/*
 * Builds office and shop listing rows for BaseCommuntityListViewAdapter, inflating a fresh
 * item_xiezilou_shangpu view for every position with no view reuse. Each row shows an image, a
 * title, a slash-joined description from pinjieMyIntroduce and a price. The row hides its divider
 * on the last entry and opens the normal house detail screen when its body is tapped.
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
 * 写字楼 商铺
 */
public class HouseOfficeStoreLLAdapter extends BaseCommuntityListViewAdapter<HouseListEntity> {


    public HouseOfficeStoreLLAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {

        View convertView = View.inflate(mContext, R.layout.item_xiezilou_shangpu, null);
        final HouseListEntity data = getItem(position);

        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.xiezilou_shangpu_ivIcon);
        TextView tvHouseName = (TextView) convertView.findViewById(R.id.xiezilou_shangpu_tvHouseName);
        TextView tvIntroduce = (TextView) convertView.findViewById(R.id.xiezilou_shangpu_tvIntroduce);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.xiezilou_shangpu_tvPrice);
        View bottomLine = convertView.findViewById(R.id.bottom_line);
        GlideUtils.glideHouseItemIcon(mContext, data.img, ivIcon);//图片
        UITool.setName(data.title, tvHouseName);//标题
        UITool.setName(pinjieMyIntroduce(data), tvIntroduce);//描述文字
        // "面议" stands alone; any other price is followed directly by priceUnit.
        UITool.setName(TextUtils.equals(data.price, "面议") ? data.price : data.price + data.priceUnit, tvPrice);//价格
        // The divider flag is true for every row but the last; with three rows, positions 0 and 1
        // pass true and position 2 passes false.
        UITool.setViewGoneOrVisible(position != getCount() - 1, bottomLine);
        convertView.findViewById(R.id.xiezilou_shangpu_item_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes id, type as a string and parentId, the same arguments the other office
                // adapter uses.
                HouseDetailNormalActivity.start(mContext, data.id,
                        data.type + "", data.parentId);
            }
        });

        return convertView;
    }

    /**
     * Joins the non-empty fields in a fixed order: area, room text, address parts split on "-",
     * hAddress, then name. Each piece is followed by "/". Area gets acreageUnit, or "㎡" when that
     * is empty, unless it already contains "㎡". For example, acreage "120" with no unit, address
     * "A-B" and the rest empty builds "120㎡/A/B/".
     */
    private String pinjieMyIntroduce(HouseListEntity entity) {

        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(entity.acreage)) {
            stringBuffer.append(entity.acreage);
            if (!entity.acreage.contains("㎡")) {
                if (!TextUtils.isEmpty(entity.acreageUnit)) {
                    stringBuffer.append(entity.acreageUnit + "/");
                } else {
                    stringBuffer.append("㎡" + "/");
                }

            } else {
                stringBuffer.append("/");
            }

        }


        if (!TextUtils.isEmpty(entity.roomStr)) {
            stringBuffer.append(entity.roomStr + "/");
        }


        if (!TextUtils.isEmpty(entity.address)) {
            if (entity.address.contains("-")) {
                String[] ss = entity.address.split("-");
                for (String s : ss) {
                    stringBuffer.append(s + "/");
                }
            } else {
                stringBuffer.append(entity.address + "/");
            }
        }

        if (!TextUtils.isEmpty(entity.hAddress)) {

            stringBuffer.append(entity.hAddress + "/");
        }

        if (!TextUtils.isEmpty(entity.name)) {

            stringBuffer.append(entity.name + "/");
        }

        // An empty buffer returns "" so substring never runs on zero length; otherwise the
        // trailing "/" is dropped, turning "120㎡/A/B/" into "120㎡/A/B".
        return TextUtils.isEmpty(stringBuffer.toString()) ? "" : stringBuffer.toString()
                .substring(0, stringBuffer.toString().length() - 1);
    }
}
