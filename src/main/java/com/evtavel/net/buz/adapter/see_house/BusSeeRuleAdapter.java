/*
 * Builds numbered rows for a list of rule strings. Each call inflates a new item_bus_see_rule view
 * and fills its index label and text label through UITool.setName.
 */
package com.evtavel.net.buz.adapter.see_house;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.util.UITool;

public class BusSeeRuleAdapter extends BaseCommuntityListViewAdapter<String> {


    public BusSeeRuleAdapter(Context context) {
        super(context);


    }

    @Override
    public View getView(int position) {
        // The item is read straight from mDatas rather than through getItem, so position must be a
        // valid index into that list.
        String item = mDatas.get(position);

        View inflate = View.inflate(mContext, R.layout.item_bus_see_rule, null);

        TextView bus_see_rule_positionTv = (TextView) inflate.findViewById(R.id.bus_see_rule_positionTv);
        TextView bus_see_rule_contentTv = (TextView) inflate.findViewById(R.id.bus_see_rule_contentTv);
        // The label is one-based: position 0 shows "1." and position 4 shows "5.".
        UITool.setName((position+1)+".",bus_see_rule_positionTv);
        UITool.setName(item,bus_see_rule_contentTv);
        return inflate;
    }

}
