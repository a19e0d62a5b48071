/*
 * Builds one text tag view per TagBean for a CommuntityListView, picking the layout from the
 * bean's type.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.TagBean;

/**
 * 业务员标签
 */
public class CommunityHouseTagAdapter2 extends BaseCommuntityListViewAdapter<TagBean> {

    public CommunityHouseTagAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {
        final TagBean data = getItem(position);
        View view = null;

        // Type 2 uses the community tag layout, type 1 uses item_bus_see_tag01, and any other
        // value uses item_bus_see_tag02. Each layout must contain textTable for the setText below
        // to work.
        if (data.type == 2) {
            view = View.inflate(mContext, R.layout.item_community_house_tag, null);
        } else if (data.type == 1) {
            view = View.inflate(mContext, R.layout.item_bus_see_tag01, null);
        } else {
            view = View.inflate(mContext, R.layout.item_bus_see_tag02, null);
        }

        TextView tagTextView = (TextView) view.findViewById(R.id.textTable);

        tagTextView.setText(TextUtils.isEmpty(data.tagStr) ? "" : data.tagStr);
        return view;
    }
}
