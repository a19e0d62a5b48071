/*
 * Renders rental listing rows, each with an image strip, title, a slash-joined summary, price and
 * a tag row. getView inflates a new row on every call and fills two nested CommuntityListView
 * adapters, one with images and one with the rent type, orientation and tags. pinjieIntroduce
 * builds the summary, getTypeKey maps the type code to a label and getFaceToKey normalises the
 * orientation. A tap opens the detail screen with id, type and parent id.
 */
package com.evtavel.net.buz.adapter.house;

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

public class HouseZufangAdapter extends BaseCommuntityListViewAdapter<HouseListEntity> {
    /**
     * Orientation labels already in display form; getFaceToKey returns a key found here unchanged.
     */
    private List<String> faceToList = Arrays.asList(new String[]{"东", "南", "西", "北", "南北",
            "东南", "西南", "东北", "西北", "东西"});

    public HouseZufangAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {
        // No view reuse: every call inflates and wires a fresh row along with new child adapters.
        View view = View.inflate(mContext, R.layout.rent_house_item, null);
        final HouseListEntity data = getItem(position);
        // 图集
        CommuntityListView rent_imageList = (CommuntityListView) view.findViewById(R.id.rent_imageList);
        RentItemImageAdapter rentItemImageAdapter = new RentItemImageAdapter(mContext);
        rent_imageList.setAdapter(rentItemImageAdapter);
        // 名称
        TextView rent_tvTitle = (TextView) view.findViewById(R.id.rent_tvTitle);
        // 介绍
        TextView rent_tvIntroduce = (TextView) view.findViewById(R.id.rent_tvIntroduce);
        //价格
        TextView rent_tvPrice = (TextView) view.findViewById(R.id.rent_tvPrice);
        // 标签
        CommuntityListView rent_tagList = (CommuntityListView) view.findViewById(R.id.rent_tagList);
        RentItemTagAdapter mAdapter = new RentItemTagAdapter(mContext);
        rent_tagList.setAdapter(mAdapter);

        rentItemImageAdapter.setMyData(data.img, data.imgArr);
        UITool.setName(data.title, rent_tvTitle);
        UITool.setName(pinjieIntroduce(data), rent_tvIntroduce);
        UITool.setName(data.price, rent_tvPrice);
        // Appending "" turns type into a string whatever its declared type, so a type of 3022
        // matches the "3022" key.
        mAdapter.setMyData(getTypeKey(data.type + ""), getFaceToKey(data.faceTo), data.tags);

        view.findViewById(R.id.zufang_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseDetailNormalActivity.start(mContext, data.id, data.type + "", data.parentId);
            }
        });
        // The separator line is hidden only on the last row.
        UITool.setViewGoneOrVisible((position != getCount() - 1), view.findViewById(R.id.bottom_line));
        return view;
    }

    /**
     * An acreage already containing ㎡ gets only a slash, otherwise acreageUnit or ㎡ is added; each
     * part ends with "/" and the final slash is cut. Acreage "80" with no unit, roomStr "R",
     * address "A-B" and name "C" give "80㎡/R/A/B/C"; no parts give "".
     */
    protected String pinjieIntroduce(HouseListEntity e) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(e.acreage)) {
            sb.append(e.acreage);
            if (!e.acreage.contains("㎡")) {
                if (!TextUtils.isEmpty(e.acreageUnit)) {
                    sb.append(e.acreageUnit + "/");
                } else {
                    sb.append("㎡/");
                }
            } else {
                sb.append("/");
            }
        }
        if (!TextUtils.isEmpty(e.roomStr)) {
            sb.append(e.roomStr + "/");
        }
        if (!TextUtils.isEmpty(e.address)) {
            if (e.address.contains("-")) {
                // Each dash-separated address segment becomes its own part.
                String[] strings = e.address.split("-");
                for (String s : strings) {
                    sb.append(s + "/");
                }
            } else {
                sb.append(e.address + "/");
            }
        }
        if (!TextUtils.isEmpty(e.name)) {
            sb.append(e.name + "/");
        }

        return !TextUtils.isEmpty(sb.toString()) ? sb.toString().substring(0, sb.toString().length() - 1) : "";
    }

    private String getTypeKey(String key) {
        // Only 3022 and 3012 have labels; any other code gives an empty string.
        return TextUtils.equals("3022", key) ? "合租" : (TextUtils.equals("3012", key) ? "整租" : "");
    }

    private String getFaceToKey(String key) {
        if (faceToList.contains(key)) return key;
        // Anything not in faceToList is treated as a value and resolved by HouseReleaseTool.
        return HouseReleaseTool.getFaceToKeyByValue(key);
    }

}
