/*
 * Builds one tag chip per TagBean, choosing the text and background colors from the tag text.
 * getView inflates a fresh view on every call and colors its own copy of the background drawable.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.util.Tool;

public class HouseMainNewHouseTopTagAdapter extends BaseCommuntityListViewAdapter<TagBean> {

    public HouseMainNewHouseTopTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {
        TagBean data = getItem(position);
        View itemView = View.inflate(mContext, R.layout.item_house_main_new_house_top_tag, null);
        TextView textView = (TextView) itemView.findViewById(R.id.textTable);
        // mutate gives this view its own drawable state, so setColor does not change other chips
        // that share the same background resource.
        GradientDrawable mGroupDrawable = (GradientDrawable) textView.getBackground().mutate();
        //在售、待售、住宅、写字楼、商铺、自定义
        String colorStr = "e83636";
        // A null tag is switched as an empty string, since switching on a null String throws
        // NullPointerException; it then takes the default branch.
        switch (data.tagStr == null ? "" : data.tagStr) {
            case "在建":
                colorStr = "f69d29";
                // Most branches use colorStr as the opaque text color and put 33 in front as the
                // alpha byte for the background, e.g. f69d29 gives text #f69d29 on #33f69d29.
                mGroupDrawable.setColor(Color.parseColor("#" + 33 + colorStr));
                break;
            case "在售":
                // For one city name the on-sale chip is inverted: white text on a solid e83636
                // background.
                if (Tool.getCityName().equals("武汉")) {
                    colorStr = "ffffff";
                    mGroupDrawable.setColor(Color.parseColor("#" + "e83636"));
                } else {
                    colorStr = "3ab850";
                    mGroupDrawable.setColor(Color.parseColor("#" + 33 + colorStr));
                }
                break;
            case "待售":
                if (Tool.getCityName().equals("武汉")) {
                    // Here the background is replaced by a drawable resource, and colorStr keeps
                    // its initial e83636 for the text.
                    textView.setBackgroundResource(R.drawable.frame_e83636_ffffff_8px);
                } else {
                    colorStr = "f7831c";
                    mGroupDrawable.setColor(Color.parseColor("#" + 33 + colorStr));
                }
                break;
            case "在租":
                colorStr = "0097ff";
                mGroupDrawable.setColor(Color.parseColor("#" + 33 + colorStr));
                break;
            case "售罄":
                colorStr = "909399";
                mGroupDrawable.setColor(Color.parseColor("#" + 33 + colorStr));
                break;
            case "住宅":
                colorStr = "798295";
                mGroupDrawable.setColor(Color.parseColor("#" + 33 + colorStr));
                break;
            case "别墅":
                colorStr = "798295";
                mGroupDrawable.setColor(Color.parseColor("#" + 33 + colorStr));
                break;
            case "写字楼":
                colorStr = "7c99f5";
                mGroupDrawable.setColor(Color.parseColor("#" + 33 + colorStr));
                break;
            case "商铺":
                colorStr = "af9cf8";
                mGroupDrawable.setColor(Color.parseColor("#" + 33 + colorStr));
                break;
            default:
                // Unknown tags get 0074e0 text and keep the inflated background color.
                colorStr = "0074e0";
                break;
        }
        textView.setTextColor(Color.parseColor("#" + colorStr));
        textView.setText(TextUtils.isEmpty(data.tagStr) ? "" : data.tagStr);
        return itemView;
    }
}
