/*
 * Builds rows for the rent-house list. Each getView inflates a fresh row and fills an image strip,
 * the title, a slash-joined summary, the price and a tag row, and a tap opens
 * HouseDetailNormalActivity with id, type and parentId. getTypeKey and getFaceToKey turn the raw
 * type, room type and orientation into the text that RentItemTagAdapter receives together with the
 * tag string.
 */
package com.evtavel.net.buz.adapter.house;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.adapter.circle.RentItemImageAdapter;
import com.evtavel.net.buz.adapter.circle.RentItemTagAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.UITool;

import java.util.Arrays;
import java.util.List;

@SuppressLint("InflateParams")
public class HouseMainRentHouseAdapter extends BaseCommuntityListViewAdapter<HouseListEntity> {
    /**
     * Both adapters are replaced in each getView, so these fields only hold the last row's
     * adapters.
     */
    private RentItemImageAdapter imageAdapter;
    private RentItemTagAdapter tagAdapter;
    /**
     * Orientation values already in this list are used unchanged; anything else is mapped first.
     */
    private List<String> faceToList = Arrays.asList("东", "南", "西", "北", "南北", "东南", "西南", "东北", "西北", "东西");

    public HouseMainRentHouseAdapter(Context mContext) {
        super(mContext);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position) {
        View itemView = View.inflate(mContext, R.layout.rent_house_item, null);
        final HouseListEntity data = getItem(position);
        CommuntityListView imageList = (CommuntityListView) itemView
                .findViewById(R.id.rent_imageList);
        imageAdapter = new RentItemImageAdapter(mContext);
        imageList.setAdapter(imageAdapter);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.rent_tvTitle);
        View zufang_item = itemView.findViewById(R.id.zufang_item);
        TextView tvIntroduce = (TextView) itemView.findViewById(R.id.rent_tvIntroduce);
        TextView tvPrice = (TextView) itemView.findViewById(R.id.rent_tvPrice);
        CommuntityListView tagList = (CommuntityListView) itemView
                .findViewById(R.id.rent_tagList);
        tagAdapter = new RentItemTagAdapter(mContext);
        tagList.setAdapter(tagAdapter);
        // The image adapter receives both the main image and the image array.
        imageAdapter.setMyData(data.img, data.imgArr);
        UITool.setName(data.title, tvTitle);
        UITool.setName(pinjieIntroduce(data), tvIntroduce);
        UITool.setName(data.price, tvPrice);
        tagAdapter.setMyData(getTypeKey(data.type + "", data.roomType), getFaceToKey(data.faceTo), data.tags);
        zufang_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseDetailNormalActivity.start(mContext, data.id, data.type + "", data.parentId);
            }
        });
        return itemView;
    }

    /**
     * A value found in faceToList is returned as is. Any other value, including null, goes through
     * HouseReleaseTool.getFaceToKeyByValue.
     */
    private String getFaceToKey(String s) {
        if (faceToList.contains(s)) {
            return s;
        } else {
            String toStringByValue = HouseReleaseTool.getFaceToKeyByValue(s);
            return toStringByValue;
        }
    }

    /**
     * Type "3022" keeps roomType and falls back to "合租" when it is empty. "3012" always gives "整租"
     * whatever roomType holds, and every other type gives an empty string. Example: ("3012", "x")
     * returns "整租".
     */
    private String getTypeKey(String s, String s2) {
        if (TextUtils.equals("3022", s)) {
            if (TextUtils.isEmpty(s2)) {
                s2 = "合租";
            }
        } else if (TextUtils.equals("3012", s)) {
            s2 = "整租";
        } else {
            s2 = "";
        }
        return s2;
    }

    //拼接简介
    protected String pinjieIntroduce(HouseListEntity data) {
        // Each present piece is appended with a trailing "/" and the last slash is cut off at the
        // end. Example: acreage "80" with no unit, roomStr "2室", name "A" gives "80㎡/2室/A".
        StringBuffer sb = new StringBuffer();

        if (!TextUtils.isEmpty(data.acreage)) {


            sb.append(data.acreage);


            // The "暂无" placeholder is kept without any unit.
            if (!TextUtils.equals(data.acreage, "暂无")) {

                // A value that already contains ㎡ gets no second unit; otherwise acreageUnit is
                // used, or ㎡ when it is empty.
                if (!data.acreage.contains("㎡")) {
                    if (!TextUtils.isEmpty(data.acreageUnit)) {

                        sb.append(data.acreageUnit + "/");

                    } else {
                        sb.append("㎡/");
                    }
                } else {
                    sb.append("/");
                }
            } else {
                sb.append("/");
            }

        }

        if (!TextUtils.isEmpty(data.roomStr)) {
            sb.append(data.roomStr + "/");
        }

        if (!TextUtils.isEmpty(data.cityArea)) {
            sb.append(data.cityArea + "/");
        }

        if (!TextUtils.isEmpty(data.businessArea)) {
            sb.append(data.businessArea + "/");
        }

        if (!TextUtils.isEmpty(data.name)) {
            sb.append(data.name + "/");
        }

        // This returns an empty string when no piece was present, which avoids cutting a character
        // from an empty buffer.
        if (!TextUtils.isEmpty(sb.toString())) {
            return sb.toString().substring(0, sb.toString().length() - 1);
        } else {
            return "";
        }
    }
}
